package com.gardatra.mobile.android.trueme.models;

import java.util.List;

/** Holiday list reply, under the model name HolidayList. */
public class HolidayListModel {
    private List<HolidayList> HolidayList;

    public List<HolidayList> getHolidayList() {
        return HolidayList;
    }

    public static class HolidayList {
        private String id;
        private int deleted;
        private HolidayListData data;

        public void setId(String id) {
            this.id = id;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public HolidayListData getData() {
            return data;
        }

        public void setData(HolidayListData data) {
            this.data = data;
        }
    }

    public static class HolidayListData {
        private String orgId;
        private String name;
        private String description;
        private String locationId;
        private String date;
        private String fileData;
        private int status;
        private int dayType;

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLocationId() {
            return locationId;
        }

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getFileData() {
            return fileData;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getDayType() {
            return dayType;
        }
    }
}
