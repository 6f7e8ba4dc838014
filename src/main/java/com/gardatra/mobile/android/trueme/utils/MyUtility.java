package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.provider.Settings;

import com.gardatra.mobile.android.trueme.models.ShiftMasterModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;

import java.io.File;
import java.util.List;

/**
 * Small shared helpers, and values handed from one screen to the next in memory (locker access
 * points, the team member and shift masters being edited).
 */
public class MyUtility {

    private static List<Sync_RqProcessResponseModel.AccessPointModel> lockerAccessPoint;
    private static TeamAttendanceModel attendanceModel;
    private static List<ShiftMasterModel.ShiftMaster> shiftMasterList;
    /**
     * Application context kept from the last call that passed one, for clearPreferences.
     */
    private static Context appContext;

    public static List<Sync_RqProcessResponseModel.AccessPointModel> getLockerAccessPoint() {
        return lockerAccessPoint;
    }

    public static void setLockerAccessPoint(List<Sync_RqProcessResponseModel.AccessPointModel> lockerAccessPoint) {
        MyUtility.lockerAccessPoint = lockerAccessPoint;
    }

    public static TeamAttendanceModel getAttendanceModel() {
        return attendanceModel;
    }

    public static void setAttendanceModel(TeamAttendanceModel attendanceModel) {
        MyUtility.attendanceModel = attendanceModel;
    }

    public static List<ShiftMasterModel.ShiftMaster> getShiftMasterList() {
        return shiftMasterList;
    }

    public static void setShiftMasterList(List<ShiftMasterModel.ShiftMaster> shiftMasterList) {
        MyUtility.shiftMasterList = shiftMasterList;
    }

    /**
     * The app user's id, or "" when no app user is stored.
     */
    public static String getUserId(Context context) {
        appContext = context.getApplicationContext();
        User_RqProcessDataMessageModel appUser = DbUtility.getAppUser(context);
        return appUser != null && appUser.getId() != null ? appUser.getId() : "";
    }

    public static boolean isDeveloperOptionEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    /**
     * Deletes everything in the app's cache directory.
     */
    public static void deleteCache(Context context) {
        appContext = context.getApplicationContext();
        deleteDir(context.getCacheDir());
    }

    /**
     * Clears the in-memory values above and the app preferences. The preferences are reached
     * through the context of an earlier call (deleteCache is always called first).
     */
    public static void clearPreferences() {
        lockerAccessPoint = null;
        attendanceModel = null;
        shiftMasterList = null;
        if (appContext != null) {
            PreferenceUtility.removePref(appContext);
        }
    }

    private static boolean deleteDir(File dir) {
        if (dir == null) return false;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) deleteDir(child);
                else child.delete();
            }
        }
        return dir.delete();
    }
}
