package com.gardatra.mobile.android.trueme.models;

import java.util.List;

/** Synced org user record (model OrgUser). changeSet lists what an outgoing update changed. */
public class OrgUserModel {
    private String id;
    private String created;
    private String modified;
    private int deleted;
    private Sync_RqProcessResponseModel.AppEventBean.HeaderBean header;
    private DataBean data;
    private ChangeSet changeSet;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public Sync_RqProcessResponseModel.AppEventBean.HeaderBean getHeader() {
        return header;
    }

    public void setHeader(Sync_RqProcessResponseModel.AppEventBean.HeaderBean header) {
        this.header = header;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public ChangeSet getChangeSet() {
        return changeSet;
    }

    public void setChangeSet(ChangeSet changeSet) {
        this.changeSet = changeSet;
    }

    public static class DataBean {
        private String userId;
        private String orgId;
        private String orgName;
        private String designation;
        private String empCode;
        private String gender;
        private String martialStatus;
        private String aadhaarNo;
        private String panNo;
        private String pfNo;
        private String uanNo;
        private int status;
        private ReportingManager reportingManager;
        private List<LocationInfo> locationInfo;
        private List<BankInfo> bankInfo;

        public String getUserId() {
            return userId;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getDesignation() {
            return designation;
        }

        public String getEmpCode() {
            return empCode;
        }

        public String getGender() {
            return gender;
        }

        public String getMartialStatus() {
            return martialStatus;
        }

        public String getAadhaarNo() {
            return aadhaarNo;
        }

        public String getPanNo() {
            return panNo;
        }

        public String getPfNo() {
            return pfNo;
        }

        public String getUanNo() {
            return uanNo;
        }

        public int getStatus() {
            return status;
        }

        public ReportingManager getReportingManager() {
            return reportingManager;
        }

        public List<LocationInfo> getLocationInfo() {
            return locationInfo;
        }

        public List<BankInfo> getBankInfo() {
            return bankInfo;
        }

        public void setBankInfo(List<BankInfo> bankInfo) {
            this.bankInfo = bankInfo;
        }
    }

    public static class ChangeSet {
        private List<BankInfo> bankInfo;

        public void setBankInfo(List<BankInfo> bankInfo) {
            this.bankInfo = bankInfo;
        }
    }

    public static class BankInfo {
        private String bankName;
        private String accountNo;
        private String accountType;
        private String ifscCode;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }

        public String getAccountType() {
            return accountType;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public String getIfscCode() {
            return ifscCode;
        }

        public void setIfscCode(String ifscCode) {
            this.ifscCode = ifscCode;
        }
    }

    public static class ReportingManager {
        private String userId;
        private String orgUserId;
        private String name;
        private String countryCode;
        private String mobileNo;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getOrgUserId() {
            return orgUserId;
        }

        public void setOrgUserId(String orgUserId) {
            this.orgUserId = orgUserId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }
    }

    public static class UpdateOrgUser {
        private OrgUserModel orgUser;

        public OrgUserModel getOrgUser() {
            return orgUser;
        }
    }

    public static class FetchOrgUserModel {
        private String locationId;
        private String filterData;

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public void setFilterData(String filterData) {
            this.filterData = filterData;
        }
    }

    public static class LeaveSummary {
        private String userId;
        private String orgUserId;
        private String locationId;
        private String summaryId;
        private int month;
        private int year;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setOrgUserId(String orgUserId) {
            this.orgUserId = orgUserId;
        }

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public void setSummaryId(String summaryId) {
            this.summaryId = summaryId;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }

    public static class FetchLocation {
        private String userId;
        private String orgUserId;
        private String orgId;
        private String locationId;
        private String selectedDate;
        private String selectedEndDate;
        private int pinLocation;
        private int page;
        private int limit;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setOrgUserId(String orgUserId) {
            this.orgUserId = orgUserId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public void setSelectedDate(String selectedDate) {
            this.selectedDate = selectedDate;
        }

        public void setSelectedEndDate(String selectedEndDate) {
            this.selectedEndDate = selectedEndDate;
        }

        public void setPinLocation(int pinLocation) {
            this.pinLocation = pinLocation;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }
    }

    public static class UpdateLocation {
        private String userId;
        private String orgUserId;
        private String orgId;
        private String locationId;
        private String locationName;
        private String lat;
        private String longi;
        private String trackTime;
        private int pinLocation;
        private int distanceCovered;
        private long duration;
        private List<BeaconDataModel.BeaconLocationModel> beacon;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setOrgUserId(String orgUserId) {
            this.orgUserId = orgUserId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLongi(String longi) {
            this.longi = longi;
        }

        public void setTrackTime(String trackTime) {
            this.trackTime = trackTime;
        }

        public void setPinLocation(int pinLocation) {
            this.pinLocation = pinLocation;
        }

        public void setDistanceCovered(int distanceCovered) {
            this.distanceCovered = distanceCovered;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setBeacon(List<BeaconDataModel.BeaconLocationModel> beacon) {
            this.beacon = beacon;
        }
    }
}
