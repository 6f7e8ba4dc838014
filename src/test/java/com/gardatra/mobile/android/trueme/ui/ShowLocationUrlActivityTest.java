package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Org web apps: the admin portal of the locations the user approves for, as the org details screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShowLocationUrlActivityTest {
    private static final long WAIT = 15000;

    private static ShowLocationUrlActivity open(AppRun run) {
        return run.launch(ShowLocationUrlActivity.class, new Intent().putExtra("orgIndex", 0).putExtra("locationIndex", 0));
    }

    @Test
    public void theApproverOfOneLocationGoesStraightToItsAdminPortal() {
        AppRun run = Onboard.employee("9876500006"); // u-1006, approver at Bengaluru HQ
        ShowLocationUrlActivity urls = (ShowLocationUrlActivity) Passes.fromHub(run, "Web Apps");
        AdminAppActivity admin = (AdminAppActivity) run.follow(urls, WAIT);
        assertEquals("https://platform.example/admin/org-larkspur/loc-blr", admin.getIntent().getStringExtra("LocationURL"));
        assertTrue(urls.isFinishing());
        WebView web = admin.findViewById(R.id.wv_admin_app);
        assertEquals("https://platform.example/admin/org-larkspur/loc-blr/index.html", shadowOf(web).getLastLoadedUrl());

        admin.onBackPressed();
        assertEquals(admin.getString(R.string.do_you_want_exit_admin_area), Texts.dialogMessage());
        assertFalse(admin.isFinishing());
    }

    @Test
    public void someoneWhoAdministersNoLocationIsTold() {
        AppRun run = Onboard.employee("9876500003");
        ShowLocationUrlActivity urls = open(run);
        AppRun.until(() -> Texts.dialogMessage() != null, WAIT);
        assertEquals(urls.getString(R.string.no_location_found_to_show_try_again), Texts.dialogMessage());
        assertNull(shadowOf(urls).getNextStartedActivity());
    }
}
