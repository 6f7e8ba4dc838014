package com.gardatra.mobile.android.trueme.models;

public class AadhaarKyc {
    private String aadhaar_id;
    private String requestId;
    private String uuid;

    public void setAadhaar_id(String aadhaar_id) {
        this.aadhaar_id = aadhaar_id;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
