package com.gardatra.mobile.android.trueme.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardatra.mobile.android.trueme.utils.NotificationHelper;

/**
 * Fires at the time of a random check-in verification that ScanQrActivity or RemoteAccessFaceScan
 * scheduled with AlarmManager, and asks the user to check in at the alarm's "locationId".
 */
public class AlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String locationId = intent.getStringExtra("locationId");
        NotificationHelper notificationHelper = new NotificationHelper(context);
        notificationHelper.getManager().notify(("CheckIn" + locationId).hashCode(),
                notificationHelper.getChannelNotification(context, intent).build());
    }
}
