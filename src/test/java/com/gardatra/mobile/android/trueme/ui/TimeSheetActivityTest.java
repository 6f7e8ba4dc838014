package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.MyTeamDetailsActivity;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.TeamScreens;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.attendancedetails.ShowTeamLastAccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A member's daily time sheet filled by the manager (ADD_USER_TIME_SHEET) and read back (FETCH_USER_TIME_SHEET). */
@RunWith(RobolectricTestRunner.class)
public class TimeSheetActivityTest {

    private static TimeSheetActivity openSheet(AppRun run, ShowTeamLastAccessActivity member) {
        RecyclerView days = member.findViewById(R.id.rv_last_access);
        Texts.of(days);
        days.getChildAt(0).findViewById(R.id.tv_add_time_sheet).performClick();
        TimeSheetActivity sheet = (TimeSheetActivity) run.follow(member, 5000);
        assertNotNull(sheet);
        return sheet;
    }

    private static void fill(TimeSheetActivity sheet, int id, String text) {
        ((EditText) sheet.findViewById(id)).setText(text);
    }

    @Test
    public void managerFillsMembersSheetAndFindsItAgain() {
        AppRun run = Onboard.employee("9876500005");
        MyTeamDetailsActivity team = TeamScreens.fromHub(run, "Bengaluru HQ");
        TeamScreens.row(team.findViewById(R.id.rv_my_team), "Farah Khan").findViewById(R.id.cv_host_detail).performClick();
        ShowTeamLastAccessActivity member = (ShowTeamLastAccessActivity) run.follow(team, 5000);
        TimeSheetActivity sheet = openSheet(run, member);
        AppRun.until(() -> false, 3000);
        fill(sheet, R.id.et_project, "Onboarding revamp");
        fill(sheet, R.id.et_task, "Policy review");
        fill(sheet, R.id.et_leave_description, "Reviewed leave policy drafts");
        sheet.findViewById(R.id.create_pass_done2).performClick();
        assertTrue(AppRun.until(() -> Texts.ofDialog().contains("Time Sheet Added Successfully"), 20000));
        Texts.press(R.id.hide_done_yes);
        assertTrue(sheet.isFinishing());

        TimeSheetActivity again = openSheet(run, member);
        EditText project = again.findViewById(R.id.et_project);
        assertTrue(AppRun.until(() -> project.getText().toString().equals("Onboarding revamp"), 20000));
        assertEquals("Reviewed leave policy drafts", ((EditText) again.findViewById(R.id.et_leave_description)).getText().toString());
    }

    @Test
    public void sheetWithoutTaskIsRefused() {
        AppRun run = Onboard.employee("9876500005");
        MyTeamDetailsActivity team = TeamScreens.open(run, "loc-blr");
        TeamScreens.row(team.findViewById(R.id.rv_my_team), "Farah Khan").findViewById(R.id.cv_host_detail).performClick();
        TimeSheetActivity sheet = openSheet(run, (ShowTeamLastAccessActivity) run.follow(team, 5000));
        AppRun.until(() -> false, 2000);
        fill(sheet, R.id.et_project, "Onboarding revamp");
        fill(sheet, R.id.et_task, "");
        fill(sheet, R.id.et_leave_description, "Reviewed leave policy drafts");
        sheet.findViewById(R.id.create_pass_done2).performClick();
        assertEquals("Please Enter Task", ShadowToast.getTextOfLatestToast());
        assertTrue(!sheet.isFinishing() && Texts.ofDialog().isEmpty());
    }
}
