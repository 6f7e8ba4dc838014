/*
 * Posts the beacon notification and sets up its channel on Android 8+. createBeaconChannels has to
 * run before posting, because the builder names BEACON_CHANNEL_ID and Android 8+ does not show
 * notifications on a channel that doesn't exist. The manager used for channel work is cached in a
 * static field, while posting and cancelling look up the service each time.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.gardatra.mobile.android.trueme.R;

public class BeaconNotificationUtility {
    /**
     * Channel id shared by the builder and by channel creation and deletion; a channel is
     * identified by this id, so a different value means a different channel.
     */
    public static String BEACON_CHANNEL_ID = "com.gardatra.mobile.android.trueme.Beacon";
    public static String channelName = "Beacon";
    private static NotificationManager notifManager;

    /**
     * Posts, or replaces, the notification with this id. It is ongoing and not auto-cancelled, so
     * it stays until code cancels it, and setOnlyAlertOnce stops updates under the same id from
     * alerting again. On Android 8+, the channel's low importance and null sound decide alerting
     * rather than the builder's priority, sound and lights.
     */
    public static void showBeaconNotification(Context context, int notificationId,
                                              String title, String body, PendingIntent intent,
                                              boolean isRatingRequired, int actionIconId, int backIconId,
                                              String actionNmae, String backTitle, PendingIntent actionIntent, PendingIntent backIntent) {
        Bitmap bitmap = BitmapFactory.decodeResource(
                context.getResources(),
                R.mipmap.ic_launcher);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, BEACON_CHANNEL_ID);
        builder.setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLights(Color.WHITE, 4000, 4000)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(bitmap)
                .setOngoing(true)
                .setContentIntent(intent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body));
        // Actions are attached only on API 20 and above, and only when isRatingRequired is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            if (isRatingRequired) {
                NotificationCompat.Action action = new NotificationCompat.Action(actionIconId, actionNmae, actionIntent);
                // The back action is optional: backIconId 0 skips it. When present, it is added
                // before the main action, so it comes first.
                if(backIconId != 0){
                    NotificationCompat.Action backAction = new NotificationCompat.Action(backIconId, backTitle, backIntent);
                    builder.addAction(backAction);
                }
                builder.addAction(action);
            }
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, builder.build());
    }

    public static void createBeaconChannels(Context context) {
        // Deletes an existing beacon channel once, then stores BEACON_CHANNEL_DELETED so later
        // calls skip the deletion.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !PreferenceUtility.checkKey(context, "BEACON_CHANNEL_DELETED")
                && getManager(context).getNotificationChannel(BEACON_CHANNEL_ID) != null) {
            // Delete old channel
            getManager(context).deleteNotificationChannel(BEACON_CHANNEL_ID);
            // Needed to delete Channel one single time
            PreferenceUtility.putIntKeyValue(context,"BEACON_CHANNEL_DELETED", 1);
        }
        // Runs on every call on Android 8+; creating a channel whose id already exists keeps that
        // channel rather than adding a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel androidChannel = new NotificationChannel(BEACON_CHANNEL_ID,
                    channelName, NotificationManager.IMPORTANCE_LOW);
            androidChannel.enableLights(true);
            androidChannel.setLightColor(Color.WHITE);
            androidChannel.setShowBadge(true);
            androidChannel.enableVibration(true);
            // A null sound makes the channel silent even though the builder sets the default
            // notification sound.
            androidChannel.setSound(null, null);
            androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Adding the created Channel
            getManager(context).createNotificationChannel(androidChannel);

        }
    }

    /**
     * Caches the NotificationManager taken from the first context passed in and reuses it
     * afterwards.
     */
    private static NotificationManager getManager(Context context) {
        if (notifManager == null)
            notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return notifManager;
    }

    /**
     * Cancels only the notification with id 1, so beacon notifications posted with any other
     * notificationId remain.
     */
    public static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }
}
