package com.gardatra.mobile.android.trueme.utils;

/**
 * Timestamps in the server's GMT ISO form (yyyy-MM-dd'T'HH:mm:ss.SSS'Z') and event durations.
 */
public class TimestampUtility {

    /**
     * The last pair given to eventDuration; diffTime and getEndTime read them back.
     */
    private static long lastDuration;
    private static String lastEndTime;

    public static String getStamp() {
        return DateAndTimeUtility.getIsoDate(System.currentTimeMillis());
    }

    public static long getGMTMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Whole minutes from start to end (both GMT ISO timestamps). The pair is remembered for
     * diffTime and getEndTime.
     */
    public static synchronized long eventDuration(String startTime, String endTime) {
        lastDuration = (DateAndTimeUtility.toDateMillis(endTime) - DateAndTimeUtility.toDateMillis(startTime)) / 60000;
        lastEndTime = endTime;
        return lastDuration;
    }

    /**
     * The duration in minutes computed by the last eventDuration call.
     */
    public static synchronized long diffTime() {
        return lastDuration;
    }

    /**
     * The end time given to the last eventDuration call.
     */
    public static synchronized String getEndTime() {
        return lastEndTime;
    }
}
