package com.gardatra.mobile.android.trueme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.gardatra.mobile.android.trueme.ui.MyDokiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The troubleshoot screen opens the help for this phone maker's background limits. */
@RunWith(RobolectricTestRunner.class)
public class TroubleshootActivityTest {

    @Test
    public void trackingIssueOpensHelpForThisPhoneMaker() {
        AppRun run = AppRun.fresh(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        LocalData.user();
        TroubleshootActivity screen = (TroubleshootActivity) Onboard.fromMenu(run, RuntimeEnvironment.getApplication().getString(R.string.troubleshoot));
        screen.findViewById(R.id.btn_tracking_issue).performClick();
        Activity help = run.follow(screen, 5000);
        assertNotNull(help);
        assertEquals(MyDokiActivity.class, help.getClass());
        String brand = Build.BRAND.toLowerCase();
        String texts = Texts.of(help);
        assertTrue(texts, texts.contains("Keep the app working on " + Character.toUpperCase(brand.charAt(0)) + brand.substring(1)));
        assertTrue(texts, !texts.contains("Battery settings"));
    }
}
