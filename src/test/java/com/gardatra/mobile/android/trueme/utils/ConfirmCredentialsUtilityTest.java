package com.gardatra.mobile.android.trueme.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.ui.EnterPinActivity;
import com.gardatra.mobile.android.trueme.ui.EnterPinActivityTest;
import com.gardatra.mobile.android.trueme.ui.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The device-credential step of the splash. Robolectric has no AndroidKeyStore, so with a secure
 * lock screen key creation fails (as on a device whose key store fails) and the system credential
 * prompt cannot run here; both that path and the one without a lock screen fall back to the app PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmCredentialsUtilityTest {
    private static final String P = LocalData.P;

    @Test
    public void firstStartAfterSettingAPinTurnsOnBothLocksAndFallsBackToThePinWithoutScreenLock() {
        Context c = startGoesToThePin(false);
        assertTrue(PreferenceUtility.getBooleanKeyValue(c, P + "ASK_PIN"));
        assertTrue(PreferenceUtility.getBooleanKeyValue(c, P + "ASK_CREDENTIALS"));
    }

    /** A key store that can't make the key sends the user to the app PIN instead of crashing the start. */
    @Test
    public void withAScreenLockAKeyStoreFailureFallsBackToThePin() {
        startGoesToThePin(true);
    }

    /** The first start after setting a PIN, with or without a screen lock, goes on to the app PIN. */
    private static Context startGoesToThePin(boolean screenLock) {
        AppRun run = AppRun.fresh(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        Context c = LocalData.user();
        EnterPinActivityTest.setPin(run, "482916");
        PreferenceUtility.removeKey(c, P + "ASK_PIN");
        shadowOf((KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(screenLock);

        SplashScreenActivity splash = run.launch(SplashScreenActivity.class);
        Activity next = run.follow(splash, 10000);
        assertNotNull(next);
        assertEquals(EnterPinActivity.class, next.getClass());
        assertTrue(splash.isFinishing());
        return c;
    }
}
