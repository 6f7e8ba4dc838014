package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.R;

/** A visitor's pass request, made through the app's request-pass screens (lands on the backend as Requested). */
public final class PassRequest {
    private PassRequest() {
    }

    /** The visitor asks for a pass at Bengaluru HQ's 4th floor with the host's number, through the request-pass screens. */
    public static void send(AppRun visitor, String hostMobile, String purpose) {
        Passes.drainStarted();
        RequestPassSelectLocation select = visitor.launch(RequestPassSelectLocation.class,
                new Intent(Passes.app(), RequestPassSelectLocation.class).putExtra("visitorPass", 1));
        RecyclerView places = select.findViewById(R.id.rv_sal);
        assertTrue(AppRun.until(() -> places.getAdapter().getItemCount() > 0, Passes.WAIT));
        Passes.item(places, "Residency Road").findViewById(R.id.cv_org_location).performClick();
        Activity offices = visitor.follow(select, Passes.WAIT);
        Passes.item(offices.findViewById(R.id.rv_soa), "4th Floor - Engineering").findViewById(R.id.cv_selec_office).performClick();
        Activity host = visitor.follow(offices, Passes.WAIT);
        Passes.type(host, R.id.et_cmn_enter_number1, hostMobile);
        host.findViewById(R.id.create_meeting_next1).performClick();
        RequestPassDoneActivity done = (RequestPassDoneActivity) visitor.follow(host, Passes.WAIT);
        Passes.type(done, R.id.et_cpul_purpose, purpose);
        done.findViewById(R.id.btn_rpd_done).performClick();
        assertTrue("the request was not sent", AppRun.until(() -> Passes.shown(done, R.id.rl_show_tick123), Passes.WAIT));
    }
}
