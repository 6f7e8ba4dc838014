/*
 * Runs the first step of building a pass: it collects a guest's name and either a mobile number or
 * an email, validates them, and appends each guest to a participant list. For a new pass that list
 * starts with the signed-in host; for a known event id it is copied from that stored event. The
 * org and location picked by the caller decide whether the form asks for email only. Names can be
 * filled from the device contact picker, from an autocomplete drop-down of stored contacts, or
 * from a recent-contacts dialog. Next hands the list and the location indexes to
 * CreatePassActivityTwo.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.Phonenumber;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.alertDialogs.RecentParticipantsAlertDialog;
import com.gardatra.mobile.android.trueme.constants.PermissionConstants;
import com.gardatra.mobile.android.trueme.models.ContactBean;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.CamelCaseFormatUtility;
import com.gardatra.mobile.android.trueme.utils.CountryCodeUtiltiy;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.DefaulImageUtility;
import com.gardatra.mobile.android.trueme.utils.EmailUtility;
import com.gardatra.mobile.android.trueme.utils.Event_SetRequestProcessUtility;
import com.gardatra.mobile.android.trueme.utils.FilterContactsUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.GpsAlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.GpsTurnOnUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import com.gardatra.mobile.android.trueme.utils.PhoneNumberUtility;
import com.gardatra.mobile.android.trueme.utils.ToastUtility;
import com.rilixtech.CountryCodePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves as its own click listener, recent-contact listener, contact-filter listener and
 * alert-response listener, so each callback can read and change the same form fields and
 * participant list.
 */
public class CreatePassActivityOne extends AppCompatActivity implements View.OnClickListener, RecentParticipantsAlertDialog.ContactSelectedListener, FilterContactsUtility.FilteredContactsListener, AlertDialogBuilderUtility.AlertDialogResponseListener {

    /**
     * Request code for the contact picker, checked in onActivityResult to tell a picked contact
     * apart from the permission and GPS results.
     */
    private static final int CONTACTS = 1;
    private CountryCodePicker countryCodePicker;
    private Toolbar toolbar;
    private TextView fillDetailText;
    private AutoCompleteTextView pName;
    private EditText pEmail, onlyEmailName, pMobile;
    private LinearLayout addedHolder1;
    private LinearLayout addedHolder2;
    private LinearLayout addedHolder3;
    private LinearLayout addedHolder4;
    private LinearLayout recentHolder1;
    private LinearLayout recentHolder2;
    private LinearLayout recentHolder3;
    private LinearLayout recentHolder4;
    private Button cancel;
    private Button next;
    private LinearLayout addedDataHolder;
    private LinearLayout recentDataHolder;
    private ImageView recentP1;
    private ImageView recentP2;
    private ImageView recentP3;
    private ImageView recentP4;
    private ImageView cancelP1dp;
    private ImageView cancelP2dp;
    private ImageView cancelP3dp;
    private ImageView cancelP4dp;
    private TextView participantsAddedValue;
    private TextView recentParticipantsValue;
    private TextView addedPName1;
    private TextView addedPName2;
    private TextView addedPName3;
    private TextView addedPName4;
    private TextView recentName1;
    private TextView recentName2;
    private TextView recentName3;
    private TextView recentName4;
    private TextView cancelBt1;
    private TextView cancelBt2;
    private TextView cancelBt3;
    private TextView cancelBt4;
    private TextView participantsAddedText;
    private TextView recentParticipantsText;
    private TextView addParticipant;
    /**
     * Ordered list sent to the next screen; for a new pass the host sits at index 0 and guests
     * follow in the order they were added.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants;
    /**
     * Index into the chosen org's location list, read from the intent with a default of 0 and
     * passed on unchanged.
     */
    private int locationIndex;
    private AlertDialog alertDialog;
    /**
     * Holds the stored event whose id matched the intent's "eventId"; it stays null when there is
     * no match.
     */
    private Sync_RqProcessResponseModel.AppEventBean requestedEvent = null;
    private List<ContactBean> frequentContactList;
    private int count = 0;
    /**
     * Stored contacts keyed by lower-cased name with all whitespace removed, so "Ana Maria" and
     * "anamaria " share the key "anamaria".
     */
    private HashMap<String, ContactBean> contactsMap;
    private List<ContactBean> contactList;
    private LinearLayout mobileLayout;
    private TextView textOR;
    private TextInputLayout emailNameLayout;
    private GetActiveOrgLocationModel userLocationModel;
    private LocationInfo locationInfo;
    /**
     * Copied from the chosen location; 1 switches the form to email plus email-name only, and any
     * other value shows name, mobile and email.
     */
    private int visiRegWithEmail = 0;
    private int subLocIndex;
    private boolean isSubLoc;
    private int orgIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pass_one);
        // Views must be looked up first: getIntentValue, the listeners and
        // hideAllAddedParticipants all use the fields initView sets, and initView also creates the
        // empty participant list that onResume checks.
        initView();
        setToolbar();
        getIntentValue();
        setOnClickListeners();
        setOnTouchListener();
        addTextChangeListener();
        // Built from the contacts stored in the local database once per creation of the screen.
        createContactHashMap();
        hideAllAddedParticipants();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is built on the first resume only, so participants added before going to the
        // next screen are still there, as shown, on return. The host goes in at index 0 unless an
        // existing event was found, whose participants are then copied in and shown instead.
        if (!participants.isEmpty())
            return;
        // Returns false when the intent has no extras, no "eventId", or no stored event with a
        // matching id, so a new pass always gets the host added.
        boolean isEventRequested = checkIfEventRequested();
        if (!isEventRequested) {
            addHost();
        } else {
            // A new list is made from the event's participants, so adding or removing guests
            // changes this copy rather than the list held by the event object.
            participants = new ArrayList<>(requestedEvent.getData().getParticipants());
            setAddedParticipantImage();
        }

    }

    /**
     * Reads the org, location and sub-location choices and then shapes the form. orgIndex and
     * locationIndex must be valid positions in the active-org list and its location list; with no
     * extras both default to 0, so the first org and its first location are used.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            locationIndex = intent.getIntExtra("locationIndex", 0);
            isSubLoc = intent.getBooleanExtra("IsSubLoc", false);
            subLocIndex = intent.getIntExtra("SubLocIndex", 0);
            orgIndex = intent.getIntExtra("orgIndex", 0);
            List<GetActiveOrgLocationModel> orgModelsArrayList = CreateMeetingUtility.getAllActiveOrgUser(this);
            // Throws if orgIndex is past the end of the list returned for the active orgs, which
            // ends onCreate with an exception.
            userLocationModel = orgModelsArrayList.get(orgIndex);
            locationInfo = userLocationModel.getLocationInfo().get(locationIndex);
            visiRegWithEmail = locationInfo.getVisiRegWithEmailOnly();

            // Email-only mode hides the name field, the mobile row and the "or" label and keeps
            // the separate email-name field; otherwise that email-name field is the one hidden.
            if (visiRegWithEmail == 1) {
                pName.setVisibility(View.GONE);
                mobileLayout.setVisibility(View.GONE);
                textOR.setVisibility(View.GONE);
            } else {
                emailNameLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds every view used by the screen, creates the empty participant list and attaches the
     * mobile-number watcher.
     */
    private void initView() {
        fillDetailText = findViewById(R.id.tv_cpo_fill_details);
        toolbar = findViewById(R.id.create_meeting_appbar11);
        pName = findViewById(R.id.actv_cmn_enter_name1);
        pMobile = findViewById(R.id.et_cmn_enter_number1);
        addedHolder1 = findViewById(R.id.create_event_part1_holder11);
        addedHolder2 = findViewById(R.id.create_event_part2_holder11);
        addedHolder3 = findViewById(R.id.create_event_part3_holder11);
        addedHolder4 = findViewById(R.id.create_event_part4_holder11);
        recentHolder1 = findViewById(R.id.create_event_recent_holder111);
        recentHolder2 = findViewById(R.id.create_event_recent_holder211);
        recentHolder3 = findViewById(R.id.create_event_recent_holder311);
        recentHolder4 = findViewById(R.id.create_event_recent_holder411);
        addedDataHolder = findViewById(R.id.create_event_guest_holder11);
        recentDataHolder = findViewById(R.id.create_event_recent_holder13);
        recentP1 = findViewById(R.id.create_event_recent_iv110);
        recentP2 = findViewById(R.id.create_event_recent_iv211);
        recentP3 = findViewById(R.id.create_event_recent_iv311);
        recentP4 = findViewById(R.id.create_event_recent_iv41);
        cancelP1dp = findViewById(R.id.create_event_cancel_part111);
        cancelP2dp = findViewById(R.id.create_event_cancel_part211);
        cancelP3dp = findViewById(R.id.create_event_cancel_part311);
        cancelP4dp = findViewById(R.id.create_event_cancel_part411);
        participantsAddedValue = findViewById(R.id.create_event_added_value11);
        recentParticipantsValue = findViewById(R.id.create_event_recent_value11);
        addedPName1 = findViewById(R.id.create_event_cancel_partName111);
        addedPName2 = findViewById(R.id.create_event_cancel_partName211);
        addedPName3 = findViewById(R.id.create_event_cancel_partName311);
        addedPName4 = findViewById(R.id.create_event_cancel_partName411);
        recentName1 = findViewById(R.id.create_event_recent_name111);
        recentName2 = findViewById(R.id.create_event_recent_name211);
        recentName3 = findViewById(R.id.create_event_recent_name311);
        recentName4 = findViewById(R.id.create_event_recent_name411);
        cancelBt1 = findViewById(R.id.create_event_cancel_bt111);
        cancelBt2 = findViewById(R.id.create_event_cancel_bt211);
        cancelBt3 = findViewById(R.id.create_event_cancel_bt311);
        cancelBt4 = findViewById(R.id.create_event_cancel_bt411);
        participantsAddedText = findViewById(R.id.create_event_padded_text11);
        recentParticipantsText = findViewById(R.id.create_event_favourites_text11);
        addParticipant = findViewById(R.id.create_event_addp11);
        countryCodePicker = findViewById(R.id.ccp_create_meeting_new1);
        cancel = findViewById(R.id.create_meeting_cancel1);
        next = findViewById(R.id.create_meeting_next1);
        pEmail = findViewById(R.id.et_pass_email);
        mobileLayout = findViewById(R.id.ll_layout_mobile);
        textOR = findViewById(R.id.tv_or);
        emailNameLayout = findViewById(R.id.et_pass_email_layout);
        onlyEmailName = findViewById(R.id.et_pass_email_name);

        // Created empty here so onResume can tell the first resume, where the list is still empty,
        // from later ones.
        participants = new ArrayList<>();

        // Only onTextChanged acts; beforeTextChanged and afterTextChanged are left empty.
        pMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Any text starting with a zero opens an alert tagged "MOBILE_ZERO"; its response
                // clears the field, and the emptied text does not start with zero, so the alert
                // does not fire again.
                if (charSequence.toString().startsWith("0")) {
                    AlertDialogBuilderUtility.createAlert(
                            CreatePassActivityOne.this,
                            CreatePassActivityOne.this.getString(R.string.error),
                            CreatePassActivityOne.this.getString(R.string.mobile_cant_start_from_zero),
                            CreatePassActivityOne.this.getString(R.string.ok),
                            "", "MOBILE_ZERO");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }


    /**
     * Uses the toolbar as the action bar with no title and a back arrow tinted in the primary
     * color; the navigation tap finishes the screen.
     */
    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // mutate gives this screen its own drawable state, so the color filter set next does not
        // change other users of the same back icon.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        // A missing action bar would make getSupportActionBar return null; the exception is
        // printed and the screen carries on without the up indicator.
        try {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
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


    /**
     * Every listed view sends its taps to onClick, which tells them apart by view id.
     */
    private void setOnClickListeners() {
        next.setOnClickListener(this);
        cancel.setOnClickListener(this);
        addParticipant.setOnClickListener(this);
        cancelBt1.setOnClickListener(this);
        cancelBt2.setOnClickListener(this);
        cancelBt3.setOnClickListener(this);
        cancelBt4.setOnClickListener(this);
        participantsAddedValue.setOnClickListener(this);
        recentParticipantsValue.setOnClickListener(this);
    }

    /**
     * Hides the added-guests section and all four guest slots, including the added-count label.
     */
    private void hideAllAddedParticipants() {
        addedDataHolder.setVisibility(View.GONE);
        addedHolder1.setVisibility(View.GONE);
        addedHolder2.setVisibility(View.GONE);
        addedHolder3.setVisibility(View.GONE);
        addedHolder4.setVisibility(View.GONE);
        participantsAddedValue.setVisibility(View.GONE);
    }

    /**
     * Cancel finishes the screen, the first slot's cancel button removes the first guest, add
     * participant validates and appends the form, and Next appends the form before moving on. Taps
     * on the other registered views match no branch and do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.create_meeting_cancel1) {
            finish();
        } else if (v.getId() == R.id.create_event_cancel_bt111) {
            removeP1();
        } else if (v.getId() == R.id.create_event_addp11) {
            addParticipant();
        } else if (v.getId() == R.id.create_meeting_next1) {
            // Each press first appends whatever the form holds. The list already counts the host,
            // so more than one entry means at least one guest was added. A failed validation adds
            // nothing.
            addParticipant();
            // For example, with the host plus one guest the size is 2 and the next screen opens;
            // with only the host and an empty form the alert from addParticipant shows and the
            // size stays 1.
            if (participants.size() > 1) {
                // The cast works because participants is always created as an ArrayList in this
                // class.
                startActivity(new Intent(this, CreatePassActivityTwo.class)
                        .putParcelableArrayListExtra("ParticipantList", (ArrayList<? extends Parcelable>) participants)
                        .putExtra("locationIndex", locationIndex)
                        .putExtra("subLocIndex", subLocIndex)
                        .putExtra("isSubLoc", isSubLoc)
                        .putExtra("orgIndex", orgIndex));
            }
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first failure, showing one alert: both
     * contact fields empty, both filled, name missing (email-name in email-only mode), invalid
     * number, invalid email. Only a form that passes every check becomes a "Member" with status
     * "Pending" and is appended, which also clears the form.
     */
    private void addParticipant() {
        String name = CamelCaseFormatUtility.getCamelCaseString(pName.getText().toString());
        String email_name = CamelCaseFormatUtility.getCamelCaseString(onlyEmailName.getText().toString());
        String email = pEmail.getText().toString().trim();
        String mobile = pMobile.getText().toString();
        // countryNameCode holds the picker's selected country name code, used to validate the
        // number.
        String countryNameCode = countryCodePicker.getSelectedCountryNameCode();

        // With both contact fields empty, the alert text depends on the mode, asking only for an
        // email when the form is email-only.
        if (mobile.isEmpty() && email.isEmpty()) {
            if (visiRegWithEmail == 1) {
                AlertDialogBuilderUtility.createAlertDialog(CreatePassActivityOne.this, getString(R.string.alert_1), "Please Enter Email ID");
            } else {
                AlertDialogBuilderUtility.createAlertDialog(CreatePassActivityOne.this, getString(R.string.alert_1), getString(R.string.please_enter_phone_email));
            }
        } else if (!mobile.isEmpty() && !email.isEmpty()) {
            // A guest is identified by exactly one contact value, so filling both is refused
            // before the name is even checked.
            AlertDialogBuilderUtility.createAlertDialog(CreatePassActivityOne.this, getString(R.string.alert_1), getString(R.string.please_enter_either_phone_email));
        } else if (name.isEmpty() && visiRegWithEmail != 1) {
            AlertDialogBuilderUtility.createAlertDialog(CreatePassActivityOne.this, getString(R.string.alert_1), getString(R.string.please_enter_name_participant));
        } else if (email_name.isEmpty() && visiRegWithEmail == 1) {
            AlertDialogBuilderUtility.createAlertDialog(CreatePassActivityOne.this, getString(R.string.alert_1), getString(R.string.please_enter_name_participant));

        } else if (!mobile.isEmpty()) {
            //check valid mobile number
            Phonenumber.PhoneNumber phoneNumber = getValidPhone(mobile, countryNameCode);

            // getValidPhone returns null when the number does not parse as a valid number for the
            // selected country, and nothing is added in that case.
            if (phoneNumber == null) {
                AlertDialogBuilderUtility.createAlertDialog(CreatePassActivityOne.this, getString(R.string.alert_1), getString(R.string.please_enter_valid_number));
                return;
            }

            long contact = -1;
            String phoneKey = "";
            String countryCode = "";
            countryCode = "";
            if (phoneNumber != null) {
                contact = phoneNumber.getNationalNumber();
                countryCode = String.valueOf(phoneNumber.getCountryCode());
            }
            // The stored mobile key is the country calling code followed by the national number,
            // for example code 1 and national number 2025550123 give "12025550123".
            phoneKey = countryCode + String.valueOf(contact);

            // The participant gets role "Member", status "Pending", the formatted name, the email
            // (empty on this branch) and the joined phone key.
            Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean = Event_SetRequestProcessUtility.setParticipantValues("Member", "", name, email, phoneKey, "Pending", countryCode, "", "");

            checkDuplicateEntries(participantsBean);
        } else if (EmailUtility.isValidEmail(email)) {
            // The email-name field is used as the name only in email-only mode when it is filled;
            // otherwise the name field is used. mobile is empty on this branch, so the phone value
            // is an empty string.
            Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean = Event_SetRequestProcessUtility.setParticipantValues("Member", "", !email_name.isEmpty() && visiRegWithEmail == 1 ? email_name : name, email, mobile + "", "Pending", "", "", "");
            checkDuplicateEntries(participantsBean);
        } else {
            // Reached when a non-empty email fails EmailUtility.isValidEmail.
            AlertDialogBuilderUtility.createAlertDialog(CreatePassActivityOne.this, getString(R.string.alert_1), getString(R.string.please_enter_valid_email));
        }
    }

    /**
     * Removes the entry at index 1, the slot after the first entry, which for a new pass is the
     * first guest after the host. It needs at least two entries, and only a participant whose
     * status is exactly "Pending" may be removed.
     */
    private void removeP1() {
        // matches needs the whole status to equal "Pending", so any other status, such as the
        // host's "Accepted", shows the toast instead.
        if (this.participants.get(1).getStatus().matches("Pending")) {

            this.participants.remove(1);
            setAddedParticipantImage();

        } else {
            ToastUtility.showToast(this, getString(R.string.this_participant_cant_be_removed));
        }
    }


    /**
     * Looks for a stored event whose id matches the intent's "eventId" and keeps the first match
     * in requestedEvent. Any exception, such as missing extras, is swallowed and yields false.
     */
    private boolean checkIfEventRequested() {
        boolean bResult = false;
        try {
            Bundle bundle = getIntent().getExtras();
            String eventId = bundle.getString("eventId");
            List<Sync_RqProcessResponseModel.AppEventBean> appEventBeansList = DbUtility.getAppEventsList(this);
            for (Sync_RqProcessResponseModel.AppEventBean ev : appEventBeansList) {
                // matches treats eventId as a regular expression that must cover the whole stored
                // id.
                if (ev.getId().matches(eventId)) {
                    requestedEvent = ev;
                    bResult = true;
                    break;
                }
            }
        } catch (Exception ignored) {

        }
        return bResult;
    }

    /**
     * Builds the host entry from the stored app user and appends it. Any failure, such as no
     * stored user, is swallowed and leaves the list empty, so the next onResume tries again.
     */
    @SuppressWarnings("ALL")
    private void addHost() {
        try {
            String mobile = "";
            String mail = "";
            String countryCode = "";
            // The host's first email and first mobile are taken; a missing or empty list leaves
            // that value as an empty string.
            User_RqProcessDataMessageModel user_rqProcessDataMessageModels = DbUtility.getAppUser(this);
            User_RqProcessDataMessageDataModel user_rqProcessDataMessageDataModels = user_rqProcessDataMessageModels.getData();
            try {
                if (user_rqProcessDataMessageDataModels.getEmailIds() != null) {
                    if (user_rqProcessDataMessageDataModels.getEmailIds().size() > 0) {
                        mail = user_rqProcessDataMessageDataModels.getEmailIds().get(0).getEmailId();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (user_rqProcessDataMessageDataModels.getMobileNos() != null) {
                    if (user_rqProcessDataMessageDataModels.getMobileNos().size() > 0) {
                        mobile = user_rqProcessDataMessageDataModels.getMobileNos().get(0).getMobileNo();
                        countryCode = user_rqProcessDataMessageDataModels.getMobileNos().get(0).getCountryCode();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The host's display name is made from the stored first and last name.
            String s = DbUtility.getUserFullName(user_rqProcessDataMessageDataModels.getFirstName(), user_rqProcessDataMessageModels.getData().getLastName());

            // The host gets role "Facilitator", the user's id and status "Accepted", which also
            // stops removeP1 from removing it.
            Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantBean = Event_SetRequestProcessUtility.setParticipantValues("Facilitator", user_rqProcessDataMessageModels.getId(), s, mail, mobile, "Accepted", countryCode, "", "");
            participantBean.setSmsStatus(0);

            // Added first, so for a new pass the host sits at index 0 ahead of every guest.
            participants.add(participantBean);
        } catch (Exception ex) {

        }
    }


    /**
     * Makes a tap on the name field's right-hand icon start the contact picker, asking for
     * contacts permission first when needed.
     */
    private void setOnTouchListener() {
        //Set Touch event on Drawable Right position
        pName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Compound drawables come back as left, top, right, bottom, so index 2 is the
                // right-hand icon.
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //  Open contact list from device's default contact's app
                    if (event.getRawX() >= (pName.getRight() - pName.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        checkReadContactsPermission();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Add text change listener.
     *
     * Text change listener to pName edit text to filter contacts by name.
     * The filtered contacts are delivered to onContactsFiltered, which fills the autocomplete drop down.
     */
    private void addTextChangeListener() {
        //Add text change listener to pName edit text......
        pName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace is stripped before filtering, so "Ana M" is searched as "AnaM", in
                // line with the space-free keys used for stored contacts.
                FilterContactsUtility.filterContactsByName(CreatePassActivityOne.this, editable.toString().replaceAll("\\s+", ""));
            }
        });
    }

    /**
     * Opens the picker at once when READ_CONTACTS is already granted; otherwise asks for it and
     * lets onRequestPermissionsResult decide.
     */
    private void checkReadContactsPermission() {
        String[] permissions = {Manifest.permission.READ_CONTACTS};
        if (!HasPermissionUtility.hasPermissions(this, permissions)) {
            // The request code comes from PermissionConstants; the answer arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, PermissionConstants.REQ_CODE_CONTACT);
        } else {
            openContactsApp();
        }
    }

    /**
     * Starts a pick restricted to phone entries, so the returned uri points at one phone row, and
     * plays the screen transition.
     */
    private void openContactsApp() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, CONTACTS);
        AnimateScreenUtility.animateScreen(this);
    }


    /**
     * Loads the stored contacts once into contactList and indexes them into contactsMap.
     */
    @SuppressWarnings("unchecked")
    private void createContactHashMap() {
        //Get Contacts list from database........
        contactList = new CopyOnWriteArrayList<>(DbUtility.getContactList(this));
        contactsMap = new HashMap<>(contactList.size());

        //Add contact name with lowercase as key and there contact bean details as values........
        if (contactList.size() > 0) {
            for (ContactBean contactBean : contactList) {
                // When two contacts reduce to the same key, the later one replaces the earlier one
                // in the map.
                contactsMap.put(contactBean.getName().toLowerCase().replaceAll("\\s+", ""), contactBean);
            }
        }
    }

    /**
     * On activity result.
     *
     * When user pick any contact from contact app this method will get the contacts uri and it pass to setContactDetails method
     * to set details on respective views.
     *
     * If user go to settings and turn on location manually then this method initiate method for checking location turn on or not.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three request codes: a picked contact fills the form, the contacts-permission
        // code opens the picker or disables the icon, and the GPS settings code rechecks location
        // or warns the user.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CONTACTS:
                if (resultCode == RESULT_OK) {
                    // Only a RESULT_OK pick is read; a cancelled pick leaves the form unchanged.
                    Uri cont = data.getData();
                    setContactDetails(cont);
                }

                break;

            case PermissionConstants.REQ_CODE_CONTACT: {
                // Treated as denied unless the result is RESULT_OK and carries an intent with
                // extras.
                boolean denied = false;
                if (resultCode == RESULT_OK) {
                    if (data == null)
                        denied = true;
                    else if (data.getExtras() == null)
                        denied = true;
                } else
                    denied = true;
                if (denied)
                    disableContactIcon();
                else
                    openContactsApp();
                break;
            }
            // After the user answers the location-settings prompt: on OK the thread waits two
            // seconds before the location check is started again, and on cancel the GPS alert is
            // shown.
            case GpsTurnOnUtility.REQUEST_CHECK_SETTINGS: {
                if (resultCode == RESULT_OK) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    new GpsTurnOnUtility(this);
                } else if (resultCode == RESULT_CANCELED) {
                    GpsAlertDialogBuilderUtility.showAlertDialog(this);
                }
                break;
            }
        }
    }


    /**
     * Reads name and number from the picked phone row and puts them into the form. A null cursor
     * or an empty result clears both fields.
     */
    private void setContactDetails(Uri cont) {
        //Get Details of contact from uri of selected contact.
        String name, no;
        // Only display name, number and contact id are asked for; the contact id is not read
        // afterwards.
        Cursor cursor = this.getContentResolver().query(cont, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID}, null, null, null);

        if (cursor != null) {
            if (!(cursor.getCount() == 0)) {
                // Each row overwrites the fields, so if the cursor held several rows the last one
                // would be shown.
                while (cursor.moveToNext()) {
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    pName.setText(name);
                    pName.setSelection(pName.length());
                    no = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    //check valid mobile number
                    Phonenumber.PhoneNumber phoneNumber = getValidPhone(no, countryCodePicker.getSelectedCountryNameCode());

                    if (phoneNumber == null) {
                        // An unparsable number is kept as its digits only, for example "+1 (202)
                        // 555-0123" becomes "12025550123".
                        String phoneKey = String.valueOf(no.replaceAll("[^0-9]", ""));

                        pMobile.setText(phoneKey);
                    } else {
                        // A valid number is shown without its country code, since the country
                        // comes from the picker.
                        String phoneKey = String.valueOf(phoneNumber.getNationalNumber()).replaceAll("[^0-9]", "");
                        pMobile.setText(phoneKey);
                    }
                    pMobile.setSelection(pMobile.length());
                }
                cursor.close();
            } else {
                // The cursor is closed on both paths once it is no longer read.
                pName.setText("");
                pMobile.setText("");
                cursor.close();
            }
        } else {
            pName.setText("");
            pMobile.setText("");
        }
    }

    /**
     * Parses the number for the given country name code through PhoneNumberUtility, with a new
     * instance each call; callers treat a null result as not valid.
     */
    private Phonenumber.PhoneNumber getValidPhone(String mobile, String countryNameCode) {
        final PhoneNumberUtility phoneNumberUtility = new PhoneNumberUtility();
        Phonenumber.PhoneNumber phoneNumber = phoneNumberUtility.getValidPhoneNumber(mobile, countryNameCode);
        return phoneNumber;
    }

    /**
     * On request permissions result.
     *
     * After have result of READ_CONTACT permission, it will perform required operation respective of there results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Acts on any permission result. An empty grant array, as after an interrupted request,
        // changes nothing; all grants open the picker; any denial may disable the contact icon.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean denied = false;
        if (grantResults.length > 0) {
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    denied = true;
                    break;
                }
            }
            boolean showAgain = false;
            if (!denied) {
                openContactsApp();
            } else {
                // Before Android M there is no runtime rationale call, so showAgain stays false
                // and a denial always disables the icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showAgain = shouldShowRequestPermissionRationale(permissions[0]);
                }
                // When the system would still show a rationale, the icon is left working so the
                // user can tap and be asked again.
                if (!showAgain)
                    disableContactIcon();
            }
        }
    }

    /**
     * Greys out the name field's right-hand icon, or hides it on versions before Lollipop, and
     * replaces the touch listener so taps on it no longer open the picker.
     */
    private void disableContactIcon() {
        //Disable contact icon when read contact permission is not given by users........
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pName.getCompoundDrawables()[2].setTint(ContextCompat.getColor(this, R.color.inactiveButton));
        } else {
            pName.getCompoundDrawables()[2].setVisible(false, false);
        }
        // The new listener returns false for every event, so the field handles taps normally and
        // contacts are not requested.
        pName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    return false;
                }
                return false;
            }
        });
    }


    /**
     * Override of recentparticipant alert dialog's listener
     *
     * When user select any recent contact from dialog, This method will invoke and it will pass this details
     * to add participants filed's utility method which will perform adding recent participants to event.
     */
    @Override
    public void onContactSelected(int position) {
        //Adding selected contact into participant matrix....
        ContactBean contactBean = frequentContactList.get(position);
        // Turns the chosen recent contact into a pending "Member" using its stored name, email and
        // phone.
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean = Event_SetRequestProcessUtility.setParticipantValues("Member", "", contactBean.getName(), contactBean.getEmail(), contactBean.getPhone(), "Pending", "91", "", "");

        checkDuplicateEntries(participantsBean);
        // The dialog is closed only after the contact has been added.
        alertDialog.dismiss();
    }

    /**
     * Returns true when the email equals one of the app user's stored emails, or when one of the
     * user's stored mobiles matches the mobile as a whole-string regular expression. An exception
     * in either check is printed and treated as no match.
     */
    private boolean isHost(String email, String mobile) {
        try {
            List<User_RqProcessDataMessageDataEmailObjectModel> emailIds = DbUtility.getAppUser(this).getData().getEmailIds();
            for (User_RqProcessDataMessageDataEmailObjectModel e : emailIds) {
                if (e.getEmailId().equals(email)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {

            List<User_RqProcessDataMessageDataMobileObjectModel> mobileNos = DbUtility.getAppUser(this).getData().getMobileNos();
            for (User_RqProcessDataMessageDataMobileObjectModel e : mobileNos) {
                if (e.getMobileNo().matches(mobile)) {
                    return true;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the participant's phone and email with empty-string defaults, then passes the
     * participant on to addToParticipantList.
     */
    private void checkDuplicateEntries(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant) {
        String phone = "";
        String email = "";
        if (participant.getMobileNo() != null) {
            phone = participant.getMobileNo();
        }
        if (participant.getEmailId() != null) {
            email = participant.getEmailId();
        }
        addToParticipantList(participant);
    }

    private void addToParticipantList(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant) {
        participants.add(participant);
        // The form is emptied for the next guest, and the first guest shows in its slot.
        clearAllFields();
        setAddedParticipantImage();
    }

    /**
     * Set added participant image adding participant from add participant field, we have to show his profile image. This method
     * will perform this.
     */
    private void setAddedParticipantImage() {
        // Guests are counted as the entries OtherParticipantsUtility returns from the list; only
        // the counts zero and one change the slots here.
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants = OtherParticipantsUtility.getOtherParticipants(this, participants);
        int total = otherParticipants.size();
        if (total == 0) {
            hideAllAddedParticipants();
        } else if (total == 1) {
            hideAllAddedParticipants();
            addedDataHolder.setVisibility(View.VISIBLE);
            addP1(otherParticipants.get(0));
        }
    }

    /**
     * Fills the first slot with the guest's name and picture.
     */
    private void addP1(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean) {
        addedHolder1.setVisibility(View.VISIBLE);
        addedPName1.setText(participantsBean.getName());
        // Clears the old bitmap before the new picture is set.
        cancelP1dp.setImageBitmap(null);
        setParticipantDp(participantsBean, cancelP1dp);
    }

    /**
     * Shows the stored image for the participant's user id, or a default image built from the name
     * when none is found.
     */
    private void setParticipantDp(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean, ImageView participantIV) {
        Bitmap image = new GetParticipantImageUtility().getImage(this, participantsBean.getUserId());
        if (image != null) {
            participantIV.setImageBitmap(image);
        } else {
            DefaulImageUtility.setDefaultProfileImage(this, participantIV, participantsBean.getName());
        }
    }


    /**
     * Empties all four inputs so the form is ready for the next guest.
     */
    private void clearAllFields() {
        pMobile.setText("");
        pName.setText("");
        pEmail.setText("");
        onlyEmailName.setText("");
    }


    /**
     * On filtered contacts.
     *
     * This method's responsibility is to fill autocomplete drop down view when user enter any alphabet in name field when
     * user select any matched contact details from this drop down list then it will set contact's details to its respective
     * value filled views.
     */
    @Override
    public void onContactsFiltered(final List<ContactBean> contactList, List<String> contactNameList) {
        // An empty result leaves the previous adapter and listeners in place.
        if (contactList.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, contactNameList);
            // A threshold of 1 lets the drop-down open after a single typed character.
            pName.setThreshold(1);
            pName.setAdapter(adapter);
            // Selection and click both call autofillContactDetail with the row index, which points
            // into the matching contactList captured here.
            pName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    autofillContactDetail(contactList, i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            pName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    autofillContactDetail(contactList, i);
                }
            });
        }
    }

    /**
     * Autofill contact detail.
     *
     * This method will set contacts detail to there respective fields.
     */
    private void autofillContactDetail(List<ContactBean> contactList, int i) {
        // An index past the end of the captured list is ignored.
        if (contactList.size() <= i)
            return;
        pName.setText(contactList.get(i).getName());
        String phoneNumber = contactList.get(i).getPhone();

        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            //check valid mobile number
            String phonenumber = "+" + phoneNumber;
            //formatting phone number
            Phonenumber.PhoneNumber formatedPhoneNo = getValidPhone(phonenumber, countryCodePicker.getSelectedCountryNameCode());

            // If the number with the leading "+" does not parse, it is put into the mobile field
            // as stored; if it parses, only its national number is shown.
            if (formatedPhoneNo == null) {
                pMobile.setText(phoneNumber);
            } else {
                // For example, a parsed national number of 2025550123 is shown as "2025550123",
                // without the country code.
                String phoneKey = String.valueOf(formatedPhoneNo.getNationalNumber()).replaceAll("[^0-9]", "");
                pMobile.setText(phoneKey);
                String countryCode = String.valueOf(formatedPhoneNo.getCountryCode());
                new CountryCodeUtiltiy().getPosFromCodeNum(countryCode);
            }

            pName.setSelection(pName.length());
            KeyboardUtility.hideKeyboardForced(CreatePassActivityOne.this);
        } else {

            // A contact without a phone fills the email field instead, which keeps the form to one
            // contact value.
            pEmail.setText(contactList.get(i).getEmail());
            KeyboardUtility.hideKeyboardForced(CreatePassActivityOne.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the user's answer to alerts raised with a request-code tag; only "MOBILE_ZERO" is
     * handled.
     */
    @Override
    public void onReceiveAlertResponse(boolean response, String requestCode) {
        switch (requestCode) {
            // Whatever the user answered, the mobile field is cleared so the number can be typed
            // again without the leading zero.
            case "MOBILE_ZERO":
                pMobile.setText("");
                break;
        }
    }

}
