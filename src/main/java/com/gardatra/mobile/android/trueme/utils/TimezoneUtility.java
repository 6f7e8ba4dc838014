/*
 * Returns the default time zone's long display name in the default locale, not an offset or zone
 * id.
 */
package com.gardatra.mobile.android.trueme.utils;

import java.util.TimeZone;

public class TimezoneUtility {

    public static String getZone() {

        return TimeZone.getDefault().getDisplayName();
    }
}
