package com.gardatra.mobile.android.trueme;

import android.content.Context;
import android.os.Bundle;

import com.gardatra.mobile.android.trueme.services.MyFirebaseMessagingService;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;

/** Delivers FCM data messages to the app's messaging service, as Firebase does. */
public final class Push {
    private Push() {
    }

    /** Sends one data message made of key/value pairs. */
    public static void send(String... keyValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.putString(keyValues[i], keyValues[i + 1]);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    /** The notifications switch as the splash screen sets it on first start. */
    public static void showNotifications(Context context) {
        PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.SHOW_NOTIFICATIONS", "true");
    }
}
