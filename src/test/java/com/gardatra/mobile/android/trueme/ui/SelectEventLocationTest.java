package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectEventLocationTest {

    @Test
    public void pickedLocationOpensThePassOrTheMeetingRoomScreen() {
        AppRun employee = Onboard.employee("9876500005");
        Passes.drainStarted();
        SelectEventLocation pass = pick(employee, "Pass", "Pune Works");
        Intent next = shadowOf(pass).getNextStartedActivity();
        assertEquals(CreatePassActivityOne.class.getName(), next.getComponent().getClassName());
        assertEquals(Passes.locationIndex("loc-pun"), next.getIntExtra("locationIndex", -1));
        assertTrue(pass.isFinishing());

        SelectEventLocation meeting = pick(employee, "Meeting", "Bengaluru HQ");
        next = shadowOf(meeting).getNextStartedActivity();
        assertEquals(SelectMeetingRoom.class.getName(), next.getComponent().getClassName());
        assertEquals(Passes.locationIndex("loc-blr"), next.getIntExtra("locationIndex", -1));
    }

    /** SelectEventLocation as the home tiles open it for an employee of several locations, one location tapped. */
    private static SelectEventLocation pick(AppRun run, String eventType, String location) {
        SelectEventLocation select = run.launch(SelectEventLocation.class, new Intent(Passes.app(), SelectEventLocation.class)
                .putExtra("EventType", eventType));
        RecyclerView list = select.findViewById(R.id.rv_create_event_location);
        Passes.item(list, location).findViewById(R.id.cv_org_location).performClick();
        return select;
    }
}
