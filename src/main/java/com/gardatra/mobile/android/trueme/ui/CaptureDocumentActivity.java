/*
 * Shows a live back-camera preview with face detection and, when the capture button is pressed,
 * takes a picture of an identity document and passes it on for confirmation. onCreate requests the
 * camera permission. onResume builds the face detector and camera source and starts the preview,
 * and onPause stops the preview and releases both, so each resume rebuilds them. Detection feeds a
 * MultiProcessor that gives every detected face its own GraphicFaceTracker, which draws on the
 * overlay only when that face is alone in the frame and roughly frontal. The captured bytes are
 * stored through DbUtility, and ConfirmDocumentActivity is started with the same document type and
 * source extras.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;

import java.util.ArrayList;
import java.util.List;

public class CaptureDocumentActivity extends AppCompatActivity {

    /**
     * Request code given to the Play services error dialog.
     */
    private static final int RC_HANDLE_GMS = 9001;

    private CameraSource cameraSource;
    private FaceDetector detector;
    private GraphicOverlay mGraphicOverlay;
    private CameraSourcePreview mPreview;
    private Button cancelButton, captureDocument;
    /**
     * Both come from intent extras and are forwarded unchanged to ConfirmDocumentActivity; source
     * becomes empty when its extra is absent.
     */
    private String docType, source;
    private TextView docTypeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_document);
        initView();
        askPermission();
        getIntentValue();
    }

    /**
     * The camera source is built and started here rather than in onCreate because onPause releases
     * it, and this runs on every return to the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        openCameraSource();
        startCameraSource();
    }

    private void initView() {
        docTypeText = findViewById(R.id.tv_doc_type);
        mGraphicOverlay = findViewById(R.id.cda_graphic_overlay);
        mPreview = findViewById(R.id.cda_preview);
        cancelButton = findViewById(R.id.btn_cancel_doc);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        captureDocument = findViewById(R.id.selfie_take);
        captureDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A throwaway tracker is built only to call getPicture, which captures through the
                // activity's current cameraSource, not through any tracked face.
                GraphicFaceTracker graphicFaceTracker = new GraphicFaceTracker(mGraphicOverlay);
                graphicFaceTracker.getPicture();
            }
        });
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            docType = intent.getStringExtra("DocType");
            docTypeText.setText(docType);
            source = intent.getStringExtra("source");
            if (source == null)
                source = "";
        }
    }

    /**
     * With the camera permission already held, it calls startCameraSource; otherwise it requests
     * the permission with request code 1. It is called from onCreate, before onResume has built
     * cameraSource, so at that point only the Play services check in startCameraSource can act.
     */
    private void askPermission() {
        if (HasPermissionUtility.hasPermissions(CaptureDocumentActivity.this, Manifest.permission.CAMERA)) {
            startCameraSource();
        } else {
            int cameraPermission = ContextCompat.checkSelfPermission(CaptureDocumentActivity.this,
                    Manifest.permission.CAMERA);
            List<String> permissionList = new ArrayList<>();
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (!permissionList.isEmpty()) {
                String[] permissions = new String[permissionList.size()];
                permissions = permissionList.toArray(permissions);
                ActivityCompat.requestPermissions(CaptureDocumentActivity.this, permissions, 1);
            }
        }
    }

    /**
     * Creates the face detector and the camera source.
     */
    private void openCameraSource() {
        Context context = getApplicationContext();
        detector = getDetector(context);
        // Each face the detector reports gets its own tracker from GraphicFaceTrackerFactory.
        detector.setProcessor(new MultiProcessor.Builder<>(new GraphicFaceTrackerFactory()).build());
        // A detector whose dependencies are not yet on the device is still attached to the camera;
        // only a warning is logged.
        if (!detector.isOperational()) {
            Log.w("FaceDetector", "Face detector dependencies are not yet available.");
        }

        // Back camera with a requested 1280x720 preview at 30 fps and autofocus.
        cameraSource = new CameraSource.Builder(context, detector)
                .setRequestedPreviewSize(1280, 720)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedFps(30.0f)
                .setAutoFocusEnabled(true)
                .build();
    }

    /**
     * Reuses the current detector if one exists; onPause clears it, so after a pause a new one is
     * built with tracking and all classifications enabled.
     */
    private FaceDetector getDetector(Context context) {
        if (detector != null)
            return detector;
        return new FaceDetector.Builder(context)
                .setMode(FaceDetector.ACCURATE_MODE)
                .setTrackingEnabled(true)
                .setMode(FaceDetector.FAST_MODE)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .build();
    }

    private void startCameraSource() {

        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        // A missing or unusable Play services install shows the platform's error dialog, but the
        // method carries on and still tries to start the preview.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
            dlg.show();
        }

        if (cameraSource != null) {
            getWindowManager().getDefaultDisplay().getRotation();
            // If the preview fails to start, the camera source is released, though the field keeps
            // holding it until onPause sets it to null.
            try {
                mPreview.start(cameraSource);
            } catch (Exception e) {
                e.printStackTrace();
                cameraSource.release();
            }
        }
    }

    /**
     * Stops the preview and releases the detector and camera, clearing the fields so onResume
     * builds fresh ones.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mPreview.stop();
        detector.release();
        detector = null;
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    /**
     * Per-face tracker that owns one FaceGraphic on the shared overlay; the graphic is added while
     * the face is tracked and removed in onDone.
     */
    private class GraphicFaceTracker extends Tracker<Face> {
        private GraphicOverlay mOverlay;
        private FaceGraphic mFaceGraphic;

        GraphicFaceTracker(GraphicOverlay overlay) {
            mOverlay = overlay;
            mFaceGraphic = new FaceGraphic(overlay);
        }

        /**
         * Assigns the id of a newly detected face to its graphic.
         */
        @Override
        public void onNewItem(int faceId, Face item) {
            mFaceGraphic.setId(faceId);
            Log.d("FaceID", String.valueOf(faceId));
        }

        @Override
        public void onUpdate(Detector.Detections<Face> detections, Face face) {
            // With more than one face in the frame, or the head turned more than 12 degrees either
            // way about the vertical axis (getEulerY), the graphic is not updated. Example: eulerY
            // 15 is skipped, while -10 is drawn.
            if (detections.getDetectedItems().size() > 1)
                return;
            if (face.getEulerY() < -12 || face.getEulerY() > 12) {
                return;
            }
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);
            mOverlay.add(mFaceGraphic);
            mFaceGraphic.updateFace(face);
        }

        @Override
        public void onMissing(Detector.Detections<Face> detections) {
        }

        @Override
        public void onDone() {
            mOverlay.remove(mFaceGraphic);
        }

        /**
         * Captures a still from cameraSource; the callback stores the image and moves on to the
         * confirmation screen. A failure to start the capture, including a null cameraSource after
         * onPause, is only logged.
         */
        private void getPicture() {
            CameraSource.PictureCallback pictureCallback = new CameraSource.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] bytes) {
                    // The detector is released before the screen hands off to
                    // ConfirmDocumentActivity and finishes. onPause may already have released
                    // and cleared it.
                    if (detector != null)
                        detector.release();
                    try {
                        // The shutter sound is best effort: the player releases itself when
                        // playback ends, and any failure to play it is caught so the image is
                        // still saved.
                        MediaPlayer mediaPlayer = MediaPlayer.create(CaptureDocumentActivity.this, R.raw.shuttersound);
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        mediaPlayer.start(); // no need to call prepare(); create() does that for you
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The bytes go through DbUtility rather than the intent;
                    // ConfirmDocumentActivity reads them back with getDocImageData.
                    DbUtility.setDocImageData(bytes);
                    startActivity(new Intent(CaptureDocumentActivity.this, ConfirmDocumentActivity.class)
                            .putExtra("DocType", docType).putExtra("source",source));
                    // finish() removes this screen from the back stack, so going back from the
                    // confirmation screen does not return to the camera.
                    finish();
                    return;

                }
            };
            try {
                cameraSource.takePicture(null, pictureCallback);
            } catch (Exception e) {
                Log.e("Take Pik error", e.getLocalizedMessage());
            }
        }
    }

    /**
     * Factory for creating a face tracker to be associated with a new face.  The multiprocessor
     * uses this factory to create face trackers as needed -- one for each individual.
     */
    private class GraphicFaceTrackerFactory implements MultiProcessor.Factory<Face> {
        /**
         * Called by the MultiProcessor for each new face; all trackers draw on the same overlay.
         */
        @Override
        public Tracker<Face> create(Face face) {
            return new GraphicFaceTracker(mGraphicOverlay);
        }
    }

}
