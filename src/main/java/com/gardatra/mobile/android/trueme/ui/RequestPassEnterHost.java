/*
 * Collects a host's phone number or email for a pass request, checks it, asks the server whether
 * that host is valid, and opens RequestPassDoneActivity when the server confirms. Each time the
 * screen resumes, getData turns the saved "SaveLocation" positions into organisation and location
 * ids, using the lists held by RequestPassSelectLocation. Pressing Next validates the input,
 * rejects the app user's own contact details, starts checkRequestPassHostStatus and builds a
 * one-entry participant list. onReceiveResponse later reads that list when the reply arrives.
 * Tapping the phone field's right-hand icon opens the contact picker once READ_CONTACTS is
 * granted; a permanent refusal greys the icon out.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.i18n.phonenumbers.Phonenumber;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.ContactBean;
import com.gardatra.mobile.android.trueme.models.LocationOfficeModel;
import com.gardatra.mobile.android.trueme.models.OrgLocationList;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.EmailUtility;
import com.gardatra.mobile.android.trueme.utils.Event_SetRequestProcessUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.PhoneNumberUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.rilixtech.CountryCodePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestPassEnterHost extends AppCompatActivity implements View.OnClickListener, ServerCallUtility_New.ResponseListener {

    private Toolbar toolbar;

    private EditText pMobile, pEmail;
    private CountryCodePicker countryCodePicker;
    private Button cancel, next;
    private List<ContactBean> contactList;
    private HashMap<String, ContactBean> contactsMap;
    private SharedPreferences preferences;

    /**
     * Both positions hold -2 when no saved selection exists; getData then leaves the ids
     * untouched.
     */
    private int position;
    private int officePosition;
    private List<OrgLocationList> orgLocationList;
    private List<LocationOfficeModel> locationOfficeModelList;
    private String orgId;
    private String subLocId;
    private String locationId;
    /**
     * Request code for the contact picker, matched in onActivityResult.
     */
    private static final int CONTACTS = 1;
    /**
     * Holds the single "Facilitator" entry built in onClick; it is sent to RequestPassDoneActivity
     * when the host check succeeds.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_pass_enter_host);
        initView();
        setToolbar();
        setOnClickListeners();
        setOnTouchListener();

    }

    private void initView() {
        toolbar = findViewById(R.id.create_meeting_appbar11);
        pMobile = findViewById(R.id.et_cmn_enter_number1);
        countryCodePicker = findViewById(R.id.ccp_create_meeting_new1);
        cancel = findViewById(R.id.create_meeting_cancel1);
        next = findViewById(R.id.create_meeting_next1);
        pEmail = findViewById(R.id.et_pass_email);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps orgId, subLocId and locationId in step with the latest
        // saved selection, including after returning from another screen.
        getData();
    }

    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        Drawable icon = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        icon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        try {
            getSupportActionBar().setHomeAsUpIndicator(icon);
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

    private void setOnClickListeners() {
        next.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * The positions index into RequestPassSelectLocation's static lists. For example, Position 3
     * and OfficePosition 0 take orgId from the fourth organisation, and subLocId and locationId
     * from the first office. Any exception, such as an out-of-range index, is printed, and ids
     * assigned before it keep their values.
     */
    private void getData() {
        try {
            preferences = getSharedPreferences("SaveLocation", Context.MODE_PRIVATE);
            position = preferences.getInt("Position", -2);
            officePosition = preferences.getInt("OfficePosition", -2);

            // A missing key on either side skips the lookup, so the ids stay null until a
            // selection has been saved.
            if (position == -2 || officePosition == -2) {
                return;
            }

            orgLocationList = RequestPassSelectLocation.getOrgLocationList();
            orgId = orgLocationList.get(position).getData().getOrgId();

            locationOfficeModelList = RequestPassSelectLocation.getLocationOfficeModelList();
            subLocId = locationOfficeModelList.get(officePosition).getId();
            locationId = locationOfficeModelList.get(officePosition).getData().getLocationId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_meeting_cancel1:
                finish();
                break;

            case R.id.create_meeting_next1:
                String phone = pMobile.getText().toString();
                String email = pEmail.getText().toString().trim();
                String countryNameCode = countryCodePicker.getSelectedCountryNameCode();

                // Exactly one of the two fields must be filled. Email is trimmed but the phone is
                // not, so a phone made only of spaces counts as entered.
                if (phone.isEmpty() && email.isEmpty()) {
                    AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.alert_1), getString(R.string.please_enter_phone_email));
                } else if (!phone.isEmpty() && !email.isEmpty()) {
                    AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.alert_1), getString(R.string.please_enter_either_phone_email));
                } else {
                    // fullPhone is only for the self-check. A valid number becomes country code
                    // plus national number, e.g. "91" + "9876543210" gives "919876543210". An
                    // empty or unparseable phone falls back to the picker's default code plus the
                    // raw text.
                    Phonenumber.PhoneNumber ownPhone = phone.isEmpty() ? null : getValidPhone(phone, countryNameCode);
                    String fullPhone = ownPhone == null ? countryCodePicker.getDefaultCountryCode() + "" + phone
                            : ownPhone.getCountryCode() + "" + ownPhone.getNationalNumber();
                    if (isHost(email, fullPhone)) {
                        AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.alert_1), getString(R.string.you_are_already_added));
                    } else {
                        if (!phone.isEmpty()) {
                            // The number is parsed again for sending; null means libphonenumber
                            // rejected it for the selected country.
                            Phonenumber.PhoneNumber phoneNumber = getValidPhone(phone, countryNameCode);
                            if (phoneNumber == null) {
                                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.alert_1), getString(R.string.please_enter_valid_number));
                            } else {
                                String countryCode = "";

                                if (phoneNumber != null) {
                                    phone = String.valueOf(phoneNumber.getNationalNumber());
                                    countryCode = String.valueOf(phoneNumber.getCountryCode());
                                }

                                // This progress dialog stays up until onReceiveResponse dismisses
                                // it, on success or failure.
                                ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));

                                // The mobile is sent as country code plus national number, with
                                // the code repeated separately and the email left empty.
                                ServerCallUtility_New.checkRequestPassHostStatus(this,subLocId,locationId,orgId,countryCode + "" + phone,countryCode,"");
                                participantsBeanList = new ArrayList<>();
                                // The participant is created as "Facilitator" with status
                                // "Pending", and SMS status 0 is set on it.
                                Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean = Event_SetRequestProcessUtility.setParticipantValues ("Facilitator","","",
                                        "", countryCode + "" + phone, "Pending",countryCode, "", "");
                                participantsBean.setSmsStatus(0);
                                participantsBeanList.add(participantsBean);

                            }


                        } else {
                            boolean isValidEmail = EmailUtility.isValidEmail(email);
                            if (isValidEmail) {
                                ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));

                                // The email path sends an empty mobile and country code, mirroring
                                // the phone path.
                                ServerCallUtility_New.checkRequestPassHostStatus(this,subLocId,locationId,orgId,"","",email);
                                participantsBeanList = new ArrayList<>();
                                Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean = Event_SetRequestProcessUtility.setParticipantValues ("Facilitator","","",
                                        email,""+phone,"Pending","", "", "");
                                participantsBean.setSmsStatus(0);
                                participantsBeanList.add(participantsBean);

                            } else {
                                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.alert_1), getString(R.string.please_enter_valid_email));
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns true when the email exactly equals one of the app user's stored emails, or the phone
     * string equals a stored number, alone or after its country code.
     */
    private boolean isHost(String email, String phone) {
        List<User_RqProcessDataMessageDataEmailObjectModel> emailObjectList = DbUtility.getAppUser(this).getData().getEmailIds();
        for (User_RqProcessDataMessageDataEmailObjectModel s : emailObjectList) {
            if (s.getEmailId().equals(email)) {
                return true;
            }
        }

        // Each stored mobile is checked in its own try block, so one entry that throws does not
        // stop the remaining comparisons.
        List<User_RqProcessDataMessageDataMobileObjectModel> mobileObjectList = DbUtility.getAppUser(this).getData().getMobileNos();
        for (User_RqProcessDataMessageDataMobileObjectModel s : mobileObjectList) {
            try {
                // Matches either the bare number or code plus number. For example, stored "91" and
                // "9876543210" match a phone of "919876543210".
                if (s.getMobileNo().equals(phone) || (s.getCountryCode() + s.getMobileNo()).equals(phone)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    private void setOnTouchListener() {
        pMobile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable. A tap counts when
                // its X lies within that drawable's width of the field's right edge. Returning
                // true consumes the event, so the field does not take that tap.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // tap on the right-hand drawable opens the contact picker
                    if (event.getRawX() >= (pMobile.getRight() - pMobile.getCompoundDrawables()[2].getBounds().width())) {
                        checkReadContactsPermission();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void checkReadContactsPermission() {
        String[] permission = {Manifest.permission.READ_CONTACTS};
        // The code 5 request is answered in onRequestPermissionsResult; onActivityResult also has
        // a branch for code 5.
        final int REQUEST_CODE_PERMISSION = 5;
        // With the permission already held, the picker opens straight away without a prompt.
        if (!HasPermissionUtility.hasPermissions(this, permission)) {
            ActivityCompat.requestPermissions(this, permission, REQUEST_CODE_PERMISSION);
        } else {
            openContactsApp();
        }
    }

    private void openContactsApp() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limiting the picker to phone entries makes the returned URI point at a single number
        // row, which setContactDetails then queries.
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, CONTACTS);
        AnimateScreenUtility.animateScreen(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CONTACTS:
                // A cancelled pick returns another result code and leaves the field as it was.
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    setContactDetails(uri);
                }
                break;
            case 5:
                // Opens the picker only when the result is OK and carries extras; otherwise the
                // contact icon is disabled.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    openContactsApp();
                } else {
                    disableContactIcon();
                }
                break;
        }
    }

    private void setContactDetails(Uri uri) {
        // The query projects name, number and contact id, but only the number column is read
        // below.
        Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID}, null, null, null);

        // A null or empty result clears the phone field rather than leaving an old number in it.
        if (cursor == null) {
            pMobile.setText("");
        } else if (cursor.getCount() == 0) {
            pMobile.setText("");
            cursor.close();
        } else {
            // Every row overwrites the field, so the last row's number is the one that remains.
            while (cursor.moveToNext()) {
                String PhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                // A valid number keeps only its national part. For example, "+91 98765 43210" with
                // country IN becomes "9876543210". An unparseable one is reduced to digits, so
                // "(020) 555-0100" becomes "0205550100".
                Phonenumber.PhoneNumber phoneNumber = getValidPhone(PhoneNumber, countryCodePicker.getSelectedCountryNameCode());

                if (phoneNumber == null) {
                    PhoneNumber = PhoneNumber.replaceAll("[^0-9]", "");
                    pMobile.setText(PhoneNumber);
                } else {
                    PhoneNumber = String.valueOf(phoneNumber.getNationalNumber()).replaceAll("[^0-9]", "");
                    pMobile.setText(PhoneNumber);
                }

                // Puts the cursor after the inserted digits.
                pMobile.setSelection(pMobile.length());
            }

            cursor.close();
        }

    }

    /**
     * Uses a new PhoneNumberUtility on every call; callers treat a null return as an invalid
     * number for the given country name code.
     */
    private Phonenumber.PhoneNumber getValidPhone(String phoneNumber, String location) {
        PhoneNumberUtility phoneNumberUtility = new PhoneNumberUtility();
        return phoneNumberUtility.getValidPhoneNumber(phoneNumber, location);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array, as when the request is interrupted, changes nothing.
        if (grantResults.length > 0) {

            boolean grantAll = true;

            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    grantAll = false;
                    break;
                }
            }
            if (grantAll) {
                openContactsApp();
            } else {
                // Stays false below Android M, so the icon is always disabled there on refusal.
                boolean shouldShowDialog = false;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    shouldShowDialog = shouldShowRequestPermissionRationale(permissions[0]);
                }

                // When the system would still show a rationale, the icon stays active so a later
                // tap can ask again. Otherwise, the refusal is treated as final.
                if (!shouldShowDialog) {
                    disableContactIcon();
                }
            }
        }
    }

    private void disableContactIcon() {
        // Lollipop and later tint the icon with the inactive colour; older versions hide it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            pMobile.getCompoundDrawables()[2].setTint(ContextCompat.getColor(this, R.color.inactiveButton));
        } else {
            pMobile.getCompoundDrawables()[2].setVisible(false, false);
        }
        // Swapping in a listener that returns false stops the picker from opening and leaves taps
        // to normal text editing.
        pMobile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }

    @Override
    public void onReceiveResponse(String responseString, String requestType, String serverRandomNumber) {
        // UI work in this callback is wrapped in runOnUiThread, so it does not rely on which
        // thread delivers the response.
        switch (requestType) {

            case "CHECK_HOST_STATUS":
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtility.dismiss();
                        }
                    });

                    // The reply is read from msg.requestProcesses.response and decrypted with the
                    // server random number from the same exchange.
                    JSONObject jsonObject = new JSONObject(responseString).getJSONObject("msg");
                    JSONObject rqObject = jsonObject.getJSONObject("requestProcesses");
                    String response = rqObject.getString("response");
                    String resp = AESUtility.decryptRequestMessage(response, serverRandomNumber);
                    // A null or empty decryption shows the server's msg.error.message. If that
                    // field is missing, the JSONException branch shows the generic error instead.
                    if (resp == null || resp.equals("")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    try {
                                        JSONObject errorObject = jsonObject.getJSONObject("error");
                                        String msg = errorObject.getString("message");
                                        AlertDialogBuilderUtility.createAlertDialog(RequestPassEnterHost.this, getString(R.string.error), msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        AlertDialogBuilderUtility.createAlertDialog(RequestPassEnterHost.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                                    }
                                }
                            }
                        });
                    } else {
                        JSONObject responseObject = new JSONObject(resp);
                        int status = responseObject.getInt("status");
                        // Only status 1 moves on. This screen is not finished, so it stays on the
                        // back stack under RequestPassDoneActivity.
                        if (status == 1) {
                            Intent intent = new Intent(this, RequestPassDoneActivity.class);
                            intent.putExtra("IsHost", true);
                            // The cast holds because onClick always creates this list as an
                            // ArrayList before the server call is made.
                            intent.putParcelableArrayListExtra("ParticipantList", (ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean>) participantsBeanList);
                            startActivity(intent);
                        } else {
                            if (!isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProgressDialogUtility.dismiss();
                                        AlertDialogBuilderUtility.createAlertDialog(RequestPassEnterHost.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                                    }
                                });
                            }

                        }
                    }

                } catch (JSONException e) {
                    // Any malformed or missing field in the reply ends here and shows the generic
                    // error, unless the screen is closing.
                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogUtility.dismiss();
                                AlertDialogBuilderUtility.createAlertDialog(RequestPassEnterHost.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                            }
                        });
                    }
                    e.printStackTrace();
                }
                break;

            // A failed call closes the progress dialog and shows the generic error, the same as an
            // unusable reply.
            case "CHECK_HOST_STATUS_FAILURE":
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtility.dismiss();
                            AlertDialogBuilderUtility.createAlertDialog(RequestPassEnterHost.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        }
                    });
                }
                break;
        }
    }
}
