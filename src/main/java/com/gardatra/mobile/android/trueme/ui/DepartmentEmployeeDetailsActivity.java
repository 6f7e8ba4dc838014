/*
 * Shows a department's employee attendance one day at a time, starting from today, with status
 * totals and a list sorted by name. onCreate binds the views and listeners, reads the department
 * and location from the launching intent, and requests today's data. Every later request goes
 * through makeServerCallToGetDetails with the current selectedDate and searchedQueryData: the date
 * arrows, the search icon, cleared search text and a successful mark-absent reply all use it.
 * Replies arrive in onReceiveResponse, which routes them by apiType. The details reply is
 * decrypted, parsed into departmentEmp and tallied into the four count fields, and then a
 * UI-thread runnable builds the adapter and fills the summary. dateCount holds the shown day as an
 * offset from today, and each arrow tap recomputes selectedDate and dateOnly from it before
 * fetching.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.DepartmentEmpAttendanceAdapter;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the date arrows and the search icon, and as the response
 * listener that ServerCallUtility_New calls back with each reply.
 */
public class DepartmentEmployeeDetailsActivity extends AppCompatActivity implements View.OnClickListener, ServerCallUtility_New.ResponseListener {
    private TextView totalEmpCount;
    private SearchView searchView;
    private TextView dateField;
    private RelativeLayout progressBarLayout;
    private LinearLayout recyclerLayout;
    private RecyclerView myTeamRecycler;
    private TextView noDataText;
    private ImageView backImage, forwardImage;
    private ProgressBar topProgressBar;
    private TextView totalCount, presentCount, absentCount, leaveCount;
    /**
     * selectedDate is the timestamp string sent to the server, and dateOnly is the dd-MM-yyyy day
     * handed to the adapter; the arrow handlers set both together from dateCount.
     * searchedQueryData stays null until the search view reports text.
     */
    private String userId, orgUserId, searchedQueryData, locationId, departmentId, departmentName, selectedDate, dateOnly;
    /**
     * Offset in days from today of the shown day: 0 is today and -1 is yesterday. The forward
     * arrow is hidden at 0, so arrow taps keep it at or below 0.
     */
    private int dateCount = 0;

    private Toolbar appbar;
    private LinearLayout ll_attendance_summary;

    private ImageView searchImg, returnImg;
    private TextView dept_emp_appbar_tv;
    /**
     * Per-reply tallies of rows by status. The total is the sum of the other three and counts
     * every row, including repeated userIds. All four are reset to 0 before each parse.
     */
    private Integer totalCountValue = 0, presentCountValue = 0, absentCountValue = 0, leaveCountValue = 0;

    /**
     * Rows of the latest parsed reply. Each parse replaces it with a new list, and
     * setMyTeamRecycler then sorts that list in place by name.
     */
    List<DepartmentEmpAttendance> departmentEmp = new ArrayList<>();
    private String orgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_employee_details);
        initView();
        initListener();
        // Must come after initView and initListener, because it writes to the title and date views
        // and starts the first fetch.
        getIntentValue();
    }

    private void initView() {
        appbar = findViewById(R.id.toolbar_add_location);
        myTeamRecycler = findViewById(R.id.rv_my_team);
        noDataText = findViewById(R.id.tv_no_data);
        progressBarLayout = findViewById(R.id.rl_progress_bar);
        recyclerLayout = findViewById(R.id.ll_recycler_layout);
        backImage = findViewById(R.id.iv_back);
        forwardImage = findViewById(R.id.iv_forward);
        dateField = findViewById(R.id.tv_date);
        topProgressBar = findViewById(R.id.home_progress_bar);
        totalCount = findViewById(R.id.txt_total);
        presentCount = findViewById(R.id.txt_present);
        absentCount = findViewById(R.id.txt_absent);
        leaveCount = findViewById(R.id.txt_on_leave);
        totalEmpCount = findViewById(R.id.txt_total_emp);
        ll_attendance_summary = findViewById(R.id.ll_attendance_summary);
        dept_emp_appbar_tv = findViewById(R.id.tv_serach_estab);
        searchImg = findViewById(R.id.iv_search);
        returnImg = findViewById(R.id.iv_al_back_image);
        // The toolbar's own up arrow is turned off below; returnImg serves as the back control
        // instead.
        setSupportActionBar(appbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        appbar.setTitleTextColor(getResources().getColor(R.color.white));

        // returnImg behaves exactly like the system back button.
        returnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The back and forward arrows shift the shown day by one; the search icon refetches with the
     * current query.
     */
    private void initListener() {
        backImage.setOnClickListener(this);
        forwardImage.setOnClickListener(this);
        searchImg.setOnClickListener(this);
    }

    /**
     * Only when an intent is present does it set the title and start the first fetch.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            locationId = intent.getStringExtra("LocationId");
            orgUserId = intent.getStringExtra("orgUserId");
            userId = intent.getStringExtra("userId");
            departmentId = intent.getStringExtra("departmentId");
            departmentName = intent.getStringExtra("departmentName");
            selectedDate = intent.getStringExtra("selectedDate");

            dept_emp_appbar_tv.setText(departmentName);

            // The selectedDate extra read above is replaced by the current date-time. The screen
            // therefore opens on today, with dateCount at 0 and the forward arrow hidden.
            dateCount = 0;
            selectedDate = DateAndTimeUtility.getCurrentDateTime();
            dateOnly = getTodayDate();
            forwardImage.setVisibility(View.GONE);
            dateField.setText(getString(R.string.today));
            makeServerCallToGetDetails();
        }
    }

    /**
     * The call is asynchronous, and its result arrives in onReceiveResponse. searchedQueryData is
     * passed as it stands, null if nothing has been typed.
     */
    private void makeServerCallToGetDetails() {
        ServerCallUtility_New.fetchDepartmentEmployeeDetails(DepartmentEmployeeDetailsActivity.this, departmentId, locationId, selectedDate, searchedQueryData);
    }

    /**
     * Used when a parse yields zero rows: it hides both spinners and the list and shows noDataText
     * with recyclerLayout visible. When called from the UI thread, as it is from
     * handleDetailsResponse, runOnUiThread runs the block at once.
     */
    private void showNoDataText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                topProgressBar.setVisibility(View.GONE);
                progressBarLayout.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                recyclerLayout.setVisibility(View.VISIBLE);
                myTeamRecycler.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs on the UI thread after a successful parse. It sorts the rows, counts distinct
     * employees, writes the four tallies into the summary and sets a fresh adapter.
     */
    private void setMyTeamRecycler(List<DepartmentEmpAttendance> departmentEmps) {
        myTeamRecycler.setLayoutManager(new LinearLayoutManager(this));
        myTeamRecycler.setHasFixedSize(true);

        // The sort works in place, so departmentEmp itself becomes name-ordered. String.compareTo
        // is case-sensitive, so uppercase initials sort before lowercase ones.
        Collections.sort(departmentEmps, new Comparator<DepartmentEmpAttendance>() {
            @Override
            public int compare(DepartmentEmpAttendance one, DepartmentEmpAttendance other) {
                return one.name.compareTo(other.name);
            }
        });

        // checkDuplicate holds every userId seen so far, and a row raises empCount only when its
        // userId is not yet in it. Example: userIds A, B, A give empCount 2, while totalCountValue
        // is 3. Objects.equals treats all null userIds as a single employee.
        List<String> checkDuplicate = new ArrayList<>();
        int empCount = 0;
        if (departmentEmps != null && departmentEmps.size() > 0) {
            for (int i = 0; i < departmentEmps.size(); i++) {
                // The else branch covers the first row, while the list is still empty, and has the
                // same effect as a scan that finds no match.
                if (checkDuplicate.size() > 0) {
                    boolean isExistInList = false;
                    for (int j = 0; j < checkDuplicate.size(); j++) {
                        if (Objects.equals(checkDuplicate.get(j), departmentEmps.get(i).userId)) {
                            isExistInList = true;
                            break;
                        }
                    }
                    if (!isExistInList) {
                        empCount++;
                        checkDuplicate.add(departmentEmps.get(i).userId);
                    }
                } else {
                    checkDuplicate.add(departmentEmps.get(i).userId);
                    empCount++;
                }
            }
        }

        // The adapter receives both the timestamp string and the dd-MM-yyyy day for the shown
        // date.
        DepartmentEmpAttendanceAdapter departmentEmpAttendanceAdapter = new DepartmentEmpAttendanceAdapter(DepartmentEmployeeDetailsActivity.this, departmentEmps, selectedDate, dateOnly);

        totalCount.setText(String.valueOf(totalCountValue));
        presentCount.setText(String.valueOf(presentCountValue));
        absentCount.setText(String.valueOf(absentCountValue));
        leaveCount.setText(String.valueOf(leaveCountValue));
        // txt_total_emp shows distinct employees, whereas txt_total shows the row count.
        totalEmpCount.setText(String.valueOf(empCount));

        myTeamRecycler.setAdapter(departmentEmpAttendanceAdapter);
    }

    /**
     * Returns today as dd-MM-yyyy in the US locale. The arrow handlers compare their formatted day
     * with it to detect today, and at today it becomes dateOnly.
     */
    public static String getTodayDate() {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        String dateCurrent = sdf.format(new Date(System.currentTimeMillis()));
        return dateCurrent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up item closes the screen. The search item is consumed without action, because the
        // SearchView listeners do the searching.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        if (item.getItemId() == R.id.action_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // iv_search refetches with whatever searchedQueryData holds. Typed text on its own
        // triggers a fetch only when the field is cleared.
        switch (v.getId()) {
            case R.id.iv_back:
                onClickBackDate();
                break;
            case R.id.iv_forward:
                onClickForwardDate();
                break;
            case R.id.iv_search:
                makeServerCallToGetDetails();
                break;

        }
    }

    private void onClickBackDate() {
        decrementDateByOne();
    }

    private void onClickForwardDate() {
        incrementDateByOne();

    }

    /**
     * Moves the shown day forward by one and rebuilds both date strings as now plus dateCount
     * days. It then updates the label and forward arrow, hides the content behind spinners and
     * fetches. Example: at dateCount -1 a tap makes it 0, the day equals today, the label reads
     * today and the forward arrow is hidden.
     */
    public void incrementDateByOne() {
        dateCount++;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",
                Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSZ",
                Locale.US);
        // The calendar starts at the current instant, so selectedDate keeps the present time of
        // day and only the day moves.
        Date dt = new Date(System.currentTimeMillis());
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        c.add(Calendar.DATE, dateCount);
        Date newDate = c.getTime();
        String dateStr = sdf.format(newDate);
        // The sdf2 string is what gets sent as selectedDate; the sdf string is the day key
        // compared with today.
        String selectedDateS = sdf2.format(newDate);


        if (dateStr.equalsIgnoreCase(getTodayDate())) {
            dateField.setText(getString(R.string.today));
            dateOnly = getTodayDate();
            forwardImage.setVisibility(View.GONE);
        } else {
            forwardImage.setVisibility(View.VISIBLE);
            SimpleDateFormat sdf3 = new SimpleDateFormat("dd-MMM-yyyy",
                    Locale.US);
            String fromatDateText = sdf3.format(newDate);
            dateField.setText(fromatDateText);
            dateOnly = dateStr;

        }
        // Must be set before the fetch, since makeServerCallToGetDetails reads this field.
        selectedDate = selectedDateS;
        // The content stays hidden until the reply arrives; the details handler then shows it
        // again or shows the no-data state.
        ll_attendance_summary.setVisibility(View.GONE);
        recyclerLayout.setVisibility(View.GONE);
        myTeamRecycler.setVisibility(View.GONE);
        topProgressBar.setVisibility(View.VISIBLE);
        progressBarLayout.setVisibility(View.VISIBLE);
        makeServerCallToGetDetails();
    }

    /**
     * Mirror of incrementDateByOne, going back one day. Example: from dateCount 0 a tap gives -1,
     * which differs from today, so the label shows the dd-MMM-yyyy form and the forward arrow
     * becomes visible.
     */
    public void decrementDateByOne() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",
                Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSZ",
                Locale.US);

        dateCount--;
        Date dt = new Date(System.currentTimeMillis());
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        c.add(Calendar.DATE, dateCount);
        Date newDate = c.getTime();
        String dateStr = sdf.format(newDate);
        String selectedDateS = sdf2.format(newDate);
        SimpleDateFormat sdf3 = new SimpleDateFormat("dd-MMM-yyyy",
                Locale.US);
        String fromatDateText = sdf3.format(newDate);

        if (dateStr.equalsIgnoreCase(getTodayDate())) {
            dateField.setText(getString(R.string.today));
            dateOnly = getTodayDate();
            forwardImage.setVisibility(View.GONE);
        } else {
            dateField.setText(fromatDateText);
            dateOnly = dateStr;
            forwardImage.setVisibility(View.VISIBLE);
        }
        selectedDate = selectedDateS;
        ll_attendance_summary.setVisibility(View.GONE);
        recyclerLayout.setVisibility(View.GONE);
        myTeamRecycler.setVisibility(View.GONE);
        topProgressBar.setVisibility(View.VISIBLE);
        progressBarLayout.setVisibility(View.VISIBLE);

        makeServerCallToGetDetails();
    }

    @Override
    public void onReceiveResponse(String response, String apiType, String encKey) {
        switch (apiType) {
            case "FETCH_DEPARTMENT_EMP_ATTENDANCE":
                handleDetailsResponse(response, encKey);
                break;
            case "FETCH_DEPARTMENT_EMP_ATTENDANCE_FAILURE":
                // A failed details call only hides the centre spinner layout before showing the
                // generic error dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            progressBarLayout.setVisibility(View.GONE);
                            AlertDialogBuilderUtility.createAlertDialog(DepartmentEmployeeDetailsActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        }
                    }
                });
                break;

            case "ATTENDANCE_MARK_ABSENT":
                handleMarkAbsentResponse(response, encKey);
                break;

            // An empty apiType is handled as a general failure: the progress dialog is dismissed,
            // the top spinner, summary and list are hidden, and the generic error is shown.
            case "":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            ProgressDialogUtility.dismiss();
                            topProgressBar.setVisibility(View.GONE);
                            ll_attendance_summary.setVisibility(View.GONE);
                            myTeamRecycler.setVisibility(View.GONE);
                            ProgressDialogUtility.dismiss();
                            AlertDialogBuilderUtility.createAlertDialog(DepartmentEmployeeDetailsActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        }
                    }
                });
                break;
        }
    }

    /**
     * Runs on the thread that delivered the reply. Parsing and tallying happen there, and only the
     * view changes are posted with runOnUiThread.
     */
    private void handleDetailsResponse(String response, String encKey) {
        // Empty or message-less responses return here without touching any view. An unparseable
        // one clears the spinners and shows an error.
        if (!response.matches("")) {
            MainResponseModel mainResponseModel = null;
            try {
                mainResponseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            topProgressBar.setVisibility(View.GONE);
                            progressBarLayout.setVisibility(View.GONE);
                            AlertDialogBuilderUtility.createAlertDialog(DepartmentEmployeeDetailsActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        }
                    }
                });
                return;
            }
            if (mainResponseModel.getMsg() == null) {
                return;
            }

            // A null error means success; any error object leads to the server-message branch
            // further down.
            if (mainResponseModel.getMsg().getError() == null) {
                MainRequestProcessModel requestProcesses = mainResponseModel.getMsg().getRequestProcesses();
                if (requestProcesses == null) {
                    return;
                }

                if (requestProcesses.getResponse() == null) {
                    return;
                }

                // The payload is decrypted with the key that came with this same reply.
                String decryptedResponse = AESUtility.decryptRequestMessage(requestProcesses.getResponse(), encKey);

                try {
                    // The counters restart here so a new day or query does not add to the previous
                    // totals. They are shown only after the whole array has parsed.
                    totalCountValue = 0;
                    presentCountValue = 0;
                    absentCountValue = 0;
                    leaveCountValue = 0;

                    JSONArray keys = null;
                    JSONObject jsonObject = new JSONObject(decryptedResponse);

                    // departmentAttDetails must be present; without it, the catch below takes
                    // over.
                    keys = jsonObject.getJSONArray("departmentAttDetails");
                    departmentEmp = new ArrayList<DepartmentEmpAttendance>();
                    for (int i = 0; i < keys.length(); i++) {
                        JSONObject jsonObject1 = keys.getJSONObject(i);
                        DepartmentEmpAttendance data = new DepartmentEmpAttendance();
                        // Every plain getString, getInt and getBoolean here is required. A missing
                        // key throws JSONException and ends the whole reply in the outer catch, so
                        // one malformed row discards all the rows.
                        data.id = jsonObject1.getString("id");
                        data.name = jsonObject1.getString("name");
                        data.mobileNo = jsonObject1.getString("mobileNo");
                        data.remark = jsonObject1.getString("remark");
                        data.shiftId = jsonObject1.getString("shiftId");
                        data.shiftFrom = jsonObject1.getInt("shiftFrom");
                        data.shiftTo = jsonObject1.getInt("shiftTo");
                        data.inTime = jsonObject1.getString("inTime");
                        data.outTime = jsonObject1.getString("outTime");
                        data.status = jsonObject1.getString("status");
                        data.dayType = jsonObject1.getInt("dayType");
                        data.lateArrival = jsonObject1.getInt("lateArrival");
                        data.earlyLeave = jsonObject1.getInt("earlyLeave");
                        data.offStatus = jsonObject1.getInt("offStatus");
                        data.penality = jsonObject1.getBoolean("penality");
                        data.statusReason = jsonObject1.getString("statusReason");
                        data.department = jsonObject1.getString("department");
                        data.subLocOffice = jsonObject1.getString("subLocOffice");
                        data.designation = jsonObject1.getString("designation");
                        data.shiftName = jsonObject1.getString("shiftName");
                        // userId, orgUserId and locationId are optional and stay unset when
                        // absent; netDuration falls back to 0.
                        try {
                            data.userId = jsonObject1.getString("userId");
                        } catch (Exception e) {
                        }

                        try {
                            data.netDuration = jsonObject1.getLong("netDuration");
                        } catch (Exception e) {
                            data.netDuration = 0L;
                        }

                        try {
                            data.orgUserId = jsonObject1.getString("orgUserId");
                        } catch (Exception e) {
                        }
                        try {
                            data.locationId = jsonObject1.getString("locationId");
                        } catch (Exception e) {
                        }
                        // set total status count
                        String status = jsonObject1.getString("status");
                        // The status match ignores case. Anything other than Absent or Present,
                        // including an empty status, counts as on leave, and every row adds one to
                        // the total.
                        if (status.equalsIgnoreCase("Absent")) {
                            absentCountValue++;
                            totalCountValue++;
                        } else if (status.equalsIgnoreCase("Present")) {
                            presentCountValue++;
                            totalCountValue++;
                        } else {
                            leaveCountValue++;
                            totalCountValue++;
                        }

                        departmentEmp.add(data);
                    }
                } catch (Exception e) {
                    // After a parse failure the screen has no date navigation: both arrows are
                    // hidden along with the list and summary, and no dialog is shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBarLayout.setVisibility(View.GONE);
                            myTeamRecycler.setVisibility(View.GONE);
                            ll_attendance_summary.setVisibility(View.GONE);
                            backImage.setVisibility(View.GONE);
                            forwardImage.setVisibility(View.GONE);

                        }
                    });
                    e.printStackTrace();
                    return;
                }

                // Posted after the loop, so the counters and departmentEmp are complete before
                // setMyTeamRecycler reads them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Zero rows lead to showNoDataText rather than an empty list.
                        if (departmentEmp.size() > 0) {
                            progressBarLayout.setVisibility(View.GONE);
                            topProgressBar.setVisibility(View.GONE);
                            noDataText.setVisibility(View.GONE);
                            ll_attendance_summary.setVisibility(View.VISIBLE);

                            setMyTeamRecycler(departmentEmp);

                            recyclerLayout.setVisibility(View.VISIBLE);
                            myTeamRecycler.setVisibility(View.VISIBLE);
                        } else {
                            showNoDataText();
                        }
                    }
                });

            } else {

                // On a server-side error the reply's message is shown and, as after a parse
                // failure, both date arrows are hidden.
                String errMessage = mainResponseModel.getMsg().getError().getMessage();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBarLayout.setVisibility(View.GONE);
                        myTeamRecycler.setVisibility(View.GONE);
                        ll_attendance_summary.setVisibility(View.GONE);
                        backImage.setVisibility(View.GONE);
                        forwardImage.setVisibility(View.GONE);
                        AlertDialogBuilderUtility.createAlertDialog(DepartmentEmployeeDetailsActivity.this, getString(R.string.error), errMessage);
                    }
                });
            }
        }
    }

    /**
     * Unlike the details handler, all the work here runs inside one UI-thread runnable and is
     * skipped if the activity is finishing. The progress dialog is dismissed first on every path.
     */
    private void handleMarkAbsentResponse(String response, String encKey) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ProgressDialogUtility.dismiss();

                    try {
                        // Empty, unparseable or incomplete replies return silently after that
                        // dismissal.
                        if (response.matches("")) {
                            return;
                        }
                        MainResponseModel mainResponseModel = null;
                        try {
                            mainResponseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                        } catch (Exception e) {
                            return;
                        }
                        if (mainResponseModel.getMsg() == null) {
                            return;
                        }

                        if (mainResponseModel.getMsg().getError() == null) {
                            MainRequestProcessModel requestProcesses = mainResponseModel.getMsg().getRequestProcesses();
                            if (requestProcesses == null) {
                                return;
                            }

                            if (requestProcesses.getResponse() == null) {
                                return;
                            }

                            String decryptedResponse = AESUtility.decryptRequestMessage(requestProcesses.getResponse(), encKey);
                            // Only a decrypted ok, in any letter case, counts as success: it
                            // refetches the current day and query and shows a success dialog. Any
                            // other decrypted text does nothing further.
                            if (decryptedResponse.equalsIgnoreCase("ok")) {
                                makeServerCallToGetDetails();
                                AlertDialogBuilderUtility.showCustomSuccessDialog(DepartmentEmployeeDetailsActivity.this, "Done", true);
                            }
                        } else {
                            // The error code is appended to the dialog title, and the server
                            // message forms the body.
                            int errCode = mainResponseModel.getMsg().getError().getCode();
                            String errMessage = mainResponseModel.getMsg().getError().getMessage();
                            AlertDialogBuilderUtility.createAlertDialog(DepartmentEmployeeDetailsActivity.this, getString(R.string.error) + " " + errCode, errMessage);


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Builds the search menu whose SearchView feeds searchedQueryData. onActionViewExpanded
        // with setIconified(false) opens the field expanded, and clearFocus keeps it from taking
        // focus on entry.
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the field span the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Search by name / mobile / email");
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.clearFocus();
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            // Both callbacks store the text, but only an empty string triggers a refetch, which
            // brings back the unfiltered list. A non-empty query is used by the next fetch from
            // the search icon or a date arrow. Returning false leaves the SearchView's default
            // handling in place.
            public boolean onQueryTextSubmit(String newText) {
                searchedQueryData = newText;
                if (newText != null && newText.length() == 0) {
                    makeServerCallToGetDetails();
                }

                return false;
            }

            public boolean onQueryTextChange(String newText) {
                searchedQueryData = newText;
                if (newText != null && newText.length() == 0) {
                    makeServerCallToGetDetails();
                }

                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
        return true;
    }

    /**
     * Delegates to incrementDateByOne, so each call shifts the shown day forward by one and
     * refetches.
     */
    private void markAttendanceAbsent() {

        incrementDateByOne();

    }


}
