package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.standin.BackendStandIn;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerifyOtpActivityTest {
    private static final String MOBILE = "9876500003";
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void otpTheServerSentVerifiesTheNumber() {
        AppRun run = Onboard.fresh();
        VerifyOtpActivity verify = Onboard.requestOtp(run, MOBILE);
        assertEquals("91" + MOBILE, ((TextView) verify.findViewById(R.id.tv_votp_mobile_number)).getText().toString());
        type(verify, BackendStandIn.lastOtp(MOBILE));
        assertEquals(UserVerificationActivity.class.getName(), Onboard.started(verify));
        assertEquals("Number", PreferenceUtility.getValue(app, "USER_VERIFIED_BY"));
        assertTrue(PreferenceUtility.checkKey(app, "Verification sms sent"));
    }

    @Test
    public void wrongOtpIsRefusedAndAfterTooManyTriesOnlyANewlyRequestedOneVerifies() {
        AppRun run = Onboard.fresh();
        VerifyOtpActivity verify = Onboard.requestOtp(run, MOBILE);
        String code = BackendStandIn.lastOtp(MOBILE);
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);

        ((EditText) verify.findViewById(R.id.et_enter_otp)).setText("12345");
        verify.findViewById(R.id.btn_votp_verify).performClick();
        assertEquals(verify.getString(R.string.please_enter_valid_otp), ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 3; i++) {
            assertEquals(verify.getString(R.string.invalid_otp_enter_valid_otp), submit(verify, wrong));
        }
        assertEquals(verify.getString(R.string.you_have_reached_maximum_numner), submit(verify, code));
        assertFalse(PreferenceUtility.checkKey(app, "USER_VERIFIED_BY"));
        assertNull(shadowOf(verify).getNextStartedActivity());

        verify.onBackPressed();
        Activity number = run.shown.get(3);
        assertEquals(GenerateOtpActivity.class, number.getClass());
        number.findViewById(R.id.btn_g_otp_next).performClick();
        verify = (VerifyOtpActivity) run.follow(number, 20000);
        type(verify, BackendStandIn.lastOtp(MOBILE));
        assertEquals(UserVerificationActivity.class.getName(), Onboard.started(verify));
    }

    /** Types a six-digit code (the screen submits it by itself) and returns the alert the answer brings. */
    private static String submit(VerifyOtpActivity verify, String code) {
        type(verify, code);
        assertTrue(AppRun.until(() -> Onboard.alert() != null, 20000));
        String shown = Onboard.alert();
        Onboard.answer(true);
        return shown;
    }


    private static void type(VerifyOtpActivity verify, String code) {
        ((EditText) verify.findViewById(R.id.et_enter_otp)).setText(code);
    }
}
