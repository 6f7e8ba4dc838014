package com.gardatra.mobile.android.trueme.models;

public class EmpAdditionalLocationModel {
    private String id;
    private int deleted;
    private DataBean data;

    public String getId() {
        return id;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String locationId;
        private String locationName;
        private String locationCode;
        private String address;
        private String lat;
        private String lng;
        private int status;

        public String getLocationId() {
            return locationId;
        }

        public String getLocationName() {
            return locationName;
        }

        public String getLocationCode() {
            return locationCode;
        }

        public String getAddress() {
            return address;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public int getStatus() {
            return status;
        }
    }
}
