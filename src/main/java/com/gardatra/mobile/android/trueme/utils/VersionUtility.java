package com.gardatra.mobile.android.trueme.utils;

import android.os.Build;

public class VersionUtility {

    /**
     * The Android release string, e.g. "14".
     */
    public static String getPlatformVersion() {
        return Build.VERSION.RELEASE;
    }
}
