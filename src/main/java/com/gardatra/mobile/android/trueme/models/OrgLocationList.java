package com.gardatra.mobile.android.trueme.models;

import android.os.Parcel;
import android.os.Parcelable;

public class OrgLocationList implements Parcelable {
    private String id;
    private OrgLocationDataModel data;

    public String getId() {
        return id;
    }

    public OrgLocationDataModel getData() {
        return data;
    }

    public static final Creator<OrgLocationList> CREATOR = new Creator<OrgLocationList>() {
        @Override
        public OrgLocationList createFromParcel(Parcel in) {
            return new OrgLocationList(in);
        }

        @Override
        public OrgLocationList[] newArray(int size) {
            return new OrgLocationList[size];
        }
    };

    public OrgLocationList() {
    }

    protected OrgLocationList(Parcel in) {
        id = in.readString();
        data = in.readParcelable(OrgLocationDataModel.class.getClassLoader());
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
