package com.gardatra.mobile.android.trueme.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.ui.Passes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class RequestPassAdapterTest {

    @Test
    public void approverAcceptsAndTheHostSeesThePassApproved() {
        String purpose = "Supplier visit " + UUID.randomUUID();
        View card = pendingCard(purpose);
        card.findViewById(R.id.host_meeting_request_accept).performClick();
        assertEquals(Passes.app().getString(R.string.approved), ((TextView) card.findViewById(R.id.host_meeting_request_accept)).getText().toString());
        Passes.sendOutbox();

        Passes.otherUser("9876500005");
        AppEventBean pass = Passes.event(purpose);
        assertEquals("Accepted", pass.getData().getApprovers().get(0).getStatus());
        assertEquals("Created", pass.getData().getEventStatus());
    }

    @Test
    public void approverRejectsAndTheHostSeesThePassRejected() {
        String purpose = "Supplier visit " + UUID.randomUUID();
        pendingCard(purpose).findViewById(R.id.host_meeting_request_reject).performClick();
        Passes.sendOutbox();

        Passes.otherUser("9876500005");
        AppEventBean pass = Passes.event(purpose);
        assertEquals("Rejected", pass.getData().getEventStatus());
        assertEquals("Rejected", pass.getData().getApprovers().get(0).getStatus());
    }

    /** The host issues a pass at Pune Works; from the launcher its approver opens his pending approvals there (hub → Approvals). */
    private static View pendingCard(String purpose) {
        Passes.issuePass(Onboard.employee("9876500005"), "loc-pun", "Priya Menon", "9812345678", purpose);
        AppRun approver = Passes.otherUser("9876500004");
        Passes.filterEvents();
        Activity list = Passes.fromHub(approver, "Approvals");
        View card = Passes.item(list.findViewById(R.id.requested_pass_recyclerView), purpose);
        assertNotNull("the pass is not among the approver's pending approvals", card);
        return card;
    }
}
