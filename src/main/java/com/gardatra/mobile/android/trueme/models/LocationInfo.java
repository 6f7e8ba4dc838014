/*
 * Plain data holders for one location record: a LocationInfo carries the location's identity,
 * coordinates, dates, many per-location setting values, and lists of sub-locations, authorized
 * access points, approvers, shift details, out-pass types and leave types. Every member is a field
 * paired with a getter and setter. No method here computes, validates or cross-checks anything, so
 * a value read back is exactly the last one stored, or the Java default if none was. Several
 * element types are nested in Sync_RqProcessResponseModel and are reused here. Of the three
 * classes, only AuthorizedAp implements Parcelable, so LocationInfo and SubLocs cannot be written
 * to a Parcel as they stand.
 */
package com.gardatra.mobile.android.trueme.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * No constructor is declared, so only the implicit no-argument one exists. A fresh instance has
 * every reference field null, every int 0 and every boolean false until the setters run.
 */
public class LocationInfo {
    private String dateOfJoining;
    /**
     * Boxed Integer, unlike the int settings below, so it holds null when no value was set.
     * Assigning getDeleted() to an int in that case throws NullPointerException.
     */
    private Integer deleted;
    private String locationId;
    private String locType;
    private String status;
    /**
     * Boxed like deleted, so it may also be null; unbox it only after a null check.
     */
    private Integer accessLevel;
    private String employeeType;
    private String locationName;
    /**
     * Primitive booleans, so an unset permission reads as false, never null.
     */
    private boolean meetingPermission;
    private boolean passPermission;
    /**
     * Coordinates are kept as text, not numbers. A caller doing arithmetic must parse them, and
     * Double.parseDouble throws on null or on an empty string.
     */
    private String longitude;
    private String latitude;
    /**
     * Kept as an int, so its getter is getIsSuspended rather than a boolean is-accessor.
     */
    private int isSuspended;
    private String locAddress;
    /**
     * Location-wide range. AuthorizedAp below has its own geoRange field, reached through
     * getGeoRangeAP, and nothing here keeps the two in step.
     */
    private int geoRange;
    private int geoFencing;
    /**
     * These comma-declared ints all start at 0 until their setters are called.
     */
    private int geoFencingLocation, approverForPass, approverType;

    /**
     * Dates are stored as raw strings, with no parsing or format check in this class.
     */
    private String dateOfLeaving, dateOfResignation;

    /**
     * subLocs and subLocIds are independent lists. Nothing here keeps the ids in subLocIds
     * matching the ids inside SubLocs, so code that relies on both must check each one.
     */
    private List<SubLocs> subLocs;
    private List<String> subLocIds;
    private List<AuthorizedAp> authorizedAp;
    /**
     * The element type is nested in Sync_RqProcessResponseModel, so this list shares its model
     * with that type.
     */
    private List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.EmpApproverModel> empApprover;
    private int hideAppEmpDirectory;
    //location Tracking
    private int locationTracking;
    /**
     * These are primitive ints, so 0 is both the unset default and an ordinary value. A reader
     * cannot tell a missing threshold or duration from one set to 0.
     */
    private int locTrackingThreshold, locTrackingDuration;
    /**
     * Exposed through isEmergency() and setEmergency(boolean); the field and the getter share the
     * name isEmergency.
     */
    private boolean isEmergency;
    private List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.OutPassTypes> outPassTypes;
    private int outPass;
    /**
     * As with every primitive field in this class, an int setting that is never set reads as 0
     * rather than null, here and in the groups below.
     */
    private int disableRootedDevice, disableGpsLocation, geoFencingBle, accessControl;
    /**
     * Stored exactly as given; no UUID format check is made here.
     */
    private String beaconUuid;
    private int monthlyComplimentry, weeklyComplimentry;
    private List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.ShiftDetails> shiftDetails;
    private int lockerBooking, lockerBookingNew, weeklyOffDays;
    private int randomVerification, covid19, supervisorInOut, allowAdvanceLeave;
    private int timeSheetManagement, timeSheetManagementTeam, addOnPayDayUpdate;
    private int visitorCheckOutApproval, sendPassMail, multipleResourceBook;
    private int visitorResourceBooking, randomVerificationTune;
    private int hideLeaveSummary, hideNewLeaveRequest, leaveManagement;
    private int emailReVerifyDays, truMeAppUseAllowed, visiRegWithEmailOnly;
    /**
     * The only String setting in this block, so unlike its int neighbours it can be null.
     */
    private String resourceBookingType;
    private int attendanceRegularization;


    /**
     * A single nested object rather than a list; it stays null unless setModules is called.
     */
    private Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.ModulesData modules;
    private List<Sync_RqProcessResponseModel.LeaveTypes> leaveType;


    public int getAttendanceRegularization() {
        return attendanceRegularization;
    }

    public void setAttendanceRegularization(int attendanceRegularization) {
        this.attendanceRegularization = attendanceRegularization;
    }

    public int getVisiRegWithEmailOnly() {
        return visiRegWithEmailOnly;
    }

    public void setVisiRegWithEmailOnly(int visiRegWithEmailOnly) {
        this.visiRegWithEmailOnly = visiRegWithEmailOnly;
    }

    public int getTruMeAppUseAllowed() {
        return truMeAppUseAllowed;
    }

    public void setTruMeAppUseAllowed(int truMeAppUseAllowed) {
        this.truMeAppUseAllowed = truMeAppUseAllowed;
    }

    public String getResourceBookingType() {
        return resourceBookingType;
    }

    public void setResourceBookingType(String resourceBookingType) {
        this.resourceBookingType = resourceBookingType;
    }

    public int getEmailReVerifyDays() {
        return emailReVerifyDays;
    }

    public void setEmailReVerifyDays(int emailReVerifyDays) {
        this.emailReVerifyDays = emailReVerifyDays;
    }

    public int getHideLeaveSummary() {
        return hideLeaveSummary;
    }

    public void setHideLeaveSummary(int hideLeaveSummary) {
        this.hideLeaveSummary = hideLeaveSummary;
    }

    public int getHideNewLeaveRequest() {
        return hideNewLeaveRequest;
    }

    public void setHideNewLeaveRequest(int hideNewLeaveRequest) {
        this.hideNewLeaveRequest = hideNewLeaveRequest;
    }

    public int getVisitorResourceBooking() {
        return visitorResourceBooking;
    }

    public void setVisitorResourceBooking(int visitorResourceBooking) {
        this.visitorResourceBooking = visitorResourceBooking;
    }

    public int getRandomVerificationTune() {
        return randomVerificationTune;
    }

    public void setRandomVerificationTune(int randomVerificationTune) {
        this.randomVerificationTune = randomVerificationTune;
    }

    public int getMultipleResourceBook() {
        return multipleResourceBook;
    }

    public void setMultipleResourceBook(int multipleResourceBook) {
        this.multipleResourceBook = multipleResourceBook;
    }

    public int getSendPassMail() {
        return sendPassMail;
    }

    public void setSendPassMail(int sendPassMail) {
        this.sendPassMail = sendPassMail;
    }

    public int getVisitorCheckOutApproval() {
        return visitorCheckOutApproval;
    }

    public void setVisitorCheckOutApproval(int visitorCheckOutApproval) {
        this.visitorCheckOutApproval = visitorCheckOutApproval;
    }

    public int getAddOnPayDayUpdate() {
        return addOnPayDayUpdate;
    }

    public void setAddOnPayDayUpdate(int addOnPayDayUpdate) {
        this.addOnPayDayUpdate = addOnPayDayUpdate;
    }

    public int getTimeSheetManagement() {
        return timeSheetManagement;
    }

    public void setTimeSheetManagement(int timeSheetManagement) {
        this.timeSheetManagement = timeSheetManagement;
    }

    public int getTimeSheetManagementTeam() {
        return timeSheetManagementTeam;
    }

    public void setTimeSheetManagementTeam(int timeSheetManagementTeam) {
        this.timeSheetManagementTeam = timeSheetManagementTeam;
    }

    public int getAllowAdvanceLeave() {
        return allowAdvanceLeave;
    }

    public void setAllowAdvanceLeave(int allowAdvanceLeave) {
        this.allowAdvanceLeave = allowAdvanceLeave;
    }

    /**
     * The accessors are spelled SuperVisor while the field is supervisorInOut, so a lookup by
     * accessor name and a lookup by field name see different spellings.
     */
    public int getSuperVisorInOut() {
        return supervisorInOut;
    }

    public void setSuperVisorInOut(int supervisorInOut) {
        this.supervisorInOut = supervisorInOut;
    }

    public int getCovid19() {
        return covid19;
    }

    public void setCovid19(int covid19) {
        this.covid19 = covid19;
    }

    public int getRandomVerification() {
        return randomVerification;
    }

    public void setRandomVerification(int randomVerification) {
        this.randomVerification = randomVerification;
    }

    public int getWeeklyOffDays() {
        return weeklyOffDays;
    }

    public void setWeeklyOffDays(int weeklyOffDays) {
        this.weeklyOffDays = weeklyOffDays;
    }

    public int getLockerBooking() {
        return lockerBooking;
    }

    public void setLockerBooking(int lockerBooking) {
        this.lockerBooking = lockerBooking;
    }

    public int getLockerBookingNew() {
        return lockerBookingNew;
    }

    public void setLockerBookingNew(int lockerBookingNew) {
        this.lockerBookingNew = lockerBookingNew;
    }

    public List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.ShiftDetails> getShiftDetails() {
        return shiftDetails;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through getShiftDetails. Every list setter in this class works the same way.
     */
    public void setShiftDetails(List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.ShiftDetails> shiftDetails) {
        this.shiftDetails = shiftDetails;
    }

    public int getWeeklyComplimentry() {
        return weeklyComplimentry;
    }

    public void setWeeklyComplimentry(int weeklyComplimentry) {
        this.weeklyComplimentry = weeklyComplimentry;
    }

    public int getMonthlyComplimentry() {
        return monthlyComplimentry;
    }

    public void setMonthlyComplimentry(int monthlyComplimentry) {
        this.monthlyComplimentry = monthlyComplimentry;
    }

    public String getBeaconUuid() {
        return beaconUuid;
    }

    public void setBeaconUuid(String beaconUuid) {
        this.beaconUuid = beaconUuid;
    }

    public int getAccessControl() {
        return accessControl;
    }

    public void setAccessControl(int accessControl) {
        this.accessControl = accessControl;
    }

    public int getGeoFencingBle() {
        return geoFencingBle;
    }

    public void setGeoFencingBle(int geoFencingBle) {
        this.geoFencingBle = geoFencingBle;
    }

    public int getDisableGpsLocation() {
        return disableGpsLocation;
    }

    public void setDisableGpsLocation(int disableGpsLocation) {
        this.disableGpsLocation = disableGpsLocation;
    }

    public int getDisableRootedDevice() {
        return disableRootedDevice;
    }

    public void setDisableRootedDevice(int disableRootedDevice) {
        this.disableRootedDevice = disableRootedDevice;
    }

    public int getOutPass() {
        return outPass;
    }

    public void setOutPass(int outPass) {
        this.outPass = outPass;
    }

    public List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.OutPassTypes> getOutPassTypes() {
        return outPassTypes;
    }

    public void setDateOfLeaving(String dateOfLeaving) {
        this.dateOfLeaving = dateOfLeaving;
    }

    public String getDateOfResignation() {
        return dateOfResignation;
    }

    public void setDateOfResignation(String dateOfResignation) {
        this.dateOfResignation = dateOfResignation;
    }

    public void setOutPassTypes(List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.OutPassTypes> outPassTypes) {
        this.outPassTypes = outPassTypes;
    }

    public boolean isEmergency() {
        return isEmergency;
    }

    public void setEmergency(boolean emergency) {
        isEmergency = emergency;
    }

    public int getLocTrackingDuration() {
        return locTrackingDuration;
    }

    public void setLocTrackingDuration(int locTrackingDuration) {
        this.locTrackingDuration = locTrackingDuration;
    }

    public int getLocTrackingThreshold() {
        return locTrackingThreshold;
    }

    public void setLocTrackingThreshold(int locTrackingThreshold) {
        this.locTrackingThreshold = locTrackingThreshold;
    }

    public int getLocationTracking() {
        return locationTracking;
    }

    public void setLocationTracking(int locationTracking) {
        this.locationTracking = locationTracking;
    }

    public int getHideAppEmpDirectory() {
        return hideAppEmpDirectory;
    }

    public void setHideAppEmpDirectory(int hideAppEmpDirectory) {
        this.hideAppEmpDirectory = hideAppEmpDirectory;
    }

    public List<Sync_RqProcessResponseModel.LeaveTypes> getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(List<Sync_RqProcessResponseModel.LeaveTypes> leaveType) {
        this.leaveType = leaveType;
    }

    public int getLeaveManagement() {
        return leaveManagement;
    }

    public void setLeaveManagement(int leaveManagement) {
        this.leaveManagement = leaveManagement;
    }

    public Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.ModulesData getModules() {
        return modules;
    }

    public void setModules(Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.ModulesData modules) {
        this.modules = modules;
    }

    public int getIsSuspended() {
        return isSuspended;
    }

    public void setIsSuspended(int isSuspended) {
        this.isSuspended = isSuspended;
    }

    public String getLocAddress() {
        return locAddress;
    }

    public void setLocAddress(String locAddress) {
        this.locAddress = locAddress;
    }

    public int getGeoFencing() {
        return geoFencing;
    }

    public void setGeoFencing(int geoFencing) {
        this.geoFencing = geoFencing;
    }

    public int getGeoFencingLocation() {
        return geoFencingLocation;
    }

    public void setGeoFencingLocation(int geoFencingLocation) {
        this.geoFencingLocation = geoFencingLocation;
    }

    public int getGeoRange() {
        return geoRange;
    }

    public void setGeoRange(int geoRange) {
        this.geoRange = geoRange;
    }

    public int getApproverForPass() {
        return approverForPass;
    }

    public void setApproverForPass(int approverForPass) {
        this.approverForPass = approverForPass;
    }

    public List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.EmpApproverModel> getEmpApprover() {
        return empApprover;
    }

    public void setEmpApprover(List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.EmpApproverModel> empApprover) {
        this.empApprover = empApprover;
    }

    public int getApproverType() {
        return approverType;
    }

    public void setApproverType(int approverType) {
        this.approverType = approverType;
    }

    /**
     * Returns the stored list itself, or null if none was set, so callers must null-check before
     * iterating.
     */
    public List<SubLocs> getSubLocs() {
        return subLocs;
    }

    public void setSubLocs(List<SubLocs> subLocs) {
        this.subLocs = subLocs;
    }

    public List<String> getSubLocIds() {
        return subLocIds;
    }

    public void setSubLocIds(List<String> subLocIds) {
        this.subLocIds = subLocIds;
    }

    public List<AuthorizedAp> getAuthorizedAp() {
        return authorizedAp;
    }

    public void setAuthorizedAp(List<AuthorizedAp> authorizedAp) {
        this.authorizedAp = authorizedAp;
    }

    public String getDateOfLeaving() {
        return dateOfLeaving;
    }

    public String getDateOfJoining() {
        return dateOfJoining;
    }

    public void setDateOfJoining(String dateOfJoining) {
        this.dateOfJoining = dateOfJoining;
    }

    /**
     * May return null (see the field); auto-unboxing the result into an int throws in that case.
     */
    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocType() {
        return locType;
    }

    public void setLocType(String locType) {
        this.locType = locType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(Integer accessLevel) {
        this.accessLevel = accessLevel;
    }

    public String getEmployeeType() {
        return employeeType;
    }

    public void setEmployeeType(String employeeType) {
        this.employeeType = employeeType;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public boolean isMeetingPermission() {
        return meetingPermission;
    }

    public void setMeetingPermission(boolean meetingPermission) {
        this.meetingPermission = meetingPermission;
    }

    public boolean isPassPermission() {
        return passPermission;
    }

    public void setPassPermission(boolean passPermission) {
        this.passPermission = passPermission;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Sub-location entry made of plain fields with getters and setters. It has no explicit
     * constructor and, unlike AuthorizedAp, no Parcelable support.
     */
    public static class SubLocs {
        private String name, address, id;
        /**
         * Stored as ints, so each reads 0 when unset.
         */
        private int meetingRoom, isDefault;

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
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

        public int getMeetingRoom() {
            return meetingRoom;
        }

        public void setMeetingRoom(int meetingRoom) {
            this.meetingRoom = meetingRoom;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Access point entry that can be written to an Android Parcel and rebuilt from one. The
     * sequence in writeToParcel and the sequence in the Parcel constructor must stay identical.
     */
    public static class AuthorizedAp implements Parcelable {
        /**
         * Android looks up this static CREATOR field by name to rebuild AuthorizedAp objects from
         * a Parcel, including arrays and lists of them.
         */
        public static final Creator<AuthorizedAp> CREATOR = new Creator<AuthorizedAp>() {
            @Override
            public AuthorizedAp createFromParcel(Parcel in) {
                // Delegates to the Parcel constructor, which reads the values back in the order
                // they were written.
                return new AuthorizedAp(in);
            }

            @Override
            public AuthorizedAp[] newArray(int size) {
                // Returns an array of the given size with every slot null; the caller fills it.
                return new AuthorizedAp[size];
            }
        };
        /**
         * verifyOtp and accessPtId are parceled near the end, right after accessZoneName.
         */
        private int verifyOtp;
        private String accessPtId;
        public int getAppFaceReg() {
            return appFaceReg;
        }

        public void setAppFaceReg(int appFaceReg) {
            this.appFaceReg = appFaceReg;
        }

        public String getAccessPtId() {
            return accessPtId;
        }

        public void setAccessPtId(String accessPtId) {
            this.accessPtId = accessPtId;
        }

        public int getFaceLiveliness() {
            return faceLiveliness;
        }

        public void setFaceLiveliness(int faceLiveliness) {
            this.faceLiveliness = faceLiveliness;
        }

        /**
         * The order of the field declarations has no effect on parceling; only the read and write
         * sequences matter.
         */
        private String serialNo, accessPt, name, entryType, type, latitude, longitude, accessZoneName;
        /**
         * geoRange here belongs to each access point and is separate from LocationInfo.geoRange.
         */
        private int agcMode, appFaceReg, faceLiveliness, geoRange;
        private boolean useFrs;

        /**
         * Reads the 15 values in exactly the order writeToParcel writes them. For example, if a
         * new int were written after geoRange but read before it, the reader would take the
         * geoRange value, say 50, as the new field, and then read past the written data for
         * geoRange.
         */
        protected AuthorizedAp(Parcel in) {
            serialNo = in.readString();
            accessPt = in.readString();
            name = in.readString();
            entryType = in.readString();
            agcMode = in.readInt();
            // The boolean was written as one byte, so any nonzero byte becomes true and 0 becomes
            // false.
            useFrs = in.readByte() != 0;
            appFaceReg = in.readInt();
            faceLiveliness = in.readInt();
            type = in.readString();
            latitude = in.readString();
            longitude = in.readString();
            accessZoneName = in.readString();
            verifyOtp = in.readInt();
            accessPtId = in.readString();
            // Last value in the sequence, matching the final writeInt in writeToParcel.
            geoRange = in.readInt();

        }

        public int getVerifyOtp() {
            return verifyOtp;
        }

        public void setVerifyOtp(int verifyOtp) {
            this.verifyOtp = verifyOtp;
        }

        public String getAccessZoneName() {
            return accessZoneName;
        }

        public void setAccessZoneName(String accessZoneName) {
            this.accessZoneName = accessZoneName;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Public no-argument constructor for building an instance field by field. All ints start
         * at 0, strings at null and useFrs at false.
         */
        public AuthorizedAp() {
        }

        public boolean isUseFrs() {
            return useFrs;
        }

        public void setUseFrs(boolean useFrs) {
            this.useFrs = useFrs;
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

        /**
         * Named with an AP suffix, but reads and writes this access point's own geoRange field.
         */
        public void setGeoRangeAP(int geoRange) {
            this.geoRange = geoRange;
        }

        public int getGeoRangeAP() {
            return geoRange;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns 0 because no file descriptors are written to the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The flags argument i is not used, so every call writes the same 15 values in a fixed
         * order.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Null strings are allowed here: Parcel.writeString records null, and readString
            // returns null on the other side.
            parcel.writeString(serialNo);
            parcel.writeString(accessPt);
            parcel.writeString(name);
            parcel.writeString(entryType);
            parcel.writeInt(agcMode);
            // useFrs is encoded as a single byte, 1 for true and 0 for false, and decoded by the
            // != 0 test in the constructor.
            parcel.writeByte((byte) (useFrs ? 1 : 0));
            parcel.writeInt(appFaceReg);
            parcel.writeInt(faceLiveliness);
            parcel.writeString(type);
            parcel.writeString(latitude);
            parcel.writeString(longitude);
            parcel.writeString(accessZoneName);
            parcel.writeInt(verifyOtp);
            parcel.writeString(accessPtId);
            parcel.writeInt(geoRange);
        }
    }
}
