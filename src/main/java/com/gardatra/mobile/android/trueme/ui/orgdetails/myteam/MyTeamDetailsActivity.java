/*
 * Shows one location's team attendance for a single day, built from a locally stored attendance
 * list that a paged server sync keeps current. onResume first renders the stored list, then
 * requests records changed since the last sync date. onReceiveResponse routes each reply by
 * request id; the sync branch merges pages into the store and re-renders through setTeamAttendance
 * and setMyTeamRecycler. Day navigation keeps an offset from today, and days after now switch to a
 * planning mode that overlays fetched team shifts on today's rows. Row actions send requests whose
 * successful replies start a fresh sync.
 */
package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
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
import com.gardatra.mobile.android.trueme.receivers.NetworkStateChangeReceiver;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.shift.EditShiftTimingActivity;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DatePickerUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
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
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Serves as the callback target for everything the screen starts: server replies, date picks, the
 * resync, remark and check-in fragments, confirmation dialogs and connectivity changes. The public
 * open... and onClick... methods near the end start row-level actions and are not called from
 * inside this class.
 */
public class MyTeamDetailsActivity extends AppCompatActivity implements View.OnClickListener, ServerCallUtility_New.ResponseListener,
        DatePickerUtility.MyTeamDatePickerListener, AddRemarkFragment.OnFragmentInteractionListener, ReSyncDialogFragment.OnFragmentInteractionListener,
        AlertDialogBuilderUtility.AlertDialogResponseListener, AddCheckInFragment.OnFragmentInteractionListener, NetworkStateChangeReceiver.NetworkChangeCallback {

    private RecyclerView myTeamRecycler;
    private TextView noDataText;
    private RelativeLayout progressBarLayout;
    private LinearLayout recyclerLayout,ll_attendance_summary;
    private Toolbar appbar;
    private ImageView backImage, forwardImage,weeklyOffImage,attApprovalsImage,returnImg;
    private TextView dateField, reSync,tv_issued_req_count,tv_attendance_approvals,networkState,totalEmpCount;
    private ProgressBar topProgressBar;
    /**
     * selectedDate holds the shown day as dd-MM-yyyy whenever it comes from getTodayDate or the
     * day arrows. locationId and orgId come from the launching intent. userId comes from MyUtility
     * and appUserId from the stored app user, and the two are compared against record user ids in
     * different places.
     */
    private String selectedDate, locationId, orgId ,userId , appUserId;
    private TextView totalCount,presentCount,absentCount,leaveCount;
    /**
     * Location settings that getIntentValue copies from the location entry matching locationId. As
     * fields they start at 0, so a location that is not found leaves all three at 0.
     * superVisorInOut and attendanceRegularization are handed to the adapter on every render.
     */
    private int weeklyOffDays ,superVisorInOut ,attendanceRegularization = 0;
    /**
     * Offset in days from today of the shown day: 0 is today, -1 is yesterday and 2 is the day
     * after tomorrow. Both arrow handlers rebuild the date from the current clock plus this offset
     * rather than stepping selectedDate, and the MARK_FUTURE_OFF confirmation derives its request
     * date from it too.
     */
    private int dateCount = 0;
    /**
     * Totals shown on screen. removeDuplicates recounts the first five on every render of the day
     * list. removeDuplicatesfromAllRecords recounts weeklyOffRequestCount and
     * attendanceApprovalsCount over every date of the location. setMyTeamRecycler only displays
     * them.
     */
    private Integer totalCountValue = 0, presentCountValue = 0, absentCountValue = 0, leaveCountValue = 0,weeklyOffRequestCount=0,attendanceApprovalsCount=0 ,uniqueUser = 0;
    /**
     * The unfiltered day list last given to setMyTeamRecycler. The search listeners refilter from
     * it, so it stays null and search does nothing until a first render has happened.
     */
    List<TeamAttendanceModel> allRecordsDateWise;
    private SearchView searchView;
    /**
     * Current search text; null or empty means every row of the day is listed.
     */
    private String searchedQueryData;
    private DatePickerDialog datePickerDialog;
    private AddRemarkFragment dialogFragment;
    private AddCheckInFragment checkInFragment;
    /**
     * Listener to receive events from fragments
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
    /**
     * Id of the active org user whose location list holds locationId. It is sent with every
     * attendance sync and with the user shift request.
     */
    private String orgUserId;
    private List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.ShiftDetails> shiftDetailsList;
    /**
     * weeklyComplimentary equal to 1 turns on the counting of team off requests in
     * removeDuplicatesfromAllRecords, and it is also passed to the adapter.
     */
    private int monthlyComplimentry, weeklyComplimentary;
    /**
     * Attendance record id held between openTakeOffDialog and the REQUEST_LEAVE confirmation
     * answer.
     */
    private String complimentaryOffId;
    private TakeOffFragment takeOffFragment;
    /**
     * True while the shown day lies after the current moment. It switches setTeamAttendance to the
     * shift-planning path, hides the summary and the request badges, and is passed to the adapter.
     */
    boolean isForwardDate = false;
    /**
     * Rebuilt from scratch on each call of getTeamOfSelectedLocation.
     */
    private List<Sync_RqProcessResponseModel.OrgTeamManager> selectedLocOrgTeamList;
    /**
     * Org user id read from the app user's own record in getAppUser. It stays null until a
     * rendered day contains that record, and it is sent as the manager id in the team shift
     * request.
     */
    private String  rMorgUserId;
    /**
     * Start of the shown day as an ISO timestamp. setTeamAttendance and
     * makeServerCallToGetTeamShift refresh it, and it is passed to EditShiftTimingActivity.
     */
    private String  effectiveDate;
    private List<ShiftMasterModel.ShiftMaster> shiftMasterDBList = new ArrayList<>();
    /**
     * Per-user shift lists from the last GET_TEAM_SHIFT_MASTER reply, used only by the planning
     * path of setTeamAttendance. onResume empties it in planning mode so older shifts are not laid
     * over the rows.
     */
    private List<RMTeamShiftModel.TeamShiftMaster> teamShifts = new ArrayList<>();
    /**
     * Record id kept between onClickUpdateAttendance and the confirmation answer.
     */
    private String attendanceId;
    /**
     * Last known connectivity. Because it starts at true, the back-online banner only appears
     * after a loss has been seen.
     */
    private boolean isInternetConnected = true;
    private NetworkStateChangeReceiver networkStateChangeReceiver;
    /**
     * respCount counts synced records since the last pause and wraps at 200. recordProcessed keeps
     * adding 50 per full page and is the number shown in the progress dialog.
     */
    private int respCount = 0;
    private int recordProcessed;
    /**
     * Shift ids for a future weekly off; the MARK_FUTURE_OFF confirmation sends one request per
     * id.
     */
    ArrayList shiftIds = new ArrayList<>();
    /**
     * Target user and shift of a future weekly off, kept until the confirmation answer arrives.
     */
    private String weeklyOffUserId;
    private String weeklyOffOrgUserId;
    private String weeklyOffShiftId ;

    /**
     * Order matters: getIntentValue writes the date label that initView looks up. The network
     * receiver is only created here; onResume registers it and onPause unregisters it.
     */
    @SuppressLint("MissingInflatedId")
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_details);
        initView();
        initListener();
        getIntentValue();
        // The stored app user's id marks the (You) row and identifies the manager's own record in
        // getAppUser.
        appUserId = DbUtility.getAppUser(this).getId();
        // MyUtility's user id is what keeps the manager's own records out of the request badges.
        userId = MyUtility.getUserId(this);
        networkStateChangeReceiver = new NetworkStateChangeReceiver(this);
    }

    /**
     * Each return to the screen clears the shift-edit hand-off held in MyUtility, redraws from the
     * store and, when online, syncs again. The progress dialog shown here is dismissed when the
     * sync reply is handled.
     */
    @Override
    protected void onResume() {
        MyUtility.setAttendanceModel(null);
        MyUtility.setShiftMasterList(null);
        // Draws the stored list at once so the screen is filled before any reply arrives.
        getAttendanceDataFromDb();
        // In planning mode the team shifts are dropped and fetched again for the shown day, with
        // the summary kept hidden.
        if (isForwardDate){
            ll_attendance_summary.setVisibility(View.GONE);
            teamShifts = new ArrayList<>();
            // The shift fetch shows the progress layout and runs alongside the attendance sync
            // started below.
            if (InternetConnectionUtility.isInternetConnected(this))
                makeServerCallToGetTeamShift();
        }
        if (InternetConnectionUtility.isInternetConnected(this)) {
            ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
            makeTeamAttendanceSyncCall(false, 0);
        }
        super.onResume();
        // Registered on every resume to pair with the unregister in onPause. From API 33 the
        // overload that takes an export flag is used.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkStateChangeReceiver, intentFilter,RECEIVER_EXPORTED);
        }
        else {
            registerReceiver(networkStateChangeReceiver, intentFilter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the failure is caught and logged.
        try {
            if (networkStateChangeReceiver!=null){
                unregisterReceiver(networkStateChangeReceiver);
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * To init view
     */
    private void initView() {
        appbar = findViewById(R.id.toolbar_add_location);
        myTeamRecycler = findViewById(R.id.rv_my_team);
        noDataText = findViewById(R.id.tv_no_data);
        progressBarLayout = findViewById(R.id.rl_progress_bar);
        recyclerLayout = findViewById(R.id.ll_recycler_layout);
        backImage = findViewById(R.id.iv_back);
        forwardImage = findViewById(R.id.iv_forward);
        dateField = findViewById(R.id.tv_date);
        reSync = findViewById(R.id.tv_re_sync);
        topProgressBar = findViewById(R.id.home_progress_bar);
        totalCount = findViewById(R.id.txt_total);
        presentCount = findViewById(R.id.txt_present);
        absentCount = findViewById(R.id.txt_absent);
        leaveCount = findViewById(R.id.txt_on_leave);
        ll_attendance_summary = findViewById(R.id.ll_attendance_summary);
        tv_issued_req_count = findViewById(R.id.tv_issued_req_count);
        weeklyOffImage = findViewById(R.id.tv_issued_req_count_image);
        tv_attendance_approvals = findViewById(R.id.tv_attendance_app_count);
        attApprovalsImage = findViewById(R.id.tv_issued_req_count_image1);
        networkState = findViewById(R.id.tv_network_state);
        returnImg = findViewById(R.id.iv_al_back_image);
        totalEmpCount = findViewById(R.id.txt_total_emp);
        // The toolbar becomes the action bar with its up arrow off; returnImg provides back
        // navigation instead.
        setSupportActionBar(appbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        appbar.setTitleTextColor(getResources().getColor(R.color.white));
        returnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * To init listeners
     */
    private void initListener() {
        backImage.setOnClickListener(this);
        forwardImage.setOnClickListener(this);
        weeklyOffImage.setOnClickListener(this);
        attApprovalsImage.setOnClickListener(this);
        reSync.setOnClickListener(this);
    }

    /**
     * To set AppBar
     */
    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate gives this drawable its own state, so the tint does not spread to other users of
        // the same resource.
        Drawable upArrow = ContextCompat.getDrawable(MyTeamDetailsActivity.this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(MyTeamDetailsActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * To get value from the Intent
     */
    private void getIntentValue() {
        // Finds the org user and location entry matching locationId among all active org users and
        // copies their settings. The break only leaves the inner loop, so when several org users
        // list the same location, the last one wins. locationId must be present whenever any
        // active org user exists, because it is dereferenced in the comparison.
        Intent intent = getIntent();
        if (intent != null) {
            locationId = intent.getStringExtra("LocationId");
            orgId = intent.getStringExtra("OrgId");
            List<GetActiveOrgLocationModel> allActiveOrgUser = CreateMeetingUtility
                    .getAllActiveOrgUser(this);
            if (allActiveOrgUser != null && allActiveOrgUser.size() > 0) {
                for (int i = 0; i < allActiveOrgUser.size(); i++) {
                    for (int j = 0; j < allActiveOrgUser.get(i).getLocationInfo().size(); j++) {
                        if (locationId
                                .equalsIgnoreCase(allActiveOrgUser.get(i)
                                        .getLocationInfo().get(j)
                                        .getLocationId())) {
                            orgUserId = allActiveOrgUser.get(i).getId();
                            shiftDetailsList = allActiveOrgUser.get(i)
                                    .getLocationInfo().get(j).getShiftDetails();
                            weeklyComplimentary = allActiveOrgUser.get(i).getLocationInfo().get(j).getWeeklyComplimentry();
                            monthlyComplimentry = allActiveOrgUser.get(i).getLocationInfo().get(j).getMonthlyComplimentry();
                            weeklyOffDays = allActiveOrgUser.get(i).getLocationInfo().get(j).getWeeklyOffDays();
                            superVisorInOut = allActiveOrgUser.get(i).getLocationInfo().get(j).getSuperVisorInOut();
                            attendanceRegularization = allActiveOrgUser.get(i).getLocationInfo().get(j).getAttendanceRegularization();
                            break;
                        }
                    }
                }
            }
            // Every launch starts on today with offset 0, whatever else the intent carries.
            selectedDate = getTodayDate();
            dateField.setText(getString(R.string.today));
            dateCount = 0;
        }
    }

    /**
     * Builds the since-date for a team attendance fetch. A normal sync uses the date stored for
     * this location's key. A resync also swaps the list for the progress layout, and a non-zero
     * dateOption from the resync dialog hands the since-date to
     * DateAndTimeUtility.getXDaysBeforeDate instead.
     */
    private void makeTeamAttendanceSyncCall(boolean isResync, int dateOption) {
        String lastSyncDate;
        // The key includes the location id, so each location keeps its own sync date.
        String modelKey = "FETCH_TEAM_ATTENDANCE_V2"+locationId;
        if (!isResync) {
            lastSyncDate = getLastSyncDateOfModel(this, modelKey);
        } else {
            recyclerLayout.setVisibility(View.GONE);
            progressBarLayout.setVisibility(View.VISIBLE);
            if (dateOption != 0)
                lastSyncDate = DateAndTimeUtility.getXDaysBeforeDate(dateOption);
            else
                lastSyncDate = getLastSyncDateOfModel(this, modelKey);
        }
        ServerCallUtility_New.fetchTeamAttendance(this, DbUtility.getAppUser(this).getId(), locationId, lastSyncDate, orgUserId);

    }

    /**
     * Reads the sync date stored under the model name plus LAST_SYNC_DATE. For key
     * FETCH_TEAM_ATTENDANCE_V2 with a location L1, that is
     * FETCH_TEAM_ATTENDANCE_V2L1LAST_SYNC_DATE. Without a stored value, the two-days-before date
     * from DateAndTimeUtility is returned, so a location never synced still gets a since-date.
     */
    public static String getLastSyncDateOfModel(Context context, String modelName) {
        modelName = modelName + "LAST_SYNC_DATE";
        if (PreferenceUtility.checkKey(context, modelName)) {
            return PreferenceUtility.getValue(context, modelName);
        } else {
            return DateAndTimeUtility.get2DaysBeforeDate();
        }
    }

    /**
     * To check date wise my team and update the list visibility
     *
     * @param selectedDate - date of the day
     */
    private void sortAndMergeManagerTeam(String selectedDate) {
        // Clears the check-in time, check-out time and next-image flag on every stored team
        // manager before merging. The list area is shown when the location has team members, and
        // the no-data text otherwise. Any exception is logged and leaves the views as they were.
        try {
            List<Sync_RqProcessResponseModel.OrgTeamManager> orgTeamManagers = DbUtility.getOrgTeamManager(this);
            if (orgTeamManagers != null && orgTeamManagers.size() > 0) {
                for (int i = 0; i < orgTeamManagers.size(); i++) {
                    orgTeamManagers.get(i).setCheckOutTime(null);
                    orgTeamManagers.get(i).setCheckInTime(null);
                    orgTeamManagers.get(i).setShowNextImage(false);
                }
                List<Sync_RqProcessResponseModel.OrgTeamManager> mergedMyTeamModels = mergeTeamWithAttendance(orgTeamManagers, selectedDate);
                if (mergedMyTeamModels.size() > 0) {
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
     * Posted through runOnUiThread so it can be called from the server reply path as well as from
     * the main thread.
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
     * Keeps the raw list for search, then builds the adapter from removeDuplicates. That call must
     * run before the count labels are set, because it recomputes them. The cast holds because
     * callers pass the list built by getTeamDateViseAttendance or the stored allRecordsDateWise,
     * and both are ArrayLists.
     */
    private void setMyTeamRecycler(List<TeamAttendanceModel> allRecordsDateWise1) {
        myTeamRecycler.setLayoutManager(new LinearLayoutManager(this));
        myTeamRecycler.setHasFixedSize(true);
        allRecordsDateWise = allRecordsDateWise1;
        MyTeamDetailAdapter adapter = new MyTeamDetailAdapter(this, removeDuplicates((ArrayList<TeamAttendanceModel>) allRecordsDateWise1), locationId, selectedDate, orgId, weeklyComplimentary, superVisorInOut, attendanceRegularization, isForwardDate, getAllEditableLocationShifts());
        totalCount.setText(String.valueOf(totalCountValue));
        presentCount.setText(String.valueOf(presentCountValue));
        absentCount.setText(String.valueOf(absentCountValue));
        leaveCount.setText(String.valueOf(leaveCountValue));
        totalEmpCount.setText(String.valueOf(uniqueUser));
        // Badges show only for today or past days, and only when something is pending. Their
        // counts come from removeDuplicatesfromAllRecords, which runs earlier in
        // setTeamAttendance.
        if (weeklyOffRequestCount>0 && !isForwardDate) {
            tv_issued_req_count.setText(String.valueOf(weeklyOffRequestCount));
            weeklyOffImage.setVisibility(View.VISIBLE);
            tv_issued_req_count.setVisibility(View.VISIBLE);
        }
        else {
            weeklyOffImage.setVisibility(View.GONE);
            tv_issued_req_count.setVisibility(View.GONE);
        }
        if (attendanceApprovalsCount>0 && !isForwardDate){
            tv_attendance_approvals.setText(String.valueOf(attendanceApprovalsCount));
            attApprovalsImage.setVisibility(View.VISIBLE);
            tv_attendance_approvals.setVisibility(View.VISIBLE);
        }
        else{
            attApprovalsImage.setVisibility(View.GONE);
            tv_attendance_approvals.setVisibility(View.GONE);
        }

        myTeamRecycler.setAdapter(adapter);
    }

    /**
     * Prepares the day's rows for the adapter and recounts the summary. Records sharing an id,
     * ignoring case, collapse to the first one added, and the rest are sorted by name. Counts
     * cover every remaining row, but only rows matching the search are returned. Example: A
     * Present, B Absent, C with any other status, and a query matching only A gives [A] with
     * present 1, absent 1, leave 1 and total 3.
     */
    public ArrayList<TeamAttendanceModel> removeDuplicates(ArrayList<TeamAttendanceModel> originalList) {
        if (!originalList.isEmpty()) {
            for (int i = 0; i < originalList.size(); i++) {
                if (originalList.get(i).getData().getUserId().equalsIgnoreCase(appUserId)) {
                    String name = originalList.get(i).getData().getName();
                    // The contains check stops the suffix from doubling when the same objects are
                    // rendered again.
                    if (!name.contains(" (You)")) {
                        name = name + " (You)";
                    }
                    originalList.get(i).getData().setName(name);
                }
            }
        }
        // A TreeSet keeps the first element of each group that compares as 0, so later records
        // with the same id are dropped rather than replacing it.
        Set<TeamAttendanceModel> set = new TreeSet<>(new Comparator<TeamAttendanceModel>() {

            @Override
            public int compare(TeamAttendanceModel s1, TeamAttendanceModel s2) {
                if (s1.getId().equalsIgnoreCase(s2.getId())) {
                    return 0;
                }
                return s1.getId().compareToIgnoreCase(s2.getId());
            }

        });
        set.addAll(originalList);

        ArrayList<TeamAttendanceModel> completedModelArrayList = new ArrayList<>(set);
        // String.compareTo orders upper case before lower case, so a name starting in lower case
        // sorts after every capitalised one.
        Collections.sort(completedModelArrayList, new Comparator<TeamAttendanceModel>() {
            @Override
            public int compare(TeamAttendanceModel obj1, TeamAttendanceModel obj2) {
                return obj1.getData().getName().compareTo(obj2.getData().getName());
            }
        });
        List<TeamAttendanceModel> filterModelList = new ArrayList<>();
        List<String> uniqueUserList = new ArrayList<>();

        presentCountValue = 0;
        absentCountValue = 0;
        leaveCountValue = 0;
        totalCountValue = 0;
        uniqueUser = 0;

        if (completedModelArrayList.size()>0){
            for (int i = 0; i < completedModelArrayList.size(); i++) {

                boolean isContains = false;

                // uniqueUser counts distinct user ids, which differs from totalCountValue when one
                // person has several records that day. Example: user U on two shifts and user V on
                // one gives uniqueUser 2 and total 3.
                if (uniqueUserList.size()>0){
                    for (int j = 0; j < uniqueUserList.size(); j++) {
                        if (uniqueUserList.get(j).equals(completedModelArrayList.get(i).getData().getUserId())){
                            isContains = true;
                            break;
                        }
                    }

                    if (!isContains){
                        uniqueUser++;
                        uniqueUserList.add(completedModelArrayList.get(i).getData().getUserId());
                    }
                }
                else{
                    uniqueUserList.add(completedModelArrayList.get(i).getData().getUserId());
                    uniqueUser++;
                }

                // A row matches when its name or email contains the query ignoring case, or its
                // mobile number contains the query as typed. A null or empty query skips this
                // block and the one below adds every row, so no row is added twice.
                if (searchedQueryData != null && !searchedQueryData.isEmpty()) {
                    if ((completedModelArrayList.get(i).getData().getName() != null
                            && completedModelArrayList.get(i).getData().getName().toLowerCase()
                            .contains(searchedQueryData.toLowerCase()) ||
                            (completedModelArrayList.get(i).getData().getMobileNo() != null &&
                                    completedModelArrayList.get(i).getData().getMobileNo().toLowerCase().contains(searchedQueryData)
                            ) ||
                            (completedModelArrayList.get(i).getData().getEmailId() != null &&
                                    completedModelArrayList.get(i).getData().getEmailId().toLowerCase().contains(searchedQueryData.toLowerCase()))
                    )) {
                        filterModelList.add(completedModelArrayList.get(i));
                    }
                }

                if (searchedQueryData == null) {
                    filterModelList.add(completedModelArrayList.get(i));
                } else if (searchedQueryData.isEmpty()) {
                    filterModelList.add(completedModelArrayList.get(i));
                }

                String status = completedModelArrayList.get(i).getData().getStatus();
                completedModelArrayList.get(i).getData().getOffStatus();

                // Status is compared exactly: every value other than Present or Absent, including
                // differently cased ones, counts as leave. A null status would throw, so each row
                // must carry one.
                if (status.equals("Present")) {
                    presentCountValue += 1;
                } else if (status.equals("Absent")) {
                    absentCountValue += 1;
                } else {
                    leaveCountValue += 1;
                }
            }
            // Total is the number of rows after removing duplicate ids, not the number of distinct
            // people.
            totalCountValue = completedModelArrayList.size();
        }
        return (ArrayList<TeamAttendanceModel>) filterModelList;
    }

    /**
     * Recounts the two request badges over all of the location's records, whatever their date,
     * after removing duplicate ids. setTeamAttendance uses this only for those counts and ignores
     * the returned list.
     */
    public ArrayList<TeamAttendanceModel> removeDuplicatesfromAllRecords(ArrayList<TeamAttendanceModel> originalList) {
        Set<TeamAttendanceModel> set = new TreeSet<>(new Comparator<TeamAttendanceModel>() {

            @Override
            public int compare(TeamAttendanceModel s1, TeamAttendanceModel s2) {
                if (s1.getId().equalsIgnoreCase(s2.getId())) {
                    return 0;
                }
                return s1.getId().compareToIgnoreCase(s2.getId());
            }

        });
        set.addAll(originalList);

        ArrayList<TeamAttendanceModel> completedModelArrayList = new ArrayList<>(set);

        attendanceApprovalsCount = 0;
        weeklyOffRequestCount = 0;
        if (completedModelArrayList.size()>0){
            for (int i = 0; i < completedModelArrayList.size(); i++) {
                completedModelArrayList.get(i).getData().getStatus();
                int offStatus = completedModelArrayList.get(i).getData().getOffStatus();

                // Only an approval flag of exactly 1 counts, and the logged-in user's own records
                // are skipped here and in the off-request check below.
                if (completedModelArrayList.get(i).getData().getAttendanceApproval() == 1 && !userId.equalsIgnoreCase(completedModelArrayList.get(i).getData().getUserId())){
                    attendanceApprovalsCount += 1;
                }
                // Off statuses 1 and 2 each count as one pending request; any other value is
                // ignored, as is everything when weeklyComplimentary is not 1.
                if (weeklyComplimentary == 1 && !userId.equalsIgnoreCase(completedModelArrayList.get(i).getData().getUserId())){
                    if (offStatus == 1){
                        weeklyOffRequestCount += 1;
                    }
                    else if (offStatus == 2){
                        weeklyOffRequestCount += 1;
                    }
                }
            }
        }
        return completedModelArrayList;
    }

    /**
     * To get team belongs to selected location
     *
     * @param orgTeamManagers - all team
     * @return - team belongs to selected location
     */
    private List<Sync_RqProcessResponseModel.OrgTeamManager> getTeamOfSelectedLocation(List<Sync_RqProcessResponseModel.OrgTeamManager> orgTeamManagers) {
        // A manager whose location list holds locationId more than once is added once per matching
        // entry.
        selectedLocOrgTeamList = new ArrayList<>();
        for (int i = 0; i < orgTeamManagers.size(); i++) {
            List<LocationInfo> locationInfoList = orgTeamManagers.get(i).getData().getLocationInfo();
            for (int j = 0; j < locationInfoList.size(); j++) {
                if (locationId.equalsIgnoreCase(locationInfoList.get(j).getLocationId())) {
                    selectedLocOrgTeamList.add(orgTeamManagers.get(i));
                }
            }
        }
        return selectedLocOrgTeamList;
    }

    /**
     * To match team with attendance
     *
     * @param orgTeamManagers - all team
     * @param selectedDate    - date of the day
     * @return - team of selected location
     */
    private List<Sync_RqProcessResponseModel.OrgTeamManager> mergeTeamWithAttendance(List<Sync_RqProcessResponseModel.OrgTeamManager> orgTeamManagers, String selectedDate) {
        // Returns the members of the selected location, which is the list whose size
        // sortAndMergeManagerTeam checks.
        List<Sync_RqProcessResponseModel.OrgTeamManager> teamOfSelectedLocation = getTeamOfSelectedLocation(orgTeamManagers);
        List<Sync_RqProcessResponseModel.OrgTeamAttendance> teamAttendance = getTeamAttendance();
        List<Sync_RqProcessResponseModel.OrgTeamAttendance> attendanceOfSelectedLocation = getAttendanceOfSelectedLocation(teamAttendance, selectedDate);
        if (attendanceOfSelectedLocation != null && attendanceOfSelectedLocation.size() > 0) {
            for (int i = 0; i < teamOfSelectedLocation.size(); i++) {
                String teamMobileNo = teamOfSelectedLocation.get(i).getAppUser().getMobileNo();
                List<Sync_RqProcessResponseModel.OrgTeamAttendance> orgTeamAttendances = new ArrayList<>();
                for (int j = 0; j < attendanceOfSelectedLocation.size(); j++) {
                    String attMobileNo = attendanceOfSelectedLocation.get(j).getData().getUserDetails().getMobileNo();
                    if (teamMobileNo.equalsIgnoreCase(attMobileNo)) {
                        orgTeamAttendances.add(attendanceOfSelectedLocation.get(j));
                    }
                }
            }
        }
        return teamOfSelectedLocation;
    }

    /**
     * To get List of team attendance
     *
     * @return - team attendance list
     */
    private List<Sync_RqProcessResponseModel.OrgTeamAttendance> getTeamAttendance() {
        // Maps a missing or empty stored list to a new empty one so the filters can loop without a
        // null check.
        List<Sync_RqProcessResponseModel.OrgTeamAttendance> orgTeamAttendances = DbUtility.getOrgTeamAttendance(this);
        if (orgTeamAttendances == null) {
            return new ArrayList<>();
        }
        if (orgTeamAttendances.size() == 0) {
            return new ArrayList<>();
        }
        return orgTeamAttendances;
    }

    /**
     * To get team attendance of selected location
     *
     * @param orgTeamAttendances - all team attendance
     * @param selectedDate       - date of the day
     * @return - team attendance of selected location
     */
    private List<Sync_RqProcessResponseModel.OrgTeamAttendance> getAttendanceOfSelectedLocation(List<Sync_RqProcessResponseModel.OrgTeamAttendance> orgTeamAttendances, String selectedDate) {
        // Keeps records whose location id equals locationId ignoring case, then narrows them to
        // selectedDate.
        List<Sync_RqProcessResponseModel.OrgTeamAttendance> attendanceOfSelectedLocation = new ArrayList<>();
        for (int i = 0; i < orgTeamAttendances.size(); i++) {
            if (locationId.equalsIgnoreCase(orgTeamAttendances.get(i).getData().getLocationId())) {
                attendanceOfSelectedLocation.add(orgTeamAttendances.get(i));
            }
        }
        return getDateViseAttendance(selectedDate, attendanceOfSelectedLocation);
    }

    /**
     * To get date wise attendance of selected date
     *
     * @param selectedDate - date of the day
     * @param teamManagers - List of team attendance
     * @return - date wise team
     */
    private List<Sync_RqProcessResponseModel.OrgTeamAttendance> getDateViseAttendance(String
                                                                                              selectedDate, List<Sync_RqProcessResponseModel.OrgTeamAttendance> teamManagers) {
        // A record matches when the local date that DateAndTimeUtility.getLocalDate derives from
        // its ts field equals selectedDate ignoring case, so both must use the same text format.
        List<Sync_RqProcessResponseModel.OrgTeamAttendance> dateViseTeam = new ArrayList<>();
        for (int i = 0; i < teamManagers.size(); i++) {
            String dateCreatedOn = DateAndTimeUtility.getLocalDate(teamManagers.get(i).getData().getTs());
            if (selectedDate.equalsIgnoreCase(dateCreatedOn)) {
                dateViseTeam.add(teamManagers.get(i));
            }
        }
        return dateViseTeam;
    }

    /**
     * To get today's date
     *
     * @return - Current date
     */
    public static String getTodayDate() {
        // Locale.US keeps the digits ASCII under any device locale, so this text compares equal to
        // the dates the day arrows produce with the same pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button closes the screen; the super call still runs for every item.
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
    public void onClick(View view) {
        // Each of the five views registered in initListener maps to one handler; other ids fall
        // through and do nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                onClickBackDate();
                break;
            case R.id.iv_forward:
                onClickForwardDate();
                break;
            case R.id.tv_issued_req_count_image:
                onWeeklyOffRequestClick();
                break;
            case R.id.tv_issued_req_count_image1:
                onAttendanceApprovalRequestClick();
                break;
            case R.id.tv_re_sync:
                onClickReSync();
                break;
            default:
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
     * Moves one day forward and rebuilds the date from the current clock plus dateCount. Landing
     * on today leaves isForwardDate as it was, which is false when arriving from yesterday.
     * Example: offset 1 lies a day ahead and turns planning mode on.
     */
    public void incrementDateByOne() {
        dateCount += 1;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date date = new Date(System.currentTimeMillis());
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, dateCount);

        Date currentDateplusoned = c.getTime();
        String newSelectedDate = simpleDateFormat.format(currentDateplusoned);
        String dateToBeShown;
        // Comparing with getTodayDate works because both use the dd-MM-yyyy pattern with
        // Locale.US.
        if (newSelectedDate.equalsIgnoreCase(getTodayDate())) {
            dateToBeShown = getString(R.string.today);
            dateField.setText(dateToBeShown);
        }
        else {
            // c keeps the current time of day, so any positive offset lands after now and any
            // negative one before it.
            long datePlusOneInTimeStamp = c.getTimeInMillis();
            if (datePlusOneInTimeStamp > System.currentTimeMillis()) {
                isForwardDate = true;
                ll_attendance_summary.setVisibility(View.GONE);
            } else {
                isForwardDate = false;
                ll_attendance_summary.setVisibility(View.VISIBLE);
            }
            // Days other than today get a month-name label, while selectedDate keeps the numeric
            // pattern used for filtering.
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            String date1 = simpleDateFormat1.format(currentDateplusoned);
            dateToBeShown = date1;
            dateField.setText(dateToBeShown);
        }
        selectedDate = newSelectedDate;

        // Today and past days redraw from the store right away. Planning days wait for the team
        // shift reply, and handleTeamShiftResponse does the redraw.
        if (!isForwardDate) {
            weeklyOffImage.setVisibility(View.VISIBLE);
            tv_issued_req_count.setVisibility(View.VISIBLE);
            setTeamAttendance(selectedDate, false);
        } else {
            weeklyOffImage.setVisibility(View.GONE);
            tv_issued_req_count.setVisibility(View.GONE);
            makeServerCallToGetTeamShift();
        }
    }

    /**
     * Fetches the team's shifts and the user and location shifts for the start of the shown day.
     * Only the team shift reply redraws the list and hides the progress layout. The user shift
     * reply is stored for getAllEditableLocationShifts.
     */
    private void makeServerCallToGetTeamShift() {
        recyclerLayout.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.VISIBLE);
        String date = DateAndTimeUtility.isoTimeStamp(selectedDate, 0, 0, 0);
        effectiveDate = date;
        ServerCallUtility_New.getReportingManagerTeamShiftMaster(this, rMorgUserId, locationId, date);
        ServerCallUtility_New.getUserAndLocationShift(this, userId, orgUserId, locationId, date);
    }

    /**
     * Moves one day back and always recomputes the planning flag. Going from offset 1 to 0
     * rebuilds the date from a clock reading taken just before the comparison, so it is not after
     * now and planning mode ends. In planning mode the attendance approval badge is hidden as
     * well.
     */
    public void decrementDateByOne() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        dateCount -= 1;

        Date date = new Date(System.currentTimeMillis());
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, dateCount);
        Date currentDateplusoned = c.getTime();
        long datePlusOneInTimeStamp = c.getTimeInMillis();
        if (datePlusOneInTimeStamp > System.currentTimeMillis()) {
            isForwardDate = true;
            ll_attendance_summary.setVisibility(View.GONE);
        } else {
            isForwardDate = false;
            ll_attendance_summary.setVisibility(View.VISIBLE);
        }

        String newSelectedDate = simpleDateFormat.format(currentDateplusoned);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        // Stepping back always leaves the forward arrow visible.
        forwardImage.setVisibility(View.VISIBLE);
        String selected = simpleDateFormat1.format(currentDateplusoned);
        String dateToBeShown;
        if (newSelectedDate.equalsIgnoreCase(getTodayDate())) {
            dateToBeShown = getString(R.string.today);
            dateField.setText(dateToBeShown);
        } else {
            dateToBeShown = selected;
            dateField.setText(dateToBeShown);
        }
        selectedDate = newSelectedDate;

        if (!isForwardDate) {
            weeklyOffImage.setVisibility(View.VISIBLE);
            tv_issued_req_count.setVisibility(View.VISIBLE);
            setTeamAttendance(selectedDate, false);
        } else {
            weeklyOffImage.setVisibility(View.GONE);
            tv_issued_req_count.setVisibility(View.GONE);
            attApprovalsImage.setVisibility(View.GONE);
            tv_attendance_approvals.setVisibility(View.GONE);
            makeServerCallToGetTeamShift();
        }
    }

    /**
     * Takes a date from the picker. forSetText becomes selectedDate and, off today, the label
     * text. printDate decides the Today label and is the date rendered. dateCount and
     * isForwardDate are left unchanged.
     */
    @Override
    public void onReceiveDate(String forSetText, String printDate) {
        selectedDate = forSetText;
        String dateToBeShown;
        if (printDate.equalsIgnoreCase(getTodayDate())) {
            dateToBeShown = getString(R.string.today);
            dateField.setText(dateToBeShown);
        } else {
            dateField.setText(selectedDate);
        }

        datePickerDialog.dismiss();
        setTeamAttendance(printDate, false);
    }

    /*
     * START: SERVER RESPONSE
     */

    @Override
    public void onReceiveResponse(String response, String reqId, String dKey) {
        // Routes every server reply by its request id. Handlers post view work through
        // runOnUiThread, so this can be called from a non-UI thread. An empty request id closes
        // any open dialogs and shows a generic error.
        switch (reqId) {
            case "":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            ProgressDialogUtility.dismiss();
                            topProgressBar.setVisibility(View.GONE);
                            ProgressDialogUtility.dismiss();
                            if (dialogFragment != null)
                                dialogFragment.dismiss();
                            if (takeOffFragment != null)
                                takeOffFragment.dismiss();
                            AlertDialogBuilderUtility.createAlertDialog(MyTeamDetailsActivity.this,
                                    getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        }
                    }
                });
                break;
            case "ADD_SUPERVISOR_IN_OUT":
                handleAddSuperVisorInOut(response, dKey);
                break;
            case "ADD_ATTENDANCE_REMARK":
                handleAddRemarkResponse(response, dKey);
                break;
            case "SYNC_FOR_MANAGER_TEAM":
                // An empty reply ends handling silently, as do unparsable JSON and missing message
                // parts below.
                if (!response.matches("")) {
                    MainResponseModel mainResponseModel;
                    try {
                        mainResponseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                    } catch (Exception e) {
                        return;
                    }

                    if (mainResponseModel.getMsg() == null)
                        return;
                    if (mainResponseModel.getMsg().getError() == null) {
                        MainRequestProcessModel mainRequestProcessModel = mainResponseModel.getMsg().getRequestProcesses();
                        if (mainRequestProcessModel == null)
                            return;

                        if (mainRequestProcessModel.getResponse() == null)
                            return;

                        // The payload is decrypted by AESUtility with dKey, then read as an array
                        // of attendance records.
                        String responseDecrypted = AESUtility.decryptRequestMessage(mainRequestProcessModel.getResponse(), dKey);
                        List<TeamAttendanceModel> teamAttendanceModelList;
                        try {
                            teamAttendanceModelList = new ArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(responseDecrypted, TeamAttendanceModel[].class)));
                        } catch (Exception e) {
                            return;
                        }

                        // Taken before paging is decided, so the stored sync date reflects when
                        // this reply was handled.
                        String currentDate = DateAndTimeUtility.getCurrentDateInIsoFormat();
                        String modelKey = "FETCH_TEAM_ATTENDANCE_V2"+locationId;
                        if (!teamAttendanceModelList.isEmpty()){

                            // Every non-empty page is merged into the store before deciding
                            // whether more pages follow.
                            this.saveTeamAttendanceDetail(teamAttendanceModelList);
                            // A full page of 50 means more records remain; fetch the next page from the newest modified date
                            if (teamAttendanceModelList.size() == 50) {
                                // Example: four full pages give respCount 200, so the dialog reads
                                // Processing...200 records processed. and respCount drops back to
                                // 0. recordProcessed keeps growing to 250, 300 and so on.
                                respCount = respCount + 50;
                                recordProcessed = recordProcessed + 50;
                                // After reversing, the page's last record sits first. Its modified
                                // value becomes both the stored sync date and the since-date of
                                // the next page, so an interrupted sync restarts from the last
                                // saved page.
                                Collections.reverse(teamAttendanceModelList);
                                String modified = teamAttendanceModelList.get(0).getModified();
                                ModelsSyncDateUtility.saveSyncDateOfModel(this, modelKey, modified);
                                // Every fourth full page updates the progress text and pauses.
                                if (respCount == 200){
                                    try {
                                        respCount = 0;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ProgressDialogUtility.dismiss();
                                                ProgressDialogUtility.show(MyTeamDetailsActivity.this,"Processing..."+recordProcessed+" records processed.");
                                            }
                                        });
                                        // The five-second sleep runs on the thread delivering this
                                        // reply and delays the next page request.
                                        Thread.sleep(5000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Returning here leaves the spinner up and defers the redraw until
                                // the last page.
                                ServerCallUtility_New.fetchTeamAttendance(this, DbUtility.getAppUser(this).getId(), locationId, modified, orgUserId);
                                return;
                            }
                        }
                        // The sync date moves to the current time only once a short or empty page
                        // ends paging.
                        ModelsSyncDateUtility.saveSyncDateOfModel(this, modelKey, currentDate);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                topProgressBar.setVisibility(View.GONE);
                                ProgressDialogUtility.dismiss();
                            }
                        });
                        // Redraws only after the store holds all merged pages.
                        showTeamAttendance();
                    } else {
                        // A server error is shown with its code in the alert title.
                        final int errorCode = mainResponseModel.getMsg().getError().getCode();
                        final String message = mainResponseModel.getMsg().getError().getMessage();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    ProgressDialogUtility.dismiss();
                                    topProgressBar.setVisibility(View.GONE);
                                    progressBarLayout.setVisibility(View.GONE);
                                    AlertDialogBuilderUtility.createAlertDialog(MyTeamDetailsActivity.this,
                                            getString(R.string.error) + " " + errorCode, message);
                                }
                            }
                        });
                    }
                }
                break;
            case "GET_TEAM_SHIFT_MASTER":
                handleTeamShiftResponse(response, dKey);
                break;
            case "GET_USER_SHIFT_MASTER":
                handleUserShiftResponse(response, dKey);
                break;
            case "MARK_WEEKLY_OFF_ACCEPT":
                handleWeeklyOffResponse(response, dKey, 1);
                break;
            case "MARK_WEEKLY_OFF_REJECT":
                handleWeeklyOffResponse(response, dKey, 2);
                break;
            case "MARK_WEEKLY_OFF":
                handleWeeklyOffResponse(response, dKey, 0);
                break;
            case "MARK_FUTURE_WEEKLY_OFF":
                handleFutureWeeklyOffResponse(response, dKey);
                break;
            case "ATTENDANCE_APPROVAL_ACCEPT":
                handleAttendanceAppRejResponse(response, dKey,2);
                break;
            case "ATTENDANCE_APPROVAL_REJECT":
                handleAttendanceAppRejResponse(response, dKey,3);
                break;
            case "UPDATE_ATTENDANCE_RECORD_APP":
                handleUpdatedResponse(response, dKey);
                break;
            case "SYNC_FOR_MANAGER_TEAM_FAILURE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            progressBarLayout.setVisibility(View.GONE);
                            AlertDialogBuilderUtility.createAlertDialog(MyTeamDetailsActivity.this,
                                    getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        }
                    }
                });
                break;
        }
    }

    /**
     * Merges a synced page into the stored team attendance. Incoming records replace stored ones
     * with the same id, and records flagged deleted, old or new, are dropped. Example: stored a
     * and b, with incoming b2 carrying b's id and c flagged deleted, leaves a and b2. Incoming
     * records without an id are added but replace nothing.
     */
    private void saveTeamAttendanceDetail(List<TeamAttendanceModel> teamAttendanceModelList) {

            CopyOnWriteArrayList<TeamAttendanceModel> teamAttendanceModels = new CopyOnWriteArrayList<>(DbUtility.getTeamAttendanceList(this));
            // Runs once per preference store: it deletes the file with this name in the app's
            // files directory and sets a flag so later pages skip this step.
            if (!PreferenceUtility.checkKey(this,"DeleteAttendanceDuplicateRecord")){
                File myTeamDetails = this.getFileStreamPath("com.gardatra.mobile.android.trueme.TEAM_ATTENDANCE");
                if(myTeamDetails.exists()){
                    myTeamDetails.delete();
                }
                PreferenceUtility.putKeyValue(this,"DeleteAttendanceDuplicateRecord", "1");
            }
        // The lookup is exact, so ids that differ only by case are not matched here, unlike in the
        // case-insensitive TreeSet comparators.
        Map<String, TeamAttendanceModel> tamMapFromFile = new HashMap<>(teamAttendanceModels.size());
        for (TeamAttendanceModel tam : teamAttendanceModels) {
            if (tam.getId() == null)
                continue;
            tamMapFromFile.put(tam.getId(), tam);
        }
        for (TeamAttendanceModel tam : teamAttendanceModelList) {
            if (tam.getId() == null)
                continue;
            TeamAttendanceModel existingTeamAttendance = tamMapFromFile.get(tam.getId());
            // remove finds the entry because the map holds the same instance that sits in the
            // list.
            if (existingTeamAttendance != null) {
                teamAttendanceModels.remove(existingTeamAttendance);
            }
        }

            teamAttendanceModels.addAll(teamAttendanceModelList);
            // CopyOnWriteArrayList iterates over a snapshot, so removing inside this loop does not
            // throw ConcurrentModificationException.
            for (TeamAttendanceModel tam : teamAttendanceModels) {
                if (tam.getDeleted() == 1) {
                    teamAttendanceModels.remove(tam);
                }
            }

            // The whole merged list is written back in one call.
            DbUtility.saveTeamAttendance(this, teamAttendanceModels);
        }

    /**
     * Stores this location's user and location shifts, which getAllEditableLocationShifts reads
     * when a row's edit shift is clicked. An empty reply, or one with an error, stores nothing.
     */
    private void handleUserShiftResponse(String response, String dKey) {
        // Runs on the reply thread without touching views; parse and decrypt failures are only
        // logged.
        try {
            MainResponseModel mainResponseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
            if (mainResponseModel.getMsg().getError() == null) {
                String responseDecrypted = AESUtility.decryptRequestMessage(mainResponseModel.getMsg().getRequestProcesses().getResponse(), dKey);
                UserAndLocationShiftModel userShift = GsonUtility.getInstance().fromJson(responseDecrypted, UserAndLocationShiftModel.class);
                if (userShift.getShiftMaster() != null)
                    DbUtility.saveUserShiftMasters(this, Collections.singletonList(userShift), locationId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the team shift reply on the UI thread. Early returns for an empty or unparsable
     * reply still reach the finally block, which redraws when the progress layout is still
     * visible, because returning from a try runs finally. A null shift list fails at isEmpty and
     * goes through the catch, which redraws and shows a generic error.
     */
    private void handleTeamShiftResponse(String response, String dKey) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ProgressDialogUtility.dismiss();
                    try {
                        if (response.matches(""))
                            return;

                        MainResponseModel mainResponseModel;

                        try {
                            mainResponseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                        } catch (Exception e) {
                            return;
                        }

                        if (mainResponseModel.getMsg() == null)
                            return;

                        if (mainResponseModel.getMsg().getError() == null) {

                            MainRequestProcessModel mainRequestProcessModel = mainResponseModel.getMsg().getRequestProcesses();

                            if (mainRequestProcessModel == null)
                                return;

                            if (mainRequestProcessModel.getResponse() == null)
                                return;

                            // Decrypted with dKey and read as the team's per-user shift lists.
                            String responseDecrypted = AESUtility.decryptRequestMessage(mainRequestProcessModel.getResponse(), dKey);

                            RMTeamShiftModel rmTeamShiftModel = GsonUtility.getInstance().fromJson(responseDecrypted, RMTeamShiftModel.class);
                            teamShifts= rmTeamShiftModel.getShiftMaster();

                            // Both branches redraw with whatever teamShifts now holds. An empty
                            // list leaves the rows' shift lists as they were.
                            if (!teamShifts.isEmpty()){
                                setTeamAttendance(selectedDate,false);
                                progressBarLayout.setVisibility(View.GONE);
                                recyclerLayout.setVisibility(View.VISIBLE);
                            }
                            else {
                                setTeamAttendance(selectedDate,false);
                                progressBarLayout.setVisibility(View.GONE);
                                recyclerLayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // A server error still redraws the day before the alert appears.
                            setTeamAttendance(selectedDate,false);
                            progressBarLayout.setVisibility(View.GONE);
                            recyclerLayout.setVisibility(View.VISIBLE);
                            int errorCode = mainResponseModel.getMsg().getError().getCode();
                            String message = mainResponseModel.getMsg().getError().getMessage();
                            AlertDialogBuilderUtility.createAlertDialog(MyTeamDetailsActivity.this,
                                    getString(R.string.error) + " " + errorCode, message);
                        }
                    } catch (Exception e) {
                        setTeamAttendance(selectedDate,false);
                        AlertDialogBuilderUtility.createAlertDialog(MyTeamDetailsActivity.this,
                                getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        progressBarLayout.setVisibility(View.GONE);
                        recyclerLayout.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    } finally {
                        if (progressBarLayout.getVisibility() == View.VISIBLE) {
                            setTeamAttendance(selectedDate,false);
                            progressBarLayout.setVisibility(View.GONE);
                            recyclerLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles each MARK_FUTURE_WEEKLY_OFF reply. A decrypted status of 1 starts a resync, shows
     * the success dialog and starts a normal sync. Any other status is shown as an error with that
     * number. Because one request goes out per shift id, each successful reply triggers its own
     * pair of syncs.
     */
    private void handleFutureWeeklyOffResponse(String response, String dKey) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ProgressDialogUtility.dismiss();
                    if (takeOffFragment != null) takeOffFragment.dismiss();
                    try {
                        if (response.matches(""))
                            return;

                        MainResponseModel mainResponseModel;

                        try {
                            mainResponseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                        } catch (Exception e) {
                            return;
                        }

                        if (mainResponseModel.getMsg() == null)
                            return;

                        if (mainResponseModel.getMsg().getError() == null) {

                            MainRequestProcessModel mainRequestProcessModel = mainResponseModel.getMsg().getRequestProcesses();

                            if (mainRequestProcessModel == null)
                                return;

                            if (mainRequestProcessModel.getResponse() == null)
                                return;

                            String responseDecrypted = AESUtility.decryptRequestMessage(mainRequestProcessModel.getResponse(), dKey);

                            // The decrypted payload is JSON whose status field decides success. A
                            // missing field throws JSONException, which is only logged.
                            JSONObject jsonObject = new JSONObject(responseDecrypted);
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                makeTeamAttendanceSyncCall(true, 0);
                                AlertDialogBuilderUtility.showCustomSuccessDialog(MyTeamDetailsActivity.this, "Weekly Off Marked", true);
                                makeTeamAttendanceSyncCall(false, 0);
                            } else {
                                AlertDialogBuilderUtility.createAlertDialog(MyTeamDetailsActivity.this,
                                        getString(R.string.error) + " " + status,
                                        getString(R.string.something_went_wrong));
                            }
                        } else {
                            int errorCode = mainResponseModel.getMsg().getError().getCode();
                            String message = mainResponseModel.getMsg().getError().getMessage();
                            AlertDialogBuilderUtility.createAlertDialog(MyTeamDetailsActivity.this,
                                    getString(R.string.error) + " " + errorCode, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Handles off request replies. callFrom is 1 for accept, 2 for reject and 0 for the user's own
     * request, matching the request ids in onReceiveResponse. On status 1 it resyncs and picks the
     * success text; for an own request it also raises the stored weekly and monthly off counters.
     * Example: a stored weekly count of 2 becomes 3, and a missing key is written as 1.
     */
    private void handleWeeklyOffResponse(String response, String dKey, int callFrom) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ProgressDialogUtility.dismiss();
                    if (takeOffFragment != null) takeOffFragment.dismiss();
                    try {
                        if (response.matches(""))
                            return;

                        MainResponseModel mainResponseModel;

                        try {
                            mainResponseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                        } catch (Exception e) {
                            return;
                        }

                        if (mainResponseModel.getMsg() == null)
                            return;

                        if (mainResponseModel.getMsg().getError() == null) {

                            MainRequestProcessModel mainRequestProcessModel = mainResponseModel.getMsg().getRequestProcesses();

                            if (mainRequestProcessModel == null)
                                return;

                            if (mainRequestProcessModel.getResponse() == null)
                                return;

                            String responseDecrypted = AESUtility.decryptRequestMessage(mainRequestProcessModel.getResponse(), dKey);
                            JSONObject jsonObject = new JSONObject(responseDecrypted);
                            int status = jsonObject.getInt("status");

                            // Only status 1 counts as success; other values appear in the alert
                            // title.
                            if (status == 1) {
                                String send = "";
                                makeTeamAttendanceSyncCall(true, 0);
                                if (callFrom == 1){
                                    send = "Off Approved";
                                }
                                else if (callFrom == 2){
                                    send = "Off Rejected";
                                }
                                else if (callFrom == 0) {
                                    DateAndTimeUtility.setComingSundayDate(MyTeamDetailsActivity.this);
                                    if (PreferenceUtility.checkKey(MyTeamDetailsActivity.this, "WEEKLY_OFF_DAYS_COUNT")) {
                                        // This local shadows the weeklyOffDays field, which stays
                                        // as getIntentValue set it.
                                        int weeklyOffDays = PreferenceUtility.getIntKeyValue(MyTeamDetailsActivity.this, "WEEKLY_OFF_DAYS_COUNT");
                                        weeklyOffDays += 1;
                                        PreferenceUtility.putIntKeyValue(MyTeamDetailsActivity.this, "WEEKLY_OFF_DAYS_COUNT", weeklyOffDays);
                                    } else
                                        PreferenceUtility.putIntKeyValue(MyTeamDetailsActivity.this, "WEEKLY_OFF_DAYS_COUNT", 1);

                                    // The monthly counter follows the same pattern as the weekly
                                    // one.
                                    DateAndTimeUtility.setComingMonthDate(MyTeamDetailsActivity.this);
                                    if (PreferenceUtility.checkKey(MyTeamDetailsActivity.this, "MONTHLY_OFF_DAYS_COUNT")) {
                                        int monthlyOffDays = PreferenceUtility.getIntKeyValue(MyTeamDetailsActivity.this, "MONTHLY_OFF_DAYS_COUNT");
                                        monthlyOffDays += 1;
                                        PreferenceUtility.putIntKeyValue(MyTeamDetailsActivity.this, "MONTHLY_OFF_DAYS_COUNT", monthlyOffDays);
                                    } else
                                        PreferenceUtility.putIntKeyValue(MyTeamDetailsActivity.this, "MONTHLY_OFF_DAYS_COUNT", 1);
                                    send = "Request Sent";
                                }
                                AlertDialogBuilderUtility.showCustomSuccessDialog(MyTeamDetailsActivity.this, send, true);
                                makeTeamAttendanceSyncCall(false, 0);
                            } else {
                                AlertDialogBuilderUtility.createAlertDialog(MyTeamDetailsActivity.this,
                                        getString(R.string.error) + " " + status,
                                        getString(R.string.something_went_wrong));
                            }
                        } else {
                            int errorCode = mainResponseModel.getMsg().getError().getCode();
                            String message = mainResponseModel.getMsg().getError().getMessage();
                            AlertDialogBuilderUtility.createAlertDialog(MyTeamDetailsActivity.this,
                                    getString(R.string.error) + " " + errorCode, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only a decrypted reply of ok, ignoring case, counts as success and starts a resync. Any
     * other text only closes the dialogs.
     */
    private void handleAddRemarkResponse(String response, String dKey) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ProgressDialogUtility.dismiss();
                    if (dialogFragment != null)
                        dialogFragment.dismiss();
                    try {
                        if (response.matches(""))
                            return;

                        MainResponseModel mainResponseModel;

                        try {
                            mainResponseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                        } catch (Exception e) {
                            return;
                        }

                        if (mainResponseModel.getMsg() == null)
                            return;

                        if (mainResponseModel.getMsg().getError() == null) {
                            MainRequestProcessModel mainRequestProcessModel = mainResponseModel.getMsg().getRequestProcesses();
                            if (mainRequestProcessModel == null)
                                return;
                            if (mainRequestProcessModel.getResponse() == null)
                                return;
                            String responseDecrypted = AESUtility.decryptRequestMessage(mainRequestProcessModel.getResponse(), dKey);
                            if (responseDecrypted.equalsIgnoreCase("ok")) {
                                makeTeamAttendanceSyncCall(true, 0);
                                AlertDialogBuilderUtility.showCustomSuccessDialog(MyTeamDetailsActivity.this, "Added Successfully", true);
                            }
                        } else {
                            int errorCode = mainResponseModel.getMsg().getError().getCode();
                            String message = mainResponseModel.getMsg().getError().getMessage();
                            AlertDialogBuilderUtility.createAlertDialog(MyTeamDetailsActivity.this,
                                    getString(R.string.error) + " " + errorCode, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Handles the ADD_SUPERVISOR_IN_OUT reply. Both ok and Request Submitted, ignoring case, start
     * a resync with their own success text. Other text only closes the dialogs.
     */
    private void handleAddSuperVisorInOut(String response, String dKey) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ProgressDialogUtility.dismiss();
                    if (checkInFragment != null)
                        checkInFragment.dismiss();
                    try {
                        if (response.matches(""))
                            return;

                        MainResponseModel mainResponseModel;

                        try {
                            mainResponseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                        } catch (Exception e) {
                            return;
                        }

                        if (mainResponseModel.getMsg() == null)
                            return;

                        if (mainResponseModel.getMsg().getError() == null) {
                            MainRequestProcessModel mainRequestProcessModel = mainResponseModel.getMsg().getRequestProcesses();
                            if (mainRequestProcessModel == null)
                                return;
                            if (mainRequestProcessModel.getResponse() == null)
                                return;
                            String responseDecrypted = AESUtility.decryptRequestMessage(mainRequestProcessModel.getResponse(), dKey);
                            if (responseDecrypted.equalsIgnoreCase("ok")) {
                                makeTeamAttendanceSyncCall(true, 0);
                                AlertDialogBuilderUtility.showCustomSuccessDialog(MyTeamDetailsActivity.this, "Added Successfully", true);
                            }
                            else {
                                if (responseDecrypted.equalsIgnoreCase("Request Submitted")){
                                    makeTeamAttendanceSyncCall(true, 0);
                                    AlertDialogBuilderUtility.showCustomSuccessDialog(MyTeamDetailsActivity.this, "Request Submitted", true);
                                }
                            }
                        } else {
                            int errorCode = mainResponseModel.getMsg().getError().getCode();
                            String message = mainResponseModel.getMsg().getError().getMessage();
                            AlertDialogBuilderUtility.createAlertDialog(MyTeamDetailsActivity.this,
                                    getString(R.string.error) + " " + errorCode, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /*
     * END: SERVER RESPONSE
     */

    private void showTeamAttendance() {
        // Called after a finished sync. An empty store shows the no-data text; otherwise the day
        // is redrawn on the UI thread with the no-data text allowed.
        if (DbUtility.getTeamAttendanceList(this).isEmpty()) {
            showNoDataText();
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
     * Called from onResume on the main thread, where runOnUiThread runs the task at once. With an
     * empty store, the top progress bar stays visible until the sync reply handling hides it.
     */
    private void getAttendanceDataFromDb() {
        topProgressBar.setVisibility(View.VISIBLE);
        if (!DbUtility.getTeamAttendanceList(this).isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTeamAttendance(selectedDate, true);
                }
            });
        }
    }

    /**
     * Draws the shown day for this location from the store. In planning mode the base rows are
     * today's, each given its user's shifts when teamShifts has entries. A record already dated
     * for the shown day with the same user and shift id replaces today's row. Otherwise the rows
     * are the shown day's. showNoDataText false lets day navigation hide only the list when the
     * location has no records.
     */
    private void setTeamAttendance(String selectedDate, boolean showNoDataText) {

        // effectiveDate is refreshed first, so a shift edit opened from this render uses the shown
        // day.
        effectiveDate = DateAndTimeUtility.isoTimeStamp(selectedDate, 0, 0, 0);
        List<TeamAttendanceModel> teamAttendanceModelLocationWise = getTeamLocationVise(DbUtility.getTeamAttendanceList(this));
        if (!teamAttendanceModelLocationWise.isEmpty()) {

            List<TeamAttendanceModel> teamAttendanceModelList ;
            if (isForwardDate){
                // Future dates have no attendance yet, so today's records are used as the base list
                teamAttendanceModelList = getTeamDateViseAttendance(getTodayDate(), teamAttendanceModelLocationWise);

                // Each row gets the shift list of the first teamShifts entry with the same user
                // id, or an empty list when the user has none.
                if (!teamShifts.isEmpty()){
                    for (int i = 0; i < teamAttendanceModelList.size(); i++) {
                        List<ShiftMasterModel.ShiftMaster> localShifts = new ArrayList<>();
                        for (int j = 0; j < teamShifts.size(); j++) {
                            if (teamShifts.get(j).getUserId().equalsIgnoreCase(teamAttendanceModelList.get(i).getData().getUserId()))
                            {
                                localShifts.addAll(teamShifts.get(j).getShifts());
                                break;
                            }
                        }
                        teamAttendanceModelList.get(i).getData().setShiftMasterList(localShifts);
                    }
                }

                List<TeamAttendanceModel> selectedDatesModelList = getTeamDateViseAttendance(selectedDate, teamAttendanceModelLocationWise);
                // Example: today U has shift S1 and a record already exists for U with S1 on the
                // shown day, so that record takes U's place. A record of U with S2 replaces
                // nothing.
                if (selectedDatesModelList.size() > 0 ){
                    for (int i = 0; i<teamAttendanceModelList.size(); i++){
                        for (int j = 0; j<selectedDatesModelList.size(); j++ ){
                            if (teamAttendanceModelList.get(i).getData().getUserId().equals(selectedDatesModelList.get(j).getData().getUserId()) &&
                                    teamAttendanceModelList.get(i).getData().getShift() != null &&
                                    teamAttendanceModelList.get(i).getData().getShift().getId() != null &&
                                    selectedDatesModelList.get(j).getData().getShift() !=null &&
                                    selectedDatesModelList.get(j).getData().getShift().getId() !=null &&
                                    selectedDatesModelList.get(j).getData().getShift().getId().
                                            equalsIgnoreCase(teamAttendanceModelList.get(i).getData().getShift().getId())){
                                teamAttendanceModelList.set(i,selectedDatesModelList.get(j));
                            }
                        }
                    }
                }
            }

            else {
                teamAttendanceModelList = getTeamDateViseAttendance(selectedDate, teamAttendanceModelLocationWise);
                // Badges count the location's records of every date, not only the shown day.
                removeDuplicatesfromAllRecords((ArrayList<TeamAttendanceModel>) teamAttendanceModelLocationWise);
            }

            progressBarLayout.setVisibility(View.GONE);
            topProgressBar.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
            setMyTeamRecycler(teamAttendanceModelList);
            recyclerLayout.setVisibility(View.VISIBLE);
            myTeamRecycler.setVisibility(View.VISIBLE);
        } else {
            myTeamRecycler.setVisibility(View.GONE);
            if (showNoDataText) {
                showNoDataText();
            }
        }
    }

    /**
     * Collapses records with the same mobile number ignoring case. When reading a number throws,
     * the exception is logged and the pair counts as different.
     */
    public ArrayList<TeamAttendanceModel> removeDuplicateNumber(ArrayList<TeamAttendanceModel> orgTeamManagerArrayList) {
        Set<TeamAttendanceModel> set = new TreeSet<>(new Comparator<TeamAttendanceModel>() {

            @Override
            public int compare(TeamAttendanceModel s1, TeamAttendanceModel s2) {
                try {
                    if (s1.getData().getMobileNo().equalsIgnoreCase(s2.getData().getMobileNo()
                    )) {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 1;
            }
        });
        set.addAll(orgTeamManagerArrayList);
        return new ArrayList<TeamAttendanceModel>(set);
    }

    /**
     * Moves the first record of the app user to the front, adds the (You) suffix once and reads
     * rMorgUserId from it. Example: A, Me, B becomes Me (You), A, B. The input list itself is
     * changed and returned. With no such record the list comes back untouched and rMorgUserId
     * keeps its previous value.
     */
    private List<TeamAttendanceModel> getAppUser(List<TeamAttendanceModel> teamAttendanceModels) {
        List<TeamAttendanceModel> appUserModel = new ArrayList<>();

        for (int i = 0; i < teamAttendanceModels.size(); i++) {
            if (teamAttendanceModels.get(i).getData().getUserId().equalsIgnoreCase(appUserId)) {
                appUserModel.add(teamAttendanceModels.get(i));
                // The loop breaks right after the removal, so the shifted indexes are never read.
                teamAttendanceModels.remove(teamAttendanceModels.get(i));
                break;
            }
        }

        if (!appUserModel.isEmpty()) {
            rMorgUserId = appUserModel.get(0).getData().getOrgUserId();
            for (int i = 0; i < appUserModel.size(); i++) {
                String name = appUserModel.get(i).getData().getName();
                if (!name.contains(" (You)")) {
                    name = name + " (You)";
                }
                appUserModel.get(i).getData().setName(name);
                teamAttendanceModels.add(i, appUserModel.get(i));
            }
        }
        return teamAttendanceModels;
    }

    /**
     * Keeps records whose location id equals locationId ignoring case. Every record must carry a
     * location id, since a null one would throw here.
     */
    private List<TeamAttendanceModel> getTeamLocationVise(List<TeamAttendanceModel> teamAttendanceModels) {
        List<TeamAttendanceModel> locationViseDAta = new ArrayList<>();
        for (int i = 0; i < teamAttendanceModels.size(); i++) {
            String locationViseId = teamAttendanceModels.get(i).getData().getLocationId();
            if (locationViseId.equalsIgnoreCase(locationId)) {
                locationViseDAta.add(teamAttendanceModels.get(i));
            }
        }
        return locationViseDAta;
    }

    /**
     * Skips records flagged deleted. It compares selectedDate with the local date of each record's
     * date field, not its ts field as getDateViseAttendance does.
     */
    private List<TeamAttendanceModel> getTeamDateViseAttendance(String selectedDate, List<TeamAttendanceModel> teamAttendanceModelLocationWise) {
        List<TeamAttendanceModel> dateViseTeamAttendanceList = new ArrayList<>();
        for (int i = 0; i < teamAttendanceModelLocationWise.size(); i++) {
            if (teamAttendanceModelLocationWise.get(i).getDeleted() != 1) {
                String dateCreatedOn = DateAndTimeUtility.getLocalDate(teamAttendanceModelLocationWise.get(i).getData().getDate());
                if (selectedDate.equalsIgnoreCase(dateCreatedOn)) {
                    dateViseTeamAttendanceList.add(teamAttendanceModelLocationWise.get(i));
                }
            }
        }
        dateViseTeamAttendanceList = getAppUser(dateViseTeamAttendanceList);
        return dateViseTeamAttendanceList;
    }

    /**
     * Opens the date picker on the first touch of the date label and marks validFrom. Returning
     * false on that press leaves the label's own touch handling running.
     */
    private void setOnClickDateFrom() {
        dateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(MyTeamDetailsActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    datePickerDialog = DatePickerUtility.getDatePickerDialogForMyTime(MyTeamDetailsActivity.this);
                    datePickerDialog.show();
                    validFrom = 1;
                    return false;
                }
                return true;
            }
        });
    }

    private int validFrom = 0;

    public void onClickReSync() {
        ReSyncDialogFragment dialogFragment = new ReSyncDialogFragment();
        if (dialogFragment.isVisible()) {
            dialogFragment.dismiss();
        }
        dialogFragment.show(getSupportFragmentManager(), "ReSyncDialog");
    }

    /**
     * Clears the stored team attendance, then, when online, refetches it with dateSelected as the
     * resync window. When offline, the store stays empty until a later sync.
     */
    @Override
    public void onFragmentInteraction(int dateSelected) {
        DbUtility.cleanTeamAttendance(this);
        if (InternetConnectionUtility.isInternetConnected(this)) {
            makeTeamAttendanceSyncCall(true, dateSelected);
        }
    }

    /**
     * Keeps the fragment in dialogFragment so handleAddRemarkResponse and the empty-id error path
     * can close it. show is guarded because showing a dialog fragment after the state is saved
     * throws IllegalStateException.
     */
    public void openRemarkDialog(String attId, String locationId, String remark) {
        Bundle bundle = new Bundle();
        bundle.putString("id", attId);
        bundle.putString("locationId", locationId);
        bundle.putString("remark", remark);
        dialogFragment = new AddRemarkFragment();
        dialogFragment.setArguments(bundle);
        if (dialogFragment.isVisible()) {
            dialogFragment.dismiss();
        }
        try {
            dialogFragment.show(getSupportFragmentManager(), "ApprovalDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as openRemarkDialog. The fragment is kept in checkInFragment for
     * handleAddSuperVisorInOut, and the hour and minute travel with the other arguments.
     */
    public void openCheckInDialog(String attId, String locationId, String selectedDate, String checkInTime,String source ,String remark,int hour,int min) {
        Bundle bundle = new Bundle();
        bundle.putString("id", attId);
        bundle.putString("locationId", locationId);
        bundle.putString("source", source);
        bundle.putString("selectedDate", selectedDate);
        bundle.putString("inTime", checkInTime);
        bundle.putString("remark", remark);
        bundle.putInt("hour", hour);
        bundle.putInt("min", min);
        checkInFragment = new AddCheckInFragment();
        checkInFragment.setArguments(bundle);
        if (checkInFragment.isVisible()) {
            checkInFragment.dismiss();
        }
        try {
            checkInFragment.show(getSupportFragmentManager(), "ApprovalDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a status of 1 to 2 before sending; any other status is sent as given. The request id
     * used here is the one onReceiveResponse routes to handleAttendanceAppRejResponse with
     * callFrom 2.
     */
    public void onAttApprovalAccept(String id, String locationId ,int status){
        if (status == 1){
            status = 2;
        }
        ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
        ServerCallUtility_New.attendanceApproveReject(this,id,locationId,status,"ATTENDANCE_APPROVAL_ACCEPT");
    }

    /**
     * Rejection maps a status of 1 to 3 and uses the request id that is routed with callFrom 3.
     */
    public void onAttApprovalReject(String id, String locationId ,int status){
        if (status == 1){
            status = 3;
        }
        ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
        ServerCallUtility_New.attendanceApproveReject(this,id,locationId,status,"ATTENDANCE_APPROVAL_REJECT");
    }

    /**
     * Maps status 1 to 3 and 2 to 4 before sending; other values pass unchanged. Example: status 2
     * is sent as 4 under MARK_WEEKLY_OFF_ACCEPT.
     */
    public void onClickOffAccept(String id, String locationId ,int status){
        if (status == 1){
            status = 3;
        }
        else if (status == 2){
            status = 4;
        }
        ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
        ServerCallUtility_New.setUserOffType(this,id,locationId,status,"MARK_WEEKLY_OFF_ACCEPT");
    }

    /**
     * Rejection uses its own codes: 1 becomes 5 and 2 becomes 6.
     */
    public void onClickOffReject(String id, String locationId ,int status){
        if (status == 1){
            status = 5;
        }
        else if (status == 2){
            status = 6;
        }
        ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
        ServerCallUtility_New.setUserOffType(this,id,locationId,status,"MARK_WEEKLY_OFF_REJECT");
    }
    /**
     * Only stores the id and asks for confirmation. The request is sent from
     * onReceiveAlertResponse on Yes and uses the activity's locationId.
     */
    public void onClickUpdateAttendance(String id ,String locationId){
        attendanceId = id;
        AlertDialogBuilderUtility.createAlert(this, "Confirmation", "Do you see any discrepancy?", "Yes", "No", "UPDATE_ATTENDANCE_RECORD_APP");
    }

        /**
         * Acts only on Yes; No does nothing. Each case matches a request id given to createAlert
         * in this class.
         */
        @Override
    public void onReceiveAlertResponse(boolean isYesButtonClick, String reqId) {
        if (isYesButtonClick) {
            switch (reqId) {
                case "REQUEST_LEAVE": {
                    ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
                    // Status 1 marks the user's own off request, and onReceiveResponse handles its
                    // reply with callFrom 0.
                    ServerCallUtility_New.setUserOffType(this, complimentaryOffId, locationId, 1, "MARK_WEEKLY_OFF");
                }
                break;

                case "UPDATE_ATTENDANCE_RECORD_APP":{
                    ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
                    ServerCallUtility_New.updateAttendanceRecord(this,attendanceId,locationId, "UPDATE_ATTENDANCE_RECORD_APP");
                }
                break;

                case "MARK_FUTURE_OFF":{
                    // Sends one request per shift id, all for the day at offset dateCount with
                    // status 3. The progress dialog is shown again for each request and dismissed
                    // by each reply.
                    if (shiftIds != null && shiftIds.size() > 0){
                        for (int i = 0; i < shiftIds.size(); i++) {
                                ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
                                ServerCallUtility_New.markFutureWeeklyOff(this, DateAndTimeUtility.getdateInIsoFormat(dateCount), locationId, 3,
                                        "MARK_FUTURE_WEEKLY_OFF", shiftIds.get(i).toString(), weeklyOffOrgUserId, weeklyOffUserId);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Falls back to the location's shifts effective on the shown day when the row has none. The
     * chosen shifts and the row pass to EditShiftTimingActivity through MyUtility, which onResume
     * clears on return. With no shifts at all, an alert is shown instead.
     */
    public void onClickEditShift(List<ShiftMasterModel.ShiftMaster> shiftMasterList,TeamAttendanceModel attendanceModel){
        if (shiftMasterList.isEmpty()){
            shiftMasterList = getAllEditableLocationShifts();
        }
        if (!shiftMasterList.isEmpty()){
                MyUtility.setShiftMasterList(shiftMasterList);
                MyUtility.setAttendanceModel(attendanceModel);

                Intent intent = new Intent(this, EditShiftTimingActivity.class);
                intent.putExtra("effectiveDate", effectiveDate);
                startActivity(intent);
        }
        else {
            AlertDialogBuilderUtility.createAlertDialog(this,getString(R.string.alert_1),"No effective shift found for this date.");
        }
    }

    /**
     * Collects the location's shifts that apply to the shown day from the stored user shift
     * masters. The first entry for locationId is used, or the empty bean built above when none
     * matches. Each of its shifts is kept when DateAndTimeUtility.compareDateForHomePasses accepts
     * the day's timestamp against the shift's effective date. An empty store gives an empty list.
     */
    private List<ShiftMasterModel.ShiftMaster> getAllEditableLocationShifts(){
        List<UserAndLocationShiftModel> userShiftMaster = DbUtility.getUserShiftMaster(this);
        List<ShiftMasterModel.ShiftMaster> effElgibleShiftList =new ArrayList<>();
        UserAndLocationShiftModel.UserShiftMasterBean shiftMaster = new UserAndLocationShiftModel.UserShiftMasterBean();
        if (!userShiftMaster.isEmpty()) {
            for (int i = 0; i < userShiftMaster.size(); i++) {
                String shiftLocationId = userShiftMaster.get(i).getShiftMaster().getLocationId();
                if (locationId.equalsIgnoreCase(shiftLocationId)) {
                    shiftMaster = userShiftMaster.get(i).getShiftMaster();
                    break;
                }
            }
            List<ShiftMasterModel.ShiftMaster> shiftList = shiftMaster.getLocation();
            String dateString = "";
            try {
                // A failure while building the timestamp is ignored.
                dateString = DateAndTimeUtility.isoTimeStamp(selectedDate, 0, 0, 1);
            } catch (Exception e) {

            }
            if (shiftList == null || shiftList.isEmpty()) {
                effElgibleShiftList = new ArrayList<>();
            }
            else {
                for (int i = 0; i < shiftList.size(); i++) {
                    if (DateAndTimeUtility.compareDateForHomePasses(dateString, shiftList.get(i).getData().getEffectiveDate())) {
                        effElgibleShiftList.add(shiftList.get(i));
                    }
                }
            }
        }
        return effElgibleShiftList;
    }
    /**
     * Keeps the record id for the REQUEST_LEAVE confirmation; the request uses the activity's
     * locationId.
     */
    public void openTakeOffDialog(String complimentaryOffId, String locationId) {
        this.complimentaryOffId = complimentaryOffId;
        AlertDialogBuilderUtility.createAlert(this, "Confirmation", "Do you want to request for weekly off?", "Yes", "No", "REQUEST_LEAVE");
    }



    /**
     * Keeps the target user and shift ids until the MARK_FUTURE_OFF confirmation. The list
     * reference is stored as given, so the requests later loop over the caller's own list.
     */
    public void openTakeOffDialogFuture(String locationId,String weeklyOffOrgUserId,String weeklyOffUserId,ArrayList shiftId,String weeklyOffShiftId) {
        this.weeklyOffOrgUserId = weeklyOffOrgUserId;
        this.weeklyOffUserId = weeklyOffUserId;
        this.weeklyOffShiftId = weeklyOffShiftId;
        this.shiftIds = new ArrayList<>();
        this.shiftIds = shiftId;
        AlertDialogBuilderUtility.createAlert(this, "Confirmation", "Do you want to mark weekly off for this user?", "Yes", "No", "MARK_FUTURE_OFF");
    }

    /**
     * Opens the weekly off request list for this org, location and shown day.
     */
    private void onWeeklyOffRequestClick() {
        Intent intent = new Intent(this, MyTeamWeeklyOffRequestActivity.class);
        intent.putExtra("OrgId", orgId);
        intent.putExtra("LocationId", locationId);
        intent.putExtra("selectedDate", selectedDate);
        startActivity(intent);
    }

    /**
     * Opens the attendance approval request list for this org, location and shown day.
     */
    private void onAttendanceApprovalRequestClick() {
        Intent intent = new Intent(this, MyTeamAttendanceApprovalRequestActivity.class);
        intent.putExtra("OrgId", orgId);
        intent.putExtra("LocationId", locationId);
        intent.putExtra("selectedDate", selectedDate);
        startActivity(intent);
    }

    @Override
    public void onNetworkChanged(boolean isNetworkConnected) {
        if (!isNetworkConnected) {
            networkState.setText(getString(R.string.no_internet_connection));
            networkState.setTextColor(getResources().getColor(R.color.dark_black));
            networkState.setBackgroundColor(getResources().getColor(R.color.light_yellow));
            networkState.setVisibility(View.VISIBLE);
            isInternetConnected = isNetworkConnected;
        } else if (!isInternetConnected) {
            networkState.setText(getString(R.string.back_online));
            networkState.setTextColor(getResources().getColor(R.color.white));
            networkState.setBackgroundColor(getResources().getColor(R.color.green));
            networkState.setVisibility(View.VISIBLE);
            isInternetConnected = isNetworkConnected;
            // Posted on the main looper so the hide runs on the UI thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    networkState.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Handles attendance approval replies, where callFrom 2 means approved and 3 means rejected.
     * Status 1 starts a resync, shows the matching text and then starts a normal sync. Other
     * statuses and server errors are shown as alerts.
     */
    private void handleAttendanceAppRejResponse(String response, String dKey, int callFrom) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ProgressDialogUtility.dismiss();
                    if (takeOffFragment != null) takeOffFragment.dismiss();
                    try {
                        if (response.matches(""))
                            return;
                        MainResponseModel mainResponseModel;
                        try {
                            mainResponseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                        } catch (Exception e) {
                            return;
                        }
                        if (mainResponseModel.getMsg() == null)
                            return;
                        if (mainResponseModel.getMsg().getError() == null) {
                            MainRequestProcessModel mainRequestProcessModel = mainResponseModel.getMsg().getRequestProcesses();
                            if (mainRequestProcessModel == null)
                                return;
                            if (mainRequestProcessModel.getResponse() == null)
                                return;
                            String responseDecrypted = AESUtility.decryptRequestMessage(mainRequestProcessModel.getResponse(), dKey);
                            JSONObject jsonObject = new JSONObject(responseDecrypted);
                            int status = jsonObject.getInt("status");

                            if (status == 1) {
                                String send = "";
                                makeTeamAttendanceSyncCall(true, 0);
                                if (callFrom == 2){
                                    send = "Attendance Approved";
                                }
                                else if (callFrom == 3){
                                    send = "Attendance Rejected";
                                }
                                else if (callFrom == 0) {
                                    DateAndTimeUtility.setComingSundayDate(MyTeamDetailsActivity.this);
                                    if (PreferenceUtility.checkKey(MyTeamDetailsActivity.this, "WEEKLY_OFF_DAYS_COUNT")) {
                                        int weeklyOffDays = PreferenceUtility.getIntKeyValue(MyTeamDetailsActivity.this, "WEEKLY_OFF_DAYS_COUNT");
                                        weeklyOffDays += 1;
                                        PreferenceUtility.putIntKeyValue(MyTeamDetailsActivity.this, "WEEKLY_OFF_DAYS_COUNT", weeklyOffDays);
                                    } else
                                        PreferenceUtility.putIntKeyValue(MyTeamDetailsActivity.this, "WEEKLY_OFF_DAYS_COUNT", 1);

                                    DateAndTimeUtility.setComingMonthDate(MyTeamDetailsActivity.this);
                                    if (PreferenceUtility.checkKey(MyTeamDetailsActivity.this, "MONTHLY_OFF_DAYS_COUNT")) {
                                        int monthlyOffDays = PreferenceUtility.getIntKeyValue(MyTeamDetailsActivity.this, "MONTHLY_OFF_DAYS_COUNT");
                                        monthlyOffDays += 1;
                                        PreferenceUtility.putIntKeyValue(MyTeamDetailsActivity.this, "MONTHLY_OFF_DAYS_COUNT", monthlyOffDays);
                                    } else
                                        PreferenceUtility.putIntKeyValue(MyTeamDetailsActivity.this, "MONTHLY_OFF_DAYS_COUNT", 1);
                                    send = "Request Sent";
                                }
                                AlertDialogBuilderUtility.showCustomSuccessDialog(MyTeamDetailsActivity.this, send, true);
                                makeTeamAttendanceSyncCall(false, 0);
                            } else {
                                AlertDialogBuilderUtility.createAlertDialog(MyTeamDetailsActivity.this,
                                        getString(R.string.error) + " " + status,
                                        getString(R.string.something_went_wrong));
                            }
                        } else {
                            int errorCode = mainResponseModel.getMsg().getError().getCode();
                            String message = mainResponseModel.getMsg().getError().getMessage();
                            AlertDialogBuilderUtility.createAlertDialog(MyTeamDetailsActivity.this,
                                    getString(R.string.error) + " " + errorCode, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Handles the UPDATE_ATTENDANCE_RECORD_APP reply. Status 1 starts a resync, shows Updated
     * Successfully and starts a normal sync; anything else is shown as an error.
     */
    private void handleUpdatedResponse(String response, String dKey) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ProgressDialogUtility.dismiss();
                    try {
                        if (response.matches(""))
                            return;
                        MainResponseModel mainResponseModel;
                        try {
                            mainResponseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                        } catch (Exception e) {
                            return;
                        }
                        if (mainResponseModel.getMsg() == null)
                            return;
                        if (mainResponseModel.getMsg().getError() == null) {
                            MainRequestProcessModel mainRequestProcessModel = mainResponseModel.getMsg().getRequestProcesses();
                            if (mainRequestProcessModel == null)
                                return;
                            if (mainRequestProcessModel.getResponse() == null)
                                return;
                            String responseDecrypted = AESUtility.decryptRequestMessage(mainRequestProcessModel.getResponse(), dKey);
                            JSONObject jsonObject = new JSONObject(responseDecrypted);
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                makeTeamAttendanceSyncCall(true, 0);
                                AlertDialogBuilderUtility.showCustomSuccessDialog(MyTeamDetailsActivity.this, "Updated Successfully", true);
                                makeTeamAttendanceSyncCall(false, 0);
                            } else {
                                AlertDialogBuilderUtility.createAlertDialog(MyTeamDetailsActivity.this,
                                        getString(R.string.error) + " " + status,
                                        getString(R.string.something_went_wrong));
                            }
                        } else {
                            int errorCode = mainResponseModel.getMsg().getError().getCode();
                            String message = mainResponseModel.getMsg().getError().getMessage();
                            AlertDialogBuilderUtility.createAlertDialog(MyTeamDetailsActivity.this,
                                    getString(R.string.error) + " " + errorCode, message);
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchMenuItem = menu
                .findItem(R.id.action_search);

        searchView = (SearchView) searchMenuItem
                .getActionView();
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        // Unlimited width lets the expanded search view fill the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Search by name / mobile / email");
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView
                .setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        searchedQueryData = query;
                        // An empty submit redraws the full list. A non-empty submit only stores
                        // the text, since the change listener has already filtered by it.
                        if (query != null && query.length() == 0 && allRecordsDateWise != null) {
                            setMyTeamRecycler(allRecordsDateWise);
                        }
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        searchedQueryData = newText;
                        // Nothing to filter until attendance has been loaded
                        if (allRecordsDateWise != null) {
                            setMyTeamRecycler(allRecordsDateWise);
                        }
                        return false;
                    }
                });
        return true;
    }

    private void getFutureEffictiveDayShift() {
    }
}
