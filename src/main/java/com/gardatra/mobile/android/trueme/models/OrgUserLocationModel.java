package com.gardatra.mobile.android.trueme.models;

import java.util.List;

/** One location of an org user, flattened for the location pickers. */
public class OrgUserLocationModel {
    private String orgId;
    private String orgName;
    private String locationId;
    private String locationName;
    private String designation;
    private String latitude;
    private String longitude;
    private String empType;
    private int approverForPass;
    private int approverType;
    private OrgUserModel.ReportingManager reportingManager;
    private List<SubLocs> subLocs;
    private List<String> subLocIds;
    private List<LocationInfo.AuthorizedAp> accessPointModelList;
    private List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.EmpApproverModel> empApprover;

    public String getOrgId() {
        return orgId;
    }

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

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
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

    public void setEmpType(String empType) {
        this.empType = empType;
    }

    public void setApproverForPass(int approverForPass) {
        this.approverForPass = approverForPass;
    }

    public void setApproverType(int approverType) {
        this.approverType = approverType;
    }

    public OrgUserModel.ReportingManager getReportingManager() {
        return reportingManager;
    }

    public void setReportingManager(OrgUserModel.ReportingManager reportingManager) {
        this.reportingManager = reportingManager;
    }

    public List<SubLocs> getSubLocs() {
        return subLocs;
    }

    public void setSubLocs(List<SubLocs> subLocs) {
        this.subLocs = subLocs;
    }

    public void setSubLocIds(List<String> subLocIds) {
        this.subLocIds = subLocIds;
    }

    public void setAccessPointModelList(List<LocationInfo.AuthorizedAp> accessPointModelList) {
        this.accessPointModelList = accessPointModelList;
    }

    public void setEmpApprover(List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.EmpApproverModel> empApprover) {
        this.empApprover = empApprover;
    }

    public static class SubLocs {
        private String id;
        private String name;
        private String address;
        private int meetingRoom;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getMeetingRoom() {
            return meetingRoom;
        }

        public void setMeetingRoom(int meetingRoom) {
            this.meetingRoom = meetingRoom;
        }
    }

    public static class OrgUserSubLocModel {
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
