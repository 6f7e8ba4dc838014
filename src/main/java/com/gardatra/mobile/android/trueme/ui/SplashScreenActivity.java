/*
 * Launch screen that shows up to two organisation logos, asks for the phone-state and notification
 * permissions, loads local data, makes sure a certificate is stored and then opens the next screen
 * based on saved preference flags. Control moves through callbacks: askPermission or
 * onRequestPermissionsResult reaches readAllFiles, which either offers an app update or calls
 * DbUtility.init, and the DbUtility files callback onFilesRetrieved re-keys or re-saves stored
 * data and then calls checkCertDownloaded. Certificate replies arrive in onReceiveResponse, after
 * which onCertDownloaded starts event filtering and onFilterEvent runs chooseStartScreen on the UI
 * thread. Dialog buttons come back through onReceiveAlertResponse, keyed by a type string, to
 * retry, ask again, wipe data or close. Preference keys are the shared state that keeps one-time
 * steps from repeating and picks the target activity.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.fragments.LanguageSelectFragment;
import com.gardatra.mobile.android.trueme.models.CertModel;
import com.gardatra.mobile.android.trueme.models.CertResModel;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.AppUserUtility;
import com.gardatra.mobile.android.trueme.utils.ConfirmCredentialsUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.FilterCardsUtility;
import com.gardatra.mobile.android.trueme.utils.FilterEventUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.LanguageChangeUtility;
import com.gardatra.mobile.android.trueme.utils.LatestCertificateUtiltiy;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;
import com.gardatra.mobile.android.trueme.utils.SendToAppStoreUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.SimIdUtility;
import com.gardatra.mobile.android.trueme.utils.StartUpUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for every asynchronous step it starts (DbUtility files, server calls,
 * dialogs, language picker, event filtering, card creation), so each step's result re-enters the
 * flow through one of its callback methods.
 */
public class SplashScreenActivity extends AppCompatActivity implements DbUtility.FilesRetrievalListener, AlertDialogBuilderUtility.AlertDialogResponseListener, ServerCallUtility_New.ResponseListener, FilterCardsUtility.CardsCreatedListener, LanguageSelectFragment.OnFragmentInteractionListener, FilterEventUtility.FilterEventListener {


    /**
     * trumeText is shown only when there is no active organisation to show a logo for; the two
     * fields are bound in initView.
     */
    TextView tv, trumeText;

    /**
     * Requested with request code 0; if it is refused, onRequestPermissionsResult either explains
     * it in a dialog or closes the screen.
     */
    String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
    /**
     * Requested with request code 199, only while the SHOW_NOTIFICATIONS preference holds "true";
     * the flow goes on whether or not it is granted.
     */
    String[] permissions1 = new String[]{Manifest.permission.POST_NOTIFICATIONS};

    /**
     * Spinner holder; it is hidden while a permission prompt or a dialog is waiting on the user
     * and shown again when file loading begins.
     */
    LinearLayout progress;
    /**
     * Created in checkUpdateAvailable and read again from inside its success listener to start the
     * update flow.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Request code passed to startUpdateFlowForResult; onActivityResult handles only
     * REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS, so a result with this code goes straight to the
     * superclass.
     */
    private static final int MY_REQUEST_CODE = 11011;
    /**
     * Holds this activity; the isFinishing checks below cast it back to Activity.
     */
    private Context context = this;
    private ImageView logo1, logo2, trumeLogo;
    /**
     * Number of organisation logos drawn so far, from 0 to 2: the first logo goes into logo1 and
     * the second into logo2, and at 2 setOrgLogo stops looking.
     */
    private int logoCount = 0;

    /**
     * Static, so it needs no activity. The root checks short-circuit in order: the build tag
     * check, then file paths, then running which su, so the process is started only when the first
     * two find nothing.
     */
    public static boolean isRooted() {
        return checkRootMethod1() || checkRootMethod2() || checkRootMethod3();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved language is applied before setContentView, so the layout inflates with the
        // chosen locale's strings.
        super.onCreate(savedInstanceState);
        // The language picked on the first run (onFragmentInteraction) applies from the start.
        if (PreferenceUtility.getBooleanKeyValue(this, "LANGUAGE_SELECTED")) {
            LanguageChangeUtility.updateLanguage(this, PreferenceUtility.getValue(this, "LANGUAGE_CODE"));
        }
        setContentView(R.layout.splash_screen_activity);
        // initView must run before setOrgLogo, because setOrgLogo writes to the views it binds.
        initView();
        setOrgLogo();
        // Reset to "no" on every launch, so any verified-email state from an earlier session does
        // not carry into this one.
        PreferenceUtility.putKeyValue(this, "emailVerifiedUser", "no");
        // Called here and again in onFilesRetrieved; the preference it sets makes each call after
        // the first do nothing.
        deleteRecentContacts();
        // Starts the permission chain that leads, through readAllFiles and the callbacks after it,
        // to chooseStartScreen.
        askPermission();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Binds the splash views; tv is bound here and not read again in this class.
     */
    private void initView() {
        tv = findViewById(R.id.splash_textView);
        progress = findViewById(R.id.splash_progressHolder);
        logo1 = findViewById(R.id.iv_loc_logo);
        logo2 = findViewById(R.id.iv_loc_logo1);
        trumeText = findViewById(R.id.tv_trume);
        trumeLogo = findViewById(R.id.iv_trume_logo);
    }

    /**
     * Asks Play's update service whether an update is available and, if so, starts an IMMEDIATE
     * update flow that reports back with MY_REQUEST_CODE. Both outcomes arrive on the returned
     * Task through listeners.
     */
    private void checkUpdateAvailable() {
        appUpdateManager = AppUpdateManagerFactory.create(context);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // A failed update query is ignored, so the splash continues as if no update existed.
        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // An update that is already running is resumed, and the return keeps the
                // UPDATE_AVAILABLE check from starting a second flow.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // If an in-app update is already running, resume the update.
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE,
                                SplashScreenActivity.this,
                                MY_REQUEST_CODE);
                        return;
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                // A new update starts a flow only when IMMEDIATE is an allowed type; otherwise
                // nothing happens and the splash carries on.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    // Request the update.
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

                        // Start an update.
                        try {
                            appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo,
                                    AppUpdateType.IMMEDIATE,
                                    SplashScreenActivity.this,
                                    MY_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }

    /**
     * Shows organisation logos when active organisations exist, searching their locations in list
     * order for stored logo files. Example: org A with locations L1 (no file) and L2 (logo), then
     * org B with L3 (logo) and L4 (logo): L2 fills logo1, L3 fills logo2, logoCount reaches 2 and
     * L4 is never read.
     */
    private void setOrgLogo() {
        try {
            List<GetActiveOrgLocationModel> activeOrgLocationModels = CreateMeetingUtility.getAllActiveOrgUser(this);
            if (activeOrgLocationModels != null && activeOrgLocationModels.size() > 0) {
                trumeLogo.setVisibility(View.VISIBLE);
                trumeText.setVisibility(View.GONE);
                for (int j = 0; j < activeOrgLocationModels.size(); j++) {
                    // Checked again here so the outer loop also stops once the inner loop has
                    // filled both logo slots.
                    if (logoCount == 2) {
                        break;
                    }
                    List<LocationInfo> locationInfos = activeOrgLocationModels.get(j).getLocationInfo();
                    if (locationInfos != null) {
                        for (int i = 0; i < locationInfos.size(); i++) {
                            checkIfLogoExists(locationInfos.get(i).getLocationId());
                            if (logoCount == 2) {
                                break;
                            }
                        }
                    }
                }
            } else {
                // With no active organisation, logo1 shows the bundled app logo and the text label
                // replaces trumeLogo.
                logo1.setImageDrawable(getResources().getDrawable(R.drawable.trume_new_logo));
                trumeLogo.setVisibility(View.GONE);
                trumeText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks in the app's private files directory for a file named after the location id and, if it
     * holds JSON with a non-empty logoBase64 value, draws it into the next free logo slot.
     */
    private void checkIfLogoExists(String locId) {
        if (context.getFileStreamPath(locId).exists()) {
            String fileData = ReadFileUtility.readFile(context, locId);
            // Files that are empty or hold only "{}" are skipped without counting toward
            // logoCount.
            if (fileData != null && !fileData.equalsIgnoreCase("{}") && !fileData.equals("")) {
                try {
                    JSONObject obj = new JSONObject(fileData);
                    // getString throws JSONException when logoBase64 is absent; that is caught
                    // below and the location is skipped.
                    String encodedImgData = obj.getString("logoBase64");
                    if (!encodedImgData.equals("")) {
                        // The counter is raised before drawing, so the slot is taken even when the
                        // image load itself fails.
                        if (logoCount == 0) {
                            logoCount += 1;
                            showLogoIfExists(encodedImgData);
                        } else {
                            logoCount += 1;
                            showLogoIfExists2(encodedImgData);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showLogoIfExists(String encodedImgData) {

        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.diskCacheStrategy(
                DiskCacheStrategy.ALL
        );
        // No Glide load is started for an activity that is already finishing, for example after
        // finish() has been called.
        if(!isFinishing()){
            Glide.with(SplashScreenActivity.this)
                    .asBitmap()
                    .load(encodedImgData)
                    .apply(requestOptions)
                    .into(logo1);
        }

    }

    private void showLogoIfExists2(String encodedImgData) {
        // logo2 is made visible only when a second logo is found, then loaded the same way as
        // logo1.
        logo2.setVisibility(View.VISIBLE);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.diskCacheStrategy(
                DiskCacheStrategy.ALL
        );
        if(!isFinishing()){
            Glide.with(SplashScreenActivity.this)
                    .asBitmap()
                    .load(encodedImgData)
                    .apply(requestOptions)
                    .into(logo2);
        }

    }

    /**
     * Reports root when the build tags contain "test-keys"; a null tag string counts as not
     * rooted.
     */
    private static boolean checkRootMethod1() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    /**
     * Reports root when any one of these su or Superuser locations exists; the first match returns
     * at once.
     */
    private static boolean checkRootMethod2() {
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /**
     * Runs which su and reports root if it prints at least one line. Any failure, such as the
     * binary being missing or exec being refused, counts as not rooted.
     */
    private static boolean checkRootMethod3() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            // The child process is destroyed on every path, including after a normal return.
            if (process != null) process.destroy();
        }
    }

    /**
     * The CERT_SAVED preference decides the path: absent sends a get_cert request whose reply
     * comes back in onReceiveResponse; present skips straight to event filtering.
     */
    private void checkCertDownloaded() {
        if (!PreferenceUtility.checkKey(this, "com.gardatra.mobile.android.trueme.CERT_SAVED")) {
            ServerCallUtility_New.sendCertRequest(this, "get_cert");
        } else {
            onCertDownloaded();
        }
    }

    /**
     * Handles both permission requests. Code 199 (notifications) moves on to file loading whatever
     * the user chose. Code 0 (phone state), when granted, repeats askPermission's notification
     * step; when refused, it shows a dialog if the system says a rationale should be shown, or
     * closes the screen otherwise.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // If the request was interrupted and the arrays are empty, reading index 0 throws, the
            // outer catch swallows it, and the splash stays without a spinner.
            if (requestCode == 199 && permissions[0].equalsIgnoreCase(Manifest.permission.POST_NOTIFICATIONS)) {
                readAllFiles();
                progress.setVisibility(View.VISIBLE);
                return;
            }
            if (requestCode == 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!PreferenceUtility.checkKey(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.SHOW_NOTIFICATIONS")) {
                    PreferenceUtility.putKeyValue(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.SHOW_NOTIFICATIONS", "true");
                }
                // The same default as in askPermission: a missing SHOW_NOTIFICATIONS key is first
                // set to "true", so the notification prompt is shown unless the key holds some
                // other value.
                if (PreferenceUtility.getValue(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.SHOW_NOTIFICATIONS").matches("true")) {
                    ActivityCompat.requestPermissions(this, permissions1, 199);
                    progress.setVisibility(View.GONE);
                } else {
                    readAllFiles();
                    progress.setVisibility(View.VISIBLE);
                }
            } else {
                try {
                    // Below API 23 the check is false, so a refusal there closes the screen. On
                    // newer versions a rationale is usually expected after a plain denial, and it
                    // is not shown once the user has chosen not to be asked again, which also
                    // leads to finish().
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? shouldShowRequestPermissionRationale(permissions[0]) : false) {
                        if (!((Activity) context).isFinishing()) {
                            AlertDialogBuilderUtility.createAlert(SplashScreenActivity.this, getString(R.string.phone_pemission_required), getString(R.string.require_this_permission_rooted_device), getString(R.string.yes), getString(R.string.no), "permission");
                        }
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides which prompt, if any, to show first. Phone state is asked for first (code 0); once
     * that is held, the notification permission (code 199) is asked for only when
     * SHOW_NOTIFICATIONS is "true". When nothing is left to ask, it shows the spinner and loads
     * files straight away.
     */
    private void askPermission() {
        if (!HasPermissionUtility.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 0);
            progress.setVisibility(View.GONE);
        } else {
            if (!PreferenceUtility.checkKey(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.SHOW_NOTIFICATIONS")) {
                PreferenceUtility.putKeyValue(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.SHOW_NOTIFICATIONS", "true");
            }
            if (PreferenceUtility.getValue(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.SHOW_NOTIFICATIONS").matches("true")) {
                if (!HasPermissionUtility.hasPermissions(this, permissions1)) {
                    ActivityCompat.requestPermissions(this, permissions1, 199);
                    progress.setVisibility(View.GONE);
                } else {
                    progress.setVisibility(View.VISIBLE);
                    readAllFiles();
                }
            } else {
                progress.setVisibility(View.VISIBLE);
                readAllFiles();
            }
        }
    }

    /**
     * An OLD_VERSION_CODE preference decides whether local data may be loaded. Example: "305"
     * parses to at least 300 and shows the update dialog; "250" removes the key and loads data;
     * "abc" fails to parse and also shows the update dialog. With no such key, data loads
     * directly.
     */
    private void readAllFiles() {
        if (PreferenceUtility.checkKey(this, "com.gardatra.mobile.android.trueme.OLD_VERSION_CODE")) {
            String oldVersionCode = PreferenceUtility.getValue(this, "com.gardatra.mobile.android.trueme.OLD_VERSION_CODE");
            try {
                int oldVersionCodeInt = Integer.parseInt(oldVersionCode);
                if (oldVersionCodeInt >= 300) {
                    showAlertToDownloadNewApp();
                } else {
                    PreferenceUtility.removeKey(this, "com.gardatra.mobile.android.trueme.OLD_VERSION_CODE");
                    // The key is removed before loading, so the version check is not repeated on
                    // later launches.
                    DbUtility.init(SplashScreenActivity.this);
                }
            } catch (NumberFormatException e) {
                showAlertToDownloadNewApp();
            }
        } else {
            DbUtility.init(SplashScreenActivity.this);
        }
    }


    /**
     * INVISIBLE hides the spinner but keeps its layout space. The dialog has no negative button,
     * and its "update" response opens the store and closes this screen.
     */
    private void showAlertToDownloadNewApp() {
        progress.setVisibility(View.INVISIBLE);
        if (!((Activity) context).isFinishing()) {
            AlertDialogBuilderUtility.createAlert(SplashScreenActivity.this, getString(R.string.new_update_available), getString(R.string.a_new_version_of_trume_app), getString(R.string.update), null, "update");
        }

    }

    /**
     * Shows the rooted-device notice and starts the data wipe at the same time, without waiting
     * for the user; the "SIM" dialog type makes either button close the screen.
     */
    private void deleteDataBczRooted() {
        if (!((Activity) context).isFinishing()) {
            AlertDialogBuilderUtility.createAlert(SplashScreenActivity.this, getString(R.string.device_rooted), getString(R.string.app_does_not_run_rooted_device), getString(R.string.ok), null, "SIM");
        }
        new DeleteDataTask().execute();
    }

    /**
     * Server callback, dispatched on the request type string. get_cert reads the first certificate
     * entry and starts its download by file name. download_cert saves a non-empty body and moves
     * on. An empty type is handled as a failed request.
     */
    @Override
    public void onReceiveResponse(String serverResponse, String reqType, String data) {

        Gson gson = GsonUtility.getInstance();
        switch (reqType) {
            case "get_cert":
                // Only the first element of the certs list is used; a null list, an empty list,
                // missing data or a missing file name all end in the retry dialog.
                CertModel certModel = gson.fromJson(serverResponse, CertModel.class);
                List<CertResModel> certResModels = certModel.getCerts();
                if (certResModels == null) {
                    showAlertToDownloadCert();
                } else {
                    if (certResModels.size() != 0) {
                        CertResModel.CertDataModel certDataModel = certResModels.get(0).getData();
                        if (certDataModel == null) {
                            showAlertToDownloadCert();
                        } else {
                            String certFileName = certDataModel.getFileName();
                            String certFileType = certDataModel.getFileType();
                            if (certFileName != null) {
                                // The empty string is passed as the last argument; the download's
                                // result is expected back here under the download_cert type.
                                new LatestCertificateUtiltiy().downloadCertificate(this, certFileName, certFileType, "");
                            } else {
                                showAlertToDownloadCert();
                            }
                        }
                    } else {
                        showAlertToDownloadCert();
                    }
                }
                break;
            case "download_cert":
                // An empty download body shows the retry dialog. Only a non-empty body is
                // saved, and then the flow continues.
                if (!serverResponse.matches("")) {
                    new LatestCertificateUtiltiy().saveCertificate(this, serverResponse);
                    onCertDownloaded();
                } else {
                    showAlertToDownloadCert();
                }
                break;
            case "":
                // Whatever the message says, an empty request type ends in the retry dialog, whose
                // Retry button runs checkCertDownloaded again.
                if (serverResponse.contains("Unable to resolve host") || serverResponse.contains("Failed to connect to") || serverResponse.toLowerCase().contains("connection timed out")) {
                    showAlertToDownloadCert();
                } else {
                    showAlertToDownloadCert();
                }
                break;
        }
    }

    private void showAlertToDownloadCert() {

        // Posted through runOnUiThread so the dialog can be requested from any thread, including a
        // server callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!((Activity) context).isFinishing()) {
                    AlertDialogBuilderUtility.createAlert(SplashScreenActivity.this, "truMe v5.12.45 !", SplashScreenActivity.this.getString(R.string.internet_connection_required_download_files), SplashScreenActivity.this.getString(R.string.retry), SplashScreenActivity.this.getString(R.string.exit), "CERT");
                }
            }
        });
    }

    /**
     * Gets the SIM id from SimIdUtility. Null means no SIM, and a dialog whose OK closes the
     * screen is shown. "0" means a different SIM, and a dialog offers to clear all data. Any other
     * value counts as present.
     */
    private boolean isSimInserted() {
        try {

            String idSim = SimIdUtility.getId(this);
            if (idSim == null) {
                if (!((Activity) context).isFinishing()) {
                    AlertDialogBuilderUtility.createAlert(SplashScreenActivity.this, getString(R.string.no_sim_card_deleted), getString(R.string.no_sim_inserted_to_proceed), getString(R.string.ok), null, "SIM");
                }
                progress.setVisibility(View.GONE);
                return false;
            }

            // matches with "0" is a whole-string regex match, so only an id of exactly "0" counts;
            // "10" or "00" are treated as a valid SIM.
            if (idSim.matches("0")) {
                if (!((Activity) context).isFinishing()) {
                    AlertDialogBuilderUtility.createAlert(SplashScreenActivity.this, getString(R.string.sim_changes), getString(R.string.sim_with_which_app_is_installed), getString(R.string.clear_all_data), getString(R.string.cancel), "SIM_2");
                }
                progress.setVisibility(View.GONE);
                return false;
            }
            return true;
        } catch (Exception e) {

        }
        // Reached only when SimIdUtility throws; the result is false with no dialog and the
        // spinner unchanged, so the splash stops where it is.
        return false;
    }

    /**
     * Callback from the language picker: it applies and stores the code, and sets
     * LANGUAGE_SELECTED so that the re-entered chooseStartScreen no longer stops at the picker.
     */
    @Override
    public void onFragmentInteraction(String langCode) {
        LanguageChangeUtility.updateLanguage(this, langCode);
        PreferenceUtility.putKeyValue(this, "LANGUAGE_CODE", langCode);
        PreferenceUtility.putBooleanKeyValue(this, "LANGUAGE_SELECTED", true);
        chooseStartScreen();
    }

    /**
     * Decides the next screen and finishes the splash, on the first run once the language is
     * picked. ADHAR_SKIP marks finished
     * onboarding. Without it, the first missing onboarding key, checked in order, decides which
     * activity is shown.
     */
    private void chooseStartScreen() {
        // The first run asks for the language before routing; onFragmentInteraction comes back here.
        if (!PreferenceUtility.checkKey(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.INTRO_SCREEN") && !PreferenceUtility.getBooleanKeyValue(this, "LANGUAGE_SELECTED")) {
            new LanguageSelectFragment().show(getSupportFragmentManager(), "language");
            return;
        }
        // ADHAR_SKIP present means onboarding is finished; the branch then chooses between the
        // device credential check, the PIN screen and the home screen.
        if (PreferenceUtility.checkKey(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.ADHAR_SKIP")) {
            // First launch after a PIN was set: both ASK_PIN and ASK_CREDENTIALS are turned on, so
            // this launch and later ones go through askCredentials.
            if (!PreferenceUtility.checkKey(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.ASK_PIN") && PreferenceUtility.checkKey(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.SET_PIN")) {
                PreferenceUtility.putBooleanKeyValue(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.ASK_PIN", true);
                PreferenceUtility.putBooleanKeyValue(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.ASK_CREDENTIALS", true);
                askCredentials();
            } else {
                // Each flag counts as false unless its key exists. Example: ASK_PIN true with
                // ASK_CREDENTIALS false opens EnterPinActivity; both false opens
                // TruMeHomeActivity.
                boolean askPin = false;
                if (PreferenceUtility.checkKey(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.ASK_PIN"))
                    askPin = PreferenceUtility.getBooleanKeyValue(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.ASK_PIN");

                boolean askDeviceScreenLock = false;
                if (PreferenceUtility.checkKey(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.ASK_CREDENTIALS")) {
                    askDeviceScreenLock = PreferenceUtility.getBooleanKeyValue(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.ASK_CREDENTIALS");
                }
                if (askPin && askDeviceScreenLock) {
                    askCredentials();
                } else {
                    if (askPin) {
                        Intent enterPinIntent = new Intent(SplashScreenActivity.this, EnterPinActivity.class);
                        startActivity(enterPinIntent);
                    } else {
                        startActivity(new Intent(SplashScreenActivity.this, TruMeHomeActivity.class));
                    }
                }
            }
        } else {
            // A missing INTRO_SCREEN key marks the very first run: start-up data is created, the
            // app tour is marked as not shown, and device registration opens.
            if (!PreferenceUtility.checkKey(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.INTRO_SCREEN")) {
                StartUpUtility.initData(SplashScreenActivity.this);
                PreferenceUtility.putBooleanKeyValue(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.APP_TOUR_SHOWN", false);

                startActivity(new Intent(SplashScreenActivity.this, DeviceRegistrationActivity.class));
            } else {
                if (!PreferenceUtility.checkKey(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.USER_VERIFY_SCREEN")) {
                    startActivity(new Intent(SplashScreenActivity.this, UserVerificationActivity.class));
                } else {
                    if (!PreferenceUtility.checkKey(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.TAKE_SELFIE")) {
                        startActivity(new Intent(SplashScreenActivity.this, TakeSelfieActivity_Trial.class));
                    } else {
                        if (!PreferenceUtility.checkKey(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.VIEW_SELFIE")) {
                            startActivity(new Intent(SplashScreenActivity.this, ViewSelfieActivity.class));
                        } else {
                            if (!PreferenceUtility.checkKey(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.ADHAR_SKIP")) {
                                startActivity(new Intent(SplashScreenActivity.this, AdharSkipActivity.class));
                            } else {
                                if (!PreferenceUtility.checkKey(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.AADHAAR_SCREEN")) {
                                    startActivity(new Intent(SplashScreenActivity.this, AadhaarActivity.class));
                                }
                            }

                        }

                    }

                }
            }
        }

        // Set on every pass that reaches this point, so the next launch skips the first-run branch
        // and the language picker.
        PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.INTRO_SCREEN", "yes");
        // While the device credential screen is open, the splash stays to receive its result.
        if (confirmCredentialsUtility == null) {
            finish();
            startScreenAnimation();
        }
    }

    /**
     * Runs once local data is loaded. Without DEV_SECRET_KEY, all stored data is re-saved under a
     * new key; with it, only the one-time profile image re-save is done. Then the certificate
     * check continues the flow.
     */
    @Override
    public void onFilesRetrieved(int result) {
        if (!PreferenceUtility.checkKey(SplashScreenActivity.this, "com.gardatra.mobile.android.trueme.DEV_SECRET_KEY")) {
            encryptWithNewKey();
        } else {
            saveDecryptedImage();
        }
        checkCertDownloaded();
        // Only takes effect if the preference set by the call in onCreate did not persist.
        deleteRecentContacts();
    }

    /**
     * Starts event filtering on a background thread; its completion comes back in onFilterEvent,
     * which routes to the next screen.
     */
    private void onCertDownloaded() {
        FilterEventUtility filterEventUtility = new FilterEventUtility();
        filterEventUtility.filterEventsOnBgThread(context);

    }

    @Override
    public void onFilterEvent(boolean done) {
        // Once events are filtered the screen can further proceed
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chooseStartScreen();
            }
        });

    }


    /**
     * Card-creation callback; routing happens only if isSimInserted passes, otherwise the SIM
     * dialog it raised decides what happens next.
     */
    @Override
    public void onCardsCreated(boolean done) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isSimInserted()) {
                    return;
                }
                chooseStartScreen();
            }
        });


    }

    /**
     * Creates a random UUID as DEV_SECRET_KEY, then reads each stored item and writes it back, so
     * every item is stored again while that key is in place. The key is written before the loop
     * because each set call follows it.
     */
    private void encryptWithNewKey() {
        // SET A NEW DEV SEC KEY
        PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.DEV_SECRET_KEY", UUID.randomUUID().toString());
        // Marking the image step done here stops saveDecryptedImage from re-saving the profile
        // images again on later launches.
        PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.DECRYPTED_IMAGES_V202", "yes");

        // GET ALL THE DATA AND RE-SAVE TO KEEP ENCRYPTED WITH NEW KEY
        DbUtility.setDeviceData(this, DbUtility.getDeviceData(this));
        DbUtility.setAccessDetailsList(this, DbUtility.getAccessDetailsList(this));
        DbUtility.setLocationUser(this, DbUtility.getLocationUser(this));
        DbUtility.setCardsList(this, DbUtility.getCardsList(this));
        DbUtility.setAppEventsList(this, DbUtility.getAppEventsList(this));
        DbUtility.setEventOutboxDataList(this, DbUtility.getEventOutboxDataList(this));
        DbUtility.setUserOutboxDataList(this, DbUtility.getUserOutboxDataList(this));
        DbUtility.setAppUser(this, DbUtility.getAppUser(this));
        DbUtility.setAuthId(this, DbUtility.getAuthId(this));
        DbUtility.setBreList(this, DbUtility.getBreList(this));
        DbUtility.setCardMasterList(this, DbUtility.getCardMasterList(this));
        DbUtility.setEncryptedPin(this, DbUtility.getEncryptedPin(this));
        DbUtility.setDpUncropped(this, DbUtility.getDpUncropped(this));
        DbUtility.setDpHQ(this, DbUtility.getDpHQ(this));
        DbUtility.setDpLQ(this, DbUtility.getDpLQ(this));
        DbUtility.setContactList(this, DbUtility.getContactList(this));
    }

    /**
     * One-time re-save of the three profile images, guarded by DECRYPTED_IMAGES_V202; the marker
     * is written only after all three have been saved.
     */
    private void saveDecryptedImage() {
        if (!PreferenceUtility.checkKey(this, "com.gardatra.mobile.android.trueme.DECRYPTED_IMAGES_V202")) {
            // GET THE PROFILE IMAGES AND RE-SAVE THEM
            DbUtility.setDpHQ(this, DbUtility.getDpHQ(this));
            DbUtility.setDpUncropped(this, DbUtility.getDpUncropped(this));
            DbUtility.setDpLQ(this, DbUtility.getDpLQ(this));
            PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.DECRYPTED_IMAGES_V202", "yes");
        }
    }

    /**
     * From API 23 the device credential screen is opened through ConfirmCredentialsUtility, and
     * the now non-null field keeps chooseStartScreen from finishing so onActivityResult can
     * receive the result. Older versions go straight to the PIN screen.
     */
    private void askCredentials() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            confirmCredentialsUtility = new ConfirmCredentialsUtility(SplashScreenActivity.this);
            confirmCredentialsUtility.confirmCredentials();
        } else {
            Intent enterPinIntent = new Intent(SplashScreenActivity.this, EnterPinActivity.class);
            startActivity(enterPinIntent);
            AnimateScreenUtility.animateScreen(SplashScreenActivity.this);
            finish();
        }
    }

    /**
     * Clears the stored contact list once, guarded by RECENT_CONTACTS_DELETED.
     */
    private void deleteRecentContacts() {
        if (!PreferenceUtility.checkKey(this, "com.gardatra.mobile.android.trueme.RECENT_CONTACTS_DELETED")) {
            DbUtility.setContactList(this, new ArrayList<>());
            PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.RECENT_CONTACTS_DELETED", "yes");
        }
    }

    /**
     * Dialog callback keyed by the type string given to createAlert. Positive CERT retries the
     * certificate, SIM_2 wipes data, permission asks again and update opens the store; any other
     * positive type, such as SIM, closes the screen.
     */
    @Override
    public void onReceiveAlertResponse(boolean positive, String type) {
        if (positive) {
            switch (type) {
                case "CERT":
                    checkCertDownloaded();
                    break;
                case "SIM_2":
                    // After the wipe is started, the activity stays open showing nothing new; the
                    // task does not report back to this screen.
                    new DeleteDataTask().execute();
                    break;
                case "permission":
                    askPermission();
                    break;
                case "update":
                    new SendToAppStoreUtility().send(this);
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
        } else {
            // Every negative answer, whatever its type, closes the screen.
            switch (type) {
                default:
                    finish();
                    break;
            }
        }
    }

    private void startScreenAnimation() {
        AnimateScreenUtility.animateScreen(SplashScreenActivity.this);
    }

    /**
     * Background wipe of the app user's data. The task returns no result and defines no
     * onPostExecute, so the screen is not told when it finishes.
     */
    private class DeleteDataTask extends AsyncTask<Void, Void, Void> {

        @Override

        protected Void doInBackground(Void... params) {
            try {
                // Waits 3000 ms before deleting; if interrupted, the rest of the wait is skipped
                // and the deletion still runs.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            AppUserUtility.deleteAllAppUserData(SplashScreenActivity.this);
            return null;
        }
    }
    /**
     * Non-null only after askCredentials on API 23 and above; while non-null, chooseStartScreen
     * leaves the activity open to receive the credential result.
     */
    ConfirmCredentialsUtility confirmCredentialsUtility;
    /**
     * Request code checked in onActivityResult for the device credential result.
     */
    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 1;

    /**
     * On a successful credential check, tryEncrypt(false) is run and, if it succeeds,
     * checkShowEnterPinScreen continues to the next screen; a cancelled or failed check closes the
     * splash.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS) {
            if (resultCode == RESULT_OK) {
                // The field is lost if the activity was recreated while the credential screen was
                // open, so a new utility is built before use.
                if (confirmCredentialsUtility == null) {
                    confirmCredentialsUtility = new ConfirmCredentialsUtility(this);
                }
                boolean encryptStatus = confirmCredentialsUtility.tryEncrypt(false);
                if (encryptStatus) {
                    confirmCredentialsUtility.checkShowEnterPinScreen(this);
                }
            } else finish();
        }
        // Called for every request code, including MY_REQUEST_CODE, which this method does not
        // handle itself.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
