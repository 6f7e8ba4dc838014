/*
 * Confirms and submits a calendar meeting built on earlier screens. The launch intent supplies the
 * organisation, location and sub-location indexes, the start and end times, the duration and the
 * participants; getIntentValue and setValues turn these into the on-screen summary. The
 * participants list is shared state: it is shown as up to four guest holders, trimmed through the
 * removal dialog and extended when CalendarSearchGuestActivity returns with onNewIntent. On Done,
 * onClickDone, createMeeting and createCalendarEvent assemble an AppEventBean and send it.
 * onReceiveResponse then swaps the form for a tick animation or shows an alert. setValues must run
 * after getIntentValue, and createMeeting relies on orgList and subLocModel1 that setValues fills.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.DefaulImageUtility;
import com.gardatra.mobile.android.trueme.utils.Event_SetRequestProcessUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.Header2SetterUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.TimestampUtility;
import com.gardatra.mobile.android.trueme.utils.TimezoneUtility;
import com.gardatra.mobile.android.trueme.utils.ToastUtility;
import com.gardatra.mobile.android.trueme.utils.VersionUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the listener for its own buttons, for server replies and for removal callbacks from the
 * guest dialog opened in showAllAddedParticipants.
 */
public class UpcomingCalendarDoneActivity extends AppCompatActivity implements View.OnClickListener, 
		ServerCallUtility_New.ResponseListener, CreateEventParticipantsAdapter.NoParticipantListener {
	
	private Toolbar toolbar;
	private EditText validFromDate, validFromTime;
	private Button done, cancel;
	private LinearLayout mainLayout;
	private ImageView imageView;
	private TextView participantsAddedValue;
	private LinearLayout addedHolder1, addedHolder2, addedHolder3, addedHolder4;
	private ImageView guestImage1, guestImage2, guestImage3, guestImage4;
	private TextView guestName1, guestName2, guestName3, guestName4;
	private Button tickDone;
	private RelativeLayout showTick;
	private AlertDialog alertDialogv7;
	/**
	 * Replaced by the launch intent's list, extended by onNewIntent, shrunk by
	 * onEmptyParticipantList and sent unchanged as the event's participants.
	 */
	private List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = new ArrayList<>();
	private TextView startTime, startDate, endTime, endDate, addMoreGuest;
	private TextView meetingRoom, locationName;
	/**
	 * These fields are static, so every instance of this screen shares them; getIntentValue
	 * overwrites the two indexes from each launch intent, defaulting to 0.
	 */
	private static int locationIndex = 0, subLocIndex = 0;
	private LocationInfo.SubLocs subLocModel1;
	private static boolean isSubLoc = false;
	private static boolean isConference = false;
	private EditText purpose;
	private String eventStartDate, eventId;
	private String eventEndDate;
	private int eventDuration;
	private String longitude, latitude;
	private String mPurpose;
	private List<GetActiveOrgLocationModel> orgList;
	private int orgIndex;
	/**
	 * Set only when checkIfEventRequested finds a stored event whose id matches the intent's
	 * eventId.
	 */
	private Sync_RqProcessResponseModel.AppEventBean requestedEvent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Order matters: views must exist before listeners and texts are set, and setValues reads
		// the indexes and dates that getIntentValue stores.
		setContentView(R.layout.activity_upcoming_calendar_done_acitivity);
		initView();
		initListener();
		setToolbar();
		getIntentValue();
		setValues();
		// Runs after setValues, so a stored event's purpose replaces the default "meeting at" text
		// written there.
		if (checkIfEventRequested()) {
			if (requestedEvent != null) {
				String eventPurpose = requestedEvent.getData().getEventPurpose();
				purpose.setText(eventPurpose);
			}
		}
	}
	
	private void initView(){
		participantsAddedValue = findViewById(R.id.create_meeting_added_value2);
		validFromDate = findViewById(R.id.et_cmt_validfrom_date);
		validFromTime = findViewById(R.id.et_cmt_validfrom_time);
		done = findViewById(R.id.btn_cmt_done);
		toolbar = findViewById(R.id.tv_conference_select_date);
		purpose=findViewById(R.id.et_cmt_purpose);
		cancel=findViewById(R.id.btn_cmt_cancel1);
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
		startDate = findViewById(R.id.tv_event_start_date);
		startTime = findViewById(R.id.tv_event_start_time);
		endDate = findViewById(R.id.tv_event_end_date);
		endTime = findViewById(R.id.tv_event_end_time);
		meetingRoom = findViewById(R.id.tv_meeting_room);
		addMoreGuest = findViewById(R.id.tv_add_more_guest);
		locationName = findViewById(R.id.tv_location_name);
		tickDone = findViewById(R.id.btn_calendar_tick_done);
		// Device coordinates are read once here; createMeeting uses them for both the primary and
		// secondary geo values of the header.
		longitude = DbUtility.getLongitude(this);
		latitude = DbUtility.getLatitude(this);
		// Start with all guest holders hidden. setAddedParticipantImage hides them again before
		// showing the ones in use.
		addedHolder2.setVisibility(View.GONE);
		addedHolder3.setVisibility(View.GONE);
		addedHolder4.setVisibility(View.GONE);
		addedHolder1.setVisibility(View.GONE);
	}

	/**
	 * Resolves the chosen sub-location by walking orgList[orgIndex], then its
	 * locationInfo[locationIndex], then its subLocs[subLocIndex]. It fills the room, organisation,
	 * date and time texts and the default purpose. If any step throws, the rest are skipped,
	 * including subLocModel1, which createMeeting reads.
	 */
	private void setValues() {
		try {
			orgList = CreateMeetingUtility.getAllActiveOrgUser(this);
			List<LocationInfo> location = orgList.get(orgIndex).getLocationInfo();
			LocationInfo locationInfo = location.get(locationIndex);
			List<LocationInfo.SubLocs> subLoc = locationInfo.getSubLocs();
			subLocModel1 = subLoc.get(subLocIndex);
			String locName = subLocModel1.getName();
			meetingRoom.setText(locName);
			String orgNameL = orgList.get(orgIndex).getOrgName();
			locationName.setText(orgNameL);
			// StartDate and EndDate from the intent are converted to local date and time strings
			// for display only; the raw strings are what gets sent.
			String eventT = DateAndTimeUtility.getLocalTime(eventStartDate);
			String eventD = DateAndTimeUtility.getLocalDate(eventStartDate);
			String eventET = DateAndTimeUtility.getLocalTime(eventEndDate);
			String eventED = DateAndTimeUtility.getLocalDate(eventEndDate);
			purpose.setText(String.format(getString(R.string.meeting_at), eventT));
			startTime.setText(eventT);
			startDate.setText(eventD);
			endTime.setText(eventET);
			endDate.setText(eventED);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Looks up the intent's eventId among the events stored by DbUtility and keeps the first
	 * match. String.matches treats eventId as a regular expression that must match the whole id.
	 * Missing extras or any other exception gives false.
	 */
	private boolean checkIfEventRequested() {
		try {
			Bundle b = getIntent().getExtras();
			eventId = b.getString("eventId");
			List<Sync_RqProcessResponseModel.AppEventBean> all_events;
			all_events = DbUtility.getAppEventsList(this);
			for (Sync_RqProcessResponseModel.AppEventBean event : all_events) {
				if (event.getId().matches(eventId)) {
					requestedEvent = event;
					return true;
				}
			}
		} catch (Exception ignored) {
		}
		return false;
	}
	private void initListener(){
		done.setOnClickListener(this);
		cancel.setOnClickListener(this);
		addMoreGuest.setOnClickListener(this);
		participantsAddedValue.setOnClickListener(this);
		tickDone.setOnClickListener(this);
	}
	
	private void setToolbar() {
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		// mutate gives this drawable its own state, so the colour filter does not tint other users
		// of the same back icon.
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
		drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
		if (getSupportActionBar() != null){
			getSupportActionBar().setHomeAsUpIndicator(drawable);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		
	}
	/**
	 * Every extra has a default (0 or false) except the list and the date strings, which stay null
	 * when absent.
	 */
	private void getIntentValue() {
		Intent intent = getIntent();
		if (intent != null) {
			// get the list from intent.
			participants = intent.getParcelableArrayListExtra("ParticipantList");

			// get location index from intent
			locationIndex = intent.getIntExtra("locationIndex", 0);

			orgIndex = intent.getIntExtra("orgIndex", 0);
			// Needs only participants and the guest views, so it can run before the remaining
			// extras are read.
			setAddedParticipantImage();
			
			subLocIndex = intent.getIntExtra("subLocIndex", 0);
			isSubLoc = intent.getBooleanExtra("isSubLoc", false);
			isConference = intent.getBooleanExtra("IsConference", false);
			eventEndDate = intent.getStringExtra("EndDate");
			eventStartDate = intent.getStringExtra("StartDate");
			eventDuration = intent.getIntExtra("Duration", 0);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){

			case R.id.btn_cmt_done:
				onClickDone();
				break;

			case R.id.btn_cmt_cancel1:
				// finishAffinity closes this screen and the ones below it in its task, so the home
				// screen starts on its own.
				finishAffinity();
				startActivity(new Intent(this, TruMeHomeActivity.class));
				AnimateScreenUtility.animateScreen2(this);
				break;

			case R.id.tv_add_more_guest:
				onClickAddMoreGuest();
				break;

			case R.id.create_meeting_added_value2:
				showAllAddedParticipants();
				break;
			case R.id.btn_calendar_tick_done:
				onClickTickDone();
				break;
			default:
				break;
		}
	}

	/**
	 * Set by onClickDone from the chosen organisation and location, then passed on by
	 * createMeeting into the event's location.
	 */
	private String orgName, orgId, locationId, locName, locLatitude, locLongitude;
	private Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerModel2;

	private void addHost() {
		User_RqProcessDataMessageModel model = DbUtility.getAppUser(this);
		String id = model.getId();

		User_RqProcessDataMessageDataModel data = model.getData();
		String userName = data.getFirstName() + " " + model.getData().getLastName();
		String email = "";
		try {
			email = (data.getEmailIds() != null) && (data.getEmailIds().size() > 0) ?
					data.getEmailIds().get(0).getEmailId()
					: "";
		} catch (Exception e) {
			// Ignore.
		}
		String mobile = "";
		String code = "";
		try {
			if (data.getMobileNos() != null && data.getMobileNos().size() > 0) {
				mobile = data.getMobileNos().get(0).getMobileNo();
				code = data.getMobileNos().get(0).getCountryCode();
			}
		} catch (Exception e) {
			mobile = "";
		}

		Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean model2 =
				Event_SetRequestProcessUtility.setParticipantValues(
						"Facilitator", id, userName, email, mobile, "Accepted"
						, code, "", "");

		model2.setSmsStatus(0);
		participants.add(model2);
	}

	/**
	 * Reads the organisation and location at orgIndex and locationIndex. Note that locName takes
	 * the location's address, not a name. An empty purpose only shows a toast, and nothing is
	 * sent.
	 */
	private void onClickDone() {
		GetActiveOrgLocationModel model = orgList.get(orgIndex);
		orgName = model.getOrgName();
		orgId = model.getOrgId();

		LocationInfo info = model.getLocationInfo().get(locationIndex);
		locationId = info.getLocationId();
		locName = info.getLocAddress();
		locLatitude = info.getLatitude();
		locLongitude = info.getLongitude();

		mPurpose = purpose.getText().toString();
		if (mPurpose.isEmpty()) {
			Toast.makeText(this
					, getString(R.string.please_enter_purpose)
					, Toast.LENGTH_SHORT)
					.show();
		} else {
			// The host is already in the list: CreateMeetingNew put it first.
			// The duration is sent as text, for example 30 becomes "30".
			createMeeting(eventStartDate, eventEndDate, String.valueOf(eventDuration));
		}
	}

	/**
	 * Gives the event a fresh random UUID as its id. The one sub-location chosen in setValues
	 * becomes both the event's sub-location and the sole entry in its sub-location list.
	 */
	private void createMeeting(String sdate, String edate, String duration) {
		String id = UUID.randomUUID().toString();

		List<CreateAccessPassModel.EventSubLocationBean> eventSubLocations = new ArrayList<>();

		CreateAccessPassModel.EventSubLocationBean accessPassSubloc = new CreateAccessPassModel.EventSubLocationBean();
		String name = subLocModel1.getName();
		String descr = subLocModel1.getAddress();
		accessPassSubloc.setName(name);
		accessPassSubloc.setAddress(descr);
		accessPassSubloc.setSubLocId(subLocModel1.getId());

		eventSubLocations.add(accessPassSubloc);
		// Two separate getStamp calls feed the header, so the two stamps may differ slightly.
		String stamp = TimestampUtility.getStamp();

		// The app user's id serves as both the source and the modifier of the header.
		String src_id = DbUtility.getAppUser(this).getId();
		String modifiedBy = DbUtility.getAppUser(this).getId();

		String time_stamp = TimestampUtility.getStamp();

		String priVers = VersionUtility.getPlatformVersion();
		String secVers = VersionUtility.getPlatformVersion();

		String priGeoLat = latitude;
		String priGeoLon = longitude;

		String secGeoLat = latitude;
		String secGeoLon = longitude;

		// The header is kept in headerModel2 and attached to the event by createCalendarEvent.
		this.headerModel2 = Header2SetterUtility.header2Setter("0",
				"1", stamp, src_id, modifiedBy,
				time_stamp, priVers, secVers, priGeoLat, priGeoLon, secGeoLat, secGeoLon);

		ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedbackBeans = new ArrayList<>();

		// The event is typed "Calendar" and "Conference" with status "Created". It has an empty
		// access name and a member count of 0, and the pickup coordinates are passed as "0".
		createCalendarEvent(this, "0", "0",
				locLatitude, locLongitude,
				locationId, locName, orgName, orgId, "Calendar", "Conference",
				mPurpose, "Created", sdate, duration, edate,
				"", 0, headerModel2, id, participants,
				eventFeedbackBeans, accessPassSubloc, eventSubLocations);

	}

	/**
	 * Copies its arguments into a new DataBean with an EventLocationBean. Invitees, QR codes and
	 * scan details start as empty lists, and the timezone comes from TimezoneUtility. The DataBean
	 * is wrapped in an AppEventBean with the given id and header, and sent under the type
	 * "CALENDAR_EVENT".
	 */
	public void createCalendarEvent(Context context
			, String longitude_pickUp, String latitude_pickup
			, String latitude, String longitude
			, String locationid, String locname, String orgname, String orgId
			, String EventType, String EventSubType
			, String eventpurpose, String EventStatus
			, String EventDate
			, String EventDuration, String EventEndDate
			, String AccessName, int countMember, Sync_RqProcessResponseModel.AppEventBean.HeaderBean header,
                                         String id, List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeans,
                                         List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedbackBeans,
                                         CreateAccessPassModel.EventSubLocationBean accessPassSubloc,
                                         List<CreateAccessPassModel.EventSubLocationBean> eventSubLocations) {
		// create a data model
		Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocationBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean();
		eventLocationBean.setLatitude(latitude);
		eventLocationBean.setLongitude(longitude);
		eventLocationBean.setLocationName(locname);
		eventLocationBean.setOrgName(orgname);
		eventLocationBean.setLocationId(locationid);



		ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.InviteDetailsBean> invitees = new ArrayList<>();
		ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.QrCodesBean> qrCodesBeans = new ArrayList<>();

		Sync_RqProcessResponseModel.AppEventBean.DataBean dataBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean();
		dataBean.setOrgId(orgId);
		dataBean.setEventDate(EventDate);
		dataBean.setEventPurpose(eventpurpose);
		dataBean.setEventType(EventType);
		dataBean.setEventSubType(EventSubType);
		dataBean.setEventDuration(EventDuration);
		dataBean.setEventEndDate(EventEndDate);
		dataBean.setEventTimezone(TimezoneUtility.getZone());
		dataBean.setEventLocation(eventLocationBean);
		dataBean.setParticipants(participantsBeans);
		dataBean.setInviteDetails(invitees);
		dataBean.setQrCodes(qrCodesBeans);
		dataBean.setEventStatus(EventStatus);
		dataBean.setEventFeedback(eventFeedbackBeans);
		dataBean.setAccessName(AccessName);
		dataBean.setEventSubLocation(accessPassSubloc);
		dataBean.setEventSubLocations(eventSubLocations);
		dataBean.setAccessScanDetails(new ArrayList<>());
		Sync_RqProcessResponseModel.AppEventBean appEventBean = new Sync_RqProcessResponseModel.AppEventBean();
		appEventBean.setId(id);
		appEventBean.setHeader(header);
		appEventBean.setData(dataBean);// create a whole json
		// onReceiveResponse dismisses this dialog for both the "CALENDAR_EVENT" and the
		// "CALENDAR_EVENT_FAILURE" types.
		ProgressDialogUtility.show(this, getString(R.string.processing_dot));
		ServerCallUtility_New.sendEventRequest(context, "CALENDAR_EVENT", appEventBean);

	}
	/**
	 * Shows up to four of the participants returned by OtherParticipantsUtility. Beyond four it
	 * shows a "+N" counter. For example, 6 others show four holders and "+2". Zero others hides
	 * every holder.
	 */
	private void setAddedParticipantImage(){
		// Starts empty, so if the lookup throws, the screen shows no guest holders at all.
		List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> list = new ArrayList<>();
		try {
			list = OtherParticipantsUtility.getOtherParticipants(this, participants);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Everything is hidden first, so a shorter list after a removal leaves no stale holder or
		// counter visible.
		participantsAddedValue.setVisibility(View.GONE);
		addedHolder1.setVisibility(View.GONE);
		addedHolder2.setVisibility(View.GONE);
		addedHolder3.setVisibility(View.GONE);
		addedHolder4.setVisibility(View.GONE);
		switch (list.size()){
			case 0:
				break;
			case 1:
				addP1(list.get(0));
				break;
			case 2:
				addP1(list.get(0));
				addP2(list.get(1));

				break;
			case 3:
				addP1(list.get(0));
				addP2(list.get(1));
				addP3(list.get(2));
				break;
			case 4:
				addP1(list.get(0));
				addP2(list.get(1));
				addP3(list.get(2));
				addP4(list.get(3));
				break;
			default:
				//more than 4
				participantsAddedValue.setVisibility(View.VISIBLE);
				addP1(list.get(0));
				addP2(list.get(1));
				addP3(list.get(2));
				addP4(list.get(3));
				participantsAddedValue.setText(("+" + (list.size() - 4)));
				break;

		}
	}
	private void addP1(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean model){
		addedHolder1.setVisibility(View.VISIBLE);
		guestName1.setText(model.getName());
		// Only the first holder clears its old bitmap before setParticipantDp loads the new one.
		guestImage1.setImageBitmap(null);
		setParticipantDp(model, guestImage1);
	}
	private void addP2(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean model){
		addedHolder2.setVisibility(View.VISIBLE);
		guestName2.setText(model.getName());
		setParticipantDp(model, guestImage2);
	}
	private void addP3(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean model){
		addedHolder3.setVisibility(View.VISIBLE);
		guestName3.setText(model.getName());
		setParticipantDp(model, guestImage3);
	}
	private void addP4(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean model){
		addedHolder4.setVisibility(View.VISIBLE);
		guestName4.setText(model.getName());
		setParticipantDp(model, guestImage4);
	}
	/**
	 * Uses the stored image for the participant's user id when there is one; otherwise
	 * DefaulImageUtility draws a default picture from the participant's name.
	 */
	private void setParticipantDp(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean model, ImageView view){
		GetParticipantImageUtility getParticipantImage = new GetParticipantImageUtility();
		Bitmap image = getParticipantImage.getImage(this, model.getUserId());
		if (image != null){
			view.setImageBitmap(image);
		}else {
			DefaulImageUtility.setDefaultProfileImage(this, view, model.getName());
		}
	}

	@Override
	public void onEmptyParticipantList(int active) {
		switch (active){
			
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
			
			default:
				// No status check here: for example, active 5 removes participants.get(5) whatever
				// its status.
				participants.remove(active);
				setAddedParticipantImage();
				break;
		}
	}

	/**
	 * Index 1 is taken from the full participants list, not from the filtered list the holders
	 * show. Only a "Pending" participant is removed; any other status gets a toast and the list is
	 * left unchanged.
	 */
	private void removeP1(){
		if (participants.get(1).getStatus().matches("Pending")){
			participants.remove(1);
			setAddedParticipantImage();
		}else {
			ToastUtility.showToast(this, getString(R.string.this_participant_cant_be_removed));
		}
	}
	
	/**
	 * Same rule as removeP1, applied to index 2 of participants.
	 */
	private void removeP2(){
		if (participants.get(2).getStatus().matches("Pending")){
			participants.remove(2);
			setAddedParticipantImage();
		}else {
			ToastUtility.showToast(this, getString(R.string.this_participant_cant_be_removed));
		}
	}
	
	/**
	 * Same rule as removeP1, applied to index 3 of participants.
	 */
	private void removeP3(){
		if (participants.get(3).getStatus().matches("Pending")){
			participants.remove(3);
			setAddedParticipantImage();
		}else {
			ToastUtility.showToast(this, getString(R.string.this_participant_cant_be_removed));
		}
	}
	
	/**
	 * Same rule as removeP1, applied to index 4 of participants.
	 */
	private void removeP4(){
		if (participants.get(4).getStatus().matches("Pending")){
			participants.remove(4);
			setAddedParticipantImage();
		}else {
			ToastUtility.showToast(this, getString(R.string.this_participant_cant_be_removed));
		}
	}

	/**
	 * Reached from the button under the success tick; like Cancel, it clears the task and opens
	 * the home screen.
	 */
	public void onClickTickDone() {
		finishAffinity();
		startActivity(new Intent(this, TruMeHomeActivity.class));
		AnimateScreenUtility.animateScreen2(this);
	}

	/**
	 * The dialog is kept in alertDialogv7 so that onEmptyParticipantList(-1) can dismiss it. It
	 * receives the full participants list, while the holders show only the filtered others.
	 */
	private void showAllAddedParticipants() {
		alertDialogv7 = new RemoveParticipantsAlertDialog()
				.showParticipants(this,
						getString(R.string.guests), participants, "Meeting");
	}

	@Override
	public void onReceiveResponse(String response, final String type, String extra) {
		// Replies that arrive after the screen has started finishing are dropped.
		if (!isFinishing()) {
			// The view and dialog changes below run on the main thread through runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch (type) {
						case "CALENDAR_EVENT":
							ProgressDialogUtility.dismiss();
							// An empty response, JSON that Gson cannot parse, or a reply with no
							// msg all end quietly, with only the progress dialog dismissed.
							if (response.matches("")) {
								break;
							}
							MainResponseModel responseModel;
							try {
								responseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
							} catch (Exception e) {
								break;
							}
							if (responseModel.getMsg() == null) {
								break;
							}

							// A msg with no error counts as success: the form is hidden and the
							// tick animation starts. The cast requires the tick image's drawable
							// to be Animatable.
							if (responseModel.getMsg().getError() == null) {

								// hide the main layout
								mainLayout.setVisibility(View.GONE);
								
								// show tick
								showTick.setVisibility(View.VISIBLE);
								
								// start the tick animation.
								((Animatable) imageView.getDrawable()).start();
								
							} else {
								// The alert shows the error message the server returned.
								AlertDialogBuilderUtility.createAlert(UpcomingCalendarDoneActivity.this
									, getString(R.string.alert_1)
									, responseModel.getMsg().getError().getMessage()
									, getString(R.string.ok), "", "");
							}

							break;
							
						// Shows a generic error and leaves the form in place, so the user can
						// press Done again.
						case "CALENDAR_EVENT_FAILURE":
							ProgressDialogUtility.dismiss();
							AlertDialogBuilderUtility.createAlert(UpcomingCalendarDoneActivity.this,
									getString(R.string.error),
									getString(R.string.something_went_wrong_please_try),
									getString(R.string.ok), "", "");
							break;
					}
				}
			});
		}
	}

	/**
	 * CalendarSearchGuestActivity brings this screen back with the guests added there, which join
	 * the ones already listed.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new guests are appended without checking for duplicates, so a guest already in the
		// list would appear twice.
		participants.addAll(intent.getParcelableArrayListExtra("ParticipantList"));
		setAddedParticipantImage();
	}

	public void onClickAddMoreGuest() {
		// With CLEAR_TOP and SINGLE_TOP, an existing CalendarSearchGuestActivity lower in the task
		// is reused: the screens above it, this one included, are cleared, and the existing
		// instance receives the intent through onNewIntent.
		startActivity(new Intent(this, CalendarSearchGuestActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
}
