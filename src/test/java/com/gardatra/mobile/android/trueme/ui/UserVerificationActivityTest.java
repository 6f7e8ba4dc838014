package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.models.Device_RqProcessModel;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserVerificationActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void freshDeviceIsRegisteredBeforeTheNumberIsAsked() {
        AppRun run = Onboard.fresh();
        Onboard.numberScreen(run);
        Activity verification = run.shown.get(2);
        assertEquals(UserVerificationActivity.class, verification.getClass());
        assertTrue(verification.isFinishing());
        assertTrue(PreferenceUtility.checkKey(app, "Device Registered"));
        Device_RqProcessModel.ResponseBean device = DbUtility.getDeviceData(app);
        assertFalse(device.getSalt().isEmpty());
        assertEquals("9000000000", device.getConfigurations().getSms().getMobileNo());
    }

    @Test
    public void verifiedEmployeeIsRegisteredConfirmedBySyncAndGetsTheOrganisationRecords() {
        AppRun run = Onboard.registered("9876500002");
        Activity verification = run.shown.get(run.shown.size() - 1);
        assertEquals(TakeSelfieActivity_Trial.class.getName(), Onboard.started(verification));
        User_RqProcessDataMessageModel user = DbUtility.getAppUser(app);
        assertEquals("u-1002", user.getId());
        assertEquals("Vikram", user.getData().getFirstName());
        assertFalse(DbUtility.getAuthId(app).isEmpty());

        Onboard.sync(app);
        OrgUserModel orgUser = DbUtility.getInboxOrgUsers(app).get(0);
        assertEquals("Larkspur Systems", orgUser.getData().getOrgName());
        assertEquals("Software Engineer", orgUser.getData().getDesignation());
        assertEquals("Asha Rao", orgUser.getData().getReportingManager().getName());
        assertFalse(orgUser.getData().getLocationInfo().isEmpty());
    }

    @Test
    public void employeeLinkedToAnotherInstallIsAskedBeforeTakingItOver() {
        Onboard.employee("9876500004");

        AppRun run = Onboard.fresh();
        Activity verification = Onboard.verifyMobile(run, "9876500004");
        assertTrue(AppRun.until(() -> Onboard.alert() != null, 20000));
        assertTrue(Onboard.alert().startsWith("User is linked with other devices also."));
        Onboard.answer(false);
        assertTrue(verification.isFinishing());
        assertEquals("", DbUtility.getAuthId(app));
        assertNull(shadowOf(verification).getNextStartedActivity());

        Onboard.registered("9876500004");
        assertEquals("u-1004", DbUtility.getAppUser(app).getId());
    }
}
