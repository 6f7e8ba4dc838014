package com.gardatra.mobile.android.trueme.models;

public class Location_RqModel {

    public static class Location_RqProcessModel {

        public static class Location_ResponseBean {

            public static class LocationBean {
                private String id;
                private String deleted;
                private Location_RqProcessModel.Location_ResponseBean.LocationBean.MessageData data;

                public String getId() {
                    return id;
                }

                public String getDeleted() {
                    return deleted;
                }

                public Location_RqProcessModel.Location_ResponseBean.LocationBean.MessageData getData() {
                    return data;
                }

                public static class MessageData {
                    private String locationId;
                    private String emailId;
                    private String mobileNo;
                    private String status;
                    private int isDefault;
                    private Location_RqProcessModel.Location_ResponseBean.LocationBean.MessageData.UserPermissionsBean userPermissions;

                    public String getLocationId() {
                        return locationId;
                    }

                    public String getEmailId() {
                        return emailId;
                    }

                    public String getMobileNo() {
                        return mobileNo;
                    }

                    public String getStatus() {
                        return status;
                    }

                    public int getIsDefault() {
                        return isDefault;
                    }

                    public void setIsDefault(int isDefault) {
                        this.isDefault = isDefault;
                    }

                    public Location_RqProcessModel.Location_ResponseBean.LocationBean.MessageData.UserPermissionsBean getUserPermissions() {
                        return userPermissions;
                    }

                    public static class UserPermissionsBean {
                        private int meeting;
                        private int pass;

                        public int getMeeting() {
                            return meeting;
                        }

                        public int getPass() {
                            return pass;
                        }
                    }
                }
            }
        }
    }
}
