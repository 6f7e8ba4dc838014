/*
 * Shows one team member's attendance and access history for a single location and lets a manager
 * act on individual records. Intent extras give the member's identity and location; getIntentValue
 * copies that location's feature flags from the active org users, and getAttendanceList reads
 * stored team attendance, keeps this member's records, sorts them, fills in stay durations and
 * drops repeated ids before handing them to TeamLastAccessAdapter. Remark, pay-day and weekly-off
 * actions go to the server through ServerCallUtility_New, and their replies come back in
 * onReceiveResponse keyed by a source string. A successful action starts an incremental team
 * attendance sync; synced pages are merged into local storage and the list is rebuilt from
 * storage.
 */
package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.attendancedetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.fragments.AddPayDaysFragment;
import com.gardatra.mobile.android.trueme.fragments.AddRemarkFragment;
import com.gardatra.mobile.android.trueme.fragments.TakeOffFragment;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.ui.ShowAllLastAccessActivity;
import com.gardatra.mobile.android.trueme.ui.TimeSheetActivity;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.attendancedetails.empattendancesummary.EmployeeAttendanceSummaryActivity;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.attendancedetails.empleaves.EmployeeLeaveSummaryActivity;
import com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.attendancedetails.tracking.MyTeamLocationTracking;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.ModelsSyncDateUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Public methods such as openRemarkDialog, openAddOnPayDays, openTakeOffDialog, onClickOffAccept,
 * onClickOffReject and openTimeSheet are not called from within this class itself. Server replies
 * and confirmation-dialog answers return through the two listener interfaces, so every server
 * action here is split into a request method and a branch in onReceiveResponse.
 */
public class ShowTeamLastAccessActivity extends AppCompatActivity implements View.OnClickListener
        , AddRemarkFragment.OnFragmentInteractionListener, AddPayDaysFragment.OnFragmentInteractionListener
        , ServerCallUtility_New.ResponseListener, AlertDialogBuilderUtility.AlertDialogResponseListener {
    private Toolbar appbar;
    private RecyclerView recyclerView;
    private TextView noAccessText;
    private ImageView teamInitials;
    private TextView teamName;
    private TextView teamNumber;
    private LinearLayout teamHistoryLayout;
    private TextView showCheckIn;
    private TextView hideCheckOut;
    private TextView trackLocation;
    private TextView empLeaveSummary;
    public TextView empAttendanceSummary;
    private TextView vaccinationDate;
    private TextView vaccinationDose;
    private CardView vaccineCard;
    private TextView noVaccination;
    private List<TeamAttendanceModel> accessList;
    private TeamLastAccessAdapter accessAdapter;
    private List<TeamAttendanceModel> filteredAccessList = new ArrayList<>();
    /**
     * Identity and context of the member being shown, read from intent extras in getIntentValue;
     * emailID and mobileNo are the two keys used to match attendance records to this member.
     */
    private String locationId, orgId, mobileNo, name, selectedDate, orgUserId, userId, emailID, vaccineDate = null;
    /**
     * Location settings copied in getIntentValue from the matching location; each stays 0 when no
     * location id matches. A value of 1 turns a feature on in the checks below. empLoctrack is set
     * separately in setTrackLocation, and tracking is offered only when it is 2.
     */
    private int empLoctrack, weeklyComplimentary, monthlyComplimentry, weeklyOffDays, covid19, timeSheetManagement, timeSheetManagementTeam, addOnPayDayUpdate, leaveManagement, hideLeaveSummary;
    private boolean isvaccinated;
    /**
     * Passed to the adapter on every rebuild; starts true and is flipped by the show and hide
     * check-in buttons.
     */
    private boolean isHideCheckInLocation = true;
    private AddRemarkFragment dialogFragment;
    /**
     * Record id saved by openTakeOffDialog and read back in onReceiveAlertResponse once the user
     * confirms, because the confirmation callback carries only a source string.
     */
    private String complimentaryOffId;
    private LinearLayout vaccineData;
    private AddPayDaysFragment paydialogFragment;
    private TakeOffFragment takeOffFragment;

    private String vaccineDose = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_team_last_access);
        initView();
        initListener();

        setAppBar();
        getIntentValue();
        getAttendanceList();
    }

    private void initView() {
        appbar = findViewById(R.id.tb_last_access);
        recyclerView = findViewById(R.id.rv_last_access);
        noAccessText = findViewById(R.id.tv_no_last_access);
        teamInitials = findViewById(R.id.iv_host_image);
        teamName = findViewById(R.id.tv_host_detail_name);
        teamNumber = findViewById(R.id.tv_host_detail_number);
        teamHistoryLayout = findViewById(R.id.ll_team_history_layout);
        showCheckIn = findViewById(R.id.btn_show_checkin);
        hideCheckOut = findViewById(R.id.btn_hide_checkin);
        trackLocation = findViewById(R.id.btn_track_location);
        empLeaveSummary = findViewById(R.id.btn_emp_leave_summary);
        empAttendanceSummary = findViewById(R.id.btn_emp_attendance_summary);
        vaccinationDate = findViewById(R.id.vaccination_date);
        vaccinationDose = findViewById(R.id.vaccination_dose);
        vaccineCard = findViewById(R.id.vaccine_card);
        noVaccination = findViewById(R.id.no_vaccine_details);
        vaccineData = findViewById(R.id.vaccine_data);
        empAccessHistory = findViewById(R.id.btn_emp_access_list);
    }

    private void initListener() {
        showCheckIn.setOnClickListener(this);
        hideCheckOut.setOnClickListener(this);
        trackLocation.setOnClickListener(this);
        empLeaveSummary.setOnClickListener(this);
        empAttendanceSummary.setOnClickListener(this);
        empAccessHistory.setOnClickListener(this);
    }


    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);

        // mutate() gives this screen its own drawable state, so tinting the back arrow does not
        // change other places that load the same drawable resource.
        Drawable upArrow = ContextCompat.getDrawable(ShowTeamLastAccessActivity.this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(ShowTeamLastAccessActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            // Loaded before the extras are read; it is only scanned after locationId is known,
            // further down.
            List<GetActiveOrgLocationModel> getActiveOrgUser = CreateMeetingUtility.getAllActiveOrgUser(this);
            locationId = intent.getStringExtra("LocationId");
            mobileNo = intent.getStringExtra("MobileNo");
            selectedDate = intent.getStringExtra("SelectedDate");
            name = intent.getStringExtra("Name");
            orgId = intent.getStringExtra("OrgId");
            orgUserId = intent.getStringExtra("OrgUserId");
            userId = intent.getStringExtra("UserId");
            isvaccinated = intent.getBooleanExtra("isVaccinated", false);

            if (name != null) {
                InitialsThumbnailUtility.setInitialThumbnail(this, teamInitials, name);
                teamName.setText(name);
            }
            // getStringExtra returns null for a missing extra, so these fields stay null when the
            // caller leaves them out; the empty string is set only if the read itself throws.
            try {
                vaccineDose = intent.getStringExtra("vaccineDose");
            } catch (Exception e) {
                vaccineDose = "";
            }
            try {
                emailID = intent.getStringExtra("EmailID");
            } catch (Exception e) {
                emailID = "";
            }
            try {
                vaccineDate = intent.getStringExtra("vaccineDate");
            } catch (Exception e) {
                vaccineDate = "";
            }
            teamNumber.setText(mobileNo);

            if (getActiveOrgUser != null && getActiveOrgUser.size() > 0) {
                // The break leaves only the inner loop, so if several org users list the same
                // location id, the settings of the last matching one are kept.
                for (int i = 0; i < getActiveOrgUser.size(); i++) {
                    for (int j = 0; j < getActiveOrgUser.get(i).getLocationInfo().size(); j++) {
                        if (locationId.equalsIgnoreCase(getActiveOrgUser.get(i).getLocationInfo().get(j).getLocationId())) {
                            weeklyComplimentary = getActiveOrgUser.get(i).getLocationInfo().get(j).getWeeklyComplimentry();
                            monthlyComplimentry = getActiveOrgUser.get(i).getLocationInfo().get(j).getMonthlyComplimentry();
                            weeklyOffDays = getActiveOrgUser.get(i).getLocationInfo().get(j).getWeeklyOffDays();
                            covid19 = getActiveOrgUser.get(i).getLocationInfo().get(j).getCovid19();
                            timeSheetManagement = getActiveOrgUser.get(i).getLocationInfo().get(j).getTimeSheetManagement();
                            timeSheetManagementTeam = getActiveOrgUser.get(i).getLocationInfo().get(j).getTimeSheetManagementTeam();
                            addOnPayDayUpdate = getActiveOrgUser.get(i).getLocationInfo().get(j).getAddOnPayDayUpdate();
                            leaveManagement = getActiveOrgUser.get(i).getLocationInfo().get(j).getLeaveManagement();
                            hideLeaveSummary = getActiveOrgUser.get(i).getLocationInfo().get(j).getHideLeaveSummary();
                            break;
                        }
                    }
                }
            }

            // Three layouts: with covid19 on and a non-null vaccine date, the data panel is shown;
            // a non-null but empty date still shows the panel, just with no date text. With
            // covid19 on and no date, the no-vaccination message is shown. With covid19 off, the
            // whole card is hidden.
            if (covid19 == 1 && vaccineDate != null) {
                noVaccination.setVisibility(View.GONE);
                vaccineData.setVisibility(View.VISIBLE);
                vaccineCard.setVisibility(View.VISIBLE);
                if (vaccineDate != null && !vaccineDate.isEmpty()) {
                    vaccinationDate.setText(DateAndTimeUtility.getLocalDate(vaccineDate));
                }
                if (vaccineDose != null && !vaccineDose.isEmpty()) {
                    vaccinationDose.setText(vaccineDose);
                }
            } else if (covid19 == 1) {
                vaccineCard.setVisibility(View.VISIBLE);
                noVaccination.setVisibility(View.VISIBLE);
                vaccineData.setVisibility(View.GONE);
            } else {
                vaccineCard.setVisibility(View.GONE);
            }
            // The leave summary button needs leave management on and the hide flag not set; for
            // example leaveManagement 1 with hideLeaveSummary 1 hides it.
            if (leaveManagement == 1 && hideLeaveSummary != 1) {
                empLeaveSummary.setVisibility(View.VISIBLE);
            } else {
                empLeaveSummary.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called on start, after each check-in toggle and after each finished sync, and it rebuilds
     * the adapter each time from what is stored, so the list always reflects local storage rather
     * than the last server reply.
     */
    private void getAttendanceList() {
        // The stored list is copied before filtering, so the filtering and sorting below work on
        // this copy.
        accessList = new ArrayList<>(DbUtility.getTeamAttendanceList(this));
        accessList = filterAccessWithLocation(accessList);

        if (accessList != null && !accessList.isEmpty()) {
            List<TeamAttendanceModel> sortedList = AccessDetailUtility.sortManagerTeamAttendanceTimeListNew(new ArrayList<>(accessList));

            // Stay duration is filled in only when both in and out times exist; if parsing fails
            // the record keeps whatever duration it had and the loop goes on.
            for (int i = 0; i < sortedList.size(); i++) {
                String inTime = sortedList.get(i).getData().getInTime();
                String outTime = sortedList.get(i).getData().getOutTime();
                if (inTime != null && outTime != null) {
                    try {
                        String stayDuration = DateAndTimeUtility.getStayDurationTime(inTime, outTime);
                        sortedList.get(i).getData().setStayDuration(stayDuration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Duplicates are removed after sorting, so for a repeated id the copy that sorts first
            // is the one shown.
            setRecyclerView(removeDuplicates((ArrayList<TeamAttendanceModel>) sortedList));
            teamHistoryLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            noAccessText.setVisibility(View.GONE);
        }
        else {
            teamHistoryLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noAccessText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the first model for each id and drops later ones, while keeping the input order. Ids
     * are compared ignoring case, so ids "A1" and "a1" count as the same record. The set only
     * records which ids have been seen; the returned list is the output.
     */
    public ArrayList<TeamAttendanceModel> removeDuplicates(ArrayList<TeamAttendanceModel> list)
    {
        Set<TeamAttendanceModel> set = new TreeSet<>(new Comparator<TeamAttendanceModel>() {
            @Override
            public int compare(TeamAttendanceModel o1, TeamAttendanceModel o2) {
                return o1.getId().compareToIgnoreCase(o2.getId());
            }
        });
        ArrayList<TeamAttendanceModel> result = new ArrayList<>();
        for (TeamAttendanceModel model : list) {
            if (set.add(model)) {
                result.add(model);
            }
        }
        return result;
    }

    private void setRecyclerView(List<TeamAttendanceModel> accessList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // A new adapter is created on every call so it picks up the current isHideCheckInLocation
        // value together with the location flags.
        accessAdapter = new TeamLastAccessAdapter(this, accessList, isHideCheckInLocation, weeklyComplimentary, timeSheetManagement, timeSheetManagementTeam, addOnPayDayUpdate);
        recyclerView.setAdapter(accessAdapter);
    }


    /**
     * Keeps records at this screen's location that belong to this member, matching either the
     * mobile number or the email, both ignoring case. Records with no location id, or with neither
     * a mobile number nor an email, are skipped. The tracking button is set up first from the
     * full, unfiltered list. On null input the filteredAccessList field is returned unchanged.
     */
    private List<TeamAttendanceModel> filterAccessWithLocation(List<TeamAttendanceModel> accessList) {
        if (accessList != null) {
            filteredAccessList = new ArrayList<>();

            setTrackLocation(accessList);
            for (int i = 0; i < accessList.size(); i++) {
                String accessLocationId = accessList.get(i).getData().getLocationId();
                String accessMobileNo = accessList.get(i).getData().getMobileNo();
                String emailId = accessList.get(i).getData().getEmailId();
                if (accessLocationId != null && (accessMobileNo != null || emailId != null)) {
                    if (accessLocationId.equals(locationId)) {
                        // Either key is enough; for example a record with a different mobile
                        // number but the same email as the EmailID extra is still kept.
                        if ((accessMobileNo != null && mobileNo != null && accessMobileNo.equalsIgnoreCase(mobileNo)) || (emailID != null && emailId != null && emailId.equalsIgnoreCase(emailID)))
                            filteredAccessList.add(accessList.get(i));
                    }
                }
            }
        }

        return filteredAccessList;
    }

    /**
     * Uses the locationTracking value of the first record matching both location and mobile
     * number. If that value is 0 or nothing matches, it falls back to the org location with the
     * same id from storage. The button is shown only for the value 2.
     */
    private void setTrackLocation(List<TeamAttendanceModel> accessList) {
        for (int i = 0; i < accessList.size(); i++) {
            String accessLocationId = accessList.get(i).getData().getLocationId();
            String accessMobileNo = accessList.get(i).getData().getMobileNo();
            if (accessLocationId != null && accessMobileNo != null) {
                if (accessLocationId.equals(locationId) && accessMobileNo.equalsIgnoreCase(mobileNo)) {
                    empLoctrack = accessList.get(i).getData().getLocationTracking();
                    break;
                }
            }
        }
        if (empLoctrack == 0) {
            List<Sync_RqProcessResponseModel.OrgLocation> locationList = DbUtility.getOrgLocation(this);
            for (int i = 0; i < locationList.size(); i++) {
                if (locationList.get(i).getId().equals(locationId)) {
                    empLoctrack = locationList.get(i).getData().getLocationTracking();
                    break;
                }
            }
        }
        if (empLoctrack == 2) {
            trackLocation.setVisibility(View.VISIBLE);
        } else {
            trackLocation.setVisibility(View.GONE);
        }

    }

    /**
     * Works in place: for each position it removes entries whose id equals the id at that
     * position, then returns originalList itself. A null input gives a new empty list.
     */
    private List<TeamAttendanceModel> filterRecords(List<TeamAttendanceModel> originalList) {
        List<TeamAttendanceModel> tempList = new ArrayList<>();
        if (originalList != null) {
            for (int i = 0; i < originalList.size(); i++) {
                String tempId = originalList.get(i).getId();
                for (int j = 0; j < originalList.size(); j++) {
                    if (originalList.get(j).getId().equals(tempId)) {
                        originalList.remove(originalList.get(j));
                    }
                }
            }
            tempList = originalList;
        }
        return tempList;
    }

    /**
     * Keeps attendance entries whose timestamp, converted to a local date string, equals
     * selectedDate ignoring case, so selectedDate must use the same format that getLocalDate
     * produces.
     */
    private List<Sync_RqProcessResponseModel.OrgTeamAttendance> getDateViseAttendance(String selectedDate, List<Sync_RqProcessResponseModel.OrgTeamAttendance> teamAttendanceList) {
        List<Sync_RqProcessResponseModel.OrgTeamAttendance> tempList = new ArrayList<>();
        for (int i = 0; i < teamAttendanceList.size(); i++) {
            String attendanceDate = DateAndTimeUtility.getLocalDate(teamAttendanceList.get(i).getData().getTs());
            if (selectedDate.equalsIgnoreCase(attendanceDate)) {
                tempList.add(teamAttendanceList.get(i));
            }
        }
        return tempList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClickEmployeeLeaveSummary() {
        // These keys are camelCase, unlike the capitalised keys this screen reads. The source
        // value and hideLeaveSummary tell the summary screen where it was opened from and whether
        // to hide the summary.
        startActivity(new Intent(this, EmployeeLeaveSummaryActivity.class).putExtra("orgId", orgId).
                putExtra("locationId", locationId).putExtra("orgUserId", orgUserId).
                putExtra("userId", userId).putExtra("mobileNo", mobileNo).
                putExtra("name", name).putExtra("source", "attendanceDetail")
                .putExtra("hideLeaveSummary", hideLeaveSummary));
    }

    public void onClickEmployeeAttendanceSummary() {
        startActivity(new Intent(this, EmployeeAttendanceSummaryActivity.class).putExtra("orgId", orgId).
                putExtra("locationId", locationId).putExtra("orgUserId", orgUserId).
                putExtra("userId", userId).putExtra("mobileNo", mobileNo).
                putExtra("name", name));
    }

    public TextView empAccessHistory;

    @Override
    public void onClick(View v) {
        // Every listener set in initListener is routed through this one switch on the view id.
        switch (v.getId()) {
            case R.id.btn_show_checkin:
                showCheckIn.setVisibility(View.GONE);
                hideCheckOut.setVisibility(View.VISIBLE);
                // The two buttons swap visibility, and the list is rebuilt so the new adapter
                // receives the changed check-in location flag.
                isHideCheckInLocation = false;
                getAttendanceList();
                break;
            case R.id.btn_hide_checkin:
                hideCheckOut.setVisibility(View.GONE);
                showCheckIn.setVisibility(View.VISIBLE);
                isHideCheckInLocation = true;
                getAttendanceList();
                break;
            case R.id.btn_track_location:
                Intent trackIntent = new Intent(this, MyTeamLocationTracking.class);
                trackIntent.putExtra("OrgId", orgId);
                trackIntent.putExtra("LocationId", locationId);
                trackIntent.putExtra("OrgUserId", orgUserId);
                trackIntent.putExtra("UserId", userId);
                trackIntent.putExtra("MobileNo", mobileNo);
                trackIntent.putExtra("Name", name);
                startActivity(trackIntent);
                break;
            case R.id.btn_emp_leave_summary:
                onClickEmployeeLeaveSummary();
                break;
            case R.id.btn_emp_attendance_summary:
                onClickEmployeeAttendanceSummary();
                break;
            case R.id.btn_emp_access_list:
                // The extras for the full access list reuse the same location and member keys,
                // with lower-case names except LocationId.
                startActivity(new Intent(this, ShowAllLastAccessActivity.class)
                        .putExtra("LocationId", locationId)
                        .putExtra("userId", userId)
                        .putExtra("mobileNo", mobileNo)
                        .putExtra("name", name));
                break;

        }
    }


    /**
     * Required by both fragment listener interfaces; the fragments' results come back through
     * server responses instead.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * A new fragment is created on every call, with the record id, location and current remark as
     * arguments. The tag "ApprovalDialog" is also used by openAddOnPayDays. Any exception from
     * show is printed and not rethrown.
     */
    public void openRemarkDialog(String id,String locid,String remark) {

        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        bundle.putString("locationId",locid);
        bundle.putString("remark",remark);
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
     * Same pattern as the remark dialog, carrying the record's current pay days as a string. The
     * server reply arrives under the source ADD_ATTENDANCE_PAY_DAYS.
     */
    public void openAddOnPayDays(String id, String locationId,String paydays) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("locationId", locationId);
        bundle.putString("paydays", paydays);
        paydialogFragment = new AddPayDaysFragment();
        paydialogFragment.setArguments(bundle);
        if (paydialogFragment.isVisible()) {
            paydialogFragment.dismiss();
        }
        try {
            paydialogFragment.show(getSupportFragmentManager(), "ApprovalDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveAlertResponse(boolean isPositiveButtonClicked, String source) {
        // A negative answer does nothing. A positive answer to "REQUEST_LEAVE" sends off type 1
        // for the record saved in complimentaryOffId, and the reply returns as MARK_WEEKLY_OFF.
        if (isPositiveButtonClicked) {
            switch (source) {
                case "REQUEST_LEAVE":
                    ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
                    ServerCallUtility_New.setUserOffType(ShowTeamLastAccessActivity.this, complimentaryOffId, locationId, 1, "MARK_WEEKLY_OFF");
                    break;
            }
        }
    }

    /**
     * Only saves the record id and asks for confirmation; the request itself is sent from
     * onReceiveAlertResponse with the source "REQUEST_LEAVE".
     */
    public void openTakeOffDialog(String key, String locationId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", key);
        bundle.putString("locationId", locationId);
        complimentaryOffId = key;
        AlertDialogBuilderUtility.createAlert(this,"Confirmation","Do you want to request for weekly off?","Yes"
                ,"No","REQUEST_LEAVE");
    }

    @Override
    public void onReceiveResponse(final String data, String source, final String key) {
        switch (source) {
            // A page of synced team attendance. The decrypted payload is a JSON array of
            // TeamAttendanceModel, which is merged into storage before deciding whether to fetch
            // more.
            case "SYNC_FOR_MANAGER_TEAM":
                if (!data.matches("")) {
                    try {
                        MainResponseModel mainResponse = GsonUtility.getInstance().fromJson(data, MainResponseModel.class);
                        if (mainResponse.getMsg() == null)
                            return;
                        if (mainResponse.getMsg().getError() == null) {
                            MainRequestProcessModel processModel = mainResponse.getMsg().getRequestProcesses();
                            if (processModel == null) {
                                return;
                            }
                            if (processModel.getResponse() == null) {
                                return;
                            }
                            String decryptedResponse = AESUtility.decryptRequestMessage(processModel.getResponse(), key);
                            List<TeamAttendanceModel> teamAttendance = new ArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(decryptedResponse, TeamAttendanceModel[].class)));
                            String mCurrentDate = DateAndTimeUtility.getCurrentDateInIsoFormat();
                            String modelName = "FETCH_TEAM_ATTENDANCE_V2" + locationId;
                            if (!teamAttendance.isEmpty()) {
                                saveTeamAttendanceDetail(teamAttendance);
                                // A full page of 50 records means more may be left on the server
                                if (teamAttendance.size() == 50) {
                                    Collections.reverse(teamAttendance);
                                    String latestSyncedModifiedDate = teamAttendance.get(0).getModified();
                                    ModelsSyncDateUtility.saveSyncDateOfModel(this, modelName, latestSyncedModifiedDate);
                                    ServerCallUtility_New.fetchTeamAttendance(this, DbUtility.getAppUser(this).getId(), locationId, latestSyncedModifiedDate, orgUserId);
                                    return;
                                }
                            }
                            // Reached for an empty page or a short page: the sync date moves to
                            // now, and the list is rebuilt once from storage.
                            ModelsSyncDateUtility.saveSyncDateOfModel(this, modelName, mCurrentDate);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getAttendanceList();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            // An empty source is handled as a failure: the progress dialog and any open remark or
            // take-off dialog are dismissed, and a generic error is shown unless the activity is
            // finishing.
            case "":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            try {
                                ProgressDialogUtility.dismiss();
                                AlertDialogBuilderUtility.createAlertDialog(ShowTeamLastAccessActivity.this
                                        , getString(R.string.error),
                                        getString(R.string.something_went_wrong_please_try));
                                if (dialogFragment != null) {
                                    dialogFragment.dismiss();
                                }
                                if (takeOffFragment != null) {
                                    takeOffFragment.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;

            // A failed sync shows the same generic error but leaves any open dialogs alone.
            case "SYNC_FOR_MANAGER_TEAM_FAILURE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            AlertDialogBuilderUtility.createAlertDialog(ShowTeamLastAccessActivity.this
                                    , getString(R.string.error),
                                    getString(R.string.something_went_wrong_please_try));
                        }
                    }
                });
                break;

            case "ADD_ATTENDANCE_REMARK":
                handleAddRemarkResponse(data, key);
                break;
            case "ADD_ATTENDANCE_PAY_DAYS":
                handleAddPayDaysResponse(data, key);
                break;
            // The three weekly-off sources share one handler; the int picks the success message (0
            // request, 1 approve, 2 reject).
            case "MARK_WEEKLY_OFF":
                handleWeeklyOffResponse(data, key, 0);
                break;

            case "MARK_WEEKLY_OFF_ACCEPT":
                handleWeeklyOffResponse(data, key, 1);
                break;

            case "MARK_WEEKLY_OFF_REJECT":
                handleWeeklyOffResponse(data, key, 2);
                break;
        }
    }

    /*
     * type: 0 = off requested, 1 = off approved, 2 = off rejected
     * */
    private void handleWeeklyOffResponse(final String data, final String key, final int type) {
        // The progress dialog and take-off dialog are dismissed before parsing, so they close even
        // when the reply is empty or cannot be parsed. Those cases return with no message shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String successMessage = "";
                if (!isFinishing()) {
                    ProgressDialogUtility.dismiss();
                    if(takeOffFragment!=null){
                        takeOffFragment.dismiss();
                    }
                    try {
                        if (data.matches(""))
                            return;
                        MainResponseModel mainResponse;
                        try {
                            mainResponse = GsonUtility.getInstance().fromJson(data, MainResponseModel.class);
                        } catch (Exception e) {
                            return;
                        }
                        if (mainResponse.getMsg() == null)
                            return;
                        if (mainResponse.getMsg().getError() == null) {
                            MainRequestProcessModel processModel = mainResponse.getMsg().getRequestProcesses();
                            if (processModel == null)
                                return;
                            if (processModel.getResponse() == null)
                                return;
                            String decryptedResponse = AESUtility.decryptRequestMessage(processModel.getResponse(), key);
                            JSONObject jsonObject = new JSONObject(decryptedResponse);
                            // getInt throws if "status" is missing; the outer catch prints it and
                            // shows nothing. Only status 1 counts as success, and any other value
                            // is shown in the error title.
                            int status = jsonObject.getInt("status");
                            if(status==1){
                                makeTeamAttendanceSyncCall();
                                if (type == 1) {
                                    successMessage = "Off Approved";
                                } else if (type == 2) {
                                    successMessage = "Off Rejected";
                                } else if (type == 0) {
                                    successMessage = "Request Sent";
                                }
                                AlertDialogBuilderUtility.showCustomSuccessDialog(ShowTeamLastAccessActivity.this,successMessage,true);
                                makeTeamAttendanceSyncCall();
                            }else {
                                AlertDialogBuilderUtility.createAlertDialog(ShowTeamLastAccessActivity.this
                                        , getString(R.string.error)+" "+status,
                                        getString(R.string.something_went_wrong));
                            }

                        } else {
                            int errorCode = mainResponse.getMsg().getError().getCode();
                            String errorMessage = mainResponse.getMsg().getError().getMessage();
                            AlertDialogBuilderUtility.createAlertDialog(ShowTeamLastAccessActivity.this
                                    , getString(R.string.error) + " " + errorCode, errorMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Succeeds only when the decrypted text is "ok" ignoring case; then it resyncs and shows a
     * success dialog. Any other decrypted text gives no message. A server error block shows its
     * code and message instead.
     */
    private void handleAddRemarkResponse(final String data, final String key) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ProgressDialogUtility.dismiss();
                    if(dialogFragment!=null){
                        dialogFragment.dismiss();
                    }
                    try {
                        if (data.matches(""))
                            return;
                        MainResponseModel mainResponse;
                        try {
                            mainResponse = GsonUtility.getInstance().fromJson(data, MainResponseModel.class);
                        } catch (Exception e) {
                            return;
                        }
                        if (mainResponse.getMsg() == null)
                            return;
                        if (mainResponse.getMsg().getError() == null) {
                            MainRequestProcessModel processModel = mainResponse.getMsg().getRequestProcesses();
                            if (processModel == null)
                                return;
                            if (processModel.getResponse() == null)
                                return;
                            String decryptedResponse = AESUtility.decryptRequestMessage(processModel.getResponse(), key);
                            if(decryptedResponse.equalsIgnoreCase("ok")){
                                makeTeamAttendanceSyncCall();
                                AlertDialogBuilderUtility.showCustomSuccessDialog(ShowTeamLastAccessActivity.this,"Added Successfully",true);
                            }
                        } else {
                            int errorCode = mainResponse.getMsg().getError().getCode();
                            String errorMessage = mainResponse.getMsg().getError().getMessage();
                            AlertDialogBuilderUtility.createAlertDialog(ShowTeamLastAccessActivity.this
                                    , getString(R.string.error) + " " + errorCode, errorMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same flow as handleAddRemarkResponse, but closes the pay-days dialog instead of the remark
     * dialog.
     */
    private void handleAddPayDaysResponse(final String data, final String key) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ProgressDialogUtility.dismiss();
                    if(paydialogFragment!=null){
                        paydialogFragment.dismiss();
                    }
                    try {
                        if (data.matches(""))
                            return;
                        MainResponseModel mainResponse;
                        try {
                            mainResponse = GsonUtility.getInstance().fromJson(data, MainResponseModel.class);
                        } catch (Exception e) {
                            return;
                        }
                        if (mainResponse.getMsg() == null)
                            return;
                        if (mainResponse.getMsg().getError() == null) {
                            MainRequestProcessModel processModel = mainResponse.getMsg().getRequestProcesses();
                            if (processModel == null)
                                return;
                            if (processModel.getResponse() == null)
                                return;
                            String decryptedResponse = AESUtility.decryptRequestMessage(processModel.getResponse(), key);
                            if(decryptedResponse.equalsIgnoreCase("ok")){
                                makeTeamAttendanceSyncCall();
                                AlertDialogBuilderUtility.showCustomSuccessDialog(ShowTeamLastAccessActivity.this,"Added Successfully",true);
                            }
                        } else {
                            int errorCode = mainResponse.getMsg().getError().getCode();
                            String errorMessage = mainResponse.getMsg().getError().getMessage();
                            AlertDialogBuilderUtility.createAlertDialog(ShowTeamLastAccessActivity.this
                                    , getString(R.string.error) + " " + errorCode, errorMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Merges a synced page into stored attendance by id. Example: stored {A, B} and incoming {B',
     * C} give {A, B', C}; if C has deleted set to 1, the result is {A, B'}. Incoming records with
     * a null id are still appended, while stored records with a null id are never replaced.
     */
    private void saveTeamAttendanceDetail(List<TeamAttendanceModel> teamAttendanceList) {
        // A CopyOnWriteArrayList lets the loops below remove entries while iterating, because each
        // iterator walks a snapshot and cannot throw ConcurrentModificationException.
        CopyOnWriteArrayList<TeamAttendanceModel> updatedAttendance = new CopyOnWriteArrayList<>(DbUtility.getTeamAttendanceList(this));
        // Runs once per install, guarded by the preference key. The stored list has already been
        // read above, so its contents are still merged and written back below.
        if(!PreferenceUtility.checkKey(this,"DeleteAttendanceDuplicateRecord")){
            File file = this.getFileStreamPath("com.gardatra.mobile.android.trueme.TEAM_ATTENDANCE");
            if (file.exists()) {
                file.delete();
            }
            PreferenceUtility.putKeyValue(this,"DeleteAttendanceDuplicateRecord", "1");

        }

        // An index from id to stored model, so each incoming record finds its stored copy without
        // rescanning the list.
        Map<String, TeamAttendanceModel> savedAttendanceMap = new HashMap<>(updatedAttendance.size());
        for (TeamAttendanceModel attendanceModel : updatedAttendance) {
            if (attendanceModel.getId() == null) continue;
            savedAttendanceMap.put(attendanceModel.getId(), attendanceModel);
        }

        for (TeamAttendanceModel attendanceModel : teamAttendanceList) {
            if (attendanceModel.getId() == null) continue;
            TeamAttendanceModel savedAttendance = savedAttendanceMap.get(attendanceModel.getId());
            if (savedAttendance == null) continue;
            updatedAttendance.remove(savedAttendance);
        }

        updatedAttendance.addAll(teamAttendanceList);
        // Deleted records are dropped after the merge, so an incoming deletion also removes the
        // older stored copy already taken out above.
        for (TeamAttendanceModel attendance : updatedAttendance) {
            if (attendance.getDeleted() == 1) {
                updatedAttendance.remove(attendance);
            }
        }

        DbUtility.saveTeamAttendance(this, updatedAttendance);
    }

    /**
     * Fetches changes since the last saved sync date for this location; the full-page handling in
     * onReceiveResponse repeats this same fetch until the data is caught up.
     */
    private void makeTeamAttendanceSyncCall() {
        String modelName = "FETCH_TEAM_ATTENDANCE_V2" + locationId;
        String latestSyncedModifiedDate = getLastSyncDateOfModel(ShowTeamLastAccessActivity.this, modelName);
        ServerCallUtility_New.fetchTeamAttendance(this, DbUtility.getAppUser(this).getId(), locationId, latestSyncedModifiedDate, orgUserId);
    }

    /**
     * The preference key is the model name plus "LAST_SYNC_DATE". For example, location "L7" gives
     * "FETCH_TEAM_ATTENDANCE_V2L7LAST_SYNC_DATE". When no sync date has been saved, the date ten
     * days back is used.
     */
    public static String getLastSyncDateOfModel(Context context, String modelName) {
        String key = modelName + "LAST_SYNC_DATE";
        return PreferenceUtility.checkKey(context, key) ? PreferenceUtility.getValue(context, key) : DateAndTimeUtility.get10DaysBeforeDate();
    }

    public void onClickOffAccept(final String id,final String locationId,int dayType) {
        // Maps the record's day type to the approve code: 1 becomes 3 and 2 becomes 4. Any other
        // value is sent unchanged. The reply returns as MARK_WEEKLY_OFF_ACCEPT.
        if(dayType==1){
            dayType=3;
        }
        else if(dayType==2){
            dayType=4;
        }

        ProgressDialogUtility.show(ShowTeamLastAccessActivity.this,getString(R.string.please_wait_dot));
        ServerCallUtility_New.setUserOffType(ShowTeamLastAccessActivity.this,id, locationId,dayType,"MARK_WEEKLY_OFF_ACCEPT");
    }

    public void onClickOffReject(final String id,final String locationId,int dayType) {
        // Reject codes use the same mapping shifted by two: 1 becomes 5 and 2 becomes 6. Other
        // values pass through, and the reply returns as MARK_WEEKLY_OFF_REJECT.
        if(dayType==1){
            dayType=5;
        }
        else if(dayType==2){
            dayType=6;
        }
        ProgressDialogUtility.show(ShowTeamLastAccessActivity.this,getString(R.string.please_wait_dot));
        ServerCallUtility_New.setUserOffType(ShowTeamLastAccessActivity.this,id, locationId,dayType,"MARK_WEEKLY_OFF_REJECT");
    }

    /**
     * Opens the timesheet for one record's date, using the ids and contact details the caller
     * passes in rather than this screen's fields.
     */
    public void openTimeSheet(String ts, String userId, String orgUserId, String locationId,String name,String mobileNo,String emailId){
        startActivity(new Intent(ShowTeamLastAccessActivity.this,TimeSheetActivity.class)
                .putExtra("date",ts)
                .putExtra("userId",userId)
                .putExtra("orgUserId",orgUserId)
                .putExtra("locationId",locationId)
                .putExtra("name",name)
                .putExtra("mobileNo",mobileNo)
                .putExtra("emailId",emailId));
    }
}
