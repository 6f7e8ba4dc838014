package com.gardatra.mobile.android.trueme.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.services.InAppNotifService;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.sqLiteTables.MyDbHelper;
import com.gardatra.mobile.android.trueme.ui.SplashScreenActivity;
import com.gardatra.mobile.android.trueme.ui.TruMeHomeActivity;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.NotificationDatabaseUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The reminder alarm the home sets starts the in-app notification service, which posts the morning summary,
 * each upcoming meeting once and the pass expiry.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifAlarmReceiverTest {
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private AppRun run;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Before
    public void userWithTwoMeetingsInTheNextHour() {
        run = AppRun.fresh(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        app = RuntimeEnvironment.getApplication();
        LocalData.user();
        long now = System.currentTimeMillis();
        List<AppEventBean> events = new ArrayList<>();
        events.add(meeting("ev-invited", "Pending", now + 1800_000L));
        events.add(meeting("ev-accepted", "Accepted", now + 3600_000L));
        LocalData.stored(() -> DbUtility.setAppEventsList(app, events));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    @Test
    public void alarmInTheBackgroundRemindsOfTheAcceptedMeetingOnce() {
        ActivityManager.RunningAppProcessInfo cached = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        cached.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(cached));

        Intent service = alarm();
        assertEquals(InAppNotifService.class.getName(), service.getComponent().getClassName());
        assertNull("nothing to send, no sync", shadowOf(app).getNextStartedService());
        run(service);
        NotificationDatabaseUtility shown = new NotificationDatabaseUtility(app, MyDbHelper.getInstance(app));
        assertTrue(shown.isUpcomingEventShown("ev-accepted"));
        assertFalse("not accepted, not reminded", shown.isUpcomingEventShown("ev-invited"));

        run(alarm());
        assertTrue("a second reminder would be a second row", shown.isUpcomingEventShown("ev-accepted"));
    }

    @Test
    public void aMeetingAcceptedAfterTheFirstReminderIsRemindedByTheNextAlarm() {
        ActivityManager.RunningAppProcessInfo cached = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        cached.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(cached));
        run(alarm());
        NotificationDatabaseUtility shown = new NotificationDatabaseUtility(app, MyDbHelper.getInstance(app));
        assertTrue(shown.isUpcomingEventShown("ev-accepted"));

        List<AppEventBean> events = new ArrayList<>(DbUtility.getAppEventsList(app));
        events.add(meeting("ev-later", "Accepted", System.currentTimeMillis() + 5400_000L));
        LocalData.stored(() -> DbUtility.setAppEventsList(app, events));
        run(alarm());
        assertTrue("the meeting after the one already reminded", shown.isUpcomingEventShown("ev-later"));
    }

    @Test
    public void alarmWithAnOutboxAlsoSyncsAndInTheForegroundRemindsOfNothing() {
        AppEventBean changed = DbUtility.getAppEventsList(app).get(1);
        LocalData.stored(() -> DbUtility.setEventOutboxDataList(app, new ArrayList<>(List.of(changed))));

        Intent first = alarm();
        Intent second = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), first.getComponent().getClassName());
        assertEquals(InAppNotifService.class.getName(), second.getComponent().getClassName());
        run(second);
        assertFalse(new NotificationDatabaseUtility(app, MyDbHelper.getInstance(app)).isUpcomingEventShown("ev-accepted"));
    }

    @Test
    public void homeSetsTheAlarmWhoseMorningRunPostsTheSummaryTheMeetingAndThePassExpiry() {
        long now = System.currentTimeMillis();
        List<AppEventBean> events = new ArrayList<>(DbUtility.getAppEventsList(app));
        events.add(LocalData.json("{'id':'pass-1','deleted':0,'data':{'eventType':'Pass','eventSubType':'Multiple','eventPurpose':'Site audit',"
                + "'eventStatus':'Created','eventDate':'" + LocalData.iso(now - 86_400_000L) + "','eventEndDate':'" + LocalData.iso(now + 129_600_000L)
                + "','participants':[{'userId':'" + LocalData.USER_ID + "','name':'Asha Rao','role':'Member','status':'Accepted'},"
                + "{'userId':'host-1','name':'Hana Host','role':'Facilitator','status':'Accepted'}]}}", AppEventBean.class));
        LocalData.stored(() -> DbUtility.setAppEventsList(app, events));
        // Half past eight on the phone's clock, the hour of the morning summary.
        int offset = Math.floorMod(510 - (int) (now / 60000 % 1440) + 720, 1440) - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));

        assertEquals(TruMeHomeActivity.class, run.follow(run.launch(SplashScreenActivity.class), 10000).getClass());
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertEquals(NotifAlarmReceiver.ACTION, shadowOf(alarm.operation).getSavedIntent().getAction());
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarm.interval);

        ActivityManager.RunningAppProcessInfo cached = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        cached.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(cached));
        shadowOf(app).clearStartedServices();
        shadowOf(am).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        run(shadowOf(app).getNextStartedService());

        Map<String, Notification> shown = new HashMap<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            shown.put(n.extras.getString(Notification.EXTRA_TITLE), n);
            assertEquals(TruMeHomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        assertEquals(Set.of("Good Morning Asha.", "Upcoming Meeting", "Pass expires tomorrow"), shown.keySet());
        assertEquals("You have 0 incoming and 2 outgoing events today.", text(shown.get("Good Morning Asha.")));
        assertTrue(text(shown.get("Upcoming Meeting")).startsWith("'Review ev-accepted' starts at "));
        assertTrue(text(shown.get("Pass expires tomorrow")).startsWith("Your 'Site audit' pass expires tomorrow at "));
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Fires the reminder alarm; returns the first service it started. */
    private Intent alarm() {
        app.sendBroadcast(new Intent(NotifAlarmReceiver.ACTION).setClass(app, NotifAlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    /** Runs the started IntentService as the system does, until it stops itself. */
    private static void run(Intent intent) {
        ServiceController<InAppNotifService> c = Robolectric.buildService(InAppNotifService.class, intent).create().startCommand(0, 1);
        assertTrue(AppRun.until(() -> shadowOf(c.get()).isStoppedBySelf(), 10000));
    }

    private static AppEventBean meeting(String id, String myStatus, long start) {
        return LocalData.json("{'id':'" + id + "','deleted':0,'data':{'eventType':'Meeting','eventSubType':'Single','eventPurpose':'Review "
                + id + "','eventStatus':'Created','eventDate':'" + LocalData.iso(start) + "','eventEndDate':'" + LocalData.iso(start + 3600_000L)
                + "','participants':[{'userId':'" + LocalData.USER_ID + "','name':'Asha Rao','role':'Member','status':'" + myStatus
                + "'},{'userId':'host-1','name':'Hana Host','role':'Facilitator','status':'Accepted'}]}}", AppEventBean.class);
    }
}
