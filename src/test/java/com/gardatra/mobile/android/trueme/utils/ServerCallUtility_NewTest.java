package com.gardatra.mobile.android.trueme.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.gardatra.mobile.android.trueme.ui.CreateTicketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How an ordinary screen request (CreateTicketActivity's ticket lookup) takes the server's device and certificate errors. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallUtility_NewTest {
    private static final String CERT_SAVED = "com.gardatra.mobile.android.trueme.CERT_SAVED";
    private static final long WAIT = 15000;

    /** A registered device still naming a certificate the server no longer uses (10011): the name is dropped and a download asked for. */
    @Test
    public void staleCertificateIsDroppedAndADownloadAskedFor() {
        AppRun run = Onboard.fresh();
        Onboard.numberScreen(run);
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtility.putKeyValue(app, CERT_SAVED, "previous-cert");

        Activity ticket = fetchTicket(run);

        assertTrue("certificate name kept", AppRun.until(() -> !PreferenceUtility.checkKey(app, CERT_SAVED), WAIT));
        assertTrue(AppRun.until(() -> "Please restart the app to download the pending files.".equals(Texts.dialogMessage()), WAIT));
        assertEquals(View.GONE, ticket.findViewById(R.id.create_ticket_card).getVisibility());
    }

    /** An installation the server doesn't know (10006) is told to register again; the screen gets no reply. */
    @Test
    public void unknownDeviceIsToldToRegisterAgain() {
        AppRun run = AppRun.fresh();
        Context app = LocalData.user();

        Activity ticket = fetchTicket(run);

        assertTrue(AppRun.until(() -> String.valueOf(Texts.dialogMessage()).contains("not register with truMe any more"), WAIT));
        assertTrue("the certificate is not what failed", PreferenceUtility.checkKey(app, CERT_SAVED));
        assertFalse(ticket.findViewById(R.id.create_ticket_card).getVisibility() == View.VISIBLE);
    }

    private static Activity fetchTicket(AppRun run) {
        Activity ticket = run.launch(CreateTicketActivity.class);
        ((EditText) ticket.findViewById(R.id.create_ticket_pnr_et)).setText("LKX7Q2");
        ticket.findViewById(R.id.create_ticket_fetch).performClick();
        return ticket;
    }
}
