package com.gardatra.mobile.android.trueme.models;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Decrypted reply to GET_LATEST_RECORDS(_V2): one list per synced model, keyed by the model name.
 * A list (or AppUser) is null when the reply leaves that model out.
 */
public class Sync_RqProcessResponseModel {

    private List<AccessDetailBean> AccessDetail;
    private List<AccessLevelModel> AccessLevel;
    private List<AccessPointModel> AccessPoint;
    private List<AppEventBean> AppEvent;
    private List<AppMessage_RqModel.AppMessage_RqProcessModel.AppMessage_ResponseBean.AppMessage_AppMessageBean> AppMessage;
    private User_RqProcessDataMessageModel AppUser;
    private List<AssetMessageModel> AppUserAsset;
    private List<BreBean> Bre;
    private List<CardBean> Card;
    private List<CardMasterBean> CardMaster;
    private List<EmpAdditionalLocationModel> EmpAdditionalLocationList;
    private List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> LocationUser;
    private List<OrgLocation> OrgLocation;
    private List<OrgTeamAttendance> OrgTeamAttendance;
    private List<OrgTeamManager> OrgTeamManager;
    private List<OrgUserModel> OrgUser;
    private List<OutPassModel> OutPass;
    private List<ParkingTransactionModel> ParkingTransaction;
    private List<ResourceMasterModel> ResourceMaster;

    public List<AccessDetailBean> getAccessDetail() {
        return AccessDetail;
    }

    public List<AccessLevelModel> getAccessLevel() {
        return AccessLevel;
    }

    public List<AccessPointModel> getAccessPoint() {
        return AccessPoint;
    }

    public List<AppEventBean> getAppEvent() {
        return AppEvent;
    }

    public List<AppMessage_RqModel.AppMessage_RqProcessModel.AppMessage_ResponseBean.AppMessage_AppMessageBean> getAppMessage() {
        return AppMessage;
    }

    public User_RqProcessDataMessageModel getAppUser() {
        return AppUser;
    }

    public List<AssetMessageModel> getAppUserAsset() {
        return AppUserAsset;
    }

    public List<BreBean> getBre() {
        return Bre;
    }

    public List<CardBean> getCard() {
        return Card;
    }

    public List<CardMasterBean> getCardMaster() {
        return CardMaster;
    }

    public List<EmpAdditionalLocationModel> getEmpAdditionalLocationList() {
        return EmpAdditionalLocationList;
    }

    public List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> getLocationUser() {
        return LocationUser;
    }

    public List<OrgLocation> getOrgLocation() {
        return OrgLocation;
    }

    public List<OrgTeamAttendance> getOrgTeamAttendance() {
        return OrgTeamAttendance;
    }

    public List<OrgTeamManager> getOrgTeamManager() {
        return OrgTeamManager;
    }

    public List<OrgUserModel> getOrgUser() {
        return OrgUser;
    }

    public List<OutPassModel> getOutPass() {
        return OutPass;
    }

    public List<ParkingTransactionModel> getParkingTransaction() {
        return ParkingTransaction;
    }

    public List<ResourceMasterModel> getResourceMaster() {
        return ResourceMaster;
    }

    /**
     * Reply to GET_APPEVENT: the single event asked for.
     */
    public static class GetAppEvent {

        private AppEventBean AppEvent;

        public AppEventBean getAppEvent() {
            return AppEvent;
        }
    }

    public static class AppEventBean {

        private String id;
        private String shortId;
        private int deleted;
        private HeaderBean header;
        private DataBean data;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShortId() {
            return shortId;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public HeaderBean getHeader() {
            return header;
        }

        public void setHeader(HeaderBean header) {
            this.header = header;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Record header shared by events, users and the other synced records.
         */
        public static class HeaderBean {

            private String versionNo;
            private String modificationNo;
            private String created;
            private String createdBy;
            private String modified;
            private String modifiedBy;
            public String createSource;
            public String createLat;
            public String createLong;
            private String modifiedSource;
            private String modifiedLat;
            private String modifiedLong;
            private String appVersion;
            private String os;

            public String getVersionNo() {
                return versionNo;
            }

            public void setVersionNo(String versionNo) {
                this.versionNo = versionNo;
            }

            public String getModificationNo() {
                return modificationNo;
            }

            public void setModificationNo(String modificationNo) {
                this.modificationNo = modificationNo;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public String getCreatedBy() {
                return createdBy;
            }

            public void setCreatedBy(String createdBy) {
                this.createdBy = createdBy;
            }

            public String getModified() {
                return modified;
            }

            public void setModified(String modified) {
                this.modified = modified;
            }

            public void setModifiedBy(String modifiedBy) {
                this.modifiedBy = modifiedBy;
            }

            public String getCreateSource() {
                return createSource;
            }

            public void setCreateSource(String createSource) {
                this.createSource = createSource;
            }

            public void setCreateLat(String createLat) {
                this.createLat = createLat;
            }

            public void setCreateLong(String createLong) {
                this.createLong = createLong;
            }

            public void setModifiedSource(String modifiedSource) {
                this.modifiedSource = modifiedSource;
            }

            public void setModifiedLat(String modifiedLat) {
                this.modifiedLat = modifiedLat;
            }

            public void setModifiedLong(String modifiedLong) {
                this.modifiedLong = modifiedLong;
            }

            public void setAppVersion(String appVersion) {
                this.appVersion = appVersion;
            }

            public void setOs(String os) {
                this.os = os;
            }
        }

        public static class DataBean {

            private String orgId;
            private String eventType;
            private String eventSubType;
            private String eventPurpose;
            private String eventDesc;
            private String eventStatus;
            private String statusReason;
            private String eventDate;
            private String eventEndDate;
            private String eventDuration;
            private String eventTimezone;
            private EventLocationBean eventLocation;
            private CreateAccessPassModel.EventSubLocationBean eventSubLocation;
            private List<CreateAccessPassModel.EventSubLocationBean> eventSubLocations;
            private List<ParticipantsBean> participants;
            private List<ApproverBean> approvers;
            private int approverForPass;
            private List<InviteDetailsBean> inviteDetails;
            private List<QrCodesBean> qrCodes;
            private List<EventFeedbackBean> eventFeedback;
            private List<AccessScanDetailsBean> accessScanDetails;
            private String accessName;
            private int addOnPerson;
            private int needResource;
            private List<String> resourceIds;
            private List<CreateAccessPassModel.resourceMasterNA> resourceMasterNA;
            private List<CreateAccessPassModel.SelectedResourceBean> selectedResourceMaster;
            private List<moduleDataPPEBean> moduleDataPPE;
            private int isLeave;
            private String leaveType;
            private String leaveTypeLabel;
            private double leaveTypeBalance;
            private String noOfDays;
            private int halfDayOn;
            private int isCompensatory;
            private int isOutPass;
            private String outPassType;
            private String outPassTypeId;
            private String poNumber;
            private int sendPassMail;
            private int visitorCheckOutApproval;
            private boolean vaccinated;
            private String vaccineDate;
            private String vaccineDose;
            private boolean eventExpired;
            private boolean showLater;
            private DigiAccessData digiAccessData;
            private EkycBean ekycData;
            private TicketBean ticketData;

            public String getOrgId() {
                return orgId;
            }

            public void setOrgId(String orgId) {
                this.orgId = orgId;
            }

            public String getEventType() {
                return eventType;
            }

            public void setEventType(String eventType) {
                this.eventType = eventType;
            }

            public String getEventSubType() {
                return eventSubType;
            }

            public void setEventSubType(String eventSubType) {
                this.eventSubType = eventSubType;
            }

            public String getEventPurpose() {
                return eventPurpose;
            }

            public void setEventPurpose(String eventPurpose) {
                this.eventPurpose = eventPurpose;
            }

            public String getEventDesc() {
                return eventDesc;
            }

            public void setEventDesc(String eventDesc) {
                this.eventDesc = eventDesc;
            }

            public String getEventStatus() {
                return eventStatus;
            }

            public void setEventStatus(String eventStatus) {
                this.eventStatus = eventStatus;
            }

            public void setStatusReason(String statusReason) {
                this.statusReason = statusReason;
            }

            public String getEventDate() {
                return eventDate;
            }

            public void setEventDate(String eventDate) {
                this.eventDate = eventDate;
            }

            public String getEventEndDate() {
                return eventEndDate;
            }

            public void setEventEndDate(String eventEndDate) {
                this.eventEndDate = eventEndDate;
            }

            public String getEventDuration() {
                return eventDuration;
            }

            public void setEventDuration(String eventDuration) {
                this.eventDuration = eventDuration;
            }

            public void setEventTimezone(String eventTimezone) {
                this.eventTimezone = eventTimezone;
            }

            public EventLocationBean getEventLocation() {
                return eventLocation;
            }

            public void setEventLocation(EventLocationBean eventLocation) {
                this.eventLocation = eventLocation;
            }

            public CreateAccessPassModel.EventSubLocationBean getEventSubLocation() {
                return eventSubLocation;
            }

            public void setEventSubLocation(CreateAccessPassModel.EventSubLocationBean eventSubLocation) {
                this.eventSubLocation = eventSubLocation;
            }

            public void setEventSubLocations(List<CreateAccessPassModel.EventSubLocationBean> eventSubLocations) {
                this.eventSubLocations = eventSubLocations;
            }

            public List<ParticipantsBean> getParticipants() {
                return participants;
            }

            public void setParticipants(List<ParticipantsBean> participants) {
                this.participants = participants;
            }

            public List<ApproverBean> getApprovers() {
                return approvers;
            }

            public void setApprovers(List<ApproverBean> approvers) {
                this.approvers = approvers;
            }

            public int getApproverForPass() {
                return approverForPass;
            }

            public void setApproverForPass(int approverForPass) {
                this.approverForPass = approverForPass;
            }

            public void setInviteDetails(List<InviteDetailsBean> inviteDetails) {
                this.inviteDetails = inviteDetails;
            }

            public void setQrCodes(List<QrCodesBean> qrCodes) {
                this.qrCodes = qrCodes;
            }

            public List<EventFeedbackBean> getEventFeedback() {
                return eventFeedback;
            }

            public void setEventFeedback(List<EventFeedbackBean> eventFeedback) {
                this.eventFeedback = eventFeedback;
            }

            public List<AccessScanDetailsBean> getAccessScanDetails() {
                return accessScanDetails;
            }

            public void setAccessScanDetails(List<AccessScanDetailsBean> accessScanDetails) {
                this.accessScanDetails = accessScanDetails;
            }

            public void setAccessName(String accessName) {
                this.accessName = accessName;
            }

            public void setAddOnPerson(int addOnPerson) {
                this.addOnPerson = addOnPerson;
            }

            public void setNeedResource(int needResource) {
                this.needResource = needResource;
            }

            public List<String> getResourceIds() {
                return resourceIds;
            }

            public List<CreateAccessPassModel.resourceMasterNA> getResourceMasterNA() {
                return resourceMasterNA;
            }

            public List<CreateAccessPassModel.SelectedResourceBean> getSelectedResourceMaster() {
                return selectedResourceMaster;
            }

            public void setSelectedResourceMaster(List<CreateAccessPassModel.SelectedResourceBean> selectedResourceMaster) {
                this.selectedResourceMaster = selectedResourceMaster;
            }

            public List<moduleDataPPEBean> getModuleDataPPE() {
                return moduleDataPPE;
            }

            public int getIsLeave() {
                return isLeave;
            }

            public void setIsLeave(int isLeave) {
                this.isLeave = isLeave;
            }

            public String getLeaveType() {
                return leaveType;
            }

            public void setLeaveType(String leaveType) {
                this.leaveType = leaveType;
            }

            public String getLeaveTypeLabel() {
                return leaveTypeLabel;
            }

            public void setLeaveTypeLabel(String leaveTypeLabel) {
                this.leaveTypeLabel = leaveTypeLabel;
            }

            public double getLeaveTypeBalance() {
                return leaveTypeBalance;
            }

            public void setLeaveTypeBalance(double leaveTypeBalance) {
                this.leaveTypeBalance = leaveTypeBalance;
            }

            public String getNoOfDays() {
                return noOfDays;
            }

            public void setNoOfDays(String noOfDays) {
                this.noOfDays = noOfDays;
            }

            public void setHalfDayOn(int halfDayOn) {
                this.halfDayOn = halfDayOn;
            }

            public void setIsCompensatory(int isCompensatory) {
                this.isCompensatory = isCompensatory;
            }

            public int getIsOutPass() {
                return isOutPass;
            }

            public void setIsOutPass(int isOutPass) {
                this.isOutPass = isOutPass;
            }

            public String getOutPassType() {
                return outPassType;
            }

            public void setOutPassType(String outPassType) {
                this.outPassType = outPassType;
            }

            public void setOutPassTypeId(String outPassTypeId) {
                this.outPassTypeId = outPassTypeId;
            }

            public void setPoNumber(String poNumber) {
                this.poNumber = poNumber;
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

            public void setVaccinated(boolean vaccinated) {
                this.vaccinated = vaccinated;
            }

            public String getVaccineDate() {
                return vaccineDate;
            }

            public void setVaccineDate(String vaccineDate) {
                this.vaccineDate = vaccineDate;
            }

            public String getVaccineDose() {
                return vaccineDose;
            }

            public void setVaccineDose(String vaccineDose) {
                this.vaccineDose = vaccineDose;
            }

            public boolean isEventExpired() {
                return eventExpired;
            }

            public void setEventExpired(boolean eventExpired) {
                this.eventExpired = eventExpired;
            }

            public boolean isShowLater() {
                return showLater;
            }

            public void setShowLater(boolean showLater) {
                this.showLater = showLater;
            }

            public DigiAccessData getDigiAccessData() {
                return digiAccessData;
            }

            public EkycBean getEkycData() {
                return ekycData;
            }

            public TicketBean getTicketData() {
                return ticketData;
            }

            public static class AccessScanDetailsBean {

                private AccessDetailData accessDetails;

                public AccessDetailData getAccessDetails() {
                    return accessDetails;
                }
            }

            public static class ApproverBean {

                private String userId;
                private String orgUserId;
                private String name;
                private String countryCode;
                private String mobileNo;
                private String status;
                private String sendBy;
                private boolean requestSent;
                private boolean showLater;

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

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setSendBy(String sendBy) {
                    this.sendBy = sendBy;
                }

                public boolean isRequestSent() {
                    return requestSent;
                }

                public void setRequestSent(boolean requestSent) {
                    this.requestSent = requestSent;
                }

                public boolean isShowLater() {
                    return showLater;
                }

                public void setShowLater(boolean showLater) {
                    this.showLater = showLater;
                }
            }

            public static class ParticipantsBean implements Parcelable {

                private String userId;
                private String orgUserId;
                private String name;
                private String emailId;
                private String countryCode;
                private String mobileNo;
                private String companyName;
                private String department;
                private String departmentId;
                private String designation;
                private String image;
                private String role;
                private String status;
                private int smsStatus;
                private String inTime;
                private String outTime;

                public ParticipantsBean() {
                }

                protected ParticipantsBean(Parcel in) {
                    userId = in.readString();
                    orgUserId = in.readString();
                    name = in.readString();
                    emailId = in.readString();
                    countryCode = in.readString();
                    mobileNo = in.readString();
                    companyName = in.readString();
                    department = in.readString();
                    departmentId = in.readString();
                    designation = in.readString();
                    image = in.readString();
                    role = in.readString();
                    status = in.readString();
                    smsStatus = in.readInt();
                    inTime = in.readString();
                    outTime = in.readString();
                }

                public static final Creator<ParticipantsBean> CREATOR = new Creator<ParticipantsBean>() {
                    @Override
                    public ParticipantsBean createFromParcel(Parcel in) {
                        return new ParticipantsBean(in);
                    }

                    @Override
                    public ParticipantsBean[] newArray(int size) {
                        return new ParticipantsBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(userId);
                    dest.writeString(orgUserId);
                    dest.writeString(name);
                    dest.writeString(emailId);
                    dest.writeString(countryCode);
                    dest.writeString(mobileNo);
                    dest.writeString(companyName);
                    dest.writeString(department);
                    dest.writeString(departmentId);
                    dest.writeString(designation);
                    dest.writeString(image);
                    dest.writeString(role);
                    dest.writeString(status);
                    dest.writeInt(smsStatus);
                    dest.writeString(inTime);
                    dest.writeString(outTime);
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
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

                public String getEmailId() {
                    return emailId;
                }

                public void setEmailId(String emailId) {
                    this.emailId = emailId;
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

                public String getCompanyName() {
                    return companyName;
                }

                public void setCompanyName(String companyName) {
                    this.companyName = companyName;
                }

                public String getDepartment() {
                    return department;
                }

                public void setDepartment(String department) {
                    this.department = department;
                }

                public void setDepartmentId(String departmentId) {
                    this.departmentId = departmentId;
                }

                public void setDesignation(String designation) {
                    this.designation = designation;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public String getRole() {
                    return role;
                }

                public void setRole(String role) {
                    this.role = role;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setSmsStatus(int smsStatus) {
                    this.smsStatus = smsStatus;
                }

                public String getInTime() {
                    return inTime;
                }

                public String getOutTime() {
                    return outTime;
                }
            }

            public static class EventLocationBean {

                private String orgId;
                private String orgName;
                private String locationId;
                private String locationName;
                private String latitude;
                private String longitude;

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
            }

            public static class EventFeedbackBean {

                private String feedbackById;
                private List<FeedbackBean> feedback;

                public String getFeedbackById() {
                    return feedbackById;
                }

                public void setFeedbackById(String feedbackById) {
                    this.feedbackById = feedbackById;
                }

                public void setFeedback(List<FeedbackBean> feedback) {
                    this.feedback = feedback;
                }
            }

            public static class FeedbackBean {

                private String participantId;
                private String rating;

                public void setParticipantId(String participantId) {
                    this.participantId = participantId;
                }

                public void setRating(String rating) {
                    this.rating = rating;
                }
            }

            public static class InviteDetailsBean {
            }

            public static class QrCodesBean {
            }

            public static class moduleDataPPEBean implements Parcelable {

                private String name;
                private int quantity;

                public moduleDataPPEBean() {
                }

                protected moduleDataPPEBean(Parcel in) {
                    name = in.readString();
                    quantity = in.readInt();
                }

                public static final Creator<moduleDataPPEBean> CREATOR = new Creator<moduleDataPPEBean>() {
                    @Override
                    public moduleDataPPEBean createFromParcel(Parcel in) {
                        return new moduleDataPPEBean(in);
                    }

                    @Override
                    public moduleDataPPEBean[] newArray(int size) {
                        return new moduleDataPPEBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(name);
                    dest.writeInt(quantity);
                }

                public String getName() {
                    return name;
                }

                public int getQuantity() {
                    return quantity;
                }
            }

            public static class DigiAccessData {

                private String type;
                private String oName;
                private String purpose;
                private String timestamp;
                private PaymentModel payment;

                public String getType() {
                    return type;
                }

                public String getoName() {
                    return oName;
                }

                public String getPurpose() {
                    return purpose;
                }

                public String getTimestamp() {
                    return timestamp;
                }

                public PaymentModel getPayment() {
                    return payment;
                }

                public static class PaymentModel {

                    private String currency;
                    private double value;
                    private int divideBy;

                    public String getCurrency() {
                        return currency;
                    }

                    public double getValue() {
                        return value;
                    }

                    public int getDivideBy() {
                        return divideBy;
                    }
                }
            }

            public static class EkycBean {

                private String name;
                private String oName;
                private String purpose;
                private String status;
                private String timestamp;
                private String aadhaarNo;
                private KycDataBean kyc;

                public String getName() {
                    return name;
                }

                public String getoName() {
                    return oName;
                }

                public String getPurpose() {
                    return purpose;
                }

                public String getStatus() {
                    return status;
                }

                public String getTimestamp() {
                    return timestamp;
                }

                public String getAadhaarNo() {
                    return aadhaarNo;
                }

                public KycDataBean getKyc() {
                    return kyc;
                }

                public static class KycDataBean {

                    private String image;
                    private KycPersonalInfoBean personalInfo;
                    private KycAddressBean address;

                    public String getImage() {
                        return image;
                    }

                    public KycPersonalInfoBean getPersonalInfo() {
                        return personalInfo;
                    }

                    public KycAddressBean getAddress() {
                        return address;
                    }

                    public static class KycPersonalInfoBean {

                        private String name;
                        private String dob;
                        private String gender;

                        public String getName() {
                            return name;
                        }

                        public String getDob() {
                            return dob;
                        }

                        public String getGender() {
                            return gender;
                        }
                    }

                    public static class KycAddressBean {

                        private String co;
                        private String house;
                        private String street;
                        private String lm;
                        private String loc;
                        private String vtc;
                        private String po;
                        private String dist;
                        private String state;
                        private String pc;

                        public String getCo() {
                            return co;
                        }

                        public String getHouse() {
                            return house;
                        }

                        public String getStreet() {
                            return street;
                        }

                        public String getLm() {
                            return lm;
                        }

                        public String getLoc() {
                            return loc;
                        }

                        public String getVtc() {
                            return vtc;
                        }

                        public String getPo() {
                            return po;
                        }

                        public String getDist() {
                            return dist;
                        }

                        public String getState() {
                            return state;
                        }

                        public String getPc() {
                            return pc;
                        }
                    }
                }
            }

            public static class TicketBean {

                private String name;
                private String pnr;
                private String seat;
                private String classType;
                private String duration;
                private String status;
                private TicketFromBean fromCity;
                private TicketToBean toCity;
                private TicketTransport transport;

                public String getName() {
                    return name;
                }

                public String getPnr() {
                    return pnr;
                }

                public String getSeat() {
                    return seat;
                }

                public String getClassType() {
                    return classType;
                }

                public String getDuration() {
                    return duration;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public TicketFromBean getFromCity() {
                    return fromCity;
                }

                public TicketToBean getToCity() {
                    return toCity;
                }

                public TicketTransport getTransport() {
                    return transport;
                }
            }

            public static class TicketFromBean {

                private String code;
                private String origin;
                private String time;

                public String getCode() {
                    return code;
                }

                public String getOrigin() {
                    return origin;
                }

                public String getTime() {
                    return time;
                }
            }

            public static class TicketToBean {

                private String code;
                private String destination;
                private String time;

                public String getCode() {
                    return code;
                }

                public String getDestination() {
                    return destination;
                }

                public String getTime() {
                    return time;
                }
            }

            public static class TicketTransport {

                private String name;
                private String no;
                private String type;

                public String getName() {
                    return name;
                }

                public String getNo() {
                    return no;
                }

                public String getType() {
                    return type;
                }
            }
        }
    }

    public static class CardBean {

        private String id;
        private int deleted;
        private HeaderBean header;
        private DataBean data;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public void setHeader(HeaderBean header) {
            this.header = header;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class HeaderBean {
        }

        public static class DataBean {

            private String type;
            private String cardType;
            private String cardSubType;
            private String eventId;
            private String eventPurpose;
            private String agcId;
            private String majorId;
            private String minorId;
            private String orgName;
            private String locName;
            private long discoveryTime;
            private boolean hide;
            private boolean pin;
            private CardDataBean cardData;
            private List<String> actions;
            private boolean toBeOpened;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getCardType() {
                return cardType;
            }

            public String getCardSubType() {
                return cardSubType;
            }

            public void setCardSubType(String cardSubType) {
                this.cardSubType = cardSubType;
            }

            public String getEventId() {
                return eventId;
            }

            public void setEventId(String eventId) {
                this.eventId = eventId;
            }

            public String getEventPurpose() {
                return eventPurpose;
            }

            public void setEventPurpose(String eventPurpose) {
                this.eventPurpose = eventPurpose;
            }

            public String getAgcId() {
                return agcId;
            }

            public void setAgcId(String agcId) {
                this.agcId = agcId;
            }

            public String getMajorId() {
                return majorId;
            }

            public void setMajorId(String majorId) {
                this.majorId = majorId;
            }

            public String getMinorId() {
                return minorId;
            }

            public void setMinorId(String minorId) {
                this.minorId = minorId;
            }

            public String getOrgName() {
                return orgName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public String getLocName() {
                return locName;
            }

            public void setLocName(String locName) {
                this.locName = locName;
            }

            public long getDiscoveryTime() {
                return discoveryTime;
            }

            public void setDiscoveryTime(long discoveryTime) {
                this.discoveryTime = discoveryTime;
            }

            public boolean isHide() {
                return hide;
            }

            public void setHide(boolean hide) {
                this.hide = hide;
            }

            public boolean isPin() {
                return pin;
            }

            public void setPin(boolean pin) {
                this.pin = pin;
            }

            public void setCardData(CardDataBean cardData) {
                this.cardData = cardData;
            }

            public void setActions(List<String> actions) {
                this.actions = actions;
            }

            public void setToBeOpened(boolean toBeOpened) {
                this.toBeOpened = toBeOpened;
            }

            public static class CardDataBean {

                private String label;

                public void setLabel(String label) {
                    this.label = label;
                }
            }
        }
    }

    public static class CardMasterBean {

        private String id;
        private AppEventBean.HeaderBean header;

        public String getId() {
            return id;
        }

        public AppEventBean.HeaderBean getHeader() {
            return header;
        }
    }

    public static class BreBean {
    }

    public static class AccessDetailBean {

        private String id;
        private AppEventBean.HeaderBean header;
        private AccessDetailData data;

        public String getId() {
            return id;
        }

        public AppEventBean.HeaderBean getHeader() {
            return header;
        }

        public AccessDetailData getData() {
            return data;
        }
    }

    /**
     * One access (scan) record; also the accessDetails of an event's scan entry.
     */
    public static class AccessDetailData {

        private String uid;
        private String ts;
        private String orgName;
        private String locationId;
        private String locationName;
        private String serialNo;
        private String accessPt;
        private String accessPtName;
        private String agcType;
        private String accessLevelType;
        private List<Integer> accLvl;
        private String src;
        private String status;

        public String getUid() {
            return uid;
        }

        public String getTs() {
            return ts;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getLocationId() {
            return locationId;
        }

        public String getLocationName() {
            return locationName;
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

        public String getAgcType() {
            return agcType;
        }

        public String getAccessLevelType() {
            return accessLevelType;
        }

        public List<Integer> getAccLvl() {
            return accLvl;
        }

        public String getSrc() {
            return src;
        }

        public String getStatus() {
            return status;
        }
    }

    public static class AccessPointModel {

        private String id;
        private int deleted;
        private AccessPointData data;

        public String getId() {
            return id;
        }

        public int getDeleted() {
            return deleted;
        }

        public AccessPointData getData() {
            return data;
        }
    }

    public static class AccessPointData {

        private String name;
        private String serialNo;
        private int accessNo;
        private String entryType;
        private int agcMode;
        private int geoRange;
        private String latitude;
        private String longitude;
        private String accessZoneName;
        private int verifyOtp;
        private Config config;
        private int bookingStatus;
        private String bookedBy;
        private String resourceInfo;
        private boolean isChecked;

        public String getName() {
            return name;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public int getAccessNo() {
            return accessNo;
        }

        public String getEntryType() {
            return entryType;
        }

        public int getAgcMode() {
            return agcMode;
        }

        public int getGeoRangeAP() {
            return geoRange;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getAccessZoneName() {
            return accessZoneName;
        }

        public int getVerifyOtp() {
            return verifyOtp;
        }

        public Config getConfig() {
            return config;
        }

        public int getBookingStatus() {
            return bookingStatus;
        }

        public String getBookedBy() {
            return bookedBy;
        }

        public String getResourceInfo() {
            return resourceInfo;
        }

        public boolean getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public static class Config {

            private String type;

            public String getType() {
                return type;
            }
        }
    }

    public static class OrgLocation {

        private String id;
        private int deleted;
        private OrgLocationData data;

        public String getId() {
            return id;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public OrgLocationData getData() {
            return data;
        }

        public void setData(OrgLocationData data) {
            this.data = data;
        }

        public static class OrgLocationData {

            private String status;
            private String locAddress;
            private String latitude;
            private String longitude;
            private int geoRange;
            private int geoFencing;
            private int geoFencingBle;
            private String beaconUuid;
            private int isSuspended;
            private int accessControl;
            private int approverForPass;
            private int approverType;
            private List<EmpApproverModel> empApprover;
            private int appFaceReg;
            private int faceLiveliness;
            private boolean useFrs;
            private boolean isEmergency;
            private int hideAppEmpDirectory;
            private int locationTracking;
            private int locTrackingThreshold;
            private int locTrackingDuration;
            private int outPass;
            private List<OutPassTypes> outPassTypes;
            private List<ShiftDetails> shiftDetails;
            private List<LeaveTypes> leaveTypes;
            private ModulesData modules;
            private int leaveManagement;
            private int hideLeaveSummary;
            private int hideNewLeaveRequest;
            private int allowAdvanceLeave;
            private int monthlyComplimentry;
            private int weeklyComplimentry;
            private int weeklyOffDays;
            private int lockerBooking;
            private int lockerBookingNew;
            private int multipleResourceBook;
            private String resourceBookingType;
            private int visitorResourceBooking;
            private int visitorCheckOutApproval;
            private int sendPassMail;
            private int randomVerification;
            private int randomVerificationTune;
            private int covid19;
            private int supervisorInOut;
            private int timeSheetManagement;
            private int timeSheetManagementTeam;
            private int addOnPayDayUpdate;
            private int attendanceRegularization;
            private int emailReVerifyDays;
            private int visiRegWithEmailOnly;

            public String getStatus() {
                return status;
            }

            public String getLocAddress() {
                return locAddress;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public int getGeoRange() {
                return geoRange;
            }

            public int getGeoFencing() {
                return geoFencing;
            }

            public int getGeoFencingBle() {
                return geoFencingBle;
            }

            public String getBeaconUuid() {
                return beaconUuid;
            }

            public int getIsSuspended() {
                return isSuspended;
            }

            public int getAccessControl() {
                return accessControl;
            }

            public int getApproverForPass() {
                return approverForPass;
            }

            public int getApproverType() {
                return approverType;
            }

            public List<EmpApproverModel> getEmpApprover() {
                return empApprover;
            }

            public int getAppFaceReg() {
                return appFaceReg;
            }

            public int getFaceLiveliness() {
                return faceLiveliness;
            }

            public boolean isUseFrs() {
                return useFrs;
            }

            public boolean isEmergency() {
                return isEmergency;
            }

            public int getHideAppEmpDirectory() {
                return hideAppEmpDirectory;
            }

            public int getLocationTracking() {
                return locationTracking;
            }

            public int getLocTrackingThreshold() {
                return locTrackingThreshold;
            }

            public int getLocTrackingDuration() {
                return locTrackingDuration;
            }

            public int getOutPass() {
                return outPass;
            }

            public List<OutPassTypes> getOutPassTypes() {
                return outPassTypes;
            }

            public List<ShiftDetails> getShiftDetails() {
                return shiftDetails;
            }

            public List<LeaveTypes> getLeaveTypes() {
                return leaveTypes;
            }

            public ModulesData getModules() {
                return modules;
            }

            public int getLeaveManagement() {
                return leaveManagement;
            }

            public int getHideLeaveSummary() {
                return hideLeaveSummary;
            }

            public int getHideNewLeaveRequest() {
                return hideNewLeaveRequest;
            }

            public int getAllowAdvanceLeave() {
                return allowAdvanceLeave;
            }

            public int getMonthlyComplimentry() {
                return monthlyComplimentry;
            }

            public int getWeeklyComplimentry() {
                return weeklyComplimentry;
            }

            public int getWeeklyOffDays() {
                return weeklyOffDays;
            }

            public int getLockerBooking() {
                return lockerBooking;
            }

            public int getLockerBookingNew() {
                return lockerBookingNew;
            }

            public int getMultipleResourceBook() {
                return multipleResourceBook;
            }

            public String getResourceBookingType() {
                return resourceBookingType;
            }

            public int getVisitorResourceBooking() {
                return visitorResourceBooking;
            }

            public int getVisitorCheckOutApproval() {
                return visitorCheckOutApproval;
            }

            public int getSendPassMail() {
                return sendPassMail;
            }

            public int getRandomVerification() {
                return randomVerification;
            }

            public int getRandomVerificationTune() {
                return randomVerificationTune;
            }

            public int getCovid19() {
                return covid19;
            }

            public int getSuperVisorInOut() {
                return supervisorInOut;
            }

            public int getTimeSheetManagement() {
                return timeSheetManagement;
            }

            public int getTimeSheetManagementTeam() {
                return timeSheetManagementTeam;
            }

            public int getAddOnPayDayUpdate() {
                return addOnPayDayUpdate;
            }

            public int getAttendanceRegularization() {
                return attendanceRegularization;
            }

            public int getEmailReVerifyDays() {
                return emailReVerifyDays;
            }

            public int getVisiRegWithEmailOnly() {
                return visiRegWithEmailOnly;
            }

            public static class EmpApproverModel {

                private String userId;
                private String orgUserId;
                private String name;
                private String countryCode;
                private String mobileNo;

                public String getUserId() {
                    return userId;
                }

                public String getOrgUserId() {
                    return orgUserId;
                }

                public String getName() {
                    return name;
                }

                public String getCountryCode() {
                    return countryCode;
                }

                public String getMobileNo() {
                    return mobileNo;
                }
            }

            public static class ModulesData {

                private SalaryManagement salaryManagement;

                public SalaryManagement getSalaryManagement() {
                    return salaryManagement;
                }

                public static class SalaryManagement {

                    private int status;

                    public int getStatus() {
                        return status;
                    }
                }
            }

            public static class OutPassTypes {
            }

            public static class ShiftDetails {

                private String id;

                public String getId() {
                    return id;
                }
            }
        }
    }

    public static class LeaveTypes {

        private String name;
        private String label;
        private double count;
        private int isCompOff;
        private int leaveCycle;
        private int leaveCycleMonth;
        private int lastAccumulatedMonthOn;
        private int lastAccumulatedYearOn;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public double getCount() {
            return count;
        }

        public void setCount(double count) {
            this.count = count;
        }

        public int getIsCompOff() {
            return isCompOff;
        }

        public void setIsCompOff(int isCompOff) {
            this.isCompOff = isCompOff;
        }

        public int getLeaveCycle() {
            return leaveCycle;
        }

        public void setLeaveCycle(int leaveCycle) {
            this.leaveCycle = leaveCycle;
        }

        public int getLeaveCycleMonth() {
            return leaveCycleMonth;
        }

        public void setLeaveCycleMonth(int leaveCycleMonth) {
            this.leaveCycleMonth = leaveCycleMonth;
        }

        public int getLastAccumulatedMonthOn() {
            return lastAccumulatedMonthOn;
        }

        public void setLastAccumulatedMonthOn(int lastAccumulatedMonthOn) {
            this.lastAccumulatedMonthOn = lastAccumulatedMonthOn;
        }

        public int getLastAccumulatedYearOn() {
            return lastAccumulatedYearOn;
        }

        public void setLastAccumulatedYearOn(int lastAccumulatedYearOn) {
            this.lastAccumulatedYearOn = lastAccumulatedYearOn;
        }
    }

    public static class OrgTeamAttendance {

        private OrgTeamAttendanceData data;

        public OrgTeamAttendanceData getData() {
            return data;
        }
    }

    public static class OrgTeamAttendanceData {

        private String ts;
        private String locationId;
        private UserDetails userDetails;

        public String getTs() {
            return ts;
        }

        public String getLocationId() {
            return locationId;
        }

        public UserDetails getUserDetails() {
            return userDetails;
        }
    }

    /**
     * Team member's contact as sent with team records.
     */
    public static class UserDetails {

        private String mobileNo;

        public String getMobileNo() {
            return mobileNo;
        }
    }

    /**
     * A member of the manager's team: the org user record plus the member's app user.
     * checkInTime, checkOutTime and showNextImage are screen state, set locally.
     */
    public static class OrgTeamManager {

        private UserDetails appUser;
        private OrgUserModel.DataBean data;
        private String checkInTime;
        private String checkOutTime;
        private boolean showNextImage;

        public UserDetails getAppUser() {
            return appUser;
        }

        public OrgUserModel.DataBean getData() {
            return data;
        }

        public void setCheckInTime(String checkInTime) {
            this.checkInTime = checkInTime;
        }

        public void setCheckOutTime(String checkOutTime) {
            this.checkOutTime = checkOutTime;
        }

        public void setShowNextImage(boolean showNextImage) {
            this.showNextImage = showNextImage;
        }
    }

    public static class OutPassModel {

        private String id;
        private int deleted;
        private OutPassData data;

        public String getId() {
            return id;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public OutPassData getData() {
            return data;
        }

        public void setData(OutPassData data) {
            this.data = data;
        }
    }

    public static class OutPassData {

        private String name;
        private String locationId;
        private int status;
        private String gender;
        private int flexible;
        private String validity;

        public String getName() {
            return name;
        }

        public String getLocationId() {
            return locationId;
        }

        public int getStatus() {
            return status;
        }

        public String getGender() {
            return gender;
        }

        public int getFlexible() {
            return flexible;
        }

        public String getValidity() {
            return validity;
        }
    }

    public static class ResourceMasterModel {

        private String id;
        private int deleted;
        private ResourceMasterDataModel data;
        private boolean selected;
        private int count;
        private String fromDate;
        private String toDate;
        private String arrivalPurpose;
        private String destination;
        private String occupancy;
        private String reportingPlace;

        public String getId() {
            return id;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public ResourceMasterDataModel getData() {
            return data;
        }

        public void setData(ResourceMasterDataModel data) {
            this.data = data;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getFromDate() {
            return fromDate;
        }

        public void setFromDate(String fromDate) {
            this.fromDate = fromDate;
        }

        public String getToDate() {
            return toDate;
        }

        public void setToDate(String toDate) {
            this.toDate = toDate;
        }

        public String getArrivalPurpose() {
            return arrivalPurpose;
        }

        public void setArrivalPurpose(String arrivalPurpose) {
            this.arrivalPurpose = arrivalPurpose;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public String getOccupancy() {
            return occupancy;
        }

        public void setOccupancy(String occupancy) {
            this.occupancy = occupancy;
        }

        public String getReportingPlace() {
            return reportingPlace;
        }

        public void setReportingPlace(String reportingPlace) {
            this.reportingPlace = reportingPlace;
        }
    }

    public static class ResourceMasterDataModel {

        private int resourceId;
        private String resourceName;
        private String locationId;
        private int status;
        private int showOnApp;
        private List<String> profileTypes;
        private List<String> departmentIds;
        private String accessZoneId;
        private int showOpenButton;
        private String fileData;
        private boolean advanceBooking;
        private int advanceDayBook;
        private int approvalRequired;
        private int resourceDuration;
        private List<ResourceSlotBean> slots;

        public int getResourceId() {
            return resourceId;
        }

        public String getResourceName() {
            return resourceName;
        }

        public String getLocationId() {
            return locationId;
        }

        public int getStatus() {
            return status;
        }

        public int getShowOnApp() {
            return showOnApp;
        }

        public List<String> getProfileTypes() {
            return profileTypes;
        }

        public List<String> getDepartmentIds() {
            return departmentIds;
        }

        public String getAccessZoneId() {
            return accessZoneId;
        }

        public int getShowOpenButton() {
            return showOpenButton;
        }

        public String getFileData() {
            return fileData;
        }

        public boolean getAdvanceBooking() {
            return advanceBooking;
        }

        public int getAdvanceDayBook() {
            return advanceDayBook;
        }

        public int getApprovalRequired() {
            return approvalRequired;
        }

        public int getResourceDuration() {
            return resourceDuration;
        }

        public List<ResourceSlotBean> getSlots() {
            return slots;
        }

        public static class ResourceSlotBean {

            private String name;
            private int from;
            private int to;
            private int duration;

            public String getName() {
                return name;
            }

            public int getFrom() {
                return from;
            }

            public int getTo() {
                return to;
            }

            public int getDuration() {
                return duration;
            }
        }
    }
}
