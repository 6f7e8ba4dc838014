package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.shift;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.MyTeamDetailsActivity;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.TeamScreens;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The manager gives a member a shift of the location from tomorrow on (UPDATE_SHIFT_MASTER), picked from the
 * location's shifts the team screen fetched for that day (GET_USER_SHIFT_MASTER); the member's shifts for tomorrow
 * (GET_TEAM_SHIFT_MASTER) then hold it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditShiftTimingActivityTest {

    /** Farah's edit shift on the team screen's day once its shifts are in. */
    private static EditShiftTimingActivity editFarah(AppRun run, MyTeamDetailsActivity team) {
        assertTrue(AppRun.until(() -> team.findViewById(R.id.ll_recycler_layout).getVisibility() == View.VISIBLE
                && !DbUtility.getUserShiftMaster(team).isEmpty(), 20000));
        TeamScreens.row(team.findViewById(R.id.rv_my_team), "Farah Khan").findViewById(R.id.tv_edit_shift_timing).performClick();
        return (EditShiftTimingActivity) run.follow(team, 5000);
    }

    private static CheckBox general(EditShiftTimingActivity edit) {
        return Texts.row(edit.findViewById(R.id.rv_edit_shift), R.id.tv_shift_name, "General").findViewById(R.id.cb_edit_shift);
    }

    @Test
    public void managerGivesMemberALocationShiftFromTomorrow() {
        AppRun run = Onboard.employee("9876500005");
        MyTeamDetailsActivity team = TeamScreens.fromHub(run, "Bengaluru HQ");
        team.findViewById(R.id.iv_forward).performClick();
        EditShiftTimingActivity edit = editFarah(run, team);
        assertFalse("Farah has only the location's shift so far", general(edit).isChecked());
        general(edit).performClick();
        edit.findViewById(R.id.btn_done1).performClick();
        assertTrue(Onboard.alert(), Onboard.alert().startsWith("Are you sure you want to edit shift"));
        Onboard.answer(true);
        assertTrue(AppRun.until(() -> "Shift Added successfully".equals(Onboard.alert()), 20000));
        Onboard.answer(true);
        assertTrue(edit.isFinishing());
        AppRun.until(() -> false, 500);

        team.findViewById(R.id.iv_back).performClick();
        team.findViewById(R.id.iv_forward).performClick();
        assertTrue("Farah's own shift not ticked", general(editFarah(run, team)).isChecked());
    }
}
