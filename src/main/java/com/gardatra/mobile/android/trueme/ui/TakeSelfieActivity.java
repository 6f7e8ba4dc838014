/*
 * Shows a front-camera preview on a SurfaceView and captures one JPEG when the button is pressed.
 * The surface callbacks drive the camera's life: surfaceCreated opens the first front-facing
 * camera and starts the preview, surfaceChanged restarts it, and surfaceDestroyed and onStop
 * release it. A failure to open the camera leads to a CAMERA permission request, and a refusal
 * leads to a Yes/No alert whose answer comes back through onReceiveAlertResponse. The captured
 * bytes go to DbUtility, a preference flag is set, and ViewSelfieActivity takes over while this
 * screen finishes.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.CreateFileUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import java.io.IOException;

public class TakeSelfieActivity extends Activity implements SurfaceHolder.Callback, AlertDialogBuilderUtility.AlertDialogResponseListener {

    Camera camera;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    Camera.PictureCallback jpegCallback;
    Button btn_take;
    /**
     * Overwritten in surfaceCreated with the index found by findFrontFacingCamera; a negative
     * value means no front camera.
     */
    public int cameraId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_selfie_activity);
        btn_take = (Button) findViewById(R.id.selfie_take);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        btn_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each tap creates its own player, and the completion listener releases it
                    // once the shutter sound ends.
                    MediaPlayer mp = MediaPlayer.create(TakeSelfieActivity.this,
                            R.raw.shuttersound);
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            player.release();
                        }
                    });
                    mp.start();
                    captureImage();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        jpegCallback = new Camera.PictureCallback() {
            // data holds JPEG bytes because this callback is passed as the third (jpeg) argument
            // of takePicture. The preview is restarted because takePicture stops it, and the
            // preference key is set to "yes" before the screen finishes.
            public void onPictureTaken(byte[] data, Camera camera) {

                Intent intent = new Intent(TakeSelfieActivity.this,
                        ViewSelfieActivity.class);
                DbUtility.setImageData(data);
                startActivity(intent);
                AnimateScreenUtility.animateScreen(TakeSelfieActivity.this);
                refreshCamera();
                PreferenceUtility.putKeyValue(TakeSelfieActivity.this, "com.gardatra.mobile.android.trueme.TAKE_SELFIE","yes");
                finish();
            }
        };
    }

    private void saveImageToFile(byte[] imageData){
        CreateFileUtility.createFile(TakeSelfieActivity.this, "com.gardatra.mobile.android.trueme.SELFIE_IMAGE", null, imageData, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 matches askPermission. An empty grantResults, as when the request is
        // dismissed, counts as a refusal. If no camera is open yet, surfaceCreated is called by
        // hand to open it on the existing holder.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Call Surface View
            initSurfaceView();
            if (camera == null) {
                surfaceCreated(surfaceHolder);
            }
        } else {
            // Show popup to notify user
            AlertDialogBuilderUtility.createAlert(TakeSelfieActivity.this, "Permissions Required", "You won't be able to continue without these permissions. Give Permission?", "YES", "NO", "camera");
        }
    }

    /**
     * Returns the index of the first camera reporting CAMERA_FACING_FRONT, or -1 when none does.
     * For example, with a back camera at 0 and a front camera at 1, it returns 1.
     */
    private int findFrontFacingCamera() {
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Passes no shutter or raw callbacks, so jpegCallback receives only the compressed image.
     */
    public void captureImage() throws IOException {
        if(camera != null){
            camera.takePicture(null, null, jpegCallback);
        } else {
            initSurfaceView();
            try {
                camera.takePicture(null, null, jpegCallback);
            }catch (Exception e){
            }
        }
    }

    // Restarts the camera preview on the current surface
    public void refreshCamera() {
        if (surfaceHolder.getSurface() == null) {
            // preview surface does not exist
            return;
        }
        if (camera != null) {
            // stop preview before making changes
            camera.stopPreview();
        }
        // start preview with new settings
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
        }
    }

    /**
     * Maps the display rotation to the preview's display orientation in degrees. For example, an
     * upright screen (ROTATION_0) gives 90 and ROTATION_90 gives 0.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }
    public void surfaceCreated(SurfaceHolder holder) {
        final int rotation = getWindowManager().getDefaultDisplay()
                .getRotation();
        try{
        cameraId = findFrontFacingCamera();
        }catch (Exception e){
        }
        if (cameraId < 0) {
            Toast.makeText(this, "No front facing camera found.",
                    Toast.LENGTH_LONG).show();
        } else {
            try {
                // Camera.open throws a RuntimeException when the camera cannot be opened, for
                // example without the CAMERA permission. The catch then asks for it and returns
                // before any parameters are touched.
                camera = Camera.open(cameraId);
                camera.setDisplayOrientation(ORIENTATIONS.get(rotation));
            } catch (RuntimeException e) {
                System.err.println(e);
                askPermission();
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            // Fixes the rotation recorded in the captured JPEG at 270 whatever the device
            // rotation; only the preview follows ORIENTATIONS.
            parameters.setRotation(270);
            camera.setParameters(parameters);
            try {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            } catch (Exception e) {
                System.err.println(e);
                return;
            }
        }
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        refreshCamera();
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Nulling the field lets the next surfaceCreated or permission grant open the camera
        // again.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaches this activity to the holder so that a surface recreated after resuming
        // triggers surfaceCreated.
        initSurfaceView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(camera!=null) {
            // Only the preview stops here; the camera itself is released in onStop or
            // surfaceDestroyed.
            camera.stopPreview();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(camera!=null) {
            camera.release();
              camera=null;
        }
    }

    public void initSurfaceView(){
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void askPermission(){
        String[] permissions = {Manifest.permission.CAMERA};
        // When the permission is already held, only the surface callback is re-attached and the
        // camera is opened on the next surface callback.
        if (!HasPermissionUtility.hasPermissions(TakeSelfieActivity.this, permissions)) {
            ActivityCompat.requestPermissions(TakeSelfieActivity.this, permissions, 0);
        } else {
            // Call Surface View
            initSurfaceView();
        }
    }

    @Override
    public void onReceiveAlertResponse(boolean isYes, String tag) {
        if (isYes) {
            askPermission();
        } else {
            finish();
            AnimateScreenUtility.animateScreen(this);
        }
    }
}
