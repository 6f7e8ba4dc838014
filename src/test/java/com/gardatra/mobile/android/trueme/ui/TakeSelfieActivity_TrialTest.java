package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class TakeSelfieActivity_TrialTest {

    @Test
    public void cameraIsAskedForAndRefusingItLeavesTheSelfieScreen() {
        TakeSelfieActivity_Trial selfie = Onboard.fresh().launch(TakeSelfieActivity_Trial.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(selfie).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);

        shadowOf(selfie.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        selfie.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(selfie.getString(R.string.require_permission_to_takes_user_image), Onboard.alert());
        Onboard.answer(false);
        assertTrue(selfie.isFinishing());
    }

    /** From the start: onboarding opens the selfie screen, the user allows the camera, and the front camera's preview starts. */
    @Test
    public void grantingTheCameraStartsTheFrontCamerasPreview() {
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        AppRun run = Onboard.registered("9876500003");
        TakeSelfieActivity_Trial selfie = (TakeSelfieActivity_Trial) run.follow(run.shown.get(run.shown.size() - 1), 5000);
        ShadowActivity.PermissionsRequest asked = shadowOf(selfie).getLastRequestedPermission();
        shadowOf(selfie.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        selfie.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The preview's surface comes up (the window system's part); the started camera source then opens the front camera on it.
        SurfaceView surface = (SurfaceView) ((ViewGroup) selfie.findViewById(R.id.preview)).getChildAt(0);
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(surface.getHolder());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }
}
