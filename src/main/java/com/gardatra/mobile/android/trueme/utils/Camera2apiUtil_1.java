package com.gardatra.mobile.android.trueme.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.views.AutoFitTextureView;

import java.util.Collections;

/**
 * Camera2 counterpart of Camera1apiUtil: shows the front camera's preview on an
 * AutoFitTextureView once its surface is ready, and shows the mask image over it when the preview
 * runs. The camera is closed when the texture is destroyed. Without the CAMERA permission it asks
 * for it instead (request code 0, the code the selfie screen handles).
 */
public class Camera2apiUtil_1 {
    private static final String TAG = "Camera2apiUtil_1";
    private static final int REQUEST_CAMERA_PERMISSION = 0;
    /**
     * Preview sizes above this are not needed for a selfie preview.
     */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    private final Context context;
    private final AutoFitTextureView textureView;
    private final ImageView imageMask;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private Size previewSize;

    public Camera2apiUtil_1(Context context, AutoFitTextureView textureView, ImageView imageMask) {
        this.context = context;
        this.textureView = textureView;
        this.imageMask = imageMask;
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                openCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                closeCamera();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        if (textureView.isAvailable()) {
            openCamera();
        }
    }

    public void requestCameraPermission() {
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
    }

    private void openCamera() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
            return;
        }
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (facing == null || facing != CameraCharacteristics.LENS_FACING_FRONT || map == null) {
                    continue;
                }
                previewSize = choosePreviewSize(map.getOutputSizes(SurfaceTexture.class));
                // Sensor sizes are landscape; in portrait the view shows them turned upright.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    textureView.setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
                } else {
                    textureView.setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
                }
                manager.openCamera(cameraId, stateCallback, null);
                return;
            }
            Log.e(TAG, "No front camera found.");
        } catch (CameraAccessException | SecurityException e) {
            Log.e(TAG, "Could not open the camera.", e);
        }
    }

    /**
     * The largest size not above MAX_PREVIEW_PIXELS, or the first size when all are larger.
     */
    private Size choosePreviewSize(Size[] sizes) {
        Size best = null;
        for (Size size : sizes) {
            long pixels = (long) size.getWidth() * size.getHeight();
            if (pixels <= MAX_PREVIEW_PIXELS && (best == null || pixels > (long) best.getWidth() * best.getHeight())) {
                best = size;
            }
        }
        return best != null ? best : sizes[0];
    }

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            if (!textureView.isAvailable()) {
                camera.close();
                return;
            }
            cameraDevice = camera;
            startPreview();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            Log.e(TAG, "Camera error " + error);
            camera.close();
            cameraDevice = null;
        }
    };

    private void startPreview() {
        SurfaceTexture texture = textureView.getSurfaceTexture();
        if (texture == null || cameraDevice == null) {
            return;
        }
        texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        final Surface surface = new Surface(texture);
        try {
            final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(surface);
            cameraDevice.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    if (cameraDevice == null) {
                        return;
                    }
                    captureSession = session;
                    try {
                        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        session.setRepeatingRequest(builder.build(), null, null);
                        if (imageMask != null) {
                            imageMask.setVisibility(View.VISIBLE);
                        }
                    } catch (CameraAccessException | IllegalStateException e) {
                        Log.e(TAG, "Could not start the preview.", e);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Log.e(TAG, "Preview session configuration failed.");
                }
            }, null);
        } catch (CameraAccessException e) {
            Log.e(TAG, "Could not create the preview session.", e);
        }
    }

    private void closeCamera() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }
}
