/*
 * Joins hour and minute as zero-padded "HH:mm". For example, (9, 5) gives "09:05" and (14, 30)
 * gives "14:30"; values of 10 or more are used unchanged.
 */
package com.gardatra.mobile.android.trueme.utils;

public class TimeFormatterUtility {

    public static String getFormattedTime(int hour, int minute) {

        String hourFormatted = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
        String minuteFormatted = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);

        return hourFormatted + ":" + minuteFormatted;
    }
}
