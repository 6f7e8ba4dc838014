package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class UpcomingCalendarActivityTest {
    /** Kaveri, the second meeting room of Bengaluru HQ (fourth of its sub-locations). */
    private static final int KAVERI = 3;

    @Test
    public void bookedRoomShowsTheBookingAndRefusesAnOverlappingSlot() {
        AppRun host = Onboard.employee("9876500005");
        UpcomingCalendarActivity calendar = tomorrowsCalendar(host);
        Passes.pickTime(calendar.findViewById(R.id.tv_upcoming_start_time), 15, 0);
        ((Spinner) calendar.findViewById(R.id.sp_upcoming_duration)).setSelection(3);
        calendar.findViewById(R.id.btn_upcoming_next).performClick();
        CreateMeetingNew guests = (CreateMeetingNew) host.follow(calendar, Passes.WAIT);
        Passes.type(guests, R.id.actv_cmn_enter_name, "Rahul Deshpande");
        Passes.type(guests, R.id.et_cmn_enter_number, "9876500004");
        guests.findViewById(R.id.create_meeting_next).performClick();
        Activity done = host.follow(guests, Passes.WAIT);
        assertEquals(UpcomingCalendarDoneActivity.class, done.getClass());
        Passes.type(done, R.id.et_cmt_purpose, "Roadmap " + UUID.randomUUID());
        assertFalse(done.findViewById(R.id.btn_calendar_tick_done).isShown());
        done.findViewById(R.id.btn_cmt_done).performClick();
        assertTrue(AppRun.until(() -> !Passes.shown(done, R.id.ll_main_layout1), Passes.WAIT));

        UpcomingCalendarActivity again = tomorrowsCalendar(host);
        assertNotNull("the booking is not in the room's calendar",
                Passes.item(again.findViewById(R.id.rv_upcoming_calendar), "Sanjay Kulkarni (15:00 to 16:00)"));
        Passes.pickTime(again.findViewById(R.id.tv_upcoming_start_time), 15, 30);
        again.findViewById(R.id.btn_upcoming_next).performClick();
        assertEquals("The room is booked from 15:00 to 16:00", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void guestAddedOnTheLastStepJoinsTheRoomMeetingAndTheHostIsStoredOnce() {
        AppRun host = Onboard.employee("9876500005");
        SelectMeetingRoom rooms = (SelectMeetingRoom) Passes.fromHub(host, "Host a Meeting");
        Passes.item(rooms.findViewById(R.id.rv_create_event_location), "Nilgiri (8 seats)").findViewById(R.id.cv_org_location).performClick();
        UpcomingCalendarActivity calendar = tomorrow((UpcomingCalendarActivity) host.follow(rooms, Passes.WAIT));
        Passes.pickTime(calendar.findViewById(R.id.tv_upcoming_start_time), 11, 0);
        calendar.findViewById(R.id.btn_upcoming_next).performClick();
        CreateMeetingNew guests = (CreateMeetingNew) host.follow(calendar, Passes.WAIT);
        Passes.type(guests, R.id.actv_cmn_enter_name, "Rahul Deshpande");
        Passes.type(guests, R.id.et_cmn_enter_number, "9876500004");
        guests.findViewById(R.id.create_meeting_next).performClick();
        UpcomingCalendarDoneActivity done = (UpcomingCalendarDoneActivity) host.follow(guests, Passes.WAIT);
        assertFalse(Passes.shown(done, R.id.et_cmt_validfrom_date) || Passes.shown(done, R.id.et_cmt_validfrom_time)); // no inputs it never reads

        done.findViewById(R.id.tv_add_more_guest).performClick();
        CalendarSearchGuestActivity search = (CalendarSearchGuestActivity) host.follow(done, Passes.WAIT);
        search.findViewById(R.id.btn_search_con).performClick();
        Passes.type(search, R.id.tv_enter_guest_name, "Priya Menon");
        Passes.type(search, R.id.et_add_guest_number, "9812345678");
        search.findViewById(R.id.btn_add_new_guest).performClick();
        // CLEAR_TOP | SINGLE_TOP: the system closes the search and hands its intent to the booking screen below it.
        Intent back = shadowOf(search).getNextStartedActivity();
        assertEquals(UpcomingCalendarDoneActivity.class.getName(), back.getComponent().getClassName());
        search.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(done, back);
        String purpose = "Design review " + UUID.randomUUID();
        Passes.type(done, R.id.et_cmt_purpose, purpose);
        done.findViewById(R.id.btn_cmt_done).performClick();
        assertTrue(AppRun.until(() -> !Passes.shown(done, R.id.ll_main_layout1), Passes.WAIT));

        Onboard.sync(Passes.app());
        List<String> names = new ArrayList<>();
        for (ParticipantsBean p : Passes.event(purpose).getData().getParticipants()) names.add(p.getName());
        assertEquals(Arrays.asList("Sanjay Kulkarni", "Rahul Deshpande", "Priya Menon"), names);
    }

    @Test
    public void guestSearchPassesOnTheEventItWasOpenedFor() {
        CalendarSearchGuestActivity search = AppRun.fresh().launch(CalendarSearchGuestActivity.class,
                new Intent(Passes.app(), CalendarSearchGuestActivity.class).putExtra("eventId", "ev-42"));
        search.findViewById(R.id.btn_search_con).performClick();
        Passes.type(search, R.id.tv_enter_guest_name, "Priya Menon");
        Passes.type(search, R.id.et_pass_email, "priya@example.com");
        search.findViewById(R.id.btn_add_new_guest).performClick();
        assertEquals("ev-42", shadowOf(search).getNextStartedActivity().getStringExtra("eventId"));
    }

    /** The room's calendar as the meeting-room list opens it, moved to tomorrow and loaded. */
    private static UpcomingCalendarActivity tomorrowsCalendar(AppRun run) {
        Passes.drainStarted();
        return tomorrow(run.launch(UpcomingCalendarActivity.class, new Intent(Passes.app(), UpcomingCalendarActivity.class)
                .putExtra("locationIndex", Passes.locationIndex("loc-blr")).putExtra("SubLocIndex", KAVERI)
                .putExtra("IsConference", true).putExtra("orgIndex", 0)));
    }

    private static UpcomingCalendarActivity tomorrow(UpcomingCalendarActivity calendar) {
        assertTrue(AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing(), Passes.WAIT));
        Passes.pickDate(calendar.findViewById(R.id.tv_upcoming_date), Passes.tomorrow());
        assertTrue(AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing(), Passes.WAIT));
        return calendar;
    }
}
