/*
 * Verifies an Aadhaar OTP, which arrives either typed by the user or read from an incoming SMS.
 * onCreate builds the screen, prepares the SMS receiver and starts a countdown of about 50 seconds
 * that animates waiting dots. The OTP goes through onCLickVerify as an AADHAAR_VERIFY_OTP request.
 * onReceiveResponse handles that reply and, on success, starts a sync whose reply comes back to
 * the same method. After the sync a snackbar is shown, and its dismissal opens SetPinActivity, or
 * just closes the screen when it was opened from the profile. The fromProfile flag, set before any
 * layout decision, picks both the visible views and the exit path.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Device_RsMessageModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.Aadhaar_SetRequestProcessUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.PerformSyncUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.SnackBarUtility;

/**
 * Acts as its own click listener, server response listener and alert dialog listener, so each
 * callback of the verify flow lands in a method of this class.
 */
public class AadhaarEnterOtpActivity extends AppCompatActivity implements View.OnClickListener, ServerCallUtility_New.ResponseListener, AlertDialogBuilderUtility.AlertDialogResponseListener {

    /**
     *Screen where the Aadhaar OTP is entered, or read automatically from the incoming SMS.
     *
     *UI:
     *- Waiting for Otp textview and dots to show waiting dots
     *- Otp EditText and Verify button
     *- progress bar etc
     *
     *
     *Backend:
     *- Read from SMS automatically
     *- verify field: call process, sync, go to next screen(setPinActivity) or back to profile
     *
     * */

    Toolbar appbar;
    TextView appbarText;
    CoordinatorLayout coordinatorLayout;
    ProgressBar progressBar;
    ImageView alert;
    TextView sending, retry, otpWaiting, waitingDots, verifyTitle;
    Button verify;
    TextInputEditText enterOtp;
    TextInputLayout enterOtpLayout;
    /**
     * Set once in checkIntent. It chooses between the app bar layout and the title layout, and
     * decides whether leaving the screen opens SetPinActivity or only finishes.
     */
    private boolean fromProfile = false;
    /**
     * Countdown started in onCreate. Verification or onStop cancels it, and onCancelled then hides
     * the waiting text.
     */
    private ReadOtpCountTask readOtpCountTask;

    /**
     * Built in onCreate, registered in onResume and unregistered in onPause, so SMS are read only
     * while the screen is in the foreground.
     */
    BroadcastReceiver smsReadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //checking if activity is launched from the profile screen
        checkIntent();

        setContentView(R.layout.adhar_otp_activity);

        // Creates the receiver here so that it already exists when onResume registers it.
        setAutoReadOtpReceiver();

        initialiseViews();

        setAppBar();

        decideVisibility();

        setOnClickListeners();

        // auto detect otp.
        waitingDots.setVisibility(View.VISIBLE);
        otpWaiting.setVisibility(View.VISIBLE);
        otpWaiting.setText(getString(R.string.waiting_for_ttp));
        // The task only animates and times out; the OTP itself comes from smsReadReceiver.
        readOtpCountTask = new ReadOtpCountTask();
        readOtpCountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     *
     * Check whether the currentActivity is launched from profile
     * */
    private void checkIntent() {
        Intent intent = getIntent();
        // Only the presence of the extra matters; its value is never read.
        if (intent.getStringExtra("com.gardatra.mobile.android.trueme.FROM_PROFILE") != null) {
            fromProfile = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On TIRAMISU and later the receiver is registered with an explicit RECEIVER_EXPORTED
        // flag; earlier versions use the call without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsReadReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsReadReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        }
    }

    private void setAutoReadOtpReceiver() {
        smsReadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                for (SmsMessage sms : messages) {
                    String message = sms.getMessageBody();
                    // The length check keeps substring(30, 36) in range. The OTP is taken by fixed
                    // position, characters 30 through 35, so exactly six characters. If they are
                    // not all digits, onCLickVerify rejects them.
                    if (message.contains("OTP for Aadhaar") && message.length() >= 36) {
                        final String otp = message.substring(30, 36);
                        // Fills the field and submits at once, as if verify were pressed; the loop
                        // stops at the first matching message.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                enterOtp.setText(otp);
                                enterOtp.setSelection(otp.length());
                                onCLickVerify();
                            }
                        });
                        break;
                    }
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is never registered twice
        // across pause and resume.
        unregisterReceiver(smsReadReceiver);
    }

    private void setOnClickListeners() {
        verify.setOnClickListener(this);
        retry.setOnClickListener(this);
    }

    private void initialiseViews() {
        coordinatorLayout = findViewById(R.id.verify_aadhaar_colayout);
        appbar = findViewById(R.id.generic_list_appbar);
        progressBar = findViewById(R.id.verify_aadhaar_progressbar);
        alert = findViewById(R.id.verify_aadhaar_alert_iv);
        sending = findViewById(R.id.verify_aadhaar_sending_tv);
        retry = findViewById(R.id.verify_aadhaar_retry);
        appbarText = findViewById(R.id.generic_list_text);
        otpWaiting = findViewById(R.id.waiting_text);
        waitingDots = findViewById(R.id.waiting_dots);
        verifyTitle = findViewById(R.id.verify_aadhaar_title);
        verify = findViewById(R.id.verify_aadhaar_verify);
        enterOtp = findViewById(R.id.verify_aadhaar_otp);
        enterOtpLayout = findViewById(R.id.verify_aadhaar_otp_til);
    }

    private void setAppBar() {
        appbar.setTitle("");
        appbarText.setText("Verify OTP");
        setSupportActionBar(appbar);
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void decideVisibility() {
        // Opened from the profile, the screen shows the app bar with its back arrow and hides the
        // title; otherwise the title shows and the app bar is hidden. Both paths reset the
        // progress and error views.
        if (fromProfile) setVisibility2();
        else setVisibility1();
    }

    private void setVisibility1() {
        hideProgress();
        enterOtpLayout.setVisibility(View.VISIBLE);
        verify.setVisibility(View.VISIBLE);
        verifyTitle.setVisibility(View.VISIBLE);
        appbar.setVisibility(View.GONE);
    }

    private void setVisibility2() {
        hideProgress();
        enterOtpLayout.setVisibility(View.VISIBLE);
        verify.setVisibility(View.VISIBLE);
        appbar.setVisibility(View.VISIBLE);
        verifyTitle.setVisibility(View.GONE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
        alert.setVisibility(View.INVISIBLE);
        sending.setVisibility(View.INVISIBLE);
        retry.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores the input form only; the countdown and waiting text are not restarted.
     */
    private void onClickRetry() {
        decideVisibility();
    }

    /**
     * Hides the input and waiting indicators while the request is in flight, leaving only the
     * spinner and the verifying text.
     */
    private void showProgress() {
        otpWaiting.setVisibility(View.INVISIBLE);
        waitingDots.setVisibility(View.INVISIBLE);
        enterOtpLayout.setVisibility(View.INVISIBLE);
        verify.setVisibility(View.INVISIBLE);
        verifyTitle.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        alert.setVisibility(View.INVISIBLE);
        sending.setVisibility(View.VISIBLE);
        sending.setText("Verifying OTP...");
        retry.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces the form with the alert icon, the message and the retry link; retry goes through
     * onClickRetry to bring the form back.
     */
    private void showError(String errorMessage) {
        otpWaiting.setVisibility(View.INVISIBLE);
        enterOtpLayout.setVisibility(View.INVISIBLE);
        verify.setVisibility(View.INVISIBLE);
        verifyTitle.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        alert.setVisibility(View.VISIBLE);
        sending.setVisibility(View.VISIBLE);
        sending.setText(errorMessage);
        retry.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_aadhaar_retry:
                onClickRetry();
                break;
            case R.id.verify_aadhaar_verify:
                onCLickVerify();
                break;
            default:
        }
    }

    private void onCLickVerify() {
        // Stopping the countdown here keeps its timeout message from appearing over the progress
        // views once verification starts.
        if (readOtpCountTask != null) {
            readOtpCountTask.cancel(true);
        }

        String otp = enterOtp.getText().toString();
        // Empty or non-numeric input shows a snackbar and sends nothing; the length check is
        // needed because TextUtils.isDigitsOnly accepts an empty string.
        if (otp.length() == 0 || !TextUtils.isDigitsOnly(otp)) {
            SnackBarUtility.showSnackBar(this, coordinatorLayout, "Enter OTP to requestOtp");
        } else {
            showProgress();

            // Sends the OTP with the app user's id and the request id stored under REQUEST_ID; the
            // reply comes back to onReceiveResponse with type AADHAAR_VERIFY_OTP.
            ServerCallUtility_New.sendRequest(this, "AADHAAR_VERIFY_OTP",
                    Aadhaar_SetRequestProcessUtility.getAadhaarRqProcessModel(this, "AADHAAR_VERIFY_OTP",
                    DbUtility.getAppUser(this).getId(), otp, "",
                    PreferenceUtility.getValue(this, "com.gardatra.mobile.android.trueme.REQUEST_ID")));
        }
    }

    @Override
    public void onReceiveResponse(String serverResponse, String type, String encKey) {

        // Stays empty unless the server reported no error, so only the no-error paths read a
        // decrypted payload.
        String response = "";
        Gson gson = GsonUtility.getInstance();
        // For any non-empty type this is replaced by the server's error bean. For an empty type it
        // stays this fresh instance, which no branch reads.
        Device_RsMessageModel.ErrorBean error = new Device_RsMessageModel.ErrorBean();

        //decoding response.
        if (!type.matches("")) {
            MainResponseModel mainResponse = gson.fromJson(serverResponse, MainResponseModel.class);
            error = mainResponse.getMsg().getError();
            if (error == null) {   // do not decrypt, if there's an error
                response = AESUtility.decryptRequestMessage(mainResponse.getMsg().getRequestProcesses().getResponse(), encKey);
            }
        }

        //Request call failed.
        if (type.matches("")) {
            // An empty type is handled as a failed call: the generic message and the retry link
            // are shown.
            runOnUiThread(() -> showError("Something went wrong !"));
        } else if (type.matches("AADHAAR_VERIFY_OTP")) {
            if (error == null) {
                // On success the sync starts, and the screen keeps showing progress until the sync
                // reply arrives.
                onVerifiedOtp();
            } else {
                // Copied to a final local so the lambda can capture it, since error is reassigned
                // above.
                final Device_RsMessageModel.ErrorBean finalError = error;
                runOnUiThread(() -> showError(finalError.getMessage()));
            }
        } else if (type.matches("sync")) {
            // rqProcessRs is read only when error is null, that is, only when response was
            // actually decrypted.
            Sync_RqProcessResponseModel rqProcessRs = gson.fromJson(response, Sync_RqProcessResponseModel.class);
            if (error == null) {
                if (rqProcessRs.getAppUser() != null) {
                    DbUtility.setAppUser(this, rqProcessRs.getAppUser());
                }
                // The stored app user is replaced only when the sync returns one. A sync error
                // still counts as completed, so a verified OTP alone lets the flow continue.
                onSyncCompleted();
            } else {
                onSyncCompleted();
            }
        }
    }

    /**
     * Here on OTP verification success, we do next sync.
     */
    public void onVerifiedOtp() {
        performSync();
    }

    private void performSync() {
        // Uses the stored longitude and latitude; the reply comes back to onReceiveResponse with
        // type sync.
        PerformSyncUtility.doSync(this, DbUtility.getLongitude(this), DbUtility.getLatitude(this), "sync");
    }

    /**
     * After sync completed, Below method is called which shows Otp verified alert and moves to next screen.
     */
    private void onSyncCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alert.setVisibility(View.VISIBLE);
                alert.setImageDrawable(ContextCompat.getDrawable(AadhaarEnterOtpActivity.this, R.drawable.dev_progress_completed));
                progressBar.setVisibility(View.INVISIBLE);
                sending.setText("Verified");
            }
        });

        // The screen moves on only once the snackbar is dismissed, by timeout or by the user, so
        // the verified state is visible first.
        Snackbar snackBar = SnackBarUtility.getSnackBar(this, coordinatorLayout, "OTP verified successfully !");
        snackBar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                goToNextScreen();
            }
        });
        snackBar.show();

    }

    private void goToNextScreen() {
        if (!fromProfile) {
            // Outside the profile flow, marks the Aadhaar step done in preferences, opens
            // SetPinActivity with CLEAR_TOP and closes this screen.
            PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.AADHAAR_SCREEN", "yes");
            startActivity(new Intent(this, SetPinActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            startScreenAnimation();
            finish();
        } else {
            finish();
        }
    }

    private void startScreenAnimation() {
        AnimateScreenUtility.animateScreen(this);
    }

    @Override
    public void onReceiveAlertResponse(boolean pos, String Type) {
        // A positive answer to a serverError alert resends verification with the current field; to
        // an otpError alert it clears the field for a new entry. Any negative answer moves on
        // through goToNextScreen.
        if (pos) {
            switch (Type) {
                case "serverError":
                    onCLickVerify();
                    break;
                case "otpError":
                    enterOtp.setText("");
                    break;
            }
        } else {
            goToNextScreen();
        }
    }

    /**
     * Task created to count time
     * */
    private class ReadOtpCountTask extends AsyncTask<Void, String, Void>{
        /**
         * Milliseconds left, lowered by 2000 per loop: 50000 / 2000 gives 25 loops, each of four
         * 500 ms sleeps, about 50 seconds in all.
         */
        private int count = 50000;

        @Override
        protected Void doInBackground(Void... voids) {
            while (count > 0){ // 50 sec
                // Checked once per two-second loop. cancel(true) interrupts the current sleep and
                // the exception is only printed, so the rest of that loop runs before this check
                // ends the task.
                if (isCancelled()) return null;

                // Each half second publishes the next dot string, cycling through empty, one, two
                // and three dots.
                publishProgress("");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(".");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(". .");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(". . .");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                count = count - 2000; // 2 sec per round
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            waitingDots.setText(values[0]);
        }

        /**
         * Runs only when the full countdown ends without cancellation: it asks for manual entry
         * and hides the dots.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            otpWaiting.setVisibility(View.VISIBLE);
            waitingDots.setVisibility(View.GONE);
            otpWaiting.setText("Unable to auto detect. Please enter OTP manually.");
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            otpWaiting.setVisibility(View.INVISIBLE);
            waitingDots.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops the countdown when the screen leaves view; returning to the screen does not
        // restart it.
        if (readOtpCountTask != null) {
            readOtpCountTask.cancel(true);
        }
    }
}
