package com.gardatra.mobile.android.trueme.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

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

    /**
     * Sets this receiver's repeating alarm, replacing one already set. Every half hour, so that a run
     * falls in the 8 o'clock hour of the morning summary even when the system defers the alarm, and an
     * event is reminded well inside the two hours before it.
     */
    public static void setAlarm(Context context) {
        Intent intent = new Intent(context, NotifAlarmReceiver.class).setAction(ACTION);
        // FLAG_IMMUTABLE exists only from API 23.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR,
                AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
    }
}
