package com.gardatra.mobile.android.trueme.models;

public class AccessFaceModel {
    private int accessNo;
    private int errorCode;
    private String faceData;
    private String lat;
    private String lng;
    private String serialNo;
    private String smsRequestId;
    private String src;
    private String ts;
    private String userId;

    public void setAccessNo(int accessNo) {
        this.accessNo = accessNo;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setFaceData(String faceData) {
        this.faceData = faceData;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setSmsRequestId(String smsRequestId) {
        this.smsRequestId = smsRequestId;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
