package com.gardatra.mobile.android.trueme.models;

import java.util.List;

public class SendSOS_DataMessagingBean {
    private String userId;
    private List<EmergencyContactModel> contacts;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContacts(List<EmergencyContactModel> contacts) {
        this.contacts = contacts;
    }
}
