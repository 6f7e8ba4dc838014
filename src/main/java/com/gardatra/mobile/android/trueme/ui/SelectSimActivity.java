/*
 * Lets the user pick which SIM sends the verification SMS, then either hands off to
 * UserVerificationActivity or sends the SMS itself and waits for the result. onCreate reads the
 * profile flag, builds one of two layouts and creates the sent-status receiver. onResume checks
 * the phone-state permission, which loads SIM data, and registers that receiver; onPause
 * unregisters it. Sending posts a 10-second fallback and a broadcast PendingIntent. The receiver
 * records success in preferences, while a failure result or an expired fallback opens the device
 * SMS app with a prefilled message. Selection and status live in static fields and preference
 * keys, so a later instance sees the last chosen SIM and the sent flag.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.SmsUtility;
import com.gardatra.mobile.android.trueme.utils.SnackBarUtility;

/**
 * Handles taps on both SIM rows and the retry button itself, and gets the permission alert's
 * answer through AlertDialogBuilderUtility's listener.
 */
public class SelectSimActivity extends AppCompatActivity implements View.OnClickListener, AlertDialogBuilderUtility.AlertDialogResponseListener {

    TextView selectSimText, simName1, simName2, retry,
            sending, footerText, title, simNum1, simNum2, appbarText;
    LinearLayout sim1, sim2;
    CoordinatorLayout coordinatorLayout;
    Toolbar appbar;
    ProgressBar progressBar;
    ImageView alert;
    View separator;
    private String sim1Id, sim2Id;
    /**
     * 0 lets onResume ask for the permission. After a denial it is set to 1 so that resuming
     * behind the alert does not request again, and onReceiveAlertResponse puts it back to 0.
     */
    private int permsnDialogShown = 0;
    /**
     * Static, so the last chosen SIM number (1 or 2) outlives this instance; retry sends from it.
     */
    private static int sim;
    /**
     * 1 when at least one SIM was found and 0 when none; it decides whether retry resends or
     * detects again.
     */
    private static int simDetected;
    /**
     * Picks the profile layout and the send-here path instead of the onboarding hand-off; set by
     * checkIntent.
     */
    private static boolean fromProfile;
    SmsUtility smsUtility;
    /**
     * Created on the main looper in onCreate; carries the delayed fallback that sendSms posts.
     */
    Handler smsCountHandler;
    private static String SIM0003;
    private static String SIM0002;
    private static String SIM0001;
    /**
     * Built in setReceiver and registered only between onResume and onPause.
     */
    BroadcastReceiver smsSentReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setVisibility, which reads fromProfile to pick the layout.
        checkIntent();
        setContentView(R.layout.select_sim_activity);
        initialiseViews();
        setOnClickListeners();
        setVisibility();
        // The receiver has to exist before onResume registers it.
        setReceiver();
        smsCountHandler = new Handler(getMainLooper());
    }

    private void setVisibility() {
        if (fromProfile) {
            setVisibility2();
        } else {
            setVisibility1();
        }
    }

    private void checkIntent() {
        String data = getIntent().getStringExtra("com.gardatra.mobile.android.trueme.FROM_PROFILE");
        // A value matching the marker sets the flag; a missing extra leaves the flag as it was.
        if (data != null && data.matches("com.gardatra.mobile.android.trueme.YES")) {
            fromProfile = true;
        }
    }

    private void initialiseViews() {
        coordinatorLayout = findViewById(R.id.select_sim_colayout);
        appbar = findViewById(R.id.select_sim_appbar);
        progressBar = findViewById(R.id.select_sim_progressbar);
        alert = findViewById(R.id.select_sim_alert_iv);
        separator = findViewById(R.id.select_sim_separator);
        appbarText = findViewById(R.id.select_sim_appbar_tv);
        title = findViewById(R.id.select_sim_title);
        selectSimText = findViewById(R.id.select_sim_text);
        sending = findViewById(R.id.select_sim_sending_tv);
        simName1 = findViewById(R.id.select_sim1_name);
        simName2 = findViewById(R.id.select_sim2_name);
        footerText = findViewById(R.id.select_sim_footer_tv);
        retry = findViewById(R.id.select_sim_retry);
        simNum1 = findViewById(R.id.select_sim_num1);
        simNum2 = findViewById(R.id.select_sim_num2);
        sim1 = findViewById(R.id.select_sim1);
        sim2 = findViewById(R.id.select_sim2);

    }

    private void setOnClickListeners() {
        sim1.setOnClickListener(this);
        sim2.setOnClickListener(this);
        retry.setOnClickListener(this);
    }

    /**
     * Reads the SIM count from a new SmsUtility and fills the rows. With one SIM, the second row
     * and the separator are hidden; with none, the not-detected state is shown; any other count
     * fills both rows. The instance is kept in smsUtility for sendSms, so this has to run before
     * an SMS is sent.
     */
    private void setSimData() {
        smsUtility = new SmsUtility(this);
        if (smsUtility.getNumberOfSim() == 1) {
            simName1.setText(smsUtility.getSim1Name());
            sim1Id = smsUtility.getSim1Id();
            sim2.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            simDetected = 1;
        } else if (smsUtility.getNumberOfSim() == 0) {
            simDetected = 0;
            simNotDetected();
        } else {
            simName1.setText(smsUtility.getSim1Name());
            simName2.setText(smsUtility.getSim2Name());
            sim1Id = smsUtility.getSim1Id();
            sim2Id = smsUtility.getSim2Id();
            simDetected = 1;
        }
    }

    /**
     * Reuses showProgress to hide the selection views and show the message line, then swaps the
     * spinner for the alert icon and offers retry.
     */
    private void simNotDetected() {
        showProgress();
        progressBar.setVisibility(View.INVISIBLE);
        alert.setVisibility(View.VISIBLE);
        sending.setText("Sim not detected");
        retry.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the selection layout before reading SIMs again, because simNotDetected hid it; if
     * there is still no SIM, the not-detected state comes back.
     */
    private void detectSimAgain() {
        setVisibility();
        setSimData();
    }

    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate gives this drawable its own state, so the tint does not change other users of the
        // same resource.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff
                .Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Onboarding layout: the heading title is shown, the app bar is hidden, and all status views
     * are hidden.
     */
    private void setVisibility1() {
        sim1.setVisibility(View.VISIBLE);
        sim2.setVisibility(View.VISIBLE);
        selectSimText.setVisibility(View.VISIBLE);
        separator.setVisibility(View.VISIBLE);
        appbar.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        sending.setVisibility(View.INVISIBLE);
        alert.setVisibility(View.INVISIBLE);
        retry.setVisibility(View.INVISIBLE);
    }

    /**
     * Profile layout: an app bar with a tinted back arrow replaces the heading title.
     */
    private void setVisibility2() {
        setAppBar();
        selectSimText.setVisibility(View.VISIBLE);
        sim1.setVisibility(View.VISIBLE);
        sim2.setVisibility(View.VISIBLE);
        separator.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
        appbar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        sending.setVisibility(View.INVISIBLE);
        alert.setVisibility(View.INVISIBLE);
        retry.setVisibility(View.INVISIBLE);
    }

    private void showProgress() {
        sim1.setVisibility(View.GONE);
        sim2.setVisibility(View.GONE);
        separator.setVisibility(View.GONE);
        selectSimText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        alert.setVisibility(View.INVISIBLE);
        retry.setVisibility(View.INVISIBLE);
        sending.setVisibility(View.VISIBLE);
        sending.setText("Sending verification sms...");
    }

    private void smsNotSent() {
        sim1.setVisibility(View.GONE);
        sim2.setVisibility(View.GONE);
        separator.setVisibility(View.GONE);
        selectSimText.setVisibility(View.GONE);
        progressBar.setVisibility(View.INVISIBLE);
        retry.setVisibility(View.VISIBLE);
        alert.setVisibility(View.VISIBLE);
        sending.setVisibility(View.VISIBLE);
        sending.setText("Unable to send verification sms !");
    }

    private void showSnackbar(String msg) {
        SnackBarUtility.showSnackBar(this, coordinatorLayout, msg);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.select_sim1) {
            sim = 1;
            addSimIdToPref(sim1Id);
            onSimSelected();
        } else if (id == R.id.select_sim2) {
            sim = 2;
            addSimIdToPref(sim2Id);
            onSimSelected();
        } else if (id == R.id.select_sim_retry) {
            // Retry resends from the last chosen SIM when one was detected; otherwise it runs
            // detection again. Example: no SIM at first gives simDetected 0, so retry calls
            // detectSimAgain, which sets it to 1 once a SIM shows up.
            if (simDetected == 1) {
                sendSms(sim);
            } else {
                detectSimAgain();
            }
        }
    }

    /**
     * Keeps up to two SIM ids. The first choice goes to SIM_ID, a different later choice goes to
     * SIM_ID_2, and choosing the SIM_ID one again changes nothing. Example: picking id a stores
     * SIM_ID=a, then picking b stores SIM_ID_2=b, and picking c later overwrites SIM_ID_2 with c.
     */
    private void addSimIdToPref(String simId) {
        if (PreferenceUtility.checkKey(this, "com.gardatra.mobile.android.trueme.SIM_ID")) {
            if (!PreferenceUtility.getValue(this, "com.gardatra.mobile.android.trueme.SIM_ID").matches(simId)) {
                PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.SIM_ID_2", simId);
            }
        } else
            PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.SIM_ID", simId);
    }

    /**
     * From the profile, the SMS is sent here. Otherwise the chosen SIM number is saved as "1" or
     * "2", along with a mark that this screen was passed, and the flow moves to
     * UserVerificationActivity and finishes this one.
     */
    private void onSimSelected() {
        if (fromProfile) {
            sendSms(sim);
        } else {
            PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.SIM_SELECT_SCREEN", "yes");
            PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.SIM", String.valueOf(sim));
            startActivity(new Intent(this, UserVerificationActivity.class)
                    .putExtra("SelectSim", true));
            finish();
            AnimateScreenUtility.animateScreen(this);
        }

    }

    /**
     * Shows the sending state and arms the 10-second fallback. It then asks SmsUtility to send
     * from the given SIM with a PendingIntent that broadcasts to this app's own package, where
     * smsSentReceiver gets the result code.
     */
    private void sendSms(int sim) {
        showProgress();
        smsCountHandler.postDelayed(smsCountRunnable, 10000);
        Intent imIntent = new Intent("com.gardatra.mobile.android.trueme.action.SMS_SENT");
        imIntent.setPackage(getPackageName());
        // FLAG_IMMUTABLE exists only from API 23, so older devices pass no flags.
        PendingIntent smsSentPIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.getBroadcast(this, 0, imIntent, PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getBroadcast(this, 0, imIntent, 0);
        smsUtility.sendSms(sim, smsSentPIntent);
    }

    // Falls back to the SMS app if no send confirmation has arrived in time
    Runnable smsCountRunnable = new Runnable() {
        @Override
        public void run() {
            // In this file SMS_SENT is written only by the receiver on RESULT_OK, so its absence
            // after the delay means no success was reported.
            if (!PreferenceUtility.checkKey(SelectSimActivity.this, "com.gardatra.mobile.android.trueme.SMS_SENT")) {
                sendUserToSmsApp();
            }
        }
    };

    private void setReceiver() {
        smsSentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // RESULT_OK records SMS_SENT, which turns the fallback into a no-op, and closes
                // the screen. Every other code, listed or not, first cancels the fallback so the
                // SMS app is not opened twice, then opens it now.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        PreferenceUtility.putKeyValue(SelectSimActivity.this, "com.gardatra.mobile.android.trueme.SMS_SENT", "yes");
                        finish();
                        AnimateScreenUtility.animateScreen(SelectSimActivity.this);
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                    default:
                        smsCountHandler.removeCallbacksAndMessages(null);
                        sendUserToSmsApp();
                        finish();
                        AnimateScreenUtility.animateScreen(SelectSimActivity.this);
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume while the permission alert is not showing, so SIM data is reloaded
        // each time the screen comes back, for example after leaving the permission dialog.
        if (permsnDialogShown == 0)
            checkPermission();
        // The form with RECEIVER_NOT_EXPORTED exists from API 33; older versions use the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(smsSentReceiver, new IntentFilter("com.gardatra.mobile.android.trueme.action.SMS_SENT"), Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(smsSentReceiver, new IntentFilter("com.gardatra.mobile.android.trueme.action.SMS_SENT"));
    }

    private void checkPermission() {
        // onRequestPermissionsResult checks for request code 1.
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        if (!HasPermissionUtility.hasPermissions(this, perms))
            ActivityCompat.requestPermissions(this, perms, 1);
        else
            setSimData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, is ignored.
        if (requestCode == 1 && grantResults.length > 0) {
            boolean isPermitted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isPermitted = false;
                    break;
                }
            }
            if (!isPermitted) {
                // Set before any alert, so the next onResume does not ask again while the alert
                // shows.
                permsnDialogShown = 1;
                boolean perm = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Before API 23, perm stays false, so a denial there finishes the screen. From
                    // API 23 it is true only while the system would still show the request, so a
                    // denial with no further prompts also finishes.
                    perm = shouldShowRequestPermissionRationale(permissions[0]);
                }
                if (perm) {
                    AlertDialogBuilderUtility.createAlert(this, "Phone Permission Required !",
                            "We require this permission to check if this device has valid SIM by sending SMS without which we cannot continue. " +
                                    "Give Permission?", "YES", "NO", "permission");
                } else {
                    finish();
                }
            } else {
                setSimData();
            }
        }
    }

    @Override
    public void onReceiveAlertResponse(boolean positiveResponse, String dialogTag) {
        permsnDialogShown = 0;
        if (positiveResponse) {
            switch (dialogTag) {
                case "permission":
                    checkPermission();
                    break;
            }
        } else {
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(smsSentReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending fallback so it cannot open the SMS app after the screen is gone.
        smsCountHandler.removeCallbacks(smsCountRunnable);
    }

    /**
     * Opens an SMS composer addressed to a fixed number, with a body of TruMe plus the encrypted
     * installation id. Only when some app can handle the intent does it start it, set SMS_FRM_EXT
     * and finish; with no such app nothing changes and the screen keeps its current state.
     */
    private void sendUserToSmsApp() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+910000000000"));
        intent.putExtra("sms_body", String.format("TruMe %s", AESUtility.encrypt(this, PreferenceUtility.getValue(this, "com.gardatra.mobile.android.trueme.INSTALLATION_ID"), true)));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.SMS_FRM_EXT", "yes");
            footerText.setVisibility(View.VISIBLE);
            finish();
            AnimateScreenUtility.animateScreen(SelectSimActivity.this);
        }
    }

    /**
     * Back and the toolbar home button use animateScreen2, while forward exits in this screen use
     * animateScreen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(this);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home finishes the screen, and the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            AnimateScreenUtility.animateScreen2(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
