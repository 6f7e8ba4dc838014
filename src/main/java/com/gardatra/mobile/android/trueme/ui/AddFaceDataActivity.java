/*
 * Runs a face enrollment screen that samples front-camera frames, crops the detected face and
 * sends it for registration, and also offers a request to delete stored face data. The camera
 * source feeds frames to the inner detector, which uses the captureImage flag as a one-shot gate:
 * the capture button clears it, a sampled frame sets it again, and each accepted server reply
 * clears it so the next frame is sent. Frames are converted to a bitmap, then rotated, cropped,
 * scaled and sent on the main-thread handler. Server replies arrive through onReceiveResponseScan
 * by request type, and after three accepted images the detector stops and a success dialog is
 * shown.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.CustomProgressBar;
import com.gardatra.mobile.android.trueme.utils.OverlayWithHoleImageView;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallForScanQr;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Activity for enrolling new face for existing user.
 */


public class AddFaceDataActivity extends AppCompatActivity implements ServerCallForScanQr.ResponseListener, AlertDialogBuilderUtility.CustomDialogInterface, View.OnClickListener {

    /*** Classes *****/
    private CustomProgressBar customProgressBar;
    private Toolbar appbar;
    private FaceDetector faceDetector;
    private CameraSource mCameraSource = null;
    /**
     * Inverted gate shared by the detection thread and the main thread: true means no frame may be
     * sent, false means the next sampled face frame is captured and the flag is set back to true
     * before sending.
     */
    private boolean captureImage = true;
    boolean firstImage;
    private boolean eyeOpen = false;
    private CountDownTimer countDownTimer;
    private Handler handler = new Handler();
    /**
     * Length in pixels of the longer side of every face image sent, applied by
     * resizeBitmapForFace.
     */
    public static final int faceSizeConstant = 120;
    private Bitmap croppedBitmap;
    private SharedPreferences preferences;

    /*** Layout **/
    private CameraSourcePreview mPreview;
    private TextView faceTitle;
    private ImageView faceResponseImage;
    private TextView displayInfo;
    private OverlayWithHoleImageView overlay;
    private FloatingActionButton cancel, capture, delete;
    private LinearLayout progressBarLayout;
    private LinearLayout captureImageLayout;

    /*** Variable ***/
    private String shortId, locationId;
    private boolean addFace;
    /**
     * Consecutive rejected registration replies other than MAX_FACE_DATA. Reset to zero on an
     * accepted image or when the error dialog is shown.
     */
    private int failureCount;
    /**
     * Number of accepted face images. It drives the progress bar, whose maximum is 3, and the
     * detector stops when it equals 3.
     */
    private int progressCount;
    /**
     * Counts face frames skipped since the last sampled one, so that only every fourth frame that
     * contains a face is considered for capture.
     */
    private int frameCount = 0;
    /**
     * Set on the detection thread once registration finishes and read in onDestroy on the main
     * thread, hence volatile; it also makes detect return empty results from then on.
     */
    private volatile boolean registrationComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_face_data);
        // Views must be looked up before listeners and the app bar use them. The camera source is
        // built here but only started in onResume, and the intent extras supply shortId and
        // locationId for later server requests.
        initView();
        initListener();
        setAppBar();
        createCameraSource();
        getIntentValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCameraSource();
    }

    /**
     * App bar
     */

    private void setAppBar() {
        // The title is blanked and the back icon is tinted with a mutated copy of the drawable, so
        // other users of the same resource keep their colour.
        appbar.setTitle("");
        setSupportActionBar(appbar);
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    /**
     * Initialize
     */

    private void initView() {
        faceTitle = findViewById(R.id.tv_face_title);
        mPreview = findViewById(R.id.preview1);
        appbar = findViewById(R.id.tb_scan_Face);
        progressBarLayout = findViewById(R.id.ll_progress_bar);
        captureImageLayout = findViewById(R.id.ll_capture_image);
        customProgressBar = findViewById(R.id.progress_bar1);
        cancel = findViewById(R.id.fab_afd_cancel);
        capture = findViewById(R.id.fab_afd_capture);
        delete = findViewById(R.id.fab_afd_retrain);
        // The maximum of 3 matches the number of accepted images at which detect ends the
        // registration.
        customProgressBar.setMax(3);
        customProgressBar.setProgress(progressCount);
    }

    /**
     * Initialize Listener
     */

    private void initListener(){
        cancel.setOnClickListener(this);
        capture.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    /**
     * Get the shortId, addFace flag and locationId passed with the intent
     */

    private void getIntentValue() {

        // Missing extras leave shortId and locationId null and addFace false.
        Intent intent = getIntent();

        if (intent != null) {

            shortId = intent.getStringExtra("ShortId");
            addFace = intent.getBooleanExtra("AddFace", false);
            locationId = intent.getStringExtra("LocationId");


        }

    }

    /**
     * Set back arrow for activity
     **/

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
     * Create CameraSource
     */

    private void createCameraSource() {
        Context context = getApplicationContext();
        // Prominent-face-only mode yields at most the main face, which is why sendImageToServer
        // reads only the first entry. All classifications and accurate mode are requested from the
        // detector.
        faceDetector = new FaceDetector.Builder(context).setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .setMode(FaceDetector.ACCURATE_MODE).setProminentFaceOnly(true).build();
        // A detector that is not yet operational is only logged, and the camera source is still
        // built with it.
        if (!faceDetector.isOperational()) {
            Log.w("FaceTracker", "Detector dependencies are not yet available.");
        }
        // The wrapper lets each frame pass through the capture logic before the face results reach
        // the camera source.
        Detector<Face> detector = new MyDetector(faceDetector);
        //Here you can change the frame height/width to get more quality of the images from the camera preview.

        mCameraSource = new CameraSource.Builder(getApplicationContext(), detector)
                .setFacing(CameraSource.CAMERA_FACING_FRONT)
                .setRequestedPreviewSize(1280, 720)
                .setRequestedFps(8.0f)
                .setAutoFocusEnabled(true)
                .build();
    }

    /**
     * Start camera preview
     */

    private void startCameraSource() {

        // An unavailable Play Services result only shows the platform error dialog; the code still
        // goes on to start the preview.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, 9001);
            dlg.show();
        }

        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource);
            } catch (IOException e) {
                Log.e("FaceTrackerActivity", "Unable to start camera source.", e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Show the progress bar layout and start capturing face images
     */

    public void onClickAddFaceData() {
        // Clearing captureImage arms the detector: the next sampled frame with a face is captured
        // and sent.
        captureImageLayout.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.VISIBLE);
        captureImage = false;
    }

    /**
     * Call API for deleting previous face data
     */

    public void onClickRetrainFace() {
        // The progress dialog stays up until the REMOVE_FACE or REMOVE_FACE_FAILURE reply
        // dismisses it.
        ProgressDialogUtility.show(this, getString(R.string.processing_dot));
        ServerCallUtility_New.deleteFaceRequest(this, shortId, locationId);
    }

    /**
     * For cancel layout
     */

    public void onClickCancel() {
        finish();
    }


    /**
     * Response for API call
     */

    @Override
    public void onReceiveResponseScan(String response, String requestType, String encKey) {
        // Replies that arrive while the activity is finishing are dropped. Request types not
        // listed in the switch are ignored.
        if (!isFinishing()) {
            switch (requestType) {
                case "REGISTER_FACE":
                    handleRegisterFaceResponse(response, encKey);
                    break;
                case "REMOVE_FACE":
                    handledeleteFaceResponse(response, encKey);
                    break;
                case "REMOVE_FACE_FAILURE":
                    if (!isFinishing()) {
                        Handler bgHandler = new Handler(Looper.getMainLooper());
                        bgHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogUtility.dismiss();
                                AlertDialogBuilderUtility.createAlertDialog(AddFaceDataActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                            }
                        });
                    }
                    break;
                // captureImage is left true here, so no further frames are captured after a failed
                // register request until capture is pressed again.
                case "REGISTER_FACE_FAILURE":
                    if (!isFinishing()) {
                        Handler bgHandler = new Handler(Looper.getMainLooper());
                        bgHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialogBuilderUtility.createAlertDialog(AddFaceDataActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                                progressBarLayout.setVisibility(View.GONE);
                                captureImageLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    break;
            }

        }
    }

    /**
     * Response for delete face data API call
     * @param response
     * @param encKey
     */
    private void handledeleteFaceResponse(String response, String encKey) {

        // The progress dialog is dismissed first, before any parsing, so it closes even when the
        // reply is malformed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtility.dismiss();
            }
        });

        // The reply is expected as msg.requestProcesses.response, an encrypted string decrypted
        // with encKey into JSON that carries an integer status. Any parsing exception shows the
        // generic error while leaving the layouts unchanged.
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObjectMsg = jsonObject.getJSONObject("msg");
            JSONObject jsonObjectRP = jsonObjectMsg.getJSONObject("requestProcesses");
            String responseData = jsonObjectRP.getString("response");
            String serverData = "";
            try {
                serverData = AESUtility.decryptRequestMessage(responseData, encKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A decrypt failure leaves serverData empty, and an error dialog is then shown.
            if (serverData != null && !serverData.equals("")) {
                JSONObject serverDataObj = new JSONObject(serverData);
                int statusCode = serverDataObj.getInt("status");
                // Status 1 reports deleted data and status 0 reports that none was found. Any
                // other status shows no dialog.
                if (statusCode == 1) {
                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialogBuilderUtility.createAlertDialog(AddFaceDataActivity.this, getString(R.string.face_data_deleted), getString(R.string.face_data_removed_successfully));
                            }
                        });
                    }

                } else if (statusCode == 0) {
                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialogBuilderUtility.createAlertDialog(AddFaceDataActivity.this, getString(R.string.alert_1), getString(R.string.no_face_found_for_deletion));
                            }
                        });
                    }

                }
            } else {
                showResponseError(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showResponseError(false);
        }
    }

    /**
     * Response for capture face data API call
     * @param response
     * @param encKey
     */
    private void handleRegisterFaceResponse(String response, final String encKey) {
        // Uses the same envelope as the delete reply. The outcome decides whether captureImage is
        // cleared for another capture or the capture button is shown again.
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObjectMsg = jsonObject.getJSONObject("msg");
            JSONObject jsonObjectRP = jsonObjectMsg.getJSONObject("requestProcesses");
            String responseData = jsonObjectRP.getString("response");
            String serverData = "";
            try {
                serverData = AESUtility.decryptRequestMessage(responseData, encKey);
            } catch (Exception e) {
                e.printStackTrace();

            }
            // An empty or undecryptable response shows an error and restores the capture button.
            // captureImage stays true until capture is pressed again.
            if (serverData != null && !serverData.equals("")) {
                JSONObject serverDataObj = new JSONObject(serverData);
                int statusCode = serverDataObj.getInt("status");
                if (statusCode == 1) {
                    // An accepted image resets the failure streak and re-arms capture, so the next
                    // sampled frame is sent. Once progressCount reaches 3, detect ends the flow
                    // instead.
                    failureCount = 0;
                    captureImage = false;

                    progressCount = progressCount + 1;
                    customProgressBar.setProgress(progressCount);

                } else if (statusCode == 0) {
                    final String errorCode = serverDataObj.getString("error");
                    // The MAX_FACE_DATA error stops capturing and restores the capture button at
                    // once, with no retries.
                    if (errorCode.equalsIgnoreCase("MAX_FACE_DATA")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialogBuilderUtility.createAlertDialog(AddFaceDataActivity.this, getString(R.string.error), getString(R.string.you_have_captured_maximum_number_of_images));
                                progressBarLayout.setVisibility(View.GONE);
                                captureImageLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Other errors are retried twice before the user sees them. For
                                // example, failureCount goes 0 to 1 on the first failure and 1 to
                                // 2 on the second, each time re-arming capture; on the third
                                // failure it is above 1, so it resets and the server's error text
                                // is shown.
                                if (failureCount > 1) {
                                    failureCount = 0;
                                    AlertDialogBuilderUtility.createAlertDialog(AddFaceDataActivity.this, getString(R.string.error), errorCode);
                                    progressBarLayout.setVisibility(View.GONE);
                                    captureImageLayout.setVisibility(View.VISIBLE);
                                } else {
                                    failureCount++;
                                    captureImage = false;
                                }
                            }
                        });
                    }
                }
            } else {
                showResponseError(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            showResponseError(true);
        }
    }

    /**
     * showCapture is true for the registration flow, where the progress view is swapped back for
     * the capture button, and false for the deletion flow, which has no layout to restore.
     */
    private void showResponseError(final boolean showCapture) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialogBuilderUtility.createAlertDialog(AddFaceDataActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                if (showCapture) {
                    progressBarLayout.setVisibility(View.GONE);
                    captureImageLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Customize alertDialog callback
     */

    @Override
    public void onClickCustomDialogOk() {
        // This is the callback for the custom dialog, including the success dialog shown by
        // detect, and it closes the screen.
        finish();
    }

    /**
     * onClick for fab button, cancel, add, delete
     * @param v
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_afd_cancel:
                onClickCancel();
                break;
            case R.id.fab_afd_capture:
                // The title is hidden so the capture view replaces it while images are being
                // collected.
                faceTitle.setVisibility(View.GONE);
                onClickAddFaceData();
                break;
            case R.id.fab_afd_retrain:
                onClickRetrainFace();
                break;
        }
    }

    /**
     * Face detection from frame
     */

    public class MyDetector extends Detector<Face> {

        /**
         * This holds the same FaceDetector instance as the faceDetector field, since
         * createCameraSource passes it in; focus and operational checks are forwarded to it.
         */
        private Detector<Face> mDelegate;

        private MyDetector(Detector<Face> mDelegate) {
            this.mDelegate = mDelegate;
        }

        /**
         * This runs for each camera frame on the camera source's detection thread, not on the main
         * thread. It returns the face results unchanged while deciding whether to capture the
         * frame.
         */
        @Override
        public SparseArray<Face> detect(Frame frame) {

            // After completion the detector has been released, so an empty result is returned
            // without touching it.
            if (registrationComplete) {
                return new SparseArray<>();
            }
            SparseArray<Face> faces = faceDetector.detect(frame);
            // Registration is complete once three images have been accepted
            if (progressCount == 3){
                    // This is set before the release so that onDestroy does not release the
                    // detector a second time.
                    registrationComplete = true;
                    faceDetector.release();
                    Handler bgHandler = new Handler(Looper.getMainLooper());
                        bgHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialogBuilderUtility.showCustomSuccessFaceDialog(AddFaceDataActivity.this, "Face registration completed successfully.", true,AddFaceDataActivity.this);
                            }
                        });
                return faces;
            }
            // Frames without a face never advance frameCount or trigger a capture.
            if (faces.size() >= 1) {


                // This gives a sampling example: counts 0, 1 and 2 are bumped to 1, 2 and 3 and
                // skipped, and the fourth face frame finds 3, resets it and reaches the capture
                // check.
                if (frameCount < 3) {
                    frameCount++;
                    return faces;
                }
                frameCount = 0;

                if (captureImage == false) {
                    // The gate is closed before the image work starts, so later frames cannot
                    // queue a second upload while this one waits for a reply.
                    captureImage = true;
                    // The frame bytes are wrapped as an NV21 image at the frame's size and
                    // compressed to a JPEG at full quality, then decoded back into a Bitmap for
                    // rotation and cropping.
                    YuvImage yuvimage = new YuvImage(frame.getGrayscaleImageData().array(), ImageFormat.NV21,
                            frame.getMetadata().getWidth(), frame.getMetadata().getHeight(), null);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    yuvimage.compressToJpeg(new Rect(0, 0, frame.getMetadata().getWidth(), frame.getMetadata().getHeight()), 100, baos); // Where 100 is the quality of the generated jpeg
                    byte[] imageBytes = baos.toByteArray();
                    Bitmap imageBap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    sendImageToServer(imageBap, faces);
                }

            }
            return faces;
        }

        @Override
        public boolean setFocus(int i) {
            return mDelegate.setFocus(i);
        }

        @Override
        public boolean isOperational() {
            return mDelegate.isOperational();
        }
    }


    /**
     * Crop exact size of the face from capture frame and send this to server for image processing
     * @param imageBitmap
     * @param faces
     */

    private void sendImageToServer(final Bitmap imageBitmap, final SparseArray<Face> faces) {

        // The work is posted to a handler created with the activity on the main thread, so
        // cropping and the request start off the detection thread. Every failure path clears
        // captureImage so that a later frame is tried again.
        handler.post(new Runnable() {
            @Override
            public void run() {

                Bitmap tempBitmap;

                if (imageBitmap == null) {
                    captureImage = false;
                    return;
                }

                // A landscape frame, such as the requested 1280x720 preview, is rotated by 270
                // degrees into portrait, here 720x1280. Portrait frames are used as they are.
                if (imageBitmap.getWidth() > imageBitmap.getHeight()) {
                    tempBitmap = rotateBitmap(imageBitmap, 270);
                } else {
                    tempBitmap = imageBitmap;
                }

                // Only the first face is used, and the prominent-face-only setting limits results
                // to one face.
                Face face = faces.valueAt(0);
                // If the face's right or bottom edge lies inside the bitmap, the face's own size
                // is used; otherwise the bitmap size minus 5 is used. For example, with width 720,
                // a face at x 100 and width 300 ends at 400, so the crop width is 300.
                int cropWidth = tempBitmap.getWidth() > face.getPosition().x + face.getWidth() ? Math.round(face.getWidth()) : Math.round(tempBitmap.getWidth() - 5);
                int cropHeight = tempBitmap.getHeight() > face.getPosition().y + face.getHeight() ? Math.round(face.getHeight()) : Math.round(tempBitmap.getHeight() - 5);

                // A crop rectangle that falls outside the bitmap makes createBitmap throw, and the
                // catch then re-arms capture for another frame.
                try {
                    croppedBitmap = Bitmap.createBitmap(tempBitmap, Math.round(face.getPosition().x), Math.round(face.getPosition().y), cropWidth, cropHeight);
                } catch (Exception ex) {
                    captureImage = false;
                    croppedBitmap = null;
                    ex.printStackTrace();
                }

                try {
                    if (croppedBitmap != null) {
                        croppedBitmap = resizeBitmapForFace(croppedBitmap, faceSizeConstant);
                        String cropImage = BitmapUtility.bitmapToString(croppedBitmap);
                        makeSeverCallForNewRequest(cropImage);
                        // croppedBitmap is nulled after sending, so a stale crop is never reused
                        // by the next run.
                        croppedBitmap = null;
                    } else {
                        captureImage = false;
                    }
                } catch (Exception e) {
                    croppedBitmap = null;
                    captureImage = false;
                }

            }
        });


    }

    /**
     * The bitmap is rotated about the origin, and createBitmap with filtering returns a new bitmap
     * sized to the rotated bounds.
     */
    public Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * The longer side is scaled to size and the aspect ratio is kept, using integer division that
     * truncates. For example, 300x360 with size 120 gives a height of 120 and a width of
     * 300*120/360 = 100.
     */
    public Bitmap resizeBitmapForFace(Bitmap bitmap, int size) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth;
        int newHeight;

        // Determine the larger dimension
        if (width > height) {
            newWidth = size;
            newHeight = (height * newWidth) / width;
        } else {
            newHeight = size;
            newWidth = (width * newHeight) / height;
        }

        // Resize the bitmap
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * This returns false when the preference key is absent, and otherwise returns the stored
     * boolean.
     */
    private boolean isRotateImge() {
        boolean isRotate = false;
        if (PreferenceUtility.checkKey(this, "IS_ROTATE_IMAGE")) {
            isRotate = PreferenceUtility.getBooleanKeyValue(this, "IS_ROTATE_IMAGE");
        }
        return isRotate;
    }

    /**
     * Send the cropped face image to the server for registration
     * @param processImage
     */

    private void makeSeverCallForNewRequest(String processImage) {
        // The reply is handled through onReceiveResponseScan under REGISTER_FACE or
        // REGISTER_FACE_FAILURE.
        ServerCallUtility_New.registerFaceRequest(this, shortId, locationId, processImage);
    }

    /**
     * Stop camera preview
     */

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The preview is stopped. Any exception is logged and ignored.
            mPreview.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The camera source is released only if it was not already nulled after a failed start.
        super.onDestroy();
        if (mCameraSource != null) {
            mCameraSource.release();
        }
        // Once registration is complete, detect has already released the detector, so it is
        // released here only when the screen closes early.
        if (!registrationComplete) {
            faceDetector.release();
        }
    }



}
