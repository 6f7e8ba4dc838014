package com.gardatra.mobile.android.trueme.models;

public class PassConfigModel {
    private String locationId;
    private String subLocId;

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setSubLocId(String subLocId) {
        this.subLocId = subLocId;
    }

    public static class RequestPassHost {
        private String orgId;
        private String locationId;
        private String subLocId;
        private String mobileNo;
        private String countryCode;
        private String emailId;

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public void setSubLocId(String subLocId) {
            this.subLocId = subLocId;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setEmailId(String emailId) {
            this.emailId = emailId;
        }
    }
}
