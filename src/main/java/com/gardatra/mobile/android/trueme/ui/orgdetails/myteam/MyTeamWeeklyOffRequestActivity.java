/*
 * Shows a manager the pending weekly-off requests of their team at one location and lets them
 * approve, reject or raise weekly offs. getIntentValue reads the location, org and date from the
 * intent and copies that location's settings from the active org users. Each resume rebuilds the
 * list from cached team attendance: records are filtered by location and the deleted flag, the
 * signed-in user is moved to the front, then removeDuplicates keeps only others' pending requests
 * for the adapter. Server calls report back through onReceiveResponse, keyed by request id:
 * attendance syncs fetch pages of 50, merge them into the stored records and redraw, while
 * weekly-off actions go to handleWeeklyOffResponse, which resyncs and shows a result dialog.
 * Confirmation dialogs answer through onReceiveAlertResponse, which reads ids that
 * openTakeOffDialog or openTakeOffDialogFuture must store first.
 */
package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.fragments.AddCheckInFragment;
import com.gardatra.mobile.android.trueme.fragments.AddRemarkFragment;
import com.gardatra.mobile.android.trueme.fragments.ReSyncDialogFragment;
import com.gardatra.mobile.android.trueme.fragments.TakeOffFragment;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.RMTeamShiftModel;
import com.gardatra.mobile.android.trueme.models.ShiftMasterModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.models.UserAndLocationShiftModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DatePickerUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.ModelsSyncDateUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Registers itself as the listener for server responses, date picks, fragment results and alert
 * dialogs, so every asynchronous result comes back through the callbacks in this class rather than
 * through return values.
 */
public class MyTeamWeeklyOffRequestActivity extends AppCompatActivity implements View.OnClickListener,
                                                                ServerCallUtility_New.ResponseListener,
        DatePickerUtility.MyTeamDatePickerListener,
        AddRemarkFragment.OnFragmentInteractionListener,
        ReSyncDialogFragment.OnFragmentInteractionListener,
        AlertDialogBuilderUtility.AlertDialogResponseListener,
        AddCheckInFragment.OnFragmentInteractionListener {

    private Toolbar appbar;
    private RecyclerView myTeamRecycler;
    private TextView totalCount, presentCount, absentCount, leaveCount, noDataText,reSync,tv_issued_req_count;
    private LinearLayout ll_attendance_summary;
    /**
     * Day offset passed to getdateInIsoFormat when a future weekly off is marked; nothing in this
     * class changes it from 0.
     */
    private int dateCount = 0;
    /**
     * Summary counters that removeDuplicates resets to zero each time it builds the request list.
     */
    private Integer totalCountValue = 0, presentCountValue = 0, absentCountValue = 0, leaveCountValue = 0,weeklyOffRequestCount=0;
    private RelativeLayout progressBarLayout;
    private LinearLayout recyclerLayout;
    private List<Sync_RqProcessResponseModel.OrgTeamManager> selectedLocOrgTeamList;
    /**
     * Handed to the adapter as is; nothing in this class assigns it.
     */
    boolean isForwardDate = false;
    private ImageView backImage, forwardImage;
    private DatePickerDialog datePickerDialog;
    /**
     * locationId comes from the intent and drives every location filter; orgUserId is the active
     * org user linked to that location; rMorgUserId is filled by getAppUser from the signed-in
     * user's own record.
     */
    private String locationId, orgId,rMorgUserId, orgUserId, userId;
    /**
     * Starts as the intent's date and is replaced by the picked date; list rebuilds and the shift
     * filter both read it.
     */
    private String selectedDate;
    private String effectiveDate;
    /**
     * weeklyOffDays through monthlyComplimentry are copied from the matching location in
     * getIntentValue; weeklyComplimentary equal to 1 is what lets removeDuplicates keep any
     * requests.
     */
    private int weeklyOffDays;
    private AddRemarkFragment dialogFragment;
    private TakeOffFragment takeOffFragment;
    private int superVisorInOut;
    private String appUserId;
    private AddCheckInFragment checkInFragment;
    private ProgressBar topProgressBar;
    private int weeklyComplimentary,monthlyComplimentry;
    /**
     * Stored by openTakeOffDialogFuture and openTakeOffDialog and read back in
     * onReceiveAlertResponse once the user confirms.
     */
    private String weeklyOffOrgUserId,weeklyOffUserId,weeklyOffShiftId,complimentaryOffId;
    private List<ShiftMasterModel.ShiftMaster> shiftMasterDBList = new ArrayList<>();
    private List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.ShiftDetails> shiftDetailsList;
    private List<RMTeamShiftModel.TeamShiftMaster> teamShifts = new ArrayList<>();
    private TextView dateField;private int validFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_weekly_off_details);
        initView();
        initListener();
        setAppBar();
        // Must run before the first onResume, because the list build there reads locationId and
        // the copied location settings.
        getIntentValue();
        // appUserId and userId are set here, after the intent is read but still before onResume,
        // which needs them in getAppUser and removeDuplicates.
        appUserId = DbUtility.getAppUser(this).getId();
        userId = MyUtility.getUserId(this);
    }

    @Override
    protected void onResume() {
        // Rebuilds the list from cached attendance every time the screen returns to the
        // foreground, so results of earlier actions show without a new sync.
        getAttendanceDataFromDb();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initListener() {
    }

    private void initView() {
        appbar = findViewById(R.id.my_team_appbar);
        myTeamRecycler = findViewById(R.id.rv_my_team);
        noDataText = findViewById(R.id.tv_no_data);
        progressBarLayout = findViewById(R.id.rl_progress_bar);
        recyclerLayout = findViewById(R.id.ll_recycler_layout);
        topProgressBar = findViewById(R.id.home_progress_bar);
    }

    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);

        // mutate() gives this screen its own copy of the drawable, so tinting it with the primary
        // colour does not change the back icon elsewhere.
        Drawable d = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        d.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(d);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            locationId = intent.getStringExtra("LocationId");
            orgId = intent.getStringExtra("OrgId");
            selectedDate = intent.getStringExtra("selectedDate");
            List<GetActiveOrgLocationModel> orgUserList = CreateMeetingUtility.getAllActiveOrgUser(this);

            // locationId must be present in the intent, since equalsIgnoreCase is called on it.
            // The break only leaves the inner loop, so when two org users list the same location,
            // the later user's values overwrite the earlier one's.
            if (orgUserList != null && orgUserList.size() > 0) {
                for (int i = 0; i < orgUserList.size(); i++) {
                    for (int j = 0; j < orgUserList.get(i).getLocationInfo().size(); j++) {
                        if (locationId.equalsIgnoreCase(orgUserList.get(i).getLocationInfo().get(j).getLocationId())) {
                            orgUserId = orgUserList.get(i).getId();
                            shiftDetailsList = orgUserList.get(i).getLocationInfo().get(j).getShiftDetails();
                            weeklyComplimentary = orgUserList.get(i).getLocationInfo().get(j).getWeeklyComplimentry();
                            monthlyComplimentry = orgUserList.get(i).getLocationInfo().get(j).getMonthlyComplimentry();
                            weeklyOffDays = orgUserList.get(i).getLocationInfo().get(j).getWeeklyOffDays();
                            superVisorInOut = orgUserList.get(i).getLocationInfo().get(j).getSuperVisorInOut();
                            break;
                        }
                    }
                }
            }

        }
    }

    /**
     * Without sync, the fetch resumes from the stored sync date for this location. With sync, the
     * list is hidden and progress shown, and days, when non-zero, moves the start back that many
     * days; for example, days 7 fetches from getXDaysBeforeDate(7).
     */
    private void makeTeamAttendanceSyncCall(boolean sync,int days) {
        // This per-location key must match the one onReceiveResponse uses to save the sync date,
        // or each fetch would restart from the default window.
        String model = "FETCH_TEAM_ATTENDANCE_V2" + locationId;
        String time;
        if (!sync) {
            time = getLastSyncDateOfModel(this, model);
        }else{
            recyclerLayout.setVisibility(View.GONE);
            progressBarLayout.setVisibility(View.VISIBLE);
            if(days != 0){
                time = DateAndTimeUtility.getXDaysBeforeDate(days);
            }else {
                time = getLastSyncDateOfModel(this, model);
            }
        }
        ServerCallUtility_New.fetchTeamAttendance(this, DbUtility.getAppUser(this).getId(), locationId, time,orgUserId);
    }


    /**
     * Looks up the preference modelName + "LAST_SYNC_DATE" and falls back to ten days ago when no
     * sync has been saved yet.
     */
    public static String getLastSyncDateOfModel(Context context, String modelName) {
        String sync = modelName + "LAST_SYNC_DATE";
        if (PreferenceUtility.checkKey(context, sync)) {
            return PreferenceUtility.getValue(context, sync);
        } else {
            return DateAndTimeUtility.get10DaysBeforeDate();
        }
    }

    /**
     * Clears the check-in, check-out and next-image state on every cached manager record before
     * merging. It then shows the list or the no-data text, and any exception is only logged.
     */
    private void sortAndMergeManagerTeam(String selectedDate) {
        try {
            List<Sync_RqProcessResponseModel.OrgTeamManager> orgTeamManagerList = DbUtility.getOrgTeamManager(this);
            if (orgTeamManagerList != null && orgTeamManagerList.size() > 0) {
                for (int i = 0; i < orgTeamManagerList.size(); i++) {
                    orgTeamManagerList.get(i).setCheckOutTime(null);
                    orgTeamManagerList.get(i).setCheckInTime(null);
                    orgTeamManagerList.get(i).setShowNextImage(false);
                }
                List<Sync_RqProcessResponseModel.OrgTeamManager> selectedLocOrgTeamMergeData = mergeTeamWithAttendance(orgTeamManagerList, selectedDate);
                if (selectedLocOrgTeamMergeData.size() > 0) {
                    progressBarLayout.setVisibility(View.GONE);
                    noDataText.setVisibility(View.GONE);
                    recyclerLayout.setVisibility(View.VISIBLE);
                } else {
                    showNoDataText();
                }

            } else {
                showNoDataText();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the UI thread so the network callbacks, which may arrive on another thread, can
     * call it directly.
     */
    private void showNoDataText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                topProgressBar.setVisibility(View.GONE);
                progressBarLayout.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                recyclerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Routes every sync error through the single failure case of onReceiveResponse, so all of them
     * end in the same error dialog.
     */
    private void onSyncFailed() {
        onReceiveResponse("", "SYNC_FOR_MANAGER_TEAM_FAILURE", null);
    }

    private void setMyTeamRecycler(List<TeamAttendanceModel> teamAttendances) {
        myTeamRecycler.setLayoutManager(new LinearLayoutManager(this));
        myTeamRecycler.setHasFixedSize(true);

        // The cast holds because getTeamDateViseAttendance returns the ArrayList it built itself.
        // The adapter also gets the location settings and the shifts valid on selectedDate.
        MyTeamWeeklyOffRequestAdapter adapter = new MyTeamWeeklyOffRequestAdapter(this, removeDuplicates((ArrayList<TeamAttendanceModel>) teamAttendances), locationId, selectedDate, orgId, weeklyComplimentary, superVisorInOut, isForwardDate,getAllEditableLocationShifts());
        myTeamRecycler.setAdapter(adapter);
    }

    /**
     * Collapses records with the same id, ignoring case, then keeps only pending off requests.
     * These are records with offStatus 1 that belong to someone other than the signed-in user.
     * Records are kept only when weeklyComplimentary is 1; otherwise the result is empty. Every
     * record id must be non-null, since the comparator calls compareToIgnoreCase on it.
     */
    public ArrayList<TeamAttendanceModel> removeDuplicates(ArrayList<TeamAttendanceModel> list) {

        // The set only detects ids already seen, and newList keeps the incoming order. For
        // example, ids "A1", "a1", "B2" keep the first "A1" and "B2".
        Set<TeamAttendanceModel> set = new TreeSet<>(new Comparator<TeamAttendanceModel>() {

            @Override
            public int compare(TeamAttendanceModel o1, TeamAttendanceModel o2) {

                return o1.getId().compareToIgnoreCase(o2.getId());
            }
        });

        final ArrayList<TeamAttendanceModel> newList = new ArrayList<>();
        for (TeamAttendanceModel model : list) {
            if (set.add(model)) {
                newList.add(model);
            }
        }
        ArrayList<TeamAttendanceModel> offRequests = new ArrayList<>();
        // Resetting here keeps the counters from adding up across repeated rebuilds.
        presentCountValue=0;
        absentCountValue=0;
        leaveCountValue=0;
        totalCountValue=0;
        weeklyOffRequestCount=0;
        if (newList.size() > 0) {

            for (int i = 0; i < newList.size(); i++) {
                int offStatus;
                offStatus = newList.get(i).getData().getOffStatus();

                if(weeklyComplimentary == 1) { //if get weekly complementary true
                    // Leaves out the signed-in user's own record, so a manager never sees their
                    // own request as one to act on.
                    if (!userId.equalsIgnoreCase(newList.get(i).getData().getUserId()) && offStatus == 1) {
                        offRequests.add(newList.get(i));
                    }
                }
            }
        }

        // With nothing pending, the no-data text is shown, while the adapter still receives the
        // empty list.
        if (offRequests.size() == 0) {
            showNoDataText();
        }

        return offRequests;
    }

    /**
     * Replaces the field on each call. A manager whose location info lists the selected location
     * twice is added twice.
     */
    private  List<Sync_RqProcessResponseModel.OrgTeamManager>  getTeamOfSelectedLocation(List<Sync_RqProcessResponseModel.OrgTeamManager> orgTeamManagerList) {
        selectedLocOrgTeamList = new ArrayList<>();

        for (int i = 0; i < orgTeamManagerList.size(); i++) {
            List<LocationInfo> locationInfoList = orgTeamManagerList.get(i).getData().getLocationInfo();

            for (int j = 0; j < locationInfoList.size(); j++) {
                if (locationId.equalsIgnoreCase(locationInfoList.get(j).getLocationId())) {
                    selectedLocOrgTeamList.add(orgTeamManagerList.get(i));
                }
            }
        }
        return selectedLocOrgTeamList;
    }

    /**
     * Returns the team filtered to locationId. Attendance rows for the selected date are compared
     * against each member by mobile number, ignoring case.
     */
    private List<Sync_RqProcessResponseModel.OrgTeamManager> mergeTeamWithAttendance(List<Sync_RqProcessResponseModel.OrgTeamManager> orgTeamManagerList, String selectedDate) {
        List<Sync_RqProcessResponseModel.OrgTeamAttendance> dateViseAttendanceLocWise;
        List<Sync_RqProcessResponseModel.OrgTeamManager> selectedLocOrgTeamList = getTeamOfSelectedLocation(orgTeamManagerList);
        List<Sync_RqProcessResponseModel.OrgTeamAttendance> orgTeamAttendances = getTeamAttendance();
        dateViseAttendanceLocWise = getAttendanceOfSelectedLocation(orgTeamAttendances, selectedDate);

        if (dateViseAttendanceLocWise != null && dateViseAttendanceLocWise.size() > 0) {
            for (int i = 0; i < selectedLocOrgTeamList.size(); i++) {
                String contactNo = selectedLocOrgTeamList.get(i).getAppUser().getMobileNo();
                List<Sync_RqProcessResponseModel.OrgTeamAttendance> attendanceOfUser = new ArrayList<>();

                for (int j = 0; j < dateViseAttendanceLocWise.size(); j++) {
                    String uMobileNos = dateViseAttendanceLocWise.get(j).getData().getUserDetails().getMobileNo();

                    if (contactNo.equalsIgnoreCase(uMobileNos)) {
                        attendanceOfUser.add(dateViseAttendanceLocWise.get(j));
                    }
                }
            }
        }
        return selectedLocOrgTeamList;
    }

    /**
     * Never returns null, so callers can loop over the result without a null check.
     */
    private List<Sync_RqProcessResponseModel.OrgTeamAttendance> getTeamAttendance() {
        List<Sync_RqProcessResponseModel.OrgTeamAttendance> orgTeamAttendances = DbUtility.getOrgTeamAttendance(this);

        if (orgTeamAttendances == null) {
            return new ArrayList<>();
        } else if (orgTeamAttendances.size() == 0) {
            return new ArrayList<>();
        } else {
            return orgTeamAttendances;
        }
    }

    /**
     * Filters by location first and then by date, in getDateViseAttendance.
     */
    private List<Sync_RqProcessResponseModel.OrgTeamAttendance> getAttendanceOfSelectedLocation(List<Sync_RqProcessResponseModel.OrgTeamAttendance> orgTeamAttendances, String selectedDate) {
        List<Sync_RqProcessResponseModel.OrgTeamAttendance> locationWiseList = new ArrayList<>();

        for (int i = 0; i < orgTeamAttendances.size(); i++) {
            if (locationId.equalsIgnoreCase(orgTeamAttendances.get(i).getData().getLocationId())) {
                locationWiseList.add(orgTeamAttendances.get(i));
            }
        }
        return getDateViseAttendance(selectedDate, locationWiseList);
    }

    private List<Sync_RqProcessResponseModel.OrgTeamAttendance> getDateViseAttendance(String selectedDate, List<Sync_RqProcessResponseModel.OrgTeamAttendance> orgTeamAttendances) {
        List<Sync_RqProcessResponseModel.OrgTeamAttendance> dateWiseList = new ArrayList<>();

        for (int j = 0; j < orgTeamAttendances.size(); j++) {
            String effectiveDate = orgTeamAttendances.get(j).getData().getTs();
            // The stored ts is turned into a local date by getLocalDate, so selectedDate must be
            // in the same format that getLocalDate produces, or nothing matches.
            if (selectedDate.equalsIgnoreCase(DateAndTimeUtility.getLocalDate(effectiveDate))) {

                dateWiseList.add(orgTeamAttendances.get(j));
            }
        }
        return dateWiseList;
    }

    /**
     * Formats with a fixed US locale so the day-month-year digits stay ASCII and zero-padded
     * whatever the device language.
     */
    public static String getTodayDate() {
        String DATE_FORMAT = "dd-MM-yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        Date date = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow simply closes this screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onReceiveDate(String selectedDate, String timestamp) {
        this.selectedDate = selectedDate;
        // timestamp is compared with today's date in day-month-year form; when they are equal, the
        // field shows the localized "today" text instead of the date.
        if (timestamp.equalsIgnoreCase(getTodayDate())) {
            dateField.setText(getString(R.string.today));
        } else {
            dateField.setText(this.selectedDate);
        }
        datePickerDialog.dismiss();
        setTeamAttendance(timestamp,false);
    }

    @Override
    public void onReceiveResponse(String responseString, String requestId, String encryptionKey) {
        // Each server call tags its reply with a request id, and this switch sends the reply to
        // the matching handler.
        switch (requestId) {
            case "SYNC_FOR_MANAGER_TEAM":
                // An empty reply to a sync does nothing at all: no failure dialog and no redraw.
                if (!responseString.matches("")) {

                    MainResponseModel response;
                    try {
                        response = GsonUtility.getInstance().fromJson(responseString, MainResponseModel.class);
                    } catch (Exception e) {
                        onSyncFailed();
                        break;
                    }

                    // Each layer of the reply (message, request process, encrypted payload) is
                    // checked, and a missing layer counts as a failed sync.
                    if (response.getMsg() == null) {
                        onSyncFailed();
                        break;
                    }
                    if (response.getMsg().getError() == null) {
                        MainRequestProcessModel requestProcess = response.getMsg().getRequestProcesses();

                        if (requestProcess == null) {
                            onSyncFailed();
                            break;
                        }
                        if (requestProcess.getResponse() == null) {
                            onSyncFailed();
                            break;
                        }

                        // The payload is decrypted with the key that came with this reply, then
                        // parsed as an array of attendance records.
                        String decryptedString = AESUtility.decryptRequestMessage(requestProcess.getResponse(), encryptionKey);
                        List<TeamAttendanceModel> teamAttendanceModelList;
                        try {
                            teamAttendanceModelList = new ArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(decryptedString, TeamAttendanceModel[].class)));
                        } catch (Exception e) {
                            onSyncFailed();
                            break;
                        }


                        String todayDate = DateAndTimeUtility.getCurrentDateInIsoFormat();
                        String attendanceModelName = "FETCH_TEAM_ATTENDANCE_V2" + locationId;


                        if (!teamAttendanceModelList.isEmpty()) {
                            // Each page is merged into storage before any further page is
                            // requested, so earlier pages are kept even if a later one fails.
                            saveTeamAttendanceDetail(teamAttendanceModelList);
                            // a full page of 50 records: continue fetching from the last modified date
                            if (teamAttendanceModelList.size() == 50) {
                                // After reversing, index 49 is the record the server sent first.
                                // Its modified value is saved as the sync date and used as the
                                // start of the next fetch. Returning here leaves the list alone
                                // until a short page arrives.
                                Collections.reverse(teamAttendanceModelList);

                                String modified = teamAttendanceModelList.get(49).getModified();
                                ModelsSyncDateUtility.saveSyncDateOfModel(this, attendanceModelName, modified);
                                ServerCallUtility_New.fetchTeamAttendance(this, DbUtility.getAppUser(this).getId(), locationId, modified,orgUserId);
                                return;
                            }
                        }
                        // A page of fewer than 50 records, even an empty one, ends the paging:
                        // today's date becomes the sync marker and the stored attendance is shown.
                        ModelsSyncDateUtility.saveSyncDateOfModel(this, attendanceModelName, todayDate);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                topProgressBar.setVisibility(View.GONE);
                            }
                        });
                        showTeamAttendance();
                    } else {
                        onSyncFailed();
                    }
                }
                break;

            // Hides the progress layout and shows a generic error, unless the activity is already
            // closing.
            case "SYNC_FOR_MANAGER_TEAM_FAILURE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (!isFinishing()) {
                            progressBarLayout.setVisibility(View.GONE);
                            AlertDialogBuilderUtility.createAlertDialog(MyTeamWeeklyOffRequestActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        }
                    }
                });
                break;
            // A reply with an empty request id is also shown as an error; it closes the progress
            // dialog and any open remark or take-off dialog first.
            case "":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            ProgressDialogUtility.dismiss();
                            topProgressBar.setVisibility(View.GONE);
                            ProgressDialogUtility.dismiss();
                            if (dialogFragment != null) {
                                dialogFragment.dismiss();
                            }

                            if (takeOffFragment != null) {
                                takeOffFragment.dismiss();
                            }
                            AlertDialogBuilderUtility.createAlertDialog(MyTeamWeeklyOffRequestActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        }
                    }
                });
                break;
            // The last argument picks the success title: 1 means approved, 2 rejected and 0
            // request sent. A future weekly off uses 1, so it shows as approved.
            case "MARK_WEEKLY_OFF_ACCEPT":
                handleWeeklyOffResponse(responseString,encryptionKey,1);
                break;
            case "MARK_WEEKLY_OFF_REJECT":
                handleWeeklyOffResponse(responseString,encryptionKey,2);
                break;
            case "MARK_WEEKLY_OFF":
                handleWeeklyOffResponse(responseString,encryptionKey,0);
                break;
            case "MARK_FUTURE_WEEKLY_OFF":
                handleWeeklyOffResponse(responseString,encryptionKey,1);
                break;
            default:break;
        }
    }

    private void saveTeamAttendanceDetail(List<TeamAttendanceModel> newTeamAttendance) {
        CopyOnWriteArrayList<TeamAttendanceModel> existingTeamAttendance;
        // A CopyOnWriteArrayList lets the loop further down remove records while iterating,
        // because each iteration walks a snapshot.
        existingTeamAttendance = new CopyOnWriteArrayList<>(DbUtility.getTeamAttendanceList(this));

        // Deletes the stored team attendance file once, then marks it with a preference key so it
        // is never deleted again. The records loaded above are still merged and saved below.
        if (!PreferenceUtility.checkKey(this, "DeleteAttendanceDuplicateRecord")) {
            File attandanceFile = getFileStreamPath("com.gardatra.mobile.android.trueme.TEAM_ATTENDANCE");
            if (attandanceFile.exists()) {
                attandanceFile.delete();
            }
            PreferenceUtility.putKeyValue(this, "DeleteAttendanceDuplicateRecord", "1");
        }

        // Indexes the stored records by id; records without an id are skipped, so they can never
        // be replaced.
        HashMap<String, TeamAttendanceModel> attendanceModelOldWithIdMap = new HashMap<String, TeamAttendanceModel>(existingTeamAttendance.size());
        for (TeamAttendanceModel attendanceModelOld : existingTeamAttendance) {
            if (attendanceModelOld.getId() == null) {
                continue;
            }
            attendanceModelOldWithIdMap.put(attendanceModelOld.getId(), attendanceModelOld);
        }

        // A new record with the same id (case-sensitive) replaces the stored one. Example: stored
        // A, B and new B', C give A, B', C after the addAll.
        for (TeamAttendanceModel attendanceModelNew : newTeamAttendance) {
            if (attendanceModelNew.getId() == null) {
                continue;
            }
            TeamAttendanceModel oldAttendanceModel = attendanceModelOldWithIdMap.get(attendanceModelNew.getId());
            if (oldAttendanceModel != null) {
                existingTeamAttendance.remove(oldAttendanceModel);
            }
        }
        // Every new record is appended, including any without an id.
        existingTeamAttendance.addAll(newTeamAttendance);


        // Records flagged deleted are dropped after the merge. In the example, C with deleted
        // equal to 1 leaves A, B'.
        for (TeamAttendanceModel attendanceModel : existingTeamAttendance) {
            if (attendanceModel.getDeleted() == 1) {
                existingTeamAttendance.remove(attendanceModel);
            }
        }

        DbUtility.saveTeamAttendance(this, existingTeamAttendance);
    }

    /**
     * The whole handling runs on the UI thread. The progress and take-off dialogs are dismissed
     * first, so they close even when the reply is empty or malformed, which then returns silently.
     */
    private void handleWeeklyOffResponse(String responseString, String encryptionKey, int headerForResponseModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ProgressDialogUtility.dismiss();
                    if (takeOffFragment != null) {
                        takeOffFragment.dismiss();
                    }
                    try {
                        if (responseString.matches("")) {
                            return;
                        }
                        MainResponseModel response;
                        try {
                            response = GsonUtility.getInstance().fromJson(responseString, MainResponseModel.class);
                        } catch (Exception e) {
                            return;
                        }
                        if (response.getMsg() == null) {
                            return;
                        }
                        if (response.getMsg().getError() == null) {
                            MainRequestProcessModel requestProcess = response.getMsg().getRequestProcesses();
                            if (requestProcess == null) {
                                return;
                            }
                            if (requestProcess.getResponse() == null) {
                                return;
                            }

                            String decryptedString = AESUtility.decryptRequestMessage(requestProcess.getResponse(), encryptionKey);

                            JSONObject jsonObject = new JSONObject(decryptedString);
                            // The decrypted payload is a JSON object whose "status" must be 1 for
                            // success; a missing key throws and is only logged by the outer catch.
                            int respond = jsonObject.getInt("status");

                            if (respond == 1) { //success
                                // The first fetch hides the list behind the progress layout; the
                                // second, after the dialog, fetches again from the stored sync
                                // date.
                                makeTeamAttendanceSyncCall(true,0);
                                String header = "";
                                if (headerForResponseModel == 1) {
                                    header = "Off Approved";
                                } else if (headerForResponseModel == 2) {
                                    header = "Off Rejected";
                                } else if (headerForResponseModel == 0) {
                                    // A sent request adds one to the weekly and monthly off-day
                                    // counters in preferences, starting each at 1 when absent. For
                                    // example, a weekly count of 2 becomes 3.
                                    header = "Request Sent";
                                    DateAndTimeUtility.setComingSundayDate(MyTeamWeeklyOffRequestActivity.this);
                                    if (PreferenceUtility.checkKey(MyTeamWeeklyOffRequestActivity.this, "WEEKLY_OFF_DAYS_COUNT")) {
                                        int weeklyDays = PreferenceUtility.getIntKeyValue(MyTeamWeeklyOffRequestActivity.this, "WEEKLY_OFF_DAYS_COUNT");
                                        PreferenceUtility.putIntKeyValue(MyTeamWeeklyOffRequestActivity.this, "WEEKLY_OFF_DAYS_COUNT", weeklyDays + 1);
                                    } else {
                                        PreferenceUtility.putIntKeyValue(MyTeamWeeklyOffRequestActivity.this, "WEEKLY_OFF_DAYS_COUNT", 1);
                                    }

                                    DateAndTimeUtility.setComingMonthDate(MyTeamWeeklyOffRequestActivity.this);
                                    if (PreferenceUtility.checkKey(MyTeamWeeklyOffRequestActivity.this, "MONTHLY_OFF_DAYS_COUNT")) {
                                        int monthDay = PreferenceUtility.getIntKeyValue(MyTeamWeeklyOffRequestActivity.this, "MONTHLY_OFF_DAYS_COUNT");
                                        PreferenceUtility.putIntKeyValue(MyTeamWeeklyOffRequestActivity.this, "MONTHLY_OFF_DAYS_COUNT", monthDay + 1);
                                    } else {
                                        PreferenceUtility.putIntKeyValue(MyTeamWeeklyOffRequestActivity.this, "MONTHLY_OFF_DAYS_COUNT", 1);
                                    }

                                }

                                AlertDialogBuilderUtility.showCustomSuccessDialog(MyTeamWeeklyOffRequestActivity.this, header, true);

                                makeTeamAttendanceSyncCall(false,0);

                            } else {
                                // Any status other than 1 is shown in the error title, so the user
                                // sees the code the server returned.
                                AlertDialogBuilderUtility.createAlertDialog(MyTeamWeeklyOffRequestActivity.this, getString(R.string.error) + " " + respond, getString(R.string.something_went_wrong));
                            }
                        } else {
                            // A server-side error shows its own code in the title and its message
                            // as the body.
                            int statusCode = response.getMsg().getError().getCode();
                            String header = response.getMsg().getError().getMessage();
                            AlertDialogBuilderUtility.createAlertDialog(MyTeamWeeklyOffRequestActivity.this, getString(R.string.error) + " " + statusCode, header);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs after a sync. An empty store shows the no-data text; otherwise the list is rebuilt on
     * the UI thread for the stored selectedDate.
     */
    private void showTeamAttendance() {
        List<TeamAttendanceModel> attendance = DbUtility.getTeamAttendanceList(MyTeamWeeklyOffRequestActivity.this);
        if (attendance.isEmpty()) {
            showNoDataText();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTeamAttendance(selectedDate, true);
            }
        });
    }

    /**
     * Same rebuild as showTeamAttendance, but an empty store leaves the views unchanged instead of
     * showing the no-data text.
     */
    private void getAttendanceDataFromDb() {

        List<TeamAttendanceModel> attendance = DbUtility.getTeamAttendanceList(MyTeamWeeklyOffRequestActivity.this);
        if (attendance.isEmpty()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTeamAttendance(selectedDate, true);
            }
        });
    }

    /**
     * effectiveDate is derived from the date and stored. The list goes through a location filter,
     * then the deleted-flag filter, then the signed-in user is moved to the front, and only then
     * is it handed to the adapter.
     */
    private void setTeamAttendance(String selectedDate, boolean setMarkPresenters) {
        effectiveDate = DateAndTimeUtility.isoTimeStamp(selectedDate,0,0,0);
        List<TeamAttendanceModel> teamAttendances = getTeamLocationVise(DbUtility.getTeamAttendanceList(MyTeamWeeklyOffRequestActivity.this));
        if (!teamAttendances.isEmpty()) {
            List<TeamAttendanceModel> dateWiseAttendance = getTeamDateViseAttendance(selectedDate, teamAttendances);
            progressBarLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
            setMyTeamRecycler(dateWiseAttendance);

            recyclerLayout.setVisibility(View.VISIBLE);
            myTeamRecycler.setVisibility(View.VISIBLE);
        } else {
            myTeamRecycler.setVisibility(View.GONE);
            // Only callers passing true get the no-data text for an empty location; a date pick
            // passes false.
            if (setMarkPresenters) {
                showNoDataText();
            }
        }
    }

    /**
     * Treats records with the same mobile number, ignoring case, as one. When the comparison
     * throws, for example on missing data, the two records count as different. The result is built
     * from the set's iteration order.
     */
    public ArrayList<TeamAttendanceModel> removeDuplicateNumber(ArrayList<TeamAttendanceModel> list) {

        Set<TeamAttendanceModel> set = new TreeSet<>(new Comparator<TeamAttendanceModel>() {

            @Override
            public int compare(TeamAttendanceModel o1, TeamAttendanceModel o2) {
                try {
                    if (o1.getData().getMobileNo().equalsIgnoreCase(o2.getData().getMobileNo())) {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 1;
            }
        });

        set.addAll(list);

        final ArrayList<TeamAttendanceModel> newList = new ArrayList<>(set);

        return newList;
    }

    /**
     * Works on the given list in place and returns it. It removes the first record whose userId
     * equals appUserId and breaks at once, so the index shift from the removal never matters.
     */
    private List<TeamAttendanceModel> getAppUser(List<TeamAttendanceModel> teamAttendanceList) {
        List<TeamAttendanceModel> data = new ArrayList<>();
        for (int i = 0; i < teamAttendanceList.size(); i++) {
            if (teamAttendanceList.get(i).getData().getUserId().equalsIgnoreCase(appUserId)) {
                data.add(teamAttendanceList.get(i));
                teamAttendanceList.remove(teamAttendanceList.get(i));
                break;
            }
        }
        // The user's record goes back at index 0 with " (You)" added, and its org user id is kept
        // in rMorgUserId. Example: [X, Me, Y] becomes [Me (You), X, Y].
        if (!data.isEmpty()) {
            rMorgUserId = data.get(0).getData().getOrgUserId();
            String name = data.get(0).getData().getName();
            // The check stops the suffix from being doubled when the record's name already carries
            // it.
            if (!name.contains(" (You)")) {
                name = name + " (You)";
            }
            data.get(0).getData().setName(name);
            teamAttendanceList.add(0, data.get(0));
        }

        return teamAttendanceList;
    }

    private List<TeamAttendanceModel> getTeamLocationVise(List<TeamAttendanceModel> orgTeamAttendances) {
        List<TeamAttendanceModel> locationWiseList = new ArrayList<>();

        for (int i = 0; i < orgTeamAttendances.size(); i++) {
            // equalsIgnoreCase is called on each record's location id, so every stored record
            // needs data and a non-null location id.
            if (orgTeamAttendances.get(i).getData().getLocationId().equalsIgnoreCase(locationId)) {
                locationWiseList.add(orgTeamAttendances.get(i));
            }
        }
        return locationWiseList;
    }

    /**
     * Filters only by the deleted flag; the date argument is not used in the filtering.
     */
    private List<TeamAttendanceModel> getTeamDateViseAttendance(String selectedDate, List<TeamAttendanceModel> orgTeamAttendances) {
        List<TeamAttendanceModel> dateWiseList = new ArrayList<>();


        for (int j = 0; j < orgTeamAttendances.size(); j++) {
            if (orgTeamAttendances.get(j).getDeleted() != 1) {
                dateWiseList.add(orgTeamAttendances.get(j));
            }
        }

        return getAppUser(dateWiseList);
    }


    private void setOnClickDateFrom() {

        // The picker opens on touch-down. Returning false for that event lets the view handle it
        // further, while every other event is consumed.
        dateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(MyTeamWeeklyOffRequestActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    datePickerDialog = DatePickerUtility.getDatePickerDialogForMyTime(MyTeamWeeklyOffRequestActivity.this);
                    datePickerDialog.show();
                    validFrom = 1;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Shows the resync dialog; the user's choice comes back through onFragmentInteraction(int).
     */
    public void onClickReSync() {
        ReSyncDialogFragment dialogFragment = new ReSyncDialogFragment();
        if (dialogFragment.isVisible()) {
            dialogFragment.dismiss();
        }
        dialogFragment.show(getSupportFragmentManager(), "ReSyncDialog");
    }

    @Override
    public void onFragmentInteraction(int days) {
        // Clearing the stored attendance first means the fetch that follows rebuilds the cache
        // only from what the server returns for that window.
        DbUtility.cleanTeamAttendance(MyTeamWeeklyOffRequestActivity.this);
        makeTeamAttendanceSyncCall(true,days);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    public void onClickOffAccept(String id, String locationId, int offStatus) {
        // Maps the request's offStatus to the approval type: 1 becomes 3 and 2 becomes 4, and any
        // other value is sent unchanged. The reply arrives as MARK_WEEKLY_OFF_ACCEPT.
        int offType = offStatus;
        if(offStatus==1){
            offType=3;
        }else if (offStatus==2){
            offType=4;
        }

        ProgressDialogUtility.show(MyTeamWeeklyOffRequestActivity.this, getString(R.string.please_wait_dot));
        ServerCallUtility_New.setUserOffType(MyTeamWeeklyOffRequestActivity.this, id, locationId, offType, "MARK_WEEKLY_OFF_ACCEPT");
    }

    public void onClickOffReject(String id, String locationId, int offStatus) {
        // Rejection mirrors approval: 1 becomes 5, 2 becomes 6, and other values pass through
        // unchanged. The reply arrives as MARK_WEEKLY_OFF_REJECT.
        int offType = offStatus;
        if(offStatus == 1){
            offType=5;
        }else if (offStatus==2){
            offType=6;
        }
        ProgressDialogUtility.show(MyTeamWeeklyOffRequestActivity.this, getString(R.string.please_wait_dot));
        ServerCallUtility_New.setUserOffType(MyTeamWeeklyOffRequestActivity.this, id, locationId, offType, "MARK_WEEKLY_OFF_REJECT");
    }

    /**
     * The id is kept until the confirmation dialog answers with REQUEST_LEAVE.
     */
    public void openTakeOffDialog(String id,String locationId) {
         complimentaryOffId = id;
        // On Yes, onReceiveAlertResponse sends off type 1 for the stored id under MARK_WEEKLY_OFF.
        AlertDialogBuilderUtility.createAlert(this, "Confirmation", "Do you want to request for weekly off?", "Yes", "No", "REQUEST_LEAVE");
    }

    private List<ShiftMasterModel.ShiftMaster> getAllEditableLocationShifts() {
        String createdDate = "";
        // The list from getUserShiftMaster must not be null; when it is empty, the result is an
        // empty list.
        List<UserAndLocationShiftModel> userAndLocationShiftModelMasterList = DbUtility.getUserShiftMaster(this);
        List<ShiftMasterModel.ShiftMaster> assignedToLocation = new ArrayList<>();
        UserAndLocationShiftModel.UserShiftMasterBean shiftMaster = new UserAndLocationShiftModel.UserShiftMasterBean();

        if (!userAndLocationShiftModelMasterList.isEmpty()) {
            // Takes the first shift master for this location; without a match the default empty
            // bean is used, and the null check below guards its location list.
            for (int j = 0; j < userAndLocationShiftModelMasterList.size(); j++) {
                String locationId = userAndLocationShiftModelMasterList.get(j).getShiftMaster().getLocationId();
                if (this.locationId.equalsIgnoreCase(locationId)) {
                    shiftMaster = userAndLocationShiftModelMasterList.get(j).getShiftMaster();
                    break;
                }
            }

            List<ShiftMasterModel.ShiftMaster> shiftMasterLocation = shiftMaster.getLocation();
            try {
                // If the timestamp cannot be built, createdDate stays empty and is still passed to
                // the date comparison.
                createdDate = DateAndTimeUtility.isoTimeStamp(selectedDate,0,0,1);
            } catch (Exception e) {
            }

            if (shiftMasterLocation != null && !shiftMasterLocation.isEmpty()) {
                for (int m = 0; m < shiftMasterLocation.size(); m++) {
                    // Keeps only the location shifts for which compareDateForHomePasses accepts
                    // createdDate against the shift's effective date.
                    if (DateAndTimeUtility.compareDateForHomePasses(createdDate, shiftMasterLocation.get(m).getData().getEffectiveDate())) {
                        assignedToLocation.add(shiftMasterLocation.get(m));
                    }
                }
            }
        }

        return assignedToLocation;
    }

    @Override
    public void onReceiveAlertResponse(boolean isYes, String requestId) {
        // A No answer does nothing, and the ids stored earlier are simply left in place.
        if(isYes){
            switch (requestId){
                case "REQUEST_LEAVE":
                    ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
                    ServerCallUtility_New.setUserOffType(this,complimentaryOffId,locationId,1,"MARK_WEEKLY_OFF");
                    break;
                case "MARK_FUTURE_OFF":
                    ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
                    // Marks the future off as type 3, using the date offset by dateCount and the
                    // ids stored by openTakeOffDialogFuture; the reply arrives as
                    // MARK_FUTURE_WEEKLY_OFF.
                    ServerCallUtility_New.markFutureWeeklyOff(this, DateAndTimeUtility.getdateInIsoFormat(dateCount),locationId,3,"MARK_FUTURE_WEEKLY_OFF",weeklyOffShiftId,weeklyOffOrgUserId,weeklyOffUserId);
                    break;
                default:break;
            }
        }
    }

    /**
     * Stores the user and shift ids for the confirmation; the location argument is not kept, and
     * the request later uses the activity's locationId.
     */
    public void openTakeOffDialogFuture(String weeklyOffLocationId,String requestOrgUserId,String requstUserId,String shiftId) {
        weeklyOffOrgUserId =requestOrgUserId;
        weeklyOffUserId = requstUserId;
        weeklyOffShiftId = shiftId;
        AlertDialogBuilderUtility.createAlert(this, "Confirmation", "Do you want to mark weekly off for this user?", "Yes", "No", "MARK_FUTURE_OFF");
    }

    private void getFutureEffictiveDayShift() {

    }
}
