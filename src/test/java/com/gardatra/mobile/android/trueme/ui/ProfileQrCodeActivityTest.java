package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.QrReader;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** "Display QR": the user's encrypted credential "shortId|P|time|n" as a QR code, renewed every 10 seconds. */
@RunWith(RobolectricTestRunner.class)
public class ProfileQrCodeActivityTest {
    private static final long WAIT = 10000;

    private static String[] shownPayload(ProfileQrCodeActivity qr) {
        AppRun.until(() -> qr.findViewById(R.id.pb_profile_qr).getVisibility() == View.GONE, WAIT);
        String text = QrReader.text((ImageView) qr.findViewById(R.id.iv_profile_qr));
        return AESUtility.decrypt(qr, text, true).split("\\|");
    }

    /** From the launcher: home menu → Display QR. */
    @Test
    public void showsTheUsersCredentialAndRenewsIt() {
        AppRun run = Onboard.employee("9876511115");
        ProfileQrCodeActivity qr = (ProfileQrCodeActivity) Onboard.fromMenu(run, "Display QR");
        String[] first = shownPayload(qr);
        assertEquals(DbUtility.getAppUser(qr).getShortId(), first[0]);
        assertEquals("P", first[1]);
        assertEquals("n", first[3]);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppRun.until(() -> !shownPayload(qr)[2].equals(first[2]), WAIT);
        assertNotEquals(first[2], shownPayload(qr)[2]);

        qr.onBackPressed();
        assertTrue(qr.isFinishing());
        // Opened by the pass request's "Display QR" (GoToHome), back leads to the home.
        ProfileQrCodeActivity fromPass = run.launch(ProfileQrCodeActivity.class, new Intent().putExtra("GoToHome", true));
        fromPass.onBackPressed();
        assertEquals(TruMeHomeActivity.class.getName(), shadowOf(fromPass).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShortcutStartOfALockedAppGoesThroughThePinFirst() {
        AppRun run = Onboard.employee("9876511116");
        PreferenceUtility.putBooleanKeyValue(RuntimeEnvironment.getApplication(), "com.gardatra.mobile.android.trueme.ASK_PIN", true);
        DbUtility.isResumed = false; // a cold start: the app's data isn't loaded yet
        ProfileQrCodeActivity qr = run.launch(ProfileQrCodeActivity.class, new Intent().putExtra("shortcut", true));
        assertTrue(qr.isFinishing());
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(qr).getNextStartedActivity().getComponent().getClassName());
    }
}
