/*
 * Handles Firebase Cloud Messaging traffic. A new token is stored in preferences with its sent
 * flag cleared, and once the verify-screen key exists it is passed to CreateGcmRequestUtility.
 * onReceiveResponse sets the sent flag when a registration reply has status ok. Each incoming
 * message is personalised, saved to the database and counted, and then, unless notifications are
 * switched off, routed by its flag field. Event, location-tracking, check-in and booking messages
 * go to EventNotificationUtility. Info, urgent and emergency alerts become a notification or
 * broadcast in the background, or an on-screen alert in the foreground. The locId field carries
 * the latest location id to LocationUpdatesService through mServiceConnection.
 */
package com.gardatra.mobile.android.trueme.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Gcm_RqModel;
import com.gardatra.mobile.android.trueme.models.Gcm_RsModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.sqLiteTables.MyDbHelper;
import com.gardatra.mobile.android.trueme.ui.ERSAlertDialog;
import com.gardatra.mobile.android.trueme.ui.ExitMapActivity;
import com.gardatra.mobile.android.trueme.ui.TruMeHomeActivity;
import com.gardatra.mobile.android.trueme.utils.CreateGcmRequestUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.EventNotificationUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.NotificationBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.NotificationHelper;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements ServerCallUtility_New.ResponseListener {

    /**
     * Set when the binding completes and cleared on disconnect; null means no
     * LocationUpdatesService is bound.
     */
    private LocationUpdatesService mService = null;

    /**
     * Every message overwrites this, and it is read only when the connection completes, so it
     * holds whatever the latest message set at that moment. It is empty when the message had no
     * locationId.
     */
    private String locId = "";
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only for a binder from LocationUpdatesService running in this
            // process.
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            mService = binder.getService();
            mService.getValuesFromLocationId(locId);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d("FCM_Token", "token refreshed");

        // Removing the sent flag first leaves the new token marked unsent until a reply with
        // status ok sets the flag again.
        PreferenceUtility.removeKey(this, "com.gardatra.mobile.android.trueme.REFRESHED_TOKEN_SENT");
        PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.REFRESHED_TOKEN", s);
        sendTokenToServer();
    }

    private void sendTokenToServer() {
        // Until the verify-screen key exists the token is only stored; in this class,
        // sendTokenToServer runs only from onNewToken.
        if (PreferenceUtility.checkKey(this, "com.gardatra.mobile.android.trueme.USER_VERIFY_SCREEN")) {
            new CreateGcmRequestUtility(this, PreferenceUtility.getValue(this, "com.gardatra.mobile.android.trueme.REFRESHED_TOKEN"));
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // An exception anywhere in this block ends handling of the message and is only logged, so
        // the SyncService start at the end still runs in the foreground.
        try {
            // Every USER placeholder in msg becomes the stored first name, plus the last name when
            // that is non-empty. With first name A and last name B, "Hi USER" becomes "Hi A B".
            String message = remoteMessage.getData().get("msg");
            if (message != null && message.contains("USER")) {
                User_RqProcessDataMessageDataModel dataModel = DbUtility.getAppUser(this).getData();
                if (dataModel != null) {
                    String firstName = dataModel.getFirstName();
                    String lastName = dataModel.getLastName();
                    firstName = lastName == null || lastName.equals("") ? firstName : firstName + " " + lastName;
                    message = message.replace("USER", firstName);
                }
            }
            // flag selects the handler below. A missing flag still stores and counts the message
            // but shows nothing.
            String type = remoteMessage.getData().get("flag");
            String messageTitle = remoteMessage.getData().get("title");
            String locName = remoteMessage.getData().get("locName");
            String orgName = remoteMessage.getData().get("orgName");
            String expiryDate = null;
            boolean track = false;
            try {
                expiryDate = remoteMessage.getData().get("expirationDate");
                // locationId is read in both blocks, so a failure in the first still leaves locId
                // set by the second.
                locId = remoteMessage.getData().get("locationId");
                if (locId == null) {
                    locId = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Boolean.parseBoolean returns true only for "true" in any letter case, and false
                // for a missing value.
                track = Boolean.parseBoolean(remoteMessage.getData().get("track"));
                locId = remoteMessage.getData().get("locationId");
                if (locId == null) {
                    locId = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // save notification in DB
            saveNotificationInDB(message, locName, orgName, expiryDate);

            // The stored count starts at 1 when the key is absent, and otherwise goes up by one.
            if (PreferenceUtility.checkKey(this, "NOTIFICATION_COUNT")) {
                PreferenceUtility.putIntKeyValue(this, "NOTIFICATION_COUNT", PreferenceUtility.getIntKeyValue(this, "NOTIFICATION_COUNT") + 1);
            } else {
                PreferenceUtility.putIntKeyValue(this, "NOTIFICATION_COUNT", 1);
            }
            // Only the exact value false suppresses display, and this return also skips the
            // SyncService start at the end.
            if (PreferenceUtility.getValue(this, "com.gardatra.mobile.android.trueme.SHOW_NOTIFICATIONS").matches("false"))
                return;
            if (type != null && type.equalsIgnoreCase("Event")) {
                String status = remoteMessage.getData().get("status");
                String id = remoteMessage.getData().get("eventId");
                String ring = remoteMessage.getData().get("ring");
                // A Requested event with ring "0" gets the plain notification. Other Requested
                // events get the request notification with event id, organisation and location.
                // Any other status gets the plain notification.
                if (status != null && status.equalsIgnoreCase("Requested")) {
                    if (ring != null && ring.equalsIgnoreCase("0")) {
                        EventNotificationUtility eventNotificationUtility = new EventNotificationUtility(this);
                        eventNotificationUtility.showNotification(message, type, messageTitle);
                    } else {
                        EventNotificationUtility eventNotificationUtility = new EventNotificationUtility(this);
                        eventNotificationUtility.showRequestedNotification(message, messageTitle, id, orgName, locName);
                    }
                } else {
                    EventNotificationUtility eventNotificationUtility = new EventNotificationUtility(this);
                    eventNotificationUtility.showNotification(message, type, messageTitle);
                }
            } else if (type != null && type.equalsIgnoreCase("LocationTracking")) {
                // The title depends on track. The returns in this branch and the next two leave
                // the method before the SyncService start at its end.
                if (track) {
                    EventNotificationUtility eventNotificationUtility = new EventNotificationUtility(this);
                    eventNotificationUtility.showLocationStartNotification("Location Tracking Information", message, locId, track);
                } else if (!track) {
                    EventNotificationUtility eventNotificationUtility = new EventNotificationUtility(this);
                    eventNotificationUtility.showLocationStartNotification("Location Tracking Off", message, locId, track);
                }
                return;

            } else if (type != null && type.equalsIgnoreCase("RandomVerification")) {

                String alertTime = remoteMessage.getData().get("alertTime");
                String notificationId = remoteMessage.getData().get("notificationId");
                String expiryDateCheckIn = remoteMessage.getData().get("expirationDate");
                EventNotificationUtility eventNotificationUtility = new EventNotificationUtility(this);
                eventNotificationUtility.showCheckInNotification("Check-in Verification", message, locId, expiryDateCheckIn, notificationId, alertTime);
                return;

            } else if (type != null && type.equalsIgnoreCase("AccessPointMapping")) {
                String fromTime = remoteMessage.getData().get("fromTime");
                String toTime = remoteMessage.getData().get("toTime");
                String notificationId = remoteMessage.getData().get("notificationId");
                String subtype = remoteMessage.getData().get("type");
                // Matching ignores case, and a missing, empty or unknown subtype falls back to the
                // vehicle-parking title.
                if (subtype == null || subtype.isEmpty() || subtype.equalsIgnoreCase("vehicleParking")) {
                    subtype = "Vehicle Parking Booking Notification";
                } else if (subtype.equalsIgnoreCase("accomodation")) {
                    subtype = "Accomdation Booking Notification";
                } else if (subtype.equalsIgnoreCase("workStation")) {
                    subtype = "Work Station Booking Notification";
                } else if (subtype.equalsIgnoreCase("vehicle")) {
                    subtype = "Vehicle Booking Notification";
                } else if (subtype.equalsIgnoreCase("bicycle")) {
                    subtype = "Bicycle Booking Notification";
                } else {
                    subtype = "Vehicle Parking Booking Notification";
                }
                EventNotificationUtility eventNotificationUtility = new EventNotificationUtility(this);
                eventNotificationUtility.showResourceAllocationNotification(subtype, message, locId, fromTime, notificationId, toTime);
                return;
            } else if (type != null) {
                // The remaining flags are handled as the alert levels info, urgent and emergency;
                // any other value shows nothing.
                if (NotificationBuilderUtility.isAppInBackground(this)) {
                    if (message != null && type != null) {

                        // On Android 8.0 and later a notification is built here. Earlier versions
                        // get a MY_FIREBASE_INTENT broadcast carrying msg, type, locName and
                        // orgName.
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
                            int greenColorCode = Color.parseColor("#228B22");
                            int blueColorCode = Color.parseColor("#103172");
                            String title;
                            if (type.equalsIgnoreCase("info")) {
                                title = "Information";
                                showErsNotification(title, message, greenColorCode);
                            } else if (type.equalsIgnoreCase("urgent")) {
                                title = "Urgent";

                                showErsNotification(title, message, blueColorCode);
                            } else if (type.equalsIgnoreCase("emergency")) {

                                // If EventNotificationUtility throws, the alert still appears in
                                // red through showErsNotification.
                                try {
                                    EventNotificationUtility eventNotificationUtility = new EventNotificationUtility(this);
                                    title = "Emergency";
                                    eventNotificationUtility.showERSNotification(message, title);
                                } catch (Exception e) {
                                    int color = Color.RED;
                                    title = "Emergency";
                                    showErsNotification(title, message, color);
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Intent myintent = new Intent("MY_FIREBASE_INTENT");
                            myintent.putExtra("msg", message);
                            myintent.putExtra("type", type);
                            myintent.putExtra("locName", locName);
                            myintent.putExtra("orgName", orgName);
                            sendBroadcast(myintent);
                        }
                    }
                } else {
                    if (message != null && type != null) {
                        // In the foreground, info and urgent open ERSAlertDialog with the extras
                        // ending in 1, and emergency opens ExitMapActivity. FLAG_ACTIVITY_NEW_TASK
                        // is needed to start an activity from a service context.
                        Intent intent = new Intent(getApplicationContext(), ERSAlertDialog.class);
                        if (type.equalsIgnoreCase("info")) {
                            intent.putExtra("msg1", message);
                            intent.putExtra("type1", "Information");
                            intent.putExtra("locName1", locName);
                            intent.putExtra("orgName1", orgName);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else if (type.equalsIgnoreCase("urgent")) {
                            intent.putExtra("msg1", message);
                            intent.putExtra("type1", "Urgent");
                            intent.putExtra("locName1", locName);
                            intent.putExtra("orgName1", orgName);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else if (type.equalsIgnoreCase("emergency")) {

                            startActivity(new Intent(this, ExitMapActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // send data to the server
        if (!NotificationBuilderUtility.isAppInBackground(MyFirebaseMessagingService.this)) {
            try {
                startService(new Intent(this, SyncService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays the bundled alarm sound separately from the notification. A failure to play it is
     * caught and logged, and the notification is still posted.
     */
    private void showErsNotification(String title, String message, int color) {
        NotificationHelper notificationHelper = new NotificationHelper(this);
        Bitmap picture = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Intent intent = new Intent(MyFirebaseMessagingService.this, TruMeHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        int requestCode = 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            String path = "android.resource://" + getPackageName() + "/" + R.raw.alarm;
            Uri alarmUri = Uri.parse(path);
            Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), alarmUri);
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On Android 8.0 and later, where this method is used, the channel id must match a channel
        // that is already registered.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.gardatra.mobile.android.trueme.Notification")
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle(title)

                .setLargeIcon(picture)
                .setContentText(message)
                 .setColor(color)

                .setStyle(new NotificationCompat.BigTextStyle().bigText(message).setBigContentTitle(title))

                .setOnlyAlertOnce(true)
                .setLights(Color.WHITE, 4000, 4000)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(MyFirebaseMessagingService.this);
        stackBuilder.addNextIntent(intent);
        // This PendingIntent, built from a task stack holding the home intent, replaces the one
        // set above and is the one a tap launches.
        builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
        Notification notification = builder.build();
        // The id is the current time cast to an int, so each alert almost always gets a new id,
        // and earlier alerts stay posted instead of being replaced.
        manager.notify((int) System.currentTimeMillis(), notification);
    }

    // Save notifications in the Database
    private void saveNotificationInDB(String message, String locName, String orgName, String expiryDate) {
        MyDbHelper myDbHelper = MyDbHelper.getInstance(this);
        long notificationTimeMillis = System.currentTimeMillis();
        // The US locale keeps month names in English whatever the device language. The pattern
        // gives a three-letter month, a two-digit day, a comma, a four-digit year and a 24-hour
        // time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd,yyyy HH:mm", java.util.Locale.US);
        String notificationDate = simpleDateFormat.format(new Date(notificationTimeMillis));

        // The row stores the message with this time, location, organisation and expiry date; null
        // payload values are passed through as they are.
        myDbHelper.addingValuesEmergency(message, notificationDate, locName, orgName, expiryDate);
    }

    @Override
    public void onReceiveResponse(String response, String responseType, String encKey) {
        // Only replies with a non-empty responseType are handled. A parse failure, a server error,
        // or a missing response or status leaves the token unmarked. Status is compared to "ok"
        // ignoring case.
        if (!responseType.matches("")) {
            Gson gson = GsonUtility.getInstance();
            Gcm_RsModel gcmRsModel;
            try {
                gcmRsModel = gson.fromJson(response, Gcm_RsModel.class);
            } catch (Exception e) {
                return;
            }
            if (gcmRsModel.getMsg().getError() != null) {
                return;
            }

            Gcm_RqModel.Gcm_ResponseBean responseData = gcmRsModel.getMsg().getRequestProcesses().getResponse();
            if (responseData == null) {
                return;
            }

            String status = responseData.getStatus();

            if (status == null) {
                return;
            }

            if (status.matches("")) {
                return;
            }

            if (status.toLowerCase().matches("ok")) {
                // This is the flag that onNewToken clears when the next token arrives.
                PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.REFRESHED_TOKEN_SENT", "yes");
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
