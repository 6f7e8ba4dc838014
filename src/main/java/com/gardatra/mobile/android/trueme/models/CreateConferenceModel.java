package com.gardatra.mobile.android.trueme.models;

public class CreateConferenceModel {
    private String orgName;
    private String locationId;
    private String subLocId;
    private String meetingRoomName;
    private String meetingRoomAddress;
    private int orgIndex;
    private int locationIndex;
    private int subLocIndex;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getSubLocId() {
        return subLocId;
    }

    public void setSubLocId(String subLocId) {
        this.subLocId = subLocId;
    }

    public String getMeetingRoomName() {
        return meetingRoomName;
    }

    public void setMeetingRoomName(String meetingRoomName) {
        this.meetingRoomName = meetingRoomName;
    }

    public String getMeetingRoomAddress() {
        return meetingRoomAddress;
    }

    public void setMeetingRoomAddress(String meetingRoomAddress) {
        this.meetingRoomAddress = meetingRoomAddress;
    }

    public int getOrgIndex() {
        return orgIndex;
    }

    public void setOrgIndex(int orgIndex) {
        this.orgIndex = orgIndex;
    }

    public int getLocationIndex() {
        return locationIndex;
    }

    public void setLocationIndex(int locationIndex) {
        this.locationIndex = locationIndex;
    }

    public int getSubLocIndex() {
        return subLocIndex;
    }

    public void setSubLocIndex(int subLocIndex) {
        this.subLocIndex = subLocIndex;
    }
}
