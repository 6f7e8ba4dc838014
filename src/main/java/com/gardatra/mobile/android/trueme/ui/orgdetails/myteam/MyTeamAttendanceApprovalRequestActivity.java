/*
 * Shows, for one location passed in the launching intent, the team attendance records that wait
 * for approval, and lets the manager approve or reject them or accept, reject and request weekly
 * offs. On each resume it reads the stored team attendance and narrows it in steps: by location,
 * by dropping deleted rows, by moving the app user to the top, by collapsing repeated ids, and
 * finally by keeping only other users' pending approvals, which feed the adapter. Every server
 * call is sent through ServerCallUtility_New with a tag, and each reply returns to
 * onReceiveResponse, which branches on that tag. Sync replies are merged into local storage page
 * by page, and a saved per-location sync date sets where the next fetch starts. Approval and off
 * actions show a progress dialog, and their replies trigger a fresh sync and a success or error
 * dialog.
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
 * Serves as the listener for server replies, picked dates, the re-sync dialog's day count, alert
 * confirmations and fragment callbacks, so each of these flows comes back into a method of this
 * activity.
 */
public class MyTeamAttendanceApprovalRequestActivity extends AppCompatActivity implements View.OnClickListener, ServerCallUtility_New.ResponseListener, DatePickerUtility.MyTeamDatePickerListener, AddRemarkFragment.OnFragmentInteractionListener, ReSyncDialogFragment.OnFragmentInteractionListener, AlertDialogBuilderUtility.AlertDialogResponseListener, AddCheckInFragment.OnFragmentInteractionListener {

    private Toolbar appbar;
    private TextView dateField;
    private RecyclerView myTeamRecycler;
    /**
     * locationId comes from the intent and filters every list and names the sync model. userId
     * excludes the manager's own rows from the pending list. selectedDate starts from the intent
     * and is replaced by the date picker. effectiveDate is rebuilt on each list refresh.
     */
    private String userId, locationId, effectiveDate, selectedDate;
    private TextView noDataText;
    private RelativeLayout progressBarLayout;
    private LinearLayout recyclerLayout;
    private AddRemarkFragment dialogFragment;
    private ProgressBar topProgressBar;
    private DatePickerDialog datePickerDialog;
    private LinearLayout ll_attendance_summary;
    private TextView totalCount, presentCount, absentCount, leaveCount, reSync, tv_issued_req_count;
    /**
     * Reset to 0 each time removeDuplicates builds the adapter list.
     */
    private Integer totalCountValue = 0, presentCountValue = 0, absentCountValue = 0, leaveCountValue = 0, weeklyOffRequestCount = 0;
    /**
     * orgUserId is found in getIntentValue from the active org users and is sent with every
     * attendance fetch. rMorgUserId is taken from the app user's own row in getAppUser. appUserId
     * is read from storage in onCreate.
     */
    private String orgUserId, orgId, rMorgUserId, appUserId;
    private TakeOffFragment takeOffFragment;
    /**
     * Holds the id from openTakeOffDialog until the user confirms the "REQUEST_LEAVE" alert.
     */
    private String complimentaryOffId;
    /**
     * Rebuilt on each call to getTeamOfSelectedLocation.
     */
    private List<Sync_RqProcessResponseModel.OrgTeamManager> selectedLocOrgTeamList;
    private List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.ShiftDetails> shiftDetailsList;
    /**
     * Copied from the LocationInfo that matches locationId. weeklyComplimentary goes to the
     * adapter. validFrom is set to 1 when the date field is touched.
     */
    private int weeklyComplimentary, weeklyOffDays, monthlyComplimentry, validFrom;
    /**
     * Held between openTakeOffDialogFuture and the "MARK_FUTURE_OFF" confirmation, then sent with
     * the request.
     */
    private String weeklyOffOrgUserId, weeklyOffUserId, weeklyOffShiftId;
    private AddCheckInFragment checkInFragment;
    private ImageView backImage, forwardImage;
    /**
     * Day offset given to getdateInIsoFormat when a future weekly off is confirmed.
     */
    private int dateCount = 0;
    boolean isForwardDate = false;
    /**
     * Read from the matching LocationInfo and passed to the adapter.
     */
    private int superVisorInOut;
    private List<ShiftMasterModel.ShiftMaster> shiftMasterDBList = new ArrayList<>();
    private List<RMTeamShiftModel.TeamShiftMaster> teamShifts = new ArrayList<>();


    private void initListener() {

    }

    /**
     * Required by a fragment listener interface. The Uri is ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setAppBar, because setAppBar uses the toolbar view.
        // getIntentValue must run before any list is built, because every filter reads locationId.
        setContentView(R.layout.activity_my_team_attendance_approval_details);

        initView();
        initListener();
        setAppBar();
        getIntentValue();
        // Both ids are needed by getAppUser and removeDuplicates, which first run from onResume.
        // onResume comes after onCreate, so the ids are set by then.
        appUserId = DbUtility.getAppUser(MyTeamAttendanceApprovalRequestActivity.this).getId();
        userId = MyUtility.getUserId(MyTeamAttendanceApprovalRequestActivity.this);



    }

    @Override
    protected void onResume() {
        // Reloads the list from local storage each time the screen returns, so data saved by a
        // sync while the screen was away is shown. No server call is made here.
        getAttendanceDataFromDb();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        // mutate() gives this drawable its own state, so the tint applied next does not change
        // other uses of the same back icon resource.
        Drawable upArrow = ContextCompat.getDrawable(MyTeamAttendanceApprovalRequestActivity.this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(MyTeamAttendanceApprovalRequestActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void getIntentValue() {

        Intent intent = getIntent();
        if (intent != null) {
            locationId = intent.getStringExtra("LocationId");
            orgId = intent.getStringExtra("OrgId");
            selectedDate = intent.getStringExtra("selectedDate");
            // Scans every active org user's locations for the one passed in. The break leaves only
            // the inner loop, so if several org users hold this location, the fields end up from
            // the last match in the outer loop. The intent must carry "LocationId", because
            // equalsIgnoreCase is called on it.
            List<GetActiveOrgLocationModel> allActiveOrgUser = CreateMeetingUtility.getAllActiveOrgUser(this);

            if (allActiveOrgUser != null && allActiveOrgUser.size() > 0) {
                for (int i = 0; i < allActiveOrgUser.size(); i++) {
                    for (int j = 0; j < allActiveOrgUser.get(i).getLocationInfo().size(); j++) {
                        if (locationId.equalsIgnoreCase(allActiveOrgUser.get(i).getLocationInfo().get(j).getLocationId())) {
                            orgUserId = allActiveOrgUser.get(i).getId();
                            shiftDetailsList = allActiveOrgUser.get(i).getLocationInfo().get(j).getShiftDetails();
                            weeklyComplimentary = allActiveOrgUser.get(i).getLocationInfo().get(j).getWeeklyComplimentry();
                            monthlyComplimentry = allActiveOrgUser.get(i).getLocationInfo().get(j).getMonthlyComplimentry();
                            weeklyOffDays = allActiveOrgUser.get(i).getLocationInfo().get(j).getWeeklyOffDays();
                            superVisorInOut = allActiveOrgUser.get(i).getLocationInfo().get(j).getSuperVisorInOut();
                            break;
                        }
                    }

                }
            }
        }
    }


    /**
     * Starts a team attendance fetch for this location. When not a pull-to-refresh, it starts from
     * the saved sync date. When it is a pull-to-refresh, the list is hidden behind the progress
     * layout, and a nonzero days value starts the fetch that many days back instead, for example
     * days = 7 gives the date seven days before today. The reply arrives in onReceiveResponse
     * under the team sync tag.
     */
    private void makeTeamAttendanceSyncCall(boolean isPullToRefresh, int days) {

        String lastSyncDate;
        // The sync model name is kept per location, so each location tracks its own progress.
        // Location "L1" gives "FETCH_TEAM_ATTENDANCE_V2L1".
        String modelName = "FETCH_TEAM_ATTENDANCE_V2" + locationId;

        if (!isPullToRefresh) {
            lastSyncDate = getLastSyncDateOfModel(this, modelName);
        } else {
            recyclerLayout.setVisibility(View.GONE);
            progressBarLayout.setVisibility(View.VISIBLE);
            if (days != 0) {
                lastSyncDate = DateAndTimeUtility.getXDaysBeforeDate(days);
            } else {
                lastSyncDate = getLastSyncDateOfModel(this, modelName);
            }

        }

        ServerCallUtility_New.fetchTeamAttendance(this, DbUtility.getAppUser(MyTeamAttendanceApprovalRequestActivity.this).getId(), locationId, lastSyncDate, orgUserId);
    }

    /**
     * Builds the preference key by appending "LAST_SYNC_DATE" to the model name. When that key was
     * never stored, it falls back to the date ten days before today, so a first fetch covers about
     * ten days.
     */
    public static String getLastSyncDateOfModel(Context context, String modelSyncName) {

        String syncModelName = modelSyncName + "LAST_SYNC_DATE";

        String SyncDate;
        if (PreferenceUtility.checkKey(context, syncModelName)) {
            SyncDate = PreferenceUtility.getValue(context, syncModelName);
        } else {
            SyncDate = DateAndTimeUtility.get10DaysBeforeDate();
        }

        return SyncDate;
    }

    /**
     * Clears the check-in time, check-out time and next-image flag on every stored manager team
     * member. It then narrows them to this location and date through mergeTeamWithAttendance, and
     * shows either the list or the no-data view. Any exception is printed and the views are left
     * as they were.
     */
    private void sortAndMergeManagerTeam(String date) {
        try {
            List<Sync_RqProcessResponseModel.OrgTeamManager> managerTeamMembers = DbUtility.getOrgTeamManager(MyTeamAttendanceApprovalRequestActivity.this);
            if ((managerTeamMembers != null) && (managerTeamMembers.size() > 0)) {

                for (int i = 0; i < managerTeamMembers.size(); i++) {
                    managerTeamMembers.get(i).setCheckOutTime(null);
                    managerTeamMembers.get(i).setCheckInTime(null);
                    managerTeamMembers.get(i).setShowNextImage(false);
                }

                List<Sync_RqProcessResponseModel.OrgTeamManager> teamMemberFilteredList = mergeTeamWithAttendance(managerTeamMembers, date);

                if (teamMemberFilteredList.size() > 0) {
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
     * runOnUiThread lets this be called from any thread. On the main thread the Runnable runs at
     * once, otherwise it is posted to the main thread.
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
     * A new adapter is built on each refresh. The list passes through removeDuplicates first,
     * which also resets the counters and may switch to the no-data view. The cast holds for the
     * list that getTeamDateViseAttendance returns, because it is built as an ArrayList.
     */
    private void setMyTeamRecycler(List<TeamAttendanceModel> teamMemberFilteredList) {

        myTeamRecycler.setLayoutManager(new LinearLayoutManager(this));
        myTeamRecycler.setHasFixedSize(true);
        MyTeamAttendanceApprovalRequestAdapter adapter = new MyTeamAttendanceApprovalRequestAdapter(this, removeDuplicates((ArrayList<TeamAttendanceModel>) teamMemberFilteredList), locationId, selectedDate,
                orgId, weeklyComplimentary, superVisorInOut, isForwardDate,getAllEditableLocationShifts());
        myTeamRecycler.setAdapter(adapter);
    }

    /**
     * Builds the adapter's list. It collapses entries the comparator reports as equal, then keeps
     * only pending approvals of other users. The comparator orders ids ignoring case and returns 0
     * only for ids equal ignoring case. TreeSet.add keeps the element already present when it meets one
     * comparing 0.
     */
    public ArrayList<TeamAttendanceModel> removeDuplicates(final ArrayList<TeamAttendanceModel> list) {
        // Set on which we push data
        Set<TeamAttendanceModel> set = new TreeSet<>(new Comparator<TeamAttendanceModel>() {

            @Override
            public int compare(TeamAttendanceModel o1, TeamAttendanceModel o2) {
                return o1.getId().compareToIgnoreCase(o2.getId());
            }
        });
        ArrayList<TeamAttendanceModel> filterStatus = new ArrayList<>();
        for (TeamAttendanceModel model : list) {
            // add returns false for an id already seen, ignoring case, so the first occurrence in
            // input order wins and filterStatus keeps the input order. For example, ids "x", "X",
            // "y" give filterStatus with "x" and "y".
            if (set.add(model)) {
                filterStatus.add(model);
            }
        }
        ArrayList<TeamAttendanceModel> pendingApprovals = new ArrayList<>();

        // The counters restart from 0 on every rebuild, so values from an earlier date or location
        // do not carry over.
        presentCountValue = 0;
        absentCountValue = 0;
        leaveCountValue = 0;
        totalCountValue = 0;
        weeklyOffRequestCount = 0;

        if (filterStatus.size() > 0) {
            for (int i = 0; i < filterStatus.size(); i++) {
                // keep only pending approvals of other team members
                if (filterStatus.get(i).getData().getAttendanceApproval() == 1 && !userId.equalsIgnoreCase(filterStatus.get(i).getData().getUserId())) {
                    pendingApprovals.add(filterStatus.get(i));
                }
            }
        }


        // An empty result also switches the screen to the no-data view, while the caller still
        // receives the empty list for the adapter.
        if (pendingApprovals.size() == 0) {
            showNoDataText();
        }
        return pendingApprovals;
    }

    /**
     * A member is added once for each of its LocationInfo entries that matches locationId, so a
     * member listing this location twice appears twice. The result is also stored in
     * selectedLocOrgTeamList.
     */
    private List<Sync_RqProcessResponseModel.OrgTeamManager> getTeamOfSelectedLocation(List<Sync_RqProcessResponseModel.OrgTeamManager> managerTeamMembers) {
        selectedLocOrgTeamList = new ArrayList<>();
        for (int i = 0; i < managerTeamMembers.size(); i++) {
            List<LocationInfo> locationInfoTeamList = managerTeamMembers.get(i).getData().getLocationInfo();
            for (int j = 0; j < locationInfoTeamList.size(); j++) {
                if (locationId.equalsIgnoreCase(locationInfoTeamList.get(j).getLocationId())) {
                    selectedLocOrgTeamList.add(managerTeamMembers.get(i));
                }
            }
        }
        return selectedLocOrgTeamList;
    }


    /**
     * Narrows the team to this location and narrows the stored attendance to this location and
     * date. It then matches each member to attendance records by mobile number, ignoring case. It
     * returns the location-filtered team, so a member with no attendance that day still appears.
     */
    private List<Sync_RqProcessResponseModel.OrgTeamManager> mergeTeamWithAttendance(List<Sync_RqProcessResponseModel.OrgTeamManager> managerTeamMembers, String date) {
        managerTeamMembers = getTeamOfSelectedLocation(managerTeamMembers);
        List<Sync_RqProcessResponseModel.OrgTeamAttendance> attendanceDataBaseList = getTeamAttendance();
        attendanceDataBaseList = getAttendanceOfSelectedLocation(attendanceDataBaseList, date);

        if ((attendanceDataBaseList != null) && (attendanceDataBaseList.size() > 0)) {
            for (int i = 0; i < managerTeamMembers.size(); i++) {
                String memberMobileNo = (managerTeamMembers.get(i).getAppUser().getMobileNo());
                List<Sync_RqProcessResponseModel.OrgTeamAttendance> userAttendance = new ArrayList<>();
                for (int j = 0; j < attendanceDataBaseList.size(); j++) {
                    if (memberMobileNo.equalsIgnoreCase(attendanceDataBaseList.get(j).getData().getUserDetails().getMobileNo())) {
                        userAttendance.add((attendanceDataBaseList.get(j)));
                    }
                }
            }
        }

        return managerTeamMembers;
    }

    /**
     * Never returns null: a missing or empty stored list both come back as a new empty list, so
     * callers can loop without checking.
     */
    private List<Sync_RqProcessResponseModel.OrgTeamAttendance> getTeamAttendance() {
        List<Sync_RqProcessResponseModel.OrgTeamAttendance> attendanceList = DbUtility.getOrgTeamAttendance(MyTeamAttendanceApprovalRequestActivity.this);
        if (attendanceList != null) {
            if (attendanceList.size() == 0) {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }

        return attendanceList;

    }


    private List<Sync_RqProcessResponseModel.OrgTeamAttendance> getAttendanceOfSelectedLocation(List<Sync_RqProcessResponseModel.OrgTeamAttendance> attendanceDataBaseList, String date) {
        List<Sync_RqProcessResponseModel.OrgTeamAttendance> orgTeamAttendances = new ArrayList<>();
        for (int i = 0; i < attendanceDataBaseList.size(); i++) {
            if (locationId.equalsIgnoreCase(attendanceDataBaseList.get(i).getData().getLocationId())) {
                orgTeamAttendances.add((attendanceDataBaseList.get(i)));
            }
        }
        // The location filter runs first, then the date filter runs on what remains.
        return getDateViseAttendance(date, orgTeamAttendances);
    }

    private List<Sync_RqProcessResponseModel.OrgTeamAttendance> getDateViseAttendance(String date, List<Sync_RqProcessResponseModel.OrgTeamAttendance> orgTeamAttendances) {
        List<Sync_RqProcessResponseModel.OrgTeamAttendance> attendanceFilterData = new ArrayList<>();
        for (int i = 0; i < orgTeamAttendances.size(); i++) {
            // Each record's timestamp is converted to a local date string and compared with date,
            // ignoring case. The date passed in must therefore use the same format that
            // getLocalDate produces.
            if (date.equalsIgnoreCase(DateAndTimeUtility.getLocalDate(orgTeamAttendances.get(i).getData().getTs()))) {
                attendanceFilterData.add((orgTeamAttendances.get(i)));
            }

        }
        return attendanceFilterData;
    }

    public static String getTodayDate() {
        // Formats today as day, month and year with two-digit day and month, joined by hyphens.
        // Locale.US keeps the digits Western whatever the device locale is. onReceiveDate compares
        // the picker's tempDate against this string.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        return df.format(new Date(System.currentTimeMillis()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes the screen. The call still passes on to super, so other
        // menu items get the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReceiveDate(String date, String tempDate) {
        selectedDate = date;
        // The "today" label depends on tempDate, while the selectedDate field stores date. The
        // list below is rebuilt from tempDate, and showNoDataToast is false, so a location with no
        // rows only hides the recycler.
        if (tempDate.equalsIgnoreCase(getTodayDate())) {
            dateField.setText(getString(R.string.today));
        } else {
            dateField.setText(selectedDate);
        }

        datePickerDialog.dismiss();
        setTeamAttendance(tempDate, false);
    }

    @Override
    public void onReceiveResponse(String response, String from, String encKey) {
        // Each server call tags its reply, and the branch below is chosen by that tag. Failure
        // branches are reached by calling this method again with a failure tag.
        switch (from) {
            case "SYNC_FOR_MANAGER_TEAM":
                // An empty reply to the team sync does nothing and leaves any progress view
                // showing.
                if (!response.matches("")) {
                    MainResponseModel teamMemberResponse;
                    try {
                        teamMemberResponse = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                    } catch (Exception e) {
                        // A reply that fails to parse, has no msg, no request process, no payload,
                        // or carries an error is sent back through this method as
                        // "SYNC_FOR_MANAGER_TEAM_FAILURE", which hides the progress layout and
                        // shows an error alert.
                        onReceiveResponse(response, "SYNC_FOR_MANAGER_TEAM_FAILURE", encKey);
                        break;
                    }
                    if (teamMemberResponse.getMsg() == null) {
                        onReceiveResponse(response, "SYNC_FOR_MANAGER_TEAM_FAILURE", encKey);
                        break;
                    }
                    if (teamMemberResponse.getMsg().getError() == null) {
                        // got response.
                        MainRequestProcessModel mainRequestProcessModel = teamMemberResponse.getMsg().getRequestProcesses();
                        if (mainRequestProcessModel == null) {
                            onReceiveResponse(response, "SYNC_FOR_MANAGER_TEAM_FAILURE", encKey);
                            break;
                        }
                        if (mainRequestProcessModel.getResponse() != null) {
                            // got real response
                            String decryptedResponse = AESUtility.decryptRequestMessage(mainRequestProcessModel.getResponse(), encKey);

                            List<TeamAttendanceModel> orgTeamAttendance;
                            try {
                                orgTeamAttendance = new ArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(decryptedResponse, TeamAttendanceModel[].class)));
                            } catch (Exception e) {
                                onReceiveResponse(response, "SYNC_FOR_MANAGER_TEAM_FAILURE", encKey);
                                break;
                            }
                            // The default next sync point is now. It is replaced by a record's
                            // modified time when more pages follow.
                            String syncDate = DateAndTimeUtility.getCurrentDateInIsoFormat();
                            String modelName = "FETCH_TEAM_ATTENDANCE_V2" + locationId;
                            if (!orgTeamAttendance.isEmpty()) {
                                // Each page is merged into storage before the next page is
                                // requested, so an interrupted sync still keeps the pages already
                                // received.
                                saveTeamAttendanceDetail(orgTeamAttendance);

                                // a full page of 50 means more records may follow, so fetch the next page
                                if (orgTeamAttendance.size() == 50) {
                                    // After the reverse, index 49 holds the page's first record as
                                    // received, so the next fetch starts from that record's
                                    // modified time. For a page r0 to r49, the saved date is r0's
                                    // modified value.
                                    Collections.reverse(orgTeamAttendance);
                                    syncDate = orgTeamAttendance.get(49).getModified();
                                    ModelsSyncDateUtility.saveSyncDateOfModel(MyTeamAttendanceApprovalRequestActivity.this, modelName, syncDate);
                                    ServerCallUtility_New.fetchTeamAttendance(this, DbUtility.getAppUser(MyTeamAttendanceApprovalRequestActivity.this).getId(), locationId, syncDate, orgUserId);
                                    // Returns before the final save and UI refresh, so the list is
                                    // redrawn only after the last, short page.
                                    return;
                                }

                            }
                            // A short or empty page ends the sync, and now is saved as the next
                            // starting point for this location.
                            ModelsSyncDateUtility.saveSyncDateOfModel(MyTeamAttendanceApprovalRequestActivity.this, modelName, syncDate);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    topProgressBar.setVisibility(View.GONE);
                                }
                            });
                            // The list is rebuilt from storage and not from this page alone, so
                            // earlier pages and earlier syncs are included.
                            showTeamAttendance();

                        } else {
                            onReceiveResponse(response, "SYNC_FOR_MANAGER_TEAM_FAILURE", encKey);
                        }
                    } else {
                        onReceiveResponse(response, "SYNC_FOR_MANAGER_TEAM_FAILURE", encKey);
                    }
                }
                break;

            case "ATTENDANCE_APPROVAL_ACCEPT":
                // 2 and 3 only choose the success message: "Attendance Approved" or "Attendance
                // Rejected".
                handleAttendanceAppRejResponse(response, encKey, 2);
                break;

            case "ATTENDANCE_APPROVAL_REJECT":
                handleAttendanceAppRejResponse(response, encKey, 3);
                break;

            case "SYNC_FOR_MANAGER_TEAM_FAILURE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the dialog when the activity is already closing, because a dialog
                        // cannot be shown on a finishing window.
                        if (isFinishing()) {
                            return;
                        }
                        progressBarLayout.setVisibility(View.GONE);
                        AlertDialogBuilderUtility.createAlertDialog(MyTeamAttendanceApprovalRequestActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                    }
                });
                break;

            // An empty tag gets a general error: every progress view and open dialog fragment is
            // closed before the alert.
            case "":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        ProgressDialogUtility.dismiss();
                        topProgressBar.setVisibility(View.GONE);
                        ProgressDialogUtility.dismiss();
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                        }
                        if (takeOffFragment != null) {
                            takeOffFragment.dismiss();
                        }
                        AlertDialogBuilderUtility.createAlertDialog(MyTeamAttendanceApprovalRequestActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                    }
                });
                break;

            case "MARK_WEEKLY_OFF_ACCEPT":
                // 1 and 2 choose the "Off Approved" or "Off Rejected" message, and 0 marks a new
                // request, which also updates the stored off counters.
                handleWeeklyOffResponse(response, encKey, 1);
                break;

            case "MARK_WEEKLY_OFF_REJECT":
                handleWeeklyOffResponse(response, encKey, 2);
                break;

            case "MARK_WEEKLY_OFF":
                handleWeeklyOffResponse(response, encKey, 0);
                break;

            default:
                break;
        }

    }

    /**
     * Merges a fetched page into stored team attendance. Stored rows whose id matches an incoming
     * row are removed, then the page is appended, then rows marked deleted are dropped, and the
     * list is saved. For example, stored a1 and b1 plus incoming b2 and c2, with c2 deleted, gives
     * a1 and b2.
     */
    private void saveTeamAttendanceDetail(List<TeamAttendanceModel> teamAttendances) {
        //Add List of teamAttendance to local storage
        CopyOnWriteArrayList<TeamAttendanceModel> teamAttendanceList = new CopyOnWriteArrayList<>(DbUtility.getTeamAttendanceList((MyTeamAttendanceApprovalRequestActivity.this)));

        // Runs once per install: the stored team attendance file is deleted and a flag is written,
        // so later calls skip this block.
        if (!PreferenceUtility.checkKey(this, "DeleteAttendanceDuplicateRecord")) {
            File file = getFileStreamPath("com.gardatra.mobile.android.trueme.TEAM_ATTENDANCE");
            if (file.exists()) {
                file.delete();
            }
            PreferenceUtility.putKeyValue(MyTeamAttendanceApprovalRequestActivity.this, "DeleteAttendanceDuplicateRecord", "1");
        }

        // Indexes stored rows by id so each incoming row finds its old copy without a nested scan.
        // Rows with a null id are not indexed and never replaced.
        HashMap<String, TeamAttendanceModel> attendances = new HashMap<>(teamAttendanceList.size());

        for (TeamAttendanceModel user : teamAttendanceList) {
            if (user.getId() == null) {
                continue;
            }
            attendances.put(user.getId(), user);
        }

        for (TeamAttendanceModel teamMemeber : teamAttendances) {
            if (teamMemeber.getId() == null) {
                continue;
            }
            TeamAttendanceModel e = attendances.get(teamMemeber.getId());

            if (e == null) {
                continue;
            }

            // Removing the old copy before appending makes the incoming version replace it instead
            // of sitting beside it.
            teamAttendanceList.remove(e);

        }

        teamAttendanceList.addAll(teamAttendances);

        // Deleted rows are dropped after the append, so a deletion that arrives from the server
        // also removes the row from storage.
        for (TeamAttendanceModel teamUsers : teamAttendanceList) {
            if (teamUsers.getDeleted() == 1) {
                teamAttendanceList.remove(teamUsers);
            }
        }

        DbUtility.saveTeamAttendance((MyTeamAttendanceApprovalRequestActivity.this), teamAttendanceList);
    }

    /**
     * Handles replies to weekly off requests, acceptances and rejections. All work is posted to
     * the UI thread. The progress dialog and any take-off dialog are closed before parsing, so
     * every early return still clears them. Malformed replies return quietly, and any other
     * exception is printed.
     */
    private void handleWeeklyOffResponse(String response, String encKey, int declineAccept) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                ProgressDialogUtility.dismiss();

                if (takeOffFragment != null) {
                    takeOffFragment.dismiss();
                }

                try {
                    if (response.matches("")) {
                        return;
                    }
                    MainResponseModel mainResponseModel;
                    try {
                        mainResponseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                    } catch (Exception e) {
                        return;
                    }
                    if (mainResponseModel.getMsg() == null) {
                        return;
                    }
                    if (mainResponseModel.getMsg().getError() == null) {
                        // got response.
                        MainRequestProcessModel mainRequestProcessModel = mainResponseModel.getMsg().getRequestProcesses();
                        if (mainRequestProcessModel == null) {
                            return;
                        }
                        if (mainRequestProcessModel.getResponse() != null) {
                            // got real response
                            String decryptedResponse = AESUtility.decryptRequestMessage(mainRequestProcessModel.getResponse(), encKey);

                            JSONObject jsonObject = new JSONObject(decryptedResponse);
                            // getInt throws when "status" is absent or not a number. The outer
                            // catch prints that and no dialog is shown.
                            int res = jsonObject.getInt("status");

                            if (res == 1) {
                                // The first sync is a pull-to-refresh from the saved date, which
                                // shows the progress layout. The second sync, after the dialog,
                                // uses the saved date without touching the progress views.
                                makeTeamAttendanceSyncCall(true, 0);

                                String remarkDialog = "";
                                if (declineAccept == 1) {
                                    remarkDialog = "Off Approved";
                                } else if (declineAccept == 2) {
                                    remarkDialog = "Off Rejected";
                                } else if (declineAccept == 0) {

                                    //setting weekly off count and Date
                                    DateAndTimeUtility.setComingSundayDate(MyTeamAttendanceApprovalRequestActivity.this);

                                    // The counter starts at 1 when the key is absent, otherwise it
                                    // goes up by one. A stored 2 becomes 3. The monthly counter
                                    // below follows the same rule.
                                    if (PreferenceUtility.checkKey(MyTeamAttendanceApprovalRequestActivity.this, "WEEKLY_OFF_DAYS_COUNT")) {
                                        int weeklyOff = PreferenceUtility.getIntKeyValue(MyTeamAttendanceApprovalRequestActivity.this, "WEEKLY_OFF_DAYS_COUNT");
                                        weeklyOff += 1;
                                        PreferenceUtility.putIntKeyValue(MyTeamAttendanceApprovalRequestActivity.this, "WEEKLY_OFF_DAYS_COUNT", weeklyOff);
                                    } else {
                                        PreferenceUtility.putIntKeyValue(MyTeamAttendanceApprovalRequestActivity.this, "WEEKLY_OFF_DAYS_COUNT", 1);
                                    }

                                    //settings monthly off count and Date
                                    DateAndTimeUtility.setComingMonthDate(MyTeamAttendanceApprovalRequestActivity.this);

                                    if (PreferenceUtility.checkKey(MyTeamAttendanceApprovalRequestActivity.this, "MONTHLY_OFF_DAYS_COUNT")) {
                                        int monthlyOff = PreferenceUtility.getIntKeyValue(MyTeamAttendanceApprovalRequestActivity.this, "MONTHLY_OFF_DAYS_COUNT");
                                        monthlyOff += 1;
                                        PreferenceUtility.putIntKeyValue(MyTeamAttendanceApprovalRequestActivity.this, "MONTHLY_OFF_DAYS_COUNT", monthlyOff);
                                    } else {
                                        PreferenceUtility.putIntKeyValue(MyTeamAttendanceApprovalRequestActivity.this, "MONTHLY_OFF_DAYS_COUNT", 1);
                                    }

                                    remarkDialog = "Request Sent";
                                }

                                AlertDialogBuilderUtility.showCustomSuccessDialog(MyTeamAttendanceApprovalRequestActivity.this, remarkDialog, true);
                                makeTeamAttendanceSyncCall(false, 0);

                            } else {


                                // A status other than 1 is shown in the dialog title after the
                                // error word, so the server code is visible.
                                AlertDialogBuilderUtility.createAlertDialog(MyTeamAttendanceApprovalRequestActivity.this, getString(R.string.error) + " " + res, getString(R.string.something_went_wrong));
                            }

                        }
                    } else {
                        int msgCode = mainResponseModel.getMsg().getError().getCode();
                        String msgDesc = mainResponseModel.getMsg().getError().getMessage();
                        // A server error shows its own code in the title and its message in the
                        // body.
                        AlertDialogBuilderUtility.createAlertDialog(MyTeamAttendanceApprovalRequestActivity.this, getString(R.string.error) + " " + msgCode, msgDesc);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void showTeamAttendance() {
        // Checks whether the whole store is empty, not just this location. A store holding only
        // other locations' rows still goes on to setTeamAttendance.
        if (DbUtility.getTeamAttendanceList((MyTeamAttendanceApprovalRequestActivity.this)).isEmpty()) {
            showNoDataText();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // setTeamAttendance changes views, so it is posted to the UI thread. This
                    // method can be reached from the sync reply path.
                    setTeamAttendance(selectedDate, true);
                }
            });

        }
    }

    /**
     * Unlike showTeamAttendance, an empty store leaves the screen as it is and does not show the
     * no-data view.
     */
    private void getAttendanceDataFromDb() {

        if (DbUtility.getTeamAttendanceList((MyTeamAttendanceApprovalRequestActivity.this)).isEmpty()) {
            return;
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTeamAttendance(selectedDate, true);
                }
            });

        }
    }

    /**
     * Rebuilds the adapter for the given date. The records are filtered to this location, then
     * passed to getTeamDateViseAttendance. A location with no rows hides the recycler, and
     * showNoDataToast decides whether the no-data view also appears.
     */
    private void setTeamAttendance(String selectedDate, boolean showNoDataToast) {
        // Midnight of the chosen date as an ISO timestamp.
        effectiveDate = DateAndTimeUtility.isoTimeStamp(selectedDate, 0, 0, 0);
        List<TeamAttendanceModel> teamAttendanceList = getTeamLocationVise(DbUtility.getTeamAttendanceList((MyTeamAttendanceApprovalRequestActivity.this)));
        if (!teamAttendanceList.isEmpty()) {
            // Despite its name, getTeamDateViseAttendance does not filter by date. It drops
            // deleted rows and moves the app user to the front, and any narrowing by date is left
            // to the adapter.
            List<TeamAttendanceModel> selectedDateDatalist = getTeamDateViseAttendance(selectedDate, teamAttendanceList);

            progressBarLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
            setMyTeamRecycler(selectedDateDatalist);
            recyclerLayout.setVisibility(View.VISIBLE);
            myTeamRecycler.setVisibility(View.VISIBLE);

        } else {
            myTeamRecycler.setVisibility(View.GONE);
            if (showNoDataToast)
                showNoDataText();
        }
    }

    /**
     * Keyed on mobile number, with a comparator that returns 1 for any two different numbers. A
     * comparison that throws, such as for a missing mobile number, is printed and counts as different.
     */
    public ArrayList<TeamAttendanceModel> removeDuplicateNumber(final ArrayList<TeamAttendanceModel> list) {
        // Set on which we push data
        Set<TeamAttendanceModel> set = new TreeSet<>(new Comparator<TeamAttendanceModel>() {

            @Override
            public int compare(TeamAttendanceModel o1, TeamAttendanceModel o2) {

                try {
                    // Mobile numbers are compared ignoring case. A null data object or null number
                    // throws here and lands in the catch.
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

        return new ArrayList<>(set);
    }

    /**
     * Finds the first row whose user id equals appUserId, ignoring case, removes it, renames it
     * and reinserts it at index 0. For example, rows A and B, where B is the app user, become "B
     * (You)" followed by A. If there is no match, the list is returned unchanged.
     */
    private List<TeamAttendanceModel> getAppUser(List<TeamAttendanceModel> teamAttendanceList) {
        List<TeamAttendanceModel> teamAttendanceTempModel = new ArrayList<>();

        for (int i = 0; i < teamAttendanceList.size(); i++) {
            if (teamAttendanceList.get(i).getData().getUserId().equalsIgnoreCase(appUserId)) {
                teamAttendanceTempModel.add(teamAttendanceList.get(i));
                // Removing during an index loop is safe here only because the break follows at
                // once.
                teamAttendanceList.remove(teamAttendanceList.get(i));
                break;
            }
        }

        // move the current user to the top and mark the entry
        if (!teamAttendanceTempModel.isEmpty()) {
            // The app user's org user id is kept from this row.
            rMorgUserId = teamAttendanceTempModel.get(0).getData().getOrgUserId();
            String iamYou = teamAttendanceTempModel.get(0).getData().getName();
            // The check stops " (You)" from being appended twice when the same model object passes
            // through again.
            if (!iamYou.contains(" (You)")) {
                iamYou += " (You)";
            }
            teamAttendanceTempModel.get(0).getData().setName(iamYou);
            teamAttendanceList.add(0, teamAttendanceTempModel.get(0));
        }

        return teamAttendanceList;
    }

    private List<TeamAttendanceModel> getTeamLocationVise(List<TeamAttendanceModel> attendanceDataBaseList) {
        List<TeamAttendanceModel> teamAttendanceData = new ArrayList<>();
        for (int i = 0; i < attendanceDataBaseList.size(); i++) {
            // Matching ignores case. The order of the stored list is kept.
            if (attendanceDataBaseList.get(i).getData().getLocationId().equalsIgnoreCase(locationId)) {
                teamAttendanceData.add((attendanceDataBaseList.get(i)));
            }
        }
        return teamAttendanceData;
    }

    private List<TeamAttendanceModel> getTeamDateViseAttendance(String date, List<TeamAttendanceModel> allList) {
        List<TeamAttendanceModel> teamAttendanceData = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            // Rows marked deleted are skipped. Every other row is kept whatever its date.
            if(allList.get(i).getDeleted() == 1){
                continue;
            }
            teamAttendanceData.add((allList.get(i)));
        }
        teamAttendanceData = getAppUser(teamAttendanceData);
        return teamAttendanceData;

    }

    private void setOnClickDateFrom() {

        // Opens the date picker on ACTION_DOWN and returns false, so the touch still reaches the
        // view. Other actions return true and are consumed. The keyboard is hidden on every touch
        // event.
        dateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(MyTeamAttendanceApprovalRequestActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    datePickerDialog = DatePickerUtility.getDatePickerDialogForMyTime(MyTeamAttendanceApprovalRequestActivity.this);
                    datePickerDialog.show();
                    validFrom = 1;
                    return false;
                }
                return true;
            }
        });
    }

    public void onClickReSync() {
        ReSyncDialogFragment dialogFragment = new ReSyncDialogFragment();
        if (dialogFragment.isVisible()) {
            dialogFragment.dismiss();
        }
        // The day count chosen in this dialog returns through onFragmentInteraction(int).
        dialogFragment.show(getSupportFragmentManager(), "ReSyncDialog");
    }

    @Override
    public void onFragmentInteraction(int days) {
        // Stored team attendance is cleared first, so the sync that follows, from days back or
        // from the saved date when days is 0, rebuilds it from the server.
        DbUtility.cleanTeamAttendance(MyTeamAttendanceApprovalRequestActivity.this);
        makeTeamAttendanceSyncCall(true, days);
    }

    public void onAttApprovalAccept(String id, String locationId, int attendaceState) {

        // A pending state of 1 is sent as 2 (accept). Any other value is sent unchanged. The reply
        // comes back tagged "ATTENDANCE_APPROVAL_ACCEPT".
        if (attendaceState == 1) {
            attendaceState = 2;
        }
        ProgressDialogUtility.show(MyTeamAttendanceApprovalRequestActivity.this, getString(R.string.please_wait_dot));
        ServerCallUtility_New.attendanceApproveReject(this, id, locationId, attendaceState, "ATTENDANCE_APPROVAL_ACCEPT");

    }

    public void onAttApprovalReject(String id, String locationId, int attendaceState) {
        // A pending state of 1 is sent as 3 (reject). Other values are sent unchanged.
        if (attendaceState == 1) {
            attendaceState = 3;
        }
        ProgressDialogUtility.show(MyTeamAttendanceApprovalRequestActivity.this, getString(R.string.please_wait_dot));
        ServerCallUtility_New.attendanceApproveReject(this, id, locationId, attendaceState, "ATTENDANCE_APPROVAL_REJECT");
    }

    public void onClickOffAccept(String id, String locationId, int attendaceState) {
        // Off acceptance maps state 1 to 3 and state 2 to 4. Other states are sent as they are.
        if (attendaceState == 1) {
            attendaceState = 3;
        } else if (attendaceState == 2) {
            attendaceState = 4;
        }
        ProgressDialogUtility.show(MyTeamAttendanceApprovalRequestActivity.this, getString(R.string.please_wait_dot));
        ServerCallUtility_New.setUserOffType(this, id, locationId, attendaceState, "MARK_WEEKLY_OFF_ACCEPT");
    }

    public void onClickOffReject(String id, String locationId, int attendaceState) {

        // Off rejection maps state 1 to 5 and state 2 to 6. Other states are sent as they are.
        if (attendaceState == 1) {
            attendaceState = 5;
        } else if (attendaceState == 2) {
            attendaceState = 6;
        }
        ProgressDialogUtility.show(MyTeamAttendanceApprovalRequestActivity.this, getString(R.string.please_wait_dot));
        ServerCallUtility_New.setUserOffType(this, id, locationId, attendaceState, "MARK_WEEKLY_OFF_REJECT");
    }


    /**
     * The id argument is kept as complimentaryOffId and sent with type 1 once "REQUEST_LEAVE" is
     * confirmed.
     */
    public void openTakeOffDialog(String id, String locationId) {
        // Stored before the alert opens, because the confirmation arrives later in
        // onReceiveAlertResponse, which reads this field and not the argument.
        this.complimentaryOffId = id;
        AlertDialogBuilderUtility.createAlert(this, "Confirmation", "Do you want to request for weekly off?",
                "Yes", "No", "REQUEST_LEAVE");

    }


    private void getFutureEffictiveDayShift() {

    }

    /**
     * Collects the shifts that can be edited at this location for selectedDate. It takes the first
     * user shift master whose location id matches, then keeps the shifts that
     * compareDateForHomePasses accepts against the selected date. An empty shift store gives an
     * empty list.
     */
    private List<ShiftMasterModel.ShiftMaster> getAllEditableLocationShifts() {

        List<UserAndLocationShiftModel> userShift = DbUtility.getUserShiftMaster(this);
        List<ShiftMasterModel.ShiftMaster> locationShiftMaster = new ArrayList<>();

        UserAndLocationShiftModel.UserShiftMasterBean userShiftMaster = new UserAndLocationShiftModel.UserShiftMasterBean();
        if (!userShift.isEmpty()) {

            for (int j = 0; j < userShift.size(); j++) {
                String tempLocationId = userShift.get(j).getShiftMaster().getLocationId();

                if (locationId.equalsIgnoreCase(tempLocationId)) {
                    userShiftMaster = userShift.get(j).getShiftMaster();
                    break;
                }
            }

            List<ShiftMasterModel.ShiftMaster> shiftList = userShiftMaster.getLocation();

            String effectiveDsate = "";

            try {
                // Uses the first second after midnight of the selected date. If the conversion
                // throws, the empty string is kept and passed to the comparison as it is.
                effectiveDsate = DateAndTimeUtility.isoTimeStamp(selectedDate, 0, 0, 1);
            } catch (Exception e) {

            }


            if (shiftList != null && !shiftList.isEmpty()) {
                for (int k = 0; k < shiftList.size(); k++) {

                    if (DateAndTimeUtility.compareDateForHomePasses(effectiveDsate, shiftList.get(k).getData().getEffectiveDate())) {

                        locationShiftMaster.add(shiftList.get(k));

                    }

                }
            }
        }

        return locationShiftMaster;

    }

    @Override
    public void onReceiveAlertResponse(boolean confirmed, String action) {
        // A declined alert does nothing. The action tag picks which stored request to send, and
        // unknown tags are ignored.
        if (confirmed) {
            switch (action) {
                case "REQUEST_LEAVE":
                    ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
                    ServerCallUtility_New.setUserOffType(this, complimentaryOffId, locationId, 1,
                            "MARK_WEEKLY_OFF");
                    break;

                case "MARK_FUTURE_OFF":
                    ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
                    // The off date is today shifted by dateCount days, in ISO form.
                    String date = DateAndTimeUtility.getdateInIsoFormat(dateCount);
                    ServerCallUtility_New.markFutureWeeklyOff(this, date, locationId, 3,
                            "MARK_FUTURE_WEEKLY_OFF", weeklyOffShiftId, weeklyOffOrgUserId, weeklyOffUserId);
                    break;
            }
        }
    }

    /**
     * The location id is not stored. weeklyOffUserId is the user id sent when "MARK_FUTURE_OFF"
     * is confirmed.
     */
    public void openTakeOffDialogFuture(String weeklyOffLocationId, String weeklyOffOrgUserId, String weeklyOffUserId,
                                        String weeklyOffShiftId) {

        // These three values wait in fields until the "MARK_FUTURE_OFF" alert is confirmed. A
        // second call before confirming replaces them.
        this.weeklyOffOrgUserId = weeklyOffOrgUserId;
        this.weeklyOffUserId = weeklyOffUserId;
        this.weeklyOffShiftId = weeklyOffShiftId;
        AlertDialogBuilderUtility.createAlert(this, "Confirmation", "Do you want to mark weekly off for this user?",
                "Yes", "No", "MARK_FUTURE_OFF");


    }

    /**
     * Handles approve and reject replies in the same way handleWeeklyOffResponse does: on the UI
     * thread, progress dialogs closed first, quiet returns on malformed replies, and a sync plus a
     * success dialog when status is 1.
     */
    private void handleAttendanceAppRejResponse(String response, String encKey, int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                ProgressDialogUtility.dismiss();

                if (takeOffFragment != null) {
                    takeOffFragment.dismiss();
                }

                try {
                    if (response.matches("")) {
                        return;
                    }
                    MainResponseModel mainResponseModel;
                    try {
                        mainResponseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                    } catch (Exception e) {
                        return;
                    }
                    if (mainResponseModel.getMsg() == null) {
                        return;
                    }
                    if (mainResponseModel.getMsg().getError() == null) {
                        // got response.
                        MainRequestProcessModel mainRequestProcessModel = mainResponseModel.getMsg().getRequestProcesses();
                        if (mainRequestProcessModel == null) {
                            return;
                        }
                        if (mainRequestProcessModel.getResponse() != null) {
                            // got real response
                            String decryptedResponse = AESUtility.decryptRequestMessage(mainRequestProcessModel.getResponse(), encKey);

                            JSONObject jsonObject = new JSONObject(decryptedResponse);
                            int res = jsonObject.getInt("status");

                            if (res == 1) {
                                makeTeamAttendanceSyncCall(true, 0);

                                String remarkDialog = "";

                                // A status other than 2 or 3 leaves the message empty, and the
                                // success dialog is still shown.
                                if (status == 2) {
                                    remarkDialog = "Attendance Approved";
                                } else if (status == 3) {
                                    remarkDialog = "Attendance Rejected";
                                }

                                AlertDialogBuilderUtility.showCustomSuccessDialog(MyTeamAttendanceApprovalRequestActivity.this, remarkDialog, true);
                                makeTeamAttendanceSyncCall(false, 0);

                            } else {

                                AlertDialogBuilderUtility.createAlertDialog(MyTeamAttendanceApprovalRequestActivity.this, getString(R.string.error) + " " + res, getString(R.string.something_went_wrong));
                            }

                        }
                    } else {
                        int msgCode = mainResponseModel.getMsg().getError().getCode();
                        String msgDesc = mainResponseModel.getMsg().getError().getMessage();
                        AlertDialogBuilderUtility.createAlertDialog(MyTeamAttendanceApprovalRequestActivity.this, getString(R.string.error) + " " + msgCode, msgDesc);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
