/*
 * An activity that lets a signed-in user add a mobile number or an email address to their profile
 * by requesting a one-time password. The "type" intent extra decides which input layout is shown.
 * The matching Next button checks the input locally and against the user's non-deleted entries,
 * then shows a progress dialog and calls ServerCallUtility_New.generateOTPRequestAddUser with a
 * tag. The reply arrives in onReceiveResponse, moves to the UI thread, is parsed and decrypted,
 * and on success opens AddUserVerifyOTP and finishes this screen. The click handlers set mobNo,
 * number, hash and email before the request, and the response handler reads them.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.i18n.phonenumbers.Phonenumber;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AppSignatureHelper;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.EmailUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.NonDeletedUserDataUtility;
import com.gardatra.mobile.android.trueme.utils.PhoneNumberUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.rilixtech.CountryCodePicker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, server-response and alert-response listeners, so that the activity itself
 * receives button clicks, OTP request results and the answer from the leading-zero alert.
 */
public class AddUserGenerateOtp extends AppCompatActivity implements
        View.OnClickListener,
        ServerCallUtility_New.ResponseListener,
        AlertDialogBuilderUtility.AlertDialogResponseListener {

    private EditText enterMobile, enterEmail;
    private CountryCodePicker countryCode;
    private Button next;
    private Toolbar appbar;
    /**
     * Holds the signatures returned by AppSignatureHelper. Only the first entry is used, as hash.
     */
    private List<String> list;
    /**
     * Sent with the mobile OTP request and forwarded to the verify screen. It stays null when no
     * signature could be read, and onClickNext replaces null with "" before the request.
     */
    private String hash;
    /**
     * mobNo is the number as typed, and number is the dialing code joined to it. For example, "44"
     * and "7700900123" give "447700900123".
     */
    private String mobNo, number;
    private Button nextEmail;
    private LinearLayout mobileLayout, emailLayout;
    /**
     * Holds the trimmed address set by onClickEmailNext. In the mobile flow it is not set here, so
     * the verify screen receives whatever value it already has.
     */
    private String email;
    private StringBuilder stringBuilder = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_user_generate_otp);

        // initView must run first, because setAppBar uses appbar and getIntentValue uses the two
        // layouts, and initView assigns all of them.
        initView();

        setAppBar();

        getIntentValue();


    }

    /**
     * Any type other than "mobile" (ignoring case), including a missing extra, shows the email
     * layout. A null intent leaves both layouts as the XML inflated them.
     */
    private void getIntentValue() {
        Intent intent = getIntent();

        if (intent != null) {
            try{
                String type = intent.getStringExtra("type");
                if (type != null && type.equalsIgnoreCase("mobile")) {
                    try {
                        // If reading signatures fails, or the list is empty so get(0) throws, the
                        // exception is caught, hash stays null and the mobile layout is still
                        // shown.
                        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(this);
                        list = appSignatureHelper.getAppSignatures();
                        hash = list.get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mobileLayout.setVisibility(View.VISIBLE);
                    emailLayout.setVisibility(View.GONE);
                } else {
                    mobileLayout.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }



        }

    }

    private void initView() {

        countryCode = findViewById(R.id.et_country_code);
        enterMobile = findViewById(R.id.et_mobile_number);
        next = findViewById(R.id.btn_g_otp_next);

        emailLayout = findViewById(R.id.ll_email);
        mobileLayout = findViewById(R.id.ll_mobile);
        enterEmail = findViewById(R.id.et_email);
        appbar = findViewById(R.id.tb_last_access);

        nextEmail = findViewById(R.id.btn_email_next);
        nextEmail.setOnClickListener(this);
        next.setOnClickListener(this);


        // Raises the "MOBILE_ZERO" alert whenever the text starts with "0". onReceiveAlertResponse
        // then clears the field, and the cleared empty text does not start with "0", so clearing
        // does not raise the alert again.
        enterMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().startsWith("0")) {
                    AlertDialogBuilderUtility.createAlert(
                            AddUserGenerateOtp.this,
                            "Error",
                            "Mobile number can't start from zero.",
                            "Ok",
                            "",
                            "MOBILE_ZERO");

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void setAppBar() {
        // The title is cleared so only the back arrow shows. mutate() gives this drawable its own
        // state, so the colour filter does not tint other uses of the same resource.
        appbar.setTitle("");
        setSupportActionBar(appbar);
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();

        backArrow.setColorFilter(ContextCompat.getColor(
                this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes by view id to the mobile or the email handler, since both buttons share this
        // listener.
        switch (v.getId()) {
            case R.id.btn_g_otp_next:
                onClickNext();
                break;
            case R.id.btn_email_next:
                onClickEmailNext();
                break;
        }
    }

    private void onClickNext() {

        mobNo = enterMobile.getText().toString();
        String cCode = countryCode.getSelectedCountryCode();

        // The keyboard is hidden before validation, so the toast or dialog is not covered by it.
        KeyboardUtility.hideKeyboardForced(AddUserGenerateOtp.this);
        if (TextUtils.isEmpty(mobNo)) {
            Toast.makeText(AddUserGenerateOtp.this, getString(R.string.please_enter_mobile_number), Toast.LENGTH_SHORT).show();
        } else {
            // Validation uses the picker's country name code as the region, while the duplicate
            // check and the request use the dialing code.
            Phonenumber.PhoneNumber phone = getValidPhone(mobNo, countryCode.getSelectedCountryNameCode());
            if (phone == null) {
                Toast.makeText(AddUserGenerateOtp.this, getString(R.string.please_enter_valid_number), Toast.LENGTH_SHORT).show();
            } else {

                List<User_RqProcessDataMessageDataMobileObjectModel> mobileObjectModelList = NonDeletedUserDataUtility.getNonDeletedMobiles(AddUserGenerateOtp.this);

                if (mobileObjectModelList != null && !mobileObjectModelList.isEmpty()) {

                    // A stored entry counts as a duplicate only if its mobileNo equals dialing
                    // code plus typed digits, ignoring case. For example, a stored "447700900123"
                    // matches "44" and "7700900123", and the method returns before any request is
                    // sent.
                    for (int i = 0; i < mobileObjectModelList.size(); i++) {
                        String numberToCompare = "";
                        numberToCompare = cCode + mobNo;

                        if (mobileObjectModelList.get(i).getMobileNo().equalsIgnoreCase(numberToCompare)) {
                            AlertDialogBuilderUtility.createAlertDialog(
                                    AddUserGenerateOtp.this,
                                    "Alert!",
                                    "This number is already added with your profile.");
                            return;
                        }
                    }

                }
                // The progress dialog is shown only after every local check passes.
                // handleGenerateOTPResponse or the failure branches of onReceiveResponse dismiss
                // it.
                ProgressDialogUtility.show(this, getString(R.string.processing_dot));
                number = cCode + mobNo;
                if (hash == null) {
                    hash = "";
                }
                String loginId = DbUtility.getAppUser(AddUserGenerateOtp.this).getId();
                // The tag "GENERATE_OTP" matches the onReceiveResponse case that handles a mobile
                // reply. The email argument is empty in this flow.
                ServerCallUtility_New.generateOTPRequestAddUser(this, "GENERATE_OTP", number, cCode, hash, "", "mobile",loginId);
            }
        }
    }

    @Override
    public void onReceiveResponse(final String response, final String responseType, final String encKey) {

        // The work is posted to the UI thread because it dismisses dialogs, shows alerts and
        // starts an activity. A responseType not listed in the switch causes no action, and the
        // progress dialog stays open.
        AddUserGenerateOtp.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (responseType) {
                    // A transport failure and an empty responseType both get the same generic
                    // error after the dialog is dismissed.
                    case "GENERATE_OTP_FAILURE":
                        ProgressDialogUtility.dismiss();
                        AlertDialogBuilderUtility.createAlertDialog(AddUserGenerateOtp.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        break;
                    case "GENERATE_OTP":
                        handleGenerateOTPResponse(response, encKey, "mobile");
                        break;
                    case "GENERATE_OTP_EMAIL":
                        handleGenerateOTPResponse(response, encKey, "email");
                        break;
                    case "":
                        ProgressDialogUtility.dismiss();
                        AlertDialogBuilderUtility.createAlertDialog(AddUserGenerateOtp.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        break;
                }
            }
        });
    }

    /**
     * The progress dialog is dismissed first so every early return below leaves no dialog showing.
     * Empty or incomplete responses end silently; unparsable ones show a generic error.
     */
    private void handleGenerateOTPResponse(String response, String encKey, String type) {
        ProgressDialogUtility.dismiss();

        if (response.matches("")) {
            return;
        }

        final MainResponseModel rsModel;

        try {
            rsModel = GsonUtility
                    .getInstance()
                    .fromJson(response, MainResponseModel.class);
        } catch (Exception e) {
            AlertDialogBuilderUtility.createAlertDialog(AddUserGenerateOtp.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
            return;
        }

        if (rsModel.getMsg() == null) {
            return;
        }

        if (rsModel.getMsg().getError() == null) {
            MainRequestProcessModel rpModel = rsModel.getMsg().getRequestProcesses();

            if (rpModel == null) {
                return;
            }

            if (rpModel.getResponse() == null) {
                return;
            }

            // The response payload is decrypted with the encKey that came with the callback. The
            // decrypted text must be a JSON object holding "requestId".
            String decryptResponseMessage = AESUtility.decryptRequestMessage(rpModel.getResponse(), encKey);

            try {
                JSONObject object = new JSONObject(decryptResponseMessage);

                // A missing "requestId" throws JSONException. It is logged, a generic error is
                // shown, and the screen stays open.
                String requestId = object.getString("requestId");

                // The verify screen receives everything it needs to resend or check the OTP.
                // countryCode is read from the picker again at this point, not from the value used
                // when the request was sent.
                startActivity(new Intent(AddUserGenerateOtp.this, AddUserVerifyOTP.class)
                        .putExtra("requestId", requestId)
                        .putExtra("mobileNumber", number)
                        .putExtra("mobNoOnly", mobNo)
                        .putExtra("countryCode", countryCode.getSelectedCountryCode())
                        .putExtra("OTPHash", hash)
                        .putExtra("type", type)
                        .putExtra("emailId", email));

                // Finishing removes this screen, so going back from the verify screen does not
                // return to it.
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
                AlertDialogBuilderUtility.createAlertDialog(AddUserGenerateOtp.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
            }

        } else {

            // The server's own error message is shown as it is, not the generic text.
            AddUserGenerateOtp.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String message = rsModel.getMsg().getError().getMessage();
                    AlertDialogBuilderUtility.createAlertDialog(AddUserGenerateOtp.this, getString(R.string.error), message);
                }
            });
        }
    }

    /**
     * Returns null for a number that is not valid for the given region. onClickNext treats null as
     * invalid input.
     */
    private Phonenumber.PhoneNumber getValidPhone(String mobileNumber, String countryCode) {
        PhoneNumberUtility phoneNumberUtility = new PhoneNumberUtility();
        return phoneNumberUtility.getValidPhoneNumber(mobileNumber, countryCode);
    }

    /**
     * Opens the terms page in any app that handles ACTION_VIEW. A toast is shown instead of a
     * crash when no such app exists.
     */
    public void onClickTermsAndCondition() {

        String url = "https://www.company.example/terms-and-conditions/";

        Intent i = new Intent(Intent.ACTION_VIEW);

        i.setData(Uri.parse(url));

        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app found to open web links", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Works the same way as onClickTermsAndCondition, but opens the privacy policy page.
     */
    public void onClickPrivacyPolicy() {
        String url = "https://www.company.example/data-protection-and-privacy-policy/";

        Intent i = new Intent(Intent.ACTION_VIEW);

        i.setData(Uri.parse(url));

        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app found to open web links", Toast.LENGTH_SHORT).show();
        }

    }

    public void onClickEmailNext() {
        // The address is trimmed, so surrounding spaces neither fail validation nor defeat the
        // duplicate check.
        email = enterEmail.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            AlertDialogBuilderUtility.createAlertDialog(AddUserGenerateOtp.this, getString(R.string.alert_1), getString(R.string.please_enter_your_email));
            return;
        }

        if (!EmailUtility.isValidEmail(email)) {
            AlertDialogBuilderUtility.createAlertDialog(AddUserGenerateOtp.this, getString(R.string.alert_1), getString(R.string.please_enter_a_valid_email));
            return;
        }

        List<User_RqProcessDataMessageDataEmailObjectModel> emailObjectModelList = NonDeletedUserDataUtility.getNonDeletedEmails(AddUserGenerateOtp.this);
        if (emailObjectModelList != null && !emailObjectModelList.isEmpty()) {

            for (int i = 0; i < emailObjectModelList.size(); i++) {
                String emailToCompare = "";
                emailToCompare = emailObjectModelList.get(i).getEmailId();

                if (emailToCompare.equalsIgnoreCase(email)) {
                    AlertDialogBuilderUtility.createAlertDialog(
                            AddUserGenerateOtp.this,
                            getString(R.string.alert_1),
                            getString(R.string.this_email_aleady_added));
                    return;
                }
            }
        }

        ProgressDialogUtility.show(this, getString(R.string.processing_dot));
        String loginId = DbUtility.getAppUser(AddUserGenerateOtp.this).getId();
        // The tag "GENERATE_OTP_EMAIL" matches the onReceiveResponse case that handles an email
        // reply. The number, dialing code and hash arguments are empty in this flow.
        ServerCallUtility_New.generateOTPRequestAddUser(this, "GENERATE_OTP_EMAIL", "", "", "", email, "email",loginId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar's up arrow behaves exactly like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReceiveAlertResponse(boolean positive, String tag) {

        // Only the "MOBILE_ZERO" tag is handled, and the positive flag is ignored, so the mobile
        // field is cleared whichever button closed the alert.
        switch (tag) {
            case "MOBILE_ZERO":
                enterMobile.setText("");
                break;
        }
    }
}
