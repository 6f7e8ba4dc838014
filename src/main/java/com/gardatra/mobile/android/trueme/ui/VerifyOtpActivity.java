/*
 * Verifies the one-time code sent to a phone number and moves the user on when the server accepts
 * it. onCreate reads the request id and number from the launching intent, starts a 20-second timer
 * that reveals an alternative route, and watches the code field so that a sixth character submits
 * the code without a tap. On each resume, the SMS Retriever is started and a receiver is created
 * with this activity as its OTP listener. onOTPReceived writes a six-digit code into the field,
 * which sets off the same submission. Server replies come back through onReceiveResponse, keyed by
 * request type, and server error codes open alerts whose flags come back through
 * onReceiveAlertResponse.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.receivers.MySMSBroadcastReceiver;
import com.gardatra.mobile.android.trueme.receivers.SmsListener;
import com.gardatra.mobile.android.trueme.receivers.SmsReceiverBroadCast;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_V3;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, server-response, alert-response and OTP-receiver listener, so each
 * callback interface is handled by a method of this class.
 */
public class VerifyOtpActivity extends AppCompatActivity implements View.OnClickListener,
        ServerCallUtility_V3.ResponseListener, AlertDialogBuilderUtility.AlertDialogResponseListener, MySMSBroadcastReceiver.OTPReceiveListener {

    private TextView verifyNumber;
    private TextView sendOTPText;
    private TextView mobileNumber;
    private EditText enterOTP;
    private Button verify;
    private TextView clickHereText;
    private RelativeLayout clickHereLayout;

    /**
     * Starts as the intent's requestId. A GENERATE_OTP_AGAIN response replaces it, and every
     * verify request sends its current value.
     */
    private String requestId;
    /**
     * The number that is shown on screen and sent on a resend. mobNo below is sent instead when a
     * new code is requested after expiry.
     */
    private String number;
    private String mobNo;
    private String countryCode;
    /**
     * OTP hash taken from the intent and passed unchanged to the resend request.
     */
    private String hash;
    private CountDownTimer countDownTimer;

    /**
     * Assigned only by setCountdownForAutoSendSms.
     */
    private CountDownTimer autoSendSmdCountDownTimer;
    /**
     * Replaced with a new instance on every onResume.
     */
    private MySMSBroadcastReceiver mySMSBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        // initView must run before getIntentValue, because getIntentValue writes the number into
        // the mobileNumber view.
        initView();
        getIntentValue();
        setCountdown();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mySMSBroadcastReceiver = new MySMSBroadcastReceiver();
        // Hands this activity to the receiver as its OTPReceiveListener, which is where
        // onOTPReceived and onOTPTimeOut are declared.
        mySMSBroadcastReceiver.initOtpListener(this);
        // The retriever is started again on every resume, including a return from the background.
        retrieveOTP();
    }


    /**
     * Binds a listener that accepts a message only when its whole text is exactly six characters.
     * For example, "123456" is taken, but "Code 123456" is ignored. An accepted message fills the
     * field, disables the verify button and sends a verify request with the current requestId.
     */
    private void getOTPFromSMS() {
        SmsReceiverBroadCast.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText, String senderNameOrNumber) {
                if (messageText.length() == 6) {
                    enterOTP.setText(messageText);
                    String otp = messageText;
                    verify.setEnabled(false);
                    // Each verify path reads the installation id from preferences and encrypts it
                    // with AESUtility before sending it.
                    String installationId = AESUtility.encrypt(VerifyOtpActivity.this,
                            PreferenceUtility.getValue(VerifyOtpActivity.this,
                                    "com.gardatra.mobile.android.trueme.INSTALLATION_ID"), true);
                    ServerCallUtility_V3.verifyOtpRequest(VerifyOtpActivity.this, "VERIFY_OTP",
                            otp, requestId, installationId);
                }
            }
        });
    }

    private void initView() {
        verifyNumber = findViewById(R.id.tv_text1);
        sendOTPText = findViewById(R.id.tv_text2);
        mobileNumber = findViewById(R.id.tv_votp_mobile_number);
        enterOTP = findViewById(R.id.et_enter_otp);
        verify = findViewById(R.id.btn_votp_verify);
        clickHereText = findViewById(R.id.tv_register_with_email);
        clickHereLayout = findViewById(R.id.rl_click_here);
        // The verify button, the click-here text and the resend text all share this activity as
        // listener, and onClick tells them apart by view id.
        verify.setOnClickListener(this);
        clickHereText.setOnClickListener(this);
        findViewById(R.id.tv_resend_otp).setOnClickListener(this);
    }

    /**
     * <p><b>Description : </b>submits the OTP for verification as soon as six characters are entered.</p>
     */
    private void initListener() {
        enterOTP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                // Skips submission while the activity is finishing, for example after
                // onClickSendSms has called finish.
                if (!VerifyOtpActivity.this.isFinishing()) {
                    // Fires only when the length becomes exactly six. Typing the sixth digit
                    // submits, and deleting one digit then retyping it submits again. Clearing the
                    // field on resend leaves the length at zero, so nothing is sent.
                    if (charSequence.length() == 6) {
                        KeyboardUtility.hideKeyboard(VerifyOtpActivity.this);
                        KeyboardUtility.hideKeyboardForced(VerifyOtpActivity.this);
                        String getOTP = enterOTP.getText().toString();
                        if (TextUtils.isEmpty(getOTP)) {
                            Toast.makeText(VerifyOtpActivity.this, getString(R.string.please_enter_otp), Toast.LENGTH_SHORT).show();
                        } else if (getOTP.length() == 6) {
                            String installationId = AESUtility.encrypt(VerifyOtpActivity.this, PreferenceUtility.getValue(VerifyOtpActivity.this, "com.gardatra.mobile.android.trueme.INSTALLATION_ID"), true);
                            // A failure to show the progress dialog is only printed, and the
                            // verify request is still sent.
                            try {
                                ProgressDialogUtility.show(VerifyOtpActivity.this, getString(R.string.processing_dot));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ServerCallUtility_V3.verifyOtpRequest(VerifyOtpActivity.this, "VERIFY_OTP", getOTP, requestId, installationId);
                        } else {
                            Toast.makeText(VerifyOtpActivity.this, getString(R.string.please_enter_valid_otp), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        // Any missing extra leaves its field null. The number is still shown, and requestId is
        // sent as is.
        if (intent != null) {
            try {
                requestId = intent.getStringExtra("requestId");
                number = intent.getStringExtra("mobileNumber");
                mobNo = intent.getStringExtra("mobNoOnly");
                countryCode = intent.getStringExtra("countryCode");
                hash = intent.getStringExtra("OTPHash");
                mobileNumber.setText(number);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void retrieveOTP() {
        // Both outcomes of starting the retriever are only logged. A failure sends no error to the
        // user and is not retried.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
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

    /**
     * <p><b>Description :</b> click listeners for all views.</p>
     *
     * @param view as View
     * @return void
     */
    @Override
    public void onClick(View view) {
        // Clicks from any view id not listed here are ignored.
        switch (view.getId()) {
            case R.id.btn_votp_verify:
                onClickVerify();
                break;
            case R.id.tv_resend_otp:
                onClickResendOTP();
                break;
            case R.id.tv_register_with_email:
                onClickClickHere();
                break;
        }
    }

    /**
     * <p><b>Description : </b> verify entered OTP.</p>
     *
     * @return void
     */
    private void onClickVerify() {
        // Applies the same checks as the text watcher when the button is tapped. An empty field
        // shows the "enter OTP" toast, and a length other than six (e.g. "12345") shows the "valid
        // OTP" toast without a request.
        KeyboardUtility.hideKeyboard(VerifyOtpActivity.this);
        KeyboardUtility.hideKeyboardForced(VerifyOtpActivity.this);
        String getOTP = enterOTP.getText().toString();
        if (TextUtils.isEmpty(getOTP)) {
            Toast.makeText(this, getString(R.string.please_enter_otp), Toast.LENGTH_SHORT).show();
        } else if (getOTP.length() == 6) {
            String installationId = AESUtility.encrypt(VerifyOtpActivity.this, PreferenceUtility.getValue(VerifyOtpActivity.this, "com.gardatra.mobile.android.trueme.INSTALLATION_ID"), true);
            ProgressDialogUtility.show(this, getString(R.string.processing_dot));
            ServerCallUtility_V3.verifyOtpRequest(this, "VERIFY_OTP", getOTP, requestId, installationId);
        } else {
            Toast.makeText(this, getString(R.string.please_enter_valid_otp), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * <p><b>Description : </b> generate another OTP.</p>
     *
     * @return void
     */
    private void onClickResendOTP() {
        // Restarts the 20-second timer, and setCountdown cancels the running one first. The field
        // is then cleared so the new code can be typed, and the GENERATE_OTP_AGAIN response
        // supplies the requestId for the next verify.
        setCountdown();
        enterOTP.setText("");
        ProgressDialogUtility.show(this, getString(R.string.processing_dot));
        ServerCallUtility_V3.generateOTPRequest(this, "GENERATE_OTP_AGAIN", number, countryCode, hash);
    }

    /**
     * <p><b>Description : </b> click listener for ClickHere text.</p>
     *
     * @return void
     */
    public void onClickClickHere() {
        // Only delegates to onClickSendSms.
        onClickSendSms();
    }

    /**
     * <p><b>Description : </b> opens the e-mail OTP screen and closes this one.</p>
     *
     * @return void
     */
    private void onClickSendSms() {
        // Opens GenerateEmailOtp with SelectSim set to true. Calling finish removes this screen,
        // so Back from the next screen does not return here.
        Intent intent = new Intent(this, GenerateEmailOtp.class).putExtra("SelectSim", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * <p><b>Description : </b> response from server.</p>
     *
     * @param response
     * @param requestType
     * @param encKey
     * @return void
     */
    @Override
    public void onReceiveResponse(String response, String requestType, String encKey) {
        // Dispatches on the request type that ServerCallUtility_V3 reports. The empty type and
        // GENERATE_OTP_AGAIN_FAILURE only dismiss the progress dialog, and types not listed are
        // ignored.
        switch (requestType) {
            case "":
                ProgressDialogUtility.dismiss();
                break;
            case "GENERATE_OTP_AGAIN":
                ProgressDialogUtility.dismiss();
                try {
                    // The payload lies at msg.requestProcesses.response and is decrypted with the
                    // encKey of this response. Only a JSONException is caught, so a bad payload
                    // leaves the earlier requestId in place.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject msgJSONObject = jsonObject.getJSONObject("msg");
                    String infoJASONString = msgJSONObject.getJSONObject("requestProcesses").getString("response");
                    String infoJASONStringDecode = AESUtility.decryptRequestMessage(infoJASONString, encKey);
                    JSONObject infoJASONObject = new JSONObject(infoJASONStringDecode);
                    requestId = infoJASONObject.getString("requestId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "GENERATE_OTP_AGAIN_FAILURE":
                ProgressDialogUtility.dismiss();
                break;
            case "VERIFY_OTP_FAILURE":
                ProgressDialogUtility.dismiss();
                // The alert is built on the main thread, whichever thread delivered the response.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialogBuilderUtility.createAlertDialog(VerifyOtpActivity.this, getString(R.string.error),
                                getString(R.string.something_went_wrong_please_try));
                    }
                });
                break;
            case "VERIFY_OTP":
                // The two inner blocks run one after the other and each catches its own exception.
                // A reply without requestProcesses still reaches the error-code block, and a reply
                // without an error object only skips that block.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject msgJSONObject = jsonObject.getJSONObject("msg");
                    try {
                        String infoJASONString = msgJSONObject.getJSONObject("requestProcesses").getString("response");
                        String infoJASONStringDecode = AESUtility.decryptRequestMessage(infoJASONString, encKey);
                        JSONObject infoJASONObject = new JSONObject(infoJASONStringDecode);
                        String status = infoJASONObject.getString("status");
                        // The status check ignores case, so "OK", "ok" and "Ok" all count as
                        // success.
                        if (status.equalsIgnoreCase("Ok")) {
                            // These preference flags are written before navigation, so they are in
                            // place when UserVerificationActivity starts.
                            PreferenceUtility.putKeyValue(this, "Verification sms sent", "Yes");
                            PreferenceUtility.putKeyValue(this, "USER_VERIFIED_BY", "Number");
                            ProgressDialogUtility.dismiss();
                            // finishAffinity closes this activity and the ones below it in the
                            // task, so Back from UserVerificationActivity does not return to the
                            // OTP flow.
                            finishAffinity();
                            startActivity(new Intent(this, UserVerificationActivity.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject errorObject = msgJSONObject.getJSONObject("error");
                        String code = errorObject.getString("code");
                        // Here the progress dialog is dismissed after an error code has been read.
                        // A success response dismisses it before the screen finishes.
                        ProgressDialogUtility.dismiss();
                        // Maps server codes to alerts. 913 offers OK/Cancel with flag Otp_Expires,
                        // 919 shows Max_Attempts, 920 shows Invalid_otp, and any other code shows
                        // the generic error. Each flag returns through onReceiveAlertResponse.
                        switch (code) {
                            case "913":
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialogBuilderUtility.createAlert(VerifyOtpActivity.this, getString(R.string.error),
                                                getString(R.string.click_ok_to_generate_new_otp),
                                                getString(R.string.ok), getString(R.string.cancel), "Otp_Expires");
                                    }
                                });
                                break;
                            case "919":
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialogBuilderUtility.createAlert(VerifyOtpActivity.this, getString(R.string.error),
                                                getString(R.string.you_have_reached_maximum_numner), getString(R.string.ok), "", "Max_Attempts");
                                    }
                                });
                                break;
                            case "920":
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialogBuilderUtility.createAlert(VerifyOtpActivity.this, getString(R.string.error),
                                                getString(R.string.invalid_otp_enter_valid_otp), getString(R.string.ok), "", "Invalid_otp");
                                    }
                                });
                                break;

                            default:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialogBuilderUtility.createAlertDialog(VerifyOtpActivity.this, getString(R.string.error),
                                                getString(R.string.something_went_wrong_please_try));
                                    }
                                });
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    // Reached when the reply is not JSON or has no msg object. The dialog is
                    // dismissed and a generic error is shown.
                    e.printStackTrace();
                    ProgressDialogUtility.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialogBuilderUtility.createAlertDialog(VerifyOtpActivity.this, getString(R.string.error),
                                    getString(R.string.something_went_wrong_please_try));
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiveAlertResponse(boolean isPositiveBtn, String flag) {
        // Max_Attempts and Invalid_otp only close the alert. For Otp_Expires, Cancel does nothing.
        // Flags not listed are ignored.
        switch (flag) {
            case "Max_Attempts":
                AlertDialogBuilderUtility.dismissDialog();
                break;
            case "Invalid_otp":
                AlertDialogBuilderUtility.dismissDialog();
                break;
            case "Otp_Expires":
                if (isPositiveBtn) {
                    // The new code's response goes through the GENERATE_OTP_AGAIN case, which
                    // replaces requestId.
                    ProgressDialogUtility.show(this, getString(R.string.processing_dot));
                    // This runs only when the positive button was pressed. It sends mobNo with an
                    // empty hash, unlike the resend path, which sends number and hash.
                    ServerCallUtility_V3.generateOTPRequest(this, "GENERATE_OTP_AGAIN", mobNo, countryCode, "");
                }
                break;
        }
    }

    private void setCountdown() {
        // After 20000 ms (ticks every 1000 ms, unused) the "click here" option becomes visible.
        // Each call cancels the earlier timer before replacing countDownTimer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(20000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Nothing in this class hides the layout again, so after the first 20 seconds it
                // stays visible even if a resend restarts the timer.
                clickHereLayout.setVisibility(View.VISIBLE);
            }

        }.start();
    }

    private void setCountdownForAutoSendSms() {
        // After 45 seconds, posts to the main looper an alert with flag SMS_SEND_DIALOG. The alert
        // is not built on the timer's callback directly.
        autoSendSmdCountDownTimer = new CountDownTimer(45000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Shows no alert if the activity is already finishing when the post runs.
                        if (!VerifyOtpActivity.this.isFinishing()) {
                            AlertDialogBuilderUtility.createAlert(VerifyOtpActivity.this, getString(R.string.confirm),
                                    getString(R.string.app_will_send_sms_for_mobile),
                                    getString(R.string.continue_a),
                                    getString(R.string.cancel), "SMS_SEND_DIALOG");
                        }
                    }
                };
                mainHandler.post(myRunnable);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the reveal timer here stops its onFinish from touching clickHereLayout after
        // the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onOTPReceived(String message) {
        // Takes the first run of six consecutive digits anywhere in the message. For example,
        // "Your code is 482913." gives "482913", and a longer run such as "12345678" gives
        // "123456". With no match, the empty string clears the field. Setting six digits sets off
        // the text watcher, which submits the code.
        Pattern p = Pattern.compile("(\\d{6})");
        Matcher m = p.matcher(message);
        String code = m.find() ? m.group(0) : "";
        enterOTP.setText(code);
    }

    @Override
    public void onOTPTimeOut() {

    }
}
