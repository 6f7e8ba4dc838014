/*
 * Runs the screen where the app user requests an out-pass for one organization location and sends
 * it to the server as a pass event. onCreate resolves the location from intent indices and the
 * stored active-organization list. It filters the locally stored pass types into a spinner and
 * pre-fills the from date and time with the current moment. A till time is then derived from the
 * chosen type's validity unless the type is flexible. Changing the from date or time asks the
 * server again for the reporting manager's daily approval quota, and onClickDone checks that quota
 * and the field values before sendToOutbox and createOutPassEvent build and send the event. Server
 * replies reach onReceiveResponse, which posts all work to the UI thread before touching views.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.CreateAccessPassModel;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DateFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.DatePickerUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.Event_SetRequestProcessUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.Header2SetterUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.SendEventRequestUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.TimeFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.TimePickerUtility;
import com.gardatra.mobile.android.trueme.utils.TimestampUtility;
import com.gardatra.mobile.android.trueme.utils.TimezoneUtility;
import com.gardatra.mobile.android.trueme.utils.ToastUtility;
import com.gardatra.mobile.android.trueme.utils.ValidEventDateUtility;
import com.gardatra.mobile.android.trueme.utils.VersionUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own date picker, time picker, server response and click listener, so the picker
 * callbacks share one activity and tell the from and till fields apart only through the validFrom
 * field.
 */
public class CreateOutPassActivity extends AppCompatActivity implements DatePickerUtility.DatePickerListener,
        TimePickerUtility.TimePickerListener, ServerCallUtility_New.ResponseListener, View.OnClickListener {

    private EditText passPurpose, description;
    private EditText validFromDate, validFromTime, validTillDate, validTillTime;
    private List<GetActiveOrgLocationModel> orgLocationList;
    private GetActiveOrgLocationModel locationModel;
    private LocationInfo locationInfo;
    private ImageView imageView;
    private RelativeLayout showTick;
    private TextView mOrgName, mLocAddress;

    /**
     * Filled by addAppUser from the resolved organization and location and read by sendToOutbox;
     * if addAppUser fails early they stay null and the event is built with null location data.
     */
    private String orgName, orgId, locName, locId;
    /**
     * Positions read from the launching intent: orgIndex picks the organization in orgLocationList
     * and locationIndex picks a location inside that organization's location list; both default to
     * 0.
     */
    private int locationIndex, orgIndex;
    private Button cancel, done, tickDone;
    private DatePickerDialog datePickerDialog;
    private Toolbar toolbar;
    private TextView hostName, hostNumber;
    private CardView leaveApproverCard;
    private Spinner leaveTypeSpinner;
    private String leaveType, leaveLabel;
    private String duration;
    private String leaveDescription;
    /**
     * validFrom is 1 while a from-field picker is open and 0 for a till-field picker, and
     * onReceiveDate and onReceiveTime use it to pick the target field; flexible holds the selected
     * pass type's flag, where 1 keeps the till fields editable and stops them from being
     * recomputed.
     */
    private int validFrom, flexible;
    /**
     * Spinner position of the chosen pass type, used by setPassValidTillTime to read that type's
     * validity from leaveTypeList.
     */
    private int selectedLeavePostion;
    private String outPassId;
    /**
     * Quota values from the manager reply; both start at 0, so onClickDone refuses to submit (0 <=
     * 0) until a GET_REPORTING_MANAGER_OUTPASS_V2 reply replaces them.
     */
    private int dailyApprovalLimit = 0, passApprovedToday = 0;
    private TextView outApprovalLimit, outApprovalToday;
    /**
     * Pass types that passed the filter in getIntentValue; the spinner labels are built from this
     * list in the same order, so a spinner position is also an index into it.
     */
    private List<Sync_RqProcessResponseModel.OutPassModel> leaveTypeList = new ArrayList<>();
    private LinearLayout approverLayout;

    /**
     * Participants sent with the event: addAppUser adds the app user first, then addHost adds the
     * reporting manager when one exists.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = new ArrayList<>();
    private List<User_RqProcessDataMessageDataEmailObjectModel> emailData;
    private List<User_RqProcessDataMessageDataMobileObjectModel> mobileData;

    /**
     * Vaccination details of the first entry in the user's sorted vaccine list, copied into the
     * event by createOutPassEvent; they stay null and false when the user has no stored details.
     */
    private String vaccineDose = null, vaccineDate = null;
    private boolean isVaccinated = false;
    private LinearLayout mainCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_out_pass);

        initView();
        initListener();
        setToolbar();
        // The from date and time must be filled before getIntentValue, because
        // setReportingManagerCard inside it builds the quota request from those fields.
        setCurrentTimeAndDate();
        // Must run before addAppUser and addHost, which read locationModel and locationInfo set
        // here; addAppUser catches the exception when they are null, and the null check before
        // addHost skips it.
        getIntentValue();
        setOnClickDateFrom();
        setOnClickTimeFrom();
        setOnClickDateTill();
        setOnClickTimeTill();
        addAppUser();
        // The reporting manager joins the pass as its facilitator, who approves it.
        if (locationModel != null && locationModel.getReportingManager() != null) addHost();
    }


    /**
     * Binds every view field; it runs first in onCreate because all later setup methods use these
     * fields.
     */
    private void initView() {
        mOrgName = findViewById(R.id.tv_sap_orgName);
        mLocAddress = findViewById(R.id.tv_sap_locAdd);
        imageView = findViewById(R.id.iv_tick);
        mainCard = findViewById(R.id.main_card_cpt);
        showTick = findViewById(R.id.rl_show_tick);
        cancel = findViewById(R.id.out_pass_cancel2);
        done = findViewById(R.id.out_pass_done2);
        tickDone = findViewById(R.id.btn_out_pass_tick_done);
        toolbar = findViewById(R.id.create_pass_appbar12);
        validFromDate = findViewById(R.id.create_pass_validfrom_date1);
        validFromTime = findViewById(R.id.create_pass_validfrom_time1);
        validTillDate = findViewById(R.id.create_pass_validtill_date1);
        validTillTime = findViewById(R.id.create_pass_validtill_time1);
        passPurpose = findViewById(R.id.et_pass_purpose);
        hostName = findViewById(R.id.tv_leave_host_name);
        hostNumber = findViewById(R.id.tv_leave_host_number);
        outApprovalLimit = findViewById(R.id.tv_outpass_approval_limit);
        outApprovalToday = findViewById(R.id.tv_outpass_approved_today);
        leaveTypeSpinner = findViewById(R.id.spinner_leave_type);
        description = findViewById(R.id.et_leave_description);
        leaveApproverCard = findViewById(R.id.cv_leave_approver);
        approverLayout = findViewById(R.id.approver_layout);

    }

    /**
     * Routes the three buttons to onClick, which dispatches on the view id.
     */
    private void initListener() {
        done.setOnClickListener(this);
        cancel.setOnClickListener(this);
        tickDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_out_pass_tick_done:
                onClickTickDone();
                break;
            case R.id.out_pass_cancel2:
                onClickCancel();
                break;
            case R.id.out_pass_done2:
                onClickDone();
                break;
        }
    }

    /**
     * Clears the title and installs a tinted back arrow; mutate() gives this activity its own
     * drawable state, so the color filter does not also change other users of the same resource.
     */
    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar's navigation icon behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds a timestamp from the current from date and time and asks the server for the reporting
     * manager's out-pass quota at that moment, passing the user id, organization id and location
     * id. The answer comes back in onReceiveResponse under GET_REPORTING_MANAGER_OUTPASS_V2. It is
     * called again on every from-date or from-time change so the quota shown matches the chosen
     * day. Without a manager user id, the approver card and its layout are hidden and no request
     * is made.
     */
    public void setReportingManagerCard() {
        String fromTimestamp = DateAndTimeUtility.getStartEndTimestamp(validFromDate.getText().toString(), validFromTime.getText().toString());

        if (locationModel.getReportingManager() != null && locationModel.getReportingManager().getUserId() != null) {
            ServerCallUtility_New.getManagerOutPass(this, locationModel.getDataBean().getUserId(),
                    locationModel.getId(), locationInfo.getLocationId(), fromTimestamp);
        }
        else {
            leaveApproverCard.setVisibility(View.GONE);
            approverLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Resolves the organization and location from the intent indices, fills the header labels,
     * loads the pass types and reads the vaccine details. Every step sits in one try block: an
     * out-of-range index or a null value prints the stack trace and skips the rest, leaving the
     * spinner empty and the vaccine fields at their defaults.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                locationIndex = intent.getIntExtra("locationIndex", 0);
                orgIndex = intent.getIntExtra("orgIndex", 0);
                orgLocationList = CreateMeetingUtility.getAllActiveOrgUser(CreateOutPassActivity.this);
                locationModel = orgLocationList.get(orgIndex);
                locationInfo = orgLocationList.get(orgIndex).getLocationInfo().get(locationIndex);
                setReportingManagerCard();
                mOrgName.setText(locationModel.getOrgName());
                mLocAddress.setText(locationInfo.getLocationName());
                // Pass types come from the local database, not from the server.
                List<Sync_RqProcessResponseModel.OutPassModel> outPassModelList = DbUtility.getOutPassData(CreateOutPassActivity.this);
                String userGender = DbUtility.getAppUser(this).getData().getGender();
                if (outPassModelList != null && !outPassModelList.isEmpty()) {
                    // keep active pass types of this location that match the user's gender or all genders
                    for (int i = 0; i < outPassModelList.size(); i++) {
                        // Keeps only types whose status is 1 and deleted flag is 0, and whose
                        // location id matches the selected location without regard to letter case.
                        if (outPassModelList.get(i).getData().getStatus() == 1 && outPassModelList.get(i).getDeleted() == 0
                                && locationInfo.getLocationId().equalsIgnoreCase(outPassModelList.get(i).getData().getLocationId())) {
                            if (outPassModelList.get(i).getData().getGender().equalsIgnoreCase(userGender) || outPassModelList.get(i).getData().getGender().equalsIgnoreCase("all")) {
                                leaveTypeList.add(outPassModelList.get(i));
                            }
                        }
                    }
                    // The labels are added in list order so that spinner position i shows
                    // leaveTypeList entry i.
                    if (!leaveTypeList.isEmpty()) {
                        List<String> leaveType = new ArrayList<>();
                        for (int i = 0; i < leaveTypeList.size(); i++) {
                            leaveType.add(leaveTypeList.get(i).getData().getName());
                        }
                        setPassType(leaveType);
                    }
                }

                // Sorting works on a copy of the user's vaccine list, and only the first entry of
                // the sorted result feeds isVaccinated, vaccineDose and vaccineDate.
                List<User_RqProcessDataMessageDataModel.CovidVaccineDetails> covidDetails = DbUtility.getAppUser(CreateOutPassActivity.this).getData().getCovidVaccineDetails();
                if (covidDetails != null && covidDetails.size() > 0) {
                    ArrayList<User_RqProcessDataMessageDataModel.CovidVaccineDetails> sortedList = (new ArrayList<>(covidDetails));
                    sortedList = AccessDetailUtility.sortCovidVaccineList(sortedList);
                    isVaccinated = sortedList.get(0).isVaccinated();
                    vaccineDose = sortedList.get(0).getDoseType();
                    vaccineDate = sortedList.get(0).getVaccinationDate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty label list leaves the spinner without an adapter, so leaveType and outPassId remain
     * null when the pass is submitted.
     */
    private void setPassType(List<String> leaveType) {
        if (leaveType != null && !leaveType.isEmpty()) {
            setPassTypeSpinner(leaveType);
        }
    }

    private void setPassTypeSpinner(List<String> leaveType) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, leaveType);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        leaveTypeSpinner.setAdapter(dataAdapter);
        // Each selection copies the type's name, id and flexible flag from the entry at the same
        // position in leaveTypeList. It enables the till fields only for flexible types, then
        // recomputes the till time from the type's validity, so flexible types also start with a
        // suggested till value.
        leaveTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CreateOutPassActivity.this.leaveType = leaveTypeList.get(position).getData().getName();
                outPassId = leaveTypeList.get(position).getId();
                flexible = leaveTypeList.get(position).getData().getFlexible();
                if (flexible == 1){
                    validTillDate.setEnabled(true);
                    validTillTime.setEnabled(true);
                }
                else {
                    validTillDate.setEnabled(false);
                    validTillTime.setEnabled(false);
                }
                selectedLeavePostion = position;
                setPassValidTillTime();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Reads the selected type's validity text, parses it with Integer.parseInt and passes that
     * number with the from timestamp to DateAndTimeUtility.addMinutesInDate. The resulting
     * timestamp is split back into local date and time text for the till fields. For example, a
     * validity of "90" becomes 90 and is added to the from timestamp. A non-numeric validity, or
     * an empty leaveTypeList that makes get throw, is caught and leaves the till fields unchanged.
     */
    private void setPassValidTillTime() {
        try {
            String validityTime = leaveTypeList.get(selectedLeavePostion).getData().getValidity();
            String ts = DateAndTimeUtility.getStartEndTimestamp(validFromDate.getText().toString(), validFromTime.getText().toString());
            String validTillTimestamp = DateAndTimeUtility.addMinutesInDate(Integer.parseInt(validityTime), ts);
            String validTillDate = DateAndTimeUtility.getLocalDate(validTillTimestamp);
            String validTillTime = DateAndTimeUtility.getLocalTime(validTillTimestamp);
            this.validTillDate.setText(validTillDate);
            this.validTillTime.setText(validTillTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the app user to participants as a Member with status Accepted and fills the default
     * purpose from the user's name. The first mobile number and its country code are used when
     * present. Otherwise the first email id is used, inside its own try so that a missing email
     * does not stop the rest of the method.
     */
    private void addAppUser() {
        try {
            String mobile = "";
            String code = "";
            String email = "";
            User_RqProcessDataMessageModel model = DbUtility.getAppUser(CreateOutPassActivity.this);
            User_RqProcessDataMessageDataModel userData = model.getData();
            mobileData = userData.getMobileNos();
            if (mobileData != null && mobileData.size() > 0) {
                mobile = mobileData.get(0).getMobileNo();
                code = mobileData.get(0).getCountryCode();
            } else {
                try {
                    emailData = userData.getEmailIds();
                    email = emailData.get(0).getEmailId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String fn = userData.getFirstName();
            String uName;
            String ln = model.getData().getLastName();

            // A null last name gives just the first name, so the purpose text has no trailing
            // "null".
            if (ln != null) {
                uName = fn + " " + ln;
            } else uName = fn;

            String defaultPurpose = String.format(getString(R.string.pass_request_from_name), uName);
            passPurpose.setText(defaultPurpose);
            Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean bean = Event_SetRequestProcessUtility.setParticipantValues("Member", model.getId(), uName, email, mobile, "Accepted", code, "", "");
            participants.add(bean);
            // These copies are what sendToOutbox later passes to createOutPassEvent as the event
            // location.
            orgName = locationModel.getOrgName();
            orgId = locationModel.getOrgId();
            locId = locationInfo.getLocationId();
            locName = locationInfo.getLocationName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the reporting manager on the approver card and adds them to participants as a
     * Facilitator with status Pending and smsStatus 0. The number view is hidden when the manager
     * has no mobile number, while the null number is still stored on the participant.
     */
    private void addHost() {
        String host = locationModel.getReportingManager().getName();
        String hostNum = locationModel.getReportingManager().getMobileNo();
        hostName.setText(host);
        if (hostNum != null) {
            hostNumber.setText(hostNum);
        } else hostNumber.setVisibility(View.GONE);

        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean bean = new Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean();
        bean.setRole("Facilitator");
        bean.setUserId(locationModel.getReportingManager().getUserId());
        bean.setName(host);
        bean.setEmailId("");
        bean.setOrgUserId(locationModel.getReportingManager().getOrgUserId());
        bean.setMobileNo(hostNum);
        bean.setStatus("Pending");

        String countryCode = locationModel.getReportingManager().getCountryCode();
        // A missing country code falls back to the fixed code "91" before it is stored on the
        // participant.
        if (countryCode == null) {
            countryCode = "91";
        }
        bean.setCountryCode(countryCode);
        bean.setSmsStatus(0);
        participants.add(bean);

    }

    /**
     * On ACTION_DOWN this opens the from-date picker and sets validFrom to 1 so onReceiveDate
     * writes the from field. Returning false lets the EditText still handle the down event, and
     * returning true consumes the other actions. The keyboard is hidden on every touch event.
     */
    private void setOnClickDateFrom() {
        validFromDate.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                KeyboardUtility.hideKeyboard(CreateOutPassActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    datePickerDialog = DatePickerUtility.getDatePickerDialogForCOVID19(CreateOutPassActivity.this);
                    datePickerDialog.show();
                    validFrom = 1;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Same pattern as the from-date field, but it opens the shared time picker; validFrom = 1
     * routes the picked time to the from-time field in onReceiveTime.
     */
    private void setOnClickTimeFrom() {
        validFromTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(CreateOutPassActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TimePickerUtility.getTime(CreateOutPassActivity.this).show();
                    validFrom = 1;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Opens the general date picker instead of the one used for the from date and sets validFrom
     * to 0, so the picked date goes to the till field.
     */
    private void setOnClickDateTill() {
        validTillDate.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(CreateOutPassActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    datePickerDialog = DatePickerUtility.getDatePickerDialog(CreateOutPassActivity.this, "");
                    datePickerDialog.show();
                    validFrom = 0;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Sets validFrom to 0 so the shared time picker's result lands in the till-time field.
     */
    private void setOnClickTimeTill() {
        validTillTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(CreateOutPassActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TimePickerUtility.getTime(CreateOutPassActivity.this).show();
                    validFrom = 0;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * A new from date refreshes the manager quota for that day and moves focus to the from time if
     * it is still empty; a new till date does the same for the till time. Either picker dialog is
     * dismissed afterwards. For a non-flexible type the till fields are then recomputed from the
     * from value and validity, replacing whatever they held.
     */
    @Override
    public void onReceiveDate(String day, String month, String year) {
        if (validFrom == 1) {
            validFromDate.setText(DateFormatterUtility.formatDate(day, month, year));
            setReportingManagerCard();
            // matches("") with an empty regex is true only for an empty string, so focus moves
            // only when no time has been chosen yet.
            if (validFromTime.getText().toString().matches("")) {
                validFromTime.requestFocus();
            }
            validFromDate.clearFocus();
            datePickerDialog.dismiss();
        } else {
            validTillDate.setText(DateFormatterUtility.formatDate(day, month, year));
            if (validTillTime.getText().toString().matches("")) {
                validTillTime.requestFocus();
            }
            validTillDate.clearFocus();
            datePickerDialog.dismiss();
        }
        if (flexible != 1){
            setPassValidTillTime();
        }
    }

    /**
     * A from time also re-requests the manager quota; afterwards a non-flexible type gets its till
     * fields recomputed, as in onReceiveDate.
     */
    @Override
    public void onReceiveTime(int hour, int min) {
        if (validFrom == 1) {
            validFromTime.setText(TimeFormatterUtility.getFormattedTime(hour, min));
            setReportingManagerCard();
        }
        else validTillTime.setText(TimeFormatterUtility.getFormattedTime(hour, min));
        if (flexible != 1){
            setPassValidTillTime();
        }
    }

    /**
     * Pre-fills the from fields with the device's current hour, minute and date. The date is a
     * two-digit day, two-digit month and four-digit year joined by hyphens, using Locale.US so the
     * digits do not depend on the device language.
     */
    private void setCurrentTimeAndDate() {
        String time = TimeFormatterUtility.getFormattedTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
        validFromTime.setText(time);
        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(System.currentTimeMillis()));
        validFromDate.setText(date);
    }

    /**
     * Closes the screen from the success view shown after the server accepts the pass.
     */
    public void onClickTickDone() {
        finish();
    }

    /**
     * The checks run in a fixed order, and each one shows a toast and stops at the first failure.
     * First a reporting manager with a user id must exist. Then the quota must have room: a limit
     * of 5 with 5 approved is refused, and so is the initial 0 and 0 before the manager reply
     * arrives. Then the trimmed description must be non-empty. Finally all date and time fields
     * and the untrimmed purpose must be non-empty before the timestamps are checked.
     */
    public void onClickDone() {

        KeyboardUtility.hideKeyboard(CreateOutPassActivity.this);
        String fromDate = validFromDate.getText().toString();
        String fromTime = validFromTime.getText().toString();
        String tillDate = validTillDate.getText().toString();
        String tillTime = validTillTime.getText().toString();
        String purpose = passPurpose.getText().toString();
        leaveDescription = description.getText().toString().trim();
        if (locationModel.getReportingManager() != null && locationModel.getReportingManager().getUserId() != null) {
            if (dailyApprovalLimit <= passApprovedToday) {
                ToastUtility.showToast(this, getString(R.string.in_out_quota_exceeded));
                return;
            }
            if (leaveDescription.isEmpty()) {
                ToastUtility.showToast(this, getString(R.string.please_enter_pass_description));
                return;
            }
            if (!fromDate.matches("") && !fromTime.matches("") && !tillDate.matches("") && !tillTime.matches("") && !purpose.matches("")) {
                if (!"Multiple".matches("")) {
                    String startTime = DateAndTimeUtility.getStartEndTimestamp(fromDate, fromTime);
                    String endTime = DateAndTimeUtility.getStartEndTimestamp(tillDate, tillTime);
                    // The duration is computed from the two timestamps before they are validated,
                    // and is only used if every later check passes.
                    duration = String.valueOf(TimestampUtility.eventDuration(startTime, endTime));

                    // A start not after the current time clears the from time, so the user has to
                    // pick it again.
                    if (!ValidEventDateUtility.isValidStartDate(DateAndTimeUtility.getStartEndTimestamp(fromDate, fromTime))) {
                        ToastUtility.showToast(this, "Start time must be greater than current time");
                        validFromTime.setText("");
                        return;
                    }

                    // An end not after the current time clears the till date.
                    if (!ValidEventDateUtility.isValidStartDate(endTime)) {
                        ToastUtility.showToast(this, "End time must be greater than current time");
                        validTillDate.setText("");
                        return;
                    }

                    // An end not after the start also clears the till date; only a pass that
                    // passes all three checks reaches sendToOutbox.
                    if (!ValidEventDateUtility.isEndDateGtStartDate(startTime,endTime)){
                        ToastUtility.showToast(this, "End time must be greater than start time");
                        validTillDate.setText("");
                        return;
                    }

                    sendToOutbox(participants, startTime, endTime, purpose, duration);
                }
            } else {
                ToastUtility.showToast(this, getString(R.string.please_fill_all_the_fields_properly));
            }
        } else {
            ToastUtility.showToast(this, getString(R.string.attach_reporting_manager));
        }
    }

    /**
     * Shows a progress dialog, which onReceiveResponse dismisses for any reply type, and builds
     * the request header. The app user's id fills both user fields, a fresh timestamp fills both
     * time fields, and the stored latitude and longitude are repeated for both position pairs.
     * Each submission gets a new random UUID as its event id, so pressing done again after an
     * error sends a separate event. The event goes out as type "Pass", subtype "Multiple", status
     * "Requested", with an empty feedback list and no sub-locations.
     */
    private void sendToOutbox(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantList,
                              String startDate, String endDate, String purpose, String duration) {
        ProgressDialogUtility.show(this, getString(R.string.processing_dot));
        String latitude = DbUtility.getLatitude(this);
        String longitude = DbUtility.getLongitude(this);
        Sync_RqProcessResponseModel.AppEventBean.HeaderBean header = Header2SetterUtility.header2Setter("0", "1",
                TimestampUtility.getStamp(),
                DbUtility.getAppUser(this).getId(),
                DbUtility.getAppUser(this).getId(),
                TimestampUtility.getStamp(),
                VersionUtility.getPlatformVersion(),
                VersionUtility.getPlatformVersion(),
                latitude, longitude, latitude, longitude);

        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> feedbackList = new ArrayList<>();
        createOutPassEvent(CreateOutPassActivity.this, "0", "0", "",
                "", locId, locName, orgName,
                orgId, "Pass", "Multiple",
                purpose, "Requested", startDate, duration, endDate,
                "", 0, header, UUID.randomUUID().toString(),
                participantList, feedbackList, null, null,
                leaveType, leaveDescription);
    }

    /**
     * Assembles the event payload from the given values and the activity's own state, then hands
     * it to SendEventRequestUtility. The event location takes the given latitude, longitude and
     * location fields. The data part always marks the event as an out-pass with isOutPass 1 and
     * isLeave 0, and takes the vaccine details and the outPassId of the spinner selection from the
     * activity's fields. Invite details, QR codes and access scans start as empty lists.
     * onReceiveResponse treats a reply of type "event" as the outcome of this request.
     */
    public void createOutPassEvent(Context context, String eventStartDate, String eventTypeId, String latt, String lngg, String locId, String locName, String orgName,
                                   String orgId, String eventType, String eventSubType, String purpose, String eventStatus,
                                   String eventDateTime, String eventDuration, String eventEndDate,
                                   String meetingWith, int isLeave, Sync_RqProcessResponseModel.AppEventBean.HeaderBean header,
                                   String eventId, List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeanList,
                                   List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedbackBeanList,
                                   CreateAccessPassModel.EventSubLocationBean mainLocationBean,
                                   List<CreateAccessPassModel.EventSubLocationBean> subLocationBeanList,
                                   String leaveType, String leaveDescription) {
        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocationBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean();
        eventLocationBean.setLatitude(latt);
        eventLocationBean.setLongitude(lngg);
        eventLocationBean.setLocationName(locName);
        eventLocationBean.setOrgId(orgId);
        eventLocationBean.setOrgName(orgName);
        eventLocationBean.setLocationId(locId);
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.InviteDetailsBean> inviteDetailsBeanList = new ArrayList<>();
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.QrCodesBean> qrCodesBeanList = new ArrayList<>();
        Sync_RqProcessResponseModel.AppEventBean.DataBean dataBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean();
        dataBean.setOrgId(orgId);
        dataBean.setEventDate(eventDateTime);
        dataBean.setEventPurpose(purpose);
        dataBean.setEventType(eventType);
        dataBean.setEventSubType(eventSubType);
        dataBean.setEventDuration(eventDuration);
        dataBean.setEventEndDate(eventEndDate);
        dataBean.setEventTimezone(TimezoneUtility.getZone());
        dataBean.setEventLocation(eventLocationBean);
        dataBean.setParticipants(participantsBeanList);
        dataBean.setInviteDetails(inviteDetailsBeanList);
        dataBean.setQrCodes(qrCodesBeanList);
        dataBean.setEventStatus(eventStatus);
        dataBean.setIsLeave(0);
        dataBean.setIsOutPass(1);
        dataBean.setVaccinated(isVaccinated);
        dataBean.setVaccineDose(vaccineDose);
        dataBean.setVaccineDate(vaccineDate);
        dataBean.setEventFeedback(eventFeedbackBeanList);
        dataBean.setAccessName(meetingWith);
        dataBean.setEventSubLocation(mainLocationBean);
        dataBean.setEventSubLocations(subLocationBeanList);
        dataBean.setOutPassType(leaveType);
        dataBean.setEventDesc(leaveDescription);
        dataBean.setOutPassTypeId(outPassId);
        dataBean.setAccessScanDetails(new ArrayList<>());

        Sync_RqProcessResponseModel.AppEventBean appEventBean = new Sync_RqProcessResponseModel.AppEventBean();
        appEventBean.setId(eventId);
        appEventBean.setHeader(header);
        appEventBean.setData(dataBean);
        SendEventRequestUtility.sendEventRequest(CreateOutPassActivity.this, appEventBean, false);
    }

    public void onClickCancel() {
        finish();
    }

    /**
     * Server replies may arrive off the main thread, so all handling is posted with runOnUiThread
     * before any view is touched. The progress dialog is dismissed first whatever the type. An
     * empty type shows a generic error dialog, and types with no case are ignored. Replies that
     * fail to parse, or that lack a message, request process or response, return without feedback.
     */
    @Override
    public void onReceiveResponse(String responseString, String type, String encKey) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtility.dismiss();

                switch (type) {
                    case "":
                        AlertDialogBuilderUtility.createAlertDialog(CreateOutPassActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        break;
                    // Success is a reply with no error and a non-null response. It hides the form
                    // card, shows the tick layout and starts the tick image's animation, which
                    // relies on that drawable being Animatable. A server error shows its message
                    // in a dialog; since this code already runs on the UI thread, the nested
                    // runOnUiThread runs at once.
                    case "event":
                        if (!responseString.matches("")) {
                            MainResponseModel rsModel;
                            try {
                                rsModel = GsonUtility.getInstance().fromJson(responseString, MainResponseModel.class);
                            } catch (Exception e) {
                                return;
                            }

                            if (rsModel.getMsg() == null) {
                                return;
                            }
                            if (rsModel.getMsg().getError() == null) {
                                if (rsModel.getMsg().getRequestProcesses() == null) {
                                    return;
                                }
                                if (rsModel.getMsg().getRequestProcesses().getResponse() == null) {
                                    return;
                                }
                                mainCard.setVisibility(View.GONE);
                                showTick.setVisibility(View.VISIBLE);
                                final Drawable d = imageView.getDrawable();
                                Animatable animatable = (Animatable) d;
                                animatable.start();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String errorMessage = rsModel.getMsg().getError().getMessage();
                                        AlertDialogBuilderUtility.createAlertDialog(CreateOutPassActivity.this, getString(R.string.error), errorMessage);
                                    }
                                });
                            }
                        }
                        break;
                    // The response field is encrypted, so it is decrypted with the encKey that
                    // came with this reply before it is read as JSON. reportingManager.name and
                    // both quota numbers are required, while mobileNo is optional and its absence
                    // is ignored. A missing required key hides the approver layout and keeps the
                    // quota values set before that key, which are initially 0 and block
                    // submission.
                    case "GET_REPORTING_MANAGER_OUTPASS_V2":
                        if (!responseString.matches("")) {

                            MainResponseModel main;
                            try {
                                main = GsonUtility.getInstance().fromJson(responseString, MainResponseModel.class);
                            } catch (Exception e) {
                                return;
                            }

                            if (main.getMsg() == null) {
                                return;
                            }
                            if (main.getMsg().getError() == null) {
                                if (main.getMsg().getRequestProcesses() == null) {
                                    return;
                                }
                                if (main.getMsg().getRequestProcesses().getResponse() == null) {
                                    return;
                                }
                                String data = main.getMsg().getRequestProcesses().getResponse();
                                data = AESUtility.decryptRequestMessage(data, encKey);
                                if (data != null && !data.equals("")) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(data);
                                        String managerName = jsonObject.getJSONObject("reportingManager").getString("name");
                                        hostName.setText(managerName);
                                        try {
                                            String managerMobile = jsonObject.getJSONObject("reportingManager").getString("mobileNo");
                                            hostNumber.setText(managerMobile);
                                        } catch (JSONException jsonException) {
                                            // the manager's mobile number is optional
                                        }
                                        // For example, a limit of 3 with 1 approved shows "Daily
                                        // Approval Limit: 3" and "Passes Approved on" followed by
                                        // the from date and ": 1", and onClickDone then allows
                                        // submission because 3 is greater than 1.
                                        dailyApprovalLimit = jsonObject.getInt("dailyInOutApprovalLimit");
                                        passApprovedToday = jsonObject.getInt("inOutPassesApprovedToday");
                                        outApprovalLimit.setText("Daily Approval Limit: " + Integer.toString(jsonObject.getInt("dailyInOutApprovalLimit")));
                                        String fromDate = validFromDate.getText().toString();
                                        outApprovalToday.setText("Passes Approved on " + fromDate + ": " + Integer.toString(jsonObject.getInt("inOutPassesApprovedToday")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        approverLayout.setVisibility(View.GONE);
                                    }
                                }

                            }
                        }
                        break;
                }
            }
        });
    }
}
