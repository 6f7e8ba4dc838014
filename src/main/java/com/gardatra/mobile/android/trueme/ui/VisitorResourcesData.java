/*
 * Holds one visitor resource, filled field by field from server JSON in VisitorResourcesDetail;
 * the meter and note fields may stay null.
 */
package com.gardatra.mobile.android.trueme.ui;

public class VisitorResourcesData {
    public String id;
    public String name;
    public String type;
    public String fromDate;
    public String toDate;
    public int status;
    public String accessZoneName;
    public String meterStart;
    public String meterEnd;
    public String resourceNote;

    public VisitorResourcesData() {
    }
}
