package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Reviewing the selfie: retake. Accepting it, on the way from the launcher, is AdharSkipActivityTest's onboarding test. */
@RunWith(RobolectricTestRunner.class)
public class ViewSelfieActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void retakeDropsThePictureAndReopensTheCamera() throws IOException {
        AppRun run = Onboard.fresh();
        DbUtility.setDpHQ(app, "old");
        DbUtility.setImageData(selfie(480, 640));
        Activity view = run.launch(ViewSelfieActivity.class);
        view.findViewById(R.id.view_selfie_retake).performClick();
        assertEquals(TakeSelfieActivity_Trial.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertTrue(view.isFinishing());
        assertEquals("", DbUtility.getDpHQ(app));
        assertFalse(PreferenceUtility.checkKey(app, "com.gardatra.mobile.android.trueme.VIEW_SELFIE"));
    }

    /** A JPEG as the front camera hands it over. */
    static byte[] selfie(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillOval(width / 4, height / 4, width / 2, height / 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
