/*
 * Wraps one Event_RsMessageModel in a private msg field, exposed only through its getter and
 * setter.
 */
package com.gardatra.mobile.android.trueme.models;

public class Event_RsModel {

    private Event_RsMessageModel msg;

    public Event_RsMessageModel getMsg() {
        return msg;
    }

    public void setMsg(Event_RsMessageModel msg) {
        this.msg = msg;
    }

}
