package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.utils.TimeFormatterUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CreateOutPassActivityTest {

    @Test
    public void employeeRequestsOutPassShowingTheReportingManagersQuota() {
        CreateOutPassActivity form = form();
        assertEquals("Sanjay Kulkarni", Passes.text(form, R.id.tv_leave_host_name));
        assertEquals("Daily Approval Limit: 2", Passes.text(form, R.id.tv_outpass_approval_limit));
        String description = "Site visit " + UUID.randomUUID();
        validity(form, 30, 90);
        Passes.type(form, R.id.et_leave_description, description);
        form.findViewById(R.id.out_pass_done2).performClick();
        assertTrue(AppRun.until(() -> !Passes.shown(form, R.id.main_card_cpt), Passes.WAIT));
        assertTrue(form.findViewById(R.id.btn_out_pass_tick_done).isShown());
        assertFalse(form.findViewById(R.id.out_pass_done2).isShown());

        Onboard.sync(Passes.app());
        AppEventBean outPass = Passes.event(description);
        assertNotNull(outPass);
        assertEquals(1, outPass.getData().getIsOutPass());
        assertEquals("Requested", outPass.getData().getEventStatus());
        assertEquals("Official Work", outPass.getData().getOutPassType());
        assertTrue(outPass.getData().getParticipants().stream()
                .anyMatch(p -> "Facilitator".equals(p.getRole()) && "Sanjay Kulkarni".equals(p.getName()) && "Pending".equals(p.getStatus())));
    }

    @Test
    public void outPassWithoutDescriptionOrStartingInThePastIsRefused() {
        CreateOutPassActivity form = form();
        validity(form, 30, 90);
        form.findViewById(R.id.out_pass_done2).performClick();
        assertEquals(form.getString(R.string.please_enter_pass_description), ShadowToast.getTextOfLatestToast());
        Passes.type(form, R.id.et_leave_description, "Bank");
        validity(form, -90, 60);
        form.findViewById(R.id.out_pass_done2).performClick();
        assertEquals("Start time must be greater than current time", ShadowToast.getTextOfLatestToast());
        assertTrue(Passes.shown(form, R.id.main_card_cpt));
    }

    /** From the launcher Rahul (Pune Works, reporting to Sanjay) opens the out-pass form (hub tile) and waits for his manager's card. */
    private static CreateOutPassActivity form() {
        AppRun run = Onboard.employee("9876500004");
        CreateOutPassActivity form = (CreateOutPassActivity) Passes.fromHub(run, Passes.app().getString(R.string.out_pass_request));
        assertTrue(AppRun.until(() -> !Passes.text(form, R.id.tv_outpass_approval_limit).isEmpty(), Passes.WAIT));
        return form;
    }

    /** Types the pass's validity as minutes from now. */
    private static void validity(CreateOutPassActivity form, int fromMinutes, int tillMinutes) {
        type(form, R.id.create_pass_validfrom_date1, R.id.create_pass_validfrom_time1, fromMinutes);
        type(form, R.id.create_pass_validtill_date1, R.id.create_pass_validtill_time1, tillMinutes);
    }

    private static void type(CreateOutPassActivity form, int dateId, int timeId, int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        Passes.type(form, dateId, new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.getTime()));
        Passes.type(form, timeId, TimeFormatterUtility.getFormattedTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
    }
}
