package com.gardatra.mobile.android.trueme.models;

public class User_RqProcessDataModel {
    private String hash;
    private User_RqProcessDataMessageModel message;

    public void setHash(String hash) {
        this.hash = hash;
    }

    public User_RqProcessDataMessageModel getMessage() {
        return message;
    }

    public void setMessage(User_RqProcessDataMessageModel message) {
        this.message = message;
    }
}
