/*
 * Starts selective syncs of the location user and, optionally, the app user. The combined sync is
 * throttled by a preference that holds the earliest time it may run next: onUsrAndLocSyncCompleted
 * moves that time two hours ahead, and doUserAndLocationSync skips while it lies in the future.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import java.util.ArrayList;

public class SelectiveSyncUtility {

    public static void doUserAndLocationSync(Context context) {
        long currentTimeInMS = System.currentTimeMillis();

        if (PreferenceUtility.checkKey(context,
                "com.gardatra.mobile.android.trueme.USR_AND_LOC_SYNC")) {
            // Long.valueOf throws NumberFormatException if the stored value is not a decimal
            // number. Example: a completion at T stores T + 7,200,000, so a call at T + 1 hour
            // returns below and a call at T + 2 hours goes on.
            long oldTimeInMS = Long.valueOf(PreferenceUtility.getValue(context,
                    "com.gardatra.mobile.android.trueme.USR_AND_LOC_SYNC"));
            if (oldTimeInMS > currentTimeInMS) {
                // Avoid Sync
                return;
            }
        } else {
            // The first call stores the current time, which is not in the future on later calls,
            // so syncs go on until a completion is recorded.
            PreferenceUtility.putKeyValue(context,
                    "com.gardatra.mobile.android.trueme.USR_AND_LOC_SYNC",
                    String.valueOf(currentTimeInMS));
        }

        // Do Sync Here
        boolean ignoreUser = false;
        doSelectedSync(context, ignoreUser);

    }

    public static void doLocationOnlySync(Context context) {
        boolean ignoreUser = true;
        doSelectedSync(context, ignoreUser);
    }

    private static void doSelectedSync(Context context, boolean ignoreUser){
        String strReportType = "sync2";
        ArrayList<String> syncList = new ArrayList<>();
        // "LocationUser" is always requested; "AppUser" is added only for the combined sync.
        syncList.add("LocationUser");
        if(!ignoreUser){
            // Add User to List
            syncList.add("AppUser");
        }
        PerformSyncUtility.doSelectedSync(context, strReportType, syncList);
    }

    public static void onUsrAndLocSyncCompleted(Context context) {
        // Save Time in Preferences
        long currentTimeInMS = System.currentTimeMillis(); // Current Time
        currentTimeInMS += 7200000; // 2 Hours

        PreferenceUtility.putKeyValue(context,
                "com.gardatra.mobile.android.trueme.USR_AND_LOC_SYNC", String.valueOf(currentTimeInMS));
    }
}
