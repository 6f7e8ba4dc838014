package com.gardatra.mobile.android.trueme.models;

public class GetCityModel {
    private String locationId;
    private String filterData;

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setFilterData(String filterData) {
        this.filterData = filterData;
    }
}
