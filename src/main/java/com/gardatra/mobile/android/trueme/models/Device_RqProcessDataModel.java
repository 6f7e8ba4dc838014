/*
 * Carries a process payload as a hash string, an encKey string and a message object. hash and
 * encKey sit behind accessors, while message is public and can also be assigned directly.
 */
package com.gardatra.mobile.android.trueme.models;

public class Device_RqProcessDataModel {

    private String hash;
    private String encKey;
    public Device_RqProcessDataMessageModel message;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getEncKey() {
        return encKey;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public Device_RqProcessDataMessageModel getMessage() {
        return message;
    }

    public void setMessage(Device_RqProcessDataMessageModel message) {
        this.message = message;
    }

}
