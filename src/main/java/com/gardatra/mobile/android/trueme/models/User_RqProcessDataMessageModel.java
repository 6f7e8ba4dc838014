package com.gardatra.mobile.android.trueme.models;

import java.util.List;

/**
 * The app user record (model AppUser). changeSet lists the fields an outgoing update touched.
 */
public class User_RqProcessDataMessageModel {
    private String id;
    private String isPrivate;
    private String shortId;
    private int deleted;
    private Sync_RqProcessResponseModel.AppEventBean.HeaderBean header;
    private User_RqProcessDataMessageDataModel data;
    private List<ChangeSet> changeSet;
    private Object refObjects;
    private boolean overrideDevice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getShortId() {
        return shortId;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public Sync_RqProcessResponseModel.AppEventBean.HeaderBean getHeader() {
        return header;
    }

    public void setHeader(Sync_RqProcessResponseModel.AppEventBean.HeaderBean header) {
        this.header = header;
    }

    public User_RqProcessDataMessageDataModel getData() {
        return data;
    }

    public void setData(User_RqProcessDataMessageDataModel data) {
        this.data = data;
    }

    public List<ChangeSet> getChangeSet() {
        return changeSet;
    }

    public void setChangeSet(List<ChangeSet> changeSet) {
        this.changeSet = changeSet;
    }

    public Object getRefObjects() {
        return refObjects;
    }

    public void setRefObjects(Object refObjects) {
        this.refObjects = refObjects;
    }

    public void setOverrideDevice(boolean overrideDevice) {
        this.overrideDevice = overrideDevice;
    }

    /**
     * One change: field is a ChangesetConstants field value ("image", "email"...), action its action ("Create", "Update", "Delete").
     */
    public static class ChangeSet {
        private String field;
        private String action;

        public void setField(String field) {
            this.field = field;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
