package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

/** Covid vaccination records of a user outside the seed: a dose with its certificate is recorded and its certificate shown again. */
@RunWith(RobolectricTestRunner.class)
public class Covid19FormPageTest {
    private static final long WAIT = 15000;

    /** A photo as CaptureDocumentActivity leaves it, confirmed on ConfirmDocumentActivity (the camera itself is out of reach). */
    private static ConfirmDocumentActivity capture(AppRun run, String docType, String source) {
        Bitmap photo = Bitmap.createBitmap(800, 1200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff4caf50);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        DbUtility.setDocImageData(jpeg.toByteArray());
        ConfirmDocumentActivity confirm = run.launch(ConfirmDocumentActivity.class,
                new Intent().putExtra("DocType", docType).putExtra("source", source));
        confirm.findViewById(R.id.btn_cda_confirm).performClick();
        return confirm;
    }

    /** From the launcher: Identity documents, an uploaded document's viewer, its "COVID-19 history" button. */
    private static Covid19History historyFromDocuments(AppRun run) {
        ConfirmDocumentActivity confirm = capture(run, "PAN", "");
        AppRun.until(() -> confirm.getString(R.string.your_document_is_uploaded_successfully).equals(Texts.dialogMessage()), WAIT);
        ShadowDialog.getLatestDialog().findViewById(R.id.hide_done_yes).performClick();
        Onboard.sync(confirm);
        IdentityDocumentsActivity docs = (IdentityDocumentsActivity) Onboard.fromMenu(run, "Identity documents");
        Texts.row((RecyclerView) docs.findViewById(R.id.identity_docs_recycler_view), 3).findViewById(R.id.id_item_edit).performClick();
        ShowCapturedDocument shown = (ShowCapturedDocument) run.follow(docs, WAIT);
        assertTrue(shown.findViewById(R.id.btn_covid_done).isShown());
        shown.findViewById(R.id.btn_covid_done).performClick();
        return (Covid19History) run.follow(shown, WAIT);
    }

    private static void pickTestedOnDate(Covid19FormPage form) {
        form.findViewById(R.id.et_covid_tested_on_date).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 2, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through the looper
        assertEquals("14-03-2026", ((TextView) form.findViewById(R.id.et_covid_tested_on_date)).getText().toString());
    }

    @Test
    public void aVaccinationWithItsCertificateIsRecordedAndTheCertificateShownFromHistory() {
        AppRun run = Onboard.employee("9876511105");
        Covid19History history = historyFromDocuments(run);
        history.findViewById(R.id.tv_covid_add).performClick();
        Intent formIntent = shadowOf(history).getNextStartedActivity();
        ActivityController<Covid19FormPage> c = Robolectric.buildActivity(Covid19FormPage.class, formIntent).setup();
        Covid19FormPage form = c.get();
        form.findViewById(R.id.rb_tested_yes).performClick();
        pickTestedOnDate(form);
        form.findViewById(R.id.btn_capture).performClick();
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals("Dose 1", camera.getStringExtra("DocType"));
        assertEquals("covid", camera.getStringExtra("source"));
        c.pause();
        // ConfirmDocumentActivity with source "covid" only closes; the form picks the photo up when it resumes.
        assertTrue(capture(run, "Dose 1", "covid").isFinishing());
        c.resume();
        assertEquals("Edit Certificate", ((TextView) form.findViewById(R.id.btn_capture)).getText().toString());

        form.findViewById(R.id.btn_covid_done).performClick();
        AppRun.until(() -> form.getString(R.string.profile_updated).equals(Texts.dialogMessage()), WAIT);
        assertEquals(form.getString(R.string.profile_updated), Texts.dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.hide_done_yes).performClick();
        assertTrue(form.isFinishing());
        User_RqProcessDataMessageDataModel.CovidVaccineDetails dose = DbUtility.getAppUser(form).getData().getCovidVaccineDetails().get(0);
        assertEquals("Dose 1", dose.getDoseType());
        assertEquals("1", dose.getRevisionNo());

        Covid19History again = run.launch(Covid19History.class);
        View row = Texts.row((RecyclerView) again.findViewById(R.id.rv_covid_history), 0);
        row.findViewById(R.id.id_item_edit).performClick();
        ShowCapturedDocument shown = (ShowCapturedDocument) run.follow(again, WAIT);
        assertEquals("covidHistory", shown.getIntent().getStringExtra("source"));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.layout_back_buttons).getVisibility());
        assertEquals("Dose 1", ((TextView) shown.findViewById(R.id.tv_doc_type)).getText().toString());
    }

    @Test
    public void aDoseNeedsItsDateAndCertificate() {
        AppRun run = Onboard.employee("9876511106");
        Covid19FormPage form = run.launch(Covid19FormPage.class);
        form.findViewById(R.id.rb_tested_yes).performClick();
        form.findViewById(R.id.btn_covid_done).performClick();
        assertEquals(form.getString(R.string.please_select_date_which_tested), Texts.dialogMessage());
        pickTestedOnDate(form);
        form.findViewById(R.id.btn_covid_done).performClick();
        assertEquals("Please Upload Certificate", Texts.dialogMessage());
    }
}
