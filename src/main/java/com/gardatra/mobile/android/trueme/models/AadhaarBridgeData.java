package com.gardatra.mobile.android.trueme.models;

/** Aadhaar bridge request values. hash is only ever written. */
public class AadhaarBridgeData {
    private String aadharNo;
    private String requestId;
    private String hash;

    public String getAadharNo() {
        return aadharNo;
    }

    public void setAadharNo(String aadharNo) {
        this.aadharNo = aadharNo;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
