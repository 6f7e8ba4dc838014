/*
 * Lists the meeting rooms (sub-locations) of one location from the active organization data and
 * shows a room's details on request. onCreate reads the organization and location indexes from the
 * intent, then setRecyclerView uses them to pick the rooms and remember the parent locationId.
 * onClickViewDetails shows a progress dialog and sends a detail request with a room id and that
 * locationId. onReceiveResponse hands the reply to handleMeetingRoomResponse, which decrypts it,
 * builds the time text and opens a MeetingRoomInfoFragment.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.MeetingRoomAdapter;
import com.gardatra.mobile.android.trueme.fragments.MeetingRoomInfoFragment;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.List;

import org.json.JSONObject;

public class SelectMeetingRoom extends AppCompatActivity implements ServerCallUtility_New.ResponseListener {

    /**
     * Static, so these indexes are shared by every instance of this activity; getIntentValue
     * overwrites them each time one is created.
     */
    private static int orgLocindex;
    private static int orgIndex;
    private TextView toolbarText;
    private TextView meetingText;
    private RecyclerView recyclerView;
    /**
     * Holds the latest info dialog; each successful detail response replaces it with a new
     * fragment.
     */
    private MeetingRoomInfoFragment dialogFragment;

    private List<OrgUserLocationModel> orgUserList;
    private Toolbar toolbar;
    /**
     * Parent location id set by setRecyclerView and sent with every detail request; stays null if
     * setRecyclerView failed before reaching it.
     */
    private String locationId;
    /**
     * Passed to the adapter unchanged; null when the intent has no eventId extra.
     */
    private String eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_meeting_room);
        initView();
        setToolbar();
        getIntentValue();
        setRecyclerView();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar_event_location);
        recyclerView = findViewById(R.id.rv_create_event_location);
        toolbarText = findViewById(R.id.toolbar_tv_event_location);
        meetingText = findViewById(R.id.tv_select_event_location);
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to 0, which selects the first organization and its first
            // location.
            orgLocindex = intent.getIntExtra("locationIndex", 0);
            orgIndex = intent.getIntExtra("orgIndex", 0);
            eventId = intent.getStringExtra("eventId");

        }
    }

    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // mutate() gives this drawable its own state, so the color filter does not tint other uses
        // of the same back drawable.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        // If the action bar calls throw, the error is only logged, and the navigation click
        // listener below is still attached.
        try {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setRecyclerView() {
        try {
            // Walks organization to location to sub-locations, e.g. orgIndex 1 and orgLocindex 0
            // pick the second organization's first location. An index out of range or a null along
            // the path throws; the catch logs it and leaves the list without an adapter.
            List<GetActiveOrgLocationModel> orgUserList = CreateMeetingUtility.getAllActiveOrgUser(this);
            List<LocationInfo.SubLocs> subLocs = orgUserList.get(orgIndex).getLocationInfo().get(orgLocindex).getSubLocs();
            locationId = orgUserList.get(orgIndex).getLocationInfo().get(orgLocindex).getLocationId();
            MeetingRoomAdapter meetingAdapter = new MeetingRoomAdapter(this, subLocs, orgLocindex, orgIndex, eventId);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(meetingAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveResponse(final String serverResponse, final String type, final String encKey) {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case "FETCH_MEETING_ROOM_DETAIL":
                            handleMeetingRoomResponse(serverResponse, encKey);
                            break;
                        default:
                            ProgressDialogUtility.dismiss();
                            AlertDialogBuilderUtility
                                    .createAlertDialog(SelectMeetingRoom.this, getString(R.string.error),
                                            getString(R.string.something_went_wrong_please_try));
                            break;
                    }
                }
            });
        }
    }

    /**
     * Called on the UI thread from onReceiveResponse. When the server returns an error object, its
     * message is shown in place of the generic text.
     */
    private void handleMeetingRoomResponse(String serverResponse, String encKey) {

        String error = "";
        // An empty response returns silently and leaves the progress dialog showing. A parse
        // failure, or a null msg, requestProcesses or response, shows the generic error.
        if (!serverResponse.matches("")) {
            MainResponseModel mainResponse;
            try {
                mainResponse = GsonUtility.getInstance().fromJson(serverResponse, MainResponseModel.class);
            } catch (Exception e) {
                showGenericError();
                return;
            }
            if (mainResponse.getMsg() == null) {
                showGenericError();
                return;
            }

            if (mainResponse.getMsg().getError() == null) {
                MainRequestProcessModel mainRequestProcess = mainResponse.getMsg().getRequestProcesses();
                if (mainRequestProcess == null) {
                    showGenericError();
                    return;
                }
                String response = mainRequestProcess.getResponse();
                if (response == null) {
                    showGenericError();
                    return;
                }
                // Decrypts with the key delivered alongside this response in onReceiveResponse.
                String decrypted = AESUtility.decryptRequestMessage(response, encKey);
                try {

                    // Dismissed before parsing so the dialog is gone even if parsing fails; the
                    // catch below dismisses it again but shows no alert.
                    ProgressDialogUtility.dismiss();
                    // The decrypted JSON must contain response.data; if either is missing the
                    // exception goes to the outer catch.
                    JSONObject data = new JSONObject(decrypted).getJSONObject("response").getJSONObject("data");
                    int seatingCapacity = 0;
                    // Each optional field falls back to 0, or to an empty string for the facility
                    // text, when it is missing or not of the expected type.
                    try {
                        seatingCapacity = data.getInt("seatingCapacity");
                    } catch (Exception e) {

                    }

                    int fromTime = 0;
                    try {
                        fromTime = data.getInt("fromTime");
                    } catch (Exception e) {

                    }

                    int toTime = 0;
                    try {
                        toTime = data.getInt("toTime");
                    } catch (Exception e) {

                    }

                    int duration = 0;
                    try {
                        duration = data.getInt("duration");
                    } catch (Exception e) {

                    }
                    // Time text: with fromTime 3600 and toTime 5400 it is both formatted times
                    // joined by " - ". With toTime 0 and duration 1800, toTime becomes 3600 + 1800
                    // = 5400, giving the same text. With neither, only the start time is shown,
                    // and if fromTime is 0 or less the text stays empty.
                    String time = "";
                    if (fromTime > 0){
                        String fTime = DateAndTimeUtility.getTimeFromSeconds(fromTime);
                        if (toTime > 0) {
                            String tTime = DateAndTimeUtility.getTimeFromSeconds(toTime);
                            time = fTime + " - " + tTime;
                        } else if (duration > 0) {
                            toTime = fromTime + duration;
                            String tTime = DateAndTimeUtility.getTimeFromSeconds(toTime);
                            time = fTime + " - " + tTime;
                        } else {
                            time = fTime;
                        }
                    }

                    String facilityAvailable = "";
                    try {
                        facilityAvailable = data.getString("facilityAvailable");
                    } catch (Exception e) {

                    }
                    // Unlike the other fields, name is required; a missing name ends in the outer
                    // catch with no dialog shown.
                    String name = data.getString("name");
                    // Copied into effectively final locals so the Runnable below can capture them.
                    int finalSeatingCapacity = seatingCapacity;
                    String finalTime = time;
                    String finalFacilityAvailable = facilityAvailable;
                    // This method already runs on the UI thread, so runOnUiThread executes the
                    // Runnable right away.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("name", name);
                            bundle.putInt("seatingCapacity", finalSeatingCapacity);
                            bundle.putString("time", finalTime);
                            bundle.putString("facility", finalFacilityAvailable);
                            dialogFragment = new MeetingRoomInfoFragment();
                            dialogFragment.setArguments(bundle);
                            if (dialogFragment.isVisible()) {
                                dialogFragment.dismiss();
                            }
                            // A failure to show the dialog is logged and the user sees nothing
                            // further.
                            try {
                                dialogFragment.show(getSupportFragmentManager(), "ApprovalDialog");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtility.dismiss();
                        }
                    });
                    e.printStackTrace();
                }
            } else {
                // Server-reported error: its message is shown after the progress dialog is
                // dismissed.
                error = mainResponse.getMsg().getError().getMessage();
                final String finalError = error;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();

                        AlertDialogBuilderUtility.createAlertDialog(SelectMeetingRoom.this, getString(R.string.error), finalError);

                    }
                });
            }
        }
    }

    /**
     * Shared failure path; every caller is already on the UI thread.
     */
    private void showGenericError() {
        ProgressDialogUtility.dismiss();
        AlertDialogBuilderUtility.createAlertDialog(SelectMeetingRoom.this, getString(R.string.error),
                getString(R.string.something_went_wrong_please_try));
    }

    /**
     * Shows the progress dialog before sending, and the reply dismisses it. The first argument is
     * the id given by the caller; the second is the parent locationId chosen in setRecyclerView.
     */
    public void onClickViewDetails(String locationId) {
        ProgressDialogUtility.show(this, "Fetching Details..");
        ServerCallUtility_New.getMeetingRoomDetail(this, locationId, this.locationId);
    }
}
