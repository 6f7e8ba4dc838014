package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

/**
 * Sends the user to the app's store page (used by the update dialog).
 */
public class SendToAppStoreUtility {

    public void send(Context context) {
        StartUpUtility.openPlayStore(context);
    }
}
