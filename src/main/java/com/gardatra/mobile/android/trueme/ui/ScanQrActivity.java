/*
 * Scans a QR code through a CameraX preview with ML Kit analysis, decrypts it and sends it with a
 * location to the server to ask for access, then acts on the reply. Frames go from MyImageAnalyser
 * to scanbarCode, readerBarCode and handleBarcodeScan on the UI thread, gated by the shared
 * firstCall and count fields, which the alert dialogs reset. A scan is sent at once with stored
 * coordinates, or after waiting for a fresh location fix or the end of a 30 second countdown,
 * whichever comes first. handleAccessQRResponse then opens the result or face scan screen, saves
 * the last access and may start or stop the location tracking service. It may also fetch random
 * verification records that schedule or cancel alarms.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.Image;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Testing.SendQrScanRequest;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.RandomVerificationResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.receivers.AlertReceiver;
import com.gardatra.mobile.android.trueme.services.LocationUpdatesService;
import com.gardatra.mobile.android.trueme.ui.camera.ui.GraphicOverlay;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
import com.gardatra.mobile.android.trueme.utils.LocationUtilityNew;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.SaveSyncDataUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallForScanQr;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.ServiceUtility;
import com.gardatra.mobile.android.trueme.utils.UserShiftUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for scanning a generic QR code to authorize user for getting access.
 */

public class ScanQrActivity extends AppCompatActivity implements
        ServerCallForScanQr.ResponseListener, SendQrScanRequest.ScanQrListener,
        View.OnClickListener, LocationUtilityNew.CurrentLocationInterface,
        LocationUtilityNew.CurrentLocationErrorInterface,
        AlertDialogBuilderUtility.AlertDialogResponseListener,
        LocationUtilityNew.MockLocationInterface,
        ServerCallUtility_New.ResponseListener {

    /**
     * Serves as the request code when checkLocationPermissions asks for runtime permissions, and
     * as the code onActivityResult matches before acting on a result.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Only stopped in onPause. The picture the user sees comes from previewView, which CameraX
     * drives.
     */
    private CameraSourcePreview mPreview;
    private GraphicOverlay mGraphicOverlay;
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * count gates handleBarcodeScan: 0 lets a scan through, 1 blocks further scans until an alert,
     * a parse failure or onResume sets it back to 0. timerCount is the number of seconds shown in
     * the countdown dialog, and countVal marks the countdown's first tick.
     */
    private int count = 0, timerCount = 30, countVal = 1;
    private TextView textScanQr, toolbarText;
    /**
     * Set by startLocationTrackingFromLastAccess when the last access is of the Attendance level
     * type. With randomVerification equal to 1 it makes a successful scan fetch the pending random
     * verifications.
     */
    private boolean fetchVerificationRecord = false;
    private Toolbar toolbar;
    private ImageView displayQr, homeImage, flashImageOn, flashImageOff;
    /**
     * Read from the "GoToHome" extra. When true, the toolbar back arrow clears this task and opens
     * the home screen instead of going back.
     */
    private boolean isHome;
    /**
     * Holds this activity for the countdown callbacks and the isFinishing checks, which cast it
     * back to Activity.
     */
    private Context context = this;
    private AlertDialog alertDialog;
    /**
     * decryptedString is the decrypted QR text that is sent to the server. latitudeQR and
     * longitudeQR come from its third '|' field. selectedDate is today's date as dd-MM-yyyy, set
     * in onCreate.
     */
    private String latitude, longitude, latitudeQR, longitudeQR, decryptedString, selectedDate;
    /**
     * isUpdateLocation marks a scan that is waiting for a location, and getCurrentLocation clears
     * it so one fix sends one request. sendRequestToServer is cleared when the countdown ends, so
     * a fix that arrives late cannot send the scan a second time. firstCall is the gate
     * readerBarCode uses.
     */
    private boolean isUpdateLocation = false, sendRequestToServer = true, firstCall = true;
    private Boolean mRequestingLocationUpdates = true;
    private Location mCurrentLocation;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationCallback mLocationCallback;
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 3000;
    private SettingsClient mSettingsClient;
    private CountDownTimer countDownTimer;
    private static final long TWO_MINUTES = 1000 * 60 * 2;
    /**
     * Set while the activity is bound to the location tracking service through mServiceConnection,
     * and null otherwise.
     */
    private LocationUpdatesService mService;
    private FusedLocationProviderClient mFusedLocationClient;
    private PreviewView previewView;
    private BottomNavigationView bottomNavigationView;
    private ProcessCameraProvider mProcessCameraProvider;
    /**
     * Declared as a raw ListenableFuture, so the provider has to be cast where the listener in
     * initView reads it.
     */
    private ListenableFuture cameraProviderFuture;
    /**
     * A single thread, so the analyser handles camera frames one at a time and off the main
     * thread.
     */
    private ExecutorService cameraExecutor;
    private MyImageAnalyser imageAnalyser;
    /**
     * selectedOrgPosition and selectedLocationIndex index into
     * CreateMeetingUtility.getAllActiveOrgUser and its LocationInfo list. They are filled in by
     * startLocationTrackingFromLastAccess and stay 0 when no location matches. randomVerification
     * is copied from the matched LocationInfo.
     */
    private int selectedOrgPosition, selectedLocationIndex, randomVerification;
    /**
     * The agcType of the last Attendance access. getRandomVerificationList compares it with "In"
     * and "Out" to decide whether to schedule or cancel alarms.
     */
    private String lastAccessType;
    private String locationId;
    /**
     * Parsed on the response thread in onReceiveResponse and read on the UI thread by
     * getRandomVerificationList.
     */
    private RandomVerificationResponseModel responseModel;

    /**
     * Passed to ServiceUtility when tracking starts or stops. Once the service connects, it
     * receives the org and location indices found for the last access.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            mService = binder.getService();
            // Passes the indices as they are at bind time, so startLocationTrackingFromLastAccess
            // has to set them before it starts tracking.
            mService.setOrgLocIndex(selectedOrgPosition, selectedLocationIndex);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be inflated before initView looks them up and before initListener
        // attaches to them.
        setContentView(R.layout.activity_scan_qr);
        initView();
        initListener();
        getIntentValue();
        setToolbar();
        setBottomNavigationViewListener();
        // Asks in one request for any camera or location permission still missing. The answer
        // comes back in onRequestPermissionsResult.
        checkLocationPermissions(ScanQrActivity.this, permissions);
        // Starts a new location fetch when DbUtility's flag says one is under way. onDestroy
        // clears that flag.
        if (DbUtility.isFetchingLocation()) {
            new LocationUtilityNew(ScanQrActivity.this, true, false, false, null);
        }
        // Kept for getRandomNotification, which turns it into an ISO timestamp for the
        // verification query.
        selectedDate = getTodayDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets one more scan through after the activity returns to the foreground. firstCall is
        // left as it is here.
        count = 0;
        // Only checks that Google Play services are available. If not, it shows Google's error
        // dialog with request code 9001. ML Kit scanning depends on these services.
        startCameraSource();

        if (HasPermissionUtility.hasPermissions(this, Manifest.permission.CAMERA)) {
            createCameraSource();
        }
    }

    /**
     * This method is used for initialise Views.
     */

    private void initView() {
        mPreview = findViewById(R.id.preview_scan_qr);
        mGraphicOverlay = findViewById(R.id.graphic_overlay_scan_qr);
        toolbarText = findViewById(R.id.tv_scan_qr_toolbar_text);
        textScanQr = findViewById(R.id.tv_scan_text);
        toolbar = findViewById(R.id.toolbar_scan_qr);
        homeImage = findViewById(R.id.iv_home);
        displayQr = findViewById(R.id.iv_display_qr);
        flashImageOn = findViewById(R.id.iv_flash_icon_on);
        flashImageOff = findViewById(R.id.iv_flash_icon_off);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        previewView = findViewById(R.id.scanPreview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Created before the analyser is attached in bindpreview, which runs later from the
        // provider future's listener.
        cameraExecutor = Executors.newSingleThreadExecutor();
        // The camera provider arrives asynchronously. The listener below runs on the main executor
        // once the future is complete, so get() returns without blocking.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        imageAnalyser = new MyImageAnalyser(getSupportFragmentManager());
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    mProcessCameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
                    // Binding only happens here. If getting the provider fails, the error is only
                    // printed and no preview or analysis is bound.
                    bindpreview(mProcessCameraProvider);
                } catch (ExecutionException e) {
                    // Handle any errors
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Binds the back camera to this activity's lifecycle, so the camera stops and restarts with
     * the activity. The preview goes to previewView, and analysis asks for 1280x720 frames with
     * KEEP_ONLY_LATEST, so frames that arrive while the analyser is busy are dropped in favour of
     * the newest one. An ImageCapture use case is bound as well.
     */
    private void bindpreview(ProcessCameraProvider cameraProvider) {
        Preview preview = new Preview.Builder().build();
        CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().setTargetResolution(new Size(1280, 720)).
                setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
        imageAnalysis.setAnalyzer(cameraExecutor, imageAnalyser);
        // Unbinding every use case first means a repeat call replaces the earlier binding rather
        // than adding to it.
        cameraProvider.unbindAll();
        ImageCapture imageCapture = new ImageCapture.Builder().build();
        cameraProvider.bindToLifecycle(ScanQrActivity.this, cameraSelector, preview, imageCapture, imageAnalysis);
    }

    /**
     * Runs on cameraExecutor for each frame. It wraps the frame with its rotation as an ML Kit
     * InputImage, creates a scanner limited to QR codes and processes the image asynchronously.
     */
    private void scanbarCode(ImageProxy imageProxy) {
        @SuppressLint("UnsafeExperimentalUsageError") Image image = imageProxy.getImage();
        InputImage inputImage = InputImage.fromMediaImage(image, imageProxy.getImageInfo().getRotationDegrees());
        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build();
        BarcodeScanner scanner = BarcodeScanning.getClient(options);
        // Failures are ignored, but the complete listener still runs on both success and failure.
        // Closing the ImageProxy there is what allows CameraX to deliver the next frame, and the
        // scanner created for this frame is closed with it.
        Task<List<Barcode>> result = scanner.process(inputImage)
                .addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
                    @Override
                    public void onSuccess(List<Barcode> barcodes) {
                        readerBarCode(barcodes);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                    }
                }).addOnCompleteListener(new OnCompleteListener<List<Barcode>>() {
                    @Override
                    public void onComplete(@NonNull Task<List<Barcode>> task) {
                        imageProxy.close();
                        scanner.close();
                    }
                });
    }

    /**
     * Only the first detected code is used, and an empty list does nothing. The handling is posted
     * to the UI thread because handleBarcodeScan shows dialogs and starts UI work.
     */
    private void readerBarCode(List<Barcode> barcodes) {
        if (barcodes.size() > 0) {
            Barcode barcode = barcodes.get(0);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // firstCall goes from true to false here, so only the first QR seen reaches
                    // handleBarcodeScan. Later detections are dropped until a failed scan's alert
                    // is dismissed, or the activity is recreated, as the scan tab in the bottom
                    // bar does.
                    if (firstCall) {
                        firstCall = false;
                        handleBarcodeScan(barcode.getDisplayValue());
                    }
                }
            });
        }
    }

    /**
     * This method is used for initialise Views Listener.
     */

    private void initListener() {
        homeImage.setOnClickListener(this);
        displayQr.setOnClickListener(this);
        flashImageOn.setOnClickListener(this);
        flashImageOff.setOnClickListener(this);
    }

    /**
     * This method is used for setting the navigation bottom item listener.
     */

    private void setBottomNavigationViewListener() {
        // Marks the scan tab as selected, because this screen is that tab's destination.
        bottomNavigationView.getMenu().findItem(R.id.action_scan_qr).setChecked(true);
        // Each tab starts its screen and then finishes this one, so the camera is released through
        // the lifecycle binding and onDestroy. Returning true keeps the tapped item shown as
        // selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_scan_qr:
                                startActivity(new Intent(ScanQrActivity.this, ScanQrActivity.class));
                                finish();
                                break;

                            case R.id.action_my_profile:
                                Intent requestPassSelectLocationIntent = new Intent(ScanQrActivity.this, RequestPassSelectLocation.class);
                                // The RequestPassSelectLocation screen is opened with a
                                // "visitorPass" extra of 1.
                                requestPassSelectLocationIntent.putExtra("visitorPass", 1);
                                startActivity(requestPassSelectLocationIntent);
                                finish();
                                break;

                            case R.id.action_show_qr:
                                startActivity(new Intent(ScanQrActivity.this, ProfileQrCodeActivity.class));
                                finish();
                                break;

                            case R.id.action_more:
                                // REORDER_TO_FRONT brings an existing home activity forward
                                // instead of creating a new one.
                                startActivity(new Intent(ScanQrActivity.this, TruMeHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                                finish();
                                break;

                        }
                        return true;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_home:
                finish();
                // CLEAR_TOP also closes any activities stacked above the home activity.
                startActivity(new Intent(this, TruMeHomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;

            case R.id.iv_display_qr:
                startActivity(new Intent(this, ProfileQrCodeActivity.class));
                finish();
                break;

        }
    }

    /**
     * This method is used for getting intent value.
     */

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is missing, so the back arrow then behaves like the
            // normal back button.
            isHome = intent.getBooleanExtra("GoToHome", false);
        }
    }

    /**
     * This method is used for setting the Toolbar value.
     */

    private void setToolbar() {
        // An empty title keeps the action bar from showing the app name.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // mutate() gives this toolbar its own copy of the drawable, so the colour filter does not
        // tint other uses of the same resource.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHome) {
                    // finishAffinity closes every activity in this task before the home screen is
                    // started.
                    finishAffinity();
                    startActivity(new Intent(ScanQrActivity.this, TruMeHomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    onBackPressed();
                }
            }
        });
    }


    /**
     * This method is used for handling the BarCode Result.
     */

    private void handleBarcodeScan(String barcode) {
        // The offline check runs before the count gate. firstCall is already false by now, and
        // the alert's OK sets it back, so the scan can be retried from the camera once online.
        if (!isNetworkConnected()) {
            showAlert(getString(R.string.no_internet_connection_available));
            return;
        }

        // Only the first call after a reset does any work. count stays at 1 until an alert's OK, a
        // failure or onResume sets it back to 0.
        if (count == 0) {
            count++;
            try {
                // If decryption throws, the outer catch resets count and shows a generic error.
                decryptedString = AESUtility.decrypt(this, barcode, true);
                try {
                    isUpdateLocation = true;
                    // The decrypted text must have at least three '|' fields, and the third must
                    // be "lat,lng". For example "x|y|12.9,77.6" gives latitudeQR "12.9" and
                    // longitudeQR "77.6". Fewer fields or no comma throws, which shows the invalid
                    // QR alert.
                    String[] parts = decryptedString.split("\\|");
                    ArrayList<String> partsList = new ArrayList<String>(Arrays.asList(parts));
                    String[] innerParts = partsList.get(2).split(",");
                    ArrayList<String> partsList1 = new ArrayList<String>(Arrays.asList(innerParts));
                    latitudeQR = partsList1.get(0);
                    longitudeQR = partsList1.get(1);
                } catch (Exception e) {
                    showAlert(getString(R.string.invalid_qr_code));
                    e.printStackTrace();
                    return;
                }
                // If the last access time check passes, the scan goes out at once with the
                // coordinates stored in preferences. Otherwise a fresh fix is needed, so a
                // countdown and a location fetch are both started. The first of getCurrentLocation
                // or the countdown's onFinish sends the request, and each stops the other from
                // sending.
                if (DateAndTimeUtility.lastAccessTimeValidation(this)) {
                    ProgressDialogUtility.show(this, getString(R.string.processing_dot));
                    ServerCallUtility_New.sendScanQrCodeResult(this, decryptedString, PreferenceUtility.getValue(this, "CurrentLatitude"), PreferenceUtility.getValue(this, "CurrentLongitude"));
                } else {
                    if (InternetConnectionUtility.isInternetConnected(this)) {
                        isUpdateLocation = true;
                        setCountdown();
                        new LocationUtilityNew(this, false, false, true, null);
                    } else {
                        showAlert(getString(R.string.no_internet_connection_try_again));
                    }
                }
            } catch (Exception e) {
                count = 0;
                showAlert(getString(R.string.something_went_wrong_please_try));
                e.printStackTrace();
            }
        }
    }

    /**
     * This method is used for making sever call for the QR result.
     */
    private void makeScanServerCall(String latitude, String longitude) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressDialogUtility.dismiss();
                    ProgressDialogUtility.show(ScanQrActivity.this, getString(R.string.processing_dot));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        ServerCallUtility_New.sendScanQrCodeResult(this, decryptedString, latitude, longitude);
    }

    /**
     * This method is used for alert dialog.
     */

    private void showAlert(String message) {
        new AlertDialog.Builder(this).
                setCancelable(false).
                setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        count = 0;
                        firstCall = true;
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * This method checks that Google Play services are available.
     */
    private void startCameraSource() {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, 9001);
            dlg.show();
        }
    }

    /**
     * This method is used to check for camera and location permissions.
     */
    public void checkLocationPermissions(Context ctx, String... perm) {
        final List<String> permissionsList = new ArrayList<>();
        if (!HasPermissionUtility.hasPermissions(this, Manifest.permission.CAMERA)
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            permissionsList.add(Manifest.permission.CAMERA);

        if (!HasPermissionUtility.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!HasPermissionUtility.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);

        if (!permissionsList.isEmpty()) {
            ActivityCompat.requestPermissions(
                    this, permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CHECK_SETTINGS);
        } else {
            createCameraSource();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK with this code starts a fresh location fetch behind a progress dialog. A
        // cancel shows an error asking the user to set up the device and stops requesting location
        // updates.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    ProgressDialogUtility.show(this, getString(R.string.fetching_location_dot));
                    new LocationUtilityNew(this, false, false, true, null);
                    break;

                case Activity.RESULT_CANCELED:
                    showErrorAlertDialog(getString(R.string.to_continue_please_set_your_device));
                    mRequestingLocationUpdates = false;
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Only grantResults[0] is checked, which is the first permission requested: the
            // camera, if it was missing. An empty result array throws, and the catch below
            // swallows it, so no dialog appears.
            if (requestCode == REQUEST_CHECK_SETTINGS && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                createCameraSource();
            } else {
                boolean showRa;
                // After a denial, a false rationale result means the user chose not to be asked
                // again, so the user is sent to the settings dialog. A true result shows the
                // rationale dialog, which asks again. The rationale call needs API 23, so older
                // versions always get the settings dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showRa = shouldShowRequestPermissionRationale(permissions[0]);
                } else {
                    showRa = false;
                }
                if (!showRa) {
                    showAlertForLocationPermission();
                } else {
                    showAlert();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a custom dialog that cannot be cancelled. No closes the screen. Yes opens this app's
     * system details page so the user can grant the permission there. The dialog is kept in
     * alertDialog so the click handlers can dismiss it.
     */
    private void showAlertForLocationPermission() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.hide_done_confirm_layout, null);
        TextView titleTextView = dialogView.findViewById(R.id.hide_done_title);
        TextView messageTextView = dialogView.findViewById(R.id.hide_done_message);
        TextView noTextView = dialogView.findViewById(R.id.hide_done_no);
        TextView yesTextView = dialogView.findViewById(R.id.hide_done_yes);

        titleTextView.setText(getString(R.string.permission_required));
        messageTextView.setText(getString(R.string.we_need_location_permission_for_this_feature));
        noTextView.setText("  " + getString(R.string.no) + "  ");
        yesTextView.setText("  " + getString(R.string.yes) + "  ");
        alertDialog = new AlertDialog.Builder(this).setView(dialogView).setCancelable(false).show();

        noTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });

        yesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Yes runs checkLocationPermissions again, which asks for whatever is still missing. No closes
     * the screen.
     */
    private void showAlert() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.hide_done_confirm_layout, null);
        TextView titleTextView = dialogView.findViewById(R.id.hide_done_title);
        TextView messageTextView = dialogView.findViewById(R.id.hide_done_message);
        TextView noTextView = dialogView.findViewById(R.id.hide_done_no);
        TextView yesTextView = dialogView.findViewById(R.id.hide_done_yes);

        titleTextView.setText(getString(R.string.permission_required));
        messageTextView.setText(getString(R.string.we_require_this_pemission_to_scan_qr));
        noTextView.setText("  " + getString(R.string.no) + "  ");
        yesTextView.setText("  " + getString(R.string.yes) + "  ");
        alertDialog = new AlertDialog.Builder(this).setView(dialogView).setCancelable(false).show();

        noTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });

        yesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLocationPermissions(ScanQrActivity.this, permissions);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Reports only whether an active network exists, not whether the server can be reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    public boolean canGetLocation() {
        boolean result = true;

        if (!isLocationEnabled(this)) {
            result = false;
        }
        return result;
    }

    /**
     * Reads the system location mode. If the setting is missing, the mode stays 0, which equals
     * LOCATION_MODE_OFF, so the result is false.
     */
    public boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        boolean result = false;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (locationMode != Settings.Secure.LOCATION_MODE_OFF)
            result = true;
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            mPreview.stop();
            // Dismisses the progress dialog so it does not outlive the activity's window while
            // paused.
            ProgressDialogUtility.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the camera, cancels the provider future and interrupts the analyser thread. The
        // check on mProcessCameraProvider skips all three if the provider never arrived.
        if (mProcessCameraProvider != null) {
            mProcessCameraProvider.unbindAll();
            cameraProviderFuture.cancel(true);
            cameraExecutor.shutdownNow();
        }

        if (mProcessCameraProvider != null) {
            mProcessCameraProvider.unbindAll();
            cameraProviderFuture.cancel(true);
            cameraExecutor.shutdownNow();
        }
        // Cancelling the countdown stops onFinish from sending a scan after the activity has gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Clears the flag that onCreate checks before starting a location fetch.
        DbUtility.setFetchingLocation(false);
    }

    /**
     * Expects the reply as msg.requestProcesses.response, which is decrypted with the per-request
     * key into JSON that carries a status. A missing msg or requestProcesses throws, and the outer
     * catch resets count. If decryption fails, the message stays empty and the else branch shows
     * the error from msg.error instead. A status not listed in the switch leaves the screen as it
     * is.
     */
    private void handleAccessQRResponse(String response, String key) {
        String decryptedMessage;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtility.dismiss();
            }
        });
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject("msg");
            String encryptedResponse = jsonObject.getJSONObject("requestProcesses").getString("response");
            decryptedMessage = "";
            try {
                decryptedMessage = AESUtility.
                        decryptRequestMessage(encryptedResponse, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (decryptedMessage != null && !decryptedMessage.equals("")) {
                JSONObject responseJsonObject = new JSONObject(decryptedMessage);
                String status = responseJsonObject.getString("status");
                switch (status) {
                    // Statuses 0, 4 and 5 show the server's errorBase64 image on the result
                    // screen. If that key is missing, the outer catch runs instead.
                    case "0":
                    case "4":
                    case "5":
                        String image = responseJsonObject.getString("errorBase64");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogUtility.dismiss();
                            }
                        });
                        startActivity(new Intent(ScanQrActivity.this, ScanQrResultActivity.class).putExtra("image", image));
                        finish();
                        break;

                    case "1":
                        try {
                            // Parses accessDetail into a single AccessDetailBean and saves it as
                            // the last access. Any failure is only printed, so the rest of the
                            // success handling still runs.
                            List<Sync_RqProcessResponseModel.AccessDetailBean> accessDetail = new ArrayList<>();
                            JSONObject accessDetailJson = responseJsonObject.getJSONObject("accessDetail");
                            accessDetail.add(GsonUtility.getInstance().fromJson(String.valueOf(accessDetailJson), Sync_RqProcessResponseModel.AccessDetailBean.class));
                            if (!accessDetail.isEmpty()) {
                                SaveSyncDataUtility.CompareDataTask.saveLastAccess(this, accessDetail);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Must run after the save above, because it reads the last access back. It
                        // must also run before the check below, because it sets randomVerification
                        // and fetchVerificationRecord.
                        startLocationTrackingFromLastAccess();

                        try {
                            String responseImage = responseJsonObject.getString("responseBase64");
                            // An empty responseBase64 skips the result screen and leaves only the
                            // face verification check below.
                            if (!responseImage.equals("")) {
                                if (randomVerification == 1 && fetchVerificationRecord) {
                                    // Sends the request for pending random verifications.
                                    // onReceiveResponse parses the reply into responseModel.
                                    getRandomNotification();
                                }
                                // Both default to an empty string if the reply lacks them, and
                                // they are passed to the result screen either way.
                                String entryType = "", apMappingId = "";
                                try {
                                    entryType = responseJsonObject.getString("entryType");
                                    apMappingId = responseJsonObject.getString("apMappingId");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                DateAndTimeUtility.saveLastAccessDate(ScanQrActivity.this);
                                ProgressDialogUtility.dismiss();
                                // Camera teardown and the countdown cancel are posted to the UI
                                // thread, because this method can run on the response thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mProcessCameraProvider != null) {
                                            mProcessCameraProvider.unbindAll();
                                            cameraProviderFuture.cancel(true);
                                            cameraExecutor.shutdownNow();
                                        }
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                    }
                                });
                                startActivity(new Intent
                                        (ScanQrActivity.this, ScanQrResultActivity.class)
                                        .putExtra("image", responseImage).putExtra("entryType", entryType).putExtra("apMappingId", apMappingId));
                                finish();
                            }
                        } catch (Exception e) {
                            count = 0;
                            e.printStackTrace();
                        }

                        try {
                            // For a LOCAL_FACE_VERIFY request, the access is handed to
                            // RemoteAccessFaceScan with the matched org and location indices, the
                            // accessId and randomVerification. A missing reqType throws and resets
                            // count.
                            if (responseJsonObject.getString("reqType").equals("LOCAL_FACE_VERIFY")) {
                                String accessId = responseJsonObject.getString("accessId");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mProcessCameraProvider != null) {
                                            mProcessCameraProvider.unbindAll();
                                            cameraProviderFuture.cancel(true);
                                            cameraExecutor.shutdownNow();
                                            if (countDownTimer != null) {
                                                countDownTimer.cancel();
                                            }
                                            startActivity(new Intent(ScanQrActivity.this, RemoteAccessFaceScan.class)
                                                    .putExtra("OrgIndex", selectedOrgPosition)
                                                    .putExtra("LocationIndex", selectedLocationIndex)
                                                    .putExtra("accessId", accessId)
                                                    .putExtra("src", "face_scan")
                                                    .putExtra("randomVerification", randomVerification));
                                            finish();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            count = 0;
                            e.printStackTrace();
                        }
                        break;
                }

            } else {
                // A final copy is needed because the Runnable below can only capture effectively
                // final locals.
                JSONObject finalJsonObject1 = jsonObject;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                        // No dialog is shown once the activity is finishing.
                        if (!((Activity) context).isFinishing()) {
                            try {
                                JSONObject jsonObject1 = finalJsonObject1;
                                jsonObject1 = jsonObject1.getJSONObject("error");

                                // Codes 10010 and 10011 remove the saved CERT_SAVED preference and
                                // show an alert tagged DOWNLOAD_CERT_SCAN_QR.
                                // onReceiveAlertResponse restarts the app from the splash screen
                                // when that alert is answered. Any other code shows the server's
                                // message.
                                if (jsonObject1.getInt("code") == 10010 || jsonObject1.getInt("code") == 10011) {
                                    PreferenceUtility.removeKey(ScanQrActivity.this, "com.gardatra.mobile.android.trueme.CERT_SAVED");
                                    AlertDialogBuilderUtility.createAlert(ScanQrActivity.this, getString(R.string.download_required), getString(R.string.please_restart_app_to_download_pending), getString(R.string.ok), "", "DOWNLOAD_CERT_SCAN_QR");
                                } else {
                                    String error = jsonObject1.getString("message");
                                    showErrorAlertDialog(error);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showErrorAlertDialog(getString(R.string.something_went_wrong_please_try));
                            }
                        }
                    }
                });
            }
        } catch (JSONException e) {
            count = 0;
            ProgressDialogUtility.dismiss();
            e.printStackTrace();
        }
    }

    private void startLocationTrackingFromLastAccess() {
        String locationId;
        // Runs before DbUtility.getLastAccess is read, which is the access just saved by
        // handleAccessQRResponse.
        AccessDetailUtility.setLastAccess(this);
        Sync_RqProcessResponseModel.AccessDetailBean lastAccessData = DbUtility.getLastAccess();
        // With no record or no data, the method returns early and the org, location and
        // verification fields keep their previous values.
        if (lastAccessData == null) {
            return;
        }

        if (lastAccessData.getData() == null) {
            return;
        }

        if (lastAccessData.getData().getAccessLevelType() != null &&
                lastAccessData.getData().getAccessLevelType().equalsIgnoreCase("Attendance")) {
            lastAccessType = lastAccessData.getData().getAgcType();
            fetchVerificationRecord = true;
        }

        locationId = lastAccessData.getData().getLocationId();
        boolean tracking = false;

        List<GetActiveOrgLocationModel> activeOrgLocationList = CreateMeetingUtility.getAllActiveOrgUser(this);

        // break only leaves the inner loop, so the outer loop keeps searching. If the same
        // locationId appears under several orgs, the last match wins. For example, a match at
        // index 3 of the second org gives selectedOrgPosition 1 and selectedLocationIndex 3.
        for (int i = 0; i < activeOrgLocationList.size(); i++) {
            List<LocationInfo> location = activeOrgLocationList.get(i).getLocationInfo();
            for (int j = 0; j < location.size(); j++) {
                if (location.get(j).getLocationId().equalsIgnoreCase(locationId)) {
                    selectedOrgPosition = i;
                    selectedLocationIndex = j;
                    // The local locationId shadows the field, so the field is set only when a
                    // match is found.
                    this.locationId = locationId;
                    randomVerification = location.get(j).getRandomVerification();
                    // A locationTracking value of 2 is the only one that enables tracking.
                    if (location.get(j).getLocationTracking() == 2) {
                        tracking = true;
                    }
                    break;
                }
            }
        }

        if (tracking) {
            if (lastAccessData.getData().getAccessLevelType() != null &&
                    lastAccessData.getData().getAccessLevelType().equalsIgnoreCase("Attendance")) {
                if (lastAccessData.getData().getAgcType().equalsIgnoreCase("In")) {
                    if (isShiftStarted(locationId)) {
                        // On an "In" attendance during an active shift, tracking restarts from
                        // fresh preferences unless the service reports running both in the
                        // background and in the foreground.
                        if (!ServiceUtility.serviceIsRunningInBackground(this, LocationUpdatesService.class) || !ServiceUtility.serviceIsRunningInForeground(this, LocationUpdatesService.class)) {
                            setLocationTrackingToDefault();
                            ServiceUtility.startLocationTracking(this, mServiceConnection);
                        }
                    }
                } else if (ServiceUtility.serviceIsRunningInBackground(this, LocationUpdatesService.class) || ServiceUtility.serviceIsRunningInForeground(this, LocationUpdatesService.class)) {
                    setLocationTrackingToDefault();
                    ServiceUtility.stopLocationTracking(this, mServiceConnection);
                }
            }
        }
    }

    /**
     * True only when the shift has started and the current time is not past the shift's end hours
     * for that location.
     */
    private boolean isShiftStarted(String locationId) {
        UserShiftUtility shiftUtility = new UserShiftUtility(this, locationId, null, null, null);
        boolean timeOver = shiftUtility.isTimeGreaterThanShiftEndHours();
        boolean shiftStart = shiftUtility.isShiftStarted();
        return !timeOver && shiftStart;
    }

    /**
     * Removes the stored first and last tracking points so the service starts from a clean state.
     */
    private void setLocationTrackingToDefault() {
        PreferenceUtility.removeKey(this, "FIRST_LOCATION_TRACK");
        PreferenceUtility.removeKey(this, "LAST_LOCATION_TRACK");
        PreferenceUtility.removeKey(this, "LAST_LOCATION_TRACK_LATITUDE");
    }

    private void showErrorAlertDialog(String errorMsg) {
        // Dismissed first so the progress dialog is not left behind the error.
        ProgressDialogUtility.dismiss();
        new AlertDialog.Builder(ScanQrActivity.this).
                setCancelable(false).
                setMessage(errorMsg).
                setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resetting count and firstCall lets the next scan be processed once the
                        // error has been seen.
                        dialog.dismiss();
                        count = 0;
                        firstCall = true;
                    }
                }).
                show();
    }

    @Override
    public void scanQrResponse(JSONObject jsonObject, String key) {
        // Converts the object to a string so it goes through the same parsing path as
        // onReceiveResponseScan.
        handleAccessQRResponse(jsonObject.toString(), key);
    }


    @Override
    public void getCurrentLocation(String latitude, String longitude) {
        // Fixes that arrive when no scan is waiting, or after the countdown has ended, are
        // ignored. Cancelling the timer stops onFinish from sending the same scan again.
        if (isUpdateLocation && sendRequestToServer) {
            isUpdateLocation = false;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            makeScanServerCall(latitude, longitude);
        }
    }

    @Override
    public void onReceiveResponseScan(String response, String type, String key) {
        switch (type) {
            // A failed request shows the generic error, whose OK resets the scan gates so the user
            // can scan again.
            case "ON_ACCESS_QR_FAILURE":
                 runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                        if (!((Activity) context).isFinishing()) {
                            showErrorAlertDialog(getString(R.string.something_went_wrong_please_try));
                        }
                    }
                });
                break;

            case "ACCESS_QR":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                    }
                });
                handleAccessQRResponse(response, key);
                break;
        }
    }

    @Override
    public void onReceiveAlertResponse(boolean isOkButton, String tag) {
        switch (tag) {
            case "DOWNLOAD_CERT_SCAN_QR":
                // The app restarts from the splash screen on this tag whichever button was
                // pressed, after finishAffinity has cleared the task.
                finishAffinity();
                startActivity(new Intent(ScanQrActivity.this, SplashScreenActivity.class));
                break;
        }
    }

    @Override
    public void isCurrentLocationMock(boolean isMocked) {
        // Posted to the UI thread because it shows a dialog. The isFinishing check avoids
        // attaching that dialog to an activity that is closing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ProgressDialogUtility.dismiss();
                    AlertDialogBuilderUtility.createAlertDialog(ScanQrActivity.this, getString(R.string.error_in_fetching_location), getString(R.string.it_seems_you_are_using_mock_location));
                }
            }
        });
    }

    private void getRandomNotification() {
        // Looks up the org id at selectedOrgPosition and sends the request with today's date in
        // ISO form and a "pending" status filter.
        String orgId = CreateMeetingUtility.getAllActiveOrgUser(this).get(selectedOrgPosition).getId();
        String date = DateAndTimeUtility.isoTimeStamp(selectedDate, "dd-MM-yyyy");
        ServerCallUtility_New.fetchRandomVerification(this, DbUtility.getAppUser(this).getId(), locationId, date, orgId, "pending");
    }

    /**
     * Handles only a status of 1 with a non-empty list. Records whose timestamp has already passed
     * are skipped.
     */
    private void getRandomVerificationList() {
        if (responseModel.status == 1 && !responseModel.response.isEmpty() && responseModel.response.size() > 0) {
            for (int i = 0; i < responseModel.response.size(); i++) {
                long timestamp = responseModel.response.get(i).data.timestamp.getTime();
                long currentTimeStamp = System.currentTimeMillis();
                String id = responseModel.response.get(i).id;
                // After an "In" access, an exact wake-up alarm is set 2 seconds after the record's
                // time, firing AlertReceiver with the locationId, and the server is told
                // "notificationSent". For example, a record 60000 ms ahead fires at 62000 ms.
                if (timestamp >= currentTimeStamp && lastAccessType != null && lastAccessType.equalsIgnoreCase("In")) {
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    Intent intent = new Intent(this, AlertReceiver.class);
                    intent.putExtra("locationId", locationId);
                    PendingIntent pendingIntent = null;
                    // FLAG_IMMUTABLE exists only from API 23, so older versions pass 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The request code is the record's index i. PendingIntents match on
                        // request code and intent, not extras, so a later cancel finds the alarm
                        // set for the same index.
                        pendingIntent = PendingIntent.getBroadcast(this, i, intent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getBroadcast(this, i, intent, 0);
                    }
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, timestamp + 2000, pendingIntent);
                    ServerCallUtility_New.checkInVerificationDelayed(this, id, locationId, DateAndTimeUtility.getIsoDate(System.currentTimeMillis()), "notificationSent");
                } else if (timestamp >= currentTimeStamp && lastAccessType != null && lastAccessType.equalsIgnoreCase("Out")) {
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    Intent intent = new Intent(this, AlertReceiver.class);
                    intent.putExtra("locationId", locationId);
                    PendingIntent pendingIntent = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        pendingIntent = PendingIntent.getBroadcast(this, i, intent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getBroadcast(this, i, intent, 0);
                    }
                    alarmManager.cancel(pendingIntent);
                    ServerCallUtility_New.checkInVerificationDelayed(this, id, locationId, DateAndTimeUtility.getIsoDate(System.currentTimeMillis()), "notificationCancel");
                }
            }
        }
    }

    public static String getTodayDate() {
        // Locale.US keeps the digits Western whatever the device locale. The pattern gives a
        // two-digit day and month with a four-digit year.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date currentDate = new Date(System.currentTimeMillis());
        return formatter.format(currentDate);
    }

    @Override
    public void onReceiveResponse(String response, String responseType, String key) {
        switch (responseType) {
            case "GET_VERIFICATION_RECORDS":
                // An empty body returns at once. Gson errors, a missing msg, an error entry or a
                // missing request process also return without telling the user.
                if (response.matches("")) {
                    return;
                }
                String decryptedMessage;
                MainResponseModel response_json;
                try {
                    response_json = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                } catch (Exception e) {
                    return;
                }
                if (response_json.getMsg() == null) return;
                if (response_json.getMsg().getError() != null) return;
                MainRequestProcessModel getAllRequestInfoResponse = response_json.getMsg().getRequestProcesses();
                if (getAllRequestInfoResponse == null) return;
                if (getAllRequestInfoResponse.getResponse() == null) return;

                // The per-request key decrypts the payload before it is parsed into responseModel.
                // The alarm work is then posted to the UI thread.
                decryptedMessage = AESUtility.decryptRequestMessage(getAllRequestInfoResponse.getResponse(), key);
                try {
                    responseModel = GsonUtility.getInstance().fromJson(decryptedMessage, RandomVerificationResponseModel.class);
                } catch (Exception e) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getRandomVerificationList();
                    }
                });

                break;

            // An empty response type shows a generic error dialog, unless the activity is
            // finishing.
            case "":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            try {
                                ProgressDialogUtility.dismiss();
                                AlertDialogBuilderUtility.createAlertDialog(ScanQrActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void getCurrentLocationError(float accuracy, int accuracyLimit) {
        ProgressDialogUtility.dismiss();
        new AlertDialog.Builder(this).
                setCancelable(false).
                setTitle("GPS Location Accuracy").
                setMessage("Your accuracy is " + accuracy + " , which is outside permisible limit of " + accuracyLimit + " . Please try again.")
                .setPositiveButton("Ok", (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Runs for 30 seconds with a tick every 3 seconds. The first tick fires right at the start and
     * shows 30, and each later tick lowers the count by 3, so the text reads 30, 27, 24 and so on.
     * Each tick reshows the progress text with the "LastLocUpdate" preference, or "NA" when it is
     * null, empty or "false".
     */
    private void setCountdown() {
        timerCount = 30;
        countVal = 1;
        countDownTimer = new CountDownTimer(30 * 1000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countVal != 1) {
                    timerCount -= 3;
                }
                countVal = 2;
                String lastLocationUpdate = PreferenceUtility.getValue(context, "LastLocUpdate");
                if (lastLocationUpdate == null || lastLocationUpdate.isEmpty() || "false".equals(lastLocationUpdate)) {
                    lastLocationUpdate = "NA";
                }

                ProgressDialogUtility.show(context, "Please wait for " + timerCount + " seconds....  Last location updated on " + lastLocationUpdate);
            }

            @Override
            public void onFinish() {
                // Cleared first so a fix arriving after this point cannot send the scan a second
                // time.
                sendRequestToServer = false;
                // If the stored location passes the time check, the stored coordinates are sent.
                // Otherwise the scan goes out with "0" and "0".
                if (DateAndTimeUtility.timeValidationForLocation(ScanQrActivity.this)) {
                    String latitude = PreferenceUtility.getValue(ScanQrActivity.this, "CurrentLatitude");
                    String longitude = PreferenceUtility.getValue(ScanQrActivity.this, "CurrentLongitude");
                    makeScanServerCall(latitude, longitude);
                } else {
                    makeScanServerCall("0", "0");
                }

            }
        };
        countDownTimer.start();
    }

    private void createCameraSource() {
        // Scanning is done by the CameraX image analyser set up in initView().
    }

    /**
     * CameraX calls analyze on cameraExecutor for each frame it keeps. scanbarCode takes over the
     * frame and closes it when scanning completes.
     */
    public class MyImageAnalyser implements ImageAnalysis.Analyzer {

        private FragmentManager fragmentManager;

        public MyImageAnalyser(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        @Override
        public void analyze(@NonNull ImageProxy image) {
            scanbarCode(image);
        }
    }
}
