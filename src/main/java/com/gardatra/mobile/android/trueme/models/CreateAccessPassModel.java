package com.gardatra.mobile.android.trueme.models;

public class CreateAccessPassModel {

    public static class EventSubLocationBean {
        private String subLocId;
        private String name;
        private String address;

        public String getSubLocId() {
            return subLocId;
        }

        public void setSubLocId(String subLocId) {
            this.subLocId = subLocId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /** A resource booked with a pass. A count of 0 is left null so it is not sent. */
    public static class SelectedResourceBean {
        private String resourceName;
        private String resourceMasterId;
        private String fromDate;
        private String toDate;
        private String arrivalPurpose;
        private String destination;
        private String occupancy;
        private String reportingPlace;
        private int resourceType;
        private Integer count;
        private int paid;

        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public void setResourceMasterId(String resourceMasterId) {
            this.resourceMasterId = resourceMasterId;
        }

        public void setFromDate(String fromDate) {
            this.fromDate = fromDate;
        }

        public void setToDate(String toDate) {
            this.toDate = toDate;
        }

        public void setArrivalPurpose(String arrivalPurpose) {
            this.arrivalPurpose = arrivalPurpose;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public void setOccupancy(String occupancy) {
            this.occupancy = occupancy;
        }

        public void setReportingPlace(String reportingPlace) {
            this.reportingPlace = reportingPlace;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public void setPaid(int paid) {
            this.paid = paid;
        }
    }

    public static class resourceMasterNA {
        private String resourceName;

        public String getResourceName() {
            return resourceName;
        }
    }
}
