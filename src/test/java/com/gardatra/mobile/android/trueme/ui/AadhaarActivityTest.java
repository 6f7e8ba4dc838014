package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.standin.BackendStandIn;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Aadhaar from the identity documents (FROM_PROFILE): a short number and a wrong OTP. The way from the launcher
 * (number saved, OTP requested, eKYC page, OTP verified) is IdentityDocumentsActivityTest's Aadhaar test.
 */
@RunWith(RobolectricTestRunner.class)
public class AadhaarActivityTest {
    private static final long WAIT = 20000;
    private static final String P = "com.gardatra.mobile.android.trueme.";
    private static final Intent FROM_PROFILE = new Intent().putExtra(P + "FROM_PROFILE", P + "YES");

    private static AadhaarActivity enterNumber(AppRun run, String a, String b, String c) {
        AadhaarActivity aadhaar = run.launch(AadhaarActivity.class, FROM_PROFILE);
        ((TextView) aadhaar.findViewById(R.id.aadhaar_enter_no1)).setText(a);
        ((TextView) aadhaar.findViewById(R.id.aadhaar_enter_no2)).setText(b);
        ((TextView) aadhaar.findViewById(R.id.aadhaar_enter_no3)).setText(c);
        aadhaar.findViewById(R.id.aadhaar_next).performClick();
        return aadhaar;
    }

    private static AadhaarEnterOtpActivity verify(AppRun run, String otp) {
        AadhaarEnterOtpActivity enter = run.launch(AadhaarEnterOtpActivity.class, FROM_PROFILE);
        ((TextView) enter.findViewById(R.id.verify_aadhaar_otp)).setText(otp);
        enter.findViewById(R.id.verify_aadhaar_verify).performClick();
        return enter;
    }

    @Test
    public void aShortNumberIsRefusedAndAWrongOtpShowsTheServerMessage() {
        AppRun run = Onboard.employee("9876511104");
        AadhaarActivity aadhaar = enterNumber(run, "4321", "8765", "210");
        AppRun.until(() -> aadhaar.findViewById(com.google.android.material.R.id.snackbar_text) != null, 2000);
        TextView snack = aadhaar.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Please enter 12 digit Aadhaar", snack.getText().toString());
        assertFalse(PreferenceUtility.checkKey(aadhaar, P + "REQUEST_ID"));

        enterNumber(run, "4321", "8765", "2109");
        AppRun.until(() -> PreferenceUtility.checkKey(aadhaar, P + "REQUEST_ID"), WAIT);
        String code = BackendStandIn.lastOtp("432187652109");
        AadhaarEnterOtpActivity enter = verify(run, code.equals("000000") ? "111111" : "000000");
        TextView status = enter.findViewById(R.id.verify_aadhaar_sending_tv);
        AppRun.until(() -> enter.findViewById(R.id.verify_aadhaar_retry).getVisibility() == View.VISIBLE, WAIT);
        assertEquals("Invalid OTP. Please enter the OTP you received.", status.getText().toString());
    }
}
