/*
 * Reports whether fingerprint login can be used: it returns true only on API 23 or later, with
 * USE_FINGERPRINT granted, fingerprint hardware present and at least one fingerprint enrolled.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class FingerPrintUtility {
    public static boolean hasFingerprintSensor(Context context){
        boolean hasSensor=false;

        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            FingerprintManager fingerprintManager=(FingerprintManager)context.getSystemService(Context.FINGERPRINT_SERVICE);
            // The permission is checked before any FingerprintManager call, and without it the
            // result is false.
            if(ActivityCompat.checkSelfPermission(context,android.
                    Manifest.permission.USE_FINGERPRINT)!=PackageManager.PERMISSION_GRANTED){

                return false;
            }

            if(fingerprintManager==null || !fingerprintManager.isHardwareDetected()){
                return false;
            }

            // Hardware with no enrolled fingerprint still gives false.
            hasSensor=fingerprintManager.hasEnrolledFingerprints();
        }

        return hasSensor;
    }
}
