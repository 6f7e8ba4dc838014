/*
 * Fetches a user's leave summary for one organisation and location, then shows it as a list with
 * an "accounted upto" month and year. onCreate binds the views and toolbar, then getIntentValue
 * resolves the organisation user from the locally stored active organisations and starts the
 * server request. The reply comes back through onReceiveResponse. It is decrypted with the request
 * key and parsed into LeaveTypes and then LeaveSummaryDetail rows, which reach the adapter on the
 * UI thread. Each failure path instead shows the empty-state text, and the two buttons reuse the
 * organisation and location indices read from the intent.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.LeaveSummaryAdapter;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LeaveSummaryModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered as the listener for both buttons and as the ServerCallUtility_New response callback,
 * so one instance handles clicks and server replies.
 */
public class MyLeaveActivity extends AppCompatActivity implements ServerCallUtility_New.ResponseListener, View.OnClickListener {

    private RelativeLayout progressBarLayout;
    private RecyclerView recyclerView;
    private LinearLayout leaveSummaryLayout, mainLayout;
    private Toolbar toolbar;
    private TextView orgName, locAddress, noLeaveToShow, accountedUpto;
    private Button allLeave, requestLeave;
    /**
     * Replaced with a fresh list on each parsed response, so rows from an earlier reply are never
     * mixed with the new one.
     */
    private List<Sync_RqProcessResponseModel.LeaveTypes> leaveTypes = new ArrayList<>();
    /**
     * Both come from the launching intent and the stored organisation list; the server call and
     * the button handlers read them later, so getIntentValue must run first.
     */
    private String orgUserId, locationId;
    /**
     * leaveCycle keeps its previous value (0 at first) when the response lacks it, and that value
     * is still passed to the adapter.
     */
    private int orgIndex, locIndex, leaveCycle;

    /**
     * Indexed directly by the response's month number, so 0 shows January and 4 shows May.
     */
    public static final String[] months = new String[] { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };
    private int accountedMonth, accountedYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_leave);
        // initView must come before getIntentValue, which writes into orgName and locAddress.
        initView();
        setToolbar();
        getIntentValue();
    }

    private void initView() {
        toolbar = findViewById(R.id.appbar12);
        recyclerView = findViewById(R.id.rv_leave_summary);
        progressBarLayout = findViewById(R.id.rl_progress_bar);
        leaveSummaryLayout = findViewById(R.id.ll_leave_summary);
        orgName = findViewById(R.id.tv_sap_orgName);
        locAddress = findViewById(R.id.tv_sap_locAdd);
        mainLayout = findViewById(R.id.main_layout);
        noLeaveToShow = findViewById(R.id.tv_no_leave_summary);
        allLeave = findViewById(R.id.btn_all_leave);
        requestLeave = findViewById(R.id.btn_request_leave);
        accountedUpto = findViewById(R.id.tv_accounted_upto);

        allLeave.setOnClickListener(this);
        requestLeave.setOnClickListener(this);
    }

    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // mutate() gives this activity its own drawable state, so the colour filter does not tint
        // other users of the shared back icon.
        Drawable dr = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        dr.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(dr);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The navigation click goes to onBackPressed, so the arrow behaves like the system back
        // key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void getIntentValue() {
        Intent i = getIntent();
        if (i != null ) {
            try {
                locationId = i.getStringExtra("locationId");
                // Missing extras fall back to index 0, the first stored organisation and its first
                // location.
                orgIndex = i.getIntExtra("orgIndex",0);
                locIndex = i.getIntExtra("locationIndex",0);
                // An out-of-range orgIndex or locIndex throws here and lands in the catch below,
                // which also skips the server call, so the progress bar stays visible.
                List<GetActiveOrgLocationModel> data = CreateMeetingUtility.getAllActiveOrgUser(this);
                GetActiveOrgLocationModel orgLocationModel = data.get(orgIndex);
                // If the entry is null, orgUserId stays null and the request below is still sent
                // without it.
                if (orgLocationModel != null) {
                    orgUserId = orgLocationModel.getId();
                    orgName.setText(orgLocationModel.getOrgName());
                    locAddress.setText(orgLocationModel.getLocationInfo().get(locIndex).getLocationName());
                }
                makeServerCallToGetLeaveSummary();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void makeServerCallToGetLeaveSummary() {
        String userId = DbUtility.getAppUser(this).getId();
        // The request is asynchronous; its result arrives later in onReceiveResponse under the
        // FETCH_LEAVE_SUMMARY or FETCH_LEAVE_FAILURE action.
        ServerCallUtility_New.fetchLeaveSummart(this, locationId, userId, orgUserId);
    }

    @Override
    public void onReceiveResponse(String result, String headerAction, String requestKey) {
        // Replies that arrive while the activity is closing are dropped, so no views or dialogs
        // are touched on a finishing screen.
        if (isFinishing()) return;
        switch (headerAction) {
            case "FETCH_LEAVE_SUMMARY":
                handleLeaveSummaryResponse(result, requestKey);
                break;
            case "FETCH_LEAVE_FAILURE":
                // The callback may run off the main thread, so view changes are posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        leaveSummaryLayout.setVisibility(View.VISIBLE);
                        progressBarLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        noLeaveToShow.setVisibility(View.VISIBLE);
                        AlertDialogBuilderUtility.createAlertDialog(MyLeaveActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                    }
                });
                break;
        }
    }

    private void handleLeaveSummaryResponse(String result, final String requestKey) {
        // An empty body is ignored; one that Gson cannot parse shows the empty state and an error.
        if (result.matches("")) return;
        MainResponseModel mainResponseModel = null;
        try {
            mainResponseModel = GsonUtility.getInstance().fromJson(result, MainResponseModel.class);
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    leaveSummaryLayout.setVisibility(View.VISIBLE);
                    progressBarLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    noLeaveToShow.setVisibility(View.VISIBLE);
                    AlertDialogBuilderUtility.createAlertDialog(MyLeaveActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                }
            });
            return;
        }

        // A reply without a msg, request process or response body returns silently, leaving the
        // progress bar showing.
        if (mainResponseModel.getMsg() == null) return;
        if (mainResponseModel.getMsg().getError() == null) {
            MainRequestProcessModel requestProcesses = mainResponseModel.getMsg().getRequestProcesses();
            if (requestProcesses == null) return;
            if (requestProcesses.getResponse() == null) return;

            // The response is decrypted with the same requestKey that came back with this reply,
            // so each reply is read with its own request's key.
            String decryptedString = AESUtility.decryptRequestMessage(requestProcesses.getResponse(), requestKey);
            leaveTypes = new ArrayList<>();
            try {
                JSONObject jobj = new JSONObject(decryptedString);

                // "data", "currentYear" and "accumulative" are required. If any is missing, the
                // JSONException reaches the outer catch and the whole screen shows the empty
                // state.
                JSONObject jobjData = jobj.getJSONObject("data");

                // The header fields are optional. A missing field or a month outside 0 to 11
                // throws, is caught, and leaves the label as it was without stopping the list
                // parse.
                try {
                    leaveCycle = jobjData.getInt("leaveCycle");
                    accountedMonth = jobjData.getInt("lastAccumulatedMonthOn");
                    accountedYear = jobjData.getInt("lastAccumulatedYearOn");
                    String monthValue = months[accountedMonth];
                    accountedUpto.setText("Accounted upto : " + monthValue + ", " + accountedYear);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JSONObject object = jobjData.getJSONObject("currentYear");
                Iterator<String> itr = object.keys();

                // leave name -> accumulated count
                HashMap accumulativeMap = new HashMap();
                // leave name -> consumed count
                HashMap consumedMap = new HashMap();

                JSONObject accumulativeObj = jobjData.getJSONObject("accumulative");

                // One LeaveTypes per key of currentYear. For example, currentYear
                // {"CL":{"total":5,"consume":2,"label":"Casual"}} with accumulative {"CL":3} gives
                // name CL, label Casual, count 5.0, consumed 2.0 and accumulative 3.0.
                while (itr.hasNext()) {
                    Sync_RqProcessResponseModel.LeaveTypes leaveType = new Sync_RqProcessResponseModel.LeaveTypes();
                    String key = itr.next();

                    // A key absent from accumulative just leaves no map entry, so that row never
                    // gets an accumulative value set.
                    try {
                        double accumulative = accumulativeObj.getDouble(key);
                        accumulativeMap.put(key, accumulative);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // consume is optional and defaults to 0.0, but total and label below are
                    // required: a missing one throws to the outer catch and drops every row.
                    double consumed = 0.0;
                    JSONObject obj = object.getJSONObject(key);
                    try {
                        consumed = obj.getDouble("consume");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double total = obj.getDouble("total");
                    String key_lable = obj.getString("label");

                    leaveType.setName(key);
                    leaveType.setLabel(key_lable);
                    leaveType.setCount(total);
                    // Setters run in order until one read fails, so fields after a missing one
                    // keep their defaults. leaveCycleMonth is read only when the type's own cycle
                    // is 12, otherwise it is set to -1.
                    try {
                        leaveType.setLastAccumulatedMonthOn(obj.getInt("lastAccumulatedMonthOn"));
                        leaveType.setLastAccumulatedYearOn(obj.getInt("lastAccumulatedYearOn"));
                        leaveType.setLeaveCycle(obj.getInt("leaveCycle"));
                        if (obj.getInt("leaveCycle") == 12) {
                            leaveType.setLeaveCycleMonth(obj.getInt("leaveCycleMonth"));
                        } else {
                            leaveType.setLeaveCycleMonth(-1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    leaveTypes.add(leaveType);

                    // Every key that gets this far is put here, so consumedMap holds an entry for
                    // each leave type added above.
                    consumedMap.put(key, consumed);
                }

                List<LeaveSummaryModel.LeaveSummaryDetail> leaveSummaryDetailList = new ArrayList<>();

                // leaveTypes was just reassigned, so this branch is taken when currentYear has no
                // keys.
                if (leaveTypes == null || leaveTypes.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            leaveSummaryLayout.setVisibility(View.VISIBLE);
                            progressBarLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            noLeaveToShow.setVisibility(View.VISIBLE);
                        }
                    });
                    return;
                }
                // Builds the rows in the same order as leaveTypes, which follows the iteration
                // order of the currentYear keys.
                for (int i = 0; i < leaveTypes.size(); i++) {
                    LeaveSummaryModel.LeaveSummaryDetail leaveSummaryDetail = new LeaveSummaryModel.LeaveSummaryDetail();
                    String key = leaveTypes.get(i).getName();

                    leaveSummaryDetail.setLeaveName(key);
                    leaveSummaryDetail.setLeaveLable(leaveTypes.get(i).getLabel());
                    leaveSummaryDetail.setAvailable(leaveTypes.get(i).getCount());
                    try {
                        leaveSummaryDetail.setLastAccumulatedMonthOn(leaveTypes.get(i).getLastAccumulatedMonthOn());
                        leaveSummaryDetail.setLastAccumulatedYearOn(leaveTypes.get(i).getLastAccumulatedYearOn());
                        leaveSummaryDetail.setLeaveCycle(leaveTypes.get(i).getLeaveCycle());
                        leaveSummaryDetail.setLeaveCycleMonth(leaveTypes.get(i).getLeaveCycleMonth());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!accumulativeMap.isEmpty()) {
                        // The containsKey test does not depend on j, so the first pass either
                        // copies the value and breaks or no pass does.
                        for (int j = 0; j < accumulativeMap.size(); j++) {
                            if (accumulativeMap.containsKey(key)) {
                                leaveSummaryDetail.setAccumulative((Double) accumulativeMap.get(key));
                                break;
                            }
                        }
                    }

                    // Each key that reaches this loop was put into consumedMap at the end of the
                    // parse loop, so every row gets its consumed value, 0.0 when the server sent
                    // none.
                    if (!consumedMap.isEmpty()) {
                        for (int j = 0; j < consumedMap.size(); j++) {
                            if (consumedMap.containsKey(key)) {
                                leaveSummaryDetail.setConsumed((Double) consumedMap.get(key));
                                break;
                            }
                        }
                    }

                    leaveSummaryDetailList.add(leaveSummaryDetail);
                }

                // The list is effectively final here, so the posted Runnable can capture it and
                // hand it to the adapter on the UI thread.
                if (!leaveSummaryDetailList.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setLeaveSummaryDetails(leaveSummaryDetailList);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            leaveSummaryLayout.setVisibility(View.VISIBLE);
                            progressBarLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            noLeaveToShow.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        leaveSummaryLayout.setVisibility(View.VISIBLE);
                        progressBarLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        noLeaveToShow.setVisibility(View.VISIBLE);
                    }
                });
                e.printStackTrace();
            }
        } else {
            // A server-side error takes its message from the response and shows it in the dialog,
            // instead of the generic text used for transport or parse failures.
            final String error = mainResponseModel.getMsg().getError().getMessage();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    leaveSummaryLayout.setVisibility(View.VISIBLE);
                    progressBarLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    noLeaveToShow.setVisibility(View.VISIBLE);
                    AlertDialogBuilderUtility.createAlertDialog(MyLeaveActivity.this, getString(R.string.error), error);
                }
            });
        }
    }

    /**
     * Must run on the UI thread; it swaps the empty-state text for the list and builds a new
     * adapter each time, so a later reply replaces the rows rather than appending.
     */
    private void setLeaveSummaryDetails(final List<LeaveSummaryModel.LeaveSummaryDetail> leaveSummaryDetailList) {
        leaveSummaryLayout.setVisibility(View.VISIBLE);
        progressBarLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        noLeaveToShow.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // The screen-wide leaveCycle from the response header is passed alongside the per-type
        // cycle values held in each row.
        LeaveSummaryAdapter adapter = new LeaveSummaryAdapter(this, leaveSummaryDetailList, leaveCycle);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Opens the passes screen at position 3 in leave mode with the same organisation and location.
     * This screen is then finished, so back does not return here.
     */
    public void onClickAllLeaves() {
        Intent i = new Intent(MyLeaveActivity.this, MyPassesActivity.class);
        i.putExtra("Position", 3);
        i.putExtra("locationId", locationId);
        i.putExtra("orgIndex",orgIndex);
        i.putExtra("locationIndex",locIndex);
        i.putExtra("IsLeave", true);
        startActivity(i);
        finish();
    }

    /**
     * Passes only the two indices, and this screen stays on the stack so back returns to the
     * summary.
     */
    public void onClickRequestLeave() {
        Intent i = new Intent(MyLeaveActivity.this, RequestLeaveActivity.class);
        i.putExtra("orgIndex",orgIndex);
        i.putExtra("locationIndex",locIndex);
        startActivity(i);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id because one listener serves both buttons; other ids are ignored.
        switch (view.getId()) {
            case R.id.btn_all_leave:
                onClickAllLeaves();
                break;
            case R.id.btn_request_leave:
                onClickRequestLeave();
                break;
        }
    }
}
