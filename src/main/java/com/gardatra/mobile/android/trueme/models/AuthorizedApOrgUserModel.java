package com.gardatra.mobile.android.trueme.models;

import java.util.List;

public class AuthorizedApOrgUserModel {
    private String orgId;
    private String orgName;
    private String locationId;
    private String locationName;
    private List<LocationInfo.AuthorizedAp> authorizedAps;

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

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

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public List<LocationInfo.AuthorizedAp> getAuthorizedAps() {
        return authorizedAps;
    }

    public void setAuthorizedAps(List<LocationInfo.AuthorizedAp> authorizedAps) {
        this.authorizedAps = authorizedAps;
    }

    public static class AllAuthorizedAccessPointModel {
        private String orgId;
        private String orgName;
        private String locationId;
        private String locationName;
        private String name;
        private String serialNo;
        private String accessPt;
        private String entryType;
        private int agcMode;
        private int geoRangeAP;
        private boolean useFrs;

        public void setOrgId(String orgId) {
            this.orgId = orgId;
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

        public String getLocationName() {
            return locationName;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public String getAccessPt() {
            return accessPt;
        }

        public void setAccessPt(String accessPt) {
            this.accessPt = accessPt;
        }

        public String getEntryType() {
            return entryType;
        }

        public void setEntryType(String entryType) {
            this.entryType = entryType;
        }

        public int getAgcMode() {
            return agcMode;
        }

        public void setAgcMode(int agcMode) {
            this.agcMode = agcMode;
        }

        public void setGeoRangeAP(int geoRangeAP) {
            this.geoRangeAP = geoRangeAP;
        }

        public boolean isUseFrs() {
            return useFrs;
        }
    }
}
