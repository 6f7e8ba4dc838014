package com.gardatra.mobile.android.trueme.models;

public class Event_RqProcessModel {
    private Event_RqProcessDataModel data;

    public Event_RqProcessDataModel getData() {
        return data;
    }
}
