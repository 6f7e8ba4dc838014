package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.fragments.MeetingRoomInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectMeetingRoomTest {

    @Test
    public void roomDetailsComeFromTheServerAndARoomOpensItsCalendar() {
        AppRun host = Onboard.employee("9876500005");
        SelectMeetingRoom rooms = (SelectMeetingRoom) Passes.fromHub(host, "Host a Meeting");
        RecyclerView list = rooms.findViewById(R.id.rv_create_event_location);
        Passes.item(list, "Nilgiri (8 seats)").findViewById(R.id.meeting_room_details).performClick();
        assertTrue(AppRun.until(() -> rooms.getSupportFragmentManager().findFragmentByTag("ApprovalDialog") != null, Passes.WAIT));
        Fragment info = rooms.getSupportFragmentManager().findFragmentByTag("ApprovalDialog");
        assertEquals(MeetingRoomInfoFragment.class, info.getClass());
        AppRun.until(() -> false, 100);
        assertEquals("8", ((TextView) info.getView().findViewById(R.id.tv_seating_capacity)).getText().toString());
        assertEquals("09:00 - 20:00", ((TextView) info.getView().findViewById(R.id.tv_availability)).getText().toString());
        assertEquals("Projector, Whiteboard", ((TextView) info.getView().findViewById(R.id.tv_facility)).getText().toString());
        assertTrue(Texts.of(info.getView()).startsWith("Seating capacity:\n8\nAvailability:\n09:00 - 20:00\nMeeting room:\nNilgiri (8 seats)\nFacilities:\nProjector, Whiteboard\n"));

        Passes.item(list, "Kaveri (14 seats)").findViewById(R.id.cv_org_location).performClick();
        Intent next = shadowOf(rooms).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UpcomingCalendarActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IsConference", false));
        assertEquals(3, next.getIntExtra("SubLocIndex", -1));
    }
}
