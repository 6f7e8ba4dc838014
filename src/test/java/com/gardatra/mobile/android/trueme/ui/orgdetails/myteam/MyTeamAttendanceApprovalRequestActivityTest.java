package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8.2: a member's attendance regularisation request, approved or rejected by the manager (ATTENDANCE_APPROVE_REJECT). */
@RunWith(RobolectricTestRunner.class)
public class MyTeamAttendanceApprovalRequestActivityTest {

    private static MyTeamAttendanceApprovalRequestActivity openRequests(AppRun run, MyTeamDetailsActivity team) {
        assertEquals("1", Texts.of(team.findViewById(R.id.tv_attendance_app_count)).trim());
        team.findViewById(R.id.tv_issued_req_count_image1).performClick();
        MyTeamAttendanceApprovalRequestActivity requests = (MyTeamAttendanceApprovalRequestActivity) run.follow(team, 5000);
        RecyclerView list = requests.findViewById(R.id.rv_my_team);
        assertTrue(AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 20000));
        return requests;
    }

    private static TeamAttendanceModel.TeamAttendanceData today(AppRun run, String userId) {
        for (TeamAttendanceModel m : DbUtility.getTeamAttendanceList(run.shown.get(0))) {
            if (m.getData().getUserId().equals(userId) && DateAndTimeUtility.getLocalDate(m.getData().getDate()).equals(MyTeamDetailsActivity.getTodayDate())) {
                return m.getData();
            }
        }
        throw new AssertionError("no record of today");
    }

    @Test
    public void approvalTakesTheRequestedCheckIn() {
        AppRun run = Onboard.employee("9876500005");
        MyTeamAttendanceApprovalRequestActivity requests = openRequests(run, TeamScreens.fromHub(run, "Pune Works"));
        RecyclerView list = requests.findViewById(R.id.rv_my_team);
        TeamScreens.row(list, "Rahul").findViewById(R.id.tv_take_off_accept).performClick();
        assertTrue(AppRun.until(() -> Texts.ofDialog().contains("Attendance Approved"), 20000));
        assertTrue(AppRun.until(() -> today(run, "u-1004").getAttendanceApproval() == 2, 20000));
        assertEquals("05:58", DateAndTimeUtility.getLocalTime(today(run, "u-1004").getInTime()));
    }

    @Test
    public void rejectionKeepsTheRecordedCheckIn() {
        AppRun run = Onboard.employee("9876500005");
        MyTeamAttendanceApprovalRequestActivity requests = openRequests(run, TeamScreens.open(run, "loc-blr"));
        RecyclerView list = requests.findViewById(R.id.rv_my_team);
        TeamScreens.row(list, "Asha").findViewById(R.id.tv_take_off_reject).performClick();
        assertTrue(AppRun.until(() -> Texts.ofDialog().contains("Attendance Rejected"), 20000));
        assertTrue(AppRun.until(() -> today(run, "u-1001").getAttendanceApproval() == 3, 20000));
        assertEquals("10:05", DateAndTimeUtility.getLocalTime(today(run, "u-1001").getInTime()));
    }
}
