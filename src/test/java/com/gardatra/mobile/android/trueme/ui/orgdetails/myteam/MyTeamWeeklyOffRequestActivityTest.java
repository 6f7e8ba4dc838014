package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member's weekly-off request approved by the manager (MARK_WEEKLY_OFF). */
@RunWith(RobolectricTestRunner.class)
public class MyTeamWeeklyOffRequestActivityTest {

    @Test
    public void approvedWeeklyOffBecomesTheDaysStatus() {
        AppRun run = Onboard.employee("9876500005");
        MyTeamDetailsActivity team = TeamScreens.fromHub(run, "Pune Works");
        assertEquals("1", Texts.of(team.findViewById(R.id.tv_issued_req_count)).trim());
        team.findViewById(R.id.tv_issued_req_count_image).performClick();
        MyTeamWeeklyOffRequestActivity offs = (MyTeamWeeklyOffRequestActivity) run.follow(team, 5000);
        RecyclerView list = offs.findViewById(R.id.rv_my_team);
        assertTrue(AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 20000));
        TeamScreens.row(list, "Rahul").findViewById(R.id.tv_take_off_accept).performClick();
        assertTrue(AppRun.until(() -> Texts.ofDialog().contains("Off Approved"), 20000));
        assertTrue(AppRun.until(() -> {
            for (TeamAttendanceModel m : DbUtility.getTeamAttendanceList(offs)) {
                if (m.getData().getUserId().equals("u-1004") && m.getData().getOffStatus() == 3) {
                    return m.getData().getStatus().equals("Weekly Off");
                }
            }
            return false;
        }, 20000));
    }
}
