/*
 * Collects the second step of a meeting or conference: participants and location choices arrive
 * through the intent, the user sets purpose, start date, start time and duration, and "done"
 * either edits a stored event or builds a new one. When the intent's event id matches a stored
 * event, that event's data is rewritten in place and handed to ModifyEventUtility. Otherwise plain
 * meetings go through Event_SetRequestProcessUtility and show the success tick at once, while
 * conferences are sent to the server as CALENDAR_EVENT and the tick or an alert waits for
 * onReceiveResponse. Participants are drawn into four fixed slots plus a "+N" counter, and removal
 * callbacks change the participants list and redraw the slots. onCreate's order matters: views are
 * bound before the intent is read, because reading it redraws the participant slots, and the
 * intent is read before the default time is set, because isConference picks between the two
 * defaults.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.CreateEventParticipantsAdapter;
import com.gardatra.mobile.android.trueme.alertDialogs.RemoveParticipantsAlertDialog;
import com.gardatra.mobile.android.trueme.models.CreateAccessPassModel;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DateFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.DatePickerUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.DefaulImageUtility;
import com.gardatra.mobile.android.trueme.utils.Event_SetRequestProcessUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.Header2SetterUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyEventUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.TimeFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.TimePickerUtility;
import com.gardatra.mobile.android.trueme.utils.TimestampUtility;
import com.gardatra.mobile.android.trueme.utils.TimezoneUtility;
import com.gardatra.mobile.android.trueme.utils.ToastUtility;
import com.gardatra.mobile.android.trueme.utils.VersionUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * One activity is the listener for every collaborator it uses: picker results, participant
 * removals from the adapter dialog, server responses, alert results and the duration spinner all
 * call back into this instance.
 */
public class CreateMeetingActivityTwo extends AppCompatActivity implements
        View.OnClickListener, DatePickerUtility.DatePickerListener, CreateEventParticipantsAdapter.NoParticipantListener,
        TimePickerUtility.TimePickerListener, ServerCallUtility_New.ResponseListener, AlertDialogBuilderUtility.AlertDialogResponseListener, AdapterView.OnItemSelectedListener {
    private ImageView imageView;
    private LinearLayout mainLayout;
    /**
     * Starts at 0 and becomes 1 when the date or time field is touched. onReceiveDate and
     * onReceiveTime write to the fields only when it is 1, and no code here sets it back.
     */
    private int validFrom;
    private RelativeLayout showTick;
    private EditText purpose;
    private EditText validFromTime;
    private EditText validFromDate;
    private Button done;
    private Toolbar toolbar;
    private TextView toolbarText;
    private Button cancel;
    private DatePickerDialog datePickerDialog;
    private ImageView guestImage1;
    private ImageView guestImage2;
    private ImageView guestImage3;
    private ImageView guestImage4;
    private TextView guestName1;
    private TextView guestName2;
    private TextView guestName3;
    private TextView guestName4;
    private LinearLayout addedHolder1;
    private LinearLayout addedHolder2;
    private LinearLayout addedHolder3;
    private LinearLayout addedHolder4;
    /**
     * Index into userLocationModelList. Together with locationIndex it picks the organisation and
     * location that onClickDone copies into the event.
     */
    private int orgIndex;
    private String locationId;
    private String longitude;
    private String latitude;
    private String orgName;
    private String orgId;
    private Button tickDone;
    /**
     * Loaded in getIntentValue and read only by index, so orgIndex and locationIndex from the
     * intent must be within its bounds when "done" or a conference is handled.
     */
    private List<GetActiveOrgLocationModel> userLocationModelList;
    private String locName;
    private TextView purposeText;
    private TextView selectDateText;
    /**
     * mPurpose, mDate and mTime are copied from the input fields in onClickDone and read later by
     * createMeeting and modifyRequestedMeeting.
     */
    private String mPurpose;
    private String mDate;
    private String mTime;
    private TextView meetingDate;
    private String locLatitude;
    private String locLongitude;
    /**
     * Holds the dialog opened by showAllAddedParticipants so that a -1 removal callback can
     * dismiss it.
     */
    private AlertDialog alertDialogv7;
    private TextView visiterAccess;
    private TextView participantsAddedValue;
    /**
     * Built in createMeeting from the app user, the platform version and the device coordinates,
     * then passed into the new event.
     */
    private Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerModel2;
    /**
     * Mutable list from the intent. The removal callbacks use a slot number directly as an index
     * into it, and modifyRequestedMeeting marks entry 0 as accepted.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants;
    /**
     * Static, so the value belongs to the class, not to one screen; each getIntentValue overwrites
     * it with the latest intent's flag.
     */
    private static boolean isSubLoc;
    private static boolean isConference;
    private Spinner durationSpinner;
    /**
     * Meeting length in minutes, set by onItemSelected. It stays 0 until the spinner reports a
     * selection.
     */
    private int meetingDuration;


    /**
     * Static like isSubLoc. These indices pick the location in the org's location list and the
     * sub-location inside either the stored sub-location list or that location's sub-location
     * list.
     */
    private static int locationIndex;
    private static int subLocIndex;
    private String eventId;

    /**
     * Non-null only when checkIfEventRequested found the intent's event id among stored events.
     * onClickDone uses this to choose editing over creation.
     */
    private Sync_RqProcessResponseModel.AppEventBean requestedEvent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, because every findViewById there looks in this
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_meeting_two);
        initView();
        initListener();
        setToolbar();
        getIntentValue();
        setDurationSpinner();
        setOnClickDateFrom();
        setOnClickTimeFrom();
        setCurrentTimeAndDate();
        // The lookup runs after the defaults are written, so in edit mode the stored purpose
        // replaces the generated "Meeting @ time" text. The date and time fields keep the
        // current-time defaults.
        boolean eventRequested = checkIfEventRequested();

        if(eventRequested){

            if(requestedEvent !=null){
                String eventPurpose = requestedEvent.getData().getEventPurpose();
                purpose.setText(eventPurpose);
            }
        }

    }


    /**
     * Looks up the event id passed in the intent among the stored events.
     * @return true if a matching event was found and stored in requestedEvent
     */

    private boolean checkIfEventRequested(){

        try{
            // Any failure here, such as missing extras, a null id or a storage error, ends in the
            // empty catch and gives false, which leaves the screen in create mode.
            eventId = getIntent().getExtras().getString("eventId");

            List<Sync_RqProcessResponseModel.AppEventBean> appEvents = DbUtility.getAppEventsList(this);
            for(Sync_RqProcessResponseModel.AppEventBean ae : appEvents){
                // String.matches treats eventId as a regular expression that must match the whole
                // stored id. The first matching event wins and the loop stops.
                if(ae.getId().matches(eventId)){
                    requestedEvent = ae;
                    return true;
                }
            }
        }catch (Exception e){

        }

        return false;
    }

    private void initView() {

        participantsAddedValue = findViewById(R.id.create_meeting_added_value2);
        selectDateText = findViewById(R.id.tv_select_meeting_date);
        meetingDate = findViewById(R.id.tv_cmt_validfrom_text);
        purposeText = findViewById(R.id.tv_enter_purpose);
        validFromDate = findViewById(R.id.et_cmt_validfrom_date);
        validFromTime = findViewById(R.id.et_cmt_validfrom_time);
        done = findViewById(R.id.btn_cmt_done);
        toolbar = findViewById(R.id.create_meeting_appbar1);
        toolbarText = findViewById(R.id.create_event_text11);
        purpose = findViewById(R.id.et_cmt_purpose);
        cancel = findViewById(R.id.btn_cmt_cancel1);
        imageView = findViewById(R.id.iv_tick1);
        mainLayout = findViewById(R.id.ll_main_layout1);
        showTick = findViewById(R.id.rl_show_tick1);
        imageView = findViewById(R.id.iv_tick1);

        guestImage1 = findViewById(R.id.iv_guest_image1);
        guestImage2 = findViewById(R.id.iv_guest_image2);
        guestImage3 = findViewById(R.id.iv_guest_image3);
        guestImage4 = findViewById(R.id.iv_guest_image4);

        guestName1 = findViewById(R.id.tv_guest_name1);
        guestName2 = findViewById(R.id.tv_guest_name2);
        guestName3 = findViewById(R.id.tv_guest_name3);
        guestName4 = findViewById(R.id.tv_guest_name4);

        addedHolder1 = findViewById(R.id.create_meeting_part1_holder);
        addedHolder2 = findViewById(R.id.create_meeting_part2_holder);
        addedHolder3 = findViewById(R.id.create_meeting_part3_holder);
        addedHolder4 = findViewById(R.id.create_meeting_part4_holder);

        // Device coordinates are read once here and later go into the request header in
        // createMeeting, not into the event location.
        longitude = DbUtility.getLongitude(this);
        latitude = DbUtility.getLatitude(this);

        // All four slots start hidden; setAddedParticipantImage shows only as many as there are
        // participants to draw.
        addedHolder2.setVisibility(View.GONE);
        addedHolder3.setVisibility(View.GONE);
        addedHolder4.setVisibility(View.GONE);
        addedHolder1.setVisibility(View.GONE);

        tickDone = findViewById(R.id.btn_meeting_tick_done);
        visiterAccess = findViewById(R.id.tv_visitor_can_access1);

        durationSpinner = findViewById(R.id.create_access_duration);
    }

    private void initListener() {
        done.setOnClickListener(this);
        cancel.setOnClickListener(this);
        participantsAddedValue.setOnClickListener(this);
        durationSpinner.setOnItemSelectedListener(this);
        tickDone.setOnClickListener(this);

    }

    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // mutate() gives this drawable its own state, so the color filter does not tint other uses
        // of the same back icon.
        final Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves like the system back button instead of returning
                // home.
                onBackPressed();
            }
        });
    }

    private void getIntentValue() {

        Intent intent = getIntent();
        if (intent != null) {
            // The participant list must be read before setAddedParticipantImage, which reads the
            // participants field.
            participants = intent.getParcelableArrayListExtra("ParticipantList");
            locationIndex = intent.getIntExtra("locationIndex", 0);
            setAddedParticipantImage();
            subLocIndex = intent.getIntExtra("subLocIndex", 0);
            isSubLoc = intent.getBooleanExtra("isSubLoc", false);
            isConference = intent.getBooleanExtra("IsConference", false);
            orgIndex = intent.getIntExtra("orgIndex", 0);
            // The org list comes from local storage, not the intent. Only the indices into it are
            // passed between screens.
            userLocationModelList = CreateMeetingUtility.getAllActiveOrgUser(this);

        }
    }

    private void setDurationSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.duration_array, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        durationSpinner.setAdapter(adapter);
        // Index 12 of duration_array becomes the starting choice. The spinner then reports it
        // through onItemSelected, which sets meetingDuration.
        durationSpinner.setSelection(12);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cmt_cancel1:
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity before home is opened fresh, so back does not return into the flow.
                finishAffinity();
                startActivity(new Intent(this, TruMeHomeActivity.class));
                AnimateScreenUtility.animateScreen2(this);
                break;
            case R.id.btn_cmt_done:
                onClickDone();
                break;
            case R.id.btn_meeting_tick_done:
                onClickTickDone();
                break;
            case R.id.create_meeting_added_value2:
                showAllAddedParticipants();
                break;
        }
    }

    private void showAllAddedParticipants() {
        RemoveParticipantsAlertDialog removeParticipantsAlertDialog = new RemoveParticipantsAlertDialog();
        // The dialog gets the live participants list. Removals made in it come back through
        // onEmptyParticipantList.
        alertDialogv7 = removeParticipantsAlertDialog.showParticipants(this,
                getString(R.string.guests), participants, "Meeting");
    }

    private void onClickDone() {
        // Location fields are copied into instance fields here because createMeeting and
        // modifyRequestedMeeting read them from the fields, not from parameters.
        GetActiveOrgLocationModel userLocationModel = userLocationModelList.get(orgIndex);
        orgName = userLocationModel.getOrgName();
        orgId = userLocationModel.getOrgId();
        locationId = userLocationModel.getLocationInfo().get(locationIndex).getLocationId();
        locName = userLocationModel.getLocationInfo().get(locationIndex).getLocAddress();
        locLatitude = userLocationModel.getLocationInfo().get(locationIndex).getLatitude();
        locLongitude = userLocationModel.getLocationInfo().get(locationIndex).getLongitude();
        mPurpose = purpose.getText().toString();
        mDate = validFromDate.getText().toString();
        mTime = validFromTime.getText().toString();

        // Start, end and duration are computed from the raw field text before the purpose check.
        // The end is the start plus meetingDuration minutes, e.g. 90 for "1:30 Hour".
        String startTime = DateAndTimeUtility.getStartEndTimestamp(mDate, mTime);
        String eventEndTime = DateAndTimeUtility.endTimeIsoTimeStamp(startTime, meetingDuration);
        String eventDuration = String.valueOf(TimestampUtility.eventDuration(startTime, eventEndTime));

        // The purpose is the only input checked here; an empty purpose shows a toast and nothing
        // is saved or sent.
        if (mPurpose.isEmpty()) {
            Toast.makeText(this, getString(R.string.please_enter_purpose), Toast.LENGTH_SHORT).show();
        } else {

            // Edit mode passes only the start, and modifyRequestedMeeting works out its own end
            // and duration from it.
            if(requestedEvent !=null){
                //modify event..
                modifyRequestedMeeting( startTime);
            }else{
                //create new event.
                createMeeting(startTime, eventEndTime,  eventDuration);
            }
        }

    }

    private void modifyRequestedMeeting(String eventDate) {
        // Duration and end date follow the edited start and the meetingDuration chosen in the
        // spinner.
        String eventEndDate = DateAndTimeUtility.endTimeIsoTimeStamp(eventDate, meetingDuration);
        String eventDuration = String.valueOf(TimestampUtility.eventDuration(eventDate, eventEndDate));

        // An empty list replaces whatever feedback the stored event had.
        ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedback = new ArrayList<>();

        // The stored event's data object is changed in place, so requestedEvent itself carries the
        // edits into ModifyEventUtility.
        Sync_RqProcessResponseModel.AppEventBean.DataBean data = requestedEvent.getData();
        // Entry 0 of participants is marked accepted before the list replaces the event's
        // participants. An empty list would fail at this call.
        participants.get(0).setStatus("Accepted");
        data.setParticipants(participants);
        data.setEventDate(eventDate);
        data.setEventDuration(eventDuration);
        data.setEventEndDate(eventEndDate);
        data.getEventLocation().setLocationName(locName);
        data.getEventLocation().setOrgName(orgName);
        data.getEventLocation().setLocationId(locationId);
        data.getEventLocation().setLongitude(locLongitude);
        data.getEventLocation().setLatitude(locLatitude);
        data.setOrgId(orgId);
        data.setEventFeedback(eventFeedback);
        // The status is reset to "Created" whatever it was before.
        data.setEventStatus("Created");
        data.setEventPurpose(mPurpose);

        ModifyEventUtility utility = new ModifyEventUtility();
        utility.modifyEvent(this, requestedEvent);

        // The tick is shown right after modifyEvent returns, with no server response awaited on
        // this path.
        mainLayout.setVisibility(View.GONE);
        showTick.setVisibility(View.VISIBLE);
        ((Animatable) imageView.getDrawable()).start();

        // After 2000 ms the flow is cleared and home is opened, the same way the cancel and tick
        // buttons do it.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAffinity();
                startActivity(new Intent(CreateMeetingActivityTwo.this, TruMeHomeActivity.class));
                AnimateScreenUtility.animateScreen2(CreateMeetingActivityTwo.this);
            }
        }, 2000);
    }

    private void createMeeting(String eventDate, String eventEndTime, String eventDuration) {
        String eventType = "Meeting";
        String eventSubType = "Meeting";
        // The random UUID becomes the event id for conferences in createCalendarEvent and is also
        // passed to createEvent for meetings.
        String accessQrCodeId = UUID.randomUUID().toString();
        List<CreateAccessPassModel.EventSubLocationBean> eventSubLocations = new ArrayList<>();
        CreateAccessPassModel.EventSubLocationBean eventSubLocation = new CreateAccessPassModel.EventSubLocationBean();
        String headerId = "0";


        // With isSubLoc the sub-location comes from the stored list from DbUtility, indexed by
        // subLocIndex.
        if (isSubLoc) {
            List<OrgUserLocationModel.OrgUserSubLocModel> subLocModelList = DbUtility.getSubLocModelList();
            OrgUserLocationModel.OrgUserSubLocModel subLocModel = subLocModelList.get(subLocIndex);
            String subLocName = subLocModel.getName();
            String subLocAddress = subLocModel.getAddress();
            String subLocId = subLocModel.getSubLocId();
            eventSubLocation.setName(subLocName);
            eventSubLocation.setAddress(subLocAddress);
            eventSubLocation.setSubLocId(subLocId);
            eventSubLocations.add(eventSubLocation);

        }
        // With isConference the sub-location comes from the chosen location's own sub-locations,
        // and the type pair changes from Meeting/Meeting to Calendar/Conference. If both flags are
        // set these values are written last and take precedence in the shared eventSubLocation
        // object.
        if (isConference) {
            List<LocationInfo> locationInfo = userLocationModelList.get(orgIndex).getLocationInfo();
            List<LocationInfo.SubLocs> subLocs = locationInfo.get(locationIndex).getSubLocs();
            LocationInfo.SubLocs forSubLocs = subLocs.get(subLocIndex);
            String name = forSubLocs.getName();
            String address = forSubLocs.getAddress();
            String id = forSubLocs.getId();

            eventSubLocation.setName(name);
            eventSubLocation.setAddress(address);
            eventSubLocation.setSubLocId(id);
            eventSubLocations.add(eventSubLocation);
            eventType = "Calendar";
            eventSubType = "Conference";
        }

        String orgUserLocId = "1";
        String userTimeStamp = TimestampUtility.getStamp();
        // id and appUserId both take the app user's id, and the two version values both come from
        // getPlatformVersion.
        String id = DbUtility.getAppUser(this).getId();
        String appUserId = DbUtility.getAppUser(this).getId();
        String requestTimeStamp = TimestampUtility.getStamp();
        String mobileversion = VersionUtility.getPlatformVersion();
        String osversion = VersionUtility.getPlatformVersion();
        // These locals copy the device coordinates from initView. Each pair is passed twice to
        // header2Setter.
        String latitude = this.latitude;
        String longitude = this.longitude;

        // GETTING HEADER2 VALUES
        headerModel2 = Header2SetterUtility.header2Setter(headerId, orgUserLocId, userTimeStamp, id, appUserId, requestTimeStamp, mobileversion, osversion, latitude, longitude, latitude, longitude);

        ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedback = new ArrayList<>();
        // Meetings are handed to Event_SetRequestProcessUtility and the tick appears at once.
        // Conferences go to the server, and their tick waits for onReceiveResponse.
        if (!isConference) {
            Event_SetRequestProcessUtility.createEvent(this, headerId, "0", locLatitude, locLongitude,
                    locationId, locName, orgName, orgId, eventType, eventSubType, mPurpose, "Created",
                    eventDate, eventDuration, eventEndTime, "", 0, headerModel2, accessQrCodeId, participants,
                    eventFeedback, eventSubLocation, eventSubLocations);
            mainLayout.setVisibility(View.GONE);
            showTick.setVisibility(View.VISIBLE);
            ((Animatable) imageView.getDrawable()).start();

        } else {
            createCalendarEvent(this, headerId, "0", locLatitude, locLongitude, locationId, locName, orgName, orgId, eventType, eventSubType, mPurpose, "Created", eventDate, eventDuration, eventEndTime, "", 0, headerModel2, accessQrCodeId, participants, eventFeedback, eventSubLocation, eventSubLocations);
        }
    }

    public void createCalendarEvent(Context context, String headerId, String orgUserLocId, String locLatitude,
                                    String locLongitude, String locationId, String locationName, String orgName,
                                    String orgId, String eventType, String eventSubType, String eventPurpose, String status, String eventDate, String eventDuration, String eventEndTime,
                                    String accessName, int accessImageResource, Sync_RqProcessResponseModel.AppEventBean.HeaderBean header, String accessQrCodeId, List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> eventParticipants,
                                    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedback, CreateAccessPassModel.EventSubLocationBean eventSubLocation,
                                    List<CreateAccessPassModel.EventSubLocationBean> eventSubLocations) {

        // The location comes from the chosen org location, so it uses the location's coordinates
        // and not the device's.
        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocation = new Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean();
        eventLocation.setLatitude(locLatitude);
        eventLocation.setLongitude(locLongitude);
        eventLocation.setLocationName(locationName);
        eventLocation.setOrgName(orgName);
        eventLocation.setLocationId(locationId);

        // Invite details, QR codes and scan details start empty for a new conference.
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.InviteDetailsBean> inviteDetails = new ArrayList<>();

        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.QrCodesBean> qrCodes = new ArrayList<>();

        Sync_RqProcessResponseModel.AppEventBean.DataBean dataBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean();
        dataBean.setOrgId(orgId);
        dataBean.setEventDate(eventDate);
        dataBean.setEventPurpose(eventPurpose);
        dataBean.setEventType(eventType);
        dataBean.setEventSubType(eventSubType);
        dataBean.setEventDuration(eventDuration);
        dataBean.setEventEndDate(eventEndTime);
        // The event carries the device's current time zone from TimezoneUtility alongside the
        // start and end values.
        dataBean.setEventTimezone(TimezoneUtility.getZone());
        dataBean.setEventLocation(eventLocation);
        dataBean.setParticipants(eventParticipants);
        dataBean.setInviteDetails(inviteDetails);
        dataBean.setQrCodes(qrCodes);
        dataBean.setEventStatus(status);
        dataBean.setEventFeedback(eventFeedback);
        dataBean.setAccessName(accessName);
        dataBean.setEventSubLocation(eventSubLocation);
        dataBean.setEventSubLocations(eventSubLocations);
        dataBean.setAccessScanDetails(new ArrayList<>());

        Sync_RqProcessResponseModel.AppEventBean bean = new Sync_RqProcessResponseModel.AppEventBean();
        // The event id is the accessQrCodeId generated in createMeeting.
        bean.setId(accessQrCodeId);
        bean.setHeader(header);
        bean.setData(dataBean);

        // The progress dialog opened here is closed in onReceiveResponse for both the success type
        // and the failure type.
        ProgressDialogUtility.show(this, "Processing..");
        // The type string "CALENDAR_EVENT" is the key onReceiveResponse switches on when the reply
        // arrives.
        ServerCallUtility_New.sendEventRequest(context, "CALENDAR_EVENT", bean);

    }

    private void setOnClickDateFrom() {
        // A touch listener replaces the keyboard: each touch hides the keyboard, and ACTION_DOWN
        // opens the date picker.
        validFromDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(CreateMeetingActivityTwo.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    datePickerDialog = DatePickerUtility.getDatePickerDialog(CreateMeetingActivityTwo.this, "");
                    datePickerDialog.show();
                    validFrom = 1;
                    // Returning false on ACTION_DOWN lets the field handle the press as usual.
                    // Returning true for every other action consumes those events.
                    return false;
                }
                return true;
            }
        });
    }

    private void setOnClickTimeFrom() {
        validFromTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(CreateMeetingActivityTwo.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Conferences use the 15-minute picker, matching the quarter-hour start that
                    // setCurrentConferenceTime proposes.
                    if (isConference) {
                        TimePickerUtility.get15MinDiffTime(CreateMeetingActivityTwo.this).show();
                    } else {
                        TimePickerUtility.getTime(CreateMeetingActivityTwo.this).show();
                    }
                    validFrom = 1;
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    public void onReceiveDate(String dayOfMonth, String monthOfYear, String year) {
        // datePickerDialog is set when the date field is touched. The dialog is dismissed in both
        // branches, and only in the first is the date written.
        if (validFrom == 1) {
            String formattedDate = DateFormatterUtility.formatDate(dayOfMonth, monthOfYear, year);
            validFromDate.setText(formattedDate);
            String txt = validFromTime.getText().toString();
            // matches("") is true only for empty text, so focus moves to the time field only when
            // no time has been chosen yet.
            if (txt.matches("")) {
                validFromTime.requestFocus();
            }

            validFromDate.clearFocus();
            datePickerDialog.dismiss();
        } else {
            datePickerDialog.dismiss();
        }

    }

    @Override
    public void onReceiveTime(int timeHourOfDay, int timeMinute) {
        if (validFrom == 1) {
            // The time is formatted from 24-hour values by TimeFormatterUtility, the same
            // formatter the defaults use.
            String time = TimeFormatterUtility.getFormattedTime(timeHourOfDay, timeMinute);
            validFromTime.setText(time);
        }
    }

    /**
     * The default purpose text is written only for non-conference meetings. The date is set here
     * for meetings and by setCurrentConferenceTime for conferences.
     */
    private void setCurrentTimeAndDate() {

        // isConference must already be read from the intent here, since it picks between
        // quarter-hour rounding and the exact current time.
        if (isConference) {
            setCurrentConferenceTime();
        } else {
            int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int minute = Calendar.getInstance().get(Calendar.MINUTE);

            String currentTime = TimeFormatterUtility.getFormattedTime(hourOfDay, minute);

            validFromTime.setText(currentTime);
            // Only plain meetings get a generated purpose, built from the same formatted time that
            // goes into the time field.
            String format = String.format("Meeting @ %s", currentTime);
            purpose.setText(format);
        }
        String pattern = "dd-MM-yyyy";
        // Locale.US keeps the digits of the dd-MM-yyyy text in ASCII whatever the device locale
        // is.
        String date = new SimpleDateFormat(pattern, Locale.US).format(new Date(System.currentTimeMillis()));
        if (!isConference) {
            validFromDate.setText(date);
        }
    }

    /**
     * Rounds the start up to the next quarter hour, always strictly later: 10:00 gives 10:15,
     * 10:15 gives 10:30, 10:52 gives 11:00. From 23:45 the start moves to 00:00 of the next day,
     * and the date field is set to match.
     */
    private void setCurrentConferenceTime() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        if (min < 15) {
            min = 15;
        } else if (min < 30) {
            min = 30;
        } else if (min < 45) {
            min = 45;
        } else {
            min = 0;
            // Adding an hour through Calendar carries into the next day, so an hour of 23 becomes
            // 0 and cal moves to tomorrow.
            cal.set(Calendar.MINUTE, 0);
            cal.add(Calendar.HOUR_OF_DAY, 1);
            hour = cal.get(Calendar.HOUR_OF_DAY);
        }
        String currentTime = TimeFormatterUtility.getFormattedTime(hour, min);

        validFromTime.setText(currentTime);
        // The date comes from cal and not from a fresh clock read, so it agrees with the rounded
        // time, including the next-day case.
        validFromDate.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(cal.getTime()));
    }

    private void setAddedParticipantImage() {
        // Slots are drawn from the list that OtherParticipantsUtility returns, not from
        // participants directly.
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants = OtherParticipantsUtility.getOtherParticipants(this, participants);
        // Every slot and the counter are hidden first, so a list that got shorter leaves no old
        // slots showing.
        participantsAddedValue.setVisibility(View.GONE);
        addedHolder1.setVisibility(View.GONE);
        addedHolder2.setVisibility(View.GONE);
        addedHolder3.setVisibility(View.GONE);
        addedHolder4.setVisibility(View.GONE);
        switch (otherParticipants.size()) {

            case 0:
                break;
            case 1:
                addP1(otherParticipants.get(0));
                break;
            case 2:
                addP1(otherParticipants.get(0));
                addP2(otherParticipants.get(1));

                break;
            case 3:
                addP1(otherParticipants.get(0));
                addP2(otherParticipants.get(1));
                addP3(otherParticipants.get(2));
                break;
            case 4:
                addP1(otherParticipants.get(0));
                addP2(otherParticipants.get(1));
                addP3(otherParticipants.get(2));
                addP4(otherParticipants.get(3));
                break;
            // Beyond four, the first four are drawn and the counter shows the rest, e.g. 7 entries
            // give four slots and "+3".
            default:
                participantsAddedValue.setVisibility(View.VISIBLE);
                addP1(otherParticipants.get(0));
                addP2(otherParticipants.get(1));
                addP3(otherParticipants.get(2));
                addP4(otherParticipants.get(3));
                int remainingParticipant = otherParticipants.size() - 4;
                String format = "+" + String.valueOf(remainingParticipant);
                participantsAddedValue.setText(format);
                break;
        }
    }

    private void addP1(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean) {
        addedHolder1.setVisibility(View.VISIBLE);
        guestName1.setText(participantsBean.getName());
        // Only the first slot clears its old bitmap before setParticipantDp writes the new one.
        guestImage1.setImageBitmap(null);
        setParticipantDp(participantsBean, guestImage1);
    }

    private void addP2(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean) {
        addedHolder2.setVisibility(View.VISIBLE);
        guestName2.setText(participantsBean.getName());
        setParticipantDp(participantsBean, guestImage2);
    }

    private void addP3(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean) {
        addedHolder3.setVisibility(View.VISIBLE);
        guestName3.setText(participantsBean.getName());
        setParticipantDp(participantsBean, guestImage3);
    }

    private void addP4(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean) {
        addedHolder4.setVisibility(View.VISIBLE);
        guestName4.setText(participantsBean.getName());
        setParticipantDp(participantsBean, guestImage4);
    }

    private void setParticipantDp(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean, ImageView imageView) {
        GetParticipantImageUtility participantImageUtility = new GetParticipantImageUtility();
        String userId = participantsBean.getUserId();
        // A stored image for the user id is used when one exists. Otherwise DefaulImageUtility
        // draws a default image from the participant's name.
        Bitmap image = participantImageUtility.getImage(this, userId);

        if (image != null) {
            imageView.setImageBitmap(image);
        } else {
            String name = participantsBean.getName();
            DefaulImageUtility.setDefaultProfileImage(this, imageView, name);
        }
    }

    @Override
    public void onEmptyParticipantList(int tag) {
        switch (tag) {
            // -1 closes the participants dialog and redraws the slots without changing the list.
            case -1:
                alertDialogv7.dismiss();
                setAddedParticipantImage();
                break;
            case 1:
                removeP1();
                break;
            case 2:
                removeP2();
                break;
            case 3:
                removeP3();
                break;
            case 4:
                removeP4();
                break;
            // Any tag outside -1 to 4, including 0, is used straight as an index into
            // participants, with no status check.
            default:
                participants.remove(tag);
                setAddedParticipantImage();
                break;
        }
    }

    private void removeP1() {
        // The slot number is the list index here, so slot 1 removes entry 1. Only an entry whose
        // status is exactly "Pending" is removed; any other status shows a toast and leaves the
        // list as it is.
        if (participants.get(1).getStatus().matches("Pending")) {
            participants.remove(1);
            setAddedParticipantImage();
        } else {
            ToastUtility.showToast(this, getString(R.string.this_participant_cant_be_removed));
        }
    }

    private void removeP2() {

        // Same rule as removeP1 for entry 2.
        if (participants.get(2).getStatus().matches("Pending")) {
            participants.remove(2);
            setAddedParticipantImage();
        } else {
            ToastUtility.showToast(this, getString(R.string.this_participant_cant_be_removed));
        }
    }

    private void removeP3() {

        // Same rule as removeP1 for entry 3.
        if (participants.get(3).getStatus().matches("Pending")) {
            participants.remove(3);
            setAddedParticipantImage();
        } else {
            ToastUtility.showToast(this, getString(R.string.this_participant_cant_be_removed));
        }

    }

    private void removeP4() {
        // Same rule as removeP1 for entry 4.
        if (participants.get(4).getStatus().matches("Pending")) {
            participants.remove(4);
            setAddedParticipantImage();
        } else {
            ToastUtility.showToast(this, getString(R.string.this_participant_cant_be_removed));
        }

    }

    public void onClickTickDone() {
        // Same exit as the cancel button: the flow is cleared and a new home screen is opened.
        finishAffinity();
        startActivity(new Intent(this, TruMeHomeActivity.class));
        AnimateScreenUtility.animateScreen2(this);
    }

    @Override
    public void onReceiveAlertResponse(boolean response, String callFrom) {

    }

    @Override
    public void onReceiveResponse(String response, String type, String encKey) {
        // Responses that arrive once the activity is finishing are ignored, so no dialog is shown
        // on a closing screen.
        if (!isFinishing()) {
            // The handling runs on the UI thread because it changes views and opens dialogs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainResponseModel accessGeneratorResponseModel;
                    switch (type) {
                        case "CALENDAR_EVENT":
                            ProgressDialogUtility.dismiss();
                            // An empty reply only closes the progress dialog, and nothing else is
                            // shown.
                            if (!response.matches("")) {

                                try {
                                    accessGeneratorResponseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                                } catch (Exception e) {
                                    // A reply that fails to parse, or has no msg, returns silently
                                    // after the progress dialog has already been closed.
                                    return;
                                }
                                if (accessGeneratorResponseModel.getMsg() == null) {
                                    return;
                                } else if (accessGeneratorResponseModel.getMsg().getError() == null) {
                                    mainLayout.setVisibility(View.GONE);
                                    showTick.setVisibility(View.VISIBLE);
                                    ((Animatable) imageView.getDrawable()).start();
                                } else {
                                    AlertDialogBuilderUtility.createAlert(CreateMeetingActivityTwo.this,
                                            getString(R.string.alert_1), accessGeneratorResponseModel.getMsg().getError().getMessage(), getString(R.string.ok), "", "");
                                }
                            }
                            break;
                        // The failure type shows a generic error alert instead of the server's
                        // text.
                        case "CALENDAR_EVENT_FAILURE":
                            ProgressDialogUtility.dismiss();
                            AlertDialogBuilderUtility.createAlert(CreateMeetingActivityTwo.this,
                                    getString(R.string.error),
                                    getString(R.string.something_went_wrong_please_try), getString(R.string.ok), "", "");
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner's label text picks the duration, e.g. "2:30 Hour" sets 150 minutes. A label
        // not listed here leaves meetingDuration as it was.
        String s = (String) parent.getItemAtPosition(position);
        switch (s) {
            case "15 Min":
                meetingDuration = 15;
                break;
            case "30 Min":
                meetingDuration = 30;
                break;
            case "45 Min":
                meetingDuration = 45;
                break;
            case "1 Hour":
                meetingDuration = 60;
                break;
            case "1:30 Hour":
                meetingDuration = 90;
                break;
            case "2 Hour":
                meetingDuration = 120;
                break;
            case "2:30 Hour":
                meetingDuration = 150;
                break;
            case "3 Hour":
                meetingDuration = 180;
                break;
            case "4 Hour":
                meetingDuration = 240;
                break;
            case "5 Hour":
                meetingDuration = 300;
                break;
            case "6 Hour":
                meetingDuration = 360;
                break;
            case "7 Hour":
                meetingDuration = 420;
                break;
            case "8 Hour":
                meetingDuration = 480;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
