/*
 * Wraps a single Device_RsMessageModel in a package-private msg field, exposed through a public
 * getter and setter.
 */
package com.gardatra.mobile.android.trueme.models;

public class Device_RsModel {

     Device_RsMessageModel msg;

    public Device_RsMessageModel getMsg() {
        return msg;
    }

    public void setMsg(Device_RsMessageModel msg) {
        this.msg = msg;
    }

}
