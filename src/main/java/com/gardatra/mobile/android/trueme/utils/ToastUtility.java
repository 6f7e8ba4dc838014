/*
 * Shows a short-duration toast with the given message immediately on the given context.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtility {

    public static void showToast(Context context, String msg) {

        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
