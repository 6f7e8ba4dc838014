/*
 * Runs the first-run verification sequence on one screen: register the device, get a verification
 * SMS sent, register the user, then sync until the server returns the app user, and finally open a
 * selfie screen or a skip screen. Progress is stored as preference keys, so decideAction can
 * resume at the first step whose key is missing, whether on a new launch or after a Retry tap.
 * Server replies arrive through onReceiveResponse, which dispatches on the request tag ("device",
 * "user", "sync") either to the next step or to bounded retries posted on main-looper Handlers. An
 * SMS counts as sent when smsSentReceiver (registered only between onResume and onPause) gets
 * RESULT_OK, or when the user returns from the external SMS app; a 10-second timer falls back to
 * that app if neither happens. Most steps redraw the progress list by rebuilding tasksList and
 * attaching a new adapter.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.UserVerificationAdapter;
import com.gardatra.mobile.android.trueme.models.Device_RqProcessModel;
import com.gardatra.mobile.android.trueme.models.Device_RsMessageModel;
import com.gardatra.mobile.android.trueme.models.Device_RsModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.VerificationTasksModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.CheckDebugModeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
import com.gardatra.mobile.android.trueme.utils.LogConsoleUtility;
import com.gardatra.mobile.android.trueme.utils.PerformSyncUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.SendMailManuallyUtility;
import com.gardatra.mobile.android.trueme.utils.SendVerificationEmailUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.SmsUtility;
import com.gardatra.mobile.android.trueme.utils.SnackBarUtility;
import com.gardatra.mobile.android.trueme.utils.StartUpUtility;
import com.gardatra.mobile.android.trueme.utils.ToastUtility;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listener interfaces route server replies, email results, debug SMS and email results and
 * dialog answers back into this activity. UI changes in these callbacks go through runOnUiThread,
 * so they work whichever thread delivers them.
 */
public class UserVerificationActivity extends AppCompatActivity implements View.OnClickListener, ServerCallUtility_New.ResponseListener, SendVerificationEmailUtility.EmailsSentListener, CheckDebugModeUtility.DebugSmsSentListener, CheckDebugModeUtility.DebugEmailSentListener, AlertDialogBuilderUtility.AlertDialogResponseListener {

    private static final String NO = "No";
    /**
     * YES is written as the value of progress keys, but decideAction and checkPermissions test
     * those keys with checkKey and never read the stored value.
     */
    private static final String YES = "Yes";
    /**
     * Set to false in onCreate. sendSms and the email path read it to choose between the debug
     * helpers and the normal flow.
     */
    private boolean isDebug;
    private int permsnDialogShown = 0;
    /**
     * Counts sync retries in appUserNotFoundInSync; after 5 the error is shown. decideAction
     * resets it before resuming at the sync step.
     */
    private int syncRetryCount = 0;
    /**
     * Counts registration retries after error 14012. Nothing here resets it, so the five attempts
     * are shared across the activity's lifetime.
     */
    private int mobileRetryCount = 0;
    CoordinatorLayout coordinatorLayout;
    BroadcastReceiver smsSentReceiver;
    PendingIntent smsPendingIntent;
    String phoneNo_Debug;
    String mailId;
    TextView retry;
    TextView manually;
    TextView error;
    TextView footerText;
    ImageView alert;
    RecyclerView recyclerView;
    /**
     * Replaced with a new list on each setVerificationTasksModel call; setAdapter wraps whichever
     * list is current at that moment.
     */
    CopyOnWriteArrayList<VerificationTasksModel> tasksList;
    String[] permissions = new String[]{Manifest.permission.SEND_SMS};
    /**
     * Static, so the value read from the "SelectSim" extra is shared by every instance of this
     * class. It only changes the labels of the SMS and verify rows.
     */
    private static boolean isSelectSim;
    /**
     * Starts true and turns false once USER_VERIFIED_BY equals "Email", with no way back. Both
     * normal and override registration calls pass it on.
     */
    private boolean isNumber = true;
    /**
     * Each purpose gets its own Handler so that removeCallbacksAndMessages(null) on one, as done
     * for smsCountHandler, cannot cancel another purpose's pending retries.
     */
    Handler syncHandler;
    Handler userRegHandler;
    Handler smsCountHandler;
    /**
     * Read once in onCreate and passed to every sync request made from this screen.
     */
    String latitude;
    String longitude;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        if (i != null) {
            // An "ExitApp" extra equal to "finish" (any case) closes the whole task and returns
            // before the layout is inflated, so none of the setup below runs.
            String from = i.getStringExtra("ExitApp");
            if (from != null) {
                if (from.equalsIgnoreCase("finish")) {
                    finishAffinity();
                    return;
                }
            }
            // Read only when an intent exists; otherwise the static value from an earlier instance
            // is kept.
            isSelectSim = i.getBooleanExtra("SelectSim", false);
        }
        isDebug = false;
        setContentView(R.layout.user_verification_activity);
        latitude = DbUtility.getLatitude(this);
        longitude = DbUtility.getLongitude(this);
        initialiseViews();
        setVisibility1();
        setOnClickListeners();
        // decideAction can start the first step right away, so views and click listeners must
        // already be set up by this point.
        decideAction();
        setPendingIntent();
        // The receiver is only built here; onResume registers it. That works because onResume
        // always runs after onCreate.
        setReceiver();
    }


    // emailStatus is accepted but no email task is listed.
    private CopyOnWriteArrayList<VerificationTasksModel> setVerificationTasksModel(String deviceRegStatus, String userRegStatus, String emailStatus, String smsStatus, String verifyStatus) {

        // Builds at most one row per switch, in the fixed order device, SMS, user, verify. The SMS
        // status is the fourth argument but becomes the second row. A status other than the three
        // handled strings adds no row. Example: ("Done","In Progress","Pending","Done","Pending")
        // gives four rows: Device Registered/Done, SMS/Done, Registering user/In Progress,
        // verify/Pending.
        tasksList = new CopyOnWriteArrayList<>();
        VerificationTasksModel model;

        switch (deviceRegStatus) {
            case "In Progress":
                model = new VerificationTasksModel();
                model.setStatus(deviceRegStatus);
                model.setTaskName("Registering device");
                tasksList.add(model);
                break;
            case "Done":
                model = new VerificationTasksModel();
                model.setStatus(deviceRegStatus);
                model.setTaskName("Device Registered");
                tasksList.add(model);
                break;
            case "Pending":
                model = new VerificationTasksModel();
                model.setStatus(deviceRegStatus);
                model.setTaskName("Device to be Registered");
                tasksList.add(model);
                break;
        }
        switch (smsStatus) {
            case "In Progress":
                model = new VerificationTasksModel();
                model.setStatus(smsStatus);
                // Only the labels depend on isSelectSim. Without it, every SMS status is labelled
                // "Verifying your number", and the status column alone shows progress.
                if (isSelectSim) {
                    model.setTaskName("Sending verification SMS");
                } else {
                    model.setTaskName("Verifying your number");
                }
                tasksList.add(model);
                break;
            case "Done":
                model = new VerificationTasksModel();
                model.setStatus(smsStatus);
                if (isSelectSim) {
                    model.setTaskName("Verification sms sent");
                } else {
                    model.setTaskName("Verifying your number");
                }
                tasksList.add(model);
                break;
            case "Pending":
                model = new VerificationTasksModel();
                model.setStatus(smsStatus);
                if (isSelectSim) {
                    model.setTaskName("Verification sms to be sent");
                } else {
                    model.setTaskName("Verifying your number");
                }
                tasksList.add(model);
                break;
        }
        switch (userRegStatus) {
            case "In Progress":
                model = new VerificationTasksModel();
                model.setStatus(userRegStatus);
                model.setTaskName("Registering user ");
                tasksList.add(model);
                break;
            case "Done":
                model = new VerificationTasksModel();
                model.setStatus(userRegStatus);
                model.setTaskName("User Registered");
                tasksList.add(model);
                break;
            case "Pending":
                model = new VerificationTasksModel();
                model.setStatus(userRegStatus);
                model.setTaskName("User to be Registered");
                tasksList.add(model);
                break;
        }
        // Likewise, without isSelectSim every verify status is labelled "Almost Done".
        switch (verifyStatus) {
            case "In Progress":
                model = new VerificationTasksModel();
                model.setStatus(verifyStatus);
                if (isSelectSim) {
                    model.setTaskName("Verifying SMS");
                } else {
                    model.setTaskName("Almost Done");
                }
                tasksList.add(model);
                break;
            case "Done":
                model = new VerificationTasksModel();
                model.setStatus(verifyStatus);
                if (isSelectSim) {
                    model.setTaskName("Sms verified");
                } else {
                    model.setTaskName("Almost Done");
                }
                tasksList.add(model);
                break;
            case "Pending":
                model = new VerificationTasksModel();
                model.setStatus(verifyStatus);
                if (isSelectSim) {
                    model.setTaskName("Sms to be verified");
                } else {
                    model.setTaskName("Almost Done");
                }
                tasksList.add(model);
                break;
        }
        return tasksList;
    }

    private void initialiseViews() {
        coordinatorLayout = findViewById(R.id.user_verif_colayout);
        title = findViewById(R.id.user_verif_title);
        retry = findViewById(R.id.user_verif_retry);
        manually = findViewById(R.id.suser_verif_manually);
        error = findViewById(R.id.user_verif_error_tv);
        footerText = findViewById(R.id.user_verif_footer_tv);
        alert = findViewById(R.id.user_verif_alert_iv);
        recyclerView = findViewById(R.id.user_verif_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The RecyclerView needs a layout manager before setAdapter attaches the task list.
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void decideAction() {
        // When offline, no step starts; the error view is shown, and Retry re-enters this method.
        if (!(InternetConnectionUtility.isInternetConnected(this))) {
            setVisibility2();
            error.setText("Something went wrong !");
        } else {
            // Keys are checked in flow order, and the first missing one picks the step. If all
            // four are present nothing is started, and the screen stays as it is.
            if (!PreferenceUtility.checkKey(this, "Device Registered")) {
                registerDevice();
            } else if (!PreferenceUtility.checkKey(this, "Verification sms sent")) {
                checkPermissions();
            } else if (!PreferenceUtility.checkKey(this, "User Registered")) {
                registerUser();
            } else if (!PreferenceUtility.checkKey(this, "Sms verified")) {
                // Resuming at the sync step gives the sync a full five retries again.
                syncRetryCount = 0;
                verifyUser();
            }
        }
    }

    private void setPendingIntent() {
        Intent intent = new Intent("com.gardatra.mobile.android.trueme.action.SMS_SENT");
        // Setting the package makes the broadcast explicit, so only this app receives it. That
        // matches the non-exported registration in onResume.
        intent.setPackage(getPackageName());
        // FLAG_IMMUTABLE exists from API 23; older versions pass no flags. Request code 0 with the
        // same action yields the same PendingIntent on repeat calls.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            smsPendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            smsPendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        }
    }

    private void setAdapter() {
        // A new adapter is built on each call, so each call to setVerificationTasksModel needs a
        // call here afterwards for the RecyclerView to show the rebuilt list.
        UserVerificationAdapter adapter = new UserVerificationAdapter(this, tasksList);
        recyclerView.setAdapter(adapter);
    }

    private void setOnClickListeners() {
        retry.setOnClickListener(this);
        manually.setOnClickListener(this);
    }

    private void setVisibility1() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setVisibility(View.VISIBLE);
                alert.setVisibility(View.INVISIBLE);
                error.setVisibility(View.INVISIBLE);
                retry.setVisibility(View.INVISIBLE);
                manually.setVisibility(View.INVISIBLE);
                // The footer stays visible on the progress view only after sendMailManually has
                // recorded that the email was handed to an external app.
                if (PreferenceUtility.checkKey(UserVerificationActivity.this, "com.gardatra.mobile.android.trueme.MAIL_FRM_EXT")) {
                    footerText.setVisibility(View.VISIBLE);
                } else {
                    footerText.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setVisibility2() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The manual-email button is not touched here; callers that offer it make it
                // visible separately.
                recyclerView.setVisibility(View.INVISIBLE);
                footerText.setVisibility(View.INVISIBLE);
                alert.setVisibility(View.VISIBLE);
                error.setVisibility(View.VISIBLE);
                retry.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showError(String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When already on the UI thread, runOnUiThread runs at once, so the nested call
                // switches to the error view before the text is set.
                setVisibility2();
                error.setText(errorMsg);
            }
        });
    }

    private void registerDevice() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list update is posted to the UI thread, and the registration request starts
                // right after; its reply comes back through the "device" case of
                // onReceiveResponse.
                setVerificationTasksModel("In Progress","Pending","Pending","Pending","Pending");
                setAdapter();
            }
        });
        StartUpUtility.registerDevice(this);
    }

    private void onDeviceRegistered() {
        // checkPermissions skips straight on if the SMS step was already recorded as done.
        checkPermissions();
    }

    private void sendSms() {
        // As onCreate sets isDebug to false, this opens GenerateOtpActivity and closes this
        // screen, so the later steps run elsewhere.
        if (isDebug) {
            sendVerifSms_Debug();
        } else {
            Intent i = new Intent(this, GenerateOtpActivity.class);
            startActivity(i);
            finish();
        }
    }

    private void sendVerifSms_Debug() {
        CheckDebugModeUtility.sendSmsDebug(this, phoneNo_Debug);
    }

    private void sendVerifSms() {
        // From API 22 the SIM chosen in preferences selects the sending subscription; older
        // devices use the default SmsManager.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SmsUtility smsUtility = new SmsUtility(this);
            try {
                // The SIM preference is parsed with Integer.valueOf. A missing or non-numeric
                // value raises NumberFormatException, which the RuntimeException branch catches,
                // so no SMS is sent. The 10-second fallback below is still posted, so the user
                // lands in the SMS app.
                smsUtility.sendSms(Integer.valueOf(PreferenceUtility.getValue(this, "com.gardatra.mobile.android.trueme.SIM")), smsPendingIntent);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            sendSmsForAndroid4();
        }
        // Falls back to the SMS app if no sent confirmation arrives in time.
        getSmsCountHandler().postDelayed(smsCountRunnable, 10000);
    }

    /**
     * Runs 10000 ms after sendVerifSms. SMS_SENT is set only by the receiver's RESULT_OK branch or
     * by debugSmsSent, so any other outcome opens the SMS app with the prefilled message.
     */
    Runnable smsCountRunnable = new Runnable() {
        @Override
        public void run() {
            if (!(PreferenceUtility.checkKey(UserVerificationActivity.this, "com.gardatra.mobile.android.trueme.SMS_SENT"))) {
                sendUserToSmsApp();
            }
        }
    };

    private void sendSmsForAndroid4() {
        String installationId = PreferenceUtility.getValue(this, "com.gardatra.mobile.android.trueme.INSTALLATION_ID");
        // The body is "TruMe " followed by the encrypted installation id, the same text
        // sendUserToSmsApp prefills.
        String msg = AESUtility.encrypt(this, installationId, true);
        msg = String.format("TruMe %s", msg);
        String smsNumber = "+91 9000000000";
        SmsManager sma = SmsManager.getDefault();
        // The sent PendingIntent makes the outcome arrive in smsSentReceiver; no delivery report
        // is requested.
        sma.sendTextMessage(smsNumber, "", msg, smsPendingIntent, null);
    }

    @Override
    public void debugSmsSent(boolean smsSent) {
        if (smsSent) {
            // Storing SMS_SENT before onSmsSent means the pending fallback, if it still fires,
            // finds the key and does nothing.
            PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.SMS_SENT", "yes");
            onSmsSent();
        } else {
            sendUserToSmsApp();
        }
    }

    private void setReceiver() {
        smsSentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only RESULT_OK counts as sent. Each listed error code, and any other code, sends
                // the user to the SMS app to send the same text manually.
                switch (getResultCode()) {
                    case RESULT_OK:
                        PreferenceUtility.putKeyValue(UserVerificationActivity.this, "com.gardatra.mobile.android.trueme.SMS_SENT", "yes");
                        onSmsSent();
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        sendUserToSmsApp();
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        sendUserToSmsApp();
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        sendUserToSmsApp();
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        sendUserToSmsApp();
                        break;
                    default:
                        sendUserToSmsApp();
                        break;
                }
            }
        };
    }

    private void sendUserToSmsApp() {
        // Cancels the pending 10-second fallback, so the SMS app is not opened a second time by
        // the timer.
        getSmsCountHandler().removeCallbacksAndMessages(null);
        String installationId = PreferenceUtility.getValue(this, "com.gardatra.mobile.android.trueme.INSTALLATION_ID");
        String msg = AESUtility.encrypt(this, installationId, true);
        msg = String.format("TruMe %s", msg);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + "+919000000000"));
        sendIntent.putExtra("sms_body", msg);
        // If no app can handle the smsto: intent, nothing is launched and the footer hint is not
        // shown; the flow waits for a Retry.
        if (sendIntent.resolveActivity(getPackageManager()) != null) {
            // Request code 1 is what onActivityResult checks to treat the return as a sent SMS.
            startActivityForResult(sendIntent, 1);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    footerText.setText("Make sure you've sent the sms to complete the verification process.");
                    footerText.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the SMS app counts as sent, since only the request code is checked.
        // SMS_FRM_EXT records that the text went through an external app.
        if (requestCode == 1) {
            PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.SMS_FRM_EXT", "yes");
            onSmsSent();
        }
    }

    private void onSmsSent() {
        // Clears the fallback timer before moving on, whichever path confirmed the SMS.
        getSmsCountHandler().removeCallbacksAndMessages(null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PreferenceUtility.putKeyValue(UserVerificationActivity.this, "Verification sms sent", YES);
                registerUser();
            }
        });
    }

    private void registerUser() {
        // Rows read device Done, SMS Done, user In Progress, verify Pending.
        setVerificationTasksModel("Done","In Progress","Pending","Done","Pending");
        setAdapter();
        // Posted rather than called directly, so registration always runs on the main looper, the
        // same way the delayed retries do.
        getUserRegHandler().post(userRequestRunnable);
    }

    private void onMobileNotVerifiedError(String e) {
        // The delay grows with the count: counts 0 to 4 wait 1000, 2000, 3000, 4000 and 5000 ms.
        // The sixth 14012 error goes to showMobileNotVerifAlert.
        if (mobileRetryCount < 5) {
            getUserRegHandler().postDelayed(userRequestRunnable, 1000 * (mobileRetryCount + 1));
            mobileRetryCount++;
        } else {
            showMobileNotVerifAlert();
        }
    }

    private void showMobileNotVerifAlert() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A closing activity must not start GenerateOtpActivity, so the call returns
                // early.
                if (isFinishing()) {
                    return;
                }
                Intent i = new Intent(UserVerificationActivity.this, GenerateOtpActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    Runnable userRequestRunnable = new Runnable() {
        @Override
        public void run() {
            // The "Email" match ignores case; any other stored value leaves isNumber unchanged.
            if (PreferenceUtility.checkKey(UserVerificationActivity.this, "USER_VERIFIED_BY")) {
                String value = PreferenceUtility.getValue(UserVerificationActivity.this, "USER_VERIFIED_BY");
                if (value.equalsIgnoreCase("Email")) {
                    isNumber = false;
                }
            }
            // The third argument is false for a normal registration; the OVERRIDE_USER dialog
            // repeats the call with true.
            StartUpUtility.registerUser(UserVerificationActivity.this, isNumber, false);
        }
    };

    private void onUserRegistered() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After the key is recorded, control goes straight to onEmailSent, which starts
                // the sync. The email-sending methods are not part of this path.
                PreferenceUtility.putKeyValue(UserVerificationActivity.this, "User Registered", YES);
                onEmailSent();
            }
        });
    }

    private void sendVerifEmail_Debug() {

        setVerificationTasksModel("Done","Done","In Progress","Done","Pending");
        setAdapter();
        CheckDebugModeUtility.sendMailDebug(this, mailId);
    }

    private void sendVerifEmail() {
        setVerificationTasksModel("Done","Done","In Progress","Done","Pending");
        setAdapter();
        // The list holds a single recipient, mailId.
        final CopyOnWriteArrayList<String> recipients = new CopyOnWriteArrayList<String>();
        recipients.add(mailId);
        if (InternetConnectionUtility.isInternetConnected(this)) {
            try {
                SendVerificationEmailUtility sendVerificationEmailUtility = new SendVerificationEmailUtility();
                sendVerificationEmailUtility.sendVerificationEmail(this, recipients);
            } catch (Exception e) {
                sendMailManually();
            }
        } else {
            showError("Something went wrong !");
        }
    }

    @Override
    public void debugEmailSent(boolean mailSent) {
        if (mailSent) {
            onEmailSent();
        } else {
            // On failure, the error view is shown along with the manual-email button, so the user
            // can send it from an external app.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtility.showToast(UserVerificationActivity.this, "Server Error");
                    setVisibility2();
                    showError("Unable to send verification email !");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            manually.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onEmailsSent(boolean emailSent) {
        if (emailSent) {
            onEmailSent();
        } else {
            // Same failure handling as the debug path, without the toast.
            setVisibility2();
            showError("Unable to send verification email !");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    manually.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void sendMailManually() {
        setVisibility1();
        // The flow does not wait for the external email app: it moves on to verification right
        // away, and the footer reminds the user to finish sending.
        SendMailManuallyUtility.startIntent(UserVerificationActivity.this);
        footerText.setText("Make sure you've sent the email to complete the verification process.");
        footerText.setVisibility(View.VISIBLE);
        onEmailSent();
        // This key makes setVisibility1 keep the footer visible on later visits.
        PreferenceUtility.putKeyValue(UserVerificationActivity.this, "com.gardatra.mobile.android.trueme.MAIL_FRM_EXT", "yes");
    }


    private void onEmailSent() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This key is recorded, but decideAction does not check it; resuming after this
                // point depends on the "Sms verified" key.
                PreferenceUtility.putKeyValue(UserVerificationActivity.this, "Verification email sent", YES);
                verifyUser();
            }
        });
    }

    private void verifyUser() {
        // All rows before verify are Done; the sync reply decides what happens next.
        setVerificationTasksModel("Done","Done","Done","Done","In Progress");
        setAdapter();
        performSync();
    }

    Runnable syncRequestRunnable = new Runnable() {
        @Override
        public void run() {
            performSync();
        }
    };

    private void performSync() {
        // Passes longitude before latitude, as read in onCreate. The "sync" tag selects the sync
        // case in onReceiveResponse.
        PerformSyncUtility.doSync(this, longitude, latitude, "sync");
    }

    private void appUserNotFoundInSync(String response) {
        if (syncRetryCount < 5) {
            // The delay is 2000 ms times the count before it is incremented, so the retries wait
            // 0, 2000, 4000, 6000 and 8000 ms. The sixth failure shows the server message or "App
            // User not found.".
            getSyncHandler().postDelayed(syncRequestRunnable, 2000 * syncRetryCount);
            syncRetryCount++;
        } else {
            showError(response);
        }
    }

    private void onUserVerified(boolean isBiometricDetailPresent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVerificationTasksModel("Done","Done","Done","Done","Done");
                // Recorded before navigating, so decideAction does nothing on a later visit to
                // this screen.
                PreferenceUtility.putKeyValue(UserVerificationActivity.this, "Sms verified", YES);
                // Users whose sync already holds images go to AdharSkipActivity; the others go to
                // TakeSelfieActivity_Trial to take a selfie.
                if (isBiometricDetailPresent) {
                    ProgressDialogUtility.dismiss();
                    Intent intent = new Intent(UserVerificationActivity.this, AdharSkipActivity.class);
                    startActivity(intent);
                    finish();
                    AnimateScreenUtility.animateScreen(UserVerificationActivity.this);
                } else {
                    ProgressDialogUtility.dismiss();
                    Intent intent = new Intent(UserVerificationActivity.this, TakeSelfieActivity_Trial.class);
                    startActivity(intent);
                    finish();
                    AnimateScreenUtility.animateScreen(UserVerificationActivity.this);
                }
                // Runs even though finish() was already called, because finish() only schedules
                // the close.
                PreferenceUtility.putKeyValue(UserVerificationActivity.this, "com.gardatra.mobile.android.trueme.USER_VERIFY_SCREEN", "yes");
            }
        });
    }

    @Override
    public void onReceiveResponse(String response, String which, String sessionKey) {
        final Gson gson = GsonUtility.getInstance();
        // errMsg starts as a non-null empty bean and becomes null only when parsing succeeds and
        // the server's error field is null. If getMsg() throws, for example on a null parsed
        // model, errMsg stays non-null and the reply is handled as an error.
        Device_RsMessageModel.ErrorBean errMsg = new Device_RsMessageModel.ErrorBean();
        // matches is a whole-string regex match, so this is true only for the exact tag "device".
        if (which.matches("device")) {
            handleDeviceResponse(gson, response);
        } else {
            String encryptedResponse = "";
            String jsonResponse = "";
            // An empty tag skips parsing, so errMsg stays non-null and the "" case shows a generic
            // error.
            if(!which.matches("")){
                try {
                    final MainResponseModel mainResponseModel = gson.fromJson(response, MainResponseModel.class);
                    try {
                        errMsg = mainResponseModel.getMsg().getError();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (errMsg == null) {
                        encryptedResponse = mainResponseModel.getMsg().getRequestProcesses().getResponse();
                        // The payload is decrypted with the session key from this request.
                        // jsonResponse stays empty if decryption or parsing fails.
                        jsonResponse = AESUtility.decryptRequestMessage(encryptedResponse, sessionKey);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            switch (which) {
                case "user":
                    if (errMsg == null) {
                        try {
                            User_RqProcessResponseModel userModel = gson.fromJson(jsonResponse, User_RqProcessResponseModel.class);
                            String authId = userModel.getAuthId();
                            DbUtility.setAuthId(this, authId);
                            onUserRegistered();
                        } catch (Exception e) {
                            e.printStackTrace();
                            showError("Connection Error ! Retry or Try Again later.");
                        }
                    } else {
                        // Code 14012 starts the delayed retries. Code 70105 asks whether to
                        // override the other devices' link; the dialog answer arrives in
                        // onReceiveAlertResponse under "OVERRIDE_USER". Any other code shows the
                        // server message.
                        int errorCode = errMsg.getCode();
                        if (errorCode == 14012) {
                            onMobileNotVerifiedError(errMsg.getMessage());
                        } else if (errorCode == 70105) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialogBuilderUtility.createAlert(UserVerificationActivity.this, getString(R.string.alert_1), "User is linked with other devices also. Click Yes to override other user.", getString(R.string.yes), getString(R.string.no), "OVERRIDE_USER");
                                }
                            });
                        } else {
                            showError(errMsg.getMessage());
                        }
                    }
                    break;
                case "sync":
                    LogConsoleUtility.logLongString("UserResponse", response);
                    try {
                        // jsonResponse is parsed before errMsg is checked, but modelSync is only
                        // read when there is no error.
                        Sync_RqProcessResponseModel modelSync = gson.fromJson(jsonResponse, Sync_RqProcessResponseModel.class);
                        if (errMsg == null) {
                            User_RqProcessDataMessageModel user = modelSync.getAppUser();
                            if (user != null) {
                                DbUtility.setAppUser(this, user);
                                boolean isBiometricDetailPresent = true;
                                List<String> images = user.getData().getImages();
                                // A missing or empty image list marks no biometric data. A
                                // non-empty list also sets the TAKE_SELFIE and VIEW_SELFIE keys.
                                if (images == null || images.size() == 0) {
                                    isBiometricDetailPresent = false;
                                } else {
                                    isBiometricDetailPresent = true;
                                    PreferenceUtility.putKeyValue(UserVerificationActivity.this, "com.gardatra.mobile.android.trueme.TAKE_SELFIE", "yes");
                                    PreferenceUtility.putKeyValue(UserVerificationActivity.this, "com.gardatra.mobile.android.trueme.VIEW_SELFIE", "yes");
                                }
                                PreferenceUtility.putKeyValue(UserVerificationActivity.this, "com.gardatra.mobile.android.trueme.USER_VERIFIED", "yes");
                                onUserVerified(isBiometricDetailPresent);
                            } else {
                                // A reply without an app user is retried like a server error,
                                // through the same bounded delays.
                                appUserNotFoundInSync("App User not found.");
                            }
                        } else {
                            appUserNotFoundInSync(errMsg.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showError("Connection Error ! Retry or Try Again later.");
                    }
                    break;
                case "":
                    showError("Something went wrong !");
                    break;
            }
        }
    }

    private void handleDeviceResponse(Gson gson, String response) {
        Device_RsModel mainResponseModel;
        try {
            // A reply that is not valid JSON is reported as a connection error.
            mainResponseModel = gson.fromJson(response, Device_RsModel.class);
        } catch (Exception e) {
            showError("Connection Error ! Retry or Try Again later.");
            return;
        }
        // Each required layer is checked in turn: message, request processes, response,
        // configurations and a non-empty salt. The first one missing shows the connection error,
        // and nothing is stored.
        if (mainResponseModel == null || mainResponseModel.getMsg() == null) {
            showError("Connection Error ! Retry or Try Again later.");
            return;
        }
        try {
            final Device_RsMessageModel.ErrorBean error = mainResponseModel.getMsg().getError();
            if (error == null) {
                Device_RqProcessModel requestProcesses = mainResponseModel.getMsg().getRequestProcesses();
                if (requestProcesses == null) {
                    showError("Connection Error ! Retry or Try Again later.");
                    return;
                }
                if (requestProcesses.getResponse() == null) {
                    showError("Connection Error ! Retry or Try Again later.");
                    return;
                }
                Device_RqProcessModel.ResponseBean responseBean = requestProcesses.getResponse();
                if (responseBean.getConfigurations() == null) {
                    showError("Connection Error ! Retry or Try Again later.");
                    return;
                }
                if (responseBean.getSalt() == null || responseBean.getSalt().equals("")) {
                    showError("Connection Error ! Retry or Try Again later.");
                    return;
                }
                // The device data is stored before the key is written, so a resumed flow never
                // sees "Device Registered" without the stored data.
                DbUtility.setDeviceData(this, responseBean);
                PreferenceUtility.putKeyValue(this, "Device Registered", "yes");
                onDeviceRegistered();
            } else {
                // A server error is shown twice, as a snackbar and in the error view; the key is
                // not written, so Retry registers again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SnackBarUtility.showSnackBar(UserVerificationActivity.this, coordinatorLayout, error.getMessage());
                        showError(error.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions from here on are only printed; the screen keeps whatever state it had.
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // The ids match the two buttons registered in setOnClickListeners.
        switch (v.getId()) {
            case R.id.user_verif_retry:
                onClickRetry();
                break;
            case R.id.suser_verif_manually:
                sendMailManually();
                break;
        }
    }

    private void onClickRetry() {
        if (InternetConnectionUtility.isInternetConnected(UserVerificationActivity.this)) {
            // When online, the saved progress is re-evaluated, and then the progress view replaces
            // the error view. When offline, only the error text is reset.
            decideAction();
            setVisibility1();
        } else {
            error.setText("Something went wrong !");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From API 33 the receiver is registered as not exported, so only this app's own explicit
        // SMS_SENT broadcast reaches it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsSentReceiver, new IntentFilter("com.gardatra.mobile.android.trueme.action.SMS_SENT"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(smsSentReceiver, new IntentFilter("com.gardatra.mobile.android.trueme.action.SMS_SENT"));
        }
    }

    private void checkPermissions() {
        // If the SMS was already recorded, decideAction moves on to the next missing step instead
        // of sending again.
        if (PreferenceUtility.checkKey(UserVerificationActivity.this, "Verification sms sent")) {
            decideAction();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVerificationTasksModel("Done","Pending","Pending","In Progress","Pending");
                setAdapter();
            }
        });
        // No runtime permission is requested here; sendSms is called directly.
        sendSms();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            // allGranted ends true only when every result is PERMISSION_GRANTED, because the loop
            // stops at the first denial with false.
            boolean allGranted = false;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                } else {
                    allGranted = true;
                }
            }
            if (allGranted) {
                sendSms();
            } else {
                boolean showPermissionDialog = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The rationale check uses only the first requested permission; before API 23
                    // it stays false.
                    showPermissionDialog = shouldShowRequestPermissionRationale(permissions[0]);
                }
                if (showPermissionDialog) {
                    if (isFinishing()) {
                        return;
                    }
                    // A positive answer, tagged "permission", re-runs checkPermissions.
                    AlertDialogBuilderUtility.createAlert(this, "SMS Permission Required !", "We require this permission to requestOtp if a valid SIM card is present on this device by automatically sending verification sms.\nThis is important for us, Give Permission?", "YES", "NO", "permission");
                } else {
                    // A positive answer, tagged "permission1", requests CAMERA with request code
                    // 1.
                    AlertDialogBuilderUtility.createAlert(this, "Camera Permission Required !", "We require this permission to take user's image for security purposes without which we cannot continue further, Give Permission?", "  YES ", "NO", "permission1");
                }
            }
        }
    }

    @Override
    public void onReceiveAlertResponse(boolean ok, String which) {
        if (ok) {
            switch (which) {
                case "permission1":
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                    break;
                case "permission":
                    checkPermissions();
                    break;
                case "SMS_SEND_DIALOG":
                case "sms":
                    sendUserToSmsApp();
                    break;
                case "OVERRIDE_USER":
                    // Passing true repeats the registration with the override flag, after the user
                    // agreed to the 70105 prompt.
                    StartUpUtility.registerUser(UserVerificationActivity.this, isNumber, true);
                    break;
            }
        } else {
            switch (which) {
                // Declining: "sms" retries the flow, "OVERRIDE_USER" closes the whole task, and
                // any other tag just closes this screen.
                case "sms":
                    onClickRetry();
                    break;
                case "OVERRIDE_USER":
                    finishAffinity();
                    break;
                default:
                    finish();
                    break;
            }
        }
    }

    private void gotoSettings() {
        // Opens the system app-details page for this package, where permissions can be changed.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so SMS results that arrive while paused are not
        // received here.
        unregisterReceiver(smsSentReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation runs after super.onBackPressed() has started finishing the activity.
        AnimateScreenUtility.animateScreen2(this);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button closes the screen with the same animation as Back.
            case android.R.id.home:
                finish();
                AnimateScreenUtility.animateScreen2(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private class SendSyncRequestTask extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... integers) {
            try {
                // Waits 2000 ms times the first argument on the background thread, then runs the
                // sync from there. An interruption only cuts the wait short; the sync still runs.
                Thread.sleep(2000 * integers[0]);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            performSync();
            return null;
        }
    }

    /**
     * Each Handler is created lazily on the main looper, so posted runnables run on the UI thread
     * however they were scheduled.
     */
    private Handler getSyncHandler() {
        if (syncHandler == null) {
            syncHandler = new Handler(getMainLooper());
        }
        return syncHandler;
    }

    /**
     * Holds userRequestRunnable and its retries after error 14012.
     */
    private Handler getUserRegHandler() {
        if (userRegHandler == null) {
            userRegHandler = new Handler(getMainLooper());
        }
        return userRegHandler;
    }

    /**
     * Holds only the 10-second SMS fallback, which onSmsSent and sendUserToSmsApp cancel by
     * clearing this Handler.
     */
    private Handler getSmsCountHandler() {
        if (smsCountHandler == null) {
            smsCountHandler = new Handler(getMainLooper());
        }
        return smsCountHandler;
    }

}
