package com.gardatra.mobile.android.trueme.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationOfficeDataModel implements Parcelable {
    private String locationId;
    private String name;
    private String address;

    public String getLocationId() {
        return locationId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public static final Creator<LocationOfficeDataModel> CREATOR = new Creator<LocationOfficeDataModel>() {
        @Override
        public LocationOfficeDataModel createFromParcel(Parcel in) {
            return new LocationOfficeDataModel(in);
        }

        @Override
        public LocationOfficeDataModel[] newArray(int size) {
            return new LocationOfficeDataModel[size];
        }
    };

    public LocationOfficeDataModel() {
    }

    protected LocationOfficeDataModel(Parcel in) {
        locationId = in.readString();
        name = in.readString();
        address = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(locationId);
        dest.writeString(name);
        dest.writeString(address);
    }
}
