package com.gardatra.mobile.android.trueme.models;

public class UpcomingEventModel {
    private String name;
    private String eventDate;
    private String eventEndDate;

    public String getName() {
        return name;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public static class GetUpcomingEvent {
        private String locationId;
        private String subLocId;
        private String startDate;
        private String endDate;

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public void setSubLocId(String subLocId) {
            this.subLocId = subLocId;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }
    }
}
