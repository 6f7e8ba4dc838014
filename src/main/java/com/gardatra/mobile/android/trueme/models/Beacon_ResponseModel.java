package com.gardatra.mobile.android.trueme.models;

public class Beacon_ResponseModel {
    private String accessNo;
    private String agcId;
    private String beaconMajorId;
    private String beaconMinorId;
    private String entryType;
    private String latitude;
    private String locationId;
    private String locationName;
    private String longitude;
    private String macId;
    private String name;
    private String orgName;
    private String serialNo;
    private int agcMode;
    private int geoRangeAP;

    public String getAccessNo() {
        return accessNo;
    }

    public String getAgcId() {
        return agcId;
    }

    public String getBeaconMajorId() {
        return beaconMajorId;
    }

    public String getBeaconMinorId() {
        return beaconMinorId;
    }

    public String getEntryType() {
        return entryType;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMacId() {
        return macId;
    }

    public String getName() {
        return name;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public int getAgcMode() {
        return agcMode;
    }

    public int getGeoRangeAP() {
        return geoRangeAP;
    }
}
