package com.gardatra.mobile.android.trueme.models;

public class HomePassModel {
    private String orgName;
    private String locationId;
    private String locationName;
    private String eventStartDate;
    private String eventEndDate;
    private int passCount;
    private int meetingCount;
    private boolean inProgress;

    public String getOrgName() {
        return orgName;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public int getPassCount() {
        return passCount;
    }

    public int getMeetingCount() {
        return meetingCount;
    }

    public boolean isInProgress() {
        return inProgress;
    }
}
