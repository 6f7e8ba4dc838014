/*
 * Runs a front-camera preview on a SurfaceView through the legacy Camera API and hands captured
 * JPEG bytes to DbUtility. Surface callbacks drive the setup: surfaceCreated opens the camera,
 * sets the display orientation, starts the preview and installs the picture callback. The context
 * must be an Activity that implements PicTakenListener, because it is cast to both. onPause,
 * onResume and onStop are public hooks that stop, reopen or release the camera.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class Camera1apiUtil implements SurfaceHolder.Callback {
    /**
     * Stays -1 when no front-facing camera is found, and openCamera then leaves the camera null.
     */
    int cameraId = -1;
    /**
     * Set when the surface goes away and cleared by onResume, which then leaves reopening to
     * surfaceCreated.
     */
    boolean surfDestroyed = false;
    SurfaceView surfaceView;
    Camera camera;
    SurfaceHolder surfaceHolder;
    Camera.PictureCallback pictureCallback;

    Context context;


    public Camera1apiUtil(Context context, SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.context = context;

        surfaceHolder = surfaceView.getHolder();
        // Register for surface lifecycle events.
        surfaceHolder.addCallback(this);
    }

    private void openCamera() {
        int numberOfCameras = Camera.getNumberOfCameras();

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Keeps the last front-facing index if several exist.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
            }
        }

        if (cameraId == -1) {
            return;
        }

        try {
            // An open failure, such as the camera being in use, is caught, and the camera stays
            // null.
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            // Sets the rotation recorded for captured pictures; the preview is oriented separately
            // in setCameraOrientation.
            parameters.setRotation(270);
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setCameraOrientation() {
        //To display camera preview accurately according to
        // the orientation of the screen on which camera features are depended.
        Camera.CameraInfo info = new Camera.CameraInfo();
        int degrees = 0;
        Camera.getCameraInfo(cameraId, info);
        int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;

            case Surface.ROTATION_180:
                degrees = 180;
                break;

            case Surface.ROTATION_270:
                degrees = 270;
                break;

            case Surface.ROTATION_0:
                degrees = 0;
                break;

            default:
                degrees = 0;
        }


        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Mirrors the angle for a front camera. Sensor 270 with display rotation 0 gives 270,
            // then 90. With display rotation 90 it gives 0, then 0. A back sensor at 90 with
            // rotation 0 gives 90.
            degrees = (info.orientation + degrees) % 360;
            degrees = (360 - degrees) % 360;
        } else {
            degrees = (info.orientation - degrees + 360) % 360;
        }

        camera.setDisplayOrientation(degrees);
    }

    private void setPreview() {
        try {

            // The preview surface must be attached before startPreview.
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even when attaching the surface failed.
        camera.startPreview();
    }

    public void onClickTakePicture() {

        try {
            // Shutter, raw and postview callbacks are not used; only the JPEG callback is set.
            camera.takePicture(null, null, null, pictureCallback);
        } catch (Exception e) {
        }
    }

    private void setPictureCallback() {
        pictureCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                if (data != null) {
                    saveImageToFile(data);
                }
            }

        };
    }


    public interface PicTakenListener {
        void onPicTaken();
    }

    private void saveImageToFile(byte[] data) {
        // Stores the JPEG bytes first, so the listener can read them when notified.
        DbUtility.setImageData(data);
        ((PicTakenListener) context).onPicTaken();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
        if (camera != null) {
            setCameraOrientation();
            setPreview();
            setPictureCallback();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        if (holder.getSurface() == null)
            return;

        if (camera != null) {
            // Restarts the preview so it follows the surface's new format or size.
            camera.stopPreview();
            camera.startPreview();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only records the event; the camera is left open.
        surfDestroyed = true;
    }

    public void onPause() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void onResume() {
        if (surfDestroyed) {
            surfDestroyed = false;
        } else if (camera != null) {
            // The surface is still alive here, so the camera is released and reopened with
            // orientation and preview set again. The picture callback installed earlier is kept.
            camera.release();
            camera = null;
            openCamera();
            if (camera != null) {
                setCameraOrientation();
                setPreview();
            }
        }
    }

    public void onStop() {
        // Releases the camera if one is open.
        if (camera != null) {
            camera.release();
        }
    }
}
