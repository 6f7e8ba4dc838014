package com.gardatra.mobile.android.trueme.models;

public class Event_RsMessageModel {
}
