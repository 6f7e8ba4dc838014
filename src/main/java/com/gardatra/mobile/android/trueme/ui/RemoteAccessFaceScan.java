/*
 * Runs a front-camera face scan that coaches the user into position, optionally checks for a
 * blink, captures one frame, crops and shrinks it to the face, and sends it to the server. With no
 * src extra the scan is a check-in or check-out at an access point; with src set it is a face
 * verification. Camera frames pass through MyFaceDetector.detect, which posts prompt text to the
 * main thread and hands a captured bitmap to sendImageToServer. Static flags shared by both sides
 * gate capture so one request is out at a time, and setFaceValue clears them to re-arm the scan.
 * Replies arrive in onReceiveResponseScan, are decrypted with the supplied key and, by status,
 * lead to a retry, a result or registration screen, or an error dialog. On success the activity
 * may start or stop location tracking and fetch random verification records, which
 * onReceiveResponse parses and getRandomVerificationList turns into scheduled or cancelled alarms.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.gardatra.mobile.android.trueme.R;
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
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.SaveSyncDataUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallForScanQr;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.ServiceUtility;
import com.gardatra.mobile.android.trueme.utils.UserShiftUtility;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives three kinds of callbacks: face scan replies through onReceiveResponseScan, dialog
 * answers through onReceiveAlertResponse, and general server replies through onReceiveResponse.
 */
public class RemoteAccessFaceScan extends AppCompatActivity implements ServerCallForScanQr.ResponseListener, AlertDialogBuilderUtility.AlertDialogResponseListener, ServerCallUtility_New.ResponseListener {
    private Toolbar appbar;
    private CameraSource mCameraSource;
    private CameraSourcePreview preview;
    private FaceDetector faceDetector;
    private GraphicOverlay graphicOverlay;
    private ImageView showFace;
    private TextView faceRelatedData;
    /**
     * Request code for the Play services error dialog when the error can't be resolved by the
     * user.
     */
    private final int RC_HANDLE_GMS = 9001;
    /**
     * Prompt flags, each set when its message is posted so the same text is not posted again on
     * every frame. They are static, so they belong to the class rather than to one activity
     * instance. detect reads and writes them on the frame side, while setFaceValue clears them
     * from the reply and dialog paths.
     */
    private static boolean noFaceInFrame = false;
    private static boolean isTooClose = false;
    private static boolean isTooFar = false;
    private static boolean blinkEyes = false;
    private static boolean standStill = false;
    /**
     * Set by makeSeverCallForFace while a face request is out, and detect captures nothing while
     * it is true. Status 0 replies, error replies, the error dialog's OK button and setFaceValue
     * clear it.
     */
    private static boolean isCallingServer = false;
    /**
     * Capture gate: detect sets it when it takes a frame, so only one frame is processed at a
     * time. It is cleared when cropping or upload fails, when no face is in view, and by
     * setFaceValue.
     */
    private static boolean disableFaceDetection = false;
    /**
     * Face crop, held between cropping in sendImageToServer and encoding, and set back to null
     * after each upload attempt.
     */
    private Bitmap croppedBitmap;
    /**
     * Created on the thread that builds the activity, which is the main thread, so the crop and
     * upload posted by sendImageToServer run there.
     */
    private Handler handler = new Handler();
    /**
     * Set after an orientation choice is confirmed and stored under FIRST_FACE_SCAN.
     */
    private static boolean isFirstFaceScan;
    /**
     * Marks that a closed-eye frame has been recorded during the blink check.
     */
    private static boolean isLivelinessDetected;
    /**
     * Counts qualifying frames. The plain check needs four before capture, and the blink check
     * counts frames while the eyes reopen. It is zeroed when no face is seen or when a blink
     * completes.
     */
    private int frameCount = 0;
    /**
     * Eye-open probabilities from the blink check: the max pair holds the open-eye frame and the
     * min pair the closed-eye one. A value of exactly 0 in either pair, set by the resets in
     * detect, sends the check back a step.
     */
    private float eyeLeftMax = 0;
    private float eyeLeftMin = 1;
    private float eyeRightMax = 0;
    private float eyeRightMin = 1;
    /**
     * isEyeOpen marks that an open-eye frame was recorded. isEyeBlinked marks that the small-drop
     * case in the blink comparison has already been counted once.
     */
    private static boolean isEyeBlinked;
    private static boolean isEyeOpen;
    private int lastFaceId = 0;
    /**
     * Copied from the access point in the check-in/out mode, where 1 turns on the blink check. In
     * the verify mode nothing assigns it, so it stays 0 and the plain frame count is used.
     */
    private int faceLiveliness;
    private AlertDialog alertDialog;
    private TextView titleText;
    /**
     * Start and stop tracking requests from the intent in the check-in/out mode; in the verify
     * mode handleVerifyFaceResponse may set them from the access type. getRandomVerificationList
     * reads them to choose between scheduling and cancelling alarms.
     */
    private boolean isStopService;
    private boolean isStartService;
    /**
     * A value of 1 asks for random verification records to be fetched after a successful scan.
     */
    private int randomVerification;
    private boolean isCheckout;
    private boolean isDisableLocation;
    /**
     * Taken from the intent and passed straight into the access face request.
     */
    private int errorCode;
    private RelativeLayout showImageLayout;
    /**
     * src picks the mode: null means check-in/out against an access point, and any value means
     * face verification with accessId.
     */
    private String src, accessId;
    private AVLoadingIndicatorView indicatorView;
    private Handler sendDataHandler = new Handler(Looper.getMainLooper());
    /**
     * Face widths in pixels of the detector's frame. Below tooFarWidth a face is ignored, and
     * strictly between tooFarWidth and farWidth it gets the too-far prompt.
     */
    private int farWidth = 110, tooFarWidth = 80, nearWidth = 550;
    private Context context = this;
    /**
     * Number of failed match replies so far. Status 0 retries until it is above 3, and the verify
     * request also carries it to the server.
     */
    private int tryAgainCount = 0;
    /**
     * Access point parsed from the AccessPointObject extra. It supplies the liveness setting, the
     * face registration flag, and the serial number and access point for the request.
     */
    private LocationInfo.AuthorizedAp accessPointModel;
    /**
     * Shift and sub-location data of the selected location, used by isShiftStarted before tracking
     * starts.
     */
    private List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.ShiftDetails> shiftDetailsList;
    private int onClickPosition;
    private LocationUpdatesService mService = null;
    private String locationId;
    private String selectedDate;
    private RandomVerificationResponseModel responseModel;
    private String accPt;
    private boolean isCheckIn;
    private String serialNo;
    private String requestId;
    /**
     * Positions in the active org list and in that org's location list. They are also handed to
     * the location service when it binds.
     */
    private int orgIndex, locationIndex;
    private String orgUserId;
    private List<LocationInfo.SubLocs> subLocsList = new ArrayList<>();

    /**
     * Views are bound before getIntentValue, which writes the title text. The camera source is
     * built here only when permission is already held; otherwise the permission request goes out
     * and onRequestPermissionsResult builds it. selectedDate keeps today's date as dd-MM-yyyy for
     * getRandomNotification.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_access_face_scan);
        initView();
        setAppBar();
        getIntentValue();
        checkCameraPermissions(this);
        selectedDate = getTodayDate();
    }

    /**
     * Binds the views for the prompts, the title, the image layout and the request spinner.
     */
    private void initView() {
        appbar = findViewById(R.id.tb_scan_Face);
        faceRelatedData = findViewById(R.id.tv_face_data);
        preview = findViewById(R.id.camera_preview);
        showFace = findViewById(R.id.iv_show_face);
        titleText = findViewById(R.id.tv_tb_title);
        showImageLayout = findViewById(R.id.rl_showing_image);
        indicatorView = findViewById(R.id.avi_face_1);
    }

    /**
     * A fresh camera source is created here before it is started, replacing the one from onCreate,
     * if any.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Without camera permission no new source is built here, but startCameraSource still runs
        // its Play services check.
        if (HasPermissionUtility.hasPermissions(RemoteAccessFaceScan.this, Manifest.permission.CAMERA))
            createCameraSource();

        startCameraSource();
    }


    /**
     * Reads the launch extras into fields. Both modes look up the active org at OrgIndex and its
     * location at LocationIndex, taking the location id, org user id, shifts and sub-locations
     * from them; both indexes default to 0. Any exception, such as an index past the end of a
     * list, is only printed, and the fields after that point stay unset.
     */
    private void getIntentValue() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                accessId = intent.getStringExtra("accessId");
                src = intent.getStringExtra("src");
                // Check-in/out mode: the access point arrives as JSON, and IsCheckIn picks the
                // title.
                if (src == null) {
                    onClickPosition = intent.getIntExtra("OnClickPosition", 0);
                    isCheckIn = intent.getBooleanExtra("IsCheckIn", false);
                    orgIndex = intent.getIntExtra("OrgIndex", 0);
                    locationIndex = intent.getIntExtra("LocationIndex", 0);
                    isStartService = intent.getBooleanExtra("StartTracking", false);
                    isStopService = intent.getBooleanExtra("StopTracking", false);
                    randomVerification = intent.getIntExtra("randomVerification", 0);
                    requestId = intent.getStringExtra("RequestId");
                    errorCode = intent.getIntExtra("ErrorCode", 0);
                    isDisableLocation = intent.getBooleanExtra("DisableLocation", false);
                    String location = intent.getStringExtra("AccessPointObject");
                    // Gson turns the AccessPointObject JSON into the model, from which
                    // faceLiveliness and the request fields are later read.
                    accessPointModel = GsonUtility.getInstance().fromJson(location, LocationInfo.AuthorizedAp.class);
                    List<GetActiveOrgLocationModel> locationModel = CreateMeetingUtility.getAllActiveOrgUser(this);
                    List<LocationInfo> locationInfoList = locationModel.get(orgIndex).getLocationInfo();
                    orgUserId = locationModel.get(orgIndex).getId();
                    LocationInfo locationInfo = locationInfoList.get(locationIndex);
                    locationId = locationInfo.getLocationId();
                    shiftDetailsList = locationInfo.getShiftDetails();
                    subLocsList = locationInfo.getSubLocs();
                    faceLiveliness = accessPointModel.getFaceLiveliness();
                    // The title goes into titleText because setAppBar blanks the toolbar's own
                    // title.
                    if (isCheckIn) {
                        titleText.setText(getString(R.string.scan_face_to_check_in));
                    } else {
                        titleText.setText(getString(R.string.scan_face_to_check_out));
                    }
                } else {
                    orgIndex = intent.getIntExtra("OrgIndex", 0);
                    locationIndex = intent.getIntExtra("LocationIndex", 0);
                    randomVerification = intent.getIntExtra("randomVerification", 0);
                    List<GetActiveOrgLocationModel> locationModel = CreateMeetingUtility.getAllActiveOrgUser(this);
                    List<LocationInfo> locationInfoList = locationModel.get(orgIndex).getLocationInfo();
                    orgUserId = locationModel.get(orgIndex).getId();
                    LocationInfo locationInfo = locationInfoList.get(locationIndex);
                    locationId = locationInfo.getLocationId();
                    locationId = locationInfo.getLocationId();
                    shiftDetailsList = locationInfo.getShiftDetails();
                    subLocsList = locationInfo.getSubLocs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the camera permission with request code 1 when it is missing, and builds the camera
     * source at once when it is held.
     */
    public void checkCameraPermissions(Context context) {
        List<String> permissions = new ArrayList<>();
        if (!HasPermissionUtility.hasPermissions(RemoteAccessFaceScan.this, Manifest.permission.CAMERA) && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
        } else {
            createCameraSource();
        }
    }

    /**
     * Blanks the toolbar's own title and installs a back arrow tinted with colorPrimary. mutate
     * gives this drawable its own state, so the tint does not reach other users of the same
     * resource.
     */
    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);

        Drawable homeIndicator =
                ContextCompat.getDrawable(this, R.drawable.back).mutate();
        homeIndicator.setColorFilter(
                ContextCompat.getColor(this, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(homeIndicator);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The toolbar's home arrow behaves like the back button, and other items get the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the detector and the camera source that feeds it. Eye classifications are turned on
     * because detect reads eye-open probabilities, and prominent-face-only limits detection to one
     * main face. The source asks for the front camera at 1280×960 and 15 fps, with MyFaceDetector
     * in between so every frame passes through detect. The permission lint is suppressed because
     * every caller checks or receives the camera permission first.
     */
    @SuppressLint("MissingPermission")
    private void createCameraSource() {
        ProgressDialogUtility.show(context, "Preparing Camera ....");
        // The previous source is released before it is replaced, so its camera is not left open.
        if (mCameraSource != null) {
            mCameraSource.release();
        }
        Context context = this;
        faceDetector = new FaceDetector.Builder(context).setClassificationType(FaceDetector.ALL_CLASSIFICATIONS).setMode(FaceDetector.ACCURATE_MODE).setProminentFaceOnly(true).build();
        // A detector that is not operational is only logged, and the source is built anyway.
        if (!faceDetector.isOperational()) {
            Log.w("FaceTracker", "Detector dependencies are not yet available.");
        }
        mCameraSource = new CameraSource.Builder(context, new MyFaceDetector(faceDetector)).setFacing(CameraSource.CAMERA_FACING_FRONT).setRequestedPreviewSize(1280, 960).setRequestedFps(15.0f).setAutoFocusEnabled(true).build();
        // Closes the progress dialog opened at the top of this method.
        if (mCameraSource != null) {
            ProgressDialogUtility.dismiss();
        }

    }

    /**
     * Checks Google Play services, then starts the preview. An error dialog appears when services
     * are unavailable, but the method still tries to start the preview.
     */
    private void startCameraSource() {
        ProgressDialogUtility.show(context, "Creating Camera Source...");
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (code != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(code)) {
                // Request codes 9003 and 9002 separate a resolvable error from one that needs a
                // services update.
                if (code != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    apiAvailability.getErrorDialog(this, code, 9003).show();
                } else {
                    apiAvailability.getErrorDialog(this, code, 9002).show();
                }
            } else {
                apiAvailability.getErrorDialog(this, code, RC_HANDLE_GMS).show();
            }
        }

        if (mCameraSource != null) {
            try {
                // Starts the camera into the preview view, and the progress dialog closes only
                // when this succeeds.
                preview.start(mCameraSource, graphicOverlay);
                ProgressDialogUtility.dismiss();
            } catch (IOException e) {
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Dispatches face scan replies by request type. Failure types hide the spinner and show a
     * retry dialog on the UI thread. ACCESS_FACE and VERIFY_FACE go to their handlers along with
     * the key name used to decrypt the reply, and nothing is done once the activity is finishing.
     */
    @Override
    public void onReceiveResponseScan(String response, String requestType, String keyName) {
        switch (requestType) {
            case "FACE_ACCESS_FAILURE": {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            indicatorView.setVisibility(View.GONE);
                            showErrorAlertDialog(getString(R.string.something_went_wrong_please_try));
                        }
                    }
                });
            }
            break;
            case "ACCESS_FACE":
                if (!isFinishing()) {
                    handleAccessQRResponse(response, keyName);
                }
                break;
            case "VERIFY_FACE":
                if (!isFinishing()) {
                    handleVerifyFaceResponse(response, keyName);
                }
                break;
            case "VERIFY_FACE_FAILURE": {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            indicatorView.setVisibility(View.GONE);
                            showErrorAlertDialog(getString(R.string.something_went_wrong_please_try));
                        }
                    }
                });
            }
            break;
        }
    }


    /**
     * Clears the stored first and last tracking points so the location service begins a new
     * session.
     */
    private void setLocationTrackingToDefault() {
        PreferenceUtility.removeKey(this, "FIRST_LOCATION_TRACK");
        PreferenceUtility.removeKey(this, "LAST_LOCATION_TRACK");
        PreferenceUtility.removeKey(this, "FIRST_LOCATION_TRACK");
    }

    /**
     * Starts the location service only while a shift is running, and any failure is printed and
     * ignored.
     */
    private void startLocationTracking() {
        try {
            if (isShiftStarted()) {
                setLocationTrackingToDefault();
                ServiceUtility.startLocationTracking(this, mServiceConnection);
            }
        } catch (Exception serviceException) {
            serviceException.printStackTrace();
        }
    }

    /**
     * True only when the shift has started and the current time is not past the shift end hours.
     * UserShiftUtility judges both from this location's shift and sub-location data.
     */
    private boolean isShiftStarted() {
        boolean isShiftStarted;
        UserShiftUtility userShiftUtility = new UserShiftUtility(this, locationId, subLocsList, shiftDetailsList, orgUserId);
        boolean isTimeGreaterThanShiftEndHours = userShiftUtility.isTimeGreaterThanShiftEndHours();
        isShiftStarted = userShiftUtility.isShiftStarted();
        return !isTimeGreaterThanShiftEndHours && isShiftStarted;
    }

    /**
     * On bind, keeps the service and tells it which org and location indexes this scan used.
     * Disconnection needs no action here.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            mService = binder.getService();
            mService.setOrgLocIndex(orgIndex, locationIndex);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    /**
     * Clears the stored tracking points, then stops tracking through ServiceUtility with the same
     * connection, and any failure is printed.
     */
    private void stopLocationTracking() {
        try {
            setLocationTrackingToDefault();
            ServiceUtility.stopLocationTracking(this, mServiceConnection);
        } catch (Exception serviceException) {
            serviceException.printStackTrace();
        }

    }


    /**
     * Handles the check-in/out reply. The JSON holds msg.requestProcesses.response, which is
     * AES-decrypted with the key name, and the decrypted status picks the outcome. A reply that
     * can't be decrypted, or decrypts to nothing, is read as a server error from msg.error
     * instead.
     */
    private void handleAccessQRResponse(String response, String key) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    indicatorView.setVisibility(View.GONE);

                }
            }
        });

        try {
            JSONObject object = new JSONObject(response);
            JSONObject msgObject = object.getJSONObject("msg");
            JSONObject requestProcessesObject = msgObject.getJSONObject("requestProcesses");
            String encryptedResponse = requestProcessesObject.getString("response");

            String decryptedResponse;
            // A decryption failure resets the face state and yields an empty string, which sends
            // the reply to the error branch below.
            try {
                decryptedResponse = AESUtility.decryptRequestMessage(encryptedResponse, key);
            } catch (Exception e) {
                setFaceValue();
                e.printStackTrace();
                decryptedResponse = "";
            }

            if (decryptedResponse != null && !decryptedResponse.equals("")) {
                JSONObject decryptedJson = new JSONObject(decryptedResponse);
                String status = decryptedJson.getString("status");
                switch (status) {
                    // Face not matched, so the scan is retried up to four times. tryAgainCount
                    // starts at 0, and failures one to four raise it to 4 and re-arm detection.
                    // The fifth failure sees 4 > 3 and opens the result screen with the error
                    // image, offering retraining when the access point allows face registration.
                    case "0": {
                        isCallingServer = false;
                        String image = decryptedJson.getString("errorBase64");
                        if (tryAgainCount > 3) {
                            boolean isRetrainFace = accessPointModel.getAppFaceReg() == 1;
                            startActivity(new Intent(this, ScanQrResultActivity.class).putExtra("image", image)
                                    .putExtra("LocationId", locationId).putExtra("RetrainFace", isRetrainFace));
                            finish();
                        } else {
                            tryAgainCount++;
                            // setFaceValue and the prompt text run on the main looper because they
                            // touch views. Clearing the flags lets detect capture again.
                            sendDataHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setFaceValue();
                                    faceRelatedData.setText(getString(R.string.please_try_again));
                                }
                            });
                        }
                    }
                    break;
                    case "2": {
                        // Status 2 opens user info for face registration when the access point
                        // allows it, and otherwise explains that registration isn't possible here.
                        if (accessPointModel.getAppFaceReg() == 1) {
                            startActivity(new Intent(RemoteAccessFaceScan.this, FaceShowUserInfo.class).putExtra("LocationId", locationId));
                            finish();
                        } else {
                            if (!isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialogBuilderUtility.createAlertDialog(RemoteAccessFaceScan.this, getString(R.string.error), getString(R.string.you_can_not_register_face_from_here));
                                    }
                                });
                            }
                        }
                    }
                    break;
                    // Statuses 4 and 5 both show the result screen with the error image and no
                    // retraining.
                    case "4":
                    case "5": {
                        String image = decryptedJson.getString("errorBase64");
                        startActivity(new Intent(RemoteAccessFaceScan.this, ScanQrResultActivity.class).putExtra("image", image).putExtra("RetrainFace", false));
                        finish();
                    }
                    break;
                    // Status 3 shows the server's error text, or a generic message when that field
                    // is missing.
                    case "3": {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    String msg;
                                    try {
                                        msg = decryptedJson.getString("error");
                                        showErrorAlertDialog(msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        showErrorAlertDialog(getString(R.string.something_went_wrong_please_try));
                                    }
                                }
                            }
                        });
                    }
                    break;
                    // Success: the detector and camera are released before leaving. The access
                    // detail is saved to the last access list, and a failure there is only printed
                    // and does not stop the flow. An empty responseBase64 skips all of this, and
                    // the activity stays open.
                    case "1": {
                        try {
                            String responseBase64 = decryptedJson.getString("responseBase64");
                            if (!responseBase64.equals("")) {
                                if (faceDetector != null) {
                                    faceDetector.release();
                                }
                                if (mCameraSource != null) {
                                    mCameraSource.release();
                                }
                                try {
                                    List<Sync_RqProcessResponseModel.AccessDetailBean> accessDetailBeanList = new ArrayList<>();
                                    JSONObject jsonObject = decryptedJson.getJSONObject("accessDetail");
                                    Sync_RqProcessResponseModel.AccessDetailBean accessDetailBean = GsonUtility.getInstance().fromJson(String.valueOf(jsonObject), Sync_RqProcessResponseModel.AccessDetailBean.class);
                                    accessDetailBeanList.add(accessDetailBean);
                                    if (!accessDetailBeanList.isEmpty()) {
                                        SaveSyncDataUtility.CompareDataTask.saveLastAccess(this, accessDetailBeanList);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Records the access date and opens the result screen with the
                                // server's image. Tracking is then started or stopped according to
                                // the launch extras before the activity finishes.
                                DateAndTimeUtility.saveLastAccessDate(this);
                                startActivity(new Intent(this, ScanQrResultActivity.class).putExtra("image", responseBase64));
                                if (isStartService) {
                                    // With random verification on, the pending records are
                                    // fetched. Handling them uses isStartService and isStopService
                                    // to schedule or cancel alarms.
                                    if (randomVerification == 1) {
                                        getRandomNotification();
                                    }
                                    // Tracking starts unless the service is reported running both
                                    // in the background and in the foreground.
                                    if (!ServiceUtility.serviceIsRunningInBackground(this, LocationUpdatesService.class) || !ServiceUtility.serviceIsRunningInForeground(this, LocationUpdatesService.class)) {
                                        startLocationTracking();
                                    }
                                }
                                if (isStopService) {
                                    if (randomVerification == 1) {
                                        getRandomNotification();
                                    }
                                    stopLocationTracking();

                                }
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    // Any other status clears the request flag and shows a generic error.
                    default: {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isCallingServer = false;
                                if (!isFinishing()) {
                                    showErrorAlertDialog(getString(R.string.something_went_wrong_please_try));
                                }
                            }
                        });
                    }
                    break;
                }
            } else {
                // Error branch on the UI thread. Codes 10010 and 10011 clear the saved certificate
                // flag and ask for an app restart to download files, and other codes show the
                // server's message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isCallingServer = false;
                        if (!isFinishing()) {
                            try {
                                JSONObject errorMsg = msgObject.getJSONObject("error");
                                int errorCode = errorMsg.getInt("code");
                                if (errorCode == 10010 || errorCode == 10011) {
                                    PreferenceUtility.removeKey(RemoteAccessFaceScan.this, "com.gardatra.mobile.android.trueme.CERT_SAVED");
                                    AlertDialogBuilderUtility.createAlert(RemoteAccessFaceScan.this, "Download Required",
                                            "Please restart app to download pending files.", "OK", "", "DOWNLOAD_CERT_SCAN_QR");
                                } else {
                                    String msg = errorMsg.getString("message");
                                    showErrorAlertDialog(msg);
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
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        indicatorView.setVisibility(View.GONE);

                    }
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Handles the verify reply with the same envelope, decryption and error paths as
     * handleAccessQRResponse. A failed match on an unregistered face goes straight to
     * registration, and other failures retry up to four times and then offer retraining. On
     * success, tracking is decided by the access type in the reply rather than by the launch
     * extras.
     */
    private void handleVerifyFaceResponse(String response, String key) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    indicatorView.setVisibility(View.GONE);

                }
            }
        });

        try {
            JSONObject object = new JSONObject(response);
            JSONObject msgObject = object.getJSONObject("msg");
            JSONObject requestProcessesObject = msgObject.getJSONObject("requestProcesses");
            String encryptedResponse = requestProcessesObject.getString("response");

            String decryptedResponse;
            try {
                decryptedResponse = AESUtility.decryptRequestMessage(encryptedResponse, key);
            } catch (Exception e) {
                setFaceValue();
                e.printStackTrace();
                decryptedResponse = "";
            }

            if (decryptedResponse != null && !decryptedResponse.equals("")) {
                JSONObject decryptedJson = new JSONObject(decryptedResponse);
                String status = decryptedJson.getString("status");
                switch (status) {
                    case "0": {
                        isCallingServer = false;
                        String error = decryptedJson.getString("error");
                        // Both error and errorFromFrs must be present. If either is missing,
                        // getString throws and the outer catch only hides the spinner.
                        String errorCodeFromFrs = decryptedJson.getString("errorFromFrs");
                        if (error.equalsIgnoreCase("Face matching failed") && errorCodeFromFrs.equalsIgnoreCase("NOT_REGISTERED")) {
                            startActivity(new Intent(RemoteAccessFaceScan.this, FaceShowUserInfo.class).putExtra("LocationId", locationId));
                            finish();
                        } else {
                            // Same retry count as the access path: the fifth failure opens the
                            // result screen with an empty image and offers retraining.
                            if (tryAgainCount > 3) {
                                startActivity(new Intent(this, ScanQrResultActivity.class).putExtra("image", "")
                                        .putExtra("LocationId", locationId).putExtra("RetrainFace", true));
                                finish();
                            } else {
                                tryAgainCount++;
                                sendDataHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setFaceValue();
                                        faceRelatedData.setText(getString(R.string.please_try_again));
                                    }
                                });
                            }
                        }
                    }
                    break;
                    case "1": {
                        try {
                            String responseBase64 = decryptedJson.getString("responseBase64");
                            // Only the detector is released here, and the camera source is
                            // released in onDestroy.
                            if (!responseBase64.equals("")) {
                                if (faceDetector != null) {
                                    faceDetector.release();
                                }
                                try {
                                    List<Sync_RqProcessResponseModel.AccessDetailBean> accessDetailBeanList = new ArrayList<>();
                                    JSONObject jsonObject = decryptedJson.getJSONObject("accessDetail");
                                    Sync_RqProcessResponseModel.AccessDetailBean accessDetailBean = GsonUtility.getInstance().fromJson(String.valueOf(jsonObject), Sync_RqProcessResponseModel.AccessDetailBean.class);
                                    accessDetailBeanList.add(accessDetailBean);
                                    if (!accessDetailBeanList.isEmpty()) {
                                        SaveSyncDataUtility.CompareDataTask.saveLastAccess(this, accessDetailBeanList);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The access type fields default to empty, so a reply without
                                // accessDetail.data matches neither tracking case below.
                                String agcType = "";
                                String accessLevelType = "";
                                try {
                                    JSONObject jsonObject = decryptedJson.getJSONObject("accessDetail").getJSONObject("data");
                                    accessLevelType = jsonObject.getString("accessLevelType");
                                    agcType = jsonObject.getString("agcType");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                DateAndTimeUtility.saveLastAccessDate(this);
                                startActivity(new Intent(this, ScanQrResultActivity.class).putExtra("image", responseBase64));
                                // agcType In with accessLevelType Attendance starts tracking, Out
                                // with Attendance stops it, and any other level type leaves
                                // tracking alone. With random verification on, the matching flag
                                // is set first so getRandomVerificationList schedules or cancels
                                // alarms.
                                if (agcType.equalsIgnoreCase("In") && accessLevelType.equalsIgnoreCase("Attendance")) {
                                    if (randomVerification == 1) {
                                        isStartService = true;
                                        getRandomNotification();
                                    }
                                    startLocationTracking();
                                } else if (accessLevelType.equalsIgnoreCase("Attendance")) {
                                    if (randomVerification == 1) {
                                        isStopService = true;
                                        getRandomNotification();
                                    }
                                    stopLocationTracking();
                                }
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    default: {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isCallingServer = false;
                                if (!isFinishing()) {
                                    showErrorAlertDialog(getString(R.string.something_went_wrong_please_try));
                                }
                            }
                        });
                    }
                    break;
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isCallingServer = false;
                        if (!isFinishing()) {
                            try {
                                JSONObject errorMsg = msgObject.getJSONObject("error");
                                int errorCode = errorMsg.getInt("code");
                                if (errorCode == 10010 || errorCode == 10011) {
                                    PreferenceUtility.removeKey(RemoteAccessFaceScan.this, "com.gardatra.mobile.android.trueme.CERT_SAVED");
                                    AlertDialogBuilderUtility.createAlert(RemoteAccessFaceScan.this, "Download Required",
                                            "Please restart app to download pending files.", "OK", "", "DOWNLOAD_CERT_SCAN_QR");
                                } else {
                                    String msg = errorMsg.getString("message");
                                    showErrorAlertDialog(msg);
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
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        indicatorView.setVisibility(View.GONE);

                    }
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog that can't be cancelled. Its OK button clears the request flag and resets the
     * face state, which re-arms capture. Nothing is shown once the activity is finishing.
     */
    private void showErrorAlertDialog(String msg) {
        if (!isFinishing()) {
            indicatorView.setVisibility(View.GONE);
            new AlertDialog.Builder(this).setCancelable(false)
                    .setMessage(msg).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            isCallingServer = false;
                            setFaceValue();
                        }
                    }).show();
        }
    }

    /**
     * Resets the prompt flags, the liveness steps and both capture gates, drops any crop, and
     * makes the prompt text visible. Eye probabilities and frameCount are left alone; detect
     * resets those when the face leaves the frame or a blink completes. It touches a view, so it
     * belongs on the main thread.
     */
    public void setFaceValue() {
        disableFaceDetection = false;
        isTooClose = false;
        isTooFar = false;
        blinkEyes = false;
        noFaceInFrame = false;
        standStill = false;
        isLivelinessDetected = false;
        isEyeOpen = false;
        isEyeBlinked = false;
        isCallingServer = false;
        croppedBitmap = null;
        lastFaceId = 0;
        faceRelatedData.setVisibility(View.VISIBLE);
    }

    /**
     * The orientation buttons ask for confirmation; onReceiveAlertResponse stores the choice.
     */
    public void onClickHorizontal(View view) {
        // When confirmed, the HorizontalClick type stores IS_ROTATE_IMAGE as true.
        AlertDialogBuilderUtility.createAlert(this, getString(R.string.horizontal), getString(R.string.use_this_orientation_for_face_scans),
                getString(R.string.yes), getString(R.string.no), "HorizontalClick");
    }

    /**
     * When confirmed, the VerticalClick type stores IS_ROTATE_IMAGE as false.
     */
    public void onClickVertical(View view) {
        AlertDialogBuilderUtility.createAlert(this, getString(R.string.vertical), getString(R.string.use_this_orientation_for_face_scans),
                getString(R.string.yes), getString(R.string.no), "VerticalClick");
    }

    /**
     * In every case the prompt text is shown and the image layout hidden. A yes to an orientation
     * choice resets the face state and stores FIRST_FACE_SCAN and the rotation flag, and a no only
     * resets the face state. A yes with any other type changes nothing beyond the views.
     */
    @Override
    public void onReceiveAlertResponse(boolean isTrue, String type) {
        faceRelatedData.setVisibility(View.VISIBLE);
        showImageLayout.setVisibility(View.GONE);
        if (isTrue) {
            switch (type) {
                case "HorizontalClick":
                    setFaceValue();
                    isFirstFaceScan = true;
                    PreferenceUtility.putBooleanKeyValue(this, "FIRST_FACE_SCAN", isFirstFaceScan);
                    PreferenceUtility.putBooleanKeyValue(this, "IS_ROTATE_IMAGE", true);
                    break;
                case "VerticalClick":
                    setFaceValue();
                    isFirstFaceScan = true;
                    PreferenceUtility.putBooleanKeyValue(this, "FIRST_FACE_SCAN", isFirstFaceScan);
                    PreferenceUtility.putBooleanKeyValue(this, "IS_ROTATE_IMAGE", false);
                    break;
            }
        } else {
            setFaceValue();
        }
    }

    /**
     * An empty request type is read as a failed call and shows a generic error.
     * GET_VERIFICATION_RECORDS is parsed into MainResponseModel. A blank reply, a parse failure, a
     * missing msg, an error in msg, or a missing request process or response each end handling
     * without any message.
     */
    @Override
    public void onReceiveResponse(String response, String requestType, String keyName) {
        switch (requestType) {
            case "":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            try {
                                ProgressDialogUtility.dismiss();
                                AlertDialogBuilderUtility.createAlertDialog(RemoteAccessFaceScan.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                });
                break;
            case "GET_VERIFICATION_RECORDS":
                MainResponseModel mainResponseModel = null;
                if (response.matches("")) {
                    return;
                }
                try {
                    mainResponseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                } catch (Exception e) {
                    return;
                }
                if (mainResponseModel.getMsg() == null) {
                    return;
                }
                if (mainResponseModel.getMsg().getError() != null) {
                    return;
                }
                MainRequestProcessModel requestProcessModel = mainResponseModel.getMsg().getRequestProcesses();
                if (requestProcessModel == null) {
                    return;
                }
                String res = requestProcessModel.getResponse();
                if (res == null) {
                    return;
                }
                // The response is decrypted with the key name and parsed into the random
                // verification model, and the alarm work then runs on the UI thread.
                res = AESUtility.decryptRequestMessage(res, keyName);
                try {
                    responseModel = GsonUtility.getInstance().fromJson(res, RandomVerificationResponseModel.class);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            getRandomVerificationList();
                        }
                    });
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }


    /**
     * Runs on the main-thread handler: rotates the frame upright if needed, crops it to the first
     * face, shrinks the crop to 90 px on its longer side, encodes it as a string and sends it. A
     * null frame, a crop outside the bitmap or an upload failure clears disableFaceDetection so
     * detect can capture again.
     */
    private void sendImageToServer(Bitmap bitmap, SparseArray<Face> face) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap == null) {
                    disableFaceDetection = false;
                    return;
                }
                Bitmap rotateBitmap;
                // A landscape frame is rotated 270 degrees, so a 1280×960 frame becomes 960×1280.
                // A portrait frame is used as is.
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    rotateBitmap = rotateBitmap(bitmap, 270);
                } else {
                    rotateBitmap = bitmap;
                }
                // Only the first face is cropped, and the detector is set to report the prominent
                // face only.
                Face face1 = face.valueAt(0);
                int cropWidth;
                int cropHeight;
                // When the face box runs past the right edge, the width falls back to the space
                // right of the face. Example: in a 960-wide bitmap, a face at x=300 with width 400
                // crops 400, while a face at x=700 crops 260. A region that still leaves the
                // bitmap makes createBitmap throw, and the catch below re-enables detection.
                if (rotateBitmap.getWidth() > (face1.getPosition().x + face1.getWidth())) {
                    cropWidth = Math.round(face1.getWidth());
                } else {
                    cropWidth = rotateBitmap.getWidth() - Math.round(face1.getPosition().x);
                }

                // Height follows the same rule as width, measured against the bottom edge.
                if (rotateBitmap.getHeight() > (face1.getPosition().y + face1.getHeight())) {
                    cropHeight = Math.round(face1.getHeight());
                } else {
                    cropHeight = rotateBitmap.getHeight() - Math.round(face1.getPosition().y);
                }

                try {
                    croppedBitmap = Bitmap.createBitmap(rotateBitmap, Math.round(face1.getPosition().x),
                            Math.round(face1.getPosition().y), cropWidth, cropHeight);
                } catch (Exception e) {
                    disableFaceDetection = false;
                    croppedBitmap = null;
                    e.printStackTrace();
                }

                // If the crop failed, croppedBitmap is null and resizing throws, so this catch
                // re-arms detection.
                try {
                    croppedBitmap = resizeBitmapForFace(croppedBitmap, 90);
                    String image = BitmapUtility.bitmapToString(croppedBitmap);
                    makeSeverCallForFace(image);
                    croppedBitmap = null;
                } catch (Exception e) {
                    croppedBitmap = null;
                    disableFaceDetection = false;
                }
            }
        });
    }

    /**
     * Marks a request in flight and shows the spinner, then sends the face string. Latitude and
     * longitude come from stored preferences, and if either is missing or empty both are sent as
     * 0.0. A null src sends the access request with the access point's serial number, the numeric
     * access point, the request id and the error code. Otherwise the verify request goes out with
     * the location, the access id and the retry count.
     */
    private void makeSeverCallForFace(String image) {
        isCallingServer = true;
        if (!isFinishing()) {
            indicatorView.setVisibility(View.VISIBLE);

        }
        String latitude = PreferenceUtility.getValue(this, "CurrentLatitude");
        String longitude = PreferenceUtility.getValue(this, "CurrentLongitude");

        if (latitude == null || longitude == null || latitude.isEmpty() || longitude.isEmpty()) {
            latitude = "0.0";
            longitude = "0.0";
        } else {
            latitude = PreferenceUtility.getValue(this, "CurrentLatitude");
            longitude = PreferenceUtility.getValue(this, "CurrentLongitude");
        }

        if (src == null) {
            // parseInt throws on a non-numeric access point, and the exception reaches the catch
            // in sendImageToServer, which re-arms detection.
            ServerCallUtility_New.sendAccessFaceRequest(this, image, accessPointModel.getSerialNo(), Integer.parseInt(accessPointModel.getAccessPt()),
                    latitude, longitude, requestId, errorCode);
        } else {
            ServerCallUtility_New.sendVerifyFaceRequest(this, image, locationId, accessId, tryAgainCount);
        }
    }

    /**
     * Rotates the whole bitmap about its origin. createBitmap sizes the result to the rotated
     * bounds and filters it, so a 90 or 270 degree turn swaps width and height.
     */
    public Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Scales a bitmap so its longer side equals dim.
     */
    public Bitmap resizeBitmapForFace(Bitmap input, int dim) {
        int width = input.getWidth();
        int height = input.getHeight();
        // The longer side is scaled to dim, keeping the aspect ratio
        if (width > height) {
            // Integer division truncates: a 200×150 crop with dim 90 gets 150×90/200 = 67, so it
            // becomes 90×67. A square crop takes the else branch and becomes dim×dim.
            height = height * dim / width;
            width = dim;
        } else {
            width = width * dim / height;
            height = dim;
        }
        return Bitmap.createScaledBitmap(input, width, height, true);
    }

    /**
     * Wraps the real face detector so each camera frame passes through detect. detect returns the
     * delegate's faces unchanged and drives the prompts, the liveness check and frame capture as
     * side effects. setFocus, isOperational and release all go to the delegate.
     */
    public class MyFaceDetector extends Detector<Face> {
        private FaceDetector mDelegate;

        private MyFaceDetector(FaceDetector delegate) {
            mDelegate = delegate;
        }

        @Override
        public boolean setFocus(int id) {
            return mDelegate.setFocus(id);
        }

        /**
         * Checks the first face in this order: too small, head turned, too far, then either the
         * blink check or a plain frame count, and finally one capture. Every path returns the
         * delegate's face list as it came.
         */
        @Override
        public SparseArray<Face> detect(Frame frame) {

            SparseArray<Face> face = mDelegate.detect(frame);
            if (face.size() >= 1) {
                Face thisFace = face.valueAt(0);

                // Faces under 80 px wide are ignored without changing any prompt state.
                if (thisFace.getWidth() < tooFarWidth) {

                    return face;
                } else if (thisFace.getEulerY() > -24 && thisFace.getEulerY() < 24) {

                    // Too far means a width strictly between 80 and 110 px. Widths of exactly 80
                    // or 110 fall through to the checks below, the same as wider faces.
                    if (thisFace.getWidth() > tooFarWidth && thisFace.getWidth() < farWidth) {
                        // The too-far prompt is posted once. It can be posted again after the
                        // blink or no-face paths clear isTooFar.
                        if (!isTooFar) {
                            isTooFar = true;
                            isTooClose = false;
                            blinkEyes = false;
                            noFaceInFrame = false;
                            sendDataHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    faceRelatedData.setText(getString(R.string.too_far_please_come_close));
                                }
                            });
                        }
                        return face;
                    } else {
                        // The blink check runs in steps kept across frames: wait for open eyes,
                        // ask for a blink, wait for a closed frame, then wait for the left eye to
                        // reopen before capture.
                        if (faceLiveliness == 1) {
                            float fLeftEyeOpenProb = thisFace.getIsLeftEyeOpenProbability();
                            float fRightEyeOpenProb = thisFace.getIsRightEyeOpenProbability();
                            if (!isEyeOpen) {
                                // Either eye above 0.7 counts as open, and both current values are
                                // saved as the maxima.
                                if (fLeftEyeOpenProb > 0.7 || fRightEyeOpenProb > 0.7) {
                                    isEyeOpen = true;
                                    eyeLeftMax = fLeftEyeOpenProb;
                                    eyeRightMax = fRightEyeOpenProb;
                                } else {
                                    sendDataHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            faceRelatedData.setText(getString(R.string.please_open_your_eyes));
                                        }
                                    });
                                    return face;
                                }
                            }
                            // A maximum of exactly 0 sends the check back to waiting for open
                            // eyes.
                            if (eyeLeftMax == 0 || eyeRightMax == 0) {
                                isEyeOpen = false;
                                return face;
                            }
                            // The blink prompt is posted once per cycle. It is posted again after
                            // a frame without a closed eye clears blinkEyes.
                            if (!blinkEyes) {
                                blinkEyes = true;
                                isTooClose = false;
                                isTooFar = false;
                                noFaceInFrame = false;
                                sendDataHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        faceRelatedData.setText(getString(R.string.please_blink_your_eyes));
                                    }
                                });
                            }
                            if (!isLivelinessDetected) {
                                // Either eye below 0.4 counts as closed, and both values are then
                                // saved as the minima; otherwise the frame is skipped.
                                if (fLeftEyeOpenProb < 0.4 || fRightEyeOpenProb < 0.4) {
                                    isLivelinessDetected = true;
                                    eyeLeftMin = fLeftEyeOpenProb;
                                    eyeRightMin = fRightEyeOpenProb;
                                } else {
                                    blinkEyes = false;
                                    return face;
                                }
                            }
                            // A minimum of exactly 0 sends the check back to waiting for a closed
                            // frame.
                            if (eyeLeftMin == 0 || eyeRightMin == 0) {
                                isLivelinessDetected = false;
                                return face;
                            }
                            // When both eyes dropped by less than 0.4, the first such frame is
                            // counted and skipped, and the closed-frame wait starts over. For
                            // example, left 0.72 to 0.35 and right 0.50 to 0.20 are drops of 0.37
                            // and 0.30, so the frame is skipped. Left 0.95 to 0.30 is a drop of
                            // 0.65, so that frame goes on.
                            if (!isEyeBlinked && (eyeLeftMax - eyeLeftMin) < 0.4 && (eyeRightMax - eyeRightMin) < 0.4) {
                                isEyeBlinked = true;
                                isLivelinessDetected = false;
                                frameCount++;
                                return face;
                            }
                            // Until the left eye is back at 0.7 or more, frames are counted and
                            // skipped. Once it reopens, the eye values and frameCount are zeroed
                            // and the frame goes on to capture. The zeroed maxima make the next
                            // frame restart from the open-eye wait.
                            if (fLeftEyeOpenProb < 0.7) {
                                frameCount++;
                                return face;
                            } else {
                                eyeLeftMin = 0;
                                eyeLeftMax = 0;
                                frameCount = 0;
                                eyeRightMin = 0;
                                eyeRightMax = 0;
                            }
                        } else {
                            // Without the blink check, frames are counted until four have passed:
                            // counts 0 to 3 are raised and those frames skipped. The fifth
                            // qualifying frame sees 4, shows the stay-still prompt once and goes
                            // on to capture.
                            if (frameCount >= 4) {
                                if (!standStill) {
                                    standStill = true;
                                    sendDataHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            faceRelatedData.setVisibility(View.VISIBLE);
                                            faceRelatedData.setText(getString(R.string.please_stay_still));
                                        }
                                    });
                                }
                            } else {
                                frameCount++;
                                return face;
                            }
                        }

                        // Only one frame is captured at a time, and none while a request is out.
                        if (!disableFaceDetection && !isCallingServer) {
                            disableFaceDetection = true;

                            // The prompt text is hidden while the capture is processed.
                            sendDataHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    faceRelatedData.setText("");
                                    faceRelatedData.setVisibility(View.GONE);
                                }
                            });

                            // The frame's image data is wrapped as an NV21 image of the frame's
                            // size, compressed to a JPEG at quality 100, and decoded back into a
                            // Bitmap for cropping.
                            YuvImage yuv = new YuvImage(frame.getGrayscaleImageData().array(), ImageFormat.NV21, frame.getMetadata().getWidth(), frame.getMetadata().getHeight(), null);
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            yuv.compressToJpeg(new Rect(0, 0, frame.getMetadata().getWidth(), frame.getMetadata().getHeight()), 100, out);
                            byte[] bytes = out.toByteArray();
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            // Cropping and upload are posted to the main-thread handler, and this
                            // frame returns at once.
                            sendImageToServer(bitmap, face);
                            return face;
                        } else {
                            return face;
                        }
                    }
                } else {
                    return face;
                }
            } else {
                // With no face, the prompt flags and liveness steps are cleared once per absence
                // and the prompt text is emptied. The eye values and frameCount are zeroed on
                // every such frame, so a returning face starts the blink check or the frame count
                // from the beginning.
                if (!noFaceInFrame) {
                    noFaceInFrame = true;
                    isTooClose = false;
                    isTooFar = false;
                    blinkEyes = false;
                    standStill = false;
                    lastFaceId = 0;
                    isEyeBlinked = false;
                    disableFaceDetection = false;
                    isLivelinessDetected = false;
                    isEyeOpen = false;
                    sendDataHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            faceRelatedData.setVisibility(View.VISIBLE);
                            faceRelatedData.setText("");
                        }
                    });
                }
                lastFaceId = 0;
                eyeLeftMin = 0;
                eyeLeftMax = 0;
                frameCount = 0;
                eyeRightMin = 0;
                eyeRightMax = 0;
                return face;
            }
        }

        @Override
        public boolean isOperational() {
            return mDelegate.isOperational();
        }

        @Override
        public final void release() {
            mDelegate.release();
        }
    }


    /**
     * Returns the stored orientation choice: true only when IS_ROTATE_IMAGE exists and holds true.
     */
    private boolean isRotateImge() {
        if (PreferenceUtility.checkKey(this, "IS_ROTATE_IMAGE")) {
            return PreferenceUtility.getBooleanKeyValue(this, "IS_ROTATE_IMAGE");
        }
        return false;
    }



    /**
     * Request code 1 with the first result granted builds the camera source, and any other outcome
     * shows the permission dialog. An empty result array throws on the index, which is caught and
     * only printed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (requestCode == 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                createCameraSource();
            } else {
                showAlert();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    shouldShowRequestPermissionRationale(permissions[0]);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a custom dialog, which can't be cancelled, explaining why the camera is needed. No
     * closes it and finishes the activity. Yes runs checkCameraPermissions again, which either
     * asks for the permission again or builds the source if the permission is now held.
     */
    private void showAlert() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.hide_done_confirm_layout, null);
        TextView dialogTitle = view.findViewById(R.id.hide_done_title);
        TextView dialogMessage = view.findViewById(R.id.hide_done_message);
        TextView dialogNo = view.findViewById(R.id.hide_done_no);
        TextView dialogYes = view.findViewById(R.id.hide_done_yes);
        dialogTitle.setText(getString(R.string.permission_required));
        dialogMessage.setText(getString(R.string.we_require_this_permission_sca_face));
        dialogNo.setText("  " + getString(R.string.no) + "  ");
        dialogYes.setText("  " + getString(R.string.yes) + "  ");

        alertDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).show();

        dialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });

        dialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCameraPermissions(RemoteAccessFaceScan.this);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Stops the preview, releases the detector and resets the face state; the camera source itself
     * is released only in onDestroy. On return, onResume builds a new detector and source when
     * permission is held.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (preview != null) {
                preview.stop();

            }
            if (faceDetector != null) {
                faceDetector.release();
            }
            setFaceValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Releases the camera source and drops the reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    /**
     * Reads the EXIF orientation of the file at imagePath and returns 90, 180 or 270 for the
     * matching rotation tags. Any other tag, or a failure to read the file, gives 0. The content
     * resolver is first notified of a change on imageUri.
     */
    public int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath) {
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(imageUri, null);
            File imageFile = new File(imagePath);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

            Log.i("RotateImage", "Exif orientation: " + orientation);
            Log.i("RotateImage", "Rotate value: " + rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Converts selectedDate from dd-MM-yyyy into an ISO timestamp and asks the server for today's
     * pending random verification records for the app user, location and org user.
     */
    private void getRandomNotification() {
        String todayDate = DateAndTimeUtility.isoTimeStamp(selectedDate, "dd-MM-yyyy");
        String appUserId = DbUtility.getAppUser(this).getId();
        ServerCallUtility_New.fetchRandomVerification(this, appUserId, locationId, todayDate, orgUserId, "pending");
    }


    /**
     * Acts only on status 1 with a non-empty list. Each record timed now or later gets an exact
     * wake-up alarm two seconds after its time when starting, or has that alarm cancelled when
     * stopping, and the server is told which was done. isStartService is checked first, so with
     * both flags set alarms are scheduled. Past records are skipped.
     */
    private void getRandomVerificationList() {
        if (responseModel.status == 1) {
            if (!responseModel.response.isEmpty() && responseModel.response.size() > 0) {
                for (int i = 0; i < responseModel.response.size(); i++) {
                    long dateInLong = responseModel.response.get(i).data.timestamp.getTime();
                    long currentDate = System.currentTimeMillis();
                    String requestId = responseModel.response.get(i).id;
                    if (dateInLong >= currentDate && isStartService) {
                        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                        Intent alarmIntent = new Intent(this, AlertReceiver.class);
                        alarmIntent.putExtra("locationId", locationId);
                        // The list index is the PendingIntent request code, so a record at
                        // 09:00:00 in position 2 fires AlertReceiver at 09:00:02 under code 2.
                        // FLAG_IMMUTABLE is used from API 23 on, and no flags before that.
                        manager.setExact(AlarmManager.RTC_WAKEUP, dateInLong+2000, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                                PendingIntent.getBroadcast(this, i, alarmIntent, PendingIntent.FLAG_IMMUTABLE)
                                : PendingIntent.getBroadcast(this, i, alarmIntent, 0));
                        ServerCallUtility_New.checkInVerificationDelayed(this, requestId, locationId, DateAndTimeUtility.getIsoDate(System.currentTimeMillis()), "notificationSent");
                    } else if (dateInLong >= currentDate && isStopService) {
                        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                        Intent alarmIntent = new Intent(this, AlertReceiver.class);
                        alarmIntent.putExtra("locationId", locationId);
                        // PendingIntent matching ignores extras, so an intent for the same
                        // receiver with the same index finds the alarm set for that position.
                        manager.cancel((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                                PendingIntent.getBroadcast(this, i, alarmIntent, PendingIntent.FLAG_IMMUTABLE)
                                : PendingIntent.getBroadcast(this, i, alarmIntent, 0));
                        ServerCallUtility_New.checkInVerificationDelayed(this, requestId, locationId, DateAndTimeUtility.getIsoDate(System.currentTimeMillis()), "notificationCancel");
                    }
                }
            }
        }
    }

    /**
     * Today's date in the device's time zone as dd-MM-yyyy, with Locale.US keeping the digits
     * ASCII.
     */
    public static String getTodayDate() {
        long millis = System.currentTimeMillis();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        return df.format(new Date(millis));
    }


}
