package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EmployeeCardDetailsActivityTest {

    @Test
    public void cardShowsTheQuickActionsOfTheEmployeesRightsAndOpensThem() {
        AppRun run = AppRun.fresh();
        Context c = LocalData.user();
        LocalData.employee(c, "Acme", "L1", "1", true, false, "Office");
        LocalData.employee(c, "Bright School", "L2", "1", false, false, "Institution");

        Activity card = run.launch(EmployeeCardDetailsActivity.class, new Intent(c, EmployeeCardDetailsActivity.class).putExtra("orgIndex", 0));
        assertEquals("Acme", ((TextView) card.findViewById(R.id.tv_employee_org_name)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.mcv_employee_quick_access).getVisibility());
        RecyclerView actions = card.findViewById(R.id.rv_employee_card_permissions);
        assertEquals(Arrays.asList("Issue a Pass", "Pass", "Approvals", "Access Details", "Remove Org"), Texts.texts(actions, R.id.tv_title));
        Texts.row(actions, 0).findViewById(R.id.ll_permissions_card).performClick();
        Intent issue = shadowOf(card).getNextStartedActivity();
        assertEquals(CreatePassActivityOne.class.getName(), issue.getComponent().getClassName());
        assertEquals(0, issue.getIntExtra("orgIndex", -1));
        assertEquals(0, issue.getIntExtra("locationIndex", -1));

        card = run.launch(EmployeeCardDetailsActivity.class, new Intent(c, EmployeeCardDetailsActivity.class).putExtra("orgIndex", 1));
        actions = card.findViewById(R.id.rv_employee_card_permissions);
        assertEquals(Arrays.asList("Request Leave", "Access Details", "Remove Org"), Texts.texts(actions, R.id.tv_title));
        Texts.row(actions, 1).findViewById(R.id.ll_permissions_card).performClick();
        Intent details = shadowOf(card).getNextStartedActivity();
        assertEquals(ShowAllLastAccessActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("L2", details.getStringExtra("LocationId"));
    }
}
