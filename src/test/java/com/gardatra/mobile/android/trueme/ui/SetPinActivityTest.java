package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetPinActivityTest {

    /** From the launcher: home menu → Account Settings → Set PIN. */
    @Test
    public void pinSetTwiceUnlocksTheAppAndNoOtherPinDoes() {
        AppRun run = Onboard.employee("9876513201");
        Context c = RuntimeEnvironment.getApplication();
        Activity settings = Onboard.fromMenu(run, "Account Settings");
        settings.findViewById(R.id.acc_set_set_pin_holder).performClick();
        Activity set = run.follow(settings, 5000);
        type(set, "482916");
        assertEquals("Confirm PIN", text(set, R.id.set_pin_title));
        type(set, "482916");
        assertTrue(set.isFinishing());
        assertTrue(PreferenceUtility.checkKey(c, LocalData.P + "SET_PIN"));
        assertTrue(PreferenceUtility.getBooleanKeyValue(c, LocalData.P + "ASK_PIN"));

        assertFalse(EnterPinActivityTest.unlocks(run, "111111"));
        assertTrue(EnterPinActivityTest.unlocks(run, "482916"));
    }

    @Test
    public void mismatchedConfirmationStoresNothing() {
        AppRun run = AppRun.fresh();
        Context c = LocalData.user();
        Activity set = run.launch(SetPinActivity.class);
        type(set, "482916");
        type(set, "482917");
        assertEquals("PIN not matched", text(set, R.id.set_pin_text));
        assertFalse(set.isFinishing());
        assertFalse(PreferenceUtility.checkKey(c, LocalData.P + "SET_PIN"));
    }

    @Test
    public void changeFromSettingsNeedsTheOldPinFirst() {
        AppRun run = AppRun.fresh();
        LocalData.user();
        Activity set = run.launch(SetPinActivity.class);
        type(set, "482916");
        type(set, "482916");

        Intent fromSettings = new Intent(set, SetPinActivity.class).putExtra(LocalData.P + "FROM_SETTINGS", "yes");
        Activity change = run.launch(SetPinActivity.class, fromSettings);
        assertEquals("Enter old PIN", text(change, R.id.set_pin_title));
        type(change, "000000");
        assertEquals("PIN not matched", text(change, R.id.set_pin_text));
        assertEquals("Enter old PIN", text(change, R.id.set_pin_title));
        type(change, "482916");
        assertEquals("Set new PIN", text(change, R.id.set_pin_title));
        type(change, "135790");
        type(change, "135790");
        assertTrue(change.isFinishing());

        assertFalse(EnterPinActivityTest.unlocks(run, "482916"));
        assertTrue(EnterPinActivityTest.unlocks(run, "135790"));
    }

    private static void type(Activity a, String digits) {
        ((EditText) a.findViewById(R.id.set_pin_value)).setText(digits);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
