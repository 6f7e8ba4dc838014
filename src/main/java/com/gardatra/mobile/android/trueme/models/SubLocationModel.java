package com.gardatra.mobile.android.trueme.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SubLocationModel implements Parcelable {
    private String id;
    private DataBean data;

    public String getId() {
        return id;
    }

    public DataBean getData() {
        return data;
    }

    public static final Creator<SubLocationModel> CREATOR = new Creator<SubLocationModel>() {
        @Override
        public SubLocationModel createFromParcel(Parcel in) {
            return new SubLocationModel(in);
        }

        @Override
        public SubLocationModel[] newArray(int size) {
            return new SubLocationModel[size];
        }
    };

    public SubLocationModel() {
    }

    protected SubLocationModel(Parcel in) {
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
        private String orgId;
        private String locationId;
        private String name;
        private String address;

        public String getOrgId() {
            return orgId;
        }

        public String getLocationId() {
            return locationId;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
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
            orgId = in.readString();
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
            dest.writeString(orgId);
            dest.writeString(locationId);
            dest.writeString(name);
            dest.writeString(address);
        }
    }
}
