package com.gardatra.mobile.android.trueme.models;

public class ScanQrCodeModel {
    private String qr;
    private String userId;
    private String src;
    private String lat;
    private String lng;
    private String smsRequestId;
    private int errorCode;
    private int bioMetricType;

    public void setQr(String qr) {
        this.qr = qr;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setSmsRequestId(String smsRequestId) {
        this.smsRequestId = smsRequestId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setBioMetricType(int bioMetricType) {
        this.bioMetricType = bioMetricType;
    }
}
