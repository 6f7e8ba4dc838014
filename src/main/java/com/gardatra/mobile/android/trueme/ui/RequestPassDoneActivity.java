/*
 * Collects the details of an access pass request, builds it into an event and sends it to the
 * server, then shows a confirmation screen when the server replies. The organisation and office
 * come from positions saved in the "SaveLocation" preferences, which index into lists held by
 * RequestPassSelectLocation. An optional host comes from the launching intent. Start date and time
 * are prefilled with the current moment, and the duration comes from a spinner of whole hours. The
 * Done button runs createAccessPass, which shows a progress dialog and sends the event.
 * onReceiveResponse then either shows an error dialog or swaps the form for a tick layout filled
 * with the host, office and location.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.AccessPassDurationAdapter;
import com.gardatra.mobile.android.trueme.models.CreateAccessPassModel;
import com.gardatra.mobile.android.trueme.models.LocationOfficeModel;
import com.gardatra.mobile.android.trueme.models.OrgLocationList;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DateFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.DatePickerUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.Header2SetterUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.NonDeletedUserDataUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.TimeFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.TimePickerUtility;
import com.gardatra.mobile.android.trueme.utils.TimestampUtility;
import com.gardatra.mobile.android.trueme.utils.TimezoneUtility;
import com.gardatra.mobile.android.trueme.utils.VersionUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Acts as its own listener for date and time picker results, server responses and button clicks,
 * so the pickers and ServerCallUtility_New call back into this instance.
 */
public class RequestPassDoneActivity extends AppCompatActivity
        implements DatePickerUtility.DatePickerListener, ServerCallUtility_New.ResponseListener,
        TimePickerUtility.TimePickerListener, View.OnClickListener {

    private TextView address, validTillText, validFromText, toolBarText, hostNumber,
            ofcName, ofcAddress, orgName, locName, passLocation, hostNumberDepartment;
    private SharedPreferences preferences;
    private Spinner durationSpinner;
    /**
     * Hours offered by the duration spinner; the selected value is multiplied by 60 to get the
     * event duration in minutes.
     */
    private Integer[] duration = {1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * Indexes into the organisation-location list and the office list, read from preferences; -2
     * means no choice has been saved.
     */
    private int position, officePosition;
    private DatePickerDialog datePickerDialog;
    private EditText purpose, validFromDate, validFromTime;
    /**
     * Set to 1 whenever the date or time field is touched; picker results only fill the fields
     * while it is 1.
     */
    private int validFrom;
    private Button done;
    private Button tickDone;
    /**
     * Holds the first host participant's mobile number, or that participant's email when the
     * mobile number is empty.
     */
    private String hostMobileNumber;
    private String locationName;
    private String officeName;
    /**
     * Participants passed in the intent when the pass is requested from a host; only the first
     * entry is used.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> hostParticipantList;
    private boolean isHost;
    private ImageView backImage;
    private Toolbar toolbar;
    private ImageView imageView;
    private LinearLayout mainLayout;
    private RelativeLayout showTickLayout;
    private List<OrgLocationList> orgLocationList;
    private List<LocationOfficeModel> locationOfficeModelList;
    private FloatingActionButton displayQr, scanQr;

    /**
     * initView must run first because every later step reads the views it looks up. getIntentValue
     * runs after setCurrentTimeAndDate and writes the host text. Location data is filled later, in
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_pass_done);
        initView();
        initListener();
        setDurationAdapter();
        setOnClickDateFrom();
        setOnClickTimeFrom();
        setCurrentTimeAndDate();
        getIntentValue();
    }

    /**
     * Reloading in onResume means that returning from another screen picks up any newly saved
     * organisation or office positions.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setData();
    }

    /**
     * Reads "IsHost" and, only when it is true, the "ParticipantList" extra. It shows the first
     * participant as "host" followed by their mobile number, or by their email when the mobile
     * number is an empty string.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            isHost = intent.getBooleanExtra("IsHost", false);
            if (isHost) {
                hostParticipantList = intent.getParcelableArrayListExtra("ParticipantList");
                if (hostParticipantList != null && hostParticipantList.size() > 0) {
                    hostMobileNumber = hostParticipantList.get(0).getMobileNo();
                    if (!hostMobileNumber.equals("")) {
                        String text = getString(R.string.host_a) + " " + hostMobileNumber;
                        hostNumber.setText(text);
                    } else {
                        hostMobileNumber = hostParticipantList.get(0).getEmailId();
                        String text = getString(R.string.host_a) + " " + hostMobileNumber;
                        hostNumber.setText(text);
                    }
                }
            }
        }
    }

    /**
     * Fills the organisation, office, address and purpose fields only when both saved positions
     * differ from -2. For example, position 0 and officePosition 2 show item 0 of the organisation
     * list and item 2 of the office list. Any exception, such as a missing list or an index out of
     * range, is caught by the outer block and leaves the fields unchanged.
     */
    private void setData() {
        try {
            preferences = getSharedPreferences("SaveLocation", MODE_PRIVATE);
            position = preferences.getInt("Position", -2);
            officePosition = preferences.getInt("OfficePosition", -2);
            if (position != -2) {
                if (officePosition != -2) {
                    // These lists are read through static getters of RequestPassSelectLocation, so
                    // they hold whatever that class last stored. createAccessPass later reads the
                    // same fields.
                    orgLocationList = RequestPassSelectLocation.getOrgLocationList();
                    locationOfficeModelList = RequestPassSelectLocation.getLocationOfficeModelList();
                    officeName = locationOfficeModelList.get(officePosition).getData().getName();
                    ofcName.setText(officeName);
                    ofcAddress.setText(locationOfficeModelList.get(officePosition).getData().getAddress());
                    orgName.setText(orgLocationList.get(position).getData().getOrgName());
                    locationName = orgLocationList.get(position).getData().getLocAddress();
                    locName.setText(locationName);
                    String dummyAddress;
                    try {
                        String city = orgLocationList.get(position).getData().getLocationCity();
                        String state = orgLocationList.get(position).getData().getLocationState();
                        String country = orgLocationList.get(position).getData().getLocationCountry();
                        String pin = orgLocationList.get(position).getData().getLocationPin();
                        // Joins the parts with ", ", so city "A", state "B", country "C" and pin
                        // "1" give "A, B, C, 1". If reading any part throws, the address is shown
                        // blank.
                        dummyAddress = city + ", " + state + ", " + country + ", " + pin;
                    } catch (Exception e) {
                        e.printStackTrace();
                        dummyAddress = "";
                    }
                    address.setText(dummyAddress);
                    try {
                        String purposeText;
                        String purposeFname;
                        String pupposeLname;
                        // Prefills the purpose with the app user's first and last name through the
                        // pass_for_name format string. A failure here only skips the prefill and
                        // leaves the other fields already set.
                        User_RqProcessDataMessageModel user = DbUtility.getAppUser(RequestPassDoneActivity.this);
                        purposeFname = user.getData().getFirstName();
                        pupposeLname = user.getData().getLastName();
                        purposeText = purposeFname + " " + pupposeLname;
                        purpose.setText(String.format(getString(R.string.pass_for_name), purposeText));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            // Catches failures from the list lookups above so that onResume does not crash when no
            // location data is available.
            e.printStackTrace();
        }
    }

    /**
     * This method is used to initialize the views
     */
    private void initView() {
        backImage = findViewById(R.id.cpul_noti_back123);
        imageView = findViewById(R.id.iv_tick123);
        mainLayout = findViewById(R.id.ll_main_layout123);
        showTickLayout = findViewById(R.id.rl_show_tick123);
        done = findViewById(R.id.btn_rpd_done);
        durationSpinner = findViewById(R.id.create_access_duration);
        ofcName = findViewById(R.id.tv_cpul_ofcName);
        ofcAddress = findViewById(R.id.tv_cpul_ofcAddress);
        orgName = findViewById(R.id.tv_cpul_orgName);
        locName = findViewById(R.id.tv_cpul_locAdd);
        address = findViewById(R.id.tv_cpul_address);
        purpose = findViewById(R.id.et_cpul_purpose);
        validTillText = findViewById(R.id.tv_cpul_validtill_text);
        validFromText = findViewById(R.id.tv_cpul_validfrom_text);
        toolBarText = findViewById(R.id.cpul_appbar_tv);
        validFromDate = findViewById(R.id.et_cpul_validfrom_date);
        validFromTime = findViewById(R.id.et_cpul_validfrom_time);
        hostNumber = findViewById(R.id.tv_cpul_ofc_host);
        hostNumberDepartment = findViewById(R.id.tv_host_department);
        passLocation = findViewById(R.id.tv_location_name);
        tickDone = findViewById(R.id.btn_request_pass_tick_done);
        displayQr = findViewById(R.id.fab_rpd_display_qr);
        scanQr = findViewById(R.id.fab_rpd_scan_qr);
        // The toolbar back image behaves exactly like the system back action.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * The four buttons share onClick, which dispatches on the view id.
     */
    private void initListener() {
        done.setOnClickListener(this);
        tickDone.setOnClickListener(this);
        displayQr.setOnClickListener(this);
        scanQr.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_rpd_done:
                onClickDone();
                break;
            case R.id.btn_request_pass_tick_done:
                onClickTickDone();
                break;
            case R.id.fab_rpd_display_qr:
                onClickDisplayQR();
                break;
            case R.id.fab_rpd_scan_qr:
                onClickScanQR();
                break;
        }
    }

    /**
     * Selection index 7 is the last entry of duration, so the default is 8 hours, which becomes
     * 480 minutes in createAccessPass.
     */
    private void setDurationAdapter() {
        AccessPassDurationAdapter accessPassDurationAdapter = new AccessPassDurationAdapter(RequestPassDoneActivity.this,
                duration);
        durationSpinner.setAdapter(accessPassDurationAdapter);
        durationSpinner.setSelection(7);
    }

    public void onClickDone() {
        createAccessPass();
    }

    /**
     * Writes the chosen date only while validFrom is 1, then moves focus to the time field if it
     * is still empty. The dialog is dismissed on both branches.
     */
    @Override
    public void onReceiveDate(String day, String month, String year) {
        if (validFrom == 1) {
            validFromDate.setText(DateFormatterUtility.formatDate(day, month, year));
            if ((validFromTime.getText().toString()).matches("")) {
                validFromTime.requestFocus();
            }
            validFromDate.clearFocus();
            // datePickerDialog was stored when the date field was touched, and it is dismissed
            // here from the listener callback.
            datePickerDialog.dismiss();

        } else {
            datePickerDialog.dismiss();

        }
    }

    /**
     * Fills the time field only while validFrom is 1; other picker results are ignored.
     */
    @Override
    public void onReceiveTime(int hour, int minutes) {

        if (validFrom == 1) {
            validFromTime.setText(TimeFormatterUtility.getFormattedTime(hour, minutes));
        }
    }

    /**
     * The date field is not typed into. The keyboard is hidden on every touch, and on ACTION_DOWN
     * a new picker dialog is created and shown. Returning false there lets the field see the down
     * event, while later events in the gesture return true and are consumed here.
     */
    private void setOnClickDateFrom() {
        validFromDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtility.hideKeyboard(RequestPassDoneActivity.this);
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    datePickerDialog = DatePickerUtility.getDatePickerDialog(RequestPassDoneActivity.this, "");
                    datePickerDialog.show();
                    validFrom = 1;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Same touch handling as the date field, but it shows a time picker from TimePickerUtility;
     * the result comes back through onReceiveTime.
     */
    private void setOnClickTimeFrom() {
        validFromTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtility.hideKeyboard(RequestPassDoneActivity.this);
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    TimePickerUtility.getTime(RequestPassDoneActivity.this).show();
                    validFrom = 1;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Prefills the time with the current hour and minute and the date as dd-MM-yyyy, so a request
     * can be sent without opening either picker.
     */
    private void setCurrentTimeAndDate() {
        //Set current time
        String currentTime = TimeFormatterUtility.getFormattedTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                Calendar.getInstance().get(Calendar.MINUTE));
        validFromTime.setText(currentTime);
        //Set current date
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        String date = format.format(new Date(System.currentTimeMillis()));
        validFromDate.setText(date);
    }

    /**
     * Validates the form, builds the pass as an AppEventBean and sends it as an "event" request;
     * the outcome arrives later in onReceiveResponse.
     */
    private void createAccessPass() {
        try {

            String dateFrom = validFromDate.getText().toString();
            String fromTime = validFromTime.getText().toString();
            // The spinner holds Integer hours, so an item of 3 gives 180 minutes. This minute
            // value is sent as the duration and also used to compute the end timestamp.
            int eventDuration = (int) durationSpinner.getSelectedItem() * 60;
            String purposeText = purpose.getText().toString();
            // Checks run in order: organisation, office, date and time, then purpose. Each failure
            // shows its own toast and returns before anything is built. The organisation and
            // office texts are empty only if setData never filled them.
            if (orgName.getText().toString().equals("")) {
                Toast.makeText(RequestPassDoneActivity.this, getString(R.string.please_select_location), Toast.LENGTH_SHORT).show();
                return;
            }
            if (ofcName.getText().toString().equals("")) {
                Toast.makeText(RequestPassDoneActivity.this, getString(R.string.please_select_office), Toast.LENGTH_SHORT).show();
                return;
            }
            if (dateFrom.matches("") || fromTime.matches("")) {
                Toast.makeText(RequestPassDoneActivity.this, getString(R.string.please_enter_date_and_time), Toast.LENGTH_SHORT).show();
                return;
            }
            if (purposeText.equals("")) {
                Toast.makeText(RequestPassDoneActivity.this, getString(R.string.please_enter_purpose), Toast.LENGTH_SHORT).show();
                return;
            }
            // The start timestamp is derived from the date and time strings. The end timestamp is
            // that start plus eventDuration minutes.
            String eventStartDateTime = DateAndTimeUtility.getStartEndTimestamp(dateFrom, fromTime);
            String eventEndDateTime = DateAndTimeUtility.endTimeIsoTimeStamp(eventStartDateTime, eventDuration);
            List<User_RqProcessDataMessageDataMobileObjectModel> mobileList = new ArrayList<>();
            List<User_RqProcessDataMessageDataEmailObjectModel> emailList = new ArrayList<>();
            try {
                // If either lookup throws, its list stays empty. The later get(0) calls then fail
                // inside their own try blocks and fall back to empty values.
                mobileList = NonDeletedUserDataUtility.getNonDeletedMobiles(RequestPassDoneActivity.this);
                emailList = NonDeletedUserDataUtility.getNonDeletedEmails(RequestPassDoneActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String userName = "";
            String email;
            try {
                userName = DbUtility.getAppUser(RequestPassDoneActivity.this).getData().firstName
                        + " "
                        + DbUtility.getAppUser(RequestPassDoneActivity.this).getData().lastName;
                // Only the first non-deleted email is used. If the user or email lookup throws,
                // email becomes "", and userName keeps whatever it held before.
                email = emailList.get(0).getEmailId();
            } catch (Exception e) {
                email = "";
            }

            //Header2
            Sync_RqProcessResponseModel.AppEventBean.HeaderBean header = Header2SetterUtility.header2Setter("0", "1",
                    TimestampUtility.getStamp(), DbUtility.getAppUser(RequestPassDoneActivity.this).getId(), DbUtility.getAppUser(RequestPassDoneActivity.this).getId(),
                    TimestampUtility.getStamp(), VersionUtility.getPlatformVersion(),
                    VersionUtility.getPlatformVersion(), DbUtility.getLatitude(RequestPassDoneActivity.this),
                    DbUtility.getLongitude(RequestPassDoneActivity.this), DbUtility.getLatitude(RequestPassDoneActivity.this),
                    DbUtility.getLongitude(RequestPassDoneActivity.this));
            //Event location
            Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocationBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean();
            // The device's stored coordinates describe the event location, while the name,
            // organisation and ids come from the selected organisation-location entry.
            eventLocationBean.setLatitude(DbUtility.getLatitude(RequestPassDoneActivity.this));
            eventLocationBean.setLongitude(DbUtility.getLongitude(RequestPassDoneActivity.this));
            eventLocationBean.setLocationName(orgLocationList.get(position).getData().getLocAddress());
            eventLocationBean.setOrgName(orgLocationList.get(position).getData().getOrgName());
            eventLocationBean.setLocationId(orgLocationList.get(position).getId());
            eventLocationBean.setOrgId(orgLocationList.get(position).getData().getOrgId());
            // The sub-location is the selected office: its address, name and id.
            CreateAccessPassModel.EventSubLocationBean eventSubLocationBean = new CreateAccessPassModel.EventSubLocationBean();
            eventSubLocationBean.setAddress(locationOfficeModelList.get(officePosition).getData().getAddress());
            eventSubLocationBean.setName(locationOfficeModelList.get(officePosition).getData().getName());
            eventSubLocationBean.setSubLocId(locationOfficeModelList.get(officePosition).getId());

            Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean();

            // Only the first non-deleted mobile is used; a missing entry leaves both the country
            // code and the number empty.
            String countryCode = "";
            String mobile = "";
            try {
                countryCode = mobileList.get(0).getCountryCode();
                mobile = mobileList.get(0).getMobileNo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null or empty country code is replaced by the fixed value "91"; the mobile number
            // is sent as found, even when empty.
            if (countryCode != null && !countryCode.equals(""))
                participantBean.setCountryCode(countryCode);
            else participantBean.setCountryCode("91");
            participantBean.setEmailId(email);
            participantBean.setImage("");
            participantBean.setMobileNo(mobile);
            participantBean.setName(userName);
            participantBean.setRole("Member");
            participantBean.setStatus("Accepted");
            participantBean.setUserId(DbUtility.getAppUser(this).getId());
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantBeanList = new ArrayList<>();
            // When the request comes from a host, that host participant is added first and the
            // requesting user second. Otherwise the user is the only participant.
            if (isHost) {
                Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean hostParticipatntBean = hostParticipantList.get(0);
                participantBeanList.add(hostParticipatntBean);
            }
            participantBeanList.add(participantBean);
            Sync_RqProcessResponseModel.AppEventBean.DataBean dataBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean();
            dataBean.setOrgId(orgLocationList.get(position).getData().getOrgId());
            dataBean.setEventDate(eventStartDateTime);
            dataBean.setEventPurpose(purposeText);
            dataBean.setEventType("Pass");
            // The event is sent with type "Pass", sub-type "Multiple" and status "Requested".
            // Invite details, QR codes, feedback and access name are null, and scan details are an
            // empty list.
            dataBean.setEventSubType("Multiple");
            dataBean.setEventDuration(String.valueOf(eventDuration));
            dataBean.setEventEndDate(eventEndDateTime);
            dataBean.setEventTimezone(TimezoneUtility.getZone());
            dataBean.setEventLocation(eventLocationBean);

            dataBean.setParticipants(participantBeanList);
            dataBean.setInviteDetails(null);
            dataBean.setQrCodes(null);
            dataBean.setEventSubLocation(eventSubLocationBean);
            dataBean.setEventStatus("Requested");
            dataBean.setEventFeedback(null);
            dataBean.setAccessName(null);
            dataBean.setAccessScanDetails(new ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.AccessScanDetailsBean>());
            Sync_RqProcessResponseModel.AppEventBean appEventBean = new Sync_RqProcessResponseModel.AppEventBean();
            // Each request gets a new random UUID as its event id.
            appEventBean.setId(UUID.randomUUID().toString());
            appEventBean.setHeader(header);
            appEventBean.setData(dataBean);

            // The progress dialog stays open until onReceiveResponse dismisses it for
            // "EVENT_FAILURE" or "event". The type passed here, "event", matches the success case
            // there.
            ProgressDialogUtility.show(RequestPassDoneActivity.this, getString(R.string.please_wait_dot));
            ServerCallUtility_New.sendEventRequest(RequestPassDoneActivity.this, "event", appEventBean);

        } catch (Exception e) {
            // Any exception while building the event shows a generic toast. Because it is thrown
            // before the progress dialog opens, no dialog is left showing.
            Toast.makeText(RequestPassDoneActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * finishAffinity closes this activity and those below it in the same task, so the home screen
     * that starts next becomes the only screen in the stack.
     */
    public void onClickTickDone() {
        finishAffinity();
        startActivity(new Intent(RequestPassDoneActivity.this, TruMeHomeActivity.class));
        AnimateScreenUtility.animateScreen2(RequestPassDoneActivity.this);
    }


    /**
     * The callback may arrive off the main thread, so view changes are posted with runOnUiThread.
     * They are skipped if the activity is already finishing. Types other than "EVENT_FAILURE" and
     * "event" are ignored.
     */
    @Override
    public void onReceiveResponse(String serverResponse, String type, String encKey) {
        switch (type) {
            case "EVENT_FAILURE":
                // On failure the form stays visible, so the user can change it and press Done
                // again.
                if (!isFinishing())
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtility.dismiss();
                            AlertDialogBuilderUtility.createAlertDialog(RequestPassDoneActivity.this, getString(R.string.error),
                                    getString(R.string.something_went_wrong_please_try));
                        }
                    });
                break;

            case "event":
                if (!isFinishing())
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtility.dismiss();
                            //hide the form, show the tick layout and fill in the pass details
                            mainLayout.setVisibility(View.GONE);
                            showTickLayout.setVisibility(View.VISIBLE);
                            if (isHost) {
                                // For a host pass, hostMobileNumber may hold an email, as set in
                                // getIntentValue; it is shown before the office name, separated by
                                // " / ".
                                hostNumberDepartment.setText(hostMobileNumber + " / " + officeName);
                            } else {
                                hostNumberDepartment.setText(officeName);
                            }
                            passLocation.setText(locationName);
                            ((Animatable) imageView.getDrawable()).start();
                        }
                    });
                break;
        }
    }

    /**
     * Opens the profile QR screen with "GoToHome" set to true, closes this screen and applies the
     * custom transition.
     */
    public void onClickDisplayQR() {
        startActivity(new Intent(this, ProfileQrCodeActivity.class).putExtra("GoToHome", true));
        new RequestPassDoneActivity().finish();
        finish();
        startScreenAnimation();
    }

    /**
     * Opens the QR scanner with "GoToHome" set to true, closes this screen and applies the same
     * custom transition as the display action.
     */
    public void onClickScanQR() {
        startActivity(new Intent(this, ScanQrActivity.class).putExtra("GoToHome", true));
        new RequestPassDoneActivity().finish();
        finish();
        startScreenAnimation();
    }

    /**
     * Must be called right after startActivity or finish so that the entry and exit animations
     * replace the default transition.
     */
    private void startScreenAnimation() {
        overridePendingTransition(R.anim.screen_entry_anim, R.anim.screen_exit_anim);
    }
}
