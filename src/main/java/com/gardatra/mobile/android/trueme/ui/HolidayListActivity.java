/*
 * Shows the current year's holidays for one organisation location, first from the local database
 * and then again after a server sync. onCreate resolves the selected organisation and location
 * from intent indexes, renders stored data with the progress layout still shown, and then starts a
 * custom sync. The sync result comes back through onReceiveResponse, which saves any returned
 * holidays and renders again. getHolidaysFromDb is the only render path, and its location filter
 * reads the locationInfo field set by getIntentValue, so that lookup has to happen before
 * rendering.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.HolidayListAdapter;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.HolidayListModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ModelsSyncDateUtility;
import com.gardatra.mobile.android.trueme.utils.PerformSyncUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HolidayListActivity extends AppCompatActivity implements ServerCallUtility_New.ResponseListener {

    private RelativeLayout progressBarLayout;
    private RecyclerView recyclerView;
    private TextView noHolidayText;

    private TextView orgName, locAddress;
    /**
     * Location picked by the intent indexes; stays null when the lookup in getIntentValue throws,
     * and the filter then matches against an empty location id.
     */
    private LocationInfo locationInfo;
    private List<GetActiveOrgLocationModel> orgLocationList;
    private GetActiveOrgLocationModel locationModel;
    /**
     * Both default to 0 when the intent lacks the extra, so the first organisation and its first
     * location are used.
     */
    private int locationIndex, orgIndex;
    private Toolbar appbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_list);

        initView();

        setAppBar();

        // Must run before getHolidaysFromDb, because onCreate is on the UI thread and
        // runOnUiThread there runs the render immediately, reading locationInfo.
        getIntentValue();

        // An empty list saves nothing; doProgress true leaves the progress layout up when nothing
        // matches, so the "no holidays" text is not shown before the sync has answered.
        getHolidaysFromDb(new ArrayList<>(), true);

        startSync();
    }

    private void initView() {

        appbar = findViewById(R.id.tb_last_access);
        progressBarLayout = findViewById(R.id.rl_progress_bar);
        recyclerView = findViewById(R.id.rv_holiday_list);
        noHolidayText = findViewById(R.id.tv_no_holiday);
        orgName = findViewById(R.id.tv_sap_orgName);
        locAddress = findViewById(R.id.tv_sap_locAdd);
    }

    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate() gives this drawable its own state, so the colour filter does not tint other
        // users of the same back drawable.
        Drawable upArrow = ContextCompat.getDrawable(HolidayListActivity.this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(HolidayListActivity.this, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void getIntentValue() {

        Intent intent = getIntent();
        if (intent != null) {

            // Any failure here, such as an index past the end of either list, is only printed; the
            // header texts and locationInfo are then left unset.
            try {

                locationIndex = intent.getIntExtra("locationIndex", 0);
                orgIndex = intent.getIntExtra("orgIndex", 0);

                orgLocationList = CreateMeetingUtility.getAllActiveOrgUser(HolidayListActivity.this);
                // orgIndex picks the organisation and locationIndex a location inside it; for
                // example orgIndex 1 and locationIndex 0 select the first location of the second
                // organisation.
                locationModel = orgLocationList.get(orgIndex);
                locationInfo = locationModel.getLocationInfo().get(locationIndex);

                orgName.setText(locationModel.getOrgName());
                locAddress.setText(locationInfo.getLocationName());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startSync() {

        String[] modelName = {"HolidayList"};

        // The action name given here is the one matched in onReceiveResponse.
        PerformSyncUtility.doCustomSync(HolidayListActivity.this, "SYNC_FOR_HOLIDAYS", ModelsSyncDateUtility.getModelList(modelName));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReceiveResponse(String response, String action, String key) {
        // Actions other than the two below are ignored.
        switch (action) {

            case "SYNC_FOR_HOLIDAYS":

                try {
                    // An empty response, an unparsable envelope or a missing message returns
                    // without touching the views.
                    if(response.matches("")) return;

                    MainResponseModel rsModel;

                    try {
                        rsModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                    }catch (Exception e){
                        return;
                    }

                    if (rsModel.getMsg() == null) return;

                    if (rsModel.getMsg().getError() == null) {

                        MainRequestProcessModel requestProcess = rsModel.getMsg().getRequestProcesses();

                        if (requestProcess == null) return;
                        if (requestProcess.getResponse() == null) return;

                        Gson gson = GsonUtility.getInstance();
                        String encryptedRs = requestProcess.getResponse();
                        // The useful payload is AES-encrypted inside the request process; the key
                        // delivered with the callback decrypts it.
                        String decryptedResponse = AESUtility.decryptRequestMessage(encryptedRs, key);

                        HolidayListModel holidayListModel;

                        try {
                            holidayListModel = gson.fromJson(decryptedResponse, HolidayListModel.class);
                        }catch (Exception e){
                            return;
                        }

                        List<HolidayListModel.HolidayList> holidayLists = holidayListModel.getHolidayList();

                        // The sync date is only recorded when the payload carries a holiday list,
                        // so a reply without one does not advance it.
                        if (holidayLists != null) {
                            ModelsSyncDateUtility.saveSyncDateOfModel(this, "HolidayList",
                                    DateAndTimeUtility.getCurrentDateInIsoFormat());
                        }

                        // A null or empty list skips saving; doProgress false makes an empty
                        // result show the "no holidays" text instead of leaving the progress
                        // layout up.
                        getHolidaysFromDb(holidayLists, false);

                    } else {
                        // A server error is shown in a dialog, then stored data is re-rendered
                        // with the progress layout hidden.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                String errorMsg = rsModel.getMsg().getError().getMessage();
                                AlertDialogBuilderUtility.createAlertDialog(HolidayListActivity.this,
                                        getString(R.string.error), errorMsg);
                            }
                        });

                        getHolidaysFromDb(new ArrayList<>(), false);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "SYNC_FOR_HOLIDAYS_FAILURE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Views are not touched once the activity is finishing.
                        if (!isFinishing()) {

                            progressBarLayout.setVisibility(View.GONE);

                            getHolidaysFromDb(new ArrayList<>(), false);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Saves the given holidays when there are any, then always renders from the database, so
     * stored data from earlier syncs is shown too.
     */
    private void getHolidaysFromDb(List<HolidayListModel.HolidayList> holidayList, boolean doProgress) {

        if (holidayList != null && !holidayList.isEmpty())
            DbUtility.saveHolidayList(this, holidayList);

        // Called from onCreate this runs at once; called from a server callback it is posted to
        // the UI thread, where the database read and view changes happen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                List<HolidayListModel.HolidayList> holidayLists = DbUtility.getHolidayList(HolidayListActivity.this);
                List<HolidayListModel.HolidayList> listOfCurrentYear = new ArrayList<>();
                if (!holidayLists.isEmpty()) {

                    for (int i = 0; i < holidayLists.size(); i++) {

                        if (DateAndTimeUtility.isHolidayOfCurrentYear(holidayLists.get(i).getData().getDate())) {
                            listOfCurrentYear.add(holidayLists.get(i));
                        }
                    }
                }

                if (!listOfCurrentYear.isEmpty()) {

                    List<HolidayListModel.HolidayList> finalHolidayList = new ArrayList<>();
                    // Stays empty when no location was resolved, so only holidays whose location
                    // id is also empty pass the filter.
                    String currentLocId = "";
                    try {

                        currentLocId = locationInfo.getLocationId();

                    } catch (Exception e) {
                        // location not available
                    }
                    for (int i = 0; i < listOfCurrentYear.size(); i++) {

                        int status = listOfCurrentYear.get(i).getData().getStatus();
                        int delete = listOfCurrentYear.get(i).getDeleted();
                        String locationId = listOfCurrentYear.get(i).getData().getLocationId();

                        // Kept only with status 1, deleted 0 and a location id equal to the
                        // selected one ignoring case; for example status 1, deleted 0, "LOC1"
                        // against "loc1" is kept, while status 1 with deleted 1 is dropped.
                        if (status == 1 && delete == 0) {

                            if(locationId.equalsIgnoreCase(currentLocId)){

                                finalHolidayList.add(listOfCurrentYear.get(i));
                            }
                        }
                    }

                    if (!finalHolidayList.isEmpty()) {
                        progressBarLayout.setVisibility(View.GONE);

                        // The sorted copy is reversed, so rows appear in the opposite order to the
                        // one sortHolidayListList returns.
                        List<HolidayListModel.HolidayList> finalList = AccessDetailUtility.sortHolidayListList(new ArrayList<>(finalHolidayList));

                        Collections.reverse(finalList);

                        setRecyclerView(finalList);

                    } else {

                        // With doProgress true, as on the first render, the views are left as they
                        // are and the progress layout stays up.
                        if (!doProgress) {
                            progressBarLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            noHolidayText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {

                    if (!doProgress) {
                        progressBarLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        noHolidayText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void setRecyclerView(List<HolidayListModel.HolidayList> holidayList) {

        // A new layout manager and adapter are set on every render, replacing any earlier list.
        recyclerView.setLayoutManager(new LinearLayoutManager(HolidayListActivity.this));
        recyclerView.setHasFixedSize(true);

        HolidayListAdapter adapter = new HolidayListAdapter(holidayList, HolidayListActivity.this);
        recyclerView.setAdapter(adapter);

        recyclerView.setVisibility(View.VISIBLE);
    }
}
