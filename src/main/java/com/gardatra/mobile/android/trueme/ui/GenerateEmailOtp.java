/*
 * Collects an email address, asks the server for an email OTP, and on success opens VerifyEmailOTP
 * with the address and the request id the server returned. onClickNext validates the field, shows
 * a progress dialog and calls ServerCallUtility_V3, which reports back through onReceiveResponse.
 * That callback dismisses the dialog, decrypts the payload with the supplied key, and either
 * starts verification or shows the server's error. Two links open the terms and privacy pages in a
 * browser, and a third switches to mobile registration.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Aadhaar_RqModel;
import com.gardatra.mobile.android.trueme.models.Device_RsMessageModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.EmailUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_V3;

public class GenerateEmailOtp extends AppCompatActivity implements ServerCallUtility_V3.ResponseListener, View.OnClickListener {

    private EditText mEmail;
    private Button next;
    /**
     * Holds the trimmed address from the last Next tap. It is reused when VerifyEmailOTP starts,
     * so that screen receives the same address the OTP was requested for.
     */
    private String mailId;
    private TextView registerMobile;
    private TextView termsAndCondition;
    private TextView privacyPolicy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genrate_email_otp);
        initView();
        initListener();
    }

    private void initView() {
        mEmail=findViewById(R.id.et_enter_email);
        next=findViewById(R.id.btn_g_otp_next);
        registerMobile=findViewById(R.id.tv_register_with_mobile);
        termsAndCondition=findViewById(R.id.tv_terms_condition);
        privacyPolicy=findViewById(R.id.tv_privacy_policy);
    }

    private void initListener() {
        next.setOnClickListener(this);
        registerMobile.setOnClickListener(this);
        termsAndCondition.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_g_otp_next: {
                onClickNext();
                break;
            }
            case R.id.tv_privacy_policy: {
                onClickPrivacyPolicy();
                break;
            }
            case R.id.tv_register_with_mobile: {
                onClickRegisterMobile();
                break;
            }
            case R.id.tv_terms_condition: {
                onClickTermsAndCondition();
                break;
            }
        }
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

    public void onClickNext(){
        onClickRequestOtp();
    }

    /**
     * Checks run in order, empty first and then format. Only a value that passes both reaches the
     * server. setError marks the field with the message and does not block further input.
     */
    private void onClickRequestOtp() {
        mailId=mEmail.getText().toString().trim();
        if (mEmail.getText().toString().isEmpty()){
            mEmail.setError(getString(R.string.enter_email_to_proceed));
        }else if (!EmailUtility.isValidEmail(mailId)){
            mEmail.setError(getString(R.string.email_entered_in_incorrect));
        }else {
            requestOtp();
        }
    }
    private void requestOtp() {
        // The dialog stays up until onReceiveResponse dismisses it, whatever the outcome.
        ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
        ServerCallUtility_V3.generateEmailOTPForUserVerification(this,mailId);
    }



    /**
     * The callback may arrive off the UI thread. Dismissing the dialog and every alert are posted
     * to the main thread, while JSON parsing and decryption run on the calling thread.
     */
    @Override
    public void onReceiveResponse(final String serverResponse, final String type, String encKey) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtility.dismiss();
            }
        });
        Gson gson = GsonUtility.getInstance();
        String decryptedMessage = "";

        final Device_RsMessageModel.ErrorBean err;
        // A non-empty type means there is a server body to parse. Only when its msg carries no
        // error is the payload decrypted. A failed decryption shows a generic error and returns
        // before the switch below.
        if (!type.matches("")) {
            MainResponseModel response = gson.fromJson(serverResponse, MainResponseModel.class);
            err = response.getMsg().getError();
            if (err == null) {
                try {
                    String encryptedMessage = response.getMsg().getRequestProcesses().getResponse();
                    decryptedMessage = AESUtility.decryptRequestMessage(encryptedMessage, encKey);
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // isFinishing keeps a dialog from being shown on an activity that is
                            // already closing.
                            if (!GenerateEmailOtp.this.isFinishing()) {
                                AlertDialogBuilderUtility.createAlertDialog(GenerateEmailOtp.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                            }
                        }
                    });
                    return;
                }
            }
        } else {
            // With an empty type nothing is parsed, and no case in the switch below matches, so
            // the only effect is the dismissed dialog.
            err = null;
        }
        switch (type) {
            case "EMAIL_REQUEST_OTP": {
                if (err == null) {
                    // The decrypted JSON is read into the response bean only to take its request
                    // id.
                    Aadhaar_RqModel.Aadhaar_RqProcessModel.Aadhaar_ResponseBean reqId = gson.fromJson(decryptedMessage, Aadhaar_RqModel.Aadhaar_RqProcessModel.Aadhaar_ResponseBean.class);
                    onReceiveReqId(reqId.getRequestId());
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!GenerateEmailOtp.this.isFinishing()) {
                                // The server's error message is shown as it is, inside the generic
                                // error title.
                                String msg = err.getMessage();
                                AlertDialogBuilderUtility.createAlertDialog(GenerateEmailOtp.this, getString(R.string.error), msg);
                            }
                        }
                    });
                }
            }
        }

    }

    private void onReceiveReqId(String reqId) {
        // This screen is not finished, so back from the verify screen returns here with the
        // address still filled in.
        startActivity(new Intent(this,VerifyEmailOTP.class).putExtra("emailId",mailId).putExtra("requestId",reqId));
    }
    @Override
    public void onBackPressed() {
        // super finishes this activity, then UserVerificationActivity is started with the shared
        // screen transition.
        super.onBackPressed();
        startActivity(new Intent(this, UserVerificationActivity.class));
        AnimateScreenUtility.animateScreen(this);
    }

    public void onClickRegisterMobile() {
        // Finishing here means the email and mobile registration screens replace each other
        // instead of piling up on the back stack.
        startActivity(new Intent(this, GenerateOtpActivity.class));
        finish();
    }
}
