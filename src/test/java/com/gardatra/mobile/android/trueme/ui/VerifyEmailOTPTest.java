package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.standin.BackendStandIn;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerifyEmailOTPTest {
    private static final String MAIL = "farah.khan@larkspur.example";

    @Test
    public void employeeVerifiedByEmailOtpIsRegisteredByEmail() {
        Context app = RuntimeEnvironment.getApplication();
        AppRun run = Onboard.fresh();
        GenerateOtpActivity number = Onboard.numberScreen(run);
        number.findViewById(R.id.tv_register_with_email).performClick();
        Activity request = run.follow(number, 20000);
        assertEquals(GenerateEmailOtp.class, request.getClass());
        EditText mail = request.findViewById(R.id.et_enter_email);
        mail.setText("farah.khan.larkspur.example");
        request.findViewById(R.id.btn_g_otp_next).performClick();
        assertEquals(request.getString(R.string.email_entered_in_incorrect), String.valueOf(mail.getError()));

        mail.setText(MAIL);
        request.findViewById(R.id.btn_g_otp_next).performClick();
        Activity verify = run.follow(request, 20000);
        assertEquals(VerifyEmailOTP.class, verify.getClass());
        String code = BackendStandIn.lastOtp(MAIL);
        TextView status = verify.findViewById(R.id.verify_mail_sending_tv);
        verify(verify, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        assertTrue(AppRun.until(() -> status.getText().toString().equals(verify.getString(R.string.expired_or_incorrect_otp)), 20000));

        verify.findViewById(R.id.verify_mail_reenter_otp).performClick();
        verify(verify, code);
        assertEquals(UserVerificationActivity.class, run.follow(verify, 20000).getClass());
        assertEquals("Email", PreferenceUtility.getValue(app, "USER_VERIFIED_BY"));
        Onboard.finishRegistration();
        assertEquals("u-1006", DbUtility.getAppUser(app).getId());
    }

    private static void verify(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.verify_mail_otp_tie)).setText(code);
        screen.findViewById(R.id.verify_mail_verify_otp).performClick();
    }
}
