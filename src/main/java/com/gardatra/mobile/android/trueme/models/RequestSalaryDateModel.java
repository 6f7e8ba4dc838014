package com.gardatra.mobile.android.trueme.models;

public class RequestSalaryDateModel {
    private String monthYear;
    private String isoDate;

    public String getMonthYear() {
        return monthYear;
    }

    public void setMonthYear(String monthYear) {
        this.monthYear = monthYear;
    }

    public String getIsoDate() {
        return isoDate;
    }

    public void setIsoDate(String isoDate) {
        this.isoDate = isoDate;
    }
}
