package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    /** The room's calendar as the meeting-room list opens it, moved to tomorrow and loaded. */
    private static UpcomingCalendarActivity tomorrowsCalendar(AppRun run) {
        Passes.drainStarted();
        UpcomingCalendarActivity calendar = run.launch(UpcomingCalendarActivity.class, new Intent(Passes.app(), UpcomingCalendarActivity.class)
                .putExtra("locationIndex", Passes.locationIndex("loc-blr")).putExtra("SubLocIndex", KAVERI)
                .putExtra("IsConference", true).putExtra("orgIndex", 0));
        assertTrue(AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing(), Passes.WAIT));
        Passes.pickDate(calendar.findViewById(R.id.tv_upcoming_date), Passes.tomorrow());
        assertTrue(AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing(), Passes.WAIT));
        return calendar;
    }
}
