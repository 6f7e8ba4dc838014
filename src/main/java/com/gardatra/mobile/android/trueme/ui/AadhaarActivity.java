/*
 * Collects a 12-digit Aadhaar number in three four-digit fields and drives a chain of server calls
 * that ends in an OTP-based eKYC page shown in a WebView dialog. After Next, the screen syncs,
 * first sending any queued user records one per sync. It then writes the number into the stored
 * app user, sends that user update, requests an OTP, and finally posts a hashed form to the eKYC
 * page. Every server reply arrives in onReceiveResponse keyed by request type, and the flags
 * syncCompleted, userUpdated and otpRequested record how far the chain got so Retry can resume
 * there. Skip leads to SetPinActivity, while the eKYC outcome leads to ViewProfileActivity.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.alertDialogs.VerifyOtpDialog;
import com.gardatra.mobile.android.trueme.models.AadhaarBridgeData;
import com.gardatra.mobile.android.trueme.models.AadhaarKyc;
import com.gardatra.mobile.android.trueme.models.Aadhaar_RqModel;
import com.gardatra.mobile.android.trueme.models.Device_RsMessageModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataIdentityObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.Aadhaar_SetRequestProcessUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyAppUserUtility;
import com.gardatra.mobile.android.trueme.utils.PerformSyncUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.SaveAppUserUtility;
import com.gardatra.mobile.android.trueme.utils.SaveSyncDataUtility;
import com.gardatra.mobile.android.trueme.utils.SendUserRequestUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.SnackBarUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves as the listener for server replies, sync saving, alert answers, user sending and the OTP
 * dialog result, so each step's callback lands back in this activity.
 */
public class AadhaarActivity extends AppCompatActivity
        implements View.OnClickListener, ServerCallUtility_New.ResponseListener, SaveSyncDataUtility.MySyncStatusListener, AlertDialogBuilderUtility.AlertDialogResponseListener, SaveAppUserUtility.UserSentListener, VerifyOtpDialog.VerifyOTPListener {

    LinearLayout scanHolder;
    TextInputEditText adharNo1;
    TextInputEditText adharNo2;
    TextInputEditText adharNo3;
    TextView adharNoText;
    TextView orText;
    TextView scanQrText;
    TextView skip;
    TextView edit;
    Button next;
    Toolbar appbar;
    TextView appbarText;
    CoordinatorLayout coordinatorLayout;
    ProgressBar progressBar;
    ImageView alert;
    TextView sending;
    TextView retry;
    TextView adharTitle;
    /**
     * Set by checkIntent when the launching intent carries the profile extra. It picks the profile
     * layout and makes the error screen's second button an edit action instead of skip.
     */
    private boolean fromProfile = false;

    /**
     * Hold the current text of the three input fields, updated by the text watchers. They stay
     * null until a field's text first changes, and onClickEdit refills the fields from them.
     */
    String no3;
    String no2;
    String no1;
    /**
     * Concatenation of the three parts built in onClickNext, later read when the number is written
     * into the app user.
     */
    String aadhaarNumber;
    /**
     * Read once in onCreate and passed to every sync call.
     */
    String longitude;
    String latitude;

    /**
     * Snapshot of the queued user records taken by the latest isUserOutboxEmpty call.
     * onAppUserSentSuccessfully removes its first element, so it must reflect the list that was
     * just sent from.
     */
    List<User_RqProcessDataMessageModel> userOutbox;
    /**
     * App user with the Aadhaar number filled in by updateUserObject, kept so Retry can resend the
     * same update without rebuilding it.
     */
    User_RqProcessDataMessageModel appUser;

    /**
     * Progress markers set as each server step succeeds (sync, user update, OTP request);
     * onClickRetry reads them to choose which step to resend.
     */
    boolean userUpdated = false;
    boolean syncCompleted = false;
    boolean otpRequested = false;

    /**
     * Both go into the SHA-256 hash input as the first and last parts of
     * code|number|requestId|salt, and the code is also sent as the saCode form field.
     */
    public static final String SACODE = "YOUR_SA_CODE";
    public static final String SALT = "YOUR_SALT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Location is read before any sync starts, since every sync reuses these two values.
        longitude = DbUtility.getLongitude(this);
        latitude = DbUtility.getLatitude(this);
        // checkIntent must run before decideVisibility, and initialiseViews before any visibility,
        // listener or app bar setup, because those methods dereference the view fields.
        checkIntent();
        setContentView(R.layout.adhar_1);
        initialiseViews();
        decideVisibility();
        setOnClickListeners();
        setAppBar();
        addTextWatcher();
    }

    private void decideVisibility() {
        if (fromProfile) {
            setVisibility2();
        } else {
            setVisibility1();
        }
    }

    private void checkIntent() {
        // Any non-null value of this extra counts; its content is not inspected.
        if (getIntent().getStringExtra("com.gardatra.mobile.android.trueme.FROM_PROFILE") != null) {
            fromProfile = true;
        }
    }

    private void initialiseViews() {
        coordinatorLayout = findViewById(R.id.aadhaar_colayout);
        appbar = findViewById(R.id.generic_list_appbar);
        progressBar = findViewById(R.id.aadhaar_progressbar);
        alert = findViewById(R.id.aadhaar_alert_iv);
        sending = findViewById(R.id.aadhaar_sending_tv);
        retry = findViewById(R.id.aadhaar_retry);
        appbarText = findViewById(R.id.generic_list_text);
        adharTitle = findViewById(R.id.aadhaar_title);
        adharNoText = findViewById(R.id.aadhaar_enter_text);
        orText = findViewById(R.id.aadhaar_or_text);
        scanQrText = findViewById(R.id.aadhaar_scan_qr_text);
        skip = findViewById(R.id.aadhaar_skip_text);
        edit = findViewById(R.id.aadhaar_edit_details);
        next = findViewById(R.id.aadhaar_next);
        scanHolder = findViewById(R.id.aadhaar_scan_qr_holder);
        adharNo1 = findViewById(R.id.aadhaar_enter_no1);
        adharNo2 = findViewById(R.id.aadhaar_enter_no2);
        adharNo3 = findViewById(R.id.aadhaar_enter_no3);
    }

    private void setAppBar() {
        appbar.setTitle("");
        appbarText.setText(getString(R.string.enter_aadhaar_number));
        setSupportActionBar(appbar);
        // The drawable is mutated before tinting so the colour filter does not change other uses
        // of the same resource.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setOnClickListeners() {
        scanHolder.setOnClickListener(this);
        skip.setOnClickListener(this);
        next.setOnClickListener(this);
        retry.setOnClickListener(this);
        edit.setOnClickListener(this);
    }

    /**
     * Initial entry layout: the three fields, Next and Skip are shown, progress, alert, retry and
     * edit views are hidden, and the app bar is removed from the layout.
     */
    private void setVisibility1() {
        adharTitle.setVisibility(View.VISIBLE);
        adharNoText.setVisibility(View.VISIBLE);
        adharNo1.setVisibility(View.VISIBLE);
        adharNo2.setVisibility(View.VISIBLE);
        skip.setVisibility(View.VISIBLE);
        adharNo3.setVisibility(View.VISIBLE);
        orText.setVisibility(View.INVISIBLE);
        scanHolder.setVisibility(View.INVISIBLE);
        appbar.setVisibility(View.GONE);
        retry.setVisibility(View.INVISIBLE);
        edit.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        sending.setVisibility(View.INVISIBLE);
        next.setVisibility(View.VISIBLE);
        alert.setVisibility(View.INVISIBLE);
    }

    /**
     * Profile variant: starts from the entry layout, then shows the app bar for back navigation
     * and hides the title and Skip.
     */
    private void setVisibility2() {
        setVisibility1();
        appbar.setVisibility(View.VISIBLE);
        adharTitle.setVisibility(View.GONE);
        skip.setVisibility(View.INVISIBLE);
    }

    /**
     * Busy layout shared by the sending state and, through showError, the error state; the entry
     * fields and buttons are hidden while the spinner and status text show.
     */
    private void showProgress() {
        adharTitle.setVisibility(View.GONE);
        adharNoText.setVisibility(View.INVISIBLE);
        orText.setVisibility(View.INVISIBLE);
        skip.setVisibility(View.INVISIBLE);
        next.setVisibility(View.INVISIBLE);
        adharNo1.setVisibility(View.INVISIBLE);
        adharNo2.setVisibility(View.INVISIBLE);
        adharNo3.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        alert.setVisibility(View.INVISIBLE);
        sending.setVisibility(View.VISIBLE);
        sending.setText(getString(R.string.sending_your_aadhaar_details));
        retry.setVisibility(View.INVISIBLE);
        edit.setVisibility(View.INVISIBLE);
    }

    /**
     * Posted to the UI thread because it is reached from server callbacks. It builds on the busy
     * layout and swaps the spinner for the alert icon, showing the message with Retry and a second
     * button whose label depends on fromProfile.
     */
    private void showError(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress();
                progressBar.setVisibility(View.INVISIBLE);
                alert.setVisibility(View.VISIBLE);
                sending.setText(error);
                retry.setVisibility(View.VISIBLE);
                edit.setVisibility(View.VISIBLE);
                // The label chosen here also acts as the switch in onClick: a label reading skip
                // leads to onClickSkip, any other to onClickEdit.
                if (fromProfile)
                    edit.setText(getString(R.string.edit_details));
                else
                    edit.setText(getString(R.string.skip));
            }
        });
    }


    private void addTextWatcher() {

        adharNo1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                no1 = s.toString();
                // Typing the fourth character of the first group moves focus to the second field,
                // e.g. entering 1234 advances on the 4.
                if (no1.length() == 4) {
                    adharNo1.clearFocus();
                    adharNo2.requestFocus();
                }
            }
        });

        adharNo2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                no2 = s.toString();
                // Same forward jump from the second to the third field at four characters.
                if (no2.length() == 4) {
                    adharNo2.clearFocus();
                    adharNo3.requestFocus();
                }
                // Deleting the second group down to empty sends focus back to the first field with
                // the caret at its end, so further backspaces keep erasing there.
                if (no2 != null && no2.length() == 0) {
                    adharNo2.clearFocus();
                    adharNo1.requestFocus();
                    adharNo1.setSelection(adharNo1.length());
                }
            }
        });

        adharNo3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                no3 = s.toString();
                // Emptying the last group moves focus back to the second field; unlike the second
                // watcher, the caret position is not set.
                if (no3 != null && no3.length() == 0) {
                    adharNo3.clearFocus();
                    adharNo2.requestFocus();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aadhaar_scan_qr_holder:
                onClickScanQr();
                break;

            case R.id.aadhaar_skip_text:
                onClickSkip();
                break;

            case R.id.aadhaar_next:
                onClickNext();
                break;

            case R.id.aadhaar_retry:
                onClickRetry();
                break;

            case R.id.aadhaar_edit_details:
                // Compares the button's current label, lowercased, with the exact word skip,
                // relying on the label set in showError.
                if (edit.getText().toString().toLowerCase().matches("skip")){
                    onClickSkip();
                }else {
                    onClickEdit();
                }
                break;
        }
    }

    private void onClickRetry() {
        runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (InternetConnectionUtility.isInternetConnected(AadhaarActivity.this)) {
                                showProgress();
                                // The resume point is chosen from the progress flags: nothing done
                                // restarts from onClickNext, a finished sync resends the cached
                                // user update, and a finished user update re-requests the OTP.
                                if (syncCompleted == false && userUpdated == false && otpRequested == false) {
                                    onClickNext();
                                } else if (syncCompleted == true && userUpdated == false && otpRequested == false)
                                    sendUpdateUserRequest(appUser);
                                else if (syncCompleted == true && userUpdated == true && otpRequested == false)
                                    requestOtp();
                            } else {
                                // Without a connection the error layout stays up and only its
                                // message changes.
                                sending.setText("Something went wrong !");
                            }
                        }
                    });



    }

    /**
     * Returns from the error screen to the entry layout and refills the fields from the saved
     * parts, placing the caret after the last group.
     */
    private void onClickEdit() {
        decideVisibility();
        adharNo1.setText(no1);
        adharNo2.setText(no2);
        adharNo3.setText(no3);
        if (no3 != null)
            adharNo3.setSelection(no3.length());
    }

    private void onClickNext() {
        // A part that never changed is null and concatenates as the text null, e.g. null +
        // "12345678" is 12 characters long. The null checks after the length test are needed to
        // reject it.
        aadhaarNumber = no1 + no2 + no3;
        if (aadhaarNumber.length() == 12 && !(no1 == null) && !(no2 == null) && !(no3 == null)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stores the number so onReceiveOtp can read it back with the same key once
                    // the OTP request succeeds.
                    PreferenceUtility.putKeyValue(AadhaarActivity.this, "", aadhaarNumber);
                    showProgress();
                    syncThenUpdateUser();
                }
            });

        } else {
            SnackBarUtility.showSnackBar(this, coordinatorLayout, "Please enter 12 digit Aadhaar");
        }
    }

    private void onClickScanQr() {

    }

    /**
     * Marks the Aadhaar screen as passed in preferences, opens SetPinActivity and closes this one;
     * the transition animation is applied after finish.
     */
    private void onClickSkip() {
        PreferenceUtility.putKeyValue(AadhaarActivity.this, "com.gardatra.mobile.android.trueme.AADHAAR_SCREEN", "yes");
        startActivity(new Intent(AadhaarActivity.this, SetPinActivity.class));
        finish();
        startScreenAnimation();
    }

    @Override
    public void onReceiveAlertResponse(boolean status, String alertType) {
        // A positive answer retries the failed step, where a user error restarts from sync rather
        // than resending the update; a negative answer behaves like Skip.
        if (status) {
            switch (alertType) {
                case "syncError":
                    syncThenUpdateUser();
                    break;
                case "userError":
                    syncThenUpdateUser();
                    break;
                case "otpError":
                    requestOtp();
                    break;
            }
        } else {
            onClickSkip();
        }
    }

    private void startScreenAnimation() {
        AnimateScreenUtility.animateScreen(this);
    }

    /**
     * Shows a full-screen, non-cancelable dialog whose WebView posts the form body to the eKYC
     * start page, then watches finished pages for the result redirect.
     */
    private void openDialog(final byte[] ekycData, final String aadhaarId) {
        try {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.aadhar_view_dialog);
            dialog.setCancelable(false);

            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);

            WebView webView = dialog.findViewById(R.id.webView);
            ImageView img_close = dialog.findViewById(R.id.img_closeDialog);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            // The plain client set above is replaced after the post by the one below, which reads
            // the redirect result.
            webView.postUrl("https://prod.aadhaarbridge.com/kua/_init", ekycData);

            dialog.show();

            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    // The redirect URL carries uuid, requestId and status as its last query values
                    if (url.contains("&uuid") && url.contains("&requestId") && url.contains("status")) {
                        // Parsing starts at the first equals sign and strips the three parameter
                        // names. For example, a query p=A&uuid=U&requestId=R&status=success
                        // becomes =A=U=R=success, which splits into "", A, U, R, success. Indices
                        // 2 to 4 hold uuid, requestId and status only when exactly one value
                        // precedes uuid.
                        int indexOfHelp = url.indexOf("=");
                        String textpath = url.substring(indexOfHelp);
                        textpath = textpath.replace("&uuid", "");
                        textpath = textpath.replace("&requestId", "");
                        textpath = textpath.replace("&status", "");
                        String[] queryValues = textpath.split("=");

                        String uuid = queryValues[2];
                        String requestId = queryValues[3];
                        String eKYC = queryValues[4];


                        // A success status reports AADHAAR_VERIFY_OTP as success with the saved
                        // request id and opens VerifyOtpDialog, whose VerifyOtp callback moves on
                        // to ViewProfileActivity.
                        if (eKYC.equalsIgnoreCase("success")) {
                            AadhaarKyc aadhaarKyc = new AadhaarKyc();
                            aadhaarKyc.setRequestId(requestId);
                            aadhaarKyc.setUuid(uuid);
                            aadhaarKyc.setAadhaar_id(aadhaarId);

                            Log.e("inner id", "inner");
                            Log.e("req id", "" + requestId);
                            Log.e("uuid", "" + uuid);
                            MainRequestProcessModel mainRequestProcessModel = Aadhaar_SetRequestProcessUtility.getAadhaarRqProcessModel(AadhaarActivity.this,"AADHAAR_VERIFY_OTP",DbUtility.getAppUser(AadhaarActivity.this).getId(),"success","",PreferenceUtility.getValue(AadhaarActivity.this,"com.gardatra.mobile.android.trueme.REQUEST_ID"));
                             ServerCallUtility_New.sendRequest(AadhaarActivity.this,"AADHAAR_VERIFY_OTP",mainRequestProcessModel);
                            new VerifyOtpDialog().showDialog(AadhaarActivity.this);

                        } else {
                            // Any other status is reported as Failed with the same request id, and
                            // ViewProfileActivity is started with the new-task and clear-top
                            // flags.
                            MainRequestProcessModel mainRequestProcessModel = Aadhaar_SetRequestProcessUtility.getAadhaarRqProcessModel(AadhaarActivity.this,"AADHAAR_VERIFY_OTP",DbUtility.getAppUser(AadhaarActivity.this).getId(),"Failed","",PreferenceUtility.getValue(AadhaarActivity.this,"com.gardatra.mobile.android.trueme.REQUEST_ID"));
                            ServerCallUtility_New.sendRequest(AadhaarActivity.this,"AADHAAR_VERIFY_OTP",mainRequestProcessModel);
                            dialog.dismiss();
                            progressBar.setVisibility(View.INVISIBLE);
                            startActivity(new Intent(AadhaarActivity.this, ViewProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                        Log.e("req id", "" + requestId);
                        Log.e("uuid", "" + uuid);
                        // The dialog is dismissed on both outcomes; on failure this repeats the
                        // earlier dismiss.
                        dialog.dismiss();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the form body for the eKYC page from the number and the request id returned by the
     * OTP request, then hands its bytes to openDialog.
     */
    private void openAadhaarEKYC(String aadhaarNo, String requestId) {
        AadhaarBridgeData aadhaarBridgeData = new AadhaarBridgeData();
        String hash = generateHash(SACODE + "|" + aadhaarNo + "|" + requestId + "|" + SALT);
        aadhaarBridgeData.setAadharNo(aadhaarNo);
        aadhaarBridgeData.setHash(hash);
        aadhaarBridgeData.setRequestId(requestId);
        // After URL encoding the body holds only ASCII characters, so the default charset used by
        // getBytes does not change the bytes.
        byte[] ekycData = urlEncodeUTF8(aadhaarBridgeData).getBytes();
        Log.e("hash", "" + hash);
        Log.e("request id", "" + requestId);
        Log.e("encoded data", "" + ekycData.toString());
        openDialog(ekycData, aadhaarNo);
    }


    /**
     * Takes the current time in milliseconds modulo 10^10, so the result has at most ten digits,
     * e.g. 1234567890123 gives 4567890123. A zero remainder is replaced with 1 to keep the id
     * positive.
     */
    public static long get10DigitReqID() {
        String reqID = String.valueOf(System.currentTimeMillis() % 10000000000L);
        long requestId = Long.parseLong(reqID);
        if (requestId <= 0) {
            requestId = 1;
        }
        return requestId;
    }


    /**
     * Returns the SHA-256 digest of the input's default-charset bytes as lowercase hex, 64
     * characters for the 32 digest bytes.
     */
    public static String generateHash(String input) {
        byte[] hashInput = input.getBytes();
        StringBuilder hashPwsd = new StringBuilder();
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-256");
            md.reset();
            md.update(hashInput);
            byte[] pwd = md.digest();
            for (int i = 0; i < pwd.length; i++) {
                String hx = Integer.toHexString(0xFF & pwd[i]);
                // toHexString drops leading zeros, so a byte 0x0a yields a and is padded to 0a to
                // keep two characters per byte.
                if (hx.length() == 1) {
                    hashPwsd.append("0");
                }
                hashPwsd.append(hx);

            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return hashPwsd.toString();
    }

    /**
     * Builds a URL-encoded form body of nine fields. Each key and value is encoded separately and
     * joined with &, and the field order follows HashMap iteration, which is unspecified.
     */
    private synchronized String urlEncodeUTF8(AadhaarBridgeData aadhaarBridgeData) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("saCode", SACODE);
        requestParams.put("aadhaarId", removeSpace(aadhaarBridgeData.getAadharNo()));
        requestParams.put("requestId", aadhaarBridgeData.getRequestId());
        // Values are encoded, so purpose goes out as OTP+generation.
        requestParams.put("purpose", "OTP generation");
        requestParams.put("modality", "otp");
        requestParams.put("channel", "SMS");
        // The same resource URL serves as both success and failure target, so onPageFinished tells
        // the outcomes apart only by the status value.
        requestParams.put("successUrl",getString(R.string.aadhaar_encode_url));
        requestParams.put("failureUrl", getString(R.string.aadhaar_encode_url));
        // The hash here uses the space-stripped number, matching the aadhaarId field sent
        // alongside it.
        String hashRequest = generateHash(SACODE + "|" + removeSpace(aadhaarBridgeData.getAadharNo()) + "|" + aadhaarBridgeData.getRequestId() + "|" + SALT);
        requestParams.put("hash", hashRequest);
        StringBuilder encodedPostData = new StringBuilder();
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {

            // An ampersand is added before every entry except the first.
            if (encodedPostData.length() > 0) {
                encodedPostData.append("&");
            }

            encodedPostData.append(String.format("%s=%s", urlEncodeUTF8(entry.getKey().toString()),
                    urlEncodeUTF8(entry.getValue().toString())));

        }
        return encodedPostData.toString();

    }

    /**
     * Removes only space characters, e.g. "1234 5678 9012" becomes "123456789012". An empty value
     * is returned unchanged, and a null value throws on length().
     */
    public static String removeSpace(String value) {
        String removeSpaceValue = "";
        if (value.length() > 0) {
            removeSpaceValue = value.replaceAll(" ", "");
        } else {
            removeSpaceValue = value;
        }
        return removeSpaceValue;
    }


    private synchronized String urlEncodeUTF8(String s) {
        try {
            // UTF-8 is a charset every Java platform must support, so the wrapped exception is not
            // expected in practice.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(e);
        }
    }


    private void syncThenUpdateUser() {
        // Starts a sync tagged sync with the stored location; replies with that tag are handled in
        // onReceiveResponse, which either hands off to outbox handling or continues to the user
        // update.
        PerformSyncUtility.doSync(AadhaarActivity.this, longitude, latitude, "sync");
    }

    @Override
    public void onSyncCompleted(boolean isProcessResponse, boolean responseOK) {
        if (isUserOutboxEmpty())
            syncThenUpdateUser();

        else
            sendUserFromOutbox();
    }

    private void sendUserFromOutbox() {
        new SendUserRequestUtility().sendUserRequest(this);
    }

    private boolean isUserOutboxEmpty() {
        // Reloads the outbox from storage on each call and caches it in userOutbox, which
        // onAppUserSentSuccessfully later trims.
        userOutbox = DbUtility.getUserOutboxDataList(this);
        if (userOutbox.size() == 0)
            return true;
        else
            return false;

    }

    private void onReceiveSyncResponse(boolean error, String errorMessage) {
        if (error){
            showError(errorMessage);
        }
        else {
            // On success the update is built on the UI thread from the number saved in
            // onClickNext.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUserObject(aadhaarNumber);
                }
            });
        }
    }

    /**
     * Fills in the Aadhaar entry of the stored app user, creating the identity-document and
     * Aadhaar objects when missing. It marks both verification statuses Pending and sends the
     * result as the user1 update.
     */
    private void updateUserObject(String aadhaar) {
        appUser = DbUtility.getAppUser(AadhaarActivity.this);
        User_RqProcessDataMessageDataIdentityObjectModel model = appUser.getData().getIdentityDocuments();
        if (model == null)
            model = new User_RqProcessDataMessageDataIdentityObjectModel();

        User_RqProcessDataMessageDataIdentityObjectModel.AadhaarModel aadhaarModel = model.getAadhaar();
        if (aadhaarModel == null)
            aadhaarModel = new User_RqProcessDataMessageDataIdentityObjectModel.AadhaarModel();

        aadhaarModel.setId(aadhaar);
        aadhaarModel.setOtpVerificationStatus("Pending");
        aadhaarModel.setBioVerificationStatus("Pending");
        model.setAadhaar(aadhaarModel);
        appUser.getData().setIdentityDocuments(model);

        sendUpdateUserRequest(appUser);
    }

    private void sendUpdateUserRequest(User_RqProcessDataMessageModel appUser) {
        MainRequestProcessModel mainRequestProcessModel = ModifyAppUserUtility.getModifiedRqProcess(this, appUser.getHeader(), appUser);
        // Tagged user1 so onReceiveResponse routes the reply to the update handling, not to the
        // queued-user handling under user.
        ServerCallUtility_New.sendRequest(this, "user1", mainRequestProcessModel);
    }

    /**
     * Success moves on to the OTP request. Failure shows the message with Retry, which resends the
     * update because userUpdated is still false while syncCompleted is already true.
     */
    public void onUserUpdated(boolean success, String errorMessage) {
        if (success){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestOtp();
                }
            });
        }
        else {
            showError(errorMessage);
        }
    }

    private void requestOtp() {
        // Asks the server for an OTP for the stored app user; the request id in the reply is saved
        // under REQUEST_ID in onReceiveResponse.
        MainRequestProcessModel mainRequestProcessModel = Aadhaar_SetRequestProcessUtility.getAadhaarRqProcessModel(this, "AADHAAR_REQUEST_OTP", DbUtility.getAppUser(this).getId(), "", "", "");
        ServerCallUtility_New.sendRequest(this, "AADHAAR_REQUEST_OTP", mainRequestProcessModel);
    }

    public void onReceiveOtp(boolean success, String errorMessage) {
        if (success){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both values come from preferences: the request id saved from the OTP reply
                    // and the number saved in onClickNext.
                    String request_ID = PreferenceUtility.getValue(AadhaarActivity.this, "com.gardatra.mobile.android.trueme.REQUEST_ID");
                    String adhaar_no_new=PreferenceUtility.getValue(AadhaarActivity.this,"");
                    Log.e("request_id", ""+request_ID);
                    openAadhaarEKYC(adhaar_no_new, request_ID);
                }
            });
        }
        else {
            showError(errorMessage);
        }
    }

    @Override
    public void onReceiveResponse(String dataToDecrypt, final String requestType, String encKey) {
        final Gson mGson = GsonUtility.getInstance();
        Device_RsMessageModel.ErrorBean error = new Device_RsMessageModel.ErrorBean();
        String decryptedData = "";
        // Non-empty types carry a response envelope. Its error is read first, and the payload is
        // decrypted only when no error is present, so decryptedData stays empty on error paths.
        if (!requestType.matches(""))
        {MainResponseModel mainResponseModel = mGson.fromJson(dataToDecrypt, MainResponseModel.class);
        error = mainResponseModel.getMsg().getError();
        if (error == null)
            decryptedData = AESUtility.decryptRequestMessage(mainResponseModel.getMsg().getRequestProcesses().getResponse(), encKey);
    }
    switch(requestType)
    {
        case "":
            // An empty type marks a call that produced no response envelope; the message shown is
            // the same whatever the failure text contains.
            if (dataToDecrypt.contains("Unable to resolve host") || dataToDecrypt.contains("Failed to connect to") || dataToDecrypt.toLowerCase().contains("connection timed out")) {
                showError("Something went wrong !");
            } else {
                showError("Something went wrong !");
            }
            break;

        case "sync":
            Sync_RqProcessResponseModel responseModel = mGson.fromJson(decryptedData, Sync_RqProcessResponseModel.class);
            if (error == null) {
                // While queued user records exist, the sync reply is saved and onSyncCompleted
                // continues with the outbox. Only a sync with an empty outbox stores the returned
                // app user and moves on.
                if (!isUserOutboxEmpty()) {
                    SaveSyncDataUtility.saveSyncData(this, dataToDecrypt, false, encKey);
                } else {
                    if (responseModel.getAppUser() != null)
                        DbUtility.setAppUser(this, responseModel.getAppUser());

                    syncCompleted = true;
                    onReceiveSyncResponse(false, null);
                }
            } else
                onReceiveSyncResponse(true, error.getMessage());
            break;

        case "user":
            // Replies to queued user sends go to SaveAppUserUtility, which reports back through
            // onAppUserSentSuccessfully.
            new SaveAppUserUtility().saveAppUser(this, dataToDecrypt, encKey);
            break;

        case "user1":
            if (error == null) {
                User_RqProcessResponseModel user1ResponseModel = mGson.fromJson(decryptedData, User_RqProcessResponseModel.class);
                DbUtility.setAppUser(this, user1ResponseModel.getAppUser());
                userUpdated = true;
                onUserUpdated(true, null);
            } else if (error.getCode() == 21002) {
                syncThenUpdateUser();
            } else {
                onUserUpdated(false, error.getMessage());
            }
            break;

        case "AADHAAR_REQUEST_OTP":
            if (error == null) {
                Aadhaar_RqModel.Aadhaar_RqProcessModel.Aadhaar_ResponseBean responseBean = mGson.fromJson(decryptedData, Aadhaar_RqModel.Aadhaar_RqProcessModel.Aadhaar_ResponseBean.class);
                // The request id stored here is read by onReceiveOtp and by the eKYC result
                // handler in openDialog.
                PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.REQUEST_ID", responseBean.getRequestId());
                otpRequested = true;
                onReceiveOtp(true, null);
            } else {
                onReceiveOtp(false, error.getMessage());
            }
            break;

        default:
            break;
    }
}

    @Override
    public void onAppUserSentSuccessfully(boolean sentSuccessfully) {
        // A successful send removes the first queued record from a copy of the cached outbox,
        // stores the shorter list and syncs again. Records thus leave the queue one at a time,
        // with a sync after each.
        if (!sentSuccessfully) {
            showError("Something wrong happened, Try again later");
        } else {
            List<User_RqProcessDataMessageModel> list = new CopyOnWriteArrayList<>(userOutbox);
            list.remove(0);
            DbUtility.setUserOutboxDataList(this, list);
            syncThenUpdateUser();
        }
    }

    @Override
    public void VerifyOtp() {
        // Called when VerifyOtpDialog reports verification; opens the profile screen with the
        // new-task and clear-top flags.
        startActivity(new Intent(this, ViewProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
