/*
 * Runs the screen where the signed-in user builds a visitor pass (validity window, entry type,
 * location, access level, title and guests) and queues it for sync. onCreate wires every view,
 * seeds the shared participants list with the host at index 0, loads stored contacts and, when the
 * starting intent names an earlier event, copies its guests, location and title. Guests come from
 * the typed form, the phone's contact picker, name autocomplete over stored contacts, or
 * recent-contact tiles. Each guest passes a duplicate check before joining participants, and the
 * guest tiles are redrawn from that list after every change. Date and time pickers report back
 * through callbacks whose target field is chosen by the static validFrom flag. On Done the fields
 * and times are validated, the host's details are replaced with the location's, approvers are
 * chosen, the pass event is written and SyncService started before the screen closes.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.i18n.phonenumbers.Phonenumber;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.AccessLevelAdapter;
import com.gardatra.mobile.android.trueme.adapters.CountryCodeAdapter;
import com.gardatra.mobile.android.trueme.adapters.CreateEventParticipantsAdapter;
import com.gardatra.mobile.android.trueme.adapters.LocationSpinnerAdapter;
import com.gardatra.mobile.android.trueme.alertDialogs.RecentParticipantsAlertDialog;
import com.gardatra.mobile.android.trueme.alertDialogs.RemoveParticipantsAlertDialog;
import com.gardatra.mobile.android.trueme.constants.PermissionConstants;
import com.gardatra.mobile.android.trueme.models.AccessLevelModel;
import com.gardatra.mobile.android.trueme.models.ContactBean;
import com.gardatra.mobile.android.trueme.models.CreateAccessPassModel;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.Location_RqModel;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.utils.AccessLevelUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.CamelCaseFormatUtility;
import com.gardatra.mobile.android.trueme.utils.CountryCodeUtiltiy;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DateFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.DatePickerUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.DefaulImageUtility;
import com.gardatra.mobile.android.trueme.utils.EmailUtility;
import com.gardatra.mobile.android.trueme.utils.Event_SetRequestProcessUtility;
import com.gardatra.mobile.android.trueme.utils.FilterContactsUtility;
import com.gardatra.mobile.android.trueme.utils.GetEventUtility;
import com.gardatra.mobile.android.trueme.utils.GetOrgLocationUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.Header2SetterUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.NonDeletedLocationsUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import com.gardatra.mobile.android.trueme.utils.PhoneNumberUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.TimeFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.TimePickerUtility;
import com.gardatra.mobile.android.trueme.utils.TimestampUtility;
import com.gardatra.mobile.android.trueme.utils.ToastUtility;
import com.gardatra.mobile.android.trueme.utils.ValidEventDateUtility;
import com.gardatra.mobile.android.trueme.utils.VersionUtility;
import com.rilixtech.CountryCodePicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own click handler, and it receives results from the date picker, the time
 * picker, contact filtering, the participants dialog, the recent-contacts dialog and the alert
 * dialogs. Each of those utilities calls back into the matching method below.
 */
public class CreatePassActivity extends AppCompatActivity implements View.OnClickListener,
        DatePickerUtility.DatePickerListener,
        TimePickerUtility.TimePickerListener,
        FilterContactsUtility.FilteredContactsListener,
        CreateEventParticipantsAdapter.NoParticipantListener,
        RecentParticipantsAlertDialog.ContactSelectedListener,
        AlertDialogBuilderUtility.AlertDialogResponseListener {

    Toolbar appbar;
    TextView createPassText,
            validFromText,
            validTillText,
            entryTypeText,
            locationText,
            addedPName1, addedPName2, addedPName3, addedPName4,
            participantDetailsText,
            participantsAddedText,
            recentParticipantsText,
            participantsAddedValue,
            recentParticipantsValue,
            addParticipant, done,
            cancelBt1, cancelBt2, cancelBt3, cancelBt4,
            recentName1, recentName2, recentName3, recentName4,
        accessLevelText;
    RadioButton rbSingle, rbMultiple;
    LinearLayout addedHolder1, addedHolder2, addedHolder3, addedHolder4,
            recentHolder1, recentHolder2, recentHolder3, recentHolder4,
            recentDataHolder, addedDataHolder, accessLevelHolder;
    EditText validFromDate, validFromTime, validTillDate, validTillTime,
            passPurpose, pEmail, pPhone;

    AutoCompleteTextView pName;
    Spinner locationSpinner, cntryCodeSpinner,
            accessLevelSpinner;
    /**
     * Holds the removal dialog opened by showAllAddedParticipants, so that onEmptyParticipantList
     * can dismiss it when it reports position -1.
     */
    private androidx.appcompat.app.AlertDialog alertDialogv7;
    /**
     * Holds the recent-contacts dialog, which onContactSelected dismisses once the chosen contact
     * has gone through the duplicate check.
     */
    private AlertDialog alertDialog;
    /**
     * Access levels for the location currently selected. The location spinner's listener replaces
     * this list, and onClickDone reads it only while accessLevelHolder is visible.
     */
    List<AccessLevelModel> accessLevels;
    /**
     * Pass locations loaded in onCreate before any view is set up. setCopiedPassData looks up a
     * copied event's location here and uses the index it finds as the spinner position.
     */
    List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> locationUser;
    DatePickerDialog datePickerDialog;
    /**
     * Picker target flag: 1 sends the next date or time callback to the "valid from" fields, and 0
     * sends it to the "valid till" fields. The touch and focus listeners set it when a field opens
     * a picker. It is static, so every instance of this screen shares it.
     */
    static int validFrom;
    /**
     * Mirrors the entry-type radio button that was last checked. It starts as "Multiple" to match
     * rbMultiple being checked in initialiseViews.
     */
    static String passType = "Multiple";

    /**
     * Everyone on the pass. addHost puts the host in at index 0, and guests follow in the order
     * they were added. removeP1 to removeP4 and modifyHostData depend on this layout. The
     * copy-on-write list lets loops such as removePartUids walk a snapshot while other code
     * changes the list.
     */
    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = new CopyOnWriteArrayList<>();

    /**
     * Stored contacts keyed by lower-cased name with all whitespace removed; it is filled by
     * createContactHashMap.
     */
    HashMap<String, ContactBean> contactsMap;
    /**
     * contactList holds every stored contact. frequentContactList holds the recent-contact picks
     * that the tiles, the recent dialog and onClickRecentParticipant all index into.
     */
    List<ContactBean> contactList, frequentContactList;

    /**
     * Request code for the contact picker started in openContactsApp. onActivityResult acts only
     * on this code.
     */
    private static final int CONTACTS = 1;
    /**
     * ISO country used for the country-code spinner. It comes from the saved default-country
     * preference, or from CountryCodeUtiltiy when no preference exists, and stays null if that
     * lookup throws.
     */
    String defCountryIso;
    /**
     * Counts guests added through the form or the recent-contact tiles. addParticipant and
     * onClickRecentParticipant refuse to add more once it is 1. removeP1, or an add rejected as a
     * duplicate, sets it back to 0.
     */
    private int count = 0;
    ImageView cancelP1dp, cancelP2dp, cancelP3dp, cancelP4dp, recentP1, recentP2, recentP3, recentP4;
    private CountryCodePicker countryCodePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_pass_activity);
        // Loaded before any view is touched, because checkIntent near the end of onCreate needs it
        // to match a copied event's location.
        locationUser = NonDeletedLocationsUtility.getPassLocations(this);
        initialiseViews();
        setAppBar();
        setOnClickListeners();
        setOnTouchListener();
        // The selection listener is attached before setLocationAdapter sets the adapter. This way,
        // the first selection the spinner reports already loads access levels for that location.
        setSpinnerListeners();
        setLocationAdapter();
        setOnSelectRadioButton();
        setOnClickDateFrom();
        setOnClickTimeFrom();
        setOnClickDateTill();
        setOnClickTimeTill();
        // The host must be added before checkIntent copies guests. Otherwise the host would not
        // sit at index 0, which the remove and modifyHostData methods rely on.
        addHost();
        createContactHashMap();
        hideAllAddedParticipants();
        addTextChangeListener();
        setRecentParticipantsList();
        setRecentParticipantsClickListener();
        setOnNameImeClick();
        // Runs after the host and the location spinner are ready, because copying an event appends
        // guests and moves the spinner selection.
        checkIntent();
        if (PreferenceUtility.checkKey(this, "com.gardatra.mobile.android.trueme.DEFAULT_COUNTRY"))
            defCountryIso = PreferenceUtility.getValue(this, "com.gardatra.mobile.android.trueme.DEFAULT_COUNTRY");
        else {
            try {
                defCountryIso = new CountryCodeUtiltiy().getCountryIso(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Attaches the listener that reloads access levels whenever a location is chosen. The location
     * list is fetched once here and captured by the listener, and the spinner position indexes
     * into it. So the spinner adapter must list the same locations in the same order.
     */
    private void setSpinnerListeners() {
        List<OrgUserLocationModel> locationModelList = CreateMeetingUtility.validateLocationAdapter(this);
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String locationId = locationModelList.get(locationSpinner.getSelectedItemPosition()).getLocationId();
                accessLevels = AccessLevelUtility.getAccessLevels(CreatePassActivity.this, locationId);
                // When a location has no access levels, the whole access-level row is hidden.
                // onClickDone then sends an empty level name and level -1.
                if (accessLevels.size() == 0)
                    accessLevelHolder.setVisibility(View.GONE);
                else {
                    accessLevelHolder.setVisibility(View.VISIBLE);
                    AccessLevelAdapter accessLevelAdapter = new AccessLevelAdapter(CreatePassActivity.this, accessLevels);
                    accessLevelSpinner.setAdapter(accessLevelAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fills the country-code spinner and selects defCountryIso. A position of -1 means the ISO was
     * not found, and the spinner then keeps the adapter's first entry.
     */
    private void setCountryCodeAdapter() {
        CountryCodeAdapter countryCodeAdapter = new CountryCodeAdapter(this);
        cntryCodeSpinner.setAdapter(countryCodeAdapter);
        int pos = new CountryCodeUtiltiy().getPosFromCodeName(defCountryIso);
        if (pos != -1)
            cntryCodeSpinner.setSelection(pos);
    }

    private void initialiseViews() {
        appbar = findViewById(R.id.create_pass_appbar);
        recentP1 = findViewById(R.id.create_pass_recent_iv1);
        recentP2 = findViewById(R.id.create_pass_recent_iv2);
        recentP3 = findViewById(R.id.create_pass_recent_iv3);
        recentP4 = findViewById(R.id.create_pass_recent_iv4);

        cancelP1dp = findViewById(R.id.create_pass_cancel_part1);
        cancelP2dp = findViewById(R.id.create_pass_cancel_part2);
        cancelP3dp = findViewById(R.id.create_pass_cancel_part3);
        cancelP4dp = findViewById(R.id.create_pass_cancel_part4);
        accessLevelText = findViewById(R.id.create_pass_levels_text);
        recentName1 = findViewById(R.id.create_pass_recent_name1);
        recentName2 = findViewById(R.id.create_pass_recent_name2);
        recentName3 = findViewById(R.id.create_pass_recent_name3);
        recentName4 = findViewById(R.id.create_pass_recent_name4);
        done = findViewById(R.id.create_pass_done);
        cancelBt1 = findViewById(R.id.create_pass_cancel_bt1);
        cancelBt2 = findViewById(R.id.create_pass_cancel_bt2);
        cancelBt3 = findViewById(R.id.create_pass_cancel_bt3);
        cancelBt4 = findViewById(R.id.create_pass_cancel_bt4);
        createPassText = findViewById(R.id.create_pass_text);
        validFromText = findViewById(R.id.create_pass_validfrom_text);
        validTillText = findViewById(R.id.create_pass_validtill_text);
        entryTypeText = findViewById(R.id.create_pass_entry_type_text);
        locationText = findViewById(R.id.create_pass_location_text);
        addParticipant = findViewById(R.id.create_pass_addp);
        addedPName1 = findViewById(R.id.create_pass_cancel_partName1);
        addedPName2 = findViewById(R.id.create_pass_cancel_partName2);
        addedPName3 = findViewById(R.id.create_pass_cancel_partName3);
        addedPName4 = findViewById(R.id.create_pass_cancel_partName4);

        recentParticipantsText = findViewById(R.id.create_pass_favourites_text);
        participantDetailsText = findViewById(R.id.create_pass_pdetails_text);
        participantsAddedText = findViewById(R.id.create_pass_padded_text);
        participantsAddedValue = findViewById(R.id.create_pass_added_value);
        recentParticipantsValue = findViewById(R.id.create_pass_recent_value);
        validFromDate = findViewById(R.id.create_pass_validfrom_date);
        validFromTime = findViewById(R.id.create_pass_validfrom_time);
        validTillDate = findViewById(R.id.create_pass_validtill_date);
        validTillTime = findViewById(R.id.create_pass_validtill_time);
        passPurpose = findViewById(R.id.create_pass_title);
        pName = findViewById(R.id.create_pass_pname);
        pEmail = findViewById(R.id.create_pass_pemail);
        pPhone = findViewById(R.id.create_pass_pphone);

        addedHolder1 = findViewById(R.id.create_pass_part1_holder);
        addedHolder2 = findViewById(R.id.create_pass_part2_holder);
        addedHolder3 = findViewById(R.id.create_pass_part3_holder);
        addedHolder4 = findViewById(R.id.create_pass_part4_holder);

        recentHolder1 = findViewById(R.id.create_pass_recent_holder1);
        recentHolder2 = findViewById(R.id.create_pass_recent_holder2);
        recentHolder3 = findViewById(R.id.create_pass_recent_holder3);
        recentHolder4 = findViewById(R.id.create_pass_recent_holder4);
        addedDataHolder = findViewById(R.id.create_pass_guest_holder);
        recentDataHolder = findViewById(R.id.create_pass_recent_holder);
        accessLevelHolder = findViewById(R.id.create_pass_access_level_holder);
        rbSingle = findViewById(R.id.create_pass_entry_type_single);
        rbMultiple = findViewById(R.id.create_pass_entry_type_multiple);
        // Multiple entry is the default; the radio listeners are attached later, so this does not
        // trigger them.
        rbMultiple.setChecked(true);
        locationSpinner = findViewById(R.id.create_pass_location_spinner);
        cntryCodeSpinner = findViewById(R.id.create_pass_country_codes);
        accessLevelSpinner = findViewById(R.id.create_pass_levels_spinner);
        countryCodePicker = findViewById(R.id.ccp_create_pass);
    }

    /**
     * Uses the toolbar as the action bar with an empty title. The back icon is mutated before
     * tinting so that the shared drawable elsewhere keeps its own colour. onOptionsItemSelected
     * handles the resulting home item.
     */
    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);
        Drawable back = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        back.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Any failure reading the extras, for example an intent without extras, is swallowed, and the
     * screen then opens blank. A present, non-empty event id triggers copying.
     */
    private void checkIntent() {
        String copiedEventId;
        try {
            copiedEventId = getIntent().getExtras().getString("com.gardatra.mobile.android.trueme.COPIED_EVENT_ID");
            if (copiedEventId != null && !copiedEventId.matches(""))
                setCopiedPassData(copiedEventId);
        } catch (Exception e) {

        }
    }

    /**
     * Pre-fills the form from an existing event: its non-host guests, the current time as the
     * start, its location and its purpose. An unknown event id leaves the form unchanged. The end
     * time and entry type are left for the user.
     */
    private void setCopiedPassData(String eventId) {
        Sync_RqProcessResponseModel.AppEventBean event = GetEventUtility.getEventFromAllEvents(this, eventId);

        if (event == null)
            return;

        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants = OtherParticipantsUtility.getOtherParticipants(this, event.getData().getParticipants());
        // The guests are rebuilt as new beans rather than shared with the stored event, so
        // resetting their status and role does not alter the original event.
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> copiedParticipantList = getParticipantList(otherParticipants);
        participants.addAll(copiedParticipantList);
        setAddedParticipantImage();

        //Time
        String currentEpochTime = DateAndTimeUtility.getCurrentDateInIsoFormat();
        // The copied pass starts now; both fields are formatted from the same ISO timestamp so
        // date and time agree.
        validFromDate.setText(DateAndTimeUtility.getPassTypeDate(currentEpochTime));
        validFromTime.setText(DateAndTimeUtility.getPassTypeTime(currentEpochTime));

        //Location
        String locId = event.getData().getEventLocation().getLocationId();

        for (Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean locationBean : locationUser) {
            if (locationBean.getData().getLocationId().matches(locId)) {
                // The index in locationUser becomes the spinner position, so this selects the
                // right entry only when the spinner lists locations in the same order as
                // locationUser.
                int pos = locationUser.indexOf(locationBean);
                locationSpinner.setSelection(pos);
                break;
            }
        }
        //Title
        passPurpose.setText(event.getData().getEventPurpose());
    }

    /**
     * Any value other than exactly "Single" checks Multiple; checking a radio button also fires
     * its listener, which updates passType.
     */
    private void setCopiedEventEntryType(String type) {
        if (type.matches("Single"))
            rbSingle.setChecked(true);
        else
            rbMultiple.setChecked(true);
    }

    /**
     * Copies each guest with status "Pending", role "Member" and an empty image, keeping only
     * country code, name, email, user id and mobile from the source.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> getParticipantList(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants) {
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> copiedParticipantList = new CopyOnWriteArrayList<>();
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean eventParticipant : otherParticipants) {
            Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant = new Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean();
            participant.setStatus("Pending");
            participant.setRole("Member");
            participant.setCountryCode(eventParticipant.getCountryCode());
            participant.setName(eventParticipant.getName());
            participant.setEmailId(eventParticipant.getEmailId());
            participant.setUserId(eventParticipant.getUserId());
            participant.setMobileNo(eventParticipant.getMobileNo());
            participant.setImage("");
            copiedParticipantList.add(participant);
        }
        return copiedParticipantList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CONTACTS:
                // A cancelled picker returns without RESULT_OK and leaves the fields as they are.
                if (resultCode == RESULT_OK) {
                    Uri contactData = data.getData();
                    setContactDetails(contactData);
                }
                break;
        }
    }

    /**
     * Fills the name, phone and email fields from the phone row that the contact picker returned.
     * The three columns are read from the returned URI, and the email is then looked up separately
     * by contact id.
     */
    private void setContactDetails(Uri contactData) {
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(contactData,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID}, null, null, null);

        // A null or empty result clears name and phone but leaves whatever email was typed.
        if (cursor == null) {
            pName.setText("");
            pPhone.setText("");
            return;
        } else if (cursor.getCount() == 0) {
            pName.setText("");
            pPhone.setText("");
            cursor.close();
            return;
        } else {
            // Each row overwrites the fields. When a row's contact has no email, the method clears
            // the email and returns at once, so later rows are not read.
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                pName.setText(name);
                pName.setSelection(pName.length());
                String contactNo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                String phone;

                // The number is parsed against the country in the picker. If it is valid, only the
                // national part goes into pPhone and the country picker moves to the parsed code.
                // If it is not, every non-digit is stripped from the raw number.
                Phonenumber.PhoneNumber validPhone = getValidPhone(contactNo, countryCodePicker.getSelectedCountryNameCode());
                if (validPhone == null) {
                    phone = contactNo.replaceAll("[^0-9]", "");
                    pPhone.setText(phone);

                } else {
                    phone = String.valueOf(validPhone.getNationalNumber()).replaceAll("[^0-9]", "");
                    pPhone.setText(phone);
                    countryCodePicker.setCountryForPhoneCode(validPhone.getCountryCode());
                }
                pPhone.setSelection(pPhone.length());

                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

                Cursor emailCur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Email.DATA},
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        new String[]{contactId}, null);

                if (emailCur == null) {
                    pEmail.setText("");
                    cursor.close();
                    return;
                } else if (emailCur.getCount() == 0) {
                    pEmail.setText("");
                    cursor.close();
                    emailCur.close();
                    return;
                } else {
                    // Takes the first non-empty email. If every email is empty, the field keeps
                    // the last value read, so for emails "" then "a@b" the field ends as "a@b".
                    while (emailCur.moveToNext()) {
                        String email = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                        pEmail.setText(email);
                        pEmail.setSelection(pEmail.length());
                        if (email != null && !email.matches(""))
                            break;

                    }
                    emailCur.close();
                }
            }
        }
        cursor.close();
    }

    /**
     * Treats a finger lifted over the right-hand compound drawable of the name field as a tap on
     * the contacts icon. The event is then consumed so the field does not also take it as text
     * input.
     */
    private void setOnTouchListener() {
        pName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable. The tap counts when
                    // its x reaches within the icon's width of the field's right edge. The field
                    // must have that drawable, or this line fails.
                    if (motionEvent.getRawX() >= (pName.getRight() - pName.getCompoundDrawables()[2].getBounds().width())) {
                        checkReadContactsPermission();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Opens the picker at once if contacts access is already granted. Otherwise it asks for it,
     * and the answer arrives in onRequestPermissionsResult.
     */
    private void checkReadContactsPermission() {
        String[] permissionRequested = {android.Manifest.permission.READ_CONTACTS};
        if (!HasPermissionUtility.hasPermissions(this, permissionRequested))
            ActivityCompat.requestPermissions(this, permissionRequested, PermissionConstants.REQ_CODE_CONTACT);
        else
            openContactsApp();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result means the request was interrupted, and nothing happens. The request code
        // is not checked, so any denied entry counts as a refusal of contacts access.
        if (grantResults.length > 0) {
            boolean permissionNotGranted = false;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    permissionNotGranted = true;
                    break;
                }
            }
            if (!permissionNotGranted)
                openContactsApp();
            else {
                boolean showRationale = false;
                // Before Android M there is no rationale to show, so a refusal goes straight to
                // disabling the icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    showRationale = shouldShowRequestPermissionRationale(permissions[0]);

                if (showRationale) {
                    // The tag "permission" routes the user's answer back to
                    // onReceiveAlertResponse.
                    AlertDialogBuilderUtility.createAlert(this, "Contacts Permission Required !",
                            "This permission is required to take you to the contacts app, Give Permission?",
                            "YES", "NO", "permission");
                } else {
                    disableContactIcon();
                }
            }
        }
    }

    @Override
    public void onReceiveAlertResponse(boolean positiveResponse, String tag) {
        // YES on the "permission" dialog asks again, and NO greys out the icon. Tags not listed
        // here are ignored on a positive answer.
        if (positiveResponse)
            switch (tag) {
                case "permission":
                    checkReadContactsPermission();
                    break;
            }
        else
            disableContactIcon();
    }

    /**
     * Greys the contacts icon (or hides it before Lollipop). The touch listener is replaced with
     * one that always returns false, so taps on the icon reach the field as normal editing.
     */
    private void disableContactIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            pName.getCompoundDrawables()[2].setTint(ContextCompat.getColor(this, R.color.inactiveButton));
        else
            pName.getCompoundDrawables()[2].setVisible(false, false);

        pName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Asking for phone-type rows makes the picker return a phone data row. That is why
     * setContactDetails can read the phone columns from the returned URI.
     */
    private void openContactsApp() {
        Intent callContactApp = new Intent(Intent.ACTION_PICK);
        callContactApp.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(callContactApp, CONTACTS);
        AnimateScreenUtility.animateScreen(this);
    }

    /**
     * The keyboard action on the name field moves focus to the email field with the cursor at the
     * end. Returning true stops the default action.
     */
    private void setOnNameImeClick() {
        pName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                pEmail.requestFocus();
                pEmail.setSelection(pEmail.getText().toString().length());
                return true;
            }
        });
    }

    /**
     * Builds contactsMap from the stored contacts, keyed so that "Ann Lee" becomes "annlee". Two
     * contacts whose names reduce to the same key keep only the later one.
     */
    private void createContactHashMap() {
        contactList = new CopyOnWriteArrayList<>(DbUtility.getContactList(this));
        contactsMap = new HashMap<>(contactList.size());
        if (contactList.size() > 0) {
            for (ContactBean contact : contactList) {
                contactsMap.put(contact.getName().toLowerCase().replaceAll("\\s+", ""), contact);
            }
        }
    }

    /**
     * Creates the host entry from the logged-in user: role "Facilitator", status "Accepted",
     * country code "91". It uses the first email or "" when there is none, and the first mobile
     * number, so the user must have at least one mobile stored.
     */
    private void addHost() {
        User_RqProcessDataMessageModel userLoggedIn = DbUtility.getAppUser(this);
        User_RqProcessDataMessageDataModel userData = userLoggedIn.getData();
        String emailId = "";
        if (userData.getEmailIds() != null && userData.getEmailIds().size() > 0) {
            emailId = userData.getEmailIds().get(0).getEmailId();
        }
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean hostDetail =
                Event_SetRequestProcessUtility.setParticipantValues("Facilitator",
                        userLoggedIn.getId(), userData.getFirstName() + " " +
                                userLoggedIn.getData().getLastName(), emailId,
                        userData.getMobileNos().get(0).getMobileNo(), "Accepted", "91", "", "");
        participants.add(hostDetail);
    }

    /**
     * Keeps passType in step with the radio buttons; each listener acts only on the button
     * becoming checked, so the one being unchecked does not overwrite it.
     */
    private void setOnSelectRadioButton() {
        rbSingle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    passType = "Single";
                }
            }
        });
        rbMultiple.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    passType = "Multiple";
                }
            }
        });
    }

    /**
     * The recent-contact tiles get their click listener separately in
     * setRecentParticipantsClickListener; all of them route through onClick.
     */
    private void setOnClickListeners() {
        done.setOnClickListener(this);
        addParticipant.setOnClickListener(this);
        cancelBt1.setOnClickListener(this);
        cancelBt2.setOnClickListener(this);
        cancelBt3.setOnClickListener(this);
        cancelBt4.setOnClickListener(this);

        participantsAddedValue.setOnClickListener(this);
        recentParticipantsValue.setOnClickListener(this);
    }

    /**
     * Fills the location spinner and restores the position saved under "Position" in the
     * "LocationSpinnerPosition" preferences. A missing key (-1) keeps the first entry, and any
     * failure while restoring is ignored. A null location list leaves the spinner without an
     * adapter.
     */
    private void setLocationAdapter() {
        List<OrgUserLocationModel> locationModelList = CreateMeetingUtility.validateLocationAdapter(this);
        if (locationModelList != null) {
            LocationSpinnerAdapter locationSpinnerAdapter = new LocationSpinnerAdapter(this, locationModelList);
            locationSpinner.setAdapter(locationSpinnerAdapter);
            try {
                SharedPreferences selectedLocation = CreatePassActivity.this.getSharedPreferences("LocationSpinnerPosition", MODE_PRIVATE);
                int pos = selectedLocation.getInt("Position", -1);
                if (pos != -1)
                    locationSpinner.setSelection(pos);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Opens the date picker for the start date, either on touch or when focus arrives by other
     * means, and sets validFrom to 1 so onReceiveDate fills the start field. On ACTION_DOWN the
     * touch handler returns false so the event continues to the field; it consumes other actions.
     */
    private void setOnClickDateFrom() {
        validFromDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(CreatePassActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    datePickerDialog = DatePickerUtility.getDatePickerDialog(CreatePassActivity.this, "");
                    datePickerDialog.show();
                    validFrom = 1;
                    return false;
                }
                return true;
            }
        });

        validFromDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtility.hideKeyboard(CreatePassActivity.this);
                    datePickerDialog = DatePickerUtility.getDatePickerDialog(CreatePassActivity.this, "");
                    datePickerDialog.show();
                    validFrom = 1;
                }
            }
        });
    }

    /**
     * Same pattern as the start date, for the start time: shows the time picker and marks the
     * start as the target.
     */
    private void setOnClickTimeFrom() {
        validFromTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(CreatePassActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TimePickerUtility.getTime(CreatePassActivity.this).show();
                    validFrom = 1;
                    return false;
                }
                return true;
            }
        });

        validFromTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtility.hideKeyboard(CreatePassActivity.this);
                    TimePickerUtility.getTime(CreatePassActivity.this).show();
                    validFrom = 1;
                }
            }
        });
    }

    /**
     * Same pattern for the end date, with validFrom set to 0 so onReceiveDate fills the "valid
     * till" date.
     */
    private void setOnClickDateTill() {
        validTillDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(CreatePassActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    datePickerDialog = DatePickerUtility.getDatePickerDialog(CreatePassActivity.this, "");
                    datePickerDialog.show();
                    validFrom = 0;
                    return false;
                }
                return true;
            }
        });

        validTillDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtility.hideKeyboard(CreatePassActivity.this);
                    datePickerDialog = DatePickerUtility.getDatePickerDialog(CreatePassActivity.this, "");
                    datePickerDialog.show();
                    validFrom = 0;
                }
            }
        });
    }

    /**
     * Same pattern for the end time, with validFrom set to 0 so onReceiveTime fills the "valid
     * till" time.
     */
    private void setOnClickTimeTill() {
        validTillTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(CreatePassActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TimePickerUtility.getTime(CreatePassActivity.this).show();
                    validFrom = 0;
                    return false;
                }
                return true;
            }
        });

        validTillTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtility.hideKeyboard(CreatePassActivity.this);
                    TimePickerUtility.getTime(CreatePassActivity.this).show();
                    validFrom = 0;
                }
            }
        });
    }

    private void addTextChangeListener() {
        pName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends the typed name with whitespace removed to FilterContactsUtility,
                // and matches come back through onContactsFiltered. Clearing the field also passes
                // through here, with an empty string.
                FilterContactsUtility.filterContactsByName(CreatePassActivity.this, s.toString().replaceAll("\\s+", ""));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_pass_addp:
                addParticipant();
                break;
            case R.id.create_pass_cancel_bt1:
                removeP1();
                break;
            case R.id.create_pass_cancel_bt2:
                removeP2();
                break;
            case R.id.create_pass_cancel_bt3:
                removeP3();
                break;
            case R.id.create_pass_cancel_bt4:
                removeP4();
                break;
            case R.id.create_pass_done:
                onClickDone();
                break;
            case R.id.create_pass_added_value:
                showAllAddedParticipants();
                break;
            case R.id.create_pass_recent_value:
                showAllRecentParticipants();
                break;
            case R.id.create_pass_recent_holder1:
                onClickRecentParticipant(0);
                break;
            case R.id.create_pass_recent_holder2:
                onClickRecentParticipant(1);
                break;
            case R.id.create_pass_recent_holder3:
                onClickRecentParticipant(2);
                break;
            case R.id.create_pass_recent_holder4:
                onClickRecentParticipant(3);
                break;
        }
    }

    /**
     * Validates the typed guest and adds it if no one on the pass already has the same phone or
     * email. Checks run in order: name present, not the host, phone or email present, email valid,
     * phone parsable. Only then is the one-guest count taken, so a rejected form does not use up
     * the slot.
     */
    private void addParticipant() {
        String countryCode = "";
        try {
            String name = CamelCaseFormatUtility.getCamelCaseString(pName.getText().toString());
            String email = pEmail.getText().toString();
            String phone = pPhone.getText().toString();
            String selectedCountryISO = countryCodePicker.getSelectedCountryNameCode();
            Phonenumber.PhoneNumber phoneNo = null;
            if (name.matches("")) {
                ToastUtility.showToast(this, "Please enter name of participant");
                return;
            } else if (isHost(email, phone.replaceAll("[^0-9]", ""))) {
                ToastUtility.showToast(this, "You're already added");
                clearAllFields();
                return;
            } else if (phone.matches("") && email.matches("")) {
                ToastUtility.showToast(this, "Please enter either e-mail or phone no.");
                return;
            } else if (!EmailUtility.isValidEmail(email)) {
                ToastUtility.showToast(this, "Please enter valid e-mail");
                return;
            } else if (!phone.matches("")) {
                phoneNo = getValidPhone(phone, selectedCountryISO);

                if (phoneNo == null) {
                    ToastUtility.showToast(this, "Please enter valid phone no.");
                    return;
                }
            }

            // A parsed phone is split into national number and dialling code. With dialling code
            // 44 and national number N, the stored mobile becomes "44" followed by N and the
            // country code "44". With no phone, both stay "".
            if (phoneNo != null) {
                phone = String.valueOf(phoneNo.getNationalNumber());
                countryCode = String.valueOf(phoneNo.getCountryCode());
            }

            if (count == 0) {
                count++;
            } else {
                Toast.makeText(this, "You can add only 1 participant", Toast.LENGTH_SHORT).show();
                return;
            }
            Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant =
                    Event_SetRequestProcessUtility.setParticipantValues("Member",
                            "", name, email, countryCode + phone, "Accepted", countryCode, "", "");
            // checkDuplicateEntries adds nothing when it finds a match. An unchanged size
            // therefore means the guest was rejected, and the count is released.
            int sizeBefore = participants.size();
            checkDuplicateEntries(participant);
            if (participants.size() == sizeBefore)
                count = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Callers treat a null result as a phone that did not parse as valid for the given country.
     */
    private Phonenumber.PhoneNumber getValidPhone(String phone, String selectedCountryISO) {
        PhoneNumberUtility phoneNoUtility = new PhoneNumberUtility();
        return phoneNoUtility.getValidPhoneNumber(phone, selectedCountryISO);
    }

    /**
     * True when the email or phone exactly matches one of the logged-in user's stored emails or
     * mobiles. The email compare is case-sensitive, and mobiles are checked even when the user has
     * no email list.
     */
    private boolean isHost(String mail, String phone) {
        if (DbUtility.getAppUser(this).getData().getEmailIds() != null)
        for (User_RqProcessDataMessageDataEmailObjectModel e : DbUtility.getAppUser(this).getData().getEmailIds())
            if (e.getEmailId().equals(mail))
                return true;
        for (User_RqProcessDataMessageDataMobileObjectModel m : DbUtility.getAppUser(this).getData().getMobileNos())
            if (m.getMobileNo().equals(phone))
                return true;
        return false;
    }

    /**
     * Rejects the new entry if any current participant, host included, shares its non-empty mobile
     * or its non-empty email. Empty values never count as a match. Each existing entry must have
     * non-null mobile and email, because both are called on directly.
     */
    private void checkDuplicateEntries(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant) {
        String phoneNo = participant.getMobileNo() == null ? "" : participant.getMobileNo();
        String emailId = participant.getEmailId() == null ? "" : participant.getEmailId();
        boolean duplicateFound = false;
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean p : participants) {
            if (p.getMobileNo().equals(phoneNo) && !p.getMobileNo().matches("")) {
                duplicateFound = true;
                break;
            } else if (p.getEmailId().equals(emailId) && !p.getEmailId().matches("")) {
                duplicateFound = true;
                break;
            }
        }

        if (!duplicateFound) {
            addToParticipantList(participant);
        } else {
            // On a duplicate, the form is cleared and focus goes back to the name field, the same
            // as after a successful add.
            ToastUtility.showToast(this, "Participant already added");
            clearAllFields();
            pName.requestFocus();
        }
    }

    /**
     * Fields are cleared before the add, and clearing the name also re-runs the contact filter
     * with an empty string. The guest tiles are then redrawn from the updated list.
     */
    private void addToParticipantList(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant) {
        clearAllFields();
        pName.requestFocus();
        participants.add(participant);
        setAddedParticipantImage();
    }

    private void clearAllFields() {
        pPhone.setText("");
        pEmail.setText("");
        pName.setText("");
    }

    private boolean checkValidEmail(String email) {
        String regex = "^(.+)@(.+)$";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }

    /**
     * Redraws the guest row from the list OtherParticipantsUtility returns. Up to four tiles are
     * filled in order. A larger list shows four tiles plus a "+N" counter, so six guests show
     * "+2". The default branch skips the reset because all four tiles are filled anyway.
     */
    private void setAddedParticipantImage() {
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> othrParticipants;
        othrParticipants = OtherParticipantsUtility.getOtherParticipants(this, participants);
        switch (othrParticipants.size()) {
            case 0:
                hideAllAddedParticipants();
                break;
            case 1:
                hideAllAddedParticipants();
                addedDataHolder.setVisibility(View.VISIBLE);
                addP1(othrParticipants.get(0));
                break;
            case 2:
                hideAllAddedParticipants();
                addedDataHolder.setVisibility(View.VISIBLE);
                addP1(othrParticipants.get(0));
                addP2(othrParticipants.get(1));
                break;

            case 3:
                hideAllAddedParticipants();
                addedDataHolder.setVisibility(View.VISIBLE);
                addP1(othrParticipants.get(0));
                addP2(othrParticipants.get(1));
                addP3(othrParticipants.get(2));
                break;

            case 4:
                hideAllAddedParticipants();
                addedDataHolder.setVisibility(View.VISIBLE);
                addP1(othrParticipants.get(0));
                addP2(othrParticipants.get(1));
                addP3(othrParticipants.get(2));
                addP4(othrParticipants.get(3));
                break;

            default:
                addedDataHolder.setVisibility(View.VISIBLE);
                participantsAddedValue.setVisibility(View.VISIBLE);
                addP1(othrParticipants.get(0));
                addP2(othrParticipants.get(1));
                addP3(othrParticipants.get(2));
                addP4(othrParticipants.get(3));
                participantsAddedValue.setText("+" + String.valueOf(othrParticipants.size() - 4));
                break;

        }
    }

    private void addP1(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean) {
        addedHolder1.setVisibility(View.VISIBLE);
        addedPName1.setText(participantsBean.getName());
        // Only the first tile clears its old bitmap before the new image is loaded.
        cancelP1dp.setImageBitmap(null);
        setParticipantDp(participantsBean, cancelP1dp);
    }

    private void addP2(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean) {
        addedHolder2.setVisibility(View.VISIBLE);
        addedPName2.setText(participantsBean.getName());
        setParticipantDp(participantsBean, cancelP2dp);
    }

    private void addP3(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean) {
        addedHolder3.setVisibility(View.VISIBLE);
        addedPName3.setText(participantsBean.getName());
        setParticipantDp(participantsBean, cancelP3dp);
    }

    private void addP4(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean) {
        addedHolder4.setVisibility(View.VISIBLE);
        addedPName4.setText(participantsBean.getName());
        setParticipantDp(participantsBean, cancelP4dp);
    }

    /**
     * Shows the stored image for the participant's user id, or a default profile image derived
     * from the name when none is found.
     */
    private void setParticipantDp(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean, ImageView dp) {
        GetParticipantImageUtility getParticipantImageUtility = new GetParticipantImageUtility();
        Bitmap participantImage = getParticipantImageUtility.getImage(this, participantsBean.getUserId());
        if (participantImage != null)
            dp.setImageBitmap(participantImage);
        else
            DefaulImageUtility.setDefaultProfileImage(this, dp, participantsBean.getName());
    }

    /**
     * Hides the whole guest row, every tile and the "+N" counter; callers then reveal only what
     * the current count needs.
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
     * Tile N removes participants index N, the entry that many places after the host at index 0.
     * Only the first tile resets count, which frees the single guest slot again.
     */
    private void removeP1() {
        count = 0;
        participants.remove(1);
        setAddedParticipantImage();
    }

    private void removeP2() {
        participants.remove(2);
        setAddedParticipantImage();
    }

    private void removeP3() {
        participants.remove(3);
        setAddedParticipantImage();
    }

    private void removeP4() {
        participants.remove(4);
        setAddedParticipantImage();
    }

    private void onClickDone() {

        // A size of 1 means only the host is on the pass.
        if (participants.size() == 1) {
            ToastUtility.showToast(this, "Please add guests");
            return;
        }
        // Runs before the field checks, so a submit that is then rejected has already blanked the
        // guests' user ids.
        removePartUids();
        String fromDate = validFromDate.getText().toString();
        String fromTime = validFromTime.getText().toString();
        String tillDate = validTillDate.getText().toString();
        String tillTime = validTillTime.getText().toString();
        String passTitle = passPurpose.getText().toString();
        // The entry type sent is the one checked on the entry-type radio buttons.
        String type = rbSingle.isChecked() ? "Single" : "Multiple";

        if (fromDate.matches("") || fromTime.matches("") || tillDate.matches("") ||
                tillTime.matches("") || passTitle.matches("") || type.matches("")) {
            ToastUtility.showToast(this, "Please fill all the fields properly");
            return;
        }

        List<OrgUserLocationModel> locationModelList = CreateMeetingUtility.validateLocationAdapter(this);
        // The spinner position indexes a freshly fetched location list, which must match the order
        // of the list the adapter was built from.
        OrgUserLocationModel selectedLocation = locationModelList.get(locationSpinner.getSelectedItemPosition());
        String orgName = selectedLocation.getOrgName();
        String orgId = selectedLocation.getOrgId();
        String locationId = selectedLocation.getLocationId();
        String locationName = selectedLocation.getLocationName();
        String latitude = selectedLocation.getLatitude();
        String longitude = selectedLocation.getLongitude();
        String accessLevelName = "";
        int accessLevel = -1;

        // When the row is hidden or empty, the level name stays "" and the level stays -1.
        if (accessLevelHolder.getVisibility() == View.VISIBLE && accessLevels.size() > 0) {
            AccessLevelModel.AccessLevelDataBean selectedAccessLevel = accessLevels.
                    get(accessLevelSpinner.getSelectedItemPosition()).getData();
            accessLevelName = selectedAccessLevel.getName();
            accessLevel = selectedAccessLevel.getLevel();
        }

        // This local validFrom is the start timestamp string, and within this method it hides the
        // static picker flag of the same name.
        String validFrom = DateAndTimeUtility.getStartEndTimestamp(fromDate, fromTime);
        String validTill = DateAndTimeUtility.getStartEndTimestamp(tillDate, tillTime);

        // Checks run in order: the start must be later than now, the end must be later than now,
        // and the end must be later than the start. Each failure clears only the date and time
        // pair it blames, so the user re-enters just that pair.
        if (!ValidEventDateUtility.isValidStartDate(validFrom)) {
            ToastUtility.showToast(this, "start time must be greater than current time");
            validFromDate.setText("");
            validFromTime.setText("");
            return;

        } else if (!ValidEventDateUtility.isValidStartDate(validTill)) {
            ToastUtility.showToast(this, "end time must be greater than current time");
            validTillDate.setText("");
            validTillTime.setText("");
            return;
        } else if (!ValidEventDateUtility.isEndDateGtStartDate(validFrom, validTill)) {
            ToastUtility.showToast(this, "end time must be greater than start time");
            validTillDate.setText("");
            validTillTime.setText("");
            return;
        }

        // Applied only after every check has passed, so a rejected submit leaves the host's own
        // email and phone in place.
        modifyHostData(locationId);

        createPass(validFrom, validTill, passTitle, type, locationName, orgId, latitude, longitude, locationId, orgName, accessLevelName, accessLevel);
    }

    /**
     * Blanks the user id of every participant whose role is not "Facilitator", so only the host
     * keeps one in the request.
     */
    private void removePartUids() {
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant : participants)
            if (!participant.getRole().matches("Facilitator"))
                participant.setUserId("");
    }

    private void createPass(String validFrom, String
            validTill, String passTitle, String type, String locationName, String orgId, String latitude,
                            String longitude, String locationId, String orgName, String accessLevelName, int accessLevel) {
        // These are fixed values passed to the header setter for this request.
        String eventId = "0";
        String sequenceNo = "1";

        Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerBean = Header2SetterUtility.header2Setter(eventId, sequenceNo, TimestampUtility.getStamp(),
                DbUtility.getAppUser(this).getData().getFirstName(),
                DbUtility.getAppUser(this).getData().getFirstName(),
                TimestampUtility.getStamp(), VersionUtility.getPlatformVersion(),
                VersionUtility.getPlatformVersion(), DbUtility.getLatitude(this), DbUtility.getLongitude(this),
                DbUtility.getLatitude(this), DbUtility.getLongitude(this));

        // The location's approval rule, as CreatePassActivityTwo applies it: approverForPass 0 sends a "Created" pass with
        // no approvers; any other value a "Requested" pass with the approvers approverType names (0 the reporting manager,
        // 1 the location's first employee approver, any other both).
        LocationInfo locationInfo = null;
        OrgUserModel.ReportingManager manager = null;
        // No break here: when several active org users list the location, the last one found
        // supplies both the location info and the manager. If no one lists it, locationInfo stays
        // null and the approver checks below cannot proceed.
        for (GetActiveOrgLocationModel orgUser : CreateMeetingUtility.getAllActiveOrgUser(this))
            for (LocationInfo info : orgUser.getLocationInfo())
                if (info.getLocationId().equals(locationId)) {
                    locationInfo = info;
                    manager = orgUser.getReportingManager();
                }
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approvers = new ArrayList<>();
        if (locationInfo.getApproverType() != 1 && manager != null && manager.getUserId() != null)
            approvers.add(approver(manager.getName(), manager.getCountryCode(), manager.getOrgUserId(), manager.getUserId(), manager.getMobileNo()));
        if (locationInfo.getApproverType() != 0 && locationInfo.getEmpApprover() != null && locationInfo.getEmpApprover().size() > 0) {
            Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.EmpApproverModel empApprover = locationInfo.getEmpApprover().get(0);
            approvers.add(approver(empApprover.getName(), empApprover.getCountryCode(), empApprover.getOrgUserId(), empApprover.getUserId(), empApprover.getMobileNo()));
        }

        // The pass is queued in the event outbox under a new id, and the sync started here sends it.
        if (locationInfo.getApproverForPass() == 0)
            Event_SetRequestProcessUtility.createEvent(this, orgId, "0", latitude, longitude, locationId, locationName, orgName, orgId,
                    "Pass", type, passTitle, "Created", validFrom, String.valueOf(TimestampUtility.eventDuration(validFrom, validTill)),
                    validTill, accessLevelName, 0, headerBean, UUID.randomUUID().toString(), participants, new ArrayList<>(),
                    new CreateAccessPassModel.EventSubLocationBean(), new ArrayList<>());
        else
            Event_SetRequestProcessUtility.createRequestedPassEvent(this, orgId, "0", latitude, longitude, locationId, locationName, orgName, orgId,
                    "Pass", type, passTitle, "Requested", validFrom, String.valueOf(TimestampUtility.eventDuration(validFrom, validTill)),
                    validTill, accessLevelName, 0, headerBean, UUID.randomUUID().toString(), participants, new ArrayList<>(),
                    new CreateAccessPassModel.EventSubLocationBean(), new ArrayList<>(), approvers);
        // Starting the sync service right after queuing sends the pass without waiting for another
        // trigger; the screen then closes with the exit animation.
        startService(new Intent(this, SyncService.class));

        finish();
        AnimateScreenUtility.animateScreen2(this);
    }

    /** An approver as CreatePassActivityTwo lists one: "Accepted" when it is the app user, otherwise "Pending". */
    private Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean approver(String name, String countryCode, String orgUserId, String userId, String mobileNo) {
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean approverBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean();
        // The id match against the app user ignores letter case, and a null user id is always
        // "Pending".
        approverBean.setStatus(userId != null && userId.equalsIgnoreCase(DbUtility.getAppUser(this).getId()) ? "Accepted" : "Pending");
        approverBean.setName(name);
        approverBean.setCountryCode(countryCode);
        approverBean.setOrgUserId(orgUserId);
        approverBean.setUserId(userId);
        approverBean.setMobileNo(mobileNo);
        return approverBean;
    }

    /**
     * Replaces the host's email and mobile with the first ones configured for the chosen location.
     * An empty list for either leaves that host value as addHost set it.
     */
    private void modifyHostData(String locationId) {
        List<String> getEmail = new GetOrgLocationUtility(this).getEmailFromLocation(locationId);
        if (getEmail.size() > 0)
            participants.get(0).setEmailId(getEmail.get(0));
        List<String> getPhAdded = new GetOrgLocationUtility(this).getPhoneFromLocation(locationId);
        if (getPhAdded.size() > 0) {
            participants.get(0).setMobileNo(getPhAdded.get(0));
        }
    }

    /**
     * The dialog lists frequentContactList, and the index chosen there comes back through
     * onContactSelected as a position in that same list.
     */
    private void showAllRecentParticipants() {
        alertDialog = new RecentParticipantsAlertDialog().showRecentParticipants(this, frequentContactList);
    }

    /**
     * The dialog is given the live participants list, and removals made there are reported through
     * onEmptyParticipantList.
     */
    private void showAllAddedParticipants() {
        alertDialogv7 = new RemoveParticipantsAlertDialog().showParticipants(this, "Guests", participants, "Pass");
    }

    @Override
    public void onReceiveDate(String year, String month, String day) {
        // The flag set by the field that opened the picker decides which date field is filled. If
        // the matching time is still empty, focus moves to that time field, whose focus listener
        // then opens the time picker.
        if (validFrom == 1) {
            validFromDate.setText(DateFormatterUtility.formatDate(year, month, day));
            if (validFromTime.getText().toString().matches(""))
                validFromTime.requestFocus();
            validFromDate.clearFocus();
            datePickerDialog.dismiss();
        } else {
            validTillDate.setText(DateFormatterUtility.formatDate(year, month, day));
            if (validTillTime.getText().toString().matches(""))
                validTillTime.requestFocus();
            validTillDate.clearFocus();
            datePickerDialog.dismiss();
        }
    }

    @Override
    public void onReceiveTime(int hour, int minute) {
        // Uses the same flag as onReceiveDate, so opening the start-date picker and then the
        // end-time picker sends each result to its own field.
        if (validFrom == 1) {
            validFromTime.setText(TimeFormatterUtility.getFormattedTime(hour, minute));
        } else {
            validTillTime.setText(TimeFormatterUtility.getFormattedTime(hour, minute));
        }
    }

    @Override
    public void onContactsFiltered(final List<ContactBean> filteredContacts, List<String> filteredNames) {
        // filteredNames fills the dropdown, and positions in it index filteredContacts. An empty
        // result keeps the previous adapter. Both keyboard selection and a tap fill the form from
        // the chosen contact.
        if (filteredContacts.size() > 0) {
            ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, filteredNames);
            pName.setThreshold(1);
            pName.setAdapter(adapter);

            pName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    autofillContactDetail(filteredContacts, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            pName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    autofillContactDetail(filteredContacts, position);
                }

            });
        }

    }

    /**
     * A position outside the filtered list is ignored. The stored phone gets a "+" so it is parsed
     * as an international number. If it parses, the national part is shown and the country picker
     * moves to its code. If not, the stored text is shown as is.
     */
    private void autofillContactDetail(List<ContactBean> filteredContacts, int position) {
        if (filteredContacts.size() <= position)
            return;
        pName.setText(filteredContacts.get(position).getName());
        pEmail.setText(filteredContacts.get(position).getEmail());
        String phone = filteredContacts.get(position).getPhone();

        Phonenumber.PhoneNumber validPhone = getValidPhone("+" + phone, countryCodePicker.getSelectedCountryNameCode());
        if (validPhone == null)
            pPhone.setText(phone);
        else {
            phone = String.valueOf(validPhone.getNationalNumber()).replaceAll("[^0-9]", "");
            pPhone.setText(phone);
            countryCodePicker.setCountryForPhoneCode(validPhone.getCountryCode());
        }

        pName.setSelection(pName.length());
        // Setting the name text above also re-runs the contact filter, and the forced keyboard
        // hide closes the input once the form is filled.
        KeyboardUtility.hideKeyboardForced(CreatePassActivity.this);
    }

    @Override
    public void onEmptyParticipantList(int position) {
        // Positions 1 to 4 go through the tile remove methods, so only position 1 resets count.
        // Any other position is removed directly. -1 means the dialog is finished: it is closed
        // and the tiles are redrawn.
        if (position != -1) {
            switch (position) {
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
                    participants.remove(position);
                    setAddedParticipantImage();
            }
        } else {
            alertDialogv7.dismiss();
            setAddedParticipantImage();
        }

    }

    @Override
    public void onContactSelected(int pos) {
        // Unlike the tiles, this path does not take the one-guest count. It adds the contact with
        // an empty user id and country code "91", subject only to the duplicate check.
        ContactBean contactBean = frequentContactList.get(pos);
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant =
                Event_SetRequestProcessUtility.setParticipantValues("Member",
                        "", contactBean.getName(), contactBean.getEmail(), contactBean.getPhone(),
                        "Accepted", "91", "", "");
        checkDuplicateEntries(participant);
        alertDialog.dismiss();

    }

    /**
     * Copies the stored contacts and keeps only the first six in stored order. Those six are then
     * sorted by frequency, highest first. The first four fill the tiles, and the rest show as
     * "+N", at most "+2".
     */
    private void setRecentParticipantsList() {
        frequentContactList = new ArrayList<>(DbUtility.getContactList(this));
        if (frequentContactList.size() > 6)
            frequentContactList = frequentContactList.subList(0, 6);
        // Sorting happens after the cut, so a frequent contact beyond the sixth stored entry is
        // never shown.
        Collections.sort(frequentContactList, new Comparator<ContactBean>() {
            @Override
            public int compare(ContactBean o1, ContactBean o2) {
                if (o1.getFrequency() > o2.getFrequency())
                    return -1;
                else if (o1.getFrequency() < o2.getFrequency())
                    return 1;
                else
                    return 0;
            }

        });

        switch (frequentContactList.size()) {
            case 0:
                hideAllRecentContacts();
                break;
            case 1:
                hideAllRecentContacts();
                recentDataHolder.setVisibility(View.VISIBLE);
                addRecentP1(frequentContactList.get(0));
                break;
            case 2:
                hideAllRecentContacts();
                recentDataHolder.setVisibility(View.VISIBLE);
                addRecentP1(frequentContactList.get(0));
                addRecentP2(frequentContactList.get(1));
                break;
            case 3:
                hideAllRecentContacts();
                recentDataHolder.setVisibility(View.VISIBLE);
                addRecentP1(frequentContactList.get(0));
                addRecentP2(frequentContactList.get(1));
                addRecentP3(frequentContactList.get(2));
                break;

            case 4:
                hideAllRecentContacts();
                recentDataHolder.setVisibility(View.VISIBLE);
                addRecentP1(frequentContactList.get(0));
                addRecentP2(frequentContactList.get(1));
                addRecentP3(frequentContactList.get(2));
                addRecentP4(frequentContactList.get(3));
                break;

            default:
                hideAllRecentContacts();
                recentDataHolder.setVisibility(View.VISIBLE);
                recentParticipantsValue.setVisibility(View.VISIBLE);
                addRecentP1(frequentContactList.get(0));
                addRecentP2(frequentContactList.get(1));
                addRecentP3(frequentContactList.get(2));
                addRecentP4(frequentContactList.get(3));
                recentParticipantsValue.setText("+" + String.valueOf(frequentContactList.size() - 4));
                break;
        }
    }

    /**
     * Hides the recent row, its four tiles and the "+N" counter before the visible ones are shown
     * again.
     */
    private void hideAllRecentContacts() {
        recentDataHolder.setVisibility(View.GONE);
        recentHolder1.setVisibility(View.GONE);
        recentHolder2.setVisibility(View.GONE);
        recentHolder3.setVisibility(View.GONE);
        recentHolder4.setVisibility(View.GONE);
        recentParticipantsValue.setVisibility(View.GONE);
    }

    private void addRecentP1(ContactBean contactBean) {
        recentHolder1.setVisibility(View.VISIBLE);
        recentName1.setText(contactBean.getName());
        showRecentPDp(contactBean, recentP1);
    }

    private void addRecentP2(ContactBean contactBean) {
        recentHolder2.setVisibility(View.VISIBLE);
        recentName2.setText(contactBean.getName());
        showRecentPDp(contactBean, recentP2);
    }

    private void addRecentP3(ContactBean contactBean) {
        recentHolder3.setVisibility(View.VISIBLE);
        recentName3.setText(contactBean.getName());
        showRecentPDp(contactBean, recentP3);
    }

    private void addRecentP4(ContactBean contactBean) {
        recentHolder4.setVisibility(View.VISIBLE);
        recentName4.setText(contactBean.getName());
        showRecentPDp(contactBean, recentP4);
    }

    /**
     * Loads the stored image for the contact's uid, falling back to a default profile image
     * derived from the name.
     */
    private void showRecentPDp(ContactBean contactBean, ImageView image) {
        Bitmap participantImage = new GetParticipantImageUtility().getImage(this, contactBean.getUid());
        if (participantImage != null)
            image.setImageBitmap(participantImage);
        else
            DefaulImageUtility.setDefaultProfileImage(this, image, contactBean.getName());
    }

    private void setRecentParticipantsClickListener() {
        recentHolder1.setOnClickListener(this);
        recentHolder2.setOnClickListener(this);
        recentHolder3.setOnClickListener(this);
        recentHolder4.setOnClickListener(this);
    }

    /**
     * Adds the recent contact at tile index pos, taking the one-guest count first and releasing it
     * when the duplicate check rejects the entry. This path keeps the contact's uid, which
     * removePartUids later blanks on submit.
     */
    private void onClickRecentParticipant(int pos) {
        if (count == 0) {
            count++;
        } else {
            Toast.makeText(this, "You can add only 1 participant", Toast.LENGTH_SHORT).show();
            return;
        }
        ContactBean contactBean = frequentContactList.get(pos);
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant =
                Event_SetRequestProcessUtility.setParticipantValues("Member",
                        contactBean.getUid(), contactBean.getName(), contactBean.getEmail(), contactBean.getPhone(),
                        "Accepted", "91", "", "");
        int sizeBefore = participants.size();
        checkDuplicateEntries(participant);
        if (participants.size() == sizeBefore)
            count = 0;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                AnimateScreenUtility.animateScreen2(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
