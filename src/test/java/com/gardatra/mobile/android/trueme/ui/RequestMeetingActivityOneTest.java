package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.Push;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.RequestMeetingActivityTwo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class RequestMeetingActivityOneTest {

    @Test
    public void guestRequestsMeetingThatTheHostFindsAfterSync() {
        AppRun guest = Onboard.employee("9876500004");
        Activity two = hostEntered(guest, "Sanjay Kulkarni", "9876500005");
        assertEquals(RequestMeetingActivityTwo.class, two.getClass());
        assertEquals("Sanjay Kulkarni", Passes.text(two, R.id.tv_rmt_host_name));
        String purpose = "Budget review " + UUID.randomUUID();
        Passes.pickDate(two.findViewById(R.id.tv_rmt_date), Passes.tomorrow());
        Passes.pickTime(two.findViewById(R.id.tv_rmt_time), 11, 30);
        Passes.type(two, R.id.et_rmt_purpose, purpose);
        two.findViewById(R.id.btn_rmt_send).performClick();
        assertEquals(two.getString(R.string.request_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(two.isFinishing());
        Passes.sendOutbox();

        Passes.otherUser("9876500005");
        AppEventBean meeting = Passes.event(purpose);
        assertNotNull("the host's sync brought no request", meeting);
        assertEquals("Meeting", meeting.getData().getEventType());
        assertEquals("Requested", meeting.getData().getEventStatus());
        assertEquals("919876500005", meeting.getData().getParticipants().get(0).getMobileNo());
        assertEquals("u-1004", meeting.getData().getParticipants().get(1).getUserId());
    }

    @Test
    public void theHostAcceptsTheRequestFromItsNotificationAndTheGuestSeesTheMeetingSet() {
        Activity two = hostEntered(Onboard.employee("9876500004"), "Asha Rao", "9876500001");
        String purpose = "Design review " + UUID.randomUUID();
        Passes.pickDate(two.findViewById(R.id.tv_rmt_date), Passes.tomorrow());
        Passes.pickTime(two.findViewById(R.id.tv_rmt_time), 11, 30);
        Passes.type(two, R.id.et_rmt_purpose, purpose);
        two.findViewById(R.id.btn_rmt_send).performClick();
        Passes.sendOutbox();

        AppRun host = Passes.otherUser("9876500001");
        Application app = (Application) Passes.app();
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true); // the request rings over the lock screen
        Push.showNotifications(app);
        Push.send("flag", "Event", "status", "Requested", "eventId", Passes.event(purpose).getId(), "title", "Meeting request", "msg", purpose);
        Notification ring = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1234);
        app.sendBroadcast(shadowOf(ring.actions[0].actionIntent).getSavedIntent()); // "Approve"
        shadowOf(Looper.getMainLooper()).idle();
        host.launch(AutoAcceptEventActivity.class, shadowOf(app).getNextStartedActivity());
        Robolectric.buildService(SyncService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1); // its sync; its end accepts
        assertTrue("not accepted", AppRun.until(() -> !DbUtility.getEventOutboxDataList(app).isEmpty(), Passes.WAIT));
        Passes.sendOutbox();

        Passes.otherUser("9876500004");
        AppEventBean meeting = Passes.event(purpose);
        assertEquals("Created", meeting.getData().getEventStatus());
        assertEquals("the host's answer", "Accepted", meeting.getData().getParticipants().get(0).getStatus());
        assertEquals("loc-blr", meeting.getData().getEventLocation().getLocationId());
    }

    @Test
    public void ownNumberAndMissingDateAreRefused() {
        AppRun guest = Onboard.employee("9876500004");
        RequestMeetingActivityOne one = guest.launch(RequestMeetingActivityOne.class);
        Passes.type(one, R.id.actv_cmn_enter_name11, "Me");
        Passes.type(one, R.id.et_cmn_enter_number11, "9876500004");
        one.findViewById(R.id.create_meeting_next11).performClick();
        assertEquals("You're already added", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(one).getNextStartedActivity());

        Activity two = hostEntered(guest, "Sanjay Kulkarni", "9876500005");
        Passes.type(two, R.id.et_rmt_purpose, "Review");
        two.findViewById(R.id.btn_rmt_send).performClick();
        assertEquals("Please fill event details properly", ShadowToast.getTextOfLatestToast());
        assertTrue(DbUtility.getEventOutboxDataList(two).isEmpty());
    }

    @Test
    public void hostSuggestedWithAForeignNumberIsAskedWithItsCountry() {
        AppRun guest = Onboard.employee("9876500004");
        Activity one = foreignContactSuggested(() -> {
            Activity screen = Passes.fromTile(guest, R.id.rl_request_meeting2);
            Passes.type(screen, R.id.et_cmn_enter_number11, ""); // this screen fills its name suggestions on edits of the number field
            return screen;
        }, R.id.actv_cmn_enter_name11);
        one.findViewById(R.id.create_meeting_next11).performClick();
        ParticipantsBean host = guest.follow(one, Passes.WAIT).getIntent().<ParticipantsBean>getParcelableArrayListExtra("participant").get(0);
        assertEquals("447911123456|44", host.getMobileNo() + "|" + host.getCountryCode());
    }

    @Test
    public void hostSuggestedWithAForeignNumberIsAskedWithItsCountryOnTheRequestForm() {
        AppRun guest = Onboard.employee("9876500004");
        RequestMeetingActivity form = foreignContactSuggested(() -> guest.launch(RequestMeetingActivity.class,
                new Intent(Passes.app(), RequestMeetingActivity.class).putExtra("tomorrow", "tomorrow")), R.id.request_event_pname);
        Passes.type(form, R.id.request_event_purpose, "Review");
        form.findViewById(R.id.request_event_done).performClick();
        assertEquals("447911123456|44", form.participants.get(0).getMobileNo() + "|" + form.participants.get(0).getCountryCode());
    }

    /** A recent contact with a UK number stored, the screen opened, the name begun in the host field and the suggestion tapped. */
    private static <T extends Activity> T foreignContactSuggested(Supplier<T> open, int nameId) {
        Passes.ukContactStored();
        T form = open.get();
        Passes.type(form, nameId, "James");
        ((AutoCompleteTextView) form.findViewById(nameId)).getOnItemClickListener().onItemClick(null, null, 0, 0);
        return form;
    }

    /** From the launcher: home → the "Request meeting" tile, the host typed and Next pressed; returns the next screen. */
    private static Activity hostEntered(AppRun run, String name, String mobile) {
        RequestMeetingActivityOne one = (RequestMeetingActivityOne) Passes.fromTile(run, R.id.rl_request_meeting2);
        Passes.type(one, R.id.actv_cmn_enter_name11, name);
        Passes.type(one, R.id.et_cmn_enter_number11, mobile);
        one.findViewById(R.id.create_meeting_next11).performClick();
        return run.follow(one, Passes.WAIT);
    }
}
