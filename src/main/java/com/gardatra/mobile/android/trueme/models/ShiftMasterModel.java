package com.gardatra.mobile.android.trueme.models;

import java.util.List;

/** Shift master reply, under the model name ShiftMaster. */
public class ShiftMasterModel {
    private List<ShiftMaster> ShiftMaster;

    public List<ShiftMaster> getShiftMaster() {
        return ShiftMaster;
    }

    public static class ShiftMaster {
        private String id;
        private int deleted;
        private ShiftMaster.HeaderBean header;
        private ShiftMasterData data;
        /** Local selection state of a list row. */
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public ShiftMaster.HeaderBean getHeader() {
            return header;
        }

        public ShiftMasterData getData() {
            return data;
        }

        public void setData(ShiftMasterData data) {
            this.data = data;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Record header; its numbers are ints here (an edited shift goes out with modificationNo 1).
         */
        public static class HeaderBean {
            private int versionNo;
            private int modificationNo;

            public void setModificationNo(int modificationNo) {
                this.modificationNo = modificationNo;
            }
        }
    }

    /** from and duration are in minutes. */
    public static class ShiftMasterData {
        private String name;
        private String locationId;
        private String subLocId;
        private String orgUserId;
        private String parentId;
        private String effectiveDate;
        private String userId;
        private int from;
        private int duration;
        private int status;
        private List<Integer> weekDays;
        private ShiftMasterData.ShiftMasterUser user;

        public String getName() {
            return name;
        }

        public String getLocationId() {
            return locationId;
        }

        public String getSubLocId() {
            return subLocId;
        }

        public String getOrgUserId() {
            return orgUserId;
        }

        public void setOrgUserId(String orgUserId) {
            this.orgUserId = orgUserId;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getEffectiveDate() {
            return effectiveDate;
        }

        public void setEffectiveDate(String effectiveDate) {
            this.effectiveDate = effectiveDate;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getFrom() {
            return from;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getStatus() {
            return status;
        }

        public List<Integer> getWeekDays() {
            return weekDays;
        }

        public void setUser(ShiftMasterData.ShiftMasterUser user) {
            this.user = user;
        }

        public static class ShiftMasterUser {
            private String userId;
            private String orUserId;
            private String name;
            private String mobileNo;

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setOrUserId(String orUserId) {
                this.orUserId = orUserId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setMobileNo(String mobileNo) {
                this.mobileNo = mobileNo;
            }
        }
    }

    public static class WorkingDayMaster {
        private String id;
        private String modified;
        private int deleted;
        private WorkingDayMaster.DataBean data;

        public String getId() {
            return id;
        }

        public String getModified() {
            return modified;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public WorkingDayMaster.DataBean getData() {
            return data;
        }

        public void setData(WorkingDayMaster.DataBean data) {
            this.data = data;
        }

        public static class DataBean {
        }
    }
}
