/*
 * Verifies a one-time code sent to a mobile number or email address while a user is being added.
 * Intent extras pick the mode and fill the header texts. The code is either typed or pulled from
 * an SMS through the SMS Retriever and the receiver callback, and once the field holds six
 * characters it is sent with the request id and the locally stored user id. Server replies arrive
 * in onReceiveResponse keyed by a type string, are parsed with Gson and decrypted with the
 * returned key, and end in alert dialogs whose tag routes the user's answer to
 * onReceiveAlertResponse. That answer may close the screen, merge a duplicate record or ask for a
 * new code.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.receivers.MySMSBroadcastReceiver;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_V3;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, server replies, alert button presses and received
 * SMS codes, passing itself to each utility so that every result comes back through one of the
 * callbacks below.
 */
public class AddUserVerifyOTP extends AppCompatActivity implements View.OnClickListener, ServerCallUtility_New.ResponseListener, AlertDialogBuilderUtility.AlertDialogResponseListener, MySMSBroadcastReceiver.OTPReceiveListener{

    private TextView verifyNumber, sendOTPText, mobileNumber, resendEmail, clickHereText;
    private EditText enterOTP;
    private Button verify;
    /**
     * getIntentValue sets requestId and verifyType, and a GENERATE_OTP reply can later replace
     * requestId; countryCode, mobNo and number are set only in mobile mode, and email only in the
     * other mode, so the other mode's fields stay null.
     */
    private String requestId, verifyType, countryCode, mobNo, number, email, hash;
    private CountDownTimer countDownTimer, autoSendSmdCountDownTimer;
    private Toolbar appbar;

    /**
     * A new receiver is created with this activity as its listener on every resume.
     */
    private MySMSBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_verify_otp);
        // initView must run first because setAppBar and getIntentValue both use the views it looks
        // up.
        initView();
        setAppBar();
        getIntentValue();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        receiver = new MySMSBroadcastReceiver();
        receiver.initOtpListener(this);
        // The retriever is restarted on each resume so that an SMS arriving after the screen
        // returns can still be picked up.
        retrieveOTP();
    }

    private void setAppBar(){
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate gives this drawable its own state, so the color filter does not tint other places
        // that load the same back icon.
        Drawable backButton = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backButton.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backButton);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initView() {
        verifyNumber = findViewById(R.id.tv_text1);
        sendOTPText = findViewById(R.id.tv_text2);
        mobileNumber = findViewById(R.id.tv_votp_mobile_number);
        enterOTP = findViewById(R.id.et_enter_otp);
        verify = findViewById(R.id.btn_votp_verify);
        appbar = findViewById(R.id.tb_last_access);
        resendEmail = findViewById(R.id.verify_mail_resend_otp);
        resendEmail.setOnClickListener(this);
        verify.setOnClickListener(this);
    }

    private void initListener(){
        enterOTP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Verify automatically once a full 6-digit OTP is entered
                if (!isFinishing()) {
                    // Exactly six characters starts verification without pressing the button,
                    // including when onOTPReceived fills the field; isFinishing stops a request
                    // being sent while the screen is closing. Other lengths do nothing here and
                    // are handled only by the button.
                    if (charSequence.length() == 6) {
                        onClickVerify(verifyType);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void getIntentValue(){
        Intent intent = getIntent();
        if(intent != null){
            try{
                requestId = intent.getStringExtra("requestId");
                verifyType = intent.getStringExtra("type");
                // Any value other than "mobile", case ignored, is treated as email; a missing type
                // makes this call throw, which the catch only logs, so the header texts stay as
                // laid out.
                if(verifyType.equalsIgnoreCase("mobile")){
                    hash = intent.getStringExtra("OTPHash");
                    number = intent.getStringExtra("mobileNumber");
                    mobNo = intent.getStringExtra("mobNoOnly");
                    countryCode = intent.getStringExtra("countryCode");
                    mobileNumber.setText(number);
                    verifyNumber.setText(getString(R.string.verifying_your_number));
                    // The resend link is offered only for email; in mobile mode the SMS path
                    // supplies the code.
                    resendEmail.setVisibility(View.GONE);
                    sendOTPText.setText(R.string.we_have_sent_an_otp_on_your_number);
                }
                else{
                    email = intent.getStringExtra("emailId");
                    mobileNumber.setText(email);
                    resendEmail.setVisibility(View.VISIBLE);
                    sendOTPText.setText(getString(R.string.we_have_sent_an_otp_email));
                    verifyNumber.setText(getString(R.string.verifying_your_email));
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    private void retrieveOTP(){
        // Both listeners only log, and no code is read here; the code itself comes back through
        // onOTPReceived.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                Log.d("SmsRetriever", "Success");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d("SmsRetriever", "Failure");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.verify_mail_resend_otp:
                onClickResendEmailOTP();
                break;

            case R.id.btn_votp_verify:
                onClickVerify(verifyType);
                break;
        }
    }

    private void onClickVerify(String method) {
        KeyboardUtility.hideKeyboard(this);
        KeyboardUtility.hideKeyboardForced(this);
        String otpInput = enterOTP.getText().toString();
        // Empty input shows one toast, exactly six characters sends the request, and anything else
        // shows the invalid-code toast, for example "12345" or "1234567".
        if (TextUtils.isEmpty(otpInput)) {
            Toast.makeText(this, getString(R.string.please_enter_otp), Toast.LENGTH_SHORT).show();
        } else if (otpInput.length() == 6) {
            ProgressDialogUtility.show(this, getString(R.string.processing_dot));
            String userId = DbUtility.getAppUser(this).getId();
            // The "VERIFY_OTP" tag matches the case in onReceiveResponse that handles this reply.
            ServerCallUtility_New.verifyOTPRequestAddUser(this, "VERIFY_OTP", otpInput, method, userId, requestId);
        }
        else {
            Toast.makeText(this, getString(R.string.please_enter_valid_otp), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReceiveResponse(String message, String type, String encKey) {
        // The progress dialog is closed on the UI thread for every reply type before dispatch; the
        // handlers still run on the calling thread, so each one wraps its own UI work in
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtility.dismiss();
            }
        });
        switch (type) {
            case "VERIFY_OTP":
                handleVerifyOtpResponse(message, encKey);
                break;
            case "GENERATE_OTP":
                handleGenerateOTPResponse(message, encKey);
                break;
            case "VERIFY_OTP_FAILURE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                        AlertDialogBuilderUtility.createAlertDialog(AddUserVerifyOTP.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                    }
                });
                break;
            case "GENERATE_OTP_AGAIN_FAILURE":
                ProgressDialogUtility.dismiss();
                break;
            case "MERGE_RECORD":
                handleMergeResponse(message, encKey);
                break;
            // An empty type string gets the same generic error dialog as a verification failure.
            case "":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                        AlertDialogBuilderUtility.createAlertDialog(AddUserVerifyOTP.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                    }
                });
                break;
            default:
                break;
        }
    }

    private void handleGenerateOTPResponse(String message, String encKey) {
        ProgressDialogUtility.dismiss();
        MainResponseModel rsModel;
        // An empty message is ignored, and each later failure (bad JSON, no msg, no request
        // processes, no response) returns with no dialog, leaving the screen idle because the
        // progress dialog is already closed.
        if (!message.matches("")) {
            try {
                rsModel = GsonUtility.getInstance().fromJson(message, MainResponseModel.class);
            } catch (Exception E) {
                return;
            }
            if(rsModel.getMsg() == null) {
                return;
            }
            if(rsModel.getMsg().getError() == null){
                MainRequestProcessModel requestProcesses = rsModel.getMsg().getRequestProcesses();
                if(requestProcesses == null){
                    return;
                }
                if(requestProcesses.getResponse() == null){
                    return;
                }
                // The payload is decrypted with the encKey returned alongside this response.
                final String decryptedData = AESUtility.decryptRequestMessage(requestProcesses.getResponse(), encKey);
                    try {
                        JSONObject responseObject = new JSONObject(decryptedData);
                        // The new requestId replaces the old one, so the next verification is
                        // checked against the code just resent; if decryption yields bad JSON or
                        // no requestId, the old value is kept.
                        requestId = responseObject.getString("requestId");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
            else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server's own error text is shown as it is.
                        String errorMessage = rsModel.getMsg().getError().getMessage();
                        AlertDialogBuilderUtility.createAlertDialog(AddUserVerifyOTP.this, getString(R.string.error), errorMessage);
                    }
                });
            }
        }
    }

    /**
     * Follows the same parse, null-check and decrypt chain as the other handlers; only a decrypted
     * status of "Ok", in any case, shows the success alert, and any other status shows nothing.
     */
    private void handleMergeResponse(String message, String encKey) {
        if (!message.matches("")) {
            MainResponseModel rsModel;
            try {
                rsModel = GsonUtility.getInstance().fromJson(message, MainResponseModel.class);
            } catch (Exception E) {
                return;
            }

            if(rsModel.getMsg() == null){
                return;
            }

            if(rsModel.getMsg().getError() == null){
                MainRequestProcessModel requestProcesses = rsModel.getMsg().getRequestProcesses();
                if(requestProcesses == null){
                    return;
                }
                if(requestProcesses.getResponse() == null){
                    return;
                }
                String decryptedData = AESUtility.decryptRequestMessage(requestProcesses.getResponse(), encKey);

                try{
                    final JSONObject object =   new JSONObject(decryptedData);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String success_status = object.getString("status");
                                if (success_status.equalsIgnoreCase("Ok")) {
                                    // SUCCESS_MERGE has an empty negative label, so only OK acts,
                                    // and onReceiveAlertResponse closes the screen on it.
                                    AlertDialogBuilderUtility.createAlert(AddUserVerifyOTP.this, getString(R.string.sucess), getString(R.string.user_added_sucessfully), getString(R.string.ok), "", "SUCCESS_MERGE");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }
            else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String errorMessage = rsModel.getMsg().getError().getMessage();
                        AlertDialogBuilderUtility.createAlertDialog(AddUserVerifyOTP.this, getString(R.string.error), errorMessage);
                    }
                });
            }
        }
    }

    /**
     * The decrypted JSON carries isConflict: when it is false the user is reported verified, and
     * when it is true the first entry of the "response" array describes the existing record and
     * the user is asked whether to merge.
     */
    private void handleVerifyOtpResponse(String message, String encKey) {
        MainResponseModel rsModel;
        if (!message.matches("")) {
            try {
                rsModel = GsonUtility.getInstance().fromJson(message, MainResponseModel.class);
            } catch (Exception E) {
                return;
            }

            if(rsModel.getMsg() == null){
                return;
            }

            if(rsModel.getMsg().getError() == null){
                MainRequestProcessModel requestProcesses = rsModel.getMsg().getRequestProcesses();
                if(requestProcesses == null){
                    return;
                }
                if(requestProcesses.getResponse() == null){
                    return;
                }
                String decryptedData = AESUtility.decryptRequestMessage(requestProcesses.getResponse(), encKey);

                try{
                    final JSONObject object =   new JSONObject(decryptedData);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                boolean isConflict = object.getBoolean("isConflict");
                                if(isConflict){
                                    JSONArray response = object.getJSONArray("response");
                                    if(response != null){
                                        // An empty conflict array shows no dialog, and a missing
                                        // key is only logged by the outer catch.
                                        if(response.length() > 0){
                                            JSONObject jsonObject = response.getJSONObject(0);
                                            String orgId = "";
                                            try{
                                                // A missing orgName leaves an empty organisation
                                                // name in the message instead of stopping the
                                                // dialog.
                                                orgId = jsonObject.getString("orgName");
                                            } catch (Exception e){
                                                // ignore
                                            }
                                            String mergeMessage = "";
                                            if (verifyType.equalsIgnoreCase("mobile")) {
								                 // The mobile format takes country code, number and
								                 // organisation in that order; the email format takes
								                 // email and organisation.
								                 mergeMessage = String.format(getString(R.string.it_seems_your_number_already),countryCode,mobNo,orgId);
                                            }
                                            else {
                                                mergeMessage = String.format(getString(R.string.it_seems_your_email_already),email,orgId);
                                            }

                                            // Yes leads to makeServerCallToMergeUser and Cancel
                                            // closes the screen, through the DELETE_USER case
                                            // below.
                                            AlertDialogBuilderUtility.createAlert(AddUserVerifyOTP.this, getString(R.string.alert_1), mergeMessage, getString(R.string.yes), getString(R.string.cancel),"DELETE_USER");

                                        }
                                    }
                                }
                                else{
                                    AlertDialogBuilderUtility.createAlert(AddUserVerifyOTP.this, getString(R.string.sucess), getString(R.string.user_verified_sucessfully), getString(R.string.ok), "","SUCCESS_MERGE");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }
            else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String errorMessage = rsModel.getMsg().getError().getMessage();
                        AlertDialogBuilderUtility.createAlertDialog(AddUserVerifyOTP.this, getString(R.string.error), errorMessage);
                    }
                });
            }
        }
    }

    @Override
    public void onReceiveAlertResponse(boolean isPositive, String type) {
        // Invalid_otp and Max_Attempts only close the dialog. SUCCESS_MERGE closes the screen on
        // OK. DELETE_USER merges on Yes and closes on Cancel. Otp_Expires asks for a new code.
        switch (type) {
            case "Invalid_otp":
                AlertDialogBuilderUtility.dismissDialog();
                break;
            case "Max_Attempts":
                AlertDialogBuilderUtility.dismissDialog();
                break;
            case "SUCCESS_MERGE":
                if(isPositive){
                    AnimateScreenUtility.animateScreen(this);
                    finish();
                }
                break;
            case "DELETE_USER":
                if(isPositive){
                    makeServerCallToMergeUser();
                }
                else{
                    finish();
                }
                break;
            case "Otp_Expires":
                ProgressDialogUtility.show(this, getString(R.string.processing_dot));
                String nativeDevice = "";
                // The new-code request uses mobNo and countryCode, which are set only in mobile
                // mode; its GENERATE_OTP_AGAIN reply has no case of its own, so onReceiveResponse
                // only closes the progress dialog for it.
                ServerCallUtility_V3.generateOTPRequest(this, "GENERATE_OTP_AGAIN", mobNo, countryCode, nativeDevice);
                break;
        }
    }

    private void makeServerCallToMergeUser(){
        ProgressDialogUtility.show(this, getString(R.string.processing_dot));
        String id = DbUtility.getAppUser(this).getId();
        // number is the formatted "mobileNumber" extra, not mobNo, and the fields of the mode not
        // in use are null; the reply comes back as MERGE_RECORD.
        ServerCallUtility_New.mergeDuplicateRecord(this, "MERGE_RECORD", number, countryCode, email, verifyType, id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onOTPReceived(String message) {
        // MySMSBroadcastReceiver.OTPReceiveListener override method
        String otp = "";

        // Takes the first run of six digits in the SMS, so "Your code is 482913." gives "482913"
        // and "1234567" gives "123456"; with no match the field is cleared.
        Pattern pattern = Pattern.compile("(\\d{6})");
        Matcher matcher = pattern.matcher(message);

        if (matcher.find())
            otp = matcher.group(0);
        // Setting the text fires the watcher, which verifies at once when six digits were found.
        enterOTP.setText(otp);

    }

    @Override
    public void onOTPTimeOut() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar arrow behaves like the system back button.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onClickResendEmailOTP(){
        ProgressDialogUtility.show(this, getString(R.string.processing_dot));
        String userId = DbUtility.getAppUser(this).getId();
        // Only the email and the "email" mode are sent, with the mobile parameters left empty; the
        // GENERATE_OTP reply updates requestId in handleGenerateOTPResponse.
        ServerCallUtility_New.generateOTPRequestAddUser(this, "GENERATE_OTP", "","", "", email, "email", userId);

    }

}
