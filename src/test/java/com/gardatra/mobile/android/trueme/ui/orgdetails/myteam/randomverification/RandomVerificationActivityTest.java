package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.randomverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.MyTeamDetailsActivity;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.TeamScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member's random check-in verifications of a day and their success rate (GET_VERIFICATION_RECORDS). */
@RunWith(RobolectricTestRunner.class)
public class RandomVerificationActivityTest {

    @Test
    public void yesterdaysSentVerificationsWithSuccessRate() {
        AppRun run = Onboard.employee("9876500005");
        MyTeamDetailsActivity team = TeamScreens.fromHub(run, "Pune Works");
        team.findViewById(R.id.iv_back).performClick(); // yesterday
        AppRun.until(() -> false, 300);
        TeamScreens.row(team.findViewById(R.id.rv_my_team), "Rahul").findViewById(R.id.team_random_verification).performClick();
        RandomVerificationActivity checks = (RandomVerificationActivity) run.follow(team, 5000);
        assertNotNull(checks);
        RecyclerView list = checks.findViewById(R.id.rv_check_in_notification);
        assertTrue(AppRun.until(() -> list.getAdapter() != null, 20000));
        assertEquals(2, list.getAdapter().getItemCount()); // the unsent one is left out
        assertEquals("Success Rate : 50.00 %", ((TextView) checks.findViewById(R.id.success_rate)).getText().toString());
        String rows = Texts.of(list);
        assertTrue(rows, rows.contains("Success") && rows.contains("Expired"));
    }
}
