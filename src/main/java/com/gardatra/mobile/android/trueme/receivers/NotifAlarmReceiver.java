package com.gardatra.mobile.android.trueme.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardatra.mobile.android.trueme.services.InAppNotifService;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.utils.OutboxUtility;

/**
 * On each alarm, a sync starts only if the outbox has pending items, while the in-app notification
 * service always starts.
 */
public class NotifAlarmReceiver extends BroadcastReceiver {
    public static final int REQUEST_CODE = 12345;
    public static final String ACTION = "com.gardatra.mobile.android.trueme.alarm";

    public NotifAlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            if(OutboxUtility.isSomethingInOutbox(context)){
                context.startService(new Intent(context, SyncService.class));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Kept in its own try block so a failed sync start does not prevent this start.
        try{
            context.startService(new Intent(context, InAppNotifService.class));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
