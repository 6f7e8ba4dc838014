package com.gardatra.mobile.android.trueme.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationOfficeModel implements Parcelable {
    private String id;
    private LocationOfficeDataModel data;

    public String getId() {
        return id;
    }

    public LocationOfficeDataModel getData() {
        return data;
    }

    public static final Creator<LocationOfficeModel> CREATOR = new Creator<LocationOfficeModel>() {
        @Override
        public LocationOfficeModel createFromParcel(Parcel in) {
            return new LocationOfficeModel(in);
        }

        @Override
        public LocationOfficeModel[] newArray(int size) {
            return new LocationOfficeModel[size];
        }
    };

    public LocationOfficeModel() {
    }

    protected LocationOfficeModel(Parcel in) {
        id = in.readString();
        data = in.readParcelable(LocationOfficeDataModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(data, flags);
    }
}
