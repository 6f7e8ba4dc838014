package com.gardatra.mobile.android.trueme.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.Push;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.ui.PassRequest;
import com.gardatra.mobile.android.trueme.ui.Passes;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.PushNotificationsUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The Going / Reject buttons of event notifications (NOTIF_ACTIONS broadcasts). */
@RunWith(RobolectricTestRunner.class)
public class NotifActionsReceiverTest {

    @Test
    public void rejectFromTheNotificationRejectsTheRequestOnTheServer() {
        String purpose = "Courier pickup " + UUID.randomUUID();
        PassRequest.send(Onboard.employee("9876500004"), "9876500005", purpose);
        Passes.otherUser("9876500005");
        Application app = RuntimeEnvironment.getApplication();

        press(app, 7772, Passes.event(purpose).getId());
        assertEquals("Rejected", Passes.event(purpose).getData().getEventStatus());
        assertEquals(1, DbUtility.getEventOutboxDataList(app).size());
        assertEquals(SyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Passes.sendOutbox();
        Onboard.sync(app);
        AppEventBean rejected = Passes.event(purpose);
        assertEquals("Rejected", rejected.getData().getEventStatus());
        assertEquals("the server's new version of it", "2", rejected.getHeader().getVersionNo());
    }

    @Test
    public void goingAcceptsOnlyTheUsersOwnInvitation() {
        AppRun.fresh();
        Context c = LocalData.user();
        List<AppEventBean> events = new ArrayList<>();
        events.add(LocalData.json("{'id':'ev-invite','deleted':0,'header':{'versionNo':'3','modificationNo':'4'},'data':{'eventType':'Meeting',"
                + "'eventStatus':'Created','participants':[{'userId':'host-1','name':'Hana Host','role':'Facilitator','status':'Accepted'},"
                + "{'userId':'guest-2','name':'Gita Guest','role':'Member','status':'Pending'},"
                + "{'userId':'" + LocalData.USER_ID + "','name':'Asha Rao','role':'Member','status':'Pending'}]}}", AppEventBean.class));
        LocalData.stored(() -> DbUtility.setAppEventsList(c, events));

        // Notifications on and another app in the foreground: the invitation is notified with its Going button.
        Push.showNotifications(c);
        shadowOf((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(List.of(new ActivityManager.RunningAppProcessInfo("other.app", 2, new String[]{"other.app"})));
        new PushNotificationsUtility(c).showNewEventNotification(events.get(0));
        Notification invite = shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Going", invite.actions[0].title.toString());
        assertEquals("ev-invite", shadowOf(invite.actions[0].actionIntent).getSavedIntent().getStringExtra("eventId"));

        press((Application) c, 6661, "ev-invite");
        AppEventBean sent = DbUtility.getEventOutboxDataList(c).get(0);
        assertEquals("Accepted", sent.getData().getParticipants().get(2).getStatus());
        assertEquals("Pending", sent.getData().getParticipants().get(1).getStatus());
        assertEquals("3", sent.getHeader().getVersionNo());
        assertEquals("5", sent.getHeader().getModificationNo());
        assertEquals("Accepted", DbUtility.getAppEventsList(c).get(0).getData().getParticipants().get(2).getStatus());
        assertEquals(SyncService.class.getName(), shadowOf((Application) c).getNextStartedService().getComponent().getClassName());
    }

    /** The broadcast a notification button sends (PushNotificationsUtility.getIntentForActionButtons). */
    private static void press(Application app, int reqCode, String eventId) {
        app.sendBroadcast(new Intent(app, NotifActionsReceiver.class).setAction("com.gardatra.mobile.android.trueme.action.NOTIF_ACTIONS")
                .putExtra("reqCode", reqCode).putExtra("eventId", eventId).putExtra("notifId", 41));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
