package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.standin.BackendStandIn;
import com.gardatra.mobile.android.trueme.utils.NonDeletedUserDataUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The verify-mail card (CardsAdapter) opens MailReqOtpActivity: the employee u-1003 verifies her work e-mail. */
@RunWith(RobolectricTestRunner.class)
public class MailReqOtpActivityTest {
    private static final long WAIT = 15000;
    private static final String MAIL = "meera.iyer@larkspur.example";

    /** From the launcher: home menu → My Profile → the unverified e-mail's re-verify button. */
    @Test
    public void workEmailIsVerifiedByOtpAndTheSyncedProfileShowsItVerified() {
        AppRun run = Onboard.employee("9876500003");
        Activity profile = Onboard.fromMenu(run, "My Profile");
        RecyclerView emails = profile.findViewById(R.id.rv_view_profile_emails);
        Texts.row(emails, R.id.contact_item_email, MAIL).findViewById(R.id.email_item_reverify).performClick();
        MailReqOtpActivity req = (MailReqOtpActivity) run.follow(profile, WAIT);
        assertEquals(MAIL, ((TextView) req.findViewById(R.id.verify_mail_tie)).getText().toString());
        req.findViewById(R.id.verify_mail_req_otp).performClick();
        MailEnterOtpActivity enter = (MailEnterOtpActivity) run.follow(req, WAIT);
        assertTrue(req.isFinishing());
        ((TextView) enter.findViewById(R.id.verify_mail_otp_tie)).setText(BackendStandIn.lastOtp(MAIL));
        enter.findViewById(R.id.verify_mail_verify_otp).performClick();
        assertTrue(closes(enter));
        assertEquals("yes", PreferenceUtility.getValue(enter, "emailVerifiedUser"));
        assertEquals("Verified", NonDeletedUserDataUtility.getNonDeletedEmails(enter).get(0).getVerificationStatus());
    }

    @Test
    public void anAddressTheServerRefusesShowsItsMessageWithRetry() {
        AppRun run = Onboard.employee("9876500003");
        MailReqOtpActivity req = run.launch(MailReqOtpActivity.class);
        ((TextView) req.findViewById(R.id.verify_mail_tie)).setText("meera@larkspur");
        req.findViewById(R.id.verify_mail_req_otp).performClick();
        TextView status = req.findViewById(R.id.verify_mail_sending_tv);
        AppRun.until(() -> req.findViewById(R.id.verify_mail_retry).getVisibility() == View.VISIBLE, WAIT);
        assertEquals("Please enter a valid e-mail address.", status.getText().toString());
        assertEquals(View.VISIBLE, req.findViewById(R.id.verify_mail_edit).getVisibility());
    }

    /** Lets the app run with its clock moving on (the sync starts 2 s after the OTP is verified) until the screen closes. */
    private static boolean closes(Activity screen) {
        return AppRun.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return screen.isFinishing();
        }, WAIT);
    }
}
