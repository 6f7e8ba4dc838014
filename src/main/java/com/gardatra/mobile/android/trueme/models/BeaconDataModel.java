package com.gardatra.mobile.android.trueme.models;

import android.os.Parcel;
import android.os.Parcelable;

/** A beacon known for a location, plus the ranging state kept while it is in range. */
public class BeaconDataModel implements Parcelable {
    private String major;
    private String minor;
    private String name;
    private String locName;
    private String orgName;
    private String serialNo;
    private String latitude;
    private String longitude;
    private String eventId;
    private String type;
    private String purpose;
    private String locationId;
    private String agcId;
    private String accessNo;
    private String entryType;
    private String macId;
    private int agcMode;
    private double distance;
    private long discoveryTime;
    private long lastNotifTime;
    private boolean notifiedUser;
    private boolean toBeOpened;
    private boolean beaconInRange;

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMinor() {
        return minor;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getAgcId() {
        return agcId;
    }

    public void setAgcId(String agcId) {
        this.agcId = agcId;
    }

    public String getAccessNo() {
        return accessNo;
    }

    public void setAccessNo(String accessNo) {
        this.accessNo = accessNo;
    }

    public String getEntryType() {
        return entryType;
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    public String getMacId() {
        return macId;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }

    public int getAgcMode() {
        return agcMode;
    }

    public void setAgcMode(int agcMode) {
        this.agcMode = agcMode;
    }

    public double getDistance() {
        return distance;
    }

    public long getDiscoveryTime() {
        return discoveryTime;
    }

    public void setDiscoveryTime(long discoveryTime) {
        this.discoveryTime = discoveryTime;
    }

    public long getLastNotifTime() {
        return lastNotifTime;
    }

    public void setLastNotifTime(long lastNotifTime) {
        this.lastNotifTime = lastNotifTime;
    }

    public boolean isNotifiedUser() {
        return notifiedUser;
    }

    public void setNotifiedUser(boolean notifiedUser) {
        this.notifiedUser = notifiedUser;
    }

    public boolean isToBeOpened() {
        return toBeOpened;
    }

    public void setBeaconInRange(boolean beaconInRange) {
        this.beaconInRange = beaconInRange;
    }

    public static final Creator<BeaconDataModel> CREATOR = new Creator<BeaconDataModel>() {
        @Override
        public BeaconDataModel createFromParcel(Parcel in) {
            return new BeaconDataModel(in);
        }

        @Override
        public BeaconDataModel[] newArray(int size) {
            return new BeaconDataModel[size];
        }
    };

    public BeaconDataModel() {
    }

    protected BeaconDataModel(Parcel in) {
        major = in.readString();
        minor = in.readString();
        name = in.readString();
        locName = in.readString();
        orgName = in.readString();
        serialNo = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        eventId = in.readString();
        type = in.readString();
        purpose = in.readString();
        locationId = in.readString();
        agcId = in.readString();
        accessNo = in.readString();
        entryType = in.readString();
        macId = in.readString();
        agcMode = in.readInt();
        distance = in.readDouble();
        discoveryTime = in.readLong();
        lastNotifTime = in.readLong();
        notifiedUser = in.readByte() != 0;
        toBeOpened = in.readByte() != 0;
        beaconInRange = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(major);
        dest.writeString(minor);
        dest.writeString(name);
        dest.writeString(locName);
        dest.writeString(orgName);
        dest.writeString(serialNo);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(eventId);
        dest.writeString(type);
        dest.writeString(purpose);
        dest.writeString(locationId);
        dest.writeString(agcId);
        dest.writeString(accessNo);
        dest.writeString(entryType);
        dest.writeString(macId);
        dest.writeInt(agcMode);
        dest.writeDouble(distance);
        dest.writeLong(discoveryTime);
        dest.writeLong(lastNotifTime);
        dest.writeByte((byte) (notifiedUser ? 1 : 0));
        dest.writeByte((byte) (toBeOpened ? 1 : 0));
        dest.writeByte((byte) (beaconInRange ? 1 : 0));
    }

    public static class BeaconLocationModel {
    }
}
