package com.gardatra.mobile.android.trueme.models;

/** Device registration payload, sent unencrypted. */
public class Device_RqProcessDataMessageModel {
    private String publicKey;
    private String devType;
    private String deviceModel;
    private String deviceName;
    private String osVersion;

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
