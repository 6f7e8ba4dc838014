/*
 * Turns a pushed message broadcast into a system notification whose title and accent colour depend
 * on the message's severity. onReceive reads the extras, maps the type to a display title and
 * colour, and hands emergencies to EventNotificationUtility. Every other type goes to
 * showNotification, which builds a NotificationCompat notification on the EMERGENCY_ERS_CHANNEL_ID
 * channel that opens TruMeHomeActivity when tapped. The locName and orgName extras are read but
 * never reach the notification.
 */
package com.gardatra.mobile.android.trueme.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.ui.TruMeHomeActivity;
import com.gardatra.mobile.android.trueme.utils.EventNotificationUtility;

public class FirebaseNotifReceiver extends BroadcastReceiver {
    /**
     * Channel id for every notification built in showNotification; it is public and not final, so
     * other code can read or reassign it.
     */
    public static String EMERGENCY_ERS_CHANNEL_ID = "com.gardatra.mobile.android.trueme.EmergencyErs";
    /**
     * Counts the showNotification calls on this receiver instance and is used only in the debug
     * log.
     */
    private int count = 0;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {

            // Stays 0 when the type matches none of the three known values, so the notification
            // then gets no accent colour.
            int infoLight = 0;
            int urgent = Color.parseColor("#103172");
            int emergencyLight = Color.parseColor("#228B22");
            int darkRed = Color.RED;

            String messagebody = intent.getStringExtra("msg");
            String type = intent.getStringExtra("type");
            String locName = intent.getStringExtra("locName");
            String orgName = intent.getStringExtra("orgName");

            // The type extra must be present, because getStringExtra returns null when it is
            // missing and equalsIgnoreCase then throws. The match ignores case, so "INFO" becomes
            // "Information" with the green from #228B22.
            if (type.equalsIgnoreCase("info")) {
                type = "Information";
                infoLight = emergencyLight;
            } else if (type.equalsIgnoreCase("urgent")) {
                type = "Urgent";
                infoLight = urgent;
            } else if (type.equalsIgnoreCase("emergency")) {
                type = "Emergency";
                infoLight = darkRed;
            }

            // This compares against the rewritten title, so only an incoming "emergency" in any
            // case takes the ERS path. An unknown type such as "alert" falls through to the plain
            // notification and keeps its raw text as the title.
            if (type.equalsIgnoreCase("Emergency"))
                new EventNotificationUtility(context).showERSNotification(messagebody,type);
            else {
                Intent resultingIntent = new Intent(context, TruMeHomeActivity.class);
                resultingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
                // its intent on each call; FLAG_ONE_SHOT lets it be sent only once.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 100, resultingIntent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                // isAction is false and the action arguments are zero or null, so this path shows
                // only the title, the text and the colour.
                showNotification(
                        context,
                        type,
                        messagebody,
                        resultPendingIntent,
                        false,
                        0,
                        0,
                        null,
                        null,
                        null,
                        null,
                        infoLight);

            }
        }
    }

    public void showNotification(
            Context context,
            String contentTitle,
            String contentText,
            PendingIntent resultPendingIntent,
            boolean isAction,
            int action1Icon,
            int action2Icon,
            String action1Title,
            String action2Title,
            PendingIntent action1PendingIntent,
            PendingIntent action2PendingIntent,
            int color
    ) {
        Log.d("NotificationCount",""+ ++count);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, FirebaseNotifReceiver.EMERGENCY_ERS_CHANNEL_ID);
        builder.setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setColor(color)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLights(Color.WHITE,4000,4000)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(R.mipmap.logo)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText).setBigContentTitle(contentTitle))
                .setLargeIcon(largeIcon)
                .setContentIntent(resultPendingIntent);
        // Actions are added only from API 20 and only when isAction is true. Both actions are
        // always added together, so a caller asking for actions must supply both titles and both
        // intents.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            if (isAction) {
                NotificationCompat.Action action1 = new NotificationCompat.Action(action1Icon, action1Title, action1PendingIntent);
                NotificationCompat.Action action2 = new NotificationCompat.Action(action2Icon, action2Title, action2PendingIntent);
                builder.addAction(action1);
                builder.addAction(action2);
            }
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 100, so each new notification replaces the one still shown from this
        // method instead of stacking.
        mNotificationManager.notify(100, builder.build());
    }

}
