package com.gardatra.mobile.android.trueme.utils;

import java.util.Locale;

public class DateFormatterUtility {

    /**
     * Builds the dd-MM-yyyy text the date fields hold from a day, a 1-based month and a year, e.g.
     * ("5", "3", "2024") gives "05-03-2024".
     */
    public static String formatDate(String day, String month, String year) {
        return String.format(Locale.US, "%02d-%02d-%04d",
                Integer.parseInt(day.trim()), Integer.parseInt(month.trim()), Integer.parseInt(year.trim()));
    }
}
