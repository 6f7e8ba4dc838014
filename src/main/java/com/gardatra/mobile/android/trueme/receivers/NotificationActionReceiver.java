/*
 * Handles the two buttons of a notification. The chosen button comes from the NotificationAction
 * extra. The event id, message, title, organisation and location are read back from
 * PreferenceUtility under the Notification* keys, so they must be stored before the notification
 * is shown. Approve opens AutoAcceptEventActivity with those values; Decline closes the system
 * dialogs. Notification 1234 is cancelled afterwards in every case, even for a null intent.
 */
package com.gardatra.mobile.android.trueme.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardatra.mobile.android.trueme.ui.AutoAcceptEventActivity;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

public class NotificationActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null){
            String action = intent.getStringExtra("NotificationAction");
            // If the NotificationAction extra is missing, action is null and this call throws. Any
            // value other than "Decline" or "Approve" leads only to the cancel below.
            if (action.equals("Decline")) {
                onClickDecline(context);
            }else if (action.equals("Approve")) {
                onClickApprove(PreferenceUtility.getValue(context,"NotificationEventId"),context, PreferenceUtility.getValue(context,"NotificationMessage"),
                        PreferenceUtility.getValue(context,"NotificationTitle"), PreferenceUtility.getValue(context, "NotificationOrgName"),
                        PreferenceUtility.getValue(context, "NotificationLocName"));
            }
        }

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1234);
       }


    /**
     * Closes the system dialogs
     */
    private void onClickDecline(Context ctx) {
        Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        ctx.sendBroadcast(closeDialog);
    }

    private void onClickApprove(String eventId, Context context, String message, String title, String orgName, String locName) {

        // NEW_TASK is needed because this starts from a receiver. On this path IsRing is always
        // false and IsAutoApprove is always true.
        context.startActivity(new Intent(context, AutoAcceptEventActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("EventId", eventId)
                .putExtra("Message", message)
                .putExtra("IsRing", false)
                .putExtra("Title",title)
                .putExtra("IsAutoApprove",true)
                .putExtra("OrgName", orgName)
                .putExtra("LocName", locName)
        );

    }

}
