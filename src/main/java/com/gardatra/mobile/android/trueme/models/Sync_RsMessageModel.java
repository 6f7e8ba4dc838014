package com.gardatra.mobile.android.trueme.models;

public class Sync_RsMessageModel {

    /**
     * Error part of a reply; Location_RsModel and GetRecord_RsModel borrow this type.
     */
    public static class ErrorBean {
    }
}
