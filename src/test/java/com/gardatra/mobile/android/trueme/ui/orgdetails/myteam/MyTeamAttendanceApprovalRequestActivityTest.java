package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.services.LocationUpdatesService;
import com.gardatra.mobile.android.trueme.ui.AccessKit;
import com.gardatra.mobile.android.trueme.ui.Passes;
import com.gardatra.mobile.android.trueme.ui.ScanQrActivity;
import com.gardatra.mobile.android.trueme.ui.ScanQrActivityTest;
import com.gardatra.mobile.android.trueme.ui.ScanQrResultActivity;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** A member's attendance regularisation request, approved or rejected by the manager (ATTENDANCE_APPROVE_REJECT). */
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
    public void approvalTakesTheRequestedCheckIn() throws Exception {
        AppRun run = Onboard.employee("9876500005");
        MyTeamAttendanceApprovalRequestActivity requests = openRequests(run, TeamScreens.fromHub(run, "Pune Works"));
        RecyclerView list = requests.findViewById(R.id.rv_my_team);
        TeamScreens.row(list, "Rahul").findViewById(R.id.tv_take_off_accept).performClick();
        assertTrue(AppRun.until(() -> Texts.ofDialog().contains("Attendance Approved"), 20000));
        assertTrue(AppRun.until(() -> today(run, "u-1004").getAttendanceApproval() == 2, 20000));
        assertEquals("05:58", DateAndTimeUtility.getLocalTime(today(run, "u-1004").getInTime()));
        assertEquals("on time for his 06:00 shift", 0, today(run, "u-1004").getLateArrival());
        // Rahul then scans the Plant Gate in and out: his day keeps the approved check-in, with the gate's out time
        AppRun rahul = AccessKit.employee("9876500004");
        // an In at the gate starts his location tracking (Pune Works tracks him), whose service binds as on a phone
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<LocationUpdatesService> tracking = Robolectric.buildService(LocationUpdatesService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class), tracking.get().onBind(null));
        for (int i = 0; i < 2; i++) {
            ScanQrActivity scan = (ScanQrActivity) Passes.fromTile(rahul, R.id.rl_scan_qr_code1);
            // just after an access the app sends the fix it has at once; else it waits for a fresh one
            boolean recent = DateAndTimeUtility.lastAccessTimeValidation(scan);
            ScanQrActivityTest.scanned(scan, "AGC-PUN-0001|1|18.6298,73.8470");
            if (!recent) {
                AccessKit.fix(scan, "18.6298", "73.8470");
            }
            assertEquals(ScanQrResultActivity.class, rahul.follow(scan, AccessKit.WAIT).getClass());
        }
        assertEquals(2, AccessKit.added().size());
        assertEquals("Out", AccessKit.added().get(1).getAgcType());
        RecyclerView own = Passes.fromHub(rahul, "My Team").findViewById(R.id.rv_my_team);
        assertTrue(AppRun.until(() -> own.getAdapter() != null && own.getAdapter().getItemCount() == 1, 20000));
        View row = TeamScreens.row(own, "Rahul");
        assertEquals("05:58", ((TextView) row.findViewById(R.id.tv_team_emp_check_in)).getText().toString());
        assertEquals(DateAndTimeUtility.getLocalTime(AccessKit.added().get(1).getTs()), ((TextView) row.findViewById(R.id.tv_team_emp_check_out)).getText().toString());
        tracking.destroy();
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
