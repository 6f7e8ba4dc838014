package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnterPinActivityTest {
    private static final String P = LocalData.P;

    /** Types the PIN into a new EnterPinActivity; true when it opened the home. */
    static boolean unlocks(AppRun run, String pin) {
        Activity enter = run.launch(EnterPinActivity.class);
        ((EditText) enter.findViewById(R.id.enter_pin_value)).setText(pin);
        Intent next = shadowOf(enter).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(TruMeHomeActivity.class.getName()) && enter.isFinishing();
    }

    @Test
    public void splashAsksForThePinAndTheRightOneOpensHome() {
        AppRun run = AppRun.fresh(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        Context c = LocalData.user();
        setPin(run, "482916");
        PreferenceUtility.putBooleanKeyValue(c, P + "ASK_CREDENTIALS", false);
        Activity enter = run.follow(run.launch(SplashScreenActivity.class), 10000);
        assertNotNull(enter);
        assertEquals(EnterPinActivity.class, enter.getClass());
        ((EditText) enter.findViewById(R.id.enter_pin_value)).setText("482916");
        assertEquals(TruMeHomeActivity.class, run.follow(enter, 1000).getClass());
    }

    @Test
    public void pinStoredTheOldWayStillUnlocksAndIsRestoredAsHash() {
        AppRun run = AppRun.fresh();
        Context c = LocalData.user();
        String old = Base64.encodeToString("482916".getBytes(), Base64.DEFAULT);
        LocalData.stored(() -> DbUtility.setEncryptedPin(c, old));
        assertTrue(unlocks(run, "482916"));
        assertTrue(PreferenceUtility.checkKey(c, P + "KEY_ENCRYPTED"));
        assertFalse(old.equals(DbUtility.getEncryptedPin(c)));
        assertTrue(unlocks(run, "482916"));
    }

    @Test
    public void fiveWrongPinsBlockEntryForFiveMinutesAcrossRestarts() {
        AppRun run = AppRun.fresh();
        Context c = LocalData.user();
        setPin(run, "482916");
        List<Runnable> countdowns = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(countdowns::add);
        try {
            Activity enter = run.launch(EnterPinActivity.class);
            EditText field = enter.findViewById(R.id.enter_pin_value);
            for (int i = 0; i < 4; i++) field.setText("000000");
            assertEquals(enter.getString(R.string.wrong_pin_please_try_again), ((TextView) enter.findViewById(R.id.enter_pin_text)).getText().toString());
            assertEquals("1", PreferenceUtility.getValue(c, P + "TRIES_LEFT"));
            assertTrue(field.isEnabled());
            field.setText("000000");
            AppRun.until(() -> false, 50);
            assertFalse(field.isEnabled());
            assertEquals(enter.getString(R.string.you_have_entered_incorrect_pin), Texts.dialogMessage());
            assertEquals("0", PreferenceUtility.getValue(c, P + "TRIES_LEFT"));
            assertEquals("300", PreferenceUtility.getValue(c, P + "UNLOCK_TIME_LEFT"));
            assertEquals(1, countdowns.size());

            // Reopened while the time runs: still blocked.
            Activity again = run.launch(EnterPinActivity.class);
            assertFalse(((EditText) again.findViewById(R.id.enter_pin_value)).isEnabled());

            // Reopened after the time ran out while the app was closed: open again with five tries.
            PreferenceUtility.putKeyValue(c, P + "UNLOCK_SYS_TIME", String.valueOf(System.currentTimeMillis() - 301_000L));
            Activity later = run.launch(EnterPinActivity.class);
            assertTrue(((EditText) later.findViewById(R.id.enter_pin_value)).isEnabled());
            assertFalse(PreferenceUtility.checkKey(c, P + "TRIES_LEFT"));
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        assertTrue(unlocks(run, "482916"));
    }

    /** Sets the PIN the way the user does, through SetPinActivity. */
    public static void setPin(AppRun run, String pin) {
        Activity set = run.launch(SetPinActivity.class);
        ((EditText) set.findViewById(R.id.set_pin_value)).setText(pin);
        ((EditText) set.findViewById(R.id.set_pin_value)).setText(pin);
        assertTrue("PIN not set", set.isFinishing());
    }
}
