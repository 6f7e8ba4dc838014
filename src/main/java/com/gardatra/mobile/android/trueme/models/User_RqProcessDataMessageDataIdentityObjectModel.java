package com.gardatra.mobile.android.trueme.models;

/** The user's identity documents, one entry per document type. */
public class User_RqProcessDataMessageDataIdentityObjectModel {
    private AadhaarModel aadhaar;
    private PanModel PAN;
    private LicenseModel DL;
    private PassportModel passport;
    private VoterIdModel voterId;

    public AadhaarModel getAadhaar() {
        return aadhaar;
    }

    public void setAadhaar(AadhaarModel aadhaar) {
        this.aadhaar = aadhaar;
    }

    public PanModel getPAN() {
        return PAN;
    }

    public void setPAN(PanModel PAN) {
        this.PAN = PAN;
    }

    public LicenseModel getDL() {
        return DL;
    }

    public void setDL(LicenseModel DL) {
        this.DL = DL;
    }

    public PassportModel getPassport() {
        return passport;
    }

    public void setPassport(PassportModel passport) {
        this.passport = passport;
    }

    public VoterIdModel getVoterId() {
        return voterId;
    }

    public void setVoterId(VoterIdModel voterId) {
        this.voterId = voterId;
    }

    public static class AadhaarModel {
        private String id;
        private String otpVerificationStatus;
        private String otpVerificationDate;
        private String bioVerificationStatus;
        private String bioVerificationDate;
        private String revisionNo;
        private int deleted;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOtpVerificationStatus() {
            return otpVerificationStatus;
        }

        public void setOtpVerificationStatus(String otpVerificationStatus) {
            this.otpVerificationStatus = otpVerificationStatus;
        }

        public String getOtpVerificationDate() {
            return otpVerificationDate;
        }

        public void setOtpVerificationDate(String otpVerificationDate) {
            this.otpVerificationDate = otpVerificationDate;
        }

        public String getBioVerificationStatus() {
            return bioVerificationStatus;
        }

        public void setBioVerificationStatus(String bioVerificationStatus) {
            this.bioVerificationStatus = bioVerificationStatus;
        }

        public String getBioVerificationDate() {
            return bioVerificationDate;
        }

        public void setBioVerificationDate(String bioVerificationDate) {
            this.bioVerificationDate = bioVerificationDate;
        }

        public String getRevisionNo() {
            return revisionNo;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }
    }

    /** The fields the four identity documents share (PAN, driving licence, passport, voter id). */
    public static class DocumentModel {
        private String documentNo;
        private String validUpto;
        private String verificationStatus;
        private String dateAdded;
        private String revisionNo;
        private int deleted;

        public String getDocumentNo() {
            return documentNo;
        }

        public void setDocumentNo(String documentNo) {
            this.documentNo = documentNo;
        }

        public String getValidUpto() {
            return validUpto;
        }

        public void setValidUpto(String validUpto) {
            this.validUpto = validUpto;
        }

        public String getVerificationStatus() {
            return verificationStatus;
        }

        public void setVerificationStatus(String verificationStatus) {
            this.verificationStatus = verificationStatus;
        }

        public void setDateAdded(String dateAdded) {
            this.dateAdded = dateAdded;
        }

        public String getRevisionNo() {
            return revisionNo;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }
    }

    public static class PanModel extends DocumentModel {
    }

    public static class LicenseModel extends DocumentModel {
    }

    public static class PassportModel extends DocumentModel {
    }

    public static class VoterIdModel extends DocumentModel {
    }
}
