package com.gardatra.mobile.android.trueme.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.Push;
import com.gardatra.mobile.android.trueme.sqLiteTables.MyDbHelper;
import com.gardatra.mobile.android.trueme.ui.AcceptRandomNotificationActivity;
import com.gardatra.mobile.android.trueme.ui.AutoAcceptEventActivity;
import com.gardatra.mobile.android.trueme.ui.ERSNotificaton;
import com.gardatra.mobile.android.trueme.ui.SplashScreenActivity;
import com.gardatra.mobile.android.trueme.ui.TruMeHomeActivity;
import com.gardatra.mobile.android.trueme.ui.orgdetails.OrgDetailsActivity;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** FCM data pushes, by flag, become notifications, stored inbox rows and a sync. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private static final String P = "com.gardatra.mobile.android.trueme.";
    private Application app;
    private NotificationManager nm;

    @Before
    public void freshInstall() {
        AppRun.fresh(Manifest.permission.POST_NOTIFICATIONS);
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Push.showNotifications(app);
    }

    @Test
    public void requestedPassPushRingsWithApproveAndDeclineStoresItAndSyncs() {
        Push.send("flag", "Event", "status", "Requested", "eventId", "ev-42", "title", "Pass request",
                "msg", "Asha Rao asks for a pass", "orgName", "Larkspur Systems", "locName", "Bengaluru HQ");

        Notification n = shadowOf(nm).getNotification(1234);
        assertNotNull("no pass request notification", n);
        assertEquals("Pass request", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Asha Rao asks for a pass", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Approve", n.actions[0].title.toString());
        assertEquals("Decline", n.actions[1].title.toString());
        Intent screen = shadowOf(n.fullScreenIntent).getSavedIntent();
        assertEquals(AutoAcceptEventActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("ev-42", screen.getStringExtra("EventId"));
        assertTrue(screen.getBooleanExtra("IsRing", false));

        assertEquals(List.of("Asha Rao asks for a pass"), storedMessages());
        assertEquals(1, PreferenceUtility.getIntKeyValue(app, "NOTIFICATION_COUNT"));
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
    }

    @Test
    public void checkInMappingAndTrackingPushesOpenTheirScreensWithoutSync() {
        Push.send("flag", "RandomVerification", "msg", "Please verify you are on site", "locationId", "loc-blr",
                "notificationId", "rv-7", "alertTime", "2026-12-17T09:00:00.000Z", "expirationDate", "2026-12-17T09:15:00.000Z");
        Intent checkIn = content(shadowOf(nm).getNotification(12345));
        assertEquals(AcceptRandomNotificationActivity.class.getName(), checkIn.getComponent().getClassName());
        assertEquals("rv-7", checkIn.getStringExtra("notificationId"));
        assertEquals("loc-blr", checkIn.getStringExtra("locationId"));
        assertEquals("2026-12-17T09:15:00.000Z", checkIn.getStringExtra("expiryDate"));

        Push.send("flag", "AccessPointMapping", "type", "workStation", "msg", "Desk 4F-12 is yours", "locationId", "loc-blr",
                "notificationId", "map-3", "fromTime", "2026-12-18T04:00:00.000Z", "toTime", "2026-12-18T12:00:00.000Z");
        Notification mapping = shadowOf(nm).getNotification("map-3".hashCode());
        assertEquals("Work Station Booking Notification", mapping.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(mapping.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Desk 4F-12 is yours\n"));
        assertEquals("loc-blr", content(mapping).getStringExtra("locationId"));
        assertEquals(OrgDetailsActivity.class.getName(), content(mapping).getComponent().getClassName());

        Push.send("flag", "LocationTracking", "track", "false", "msg", "Tracking at Pune Works", "locationId", "loc-pun");
        Notification trackingOff = shadowOf(nm).getNotification(("LocationTracking" + "loc-pun").hashCode());
        assertEquals("Location Tracking Off", trackingOff.extras.getString(Notification.EXTRA_TITLE));
        Intent tracking = content(trackingOff);
        assertEquals("loc-pun", tracking.getStringExtra("locationId"));

        assertEquals(3, storedMessages().size());
        assertEquals(3, PreferenceUtility.getIntKeyValue(app, "NOTIFICATION_COUNT"));
        assertNull("these flags return before the sync", shadowOf(app).getNextStartedService());
    }

    @Test
    public void inTheBackgroundAlertsAreNotifiedAndSwitchedOffNotificationsOnlyStore() {
        ActivityManager.RunningAppProcessInfo cached = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        cached.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(cached));

        Push.send("flag", "emergency", "msg", "Fire drill: leave by the east stairs", "locName", "Bengaluru HQ");
        Push.send("flag", "info", "msg", "Canteen closed today");
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(2, shown.size());
        Notification emergency = byTitle(shown, "Emergency");
        assertEquals(ERSNotificaton.class.getName(), content(emergency).getComponent().getClassName());
        assertNotNull(byTitle(shown, "Information"));
        assertNull("no sync while in the background", shadowOf(app).getNextStartedService());

        LocalData.user();
        PreferenceUtility.putKeyValue(app, P + "SHOW_NOTIFICATIONS", "false");
        Push.send("flag", "urgent", "msg", "USER, network maintenance at 6 pm");
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        assertEquals("Asha Rao, network maintenance at 6 pm", storedMessages().get(2));
        assertEquals(3, PreferenceUtility.getIntKeyValue(app, "NOTIFICATION_COUNT"));
    }

    @Test
    public void newTokenIsRegisteredWithTheBackendForTheOnboardedUser() {
        Onboard.employee("9876500006");
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-farah-2");
        assertEquals("fcm-token-farah-2", PreferenceUtility.getValue(app, P + "REFRESHED_TOKEN"));
        assertTrue("GCM_DEVICE_REGISTRATION not confirmed",
                AppRun.until(() -> PreferenceUtility.getValue(app, P + "REFRESHED_TOKEN_SENT").equals("yes"), 20000));
    }

    @Test
    public void tokenGivenBeforeOnboardingIsRegisteredOnceOnboardingEnds() {
        AppRun run = Onboard.fresh();
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-first-start");
        Onboard.verifyMobile(run, "9876500003");
        Onboard.finishRegistration();
        // The selfie steps (no camera here) marked done as Onboard.employee marks them; the next start opens home.
        for (String key : new String[]{"TAKE_SELFIE", "VIEW_SELFIE", "ADHAR_SKIP", "AADHAAR_SCREEN"}) {
            PreferenceUtility.putKeyValue(app, P + key, "yes");
        }
        assertEquals(TruMeHomeActivity.class, run.follow(run.launch(SplashScreenActivity.class), 20000).getClass());
        assertTrue("GCM_DEVICE_REGISTRATION not confirmed",
                AppRun.until(() -> PreferenceUtility.getValue(app, P + "REFRESHED_TOKEN_SENT").equals("yes"), 20000));
    }

    private static Intent content(Notification n) {
        assertNotNull("notification not shown", n);
        PendingIntent pi = n.contentIntent;
        return shadowOf(pi).getSavedIntent();
    }

    private static Notification byTitle(List<Notification> all, String title) {
        for (Notification n : all) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        throw new AssertionError("no notification titled " + title);
    }

    private List<String> storedMessages() {
        List<String> out = new ArrayList<>();
        try (Cursor c = MyDbHelper.getInstance(app).getDataEmergency()) {
            while (c.moveToNext()) {
                out.add(c.getString(4));
            }
        }
        return out;
    }
}
