package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.NewProcess;
import com.gardatra.mobile.android.trueme.Onboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void freshInstallWithPhoneStateGoesToDeviceRegistrationThenUserVerification() {
        AppRun run = AppRun.fresh(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        SplashScreenActivity splash = run.launch(SplashScreenActivity.class);
        Onboard.pickLanguage("English");
        Activity next = run.follow(splash, 20000);
        assertNotNull("splash started nothing", next);
        assertEquals(DeviceRegistrationActivity.class, next.getClass());
        assertTrue(splash.isFinishing());
        Activity verification = run.follow(next, 20000);
        assertNotNull(verification);
        assertEquals(UserVerificationActivity.class, verification.getClass());
    }

    /** The first run asks for the language before onboarding; the app is in it then and on every later start. */
    @Test
    public void theLanguagePickedOnTheFirstRunAppliesThenAndOnLaterStarts() {
        AppRun run = AppRun.fresh(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        SplashScreenActivity splash = run.launch(SplashScreenActivity.class);
        Onboard.pickLanguage("Spanish");
        assertEquals(DeviceRegistrationActivity.class, run.follow(splash, 20000).getClass());
        assertEquals("es", language());

        NewProcess.start();
        RuntimeEnvironment.setQualifiers("en"); // the phone's own language, as a new process starts with
        assertEquals("en", language());
        run.launch(SplashScreenActivity.class);
        assertEquals("es", language());
    }

    private static String language() {
        return RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void deniedPhoneStateClosesTheSplash() {
        AppRun run = AppRun.fresh();
        SplashScreenActivity splash = run.launch(SplashScreenActivity.class);
        splash.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
    }
}
