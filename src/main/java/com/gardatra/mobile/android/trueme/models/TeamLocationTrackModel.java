package com.gardatra.mobile.android.trueme.models;

import java.util.List;

public class TeamLocationTrackModel {
    private String logDate;
    private String locationName;
    private String geoAddress;
    private String distanceCovered;
    private int duration;
    private int pinLocation;
    private List<GeoBeaconsModel> beacons;

    public String getLogDate() {
        return logDate;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getGeoAddress() {
        return geoAddress;
    }

    public String getDistanceCovered() {
        return distanceCovered;
    }

    public int getDuration() {
        return duration;
    }

    public int getPinLocation() {
        return pinLocation;
    }

    public List<GeoBeaconsModel> getBeacons() {
        return beacons;
    }

    public static class GeoBeaconsModel {
        private String name;
        private String distance;

        public String getName() {
            return name;
        }

        public String getDistance() {
            return distance;
        }
    }
}
