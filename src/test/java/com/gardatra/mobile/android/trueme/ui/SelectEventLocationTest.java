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
        SelectEventLocation pass = pick(employee, R.id.rl_create_pass1, "Pune Works");
        Intent next = shadowOf(pass).getNextStartedActivity();
        assertEquals(CreatePassActivityOne.class.getName(), next.getComponent().getClassName());
        assertEquals(Passes.locationIndex("loc-pun"), next.getIntExtra("locationIndex", -1));
        assertTrue(pass.isFinishing());

        SelectEventLocation meeting = pick(employee, R.id.rl_create_meeting1, "Bengaluru HQ");
        next = shadowOf(meeting).getNextStartedActivity();
        assertEquals(SelectMeetingRoom.class.getName(), next.getComponent().getClassName());
        assertEquals(Passes.locationIndex("loc-blr"), next.getIntExtra("locationIndex", -1));
    }

    /** From the launcher: home → the create-pass or create-meeting tile, which opens SelectEventLocation for an employee of several locations; one location tapped. */
    private static SelectEventLocation pick(AppRun run, int tile, String location) {
        SelectEventLocation select = (SelectEventLocation) Passes.fromTile(run, tile);
        RecyclerView list = select.findViewById(R.id.rv_create_event_location);
        Passes.item(list, location).findViewById(R.id.cv_org_location).performClick();
        return select;
    }
}
