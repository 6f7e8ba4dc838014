/*
 * Screen where the signed-in user requests a meeting with one other person: it gathers a note,
 * date, time and duration, plus that person's name, email and phone. The person can come from the
 * recent-contacts strip, the recent-contacts dialog, name autocomplete or the system contacts
 * picker. The shared participants list holds the app user as "Member", and at most one other
 * entry, always inserted at index 0. On Done, the fields are checked, the typed person is
 * validated and de-duplicated if none was chosen from recents, and then the outbox header is built
 * and the screen closes. Date and time come back through picker callbacks, and contact filtering
 * results come back through onContactsFiltered.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.i18n.phonenumbers.Phonenumber;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.CountryCodeAdapter;
import com.gardatra.mobile.android.trueme.adapters.DurationSpinnerAdapter;
import com.gardatra.mobile.android.trueme.alertDialogs.RecentParticipantsAlertDialog;
import com.gardatra.mobile.android.trueme.constants.PermissionConstants;
import com.gardatra.mobile.android.trueme.models.ContactBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.CamelCaseFormatUtility;
import com.gardatra.mobile.android.trueme.utils.CountryCodeUtiltiy;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DateFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.DatePickerUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.DefaulImageUtility;
import com.gardatra.mobile.android.trueme.utils.Event_SetRequestProcessUtility;
import com.gardatra.mobile.android.trueme.utils.FilterContactsUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.Header2SetterUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class RequestMeetingActivity extends AppCompatActivity implements View.OnClickListener,
        TimePickerUtility.TimePickerListener,
        DatePickerUtility.DatePickerListener,
        RecentParticipantsAlertDialog.ContactSelectedListener, FilterContactsUtility.FilteredContactsListener,
        AlertDialogBuilderUtility.AlertDialogResponseListener {
    /**
     * Request code for the contacts picker; onActivityResult acts only on a result carrying this
     * code.
     */
    private static final int CONTACTS = 1;
    Button done;
    private CountryCodePicker countryCodePicker;
    LinearLayout recentHolder1, recentHolder2, recentHolder3, recentHolder4;
    AlertDialog alertDialog;
    Spinner durationSpinner, cntryCodeSpinner;
    TextView recentName1, hostAddedName;
    TextView requestEventText, eventDateText, eventTimeText, eventDurationText, recentName2, recentName3, recentName4;
    TextView hostAddedText;
    TextView hostDetailsText;
    TextView recentParticipantsValue;
    TextView favouritesText;
    TextView cancelBt1;
    EditText meetingNote, hostPhone, hostEmail, date, time;
    Toolbar appbar;
    LinearLayout addedDataHolder, recentDataHolder, hostDetailsHolder;
    AutoCompleteTextView hostName;
    String defCountryIso;
    View separatorLine;
    ImageView recentP1;
    ImageView recentP2;
    ImageView recentP3;
    ImageView recentP4;
    /**
     * Values offered by the duration spinner; onClickDone casts the selected item back to Integer
     * and uses it to derive the end timestamp.
     */
    Integer[] duration = {15, 30, 45, 60, 75, 90, 105, 120};
    ImageView cancelP1dp;
    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;
    /**
     * Every participant of the request; inserts at index 0 and reads during iteration in
     * checkDuplicateEntries and removePartUids go through the copy-on-write list.
     */
    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants;
    /**
     * Up to six contacts from the local store, sorted by descending frequency; indices 0–3 back
     * the four recent slots and the dialog's positions.
     */
    List<ContactBean> frequentContactList;
    List<ContactBean> contactList;
    /**
     * Contacts keyed by lowercased name with all whitespace removed; a later contact with the same
     * key replaces an earlier one.
     */
    HashMap<String, ContactBean> contactsMap;
    /**
     * The app user's mobile numbers and emails, filled by addAppUser and scanned by isAppUser to
     * stop the user adding themselves.
     */
    List<User_RqProcessDataMessageDataMobileObjectModel> mobileData;
    List<User_RqProcessDataMessageDataEmailObjectModel> emailData;

    /**
     * Views must be bound before any listener or adapter is attached, because every later step
     * reads the fields set by initialiseViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_meeting_activity_layout);

        //create a copy on write array list
        participants = new CopyOnWriteArrayList<>();

        initialiseViews();
        setAppBar();
        setDurationAdapter();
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
        // checkIntent runs before addAppUser, so the prefilled date and time are set first; the
        // app user is then appended to the still-empty participants list at index 0.
        checkIntent();
        addAppUser();
        KeyboardUtility.hideKeyboard(this);

        // A stored default country wins; otherwise the utility is asked, and if it throws,
        // defCountryIso stays null.
        if (PreferenceUtility.checkKey(this, "com.gardatra.mobile.android.trueme.DEFAULT_COUNTRY")) {
            defCountryIso = PreferenceUtility.getValue(this, "com.gardatra.mobile.android.trueme.DEFAULT_COUNTRY");
        } else {
            try {
                defCountryIso = new CountryCodeUtiltiy().getCountryIso(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * getPosFromCodeName returns -1 when the ISO code is not found, and then the spinner keeps its
     * initial selection.
     */
    private void setCountryCodeAdapter() {
        CountryCodeAdapter adapter = new CountryCodeAdapter(this);
        cntryCodeSpinner.setAdapter(adapter);
        int posAndroid = new CountryCodeUtiltiy().getPosFromCodeName(defCountryIso);
        if (posAndroid != -1) {
            cntryCodeSpinner.setSelection(posAndroid);
        }
    }

    /**
     * Empty title, with the back drawable tinted as the up indicator.
     */
    private void setAppBar() {
        appbar.setTitle("");
        this.setSupportActionBar(appbar);
        // mutate() gives this drawable its own state, so the color filter does not tint other uses
        // of the same resource.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setHomeAsUpIndicator(drawable);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initialiseViews() {
        appbar = findViewById(R.id.request_event_appbar);
        separatorLine = findViewById(R.id.request_event_added_participant_separator);
        recentHolder1 = findViewById(R.id.request_event_recent_holder1);
        recentHolder2 = findViewById(R.id.request_event_recent_holder2);
        recentHolder3 = findViewById(R.id.request_event_recent_holder3);
        recentHolder4 = findViewById(R.id.request_event_recent_holder4);
        addedDataHolder = findViewById(R.id.request_event_host_holder);
        recentDataHolder = findViewById(R.id.request_event_recent_holder);
        hostDetailsHolder = findViewById(R.id.request_event_host_details_holder);
        recentP1 = findViewById(R.id.request_event_recent_iv1);
        recentP2 = findViewById(R.id.request_event_recent_iv2);
        recentP3 = findViewById(R.id.request_event_recent_iv3);
        recentP4 = findViewById(R.id.request_event_recent_iv4);
        cancelP1dp = findViewById(R.id.request_event_cancel_part1);
        hostDetailsText = findViewById(R.id.request_event_pdetails_text);
        requestEventText = findViewById(R.id.request_event_text);
        eventDateText = findViewById(R.id.request_event_date_text);
        eventTimeText = findViewById(R.id.request_event_time_text);
        eventDurationText = findViewById(R.id.request_event_duration_text);
        hostAddedText = findViewById(R.id.request_event_padded_text);
        hostAddedName = findViewById(R.id.request_event_cancel_partName1);
        recentName1 = findViewById(R.id.request_event_recent_name1);
        recentName2 = findViewById(R.id.request_event_recent_name2);
        recentName3 = findViewById(R.id.request_event_recent_name3);
        recentName4 = findViewById(R.id.request_event_recent_name4);
        recentParticipantsValue = findViewById(R.id.request_event_recent_value);
        favouritesText = findViewById(R.id.request_event_favourites_text);
        cancelBt1 = findViewById(R.id.request_event_cancel_bt1);
        meetingNote = findViewById(R.id.request_event_purpose);
        hostName = findViewById(R.id.request_event_pname);
        hostPhone = findViewById(R.id.request_event_pphone);
        hostEmail = findViewById(R.id.request_event_pemail);
        date = findViewById(R.id.request_event_date);
        time = findViewById(R.id.request_event_time);
        countryCodePicker = findViewById(R.id.ccp_request_event);
        durationSpinner = findViewById(R.id.request_event_duration);
        cntryCodeSpinner = findViewById(R.id.request_event_country_codes);
        done = findViewById(R.id.request_event_done);
    }

    /**
     * Only a successful result for the CONTACTS request is handled; a cancelled pick changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        switch (reqCode) {
            case (CONTACTS):
                if (resCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    setContactDetails(contactData);
                }
                break;
        }
    }

    /**
     * Fills name, phone and email from the phone-data row returned by the picker. A null or empty
     * cursor clears name and phone and returns.
     */
    private void setContactDetails(Uri contactData) {
        String id = "";
        Cursor c = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                },
                null, null, null);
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
        // Each row overwrites the fields, so the last row's values remain. An early return in the
        // email branch stops the loop after the current row.
        while (c.moveToNext()) {
            hostName.setText(c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
            hostName.setSelection(hostName.length());
            String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // The number is parsed against the country currently selected in the picker. On
            // success, only the national number goes into the phone field and the picker moves to
            // the parsed country code.
            Phonenumber.PhoneNumber num = getValidPhone(number, countryCodePicker.getSelectedCountryNameCode());
            if (num == null) {
                // Unparseable numbers keep only their digits, e.g. "(555) 123-4567" becomes
                // "5551234567", and the picker country is left unchanged.
                String reFormattedPhoneNumber = number.replaceAll("[^0-9]", "");
                hostPhone.setText(reFormattedPhoneNumber);
            } else {
                //set text to phone
                String reFormattedPhoneNumber = String.valueOf(num.getNationalNumber());
                reFormattedPhoneNumber = reFormattedPhoneNumber.replaceAll("[^0-9]", "");
                hostPhone.setText(reFormattedPhoneNumber);

                //get the country code
                countryCodePicker.setCountryForPhoneCode(num.getCountryCode());
            }
            hostPhone.setSelection(hostPhone.length());
            // The contact id links this phone row to the same contact's email rows in the next
            // query.
            id = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

            //get email from the id
            Cursor cEmail = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[]{
                            ContactsContract.CommonDataKinds.Email.DATA
                    },
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                    new String[]{id},
                    null);
            // With no email cursor or no email rows, the email is cleared, both cursors are closed
            // and the method returns before the outer loop continues.
            if (cEmail == null) {
                hostEmail.setText("");
                c.close();
                return;
            }
            if (cEmail.getCount() == 0) {
                hostEmail.setText("");
                c.close();
                cEmail.close();
                return;
            }
            //pick up the valid email
            while (cEmail.moveToNext()) {
                // Each email is written in turn, and the loop stops at the first non-empty one;
                // "".matches("") is true only for the empty string.
                String email = cEmail.getString(cEmail.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                hostEmail.setText(email);
                hostEmail.setSelection(hostEmail.length());
                if (email != null && !email.matches("")) {
                    break;
                }
            }
            cEmail.close();

        }

        c.close();

    }

    /**
     * A tap released over the right-hand compound drawable of the name field opens the contacts
     * flow; other touches fall through to normal editing.
     */
    private void setOnTouchListener() {
        hostName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable. The hit test treats
                    // the area one drawable-width wide to the left of the view's right edge as the
                    // icon.
                    if (event.getRawX() >= (hostName.getRight() - hostName.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        checkReadContactsPermission();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * The picker opens directly once READ_CONTACTS is held; otherwise the request result comes
     * back in onRequestPermissionsResult.
     */
    private void checkReadContactsPermission() {

        String[] permissions = {Manifest.permission.READ_CONTACTS};

        if (!HasPermissionUtility.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, PermissionConstants.REQ_CODE_CONTACT);
        } else {
            openContactsApp();
        }

    }

    /**
     * The request code is not checked, so any permission result is treated as the contacts
     * request. An empty result array, as when the request is interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0) {

            boolean allPermissionsOkay = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsOkay = false;
                    break;
                }
            }

            if (allPermissionsOkay) {
                openContactsApp();
            } else {

                boolean shouldShow = false;

                // The rationale check exists only from API 23; below that, shouldShow stays false
                // and a denial goes straight to disabling the icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    shouldShow = shouldShowRequestPermissionRationale(permissions[0]);
                }

                // The dialog's answer comes back in onReceiveAlertResponse with the tag
                // "permission", which asks for the permission again.
                if (shouldShow) {
                    //show rationale
                    AlertDialogBuilderUtility.createAlert(this, "Contacts Permission Required !",
                            "This permission is required to take you to the contacts app," +
                                    " Give Permission?",
                            "YES", "NO", "permission");


                } else {
                    //disable contact icon
                    disableContactIcon();
                    return;
                }


            }

        }


    }

    /**
     * YES with the "permission" tag asks again; NO, with any tag, disables the contacts icon.
     */
    @Override
    public void onReceiveAlertResponse(boolean decision, String permissionTag) {

        if (decision) {

            switch (permissionTag) {

                case "permission":
                    checkReadContactsPermission();
                    break;

            }

        } else {

            disableContactIcon();

        }


    }

    /**
     * From API 21 the icon is tinted with the inactive color; earlier versions hide it. The
     * replacement touch listener returns false, so taps no longer open contacts.
     */
    private void disableContactIcon() {

        //disable the icon
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            hostName.getCompoundDrawables()[2].setTint(ContextCompat.getColor(this, R.color.inactiveButton));
        } else {
            hostName.getCompoundDrawables()[2].setVisible(false, false);
        }
        hostName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }

    /**
     * ACTION_PICK with the phone content type lets the user pick a single phone entry, whose URI
     * is later queried for name, number and contact id.
     */
    private void openContactsApp() {
        Intent intentContacts = new Intent(Intent.ACTION_PICK);
        intentContacts.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intentContacts, CONTACTS);
        AnimateScreenUtility.animateScreen(this);
    }

    private void setDurationAdapter() {
        DurationSpinnerAdapter durationSpinnerAdapter = new DurationSpinnerAdapter(this, duration);
        durationSpinner.setAdapter(durationSpinnerAdapter);
    }

    /**
     * Builds the app user's own participant entry from the stored user, using the first mobile and
     * first email when any exist and "" otherwise.
     */
    private void addAppUser() {
        //add the Host !
        User_RqProcessDataMessageModel user = DbUtility.getAppUser(this);
        User_RqProcessDataMessageDataModel userData = user.getData();
        mobileData = userData.getMobileNos();
        emailData = userData.getEmailIds();
        String mobNo = "";
        String emailId = "";
        // Empty lists give empty strings instead of an index error.
        if (mobileData.size() > 0) {
            mobNo = mobileData.get(0).getMobileNo();
        }
        if (emailData.size() > 0) {
            emailId = emailData.get(0).getEmailId();
        }
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean bean
                = Event_SetRequestProcessUtility.setParticipantValues("Member",
                user.getId(),
                userData.getFirstName() + " " + user.getData().getLastName(),
                emailId, mobNo,
                "Accepted", "91",
                "", "");
        participants.add(bean);

    }

    /**
     * Any IME action in the name field moves focus to email, with the cursor at the end, and is
     * consumed.
     */
    private void setOnNameImeClick() {
        hostName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hostEmail.requestFocus();
                hostEmail.setSelection(hostEmail.getText().toString().length());
                return true;
            }
        });
    }

    /**
     * All four slots share onClick, which maps each holder id to list positions 0–3.
     */
    private void setRecentParticipantsClickListener() {
        //add click listeners
        recentHolder1.setOnClickListener(this);
        recentHolder2.setOnClickListener(this);
        recentHolder3.setOnClickListener(this);
        recentHolder4.setOnClickListener(this);
    }

    /**
     * The stored list is cut to its first six entries before sorting, so sorting picks the order
     * among those six and does not choose which six are kept.
     */
    private void setRecentParticipantsList() {
        frequentContactList = new ArrayList<>(DbUtility.getContactList(this));

        if (frequentContactList.size() > 6) {
            frequentContactList = frequentContactList.subList(0, 6);
        }
        // Descending frequency: a contact with frequency 9 comes before one with 4, and equal
        // frequencies compare as 0.
        Collections.sort(frequentContactList, new Comparator<ContactBean>() {
            @Override
            public int compare(ContactBean o1, ContactBean o2) {
                if (o1.getFrequency() > o2.getFrequency()) {
                    return -1;
                } else if (o1.getFrequency() < o2.getFrequency()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        // Each branch first hides everything, then shows the container and fills as many slots as
        // there are contacts, up to four.
        if (frequentContactList.size() == 0) {
            hideAllRecentContacts();
        } else if (frequentContactList.size() == 1) {
            hideAllRecentContacts();
            recentDataHolder.setVisibility(View.VISIBLE);
            addRecentP1(frequentContactList.get(0));
        } else if (frequentContactList.size() == 2) {
            hideAllRecentContacts();
            recentDataHolder.setVisibility(View.VISIBLE);
            addRecentP1(frequentContactList.get(0));
            addRecentP2(frequentContactList.get(1));
        } else if (frequentContactList.size() == 3) {
            hideAllRecentContacts();
            recentDataHolder.setVisibility(View.VISIBLE);
            addRecentP1(frequentContactList.get(0));
            addRecentP2(frequentContactList.get(1));
            addRecentP3(frequentContactList.get(2));
        } else if (frequentContactList.size() == 4) {
            hideAllRecentContacts();
            recentDataHolder.setVisibility(View.VISIBLE);
            addRecentP1(frequentContactList.get(0));
            addRecentP2(frequentContactList.get(1));
            addRecentP3(frequentContactList.get(2));
            addRecentP4(frequentContactList.get(3));
        } else {
            // Five or six contacts fill all four slots, and the counter shows the rest, e.g. six
            // contacts give "+2"; tapping it opens the full list.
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
     * Hides the recent container, all four slots and the "+N" counter.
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
     * Uses the stored image for the contact's uid, or a default image built from the name when
     * none exists.
     */
    private void showRecentPDp(ContactBean contactBean, ImageView imageView) {
        Bitmap bitmap = new GetParticipantImageUtility().getImage(this, contactBean.getUid());
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            //set default profile image
            DefaulImageUtility.setDefaultProfileImage(this, imageView, contactBean.getName());
        }
    }

    /**
     * Each edit of the name field sends its text, with whitespace removed and case unchanged, to
     * the filter utility; this activity is passed as the listener for onContactsFiltered.
     */
    private void addTextChangeListener() {

        hostName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                FilterContactsUtility.filterContactsByName(RequestMeetingActivity.this,
                        s.toString().replaceAll("\\s+", ""));
            }
        });
    }

    private void hideAllAddedParticipants() {
        addedDataHolder.setVisibility(View.GONE);
    }

    /**
     * Only the presence of a non-null "today" or "tomorrow" string extra matters, not its value.
     * Missing extras throw, and the exception is swallowed.
     */
    private void checkIntent() {

        try {
            String data1 = getIntent().getExtras().getString("today");
            if (data1 != null) {
                prefillAsToday();
            }
        } catch (Exception ex) {

        }

        // When both extras are present, the tomorrow prefill runs second and its date replaces
        // today's.
        try {
            String data2 = getIntent().getExtras().getString("tomorrow");
            if (data2 != null) {
                prefillAsTomorrow();
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Sets the date and the current local time from one timestamp, then moves focus to the note.
     */
    private void prefillAsToday() {
        String timeStamp = DateAndTimeUtility.getCurrentDateInIsoFormat();
        date.setText(DateAndTimeUtility.getLocalDate(timeStamp));
        time.setText(DateAndTimeUtility.getLocalTime(timeStamp));
        meetingNote.requestFocus();
    }

    /**
     * The date is the day after the current timestamp and the time is the current time; a parse
     * failure leaves both fields as they were.
     */
    private void prefillAsTomorrow() {
        String timeStamp = DateAndTimeUtility.getCurrentDateInIsoFormat();
        try {
            date.setText(DateAndTimeUtility.getTomorrowDate(timeStamp));
            time.setText(DateAndTimeUtility.getLocalTime(timeStamp));
            meetingNote.requestFocus();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    private void setOnClickListeners() {
        done.setOnClickListener(this);
        cancelBt1.setOnClickListener(this);
        recentParticipantsValue.setOnClickListener(this);
    }

    /**
     * Opens the date picker both on touch and on focus, so keyboard navigation reaches it too. The
     * soft keyboard is hidden first because the field is not meant for typing.
     */
    private void setOnClickDateFrom() {

        date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(RequestMeetingActivity.this);
                // ACTION_DOWN shows a new dialog and returns false, so the touch still reaches the
                // field; other actions are consumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    datePickerDialog = DatePickerUtility.getDatePickerDialog(RequestMeetingActivity.this, "");
                    datePickerDialog.show();
                    return false;
                }
                return true;
            }
        });

        date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtility.hideKeyboard(RequestMeetingActivity.this);
                    datePickerDialog = DatePickerUtility.getDatePickerDialog(RequestMeetingActivity.this, "");
                    datePickerDialog.show();
                } else {
                    // Losing focus closes the dialog; if no dialog was ever created, the exception
                    // is ignored.
                    try {
                        datePickerDialog.dismiss();
                    } catch (Exception ex) {

                    }

                }
            }
        });

    }

    /**
     * Same pattern as the date field, using the time picker utility.
     */
    private void setOnClickTimeFrom() {

        time.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(RequestMeetingActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TimePickerUtility.getTime(RequestMeetingActivity.this).show();
                    return false;
                }
                return true;
            }
        });

        // Only the focus path stores the dialog in timePickerDialog, which the focus-loss branch
        // and removeFocusFromAllViews later dismiss.
        time.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtility.hideKeyboard(RequestMeetingActivity.this);
                    timePickerDialog = TimePickerUtility.getTime(RequestMeetingActivity.this);
                    timePickerDialog.show();
                } else {
                    try {
                        timePickerDialog.dismiss();
                    } catch (Exception ex) {

                    }
                }
            }
        });

    }

    /**
     * Builds the name-keyed map from a copy of the stored contacts.
     */
    private void createContactHashMap() {

        //create a thread safe contact list
        contactList = new CopyOnWriteArrayList<>(DbUtility.getContactList(this));
        contactsMap = new HashMap<>(contactList.size());
        if (contactList.size() > 0) {
            for (ContactBean bean : contactList) {
                // The key drops case and every whitespace run, so "Ann  Lee" and "annlee" land on
                // the same entry.
                contactsMap.put(bean.getName().toLowerCase().replaceAll("\\s+", ""), bean);
            }
        }
    }

    /**
     * One click handler dispatches by view id among Done, cancelling the added participant, the
     * four recent slots and the "+N" counter.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.request_event_done:
                onClickDone();
                break;
            case R.id.request_event_cancel_bt1:
                removeP1();
                break;
            case R.id.request_event_recent_holder1:
                onClickRecentParticipant(0);
                break;
            case R.id.request_event_recent_holder2:
                onClickRecentParticipant(1);
                break;
            case R.id.request_event_recent_holder3:
                onClickRecentParticipant(2);
                break;
            case R.id.request_event_recent_holder4:
                onClickRecentParticipant(3);
                break;
            case R.id.request_event_recent_value:
                showAllRecentParticipants();
                break;

        }

    }

    /**
     * Removes the entry at index 0, where the other participant is inserted, then restores the
     * entry form, recents and separator hidden when it was added.
     */
    private void removeP1() {
        participants.remove(0);
        setAddedParticipantImage();
        recentDataHolder.setVisibility(View.VISIBLE);
        hostDetailsHolder.setVisibility(View.VISIBLE);
        separatorLine.setVisibility(View.VISIBLE);

    }

    /**
     * The dialog is kept so onContactSelected can dismiss it after a pick.
     */
    private void showAllRecentParticipants() {
        alertDialog = new RecentParticipantsAlertDialog().showRecentParticipants(this, frequentContactList);

    }

    /**
     * Adds the recent contact as a pending "Facilitator" at index 0, then hides the entry form and
     * recents, because only one other participant is shown.
     */
    private void onClickRecentParticipant(int position) {
        ContactBean contactBean = frequentContactList.get(position);
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean = Event_SetRequestProcessUtility.setParticipantValues("Facilitator",
                contactBean.getUid(),
                contactBean.getName(),
                contactBean.getEmail(),
                contactBean.getPhone(),
                "Pending", "91", "", "");
        // No duplicate check is made on this path; the participant count of two is what later lets
        // onClickDone skip reading the typed fields.
        participants.add(0, participantsBean);
        setAddedParticipantImage();
        hostDetailsHolder.setVisibility(View.GONE);
        recentDataHolder.setVisibility(View.GONE);
        separatorLine.setVisibility(View.GONE);
        removeFocusFromAllViews();
    }

    /**
     * Hides the keyboard, clears focus from date and time, and closes any open pickers.
     */
    private void removeFocusFromAllViews() {
        KeyboardUtility.hideKeyboardForced(this);
        KeyboardUtility.hideKeyboard(this);
        date.clearFocus();
        time.clearFocus();
        // Either dialog field may still be null, and the resulting exception is ignored; both
        // dialogs are dismissed when either one shows.
        try {
            if (datePickerDialog.isShowing() || timePickerDialog.isShowing()) {
                datePickerDialog.dismiss();
                timePickerDialog.dismiss();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Shows the added-participant row only when exactly one non-app-user participant exists; with
     * none, the row is hidden, and larger counts are not handled.
     */
    private void setAddedParticipantImage() {
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> others =
                OtherParticipantsUtility.getOtherParticipants(this, participants);
        if (others.size() == 0) {
            hideAllAddedParticipants();
        } else if (others.size() == 1) {
            hideAllAddedParticipants();
            addedDataHolder.setVisibility(View.VISIBLE);
            addP1(others.get(0));
        }

    }

    private void addP1(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean) {
        hostAddedName.setText(participantsBean.getName());
        // The old bitmap is cleared before the new participant's image or default is set.
        cancelP1dp.setImageBitmap(null);
        setParticipantDp(participantsBean, cancelP1dp);

    }

    /**
     * Same image lookup as showRecentPDp, but keyed by the participant's user id.
     */
    private void setParticipantDp(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean, ImageView imageView) {
        Bitmap bitmap = new GetParticipantImageUtility().getImage(this, participantsBean.getUserId());
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            //set default profile image
            DefaulImageUtility.setDefaultProfileImage(this, imageView, participantsBean.getName());
        }
    }

    /**
     * Order: require note, time and date; blank non-member user ids; build start and end
     * timestamps; reject a start that is not in the future; then add or reuse the other
     * participant and send.
     */
    private void onClickDone() {
        String description = meetingNote.getText().toString();
        // The selected spinner item is cast to Integer, so the adapter's items must be the Integer
        // values of duration.
        int duration = (Integer) durationSpinner.getSelectedItem();
        String time_string = time.getText().toString();
        String date_string = date.getText().toString();

        // matches("") is true only for empty strings, so whitespace-only input passes this check.
        if (description.matches("") ||
                time_string.matches("") ||
                date_string.matches("")) {
            ToastUtility.showToast(this, "Please fill event details properly");
            return;
        }

        //clean up others array list
        removePartUids();

        //getting the date here
        String timeStamp = DateAndTimeUtility.getStartEndTimestamp(date_string, time_string);
        // The end timestamp is derived from the start and the selected duration value, e.g. a
        // start plus 45 for the third option.
        String endTimeStamp = DateAndTimeUtility.endTimeIsoTimeStamp(timeStamp, duration);
        // An invalid start clears date and time, and no participant is added or sent.
        if (!ValidEventDateUtility.isValidStartDate(timeStamp)) {
            ToastUtility.showToast(this, "event date must be greater than current time");
            date.setText("");
            time.setText("");
        } else {
            // Two entries means the app user plus one participant from recents; any other count
            // means the typed fields must supply the participant.
            if (participants.size() != 2) {
                //add participant and check for duplicates as well. Send to outbox.
                if (addParticipant()) {
                    sendToOutbox(participants, timeStamp, endTimeStamp, description, duration);
                }
            } else {
                //send to outbox only
                sendToOutbox(participants, timeStamp, endTimeStamp, description, duration);
            }
        }
    }

    /**
     * Every participant other than the "Member" entry gets an empty user id, so recent contacts'
     * uids are not kept in the request.
     */
    private void removePartUids() {
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean bean : participants) {
            if (!bean.getRole().matches("Member")) {
                bean.setUserId("");
            }
        }
    }

    /**
     * Validates the typed person in a fixed order (name, self, contact present, email format,
     * phone parse) and shows one toast per failure. Returns true only after checkDuplicateEntries
     * adds the person.
     */
    private boolean addParticipant() {

        // The name is re-cased through the utility before the empty check.
        String name = CamelCaseFormatUtility.getCamelCaseString(hostName.getText().toString());
        String email = hostEmail.getText().toString();
        String phone = hostPhone.getText().toString();
        String iso = countryCodePicker.getSelectedCountryNameCode();
        if (name.matches("")) {
            ToastUtility.showToast(this, "Please enter name of participant");
            return false;
        }
        // The typed email, and the digits of the typed phone, are compared exactly against every
        // email and mobile number stored for the app user. This runs before the empty-field check.
        if (isAppUser(email, phone.replaceAll("[^0-9]", ""))) {
            ToastUtility.showToast(this, "You're already added");
            clearAllFields();
            return false;
        }

        // At least one of phone or email is needed; either alone is enough.
        if (phone.matches("") && email.matches("")) {
            ToastUtility.showToast(this, "Please enter either e-mail or phone no.");
            return false;
        }

        // An empty email passes isValidEmail, so a phone-only participant gets this far.
        if (!isValidEmail(email)) {
            ToastUtility.showToast(this, "Please enter valid e-mail");
            return false;
        }

        // A phone, when given, must parse against the picker's country; num stays null for an
        // email-only participant.
        Phonenumber.PhoneNumber num = null;
        if (!phone.matches("")) {
            num = getValidPhone(phone, iso);
            if (num == null) {
                ToastUtility.showToast(this, "Please enter valid phone no.");
                return false;
            }
        }
        // The stored mobile number is the country code followed by the national number, e.g. code
        // 1 and 5551234567 give "15551234567". With no phone, both parts are "".
        String countryCode = "";
        if (num != null) {
            countryCode = String.valueOf(num.getCountryCode());
            phone = String.valueOf(num.getNationalNumber());
        }

        // Typed participants have no user id and start as a pending "Facilitator".
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean bean = Event_SetRequestProcessUtility.setParticipantValues("Facilitator", "", name, email,
                countryCode + phone,
                "Pending",
                countryCode,
                "", "");

        // The duplicate check also adds the participant, so a true return means participants grew
        // by one.
        return checkDuplicateEntries(bean);

    }


    /**
     * Parsing is delegated to PhoneNumberUtility; a null result means the number was not accepted
     * for that region.
     */
    private Phonenumber.PhoneNumber getValidPhone(String phone, String iso) {

        PhoneNumberUtility utility = new PhoneNumberUtility();
        return utility.getValidPhoneNumber(phone, iso);
    }

    /**
     * Empty input counts as valid. Otherwise the text only needs at least one character on each
     * side of an '@', so "a@b" passes and "ab" fails.
     */
    private boolean isValidEmail(String email) {
        if (email.matches("")) {
            return true;
        }
        return Pattern.compile("^(.+)@(.+)$").matcher(email).matches();
    }

    /**
     * Returns true on the first exact match of the email or the digits-only phone against the
     * user's stored values.
     */
    private boolean isAppUser(String email, String phone) {
        for (User_RqProcessDataMessageDataEmailObjectModel dataEmailObjectModel : emailData) {
            if (dataEmailObjectModel.getEmailId().equals(email)) {
                return true;
            }
        }

        for (User_RqProcessDataMessageDataMobileObjectModel dataMobileObjectModel : mobileData) {
            if (dataMobileObjectModel.getMobileNo().equals(phone)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Rejects the new entry when its non-empty phone or email equals that of any current
     * participant, including the app user.
     */
    private boolean checkDuplicateEntries(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean bean) {
        String phone = bean.getMobileNo();
        String email = bean.getEmailId();
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean bean1 : participants) {
            // The emptiness checks stop two entries that both lack a phone, or both lack an email,
            // from counting as duplicates.
            if ((bean1.getMobileNo().equals(phone) && !bean1.getMobileNo().matches("")) ||
                    (bean1.getEmailId().equals(email) && !bean1.getEmailId().matches(""))) {
                ToastUtility.showToast(this, "Participant already added");
                clearAllFields();
                hostName.requestFocus();
                return false;
            }
        }
        // New participants go to index 0, which removeP1 and the participant count in onClickDone
        // rely on.
        participants.add(0, bean);
        return true;
    }

    /**
     * Clears the three participant fields but leaves the note, date and time.
     */
    private void clearAllFields() {
        hostPhone.setText("");
        hostEmail.setText("");
        hostName.setText("");
    }


    /**
     * Builds the request header from the current stamp, the user's first name, the platform
     * version and the stored latitude and longitude, then closes the screen.
     */
    private void sendToOutbox(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantArray, String timeStamp, String endTimeStamp, String description, int duration) {

        String latitude = DbUtility.getLatitude(this);
        String longitude = DbUtility.getLongitude(this);
        // The stamp, name, version and location arguments are each passed twice in the order the
        // utility expects.
        Header2SetterUtility.header2Setter("0",
                "1",
                TimestampUtility.getStamp(), DbUtility.getAppUser(this).getData().getFirstName(),
                DbUtility.getAppUser(this).getData().getFirstName(),
                TimestampUtility.getStamp(),
                VersionUtility.getPlatformVersion(),
                VersionUtility.getPlatformVersion(),
                latitude, longitude,
                latitude, longitude);

        new ArrayList<>();

        // The screen is finished first, then the exit animation is applied.
        finish();
        AnimateScreenUtility.animateScreen2(this);

    }


    /**
     * Writes the formatted date, moves focus to an empty time field (which opens the time picker
     * through its focus listener), and closes the date dialog.
     */
    @Override
    public void onReceiveDate(String day, String month, String year) {

        date.setText(DateFormatterUtility.formatDate(day, month, year));
        // Focus moves only when time is still empty, so changing the date of a filled form does
        // not reopen the time picker.
        if (time.getText().toString().matches("")) {
            time.requestFocus();
        }
        // Dismissing and clearing focus here keeps the date field's focus listener from reopening
        // the picker.
        datePickerDialog.dismiss();
        date.clearFocus();

    }

    /**
     * Fills the time field with the formatted hour and minute from the picker.
     */
    @Override
    public void onReceiveTime(int hourOfDay, int minute) {
        time.setText(TimeFormatterUtility.getFormattedTime(hourOfDay, minute));
    }

    /**
     * The position indexes frequentContactList, so the dialog must list contacts in that order.
     */
    @Override
    public void onContactSelected(int position) {
        onClickRecentParticipant(position);
        alertDialog.dismiss();
    }

    /**
     * Filter callback: a non-empty result installs a new name dropdown whose selections autofill
     * from this call's contact list; an empty result keeps the previous adapter.
     */
    @Override
    public void onContactsFiltered(final List<ContactBean> contactList, List<String> nameList) {

        if (contactList.size() > 0) {

            ArrayAdapter<String> nameAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, nameList);
            // Threshold 1 shows suggestions after a single character.
            hostName.setThreshold(1);
            hostName.setAdapter(nameAdapter);
            // Both selection and click listeners autofill, covering keyboard selection as well as
            // taps; each captures the contactList of this call.
            hostName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                    autofillContactDetail(contactList, position);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            hostName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    autofillContactDetail(contactList, position);

                }
            });

        }


    }

    /**
     * Autofills name, email and phone from the chosen contact; a position beyond the list, when
     * the name and contact lists differ in length, is ignored.
     */
    private void autofillContactDetail(List<ContactBean> contactList, int position) {


        if (contactList.size() <= position) {
            return;
        }
        hostName.setText(contactList.get(position).getName());
        hostEmail.setText(contactList.get(position).getEmail());
        String phone = contactList.get(position).getPhone();
        // The stored phone is prefixed with "+" so it parses as an international number, e.g.
        // "15551234567" becomes "+15551234567". On success, the picker moves to the parsed country
        // and only the national digits are shown.
        Phonenumber.PhoneNumber num = getValidPhone("+" + phone, countryCodePicker.getSelectedCountryNameCode());
        if (num == null) {
            hostPhone.setText(phone);
        } else {
            //set text to phone
            String reFormattedPhoneNumber = String.valueOf(num.getNationalNumber());
            reFormattedPhoneNumber = reFormattedPhoneNumber.replaceAll("[^0-9]", "");
            hostPhone.setText(reFormattedPhoneNumber);

            //get the country code
            countryCodePicker.setCountryForPhoneCode(num.getCountryCode());
        }
        hostName.setSelection(hostName.length());
        // The keyboard is forced closed after a suggestion is picked.
        KeyboardUtility.hideKeyboardForced(this);
    }

    /**
     * Closes the screen as usual, then applies the exit animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(this);
    }

    /**
     * Home finishes with the exit animation, and the item is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case (android.R.id.home):
                finish();
                AnimateScreenUtility.animateScreen2(this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
