/*
 * Lets a user request leave against one organization location by choosing a leave type, a duration
 * in half-day steps and a start date, then sending the request to the server. On creation it
 * resolves the org and location from the intent indexes, builds the participant list and asks the
 * server for the leave summary. The summary reply is decrypted with the key given in the callback
 * and fills summaryDetailList and the leave-type spinner. Choosing a type fills the duration
 * spinner, and choosing a duration recomputes the half-day flags and the end date. Pressing done
 * validates the form, builds a leave event from those shared fields and sends it, and
 * onReceiveResponse then shows either the success tick or an error. The spinner listeners must run
 * before done, because the event reads leaveType, duration, halfDayDate and totalAvailable
 * straight from fields they set.
 */
package com.gardatra.mobile.android.trueme.ui;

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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.LeaveDaysAdapter;
import com.gardatra.mobile.android.trueme.models.CreateAccessPassModel;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LeaveSummaryModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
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
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.TimeFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.TimePickerUtility;
import com.gardatra.mobile.android.trueme.utils.TimestampUtility;
import com.gardatra.mobile.android.trueme.utils.TimezoneUtility;
import com.gardatra.mobile.android.trueme.utils.ToastUtility;
import com.gardatra.mobile.android.trueme.utils.VersionUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Implements the picker, server, click and alert callbacks itself, so every asynchronous result
 * comes back into this instance; picker results are routed by the validFrom flag and server
 * replies by their type string.
 */
public class RequestLeaveActivity extends AppCompatActivity implements DatePickerUtility.DatePickerListener,
        TimePickerUtility.TimePickerListener, ServerCallUtility_New.ResponseListener, View.OnClickListener, AlertDialogBuilderUtility.AlertDialogResponseListener {

    /**
     * The till date and time fields are only checked for being non-empty in onClickDone; the end
     * date actually sent is halfDayDate, which is derived from the from date and the chosen
     * duration.
     */
    private EditText validFromDate, validFromTime, validTillDate, validTillTime, passPurpose, description;
    private Toolbar toolbar;
    private Button done, cancel, tickDone;

    private ImageView imageView;
    private CardView leaveApproverCard;
    private GetActiveOrgLocationModel locationModel;
    private LocationInfo locationInfo;
    private TextView mOrgName, mLocAddress, leaveBalance, hostName, hostNumber;
    private LinearLayout mainCard, halfDayLayout;
    private RelativeLayout showTick, progressBarLayout;
    /**
     * validFrom is 1 while a from-date or from-time picker is open and 0 for the till pickers, and
     * onReceiveDate and onReceiveTime use it to pick the target field. noOfDays is the count of
     * whole days added to the from date to reach the last leave day. allowAdvanceLeave of 0 caps
     * the duration list by the balance, and isCompOff mirrors the selected leave type.
     */
    private int locationIndex, orgIndex, validFrom, noOfDays, allowAdvanceLeave, isCompOff;
    /**
     * Holds the requester as Member first, then either the reporting manager or the requester
     * again as Facilitator; filled once by addAppUser and sent unchanged with every request.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = new ArrayList<>();
    /**
     * duration is the selected spinner text such as "0.5", "2" or "2.5"; endDateOfLeave and
     * halfDayDate hold the same timestamp string computed in setHalfDayLayout; leaveType and
     * leaveLabel come from the selected summary entry.
     */
    private String locationId, locId, orgId, orgName, locName, orgUserId, duration, halfDayDate, endDateOfLeave, leaveType, leaveDescription, leaveLabel;
    /**
     * Holds only leave types with a positive balance, in the same order as the labels in the
     * leave-type spinner, so a spinner position indexes straight into this list.
     */
    List<LeaveSummaryModel.LeaveSummaryDetail> summaryDetailList = new ArrayList<>();
    /**
     * Every leave type parsed from the summary reply, including those with no balance left;
     * rebuilt on each reply.
     */
    private List<Sync_RqProcessResponseModel.LeaveTypes> leaveTypes = new ArrayList<>();
    private Spinner leaveTypeSpinner, leaveDaysSpinner;
    /**
     * Replaced by getNoOfDays on each rebuild; the duration spinner listener reads this field, so
     * it must be the list the current adapter was built from.
     */
    List<String> noOfDaysList = new ArrayList<>();
    /**
     * isHalfDay is true when the duration ends in .5, and halfDay1 or halfday2 says whether the
     * half day is the start or the end day.
     */
    private boolean isReportingManager, isHalfDay, halfDay1, halfday2;
    private List<User_RqProcessDataMessageDataMobileObjectModel> mobileData;
    private RadioButton radioButton1, radioButton2;
    /**
     * Balance of the selected leave type, computed as accumulative plus available minus consumed;
     * shown with two decimals and sent as leaveTypeBalance.
     */
    private double totalAvailable;

    /**
     * Kept so onReceiveDate can dismiss the dialog that delivered the date.
     */
    private DatePickerDialog datePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_leave);
        initView();
        initListener();
        setToolbar();
        // Must run before addAppUser, which reads locationModel and locationInfo set here; if this
        // fails they stay null and addAppUser stops inside its own catch.
        getIntentValue();
        setOnClickDateFrom();
        setOnClickTimeFrom();
        setOnClickDateTill();
        setOnClickTimeTill();
        // Prefills all four date and time fields, so the emptiness check in onClickDone passes
        // without the user touching any picker.
        setCurrentTimeAndDate();
        addAppUser();
        initRadioButton();
        // Defaults to a half day on the start day; setHalfDayLayout overwrites isHalfDay once a
        // duration is chosen.
        isHalfDay = true;
        halfDay1 = true;
    }

    /**
     * Builds the duration labels in half-day steps, one per slot: 3 gives "0.5", "1", "1.5", and 0
     * or less gives an empty list. The parameter is a slot count and not the noOfDays field. The
     * method replaces noOfDaysList and returns it, so the caller and the spinner listener share
     * one list.
     */
    private List<String> getNoOfDays(int noOfDays) {

        noOfDaysList = new ArrayList<>();

        double d1 = 0.0;
        for (int i = 0; i < noOfDays; i++) {
            d1 = d1 + 0.5;
            String x = String.valueOf(d1);
            // String.valueOf on a whole double yields text such as "2.0", and this turns it into
            // "2"; values such as "10.5" contain no ".0" and are kept as they are.
            if (x.contains(".0")) {
                x = x.replace(".0", "");
            }
            noOfDaysList.add(x);
        }
        return noOfDaysList;
    }


    /**
     * Resolves the org and location picked on the previous screen from the index extras, both of
     * which default to 0, and then starts the leave summary request. Any failure, such as an index
     * outside the stored list, is printed and the request is skipped, so the form stays as the
     * layout shows it.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                locationIndex = intent.getIntExtra("locationIndex", 0);
                orgIndex = intent.getIntExtra("orgIndex", 0);

                // orgIndex indexes this locally stored list of active orgs, and locationIndex
                // indexes that org's location list.
                List<GetActiveOrgLocationModel> getActiveOrgLocationModels = CreateMeetingUtility.getAllActiveOrgUser(this);
                locationModel = getActiveOrgLocationModels.get(orgIndex);

                orgUserId = getActiveOrgLocationModels.get(orgIndex).getId();

                locationInfo = locationModel.getLocationInfo().get(locationIndex);
                locationId = locationInfo.getLocationId();

                // A value of 0 means leave may not exceed the balance; it is read later in the
                // leave-type listener.
                allowAdvanceLeave = locationInfo.getAllowAdvanceLeave();

                // With no reporting manager nobody is shown as approver, and addAppUser then makes
                // the requester the facilitator.
                if (locationModel.getReportingManager() == null || locationModel.getReportingManager().getUserId() == null) {
                    leaveApproverCard.setVisibility(View.GONE);
                }
                mOrgName.setText(locationModel.getOrgName());
                mLocAddress.setText(locationInfo.getLocationName());

                // Runs asynchronously; the reply comes back through onReceiveResponse as
                // FETCH_LEAVE_SUMMARY or FETCH_LEAVE_FAILURE.
                makeServerCallToGetLeaveSummary();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Make server call to get the leave summary
     */
    private void makeServerCallToGetLeaveSummary() {
        // The summary is requested with both the app user id and orgUserId, which is the id of the
        // org record at orgIndex.
        String userId = DbUtility.getAppUser(RequestLeaveActivity.this).getId();
        ServerCallUtility_New.fetchLeaveSummart(this, locationId, userId, orgUserId);
    }


    private void setLeaveType(List<String> list) {
        // A null or empty list leaves the spinner without an adapter, so leaveType stays unset and
        // onClickDone stops at the no-leave-type alert.
        if (list != null && !list.isEmpty())
            setLeaveTypeSpinner(list);
    }

    /**
     * initialize views
     */
    private void initView() {
        mOrgName = findViewById(R.id.tv_sap_orgName);
        mLocAddress = findViewById(R.id.tv_sap_locAdd);
        imageView = findViewById(R.id.iv_tick);
        mainCard = findViewById(R.id.main_card_cpt);
        showTick = findViewById(R.id.rl_show_tick);
        cancel = findViewById(R.id.create_pass_cancel2);
        done = findViewById(R.id.create_pass_done2);
        toolbar = findViewById(R.id.create_pass_appbar12);
        validFromDate = findViewById(R.id.create_pass_validfrom_date1);
        validFromTime = findViewById(R.id.create_pass_validfrom_time1);
        validTillDate = findViewById(R.id.create_pass_validtill_date1);
        validTillTime = findViewById(R.id.create_pass_validtill_time1);
        passPurpose = findViewById(R.id.et_pass_purpose);
        hostName = findViewById(R.id.tv_leave_host_name);
        hostNumber = findViewById(R.id.tv_leave_host_number);
        leaveTypeSpinner = findViewById(R.id.spinner_leave_type);
        description = findViewById(R.id.et_leave_description);
        leaveApproverCard = findViewById(R.id.cv_leave_approver);
        leaveDaysSpinner = findViewById(R.id.spinner_leave_days);
        halfDayLayout = findViewById(R.id.ll_half_day_layout);
        radioButton1 = findViewById(R.id.rb_half_day1);
        radioButton2 = findViewById(R.id.rb_half_day2);
        tickDone = findViewById(R.id.btn_tick_done);
        progressBarLayout = findViewById(R.id.rl_progress_bar);
        leaveBalance = findViewById(R.id.tv_balance_leave);
    }

    /**
     * initialize the listener
     */
    private void initListener() {
        // All three buttons are routed through onClick by view id.
        cancel.setOnClickListener(this);
        done.setOnClickListener(this);
        tickDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_pass_cancel2:
                onClickCancel();
                break;
            case R.id.create_pass_done2:
                onClickDone();
                break;
            case R.id.btn_tick_done:
                onClickTickDone();
                break;
        }
    }

    /**
     * this function is used to create the toolbar for this page
     */
    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // mutate() gives this screen its own drawable state, so tinting the back arrow does not
        // recolour other users of the same resource.
        Drawable newdrawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        newdrawable.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(newdrawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar arrow behaves the same as the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Initialize radio button
     */
    private void initRadioButton() {

        // Only the button that becomes checked acts; if its partner's callback fires, it sees
        // isChecked false and does nothing. Choosing a side reruns setHalfDayLayout, but the end
        // date it computes depends only on the duration and the from date, not on the side.
        radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()) {
                    halfDay1 = true;
                    halfday2 = false;
                    setHalfDayLayout();
                }
            }
        });

        radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()) {
                    halfDay1 = false;
                    halfday2 = true;
                    setHalfDayLayout();
                }
            }
        });
    }

    /**
     * Adapter to set the leave days
     *
     * @param maxDuration duration
     */
    private void setDurationAdapter(int maxDuration) {
        // getNoOfDays replaces noOfDaysList before the adapter is built, so the listener below
        // indexes the same list the adapter shows.
        LeaveDaysAdapter adapter = new LeaveDaysAdapter(this, getNoOfDays(maxDuration));
        leaveDaysSpinner.setAdapter(adapter);
        // Index 1 is "1", so a whole day is preselected whenever the list reaches it; with a
        // single entry only "0.5" exists and stays selected.
        if (noOfDaysList.size() > 1)
            leaveDaysSpinner.setSelection(1);

        // The spinner usually reports its initial selection through this listener after layout, so
        // duration gets set and setHalfDayLayout runs without user input.
        leaveDaysSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // duration holds the label text, not a number; setHalfDayLayout parses it.
                duration = noOfDaysList.get(i);
                setHalfDayLayout();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Derives isHalfDay, the visibility of the start/end choice, noOfDays and the end date from
     * duration and the from date. It runs from the duration spinner, from either radio button and
     * after a new from date; while duration is still null, the first check throws and the catch
     * skips the rest.
     */
    private void setHalfDayLayout() {

        try {
            // A single half day needs no start/end choice, so the choice is hidden.
            if (duration.equalsIgnoreCase("0.5")) {
                isHalfDay = true;
                halfDayLayout.setVisibility(View.GONE);

            } else if (duration.contains(".5")) {
                isHalfDay = true;
                halfDayLayout.setVisibility(View.VISIBLE);

            } else {
                isHalfDay = false;
                halfDayLayout.setVisibility(View.GONE);
            }

            // "2.5" gives 2, so the end date is two days after the start and the half day falls on
            // the start or on that end day. A whole-day leave ends on its last day: "2" ends the day
            // after the start, "1" and "0.5" on the start day.
            if (!duration.equals("0.5") && duration.contains(".5")) {
                try {
                    String duration1 = duration.replace(".5", "");
                    // Anything other than digits followed by one ".5" makes parseInt fail; the
                    // error is printed and noOfDays keeps its previous value.
                    noOfDays = Integer.parseInt(duration1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (duration.equals("0.5")) {
                noOfDays = 0;
            } else {
                // A whole count minus one: "1" gives 0, and "3" gives 2.
                noOfDays = Integer.parseInt(duration) - 1;
            }

            // Counted in whole days from the end of the from date, not from the chosen from time:
            // the leave ends with its last day, so even a one-day leave ends after it starts.
            endDateOfLeave = DateAndTimeUtility.addNoOfDaysInDate(noOfDays,
                    DateAndTimeUtility.getStartEndTimestamp(validFromDate.getText().toString(), "23:59"));

            radioButton1.setText(R.string.leave_start_day);
            radioButton2.setText(R.string.leave_end_day);

            // halfDayDate is sent as the event end date in onClickDone: the leave's last day, on
            // whichever day its half day falls (createLeaveEvent sends that as halfDayOn).
            halfDayDate = endDateOfLeave;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set the adapter for leave spinner
     *
     * @param leaveTypes list of leave type
     */
    private void setLeaveTypeSpinner(List<String> leaveTypes) {
        // The labels passed in were filtered by the same positive-balance test as
        // summaryDetailList and keep its order, which is why position i can be used on
        // summaryDetailList below.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, leaveTypes);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        leaveTypeSpinner.setAdapter(dataAdapter);

        leaveTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // An empty summary list means no reply has filled it yet, so the selection is
                // ignored.
                if (!summaryDetailList.isEmpty()) {

                    double accumulative = summaryDetailList.get(i).getAccumulative();
                    double count = summaryDetailList.get(i).getAvailable();
                    double consumed = summaryDetailList.get(i).getConsumed();

                    // Example: accumulative 1.5, available 4 and consumed 2 give a balance of 3.5.
                    totalAvailable = (accumulative + count - consumed);
                    // String.format without a Locale uses the device default, so the decimal
                    // separator follows the device setting.
                    leaveBalance.setText(String.format("%.2f", totalAvailable));

                    if (allowAdvanceLeave == 0) {
                        // Each duration entry is half a day, so the balance is doubled and
                        // truncated. A balance of 3.5 gives 7 entries, from 0.5 to 3.5, and 2.75
                        // gives 5 entries, up to 2.5. A balance under 0.5 gives no entries and
                        // leaves duration as it was.
                        int duration = (int) (totalAvailable * 2);
                        setDurationAdapter(duration);

                    } else {
                        // With advance leave allowed the list always has 200 entries, from 0.5 up
                        // to 100 days, whatever the balance.
                        setDurationAdapter(200);

                    }

                    // onClickDone checks leaveType to tell whether a type has been chosen.
                    leaveType = summaryDetailList.get(i).getLeaveName();
                    leaveLabel = summaryDetailList.get(i).getLeaveLable();
                    // Only the value 1 later marks the event as compensatory.
                    isCompOff = summaryDetailList.get(i).getIsCompOff();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    /**
     * This function is used to get the user object from db
     */
    private void addAppUser() {
        // Adds the requester as a participant and, depending on the reporting manager, the
        // approver, and also prefills the purpose text. It depends on locationModel, locationInfo
        // and locationIndex from getIntentValue. Any exception stops the remaining steps, so later
        // participants may be missing.
        try {
            User_RqProcessDataMessageModel messageModel = DbUtility.getAppUser(RequestLeaveActivity.this);

            User_RqProcessDataMessageDataModel dataModel = messageModel.getData();
            mobileData = dataModel.getMobileNos();

            String mobileNumber = "";
            String emailId = "";
            String countryCode = "";

            // The first mobile number wins; the email is looked up only when there is no mobile
            // number, and a missing or empty email list leaves emailId empty.
            if (mobileData != null && mobileData.size() > 0) {
                mobileNumber = mobileData.get(0).getMobileNo();
                countryCode = mobileData.get(0).getCountryCode();

            } else {
                try {
                    List<User_RqProcessDataMessageDataEmailObjectModel> list = dataModel.getEmailIds();
                    emailId = list.get(0).getEmailId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String userName = dataModel.getFirstName();
            String lastName = messageModel.getData().getLastName();
            // A null last name gives just the first name, never the text "null".
            if (lastName != null)
                userName = userName + " " + lastName;

            // The participant's sub-location is the entry flagged as default, else the first entry
            // that is not a meeting room, else an empty id and name.
            List<LocationInfo.SubLocs> subLocsList = locationModel.getLocationInfo().get(locationIndex).getSubLocs();

            String locId1 = "";
            String locName1 = "";
            if (subLocsList != null && !subLocsList.isEmpty()) {
                for (int i = 0; i < subLocsList.size(); i++) {
                    if (subLocsList.get(i).getIsDefault() == 1) {
                        locName1 = subLocsList.get(i).getName();
                        locId1 = subLocsList.get(i).getId();
                        break;
                    }
                }

                // If locName1 is still empty, no default entry set it, so the search falls back to
                // the first entry that is not a meeting room.
                if (locName1.equals("")) {
                    for (int k = 0; k < subLocsList.size(); k++) {
                        if (subLocsList.get(k).getMeetingRoom() == 0) {
                            locName1 = subLocsList.get(k).getName();
                            locId1 = subLocsList.get(k).getId();
                            break;
                        }
                    }
                }
            }

            String userId = messageModel.getId();

            // Prefilled from a format resource with the full name and sent as the event purpose;
            // the user may edit it before pressing done.
            String pass_purpose = String.format(getString(R.string.leave_request_from_name), userName);
            passPurpose.setText(pass_purpose);

            // The requester always comes first in the list, as an accepted Member.
            Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean = Event_SetRequestProcessUtility.setParticipantValues("Member", userId,
                    userName, emailId, mobileNumber, "Accepted", countryCode, locId1, locName1);
            participants.add(participantsBean);

            orgName = locationModel.getOrgName();
            orgId = locationModel.getOrgId();
            locId = locationInfo.getLocationId();
            locName = locationInfo.getLocationName();

            // With a reporting manager, the request goes to them as a pending facilitator and
            // sendToOutbox marks it Requested. Otherwise the requester is also added as an
            // accepted Facilitator and the event stays Created.
            if (locationModel.getReportingManager() != null && locationModel.getReportingManager().getUserId() != null) {
                isReportingManager = true;
                addHost();
            } else {
                isReportingManager = false;
                participantsBean = Event_SetRequestProcessUtility.setParticipantValues("Facilitator", userId, userName,
                        emailId, mobileNumber, "Accepted", countryCode, locId1, locName1);
                participants.add(participantsBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Add the host to participants list
     */
    private void addHost() {
        // Shows the reporting manager on the approver card and appends them as a Facilitator with
        // status Pending, an empty email and SMS status 0.
        String hostName1 = locationModel.getReportingManager().getName();
        String mobile = locationModel.getReportingManager().getMobileNo();

        hostName.setText(hostName1);

        if (mobile != null) {
            hostNumber.setText(mobile);
        } else {
            // A missing number hides the number view, and the participant is still given a null
            // mobile number.
            hostNumber.setVisibility(View.GONE);
        }

        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean();
        participantsBean.setRole("Facilitator");
        participantsBean.setUserId(locationModel.getReportingManager().getUserId());
        participantsBean.setName(hostName1);
        participantsBean.setEmailId("");
        participantsBean.setOrgUserId(locationModel.getReportingManager().getOrgUserId());
        participantsBean.setMobileNo(mobile);
        participantsBean.setStatus("Pending");
        String countryCode = locationModel.getReportingManager().getCountryCode();
        // A missing country code is sent as "91".
        participantsBean.setCountryCode(countryCode != null ? countryCode : "91");
        participantsBean.setSmsStatus(0);
        participants.add(participantsBean);

    }

    /**
     * This function will handle the click event of the tick done button
     */
    public void onClickTickDone() {
        // Only closes the screen from the success view.
        finish();
    }

    public void onClickCancel() {
        // Leaves without sending, and any input is discarded.
        finish();
    }

    /**
     * Validates in order: leave type, then description, then every field non-empty, and stops at
     * the first failure with an alert or a toast. On success it builds the start timestamp from
     * the from fields, takes halfDayDate as the end, computes the duration with
     * TimestampUtility.eventDuration and passes everything to sendToOutbox.
     */
    private void onClickDone() {
        try {
            KeyboardUtility.hideKeyboard(this);
            String validfrom_date = validFromDate.getText().toString();
            String validfrom_time = validFromTime.getText().toString();
            String validtill_date = validTillDate.getText().toString();
            String validtill_time = validTillTime.getText().toString();
            String pass_purpose = passPurpose.getText().toString();
            // A constant, so its emptiness check below never fails.
            String access_name = "Multiple";
            leaveDescription = description.getText().toString().trim();

            // leaveType is set only by the leave-type spinner listener; the MAX_LEAVE tag makes
            // the alert's OK button close the screen.
            if (leaveType == null || leaveType.equals("")) {
                AlertDialogBuilderUtility.createAlert(this, "Alert!", "No leave type found to show. Please try again later.", "Ok", "", "MAX_LEAVE");
                return;
            }

            if (leaveDescription.isEmpty()) {
                ToastUtility.showToast(RequestLeaveActivity.this, getString(R.string.please_enter_leave_description));
                return;
            }

            // matches("") is true only for an empty string, so a field holding only spaces passes.
            if (validfrom_date.matches("") || validfrom_time.matches("") || validtill_date.matches("") ||
                    validtill_time.matches("") || pass_purpose.matches("") || access_name.matches("")) {
                ToastUtility.showToast(RequestLeaveActivity.this, getString(R.string.please_fill_all_the_fields_properly));

            } else {

                String startDate = DateAndTimeUtility.getStartEndTimestamp(validfrom_date, validfrom_time);

                // The till fields are not used here. The end comes from setHalfDayLayout, which
                // onReceiveDate reruns after each new from date, so it follows the current start
                // date.
                String endDate = halfDayDate;

                String eventINHours = String.valueOf(TimestampUtility.eventDuration(startDate, endDate));

                sendToOutbox(participants, startDate, endDate, pass_purpose, eventINHours);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the progress dialog that onReceiveResponse dismisses, builds the request header and
     * the event defaults, and passes them to createLeaveEvent, which sends the request directly.
     */
    private void sendToOutbox(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants,
                              String start_date, String end_date, String pass_purpose, String eventINHours) {
        ProgressDialogUtility.show(this, getString(R.string.processing_dot));
        // The latitude and longitude stored on the device go only into the header; the event
        // location below is given empty strings.
        String lat = DbUtility.getLatitude(this);
        String lon = DbUtility.getLongitude(this);

        // The stamp source, the app user id, the platform version and the coordinates are each
        // passed twice.
        Sync_RqProcessResponseModel.AppEventBean.HeaderBean header2 = Header2SetterUtility.header2Setter("0", "1", TimestampUtility.getStamp(),
                DbUtility.getAppUser(this).getId(), DbUtility.getAppUser(this).getId(), TimestampUtility.getStamp(),
                VersionUtility.getPlatformVersion(), VersionUtility.getPlatformVersion(),
                lat, lon, lat, lon);

        ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedbackBeans = new ArrayList<>();
        String eventType = "0";
        String purpose_type = "0";
        String latitude = "";
        String longitude = "";
        Context context = RequestLeaveActivity.this;
        String event_type = "Pass";
        String sub_event_type = "Multiple";
        String accessName = "";
        String event_status = "Created";

        // A reporting manager means someone must approve, so the status becomes Requested instead
        // of Created.
        if (isReportingManager) {
            event_status = "Requested";
        }

        // Each press makes a new random UUID for the event id, so pressing done twice sends two
        // separate requests.
        createLeaveEvent(context, eventType, purpose_type, latitude,
                longitude, locId, locName, orgName, orgId, event_type, sub_event_type, pass_purpose, event_status, start_date, eventINHours,
                end_date, accessName, 0, header2, UUID.randomUUID().toString(), participants, eventFeedbackBeans,
                null, null, leaveType, leaveDescription);

    }


    /**
     * Wraps the arguments into a DataBean inside an AppEventBean and sends it with type
     * LEAVE_PASS, and the reply arrives in onReceiveResponse. Besides its parameters it reads the
     * fields totalAvailable, duration, isHalfDay, halfDay1, isCompOff and leaveLabel, so the
     * spinner listeners must have set them first.
     */
    public void createLeaveEvent(Context context, String eventType, String purposeType, String latitude, String longitude,
                                 String locationId, String locationName, String orgName, String orgId, String eventType1,
                                 String eventSubType, String eventPurpose, String eventStatus, String eventDate,
                                 String eventDuration, String eventEndDate, String accessName, int isGuest,
                                 Sync_RqProcessResponseModel.AppEventBean.HeaderBean header, String id,
                                 List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants,
                                 List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> feedbackBeans,
                                 CreateAccessPassModel.EventSubLocationBean eventSubLocationBean,
                                 List<CreateAccessPassModel.EventSubLocationBean> eventSubLocs,
                                 String leaveType, String description) {

        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocation = new Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean();
        eventLocation.setLatitude(latitude);
        eventLocation.setLongitude(longitude);
        eventLocation.setLocationName(locationName);
        eventLocation.setOrgId(orgId);
        eventLocation.setOrgName(orgName);
        eventLocation.setLocationId(locationId);

        ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.InviteDetailsBean> inviteDetails = new ArrayList<>();
        ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.QrCodesBean> qrCodes = new ArrayList<>();

        Sync_RqProcessResponseModel.AppEventBean.DataBean data = new Sync_RqProcessResponseModel.AppEventBean.DataBean();
        data.setOrgId(orgId);
        data.setEventDate(eventDate);
        data.setEventPurpose(eventPurpose);
        data.setEventType(eventType1);
        data.setEventSubType(eventSubType);
        data.setEventDuration(eventDuration);
        data.setEventEndDate(eventEndDate);
        data.setEventTimezone(TimezoneUtility.getZone());
        data.setEventLocation(eventLocation);
        data.setParticipants(participants);
        data.setInviteDetails(inviteDetails);
        data.setQrCodes(qrCodes);
        data.setEventStatus(eventStatus);
        // Marks the event as a leave rather than a pass.
        data.setIsLeave(1);
        data.setEventFeedback(feedbackBeans);
        data.setAccessName(accessName);
        data.setEventSubLocation(eventSubLocationBean);
        data.setEventSubLocations(eventSubLocs);
        data.setLeaveType(leaveType);
        data.setEventDesc(description);
        data.setLeaveTypeBalance(totalAvailable);
        data.setAccessScanDetails(new ArrayList<>());
        // Sent as the raw spinner text, for example "2.5".
        data.setNoOfDays(duration);


        // 0 means a whole-day leave, 1 a half day on the start day and 2 a half day on the end
        // day. For "0.5" the choice is hidden, so the value follows halfDay1 as last set, which is
        // true unless the end-day button was picked earlier.
        int halfDayOn = 0;

        if (isHalfDay) {
            if (halfDay1)
                halfDayOn = 1;
            else
                halfDayOn = 2;
        }

        // Only the value 1 counts as compensatory; any other value sends 0.
        if (isCompOff == 1)
            data.setIsCompensatory(1);
        else
            data.setIsCompensatory(0);

        data.setHalfDayOn(halfDayOn);
        data.setLeaveTypeLabel(leaveLabel);

        Sync_RqProcessResponseModel.AppEventBean appEventBean = new Sync_RqProcessResponseModel.AppEventBean();
        appEventBean.setId(id);
        appEventBean.setHeader(header);
        appEventBean.setData(data);

        ServerCallUtility_New.sendLeaveRequest(context, "LEAVE_PASS", appEventBean);
    }


    // validity from date and time
    private void setOnClickDateFrom() {
        // Opens the date picker on the first touch and marks the from field as the target.
        // Returning false on ACTION_DOWN lets the EditText still handle the press, while returning
        // true for later events consumes them.
        validFromDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(RequestLeaveActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The from date is built by a different DatePickerUtility factory than the
                    // till date.
                    datePickerDialog = DatePickerUtility.getDatePickerDialogForCOVID19(RequestLeaveActivity.this);
                    datePickerDialog.show();
                    // Set right after show(); the flag is read only when the user confirms a date,
                    // which happens later.
                    validFrom = 1;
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
                KeyboardUtility.hideKeyboard(RequestLeaveActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // No dialog reference is kept for time pickers, because onReceiveTime only
                    // sets text.
                    TimePickerUtility.getTime(RequestLeaveActivity.this).show();
                    validFrom = 1;
                    return false;
                }
                return true;
            }
        });

    }

    // validity till date and time
    private void setOnClickDateTill() {
        validTillDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(RequestLeaveActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    datePickerDialog = DatePickerUtility.getDatePickerDialog(RequestLeaveActivity.this, "");
                    datePickerDialog.show();
                    // 0 sends the picked date to the till field.
                    validFrom = 0;
                    return false;
                }
                return true;
            }
        });
    }

    private void setOnClickTimeTill() {
        validTillTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(RequestLeaveActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TimePickerUtility.getTime(RequestLeaveActivity.this).show();
                    validFrom = 0;
                    return false;
                }
                return true;
            }
        });
    }


    // accepting the date and time

    @Override
    public void onReceiveDate(String date, String month, String year) {
        // Routes the date to the from or till field by validFrom. A new from date reruns
        // setHalfDayLayout so the end date moves with it; a new till date changes nothing else.
        if (validFrom == 1) {
            validFromDate.setText(DateFormatterUtility.formatDate(date, month, year));
            // Focus moves to the matching time field only when that field is empty.
            if (validFromTime.getText().toString().matches("")) {
                validFromTime.requestFocus();
            }
            setHalfDayLayout();
            validFromDate.clearFocus();
            // datePickerDialog is the last dialog opened by either date field.
            datePickerDialog.dismiss();

        } else {
            validTillDate.setText(DateFormatterUtility.formatDate(date, month, year));
            if (validTillTime.getText().toString().matches("")) {
                validTillTime.requestFocus();
            }
            validTillDate.clearFocus();
            datePickerDialog.dismiss();
        }
    }

    @Override
    public void onReceiveTime(int hrs, int mins) {
        // Time changes never rerun setHalfDayLayout, because the end date is built from the from
        // date at 23:59; the start time enters only through startDate in onClickDone.
        if (validFrom == 1) {
            validFromTime.setText(TimeFormatterUtility.getFormattedTime(hrs, mins));
        } else {
            validTillTime.setText(TimeFormatterUtility.getFormattedTime(hrs, mins));
        }
    }


    /**
     * this function is used to set today date and time on open of the page
     */
    private void setCurrentTimeAndDate() {
        // The from fields default to now and to today in dd-MM-yyyy, and the till fields to
        // tomorrow at 23:59.
        String currentTime = TimeFormatterUtility.getFormattedTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
        validFromTime.setText(currentTime);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        String dateInString = sdf.format(new Date(System.currentTimeMillis()));
        validFromDate.setText(dateInString);

        try {
            String nextday = DateAndTimeUtility.getCurrentDateInIsoFormat();
            String tomorrowDate = DateAndTimeUtility.getTomorrowDate(nextday);
            validTillDate.setText(tomorrowDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        validTillTime.setText("23:59");
    }

    @Override
    public void onReceiveResponse(String response, String type, String enKey) {
        // Replies that arrive after the screen started finishing are dropped. The rest run on the
        // UI thread, so the nested runOnUiThread calls below run at once.
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Called for every reply type, including the summary replies.
                    ProgressDialogUtility.dismiss();
                    switch (type) {
                        case "LEAVE_PASS_FAILURE":
                            AlertDialogBuilderUtility.createAlertDialog(RequestLeaveActivity.this, getString(R.string.error),
                                    getString(R.string.something_went_wrong_please_try));
                            break;
                        case "LEAVE_PASS":
                            // Empty, unparseable or incomplete replies return silently; the
                            // progress dialog is already dismissed and the form stays.
                            if (!response.matches("")) {
                                MainResponseModel rsModel;
                                try {
                                    rsModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                                } catch (Exception e) {
                                    return;
                                }

                                if (rsModel.getMsg() == null)
                                    return;

                                if (rsModel.getMsg().getError() == null) {
                                    MainRequestProcessModel requestProcessModel = rsModel.getMsg().getRequestProcesses();
                                    if (requestProcessModel == null)
                                        return;
                                    if (requestProcessModel.getResponse() == null)
                                        return;

                                    // On success the form is swapped for the tick view; the tick
                                    // image's drawable must be Animatable or the cast throws.
                                    mainCard.setVisibility(View.GONE);
                                    showTick.setVisibility(View.VISIBLE);
                                    ((Animatable) imageView.getDrawable()).start();

                                } else {
                                    // An error in the reply shows its message, and the form stays
                                    // so the user can retry.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String message = rsModel.getMsg().getError().getMessage();
                                            AlertDialogBuilderUtility.createAlertDialog(RequestLeaveActivity.this, getString(R.string.error), message);
                                        }
                                    });
                                }
                            }
                            break;
                        case "FETCH_LEAVE_SUMMARY":
                            // Already on the UI thread here, so the handler's view updates run
                            // directly.
                            handleLeaveSummaryResponse(response, enKey);
                            break;
                        // Restores the form and shows a generic error; the leave-type spinner
                        // stays empty, so done stops at the leave-type check.
                        case "FETCH_LEAVE_FAILURE":
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mainCard.setVisibility(View.VISIBLE);
                                    progressBarLayout.setVisibility(View.GONE);
                                    AlertDialogBuilderUtility.createAlertDialog(RequestLeaveActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                                }
                            });

                            break;
                    }
                }
            });
        }
    }

    /**
     * Handle leave summary response
     *
     * @param response response
     * @param enKey    encryption key
     */
    private void handleLeaveSummaryResponse(String response, String enKey) {

        String message;

        // An empty reply does nothing at all. An unparseable reply, or one without msg,
        // requestProcesses or response, only reveals the form through showLeaveForm, with no
        // alert.
        if (!response.matches("")) {
            MainResponseModel rsModel;
            try {
                rsModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
            } catch (Exception e) {
                showLeaveForm();
                return;
            }

            if (rsModel.getMsg() == null) {
                showLeaveForm();
                return;
            }

            if (rsModel.getMsg().getError() == null) {
                MainRequestProcessModel requestProcessModel = rsModel.getMsg().getRequestProcesses();
                if (requestProcessModel == null || requestProcessModel.getResponse() == null) {
                    showLeaveForm();
                    return;
                }

                // The encrypted payload sits in requestProcesses.response, and enKey comes from
                // the same callback.
                response = AESUtility.decryptRequestMessage(requestProcessModel.getResponse(), enKey);

                leaveTypes = new ArrayList<>();

                JSONObject jsonObject;
                try {

                    // The decrypted JSON is expected as data.currentYear.<type> holding total,
                    // label and optional consume and isCompOff, plus data.accumulative.<type>
                    // holding a number.
                    jsonObject = new JSONObject(response);

                    JSONObject dataObject = jsonObject.getJSONObject("data");

                    JSONObject currentYearObject = dataObject.getJSONObject("currentYear");

                    Iterator<String> stringIterator = currentYearObject.keys();

                    HashMap<String, Double> accumulativeHash = new HashMap<>();
                    HashMap<String, Double> consumedHash = new HashMap<>();

                    // accumulative must be present as an object; without it the outer catch
                    // reveals the form with no alert.
                    JSONObject accumulativeObject = dataObject.getJSONObject("accumulative");

                    // One LeaveTypes entry is made per currentYear key, in the key order of the
                    // JSON object.
                    while (stringIterator.hasNext()) {
                        Sync_RqProcessResponseModel.LeaveTypes data = new Sync_RqProcessResponseModel.LeaveTypes();

                        String key = stringIterator.next();

                        try {
                            // A type missing from accumulative is logged and left out of
                            // accumulativeHash.
                            double accumulative = accumulativeObject.getDouble(key);
                            accumulativeHash.put(key, accumulative);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        jsonObject = currentYearObject.getJSONObject(key);

                        double consumed = 0;
                        int isCompOff = 0;
                        try {
                            // consume and isCompOff are optional and default to 0 here; total and
                            // label are required, and a missing one aborts the whole parse through
                            // the outer catch.
                            consumed = jsonObject.getDouble("consume");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double total = jsonObject.getDouble("total");
                        String label = jsonObject.getString("label");

                        try {
                            isCompOff = jsonObject.getInt("isCompOff");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        data.setName(key);
                        data.setLabel(label);
                        data.setCount(total);
                        data.setIsCompOff(isCompOff);

                        leaveTypes.add(data);

                        consumedHash.put(key, consumed);
                    }

                    // Rebuilt from scratch, so a second reply does not append to old entries.
                    summaryDetailList = new ArrayList<>();

                    if (leaveTypes != null && !leaveTypes.isEmpty()) {
                        for (int i = 0; i < leaveTypes.size(); i++) {
                            LeaveSummaryModel.LeaveSummaryDetail detail = new LeaveSummaryModel.LeaveSummaryDetail();
                            String key = leaveTypes.get(i).getName();
                            detail.setLeaveName(key);
                            detail.setLeaveLable(leaveTypes.get(i).getLabel());
                            detail.setAvailable(leaveTypes.get(i).getCount());
                            detail.setIsCompOff(leaveTypes.get(i).getIsCompOff());

                            if (!accumulativeHash.isEmpty()) {
                                // The loop body is a single containsKey lookup that breaks on the
                                // first hit, so it acts as one map lookup; a type with no
                                // accumulative value never calls setAccumulative.
                                for (int j = 0; j < accumulativeHash.size(); j++) {
                                    if (accumulativeHash.containsKey(key)) {
                                        double value = accumulativeHash.get(key);
                                        detail.setAccumulative(value);
                                        break;
                                    }
                                }
                            }
                            if (!consumedHash.isEmpty()) {
                                for (int j = 0; j < consumedHash.size(); j++) {
                                    if (consumedHash.containsKey(key)) {
                                        double value = consumedHash.get(key);
                                        detail.setConsumed(value);
                                        break;
                                    }
                                }
                            }

                            // Example: accumulative 0, available 12 and consumed 4.5 give 7.5, and
                            // the type is kept; available 10 and consumed 11 give -1, and the type
                            // is dropped. This filter must match the one in the Runnable below so
                            // spinner positions line up with this list.
                            double total = detail.getAccumulative() + detail.getAvailable() - detail.getConsumed();

                            if (total > 0)
                                summaryDetailList.add(detail);
                        }

                        if (!summaryDetailList.isEmpty()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // show only leave types which still have a balance
                                    List<String> availableLeaveType = new ArrayList<>();

                                    // Repeats the positive-balance test on entries that already
                                    // passed it, so every entry's label is added and the positions
                                    // match summaryDetailList.
                                    for (int k = 0; k < summaryDetailList.size(); k++) {
                                        double total = summaryDetailList.get(k).getAccumulative() + summaryDetailList.get(k).getAvailable() -
                                                summaryDetailList.get(k).getConsumed();

                                        if (total > 0)
                                            availableLeaveType.add(summaryDetailList.get(k).getLeaveLable());
                                    }
                                    mainCard.setVisibility(View.VISIBLE);
                                    progressBarLayout.setVisibility(View.GONE);


                                    // An empty label list ends in the MAX_LEAVE alert, whose OK
                                    // button closes the screen.
                                    if (!availableLeaveType.isEmpty())
                                        setLeaveType(availableLeaveType);
                                    else
                                        AlertDialogBuilderUtility.createAlert(RequestLeaveActivity.this, "Alert",
                                                "You have reached the maximum number of leave. You can't request for more leave.", "Ok", "", "MAX_LEAVE");
                                }
                            });
                        } else {
                            // Leave types exist, but none has a positive balance.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mainCard.setVisibility(View.VISIBLE);
                                    progressBarLayout.setVisibility(View.GONE);
                                    AlertDialogBuilderUtility.createAlert(RequestLeaveActivity.this, "Alert", "You have reached the maximum number of leave. You can't request for more leave.", "Ok", "", "MAX_LEAVE");
                                }
                            });
                        }
                    } else {
                        // The reply listed no leave types at all.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mainCard.setVisibility(View.VISIBLE);
                                progressBarLayout.setVisibility(View.GONE);
                                AlertDialogBuilderUtility.createAlert(RequestLeaveActivity.this, "Alert", "No leave type found to show. Please contact admin.", "Ok", "", "MAX_LEAVE");
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any JSON failure reveals the form with no alert and leaves the leave-type
                    // spinner empty.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mainCard.setVisibility(View.VISIBLE);
                            progressBarLayout.setVisibility(View.GONE);
                        }
                    });

                    e.printStackTrace();
                }
            } else {
                // A server-side error shows its message over the revealed form.
                message = rsModel.getMsg().getError().getMessage();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainCard.setVisibility(View.VISIBLE);
                        progressBarLayout.setVisibility(View.GONE);
                        AlertDialogBuilderUtility.createAlertDialog(RequestLeaveActivity.this, getString(R.string.error), message);
                    }
                });
            }
        }
    }

    /**
     * Reveals the form and hides the loading layout with no message; used when the summary reply
     * cannot be read.
     */
    private void showLeaveForm() {
        mainCard.setVisibility(View.VISIBLE);
        progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onReceiveAlertResponse(boolean positiveAction, String tag) {

        // Only a positive press on a MAX_LEAVE alert closes the screen; other tags and the
        // negative button do nothing.
        if (positiveAction) {
            switch (tag) {

                case "MAX_LEAVE":
                    finish();
                    break;
            }
        }
    }
}
