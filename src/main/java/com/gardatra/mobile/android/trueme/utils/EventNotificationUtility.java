package com.gardatra.mobile.android.trueme.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.receivers.NotificationActionReceiver;
import com.gardatra.mobile.android.trueme.ui.AcceptRandomNotificationActivity;
import com.gardatra.mobile.android.trueme.ui.AutoAcceptEventActivity;
import com.gardatra.mobile.android.trueme.ui.ERSNotificaton;
import com.gardatra.mobile.android.trueme.ui.orgdetails.OrgDetailsActivity;

/**
 * Posts the notifications for push messages about events, check-in verification, location
 * tracking, resource allocation and emergencies.
 */
public class EventNotificationUtility {

    /**
     * Ids the screens cancel: AutoAcceptEventActivity and NotificationActionReceiver cancel 1234,
     * AcceptRandomNotificationActivity cancels 12345.
     */
    private static final int REQUESTED_EVENT_ID = 1234;
    private static final int CHECK_IN_ID = 12345;

    private final Context context;

    public EventNotificationUtility(Context context) {
        this.context = context;
    }

    /**
     * A plain notification opening the home screen; title falls back to type.
     */
    public void showNotification(String message, String type, String title) {
        NotificationBuilderUtility.showNotification(context, (int) System.currentTimeMillis(),
                title != null ? title : type, message, null);
    }

    /**
     * A meeting request: rings through AutoAcceptEventActivity (full screen) and offers Approve and
     * Decline actions handled by NotificationActionReceiver, which reads the event from the
     * "Notification..." preferences stored here.
     */
    public void showRequestedNotification(String message, String title, String eventId, String orgName, String locName) {
        PreferenceUtility.putKeyValue(context, "NotificationEventId", eventId);
        PreferenceUtility.putKeyValue(context, "NotificationMessage", message);
        PreferenceUtility.putKeyValue(context, "NotificationTitle", title);
        PreferenceUtility.putKeyValue(context, "NotificationOrgName", orgName);
        PreferenceUtility.putKeyValue(context, "NotificationLocName", locName);

        Intent screen = new Intent(context, AutoAcceptEventActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("EventId", eventId)
                .putExtra("Message", message)
                .putExtra("Title", title)
                .putExtra("IsRing", true)
                .putExtra("OrgName", orgName)
                .putExtra("LocName", locName);
        PendingIntent screenIntent = PendingIntent.getActivity(context, REQUESTED_EVENT_ID, screen, flags());

        NotificationCompat.Builder builder = builder(NotificationBuilderUtility.EVENT_CHANNEL_ID, title, message)
                .setContentIntent(screenIntent)
                .setFullScreenIntent(screenIntent, true)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .addAction(R.drawable.tick, "Approve", actionIntent("Approve", 1))
                .addAction(R.drawable.close, "Decline", actionIntent("Decline", 2));
        notify(REQUESTED_EVENT_ID, builder);
    }

    /**
     * A random check-in verification: opens AcceptRandomNotificationActivity over the lock screen.
     */
    public void showCheckInNotification(String title, String message, String locationId, String expiryDate,
                                        String notificationId, String alertTime) {
        new NotificationHelper(context);
        Intent screen = new Intent(context, AcceptRandomNotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("Title", title)
                .putExtra("Message", message)
                .putExtra("locationId", locationId)
                .putExtra("expiryDate", expiryDate)
                .putExtra("alertTime", alertTime)
                .putExtra("notificationId", notificationId)
                .putExtra("notificationReceivedOn", DateAndTimeUtility.getIsoDate(System.currentTimeMillis()))
                .putExtra("IsRing", true);
        PendingIntent screenIntent = PendingIntent.getActivity(context, CHECK_IN_ID, screen, flags());
        NotificationCompat.Builder builder = builder(NotificationHelper.CHANNEL_ID_VERIFY_CHECKIN, title, message)
                .setContentIntent(screenIntent)
                .setFullScreenIntent(screenIntent, true)
                .setCategory(NotificationCompat.CATEGORY_ALARM);
        notify(CHECK_IN_ID, builder);
    }

    /**
     * Location tracking switched on or off for a location; opens that location's details.
     */
    public void showLocationStartNotification(String title, String message, String locationId, boolean track) {
        NotificationCompat.Builder builder = builder(NotificationBuilderUtility.EVENT_CHANNEL_ID, title, message)
                .setContentIntent(locationIntent(locationId));
        notify(("LocationTracking" + locationId).hashCode(), builder);
    }

    /**
     * A resource (parking, desk, vehicle...) booked for the user from fromTime to toTime.
     */
    public void showResourceAllocationNotification(String title, String message, String locationId, String fromTime,
                                                   String notificationId, String toTime) {
        String text = message;
        if (fromTime != null && toTime != null) {
            text = message + "\n" + DateAndTimeUtility.getDateWithTime(fromTime).trim() + " - "
                    + DateAndTimeUtility.getDateWithTime(toTime).trim();
        }
        NotificationCompat.Builder builder = builder(NotificationBuilderUtility.EVENT_CHANNEL_ID, title, text)
                .setContentIntent(locationIntent(locationId));
        notify(notificationId != null ? notificationId.hashCode() : (int) System.currentTimeMillis(), builder);
    }

    /**
     * An emergency message on the ERS channel, with the alarm sound; opens the ERS list.
     */
    public void showERSNotification(String message, String title) {
        new NotificationHelper(context);
        Uri alarm = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.alarm);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, ERSNotificaton.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), flags());
        NotificationCompat.Builder builder = builder(NotificationHelper.CHANNEL_ONE_ID, title, message)
                .setColor(Color.RED)
                .setSound(alarm)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(contentIntent);
        notify((int) System.currentTimeMillis(), builder);
    }

    private NotificationCompat.Builder builder(String channelId, String title, String message) {
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
    }

    private void notify(int id, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationBuilderUtility.createChannels(manager);
        manager.notify(id, builder.build());
    }

    private PendingIntent locationIntent(String locationId) {
        Intent intent = new Intent(context, OrgDetailsActivity.class)
                .putExtra("isLocationId", true)
                .putExtra("locationId", locationId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, ("loc" + locationId).hashCode(), intent, flags());
    }

    private PendingIntent actionIntent(String action, int requestCode) {
        Intent intent = new Intent(context, NotificationActionReceiver.class).putExtra("NotificationAction", action);
        return PendingIntent.getBroadcast(context, requestCode, intent, flags());
    }

    private static int flags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
    }
}
