/*
 * Drives an OTP check for one access point. On start it reads the chosen access point and
 * verification flags from the launching intent, asks the server to send an OTP to the first
 * non-deleted registered mobile, and keeps the returned requestId. The user types a six-digit
 * code, which is sent with that requestId for verification, and server replies come back through
 * onReceiveResponse and onReceiveResponseScan, keyed by method name. A successful verification
 * returns result code 101 with the original flags and requestId, while a server error leads to a
 * remote access request whose reply ends in an alert. The fields filled from the intent and from
 * replies are the state these callbacks share.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.NonDeletedUserDataUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallForScanQr;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is verify the apotp
 */
public class VerifyAccessPointOtp extends AppCompatActivity implements View.OnClickListener, AlertDialogBuilderUtility.AlertDialogResponseListener, ServerCallUtility_New.ResponseListener, ServerCallForScanQr.ResponseListener {

    /**
     * Check-in flag from the intent; it is only read when the request is not remote, otherwise it
     * stays false and is passed back unchanged.
     */
    private boolean isCheckIn;
    private boolean isFace;
    private boolean isRemote;
    /**
     * Phone-biometric flag, read from the "IsBio" extra only when isFace is false and returned
     * under the "IsPhoneBio" key.
     */
    private boolean isPhonBio;
    private Button verifyOtp;
    private TextView mobileNumber;
    private EditText enterOtp;
    private Toolbar toolbar;
    /**
     * Index into authorizedApList of the access point being verified; it defaults to 0 when the
     * intent has no "Position" extra.
     */
    private int clickPosition;
    private String locationId;
    /**
     * Request id taken from the OTP-request reply; it stays null until that reply is parsed, so a
     * verify tap before then passes null to the verify call.
     */
    private String requestId;
    private LinearLayout mainLayout;
    private RelativeLayout progressBarLayout;
    /**
     * Access points passed in by the caller; getIntentValue replaces this empty list with the
     * intent's list, and both result intents hand it back.
     */
    private List<LocationInfo.AuthorizedAp> authorizedApList = new ArrayList<>();
    /**
     * Error code and message from a failed verify reply, kept so the remote-access fallback, its
     * later alert and the TRY_AGAIN_ERROR result can use them.
     */
    private int errorCode;
    private String errorMessage;
    /**
     * This method is create the activity
     * @param savedInstanceState savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_access_point_otp);
        // Views must be looked up first, because the listener, the toolbar and getIntentValue all
        // use them; getIntentValue writes the mobile number and may start the OTP request.
        initView();
        initListener();
        setToolbar();
        getIntentValue();
    }

    /**
     * This method is init the view
     */
    private void initView() {
        toolbar = findViewById(R.id.appbar12);
        enterOtp = findViewById(R.id.et_enter_otp);
        mobileNumber = findViewById(R.id.tv_mobile_number);
        mainLayout = findViewById(R.id.ll_main_layout);
        progressBarLayout = findViewById(R.id.rl_progress_bar);
        verifyOtp = findViewById(R.id.btn_verify_otp);
    }

    /**
     * This method is init the listener
     */
    private void initListener() {
        verifyOtp.setOnClickListener(this);
    }

    /**
     * This method is set the toolbar
     */
    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // mutate() gives this drawable its own state, so the tint below does not change other
        // users of the same back icon.
        final Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves like the system back button.
                onBackPressed();
            }
        });
    }

    /**
     * This method is get the intent data
     */
    private void getIntentValue() {
        final Intent intent = getIntent();
        if (intent != null) {
            // The list and Position must be present and in range, because the access point id is
            // read from them a few lines below.
            authorizedApList = intent.getParcelableArrayListExtra("AuthorizedApList");
            isRemote = intent.getBooleanExtra("IsRemote", false);
            clickPosition = intent.getIntExtra("Position", 0);
            // For a remote request the face and check-in extras are ignored and both flags stay
            // false, so the bio extra is then always read; e.g. IsRemote=true with IsBio=true
            // gives isFace=false, isCheckIn=false, isPhonBio=true.
            if (!isRemote) {
                isFace = intent.getBooleanExtra("IsFace", false);
                isCheckIn = intent.getBooleanExtra("IsCheckIn", false);

            }
            if (!isFace) {
                isPhonBio = intent.getBooleanExtra("IsBio", false);
            }


            final String accessPoint = authorizedApList.get(clickPosition).getAccessPtId();
            locationId = intent.getStringExtra("LocationId");
            // Only the first non-deleted mobile is used: its number is shown and the OTP is
            // requested for it with the location and access point id, and the reply arrives as
            // MOBILE_REQUEST_OTP_V3.
            final List<User_RqProcessDataMessageDataMobileObjectModel> list = NonDeletedUserDataUtility.getNonDeletedMobiles(this);
            if (list != null && !list.isEmpty()) {
                final String mobileNo = list.get(0).getMobileNo();
                final String countryCode = list.get(0).getCountryCode();
                mobileNumber.setText(mobileNo);
                ServerCallUtility_New.requestOTPForAccessPoint(this, locationId, mobileNo, accessPoint);
            } else {
                // With no registered mobile no request is made, and the NOT_REGISTERED tag makes
                // the dialog's response close the activity.
                AlertDialogBuilderUtility.createAlert(this, getString(R.string.alert_1), "You cannot verify yourself because you are not registered with mobile number", "Ok", "", "NOT_REGISTERED");
            }
        }
    }

    /**
     * This method is perfor the onclick event
     * @param v v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_verify_otp) {
            // The code is trimmed first, so " 123456 " passes as six characters while "12345"
            // fails the length check; only length is checked, not that the characters are digits.
            final String otp = enterOtp.getText().toString().trim();
            if (TextUtils.isEmpty(otp)) {
                AlertDialogBuilderUtility.createAlertDialog(this, "Error", "Please enter OTP.");
            } else if (otp.length() != 6) {
                AlertDialogBuilderUtility.createAlertDialog(this, "Error", "Please enter valid 6 digit OTP.");
            } else {
                // The progress dialog shown here is dismissed in handleVerifyOtpResponse once a
                // status is read, or by the empty-method and scan branches.
                ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
                ServerCallUtility_New.verifyOTPForAccessPoint(this, otp, requestId);
            }

        }
    }

    /**
     * This method is handle the response
     * @param isPositiveButton isPositiveButton
     * @param buttonTag buttonTag
     */

    @Override
    public void onReceiveAlertResponse(boolean isPositiveButton, String buttonTag) {
        // Dialog tags map to outcomes: NOT_REGISTERED and TRY_AGAIN close the screen without a
        // result, and TRY_AGAIN_ERROR returns result 101 like a successful verification but adds
        // the saved ErrorCode.
        switch (buttonTag) {
            case "NOT_REGISTERED":
            case "TRY_AGAIN":
                finish();
                break;
            case "TRY_AGAIN_ERROR":
                final Intent intent = new Intent();
                // The cast holds because authorizedApList is either the ArrayList created at the
                // field or the ArrayList read from the intent.
                intent.putParcelableArrayListExtra("AuthorizedApList", (ArrayList<? extends Parcelable>) authorizedApList);
                intent.putExtra("IsCheckIn", isCheckIn);
                intent.putExtra("Position", clickPosition);
                intent.putExtra("IsFace", isFace);
                intent.putExtra("IsRemote", isRemote);
                intent.putExtra("IsPhoneBio", isPhonBio);
                intent.putExtra("RequestId", requestId);
                intent.putExtra("ErrorCode", errorCode);
                setResult(101, intent);
                finish();
                break;
        }
    }

    /**
     * This method is handle the response
     * @param response response
     * @param method method
     * @param encKey encKey
     */

    @Override
    public void onReceiveResponse(String response, String method, String encKey) {
        // Replies are dispatched on the method name; an empty method name is the generic failure
        // path and shows a retry alert that closes the screen.
        switch (method) {
            case "MOBILE_REQUEST_OTP_V3":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The form is shown as soon as any OTP-request reply arrives, before it is
                        // parsed, so the user sees the input even when the reply carries an error.
                        progressBarLayout.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                        enterOtp.requestFocus();
                    }
                });
                try {
                    // matches("") is true only for an empty string; a null response throws here
                    // and is swallowed by the outer catch.
                    if (!response.matches("")) {
                        final MainResponseModel rsModel;
                        try {
                            rsModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                        } catch (Exception e) {
                            return;
                        }
                        // Each missing level of the reply (msg, requestProcesses, response) ends
                        // handling silently and leaves requestId unset.
                        if (rsModel.getMsg() == null) {
                            return;
                        }
                        if (rsModel.getMsg().getError() == null) {
                            final MainRequestProcessModel requestProcesses = rsModel.getMsg().getRequestProcesses();
                            if (requestProcesses == null) {
                                return;
                            }
                            if (requestProcesses.getResponse() == null) {
                                return;
                            }
                            // The decrypt call takes encKey together with the
                            // encrypted payload; the same pair is used in every handler in this
                            // class.
                            final String decryptedRsResponse = AESUtility.decryptRequestMessage(requestProcesses.getResponse(), encKey);
                            final JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(decryptedRsResponse);
                                // requestId is the only value kept from this reply; a missing key
                                // throws JSONException, which is logged, and requestId keeps its
                                // old value.
                                requestId = jsonObject.getString("requestId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (!isFinishing()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The server's error text is shown as it is, and TRY_AGAIN
                                    // closes the screen when the dialog is answered.
                                    AlertDialogBuilderUtility.createAlert(VerifyAccessPointOtp.this, getString(R.string.error), rsModel.getMsg().getError().getMessage(), "Ok", "", "TRY_AGAIN");
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;



            case "MOBILE_VERIFY_OTP_V2":
                handleVerifyOtpResponse(response, encKey);
                break;


            case "":
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtility.dismiss();
                            AlertDialogBuilderUtility.createAlert(VerifyAccessPointOtp.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try), "Ok", "", "TRY_AGAIN");
                        }
                    });
                }
                break;
        }
    }

    /**
     * This method is handle the response
     * @param response response
     * @param encKey encKey
     */
    private void handleVerifyOtpResponse(String response, String encKey) {
        // The keyboard is hidden for every verify reply, including ones rejected below.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtility.hideKeyboard(VerifyAccessPointOtp.this);
                }
            });
            // An empty reply ends handling here, and a null one throws and returns through the
            // catch.
            if (response.matches("")) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        final MainResponseModel rsModel;
        try {
            rsModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
        } catch (Exception e) {
            return;
        }
        try {
            if (rsModel.getMsg() == null) {
                return;
            }
            if (rsModel.getMsg().getError() == null) {
                final MainRequestProcessModel requestProcesses = rsModel.getMsg().getRequestProcesses();
                if (requestProcesses == null) {
                    return;
                }
                if (requestProcesses.getResponse() == null) {
                    return;
                }
                final String decryptedRsResponse = AESUtility.decryptRequestMessage(requestProcesses.getResponse(), encKey);
                final JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(decryptedRsResponse);
                    // status must be present; the progress dialog is dismissed after it is read
                    // and before it is compared.
                    final String status = jsonObject.getString("status");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtility.dismiss();
                        }
                    });
                    // Only an OK status, in any letter case, finishes with result 101 carrying the
                    // flags and requestId; any other status leaves the screen open with the dialog
                    // dismissed.
                    if (status.equalsIgnoreCase("OK")) {
                        final Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("AuthorizedApList", (ArrayList<? extends Parcelable>) authorizedApList);
                        intent.putExtra("IsCheckIn", isCheckIn);
                        intent.putExtra("Position", clickPosition);
                        intent.putExtra("IsFace", isFace);
                        intent.putExtra("IsRemote", isRemote);
                        intent.putExtra("IsPhoneBio", isPhonBio);
                        intent.putExtra("RequestId", requestId);
                        setResult(101, intent);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (!isFinishing()) {
                // On a server error the verify is not retried; a remote access request is sent
                // instead, and onReceiveResponseScan handles REMOTE_ACCESS and
                // REMOTE_ACCESS_FAILURE replies.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String singleAccessPt = "";
                        // These are saved in fields because handleAccessQRResponse and the
                        // TRY_AGAIN_ERROR path read them later.
                        errorCode = rsModel.getMsg().getError().getCode();
                        errorMessage = rsModel.getMsg().getError().getMessage();
                        final LocationInfo.AuthorizedAp authorizedAp = authorizedApList.get(clickPosition);
                        // The payload is serial|accessPt|lat,long|millis; e.g. serial 3, access
                        // point "Gate A", stored coordinates "12.9" and "77.6" and a clock of 1000
                        // ms give "3|Gate A|12.9,77.6|1000". The coordinates come from the
                        // CurrentLatitude and CurrentLongitude preferences and are also sent on
                        // their own with requestId and errorCode.
                        singleAccessPt = "" + authorizedAp.getSerialNo() + "|" + authorizedAp.getAccessPt();
                        final String latUser = PreferenceUtility.getValue(VerifyAccessPointOtp.this, "CurrentLatitude");
                        final String longUser = PreferenceUtility.getValue(VerifyAccessPointOtp.this, "CurrentLongitude");
                        singleAccessPt = singleAccessPt + "|" + "" + latUser + "," + longUser + "|" + String.valueOf(System.currentTimeMillis());
                        ServerCallUtility_New.sendRemoteRequest(VerifyAccessPointOtp.this, singleAccessPt, latUser, longUser, requestId, errorCode);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * handle the REMOTE_ACCESS method response
     * @param response response
     * @param encKey encKey
     */
    private void handleAccessQRResponse(String response, String encKey) {
        // Progress and keyboard are cleared before the reply is checked, so the screen is usable
        // whatever the outcome.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressDialogUtility.dismiss();
                    KeyboardUtility.hideKeyboard(VerifyAccessPointOtp.this);
                }
            });
            if (response.matches("")) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        final MainResponseModel rsModel;
        try {
            rsModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
        } catch (Exception e) {
            return;
        }
        try {
            if (rsModel.getMsg() == null) {
                return;
            }
            if (rsModel.getMsg().getError() == null) {
                final MainRequestProcessModel requestProcesses = rsModel.getMsg().getRequestProcesses();
                if (requestProcesses == null) {
                    return;
                }
                if (requestProcesses.getResponse() == null) {
                    return;
                }
                final String decryptedRsResponse = AESUtility.decryptRequestMessage(requestProcesses.getResponse(), encKey);
                final JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(decryptedRsResponse);
                    // The status value is read but not used: a missing status skips the alert
                    // through JSONException, and any present status shows the saved verify
                    // errorMessage.
                    jsonObject.getString("status");

                    if(!isFinishing()){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The message shown is the one saved from the failed verify, not
                                // anything from this reply; answering the dialog closes the
                                // screen.
                                AlertDialogBuilderUtility.createAlert(VerifyAccessPointOtp.this, getString(R.string.error), errorMessage, "Ok", "", "TRY_AGAIN");
                            }
                        });
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (!isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A server error here shows the remote request's own error message
                        // instead.
                        AlertDialogBuilderUtility.createAlert(VerifyAccessPointOtp.this, getString(R.string.error), rsModel.getMsg().getError().getMessage(), "Ok", "", "TRY_AGAIN");
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is scann the response of the remote request
     * @param response response
     * @param method method
     * @param encKey encKey
     */
    @Override
    public void onReceiveResponseScan(String response, String method, String encKey) {
        // Only REMOTE_ACCESS and REMOTE_ACCESS_FAILURE are handled; any other method name is
        // ignored.
        switch (method) {
            case "REMOTE_ACCESS":
                handleAccessQRResponse(response, encKey);
                break;
            case "REMOTE_ACCESS_FAILURE":
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtility.dismiss();
                            // Failure of the remote request shows the generic retry alert, which
                            // closes the screen when answered.
                            AlertDialogBuilderUtility.createAlert(VerifyAccessPointOtp.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try), "Ok", "", "TRY_AGAIN");
                        }
                    });
                }
                break;
        }
    }
}
