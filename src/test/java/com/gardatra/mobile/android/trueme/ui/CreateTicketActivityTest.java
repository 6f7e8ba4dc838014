package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CreateTicketActivityTest {
    private static final long WAIT = 15000;

    @Test
    public void fetchWithoutPnrIsRefusedBeforeAnyRequest() {
        AppRun run = AppRun.fresh();
        LocalData.user();
        Activity ticket = run.launch(CreateTicketActivity.class);
        assertEquals(View.GONE, ticket.findViewById(R.id.create_ticket_card).getVisibility());
        assertFalse(ticket.findViewById(R.id.create_tkt_get_btn).isShown());
        ticket.findViewById(R.id.create_ticket_fetch).performClick();
        assertEquals("Please enter PNR.", String.valueOf(((TextInputLayout) ticket.findViewById(R.id.create_ticket_pnr_til)).getError()));
        assertNull("a progress dialog means a request went out", ShadowDialog.getLatestDialog());
    }

    /**
     * From the launcher (home menu → Air Ticket): the employee's ticket (seed PNR LKX7Q2) is shown, turned into a pass,
     * and the next sync brings it as a Ticket event.
     */
    @Test
    public void fetchedTicketIsShownAndBecomesAPassTheNextSyncBrings() {
        AppRun run = Onboard.employee("9876500001");
        Context app = RuntimeEnvironment.getApplication();
        Activity ticket = fetch(Onboard.fromMenu(run, "Air Ticket"), "LKX7Q2");
        assertTrue("ticket not shown", AppRun.until(() -> ticket.findViewById(R.id.create_ticket_card).getVisibility() == View.VISIBLE, WAIT));
        String shown = Texts.of(ticket);
        for (String s : new String[]{"LKX7Q2", "Asha Rao", "Bengaluru (BLR)", "New Delhi (DEL)", "SK 512", "14C (Economy)"}) {
            assertTrue(s + " not in\n" + shown, shown.contains(s));
        }

        ticket.findViewById(R.id.create_tkt_get_btn).performClick();

        assertTrue("no confirmation", AppRun.until(() -> Texts.of(ticket).contains("Pass Generated"), WAIT));
        assertEquals(View.GONE, ticket.findViewById(R.id.create_ticket_card).getVisibility());
        assertEquals("", ((EditText) ticket.findViewById(R.id.create_ticket_pnr_et)).getText().toString());
        Onboard.sync(app);
        Sync_RqProcessResponseModel.AppEventBean pass = DbUtility.getAppEventsList(app).stream()
                .filter(e -> "Ticket".equals(e.getData().getEventType())).findFirst().orElseThrow(() -> new AssertionError("no ticket event synced"));
        assertEquals("LKX7Q2", pass.getData().getTicketData().getPnr());
        assertEquals("DEL", pass.getData().getTicketData().getToCity().getCode());
    }

    /** A PNR the server doesn't know for the user: its message is shown and the screen stays at PNR entry. */
    @Test
    public void unknownPnrShowsTheServersMessage() {
        AppRun run = Onboard.employee("9876500001");
        Activity ticket = fetch(run.launch(CreateTicketActivity.class), "ZZ0000");
        assertTrue(AppRun.until(() -> Texts.of(ticket).contains("No ticket found for this PNR."), WAIT));
        assertEquals(View.GONE, ticket.findViewById(R.id.create_ticket_card).getVisibility());
        assertEquals(View.VISIBLE, ticket.findViewById(R.id.create_ticket_fetch).getVisibility());
    }

    /** Types the PNR into the ticket screen and taps fetch. */
    private static Activity fetch(Activity ticket, String pnr) {
        ((EditText) ticket.findViewById(R.id.create_ticket_pnr_et)).setText(pnr);
        ticket.findViewById(R.id.create_ticket_fetch).performClick();
        return ticket;
    }
}
