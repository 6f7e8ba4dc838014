package com.gardatra.mobile.android.trueme.models;

import java.util.List;

/** Attendance records of the manager's team, and the request bodies of the team screens. */
public class TeamAttendanceModel {
    private String id;
    private String modified;
    private int deleted;
    private TeamAttendanceData data;

    public String getId() {
        return id;
    }

    public String getModified() {
        return modified;
    }

    public int getDeleted() {
        return deleted;
    }

    public TeamAttendanceData getData() {
        return data;
    }

    public static class TeamAttendanceData {
        private String userId;
        private String orgUserId;
        private String locationId;
        private String emailId;
        private String mobileNo;
        private String designation;
        private String date;
        private String inTime;
        private String outTime;
        private String inGeoAddress;
        private String outGeoAddress;
        private String status;
        private String statusReason;
        private String remark;
        private String addOnPayDays;
        private String vaccinationDose;
        private String vaccinationDate;
        private String name;
        private String stayDuration;
        private int attendanceApproval;
        private int dayType;
        private int earlyLeave;
        private int lateArrival;
        private int locationTracking;
        private int offStatus;
        private long netDuration;
        private boolean penality;
        private boolean vaccinated;
        private TeamAttendanceData.AttendenceShift shift;
        private List<LocationInfo.SubLocs> subLocs;
        private List<LocationInfo.SubLocs> subLocsOffice;
        private List<ShiftMasterModel.ShiftMaster> shiftMasterList;

        public String getUserId() {
            return userId;
        }

        public String getOrgUserId() {
            return orgUserId;
        }

        public String getLocationId() {
            return locationId;
        }

        public String getEmailId() {
            return emailId;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getDesignation() {
            return designation;
        }

        public String getDate() {
            return date;
        }

        public String getInTime() {
            return inTime;
        }

        public String getOutTime() {
            return outTime;
        }

        public String getInGeoAddress() {
            return inGeoAddress;
        }

        public String getOutGeoAddress() {
            return outGeoAddress;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusReason() {
            return statusReason;
        }

        public String getRemark() {
            return remark;
        }

        public String getAddOnPayDays() {
            return addOnPayDays;
        }

        public String getVaccinationDose() {
            return vaccinationDose;
        }

        public String getVaccinationDate() {
            return vaccinationDate;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStayDuration() {
            return stayDuration;
        }

        public void setStayDuration(String stayDuration) {
            this.stayDuration = stayDuration;
        }

        public int getAttendanceApproval() {
            return attendanceApproval;
        }

        public int getDayType() {
            return dayType;
        }

        public int getEarlyLeave() {
            return earlyLeave;
        }

        public int getLateArrival() {
            return lateArrival;
        }

        public int getLocationTracking() {
            return locationTracking;
        }

        public int getOffStatus() {
            return offStatus;
        }

        public long getNetDuration() {
            return netDuration;
        }

        public boolean isPenality() {
            return penality;
        }

        public boolean isVaccinated() {
            return vaccinated;
        }

        public TeamAttendanceData.AttendenceShift getShift() {
            return shift;
        }

        public List<LocationInfo.SubLocs> getSubLocs() {
            return subLocs;
        }

        public List<LocationInfo.SubLocs> getSubLocsOffice() {
            return subLocsOffice;
        }

        public List<ShiftMasterModel.ShiftMaster> getShiftMasterList() {
            return shiftMasterList;
        }

        public void setShiftMasterList(List<ShiftMasterModel.ShiftMaster> shiftMasterList) {
            this.shiftMasterList = shiftMasterList;
        }

        public static class AttendenceShift {
            private String id;
            private String name;
            private int from;
            private int to;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getFrom() {
                return from;
            }

            public int getTo() {
                return to;
            }
        }
    }

    public static class UserAccessDetailBean {
        private String id;
        private UserAccessDetailBean.DataBean data;

        public String getId() {
            return id;
        }

        public UserAccessDetailBean.DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String ts;
            private String locationId;
            private String orgName;
            private String agcType;
            private String status;
            private String serialNo;
            private String accessPt;
            private String accessPtName;
            private String src;
            private String remark;
            private String deviation;
            private String geoAddress;
            private String stayDuration;
            private long stayDurationMS;

            public String getTs() {
                return ts;
            }

            public String getLocationId() {
                return locationId;
            }

            public String getOrgName() {
                return orgName;
            }

            public String getAgcType() {
                return agcType;
            }

            public String getStatus() {
                return status;
            }

            public String getSerialNo() {
                return serialNo;
            }

            public String getAccessPt() {
                return accessPt;
            }

            public String getAccessPtName() {
                return accessPtName;
            }

            public String getSrc() {
                return src;
            }

            public String getRemark() {
                return remark;
            }

            public String getDeviation() {
                return deviation;
            }

            public String getGeoAddress() {
                return geoAddress;
            }

            public String getStayDuration() {
                return stayDuration;
            }

            public void setStayDuration(String stayDuration) {
                this.stayDuration = stayDuration;
            }

            public long getStayDurationMS() {
                return stayDurationMS;
            }
        }
    }

    public static class FetchAttendanceModel {
        private String userId;
        private String orgUserId;
        private String locationId;
        private String lastSynDate;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setOrgUserId(String orgUserId) {
            this.orgUserId = orgUserId;
        }

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public void setLastSynDate(String lastSynDate) {
            this.lastSynDate = lastSynDate;
        }
    }

    public static class FetchAttendanceSummaryModel {
        private String userId;
        private String orgUserId;
        private String locationId;
        private Integer month;
        private Integer year;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setOrgUserId(String orgUserId) {
            this.orgUserId = orgUserId;
        }

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public void setMonth(Integer month) {
            this.month = month;
        }

        public void setYear(Integer year) {
            this.year = year;
        }
    }

    public static class FetchDashboardDetailsModel {
        private String userId;
        private String orgUserId;
        private String locationId;
        private String date;
        private int limit;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setOrgUserId(String orgUserId) {
            this.orgUserId = orgUserId;
        }

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }
    }

    public static class FetchDepartmentEmployeeDetailsModel {
        private String locationId;
        private String departmentId;
        private String date;
        private String filterData;

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setFilterData(String filterData) {
            this.filterData = filterData;
        }
    }

    public static class FetchRandomVerificationModel {
        private String userId;
        private String orgUserId;
        private String locationId;
        private String date;
        private String source;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setOrgUserId(String orgUserId) {
            this.orgUserId = orgUserId;
        }

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
