/*
 * Lets a user confirm an email address by typing a one-time code sent to it, request a new code,
 * or switch to mobile registration. It reads the address and a request id from the launching
 * intent, then starts verify or resend calls through ServerCallUtility_V3, whose replies arrive in
 * onReceiveResponse keyed by request name. A reply is parsed as JSON, and only when it carries no
 * error is its inner payload decrypted with the supplied key. The requestOtp flag and the Retry
 * button's label together decide what Retry repeats. The view switches between an entry layout and
 * a progress/error layout, and a timer later reveals the mobile-registration link.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Aadhaar_RqModel;
import com.gardatra.mobile.android.trueme.models.Device_RsMessageModel;
import com.gardatra.mobile.android.trueme.models.GetAddLocationModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.SaveSyncDataUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_V3;

import java.util.List;

/**
 * The activity is its own click, editor-action, server-response and sync listener, so every
 * callback lands on this instance; onSyncCompleted is left empty.
 */
public class VerifyEmailOTP extends AppCompatActivity implements View.OnClickListener, ServerCallUtility_V3.ResponseListener, TextView.OnEditorActionListener, SaveSyncDataUtility.MySyncStatusListener {
    Button verifyOtp;
    TextInputLayout otpTil;
    TextInputEditText otpTie;
    ImageView alertImage;
    ImageView verified;
    TextView appbarText;
    TextView errorText;
    TextView retryBtn;
    TextView reEnterBtn;
    TextView otpDesc;
    TextView resendOtp;
    ProgressBar progressBar;
    TextView registerWithMobile;
    private LinearLayout clickHereLayout;
    private CountDownTimer countDownTimer;
    private LinearLayout mainLayout;
    RelativeLayout progressLayout;
    Handler handler;

    /**
     * Sent with every verify call; it is replaced when a resend succeeds, so later verify attempts
     * use the newest request.
     */
    private String requestId;
    private String mailId;
    /**
     * True after a resend is started or fails, false after a verify attempt; onClickRetry reads it
     * when the Retry label is RETRY_BTN_TEXT_1.
     */
    private boolean requestOtp = false;
    /**
     * These three are filled from string resources in onCreate; OTP_DESC is a format pattern, and
     * the two retry texts double as markers that steer onClickRetry and changeRetryButtonText.
     */
    private String OTP_DESC = "";
    private String RETRY_BTN_TEXT_1 = "";
    private String RETRY_BTN_TEXT_2 = "";
    private List<GetAddLocationModel> orgLocationList;
    /**
     * Set on successful verification so that a later reply with an empty request name does not
     * draw an error over the finishing screen.
     */
    private boolean otpVerified = false;
    User_RqProcessDataMessageModel appUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email_otp);
        // Strings are loaded before setOtpDesc formats OTP_DESC, and getIntentValue runs before it
        // because the description needs mailId.
        OTP_DESC = getString(R.string.email_containing_otp);
        RETRY_BTN_TEXT_1 = getString(R.string.retry);
        RETRY_BTN_TEXT_2 = getString(R.string.re_send_otp);
        initialiseViews();
        getIntentValue();
        setCountdown();
        setLayoutMain();
        setOnClickListener();
        setOtpDesc();
    }

    private void initialiseViews() {
        clickHereLayout = findViewById(R.id.ll_click_here);
        appbarText = findViewById(R.id.verify_mail_appbar_text);
        errorText = findViewById(R.id.verify_mail_sending_tv);
        retryBtn = findViewById(R.id.verify_mail_retry);
        reEnterBtn = findViewById(R.id.verify_mail_reenter_otp);
        otpDesc = findViewById(R.id.verify_mail_otp_desc);
        resendOtp = findViewById(R.id.verify_mail_resend_otp);
        progressBar = findViewById(R.id.verify_mail_progress);
        alertImage = findViewById(R.id.select_mail_alert_iv);
        verified = findViewById(R.id.verify_mail_verified);
        verifyOtp = findViewById(R.id.verify_mail_verify_otp);
        otpTil = findViewById(R.id.verify_mail_otp_til);
        otpTie = findViewById(R.id.verify_mail_otp_tie);
        alertImage = findViewById(R.id.verify_mail_alert);
        mainLayout = findViewById(R.id.verify_mail_main_layout);
        progressLayout = findViewById(R.id.verify_mail_progress_layout);
        registerWithMobile = findViewById(R.id.tv_register_with_mobile);

    }

    private void getIntentValue() {
        Intent intent = getIntent();
        // Missing extras leave mailId and requestId null, and a null requestId is then passed to
        // the verify call.
        if (intent != null) {
            mailId = intent.getStringExtra("emailId");
            requestId = intent.getStringExtra("requestId");
        }
    }

    private void setOtpDesc() {
        // OTP_DESC acts as the format pattern, with mailId as its only argument.
        otpDesc.setText(String.format(OTP_DESC, mailId));
    }

    private void setLayoutMain() {
        // These helpers are also called from onReceiveResponse; runOnUiThread runs the block at
        // once on the UI thread and otherwise posts it there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(RelativeLayout.GONE);
                mainLayout.setVisibility(LinearLayout.VISIBLE);
                verifyOtp.setVisibility(Button.VISIBLE);
            }
        });
    }

    /**
     * Shared base for showProgress and showError: it hides the entry form and Verify button, and
     * each caller then picks the spinner or the alert icon.
     */
    private void setLayoutProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(RelativeLayout.VISIBLE);
                mainLayout.setVisibility(LinearLayout.GONE);
                verifyOtp.setVisibility(Button.GONE);
                verified.setVisibility(ImageView.INVISIBLE);
                errorText.setVisibility(TextView.VISIBLE);
            }
        });
    }

    private void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Already on the UI thread here, so this nested call runs at once and the layout
                // swap happens before the indicator settings below.
                setLayoutProgress();
                alertImage.setVisibility(ImageView.INVISIBLE);
                progressBar.setVisibility(ProgressBar.VISIBLE);
                errorText.setText(getString(R.string.verifying_otp_email));
                retryBtn.setVisibility(TextView.INVISIBLE);
                reEnterBtn.setVisibility(TextView.INVISIBLE);
            }
        });
    }

    /**
     * Shows the alert icon, the message and both Retry and Re-enter; callers then set the Retry
     * label, which decides what Retry does next.
     */
    private void showError(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLayoutProgress();
                alertImage.setVisibility(ImageView.VISIBLE);
                progressBar.setVisibility(ProgressBar.INVISIBLE);
                errorText.setText(error);
                retryBtn.setVisibility(TextView.VISIBLE);
                reEnterBtn.setVisibility(TextView.VISIBLE);
            }
        });
    }

    private void setOnClickListener() {
        retryBtn.setOnClickListener(this);
        reEnterBtn.setOnClickListener(this);
        verifyOtp.setOnClickListener(this);
        resendOtp.setOnClickListener(this);
        otpTie.setOnEditorActionListener(this);
        registerWithMobile.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.verify_mail_verify_otp:
                onClickVerifyOtp();
                break;
            case R.id.verify_mail_resend_otp:
                onClickResendOtp();
                break;
            case R.id.verify_mail_retry:
                onClickRetry();
                break;
            case R.id.verify_mail_reenter_otp:
                onClickReEnter();
                break;
            case R.id.tv_register_with_mobile:
                onClickClickHere();
                break;
            default:
                break;
        }
    }

    /**
     * Any editor action on the code field, including a hardware Enter event, triggers
     * verification; returning false leaves the event unconsumed so the default handling also runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        onClickVerifyOtp();
        return false;
    }

    /**
     * The flag is set first so a failure handled by Retry repeats the resend; showProgress sets
     * the verifying text, and the later block replaces it with the requesting text because both
     * run in that order.
     */
    private void onClickResendOtp() {
        requestOtp = true;
        showProgress();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                errorText.setText(getString(R.string.requesting_otp_email));
            }
        });
        // onReceiveResponse handles a reply named EMAIL_REQUEST_OTP by storing the new requestId.
        ServerCallUtility_V3.generateEmailOTPForUserVerification(this, mailId);
    }

    private void onClickVerifyOtp() {
        // Cleared so that a generic failure followed by Retry repeats verification rather than a
        // resend.
        requestOtp = false;
        String otp = otpTie.getText().toString();
        // Empty input shows an inline error and makes no server call; the text is not trimmed, so
        // a code of spaces is sent as is.
        if (otp.isEmpty()) {
            setLayoutMain();
            otpTil.setError(getString(R.string.enter_otp_to_verify));
        } else {
            showProgress();
            appUser = DbUtility.getAppUser(this);
            // The installation id from preferences is encrypted with AESUtility and sent with the
            // code and requestId.
            String deviceId = PreferenceUtility.getValue(this, "com.gardatra.mobile.android.trueme.INSTALLATION_ID");
            String newDeviceId = AESUtility.encrypt(this, deviceId, true);
            // The request name given here is the one onReceiveResponse switches on to route the
            // reply.
            ServerCallUtility_V3.verifyEmailOTPForUserVerification(this, "EMAIL_VERIFY_OTP", otp, requestId, newDeviceId);
        }
    }

    private void onClickRetry() {
        // With the label RETRY_BTN_TEXT_1, Retry repeats the last action per requestOtp; any other
        // label triggers a resend. For example, after a verify failure with code 902 the label
        // becomes RETRY_BTN_TEXT_2, so Retry asks for a new code.
        if (retryBtn.getText().toString().matches(RETRY_BTN_TEXT_1)) {
            if (requestOtp) {
                onClickResendOtp();
            } else
                onClickVerifyOtp();
        } else {
            onClickResendOtp();
        }
    }

    private void onClickReEnter() {
        // Returns to the entry form without a server call; the typed code stays unless a
        // RETRY_BTN_TEXT_2 failure already cleared it.
        requestOtp = false;
        setLayoutMain();
    }

    @Override
    public void onReceiveResponse(String res, String requestName, String encKey) {
        MainResponseModel mainResponseModel;
        MainRequestProcessModel requestProcessesBean;
        Device_RsMessageModel.ErrorBean error;
        String decryptedResp = "";
        Gson gson = GsonUtility.getInstance();

        // An empty request name marks a call that produced no usable body, so parsing is skipped
        // and error is forced to null to reach the generic-failure case.
        if (!requestName.matches("")) {
            mainResponseModel = gson.fromJson(res, MainResponseModel.class);
            error = mainResponseModel.getMsg().getError();
            if (error == null) {
                requestProcessesBean = mainResponseModel.getMsg().getRequestProcesses();
                String encrypted_response = requestProcessesBean.getResponse();
                // decryptedResp stays empty when the envelope reports an error; it is only read in
                // the error-free branches.
                decryptedResp = AESUtility.decryptRequestMessage(encrypted_response, encKey);
            }
        } else {
            error = null;
        }

        switch (requestName) {
            case "EMAIL_REQUEST_OTP":
                if (error == null) {
                    // The decrypted JSON is mapped onto this response bean only to read its
                    // requestId.
                    Aadhaar_RqModel.Aadhaar_RqProcessModel.Aadhaar_ResponseBean aadhaarResponseBean = gson.fromJson(decryptedResp, Aadhaar_RqModel.Aadhaar_RqProcessModel.Aadhaar_ResponseBean.class);
                    requestId = aadhaarResponseBean.getRequestId();
                    // The request id is saved in preferences under the email address itself, so
                    // the latest id for that address outlives this screen.
                    PreferenceUtility.putKeyValue(VerifyEmailOTP.this, mailId, requestId);
                    requestOtp = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            errorText.setText(getString(R.string.otp_sent_emai));
                        }
                    });
                    setLayoutMain();
                } else {
                    showError(error.getMessage());
                    // A failed resend labels Retry with RETRY_BTN_TEXT_2, which clears the entry
                    // field, and keeps requestOtp true.
                    changeRetryButtonText(RETRY_BTN_TEXT_2);
                    requestOtp = true;
                }
                break;

            case "EMAIL_VERIFY_OTP": {
                if (error == null) {
                    // Both success markers are written before leaving; USER_VERIFIED_BY records
                    // that email was the verification route.
                    PreferenceUtility.putKeyValue(VerifyEmailOTP.this, "Verification sms sent", "Yes");
                    PreferenceUtility.putKeyValue(VerifyEmailOTP.this, "USER_VERIFIED_BY", "Email");
                    // CLEAR_TOP with SINGLE_TOP removes activities above an existing
                    // UserVerificationActivity in the task and hands this intent to that instance
                    // instead of creating a new one.
                    startActivity(new Intent(VerifyEmailOTP.this, UserVerificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    // Set before finish so a later empty-name reply is ignored by the
                    // generic-failure case.
                    otpVerified = true;
                    finish();
                } else {
                    // 902 and 912 mean the OTP has expired or is incorrect
                    if (error.getCode() != 902 && error.getCode() != 912) {
                        showError(error.getMessage());
                    } else {
                        showError(getString(R.string.expired_or_incorrect_otp));
                    }

                    // After any verify failure the typed code is cleared and Retry will request a
                    // new code.
                    changeRetryButtonText(RETRY_BTN_TEXT_2);
                    requestOtp = false;
                }
                break;
            }
            // Generic failure: RETRY_BTN_TEXT_1 makes Retry repeat whichever action requestOtp
            // names, so a failed verify with the code still typed retries that same code.
            case "": {
                if (!otpVerified) {
                    showError("Something went wrong !");
                    changeRetryButtonText(RETRY_BTN_TEXT_1);
                }
                break;
            }

            case "sync":
                // The raw response string, not the decrypted payload, is handed over with the key;
                // completion comes back through the empty onSyncCompleted.
                SaveSyncDataUtility.saveSyncData(VerifyEmailOTP.this, res, false, encKey);
                break;

            default:
                break;
        }
    }

    private void changeRetryButtonText(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the RETRY_BTN_TEXT_2 path clears the field, since a fresh code will be
                // needed.
                if (text.matches(RETRY_BTN_TEXT_2)) {
                    otpTie.setText("");
                }
                retryBtn.setText(text);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition animation is applied after the default back handling has finished the
        // activity.
        AnimateScreenUtility.animateScreen2(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Toolbar Up closes the screen the same way as back, with the same animation.
            finish();
            AnimateScreenUtility.animateScreen2(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onFinish from touching this activity's views after it is
        // destroyed.
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if(countDownTimer!=null)
        countDownTimer.cancel();
    }

    @Override
    public void onSyncCompleted(boolean success, boolean requestSpecificSync) {

    }

    public void onClickClickHere() {
        // Switches to the mobile code flow; finish removes this screen from the back stack.
        Intent intent=new Intent(this,GenerateOtpActivity.class);
        startActivity(intent);
        finish();
    }

    // Reveals the option to register with a mobile number after 20 seconds
    private void setCountdown() {
        // 20000 ms in total with 1000 ms ticks, but onTick is empty; the timer starts in onCreate,
        // so a resend does not restart it.
        countDownTimer =  new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                clickHereLayout.setVisibility(LinearLayout.VISIBLE);
            }
        }.start();
    }
}
