package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Determinate horizontal progress bar (the face enrolment steps). Built with the horizontal style
 * by default, so a plain tag in a layout shows progress out of max rather than a spinner.
 */
public class CustomProgressBar extends ProgressBar {

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
    }
}
