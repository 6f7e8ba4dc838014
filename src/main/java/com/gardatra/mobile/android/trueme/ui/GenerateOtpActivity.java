/*
 * Collects a mobile number with a country picker, checks it, and asks the server to send an OTP,
 * then opens VerifyOtpActivity with the returned request id. onCreate reads the first app
 * signature hash from AppSignatureHelper, which goes with the OTP request and on to the verify
 * screen. onClickNext validates the number through PhoneNumberUtility, shows a progress dialog and
 * calls ServerCallUtility_V3, and onReceiveResponse handles the result on the UI thread by
 * response type. A text watcher rejects a leading zero through an alert whose reply clears the
 * field. Links open the terms and privacy pages or switch to email registration.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.i18n.phonenumbers.Phonenumber;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.AppSignatureHelper;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.PhoneNumberUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_V3;
import com.rilixtech.CountryCodePicker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateOtpActivity extends AppCompatActivity implements View.OnClickListener, ServerCallUtility_V3.ResponseListener, AlertDialogBuilderUtility.AlertDialogResponseListener {

    private TextView tvGenerateOTP;
    private CountryCodePicker countryCode;
    private EditText enterMobile;
    private TextView registerWithEmail;
    private TextView privacyPolicy;
    private TextView termsAndCondition;
    private Button next;
    private TextView tvEnterMobile;
    /**
     * mobNo holds the digits as typed and number holds them with the dialing code in front. Both
     * are kept as fields because they are sent to the verify screen only when the asynchronous
     * response arrives.
     */
    private String mobNo;
    private String number;
    List<String> list;
    /**
     * Stays null if the signature lookup failed, and onClickNext then replaces it with an empty
     * string before the request.
     */
    private String hash;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_otp);
        initView();

        try {
            AppSignatureHelper appSignatureHelper = new AppSignatureHelper(this);
            list = appSignatureHelper.getAppSignatures();
            // If the helper throws or returns an empty list, the exception is logged and hash
            // stays null.
            hash = list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        tvGenerateOTP = findViewById(R.id.tv_generate_otp);
        countryCode = findViewById(R.id.et_country_code);
        enterMobile = findViewById(R.id.et_mobile_number);
        registerWithEmail=findViewById(R.id.tv_register_with_email);
        termsAndCondition=findViewById(R.id.tv_terms_condition);
        privacyPolicy=findViewById(R.id.tv_privacy_policy);
        next=findViewById(R.id.btn_g_otp_next);

        setListener();
    }

    private void setListener(){
        next.setOnClickListener(this);
        registerWithEmail.setOnClickListener(this);
        termsAndCondition.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);
        enterMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit, so typing or pasting text that begins with "0" raises
                // an alert tagged MOBILE_ZERO. onReceiveAlertResponse then clears the field. The
                // cleared text does not start with "0", so clearing does not raise the alert
                // again.
                if (s.toString().startsWith("0")){
                    AlertDialogBuilderUtility.createAlert(GenerateOtpActivity.this,getString(R.string.error),getString(R.string.mobile_cant_start_from_zero),getString(R.string.ok),"","MOBILE_ZERO");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_g_otp_next: {
                onClickNext();
                break;
            }
            case R.id.tv_privacy_policy: {
                onClickPrivacyPolicy();
                break;
            }
            case R.id.tv_register_with_email: {
                onClickRegisterEmail();
                break;
            }
            case R.id.tv_terms_condition: {
                onClickTermsAndCondition();
                break;
            }
        }
    }

    private void onClickNext() {
        mobNo = enterMobile.getText().toString();
        // The keyboard is hidden before any check, so it is dismissed on every path, including the
        // early return for an empty field.
        KeyboardUtility.hideKeyboardForced(this);
        if (TextUtils.isEmpty(mobNo)) {
            Toast.makeText(GenerateOtpActivity.this, getString(R.string.please_enter_mobile_number), Toast.LENGTH_SHORT).show();
            return;
        }

        String countryCodeStr = countryCode.getSelectedCountryCode();
        // Validation uses the picker's country name code as the region, while the string sent to
        // the server uses the numeric dialing code from the line above.
        Phonenumber.PhoneNumber phone = getValidPhone(mobNo, countryCode.getSelectedCountryNameCode());
        if (phone == null) {
            Toast.makeText(GenerateOtpActivity.this, getString(R.string.please_enter_valid_number), Toast.LENGTH_SHORT).show();
        } else {
            ProgressDialogUtility.show(this, getString(R.string.processing_dot));

            // For example, dialing code 91 and typed 9876543210 give 919876543210, with no plus
            // sign or separator.
            number = countryCodeStr + mobNo;
            if (hash == null) {
                hash = "";
            }
            // The "GENERATE_OTP" tag comes back as the type in onReceiveResponse and selects the
            // success branch there.
            ServerCallUtility_V3.generateOTPRequest(this, "GENERATE_OTP", number, countryCodeStr, hash);

        }
    }

    @Override
    public void onReceiveResponse(final String serverResponse, final String type, final String encKey) {
        // All handling runs on the UI thread, and each branch dismisses the progress dialog that
        // onClickNext opened.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case "GENERATE_OTP": {
                        try {
                            ProgressDialogUtility.dismiss();
                            // The expected shape is msg.requestProcesses.response holding an
                            // encrypted string. It is decrypted with the key that came with this
                            // response.
                            JSONObject object = new JSONObject(serverResponse);
                            JSONObject msgObject = object.getJSONObject("msg");
                            JSONObject processObject = msgObject.getJSONObject("requestProcesses");
                            String message = processObject.getString("response");
                            message = AESUtility.decryptRequestMessage(message, encKey);

                            // The decrypted payload must be JSON with a "requestId" string. A
                            // missing key raises JSONException, which dismisses, logs and shows an
                            // error alert, leaving the user on this screen.
                            String requestId = new JSONObject(message).getString("requestId");
                            // The verify screen receives the full number, the bare digits, the
                            // country code read from the picker, and the same hash sent with the
                            // request.
                            startActivity(new Intent(GenerateOtpActivity.this, VerifyOtpActivity.class).putExtra("requestId", requestId)
                                    .putExtra("mobileNumber", number).putExtra("mobNoOnly", mobNo).putExtra("countryCode", countryCode.getSelectedCountryCode())
                                    .putExtra("OTPHash", hash));
                            AnimateScreenUtility.animateScreen(GenerateOtpActivity.this);
                        } catch (JSONException e) {
                            ProgressDialogUtility.dismiss();
                            e.printStackTrace();
                            AlertDialogBuilderUtility.createAlertDialog(GenerateOtpActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        }
                        break;
                    }
                    // An empty type only closes the dialog, and the user stays on this screen with
                    // no message.
                    case "": {
                        ProgressDialogUtility.dismiss();

                        break;
                    }
                    // A reported failure shows the generic error alert and leaves the entered
                    // number in place for another try.
                    case "GENERATE_OTP_FAILURE": {
                        ProgressDialogUtility.dismiss();
                        AlertDialogBuilderUtility.createAlertDialog(GenerateOtpActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        break;
                    }
                }
            }
        });
    }

    /**
     * Returns whatever PhoneNumberUtility gives. onClickNext treats null as an invalid number.
     */
    private Phonenumber.PhoneNumber getValidPhone(String phone, String countryNameCode) {
        PhoneNumberUtility phoneNumberUtility = new PhoneNumberUtility();
        Phonenumber.PhoneNumber phoneNumber = phoneNumberUtility.getValidPhoneNumber(phone, countryNameCode);
        return phoneNumber;
    }


    public void onClickTermsAndCondition() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example/terms-and-conditions/")));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app found to open web links", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickPrivacyPolicy() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example/data-protection-and-privacy-policy/")));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app found to open web links", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReceiveAlertResponse(boolean isPositiveResponse, String responseTag) {
        // The field is cleared whichever button was pressed, and tags other than MOBILE_ZERO are
        // ignored.
        switch (responseTag){
            case "MOBILE_ZERO":
                enterMobile.setText("");
                break;
        }

    }
    @Override
    public void onBackPressed() {
        // super finishes this activity, then UserVerificationActivity is started with the shared
        // screen transition.
        super.onBackPressed();
        startActivity(new Intent(this, UserVerificationActivity.class));
        AnimateScreenUtility.animateScreen(this);
    }

    public void onClickRegisterEmail() {
        startActivity(new Intent(this, GenerateEmailOtp.class));
        // Finishing here means the mobile and email registration screens replace each other
        // instead of piling up on the back stack.
        finish();
    }
}
