/*
 * Shows location-tracking figures for a person at one location over three days: tracking
 * percentage, distance, tracked time, time outside and total time. onCreate finds the views, sets
 * up the toolbar, then fills the screen from the launching Intent's extras and calls
 * makeServerCall for the current date. The encrypted reply comes back through onReceiveResponse to
 * handleTrackingSummaryResponse, which decrypts and parses it into the per-day fields and posts
 * the view updates to the UI thread. The back and forward arrows move selectedDate by three days
 * through dateCount, and each move starts a new fetch whose reply overwrites the same fields and
 * views.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.TroubleshootActivity;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Receives clicks from the arrows and the troubleshoot link, and server replies through
 * ServerCallUtility_New.ResponseListener.
 */
public class LocationTrackingHistory extends AppCompatActivity implements View.OnClickListener, ServerCallUtility_New.ResponseListener {

    Toolbar appbar;
    private String userId;
    /**
     * The per-day figures are first loaded from Intent extras and later overwritten by each parsed
     * server reply. The UI-thread Runnable reads them back, so one reply's values replace the
     * previous reply's as a whole.
     */
    private int todayTrackDuration = 0;
    private int todayTrackDistance = 0;
    private int todayTrackOutsideTime = 0;
    private int totalDurationToday = 0;
    private int totalDurationYesterday = 0;
    private int totalDurationPerv = 0;
    /**
     * Boxed Doubles, so the arithmetic and comparisons on them unbox. They are never null here
     * because every assignment supplies a value.
     */
    private Double yesterdayPercent = 0.0;
    private Double todayPercent = 0.0;
    private int yesterdayTrackDuration = 0;
    private int yesterdayTrackDistance = 0;
    private int yesterdayTrackOutsideTime = 0;
    private Double dayBeforeYesterdayPercent = 0.0;
    private int dayBeforeYesterdayTrackDuration = 0;
    private int dayBeforeYesterdayTrackDistance = 0;
    private int dayBeforeYesterdayTrackOutsideTime = 0;

    private TextView textTodayPercent, textTodayDistance, textTodayDuration, textTodayTimeOutside;
    private TextView textyesterdayPercent, textyesterdayDistance, textyesterdayDuration, textyesterdayTimeOutside;
    private TextView textdayBeforePercent, textdayBeforeDistance, textdayBeforeDuration, textdayBeforeTimeOutside;

    private ImageView trackingAlertImg;
    private ImageView trackingFineImg;
    private ImageView teamInitials;
    private TextView teamName;
    private TextView teamNumber;
    TextView reasonText, reason1Text, reason2Text;
    TextView troubleShoot;

    //Data Variable
    private String locationId;
    private String currentUserId, orgUserId;
    TextView appbarText;

    TextView textPreviousDay, textToday, textYesterday;
    private ImageView backImage, forwardImage;
    private List<GetActiveOrgLocationModel> orgLocationList;
    /**
     * Stays 0 when no active location matches locationId; the response handler then falls back to
     * 75.
     */
    private int locationTrackingThreshold = 0;
    private LinearLayout reasonPoints;
    private LinearLayout reasonTitle;
    private TextView dateField;
    private ImageView iv_dateback, iv_dateforward;
    /**
     * Date in dd-MM-yyyy form that makeServerCall sends. It is set to today in getIntentValue and
     * changed by the arrow methods.
     */
    private String selectedDate;
    /**
     * Day offset from the current date, moved in steps of 3 by the arrows. The forward arrow is
     * hidden whenever the offset lands back on today.
     */
    private int dateCount = 0;
    private TextView textLabel1, textLabel2, textLabel3, trackLabel;
    /**
     * Optional per-day label and date strings from the reply. A missing key becomes "" so the "not
     * found" branch can pick it up.
     */
    private String label1, label2, label3;
    private String labelDate1, labelDate2, labelDate3;
    private TextView totalToday, totalYes, totalPrev;
    TextView fetchDate;
    private LinearLayout trackImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialiseViews, because every findViewById below depends
        // on it.
        setContentView(R.layout.activity_tracking_summary);

        // Order matters: setAppBar uses the toolbar found in initialiseViews, and getIntentValue
        // writes into views found there.
        initialiseViews();
        setAppBar();
        getIntentValue();

    }

    /**
     * Caches every view the screen writes to and wires the three clickable views to this
     * activity's onClick.
     */
    private void initialiseViews() {

        appbar = findViewById(R.id.generic_list_appbar);
        textTodayPercent = (TextView) findViewById(R.id.tv_today_precent);
        textTodayDistance = (TextView) findViewById(R.id.tv_today_distance);
        textTodayDuration = (TextView) findViewById(R.id.tv_today_duration);
        textTodayTimeOutside = (TextView) findViewById(R.id.tv_today_duration_out);

        textyesterdayPercent = (TextView) findViewById(R.id.tv_yesterday_precent);
        textyesterdayDistance = (TextView) findViewById(R.id.tv_yesterday_distance);
        textyesterdayDuration = (TextView) findViewById(R.id.tv_yesterday_duration);
        textyesterdayTimeOutside = (TextView) findViewById(R.id.tv_yesterday_duration_out);

        textdayBeforePercent = (TextView) findViewById(R.id.tv_day_before_precent);
        textdayBeforeDistance = (TextView) findViewById(R.id.tv_day_before_distance);
        textdayBeforeTimeOutside = (TextView) findViewById(R.id.tv_day_before_duration_out);
        textdayBeforeDuration = (TextView) findViewById(R.id.tv_day_before_duration);

        reasonText = (TextView) findViewById(R.id.tv_reason);
        reason1Text = (TextView) findViewById(R.id.tv_reason1);
        reason2Text = (TextView) findViewById(R.id.tv_reason2);
        troubleShoot = (TextView) findViewById(R.id.tv_troubleShoot);
        trackingAlertImg = (ImageView) findViewById(R.id.iv_track_alert);
        trackingFineImg = (ImageView) findViewById(R.id.iv_track_fine);

        teamInitials = (ImageView) findViewById(R.id.iv_host_image);
        teamName = (TextView) findViewById(R.id.tv_host_detail_name);
        teamNumber = (TextView) findViewById(R.id.tv_host_detail_number);

        reasonPoints = findViewById(R.id.reasons_point);
        reasonTitle = findViewById(R.id.tv_reasons_layout);
        dateField = findViewById(R.id.tv_date);


        iv_dateback = findViewById(R.id.iv_dateback);
        iv_dateforward = findViewById(R.id.iv_dateforward);
        textLabel1 = findViewById(R.id.text_label1);
        textLabel2 = findViewById(R.id.text_label2);
        textLabel3 = findViewById(R.id.text_label3);
        trackLabel = findViewById(R.id.track_label);
        totalToday = findViewById(R.id.tv_today_duration_total);
        totalYes = findViewById(R.id.tv_yesterday_duration_total);
        totalPrev = findViewById(R.id.tv_prev_duration_total);
        trackImage = findViewById(R.id.track_image_layout);


        troubleShoot.setOnClickListener(this);
        iv_dateback.setOnClickListener(this);
        iv_dateforward.setOnClickListener(this);
        // The screen opens on today, so there is no later window to move forward to until the back
        // arrow has been used.
        iv_dateforward.setVisibility(View.GONE);


    }

    /**
     * Fills the screen from the launching Intent before any server data exists, looks up the
     * location's tracking threshold, decides whether the reasons section shows, and starts the
     * first fetch. Any exception is printed and swallowed, which skips every step after the
     * throwing line, including the fetch.
     */
    private void getIntentValue() {
        try {
            Intent intent = getIntent();

            if (intent != null) {
                // The signed-in user's id, compared with the viewed userId further down to decide
                // whether the reasons section appears.
                currentUserId = MyUtility.getUserId(this);
                todayPercent = intent.getDoubleExtra("todayPercent", 0.0);
                todayTrackDistance = intent.getIntExtra("todayTrackDistance", 0);
                todayTrackDuration = intent.getIntExtra("todayTrackDuration", 0);
                todayTrackOutsideTime = intent.getIntExtra("todayTrackOutsideTime", 0);
                yesterdayPercent = intent.getDoubleExtra("yesterdayPercent", 0.0);
                yesterdayTrackDistance = intent.getIntExtra("yesterdayTrackDistance", 0);
                yesterdayTrackDuration = intent.getIntExtra("yesterdayTrackDuration", 0);
                yesterdayTrackOutsideTime = intent.getIntExtra("yesterdayTrackOutsideTime", 0);
                dayBeforeYesterdayPercent = intent.getDoubleExtra("dayBeforeYesterdayPercent", 0.0);
                dayBeforeYesterdayTrackDistance = intent.getIntExtra("dayBeforeYesterdayTrackDistance", 0);
                dayBeforeYesterdayTrackDuration = intent.getIntExtra("dayBeforeYesterdayTrackDuration", 0);
                dayBeforeYesterdayTrackOutsideTime = intent.getIntExtra("dayBeforeYesterdayTrackOutsideTime", 0);
                // source must be present: equalsIgnoreCase on a null source throws, and the catch
                // below then skips every later step, including makeServerCall.
                String source = intent.getStringExtra("source");
                locationId = intent.getStringExtra("locationId");
                userId = intent.getStringExtra("userId");
                orgUserId = intent.getStringExtra("orgUserId");
                String name = intent.getStringExtra("name");
                String mobileNo = intent.getStringExtra("mobileNo");

                // "fine" and "alert" only pick which status icon shows first; the server reply
                // later resets it from the threshold comparison.
                if (source.equalsIgnoreCase("fine")) {
                    if (PreferenceUtility.checkKey(this, "LAST_TRACKING_FETCH_TIME_" + locationId)) {
                        DateAndTimeUtility.getIsoDate(Long.parseLong(PreferenceUtility.getValue(this, "LAST_TRACKING_FETCH_TIME_" + locationId)));
                    } else {
                        DateAndTimeUtility.getIsoDate(System.currentTimeMillis());
                    }

                    trackingAlertImg.setVisibility(View.GONE);
                    trackingFineImg.setVisibility(View.VISIBLE);
                } else if (source.equalsIgnoreCase("alert")) {
                    trackingAlertImg.setVisibility(View.VISIBLE);
                    trackingFineImg.setVisibility(View.GONE);

                    if (PreferenceUtility.checkKey(this, "LAST_TRACKING_FETCH_TIME_" + locationId)) {
                        DateAndTimeUtility.getIsoDate(Long.parseLong(PreferenceUtility.getValue(this, "LAST_TRACKING_FETCH_TIME_" + locationId)));
                    } else {
                        DateAndTimeUtility.getIsoDate(System.currentTimeMillis());
                    }
                }

                // With no name, the thumbnail and name view keep their layout defaults. The number
                // is set regardless.
                if (name != null) {
                    InitialsThumbnailUtility.setInitialThumbnail(this, teamInitials, name);
                    teamName.setText(name);


                }
                teamNumber.setText(mobileNo);

                // Finds the tracking threshold for locationId among all active organisation
                // entries. The break leaves only the inner loop, so a later organisation listing
                // the same locationId overwrites an earlier match.
                orgLocationList = CreateMeetingUtility.getAllActiveOrgUser(this);
                if (orgLocationList != null && orgLocationList.size() > 0) {

                    for (int i = 0; i < orgLocationList.size(); i++) {

                        for (int j = 0; j < orgLocationList.get(i).getLocationInfo().size(); j++) {
                            if (locationId.equalsIgnoreCase(orgLocationList.get(i).getLocationInfo().get(j).getLocationId())) {

                                locationTrackingThreshold = orgLocationList.get(i).getLocationInfo().get(j).getLocTrackingThreshold();
                                break;
                            }
                        }

                    }
                }


                // A zero duration shows a fixed "0 mins"/"0 min" text instead of calling the
                // formatter. Both spellings appear among these placeholders.
                if (todayTrackDuration != 0) {
                    String todayDuration = DateAndTimeUtility.getDurationFromSeconds(todayTrackDuration);
                    textTodayDuration.setText(todayDuration);
                } else {
                    textTodayDuration.setText("0 mins");
                }

                if (todayTrackOutsideTime != 0) {
                    String todayDuration = DateAndTimeUtility.getDurationFromSeconds(todayTrackOutsideTime);
                    textTodayTimeOutside.setText(todayDuration);
                } else {
                    textTodayTimeOutside.setText("0 min");
                }

                // %.2f rounds to two decimals using the default locale, so 87.456 shows as "87.46
                // %".
                textTodayPercent.setText(String.format("%.2f", todayPercent) + " %");
                // Integer division drops the fractional part: 2500 becomes "2 km" and 999 becomes
                // "0 km".
                textTodayDistance.setText(todayTrackDistance / 1000 + " km");

                if (yesterdayTrackDuration != 0) {
                    String yesterdayDuration = DateAndTimeUtility.getDurationFromSeconds(yesterdayTrackDuration);
                    textyesterdayDuration.setText(yesterdayDuration);
                } else {
                    textyesterdayDuration.setText("0 min");
                }
                if (yesterdayTrackOutsideTime != 0) {
                    String yesterdayOutside = DateAndTimeUtility.getDurationFromSeconds(yesterdayTrackOutsideTime);
                    textyesterdayTimeOutside.setText(yesterdayOutside);
                } else {
                    textyesterdayTimeOutside.setText("0 mins");
                }

                textyesterdayPercent.setText(String.format("%.2f", yesterdayPercent) + " %");
                textyesterdayDistance.setText(yesterdayTrackDistance / 1000 + " km");

                if (dayBeforeYesterdayTrackDuration != 0) {
                    String dayBefore = DateAndTimeUtility.getDurationFromSeconds(dayBeforeYesterdayTrackDuration);
                    textdayBeforeDuration.setText(dayBefore);
                } else {
                    textdayBeforeDuration.setText("0 min");
                }
                if (dayBeforeYesterdayTrackOutsideTime != 0) {
                    String dayBeforeTimeOutside = DateAndTimeUtility.getDurationFromSeconds(dayBeforeYesterdayTrackOutsideTime);
                    textdayBeforeTimeOutside.setText(dayBeforeTimeOutside);
                } else {
                    textdayBeforeTimeOutside.setText("0 min");
                }

                textdayBeforePercent.setText(String.format("%.2f", dayBeforeYesterdayPercent) + " %");
                textdayBeforeDistance.setText(dayBeforeYesterdayTrackDistance / 1000 + " km");
                reasonText.setText("If your location tracking not happening properly, there could be the following reasons : ");
                reason1Text.setText("You are stopping your location service. Please ensure you keep your location service turned on." );
                reason2Text.setText("Your OS forcefully killing your tracking in the background.");


                    if (source.equalsIgnoreCase("summary")){
                        DateAndTimeUtility.getIsoDate(System.currentTimeMillis());

                    }

                // The troubleshooting reasons show only when the signed-in user is viewing their
                // own record (ids compared case-insensitively). A null currentUserId throws here
                // and ends in the catch.
                if (currentUserId.equalsIgnoreCase(userId)) {
                    reasonPoints.setVisibility(View.VISIBLE);
                    reasonTitle.setVisibility(View.VISIBLE);

                } else {
                    reasonPoints.setVisibility(View.GONE);
                    reasonTitle.setVisibility(View.GONE);

                }
                // The first fetch is always for the current date, matching the "Today" label and
                // the hidden forward arrow.
                selectedDate =getTodayDate();

                dateField.setText("Today");
                trackImage.setVisibility(View.VISIBLE);
                makeServerCall();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the toolbar title and installs a back arrow tinted with colorPrimary as the up
     * indicator.
     */
    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate() gives this drawable its own state, so the colour filter does not tint other
        // users of the same back resource.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Plays the exit animation after the default back handling finishes the activity.
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(this);

    }

    @Override
    public void onClick(View v) {
        // Routes taps: the two arrows shift the three-day window and refetch, and the troubleshoot
        // text opens TroubleshootActivity.
        switch (v.getId()) {
            case R.id.iv_dateback:
                decrementDateByOne();
                break;
            case R.id.iv_dateforward:
                incrementDateByOne();
                break;
            case R.id.tv_troubleShoot:
                startActivity(new Intent(this, TroubleshootActivity.class));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow finishes the screen with the same exit animation as the back
        // button. Every item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            AnimateScreenUtility.animateScreen2(this);
        }
        return super.onOptionsItemSelected(item);
    }

    //Response
    @Override
    public void onReceiveResponse(String screenData, String payLoadType, String requestKey) {
        // Dispatches on the payload type. The failure type and an empty type both dismiss the
        // progress dialog and show the generic error; any other type is ignored and leaves the
        // dialog showing.
        switch (payLoadType) {
            case "FETCH_USER_LOC_TRACKING_SUMMARY_V1":
                handleTrackingSummaryResponse(screenData, requestKey);
                break;
            case "FETCH_USER_LOC_TRACKING_SUMMARY_V1_FAILURE":
                // View work is posted with runOnUiThread here and in the handler below.
                runOnUiThread(new Runnable() {
                    public void run() {
                        ProgressDialogUtility.dismiss();
                        AlertDialogBuilderUtility.createAlertDialog(LocationTrackingHistory.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                    }
                });
                break;

            case "":
                runOnUiThread(new Runnable() {
                    public void run() {
                        ProgressDialogUtility.dismiss();
                        AlertDialogBuilderUtility.createAlertDialog(LocationTrackingHistory.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                    }
                });
                break;
        }
    }


    /**
     * Turns a server reply into screen updates. Every early exit goes through showFetchError, and
     * a server-reported error shows that error's own message. On success it decrypts the response
     * with requestKey, reads five required numbers and two optional strings for each of today,
     * yesterday and dayBeforeYesterday, then posts one Runnable that redraws all three columns.
     */
    private void handleTrackingSummaryResponse(String screenData, String requestKey) {
        MainResponseModel responseModel = null;
        String msg = null;
        MainRequestProcessModel requestProcessModel = null;
        String encryptedMessage;
        JSONObject jsonObject;

        // Empty data, unparsable JSON, or a missing msg, requestProcesses or response all dismiss
        // the progress dialog and show an error.
        if (screenData.matches("")) {
            showFetchError();
            return;
        }
        if (!screenData.matches("")) {
            try {
                // A Gson failure is swallowed so that it falls into the null check below and shows
                // the generic error.
                responseModel = GsonUtility.getInstance().fromJson(screenData, MainResponseModel.class);
            } catch (Exception excp) {

            }

            if (responseModel == null) {
                showFetchError();
                return;
            }
            if (responseModel != null) {
                if (responseModel.getMsg() == null) {
                    showFetchError();
                    return;
                }

                // A null error object means success; otherwise the else branch shows the server's
                // message instead of the generic one.
                if (responseModel.getMsg().getError() == null) {

                    requestProcessModel = responseModel.getMsg().getRequestProcesses();

                    if (requestProcessModel == null) {
                        showFetchError();
                        return;
                    }

                    if (requestProcessModel.getResponse() == null) {
                        showFetchError();
                        return;
                    }

                    // The payload stays encrypted inside requestProcesses.response and only
                    // becomes JSON after decryption with the key tied to the request.
                    encryptedMessage = requestProcessModel.getResponse();

                    // decrypt the response with the key of the request
                    String decryptedMsg = AESUtility.decryptRequestMessage(encryptedMessage, requestKey);
                    try {
                        // trackingPercent, distanceTravelled, outsideTimeSpent, trackedDuration
                        // and totalDuration are required for each of the three days. Any missing
                        // key throws JSONException, and the outer catch then only dismisses the
                        // dialog, with no alert and no view changes.
                        jsonObject = new JSONObject(decryptedMsg);
                        JSONObject mainJSONObject = jsonObject.getJSONObject("response");
                        JSONObject todayJSONObject = mainJSONObject.getJSONObject("today");
                        JSONObject yesterdayJSONObject = mainJSONObject.getJSONObject("yesterday");
                        JSONObject dayBeforeJSONObject = mainJSONObject.getJSONObject("dayBeforeYesterday");
                        todayPercent = todayJSONObject.getDouble("trackingPercent");
                        yesterdayPercent = yesterdayJSONObject.getDouble("trackingPercent");
                        dayBeforeYesterdayPercent = dayBeforeJSONObject.getDouble("trackingPercent");

                        todayTrackDistance = todayJSONObject.getInt("distanceTravelled");
                        yesterdayTrackDistance = yesterdayJSONObject.getInt("distanceTravelled");
                        dayBeforeYesterdayTrackDistance = dayBeforeJSONObject.getInt("distanceTravelled");

                        todayTrackOutsideTime = todayJSONObject.getInt("outsideTimeSpent");
                        yesterdayTrackOutsideTime = yesterdayJSONObject.getInt("outsideTimeSpent");
                        dayBeforeYesterdayTrackOutsideTime = dayBeforeJSONObject.getInt("outsideTimeSpent");

                        todayTrackDuration = todayJSONObject.getInt("trackedDuration");
                        yesterdayTrackDuration = yesterdayJSONObject.getInt("trackedDuration");
                        dayBeforeYesterdayTrackDuration = dayBeforeJSONObject.getInt("trackedDuration");

                        totalDurationToday = todayJSONObject.getInt("totalDuration");
                        totalDurationYesterday = yesterdayJSONObject.getInt("totalDuration");
                        totalDurationPerv = dayBeforeJSONObject.getInt("totalDuration");

                        // label and date are optional per day. Each lookup has its own try so that
                        // one missing key only blanks that string.
                        try {
                            label1 = todayJSONObject.getString("label");

                        } catch (Exception e) {
                            label1 = "";
                        }
                        try {
                            label2 = yesterdayJSONObject.getString("label");
                        } catch (Exception e) {
                            label2 = "";
                        }
                        try {
                            label3 = dayBeforeJSONObject.getString("label");
                        } catch (Exception e) {
                            label3 = "";
                        }
                        try {
                            labelDate1 = todayJSONObject.getString("date");
                        } catch (Exception e) {
                            labelDate1 = "";
                        }
                        try {
                            labelDate2 = yesterdayJSONObject.getString("date");
                        } catch (Exception e) {
                            labelDate2 = "";
                        }
                        try {
                            labelDate3 = dayBeforeJSONObject.getString("date");
                        } catch (Exception e) {
                            labelDate3 = "";
                        }

                        Double avg = (todayPercent + yesterdayPercent + dayBeforeYesterdayPercent) / 3;

                        // The fields were assigned on the calling thread and are read inside this
                        // Runnable, so all values of one reply are in place before any view
                        // changes.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogUtility.dismiss();
                                // Default threshold of 75 when the location has none configured. A
                                // configured non-zero value replaces it.
                                int threshold = 75;
                                if (locationTrackingThreshold != 0) {
                                    threshold = locationTrackingThreshold;
                                }

                                // Strictly greater counts as fine. With threshold 75 and
                                // todayPercent exactly 75.0, the alert icon shows with the "< 75
                                // %" label.
                                if (todayPercent > threshold) {
                                    trackingAlertImg.setVisibility(View.GONE);
                                    trackingFineImg.setVisibility(View.VISIBLE);

                                    trackLabel.setText("Today's Tracking %  > " + threshold + " %");

                                } else {
                                    trackingAlertImg.setVisibility(View.VISIBLE);
                                    trackingFineImg.setVisibility(View.GONE);
                                    trackLabel.setText("Today's Tracking %  < " + threshold + " %");

                                }
                                if (todayTrackDuration != 0) {
                                    String todayDuration = DateAndTimeUtility.getDurationFromSeconds(todayTrackDuration);
                                    textTodayDuration.setText(todayDuration);
                                } else {
                                    textTodayDuration.setText("0 min");
                                }

                                if (todayTrackOutsideTime != 0) {
                                    String todayDuration = DateAndTimeUtility.getDurationFromSeconds(todayTrackOutsideTime);
                                    textTodayTimeOutside.setText(todayDuration);
                                } else {
                                    textTodayTimeOutside.setText("0 min");
                                }

                                textTodayPercent.setText(String.format("%.2f", todayPercent) + " %");
                                textTodayDistance.setText(todayTrackDistance / 1000 + " km");

                                if (yesterdayTrackDuration != 0) {
                                    String yesterdayDuration = DateAndTimeUtility.getDurationFromSeconds(yesterdayTrackDuration);
                                    textyesterdayDuration.setText(yesterdayDuration);
                                } else {
                                    textyesterdayDuration.setText("0 min");
                                }
                                if (yesterdayTrackOutsideTime != 0) {
                                    String yesterdayOutside = DateAndTimeUtility.getDurationFromSeconds(yesterdayTrackOutsideTime);
                                    textyesterdayTimeOutside.setText(yesterdayOutside);
                                } else {
                                    textyesterdayTimeOutside.setText("0 min");
                                }

                                textyesterdayPercent.setText(String.format("%.2f", yesterdayPercent) + " %");
                                textyesterdayDistance.setText(yesterdayTrackDistance / 1000 + " km");

                                if (dayBeforeYesterdayTrackDuration != 0) {
                                    String dayBefore = DateAndTimeUtility.getDurationFromSeconds(dayBeforeYesterdayTrackDuration);
                                    textdayBeforeDuration.setText(dayBefore);
                                } else {
                                    textdayBeforeDuration.setText("0 min");
                                }
                                if (dayBeforeYesterdayTrackOutsideTime != 0) {
                                    String dayBeforeTimeOutside = DateAndTimeUtility.getDurationFromSeconds(dayBeforeYesterdayTrackOutsideTime);
                                    textdayBeforeTimeOutside.setText(dayBeforeTimeOutside);
                                } else {
                                    textdayBeforeTimeOutside.setText("0 min");
                                }

                                textdayBeforePercent.setText(String.format("%.2f", dayBeforeYesterdayPercent) + " %");
                                textdayBeforeDistance.setText(dayBeforeYesterdayTrackDistance / 1000 + " km");

                                // An empty date shows the label followed by "Attendance Record Not
                                // Found". Otherwise the label is followed by the date formatted by
                                // getTicketDate in parentheses, for example "label ( formatted
                                // date ) ".
                                if (labelDate1.isEmpty() || labelDate1 == null) {

                                    textLabel1.setText(label1 + " Attendance Record Not Found");
                                } else {
                                    textLabel1.setText(label1 + " ( " + DateAndTimeUtility.getTicketDate(labelDate1) + " ) ");
                                }
                                if (labelDate2.isEmpty() || labelDate2 == null) {

                                    textLabel2.setText(label2 + " Attendance Record Not Found");
                                } else {
                                    textLabel2.setText(label2 + " ( " + DateAndTimeUtility.getTicketDate(labelDate2) + " ) ");
                                }
                                if (labelDate3.isEmpty() || labelDate3 == null) {

                                    textLabel3.setText(label3 + " Attendance Record Not Found");
                                } else {
                                    textLabel3.setText(label3 + " ( " + DateAndTimeUtility.getTicketDate(labelDate3) + " ) ");
                                }

                                // Total time per day uses the same zero placeholder rule as the
                                // tracked and outside durations.
                                if (totalDurationToday != 0) {
                                    String dayTotal = DateAndTimeUtility.getDurationFromSeconds(totalDurationToday);
                                    totalToday.setText(dayTotal);
                                } else {
                                    totalToday.setText("0 min");
                                }

                                if (totalDurationYesterday != 0) {
                                    String yesterTotal = DateAndTimeUtility.getDurationFromSeconds(totalDurationYesterday);
                                    totalYes.setText(yesterTotal);
                                } else {
                                    totalYes.setText("0 min");
                                }
                                if (totalDurationPerv != 0) {
                                    String prevTotal = DateAndTimeUtility.getDurationFromSeconds(totalDurationPerv);
                                    totalPrev.setText(prevTotal);
                                } else {
                                    totalPrev.setText("0 min");
                                }


                            }
                        });


                    } catch (Exception exc) {
                        // Failures in decryption or JSON parsing close the progress dialog without
                        // telling the user; the stack trace is only printed.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ProgressDialogUtility.dismiss();
                            }
                        });
                        exc.printStackTrace();
                    }


                } else {
                    // The server's error message is copied into a local for the Runnable, and the
                    // dialog shows it under the error title.
                    msg = responseModel.getMsg().getError().getMessage();

                    String finalMsg = msg;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ProgressDialogUtility.dismiss();
                            AlertDialogBuilderUtility.createAlertDialog(LocationTrackingHistory.this, getString(R.string.error), finalMsg);
                        }
                    });
                }
            }
        }
    }


    /**
     * Common exit for malformed replies: it posts the dialog dismissal and the generic "something
     * went wrong" alert to the UI thread.
     */
    private void showFetchError() {
        runOnUiThread(new Runnable() {
            public void run() {
                ProgressDialogUtility.dismiss();
                AlertDialogBuilderUtility.createAlertDialog(LocationTrackingHistory.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
            }
        });
    }

    /**
     * Uses the same dd-MM-yyyy pattern and US locale as the arrow methods, so their string
     * comparisons with this value line up. The date follows the device's default time zone.
     */
    public static String getTodayDate() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(System.currentTimeMillis()));
    }

    /**
     * Moves the window three days back from the current date and refetches. The offset is
     * reapplied to the current time on each call, so the window stays anchored to the current day
     * even if the screen stays open past midnight.
     */
    public void decrementDateByOne() {

        SimpleDateFormat mdformat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // Each tap steps three days, the length of one window. The first tap gives -3, so
        // selectedDate becomes the date three days before today.
        dateCount = dateCount - 3;

        Date todayDate1 = new Date(System.currentTimeMillis());

        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(todayDate1);
        yesterday.add(Calendar.DATE, dateCount);

        Date y = yesterday.getTime();
        // Two formats are kept: dd-MM-yyyy for the request and the today check, and dd-MMM-yyyy
        // with a short month name for the on-screen date.
        String aDate = mdformat.format(y);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        String currentDate = sdf.format(y);

        // The track status image and forward arrow show only for the current window. Any earlier
        // window shows its date and both are hidden.
        if (aDate.equalsIgnoreCase(getTodayDate())) {
            iv_dateforward.setVisibility(View.GONE);
            dateField.setText(getString(R.string.today));
            trackImage.setVisibility(View.VISIBLE);
        } else {
            iv_dateforward.setVisibility(View.VISIBLE);
            dateField.setText(currentDate);
            trackImage.setVisibility(View.GONE);

        }
        selectedDate =aDate;
        makeServerCall();


    }

    /**
     * Mirror of decrementDateByOne. Returning dateCount to 0 brings back "Today", hides the
     * forward arrow and shows the status image again.
     */
    public void incrementDateByOne() {


        // From -3 one tap returns to 0; from -6 it returns to -3 and the forward arrow stays
        // visible.
        dateCount = dateCount + 3;

        SimpleDateFormat mdformat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        Date todayDate = new Date(System.currentTimeMillis());
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(todayDate);
        yesterday.add(Calendar.DATE, dateCount);
        Date y = yesterday.getTime();
        String aDate = mdformat.format(y);



        // Comparing formatted strings rather than Date objects ignores the time of day.
        if (aDate.equalsIgnoreCase(getTodayDate())) {
            iv_dateforward.setVisibility(View.GONE);
            dateField.setText(getString(R.string.today));
            trackImage.setVisibility(View.VISIBLE);
        } else {
            iv_dateforward.setVisibility(View.VISIBLE);
            trackImage.setVisibility(View.GONE);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            String currentDate = sdf.format(y);

            dateField.setText(currentDate);
        }
        selectedDate=aDate;
        makeServerCall();


    }

     /**
      * Shows the progress dialog and requests the summary for selectedDate with locationId, userId
      * and orgUserId. selectedDate is passed to isoTimeStamp along with the arguments 10, 0 and 0.
      * The reply comes back through onReceiveResponse, whose handled paths dismiss the dialog.
      */
     private void makeServerCall(){
        String payLoadJsonString = DateAndTimeUtility.isoTimeStamp(selectedDate,10,0,0);
        ProgressDialogUtility.show(this, "Fetching...");
        ServerCallUtility_New.fetchTrackingSummaryV1(this,locationId,userId,orgUserId,payLoadJsonString);
    }

}
