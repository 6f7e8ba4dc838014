/*
 * Creates time picker dialogs preset to the current hour and minute in 12-hour mode. The chosen
 * time is forwarded to the context, which must implement TimePickerListener. That cast happens
 * only when the user confirms, so a wrong context fails then rather than at creation.
 * get15MinDiffTime uses CustomTimePickerDialog with a fixed title instead of the themed platform
 * dialog.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import com.gardatra.mobile.android.trueme.R;

import java.util.Calendar;

public class TimePickerUtility {


    public static TimePickerDialog getTime(final Context context) {

        final Calendar calendar = Calendar.getInstance();

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Captures the final context, so the dialog keeps a reference to it until dismissed.
        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {

                ((TimePickerListener) context).onReceiveTime(hour, minute);
            }
        };

        TimePickerDialog timePickerDialog = new TimePickerDialog(
                context,
                R.style.TimePickerTheme,
                onTimeSetListener,
                hour,
                minute,
                false);

        return timePickerDialog;
    }

    public static TimePickerDialog get15MinDiffTime(final Context context) {

        final Calendar calendar = Calendar.getInstance();

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {

                ((TimePickerListener) context).onReceiveTime(hour, minute);
            }
        };

        // No theme argument is passed here, unlike getTime, and the callback casts the context in
        // the same way.
        CustomTimePickerDialog timePickerDialog = new CustomTimePickerDialog(
                context,
                onTimeSetListener,
                hour,
                minute,
                false);

        timePickerDialog.setTitle("Set Time");
        return timePickerDialog;
    }

    /**
     * Implemented by the screen that opens the picker; it receives the 24-hour values reported by
     * the dialog.
     */
    public interface TimePickerListener {

        void onReceiveTime(int hour, int minute);
    }

}
