/*
 * Helpers around Android services and processes. Two checks tell whether a service class is
 * running; two more start and stop the location updates service together with a binding; the last
 * kills this app's other processes. Each method takes a Context and keeps no state between calls.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import com.gardatra.mobile.android.trueme.services.LocationUpdatesService;

import java.util.Arrays;
import java.util.List;

public class ServiceUtility {

    /**
     * Matches by fully qualified class name against ActivityManager's list of running services,
     * and returns true only for a match flagged as foreground.
     */
    public static boolean serviceIsRunningInForeground(Context mContext,
            Class<?> serviceClass) {

        ActivityManager manager = (ActivityManager) mContext.getSystemService
                (Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                if (service.foreground) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true for any running match, whether or not it is in the foreground.
     */
    public static boolean serviceIsRunningInBackground(Context mContext,
            Class<?> serviceClass) {

        ActivityManager manager = (ActivityManager) mContext.getSystemService
                (Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the service so it outlives the binding, then binds with BIND_AUTO_CREATE. If
     * startService throws, as Android 8+ does when the app is in the background, the fallback
     * starts a foreground service instead, which must then call startForeground soon. Below
     * Android 8 the failure is only logged and no bind happens.
     */
    public static void startLocationTracking(Context mContext,
            ServiceConnection serviceConnection) {
        try {

            Intent serviceIntent = new Intent();

            serviceIntent.setClass(mContext.getApplicationContext(), LocationUpdatesService.class);

            try {
                mContext.startService(serviceIntent);
                mContext.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mContext.startForegroundService(serviceIntent);
                    mContext.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopLocationTracking(Context mContext,
            ServiceConnection serviceConnection) {
        try {

            Intent serviceIntent = new Intent();

            serviceIntent.setClass(mContext.getApplicationContext(), LocationUpdatesService.class);

            // A bound service stays alive until it is both stopped and unbound. unbindService
            // throws when the connection is not bound, and the catch only logs that.
            mContext.stopService(serviceIntent);
            if(serviceConnection!=null)
                mContext.unbindService(serviceConnection);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Kills every other process whose package list contains this app's package; the calling
     * process is skipped, so it survives.
     */
    public static void killAppProcesses(Context mContext) {

        int currentPID = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> pids = manager.getRunningAppProcesses();
            if (pids != null) {

                String strAppPkgName = mContext.getPackageName();

                for (ActivityManager.RunningAppProcessInfo processInfo : pids) {
                    if (processInfo.pid != currentPID) {

                        if (processInfo.pkgList != null) {
                            if (Arrays.asList(processInfo.pkgList).contains(strAppPkgName))
                                android.os.Process.killProcess(processInfo.pid);
                        }

                    }
                }
            }
        }
    }


}
