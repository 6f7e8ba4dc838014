package com.gardatra.mobile.android.trueme.models;

/**
 * Decrypted reply of the user processes: the stored user under its model name, and the authId.
 */
public class User_RqProcessResponseModel {
    private User_RqProcessDataMessageModel AppUser;
    private String authId;

    public User_RqProcessDataMessageModel getAppUser() {
        return AppUser;
    }

    public String getAuthId() {
        return authId;
    }
}
