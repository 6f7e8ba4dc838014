package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AdharSkipActivityTest {
    /** Not in the seed: the stand-in makes a new user with no name, as for anyone outside an organisation. */
    private static final String NEW_MOBILE = "9876500071";
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * From the launcher through onboarding: the selfie screen's picture (a landscape JPEG, handed over as
     * TakeSelfieActivity_Trial hands it) is accepted on ViewSelfieActivity, kept upright, and leads to the confirmation.
     */
    @Test
    public void confirmedNameAndPhotoFinishOnboardingAndAReinstallSkipsTheSelfie() throws IOException {
        AppRun run = Onboard.registered(NEW_MOBILE);
        assertEquals(TakeSelfieActivity_Trial.class.getName(), Onboard.started(run.shown.get(run.shown.size() - 1)));
        DbUtility.setImageData(ViewSelfieActivityTest.selfie(640, 480));
        Activity view = run.launch(ViewSelfieActivity.class);
        assertNull(DbUtility.getImageData());
        view.findViewById(R.id.view_selfie_next).performClick();
        Activity confirm = run.follow(view, 20000);
        assertEquals(AdharSkipActivity.class, confirm.getClass());
        assertTrue(PreferenceUtility.checkKey(app, "com.gardatra.mobile.android.trueme.VIEW_SELFIE"));
        Bitmap uncropped = BitmapUtility.stringToBitmap(DbUtility.getDpUncropped(app));
        assertTrue(uncropped.getHeight() > uncropped.getWidth());
        assertFalse(DbUtility.getDpHQ(app).isEmpty());
        assertEquals(NEW_MOBILE, ((TextView) confirm.findViewById(R.id.adharskip_phone)).getText().toString());
        for (View field : confirm.findViewById(android.R.id.content).getFocusables(View.FOCUS_FORWARD)) {
            assertTrue("blank field", !(field instanceof EditText) || !field.isShown() || field.getId() != View.NO_ID && ((EditText) field).getHint() != null);
        }
        assertSame(confirm.findViewById(R.id.adharskip_company), ((TextInputLayout) confirm.findViewById(R.id.adharskip_company_til)).getEditText());

        ((EditText) confirm.findViewById(R.id.adharskip_firstname)).setText("priya");
        confirm.findViewById(R.id.adharskip_confirm).performClick();
        assertEquals(confirm.getString(R.string.both_fields_are_required), ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.adharskip_lastName)).setText("menon");
        ((EditText) confirm.findViewById(R.id.adharskip_company)).setText("Larkspur Systems");
        confirm.findViewById(R.id.adharskip_confirm).performClick();
        assertEquals(TruMeHomeActivity.class.getName(), Onboard.started(confirm));
        assertTrue(PreferenceUtility.checkKey(app, "com.gardatra.mobile.android.trueme.ADHAR_SKIP"));
        User_RqProcessDataMessageDataModel user = DbUtility.getAppUser(app).getData();
        assertEquals("Priya Menon Larkspur Systems", user.getFirstName() + " " + user.getLastName() + " " + user.getCompanyName());
        assertEquals(1, user.getImages().size());

        run = Onboard.registered(NEW_MOBILE);
        Activity welcome = run.follow(run.shown.get(run.shown.size() - 1), 20000);
        assertEquals(AdharSkipActivity.class, welcome.getClass());
        assertEquals("Priya Menon", ((TextView) welcome.findViewById(R.id.welcomeText2)).getText().toString());
        Button next = welcome.findViewById(R.id.adharskip_confirm);
        assertEquals(welcome.getString(R.string.next), next.getText().toString());
        next.performClick();
        assertEquals(TruMeHomeActivity.class.getName(), Onboard.started(welcome));
        assertTrue(PreferenceUtility.checkKey(app, "com.gardatra.mobile.android.trueme.ADHAR_SKIP"));
    }

    /** The Aadhaar details form hands all three fields on to this screen. */
    @Test
    public void detailsFormPassesOnTheFathersName() {
        Activity form = Robolectric.setupActivity(Adhar2Activity.class);
        ((EditText) form.findViewById(R.id.adhar_2fullname)).setText("Priya Menon");
        ((EditText) form.findViewById(R.id.adhar_2dob)).setText("01/01/1990");
        ((EditText) form.findViewById(R.id.adhar_2fathername)).setText("Ravi Menon");
        form.findViewById(R.id.adhar_2confirm).performClick();
        assertEquals("Ravi Menon", shadowOf(form).getNextStartedActivity().getStringExtra("fathername"));
    }

}
