package com.gardatra.mobile.android.trueme.models;

public class Beacon_RqMessageModel {
    private String userId;
    private String orgId;
    private String locationId;
    private String beaconMajorId;
    private String beaconMinorId;
    private String serialNo;
    private String agcId;
    private String eventId;
    private String type;
    private String lat;
    private String lng;
    private int accessNo;
    private long ts;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setBeaconMajorId(String beaconMajorId) {
        this.beaconMajorId = beaconMajorId;
    }

    public void setBeaconMinorId(String beaconMinorId) {
        this.beaconMinorId = beaconMinorId;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setAgcId(String agcId) {
        this.agcId = agcId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setAccessNo(int accessNo) {
        this.accessNo = accessNo;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
