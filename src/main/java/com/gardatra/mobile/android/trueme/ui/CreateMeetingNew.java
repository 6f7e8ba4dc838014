/*
 * Builds the guest list for a new meeting or conference booking and hands it to the next screen.
 * onCreate wires the views and reads the chosen organisation, location and times from the
 * launching intent. It then seeds the static participants list with either the stored app user as
 * facilitator or the participants of an existing event found by eventId. Guests come from a typed
 * name plus either a mobile number or an email, from the system contact picker, from name
 * autocomplete, or from the frequent-contacts strip, and each one passes through
 * checkDuplicateEntries before it is appended. Every change to the list redraws up to four guest
 * slots and a "+N" counter. Next sends the list and the location indices to
 * CreateMeetingActivityTwo, or to UpcomingCalendarDoneActivity for conferences.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.Manifest;
import android.app.Activity;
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
import android.util.Log;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.i18n.phonenumbers.Phonenumber;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.CreateEventParticipantsAdapter;
import com.gardatra.mobile.android.trueme.alertDialogs.RecentParticipantsAlertDialog;
import com.gardatra.mobile.android.trueme.alertDialogs.RemoveParticipantsAlertDialog;
import com.gardatra.mobile.android.trueme.models.ContactBean;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.Location_RqModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.CamelCaseFormatUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.DefaulImageUtility;
import com.gardatra.mobile.android.trueme.utils.EmailUtility;
import com.gardatra.mobile.android.trueme.utils.Event_SetRequestProcessUtility;
import com.gardatra.mobile.android.trueme.utils.FilterContactsUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import com.gardatra.mobile.android.trueme.utils.PhoneNumberUtility;
import com.gardatra.mobile.android.trueme.utils.ToastUtility;
import com.rilixtech.CountryCodePicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The activity is the callback target for four collaborators: the recent-contacts dialog calls
 * onContactSelected, the contact filter calls onContactsFiltered, the participant adapter calls
 * onEmptyParticipantList, and the alert builder calls onReceiveAlertResponse.
 */
public class CreateMeetingNew extends AppCompatActivity implements View.OnClickListener, RecentParticipantsAlertDialog.ContactSelectedListener, FilterContactsUtility.FilteredContactsListener, CreateEventParticipantsAdapter.NoParticipantListener, AlertDialogBuilderUtility.AlertDialogResponseListener {

    private Toolbar toolbar;
    private AutoCompleteTextView pName;
    private EditText pMobile;
    private LinearLayout addedHolder1, addedHolder2, addedHolder3, addedHolder4, recentHolder1,
            recentHolder2, recentHolder3, recentHolder4, addedDataHolder, recentDataHolder;
    private ImageView recentP1, recentP2, recentP3, recentP4, cancelP1dp, cancelP2dp, cancelP3dp, cancelP4dp;
    private TextView participantsAddedValue, addedPName1, addedPName2, addedPName3, addedPName4,
            recentName1, recentName2, recentName3, recentName4,
            cancelBt1, cancelBt2, cancelBt3, cancelBt4, recentParticipantsValue,
            participantsAddedText, recentParticipantsText, addParticipant, createEventText;
    /**
     * Static, so every instance of this activity shares it. initView, prefillEventRequestedDetails
     * and onRestoreInstanceState each replace it. Index 0 holds the first entry (the host from
     * addHost), and the removeP methods treat indices 1 to 4 as the four visible guest slots.
     */
    private static List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants;
    private Button next, addMoreGuest;
    /**
     * Request code for the contact-picker result. The permission request uses the literal 5
     * instead.
     */
    private static final int CONTACTS = 1;
    private CountryCodePicker countryCodePicker;
    private TextView inviteText;
    private LinearLayout buttonLayout, conferenceDuration;
    private TextView addMultipleGuest, startDate, startTime, endDate, endTime, meetingRoom;
    /**
     * eventId is set by checkIfEventRequested and forwarded as is; it stays null when the intent
     * has no eventId. The start and end strings are shown after conversion by DateAndTimeUtility
     * and forwarded unchanged on the conference path.
     */
    private String eventId, eventStartDate, eventEndDate;
    private EditText pEmail;
    /**
     * contactList is a copy-on-write list of every stored contact. frequentContactList holds at
     * most six entries, and its positions are the ones that onClickRecentParticipant and
     * onContactSelected index into.
     */
    private List<ContactBean> contactList;
    private List<ContactBean> frequentContactList;
    /**
     * Handle on the recent-contacts dialog, kept so that onContactSelected can dismiss it once a
     * contact is chosen.
     */
    private AlertDialog alertDialog;
    private HashMap<String, ContactBean> contactsMap;
    boolean isSubLoc;
    /**
     * locationIndex, subLocIndex and orgIndex index, in that order, the organisation list, its
     * location list and that location's sub-location list. Each defaults to 0 when the intent
     * lacks it. eventDuration is only forwarded on the conference path.
     */
    private int locationIndex, subLocIndex, orgIndex, eventDuration;
    private Sync_RqProcessResponseModel.AppEventBean requestedEvent = null;
    private List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> locationUser;
    private boolean isConference;
    private List<GetActiveOrgLocationModel> userLocationModelList;
    /**
     * Handle on the guest-removal dialog, dismissed when the adapter reports index -1 through
     * onEmptyParticipantList.
     */
    private androidx.appcompat.app.AlertDialog alertDialogv7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_meeting_new);

        // The order matters. initView must run first because getIntentValue toggles
        // conferenceDuration and setValues writes into the date and room views, and getIntentValue
        // must precede setValues because it sets isConference and the indices that setValues
        // reads.
        initView();
        setToolbar();
        getIntentValue();
        setOnClickListeners();
        setOnTouchListener();
        addTextChangeListener();
        createContactHashMap();
        setRecentParticipantsList();
        setValues();

        // Hides the guest slots before the list is seeded. prefillEventRequestedDetails redraws
        // them, while addHost leaves them hidden.
        hideAllAddedParticipants();

        // When an existing event matches, its participant list replaces the one created in
        // initView, and no separate host entry is added.
        if (checkIfEventRequested()) {
            prefillEventRequestedDetails();
        } else {
            addHost();
        }
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            // Absent extras fall back to 0 or false, so a missing index silently selects the first
            // organisation, location or sub-location.
            locationIndex = intent.getIntExtra("locationIndex", 0);
            isSubLoc = intent.getBooleanExtra("IsSubLoc", false);
            subLocIndex = intent.getIntExtra("SubLocIndex", 0);
            eventStartDate = intent.getStringExtra("StartDate");
            eventEndDate = intent.getStringExtra("EndDate");
            eventStartDate = intent.getStringExtra("StartDate");
            eventDuration = intent.getIntExtra("Duration", 0);
            orgIndex = intent.getIntExtra("orgIndex", 0);
            isConference = intent.getBooleanExtra("IsConference", false);

            userLocationModelList = CreateMeetingUtility.getAllActiveOrgUser(this);

            if (isConference)
                conferenceDuration.setVisibility(View.VISIBLE);
            else
                conferenceDuration.setVisibility(View.GONE);
        }
    }

    private void setValues() {
        if (isConference) {
            // Walks organisation, then location, then sub-location with the intent indices and no
            // bounds check. The indices must therefore be valid for the stored lists, or this
            // throws IndexOutOfBoundsException.
            LocationInfo locationInfo = CreateMeetingUtility.getAllActiveOrgUser(this).get(orgIndex).getLocationInfo().get(locationIndex);
            LocationInfo.SubLocs subLocs = locationInfo.getSubLocs().get(subLocIndex);
            String roomName = subLocs.getName();
            meetingRoom.setText(roomName);

            String eventDate = eventStartDate;
            // The raw intent strings are split into a local time and a local date for the two
            // start views, and likewise for the end views.
            String localTime = DateAndTimeUtility.getLocalTime(eventDate);
            String localDate = DateAndTimeUtility.getLocalDate(eventDate);

            String endEventDate = eventEndDate;
            String endLocalTime = DateAndTimeUtility.getLocalTime(endEventDate);
            String endLocalDate = DateAndTimeUtility.getLocalDate(endEventDate);

            startTime.setText(localTime);
            startDate.setText(localDate);
            endTime.setText(endLocalTime);
            endDate.setText(endLocalDate);
        }
    }

    private void initView() {
        addMoreGuest = findViewById(R.id.create_meeting_add_more_guest);
        toolbar = findViewById(R.id.create_meeting_appbar);
        pName = findViewById(R.id.actv_cmn_enter_name);
        pMobile = findViewById(R.id.et_cmn_enter_number);
        addedHolder1 = findViewById(R.id.create_event_part1_holder1);
        addedHolder2 = findViewById(R.id.create_event_part2_holder1);
        addedHolder3 = findViewById(R.id.create_event_part3_holder1);
        addedHolder4 = findViewById(R.id.create_event_part4_holder1);
        recentHolder1 = findViewById(R.id.create_event_recent_holder11);
        recentHolder2 = findViewById(R.id.create_event_recent_holder21);
        recentHolder3 = findViewById(R.id.create_event_recent_holder31);
        recentHolder4 = findViewById(R.id.create_event_recent_holder41);
        addedDataHolder = findViewById(R.id.create_event_guest_holder1);
        recentDataHolder = findViewById(R.id.create_event_recent_holder10);
        recentP1 = findViewById(R.id.create_event_recent_iv11);
        recentP2 = findViewById(R.id.create_event_recent_iv21);
        recentP3 = findViewById(R.id.create_event_recent_iv31);
        recentP4 = findViewById(R.id.create_event_recent_iv41);
        cancelP1dp = findViewById(R.id.create_event_cancel_part11);
        cancelP2dp = findViewById(R.id.create_event_cancel_part21);
        cancelP3dp = findViewById(R.id.create_event_cancel_part31);
        cancelP4dp = findViewById(R.id.create_event_cancel_part41);
        participantsAddedValue = findViewById(R.id.create_event_added_value1);
        recentParticipantsValue = findViewById(R.id.create_event_recent_value1);
        addedPName1 = findViewById(R.id.create_event_cancel_partName11);
        addedPName2 = findViewById(R.id.create_event_cancel_partName21);
        addedPName3 = findViewById(R.id.create_event_cancel_partName31);
        addedPName4 = findViewById(R.id.create_event_cancel_partName41);
        recentName1 = findViewById(R.id.create_event_recent_name11);
        recentName2 = findViewById(R.id.create_event_recent_name21);
        recentName3 = findViewById(R.id.create_event_recent_name31);
        recentName4 = findViewById(R.id.create_event_recent_name41);
        cancelBt1 = findViewById(R.id.create_event_cancel_bt11);
        cancelBt2 = findViewById(R.id.create_event_cancel_bt21);
        cancelBt3 = findViewById(R.id.create_event_cancel_bt31);
        cancelBt4 = findViewById(R.id.create_event_cancel_bt41);
        participantsAddedText = findViewById(R.id.create_event_padded_text1);
        recentParticipantsText = findViewById(R.id.create_event_favourites_text1);
        addParticipant = findViewById(R.id.create_event_addp1);
        createEventText = findViewById(R.id.create_event_text1);
        countryCodePicker = findViewById(R.id.ccp_create_meeting_new);
        next = findViewById(R.id.create_meeting_next);
        inviteText = findViewById(R.id.tv_meeting_invite_text);
        buttonLayout = findViewById(R.id.ll_button_layout);
        addMultipleGuest = findViewById(R.id.tv_add_multiple_guest);
        startDate = findViewById(R.id.tv_event_start_date);
        startTime = findViewById(R.id.tv_event_start_time);
        endDate = findViewById(R.id.tv_event_end_date);
        endTime = findViewById(R.id.tv_event_end_time);
        meetingRoom = findViewById(R.id.tv_meeting_room);
        conferenceDuration = findViewById(R.id.ll_conference_duration);
        pEmail = findViewById(R.id.et_pass_email);

        // A fresh list per onCreate discards whatever a previous instance left in the static
        // field.
        participants = new ArrayList<>();

        pMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Checks on every edit. Text beginning with "0" raises an alert tagged
                // MOBILE_ZERO, and onReceiveAlertResponse clears the field when that alert
                // answers. Clearing the field gives "", which does not match, so the alert is not
                // raised again.
                if(charSequence.toString().startsWith("0")){
                    AlertDialogBuilderUtility.createAlert(CreateMeetingNew.this,getString(R.string.error),getString(R.string.mobile_cant_start_from_zero),getString(R.string.ok),"","MOBILE_ZERO");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setToolbar() {

        toolbar.setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // mutate() gives this drawable its own state, so the colour filter does not tint other
        // users of the same back icon resource.
        Drawable drawable = ContextCompat.getDrawable(CreateMeetingNew.this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(CreateMeetingNew.this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        // getSupportActionBar() can return null; the catch keeps a null action bar from crashing
        // onCreate.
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
                onBackPressed();
            }
        });
    }

    private void setOnClickListeners() {
        next.setOnClickListener(this);
        addParticipant.setOnClickListener(this);
        cancelBt1.setOnClickListener(this);
        cancelBt2.setOnClickListener(this);
        cancelBt3.setOnClickListener(this);
        cancelBt4.setOnClickListener(this);
        participantsAddedValue.setOnClickListener(this);
        recentParticipantsValue.setOnClickListener(this);
        addMoreGuest.setOnClickListener(this);
    }

    /**
     * Returns true only when the intent carries an eventId that equals the id of a stored event,
     * and leaves that event in requestedEvent. A missing extras bundle throws inside the try and
     * yields false.
     */
    private boolean checkIfEventRequested() {
        boolean isPresent = false;
        try {
            eventId = getIntent().getExtras().getString("eventId");
            if (eventId != null) {
                List<Sync_RqProcessResponseModel.AppEventBean> appEventList = DbUtility.getAppEventsList(this);
                for (Sync_RqProcessResponseModel.AppEventBean currentEvent : appEventList) {
                    // String.matches treats eventId as a regular expression that must match the
                    // whole id, so an id made of plain letters and digits acts like an equality
                    // test.
                    if (currentEvent.getId().matches(eventId)) {
                        requestedEvent = currentEvent;
                        isPresent = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {

        }
        return isPresent;
    }

    /**
     * Puts the signed-in user first in the list, using the first stored email and the first mobile
     * with its country code, or "" when either is missing or reading it throws.
     */
    private void addHost() {
        User_RqProcessDataMessageDataModel data;
        User_RqProcessDataMessageModel model = DbUtility.getAppUser(this);
        data = model.getData();

        String email = "";
        try {
            email = (data.getEmailIds() != null && data.getEmailIds().size() > 0) ? data
                    .getEmailIds().get(0).getEmailId() : "";
        } catch (Exception e) {

        }

        String number = "", code = "";
        try {
            if (data.getMobileNos() != null && data.getMobileNos().size() > 0) {
                number = data.getMobileNos().get(0).getMobileNo();
                code = data.getMobileNos().get(0).getCountryCode();
            } else {
                number = "";
                code = "";
            }
        } catch (Exception e) {
            number = "";
            code = "";
            e.printStackTrace();
        }
        String name = DbUtility.getUserFullName(
                data.getFirstName(), model.getData().getLastName());
        // The host is a Facilitator with status Accepted. The removeP methods only remove Pending
        // entries, so the host slot cannot be removed through them.
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant = Event_SetRequestProcessUtility.setParticipantValues("Facilitator", model.getId(), name, email, number, "Accepted", code,
                "", "");
        participant.setSmsStatus(0);
        participants.add(participant);
    }

    private void setOnTouchListener() {
        pName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A tap on the trailing drawable opens the contact picker
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables() is the right-hand drawable, and the tap
                    // counts when it lands within that drawable's width of the field's right edge.
                    // For example, with getRight() 1000 and an icon 48 wide, rawX of 952 or more
                    // opens the picker. This assumes the layout gives the field a right drawable.
                    if (motionEvent.getRawX() >= (pName.getRight() - pName.getCompoundDrawables()[2].getBounds().width())) {
                        checkReadContactsPermission();
                        // Returning true consumes the tap. Other touches return false and reach
                        // the text field normally.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void addTextChangeListener() {
        pName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace is stripped before filtering, the same way contact names are
                // normalised in createContactHashMap. The matches come back through
                // onContactsFiltered.
                FilterContactsUtility.filterContactsByName(CreateMeetingNew.this, editable.toString().replaceAll("\\s+", ""));
            }
        });
    }

    private void checkReadContactsPermission() {
        String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
        if (!HasPermissionUtility.hasPermissions(this, permissions)) {
            // The permission answer arrives in onRequestPermissionsResult, which opens the picker
            // once the permission is granted.
            ActivityCompat.requestPermissions(this, permissions, 5);
        } else {
            openContactsApp();
        }
    }

    private void openContactsApp() {

        Intent intent = new Intent(Intent.ACTION_PICK);
        // Restricting the picker to phone rows makes the returned URI point at a single phone
        // entry, which setContactDetails then queries for name, number and contact id.
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, CONTACTS);
        AnimateScreenUtility.animateScreen(this);
    }

    private void createContactHashMap() {
        // A copy-on-write list lets the list be iterated while it is being modified without a
        // ConcurrentModificationException.
        contactList = new CopyOnWriteArrayList<>(DbUtility.getContactList(this));
        contactsMap = new HashMap<>(contactList.size());
        if (contactList.size() > 0) {
            for (ContactBean contact : contactList) {
                // Keys are lower-cased names with all whitespace removed, so "Ann  Lee" becomes
                // "annlee". When two contacts share a normalised name, the later one overwrites
                // the earlier.
                contactsMap.put(contact.getName().toLowerCase().replaceAll("\\s+", ""), contact);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CONTACTS:
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    setContactDetails(contactData);
                }
                break;

            case 5:
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    openContactsApp();
                } else {
                    disableContactIcon();
                }
                break;
        }
    }

    private void setContactDetails(Uri contactData) {
        Cursor c = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID}, null, null, null);

        // With no cursor or no rows, both fields are cleared so no half-filled entry stays from an
        // earlier pick.
        if (c == null) {
            pName.setText("");
            pMobile.setText("");
            return;
        }
        if (c.getCount() == 0) {
            pName.setText("");
            pMobile.setText("");
            c.close();
            return;
        }

        Phonenumber.PhoneNumber phoneNumber;

        // Each row overwrites both fields, so with several rows the last one wins. The cursor is
        // closed after the loop, and also on the empty-result path.
        while (c.moveToNext()) {
            pName.setText(c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
            pName.setSelection(pName.length());
            String phone = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            phoneNumber = getValidPhone(phone, countryCodePicker.getSelectedCountryNameCode());
            String formattedPhoneNumber;
            if (phoneNumber == null) {
                // Without a parse result, only the digits are kept. For example, "(020) 555-01"
                // becomes "02055501", and because it starts with 0 it also raises the MOBILE_ZERO
                // alert from the mobile field's watcher.
                formattedPhoneNumber = phone.replaceAll("[^0-9]", "");
                pMobile.setText(formattedPhoneNumber);
            } else {
                // A parsed number keeps only the national part, and the country picker moves to
                // the parsed country code.
                phone = String.valueOf(phoneNumber.getNationalNumber());
                formattedPhoneNumber = phone.replaceAll("[^0-9]", "");
                pMobile.setText(formattedPhoneNumber);
                countryCodePicker.setCountryForPhoneCode(phoneNumber.getCountryCode());
            }
            pMobile.setSelection(pMobile.length());
            String contactId = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
        }
        c.close();
    }

    /**
     * Wraps PhoneNumberUtility. defaultIso is the two-letter country of the picker, used when the
     * number has no leading "+". Every caller treats a null result as a number that is not valid.
     */
    private Phonenumber.PhoneNumber getValidPhone(String phone, String defaultIso) {
        PhoneNumberUtility phoneNumberUtility = new PhoneNumberUtility();
        return phoneNumberUtility.getValidPhoneNumber(phone, defaultIso);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as delivered when the request is interrupted, changes nothing.
        if (grantResults.length > 0) {
            boolean permissionDenied = false;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionDenied = true;
                    break;
                }
            }

            // The picker opens only when every requested permission was granted.
            if (!permissionDenied) {
                openContactsApp();
            } else {
                boolean showRationale = false;
                // shouldShowRequestPermissionRationale exists only from API 23, so older versions
                // count as "no rationale".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    showRationale = false;
                } else {
                    showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                }
                // Without a rationale the denial is treated as final and the picker icon is
                // disabled. When a rationale is due, the icon stays active and the next tap asks
                // again.
                if (!showRationale) {
                    disableContactIcon();
                }
            }
        }
    }

    private void disableContactIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Tinting needs API 21; older versions hide the icon instead.
            pName.getCompoundDrawables()[2].setTint(ContextCompat.getColor(this, R.color.inactiveButton));
        } else {
            pName.getCompoundDrawables()[2].setVisible(false, false);
        }
        // The replacement listener returns false for every touch, so taps on the icon area fall
        // through to the text field and no longer open the picker.
        pName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                motionEvent.getAction();
                return false;
            }
        });
    }

    /**
     * Reads stored contacts as the create-event and create-pass screens do: at most the first six,
     * ordered by descending frequency. Up to four are shown and the counter covers the rest, which
     * opens the full list dialog.
     */
    private void setRecentParticipantsList() {
        // DbUtility returns the list in its own order, and the six are cut from that order before
        // sorting. So a frequent contact stored seventh or later never appears here.
        frequentContactList = new ArrayList<>(DbUtility.getContactList(this));
        if (frequentContactList.size() > 6)
            frequentContactList = frequentContactList.subList(0, 6);
        Collections.sort(frequentContactList, new Comparator<ContactBean>() {
            @Override
            public int compare(final ContactBean o1, final ContactBean o2) {
                // Descending order: frequencies 2, 9 and 5 sort to 9, 5 and 2.
                return Integer.compare(o2.getFrequency(), o1.getFrequency());
            }
        });
        hideAllRecentContacts();
        // Each slot is filled only when the list is long enough, and the counter shows whatever
        // exceeds four. Six contacts fill all four slots and show "+2"; three contacts fill three
        // slots with no counter.
        int size = frequentContactList.size();
        if (size > 0) {
            recentDataHolder.setVisibility(View.VISIBLE);
            addRecentP1(frequentContactList.get(0));
        }
        if (size > 1)
            addRecentP2(frequentContactList.get(1));
        if (size > 2)
            addRecentP3(frequentContactList.get(2));
        if (size > 3)
            addRecentP4(frequentContactList.get(3));
        if (size > 4) {
            recentParticipantsValue.setVisibility(View.VISIBLE);
            recentParticipantsValue.setText("+" + String.valueOf(size - 4));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_event_addp1:
                KeyboardUtility.hideKeyboardForced(CreateMeetingNew.this);
                // true means a successful add also switches the screen from the single add button
                // to the multi-guest layout.
                addParticipant(true);
                break;

            case R.id.create_event_recent_holder11:
                onClickRecentParticipant(0);
                break;
            case R.id.create_event_recent_holder21:
                onClickRecentParticipant(1);
                break;
            case R.id.create_event_recent_holder31:
                onClickRecentParticipant(2);
                break;
            case R.id.create_event_recent_holder41:
                onClickRecentParticipant(3);
                break;
            case R.id.create_event_recent_value1:
                showAllRecentParticipants();
                break;
            case R.id.create_event_added_value1:
                showAllAddedParticipants();
                break;
            case R.id.create_event_cancel_bt11:
                removeP1();
                break;
            case R.id.create_event_cancel_bt21:
                removeP2();
                break;
            case R.id.create_event_cancel_bt31:
                removeP3();
                break;
            case R.id.create_event_cancel_bt41:
                removeP4();
                break;
            case R.id.create_meeting_add_more_guest:
                KeyboardUtility.hideKeyboardForced(CreateMeetingNew.this);
                addParticipant(false);
                break;
            case R.id.create_meeting_next:
                if (isConference) {
                    // With both fields empty and at least one guest after the first entry, the
                    // screen moves on directly. Otherwise it first tries to add what was typed and
                    // then moves on. If that add fails, an alert dialog appears and
                    // onClickConference/onClickNext may also toast "please add guest" when the
                    // list still has only one entry.
                    if (pName.getText().toString().isEmpty() && pMobile.getText().toString().isEmpty() && participants.size() > 1) {
                        onClickNextForConference();
                    } else {
                        addParticipant(false);
                        onClickNextForConference();
                    }
                } else {
                    if (pName.getText().toString().isEmpty() && pMobile.getText().toString().isEmpty() && participants.size() > 1) {
                        onClickNext();
                    } else {
                        addParticipant(false);
                        onClickNext();
                    }
                }
                break;
        }
    }

    private void onClickNext() {
        // More than one entry means at least one guest besides the first entry. The cast requires
        // participants to be an ArrayList of Parcelable elements.
        if (participants.size() > 1)
            startActivity(new Intent(CreateMeetingNew.this, CreateMeetingActivityTwo.class)
                    .putParcelableArrayListExtra("ParticipantList", (ArrayList<? extends Parcelable>) participants)
                    .putExtra("locationIndex", locationIndex)
                    .putExtra("eventId", eventId)
                    .putExtra("subLocIndex", subLocIndex)
                    .putExtra("isSubLoc", isSubLoc)
                    .putExtra("orgIndex", orgIndex)
                    .putExtra("IsConference", isConference)
            );
        else
            Toast.makeText(CreateMeetingNew.this, getString(R.string.please_add_guest), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as onClickNext but targets UpcomingCalendarDoneActivity and also forwards the raw start
     * and end strings and the duration from the intent.
     */
    private void onClickNextForConference() {
        if (participants.size() > 1)
            startActivity(new Intent(CreateMeetingNew.this, UpcomingCalendarDoneActivity.class)
                    .putParcelableArrayListExtra("ParticipantList", (ArrayList<? extends Parcelable>) participants)
                    .putExtra("locationIndex", locationIndex)
                    .putExtra("eventId", eventId)
                    .putExtra("subLocIndex", subLocIndex)
                    .putExtra("isSubLoc", isSubLoc)
                    .putExtra("IsConference", isConference)
                    .putExtra("StartDate", eventStartDate)
                    .putExtra("EndDate", eventEndDate)
                    .putExtra("Duration", eventDuration)
                    .putExtra("orgIndex", orgIndex)
            );
        else
            Toast.makeText(CreateMeetingNew.this, getString(R.string.please_add_guest), Toast.LENGTH_SHORT).show();
    }

    private void onClickRecentParticipant(int index) {
        ContactBean participant = frequentContactList.get(index);
        // A frequent contact becomes a Pending Member with its stored uid, email and phone and the
        // literal code "91". The boolean from checkDuplicateEntries is ignored because a duplicate
        // already produces its own toast.
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean currentParticipants = Event_SetRequestProcessUtility.setParticipantValues("Member", participant.getUid(), participant.getName(),
                participant.getEmail(), participant.getPhone(), "Pending", "91", "", "");
        checkDuplicateEntries(currentParticipants);
    }

    private void showAllRecentParticipants() {
        RecentParticipantsAlertDialog recentParticipantsAlertDialog = new RecentParticipantsAlertDialog();
        alertDialog = recentParticipantsAlertDialog.showRecentParticipants(CreateMeetingNew.this, frequentContactList);
    }

    private void showAllAddedParticipants() {
        RemoveParticipantsAlertDialog removeParticipantsAlertDialog = new RemoveParticipantsAlertDialog();
        // The dialog receives the shared participants list and the label "Meeting", and reports
        // removals back through onEmptyParticipantList.
        alertDialogv7 = removeParticipantsAlertDialog.showParticipants(CreateMeetingNew.this, getString(R.string.guests), participants,"Meeting");
    }

    private void removeP1() {
        // Slot one maps to list index 1. Only entries whose status is exactly "Pending" may go.
        // For example, removing A from [host, A, B] leaves [host, B], and the redraw shows B in
        // slot one. When only the first entry is left, the screen returns to the single add
        // button.
        if (participants.get(1).getStatus().matches("Pending")) {
            participants.remove(1);
            setAddedParticipantImage();
            if (participants.size() == 1) {
                addMultipleGuest.setVisibility(View.GONE);
                addParticipant.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
            }
        } else
            ToastUtility.showToast(this, getString(R.string.this_participant_cant_be_removed));
    }

    private void removeP2() {
        // Removing from index 2 or above always leaves at least two entries, so the layout is not
        // switched back here or in removeP3 and removeP4.
        if (participants.get(2).getStatus().matches("Pending")) {
            participants.remove(2);
            setAddedParticipantImage();
        } else
            ToastUtility.showToast(this, getString(R.string.this_participant_cant_be_removed));
    }

    private void removeP3() {
        if (participants.get(3).getStatus().matches("Pending")) {
            participants.remove(3);
            setAddedParticipantImage();
        } else
            ToastUtility.showToast(this, getString(R.string.this_participant_cant_be_removed));
    }

    private void removeP4() {
        if (participants.get(4).getStatus().matches("Pending")) {
            participants.remove(4);
            setAddedParticipantImage();
        } else
            ToastUtility.showToast(this, getString(R.string.this_participant_cant_be_removed));
    }

    /**
     * Checks run in this order: at least one contact field, not both fields, a name, not the host,
     * a valid email or phone, and no duplicate. The first check that fails shows its alert and
     * nothing is added. Only a successful add that started from the add button switches the
     * layout.
     */
    private void addParticipant(boolean fromAddButton) {

        String correctName, mobile, email,
                countryNameCode, phoneNumberWithoutCC, codeFromPos;
        // CamelCaseFormatUtility reformats the typed name before it is checked and stored.
        correctName = CamelCaseFormatUtility.getCamelCaseString(pName.getText().toString());
        email = pEmail.getText().toString().trim();
        mobile = pMobile.getText().toString();
        countryNameCode = countryCodePicker.getSelectedCountryNameCode();
        if (!mobile.isEmpty() || !email.isEmpty()) {
            if (mobile.isEmpty() && !email.isEmpty()) {
                if (!correctName.isEmpty()) {
                    // Email-only branch. The mobile passed to isHost is just the picker's default
                    // code, since mobile is empty here.
                    if (!isHost(email, countryCodePicker.getDefaultCountryCode() + mobile)) {
                        if (EmailUtility.isValidEmail(email)) {
                            // An email guest is stored with an empty user id, mobile and country
                            // code.
                            Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant = Event_SetRequestProcessUtility.setParticipantValues("Member", "", correctName, email, mobile, "Pending", "", "", "");
                            if (checkDuplicateEntries(participant)) {
                                if (fromAddButton) {
                                    addParticipant.setVisibility(View.GONE);
                                    addMultipleGuest.setVisibility(View.VISIBLE);
                                    buttonLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.alert_1), getString(R.string.please_enter_valid_email));
                        }
                    } else {
                        AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.alert_1), getString(R.string.you_are_already_added));
                    }
                } else {
                    AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.alert_1), getString(R.string.please_enter_name_participant));
                }
            } else if (!mobile.isEmpty() && !email.isEmpty()) {
                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.alert_1), getString(R.string.please_enter_either_phone_email));
            } else {
                if (!correctName.isEmpty()) {
                    // The host check uses only the digits of the typed mobile, compared with
                    // isHost's whole-string match against the stored numbers.
                    if (!isHost(email, mobile.replaceAll("[^0-9]", ""))) {
                        Phonenumber.PhoneNumber phoneNumber = getValidPhone(mobile, countryNameCode);
                        if (phoneNumber != null) {
                            // The stored mobile is the country code followed by the national
                            // number. For example, if parsing yields country code 44 and national
                            // number 7700900123, the guest gets mobile "447700900123" and code
                            // "44".
                            phoneNumberWithoutCC = String.valueOf(phoneNumber.getNationalNumber());
                            codeFromPos = String.valueOf(phoneNumber.getCountryCode());
                        } else {
                            phoneNumberWithoutCC = mobile;
                            codeFromPos = "";
                        }

                        if (phoneNumber != null) {
                            Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant = Event_SetRequestProcessUtility.setParticipantValues("Member", "", correctName, email, codeFromPos + phoneNumberWithoutCC, "Pending", codeFromPos, "", "");
                            if (checkDuplicateEntries(participant)) {
                                if (fromAddButton) {
                                    addParticipant.setVisibility(View.GONE);
                                    addMultipleGuest.setVisibility(View.VISIBLE);
                                    buttonLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.alert_1), getString(R.string.please_enter_valid_number));
                        }
                    } else {
                        AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.alert_1), getString(R.string.you_are_already_added));
                    }
                } else {
                    AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.alert_1), getString(R.string.please_enter_name_participant));
                }
            }
        } else {
            AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.alert_1), getString(R.string.please_enter_phone_email));
        }
    }

    /**
     * Returns true and appends the entry when no existing entry shares its non-empty mobile or
     * email. On a match it toasts, clears the inputs and returns false. Empty values never match,
     * so two email-only guests do not collide on their empty mobiles.
     */
    private boolean checkDuplicateEntries(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean recipient) {
        String newNumber = (recipient.getMobileNo() == null) ? "" : recipient.getMobileNo();
        String newEmail = (recipient.getEmailId() == null) ? "" : recipient.getEmailId();
        String currentNumber, currentEmail;
        boolean numberPresent, emailPresent;
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean currentParticipant : participants) {
            currentNumber = currentParticipant.getMobileNo();
            currentEmail = currentParticipant.getEmailId();
            // Existing entries are read without null checks, so every stored participant must
            // carry non-null mobile and email strings.
            numberPresent = (currentNumber.equals(newNumber) && !currentNumber.isEmpty());
            emailPresent = (currentEmail.equals(newEmail) && !currentEmail.isEmpty());
            if (numberPresent || emailPresent) {
                ToastUtility.showToast(this, getString(R.string.participant_already_added));
                clearAllFields();
                pName.requestFocus();
                return false;
            }
        }
        addToParticipantList(recipient);
        return true;
    }

    private void addToParticipantList(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean recipient) {
        // Clearing pName fires its watcher, which refilters the contacts with an empty name.
        clearAllFields();
        pName.requestFocus();
        participants.add(recipient);
        setAddedParticipantImage();
    }

    private void setAddedParticipantImage() {
        // Draws from the list that OtherParticipantsUtility returns, not directly from
        // participants. Counts 0 to 4 reset every slot first, so a slot freed by a removal is
        // hidden.
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants = OtherParticipantsUtility.getOtherParticipants(this, participants);
        switch (otherParticipants.size()) {
            case 0:
                hideAllAddedParticipants();
                break;
            case 1:
                hideAllAddedParticipants();
                addedDataHolder.setVisibility(View.VISIBLE);
                addP1(otherParticipants.get(0));
                break;
            case 2:
                hideAllAddedParticipants();
                addedDataHolder.setVisibility(View.VISIBLE);
                addP1(otherParticipants.get(0));
                addP2(otherParticipants.get(1));
                break;
            case 3:
                hideAllAddedParticipants();
                addedDataHolder.setVisibility(View.VISIBLE);
                addP1(otherParticipants.get(0));
                addP2(otherParticipants.get(1));
                addP3(otherParticipants.get(2));
                break;
            case 4:
                hideAllAddedParticipants();
                addedDataHolder.setVisibility(View.VISIBLE);
                addP1(otherParticipants.get(0));
                addP2(otherParticipants.get(1));
                addP3(otherParticipants.get(2));
                addP4(otherParticipants.get(3));
                break;
            // Five or more entries fill all four slots and show the rest as a count. Seven entries
            // show four guests and "+3".
            default:
                addedDataHolder.setVisibility(View.VISIBLE);
                participantsAddedValue.setVisibility(View.VISIBLE);
                addP1(otherParticipants.get(0));
                addP2(otherParticipants.get(1));
                addP3(otherParticipants.get(2));
                addP4(otherParticipants.get(3));
                participantsAddedValue.setText("+" + String.valueOf(otherParticipants.size() - 4));
                break;
        }
    }

    private void hideAllAddedParticipants() {
        addedDataHolder.setVisibility(View.GONE);
        addedHolder1.setVisibility(View.GONE);
        addedHolder2.setVisibility(View.GONE);
        addedHolder3.setVisibility(View.GONE);
        addedHolder4.setVisibility(View.GONE);
        participantsAddedValue.setVisibility(View.GONE);
    }

    private void addRecentP1(ContactBean participant) {
        recentHolder1.setVisibility(View.VISIBLE);
        recentName1.setText(participant.getName());
        showRecentPDp(participant, recentP1);
    }

    private void addRecentP2(ContactBean participant) {
        recentHolder2.setVisibility(View.VISIBLE);
        recentName2.setText(participant.getName());
        showRecentPDp(participant, recentP2);
    }

    private void addRecentP3(ContactBean participant) {
        recentHolder3.setVisibility(View.VISIBLE);
        recentName3.setText(participant.getName());
        showRecentPDp(participant, recentP3);
    }

    private void addRecentP4(ContactBean participant) {
        recentHolder4.setVisibility(View.VISIBLE);
        recentName4.setText(participant.getName());
        showRecentPDp(participant, recentP4);
    }

    /**
     * Loads the stored image for the contact's uid and falls back to a default image built from
     * the name when none is found.
     */
    private void showRecentPDp(ContactBean participant, ImageView recentPdp) {
        GetParticipantImageUtility getParticipantImageUtility = new GetParticipantImageUtility();

        Bitmap profileImage = getParticipantImageUtility.getImage(this, participant.getUid());
        if (profileImage != null) {
            recentPdp.setImageBitmap(profileImage);
        } else {
            String name = participant.getName();
            DefaulImageUtility.setDefaultProfileImage(this, recentPdp, name);
        }
    }

    private void hideAllRecentContacts() {
        recentDataHolder.setVisibility(View.GONE);
        recentHolder1.setVisibility(View.GONE);
        recentHolder2.setVisibility(View.GONE);
        recentHolder3.setVisibility(View.GONE);
        recentHolder4.setVisibility(View.GONE);
        recentParticipantsValue.setVisibility(View.GONE);
    }

    private void addP1(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant) {
        addedHolder1.setVisibility(View.VISIBLE);
        addedPName1.setText(participant.getName());
        // The slot's old bitmap is cleared before the new image or default is set.
        cancelP1dp.setImageBitmap(null);
        setParticipantDp(participant, cancelP1dp);
    }

    private void addP2(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant) {
        addedHolder2.setVisibility(View.VISIBLE);
        addedPName2.setText(participant.getName());
        setParticipantDp(participant, cancelP2dp);
    }

    private void addP3(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant) {
        addedHolder3.setVisibility(View.VISIBLE);
        addedPName3.setText(participant.getName());
        setParticipantDp(participant, cancelP3dp);
    }

    private void addP4(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant) {
        addedHolder4.setVisibility(View.VISIBLE);
        addedPName4.setText(participant.getName());
        setParticipantDp(participant, cancelP4dp);
    }

    /**
     * Same lookup as showRecentPDp, but keyed by the participant's userId.
     */
    private void setParticipantDp(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant, ImageView participantPdp) {
        GetParticipantImageUtility getParticipantImageUtility = new GetParticipantImageUtility();
        Bitmap profileImage = getParticipantImageUtility.getImage(this, participant.getUserId());
        if (profileImage != null) {
            participantPdp.setImageBitmap(profileImage);
        } else {
            String name = participant.getName();
            DefaulImageUtility.setDefaultProfileImage(this, participantPdp, name);
        }
    }

    /**
     * True when the email equals any stored email of the app user or the mobile matches one of its
     * numbers as a whole string. An exception while reading either list, such as a null list,
     * counts as no match for that half.
     */
    private boolean isHost(String email, String mobile) {
        try {
            List<User_RqProcessDataMessageDataEmailObjectModel> emails = DbUtility.getAppUser(this).getData().getEmailIds();
            for (User_RqProcessDataMessageDataEmailObjectModel dataEmailsBean : emails) {
                if (dataEmailsBean.getEmailId().equals(email))
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            List<User_RqProcessDataMessageDataMobileObjectModel> mobiles = DbUtility.getAppUser(this).getData().getMobileNos();
            for (User_RqProcessDataMessageDataMobileObjectModel phoneBean : mobiles) {
                if (phoneBean.getMobileNo().matches(mobile))
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Setting the mobile to "" does not raise the MOBILE_ZERO alert, and clearing the name
     * refilters the contacts as an empty search.
     */
    private void clearAllFields() {
        pMobile.setText("");
        pName.setText("");
        pEmail.setText("");
    }

    @Override
    public void onContactSelected(int index) {
        // Called by the recent-contacts dialog with a position in frequentContactList. Unlike
        // onClickRecentParticipant, it stores an empty user id. The dialog is then dismissed
        // whether or not the contact was a duplicate.
        ContactBean participant = frequentContactList.get(index);
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean currentParticipants = Event_SetRequestProcessUtility.setParticipantValues("Member", "", participant.getName(),
                participant.getEmail(), participant.getPhone(), "Pending", "91", "", "");
        checkDuplicateEntries(currentParticipants);
        alertDialog.dismiss();
    }

    @Override
    public void onContactsFiltered(List<ContactBean> contactList, List<String> namesList) {
        // An empty result leaves the previous adapter in place, so earlier suggestions can still
        // show.
        if (contactList.size() > 0) {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, namesList);
            // A threshold of 1 shows suggestions as soon as one character is typed.
            pName.setThreshold(1);
            pName.setAdapter(arrayAdapter);

            // Both listeners are set so that keyboard selection and tapping both autofill. Each
            // captures this call's contactList, so a position maps into the same filtered list the
            // names came from.
            pName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    autofillContactDetail(contactList, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            pName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    autofillContactDetail(contactList, position);
                }
            });
        }
    }

    private void autofillContactDetail(List<ContactBean> contactList, int position) {
        // Guards against a position that lies beyond the captured list.
        if (contactList.size() <= position)
            return;
        pName.setText(contactList.get(position).getName());
        String number = contactList.get(position).getPhone();
        if (number != null && !number.isEmpty()) {
            // Stored numbers are parsed as international by adding "+". For example,
            // "447700900123" becomes "+447700900123"; if that parses, the field shows 7700900123
            // and the picker moves to code 44.
            number = "+" + number;
            Phonenumber.PhoneNumber phoneNumber = getValidPhone(number, countryCodePicker.getSelectedCountryNameCode());
            String formattedPhoneNumber;
            if (phoneNumber == null) {
                // When parsing fails, the stored number is shown unchanged, without the added "+".
                formattedPhoneNumber = contactList.get(position).getPhone();
                pMobile.setText(formattedPhoneNumber);
            } else {
                number = String.valueOf(phoneNumber.getNationalNumber());
                formattedPhoneNumber = number.replaceAll("[^0-9]", "");
                pMobile.setText(formattedPhoneNumber);
                countryCodePicker.setCountryForPhoneCode(phoneNumber.getCountryCode());
            }
            pName.setSelection(pName.length());
        } else {
            // A contact with no phone fills the email field instead, so the addParticipant email
            // branch is the one used.
            pEmail.setText(contactList.get(position).getEmail());
        }

        KeyboardUtility.hideKeyboardForced(CreateMeetingNew.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("CreateMeetingNew", "onDestroy");
    }

    @Override
    protected void onResume() {
        // More than one entry shows the slots and the multi-guest buttons; otherwise the single
        // add button returns. This runs after onRestoreInstanceState, so a restored list is drawn
        // here.
        if (participants != null && participants.size() > 1) {
            setAddedParticipantImage();
            addMultipleGuest.setVisibility(View.VISIBLE);
            addParticipant.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            addMultipleGuest.setVisibility(View.GONE);
            addParticipant.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        }
        super.onResume();
        Log.d("CreateMeetingNew", "onResume");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is saved only when it holds guests beyond the first entry, so a screen with
        // only the host saves nothing.
        if (participants != null && participants.size() > 1) {
            outState.putParcelableArrayList("participantList", (ArrayList<? extends Parcelable>) participants);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so a saved list replaces the host-only or event list that onCreate
        // built. The null check always passes after initView.
        if (participants != null && savedInstanceState != null && savedInstanceState.containsKey("participantList")) {
            participants = savedInstanceState.getParcelableArrayList("participantList");
        }
    }

    private void prefillEventRequestedDetails() {
        // The event's own list replaces the current one. The slot removal methods still assume its
        // first entry sits at index 0.
        participants = requestedEvent.getData().getParticipants();
        setAddedParticipantImage();
    }

    @Override
    public void onEmptyParticipantList(int index) {
        // Indices 1 to 4 go through the removeP methods, where the Pending-only rule applies.
        // Other indices are removed directly with no status check. -1 closes the guest dialog and
        // redraws.
        if (index != -1) {
            switch (index) {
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
                    participants.remove(index);
                    setAddedParticipantImage();
                    break;
            }
        } else {
            alertDialogv7.dismiss();
            setAddedParticipantImage();
        }
    }

    @Override
    public void onReceiveAlertResponse(boolean isPositive, String tag) {
        // MOBILE_ZERO is the tag of the alert raised when the mobile field starts with 0; its
        // answer empties the field.
        switch (tag){
            case "MOBILE_ZERO":
                pMobile.setText("");
                break;
        }
    }
}
