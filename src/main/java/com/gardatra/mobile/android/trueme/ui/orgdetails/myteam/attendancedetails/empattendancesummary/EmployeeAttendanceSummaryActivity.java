/*
 * Shows one employee's attendance for one month: a header with name and initials, a count for each
 * day type, and a pie chart of the day types whose count is not zero. The employee identifiers
 * come from the launching intent. The month starts at the current one, and the arrows move it one
 * month at a time. Each month change resets the views, shows the progress bar and calls
 * makeServerCallToGetAttendanceSummary, which sends month and year through ServerCallUtility_New.
 * The answer comes in through onReceiveResponse, which chooses a handler by its action string.
 * handleAttendanceSummaryResponse parses the envelope with Gson, decrypts the inner response with
 * the key given alongside it, reads the counts as JSON and fills the views, or shows the
 * no-summary state, with an alert in some cases.
 */
package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.attendancedetails.empattendancesummary;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener for both arrow images and implements the response listener that
 * onReceiveResponse belongs to.
 */
public class EmployeeAttendanceSummaryActivity extends AppCompatActivity implements View.OnClickListener,
        ServerCallUtility_New.ResponseListener {

    private Toolbar toolbar;
    private TextView empName;
    private ImageView backImage;
    private ImageView forwardImage;
    private ImageView discripancy;
    private TextView total;
    private TextView present;
    private TextView absent;
    private TextView weeklyoff;
    private TextView holiday;
    private TextView halfday;
    private TextView leave;
    private TextView dateField;
    private TextView noLeaveToShow;
    private TextView no_attendance_summary;
    private CardView attendanceSummary;
    private LinearLayout summary;
    private ImageView empInitials;
    private RelativeLayout progressBarLayout;
    /**
     * These hold the counts from the last response that parsed. They stay null until then and are
     * unboxed when compared against 0 while the pie chart is built.
     */
    private Double totalDays;
    private Double presentDays;
    private Double absentDays;
    private Double leaveDays;
    private Double holidayDays;
    private Double weeklyOffDays;
    private Double halfDays;
    /**
     * Starts false and is replaced by the discrepancy flag of each response that parses. The
     * success runnable reads it to decide whether the discrepancy icon shows.
     */
    private Boolean discripancyValue = false;
    PieChart pieChart;
    private LinearLayout ll_piechart;
    PieData pieData;
    private String locationId, orgUserId, userId, mobileNo, name;
    /**
     * month is kept in the range 1 to 12, not Calendar's 0 to 11, because every label lookup uses
     * months[month - 1] and the arrow handlers wrap at 0 and 13.
     */
    private Integer month, year;
    /** One fetch at a time; a month change meanwhile asks for a new fetch once it answers. */
    private boolean fetching, refetch;
    /**
     * Indexed by month - 1, so month 1 maps to months[0] and month 12 to months[11].
     */
    public static final String[] months = {"January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_attendance_summary);
        // initView must come first because the later steps use the views it finds. getIntentValue
        // already starts the first fetch, and the arrow listeners are attached after it.
        initView();
        setToolbar();
        getIntentValue();
        initListener();
    }

    private void initView() {
        toolbar = findViewById(R.id.tb_attendance_summary);
        empName = findViewById(R.id.tv_host_detail_name);
        empInitials = findViewById(R.id.iv_host_image);
        dateField = findViewById(R.id.tv_date);
        backImage = findViewById(R.id.iv_back);
        forwardImage = findViewById(R.id.iv_forward);
        discripancy = findViewById(R.id.discripancy);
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
    }

    private void initListener() {
        backImage.setOnClickListener(this);
        forwardImage.setOnClickListener(this);
    }

    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // mutate() gives this drawable its own state, so the color filter below does not tint
        // other uses of the same back resource.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow acts like the system back button and leaves this screen.
                onBackPressed();
            }
        });
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        // With no intent, no identifiers are read and no fetch starts, so the views keep their
        // layout defaults.
        if (intent != null) {
            try {
                locationId = intent.getStringExtra("locationId");
                orgUserId = intent.getStringExtra("orgUserId");
                userId = intent.getStringExtra("userId");
                mobileNo = intent.getStringExtra("mobileNo");
                name = intent.getStringExtra("name");
                if (name != null) {
                    // With no name extra, the header image and name keep whatever the layout
                    // shows.
                    InitialsThumbnailUtility.setInitialThumbnail(this, empInitials, name);
                    empName.setText(name);
                }
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH counts from 0, so 1 is added. A Calendar value of 2 becomes month
                // 3, and the label becomes months[2].
                int month = calendar.get(Calendar.MONTH) + 1;
                int year = calendar.get(Calendar.YEAR);
                this.month = month;
                this.year = year;
                dateField.setText(months[this.month - 1] + " , " + this.year);
                // The screen opens on the current month, so the forward arrow starts hidden.
                forwardImage.setVisibility(View.GONE);
                makeServerCallToGetAttendanceSummary();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void makeServerCallToGetAttendanceSummary() {
        // The check and the set happen under one lock, so two callers cannot both see fetching as
        // false and both start a request.
        synchronized (this) {
            // When a request is already out, only the refetch flag is set. onReceiveResponse
            // starts the new request when the current one answers.
            if (fetching) { refetch = true; return; }
            fetching = true;
        }
        // The activity itself is passed as the first argument, along with the current month and
        // year, which go out as request parameters.
        ServerCallUtility_New.fetchAttendanceSummaryModel(this, userId, locationId, orgUserId, month, year);
    }

    @Override
    public void onReceiveResponse(String responseBody, String action, String key) {
        // If the activity is finishing, the answer is ignored and fetching stays set, so this
        // instance starts no further requests.
        if (isFinishing()) return;
        // An answer that comes after a month change is dropped, and the month shown is fetched.
        synchronized (this) {
            fetching = false;
            // The new fetch is posted to the UI thread, where the arrow clicks also start fetches.
            // It reads month and year as they are when it runs.
            if (refetch) { refetch = false; runOnUiThread(this::makeServerCallToGetAttendanceSummary); return; }
        }
        // An action string other than these two is ignored, and the progress bar stays as it is.
        switch (action) {
            case "FETCH_EMP_ATTENDANCE_SUMMARY":
                handleAttendanceSummaryResponse(responseBody, key);
                break;

            // On a transport failure the counts and chart are hidden, the no-summary text is
            // shown, and a generic error alert opens.
            case "FETCH_EMP_ATTENDANCE_SUMMARY_FAILURE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBarLayout.setVisibility(View.GONE);
                        summary.setVisibility(View.GONE);
                        ll_piechart.setVisibility(View.GONE);
                        no_attendance_summary.setVisibility(View.VISIBLE);
                        AlertDialogBuilderUtility.createAlertDialog(
                                EmployeeAttendanceSummaryActivity.this,
                                getString(R.string.error),
                                getString(R.string.something_went_wrong_please_try));
                    }
                });
                break;
        }
    }

    /**
     * Checks the body in this order: it must be non-empty, parse as the envelope, have msg, and
     * then either have no error and carry requestProcesses with a response, or carry an error that
     * gets shown.
     */
    private void handleAttendanceSummaryResponse(String responseBody, String key) {
        // An empty body returns without touching any view, so the progress bar keeps its current
        // state. The same happens when the msg, requestProcesses or response parts are missing.
        // A body that does not parse shows the no-summary state.
        if (responseBody.matches("")) return;
        MainResponseModel mainResponseModel;
        try {
            // A parse failure is caught right here and leads to the no-summary state, with no
            // alert.
            mainResponseModel = GsonUtility.getInstance()
                    .fromJson(responseBody, MainResponseModel.class);
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBarLayout.setVisibility(View.GONE);
                    summary.setVisibility(View.GONE);
                    ll_piechart.setVisibility(View.GONE);
                    no_attendance_summary.setVisibility(View.VISIBLE);
                }
            });
            return;
        }
        if (mainResponseModel.getMsg() == null) return;
        // A null error means success. A non-null error leads to the else branch, which shows the
        // server's message.
        if (mainResponseModel.getMsg().getError() == null) {
            MainRequestProcessModel requestProcess = mainResponseModel.getMsg().getRequestProcesses();
            if (requestProcess == null) return;
            if (requestProcess.getResponse() == null) return;
            // The encrypted response is decrypted with the key that arrived with the callback, and
            // the result is parsed as JSON below.
            String decryptedResponse = AESUtility.decryptRequestMessage(
                    requestProcess.getResponse(),
                    key
            );
            try {
                // The decrypted text must be a JSON object holding a "response" object. If not,
                // the outer catch shows the no-summary state.
                JSONObject jsonObject = new JSONObject(decryptedResponse).getJSONObject("response");
                try {
                    // Each get throws if its key is missing or cannot be converted. The inner
                    // catch then shows the no-summary state, but fields assigned before the
                    // failing key keep their new values.
                    totalDays = jsonObject.getDouble("totalDays");
                    presentDays = jsonObject.getDouble("present");
                    absentDays = jsonObject.getDouble("absent");
                    leaveDays = jsonObject.getDouble("leave");
                    holidayDays = jsonObject.getDouble("holiday");
                    weeklyOffDays = jsonObject.getDouble("weeklyOff");
                    halfDays = jsonObject.getDouble("halfDay");
                    discripancyValue = jsonObject.getBoolean("discrepancy");
                    // Total uses no decimals, so 30.0 shows as "Total : 30". The other counts keep
                    // one decimal, so a half day shows as 0.5. String.format uses the default
                    // locale, so the decimal separator can be a comma.
                    total.setText("Total : " + String.format("%.0f", totalDays));
                    present.setText(String.format("%.1f", presentDays));
                    absent.setText(String.format("%.1f", absentDays));
                    leave.setText(String.format("%.1f", leaveDays));
                    holiday.setText(String.format("%.1f", holidayDays));
                    halfday.setText(String.format("%.1f", halfDays));
                    weeklyoff.setText(String.format("%.1f", weeklyOffDays));

                    List<PieEntry> pieEntries = new ArrayList<>();

                    // Slice sizes are relative to the sum of the entries added below, so only the
                    // ratios between counts matter.
                    pieChart.setUsePercentValues(true);
                    // Zero counts are skipped, so they get neither a slice nor a legend row.
                    // Present 20, absent 0 and leave 2 give two entries: Present and Leave.
                    if(presentDays != 0){
                        pieEntries.add(new PieEntry(presentDays.floatValue(), "Present"));
                    }
                    if(absentDays != 0) {
                        pieEntries.add(new PieEntry(absentDays.floatValue(), "Absent"));
                    }
                    if(halfDays != 0) {
                        pieEntries.add(new PieEntry(halfDays.floatValue(), "Half Day"));
                    }
                    if(leaveDays != 0) {
                        pieEntries.add(new PieEntry(leaveDays.floatValue(), "Leave"));
                    }
                    if(weeklyOffDays != 0) {
                        pieEntries.add(new PieEntry(weeklyOffDays.floatValue(), "Weekly Off"));
                    }
                    if(holidayDays != 0) {
                        pieEntries.add(new PieEntry(holidayDays.floatValue(), "Holiday"));
                    }
                    PieDataSet dataSet = new PieDataSet(pieEntries , "");
                    Description description = new Description();
                    description.setText("");
                    pieChart.setDescription(description);
                    // A text size of 0 together with setDrawValues(false) keeps numbers off the
                    // slices, so only the legend names the types.
                    dataSet.setValueTextSize(0);

                    // Colors are added in the same order as the non-zero entries above
                    ArrayList<Integer> colors = new ArrayList<>();
                    // The chart pairs colors with entries by position, so these conditions must
                    // match the entry conditions one for one. With present 20, absent 0 and leave
                    // 2, the colors are green and dark_yellow, and Leave gets dark_yellow rather
                    // than red.
                    if(presentDays != 0){
                        colors.add(getResources().getColor(R.color.green));
                    }
                    if(absentDays != 0) {
                        colors.add(getResources().getColor(R.color.red));
                    }
                    if(halfDays != 0) {
                        colors.add(getResources().getColor(R.color.test1));
                    }
                    if(leaveDays != 0) {
                        colors.add(getResources().getColor(R.color.dark_yellow));
                    }
                    if(weeklyOffDays != 0) {
                        colors.add(getResources().getColor(R.color.remote_blue));
                    }
                    if(holidayDays != 0) {
                        colors.add(getResources().getColor(R.color.color6));
                    }


                    dataSet.setColors(colors);

                    dataSet.setDrawValues(false);
                    Legend legend = pieChart.getLegend();
                    legend.setForm(Legend.LegendForm.SQUARE);
                    // The legend uses square markers below the chart, one row for each non-zero
                    // entry, labelled with the entry names.
                    legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

                    pieData = new PieData(dataSet);
                    pieChart.setData(pieData);
                    pieChart.setDrawSliceText(false);
                    // invalidate() makes the chart redraw with the new data on its next draw.
                    pieChart.invalidate();

                    // The card and the chart are made visible again here because the server-error
                    // branch hides those two views rather than summary and ll_piechart.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            summary.setVisibility(View.VISIBLE);
                            progressBarLayout.setVisibility(View.GONE);
                            no_attendance_summary.setVisibility(View.GONE);
                            ll_piechart.setVisibility(View.VISIBLE);
                            attendanceSummary.setVisibility(View.VISIBLE);
                            pieChart.setVisibility(View.VISIBLE);
                            if (discripancyValue) {
                                discripancy.setVisibility(View.VISIBLE);
                            } else {
                                // INVISIBLE rather than GONE keeps the icon's space, so the layout
                                // does not shift when the flag changes between months.
                                discripancy.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBarLayout.setVisibility(View.GONE);
                            summary.setVisibility(View.GONE);
                            ll_piechart.setVisibility(View.GONE);
                            no_attendance_summary.setVisibility(View.VISIBLE);
                        }
                    });
                    e.printStackTrace();
                }
            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBarLayout.setVisibility(View.GONE);
                        summary.setVisibility(View.GONE);
                        ll_piechart.setVisibility(View.GONE);
                        no_attendance_summary.setVisibility(View.VISIBLE);
                    }
                });
                e.printStackTrace();
            }
        } else {
            // The server's error text is read before posting, and the alert shows it under the
            // generic error title.
            String errorMessage = mainResponseModel.getMsg().getError().getMessage();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBarLayout.setVisibility(View.GONE);
                    // This branch hides the card and the chart itself, not summary and
                    // ll_piechart. A later success sets attendanceSummary and pieChart back to
                    // visible.
                    attendanceSummary.setVisibility(View.GONE);
                    pieChart.setVisibility(View.GONE);
                    no_attendance_summary.setVisibility(View.VISIBLE);
                    AlertDialogBuilderUtility.createAlertDialog(
                            EmployeeAttendanceSummaryActivity.this,
                            EmployeeAttendanceSummaryActivity.this.getString(R.string.error),
                            errorMessage);
                }
            });
        }
    }

    private void onPreviousMonthYear() {
        // Going back from month 1 wraps to month 12 of the previous year, so month stays within 1
        // to 12.
        month -= 1;
        if (month == 0) {
            month = 12;
            year -= 1;
        }
        // The label changes at once, before the answer comes, so it always shows the month that
        // the next request asks for.
        dateField.setText(months[month - 1] + " , " + year);

        // The old month's data is hidden and the progress bar shown until the response handler
        // decides what to show.
        ll_piechart.setVisibility(View.GONE);
        summary.setVisibility(View.GONE);
        backImage.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.VISIBLE);
        forwardImage.setVisibility(View.VISIBLE);
        makeServerCallToGetAttendanceSummary();
    }

    private void onNextMonthYear() {
        month += 1;
        // Going forward from month 12 wraps to month 1 of the next year.
        if (month == 13) {
            month = 1;
            year += 1;
        }
        dateField.setText(months[month - 1] + " , " + year);
        ll_piechart.setVisibility(View.GONE);
        summary.setVisibility(View.GONE);
        backImage.setVisibility(View.VISIBLE);
        forwardImage.setVisibility(View.GONE);
        // The progress bar is shown here. Each handled outcome, success or failure, hides it
        // again.
        progressBarLayout.setVisibility(View.VISIBLE);
        makeServerCallToGetAttendanceSummary();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the two arrow ids are handled. Clicks from any other view fall through the switch
        // and do nothing.
        switch (id) {
            case R.id.iv_back:
                onPreviousMonthYear();
                break;
            case R.id.iv_forward:
                onNextMonthYear();
                break;
        }
    }
}
