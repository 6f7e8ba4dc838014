package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.Push;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.ui.orgdetails.OrgDetailsActivity;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.MyTeamDetailsActivity;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.TeamScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The random check-in prompt opened from its push notification. */
@RunWith(RobolectricTestRunner.class)
public class AcceptRandomNotificationActivityTest {
    private AppRun run;
    private Application app;
    private NotificationManager nm;
    private Intent screen;

    @Before
    public void checkInPushed() {
        run = AppRun.fresh(Manifest.permission.POST_NOTIFICATIONS);
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Push.showNotifications(app);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        Push.send("flag", "RandomVerification", "msg", "Please verify you are on site", "locationId", "loc-blr",
                "notificationId", "rv-7", "alertTime", "2026-12-17T09:00:00.000Z", "expirationDate", "2026-12-17T09:15:00.000Z");
        screen = shadowOf(shadowOf(nm).getNotification(12345).contentIntent).getSavedIntent();
    }

    private AcceptRandomNotificationActivity openFromNotification() {
        return run.launch(AcceptRandomNotificationActivity.class, screen);
    }

    @Test
    public void approveOpensTheLocationWithTheCheckIn() {
        AcceptRandomNotificationActivity prompt = openFromNotification();
        assertEquals("Check-in Verification", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Please verify you are on site", ((TextView) prompt.findViewById(R.id.tv_msg)).getText().toString());
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
        assertEquals(List.of("AppEvent"), sync.getStringArrayListExtra("ModelNameList"));

        prompt.findViewById(R.id.fab_approve).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OrgDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLocationId", false));
        assertEquals("loc-blr", next.getStringExtra("locationId"));
        assertEquals("rv-7", next.getStringExtra("notificationId"));
        assertNotNull(next.getStringExtra("notificationReceivedOn"));
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void checkInLeftToExpireIsReportedLateAndTheManagerSeesItDelayed() {
        AppRun rahul = Onboard.employee("9876500004");
        Push.showNotifications(app);
        long now = System.currentTimeMillis();
        Push.send("flag", "RandomVerification", "msg", "Please verify you are on site", "locationId", "loc-pun", "notificationId", "vr-1004-4",
                "alertTime", LocalData.iso(now - 599_000L), "expirationDate", LocalData.iso(now + 1000L));
        AcceptRandomNotificationActivity prompt = rahul.launch(AcceptRandomNotificationActivity.class,
                shadowOf(shadowOf(nm).getNotification(12345).contentIntent).getSavedIntent());
        AppRun.until(() -> System.currentTimeMillis() > now + 1500L, 3000);
        prompt.findViewById(R.id.fab_approve).performClick();
        Intent late = shadowOf(app).getNextStartedActivity();
        assertTrue(late.getBooleanExtra("notificationExpired", false));
        rahul.launch(OrgDetailsActivity.class, late);

        AppRun manager = Onboard.employee("9876500005");
        MyTeamDetailsActivity team = TeamScreens.open(manager, "loc-pun");
        TeamScreens.row(team.findViewById(R.id.rv_my_team), "Rahul").findViewById(R.id.team_random_verification).performClick();
        RecyclerView checks = manager.follow(team, 5000).findViewById(R.id.rv_check_in_notification);
        assertTrue(AppRun.until(() -> checks.getAdapter() != null, 20000));
        assertTrue(Texts.of(checks), Texts.of(checks).contains("Delayed"));
    }

    @Test
    public void declineDismissesAndUnansweredClosesAfterAMinute() {
        AcceptRandomNotificationActivity prompt = openFromNotification();
        prompt.findViewById(R.id.fab_decline).performClick();
        assertNull(shadowOf(nm).getNotification(12345));
        assertTrue(prompt.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        AcceptRandomNotificationActivity unanswered = openFromNotification();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(!unanswered.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(unanswered.isFinishing());
    }
}
