package com.gardatra.mobile.android.trueme.models;

import java.util.List;

public class CustomAccessDetailsModel {
    private List<CustomAccessDetailBean> customAccessScanDetails;

    public void setCustomAccessScanDetails(List<CustomAccessDetailBean> customAccessScanDetails) {
        this.customAccessScanDetails = customAccessScanDetails;
    }

    public static class CustomAccessDetailBean {
        private String uId;
        private String name;
        private List<String> timestamps;

        public String getuId() {
            return uId;
        }

        public void setuId(String uId) {
            this.uId = uId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getTimestamps() {
            return timestamps;
        }

        public void setTimestamps(List<String> timestamps) {
            this.timestamps = timestamps;
        }
    }
}
