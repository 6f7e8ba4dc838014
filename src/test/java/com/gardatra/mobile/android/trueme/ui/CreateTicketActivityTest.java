package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CreateTicketActivityTest {

    @Test
    public void fetchWithoutPnrIsRefusedBeforeAnyRequest() {
        AppRun run = AppRun.fresh();
        LocalData.user();
        Activity ticket = run.launch(CreateTicketActivity.class);
        assertEquals(View.GONE, ticket.findViewById(R.id.create_ticket_card).getVisibility());
        ticket.findViewById(R.id.create_ticket_fetch).performClick();
        assertEquals("Please enter PNR.", String.valueOf(((TextInputLayout) ticket.findViewById(R.id.create_ticket_pnr_til)).getError()));
        assertNull("a progress dialog means a request went out", ShadowDialog.getLatestDialog());
    }
}
