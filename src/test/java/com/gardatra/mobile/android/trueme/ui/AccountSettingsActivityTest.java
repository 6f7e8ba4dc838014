package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.services.FindBeaconService;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsActivityTest {
    private static final String P = LocalData.P;

    @Test
    public void pinLocksAreSwitchedHereAndThePinIsChangedFromHere() {
        AppRun run = AppRun.fresh();
        Context c = LocalData.user();
        EnterPinActivityTest.setPin(run, "482916");
        PreferenceUtility.putBooleanKeyValue(c, P + "ASK_CREDENTIALS", true);
        Activity settings = run.launch(AccountSettingsActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.acc_set_chng_pin_holder).getVisibility());
        Switch askPin = settings.findViewById(R.id.acc_set_enable_pin_switch);
        Switch askCred = settings.findViewById(R.id.acc_set_cred_switch);
        assertTrue(askPin.isChecked() && askCred.isChecked() && askCred.isEnabled());

        askPin.performClick();
        assertFalse(PreferenceUtility.getBooleanKeyValue(c, P + "ASK_PIN"));
        assertFalse(PreferenceUtility.getBooleanKeyValue(c, P + "ASK_CREDENTIALS"));
        assertFalse(askCred.isEnabled());
        settings.findViewById(R.id.acc_settings_reset_pwd).performClick();
        assertNull("reset link works while the PIN is off", shadowOf(settings).getNextStartedActivity());

        askPin.performClick();
        assertTrue(PreferenceUtility.getBooleanKeyValue(c, P + "ASK_PIN"));
        settings.findViewById(R.id.acc_settings_reset_pwd).performClick();
        Intent change = shadowOf(settings).getNextStartedActivity();
        assertEquals(SetPinActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("yes", change.getStringExtra(P + "FROM_SETTINGS"));
    }

    /** The credentials prompt the user switched on is still on after leaving the screen and coming back. */
    @Test
    public void credentialsPromptStaysOnWhenComingBack() {
        AppRun run = AppRun.fresh();
        Context c = LocalData.user();
        EnterPinActivityTest.setPin(run, "482916");
        Activity settings = run.launch(AccountSettingsActivity.class);
        Switch askPin = settings.findViewById(R.id.acc_set_enable_pin_switch);
        Switch askCred = settings.findViewById(R.id.acc_set_cred_switch);
        askPin.performClick();
        askPin.performClick();
        askCred.performClick();
        assertTrue(askCred.isChecked() && PreferenceUtility.getBooleanKeyValue(c, P + "ASK_CREDENTIALS"));

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(settings);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(settings);
        assertTrue("credentials prompt switched off", askCred.isChecked());
        assertTrue(PreferenceUtility.getBooleanKeyValue(c, P + "ASK_CREDENTIALS"));
    }

    /** From the home menu: Change PIN shows only once a PIN is set from the settings' own set-PIN row. */
    @Test
    public void changePinShowsOnlyOnceAPinIsSet() {
        AppRun run = Onboard.employee("9876500003");
        Activity settings = Onboard.fromMenu(run, "Account Settings");
        assertFalse(settings.findViewById(R.id.acc_settings_reset_pwd).isShown());
        settings.findViewById(R.id.acc_set_set_pin_holder).performClick();
        Activity set = run.follow(settings, 20000);
        assertFalse(set.getIntent().hasExtra(P + "FROM_SETTINGS"));
        ((EditText) set.findViewById(R.id.set_pin_value)).setText("482916");
        ((EditText) set.findViewById(R.id.set_pin_value)).setText("482916");
        assertTrue("PIN not set", set.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(settings); // back from the PIN screen
        assertTrue(settings.findViewById(R.id.acc_settings_reset_pwd).isShown());
        assertFalse(settings.findViewById(R.id.acc_set_set_pin_holder).isShown());
    }

    @Test
    public void notificationsRatingAndQuickAccessWithItsPermissions() {
        AppRun run = AppRun.fresh();
        Context c = LocalData.user();
        Activity settings = run.launch(AccountSettingsActivity.class);
        settings.findViewById(R.id.acc_settings_notif_switch).performClick();
        assertEquals("true", PreferenceUtility.getValue(c, P + "SHOW_NOTIFICATIONS"));
        settings.findViewById(R.id.acc_settings_notif_switch).performClick();
        assertEquals("false", PreferenceUtility.getValue(c, P + "SHOW_NOTIFICATIONS"));

        settings.findViewById(R.id.acc_settings_rating_tv).performClick();
        assertEquals("market://details?id=" + c.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());

        Switch quick = settings.findViewById(R.id.acc_set_quick_switch);
        quick.performClick();
        assertFalse("quick access on without location and Bluetooth", quick.isChecked());
        ShadowActivity.PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        assertEquals(0, asked.requestCode);
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        shadowOf(settings.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        settings.onRequestPermissionsResult(0, asked.requestedPermissions, granted);
        assertTrue(quick.isChecked());
        assertTrue(PreferenceUtility.getBooleanKeyValue(c, P + "QUICK_ACCESS"));
        assertEquals(FindBeaconService.class.getName(), shadowOf(settings.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void profileVisibilityIsChangedOnTheServer() {
        AppRun run = Onboard.employee("9876500002");
        Context c = RuntimeEnvironment.getApplication();
        Activity settings = Onboard.fromMenu(run, "Account Settings");
        settings.findViewById(R.id.rb_private).performClick();
        assertEquals(settings.getString(R.string.change_profile_private), Texts.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("no answer", AppRun.until(() -> settings.getString(R.string.profile_updated).equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals("1", DbUtility.getAppUser(c).getIsPrivate());
    }
}
