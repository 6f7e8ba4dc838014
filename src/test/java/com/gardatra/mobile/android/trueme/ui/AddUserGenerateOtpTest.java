package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.standin.BackendStandIn;
import com.gardatra.mobile.android.trueme.utils.NonDeletedUserDataUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Adding a mobile number or e-mail to a user's account (ViewProfileActivity's add links): OTP, then added or merged. */
@RunWith(RobolectricTestRunner.class)
public class AddUserGenerateOtpTest {
    private static final long WAIT = 15000;

    /** AddUserGenerateOtp (type mobile) → AddUserVerifyOTP, with the OTP the stand-in sent typed in (which verifies it). */
    private static AddUserVerifyOTP addMobile(AppRun run, AddUserGenerateOtp add, String mobile10) {
        ((TextView) add.findViewById(R.id.et_mobile_number)).setText(mobile10);
        add.findViewById(R.id.btn_g_otp_next).performClick();
        AddUserVerifyOTP verify = (AddUserVerifyOTP) run.follow(add, WAIT);
        assertTrue(add.isFinishing());
        ((TextView) verify.findViewById(R.id.et_enter_otp)).setText(BackendStandIn.lastOtp(mobile10));
        return verify;
    }

    private static List<String> mobiles(AppRun run) {
        List<String> numbers = new ArrayList<>();
        for (User_RqProcessDataMessageDataMobileObjectModel m : NonDeletedUserDataUtility.getNonDeletedMobiles(run.shown.get(0))) {
            numbers.add(m.getMobileNo());
        }
        return numbers;
    }

    /** From the launcher: home menu → My Profile → add mobile. */
    @Test
    public void aNewMobileIsVerifiedAndAddedToTheProfile() {
        AppRun run = Onboard.employee("9876511109");
        Activity profile = Onboard.fromMenu(run, "My Profile");
        profile.findViewById(R.id.tv_view_profile_add_mobile).performClick();
        AddUserVerifyOTP verify = addMobile(run, (AddUserGenerateOtp) run.follow(profile, WAIT), "9876522201");
        assertEquals("919876522201", ((TextView) verify.findViewById(R.id.tv_votp_mobile_number)).getText().toString());
        AppRun.until(() -> Texts.dialogMessage() != null, WAIT);
        assertEquals(verify.getString(R.string.user_verified_sucessfully), Texts.dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.hide_done_yes).performClick();
        assertTrue(verify.isFinishing());
        Onboard.sync(verify);
        assertTrue(mobiles(run).toString(), mobiles(run).contains("9876522201"));
    }

    @Test
    public void aNumberOfAnotherAccountIsMergedAfterConfirmationAndOwnNumbersAreRefused() {
        Onboard.employee("9876511171"); // another phone: its user holds 9876511171
        AppRun run = Onboard.employee("9876511110");
        AddUserVerifyOTP verify = addMobile(run, run.launch(AddUserGenerateOtp.class, new Intent().putExtra("type", "mobile")), "9876511171");
        AppRun.until(() -> Texts.dialogMessage() != null, WAIT);
        assertEquals(String.format(verify.getString(R.string.it_seems_your_number_already), "91", "9876511171", ""), Texts.dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.hide_done_yes).performClick();
        AppRun.until(() -> verify.getString(R.string.user_added_sucessfully).equals(Texts.dialogMessage()), WAIT);
        assertEquals(verify.getString(R.string.user_added_sucessfully), Texts.dialogMessage());
        Onboard.sync(verify);
        assertTrue(mobiles(run).contains("9876511171"));

        AddUserGenerateOtp again = run.launch(AddUserGenerateOtp.class, new Intent().putExtra("type", "mobile"));
        ((TextView) again.findViewById(R.id.et_mobile_number)).setText("9876511110");
        again.findViewById(R.id.btn_g_otp_next).performClick();
        AppRun.until(() -> "This number is already added with your profile.".equals(Texts.dialogMessage()), WAIT);
        assertEquals("This number is already added with your profile.", Texts.dialogMessage());
    }
}
