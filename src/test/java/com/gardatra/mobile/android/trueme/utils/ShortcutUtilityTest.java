package com.gardatra.mobile.android.trueme.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.ui.AccessKit;
import com.gardatra.mobile.android.trueme.ui.Passes;
import com.gardatra.mobile.android.trueme.ui.ProfileQrCodeActivity;
import com.gardatra.mobile.android.trueme.ui.ScanQrActivity;
import com.gardatra.mobile.android.trueme.ui.ShowAccessPointActivity;
import com.gardatra.mobile.android.trueme.ui.SplashScreenActivity;
import com.gardatra.mobile.android.trueme.ui.TruMeHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutUtilityTest {

    @Test
    public void theHomeGivesTheLauncherScanAndDisplayQrShortcutsOnce() {
        AppRun run = AppRun.fresh(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        Application app = (Application) LocalData.user();
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        Passes.home(run);
        List<ShortcutInfo> pinned = shortcuts.getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Scan QR", pinned.get(0).getShortLabel().toString());
        assertEquals(ScanQrActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        ShortcutInfo display = null;
        for (ShortcutInfo s : shortcuts.getDynamicShortcuts()) if (s.getId().equals("QR-Shortcut")) display = s;
        assertNotNull("no Display QR shortcut", display);
        assertEquals("Display QR", display.getShortLabel().toString());
        assertEquals(ProfileQrCodeActivity.class.getName(), display.getIntent().getComponent().getClassName());
        assertEquals("shortcut", display.getIntent().getStringExtra("shortcut"));

        Passes.home(run);
        List<Intent> sent = new java.util.ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) sent.add(i);
        assertEquals(1, sent.size());
        assertEquals("Scan QR", sent.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    @Test
    public void anEmployeesHomeAlsoPinsMyAccessPointWhoseGateOpensRemotely() {
        AppRun run = AccessKit.employee("9876500002");
        Activity home = run.follow(run.launch(SplashScreenActivity.class), AccessKit.WAIT);
        assertEquals(TruMeHomeActivity.class, home.getClass());
        ShortcutInfo access = null;
        for (ShortcutInfo s : home.getSystemService(ShortcutManager.class).getPinnedShortcuts())
            if (s.getId().equals("MY_ACCESS_POINT")) access = s;
        assertNotNull("no My Access Point shortcut", access);
        assertEquals("My Access Point", access.getShortLabel().toString());
        // the launcher starts it
        Activity gates = run.launch(ShowAccessPointActivity.class, access.getIntent());
        View list = gates.findViewById(R.id.rv_access_point), gate = AccessKit.withText(list, "Main Gate");
        assertNotNull(gate);
        while (gate.getParent() != list) gate = (View) gate.getParent();
        gate.findViewById(R.id.cv_access_point).performClick();
        AccessKit.fix(gates, "12.9716", "77.6051");
        // the server's answer is shown in place of the list
        assertTrue(AppRun.until(() -> gates.findViewById(R.id.sap_image_view).getVisibility() == View.VISIBLE, AccessKit.WAIT));
        Onboard.sync(gates);
        assertEquals("Main Gate", AccessKit.last().getAccessPtName());
        assertEquals("Remote", AccessKit.last().getSrc());
    }
}
