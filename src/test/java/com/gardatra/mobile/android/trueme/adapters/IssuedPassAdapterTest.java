package com.gardatra.mobile.android.trueme.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.ui.Passes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class IssuedPassAdapterTest {

    @Test
    public void hostApprovesTheVisitorsCheckOutAndTheFlagIsCleared() {
        String purpose = "Delivery " + UUID.randomUUID();
        AppRun host = Passes.selfApprovedPass(purpose);
        assertEquals(1, Passes.event(purpose).getData().getVisitorCheckOutApproval());
        RecyclerView list = Passes.fromHub(host, Passes.app().getString(R.string.pass_issued)).findViewById(R.id.issued_pass_recyclerView);
        View approve = Passes.item(list, purpose).findViewById(R.id.visitor_checkout_approval);
        assertEquals(View.VISIBLE, approve.getVisibility());
        approve.performClick();

        AppRun.until(() -> false, 200);
        assertEquals(View.GONE, Passes.item(list, purpose).findViewById(R.id.visitor_checkout_approval).getVisibility());
        assertTrue(AppRun.until(() -> {
            Onboard.sync(Passes.app());
            return Passes.event(purpose).getData().getVisitorCheckOutApproval() == 0;
        }, Passes.WAIT));
    }
}
