package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.LocalData;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;
import java.util.UUID;

/** Leave balances (FETCH_LEAVE_SUMMARY) and a leave request to the reporting manager (UPDATE_LEAVE_EVENT). */
@RunWith(RobolectricTestRunner.class)
public class MyLeaveActivityTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static MyLeaveActivity openLeave(AppRun run) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyLeaveActivity.class)
                .putExtra("locationId", "loc-blr").putExtra("orgIndex", 0).putExtra("locationIndex", 0);
        return summaryShown(run.launch(MyLeaveActivity.class, i));
    }

    private static MyLeaveActivity summaryShown(MyLeaveActivity leave) {
        RecyclerView list = leave.findViewById(R.id.rv_leave_summary);
        assertTrue("leave summary not shown", AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 20000));
        return leave;
    }

    private static double casualLeft(MyLeaveActivity leave) {
        View row = Texts.row(leave.findViewById(R.id.rv_leave_summary), R.id.tv_leave_types, "Casual Leave");
        return Double.parseDouble(((TextView) row.findViewById(R.id.tv_leave_pending)).getText().toString());
    }

    @Test
    public void balancesThenRequestGoesToManagerAndIsCounted() {
        AppRun run = Onboard.employee("9876500006");
        MyLeaveActivity leave = summaryShown((MyLeaveActivity) Passes.fromHub(run, Passes.app().getString(R.string.my_leave)));
        String shown = Texts.of(leave.findViewById(R.id.rv_leave_summary));
        assertTrue(shown, shown.contains("Casual Leave") && shown.contains("Sick Leave"));
        double casualLeft = casualLeft(leave);

        leave.findViewById(R.id.btn_request_leave).performClick();
        RequestLeaveActivity request = (RequestLeaveActivity) run.follow(leave, 5000);
        assertNotNull(request);
        Spinner type = request.findViewById(R.id.spinner_leave_type);
        Spinner days = request.findViewById(R.id.spinner_leave_days);
        assertTrue(AppRun.until(() -> days.getAdapter() != null, 20000));
        assertEquals("Casual Leave", type.getSelectedItem());
        assertEquals("Sanjay Kulkarni", ((TextView) request.findViewById(R.id.tv_leave_host_name)).getText().toString());
        days.setSelection(3); // "2" days
        AppRun.until(() -> false, 200);
        String reason = "Family function " + UUID.randomUUID();
        ((EditText) request.findViewById(R.id.et_leave_description)).setText(reason);
        request.findViewById(R.id.create_pass_done2).performClick();
        assertTrue("no success tick", AppRun.until(() -> request.findViewById(R.id.main_card_cpt).getVisibility() == View.GONE, 20000));
        // Two days from today: the stored leave ends tomorrow.
        Onboard.sync(Passes.app());
        long now = System.currentTimeMillis();
        assertEquals(DateAndTimeUtility.getLocalDate(LocalData.iso(now)), DateAndTimeUtility.getLocalDate(Passes.event(reason).getData().getEventDate()));
        assertEquals(DateAndTimeUtility.getLocalDate(LocalData.iso(now + 86_400_000L)), DateAndTimeUtility.getLocalDate(Passes.event(reason).getData().getEventEndDate()));

        assertEquals(casualLeft - 2, casualLeft(openLeave(run)), 0.001);
    }

    /** The request form from the leave screen, reached through the hub, with its days loaded ("1" picked). */
    private static RequestLeaveActivity requestForm(AppRun run) {
        MyLeaveActivity leave = summaryShown((MyLeaveActivity) Passes.fromHub(run, Passes.app().getString(R.string.my_leave)));
        leave.findViewById(R.id.btn_request_leave).performClick();
        RequestLeaveActivity request = (RequestLeaveActivity) run.follow(leave, 5000);
        Spinner days = request.findViewById(R.id.spinner_leave_days);
        assertTrue(AppRun.until(() -> days.getAdapter() != null, 20000));
        AppRun.until(() -> false, 200); // "1" day is picked first
        return request;
    }

    /** Sends the request with this reason, waits for the success tick and syncs. */
    private static void send(RequestLeaveActivity request, String reason) {
        ((EditText) request.findViewById(R.id.et_leave_description)).setText(reason);
        request.findViewById(R.id.create_pass_done2).performClick();
        assertTrue("no success tick", AppRun.until(() -> request.findViewById(R.id.main_card_cpt).getVisibility() == View.GONE, 20000));
        Onboard.sync(Passes.app());
    }

    @Test
    public void halfDayLeaveIsSentAsAHalfDay() {
        RequestLeaveActivity request = requestForm(Onboard.employee("9876500006"));
        Spinner days = request.findViewById(R.id.spinner_leave_days);
        days.setSelection(0); // "0.5" day
        AppRun.until(() -> false, 200);
        String reason = "Doctor visit " + UUID.randomUUID();
        send(request, reason);
        JsonObject sent = GsonUtility.getInstance().toJsonTree(Passes.event(reason).getData()).getAsJsonObject();
        assertEquals("0.5", sent.get("noOfDays").getAsString());
        assertEquals("half day on the start day", 1, sent.get("halfDayOn").getAsInt());
    }

    /** East of GMT (India), a one-day leave ends on its own day, not on the next. */
    @Test
    public void oneDayLeaveInIndiaEndsOnItsDay() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        RequestLeaveActivity request = requestForm(Onboard.employee("9876500006"));
        String reason = "Home visit " + UUID.randomUUID();
        send(request, reason);
        String today = DateAndTimeUtility.getLocalDate(LocalData.iso(System.currentTimeMillis()));
        assertEquals(today, DateAndTimeUtility.getLocalDate(Passes.event(reason).getData().getEventEndDate()));
    }

    @Test
    public void requestWithoutDescriptionIsNotSent() {
        AppRun run = Onboard.employee("9876500006");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RequestLeaveActivity.class).putExtra("orgIndex", 0).putExtra("locationIndex", 0);
        RequestLeaveActivity request = run.launch(RequestLeaveActivity.class, i);
        Spinner days = request.findViewById(R.id.spinner_leave_days);
        assertTrue(AppRun.until(() -> days.getAdapter() != null, 20000));
        request.findViewById(R.id.create_pass_done2).performClick();
        assertEquals(request.getString(R.string.please_enter_leave_description), ShadowToast.getTextOfLatestToast());
        AppRun.until(() -> false, 1000);
        assertEquals(View.VISIBLE, request.findViewById(R.id.main_card_cpt).getVisibility());
        assertFalse(request.findViewById(R.id.btn_tick_done).isShown());
    }
}
