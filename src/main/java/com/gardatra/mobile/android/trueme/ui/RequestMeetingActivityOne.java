/*
 * Collects the participants for a meeting request and hands them to RequestMeetingActivityTwo. At
 * start it loads the app user from the local database as an accepted Member, and keeps that user's
 * numbers so the user cannot be added again. Each new entry is built from the name and phone
 * fields, checked against the selected country, and put at the front of the participants list
 * unless its mobile number or email is already there. The fields can be filled from the system
 * contact picker after READ_CONTACTS is granted, from stored contacts filtered as the phone text
 * changes, or from a recent-participants dialog.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.i18n.phonenumbers.Phonenumber;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.alertDialogs.RecentParticipantsAlertDialog;
import com.gardatra.mobile.android.trueme.constants.PermissionConstants;
import com.gardatra.mobile.android.trueme.models.ContactBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.CamelCaseFormatUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.Event_SetRequestProcessUtility;
import com.gardatra.mobile.android.trueme.utils.FilterContactsUtility;
import com.gardatra.mobile.android.trueme.utils.GpsAlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.GpsTurnOnUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.PhoneNumberUtility;
import com.gardatra.mobile.android.trueme.utils.RequestMeetingActivityTwo;
import com.gardatra.mobile.android.trueme.utils.ToastUtility;
import com.rilixtech.CountryCodePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static android.Manifest.permission.READ_CONTACTS;

/**
 * The activity is its own click handler for the three buttons, the callback for the
 * recent-participants dialog, and the receiver of filtered contact results.
 */
public class RequestMeetingActivityOne extends AppCompatActivity implements View.OnClickListener, RecentParticipantsAlertDialog.ContactSelectedListener, FilterContactsUtility.FilteredContactsListener {

    //ui
    private TextView fillDetailText;
    private Toolbar toolbar;
    private AutoCompleteTextView hostName;
    private EditText hostPhone;
    private TextView addParticipant, createEventText;
    private CountryCodePicker countryCodePicker;
    private Button cancel, next;

    // constants
    private static final int CONTACTS = 1;

    // global variables
    private List<ContactBean> contactList, frequentContactList;
    /**
     * Stored contacts keyed by lower-cased name with whitespace removed, so "Anna Lee" is stored
     * under "annalee"; a later contact with the same key replaces the earlier one.
     */
    private HashMap<String, ContactBean> contactsMap;
    /**
     * New entries are inserted at index 0 and the app user is appended once at start, so the app
     * user always stays last, e.g. [B, A, appUser].
     */
    private List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants;
    /**
     * The app user's mobile numbers from the database; isAppUser reads it, so it must be set by
     * addAppUser before any participant is added.
     */
    List<User_RqProcessDataMessageDataMobileObjectModel> mobileData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_meeting_one);
        // Views must be bound first because every later step uses them; addAppUser runs last
        // because it needs the participants list created in initView.
        initView();
        setToolbar();
        setOnClickListeners();
        setOnTouchListener();
        createContactHashMap();
        addTextChangeListener();
        addAppUser();
    }

    private void initView() {
        fillDetailText = findViewById(R.id.tv_cpo_fill_details1);
        toolbar = findViewById(R.id.request_meeting_appbar);
        hostName = findViewById(R.id.actv_cmn_enter_name11);
        hostPhone = findViewById(R.id.et_cmn_enter_number11);
        addParticipant = findViewById(R.id.create_event_addp111);
        createEventText = findViewById(R.id.tv_request_meeting);
        countryCodePicker = findViewById(R.id.ccp_create_meeting_new11);
        cancel = findViewById(R.id.btn_rmo_cancel);
        next = findViewById(R.id.create_meeting_next11);
        participants = new ArrayList<>();
    }

    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The drawable is mutated before tinting so the colour filter applies only to this copy
        // and not to other users of the same resource.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        // Any exception from the action bar calls is printed and ignored, so the toolbar's own
        // navigation listener below still handles back.
        try {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {e.printStackTrace();}
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { finish(); }});
    }

    private void setOnClickListeners() {
        next.setOnClickListener(this);
        cancel.setOnClickListener(this);
        addParticipant.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case  R.id.btn_rmo_cancel:
                finish();
                break;

            case R.id.create_event_addp111:
                // Fields are cleared only when the participant was really added; failed entries
                // keep their text so the user can correct it.
                if (addParticipant())
                    clearAllFields();
                break;

            case R.id.create_meeting_next11:
                // Whatever is typed is added first, so an entry that was typed but never added
                // with the add button still counts; if it fails, the toast shows and the size
                // check still runs.
                addParticipant();
                // if there is at least one participant besides the app user
                if (participants != null && participants.size() > 1) {
                    // triggering next screen
                    startActivity(new Intent(this, RequestMeetingActivityTwo.class)
                            .putParcelableArrayListExtra("participant", (ArrayList<? extends Parcelable>) participants));
                }
                break;
        }
    }

    /**
     * function : adds a participant to the event
     */
    private boolean addParticipant() {
        // The name is camel-cased before it is stored, so the saved name may differ in case from
        // what was typed.
        String name = CamelCaseFormatUtility.getCamelCaseString(hostName.getText().toString());
        String mobile = hostPhone.getText().toString();
        String countryResPosition = countryCodePicker.getSelectedCountryNameCode();

        //If participant name is empty
        if (name.matches("")) {
            ToastUtility.showToast(this, "Please enter name of participant");
            return false;
        }

        // check if participant is already app user
        if(isAppUser(mobile.replaceAll("[^0-9]", ""))) {
            ToastUtility.showToast(this, "You're already added");
            clearAllFields();
            return false;
        }

        // validate if phone no is empty
        if (mobile.matches("")) {
            ToastUtility.showToast(this, "Please enter phone no.");
            return false;
        }

        // else validating phone no
        Phonenumber.PhoneNumber validPhone = null;
        // Because an empty mobile has already returned, validPhone is non-null after this block
        // whenever the method goes on.
        if (!mobile.matches(""))
            if ((validPhone = getValidPhone(mobile, countryResPosition)) == null) {
                ToastUtility.showToast(this, "Please enter valid phone no.");
                return false;
            }

        String countryCode = "";
        if (validPhone != null) {
            // The stored number is country code followed by national number, e.g. country 1 and
            // national 5550102000 give "15550102000".
            mobile = String.valueOf(validPhone.getNationalNumber());
            countryCode = String.valueOf(validPhone.getCountryCode());
        }

            Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant = Event_SetRequestProcessUtility.setParticipantValues("Facilitator",
                    "", name, "", countryCode + mobile, "Pending", countryCode, "", "");

            // A new participant starts with SMS status 0; the result of checkDuplicateEntries is
            // returned so callers know whether the list grew.
            participant.setSmsStatus(0);

            return checkDuplicateEntries(participant);
    }

    /**
     * function : checks duplicate participant entries
     * params : participant
     * return : boolean
     */
    private boolean checkDuplicateEntries(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant) {
        // A participant counts as a duplicate if its mobile number or its email equals one already
        // in the list, and that value is not empty.
        String phone = participant.getMobileNo(), email = participant.getEmailId();
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean model : participants) {
            // Empty values are skipped so two participants who both lack an email or a phone are
            // not treated as the same person.
            if (((model.getMobileNo().equals(phone) && (!model.getMobileNo().matches(""))) || (model.getEmailId().equals(email) && (!model.getEmailId().matches("")))) ) {
                ToastUtility.showToast(this, "Participant already added");
                clearAllFields();
                hostName.requestFocus();
                return false;
            }
        }
        // Inserting at the front keeps the app user, added first with add(), at the end of the
        // list.
        participants.add(0, participant);
        return true;
    }

    private Phonenumber.PhoneNumber getValidPhone(String phone, String countryResPosition) {
        // Parses the number against the picker's two-letter region code; callers treat a null
        // result as an invalid number.
        return new PhoneNumberUtility().
                getValidPhoneNumber(phone, countryResPosition);
    }

    private boolean isAppUser(String text) {
        // Compares whole strings, so the digits must exactly match a stored number of the app user
        // for the check to hit.
        for (User_RqProcessDataMessageDataMobileObjectModel mobileObject : mobileData)
            if (mobileObject.getMobileNo().equals(text))
                return true;
        return false;
    }

    private void clearAllFields() {
        hostPhone.setText("");
        hostName.setText("");
    }

    private void addAppUser() {
        User_RqProcessDataMessageModel appUser = DbUtility.getAppUser(this);
        User_RqProcessDataMessageDataModel user = appUser.getData();

        mobileData = user.getMobileNos();

        String mobileNo = "";
        // With no stored numbers the app user's participant gets an empty mobile number.
        if (mobileData.size() > 0)
            mobileNo = mobileData.get(0).getMobileNo();

        // The app user joins as an already "Accepted" Member with country code "91" and a name of
        // first and last name joined by one space.
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant = Event_SetRequestProcessUtility.setParticipantValues("Member",
                appUser.getId(), user.getFirstName()+ " " +
                        appUser.getData().getLastName(), "", mobileNo, "Accepted", "91", "", "");
        participants.add(participant);
    }

    private void setOnTouchListener() {
        hostName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, the contact icon
                // inside the name field.
                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as a tap on the icon when its x is at or past the field's
                    // right edge minus the icon's width; returning true keeps the tap from
                    // reaching the text field.
                    if(event.getRawX() >= (hostName.getRight() - hostName.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        checkReadContactsPermission();
                        return true;
                    } //clicked
                } //action
                return false;
            }
        });
    }// listener

    private void checkReadContactsPermission() {
        String []permission = {READ_CONTACTS};
        // Without permission the request goes out and onRequestPermissionsResult opens the picker
        // once it is granted; with permission the picker opens at once.
        if (!HasPermissionUtility.hasPermissions(this, permission))
            ActivityCompat.requestPermissions(this, permission, PermissionConstants.REQ_CODE_CONTACT);
        else
            openContactsApp();
    }

    // calling default contact app
    private void openContactsApp() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limiting the pick to phone-number rows makes the returned URI point at one number, which
        // setContactDetails then queries.
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, CONTACTS);
        AnimateScreenUtility.animateScreen(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int resValue = RESULT_OK;

        switch (requestCode) {
            case CONTACTS:
                // A cancelled pick leaves the fields untouched.
                if (resultCode == resValue) {
                    setContactDetails(data.getData());
                }
                break;
            case 5:
                // The picker reopens only when the result is OK and carries extras; any other
                // outcome greys out the contact icon.
                if (resultCode != resValue || (data == null || data.getExtras() == null))
                    disableContactIcon();
                else
                    openContactsApp();
                break;
            case GpsTurnOnUtility.REQUEST_CHECK_SETTINGS:
                if (resultCode == resValue) {
                    try {
                        // After location settings are confirmed, the code waits 2000 ms on this
                        // thread before creating GpsTurnOnUtility; a result code of 0 (cancelled)
                        // shows the GPS alert dialog instead.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    new GpsTurnOnUtility(this);
                }else if(resultCode == 0)
                    GpsAlertDialogBuilderUtility.showAlertDialog(this);
        }// switch
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionConstants.REQ_CODE_CONTACT) {
            // An empty results array, as when the request is interrupted, is handled like a denial
            // and disables the icon.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                openContactsApp();
            else
                disableContactIcon();
        }
    }

    private void setContactDetails(Uri contactURI) {
        String phone = "", id = "";

        // Reads the display name, number and contact id of the picked row; the projection limits
        // the cursor to these three columns.
        Cursor c = getContentResolver().query(contactURI, new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID},
                null, null, null);

        // A missing cursor or an empty result clears both fields so no stale entry remains.
        if (c == null) {
            hostName.setText("");
            hostPhone.setText("");
            return;
        }

        if (c.getCount() == 0) {
            hostName.setText("");
            hostPhone.setText("");
            c.close();
            return;
        }

        // Each row overwrites the fields, so if several rows come back the last one wins; the
        // cursor is closed after the loop.
        while (c.moveToNext()) {
            hostName.setText(c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
            hostName.setSelection(hostName.length());
            phone = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            Phonenumber.PhoneNumber phonenumber = getValidPhone(phone, countryCodePicker.getSelectedCountryNameCode());
            // An unparsable number keeps only its digits, e.g. "+1 (555) 010-2000" becomes
            // "15550102000". A parsed number keeps only the national part, and the country picker
            // moves to its country code.
            if (phonenumber == null) {
                phone = phone.replaceAll("[^0-9]", "");
                hostPhone.setText(phone);
            } else {
                phone = String.valueOf(phonenumber.getNationalNumber());
                phone = phone.replaceAll("[^0-9]", "");
                hostPhone.setText(phone);
                countryCodePicker.setCountryForPhoneCode(phonenumber.getCountryCode());
            }
            hostPhone.setSelection(hostPhone.length());
            id = (c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)));
        }
        c.close();
    }

    private void disableContactIcon() {
        // On API 21 and later the icon stays visible but is tinted with the inactive colour; on
        // older versions it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            hostName.getCompoundDrawables()[2].setTint(ContextCompat.getColor(this, R.color.inactiveButton));
        else
            hostName.getCompoundDrawables()[2].setVisible(false, false);
        // Replaces the picker listener with one that returns false for every event, so taps on the
        // icon fall through to normal text-field handling and no longer open contacts.
        hostName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });
    }

    private void addTextChangeListener() {
        hostPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change to the phone field sends the text, with all whitespace removed, to
                // FilterContactsUtility; the activity is passed as the listener, so results come
                // back through onContactsFiltered.
                FilterContactsUtility.filterContactsByName(RequestMeetingActivityOne.this, s.toString().replaceAll("\\s+", ""));
            }
        });
    }

    private void createContactHashMap() {
        // The database list is copied into a CopyOnWriteArrayList, so the map is built from a
        // snapshot of the contacts.
        contactList = new CopyOnWriteArrayList<>(DbUtility.getContactList(this));
        contactsMap = new HashMap<>(contactList.size());

        if (contactList.size() > 0)
            for(ContactBean contact : contactList) {
                contactsMap.put(contact.getName().toLowerCase().replaceAll("\\s+", ""), contact);
            }
    }

    @Override
    public void onContactSelected(int pos) {
        // pos indexes frequentContactList; the contact goes straight into the list through
        // checkDuplicateEntries with its email and phone and country code "91", and the fields are
        // left as they are.
        ContactBean contactBean = frequentContactList.get(pos);
        checkDuplicateEntries(Event_SetRequestProcessUtility.setParticipantValues("Member",
                "", contactBean.getName(), contactBean.getEmail(), contactBean.getPhone(), "Pending", "91", "", ""));
    }

    @Override
    public void onContactsFiltered(List<ContactBean> contactList, List<String> nameList) {
        // An empty result leaves the previous adapter and listeners in place.
        if (contactList.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, nameList);
            // A threshold of 1 shows suggestions after a single typed character.
            hostName.setThreshold(1);
            hostName.setAdapter(adapter);
            hostName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                    // The dropdown position is used to index contactList, so nameList and
                    // contactList must be in the same order.
                    autofillContactDetail(contactList, pos);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            hostName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    // Clicks and keyboard selection share the same handler, so both fill the
                    // fields in the same way.
                    autofillContactDetail(contactList, pos);
                }
            });
        }
    }

    private void autofillContactDetail(List<ContactBean> contactList, int pos) {
        // A position past the end of the list is ignored instead of throwing.
        if (contactList.size() <= pos) return;
        hostName.setText(contactList.get(pos).getName());
        String phone = contactList.get(pos).getPhone();
        // A "+" is put in front so the stored number is read as international, e.g. "15550102000"
        // becomes "+15550102000", which gives country code 1 and national number 5550102000, and
        // the picker moves to that country.
        Phonenumber.PhoneNumber phonenumber = getValidPhone("+" + phone, countryCodePicker.getSelectedCountryNameCode());
        if (phonenumber == null) {
            // An unparsable number is shown exactly as stored, without stripping non-digits.
            hostPhone.setText(phone);
        } else {
            phone = String.valueOf(phonenumber.getNationalNumber());
            phone = phone.replaceAll("[^0-9]", "");
            hostPhone.setText(phone);
            countryCodePicker.setCountryForPhoneCode(phonenumber.getCountryCode());
        }
        hostName.setSelection(hostName.length());
        // The keyboard is hidden once the fields are filled.
        KeyboardUtility.hideKeyboardForced(this);
    }
}// class
