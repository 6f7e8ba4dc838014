package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.standin.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** An access point that asks for an OTP opens once the OTP sent to the user's mobile is entered. */
@RunWith(RobolectricTestRunner.class)
public class VerifyAccessPointOtpTest {

    @Test
    public void doorOpensAfterTheOtp() {
        AppRun run = AccessKit.employee("9876500003");
        MyAccessPointsActivity screen = MyAccessPointsActivityTest.fromHome(run);
        MyAccessPointsActivityTest.tap(screen, "4th Floor Door");
        Intent asked = shadowOf(screen).peekNextStartedActivityForResult().intent;
        VerifyAccessPointOtp otp = (VerifyAccessPointOtp) run.follow(screen, AccessKit.WAIT);
        assertTrue("OTP not sent", AppRun.until(() -> sent(otp), AccessKit.WAIT));
        enter(otp, BackendStandIn.lastOtp("9876500003"));
        assertTrue("OTP not accepted", AppRun.until(otp::isFinishing, AccessKit.WAIT));
        assertEquals(101, shadowOf(otp).getResultCode());
        Intent back = shadowOf(otp).getResultIntent();
        assertNotNull(back.getStringExtra("RequestId"));

        // Back on My Access Points, the door is opened with the verified OTP once a GPS fix is in.
        shadowOf(screen).receiveResult(asked, 101, back);
        AccessKit.fix(screen, "12.9717", "77.6050");
        Activity result = run.follow(screen, AccessKit.WAIT);
        assertEquals(ScanQrResultActivity.class, result.getClass());
        assertEquals("4th Floor Door", AccessKit.last().getAccessPtName());
        assertEquals("Success", AccessKit.last().getStatus());
    }

    @Test
    public void wrongOtpKeepsTheDoorShut() {
        AppRun run = AccessKit.employee("9876500003");
        MyAccessPointsActivity screen = MyAccessPointsActivityTest.open(run);
        MyAccessPointsActivityTest.tap(screen, "4th Floor Door");
        VerifyAccessPointOtp otp = (VerifyAccessPointOtp) run.follow(screen, AccessKit.WAIT);
        assertTrue("OTP not sent", AppRun.until(() -> sent(otp), AccessKit.WAIT));
        enter(otp, "12345");
        assertEquals("Please enter valid 6 digit OTP.", message());
        String right = BackendStandIn.lastOtp("9876500003");
        enter(otp, right.equals("000000") ? "111111" : "000000");
        assertTrue(AppRun.until(() -> "Invalid OTP. Please enter the OTP you received.".equals(message()), AccessKit.WAIT));
        assertEquals(0, shadowOf(otp).getResultCode());
    }

    /** The OTP form is up and the app holds the request id of the OTP the stand-in sent. */
    private static boolean sent(VerifyAccessPointOtp otp) {
        try {
            Field id = VerifyAccessPointOtp.class.getDeclaredField("requestId");
            id.setAccessible(true);
            return otp.findViewById(R.id.ll_main_layout).isShown() && id.get(otp) != null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void enter(VerifyAccessPointOtp otp, String code) {
        ((EditText) otp.findViewById(R.id.et_enter_otp)).setText(code);
        otp.findViewById(R.id.btn_verify_otp).performClick();
    }

    static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d == null ? null : d.findViewById(R.id.hide_done_message);
        if (msg == null && d != null) {
            msg = d.findViewById(android.R.id.message);
        }
        return msg == null ? null : msg.getText().toString();
    }
}
