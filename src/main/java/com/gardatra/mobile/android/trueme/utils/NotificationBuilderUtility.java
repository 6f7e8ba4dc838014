/*
 * Posts local notifications on one high-importance channel and offers helpers to cancel them and
 * to test whether the app is in the foreground. Both posting methods build the same look: title,
 * text also shown as big text, default sound, white light, app icons and optionally two action
 * buttons, then ensure the channel exists before notifying. They differ in how a tap and the id
 * are handled: showNotification uses the caller's intent and id, while showNotificationNew opens
 * TruMeHomeActivity and takes an id from the clock.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.ui.TruMeHomeActivity;

import java.util.List;

public class NotificationBuilderUtility {

    public static final String NOTIFICATION_CHANNEL_ID = "com.gardatra.mobile.android.trueme";
    /**
     * The channel's user-visible name, read each time createChannels runs.
     */
    public static String channelName="Event";
    /**
     * Built once at class load as "com.gardatra.mobile.android.trueme.Event". Reassigning
     * channelName later leaves this id unchanged.
     */
    public static String EVENT_CHANNEL_ID="com.gardatra.mobile.android.trueme."+channelName;

    /**
     * This short form delegates to showNotificationNew without actions; there the clock supplies
     * the id and a home-screen intent replaces pendingIntent, so these two arguments do not affect
     * what is posted.
     */
    public static void showNotification(Context context, int notificationId, String title, String message, PendingIntent pendingIntent){
        showNotificationNew(context,notificationId, title, message, pendingIntent,false,0,0,null,null,null,null);
    }


    /**
     * This overload posts on the event channel, under the caller's notificationId, so
     * reusing an id replaces the shown notification.
     */
    @SuppressLint("NewApi")
    public static void showNotification(Context context, int notificationId, String title, String message, PendingIntent pendingIntent,boolean addAction,int action1Icon,
                                        int action2Icon, String action1Title, String action2Title, PendingIntent actionIntent1, PendingIntent actionIntent2){
        int color = Color.WHITE;

        // The launcher icon is decoded into a bitmap on every call to serve as the large icon.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, EVENT_CHANNEL_ID);

        // The light is set to stay on and off for 4000 ms each; on Android 8 and later the
        // channel's light and sound settings govern instead of these builder values.
        mBuilder
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLights(color, 4000, 4000)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(bm)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message));

        // Actions are added only when addAction is true, and then both are added together, so a
        // caller wanting buttons supplies icon, title and intent for each.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT_WATCH && addAction) {

            NotificationCompat.Action action1 = new NotificationCompat.Action(action1Icon, action1Title, actionIntent1);
            NotificationCompat.Action action2 = new NotificationCompat.Action(action2Icon, action2Title, actionIntent2);

            // Add buttons to the notification
            mBuilder.addAction(action1);
            mBuilder.addAction(action2);
        }


        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is created before notify because on Android 8 and later a notification
        // posted to an unknown channel is not shown.
        createChannels(notificationManager);
        notificationManager.notify(notificationId, mBuilder.build());

    }

    public static void showNotificationNew(Context context, int notificationId, String title, String message, PendingIntent pendingIntent,boolean addAction,int action1Icon,
                                        int action2Icon, String action1Title, String action2Title, PendingIntent actionIntent1, PendingIntent actionIntent2){
        int color = Color.WHITE;

        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);


        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Here the channel is created before the builder, with the same effect as in
        // showNotification.
        createChannels(notificationManager);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,EVENT_CHANNEL_ID);

        mBuilder
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentTitle(title)
                .setContentText(message)
                .setLights(color, 4000, 4000)
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(bm)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message));

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT_WATCH && addAction) {

            NotificationCompat.Action action1 = new NotificationCompat.Action(action1Icon, action1Title, actionIntent1);
            NotificationCompat.Action action2 = new NotificationCompat.Action(action2Icon, action2Title, actionIntent2);

            // Add buttons to the notification
            mBuilder.addAction(action1);
            mBuilder.addAction(action2);
        }

        // A tap opens TruMeHomeActivity through a back stack built by TaskStackBuilder; setting it
        // as the content intent replaces the pendingIntent passed in. The int cast below keeps
        // only the low 32 bits of the millisecond clock, so the id can be negative and is never
        // returned to the caller.
        Intent intent = new Intent(context, TruMeHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // refresh it, so all notifications from this method share the same tap target.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        // the current time serves as a unique notification id
        notificationManager.notify((int)System.currentTimeMillis(), mBuilder.build());


    }

    /**
     * On Android 8 and later registers the event channel with high importance, white light, badge
     * and public lock-screen visibility; on older versions it does nothing. Registering an id that
     * already exists does not reset settings the user has changed on that channel.
     */
    public static void createChannels(NotificationManager notificationManager) {

        // create android channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel eventSpecificChannel = new NotificationChannel(EVENT_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            eventSpecificChannel.enableLights(true);
            // Set the notification LED color
            eventSpecificChannel.setLightColor(Color.WHITE);
            // Set the notification badge visibility
            eventSpecificChannel.setShowBadge(true);
            // Set the lock screen visibility for the notification:
            // VISIBILITY_PUBLIC shows the notification content and actions on secure and non-secure keyguard screens.

            eventSpecificChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notificationManager.createNotificationChannel(eventSpecificChannel);


        }
    }

    /**
     * It only matches notifications posted under notificationId, not the time-based ids from
     * showNotificationNew.
     */
    public static void cancelParticularNotifn(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id that has no notification showing has no effect.
        notificationManager.cancel(notificationId);
    }

    // Returns true unless one of the app's packages runs in a foreground process;
    // returns false when the running processes are unknown.
    public static boolean isAppInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // A process can list several packages; any entry equal to this app's package name
                // marks the app as in the foreground.
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }

    public static void cleanNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, including those with clock-based ids.
        notificationManager.cancelAll();

    }
}
