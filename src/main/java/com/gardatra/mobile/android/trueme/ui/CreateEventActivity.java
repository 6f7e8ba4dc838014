/*
 * Lets the user build a meeting by choosing a date, start time, duration, location and purpose,
 * and by collecting guests from typed entries, the device contacts picker, name autocomplete over
 * stored contacts, or a strip of frequent contacts. The list participants is shared by these
 * paths: for a new event the host goes in first at index 0 and guests follow. A stored event named
 * in the "eventId" extra instead prefills the form with its own participants and fields, and a
 * copied-event id copies guests and settings. Picker and helper callbacks write the text fields,
 * which setDayMonthYear and setHourMinutes parse. Pressing done validates the form, then either
 * modifies the requested event or queues a new meeting under a fresh UUID and starts SyncService.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.i18n.phonenumbers.Phonenumber;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.CountryCodeAdapter;
import com.gardatra.mobile.android.trueme.adapters.CreateEventParticipantsAdapter;
import com.gardatra.mobile.android.trueme.adapters.DurationSpinnerAdapter;
import com.gardatra.mobile.android.trueme.adapters.LocationSpinnerAdapter;
import com.gardatra.mobile.android.trueme.alertDialogs.RecentParticipantsAlertDialog;
import com.gardatra.mobile.android.trueme.alertDialogs.RemoveParticipantsAlertDialog;
import com.gardatra.mobile.android.trueme.models.ContactBean;
import com.gardatra.mobile.android.trueme.models.CreateAccessPassModel;
import com.gardatra.mobile.android.trueme.models.Location_RqModel;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.services.SyncService;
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
import com.gardatra.mobile.android.trueme.utils.GpsAlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.GpsTurnOnUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.Header2SetterUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.LocationUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyEventUtility;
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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements the helpers' listener interfaces so the pickers, GPS helper, participant adapter,
 * contact filter, recent-contacts dialog and yes/no alert can report back to this activity; the
 * buttons and tiles registered in setOnClickListeners and setRecentParticipantsClickListener also
 * route through onClick.
 */
public class CreateEventActivity extends AppCompatActivity implements LocationUtility.MyLocationListener, DatePickerUtility.DatePickerListener,
        TimePickerUtility.TimePickerListener, GpsTurnOnUtility.GpsLocationListener, CreateEventParticipantsAdapter.NoParticipantListener,
        FilterContactsUtility.FilteredContactsListener, View.OnClickListener, RecentParticipantsAlertDialog.ContactSelectedListener, AlertDialogBuilderUtility.AlertDialogResponseListener {

    /**
     * Request code for the contacts picker started by openContactsApp; onActivityResult uses it to
     * send the picked row to setContactDetails. The permission prompt uses a separate code, 5.
     */
    private static final int CONTACTS = 1;
    /**
     * Durations in minutes offered by the spinner; a spinner position is an index into this array,
     * so a stored duration is mapped back with indexOf, e.g. 45 gives position 2, and a value not
     * listed, such as 50, gives -1.
     */
    Integer[] duration = {15, 30, 45, 60, 75, 90, 105, 120};
    EditText date, timeFrom;
    Button done;
    ImageView cancelP1dp, cancelP2dp, cancelP3dp, cancelP4dp, recentP1, recentP2, recentP3, recentP4;
    EditText purpose;
    AutoCompleteTextView pName;
    EditText pEmail, pMobile;
    Toolbar appbar;
    CoordinatorLayout coLayout;
    TextView participantsAddedValue, recentParticipantsValue;
    LinearLayout recentDataHolder, addedDataHolder, addedHolder1, addedHolder2, addedHolder3, addedHolder4, recentHolder1
            , recentHolder2, recentHolder3, recentHolder4;
    TextView addedPName1, addedPName2, addedPName3, addedPName4, recentName1, recentName2, recentName3, recentName4;
    TextView cancelBt1, cancelBt2, cancelBt3, cancelBt4, recentParticipantsText, participantsAddedText;
    TextView pDetailsText, dateText, timeFromText, durationText, addParticipant, createEventText, locText;
    Spinner durationSpinner, cntryCodeSpinner, locationSpinner;
    /**
     * Participants of the event being built. For a new event addHost puts the host at index 0 and
     * guests follow, which removeP1 to removeP4 and modifyRequestedMeeting rely on; a requested
     * event replaces this list with its own. It starts as a CopyOnWriteArrayList made in
     * initialiseViews.
     */
    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants;
    List<ContactBean> contactList, frequentContactList;
    /**
     * Day, month and year cut from the date text by setDayMonthYear, kept as two, two and four
     * character strings.
     */
    String year, month, day;
    /**
     * orgName to locLatitude are copied from the chosen location in onClickDone and then read by
     * the create or modify step; latitude and longitude are the device position written into a new
     * meeting's header; eventId is the id given to a new meeting.
     */
    String orgName, orgId, locationId, locName, locLongitude, locLatitude, latitude, longitude, eventId;
    DatePickerDialog datePickerDialog;
    /**
     * Start hour and minute parsed by setHourMinutes; onReceiveTime writes only the time text and
     * leaves these as they were.
     */
    int hour, minute;
    List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> locationUser;
    User_RqProcessDataMessageModel appUser;
    private AlertDialog alertDialog;
    private List<OrgUserLocationModel> orgUserlist;
    private androidx.appcompat.app.AlertDialog alertDialogv7;
    /**
     * Stored contacts keyed by lower-case name with all whitespace removed, built in
     * createContactHashMap.
     */
    HashMap<String, ContactBean> contactsMap;
    private CountryCodePicker countryCodePicker;
    String defCountryIso;
    int selectedDuration;
    List<OrgUserModel> orgUser;
    /**
     * Form values read in onClickDone; dateS first holds the date text and is then replaced by the
     * start timestamp, and endDateS holds the end timestamp.
     */
    String purposeS, dateS, timeFromS, endDateS;
    Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerModel2;
    /**
     * Set by checkIfEventRequested when the "eventId" extra names a stored event; a non-null value
     * makes onClickDone modify that event instead of creating one.
     */
    Sync_RqProcessResponseModel.AppEventBean requestedEvent = null;


    /**
     * Order matters here. initialiseViews creates the participants list and binds every view the
     * later steps use. The duration adapter must exist before a requested event selects its
     * duration. setLocationAdapter must give the spinner its list before checkCopiedEvent selects
     * the copied event's location in it. checkIntent runs after the copy, so a today or tomorrow
     * extra sets the date. setFocusChangeListener runs last because it reads the final date text
     * and replaces the focus listener set by setOnClickDateFrom.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_event_activity_layout);
        initialiseViews();
        setAppBar();
        setOnClickListeners();
        setOnTouchListener();
        setOnClickDateFrom();
        setOnClickTimeFrom();
        createContactHashMap();
        hideAllAddedParticipants();
        addTextChangeListener();
        setRecentParticipantsList();
        setRecentParticipantsClickListener();
        setOnNameImeClick();

        // The default country comes from the saved preference when present, otherwise from
        // CountryCodeUtiltiy; if that throws, defCountryIso stays null and setCountryCodeAdapter
        // selects nothing.
        if (PreferenceUtility.checkKey(CreateEventActivity.this, "com.gardatra.mobile.android.trueme.DEFAULT_COUNTRY"))
            defCountryIso = PreferenceUtility.getValue(CreateEventActivity.this, "com.gardatra.mobile.android.trueme.DEFAULT_COUNTRY");
        else
            try {
                defCountryIso = new CountryCodeUtiltiy().getCountryIso(CreateEventActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }


        setDurationAdapter();
        // A requested event prefills the form with its own participants and fields and takes the
        // locations linked to its host; otherwise the host is added as the first participant and
        // all non-deleted locations are loaded.
        if (checkIfEventRequested()) {
            locationUser = new GetOrgLocationUtility(CreateEventActivity.this).getHostAssociatedLocations(requestedEvent);
            prefillEventRequestedDetails(duration);
        } else {
            addHost();
            locationUser = NonDeletedLocationsUtility.getEventLocations(this, null);
        }
        setLocationAdapter();
        checkCopiedEvent();
        checkIntent();
        setFocusChangeListener();
    }

    /**
     * Fills the country code spinner and selects defCountryIso when getPosFromCodeName finds it;
     * -1 means not found and leaves the spinner's default selection.
     */
    private void setCountryCodeAdapter() {
        CountryCodeAdapter countryCodeAdapter = new CountryCodeAdapter(this);
        cntryCodeSpinner.setAdapter(countryCodeAdapter);
        int pos = new CountryCodeUtiltiy().getPosFromCodeName(defCountryIso);
        if (pos != -1)
            cntryCodeSpinner.setSelection(pos);
    }

    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate gives this drawable its own state, so tinting it with the background colour does
        // not change other uses of the same back icon resource.
        Drawable d = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        d.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(d);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Binds every view used later and creates the per-screen state: an empty participants list, a
     * fresh random eventId for a new meeting, and the device position last stored in the database.
     */
    private void initialiseViews() {
        appbar = findViewById(R.id.create_event_appbar);
        coLayout = findViewById(R.id.create_event_colayout);
        addedHolder1 = findViewById(R.id.create_event_part1_holder);
        addedHolder2 = findViewById(R.id.create_event_part2_holder);
        addedHolder3 = findViewById(R.id.create_event_part3_holder);
        addedHolder4 = findViewById(R.id.create_event_part4_holder);
        recentHolder1 = findViewById(R.id.create_event_recent_holder1);
        recentHolder2 = findViewById(R.id.create_event_recent_holder2);
        recentHolder3 = findViewById(R.id.create_event_recent_holder3);
        recentHolder4 = findViewById(R.id.create_event_recent_holder4);
        addedDataHolder = findViewById(R.id.create_event_guest_holder);
        recentDataHolder = findViewById(R.id.create_event_recent_holder);
        recentP1 = findViewById(R.id.create_event_recent_iv1);
        recentP2 = findViewById(R.id.create_event_recent_iv2);
        recentP3 = findViewById(R.id.create_event_recent_iv3);
        recentP4 = findViewById(R.id.create_event_recent_iv4);
        cancelP1dp = findViewById(R.id.create_event_cancel_part1);
        cancelP2dp = findViewById(R.id.create_event_cancel_part2);
        cancelP3dp = findViewById(R.id.create_event_cancel_part3);
        cancelP4dp = findViewById(R.id.create_event_cancel_part4);
        purpose = findViewById(R.id.create_event_purpose);
        timeFrom = findViewById(R.id.create_event_time);
        date = findViewById(R.id.create_event_date);
        pName = findViewById(R.id.create_event_pname);
        pEmail = findViewById(R.id.create_event_pemail);
        pMobile = findViewById(R.id.create_event_pphone);
        done = findViewById(R.id.create_event_done);
        participantsAddedValue = findViewById(R.id.create_event_added_value);
        recentParticipantsValue = findViewById(R.id.create_event_recent_value);
        addedPName1 = findViewById(R.id.create_event_cancel_partName1);
        addedPName2 = findViewById(R.id.create_event_cancel_partName2);
        addedPName3 = findViewById(R.id.create_event_cancel_partName3);
        addedPName4 = findViewById(R.id.create_event_cancel_partName4);
        recentName1 = findViewById(R.id.create_event_recent_name1);
        recentName2 = findViewById(R.id.create_event_recent_name2);
        recentName3 = findViewById(R.id.create_event_recent_name3);
        recentName4 = findViewById(R.id.create_event_recent_name4);
        cancelBt1 = findViewById(R.id.create_event_cancel_bt1);
        cancelBt2 = findViewById(R.id.create_event_cancel_bt2);
        cancelBt3 = findViewById(R.id.create_event_cancel_bt3);
        cancelBt4 = findViewById(R.id.create_event_cancel_bt4);
        participantsAddedText = findViewById(R.id.create_event_padded_text);
        recentParticipantsText = findViewById(R.id.create_event_favourites_text);
        pDetailsText = findViewById(R.id.create_event_pdetails_text);
        dateText = findViewById(R.id.create_event_date_text);
        timeFromText = findViewById(R.id.create_event_time_text);
        durationText = findViewById(R.id.create_event_duration_text);
        addParticipant = findViewById(R.id.create_event_addp);
        createEventText = findViewById(R.id.create_event_text);
        locText = findViewById(R.id.create_event_location_text);
        durationSpinner = findViewById(R.id.create_event_duration);
        locationSpinner = findViewById(R.id.create_event_location_spinner);
        cntryCodeSpinner = findViewById(R.id.create_event_country_codes);
        countryCodePicker = findViewById(R.id.ccp_create_event);
        // A CopyOnWriteArrayList lets entries be added or removed while a loop such as the one in
        // removePartUids or checkDuplicateEntries is iterating, without a
        // ConcurrentModificationException, because each change works on a fresh copy of the
        // backing array.
        participants = new CopyOnWriteArrayList<>();
        // Generated once per screen, so each opening of this activity gives a distinct id to the
        // meeting createNewMeeting queues.
        eventId = UUID.randomUUID().toString();
        // Starting coordinates; onGpsLocationReceived overwrites them when the GPS helper reports
        // a fix.
        longitude = DbUtility.getLongitude(this);
        latitude = DbUtility.getLatitude(this);
    }

    /**
     * Makes the icon at the right end of the name field start the read-contacts permission check,
     * which leads to the picker.
     */
    private void setOnTouchListener() {
        pName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right drawable. On finger lift, a raw x
                // at or beyond the field's right edge minus the icon width counts as a tap on the
                // icon and returning true consumes the event; any other touch returns false so
                // normal editing goes on. The layout must give the field a right drawable, or
                // index 2 is null.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Touch on the right compound drawable opens the contacts picker
                    if (event.getRawX() >= pName.getRight() - pName.getCompoundDrawables()[2].getBounds().width()) {
                        checkReadContactsPermission();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * Shows the contacts icon as inactive and stops it from working: from API 21 it is tinted with
     * the inactive colour, as setTint needs that level, and below it the drawable is set
     * invisible. The replacement touch listener returns false for every event, so taps only edit
     * the text.
     */
    private void disableContactIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pName.getCompoundDrawables()[2].setTint(ContextCompat.getColor(this, R.color.inactiveButton));
        } else {
            pName.getCompoundDrawables()[2].setVisible(false, false);
        }
        pName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * With the permission already held the picker opens at once; otherwise the system prompt is
     * shown under request code 5 and the answer arrives in onRequestPermissionsResult.
     */
    private void checkReadContactsPermission() {
        String[] permissions = {"android.permission.READ_CONTACTS"};
        if (!HasPermissionUtility.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 5);
        } else openContactsApp();
    }

    /**
     * Handles the contacts permission answer without checking the request code. An empty result
     * array, which the system gives when the prompt is interrupted, changes nothing.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            boolean anyDenied = false;
            // One denial among the results counts as refusal; the picker opens only when every
            // result is granted.
            for (final int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    anyDenied = true;
                    break;
                }
            }
            if (!anyDenied)
                openContactsApp();
            else {
                boolean shouldShowRequestRationale = false;
                // shouldShowRequestPermissionRationale exists from API 23, so on older devices the
                // flag stays false and the icon is disabled. When the system says a rationale is
                // due, the user is asked again through a yes/no alert tagged "permission",
                // answered in onReceiveAlertResponse; when it says not, as after the user chose
                // not to be asked again, the icon is disabled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    shouldShowRequestRationale = shouldShowRequestPermissionRationale(permissions[0]);
                if (shouldShowRequestRationale) {
                    AlertDialogBuilderUtility.createAlert(this, "Contacts Permission Required !",
                            "This permission is required to take you to the contacts app, Give Permission?", "YES", "NO", "permission");
                } else disableContactIcon();
            }
        }
    }

    /**
     * Answer from the yes/no alert. Yes on the "permission" tag repeats the permission check,
     * which shows the system prompt again; No disables the contacts icon whatever the tag.
     */
    @Override
    public void onReceiveAlertResponse(boolean proceed, String tag) {
        if (proceed) {
            switch (tag) {
                case "permission":
                    checkReadContactsPermission();
                    break;
            }
        } else {
            disableContactIcon();
        }
    }

    /**
     * Any editor action on the name field, such as the keyboard's next or done key, moves focus to
     * the e-mail field with the cursor at its end; returning true keeps the default action from
     * running as well.
     */
    private void setOnNameImeClick() {
        pName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                pEmail.requestFocus();
                pEmail.setSelection(pEmail.getText().toString().length()); //cursor to end
                return true;
            }
        });
    }

    /**
     * The four recent tiles share onClick, which maps them to positions 0 to 3 of
     * frequentContactList.
     */
    private void setRecentParticipantsClickListener() {
        recentHolder1.setOnClickListener(this);
        recentHolder2.setOnClickListener(this);
        recentHolder3.setOnClickListener(this);
        recentHolder4.setOnClickListener(this);
    }

    /**
     * Loads stored contacts for the recent strip. The copy is cut to the first six entries before
     * sorting, so the sort orders only those six by frequency, highest first; the strip then shows
     * up to four tiles and a "+n" count for the rest, e.g. six contacts show four tiles and "+2".
     */
    private void setRecentParticipantsList() {
        frequentContactList = new ArrayList<>(DbUtility.getContactList(this));
        int size = frequentContactList.size();
        if (size > 6)
            frequentContactList = frequentContactList.subList(0, 6);
        // Ties return 0, and Collections.sort is stable, so contacts with equal frequency keep
        // their stored order.
        Collections.sort(frequentContactList, new Comparator<ContactBean>() {
            @Override
            public int compare(final ContactBean o1, final ContactBean o2) {
                if (o1.getFrequency() > o2.getFrequency()) {
                    return -1;
                } else if (o1.getFrequency() < o2.getFrequency()) {
                    return 1;
                }
                return 0;
            }
        });
        // Each case first hides every tile, then shows the holder and one tile per contact; zero
        // contacts leaves the whole strip hidden.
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
            // Five or six contacts land here: the first four fill the tiles and the count label
            // gives the remainder, so five shows "+1".
            default:
                hideAllRecentContacts();
                recentDataHolder.setVisibility(View.VISIBLE);
                recentParticipantsValue.setVisibility(View.VISIBLE);
                addRecentP1(frequentContactList.get(0));
                addRecentP2(frequentContactList.get(1));
                addRecentP3(frequentContactList.get(2));
                addRecentP4(frequentContactList.get(3));
                recentParticipantsValue.setText("+" + String.valueOf(frequentContactList.size() - 4));
        }
    }

    /**
     * Every edit of the name, including text set by code such as clearAllFields or
     * autofillContactDetail, starts a fresh filter.
     */
    private void addTextChangeListener() {
        pName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Whitespace is removed before filtering, the same key form contactsMap uses, e.g.
                // "Ann Lee" is filtered as "AnnLee"; onContactsFiltered builds the dropdown from
                // the lists the filter reports.
                FilterContactsUtility.filterContactsByName(CreateEventActivity.this, s.toString().replaceAll("\\s+", ""));
            }
        });
    }

    /**
     * Hides the recent strip, its four tiles and the "+n" label, so each refresh starts from
     * nothing.
     */
    private void hideAllRecentContacts() {
        recentDataHolder.setVisibility(View.GONE);
        recentHolder1.setVisibility(View.GONE);
        recentHolder2.setVisibility(View.GONE);
        recentHolder3.setVisibility(View.GONE);
        recentHolder4.setVisibility(View.GONE);
        recentParticipantsValue.setVisibility(View.GONE);
    }

    private void addRecentP1(ContactBean bean) {
        recentHolder1.setVisibility(View.VISIBLE);
        recentName1.setText(bean.getName());
        showRecentPDp(bean, recentP1);
    }

    private void addRecentP2(ContactBean bean) {
        recentHolder2.setVisibility(View.VISIBLE);
        recentName2.setText(bean.getName());
        showRecentPDp(bean, recentP2);
    }

    private void addRecentP3(ContactBean bean) {
        recentHolder3.setVisibility(View.VISIBLE);
        recentName3.setText(bean.getName());
        showRecentPDp(bean, recentP3);
    }

    private void addRecentP4(ContactBean bean) {
        recentHolder4.setVisibility(View.VISIBLE);
        recentName4.setText(bean.getName());
        showRecentPDp(bean, recentP4);
    }

    private void showRecentPDp(ContactBean bean, ImageView image) {
        //Displays dp of recent participants
        Bitmap imageBitmap = new GetParticipantImageUtility().getImage(this, bean.getUid());
        // Uses the stored image for the contact's uid when GetParticipantImageUtility returns one,
        // else a default image built from the name.
        if (imageBitmap != null) image.setImageBitmap(imageBitmap);
        else
            DefaulImageUtility.setDefaultProfileImage(this, image, bean.getName());
    }

    /**
     * Hides the guest strip, its four tiles and the "+n" label; setAddedParticipantImage calls it
     * before redrawing for up to four guests.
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
     * Opens the date picker on touch or on gaining focus; the picker returns its choice through
     * onReceiveDate.
     */
    private void setOnClickDateFrom() {
        date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                KeyboardUtility.hideKeyboard(CreateEventActivity.this);
                // The keyboard is hidden on every touch event. Only ACTION_DOWN builds and shows a
                // new picker, and it returns false so the field still takes focus, while move and
                // up events return true and are consumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    datePickerDialog = DatePickerUtility.getDatePickerDialog(CreateEventActivity.this, "");
                    datePickerDialog.show();
                    return false;
                }
                return true;
            }
        });
        // This focus listener is replaced when onCreate calls setFocusChangeListener at its end.
        date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtility.hideKeyboard(CreateEventActivity.this);
                    datePickerDialog = DatePickerUtility.getDatePickerDialog(CreateEventActivity.this, "");
                    datePickerDialog.show();
                }
            }
        });
    }

    /**
     * Same pattern as the date field: on ACTION_DOWN or on gaining focus the keyboard is hidden
     * and a new time picker is shown, whose choice returns through onReceiveTime. Unlike the date
     * field, this focus listener stays in place, so onReceiveDate's requestFocus on an empty time
     * field opens the time picker next.
     */
    private void setOnClickTimeFrom() {
        timeFrom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                KeyboardUtility.hideKeyboard(CreateEventActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TimePickerUtility.getTime(CreateEventActivity.this).show();
                    return false;
                }
                return true;
            }
        });
        timeFrom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtility.hideKeyboard(CreateEventActivity.this);
                    TimePickerUtility.getTime(CreateEventActivity.this).show();
                }
            }
        });
    }

    /**
     * Builds contactsMap from the stored contact list, sized to the contact count.
     */
    private void createContactHashMap() {
        contactList = new CopyOnWriteArrayList<>(DbUtility.getContactList(this));
        contactsMap = new HashMap<>(contactList.size());
        // Keys are the name in lower case with all whitespace removed, e.g. "Ann Lee" becomes
        // "annlee"; two contacts with the same key leave only the later one in the map.
        if (contactList.size() > 0)
            for (ContactBean contact : contactList)
                contactsMap.put(contact.getName().toLowerCase().replaceAll("\\s+", ""), contact);
    }

    /**
     * Reads the copied event id from the extras. A missing or empty id does nothing, and any
     * exception, including no extras at all or a failure inside setCopiedEventData, is swallowed,
     * leaving whatever was filled before it.
     */
    private void checkCopiedEvent() {
        try {
            String value = getIntent().getExtras().getString("com.gardatra.mobile.android.trueme.COPIED_EVENT_ID");
            if (value != null && !value.matches(""))
                setCopiedEventData(value);
        } catch (Exception e) {

        }
    }

    /**
     * Copies guests, duration, location, start time and purpose from a stored event, but not the
     * date, which is left for the user to choose. Returns quietly if the event no longer exists.
     * Needs the location spinner's list (orgUserlist) to be set first.
     */
    private void setCopiedEventData(String copiedEventId) {
        Sync_RqProcessResponseModel.AppEventBean appEventBean = GetEventUtility.getEvent(this, copiedEventId);
        if (appEventBean == null) return;
        // Guests are copied as fresh invitations through getParticipantList and appended after the
        // host already at index 0.
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipantList = getParticipantList(OtherParticipantsUtility.getOtherParticipants(this, appEventBean.getData().getParticipants()));
        participants.addAll(otherParticipantList);
        setAddedParticipantImage();
        // The stored duration string is parsed and looked up in the duration array, e.g. "45"
        // selects position 2.
        int duration = Integer.valueOf(appEventBean.getData().getEventDuration());
        int durationPosition = Arrays.asList(this.duration).indexOf(duration);
        durationSpinner.setSelection(durationPosition);
        String locationId = appEventBean.getData().getEventLocation().getLocationId();
        // The location is found by id in the spinner's list and its index selected; matches treats
        // locationId as a regular expression that must cover the whole id. If none matches, the
        // selection set by setLocationAdapter stays.
        for (OrgUserLocationModel locationBean : orgUserlist) {
            if (locationBean.getLocationId().matches(locationId)) {
                int pos = orgUserlist.indexOf(locationBean);
                locationSpinner.setSelection(pos);
                break;
            }
        }
        // Only the local time of the old event is copied, then parsed into hour and minute.
        timeFrom.setText(DateAndTimeUtility.getLocalTime(appEventBean.getData().getEventDate()));
        setHourMinutes();
        purpose.setText(appEventBean.getData().getEventPurpose());
    }

    /**
     * Turns the given participants into new pending members with an empty image, copying name,
     * e-mail, mobile, user id and country code. The Pending status is what lets removeP1 to
     * removeP4 take them off again.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> getParticipantList(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants) {
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> list = new CopyOnWriteArrayList<>();
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean bean : otherParticipants) {
            Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant = new Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean();
            participant.setStatus("Pending");
            participant.setRole("Member");
            participant.setCountryCode(bean.getCountryCode());
            participant.setName(bean.getName());
            participant.setEmailId(bean.getEmailId());
            participant.setUserId(bean.getUserId());
            participant.setMobileNo(bean.getMobileNo());
            participant.setImage("");
            list.add(participant);
        }
        return list;
    }

    private void setDurationAdapter() {
        DurationSpinnerAdapter adapter = new DurationSpinnerAdapter(this, duration);
        durationSpinner.setAdapter(adapter);

    }

    /**
     * Loads the locations into the spinner, then restores a saved position from the
     * LocationSpinnerPosition preferences.
     */
    private void setLocationAdapter() {
        orgUserlist = CreateMeetingUtility.validateLocationAdapter(this);
        // When validateLocationAdapter returns null no adapter is set and the spinner stays empty.
        if (orgUserlist != null) {
            LocationSpinnerAdapter adapter = new LocationSpinnerAdapter(this, orgUserlist);
            locationSpinner.setAdapter(adapter);
        }
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("LocationSpinnerPosition", Context.MODE_PRIVATE);
            // -1 is the default when no position was saved and leaves the current selection; any
            // exception here is ignored.
            int pos = sharedPreferences.getInt("Position", -1);
            if (pos != -1)
                locationSpinner.setSelection(pos);
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the date field's focus listener according to whether a prefill, such as today,
     * tomorrow or a requested event, already filled the date.
     */
    private void setFocusChangeListener() {
        // With an empty date, gaining focus opens the picker only while the text is still empty
        // and hides the cursor; once a date is set, later focus does nothing and the touch
        // listener still opens the picker. With a prefilled date the listener does nothing at all.
        if (date.getText().toString().matches(""))
            date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    if (hasFocus)
                        if (date.getText().toString().matches("")) {
                            KeyboardUtility.hideKeyboard(CreateEventActivity.this);
                            datePickerDialog = DatePickerUtility.getDatePickerDialog(CreateEventActivity.this, "");
                            datePickerDialog.show();
                            date.setCursorVisible(false);
                        }
                }
            });
        else date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
            }


        });
    }

    /**
     * A "today" or "tomorrow" extra with any non-null value prefills date and start time. Each
     * check has its own try, so a failure in one does not skip the other; with both extras present
     * tomorrow runs second and its date wins. No extras at all makes both reads throw, which is
     * ignored.
     */
    private void checkIntent() {
        try {
            String value = getIntent().getExtras().getString("today");
            if (value != null)
                prefillAsToday();
        } catch (Exception e) {

        }

        try {
            String value = getIntent().getExtras().getString("tomorrow");
            if (value != null)
                prefillAsTomorrow();
        } catch (Exception e) {

        }
    }

    /**
     * Fills today's local date and the current local time, moves focus to purpose, and parses both
     * texts into the day, month, year, hour and minute fields.
     */
    private void prefillAsToday() {
        String isoTime = DateAndTimeUtility.getCurrentDateInIsoFormat();
        date.setText(DateAndTimeUtility.getLocalDate(isoTime));
        timeFrom.setText(DateAndTimeUtility.getLocalTime(isoTime));
        purpose.requestFocus();
        setDayMonthYear();
        setHourMinutes();
    }

    /**
     * Like prefillAsToday but the date is the next day; the time is still the current time of day.
     */
    private void prefillAsTomorrow() {
        String isoTime = DateAndTimeUtility.getCurrentDateInIsoFormat();
        try {
            date.setText(DateAndTimeUtility.getTomorrowDate(isoTime));
            timeFrom.setText(DateAndTimeUtility.getLocalTime(isoTime));
            purpose.requestFocus();
            setDayMonthYear();
            setHourMinutes();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cuts day, month and year out of the date text by position, so it needs a ten-character text
     * with a two-digit day at 0-1, a two-digit month at 3-4 and a four-digit year at 6-9; a
     * shorter text throws StringIndexOutOfBoundsException.
     */
    private void setDayMonthYear() {
        String dateString = date.getText().toString();
        day = dateString.substring(0, 2);
        month = dateString.substring(3, 5);
        year = dateString.substring(6, 10);
    }

    /**
     * Parses hour and minute from the first five characters of the time text, e.g. "09:45" gives
     * hour 9 and minute 45; anything after them is ignored, and a non-digit in those places throws
     * NumberFormatException.
     */
    private void setHourMinutes() {
        String timeString = timeFrom.getText().toString();
        hour = Integer.parseInt(timeString.substring(0, 2));
        minute = Integer.parseInt(timeString.substring(3, 5));
    }

    /**
     * Prefills the form from requestedEvent: participants, duration, local date and time, and
     * purpose.
     */
    private void prefillEventRequestedDetails(Integer[] duration) {
        // participants now refers to the list returned by the event's getter instead of the one
        // made in initialiseViews.
        participants = requestedEvent.getData().getParticipants();
        setAddedParticipantImage();
        int requestedDuration = Integer.valueOf(requestedEvent.getData().getEventDuration());
        // Uses the duration array passed in, the same one the spinner shows, e.g. a stored "60"
        // selects position 3.
        int durationPosition = Arrays.asList(duration).indexOf(requestedDuration);
        durationSpinner.setSelection(durationPosition);
        String isoTimeStamp = requestedEvent.getData().getEventDate();
        // A null event date is passed on as an empty string, and null results become empty text.
        String meetingDate = DateAndTimeUtility.getLocalDate(isoTimeStamp == null ? "" : isoTimeStamp);
        String meetingTime = DateAndTimeUtility.getLocalTime(isoTimeStamp == null ? "" : isoTimeStamp);
        date.setText(meetingDate == null ? "" : meetingDate);
        timeFrom.setText(meetingTime == null ? "" : meetingTime);
        // The fields are parsed only when a date was filled, since setDayMonthYear and
        // setHourMinutes throw on empty text.
        if (!date.getText().toString().isEmpty()) {
            setDayMonthYear();
            setHourMinutes();
        }
        purpose.setText(requestedEvent.getData().getEventPurpose() == null ? "" : requestedEvent.getData().getEventPurpose());
    }

    /**
     * Validates the typed name, e-mail and phone and adds them as a pending member through
     * checkDuplicateEntries. Checks run in order: empty name, entry matching the host, neither
     * e-mail nor phone, invalid e-mail, invalid phone.
     */
    private void addParticipant() {
        String name = CamelCaseFormatUtility.getCamelCaseString(pName.getText().toString());
        String email = pEmail.getText().toString();
        String mobile = pMobile.getText().toString();
        String countryNameCode = countryCodePicker.getSelectedCountryNameCode();
        Phonenumber.PhoneNumber phoneNumber = null;
        String countryCode = "";

        if (name.isEmpty()) {
            ToastUtility.showToast(this, "Please enter name of participant");
        } else if (isHost(email, mobile.replaceAll("[^0-9]", ""))) {
            ToastUtility.showToast(this, "You're already added");
            clearAllFields();
        } else if (mobile.isEmpty() && email.isEmpty()) {
            ToastUtility.showToast(this, "Please enter either e-mail or phone no.");
        } else if (!EmailUtility.isValidEmail(email)) {
            ToastUtility.showToast(this, "Please enter valid e-mail");
        } else {
            // A typed phone is parsed against the country chosen in the picker; one the utility
            // rejects stops the add here.
            if (!mobile.isEmpty()) {
                phoneNumber = getValidPhone(mobile, countryNameCode);
                if (phoneNumber == null) {
                    ToastUtility.showToast(this, "Please enter valid phone no.");
                    return;
                }
            }

            // The mobile is stored as country code followed by national number, e.g. code 44 and
            // national 123456 give "44123456"; with no phone both parts stay empty.
            if (phoneNumber != null) {
                mobile = String.valueOf(phoneNumber.getNationalNumber());
                countryCode = String.valueOf(phoneNumber.getCountryCode());
            }
            checkDuplicateEntries(Event_SetRequestProcessUtility.setParticipantValues("Member", "", name, email, countryCode + mobile, "Pending", countryCode, "", ""));
        }
    }


    /**
     * Returns the parsed number, or null when PhoneNumberUtility does not accept it for the given
     * country name code.
     */
    private Phonenumber.PhoneNumber getValidPhone(String mobile, String countryNameCode) {
        return new PhoneNumberUtility().getValidPhoneNumber(mobile, countryNameCode);
    }

    /**
     * True if the e-mail or number equals any of the app user's stored addresses or numbers.
     * Both are compared literally.
     */
    private boolean isHost(String email, String number) {
        boolean hostEmail = false;
        boolean hostNumber = false;
        User_RqProcessDataMessageModel appUser = DbUtility.getAppUser(this);
        for (User_RqProcessDataMessageDataEmailObjectModel emailModel : appUser.getData().getEmailIds()) {
            if (emailModel.getEmailId().equals(email)) {
                hostEmail = true;
                break;
            }
        }

        for (User_RqProcessDataMessageDataMobileObjectModel model : DbUtility.getAppUser(this).getData().getMobileNos()) {
            if (model.getMobileNo().equals(number)) {
                hostNumber = true;
                break;
            }
        }
        return hostEmail || hostNumber;
    }

    /**
     * Empties the three entry fields; clearing the name also runs the name text watcher, which
     * filters with an empty string.
     */
    private void clearAllFields() {
        pMobile.setText("");
        pEmail.setText("");
        pName.setText("");
    }

    /**
     * Validates the form and saves the event; on success the screen closes with the back
     * animation, on failure a toast is shown and the screen stays.
     */
    private void onClickDone() {
        // A list of one, such as only the host added by addHost, is refused, so at least one guest
        // is required.
        if (participants.size() == 1) {
            ToastUtility.showToast(this, "Please add participants first");
            return;
        }
        // Clears the user id of each participant that is not the facilitator. This runs before the
        // checks below, so a refused attempt still leaves those ids empty.
        removePartUids();
        // Reloads the locations so the selected spinner position is read against a current list; a
        // position of -1, meaning nothing selected, or one past the end is refused.
        orgUserlist = CreateMeetingUtility.validateLocationAdapter(this); // Gets location
        int locationPosition = locationSpinner.getSelectedItemPosition();
        if (locationPosition < 0 || locationPosition >= orgUserlist.size()) {
            ToastUtility.showToast(this, "All fields are required");
            return;
        }
        OrgUserLocationModel orgUser = orgUserlist.get(locationPosition);
        // The spinner items are the Integer durations from the duration array.
        selectedDuration = (Integer) durationSpinner.getSelectedItem();
        orgName = orgUser.getOrgName();
        orgId = orgUser.getOrgId();
        locationId = orgUser.getLocationId();
        locName = orgUser.getLocationName();
        locLatitude = orgUser.getLatitude();
        locLongitude = orgUser.getLongitude();
        purposeS = purpose.getText().toString();
        dateS = date.getText().toString();
        timeFromS = timeFrom.getText().toString();
        // String.matches("") is true only for an empty string, so each field needs at least one
        // character; whitespace alone passes.
        if (orgId.matches("") || locationId.matches("") || purposeS.matches("") || dateS.matches("") || timeFromS.matches("")) {
            ToastUtility.showToast(this, "All fields are required");
        } else {
            // dateS changes from the date text to the start timestamp built from date and time;
            // endDateS is derived from that start and selectedDuration by DateAndTimeUtility.
            dateS = DateAndTimeUtility.getStartEndTimestamp(dateS, timeFromS);
            endDateS = DateAndTimeUtility.endTimeIsoTimeStamp(dateS, selectedDuration);
            // A start rejected by isValidStartDate clears both date and time so the user picks
            // them again.
            if (!ValidEventDateUtility.isValidStartDate(dateS)) {
                ToastUtility.showToast(this, "Please enter correct event date");
                date.setText("");
                timeFrom.setText("");
            } else {
                // A requested event is updated in place; a new one first gets the host's e-mail
                // and phone from the chosen location, which needs locationId set above, and is
                // then queued.
                if (requestedEvent != null) modifyRequestedMeeting();
                else {
                    modifyHostData();
                    createNewMeeting();
                }
                finish();
                AnimateScreenUtility.animateScreen2(this);
            }
        }
    }

    /**
     * Role is compared with matches, so only the exact role "Facilitator" keeps its user id.
     */
    private void removePartUids() {
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean bean : participants) {
            if (!bean.getRole().matches("Facilitator")) {
                bean.setUserId("");
            }
        }
    }

    /**
     * Writes the form values into the requested event's data and hands the whole event to
     * ModifyEventUtility.
     */
    private void modifyRequestedMeeting() {
        ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedbackBeanList = new ArrayList<>();
        Sync_RqProcessResponseModel.AppEventBean.DataBean dataBean = requestedEvent.getData();
        // The participant at index 0 is marked Accepted; further down the feedback list is reset
        // to empty and the status set to Created.
        participants.get(0).setStatus("Accepted");
        dataBean.setParticipants(participants);
        dataBean.setEventDate((dateS));
        dataBean.setEventDuration(String.valueOf(selectedDuration));
        dataBean.setEventEndDate(endDateS);
        dataBean.getEventLocation().setLocationName(locName);
        dataBean.getEventLocation().setOrgName(orgName);
        dataBean.getEventLocation().setLocationId(locationId);
        dataBean.getEventLocation().setLongitude(locLongitude);
        dataBean.getEventLocation().setLatitude(locLatitude);
        dataBean.setOrgId(orgId);
        dataBean.setEventFeedback(eventFeedbackBeanList);
        dataBean.setEventStatus("Created");
        dataBean.setEventPurpose(purposeS);
        new ModifyEventUtility().modifyEvent(this, requestedEvent);
    }

    /**
     * Fills headerModel2 with the current timestamps and with the stored or GPS-updated
     * coordinates for both creation and modification, then queues the meeting in the event outbox
     * under eventId and starts the sync that sends it.
     */
    private void createNewMeeting() {
        // actualEvent "0" and status "1" go into the header, and actualEvent is also passed to
        // createEvent.
        String actualEvent = "0";
        String status = "1";
        String entityCreatedOnTimestamp = TimestampUtility.getStamp();
        // Both creator fields hold the app user's first name, and both modifier fields hold the
        // platform version string.
        String entityCreatedByUserId = DbUtility.getAppUser(this).getData().getFirstName();
        String entityCreatedByUserName = DbUtility.getAppUser(this).getData().getFirstName();
        String entityModifiedOnTimestamp = TimestampUtility.getStamp();
        String entityModifiedByUserId = VersionUtility.getPlatformVersion();
        String entityModifiedByUserName = VersionUtility.getPlatformVersion();
        String entityCreatedOnLatitude = latitude;
        String entityCreatedOnLongitude = longitude;
        String entityModifiedOnLatitude = latitude;
        String entityModifiedOnLongitude = longitude;
        headerModel2 = Header2SetterUtility.header2Setter(actualEvent, status, entityCreatedOnTimestamp, entityCreatedByUserId, entityCreatedByUserName, entityModifiedOnTimestamp, entityModifiedByUserId, entityModifiedByUserName, entityCreatedOnLatitude, entityCreatedOnLongitude, entityModifiedOnLatitude, entityModifiedOnLongitude);
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedbackBeanList = new ArrayList<>();
        // The event is created as type "Meeting" with the chosen location, purpose, start,
        // duration and end, an empty feedback list, an empty sub-location and an empty trailing
        // list.
        Event_SetRequestProcessUtility.createEvent(this, actualEvent, "0", locLatitude, locLongitude, locationId, locName, orgName,
                orgId, "Meeting", "Meeting", purposeS, "Created", dateS, String.valueOf(selectedDuration), endDateS, "", 0, headerModel2,
                eventId, participants, eventFeedbackBeanList, new CreateAccessPassModel.EventSubLocationBean(), new ArrayList<>());
        startService(new Intent(this, SyncService.class));
    }

    /**
     * Looks for a stored event whose id matches the "eventId" extra and keeps it in
     * requestedEvent.
     */
    private boolean checkIfEventRequested() {
        try {
            // The local eventId shadows the field, so the generated id is untouched. No extras or
            // a missing extra make this throw, which returns false.
            String eventId = getIntent().getExtras().getString("eventId");
            // matches treats the extra as a regular expression that must cover the whole id; the
            // first match wins.
            for (Sync_RqProcessResponseModel.AppEventBean appEventBean : DbUtility.getAppEventsList(this))
                if (appEventBean.getId().matches(eventId)) {
                    requestedEvent = appEventBean;
                    return true;
                }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Adds the app user as the accepted facilitator, with their stored id, full name, first e-mail
     * if any, first mobile number and country code "91". For a new event this runs before any
     * guest is added, so the host sits at index 0.
     */
    private void addHost() {
        String email = "";
        User_RqProcessDataMessageModel appUser = DbUtility.getAppUser(this);
        User_RqProcessDataMessageDataModel dataObject = appUser.getData();
        try {
            // A missing or empty e-mail list, or any error reading it, leaves the e-mail empty.
            if (dataObject.getEmailIds() != null && dataObject.getEmailIds().size() > 0)
                email = dataObject.getEmailIds().get(0).getEmailId();
        } catch (Exception e) {

        }

        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean bean = Event_SetRequestProcessUtility.setParticipantValues("Facilitator", appUser.getId(), dataObject.getFirstName() + " " + appUser.getData().getLastName(), email, dataObject.getMobileNos().get(0).getMobileNo(), "Accepted", "91", "", "");
        participants.add(bean);
    }

    /**
     * Hides the keyboard whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        KeyboardUtility.hideKeyboard(this);
        super.onPause();
    }

    /**
     * Done, add, the four remove buttons and both "+n" labels all route through onClick.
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
     * Position updates from LocationUtility are ignored; only the GPS helper's callback changes
     * the stored coordinates.
     */
    @Override
    public void onReceiveLocation(String latitude, String longitude) {
    }

    /**
     * The parameter order is longitude first; the values replace those loaded in initialiseViews
     * and end up in a new meeting's header.
     */
    @Override
    public void onGpsLocationReceived(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Writes the picked date in DateFormatterUtility's format. An empty time moves focus to the
     * time field, whose focus listener opens the time picker next; clearing focus on the date lets
     * a later focus event fire again.
     */
    @Override
    public void onReceiveDate(String dayOfMonth, String monthOfYear, String year) {
        date.setText(DateFormatterUtility.formatDate(dayOfMonth, monthOfYear, year));
        if (timeFrom.getText().toString().matches(""))
            timeFrom.requestFocus();
        date.clearFocus();
    }

    /**
     * Only the text changes here; hour and minute are parsed from it by setHourMinutes in the
     * prefill paths.
     */
    @Override
    public void onReceiveTime(int hour, int min) {
        timeFrom.setText(TimeFormatterUtility.getFormattedTime(hour, min));
    }

    /**
     * Routes results from the contacts picker, the GPS settings prompt and request code 5.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CONTACTS:
                if (resultCode == RESULT_OK)
                    setContactDetails(data.getData());
                break;
            // When the user agrees to turn on location, the calling thread sleeps two seconds
            // before a new GpsTurnOnUtility is built with this activity; a cancel shows the GPS
            // alert instead.
            case GpsTurnOnUtility.REQUEST_CHECK_SETTINGS:
                if (resultCode == RESULT_OK) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    new GpsTurnOnUtility(this);
                } else if (resultCode == RESULT_CANCELED) GpsAlertDialogBuilderUtility.showAlertDialog(this);
                break;
            // Request code 5 is the one the permission prompt uses; here a successful result with
            // extras opens the picker and anything else disables the icon.
            case 5:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null)
                    openContactsApp();
                else disableContactIcon();
                break;
        }
    }

    /**
     * Picks from phone-number rows, so the returned URI points at one phone entry with its name,
     * number and contact id.
     */
    private void openContactsApp() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, CONTACTS);
        AnimateScreenUtility.animateScreen(this);
    }

    /**
     * Fills name, phone and e-mail from the picked phone row.
     */
    private void setContactDetails(Uri contactData) {
        Cursor c = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID}, null, null, null);
        // A null cursor or no rows clears name and phone; the e-mail is left as it was.
        if (c == null) {
            pName.setText("");
            pMobile.setText("");
        } else if (c.getCount() == 0) {
            pName.setText("");
            pMobile.setText("");
            c.close();
        } else {
            while (c.moveToNext()) {
                pName.setText(c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                pName.setSelection(pName.length());
                String mobile = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // A number the phone utility rejects is kept as its digits only; a valid one is
                // shown as its national number and the picker switches to its country, so
                // addParticipant later parses it against that country.
                Phonenumber.PhoneNumber phoneNumber = getValidPhone(mobile, countryCodePicker.getSelectedCountryNameCode());
                if (phoneNumber == null) {
                    String validNumber = mobile.replaceAll("[^0-9]", "");
                    pMobile.setText(validNumber);
                } else {
                    String validNumber = String.valueOf(phoneNumber.getNationalNumber()).replaceAll("[^0-9]", "");
                    pMobile.setText(validNumber);
                    countryCodePicker.setCountryForPhoneCode(phoneNumber.getCountryCode());
                }
                pMobile.setSelection(pMobile.length());
                String id = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                // Looks up the contact's e-mails by contact id. With none, the e-mail is cleared
                // and the method returns early after closing the cursors.
                Cursor cEmail = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Email.DATA}, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{id}, null);
                if (cEmail == null) {
                    pEmail.setText("");
                    c.close();
                    return;
                } else if (cEmail.getCount() == 0) {
                    pEmail.setText("");
                    c.close();
                    cEmail.close();
                    return;
                } else {
                    // Takes the first non-empty e-mail; each row is written as it is read, so if
                    // all are empty the field ends with the last one.
                    while (cEmail.moveToNext()) {
                        String email = cEmail.getString(cEmail.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                        pEmail.setText(email);
                        pEmail.setSelection(pEmail.length());
                        if (email != null && !email.matches(""))
                            break;
                    }
                    cEmail.close();
                }
            }
            c.close();
        }
    }

    /**
     * Callback from the participant adapter. -1 dismisses the guest dialog and redraws the strip;
     * 1 to 4 go through removeP1 to removeP4 with their Pending check; any other position is
     * removed directly without that check and the strip redrawn.
     */
    @Override
    public void onEmptyParticipantList(int pos) {
        switch (pos) {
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
                participants.remove(pos);
                setAddedParticipantImage();
        }
    }

    /**
     * Rejects the entry if any existing participant shares a non-empty mobile or e-mail. A null on
     * the new bean counts as empty. The mobile and e-mail are compared literally.
     */
    private void checkDuplicateEntries(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean) {
        String mobile = participantsBean.getMobileNo() == null ? "" : participantsBean.getMobileNo();
        String email = participantsBean.getEmailId() == null ? "" : participantsBean.getEmailId();
        // E.g. two entries with empty mobiles are not duplicates, but two with the same e-mail
        // are; a duplicate clears the fields and returns focus to the name.
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant : participants) {
            if ((participant.getMobileNo().equals(mobile) && !participant.getMobileNo().matches(""))
                    || (participant.getEmailId().equals(email) && !participant.getEmailId().matches(""))) {
                ToastUtility.showToast(this, "Participant already added");
                clearAllFields();
                pName.requestFocus();
                return;
            }
        }
        addToParticipantList(participantsBean);
    }

    /**
     * Clears the entry fields and refocuses the name before adding, so the next guest can be typed
     * at once, then redraws the guest strip.
     */
    private void addToParticipantList(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean) {
        clearAllFields();
        pName.requestFocus();
        participants.add(participantsBean);
        setAddedParticipantImage();
    }

    /**
     * Builds the name dropdown from the filter's names; an empty result leaves the previous
     * adapter in place.
     */
    @Override
    public void onContactsFiltered(final List<ContactBean> contactBeanList, final List<String> nameList) {
        if (contactBeanList.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    CreateEventActivity.this,
                    android.R.layout.simple_dropdown_item_1line,
                    nameList);

            // Threshold 1 shows suggestions after one typed character.
            pName.setThreshold(1);
            pName.setAdapter(adapter);
            // Both selection and click autofill, using the dropdown position as an index into
            // contactBeanList, so nameList and contactBeanList must share one order.
            pName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                    autofillContactDetail(contactBeanList, position);
                }

                @Override
                public void onNothingSelected(final AdapterView<?> parent) {

                }
            });
            pName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    autofillContactDetail(contactBeanList, position);
                }
            });
        }
    }

    /**
     * Copies the chosen contact into the form. A position past the list's end does nothing.
     */
    private void autofillContactDetail(List<ContactBean> contactBeanList, int pos) {
        if (contactBeanList.size() <= pos) return;
        // Setting the name runs the name text watcher, which filters again with the new name.
        pName.setText(contactBeanList.get(pos).getName());
        pEmail.setText(contactBeanList.get(pos).getEmail());
        String validNumber;
        String mobile = contactBeanList.get(pos).getPhone();
        String countryCode = "";
        // The stored phone gets a "+" so it is parsed as an international number; if that fails
        // the raw stored phone is shown, otherwise the national number is shown and the picker
        // switches to its country.
        Phonenumber.PhoneNumber phoneNumber = getValidPhone("+" + mobile, countryCodePicker.getSelectedCountryNameCode());
        if (phoneNumber == null) {
            pMobile.setText(mobile);
        } else {
            validNumber = String.valueOf(phoneNumber.getNationalNumber()).replaceAll("[^0-9]", "");
            pMobile.setText(validNumber);
            countryCode = String.valueOf(phoneNumber.getCountryCode());
            countryCodePicker.setCountryForPhoneCode(phoneNumber.getCountryCode());
        }
        pName.setSelection(pName.length());
        KeyboardUtility.hideKeyboardForced(this);
    }

    /**
     * Dispatches clicks by view id. The recent tiles map to positions 0 to 3 of
     * frequentContactList, the order setRecentParticipantsList filled them in.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.create_event_added_value:
                showAllAddedParticipants();
                break;
            case R.id.create_event_addp:
                addParticipant();
                break;
            case R.id.create_event_cancel_bt1:
                removeP1();
                break;
            case R.id.create_event_cancel_bt2:
                removeP2();
                break;
            case R.id.create_event_cancel_bt3:
                removeP3();
                break;
            case R.id.create_event_cancel_bt4:
                removeP4();
                break;
            case R.id.create_event_done:
                onClickDone();
                break;
            case R.id.create_event_recent_holder1:
                onClickRecentParticipant(0);
                break;
            case R.id.create_event_recent_holder2:
                onClickRecentParticipant(1);
                break;
            case R.id.create_event_recent_holder3:
                onClickRecentParticipant(2);
                break;
            case R.id.create_event_recent_holder4:
                onClickRecentParticipant(3);
                break;
            case R.id.create_event_recent_value:
                showAllRecentParticipants();
                break;
        }
    }

    /**
     * Guest tile n removes participants index n, counting the host at index 0, so tile 1 is index
     * 1; the same holds for tiles 2 to 4. Only a Pending participant can be removed; others, such
     * as Accepted ones, stay and a toast explains.
     */
    private void removeP1() {
        if (participants.get(1).getStatus().matches("Pending")) {
            participants.remove(1);
            setAddedParticipantImage();
        } else ToastUtility.showToast(this, "This participant can't be removed !");
    }

    private void removeP2() {
        if (participants.get(2).getStatus().matches("Pending")) {
            participants.remove(2);
            setAddedParticipantImage();
        } else ToastUtility.showToast(this, "This participant can't be removed !");
    }

    private void removeP3() {
        if (participants.get(3).getStatus().matches("Pending")) {
            participants.remove(3);
            setAddedParticipantImage();
        } else ToastUtility.showToast(this, "This participant can't be removed !");
    }

    private void removeP4() {
        if (participants.get(4).getStatus().matches("Pending")) {
            participants.remove(4);
            setAddedParticipantImage();
        } else ToastUtility.showToast(this, "This participant can't be removed !");
    }

    /**
     * Shows every entry of frequentContactList, up to six; a choice comes back through
     * onContactSelected, which dismisses alertDialog.
     */
    private void showAllRecentParticipants() {
        alertDialog = new RecentParticipantsAlertDialog().showRecentParticipants(this, frequentContactList);
    }

    /**
     * Shows the full participants list under the title "Guests"; the dialog is kept in
     * alertDialogv7 so onEmptyParticipantList can dismiss it.
     */
    private void showAllAddedParticipants() {
        alertDialogv7 = new RemoveParticipantsAlertDialog().showParticipants(this, "Guests", participants, "Meeting");
    }

    /**
     * Adds the tapped recent contact as a pending member with its uid and country code "91",
     * subject to the duplicate check; removePartUids clears the uid again when done is pressed.
     */
    private void onClickRecentParticipant(final int position) {
        ContactBean bean = frequentContactList.get(position);
        checkDuplicateEntries(Event_SetRequestProcessUtility.setParticipantValues("Member", bean.getUid(), bean.getName(), bean.getEmail(), bean.getPhone(), "Pending", "91", "", ""));
    }

    /**
     * Redraws the guest strip from the list OtherParticipantsUtility returns for participants.
     */
    private void setAddedParticipantImage() {
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantList = OtherParticipantsUtility.getOtherParticipants(this, participants);
        switch (participantList.size()) {
            case 0:
                hideAllAddedParticipants();
                break;
            case 1:
                hideAllAddedParticipants();
                addedDataHolder.setVisibility(View.VISIBLE);
                addP1(participantList.get(0));
                break;
            case 2:
                hideAllAddedParticipants();
                addedDataHolder.setVisibility(View.VISIBLE);
                addP1(participantList.get(0));
                addP2(participantList.get(1));
                break;
            case 3:
                hideAllAddedParticipants();
                addedDataHolder.setVisibility(View.VISIBLE);
                addP1(participantList.get(0));
                addP2(participantList.get(1));
                addP3(participantList.get(2));
                break;
            case 4:
                hideAllAddedParticipants();
                addedDataHolder.setVisibility(View.VISIBLE);
                addP1(participantList.get(0));
                addP2(participantList.get(1));
                addP3(participantList.get(2));
                addP4(participantList.get(3));
                break;
            // Five or more: the first four fill the tiles and the label shows the rest, e.g. seven
            // gives "+3". This branch skips hiding first because all four tiles are shown anyway.
            default:
                addedDataHolder.setVisibility(View.VISIBLE);
                participantsAddedValue.setVisibility(View.VISIBLE);
                addP1(participantList.get(0));
                addP2(participantList.get(1));
                addP3(participantList.get(2));
                addP4(participantList.get(3));
                participantsAddedValue.setText("+" + String.valueOf(participantList.size() - 4));
        }
    }

    private void addP1(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant) {
        addedHolder1.setVisibility(View.VISIBLE);
        addedPName1.setText(participant.getName());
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

    private void setParticipantDp(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant, ImageView image) {
        //Displays dp of participants.
        GetParticipantImageUtility getParticipantImageUtility = new GetParticipantImageUtility();
        // Uses the stored image for the participant's user id when one is returned, else a default
        // image built from the name.
        Bitmap imageBitmap = getParticipantImageUtility.getImage(this, participant.getUserId());
        if (imageBitmap != null) image.setImageBitmap(imageBitmap);
        else
            DefaulImageUtility.setDefaultProfileImage(this, image, participant.getName());
    }

    /**
     * For a new meeting, replaces the host's e-mail and phone at participants index 0 with the
     * first ones linked to the chosen location; an empty list leaves that value unchanged. It
     * reads locationId, so it must run after onClickDone sets it.
     */
    private void modifyHostData() {
        //Here we are replacing host details as per location details
        GetOrgLocationUtility organisationLocationUtility = new GetOrgLocationUtility(CreateEventActivity.this);
        List<String> email = organisationLocationUtility.getEmailFromLocation(locationId);
        if (email.size() > 0)
            participants.get(0).setEmailId(email.get(0));
        List<String> mobile = organisationLocationUtility.getPhoneFromLocation(locationId);
        if (mobile.size() > 0)
            participants.get(0).setMobileNo(mobile.get(0));
    }

    /**
     * Choice from the recent-contacts dialog: added as a pending member with an empty uid and
     * country code "91" after the duplicate check, then the dialog closes.
     */
    @Override
    public void onContactSelected(final int pos) {
        ContactBean bean = frequentContactList.get(pos);
        checkDuplicateEntries(Event_SetRequestProcessUtility.setParticipantValues("Member", "", bean.getName(), bean.getEmail(), bean.getPhone(), "Pending", "91", "", ""));
        alertDialog.dismiss();
    }

    /**
     * Closes with the same exit animation as the up button and a successful save.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes like back; other items are left to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            AnimateScreenUtility.animateScreen2(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
