package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.attendancedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.ui.AccessKit;
import com.gardatra.mobile.android.trueme.ui.Passes;
import com.gardatra.mobile.android.trueme.ui.ScanQrActivity;
import com.gardatra.mobile.android.trueme.ui.ScanQrActivityTest;
import com.gardatra.mobile.android.trueme.ui.ShowAllLastAccessActivity;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.MyTeamDetailsActivity;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.TeamScreens;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.attendancedetails.empattendancesummary.EmployeeAttendanceSummaryActivity;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.attendancedetails.empleaves.EmployeeLeaveSummaryActivity;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/**
 * A member's attendance days opened from the team list, pay days added by the manager
 * (ADD_ATTENDANCE_PAY_DAYS), the member's month summary (FETCH_EMP_ATTENDANCE_SUMMARY) and leave summary
 * (FETCH_LEAVE_SUMMARY), and the manager's remark on the member's access list (ADD_ACCESS_DETAILS_REMARK).
 */
@RunWith(RobolectricTestRunner.class)
public class ShowTeamLastAccessActivityTest {

    private static ShowTeamLastAccessActivity openRahul(AppRun run, MyTeamDetailsActivity team) {
        TeamScreens.row(team.findViewById(R.id.rv_my_team), "Rahul").findViewById(R.id.cv_host_detail).performClick();
        ShowTeamLastAccessActivity member = (ShowTeamLastAccessActivity) run.follow(team, 5000);
        assertNotNull(member);
        return member;
    }

    @Test
    public void memberDaysAndPayDays() {
        AppRun run = Onboard.employee("9876500005");
        ShowTeamLastAccessActivity member = openRahul(run, TeamScreens.fromHub(run, "Pune Works"));
        assertEquals("Rahul Deshpande", ((TextView) member.findViewById(R.id.tv_host_detail_name)).getText().toString());
        RecyclerView days = member.findViewById(R.id.rv_last_access);
        assertTrue(days.getAdapter() != null && days.getAdapter().getItemCount() >= 3);
        assertFalse("Edit shift on a day row", Texts.of(days).contains(member.getString(R.string.edit_shift)));
        assertFalse("Take off on the member's day", Texts.of(days).contains(member.getString(R.string.take_off)));
        days.getChildAt(0).findViewById(R.id.tv_add_on_pay).performClick();
        AppRun.until(() -> false, 300);
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_add_on_days)).setSelection(2); // "1"
        AppRun.until(() -> false, 300);
        Texts.press(R.id.add_remark_save);
        assertTrue(AppRun.until(() -> Texts.ofDialog().contains("Added Successfully"), 20000));
        assertTrue(AppRun.until(() -> {
            for (TeamAttendanceModel m : DbUtility.getTeamAttendanceList(member)) {
                if (m.getData().getUserId().equals("u-1004") && "1".equals(m.getData().getAddOnPayDays())) {
                    return true;
                }
            }
            return false;
        }, 20000));
    }

    @Test
    public void monthSummaryCountsEveryDaySoFar() {
        AppRun run = Onboard.employee("9876500005");
        ShowTeamLastAccessActivity member = openRahul(run, TeamScreens.open(run, "loc-pun"));
        member.findViewById(R.id.btn_emp_attendance_summary).performClick();
        EmployeeAttendanceSummaryActivity summary = (EmployeeAttendanceSummaryActivity) run.follow(member, 5000);
        TextView total = summary.findViewById(R.id.txt_total_value);
        assertTrue(AppRun.until(() -> total.getText().toString().startsWith("Total : "), 20000));
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertEquals("Total : " + today, total.getText().toString());
        double sum = 0;
        for (int id : new int[]{R.id.txt_present_value, R.id.txt_absent_value, R.id.txt_leave_value, R.id.txt_holiday_value,
                R.id.txt_weeklyOff_value, R.id.txt_halfday_value}) {
            sum += Double.parseDouble(((TextView) summary.findViewById(id)).getText().toString());
        }
        assertEquals(today, sum, 0.01);
        assertTrue(Double.parseDouble(((TextView) summary.findViewById(R.id.txt_present_value)).getText().toString()) >= 1);
    }

    @Test
    public void leaveSummaryIsTheMembers() {
        AppRun run = Onboard.employee("9876500005");
        ShowTeamLastAccessActivity member = openRahul(run, TeamScreens.fromHub(run, "Pune Works"));
        member.findViewById(R.id.btn_emp_leave_summary).performClick();
        EmployeeLeaveSummaryActivity leave = (EmployeeLeaveSummaryActivity) run.follow(member, 5000);
        RecyclerView list = leave.findViewById(R.id.rv_employee_leave_summary);
        assertTrue(AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 20000));
        assertEquals(List.of("Casual Leave", "Sick Leave", "Earned Leave"), Texts.texts(list, R.id.tv_leave_types));
        assertTrue(Texts.of(list).contains("18.00")); // Rahul's earned leave; Sanjay's is 30
    }

    @Test
    public void managerRemarksOnTheMembersAccess() throws Exception {
        AppRun meera = AccessKit.employee("9876500003");
        ScanQrActivity scan = (ScanQrActivity) Passes.fromTile(meera, R.id.rl_scan_qr_code1);
        ScanQrActivityTest.scanned(scan, "AGC-BLR-0001|1|12.9716,77.6050");
        AccessKit.fix(scan, "12.9717", "77.6050");
        assertNotNull(meera.follow(scan, AccessKit.WAIT));
        AppRun run = Passes.otherUser("9876500001");
        MyTeamDetailsActivity team = TeamScreens.shown((MyTeamDetailsActivity) Passes.fromHub(run, "My Team")); // her only location
        TeamScreens.row(team.findViewById(R.id.rv_my_team), "Meera").findViewById(R.id.cv_host_detail).performClick();
        ShowTeamLastAccessActivity member = (ShowTeamLastAccessActivity) run.follow(team, 5000);
        member.findViewById(R.id.btn_emp_access_list).performClick();
        ShowAllLastAccessActivity history = (ShowAllLastAccessActivity) run.follow(member, 5000);
        RecyclerView list = history.findViewById(R.id.rv_last_access);
        assertTrue(AppRun.until(() -> list.isShown() && AccessKit.withText(list, "(Main Gate)") != null, AccessKit.WAIT));
        Texts.row(list, 0).findViewById(R.id.tv_add_remark).performClick();
        AppRun.until(() -> false, 300);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_enter_remark)).setText("Badge left at home");
        Texts.press(R.id.add_remark_save);
        assertTrue(AppRun.until(() -> AccessKit.withText(list, "Remark : Badge left at home") != null, AccessKit.WAIT));
    }
}
