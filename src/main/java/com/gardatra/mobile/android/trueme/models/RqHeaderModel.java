package com.gardatra.mobile.android.trueme.models;

/** Request header; see ServerCallUtility_New.getMainHeader for the values sent. */
public class RqHeaderModel {
    private String cert;
    private String orgId;
    private String appId;
    private String platform;
    private String deviceModel;
    private String deviceName;
    private String osVersion;
    private String version;
    private String requestId;
    private String installationId;
    private int appVersion;
    private String appVersion2;
    private String rqTimestamp;
    private String rqTimezone;
    private String rqLat;
    private String rqLong;
    private String authId;
    private String simId;

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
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

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersion2(String appVersion2) {
        this.appVersion2 = appVersion2;
    }

    public void setRqTimestamp(String rqTimestamp) {
        this.rqTimestamp = rqTimestamp;
    }

    public void setRqTimezone(String rqTimezone) {
        this.rqTimezone = rqTimezone;
    }

    public void setRqLat(String rqLat) {
        this.rqLat = rqLat;
    }

    public void setRqLong(String rqLong) {
        this.rqLong = rqLong;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }
}
