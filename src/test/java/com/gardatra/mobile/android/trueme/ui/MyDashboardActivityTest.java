package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The location's attendance dashboard by office (FETCH_DASHBOARD_DETAILS), one office's people
 * (FETCH_DEPARTMENT_EMP_ATTENDANCE; a check-in and out at the attendance gate is the day's attendance) and marking a
 * present employee absent (ATTENDANCE_MARK_ABSENT).
 */
@RunWith(RobolectricTestRunner.class)
public class MyDashboardActivityTest {

    private static MyDashboardActivity dashboard(AppRun run, String orgUserId) {
        return run.launch(MyDashboardActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyDashboardActivity.class)
                .putExtra("orgUserId", orgUserId).putExtra("orgIndex", 0).putExtra("locationIndex", 0));
    }

    @Test
    public void officeOfTheDayAndMarkingAbsent() {
        AppRun run = AccessKit.employee("9876500005");
        // he checks in and out at the attendance gate (Main Gate), which is his attendance of the day
        MyAccessPointsActivity gates = MyAccessPointsActivityTest.fromHome(run);
        for (int i = 0; i < 2; i++) {
            MyAccessPointsActivityTest.tap(gates, "Main Gate");
            AccessKit.fix(gates, "12.9716", "77.6051");
            assertEquals(ScanQrResultActivity.class, run.follow(gates, AccessKit.WAIT).getClass());
        }
        List<Sync_RqProcessResponseModel.AccessDetailData> inOut = AccessKit.added();
        assertEquals("In", inOut.get(0).getAgcType());
        assertEquals("Out", inOut.get(1).getAgcType());
        MyDashboardActivity board = (MyDashboardActivity) Passes.fromHub(run, "Dashboard");
        Spinner offices = board.findViewById(R.id.tv_region);
        assertTrue(AppRun.until(() -> offices.getAdapter() != null, 20000));
        assertEquals("Bengaluru HQ", offices.getItemAtPosition(0));
        assertEquals("2nd Floor - HR & Admin", offices.getItemAtPosition(1));
        offices.setSelection(1);
        AppRun.until(() -> false, 300);
        assertEquals("Total Employees : 2", ((TextView) board.findViewById(R.id.txt_total_value)).getText().toString());
        board.findViewById(R.id.btn_emp_details).performClick();
        DepartmentEmployeeDetailsActivity office = (DepartmentEmployeeDetailsActivity) run.follow(board, 5000);
        RecyclerView people = office.findViewById(R.id.rv_my_team);
        assertTrue(AppRun.until(() -> people.getAdapter() != null && people.getAdapter().getItemCount() == 2, 20000));
        View sanjay = Texts.row(people, R.id.tv_host_detail_name, "Sanjay Kulkarni");
        assertTrue(Texts.of(sanjay).contains("Present"));
        assertEquals(DateAndTimeUtility.getLocalTime(inOut.get(0).getTs()), ((TextView) sanjay.findViewById(R.id.tv_team_emp_check_in)).getText().toString());
        assertEquals(DateAndTimeUtility.getLocalTime(inOut.get(1).getTs()), ((TextView) sanjay.findViewById(R.id.tv_team_emp_check_out)).getText().toString());
        View farah = Texts.row(people, R.id.tv_host_detail_name, "Farah Khan");
        assertTrue(Texts.of(farah).contains("Present"));
        farah.findViewById(R.id.mark_absent).performClick();
        Texts.press(R.id.hide_done_yes);
        assertTrue(AppRun.until(() -> Texts.of(Texts.row(people, R.id.tv_host_detail_name, "Farah Khan")).contains("Absent"), 20000));
    }

    /** Sanjay's dashboard from the organisation hub, with its second office chosen. */
    private static MyDashboardActivity secondOffice(AppRun run) {
        MyDashboardActivity board = (MyDashboardActivity) Passes.fromHub(run, "Dashboard");
        Spinner offices = board.findViewById(R.id.tv_region);
        assertTrue(AppRun.until(() -> offices.getAdapter() != null, 20000));
        offices.setSelection(1);
        AppRun.until(() -> false, 300);
        return board;
    }

    @Test
    public void answeringNoToMarkingAbsentLeavesNoProcessingSpinner() {
        AppRun run = Onboard.employee("9876500005");
        MyDashboardActivity board = secondOffice(run);
        board.findViewById(R.id.btn_emp_details).performClick();
        DepartmentEmployeeDetailsActivity office = (DepartmentEmployeeDetailsActivity) run.follow(board, 5000);
        RecyclerView people = office.findViewById(R.id.rv_my_team);
        assertTrue(AppRun.until(() -> people.getAdapter() != null && people.getAdapter().getItemCount() == 2, 20000));
        View present = Texts.of(Texts.row(people, 0)).contains("Present") ? Texts.row(people, 0) : Texts.row(people, 1);
        present.findViewById(R.id.mark_absent).performClick();
        Texts.press(R.id.hide_done_no);
        AppRun.until(() -> false, 300);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("a dialog is still up:\n" + Texts.of(d.getWindow().getDecorView()), d.isShowing());
        }
    }

    @Test
    public void detailsAreNotOfferedWhileAnotherDayLoads() {
        AppRun run = Onboard.employee("9876500005");
        MyDashboardActivity board = secondOffice(run);
        assertTrue(board.findViewById(R.id.btn_emp_details).isShown());
        board.findViewById(R.id.iv_dateback).performClick(); // yesterday is fetched
        assertFalse("details of today offered for yesterday", board.findViewById(R.id.btn_emp_details).isShown());
    }

    @Test
    public void dashboardIsRefusedToAnEmployeeWhoIsNotAnAdministrator() {
        AppRun run = Onboard.employee("9876500006");
        MyDashboardActivity board = dashboard(run, "ou-1006");
        assertTrue(AppRun.until(() -> Texts.ofDialog().contains("The attendance dashboard is for administrators of this location."), 20000));
        assertEquals(View.VISIBLE, board.findViewById(R.id.no_attendance_summary).getVisibility());
        assertFalse(board.findViewById(R.id.tv_region).isShown());
    }
}
