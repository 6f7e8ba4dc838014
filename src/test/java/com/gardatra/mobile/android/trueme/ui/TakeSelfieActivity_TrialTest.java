package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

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
}
