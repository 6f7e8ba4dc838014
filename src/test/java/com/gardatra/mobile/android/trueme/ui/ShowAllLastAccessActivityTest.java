package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's access history (server list with remarks), from the organisation hub; today's scans: ScanQrActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class ShowAllLastAccessActivityTest {

    @Test
    public void historyListsTheAccessAndTakesARemark() {
        AppRun run = AccessKit.employee("9876500003");
        MyAccessPointsActivity points = MyAccessPointsActivityTest.fromHome(run);
        MyAccessPointsActivityTest.tap(points, "Main Gate");
        AccessKit.fix(points, "12.9716", "77.6051");
        assertNotNull(run.follow(points, AccessKit.WAIT));

        ShowAllLastAccessActivity history = (ShowAllLastAccessActivity) Passes.fromHub(run, Passes.app().getString(R.string.access_details));
        View list = history.findViewById(R.id.rv_last_access);
        assertTrue("history not shown", AppRun.until(() -> list.isShown() && AccessKit.withText(list, "(Main Gate)") != null, AccessKit.WAIT));
        View card = row(list, "(Main Gate)");
        card.findViewById(R.id.tv_add_remark).performClick();
        AppRun.until(() -> false, 200);
        DialogFragment remark = (DialogFragment) history.getSupportFragmentManager().findFragmentByTag("ApprovalDialog");
        ((EditText) remark.getDialog().findViewById(R.id.et_enter_remark)).setText("Left for client visit");
        remark.getDialog().findViewById(R.id.add_remark_save).performClick();
        assertTrue("remark not shown", AppRun.until(() -> AccessKit.withText(list, "Remark : Left for client visit") != null, AccessKit.WAIT));
    }

    /** The newest row of the list that shows this text. */
    private static View row(View list, String text) {
        View v = AccessKit.withText(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }
}
