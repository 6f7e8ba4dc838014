package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's own work timing at a location, from the shifts the screen syncs (custom sync of ShiftMaster). */
@RunWith(RobolectricTestRunner.class)
public class WorkTimingActivityTest {

    @Test
    public void showsTheUsersOwnShiftRatherThanTheLocations() {
        AppRun run = Onboard.employee("9876500004");
        WorkTimingActivity timing = (WorkTimingActivity) Passes.fromHub(run, "Work Timing");
        RecyclerView shifts = timing.findViewById(R.id.rv_shift_details);
        assertTrue("no shift shown", AppRun.until(() -> shifts.getAdapter() != null && shifts.getAdapter().getItemCount() > 0, 20000));
        String shown = Texts.of(shifts);
        // Rahul has his own copy of Shift A; Shift B is only the location's (sub-location) shift
        assertTrue(shown, shown.contains("Shift A") && !shown.contains("Shift B"));
        // from/duration are seconds since midnight: 06:00 for 8 hours
        assertTrue(shown, shown.contains("6 : 00 AM  -  2 : 00 PM"));
        assertEquals(View.GONE, timing.findViewById(R.id.tv_no_work_timing).getVisibility());
    }
}
