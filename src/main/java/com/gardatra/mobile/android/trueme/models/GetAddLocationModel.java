package com.gardatra.mobile.android.trueme.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GetAddLocationModel implements Parcelable {
    private String id;
    private DataBean data;

    public String getId() {
        return id;
    }

    public DataBean getData() {
        return data;
    }

    public static final Creator<GetAddLocationModel> CREATOR = new Creator<GetAddLocationModel>() {
        @Override
        public GetAddLocationModel createFromParcel(Parcel in) {
            return new GetAddLocationModel(in);
        }

        @Override
        public GetAddLocationModel[] newArray(int size) {
            return new GetAddLocationModel[size];
        }
    };

    public GetAddLocationModel() {
    }

    protected GetAddLocationModel(Parcel in) {
        id = in.readString();
        data = in.readParcelable(DataBean.class.getClassLoader());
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

    public static class DataBean implements Parcelable {
        private String orgName;
        private String locationName;
        private String locType;

        public String getOrgName() {
            return orgName;
        }

        public String getLocationName() {
            return locationName;
        }

        public String getLocType() {
            return locType;
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            orgName = in.readString();
            locationName = in.readString();
            locType = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(orgName);
            dest.writeString(locationName);
            dest.writeString(locType);
        }
    }
}
