package com.gardatra.mobile.android.trueme.models;

public class RegisterFaceModel {
    private String userId;
    private String locationId;
    private String imageB64;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setImageB64(String imageB64) {
        this.imageB64 = imageB64;
    }
}
