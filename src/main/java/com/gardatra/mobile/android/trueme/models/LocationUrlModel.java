/*
 * Holds three text values for a location, its URL, an organisation name and an address, each set
 * and read through plain accessors with no checks.
 */
package com.gardatra.mobile.android.trueme.models;

public class LocationUrlModel {

    /**
     * All three strings start null until their setters run.
     */
    private String locationUrl, orgName, locationAddress;

    public String getLocationUrl() {
        return locationUrl;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }
}
