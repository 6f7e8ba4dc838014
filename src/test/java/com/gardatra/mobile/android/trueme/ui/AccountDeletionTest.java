package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountDeletionTest {

    /**
     * An employee deletes the account from the home menu's Account Settings: the server marks it deleted, and the app
     * wipes its data and starts over.
     */
    @Test
    public void deletingTheAccountWipesTheAppAndStartsOver() {
        AppRun run = Onboard.employee("9876500006");
        Application app = RuntimeEnvironment.getApplication();
        // deletion is offered to an employee with an access level at an active location (org user from the sync)
        assertFalse(DbUtility.getInboxOrgUsers(app).isEmpty());
        String version = DbUtility.getAppUser(app).getHeader().getVersionNo();
        AccountSettingsActivity settings = (AccountSettingsActivity) Onboard.fromMenu(run, "Account Settings");

        settings.findViewById(R.id.acc_settings_delete_holder).performClick();
        assertEquals(settings.getString(R.string.after_deleting_user_alert), Texts.dialogMessage());
        dialogView(R.id.hide_done_yes).performClick();
        assertTrue("no user-deleted notice", AppRun.until(() -> dialogView(R.id.usr_rmv_ok) != null, 15000));
        // the server's copy of the user, marked deleted, replaced the stored one
        assertNotEquals(version, DbUtility.getAppUser(app).getHeader().getVersionNo());
        assertEquals(1, DbUtility.getAppUser(app).getDeleted());
        dialogView(R.id.usr_rmv_ok).performClick();
        AppRun.until(() -> false, 300);

        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("app data not cleared",
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());
        assertFalse("registration kept", PreferenceUtility.checkKey(app, "User Registered"));
        assertFalse(PreferenceUtility.checkKey(app, "com.gardatra.mobile.android.trueme.ADHAR_SKIP"));
    }

    private static View dialogView(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.findViewById(id);
    }
}
