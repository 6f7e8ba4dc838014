/*
 * Handles the device-registration step of start-up; as written, onCreate only reads the
 * "SelectSim" extra and calls gotoNextScreen. gotoNextScreen sets preference flags, opens either
 * SelectSimActivity or UserVerificationActivity, and finishes this activity. The rest of the class
 * is callbacks for a registration flow. A granted permission leads to registerDevice. A GPS fix is
 * saved through DbUtility and then leads to registerDevice. A server reply tagged "device" is
 * parsed, and its device data is stored before moving on. Failures switch the screen to an error
 * state with a retry button, and retry registers again when the device is online.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Device_RqProcessModel;
import com.gardatra.mobile.android.trueme.models.Device_RsMessageModel;
import com.gardatra.mobile.android.trueme.models.Device_RsModel;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GpsAlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.GpsTurnOnUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.SnackBarUtility;
import com.gardatra.mobile.android.trueme.utils.StartUpUtility;

public class DeviceRegistrationActivity extends AppCompatActivity implements GpsTurnOnUtility.GpsLocationListener, ServerCallUtility_New.ResponseListener, View.OnClickListener {

    /**
     * Comes from the "SelectSim" intent extra and defaults to false. On API 22 and up it decides
     * whether gotoSimScreen opens SelectSimActivity or goes straight to UserVerificationActivity.
     */
    private boolean isSelectSim;
    ProgressBar progressBarActive;
    TextView retry, registering, title;
    CoordinatorLayout coordinatorLayout;
    ImageView alertImage;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.device_registration_activity);
        // Must run before gotoNextScreen, because gotoSimScreen reads isSelectSim to choose the
        // next activity.
        getIntentValue();
        // Moves on at once: gotoNextScreen starts the next activity and finishes this one, so
        // onCreate binds no views and sets no listeners.
        gotoNextScreen();
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        // If there is no intent or no extra, isSelectSim keeps its default of false.
        if (intent != null) {
            isSelectSim = intent.getBooleanExtra("SelectSim", false);
        }
    }

    /**
     * Binds the views that setVisibility1, setVisibility2 and the snackbar use. It must run before
     * setOnClickListener, which dereferences retry.
     */
    private void initialiseViews() {
        title = findViewById(R.id.dev_reg_title);
        registering = findViewById(R.id.dev_reg_registering_tv);
        retry = findViewById(R.id.dev_reg_retry);
        progressBarActive = findViewById(R.id.dev_reg_progressbar);
        alertImage = findViewById(R.id.dev_reg_alert_iv);
        coordinatorLayout = findViewById(R.id.dev_reg_colayout);
    }

    private void setOnClickListener() {
        retry.setOnClickListener(this);
    }

    private void setDataAtFirstStart() {
        StartUpUtility.initData(this);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a result for request code 1 is handled. An empty grantResults array, as when a
        // request is interrupted, is ignored.
        if (requestCode == 1
                && grantResults.length > 0) {
            boolean allPermissionGranted = true;
            // A single non-granted entry is enough to fail, e.g. {GRANTED, DENIED} gives false and
            // stops at the second entry.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allPermissionGranted = false;
                    break;
                }
            }
            if (allPermissionGranted) {
                registerDevice();
            } else {
                // The rationale is checked only for the first permission, and only on API 23 and
                // up, where the method exists. True shows a dialog tagged "permission"; false
                // means the user chose "never ask again", so the screen closes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(permissions[0])) {
                    AlertDialogBuilderUtility.createAlert(this, "Contacts Permission Required !", "We require this permission to requestOtp if a valid e-mail is configured on this device. This is important for us, Give Permission?", "YES", "NO", "permission");
                } else {
                    //user has denied this permission with previously selected never ask again with checkbox scenario
                    finish();
                }
            }
        }
    }

    private void getLocationFirst() {
        // Creating GpsTurnOnUtility with this activity as its listener starts the location lookup.
        // The outcome comes back through onGpsLocationReceived or, when settings must change,
        // through onActivityResult.
        new GpsTurnOnUtility(this);
    }

    @Override
    public void onGpsLocationReceived(String longitude, String latitude) {
        // Coordinates are saved before registerDevice so they are already stored when registration
        // runs.
        DbUtility.setLongitude(this, longitude);
        DbUtility.setLatitude(this, latitude);
        registerDevice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Handles the location-settings dialog. OK waits 2000 ms and then asks for location again;
        // cancel shows the GPS alert dialog instead.
        if (requestCode == GpsTurnOnUtility.REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                new GpsTurnOnUtility(this);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                GpsAlertDialogBuilderUtility.showAlertDialog(this);
            }
        }
    }

    private void registerDevice() {
        StartUpUtility.registerDevice(this);
    }

    @Override
    public void onReceiveResponse(String result, String tag, String url) {
        Gson gson = GsonUtility.getInstance();
        switch (tag) {
            case "device":
                final Device_RsModel rsModel;
                // Malformed JSON makes Gson throw. That is caught, the error state is shown, and
                // the method returns before reading rsModel.
                try {
                    rsModel = gson.fromJson(result, Device_RsModel.class);
                } catch (Exception e) {
                    setVisibility2("Connection Error ! Retry or Try Again later.");
                    return;
                }
                // Success needs the whole chain: msg present, error null, requestProcesses
                // present, response present and configurations present. Each missing link ends in
                // the same "Connection Error" text.
                if (rsModel != null && rsModel.getMsg() != null) {
                    Device_RsMessageModel.ErrorBean error = rsModel.getMsg().getError();
                    if (error == null) {
                        Device_RqProcessModel rqProcessModel = rsModel.getMsg().getRequestProcesses();
                        if (rqProcessModel != null) {
                            if (rqProcessModel.getResponse() != null) {
                                Device_RqProcessModel.ResponseBean bean = rqProcessModel.getResponse();
                                if (bean.getConfigurations() != null) {
                                    // Device data is stored before gotoNextScreen, which finishes
                                    // this activity.
                                    DbUtility.setDeviceData(this, bean);
                                    gotoNextScreen();
                                } else {
                                    setVisibility2("Connection Error ! Retry or Try Again later.");
                                }
                            } else {
                                setVisibility2("Connection Error ! Retry or Try Again later.");
                            }
                        } else {
                            setVisibility2("Connection Error ! Retry or Try Again later.");
                        }
                    } else {
                        // A server-side error shows the server's own message twice: once as a
                        // snackbar on coordinatorLayout and once as the status text.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SnackBarUtility.showSnackBar(DeviceRegistrationActivity.this, coordinatorLayout, error.getMessage());
                                setVisibility2(error.getMessage());
                            }
                        });
                    }
                } else {
                    setVisibility2("Connection Error ! Retry or Try Again later.");
                }


                break;
            case "":
                // The first two phrases are matched case-sensitively, while the timeout check
                // lowercases the text, so "Connection timed out" also matches. Those cases show
                // "Something went wrong !"; anything else shows the connection error.
                if (result.contains("Unable to resolve host") || result.contains("Failed to connect to") || result.toLowerCase().contains("connection timed out")) {
                    setVisibility2("Something went wrong !");
                } else {
                    setVisibility2("Connection Error ! Retry or Try Again later.");
                }
                break;
        }
    }

    private void fetchCertificateName() {
        ServerCallUtility_New.sendCertRequest(this, "get_cert");
    }

    private void downloadCertificate() {
        ServerCallUtility_New.sendCertRequest(this, "download_cert");
    }

    private void gotoNextScreen() {
        // Marks the registration screen as done in preferences before moving on.
        PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.DEVICE_REG_SCREEN", "yes");
        // gotoSimScreen starts the next activity and finishes this one itself; the animation and
        // finish here close this screen in any case.
        gotoSimScreen();
        AnimateScreenUtility.animateScreen(this);
        finish();
    }

    private void gotoSimScreen() {
        PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.MAIL_SELECT_SCREEN", "yes");
        // On API 22 (LOLLIPOP_MR1) and up, isSelectSim chooses the next screen. Below that, the
        // SIM step is marked done, ISANDROID4 is recorded, and user verification opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (isSelectSim) {
                startActivity(new Intent(this, SelectSimActivity.class));
                finish();
                AnimateScreenUtility.animateScreen(this);
            } else {
                // Without SIM selection, the SIM step is flagged done so it counts as passed even
                // though it is never shown.
                PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.SIM_SELECT_SCREEN", "yes");
                startActivity(new Intent(this, UserVerificationActivity.class));
                finish();
                AnimateScreenUtility.animateScreen(this);
            }
        } else {
            PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.SIM_SELECT_SCREEN", "yes");
            PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.ISANDROID4", "com.gardatra.mobile.android.trueme.YES");
            startActivity(new Intent(this, UserVerificationActivity.class));
            finish();
            AnimateScreenUtility.animateScreen(this);
        }

    }

    /**
     * Busy state: hides the alert and retry, shows the spinner, and sets the "Registering
     * Device..." text. It is posted with runOnUiThread, so it can be called from any thread.
     */
    private void setVisibility1() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertImage.setVisibility(View.INVISIBLE);
                retry.setVisibility(View.INVISIBLE);
                progressBarActive.setVisibility(View.VISIBLE);
                registering.setText("Registering Device...");
            }
        });
    }

    /**
     * Error state, the reverse of setVisibility1: shows the alert image and retry, hides the
     * spinner, and puts the given message in the status text.
     */
    private void setVisibility2(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertImage.setVisibility(View.VISIBLE);
                retry.setVisibility(View.VISIBLE);
                progressBarActive.setVisibility(View.INVISIBLE);
                registering.setText(error);
            }
        });
    }

    private void decideAction() {
        registerDevice();
    }

    @Override
    public void onClick(View v) {
        // Offline: shows "Something went wrong !" and ignores the click. Online: only the retry
        // view switches to busy and registers again.
        if (InternetConnectionUtility.isInternetConnected(this)) {
            if (v.getId() == R.id.dev_reg_retry) {
                setVisibility1();
                decideAction();
            }
        } else {
            setVisibility2("Something went wrong !");
        }
    }
}
