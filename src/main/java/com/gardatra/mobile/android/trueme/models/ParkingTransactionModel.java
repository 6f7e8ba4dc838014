package com.gardatra.mobile.android.trueme.models;

public class ParkingTransactionModel {
}
