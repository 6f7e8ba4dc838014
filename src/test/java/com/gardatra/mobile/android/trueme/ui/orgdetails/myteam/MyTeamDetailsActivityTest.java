package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.ui.Passes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The manager's team attendance of the day (FETCH_TEAM_ATTENDANCE_V2), a remark (ADD_ATTENDANCE_REMARK) and the actions a member's row offers. */
@RunWith(RobolectricTestRunner.class)
public class MyTeamDetailsActivityTest {

    @Test
    public void todaysTeamAttendanceWithCountsAndOwnRemark() {
        AppRun run = Onboard.employee("9876500005");
        MyTeamDetailsActivity team = TeamScreens.fromHub(run, "Pune Works");
        RecyclerView list = team.findViewById(R.id.rv_my_team);
        assertEquals(2, list.getAdapter().getItemCount());
        View member = TeamScreens.row(list, "Rahul Deshpande - 9876500004");
        String row = Texts.of(member);
        assertTrue(row, row.contains("Present") && row.contains("Shift A"));
        assertEquals("2", ((TextView) team.findViewById(R.id.txt_present)).getText().toString());
        assertEquals("0", ((TextView) team.findViewById(R.id.txt_absent)).getText().toString());

        TeamScreens.row(list, "Sanjay Kulkarni (You)").findViewById(R.id.tv_add_remark).performClick();
        AppRun.until(() -> false, 300);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_enter_remark)).setText("Plant audit");
        Texts.press(R.id.add_remark_save);
        assertTrue(AppRun.until(() -> Texts.of(TeamScreens.row(list, "Sanjay Kulkarni (You)")).contains("Plant audit"), 20000));
    }

    /** Vikram asks Asha to approve a check-in; her approvals badge is today's, so a coming day, once its team shifts are in, hides it. */
    @Test
    public void requestBadgeStaysHiddenOnAComingDay() {
        AppRun vikram = Passes.otherUser("9876500002");
        MyTeamDetailsActivity own = (MyTeamDetailsActivity) Passes.fromHub(vikram, "My Team"); // his only location
        RecyclerView mine = own.findViewById(R.id.rv_my_team);
        assertTrue(AppRun.until(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1, 20000));
        own.findViewById(R.id.iv_back).performClick();
        own.findViewById(R.id.iv_back).performClick();
        assertTrue(AppRun.until(() -> TeamScreens.row(mine, "Vikram").findViewById(R.id.tv_checkIn_manager).isShown(), 20000));
        TeamScreens.row(mine, "Vikram").findViewById(R.id.tv_checkIn_manager).performClick();
        AppRun.until(() -> false, 300);
        Texts.press(R.id.add_checkin_save);
        assertTrue(AppRun.until(() -> Texts.ofDialog().contains("Request Submitted"), 20000));

        AppRun run = Passes.otherUser("9876500001");
        MyTeamDetailsActivity team = TeamScreens.shown((MyTeamDetailsActivity) Passes.fromHub(run, "My Team")); // her only location
        View approvals = team.findViewById(R.id.tv_issued_req_count_image1);
        assertTrue(AppRun.until(approvals::isShown, 20000));
        team.findViewById(R.id.iv_forward).performClick();
        assertTrue(AppRun.until(() -> team.findViewById(R.id.ll_recycler_layout).isShown(), 20000));
        AppRun.until(() -> false, 300);
        assertFalse(approvals.isShown());
    }

    /**
     * A member's row offers only what is pending: Approve/Reject for an attendance request, Accept/Reject for an off
     * request, nothing once decided. Rahul himself asks, on his own row, for an off today and a check-in two days ago
     * (the seed's requests are other tests'); the manager rejects both, so no count or status of the day changes.
     */
    @Test
    public void memberRowShowsOnlyThePendingRequestsActions() {
        AppRun rahul = Passes.otherUser("9876500004");
        MyTeamDetailsActivity own = (MyTeamDetailsActivity) Passes.fromHub(rahul, "My Team"); // his only location: Pune Works
        RecyclerView mine = own.findViewById(R.id.rv_my_team);
        assertTrue(AppRun.until(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1, 20000));
        TeamScreens.row(mine, "Rahul").findViewById(R.id.tv_take_off).performClick();
        assertTrue(AppRun.until(() -> Onboard.alert() != null, 5000));
        Onboard.answer(true);
        assertTrue(AppRun.until(() -> Texts.ofDialog().contains("Request Sent"), 20000));
        own.findViewById(R.id.iv_back).performClick();
        own.findViewById(R.id.iv_back).performClick();
        assertTrue(AppRun.until(() -> TeamScreens.row(mine, "Rahul").findViewById(R.id.tv_checkIn_manager).isShown(), 20000));
        TeamScreens.row(mine, "Rahul").findViewById(R.id.tv_checkIn_manager).performClick();
        AppRun.until(() -> false, 300);
        Texts.press(R.id.add_checkin_save);
        assertTrue(AppRun.until(() -> Texts.ofDialog().contains("Request Submitted"), 20000));

        AppRun run = Passes.otherUser("9876500005");
        MyTeamDetailsActivity team = TeamScreens.fromHub(run, "Pune Works");
        RecyclerView list = team.findViewById(R.id.rv_my_team);
        team.findViewById(R.id.iv_back).performClick();
        team.findViewById(R.id.iv_back).performClick();
        assertTrue("attendance request pending", AppRun.until(() -> "Approve Reject".equals(offers(list, "Rahul")), 20000));
        TeamScreens.row(list, "Rahul").findViewById(R.id.tv_attendance_reject).performClick();
        assertTrue(AppRun.until(() -> Texts.ofDialog().contains("Attendance Rejected"), 20000));
        assertTrue("nothing pending", AppRun.until(() -> "".equals(offers(list, "Rahul")), 20000));

        team.findViewById(R.id.iv_forward).performClick();
        team.findViewById(R.id.iv_forward).performClick(); // today (an attendance request of the seed may be pending too)
        assertTrue("off request pending", AppRun.until(() -> offers(list, "Rahul").endsWith("Accept Reject"), 20000));
        TeamScreens.row(list, "Rahul").findViewById(R.id.tv_take_off_reject).performClick();
        assertTrue(AppRun.until(() -> Texts.ofDialog().contains("Off Rejected"), 20000));
    }

    /** The request actions (approve/reject an attendance, accept/reject an off, take an off) the member's shown row offers, by their texts. */
    private static String offers(RecyclerView list, String member) {
        View row = TeamScreens.row(list, member);
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.tv_attendance_accept, R.id.tv_attendance_reject, R.id.tv_take_off_accept, R.id.tv_take_off_reject, R.id.tv_take_off}) {
            TextView action = row.findViewById(id);
            if (action.isShown()) shown.append(action.getText()).append(' ');
        }
        return row.isShown() ? shown.toString().trim() : "-";
    }
}
