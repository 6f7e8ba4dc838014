package com.gardatra.mobile.android.trueme.models;

import java.util.List;

public class VisitorResourcesModel {
    private String locationId;
    private List<String> resourceIds;

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setResourceIds(List<String> resourceIds) {
        this.resourceIds = resourceIds;
    }

    public static class FetchAllAvailableResource {
        private String locationId;
        private String from;
        private String to;
        private List<?> resourcetypes;

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public void setResourcetypes(List<?> resourcetypes) {
            this.resourcetypes = resourcetypes;
        }
    }

    public static class SetSelectedResource {
        private String userId;
        private String orgUserId;
        private String locationId;
        private String startDate;
        private String endDate;
        private String resourceNote;
        private List<Sync_RqProcessResponseModel.AccessPointModel> selectedAP;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setOrgUserId(String orgUserId) {
            this.orgUserId = orgUserId;
        }

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setResourceNote(String resourceNote) {
            this.resourceNote = resourceNote;
        }

        public void setSelectedAP(List<Sync_RqProcessResponseModel.AccessPointModel> selectedAP) {
            this.selectedAP = selectedAP;
        }
    }
}
