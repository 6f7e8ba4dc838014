package com.gardatra.mobile.android.trueme.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.gardatra.mobile.android.trueme.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date pickers that report the chosen date to the context. DatePickerListener gets day, 1-based
 * month and year as strings (ready for DateFormatterUtility.formatDate); MyTeamDatePickerListener
 * gets the date as dd-MM-yyyy. A context that does not implement the listener gets nothing.
 */
public class DatePickerUtility {

    /**
     * Starts at date (dd-MM-yyyy or dd/MM/yyyy; empty or unreadable means today). Days before today
     * cannot be picked.
     */
    public static DatePickerDialog getDatePickerDialog(Context context, String date) {
        return getDatePickerDialogV2(context, date, true);
    }

    /**
     * Like getDatePickerDialog; fromToday false also allows past days.
     */
    public static DatePickerDialog getDatePickerDialogV2(Context context, String date, boolean fromToday) {
        DatePickerDialog dialog = create(context, date);
        if (fromToday) {
            dialog.getDatePicker().setMinDate(startOfToday());
        }
        return dialog;
    }

    /**
     * Starts today, with no limit in either direction.
     */
    public static DatePickerDialog getDatePickerDialogForCOVID19(Context context) {
        return create(context, "");
    }

    /**
     * A date of birth: starts at date, and days after today cannot be picked.
     */
    public static DatePickerDialog getDobDatePickerDialog(Context context, String date) {
        DatePickerDialog dialog = create(context, date);
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        return dialog;
    }

    /**
     * For the team screens: starts today, any day can be picked, and the result goes to
     * MyTeamDatePickerListener.
     */
    public static DatePickerDialog getDatePickerDialogForMyTime(final Context context) {
        Calendar calendar = Calendar.getInstance();
        return new DatePickerDialog(context, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (context instanceof MyTeamDatePickerListener) {
                    String date = DateFormatterUtility.formatDate(String.valueOf(dayOfMonth), String.valueOf(month + 1), String.valueOf(year));
                    ((MyTeamDatePickerListener) context).onReceiveDate(date, date);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static DatePickerDialog create(final Context context, String date) {
        Calendar calendar = parse(date);
        return new DatePickerDialog(context, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (context instanceof DatePickerListener) {
                    ((DatePickerListener) context).onReceiveDate(String.valueOf(dayOfMonth), String.valueOf(month + 1), String.valueOf(year));
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar parse(String date) {
        Calendar calendar = Calendar.getInstance();
        if (date == null || date.isEmpty()) return calendar;
        for (String pattern : new String[]{"dd-MM-yyyy", "dd/MM/yyyy"}) {
            try {
                calendar.setTime(new SimpleDateFormat(pattern, Locale.US).parse(date));
                return calendar;
            } catch (ParseException ignored) {
            }
        }
        return calendar;
    }

    private static long startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public interface DatePickerListener {
        void onReceiveDate(String day, String month, String year);
    }

    public interface MyTeamDatePickerListener {
        void onReceiveDate(String date, String printDate);
    }
}
