package com.gardatra.mobile.android.trueme.models;

public class SubmitLocationModel {
    private String userId;
    private String orgId;
    private String locationId;
    private String subLocId;
    private String empCode;
    private int domain;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setSubLocId(String subLocId) {
        this.subLocId = subLocId;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setDomain(int domain) {
        this.domain = domain;
    }
}
