package com.gardatra.mobile.android.trueme.models;

import java.util.List;

/**
 * One org user record with only its active locations left in locationInfo; dataBean keeps the full record data.
 */
public class GetActiveOrgLocationModel {
    private String id;
    private String orgId;
    private String orgName;
    private String created;
    private String modified;
    private String designation;
    private int deleted;
    private Sync_RqProcessResponseModel.AppEventBean.HeaderBean header;
    private OrgUserModel.DataBean dataBean;
    private List<LocationInfo> locationInfo;
    private OrgUserModel.ReportingManager reportingManager;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public void setDesignation(String designation) {
        this.designation = designation;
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

    public OrgUserModel.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(OrgUserModel.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public List<LocationInfo> getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(List<LocationInfo> locationInfo) {
        this.locationInfo = locationInfo;
    }

    public OrgUserModel.ReportingManager getReportingManager() {
        return reportingManager;
    }

    public void setReportingManager(OrgUserModel.ReportingManager reportingManager) {
        this.reportingManager = reportingManager;
    }
}
