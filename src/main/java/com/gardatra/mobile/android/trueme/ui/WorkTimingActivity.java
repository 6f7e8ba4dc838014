/*
 * Shows the work shifts for one location of one organisation membership, both picked by indices in
 * the launching intent. onCreate first resolves the organisation, the location and its default
 * shift details. It fills the list from locally stored user-shift data, clears two cached master
 * files and their sync dates once, then starts a sync of the ShiftMaster model. The sync result
 * comes back through onReceiveResponse, which decrypts and stores the shifts and then calls
 * getDataFromDb, as the failure path also does. getDataFromDb reads locationInfo, orgUserId and
 * shiftDetailsList, set earlier by getIntentValue, picks one tier of matching shifts and hands
 * them to the recycler adapter.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.WorkTimingAdapter;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.ShiftMasterModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.UserAndLocationShiftModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ModelsSyncDateUtility;
import com.gardatra.mobile.android.trueme.utils.PerformSyncUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.UserShiftUtility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registered as the sync utility's response listener, so sync results reach onReceiveResponse
 * tagged with the type string given in startSync.
 */
public class WorkTimingActivity extends AppCompatActivity implements ServerCallUtility_New.ResponseListener {
    private Toolbar appbar;
    private RecyclerView shiftDetailRecycler;
    private TextView noWorkTimingText, orgName, locAddress;
    private LinearLayout mainLayout, workingDayLayout;
    private List<GetActiveOrgLocationModel> orgLocationList;
    private GetActiveOrgLocationModel locationModel;
    /**
     * Default to 0 when the intent lacks the extras; orgIndex picks the organisation entry and
     * locationIndex picks a location inside it.
     */
    private int locationIndex, orgIndex;
    private String orgUserId;
    private RelativeLayout progressBarLayout;
    /**
     * Preference key marking that the one-time cache cleanup in onCreate has run; only the key's
     * presence is checked, not its stored value.
     */
    private String deletePref="DELETE_SYNC_DATE";
    /**
     * Starts as an empty list, so the default-shift tier in getDataFromDb is skipped if
     * getIntentValue fails before assigning it.
     */
    private List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.ShiftDetails> shiftDetailsList = new ArrayList<>();
    private LocationInfo locationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setAppBar and getIntentValue, which use the views it finds;
        // getIntentValue must run before getUserShiftFromDb, which needs locationInfo.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_timing);
        initView();
        setAppBar();
        getIntentValue();
        getUserShiftFromDb();
        // Runs only while the marker key is absent, so on later launches the files and sync dates
        // stay as the sync left them.
        if(!PreferenceUtility.checkKey(this,deletePref)){
            // getFileStreamPath resolves the name inside the app's private files directory; the
            // result of delete is not checked.
            File shiftMasterFile = getFileStreamPath("com.gardatra.mobile.android.trueme.SHIFT_MASTER");
            if (shiftMasterFile.exists()) {
                shiftMasterFile.delete();
            }

            File workingDayMasterFile = getFileStreamPath("com.gardatra.mobile.android.trueme.WORkING_DAY_MASTER");
            if (workingDayMasterFile.exists()) {
                workingDayMasterFile.delete();
            }
                // Removing both last-sync-date keys means no stored sync date remains for these
                // two models before the sync below starts.
                PreferenceUtility.removeKey(this, "ShiftMasterLAST_SYNC_DATE");
                PreferenceUtility.removeKey(this, "WorkingDayMasterLAST_SYNC_DATE");
                PreferenceUtility.putKeyValue(this,deletePref,"Yes");
            }
        // Runs on every launch; the list shown so far comes from local data until the sync
        // callback rebuilds it.
        startSync();
}

    /**
     * Builds a first view from stored user-shift data: it takes the user list of the first entry
     * whose location id matches the selected location, ignoring case, and stops there. With
     * entries for locations A and B and B selected, only B's users are shown. If locationInfo is
     * null, nothing matches and the empty state is shown.
     */
    private void getUserShiftFromDb() {
        List<UserAndLocationShiftModel> userShiftMasterList = DbUtility.getUserShiftMaster(WorkTimingActivity.this);
        List sampleUser = new ArrayList<>();
        if (userShiftMasterList.isEmpty() == false) {
            for (int i = 0; i < userShiftMasterList.size(); i++) {
                if (locationInfo != null && userShiftMasterList.get(i).getShiftMaster().getLocationId().equalsIgnoreCase(locationInfo.getLocationId())) {
                    sampleUser.addAll(userShiftMasterList.get(i).getShiftMaster().getUser());
                    break;
                }
            }
        }
        // runOnUiThread runs the action at once when already on the main thread and posts it
        // otherwise, so this works from either caller.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // sampleUser is never null, so only emptiness decides between the list and the
                // no-timing text.
                if (sampleUser != null && !sampleUser.isEmpty()) {
                    progressBarLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                    setShiftDetailRecycler(sampleUser);
                    noWorkTimingText.setVisibility(View.GONE);
                } else {
                    progressBarLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                    noWorkTimingText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initView() {
        appbar = (Toolbar) findViewById(R.id.tb_last_access);
        noWorkTimingText = (TextView) findViewById(R.id.tv_no_work_timing);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main_Layout);
        progressBarLayout = (RelativeLayout) findViewById(R.id.rl_progress_bar);
        workingDayLayout = (LinearLayout) findViewById(R.id.ll_working_days);
        orgName = (TextView) findViewById(R.id.tv_sap_orgName);
        locAddress = (TextView) findViewById(R.id.tv_sap_locAdd);
        shiftDetailRecycler = (RecyclerView) findViewById(R.id.rv_shift_details);
    }

    private void setAppBar() {
        // An empty title leaves the toolbar with only the tinted back arrow.
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate gives this drawable its own state, so the colour filter does not tint other uses
        // of the same back icon.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Any exception, such as an index beyond the list, is caught and logged; fields assigned
     * before the failure keep their values and the rest stay at their defaults.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                locationIndex = intent.getIntExtra("locationIndex", 0);
                orgIndex = intent.getIntExtra("orgIndex", 0);
                orgLocationList = CreateMeetingUtility.getAllActiveOrgUser(WorkTimingActivity.this);
                locationModel = orgLocationList.get(orgIndex);
                orgUserId = locationModel.getId();
                // The default shift id used as the last tier in getDataFromDb comes from this
                // location's shift details.
                locationInfo = locationModel.getLocationInfo().get(locationIndex);
                orgName.setText(locationModel.getOrgName());
                locAddress.setText(locationInfo.getLocationName());
                shiftDetailsList = locationInfo.getShiftDetails();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for a sync of only the ShiftMaster model; the tag passed here is the case
     * onReceiveResponse switches on.
     */
    private void startSync() {
        String[] modelArray = {"ShiftMaster"};
        PerformSyncUtility.doCustomSync(this, "SYNC_FOR_SHIFT_MASTER", ModelsSyncDateUtility.getModelList(modelArray));
    }

    /**
     * Treats the int as milliseconds since the epoch and formats it as a 12-hour time with an
     * AM/PM marker in the default zone; for example 3600000 gives "01:00 AM" when the zone is UTC.
     */
    private String getTime(int milis) {
        Date date = new Date(milis);
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        String dateFormatted = formatter.format(date);
        return dateFormatted;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unwraps the sync reply in stages: outer JSON, message, request process, encrypted payload,
     * then the decrypted shift JSON. Any missing stage returns silently, leaving the screen as it
     * was. Any exception thrown elsewhere is caught by the outer handler and logged.
     */
    @Override
    public void onReceiveResponse(String response, String type, String myKey) {
        try {
            final MainResponseModel responseModel;
            switch (type) {
                case "SYNC_FOR_SHIFT_MASTER":
                    // matches("") is true only for an empty string, so an empty reply is ignored
                    // without parsing.
                    if (response.matches("")) {
                        return;
                    }
                    try {
                        responseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                    } catch (Exception e) {
                        return;
                    }
                    if (responseModel.getMsg() == null) {
                        return;
                    }
                    if (responseModel.getMsg().getError() == null) {
                        MainRequestProcessModel mainRequestProcessModel = responseModel.getMsg().getRequestProcesses();
                        if (mainRequestProcessModel == null)
                            return;
                        if (mainRequestProcessModel.getResponse() == null)
                            return;

                        Gson gson = GsonUtility.getInstance();
                        String encryptedResponse = mainRequestProcessModel.getResponse();

                        // myKey is supplied with the response and is the key used to decrypt the
                        // inner payload.
                        String decryptJsonString = AESUtility.decryptRequestMessage(encryptedResponse, myKey);

                        ShiftMasterModel shiftMasterModel;
                        try {
                            shiftMasterModel = gson.fromJson(decryptJsonString, ShiftMasterModel.class);
                        } catch (Exception e) {
                            return;
                        }
                        List<ShiftMasterModel.ShiftMaster> shiftMasters = shiftMasterModel.getShiftMaster();
                        // A non-null list, even an empty one, records the sync date, but only a
                        // non-empty list is written to the database.
                        String lastSyncDateTime = DateAndTimeUtility.getCurrentDateInIsoFormat();
                        if (shiftMasters != null) {
                            ModelsSyncDateUtility.saveSyncDateOfModel(this, "ShiftMaster", lastSyncDateTime);
                        }

                        if (shiftMasters != null && shiftMasters.isEmpty() == false) {
                            DbUtility.saveShiftMasters(this, shiftMasters);
                        }
                        // Reads the database regardless of what this sync returned, so shifts
                        // stored earlier still appear when the reply holds none.
                        getDataFromDb(false);
                        break;

                    } else {
                        // responseModel is final so this runnable can read the server's error
                        // message and show it in a dialog on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String message = responseModel.getMsg().getError().getMessage();
                                AlertDialogBuilderUtility.createAlertDialog(WorkTimingActivity.this,getString(R.string.error),message);
                            }
                        });
                    }
                    break;

                // On sync failure the screen is rebuilt from whatever shifts the database already
                // holds.
                case "SYNC_FOR_SHIFT_MASTER_FAILURE":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getDataFromDb(false);
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * noUserFound only controls whether an empty database reveals the main layout; both callers in
     * this class pass false.
     */
    private void getDataFromDb(boolean noUserFound) {
        try {
            List<ShiftMasterModel.ShiftMaster> allShiftList = DbUtility.getShiftMaster(WorkTimingActivity.this);
            // With no stored shifts, only the layout is revealed here; the empty final list later
            // also shows the no-timing text.
            if (allShiftList.isEmpty() == true) {
                final boolean finalNoUserFound = noUserFound;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalNoUserFound == false) {
                            progressBarLayout.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }
            // Keep only active, non-deleted shifts of the selected location
            List<ShiftMasterModel.ShiftMaster> modifiedList = new ArrayList<>();
            // A shift is kept when deleted is 0, status is 1 and its location id equals the
            // selected one ignoring case; "L1" and "l1" match.
            if (allShiftList.isEmpty() == false) {
                String userLocationId = locationInfo.getLocationId();
                for (int index = 0; index < allShiftList.size(); index++) {
                    int isDeleted = allShiftList.get(index).getDeleted();
                    int status = allShiftList.get(index).getData().getStatus();
                    String locationId = allShiftList.get(index).getData().getLocationId();
                    if (isDeleted == 0 && status == 1 && userLocationId.equalsIgnoreCase(locationId)) {
                        modifiedList.add(allShiftList.get(index));
                    }
                }
            }

            // Pick user-specific shifts first, then sub-location shifts, else the location's default shift
            List<ShiftMasterModel.ShiftMaster> finalShiftList = new ArrayList<>();
            // The tiers exclude each other: sub-locations are checked only without a user match,
            // and the default is used only when neither matches. Example: S1 for user U2, S2 for
            // sub-location X, S3 with neither; for user U1 at a location with sub-location X, only
            // S2 is kept.
            if (modifiedList.isEmpty() == false) {
                boolean firstFound = false;
                boolean secondFound = false;
                boolean thirdFound = false;
                for (int i = 0; i < modifiedList.size(); i++) {
                    if (modifiedList.get(i).getData().getOrgUserId() != null && !modifiedList.get(i).getData().getOrgUserId().equals("")) {
                        if (modifiedList.get(i).getData().getOrgUserId().equalsIgnoreCase(orgUserId)) {
                            firstFound = true;
                            break;
                        }
                    }
                }
                if (firstFound == false) {
                    for (int j = 0; j < modifiedList.size(); j++) {
                        if (modifiedList.get(j).getData().getSubLocId() != null && !modifiedList.get(j).getData().getSubLocId().equals("")) {
                            String userSublocId = modifiedList.get(j).getData().getSubLocId();
                            List<LocationInfo.SubLocs> subLocsList = locationInfo.getSubLocs();
                            if (subLocsList != null && !subLocsList.isEmpty()) {
                                for (int k = 0; k < subLocsList.size(); k++) {
                                    if (subLocsList.get(k).getId().equalsIgnoreCase(userSublocId)) {
                                        secondFound = true;
                                        break;
                                    }
                                }
                            }
                            // Only the first shift with a sub-location is checked
                            break;
                        }
                    }
                }
                if (firstFound == false && secondFound == false) {
                    thirdFound = true;
                }
                // In the user tier every shift assigned to this user is kept, not just the first
                // found.
                if (firstFound == true) {
                    for (int i = 0; i < modifiedList.size(); i++) {
                        if (modifiedList.get(i).getData().getOrgUserId() != null && !modifiedList.get(i).getData().getOrgUserId().equals("")) {
                            if (modifiedList.get(i).getData().getOrgUserId().equalsIgnoreCase(orgUserId)) {
                                finalShiftList.add(modifiedList.get(i));
                            }
                        }
                    }
                }
                // Here every shift whose sub-location id is in the location's sub-location list is
                // added, while the check above looked at only the first such shift.
                if (secondFound == true) {
                    for (int j = 0; j < modifiedList.size(); j++) {
                        if (modifiedList.get(j).getData().getSubLocId() != null && !modifiedList.get(j).getData().getSubLocId().equals("")) {
                            String userSublocId = modifiedList.get(j).getData().getSubLocId();
                            List<LocationInfo.SubLocs> subLocsList = locationInfo.getSubLocs();
                            if (subLocsList != null && !subLocsList.isEmpty()) {
                                for (int k = 0; k < subLocsList.size(); k++) {
                                    if (subLocsList.get(k).getId().equalsIgnoreCase(userSublocId)) {
                                        finalShiftList.add(modifiedList.get(j));
                                    }
                                }
                            }
                        }
                    }
                }
                // Only shifts whose user and sub-location ids are both null can be the default,
                // and the loop stops at the first one whose id equals the location's first shift
                // detail id.
                if (thirdFound == true && !shiftDetailsList.isEmpty()) {
                    String shiftIdFromLocation = shiftDetailsList.get(0).getId();
                    for (int k = 0; k < modifiedList.size(); k++) {
                        if (modifiedList.get(k).getData().getOrgUserId() == null && modifiedList.get(k).getData().getSubLocId() == null) {
                            if (shiftIdFromLocation.equals(modifiedList.get(k).getId())) {
                                finalShiftList.add(modifiedList.get(k));
                                break;
                            }
                        }
                    }
                }
            }
            if (!finalShiftList.isEmpty()) {
                ArrayList<ShiftMasterModel.ShiftMaster> finalUserShift = new ArrayList<>(finalShiftList);
                // The sorted order is reversed, then UserShiftUtility turns it into the list
                // shown; that list can be empty, so it is checked again on the UI thread.
                List<ShiftMasterModel.ShiftMaster> userSortedList = AccessDetailUtility.sortShiftList(finalUserShift);
                Collections.reverse(userSortedList);
                List<ShiftMasterModel.ShiftMaster> shiftList = UserShiftUtility.getNewList(userSortedList);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!shiftList.isEmpty()) {
                            progressBarLayout.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                            setShiftDetailRecycler(shiftList);
                            noWorkTimingText.setVisibility(View.GONE);
                        } else {
                            progressBarLayout.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                            noWorkTimingText.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                // No shift matched any tier, so the no-timing text is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBarLayout.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                        noWorkTimingText.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            // A failure here, such as a stored shift with no data, is only logged, so the screen
            // keeps its previous state.
            e.printStackTrace();
        }
    }

    /**
     * Sets a new layout manager and adapter on each call, so the list built by getDataFromDb
     * replaces the earlier one from getUserShiftFromDb; a null list leaves the recycler unchanged.
     */
    private void setShiftDetailRecycler(List<ShiftMasterModel.ShiftMaster> list) {
        if (list != null) {
            shiftDetailRecycler.setLayoutManager(new LinearLayoutManager(WorkTimingActivity.this));
            shiftDetailRecycler.setHasFixedSize(true);
            WorkTimingAdapter shiftDetailAdapter = new WorkTimingAdapter(WorkTimingActivity.this, list);
            shiftDetailRecycler.setAdapter(shiftDetailAdapter);
        }
    }
}
