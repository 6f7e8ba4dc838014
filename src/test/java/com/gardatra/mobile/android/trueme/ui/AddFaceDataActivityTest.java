package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ProgressBar;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** Enrolling the user's face for a location (three pictures at most) and removing it again. */
@RunWith(RobolectricTestRunner.class)
public class AddFaceDataActivityTest {

    @Test
    public void enrolsThreePicturesAndRemovesThem() throws Exception {
        AppRun run = AccessKit.employee("9876500002");
        Activity dossier = Passes.fromHub(run, "My Dossier");
        dossier.findViewById(R.id.register_face_edit).performClick();
        AddFaceDataActivity enrol = (AddFaceDataActivity) run.follow(dossier, AccessKit.WAIT);
        String removed = enrol.getString(R.string.face_data_removed_successfully);
        String none = enrol.getString(R.string.no_face_found_for_deletion);
        // start from no enrolled face (an earlier test may have left some)
        enrol.findViewById(R.id.fab_afd_retrain).performClick();
        assertTrue(AppRun.until(() -> removed.equals(VerifyAccessPointOtpTest.message()) || none.equals(VerifyAccessPointOtpTest.message()), AccessKit.WAIT));

        enrol.findViewById(R.id.fab_afd_capture).performClick();
        assertFalse(enrol.findViewById(R.id.fab_afd_retrain).isShown()); // the buttons give way to the progress
        ProgressBar progress = enrol.findViewById(R.id.progress_bar1);
        for (int i = 1; i <= 3; i++) {
            captured(enrol, face(Color.rgb(150 + i, 120, 100)));
            int n = i;
            assertTrue("picture " + i + " not taken", AppRun.until(() -> progress.getProgress() == n, AccessKit.WAIT));
        }
        captured(enrol, face(Color.rgb(160, 120, 100)));
        String full = enrol.getString(R.string.you_have_captured_maximum_number_of_images);
        assertTrue(AppRun.until(() -> full.equals(VerifyAccessPointOtpTest.message()), AccessKit.WAIT));
        assertTrue(enrol.findViewById(R.id.fab_afd_retrain).isShown());

        enrol.findViewById(R.id.fab_afd_retrain).performClick();
        assertTrue(AppRun.until(() -> removed.equals(VerifyAccessPointOtpTest.message()), AccessKit.WAIT));
        enrol.findViewById(R.id.fab_afd_retrain).performClick();
        assertTrue(AppRun.until(() -> none.equals(VerifyAccessPointOtpTest.message()), AccessKit.WAIT));
    }

    /** A face picture as the camera would crop it. */
    static String face(int color) {
        Bitmap b = Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return BitmapUtility.bitmapToString(b);
    }

    /** What the face detector hands over once it found a face in a frame: the cropped face, sent for enrolment. */
    static void captured(AddFaceDataActivity enrol, String picture) throws Exception {
        Method m = AddFaceDataActivity.class.getDeclaredMethod("makeSeverCallForNewRequest", String.class);
        m.setAccessible(true);
        m.invoke(enrol, picture);
    }
}
