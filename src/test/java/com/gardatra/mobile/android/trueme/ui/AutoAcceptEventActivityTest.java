package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.Push;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.UUID;

/** A visitor's pass request rung through to the host over the lock screen, approved from the notification. */
@RunWith(RobolectricTestRunner.class)
public class AutoAcceptEventActivityTest {

    @Test
    public void hostApprovesAVisitorsRequestFromTheNotification() {
        String purpose = "Vendor meeting " + UUID.randomUUID();
        PassRequest.send(Onboard.employee("9876500004"), "9876500005", purpose);
        AppRun host = Passes.otherUser("9876500005");
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = lockedWithPush(app, Passes.event(purpose).getId());

        Notification ring = shadowOf(nm).getNotification(1234);
        app.sendBroadcast(shadowOf(ring.actions[0].actionIntent).getSavedIntent()); // "Approve"
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the action clears the ring", shadowOf(nm).getNotification(1234));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("IsAutoApprove", false));
        AutoAcceptEventActivity screen = host.launch(AutoAcceptEventActivity.class, started);
        assertEquals("auto-approve waits for the sync", View.GONE, screen.findViewById(R.id.approve_btn_layout).getVisibility());

        runSync(shadowOf(app).getNextStartedService()); // the screen's AppEvent sync; its end approves
        assertTrue("not approved", AppRun.until(() -> !DbUtility.getEventOutboxDataList(app).isEmpty(), Passes.WAIT));
        assertEquals(View.GONE, screen.findViewById(R.id.please_wait_layout).getVisibility());
        assertEquals(screen.getString(R.string.new_pass_request), Passes.text(screen, R.id.tv_msg));
        assertEquals("the visitor", "Rahul Deshpande", Passes.text(screen, R.id.tv_title));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen.isFinishing());

        Passes.sendOutbox();
        Onboard.sync(app);
        AppEventBean pass = Passes.event(purpose);
        assertEquals("approved", "Created", pass.getData().getEventStatus());
        assertEquals("the server's new version of it", "2", pass.getHeader().getVersionNo());
    }

    @Test
    public void declineFromTheScreenOrTheNotificationLeavesTheRequest() {
        AppRun run = AppRun.fresh(Manifest.permission.POST_NOTIFICATIONS);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = lockedWithPush(app, "ev-visit-1");
        Notification ring = shadowOf(nm).getNotification(1234);

        AutoAcceptEventActivity screen = run.launch(AutoAcceptEventActivity.class, shadowOf(ring.fullScreenIntent).getSavedIntent());
        assertEquals("Larkspur Systems", Passes.text(screen, R.id.tv_org_name));
        screen.findViewById(R.id.fab_decline).performClick();
        assertNull(shadowOf(nm).getNotification(1234));
        assertTrue(screen.isFinishing());

        lockedWithPush(app, "ev-visit-2");
        Passes.drainStarted();
        app.sendBroadcast(shadowOf(shadowOf(nm).getNotification(1234).actions[1].actionIntent).getSavedIntent()); // "Decline"
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(1234));
        assertNull("declining opens nothing", shadowOf(app).getNextStartedActivity());
        assertTrue(DbUtility.getEventOutboxDataList(app).isEmpty());
    }

    @Test
    public void acceptWithNoLocationToTakeReturnsNoAcceptedEvent() {
        AppRun.fresh();
        Context c = LocalData.user(); // no organisation locations
        LocalData.event(c, "ev-meet-1", "Meeting", "Roadmap", "Member", "Requested");
        DbUtility.getAppEventsList(c).get(0).getData().getEventLocation().setLocationId("");
        assertNull(new AcceptRequestMeeting(c, "ev-meet-1").autoAcceptMeeting());
    }

    /** The phone locked, and the backend's push for a requested pass. */
    private static NotificationManager lockedWithPush(Application app, String eventId) {
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        Push.showNotifications(app);
        Push.send("flag", "Event", "status", "Requested", "eventId", eventId, "title", "Pass request",
                "msg", "A visitor requests a pass", "orgName", "Larkspur Systems", "locName", "Bengaluru HQ");
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Runs a SyncService start the app made, as the system would; it broadcasts SYNC_COMPLETED at the end. */
    private static void runSync(Intent intent) {
        assertEquals(SyncService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(SyncService.class, intent).create().startCommand(0, 1);
    }
}
