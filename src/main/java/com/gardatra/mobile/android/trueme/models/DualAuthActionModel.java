/*
 * Plain holder for one dual-auth action: int accPoi, approverStatus and bioMetricType, a boolean
 * approverScan, and strings for ids, qr, src and coordinates. Every accessor only reads or writes
 * its own field.
 */
package com.gardatra.mobile.android.trueme.models;

public class DualAuthActionModel {

    /**
     * Unset int fields read as 0 and approverScan as false, so a new object cannot be told apart
     * from one explicitly set to those values.
     */
    private int accPoi;
    private String accessId;
    private boolean approverScan;
    private int approverStatus;
    private String agcId;
    private String qr;
    private String userId;
    private String src;
    /**
     * lat and lng are held as Strings, so converting them to numbers or checking their range is
     * left to the code that reads them.
     */
    private String lat;
    private String lng;
    /**
     * Any int value is accepted, since the setter does no range check.
     */
    private int bioMetricType;

    public int getAccPoi() {
        return accPoi;
    }

    public void setAccPoi(int accPoi) {
        this.accPoi = accPoi;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public boolean isApproverScan() {
        return approverScan;
    }

    public void setApproverScan(boolean approverScan) {
        this.approverScan = approverScan;
    }

    public int getApproverStatus() {
        return approverStatus;
    }

    public void setApproverStatus(int approverStatus) {
        this.approverStatus = approverStatus;
    }

    public String getAgcId() {
        return agcId;
    }

    public void setAgcId(String agcId) {
        this.agcId = agcId;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public int getBioMetricType() {
        return bioMetricType;
    }

    public void setBioMetricType(int bioMetricType) {
        this.bioMetricType = bioMetricType;
    }
}
