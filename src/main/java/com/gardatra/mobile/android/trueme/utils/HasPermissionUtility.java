/*
 * Returns false at the first listed permission that is not granted. Below API 23, with a null
 * context or permission array, or with no permissions listed, it returns true without checking.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class HasPermissionUtility {
    public static boolean hasPermissions(Context context,
                                         String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && 
                context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != 
                        PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
