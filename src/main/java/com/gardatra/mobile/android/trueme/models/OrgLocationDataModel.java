package com.gardatra.mobile.android.trueme.models;

import android.os.Parcel;
import android.os.Parcelable;

public class OrgLocationDataModel implements Parcelable {
    private String orgId;
    private String orgName;
    private String locAddress;
    private String locationCity;
    private String locationState;
    private String locationCountry;
    private String locationPin;

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getLocAddress() {
        return locAddress;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public String getLocationState() {
        return locationState;
    }

    public String getLocationCountry() {
        return locationCountry;
    }

    public String getLocationPin() {
        return locationPin;
    }

    public static final Creator<OrgLocationDataModel> CREATOR = new Creator<OrgLocationDataModel>() {
        @Override
        public OrgLocationDataModel createFromParcel(Parcel in) {
            return new OrgLocationDataModel(in);
        }

        @Override
        public OrgLocationDataModel[] newArray(int size) {
            return new OrgLocationDataModel[size];
        }
    };

    public OrgLocationDataModel() {
    }

    protected OrgLocationDataModel(Parcel in) {
        orgId = in.readString();
        orgName = in.readString();
        locAddress = in.readString();
        locationCity = in.readString();
        locationState = in.readString();
        locationCountry = in.readString();
        locationPin = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orgId);
        dest.writeString(orgName);
        dest.writeString(locAddress);
        dest.writeString(locationCity);
        dest.writeString(locationState);
        dest.writeString(locationCountry);
        dest.writeString(locationPin);
    }
}
