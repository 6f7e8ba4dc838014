package com.gardatra.mobile.android.trueme.utils;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import com.gardatra.mobile.android.trueme.R;

/**
 * A time picker on a 15-minute grid: the start time and the reported time are moved up to the
 * next quarter hour, e.g. 10:52 becomes 11:00.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    private static final int INTERVAL = 15;

    public CustomTimePickerDialog(Context context, final OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, R.style.TimePickerTheme, new OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int min) {
                int[] rounded = roundUp(hour, min);
                listener.onTimeSet(view, rounded[0], rounded[1]);
            }
        }, roundUp(hourOfDay, minute)[0], roundUp(hourOfDay, minute)[1], is24HourView);
    }

    private static int[] roundUp(int hour, int minute) {
        int total = ((minute + INTERVAL - 1) / INTERVAL) * INTERVAL;
        return new int[]{(hour + total / 60) % 24, total % 60};
    }
}
