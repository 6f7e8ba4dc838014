/*
 * Holds an event payload as a hash string plus a message whose type is the AppEventBean nested in
 * Sync_RqProcessResponseModel, so that bean is shared rather than redefined here.
 */
package com.gardatra.mobile.android.trueme.models;

public class Event_RqProcessDataModel {

    private String hash;
    private Sync_RqProcessResponseModel.AppEventBean message;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public Sync_RqProcessResponseModel.AppEventBean getMessage() {
        return message;
    }

    public void setMessage(Sync_RqProcessResponseModel.AppEventBean message) {
        this.message = message;
    }

}
