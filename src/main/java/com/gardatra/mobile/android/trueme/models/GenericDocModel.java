/*
 * Plain holder for one document record: type, revision and document numbers, an int deleted
 * marker, date strings, country, verification status and an image string. Each accessor only reads
 * or writes its field, and nothing is parsed or validated.
 */
package com.gardatra.mobile.android.trueme.models;

/**
 * Package-private class, so only code in the models package can name this type directly.
 */
class GenericDocModel {

    private String docType;
    private String revisionNo;
    private String documentNo;
    /**
     * deleted is an int, not a boolean, and reads as 0 until set; what each value means is decided
     * by the code that reads it.
     */
    private int deleted;
    /**
     * dateAdded and validUpto are plain Strings with no format enforced here; parsing or comparing
     * them as dates is up to callers.
     */
    private String dateAdded;
    private String validUpto;
    private String country;
    private String verificationStatus;
    /**
     * image is held as a String, and nothing here limits its length or checks its content.
     */
    private String image;

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getRevisionNo() {
        return revisionNo;
    }

    public void setRevisionNo(String revisionNo) {
        this.revisionNo = revisionNo;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getValidUpto() {
        return validUpto;
    }

    public void setValidUpto(String validUpto) {
        this.validUpto = validUpto;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(String verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
