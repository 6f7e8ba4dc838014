/*
 * Shows a per-department attendance summary for one organisation location on a chosen day, with a
 * pie chart of the present, absent and leave counts. onCreate binds the views, reads the
 * organisation and location indexes from the intent and fetches the dashboard for the current
 * moment. The response listener decrypts the payload into `data`, fills the spinner and renders
 * entry 0 through setData. The department arrows and the spinner share the `count` index into
 * `data`, while the date arrows move `dateCount` days from today and fetch again. A network
 * receiver, registered in onResume and unregistered in onPause, shows an offline banner and
 * fetches again one second after the connection returns.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.receivers.NetworkStateChangeReceiver;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for three things: clicks on the arrows and the details button, server
 * responses from ServerCallUtility_New, and connectivity changes reported by
 * NetworkStateChangeReceiver.
 */
public class MyDashboardActivity extends AppCompatActivity implements View.OnClickListener,
                        ServerCallUtility_New.ResponseListener, NetworkStateChangeReceiver.NetworkChangeCallback {

    private Toolbar toolbar;

    /**
     * Step through the departments in `data`: back is hidden at index 0 and forward is hidden at
     * the last index.
     */
    private ImageView backImage, forwardImage;
    /**
     * setData writes only total, present, absent and leave; the other views are looked up in
     * initView.
     */
    private TextView total, present, absent, halfday, leave, weeklyoff, holiday;
    private CardView attendanceSummary;
    PieChart pieChart;
    PieData pieData;
    private RelativeLayout progressBarLayout;
    private LinearLayout summary,ll_piechart;
    private TextView no_attendance_summary;
    private TextView selected_region;
    /**
     * Spinner of department names, one per element of `data`, in the same order, so a spinner
     * position is also an index into `data`.
     */
    private Spinner text_data;
    /**
     * Positions from the intent into the list of active organisations and into that organisation's
     * locations; both default to 0 when the extra is absent.
     */
    private int orgIndex;
    private int locationIndex;
    private List<GetActiveOrgLocationModel> orgLocationList;
    private GetActiveOrgLocationModel locationModel;
    private LocationInfo locationInfo;
    private String locationId, userId, orgUserId, selectedDate , dateOnly;
    /**
     * Figures for the department now on screen, reset on each setData call and passed on to
     * DepartmentEmployeeDetailsActivity.
     */
    private Double totalDays = 0.0, presentDays = 0.0, absentDays = 0.0, leaveDays = 0.0;
    /**
     * One LinkedDepartment per element of the decrypted "dashboardDetails" array, replaced by each
     * successful response.
     */
    List<LinkedDepartment> data = new ArrayList<>();
    private LinearLayout ll_recycler_layout, ll_recycler_date;
    private TextView dateField;
    private ImageView iv_dateforward, iv_dateback;
    /**
     * dateCount is the offset in days from today (0 is today, negative is the past); count is the
     * index in `data` of the department shown.
     */
    private int dateCount = 0 , count = 0;
    private Button empdetailButton;
    private LinearLayout ll_team_statistics;
    private LinearLayout ll_team_history_layout;

    private NetworkStateChangeReceiver networkStateChangeReceiver;
    /**
     * Last connectivity state reported; it starts true, so a first "connected" callback shows no
     * "back online" banner and triggers no fetch.
     */
    private boolean isInternetConnected = true;
    private TextView networkState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dashboard);

        // initView must run first, because setToolbar, getIntentValue and initListener all use the
        // views it looks up.
        initView();
        setToolbar();
        getIntentValue();
        initListener();
        // Only created here; onResume registers it, so connectivity callbacks arrive only while
        // the activity is resumed.
        networkStateChangeReceiver = new NetworkStateChangeReceiver(this);


    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        // The RECEIVER_EXPORTED constant exists from API 33, so newer releases use the flags
        // overload and older ones use the plain two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkStateChangeReceiver, filter, Context.RECEIVER_EXPORTED);
        }
        else {
            registerReceiver(networkStateChangeReceiver, filter);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch keeps onPause from failing in that case.
        try {
            if (networkStateChangeReceiver != null) {
                unregisterReceiver(networkStateChangeReceiver);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.create_pass_appbar12);
        backImage = findViewById(R.id.iv_back);
        forwardImage = findViewById(R.id.iv_forward);
        total = findViewById(R.id.txt_total_value);
        present = findViewById(R.id.txt_present_value);
        absent = findViewById(R.id.txt_absent_value);
        halfday = findViewById(R.id.txt_halfday_value);
        leave = findViewById(R.id.txt_leave_value);
        weeklyoff = findViewById(R.id.txt_weeklyOff_value);
        holiday = findViewById(R.id.txt_holiday_value);
        attendanceSummary = findViewById(R.id.attendance_summary_card);
        pieChart = findViewById(R.id.pieChart);
        ll_piechart = findViewById(R.id.ll_piechart);
        summary = findViewById(R.id.ll_attendance_summary);
        progressBarLayout = findViewById(R.id.rl_progress_bar);
        no_attendance_summary = findViewById(R.id.no_attendance_summary);
        text_data = findViewById(R.id.tv_region);
        // Initial arrow state for index 0: no back arrow, forward arrow visible.
        backImage.setVisibility(View.GONE);
        forwardImage.setVisibility(View.VISIBLE);
        ll_recycler_layout = findViewById(R.id.ll_recycler_layout);
        ll_team_statistics = findViewById(R.id.ll_team_statistics);

        ll_recycler_date = findViewById(R.id.ll_recycler_date);
        dateField = findViewById(R.id.tv_date);
        iv_dateback = findViewById(R.id.iv_dateback);
        iv_dateforward = findViewById(R.id.iv_dateforward);
        // The date starts at today, and later days are never offered, so the forward date arrow
        // starts hidden.
        iv_dateforward.setVisibility(View.GONE);
        empdetailButton = findViewById(R.id.btn_emp_details);
        networkState = findViewById(R.id.tv_network_state);

    }


    private void getIntentValue() {
        Intent intent = getIntent();

        if(intent != null) {
            try {
                locationIndex = intent.getIntExtra("locationIndex", 0);
                orgIndex = intent.getIntExtra("orgIndex", 0);
                orgUserId = intent.getStringExtra("orgUserId");


                // A list too short for orgIndex or locationIndex throws here; the catch then
                // prints the trace and the screen is left without a fetch.
                orgLocationList = CreateMeetingUtility.getAllActiveOrgUser(this);
                locationModel = orgLocationList.get(orgIndex);
                locationInfo = locationModel.getLocationInfo().get(locationIndex);

                locationId = locationInfo.getLocationId();
                userId = MyUtility.getUserId(this);

                // selectedDate is the full timestamp sent to the server, while dateOnly is the
                // display form handed to the details screen.
                selectedDate = DateAndTimeUtility.getCurrentDateTime();
                dateOnly = getTodayDate();
                dateField.setText(getString(R.string.today));

                // When offline, no fetch is made; the banner shows, and onNetworkChanged fetches
                // once the connection is back.
                if (InternetConnectionUtility.isInternetConnected(this)) {
                    makeServerCallToGetDetails();
                    networkState.setVisibility(View.GONE);
                }
                else {
                    networkState.setVisibility(View.VISIBLE);
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    private void makeServerCallToGetDetails() {
        // The result comes back through onReceiveResponse, tagged "FETCH_DASHBOARD_DETAILS" or
        // "FETCH_DASHBOARD_DETAILS_FAILURE".
        ServerCallUtility_New.fetchDashboardDetailsModel(this, userId, locationId, orgUserId, selectedDate);
    }


    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // mutate() gives this drawable its own state, so the tint does not carry over to other
        // uses of the same resource.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    private void initListener(){
        backImage.setOnClickListener(this);
        forwardImage.setOnClickListener(this);
        iv_dateback.setOnClickListener(this);
        iv_dateforward.setOnClickListener(this);
        empdetailButton.setOnClickListener(this);

    }

    @Override
    public void onReceiveResponse(@NonNull String response, @NonNull String calledFor, @NonNull String encryptedKey) {
        if (!isFinishing()) {
            switch (calledFor) {
                case "FETCH_DASHBOARD_DETAILS":
                    handleDashboardDetailsResponse(response, encryptedKey);
                    break;

                // Failure state: everything except the "no attendance summary" text is hidden, and
                // an error dialog opens. showDashboardFailure also lands here, with empty strings.
                case "FETCH_DASHBOARD_DETAILS_FAILURE":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBarLayout.setVisibility(View.GONE );
                            summary.setVisibility(View.GONE);
                            ll_piechart.setVisibility(View.GONE);
                            no_attendance_summary.setVisibility(View.VISIBLE);
                            backImage.setVisibility(View.GONE);
                            forwardImage.setVisibility(View.GONE);
                            ll_recycler_layout.setVisibility(View.GONE);
                            ll_team_statistics.setVisibility(View.GONE);
                            ll_recycler_date.setVisibility(View.GONE);
                            empdetailButton.setVisibility(View.GONE);
                            AlertDialogBuilderUtility.createAlertDialog(MyDashboardActivity.this, getString(R.string.error),
                                    getString(R.string.something_went_wrong_please_try));
                        }
                    });
                    break;
            }
        }
    }



    private void handleDashboardDetailsResponse(@NonNull String dashboardResponse, @NonNull String encryptedKey) {
        // An empty body shows the same error state as a failed fetch. The same goes for
        // unparseable JSON and a missing msg, requestProcesses or response.
        if (!dashboardResponse.matches("")) {
            MainResponseModel mainResponseModel;

            try {
                mainResponseModel = GsonUtility.getInstance().fromJson(dashboardResponse, MainResponseModel.class);
            }
            catch (Exception e) {
                showDashboardFailure();
                return;
            }

            if (mainResponseModel.getMsg() == null) {
                showDashboardFailure();
                return;
            }

            // A null error means success; otherwise the else branch shows the server's own error
            // message.
            if (mainResponseModel.getMsg().getError() == null) {
                MainRequestProcessModel requestProcess = mainResponseModel.getMsg().getRequestProcesses();

                if (requestProcess == null) {
                    showDashboardFailure();
                    return;
                }

                if (requestProcess.getResponse() == null) {
                    showDashboardFailure();
                    return;
                }

                // The payload inside requestProcesses is encrypted with the key that came with the
                // response, so it is decrypted before JSON parsing.
                String decryptedResponse = AESUtility.decryptRequestMessage(requestProcess.getResponse(), encryptedKey);

                try {
                    JSONObject jsonObject = new JSONObject(decryptedResponse);

                    // A missing key or a value of the wrong type in any element throws, and the
                    // catch below shows the empty state without a dialog.
                    JSONArray dashboardArray = jsonObject.getJSONArray("dashboardDetails");
                    // `data` is replaced before the loop, so an exception partway through leaves
                    // only the elements read so far.
                    data = new ArrayList<>();

                    for (int i = 0; i < dashboardArray.length(); i++) {
                        JSONObject dashboardObj = dashboardArray.getJSONObject(i);
                        LinkedDepartment dashboardData = new LinkedDepartment();
                        dashboardData.totalEmp = dashboardObj.getInt("totalEmp");
                        dashboardData.present = dashboardObj.getDouble("Present");
                        dashboardData.absent = dashboardObj.getDouble("Absent");
                        dashboardData.leave = dashboardObj.getDouble("Leave");
                        dashboardData.name = dashboardObj.getString("name");
                        dashboardData.dataFor = dashboardObj.getInt("dataFor");
                        dashboardData.id = dashboardObj.getString("id");
                        data.add(dashboardData);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A non-empty list fills the spinner and renders the first department;
                            // an empty array shows the "no attendance summary" state with no
                            // dialog.
                            if (data.size() > 0) {
                                List<String> dataList = new ArrayList<>();

                                for (int i = 0; i < data.size(); i++) {
                                    dataList.add(data.get(i).name);
                                }
                                setDataSpinner(dataList);
                                setData(0);



                            }
                            else {
                                progressBarLayout.setVisibility(View.GONE);
                                summary.setVisibility(View.GONE);
                                ll_piechart.setVisibility(View.GONE);
                                no_attendance_summary.setVisibility(View.VISIBLE);
                                backImage.setVisibility(View.GONE);
                                forwardImage.setVisibility(View.GONE);
                                ll_recycler_layout.setVisibility(View.GONE);
                                ll_team_statistics.setVisibility(View.GONE);
                                ll_recycler_date.setVisibility(View.GONE);
                                empdetailButton.setVisibility(View.GONE);

                            }

                        }
                    });

                }
                catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           progressBarLayout.setVisibility(View.GONE);
                           summary.setVisibility(View.GONE);
                           ll_piechart.setVisibility(View.GONE);
                           no_attendance_summary.setVisibility(View.VISIBLE);
                           backImage.setVisibility(View.GONE);
                           forwardImage.setVisibility(View.GONE);
                           ll_recycler_layout.setVisibility(View.GONE);
                           ll_recycler_date.setVisibility(View.GONE);
                           ll_team_statistics.setVisibility(View.GONE);
                           empdetailButton.setVisibility(View.GONE);
                        }
                    });
                    e.printStackTrace();
                }
            }
            else {
                // The server's error text is shown as-is in the dialog, over the same empty state
                // used for failures.
                String message = mainResponseModel.getMsg().getError().getMessage();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBarLayout.setVisibility(View.GONE );
                        summary.setVisibility(View.GONE);
                        ll_piechart.setVisibility(View.GONE);
                        no_attendance_summary.setVisibility(View.VISIBLE);
                        backImage.setVisibility(View.GONE);
                        forwardImage.setVisibility(View.GONE);
                        ll_recycler_layout.setVisibility(View.GONE);
                        ll_recycler_date.setVisibility(View.GONE);
                        ll_team_statistics.setVisibility(View.GONE);
                        empdetailButton.setVisibility(View.GONE);
                        AlertDialogBuilderUtility.createAlertDialog(MyDashboardActivity.this, getString(R.string.error), message);
                    }
                });
            }
        }
        else {
            showDashboardFailure();
        }
    }

    private void showDashboardFailure() {
        // Routing through onReceiveResponse reuses the failure UI and its isFinishing check.
        onReceiveResponse("", "FETCH_DASHBOARD_DETAILS_FAILURE", "");
    }

    /**
     * index must be a valid position in `data`. The four totals are zeroed and then added to, so
     * they end up equal to that one department's values. For example, totalEmp 10, Present 7.5,
     * Absent 2 and Leave 0.5 show "Total Employees : 10", "7.5", "2.0" and "0.5". With percent
     * values on, the slices read 75%, 20% and 5% of their sum of 10.
     */
    public void setData(int index)
    {
        totalDays = 0.0;
        presentDays = 0.0;
        absentDays = 0.0;
        leaveDays = 0.0;

            totalDays = totalDays + data.get(index).totalEmp;
            presentDays = presentDays + data.get(index).present;
            absentDays = absentDays + data.get(index).absent;
            leaveDays = leaveDays + data.get(index).leave;
            final int dataFor = data.get(index).dataFor;

            // "%.0f" rounds the employee count to a whole number and "%.1f" keeps one decimal
            // place, so half days such as 0.5 stay visible.
            total.setText("Total Employees : " + String.format("%.0f", totalDays));
            present.setText(String.format("%.1f", presentDays));
            absent.setText(String.format("%.1f", absentDays));
            leave.setText(String.format("%.1f", leaveDays));


            List<PieEntry> entries = new ArrayList<>();
            pieChart.setUsePercentValues(true);
            // Zero counts get no slice, so there is no empty wedge or legend entry. If all three
            // counts are zero, the chart gets an empty data set.
            if (presentDays != 0)
                entries.add(new PieEntry(presentDays.floatValue(), "Present"));
            if (absentDays != 0)
                entries.add(new PieEntry(absentDays.floatValue(), "Absent"));
            if (leaveDays != 0)
                entries.add(new PieEntry(leaveDays.floatValue(), "Leave"));

            PieDataSet set = new PieDataSet(entries, "");

            Description description = new Description();
            description.setText("");
            pieChart.setDescription(description);

            ArrayList<Integer> list = new ArrayList<>();
            // Colours are added under the same three conditions as the entries, so colour i stays
            // paired with slice i: green for present, red for absent, test1 for leave.
            if (presentDays != 0)
                list.add(getResources().getColor(R.color.green));
            if (absentDays != 0)
                list.add(getResources().getColor(R.color.red));
            if (leaveDays != 0)
                list.add(getResources().getColor(R.color.test1));

            set.setColors(list);

            Legend legend = pieChart.getLegend();
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);


            PercentFormatter percentFormatter = new PercentFormatter();
            pieData = new PieData(set);

            pieData.setValueFormatter(percentFormatter);
            pieData.setValueTextSize(8f);
            pieData.setValueTextColor(Color.WHITE);
            pieChart.setData(pieData);
            pieChart.setEntryLabelColor(Color.BLACK);
            pieChart.setEntryLabelTextSize(7f);
            // Clears any slice highlighted while the previous department was shown.
            pieChart.highlightValues(null);
            pieChart.setDrawSliceText(false);
            pieChart.invalidate();

        // Every caller shown runs on the main thread, where runOnUiThread runs the block at once,
        // so the views switch to the summary state as soon as the chart is built.
        runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    summary.setVisibility(View.VISIBLE);
                    progressBarLayout.setVisibility(View.GONE);
                    no_attendance_summary.setVisibility(View.GONE);
                    ll_piechart.setVisibility(View.VISIBLE);
                    attendanceSummary.setVisibility(View.VISIBLE);

                    ll_recycler_layout.setVisibility(View.VISIBLE);
                    ll_team_statistics.setVisibility(View.VISIBLE);
                    ll_recycler_date.setVisibility(View.VISIBLE);
                    ll_team_statistics.setVisibility(View.VISIBLE);

                    // The details button appears only for entries whose dataFor is 2 and that have
                    // at least one employee.
                    if (dataFor == 2 && totalDays > 0) {
                        empdetailButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        empdetailButton.setVisibility(View.GONE);
                    }

                }
            });





    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The spinner selection is moved along with count, so the shown name matches the
                // department rendered by setData.
                count--;
                text_data.setSelection(count);
                empdetailButton.setVisibility(View.GONE);
                forwardImage.setVisibility(View.VISIBLE);
                // A negative count renders nothing and only adjusts the arrows.
                if (count >= 0) {
                    setData(count);
                    if (count == 0) {
                        backImage.setVisibility(View.GONE);
                    }
                    break;
                }
                else {
                    backImage.setVisibility(View.GONE);
                    forwardImage.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.iv_forward:
                count++;
                backImage.setVisibility(View.VISIBLE);
                text_data.setSelection(count);
                empdetailButton.setVisibility(View.GONE);
                // t is the number of departments; reaching index t - 1 hides the forward arrow,
                // since no department follows.
                int t = data.size();
                if(count < data.size()) {
                    setData(count);
                    if (count == t - 1) {
                        forwardImage.setVisibility(View.GONE);
                    }
                    break;

                }
                else {
                    forwardImage.setVisibility(View.GONE);
                    backImage.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.iv_dateback:
                decrementDateByOne();
                break;

            case R.id.iv_dateforward:
                incrementDateByOne();
                break;

            case R.id.btn_emp_details:
                openEmployeeDetails();
                break;


        }
    }

    /**
     * The offset is applied to the current moment, so only the day changes and the time of day
     * stays the present one. For example, dateCount -2 gives two days before today at the current
     * time.
     */
    public void decrementDateByOne() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // This pattern gives the timestamp sent to the server, with two millisecond digits and a
        // numeric zone offset such as +0530.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSZ", Locale.US);
        dateCount--;
        final Date date = new Date(System.currentTimeMillis());
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, dateCount);
        Date resultDate = c.getTime();
        String strDate = simpleDateFormat.format(resultDate);
        String fullDate = simpleDateFormat1.format(resultDate);

        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        forwardImage.setVisibility(View.VISIBLE);

        String strDate1 = simpleDateFormat2.format(resultDate);

        // Dates are compared in dd-MM-yyyy form, so any time on the current day counts as today,
        // and the label reads "today" instead of a date.
        if (strDate.equalsIgnoreCase(getTodayDate())) {
            iv_dateforward.setVisibility(View.GONE);
            dateField.setText(getString(R.string.today));
            dateOnly = getTodayDate();
        } else {
            iv_dateforward.setVisibility(View.VISIBLE);
            dateField.setText(strDate1);
            dateOnly = strDate1;
        }

        // Shows the progress bar and hides the summary and the details button until the response
        // handler restores them.
        progressBarLayout.setVisibility(View.VISIBLE);
        summary.setVisibility(View.GONE);
        ll_piechart.setVisibility(View.GONE);
        empdetailButton.setVisibility(View.GONE);

        // selectedDate is replaced before the fetch, so the next response and openEmployeeDetails
        // both use the new day.
        selectedDate = fullDate;
        makeServerCallToGetDetails();

    }

    /**
     * Mirrors decrementDateByOne one day forward. Because the forward date arrow is hidden
     * whenever the result is today, dateCount cannot rise above 0 through the UI.
     */
    public void incrementDateByOne() {
        dateCount++;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSZ", Locale.US);
        final Date date = new Date(System.currentTimeMillis());
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, dateCount);
        Date resultDate = c.getTime();
        String strDate = simpleDateFormat.format(resultDate);
        String fullDate = simpleDateFormat1.format(resultDate);

        if (strDate.equalsIgnoreCase(getTodayDate())) {
            iv_dateforward.setVisibility(View.GONE);
            dateField.setText(getString(R.string.today));
            dateOnly = getTodayDate();
        } else {
            iv_dateforward.setVisibility(View.VISIBLE);
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            String strDate1 = simpleDateFormat2.format(resultDate);
            dateField.setText(strDate1);
            dateOnly = strDate1;
        }

        // Same loading state as a step back: only the progress bar shows until the response
        // handler restores the summary.
        progressBarLayout.setVisibility(View.VISIBLE);
        summary.setVisibility(View.GONE);
        ll_piechart.setVisibility(View.GONE);
        empdetailButton.setVisibility(View.GONE);

        selectedDate = fullDate;
        makeServerCallToGetDetails();

    }

    /**
     * Uses the device's default time zone in dd-MM-yyyy form, the same format the date methods
     * compare against.
     */
    public static String getTodayDate(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        final Date date = new Date(System.currentTimeMillis());
        String strDate = simpleDateFormat.format(date);
        return strDate;
    }


    /**
     * Each successful response installs a new adapter and listener. The listener keeps count and
     * both arrows in step with whatever the user picks, then renders that department.
     */
    private void setDataSpinner(List<String> dataList) {
        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataList);
        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        text_data.setAdapter(adp1);

        text_data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // dataList is the name list built from the same response as `data`, so its size
                // matches the number of departments.
                int t = dataList.size();
                count = position;

                if (count == 0) {
                    backImage.setVisibility(View.GONE);
                }
                else {
                    backImage.setVisibility(View.VISIBLE);
                }

                if(count < t) {
                    // The last position hides the forward arrow, and any other position shows it,
                    // matching the arrow clicks.
                    if (count == t - 1) {
                        forwardImage.setVisibility(View.GONE);
                    }
                    else {
                        forwardImage.setVisibility(View.VISIBLE);
                    }

                    setData(count);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
    }

    /**
     * Reads the department at count, the one setData last rendered. It passes that department's
     * totals and both date forms, so the details screen opens on the same department and day.
     */
    public void openEmployeeDetails() {
        String departmentId = data.get(count).id;
        String departmentName = data.get(count).name;
        Intent intent = new Intent(MyDashboardActivity.this, DepartmentEmployeeDetailsActivity.class)
                .putExtra("LocationId", locationId)
                .putExtra("userId", userId)
                .putExtra("orgUserId", orgUserId)
                .putExtra("departmentId", departmentId)
                .putExtra("selectedDate", selectedDate)
                .putExtra("totalDays", totalDays)
                .putExtra("presentDays", presentDays)
                .putExtra("absentDays", absentDays)
                .putExtra("leaveDays", leaveDays)
                .putExtra("departmentName", departmentName)
                .putExtra("dateOnly" , dateOnly);
        startActivity(intent);

    }

    @Override
    public void onNetworkChanged(boolean isConnected) {

        // Offline: a yellow banner shows, and the state is saved so the next "connected" callback
        // knows it is a reconnection.
        if (!isConnected) {
            networkState.setText(getString(R.string.no_internet_connection));
            networkState.setTextColor(getResources().getColor(R.color.dark_black));
            networkState.setBackgroundColor(getResources().getColor(R.color.light_yellow));
            networkState.setVisibility(View.VISIBLE);
            isInternetConnected = isConnected;
        }
        else  {
            // Only a reconnection after an offline report reacts; repeated "connected" callbacks
            // do nothing.
            if (!isInternetConnected) {
                networkState.setText(getString(R.string.back_online));
                networkState.setTextColor(getResources().getColor(R.color.white));
                networkState.setBackgroundColor(getResources().getColor(R.color.green));
                networkState.setVisibility(View.VISIBLE);
                isInternetConnected = isConnected;

                // The handler is tied to the main looper, so the delayed Runnable can touch views.
                Handler handler = new Handler(Looper.getMainLooper());

                // After 1000 ms, the banner hides and the dashboard is fetched again for the
                // current selectedDate, covering a fetch skipped while offline.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        networkState.setVisibility(View.GONE);
                        makeServerCallToGetDetails();
                    }
                }, 1000);

            }
        }
    }

}
