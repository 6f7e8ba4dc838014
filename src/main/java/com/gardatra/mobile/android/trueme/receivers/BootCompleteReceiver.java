package com.gardatra.mobile.android.trueme.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.WakeLockHolder;
import com.gardatra.mobile.android.trueme.services.SyncService;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, SyncService.class);
        // Started through the wake-lock helper so the device stays awake until the sync service is
        // running after boot.
        WakeLockHolder.startWakefulService(context,i);
        // Alarms do not survive a reboot: the reminders' alarm is set again.
        NotifAlarmReceiver.setAlarm(context);
    }
}
