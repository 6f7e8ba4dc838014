/*
 * Returns an id for this installation: it is created once as a random UUID, stored through
 * PreferenceUtility, and read back on every later call.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import java.util.UUID;

public class InstallationIdUtility {


    public static String getId(Context context) {
        String installationId;
        if (PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.INSTALLATION_ID")) {
            installationId = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.INSTALLATION_ID");
            return installationId;
        } else {
            installationId = UUID.randomUUID().toString();
            PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.INSTALLATION_ID", installationId);
        }
        return installationId;
    }

}
