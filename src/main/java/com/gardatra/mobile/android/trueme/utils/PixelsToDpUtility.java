/*
 * Multiplies a value by the display density or the scaled density to get a pixel count.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.content.res.Resources;

public class PixelsToDpUtility {

    public static int getWidthDp(Context context, int pixel) {
        Resources r = context.getResources();
        // Adding 0.5 before truncating rounds to the nearest whole number: 10 at density 2.75
        // gives 27.5 + 0.5 = 28.
        int px = (int) (pixel * r.getDisplayMetrics().density + 0.5f);
        return px;
    }

    public static int getHeightDp(Context context, int pixel) {
        Resources r = context.getResources();
        int px = (int) (pixel * r.getDisplayMetrics().density + 0.5f);
        return px;
    }

    public static int pixelToSp(Context ctx, int px) {
        // This one truncates without rounding: 10 at scaled density 2.75 gives 27.
        return (int) (px * ctx.getResources().getDisplayMetrics().scaledDensity);
    }
}
