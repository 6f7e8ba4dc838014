package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.attendancedetails.empleaves;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.LeaveSummaryAdapter;
import com.gardatra.mobile.android.trueme.models.LeaveSummaryModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A team member's leave balances month by month (FETCH_LEAVE_SUMMARY with month and year), for
 * the manager. Extras from ShowTeamLastAccessActivity: orgId, locationId, orgUserId, userId,
 * mobileNo, name, source and hideLeaveSummary.
 */
public class EmployeeLeaveSummaryActivity extends AppCompatActivity implements ServerCallUtility_New.ResponseListener {

    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December"};

    private Toolbar toolbar;
    private TextView empName, dateField, noLeaveToShow;
    private ImageView empInitials, backImage, forwardImage;
    private RecyclerView recyclerView;
    private String locationId, orgUserId, userId;
    /** month is 1-based, as the server expects it. */
    private int month, year;
    /** One fetch at a time; a month change meanwhile asks for a new fetch once it answers. */
    private boolean fetching, refetch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_leave_summary);
        toolbar = (Toolbar) findViewById(R.id.tb_employee_leave_summary);
        empName = (TextView) findViewById(R.id.tv_leave_summary_emp_name);
        empInitials = (ImageView) findViewById(R.id.iv_leave_summary_emp_image);
        dateField = (TextView) findViewById(R.id.tv_leave_summary_month);
        backImage = (ImageView) findViewById(R.id.iv_leave_summary_back);
        forwardImage = (ImageView) findViewById(R.id.iv_leave_summary_forward);
        noLeaveToShow = (TextView) findViewById(R.id.tv_no_leave_summary);
        recyclerView = (RecyclerView) findViewById(R.id.rv_employee_leave_summary);

        toolbar.setTitle(getString(R.string.leave));
        setSupportActionBar(toolbar);
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noLeaveToShow.setText("No leave summary to show");

        locationId = getIntent().getStringExtra("locationId");
        orgUserId = getIntent().getStringExtra("orgUserId");
        userId = getIntent().getStringExtra("userId");
        String name = getIntent().getStringExtra("name");
        empName.setText(name);
        if (name != null && !name.isEmpty()) InitialsThumbnailUtility.setInitialThumbnail(this, empInitials, name.split(" ")[0]);

        Calendar today = Calendar.getInstance();
        month = today.get(Calendar.MONTH) + 1;
        year = today.get(Calendar.YEAR);
        backImage.setOnClickListener(v -> changeMonth(-1));
        forwardImage.setOnClickListener(v -> changeMonth(1));
        changeMonth(0);
    }

    private void changeMonth(int step) {
        month += step;
        if (month < 1) { month = 12; year--; }
        if (month > 12) { month = 1; year++; }
        dateField.setText(MONTHS[month - 1] + ", " + year);
        if (fetching) { refetch = true; return; }
        fetching = true;
        ServerCallUtility_New.fetchLeaveSummartHistory(this, locationId, userId, orgUserId, month, year);
    }

    /**
     * The response holds data.currentYear {leave: {label, total, consume}} and
     * data.accumulative {leave: count}, as read by MyLeaveActivity.
     */
    private List<LeaveSummaryModel.LeaveSummaryDetail> parse(String response, String key, int[] leaveCycle) throws Exception {
        JSONObject msg = new JSONObject(response).getJSONObject("msg");
        if (!msg.isNull("error")) throw new Exception(msg.getJSONObject("error").getString("message"));
        JSONObject data = new JSONObject(AESUtility.decryptRequestMessage(msg.getJSONObject("requestProcesses").getString("response"), key))
                .getJSONObject("data");
        leaveCycle[0] = data.optInt("leaveCycle");
        JSONObject currentYear = data.getJSONObject("currentYear");
        JSONObject accumulative = data.optJSONObject("accumulative");
        List<LeaveSummaryModel.LeaveSummaryDetail> list = new ArrayList<>();
        for (Iterator<String> keys = currentYear.keys(); keys.hasNext(); ) {
            String leave = keys.next();
            JSONObject item = currentYear.getJSONObject(leave);
            LeaveSummaryModel.LeaveSummaryDetail detail = new LeaveSummaryModel.LeaveSummaryDetail();
            detail.setLeaveName(leave);
            detail.setLeaveLable(item.getString("label"));
            detail.setAvailable(item.getDouble("total"));
            detail.setConsumed(item.optDouble("consume", 0));
            if (accumulative != null && accumulative.has(leave)) detail.setAccumulative(accumulative.getDouble(leave));
            detail.setLeaveCycle(item.optInt("leaveCycle"));
            detail.setLeaveCycleMonth(item.optInt("leaveCycle") == 12 ? item.optInt("leaveCycleMonth") : -1);
            detail.setLastAccumulatedMonthOn(item.optInt("lastAccumulatedMonthOn"));
            detail.setLastAccumulatedYearOn(item.optInt("lastAccumulatedYearOn"));
            list.add(detail);
        }
        return list;
    }

    @Override
    public void onReceiveResponse(String response, String type, String key) {
        if (!type.equals("FETCH_LEAVE_SUMMARY") && !type.equals("FETCH_LEAVE_FAILURE")) return;
        List<LeaveSummaryModel.LeaveSummaryDetail> list = new ArrayList<>();
        int[] leaveCycle = {0};
        String error = null;
        try {
            if (type.equals("FETCH_LEAVE_SUMMARY")) list = parse(response, key, leaveCycle);
            else error = getString(R.string.something_went_wrong_please_try);
        } catch (JSONException e) {
            error = getString(R.string.something_went_wrong_please_try);
        } catch (Exception e) {
            error = e.getMessage();
        }
        final List<LeaveSummaryModel.LeaveSummaryDetail> details = list;
        final String message = error;
        runOnUiThread(() -> {
            if (isFinishing()) return;
            fetching = false;
            if (refetch) { refetch = false; changeMonth(0); return; }
            recyclerView.setAdapter(new LeaveSummaryAdapter(this, details, leaveCycle[0]));
            recyclerView.setVisibility(details.isEmpty() ? View.GONE : View.VISIBLE);
            noLeaveToShow.setVisibility(details.isEmpty() ? View.VISIBLE : View.GONE);
            if (message != null) AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.error), message);
        });
    }
}
