package com.gardatra.mobile.android.trueme.models;

public class OrgLogoModel {
    private String logoBase64;

    public void setLogoBase64(String logoBase64) {
        this.logoBase64 = logoBase64;
    }
}
