package com.gardatra.mobile.android.trueme.models;

import java.util.List;

public class UpdateBankInfoModel {
    private String userId;
    private String orgUserId;
    private String locationId;
    private List<OrgUserModel.BankInfo> bankInfo;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrgUserId(String orgUserId) {
        this.orgUserId = orgUserId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setBankInfo(List<OrgUserModel.BankInfo> bankInfo) {
        this.bankInfo = bankInfo;
    }
}
