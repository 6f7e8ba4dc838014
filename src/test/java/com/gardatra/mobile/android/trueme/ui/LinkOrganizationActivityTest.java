package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.fragments.FragmentHomeOne;
import com.gardatra.mobile.android.trueme.models.GetAddLocationModel;
import com.gardatra.mobile.android.trueme.standin.BackendStandIn;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A user outside any organisation (a mobile number not in the seed) links to the seed organisation Larkspur
 * Systems by an e-mail of its domain: OTP, location, department, activation request.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkOrganizationActivityTest {
    private static final long WAIT = 15000;

    /** LinkOrganizationActivity → MailEnterOtpActivity with the OTP typed in. */
    private static MailEnterOtpActivity enterOtp(AppRun run, Activity link, String email, String otp) {
        ((TextView) link.findViewById(R.id.et_verify_mail)).setText(email);
        link.findViewById(R.id.tv_request_otp).performClick();
        MailEnterOtpActivity enter = (MailEnterOtpActivity) run.follow(link, WAIT);
        ((TextView) enter.findViewById(R.id.verify_mail_otp_tie)).setText(otp == null ? BackendStandIn.lastOtp(email) : otp);
        enter.findViewById(R.id.verify_mail_verify_otp).performClick();
        return enter;
    }

    /** From the launcher: the home's link-organisation tile. */
    @Test
    public void workEmailOtpThenLocationAndDepartmentSendAnActivationRequest() {
        AppRun run = Onboard.employee("9876511181");
        Activity home = Passes.home(run);
        Passes.drainStarted(); // the tour popup the home starts
        TruMeHomeActivityTest.tiles(home, FragmentHomeOne.class).findViewById(R.id.rl_add_location).performClick();
        Activity domain = run.follow(enterOtp(run, run.follow(home, WAIT), "ravi.menon@larkspur.example", null), WAIT);
        assertEquals(SelectDomainLocationActivity.class, domain.getClass());
        RecyclerView locations = domain.findViewById(R.id.rv_select_sub_loc);
        assertEquals(2, locations.getAdapter().getItemCount());
        click(Texts.row(locations, 0));
        Activity offices = run.follow(domain, WAIT);
        assertEquals(SelectSubLocationActivity.class, offices.getClass());
        RecyclerView list = offices.findViewById(R.id.rv_select_sub_loc);
        assertEquals(Arrays.asList("2nd Floor - HR & Admin", "4th Floor - Engineering"), Texts.texts(list, R.id.org_spinner_org_name));
        click(Texts.row(list, 1));
        SubmitLocationActivity submit = (SubmitLocationActivity) run.follow(offices, WAIT);
        assertEquals("Larkspur Systems", ((TextView) submit.findViewById(R.id.tv_sl_orgName)).getText().toString());
        assertEquals("4th Floor - Engineering", ((TextView) submit.findViewById(R.id.tv_subloc_name)).getText().toString());

        submit.findViewById(R.id.btn_sl_submit).performClick();
        AppRun.until(() -> Texts.dialogMessage() != null, WAIT);
        assertEquals(submit.getString(R.string.your_activation_request_submitted), Texts.dialogMessage());

        // A second request for the same location is refused while the first is pending.
        submit.findViewById(R.id.btn_sl_submit).performClick();
        AppRun.until(() -> Texts.dialogMessage() != null && Texts.dialogMessage().contains("already pending"), WAIT);
        assertEquals("Your activation request for this location is already pending.", Texts.dialogMessage());
    }

    @Test
    public void badAddressWrongOtpAndForeignDomainLeadToNoLocationChoice() {
        AppRun run = Onboard.employee("9876511182");
        LinkOrganizationActivity link = run.launch(LinkOrganizationActivity.class);
        link.findViewById(R.id.tv_request_otp).performClick();
        assertEquals(link.getString(R.string.enter_email_to_proceed), String.valueOf(((TextInputLayout) link.findViewById(R.id.til_verify_mail)).getError()));
        ((TextView) link.findViewById(R.id.et_verify_mail)).setText("no-at-sign");
        link.findViewById(R.id.tv_request_otp).performClick();
        assertEquals(link.getString(R.string.email_entered_in_incorrect), String.valueOf(((TextInputLayout) link.findViewById(R.id.til_verify_mail)).getError()));

        MailEnterOtpActivity wrong = enterOtp(run, link, "asha.k@larkspur.example", "000000");
        TextView status = wrong.findViewById(R.id.verify_mail_sending_tv);
        AppRun.until(() -> status.getText().toString().equals(wrong.getString(R.string.expired_or_incorrect_otp)), WAIT);
        assertEquals(wrong.getString(R.string.expired_or_incorrect_otp), status.getText().toString());

        // An address outside the organisation's domain is verified, synced and the screen closes: nothing to link.
        MailEnterOtpActivity other = enterOtp(run, run.launch(LinkOrganizationActivity.class), "asha.k@elsewhere.example", null);
        assertTrue(closes(other));
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    /** The employee-code form (a location chosen without a department) sends its request for that location. */
    @Test
    public void employeeCodeFormSendsTheRequest() {
        AppRun run = Onboard.employee("9876511183");
        GetAddLocationModel loc = GsonUtility.getInstance().fromJson("{\"id\":\"loc-pun\",\"data\":{\"orgName\":\"Larkspur Systems\"}}", GetAddLocationModel.class);
        SubmitLocationActivity submit = run.launch(SubmitLocationActivity.class, new Intent(RuntimeEnvironment.getApplication(), SubmitLocationActivity.class)
                .putExtra("LocPosition", 0).putParcelableArrayListExtra("LocationList", new ArrayList<>(Arrays.asList(loc))));
        ((TextView) submit.findViewById(R.id.et_emp_code)).setText("LS-1042");
        submit.findViewById(R.id.btn_sl_submit).performClick();
        AppRun.until(() -> Texts.dialogMessage() != null, WAIT);
        assertEquals("Department not found at this location.", Texts.dialogMessage());
    }

    private static void click(View row) {
        row.findViewById(R.id.cv_org_location).performClick();
    }

    /** Lets the app run with its clock moving on (the sync starts 2 s after the OTP is verified) until the screen closes. */
    private static boolean closes(Activity screen) {
        return AppRun.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return screen.isFinishing();
        }, WAIT);
    }
}
