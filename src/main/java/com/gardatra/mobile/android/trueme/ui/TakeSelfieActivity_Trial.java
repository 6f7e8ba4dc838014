/*
 * Runs a front-camera selfie screen built on the Play Services Vision CameraSource and
 * FaceDetector. Each onResume rebuilds the camera source with a face detector whose MultiProcessor
 * gives every tracked face its own GraphicFaceTracker. That tracker draws on the GraphicOverlay
 * only when a single face is seen looking at the camera. The preview starts once camera permission
 * is held, and a tap on the take button captures a still, stores its bytes, marks the selfie as
 * taken and moves on to ViewSelfieActivity. The static fromProfile flag, read from the launching
 * intent, picks the extras, the denial text and the back navigation.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.ui.camera.ui.GraphicOverlay;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.Camera1apiUtil;
import com.gardatra.mobile.android.trueme.utils.Camera2apiUtil_1;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.views.AutoFitTextureView;

import java.util.ArrayList;
import java.util.List;

public class TakeSelfieActivity_Trial extends AppCompatActivity
        implements View.OnClickListener, Camera1apiUtil.PicTakenListener,
        AlertDialogBuilderUtility.AlertDialogResponseListener {

    /**
     * Request code passed to the Play Services error dialog shown when services are not available.
     */
    private static final int RC_HANDLE_GMS = 9001;
    private SharedPreferences preferences;
    /**
     * Set to 1 while the permission rationale dialog is up and back to 0 when any answer arrives
     * in onReceiveAlertResponse.
     */
    private int permsnDialogShown = 0;
    /**
     * Rebuilt on every onResume, released in startCameraSource if the preview fails, and released
     * and nulled in onDestroy.
     */
    private CameraSource cameraSource;
    AutoFitTextureView textureView;
    Button btn_take;
    SurfaceView surfaceView;
    Camera1apiUtil camera1apiUtil;
    Camera2apiUtil_1 camera2apiUtil;
    /**
     * Records which helper startCamera set up: true for Camera2apiUtil_1 on the texture view,
     * false for Camera1apiUtil on the surface view.
     */
    boolean camera2Api = false;
    TextView title;
    boolean eyeOpen = false;
    /**
     * Built once by getDetector and reused on later resumes; released after each capture and in
     * onDestroy.
     */
    private FaceDetector detector;
    /**
     * Counts pictures delivered to the capture callback.
     */
    int count=0;
    ImageView imageMask;

    private CameraSourcePreview mPreview;
    GraphicOverlay mGraphicOverlay;
    /**
     * Per-face tracker made by the MultiProcessor; it keeps one FaceGraphic on the shared overlay
     * and also holds the capture call used by onClick.
     */
    private class GraphicFaceTracker extends Tracker<Face> {
        private GraphicOverlay mOverlay;
        private FaceGraphic mFaceGraphic;

        GraphicFaceTracker(GraphicOverlay overlay) {
            mOverlay = overlay;
            mFaceGraphic = new FaceGraphic(overlay);
        }


        /**
         * Assign the id of a newly detected face to its graphic.
         */
        @Override
        public void onNewItem(int faceId, Face item) {
            mFaceGraphic.setId(faceId);
            Log.d("FaceID", String.valueOf(faceId));
        }

        /**
         * Update the position/characteristics of the face within the overlay.
         */
        @Override
        public void onUpdate(Detector.Detections<Face> detectionResults, Face face) {

            // With two or more faces in the frame nothing is drawn or updated, so the overlay only
            // follows a lone face.
            if (detectionResults.getDetectedItems().size() > 1) {
                return;
            }

            // EulerY is the head's left-right turn in degrees; -12 through 12 is drawn, while a
            // face at -15 or 20 is skipped for that frame.
            if(face.getEulerY()<-12 || face.getEulerY()>12){
                return;
            }

            Point displaySize = new Point();
            getWindowManager().getDefaultDisplay().getSize(displaySize);


            // The graphic is added here rather than in onNewItem, so it first appears only once
            // the face passes both checks.
            mOverlay.add(mFaceGraphic);
            mFaceGraphic.updateFace(face);

        }

        /**
         * A face that drops out for a few frames keeps its last graphic; only onDone removes it.
         */
        @Override
        public void onMissing(Detector.Detections<Face> detectionResults) {
        }

        /**
         * Called when the face is assumed to be gone for good.
         */
        @Override
        public void onDone() {
            mOverlay.remove(mFaceGraphic);
        }

        /**
         * Uses the activity's current cameraSource, not this tracker's face state, so any instance
         * can make the call.
         */
        private void getPicture() {
            CameraSource.PictureCallback imageSavedListener = new CameraSource.PictureCallback() {

                @Override
                public void onPictureTaken(byte[] imageBytes) {
                    // On delivery the detector is released, the bytes go to DbUtility and the
                    // TAKE_SELFIE preference is set to yes. This screen then finishes after
                    // starting ViewSelfieActivity, which gets FROM_PROFILE true only when the
                    // screen came from the profile.
                    count++;
                    detector.release();
                    DbUtility.setImageData(imageBytes);
                    PreferenceUtility.putKeyValue(TakeSelfieActivity_Trial.this, "com.gardatra.mobile.android.trueme.TAKE_SELFIE", "yes");
                    AnimateScreenUtility.animateScreen(TakeSelfieActivity_Trial.this);
                    if (!fromProfile) {
                        startActivity(new Intent(getApplicationContext(), ViewSelfieActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(getApplicationContext(), ViewSelfieActivity.class).putExtra("com.gardatra.mobile.android.trueme.FROM_PROFILE", true));
                        finish();
                    }
                }
            };

            try {
                // Null for the shutter callback means only the picture callback fires; any failure
                // is logged and the screen stays open.
                cameraSource.takePicture(null, imageSavedListener);
            } catch (Exception e) {
                Log.e("Take Pik error", e.getLocalizedMessage());
            }

        }


    }

    /**
     * Gives the MultiProcessor a new tracker for each face the detector starts following, all
     * drawing on the same overlay.
     */
    private class GraphicFaceTrackerFactory implements MultiProcessor.Factory<Face> {
        @Override
        public Tracker<Face> create(Face face) {
            return new GraphicFaceTracker(mGraphicOverlay);
        }
    }

    private void openCameraSource() {

        // The CheckLiveliness preferences are wiped each time the source is rebuilt, so nothing
        // stored there survives a pause and resume.
        preferences = this.getSharedPreferences("CheckLiveliness", Context.MODE_PRIVATE);
        preferences.edit().clear().apply();

        // The previous source is stopped before the field is replaced.
        if (cameraSource != null) {
            cameraSource.stop();
        }

        Context context = getApplicationContext();
        detector = getDetector(context);

        detector.setProcessor(
                new MultiProcessor.Builder<>(new GraphicFaceTrackerFactory())
                        .build());

        // A detector still waiting on its native dependencies is only logged; the camera source is
        // built anyway.
        if (!detector.isOperational()) {
            Log.w("FaceDetector", "Face detector dependencies are not yet available.");
        }

        // Front camera at a requested 1280x720 and 30 fps; these are requests, and CameraSource
        // picks the nearest values the device supports.
        cameraSource =
                new CameraSource.Builder(context, detector)
                        .setRequestedPreviewSize(1280, 720)
                        .setFacing(CameraSource.CAMERA_FACING_FRONT)
                        .setRequestedFps(30.0f)
                        .setAutoFocusEnabled(true)
                        .build();
    }

    private FaceDetector getDetector(Context context) {
        // Once a detector exists it is returned as is, so the builder runs only on the first
        // openCameraSource.
        if (this.detector != null) {
            return detector;
        }
        FaceDetector detector = new FaceDetector.Builder(context)
                .setMode(FaceDetector.ACCURATE_MODE)
                .setTrackingEnabled(true)
                .setMode(FaceDetector.FAST_MODE)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .build();
        return detector;
    }

    private void startCameraSource() {

        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getApplicationContext());
        // Missing or outdated Play Services only shows the error dialog; the preview start below
        // is still attempted.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
            dlg.show();
        }

        if (cameraSource != null) {
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            try {
                // If the preview cannot start, the source is released and the next onResume builds
                // a new one.
                mPreview.start(cameraSource);
            } catch (Exception e) {
                e.printStackTrace();
                cameraSource.release();
            }
        }
    }

    /**
     * Returns a new filtered bitmap turned by degree; 90 degrees on a 640x480 bitmap gives
     * 480x640, and the input is left unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        Matrix mat = new Matrix();
        mat.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
    }


    /**
     * Static, so the value checkIntent sets in onCreate is shared across instances and read later
     * by the capture callback, the denial message and onBackPressed.
     */
    static boolean fromProfile;

    // Check if it has come from Profile or not
    private void checkIntent() {
        if (getIntent().getBooleanExtra("com.gardatra.mobile.android.trueme.FROM_PROFILE", false)) {
            fromProfile = true;
        } else {
            fromProfile = false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_selfie_activity);
        checkIntent();

        btn_take = findViewById(R.id.selfie_take);
        surfaceView = findViewById(R.id.surfaceView);
        textureView = findViewById(R.id.textureView);
        title = findViewById(R.id.take_selfie_title);
        imageMask=findViewById(R.id.imageView2);
        mGraphicOverlay=findViewById(R.id.graphic_overlay);
        mPreview=findViewById(R.id.preview);

        // Only the take button gets this listener, so onClick needs no view id check.
        btn_take.setOnClickListener(this);

    }

    private void askPermissson() {
        // With the permission held the preview starts at once; otherwise the answer arrives in
        // onRequestPermissionsResult.
        if (!HasPermissionUtility.hasPermissions(this, Manifest.permission.CAMERA)) {
            int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            List<String> permissions = new ArrayList<String>();

            if (camera != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (!permissions.isEmpty()) {
                // Request code 01 is 1, the value onRequestPermissionsResult checks for.
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 01);
            }
        } else {
            startCameraSource();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty arrays come back when the request is interrupted, and nothing is done then.
        if (grantResults.length == 0 || permissions.length == 0) {
            return;
        }
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            onPermissionGiven();
        } else {
            //Permission Denied
            boolean shouldShowRequest = false;
            // Below API 23 the rationale stays false, so no dialog appears; from 23 on, false also
            // follows a "don't ask again" denial, leaving the screen without a preview.
            if (Build.VERSION.SDK_INT >= 23)
                shouldShowRequest = shouldShowRequestPermissionRationale(permissions[0]);
            if (shouldShowRequest) {
                permsnDialogShown = 1;
                String message = "";

                if (!fromProfile) {
                    message = getString(R.string.require_permission_to_takes_user_image);
                } else {
                    message = getString(R.string.cannot_take_image_without_pemission);
                }

                // The "permission" tag returns as ref in onReceiveAlertResponse, where yes retries
                // and no leaves the screen.
                AlertDialogBuilderUtility.createAlert(
                        this,
                        getString(R.string.camera_permission_required),
                        message,
                        getString(R.string.yes),
                        getString(R.string.no),
                        "permission");
            }
        }
    }

    private void startCamera() {

        // API 21 and up reuse one Camera2apiUtil_1 on the texture view; older versions get a new
        // Camera1apiUtil on the surface view on each call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (camera2apiUtil == null) {
                camera2apiUtil = new Camera2apiUtil_1(this, textureView, imageMask);
            }
            textureView.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.GONE);
            camera2Api = true;
        } else {
            camera1apiUtil = new Camera1apiUtil(this, surfaceView);
            surfaceView.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.GONE);
            camera2Api = false;
        }
    }


    @Override
    public void onClick(View view) {
        // A fresh tracker is made only to reach getPicture; it is never added to the overlay.
        new GraphicFaceTracker(mGraphicOverlay).getPicture();
    }

    @Override
    public void onPicTaken() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // openCameraSource runs first so cameraSource is set when askPermissson starts the preview
        // directly.
        openCameraSource();
        askPermissson();
    }

    private void onPermissionGiven() {
        startCameraSource();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the camera is freed and cameraSource is null.
        mPreview.stop();
        detector.release();
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    @Override
    protected void onPause() {
        // Only the preview stops here; onResume rebuilds the source and restarts it.
        mPreview.stop();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // From the profile, back also opens ViewProfileActivity; otherwise super's back handling
        // alone closes the screen.
        if (fromProfile) {
            startActivity(new Intent(this, ViewProfileActivity.class));
            finish();
        }
        AnimateScreenUtility.animateScreen2(this);
    }

    @Override
    public void onReceiveAlertResponse(boolean isOK, String ref) {
        permsnDialogShown = 0;
        // Any answer clears the dialog flag, and a no answer behaves like the back button.
        if (isOK)
            switch (ref) {
                case "permission":
                    // camera2apiUtil is created only in startCamera; while it is null, the
                    // permission is asked for again here.
                    if (camera2apiUtil != null)
                        camera2apiUtil.requestCameraPermission();
                    else
                        askPermissson();
                    break;
            }
        else {
            onBackPressed();
        }
    }
}
