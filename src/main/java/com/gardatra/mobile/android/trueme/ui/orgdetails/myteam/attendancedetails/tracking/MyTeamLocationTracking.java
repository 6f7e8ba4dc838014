/*
 * Shows the location trail of one team member, fetched page by page from the server and listed
 * through LocationTrackingAdapter. onCreate wires the views, reads ids and member details from the
 * intent, looks up the location's tracking interval, then requests page 0. Responses arrive in
 * onReceiveResponse, which decrypts them and either creates the list or appends the next page.
 * Scrolling near the end raises page and calls the same request method. The All and Pinned buttons
 * reset page and list and refetch with pinLocation 0 or 1, while the summary text opens
 * LocationTrackingHistory.
 */
package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.attendancedetails.tracking;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.TeamLocationTrackModel;
import com.gardatra.mobile.android.trueme.ui.LocationTrackingHistory;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.EndlessRecyclerOnScrollListener;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyTeamLocationTracking extends AppCompatActivity implements ServerCallUtility_New.ResponseListener, View.OnClickListener {

    private Toolbar appbar;
    private RecyclerView recyclerView;
    private TextView noDataText , teamName , teamNumber;
    private ProgressBar progressBar ,fetchProgressBar;
    private ImageView teamInitials;
    private String locationId  , orgId ,userId , orgUserId  , mobileNo  ,name , selectedDate , dateOnly;
    private TextView trackSummary;
    private Button all ,pinned;
    private LocationTrackingAdapter adapter;
    /**
     * Null until the first response; onReceiveResponse uses this null check to tell the first load
     * from later pages or refetches.
     */
    List<TeamLocationTrackModel> locationTrackModelList;
    /**
     * Zero-based page index sent with each request; raised by the scroll listener and reset by the
     * filter buttons.
     */
    private int page = 0 ;
    /**
     * Page size sent to the server; the scroll listener's threshold of more than 49 items matches
     * this value of 50.
     */
    private int limit = 50;
    private int callLimit = 50;
    private boolean isPinLocation = false;
    /**
     * Filter sent to the server: 0 for all entries, 1 for pinned entries only.
     */
    private int pinLocation = 0;
    /**
     * Passed to the adapter as its fallback stay duration; overwritten from the stored location
     * settings in getIntentValue.
     */
    private int trackingDurationInSeconds = 60;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_location_tracking);
        // Views are found first because getIntentValue writes into them, and the intent must be
        // read before the request, which needs its ids and date.
        initView();
        setAppBar();
        getIntentValue();
        makeServerCallToGetLocation();
    }

    private void initView(){
        appbar = (Toolbar) findViewById(R.id.my_team_appbar);
        recyclerView = (RecyclerView) findViewById(R.id.rv_my_team);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        progressBar = (ProgressBar)findViewById(R.id.splash_progress);
        fetchProgressBar = (ProgressBar)findViewById(R.id.progressBar_fetch);
        teamInitials = (ImageView)findViewById(R.id.iv_host_image);
        teamName  = (TextView) findViewById(R.id.tv_host_detail_name);
        teamNumber  = (TextView) findViewById(R.id.tv_host_detail_number);
        trackSummary = (TextView) findViewById(R.id.tv_track_summary);
        all = (Button)findViewById(R.id.btn_pin_all);
        pinned = (Button)findViewById(R.id.btn_pinnned);
        all.setOnClickListener(this);
        pinned.setOnClickListener(this);
        trackSummary.setOnClickListener(this);

    }

    private void setAppBar(){
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate() gives this drawable its own state, so the colour filter does not tint other
        // uses of the same back icon.
        Drawable drawable= ContextCompat.getDrawable(this,R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar()!= null){
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void getIntentValue(){
        Intent intent = getIntent();
        // Without an intent every id stays null and the header views keep their layout defaults.
        if (intent != null){
            locationId = intent.getStringExtra("LocationId");
            orgId = intent.getStringExtra("OrgId");
            userId   = intent.getStringExtra("UserId");
            orgUserId  = intent.getStringExtra("OrgUserId");
            mobileNo = intent.getStringExtra("MobileNo");
            selectedDate = intent.getStringExtra("selectedDate");
            try {
                dateOnly = intent.getStringExtra("dateOnly");
            }catch (Exception e){

            }

            //getting name and setting initials name and name to view
            name = intent.getStringExtra("Name");
            if (name != null){
                InitialsThumbnailUtility.setInitialThumbnail(this, teamInitials, name);
                teamName.setText(name);
            }
            teamNumber.setText(mobileNo);

            // Scans the locations of every active org user for an id equal to locationId, ignoring
            // case; when several match, the last match's tracking duration is kept. A null
            // locationId or user list throws, and the catch restores the 60-second default.
            try {
                List<GetActiveOrgLocationModel> list = CreateMeetingUtility.getAllActiveOrgUser(this);
                for (int i = 0; i < list.size(); i++){
                    List<LocationInfo> locationInfoList = list.get(i).getLocationInfo();
                    if (locationInfoList != null && !locationInfoList.isEmpty()){
                        for (int j = 0;j < locationInfoList.size(); j++){
                            if (locationId.equalsIgnoreCase(locationInfoList.get(j).getLocationId())){
                                trackingDurationInSeconds = locationInfoList.get(j).getLocTrackingDuration();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                trackingDurationInSeconds = 60;
                e.printStackTrace();
            }

        }
    }

    private void makeServerCallToGetLocation(){

        // With no selectedDate the request has no time bounds. Otherwise the bounds are built from
        // dateOnly, not selectedDate: 0,0,0 gives the start and 23,59,0 the end of that day.
        if (selectedDate == null || selectedDate.isEmpty()) {
            ServerCallUtility_New.fetchLocationTrack(this, locationId, userId,
                    orgUserId, orgId, page, limit, pinLocation);
        }else {
            String startDate = DateAndTimeUtility.isoTimeStamp(dateOnly,0,0,0);
            String endDate = DateAndTimeUtility.isoTimeStamp(dateOnly,23,59,0);
            ServerCallUtility_New.fetchLocationTrackWithDate(this, locationId, userId,
                    orgUserId, orgId, page, limit, pinLocation, startDate, endDate);
        }
    }

    @Override
    public void onReceiveResponse(final String response, String requestType, final String key) {
        // Only the location fetch type is handled; an empty request type is treated as a failed
        // call and shows the error dialog.
        switch (requestType){
            case "FETCH_USER_LOC_TRACKING":
                // An empty response is ignored, and the progress bar stays as it was. Parse or
                // decrypt failures hide the progress bars and show an error dialog.
                if ((!response.matches("")))
                try {
                    final MainResponseModel mainResponseModel = GsonUtility.getInstance()
                            .fromJson(response, MainResponseModel.class);
                    // A missing msg, process model or response body ends handling silently,
                    // leaving any spinner and the current rows as they are.
                    if (mainResponseModel.getMsg() == null) {
                        return;
                    }
                    if (mainResponseModel.getMsg().getError() == null) {
                        MainRequestProcessModel processModel = mainResponseModel.getMsg().getRequestProcesses();
                        if (processModel == null) {
                            return;
                        }
                        if (processModel.getResponse() == null) {
                            return;
                        }
                        // The payload is decrypted with the key delivered with this callback, then
                        // parsed as an array of entries.
                        final String responseString = AESUtility.decryptRequestMessage(processModel.getResponse(), key);

                        // A null field means this is the first load since the activity started.
                        // After a filter click the field is an empty list, so that response takes
                        // the append branch instead.
                        if (locationTrackModelList == null) {
                            locationTrackModelList = new ArrayList<>(Arrays.asList(GsonUtility.getInstance()
                                    .fromJson(responseString, TeamLocationTrackModel[].class)));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (locationTrackModelList != null && locationTrackModelList.size() > 0) {
                                        progressBar.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        // The adapter receives a copy passed through
                                        // sortLocationTrackTime, so after the first load the field
                                        // and the displayed list are separate objects.
                                        setRecyclerAdapter(AccessDetailUtility.sortLocationTrackTime(new ArrayList<>(locationTrackModelList)));
                                    } else {
                                        progressBar.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.GONE);
                                        noDataText.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        } else {
                            final List<TeamLocationTrackModel> list = new ArrayList<>(Arrays.asList(GsonUtility.getInstance()
                                    .fromJson(responseString, TeamLocationTrackModel[].class)));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Both spinners are hidden because an appended page can follow
                                    // either a filter refetch, which shows the main spinner, or a
                                    // scroll load, which shows the fetch spinner.
                                    progressBar.setVisibility(View.GONE);
                                    fetchProgressBar.setVisibility(View.GONE);
                                    // Later pages are appended to the field and the adapter is
                                    // rebuilt. When nothing has been loaded, the no-data text is shown.
                                    if (list.size()>0){
                                        locationTrackModelList.addAll(list);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        // Rebuilding on the field shows entries in the order
                                        // received, since the field holds the first page as parsed
                                        // plus each appended page.
                                        setRecyclerAdapter(locationTrackModelList);
                                    } else if (locationTrackModelList.isEmpty()) {
                                        recyclerView.setVisibility(View.GONE);
                                        noDataText.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    showFetchError();
                }
                break;
            case "":
                showFetchError();
                break;
        }
    }

    /**
     * Hides both spinners and shows a generic error dialog on the main thread; this is skipped
     * once the activity is finishing, so no dialog opens on a closing window.
     */
    private void showFetchError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()){
                    progressBar.setVisibility(View.GONE);
                    fetchProgressBar.setVisibility(View.GONE);
                    AlertDialogBuilderUtility.createAlertDialog(MyTeamLocationTracking.this,getString(R.string.error),
                            getString(R.string.something_went_wrong_please_try));
                }

            }
        });
    }

    /**
     * Creates a new layout manager, adapter and scroll listener on each call; clearing the old
     * scroll listeners first leaves only one paging listener active.
     */
    private void setRecyclerAdapter(List<TeamLocationTrackModel> locationTrackModelList){
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        adapter = new LocationTrackingAdapter(this,locationTrackModelList,trackingDurationInSeconds);
        recyclerView.setAdapter(adapter);
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener (new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int current_page) {
                // The size check uses the parameter, not the field. A first page of 50 entries
                // (more than 49) lets scrolling request page 1, while a shorter first page means
                // no further pages are requested.
                if (locationTrackModelList.size() > 49) {
                    page = page + 1;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchProgressBar.setVisibility(View.VISIBLE);
                        }
                    });
                    // Next pages use the day bounds when selectedDate is set.
                    makeServerCallToGetLocation();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_pin_all :
                // Switching to all entries restarts paging at page 0 with size 50, shows the main
                // spinner and empties the list so rows from the other filter disappear. The two
                // buttons swap colours to mark the active filter.
                pinLocation = 0;
                page = 0;
                limit = 50;
                recyclerView.setVisibility(View.GONE);
                noDataText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                makeServerCallToGetLocation();
                locationTrackModelList = new ArrayList<>();
                if (adapter != null){
                    adapter.setLocationList(locationTrackModelList);
                }
                all.setBackgroundColor(getResources().getColor(R.color.light_gray));
                all.setTextColor(getResources().getColor(R.color.buttonColor));
                pinned.setBackgroundColor(getResources().getColor(R.color.buttonColor));
                pinned.setTextColor(getResources().getColor(R.color.white));

                break;

            case R.id.btn_pinnned :
                // Same reset as the All button, but with pinLocation 1 so the server returns
                // pinned entries only.
                pinLocation = 1;
                page = 0;
                limit = 50 ;
                recyclerView.setVisibility(View.GONE);
                noDataText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                makeServerCallToGetLocation();
                locationTrackModelList = new ArrayList<>();
                if (adapter != null){
                    adapter.setLocationList(locationTrackModelList);
                }
                all.setBackgroundColor(getResources().getColor(R.color.buttonColor));
                all.setTextColor(getResources().getColor(R.color.white));
                pinned.setBackgroundColor(getResources().getColor(R.color.light_gray));
                pinned.setTextColor(getResources().getColor(R.color.buttonColor));

                break;

            case R.id.tv_track_summary :
                onClickSummary("summary");
                break;
        }
    }

    /**
     * Opens the history screen for this member, passing the ids, name, number and the given source
     * tag.
     */
    private void onClickSummary(String source){
        startActivity(new Intent(this, LocationTrackingHistory.class)
                .putExtra("orgUserId",orgUserId)
                .putExtra("locationId",locationId)
                .putExtra("userId",userId)
                .putExtra("source",source)
                .putExtra("name",name)
                .putExtra("mobileNo",mobileNo)
        );
    }
}
