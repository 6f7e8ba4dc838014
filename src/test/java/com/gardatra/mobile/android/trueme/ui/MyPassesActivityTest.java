package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class MyPassesActivityTest {

    @Test
    public void issuedTabListsTheHostsApprovedPassAndTheMeetingsTabNone() {
        String purpose = "Calibration " + UUID.randomUUID();
        AppRun host = Passes.selfApprovedPass(purpose);
        MyPassesActivity issued = (MyPassesActivity) Passes.fromHub(host, Passes.app().getString(R.string.pass_issued));
        assertEquals(issued.getString(R.string.pass_issued), Passes.text(issued, R.id.mypasses_appbar_tv));
        assertEquals("Larkspur Systems", Passes.text(issued, R.id.tv_sap_orgName));
        assertNotNull("the issued pass is not listed", Passes.item(issued.findViewById(R.id.issued_pass_recyclerView), purpose));

        MyPassesActivity meetings = (MyPassesActivity) Passes.fromHub(host, Passes.app().getString(R.string.my_meetings));
        assertFalse(Passes.shown(meetings, R.id.issued_pass_recyclerView));
        assertEquals(issued.getString(R.string.my_meetings), Passes.text(meetings, R.id.mypasses_appbar_tv));
    }

    @Test
    public void meetingCancelledFromTheMeetingsTabLeavesTheList() {
        AppRun host = Onboard.employee("9876500005");
        String purpose = "Plant review " + UUID.randomUUID();
        CreateMeetingNewTest.invite(host, "loc-pun", "Priya Menon", "9812345678", purpose);
        Onboard.sync(Passes.app());
        Passes.filterEvents();
        RecyclerView list = Passes.myPasses(host, 4, "loc-pun").findViewById(R.id.issued_pass_recyclerView);
        Passes.item(list, purpose).findViewById(R.id.pass_cancel1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hide_done_yes_v).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the cancelled meeting is still listed", Passes.item(list, purpose));
    }
}
