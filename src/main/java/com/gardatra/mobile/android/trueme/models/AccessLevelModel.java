package com.gardatra.mobile.android.trueme.models;

/** Synced access level record. header.versionNo decides which copy wins a merge. */
public class AccessLevelModel {
    private String id;
    private int deleted;
    private Sync_RqProcessResponseModel.AppEventBean.HeaderBean header;
    private AccessLevelDataBean data;

    public String getId() {
        return id;
    }

    public int getDeleted() {
        return deleted;
    }

    public Sync_RqProcessResponseModel.AppEventBean.HeaderBean getHeader() {
        return header;
    }

    public AccessLevelDataBean getData() {
        return data;
    }

    public static class AccessLevelDataBean {
        private String name;
        private String locationId;
        private int level;
        private int status;

        public String getName() {
            return name;
        }

        public String getLocationId() {
            return locationId;
        }

        public int getLevel() {
            return level;
        }

        public int getStatus() {
            return status;
        }
    }
}
