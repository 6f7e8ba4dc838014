/*
 * Wraps one list of access point models from Sync_RqProcessResponseModel behind a single getter
 * and setter.
 */
package com.gardatra.mobile.android.trueme.models;

import java.util.List;

public class LockerAccessPointModel {

    private List<Sync_RqProcessResponseModel.AccessPointModel> AccessPoint;

    public List<Sync_RqProcessResponseModel.AccessPointModel> getAccessPoint() {
        return AccessPoint;
    }

    public void setAccessPoint(List<Sync_RqProcessResponseModel.AccessPointModel> accessPoint) {
        // The capitalised field AccessPoint differs from the parameter accessPoint only in case,
        // so this assignment needs no this qualifier.
        AccessPoint = accessPoint;
    }
}
