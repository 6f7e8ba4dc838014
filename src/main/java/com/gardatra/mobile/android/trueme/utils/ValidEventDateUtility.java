package com.gardatra.mobile.android.trueme.utils;

/**
 * Checks on event start and end timestamps (GMT ISO form).
 */
public class ValidEventDateUtility {

    /**
     * True when the start is not before the current minute. The pickers work in whole minutes, so
     * the current minute still counts as valid.
     */
    public static boolean isValidStartDate(String startDate) {
        long now = System.currentTimeMillis();
        return DateAndTimeUtility.toDateMillis(startDate) >= now - (now % 60000);
    }

    public static boolean isEndDateGtStartDate(String startDate, String endDate) {
        return DateAndTimeUtility.toDateMillis(endDate) > DateAndTimeUtility.toDateMillis(startDate);
    }

    public static boolean isEndDateGtorEqStartDate(String startDate, String endDate) {
        return DateAndTimeUtility.toDateMillis(endDate) >= DateAndTimeUtility.toDateMillis(startDate);
    }
}
