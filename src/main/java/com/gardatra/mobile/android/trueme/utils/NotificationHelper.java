/*
 * Registers the app's notification channels and builds notifications on them. Constructing a
 * helper creates, on Android O and later, a general channel and a check-in verification channel,
 * both at high importance. getNotification and notify post title-and-body notifications on the
 * general channel, while getChannelNotification turns an incoming intent into a check-in reminder
 * that opens OrgDetailsActivity for the intent's location. All system calls share one
 * NotificationManager, which getManager fetches lazily and caches.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.ui.orgdetails.OrgDetailsActivity;

public class NotificationHelper extends ContextWrapper {
    public static final String CHANNEL_ONE_ID = "com.gardatra.mobile.android.trueme.Notification";
    public static final String CHANNEL_ONE_NAME = "ERS";
    private NotificationManager notifManager;
    public static final String CHANNEL_ID_VERIFY_CHECKIN = "channel_checkin_verify_inapp";
    public static String channelNameCheckIN = "Check-In Verification InApp";

    public NotificationHelper(Context base) {
        super(base);
        createChannels();
        createVerifyCheckInChannels();
    }

    public void createChannels() {

        // create android channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If the general channel is already registered it is deleted here and created again
            // below; the null check skips the delete on first run.
            if(getManager().getNotificationChannel(CHANNEL_ONE_ID)!=null){
                getManager().deleteNotificationChannel(CHANNEL_ONE_ID);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // High importance allows heads-up display, and public lockscreen visibility shows the
            // full content on a locked screen.
            NotificationChannel androidChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);

            androidChannel.enableLights(true);
            androidChannel.setLightColor(Color.WHITE);
            androidChannel.setShowBadge(true);
            androidChannel.enableVibration(true);
            androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getManager().createNotificationChannel(androidChannel);
        }
    }

    private void createVerifyCheckInChannels() {

        // create android channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel is not deleted first, and creating an existing channel id again leaves
            // its stored vibration and light settings unchanged.
            NotificationChannel androidChannel = new NotificationChannel(CHANNEL_ID_VERIFY_CHECKIN,
                    channelNameCheckIN, NotificationManager.IMPORTANCE_HIGH);

            androidChannel.enableLights(true);
            androidChannel.setLightColor(Color.WHITE);
            androidChannel.setShowBadge(true);
            androidChannel.enableVibration(true);
            // The values are milliseconds, starting with a delay and then alternating vibrate and
            // pause: wait 100, vibrate 200, pause 300, vibrate 400, and so on.
            androidChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build();
            androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getManager().createNotificationChannel(androidChannel);
        }
    }

    /**
     * This Notification.Builder constructor exists only from Android O, so callers must run on O
     * or later.
     */
    public Notification.Builder getNotification(String title, String body) {
        return new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
    }

    public void notify(int id, Notification.Builder notification) {
        getManager().notify(id, notification.build());
    }

    public NotificationManager getManager() {
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notifManager;
    }

    /**
     * Returns a builder that is not yet posted, so the caller must post it. The sound plays here,
     * while the builder is made, not when the notification appears.
     */
    public NotificationCompat.Builder getChannelNotification(Context context, Intent intent) {
        String locationId = intent.getStringExtra("locationId");
        String orgName = intent.getStringExtra("subtext");

        Intent mainActivitydIntent = new Intent(getApplicationContext(), OrgDetailsActivity.class);
        mainActivitydIntent.putExtra("isLocationId", true);
        mainActivitydIntent.putExtra("locationId", locationId);
        // If an OrgDetailsActivity is already on top of its task, it gets this intent and no
        // second instance starts.
        mainActivitydIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request code is the location id's hash, or 0 when there is no id, so each
            // location keeps its own PendingIntent and FLAG_UPDATE_CURRENT refreshes its extras.
            // FLAG_IMMUTABLE is added only from Android M, which introduced it.
            pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                    locationId != null ? locationId.hashCode() : 0,
                    mainActivitydIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                    locationId != null ? locationId.hashCode() : 0,
                    mainActivitydIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Bitmap image = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher);

        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.noti);
        // Playback failures, including a null Ringtone, are caught so the builder is still
        // returned.
        try {
            Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), uri);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From Android O the channel's settings govern sound, vibration and importance, so
        // setVibrate and setPriority take effect only on older versions. setOnlyAlertOnce stops a
        // re-post of a notification already shown from alerting again.
        return new NotificationCompat.Builder(getApplicationContext(), NotificationHelper.CHANNEL_ID_VERIFY_CHECKIN)
                .setContentTitle("Check-In Verification")
                .setContentText("Please check-in to verify yourself - truMe.")

                .setSubText(orgName)
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(image)
                .setStyle(new NotificationCompat.BigTextStyle().bigText("Please check-in to verify yourself - truMe.").setBigContentTitle("Check-In Verification"))
                .setContentIntent(pendingIntent)
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_ALARM)

                .setAutoCancel(true)
                .setOnlyAlertOnce(true);
    }
}
