package com.gardatra.mobile.android.trueme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.AppRun;
import com.gardatra.mobile.android.trueme.Onboard;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Texts;
import com.gardatra.mobile.android.trueme.standin.BackendStandIn;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

/** Identity documents (home menu) of a user outside the seed: a PAN card photo is uploaded, viewed again, retaken and confirmed. */
@RunWith(RobolectricTestRunner.class)
public class IdentityDocumentsActivityTest {
    private static final long WAIT = 15000;
    private static final int AADHAAR = 0, PAN = 3; // rows: Aadhaar, Driving Licence, Passport, PAN, Voter ID

    /** What CaptureDocumentActivity hands on once the camera took the picture (the camera itself is out of reach). */
    private static Intent captured(String docType) {
        Bitmap photo = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff336699);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        DbUtility.setDocImageData(jpeg.toByteArray());
        return new Intent().putExtra("DocType", docType).putExtra("source", "");
    }

    private static View row(IdentityDocumentsActivity docs, int position) {
        return Texts.row((RecyclerView) docs.findViewById(R.id.identity_docs_recycler_view), position);
    }

    @Test
    public void aPanPhotoIsUploadedSyncedBackAndShownFromTheServer() {
        AppRun run = Onboard.employee("9876511101");
        IdentityDocumentsActivity docs = run.launch(IdentityDocumentsActivity.class);
        row(docs, PAN).findViewById(R.id.id_item_next).performClick();
        Intent capture = shadowOf(docs).getNextStartedActivity();
        assertEquals(CaptureDocumentActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals("PAN", capture.getStringExtra("DocType"));
        shadowOf(docs.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureDocumentActivity camera = run.launch(CaptureDocumentActivity.class, capture);
        assertEquals("PAN", ((TextView) camera.findViewById(R.id.tv_doc_type)).getText().toString());

        ConfirmDocumentActivity confirm = run.launch(ConfirmDocumentActivity.class, captured("PAN"));
        confirm.findViewById(R.id.btn_cda_confirm).performClick();
        AppRun.until(() -> confirm.getString(R.string.your_document_is_uploaded_successfully).equals(Texts.dialogMessage()), WAIT);
        assertEquals(confirm.getString(R.string.your_document_is_uploaded_successfully), Texts.dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.hide_done_yes).performClick();
        assertTrue(confirm.isFinishing());

        Onboard.sync(confirm);
        assertEquals("1", DbUtility.getAppUser(confirm).getData().getIdentityDocuments().getPAN().getRevisionNo());
        docs = run.launch(IdentityDocumentsActivity.class);
        View pan = row(docs, PAN);
        assertEquals(docs.getString(R.string.not_verified), ((TextView) pan.findViewById(R.id.id_docs_single_item_verify_text)).getText().toString());
        pan.findViewById(R.id.id_item_edit).performClick();
        ShowCapturedDocument shown = (ShowCapturedDocument) run.follow(docs, WAIT);
        assertEquals("PAN", ((TextView) shown.findViewById(R.id.tv_doc_type)).getText().toString());
        assertNotNull(DbUtility.getDocImagebase64());
        assertFalse(DbUtility.getDocImagebase64().isEmpty());

        // Retake goes back to the documents; the document shown again is confirmed with Done, which leads home.
        shown.findViewById(R.id.btn_doc_retake).performClick();
        assertTrue(shown.isFinishing());
        docs = (IdentityDocumentsActivity) run.follow(shown, WAIT);
        row(docs, PAN).findViewById(R.id.id_item_edit).performClick();
        ShowCapturedDocument again = (ShowCapturedDocument) run.follow(docs, WAIT);
        again.findViewById(R.id.btn_doc_done).performClick();
        assertTrue(again.isFinishing());
        assertEquals(TruMeHomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * From the launcher: an uploaded Aadhaar photo isn't OTP verified, so its row offers re-verification. The first
     * asks for the number (AadhaarActivity saves it, pending, requests an Aadhaar OTP and opens the eKYC page); the next
     * requests the OTP for the number on the profile, which the user enters on AadhaarEnterOtpActivity.
     */
    @Test
    public void anUploadedAadhaarIsOtpVerifiedFromTheDocumentsList() {
        AppRun run = Onboard.employee("9876513101");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IdentityDocumentsActivity docs = (IdentityDocumentsActivity) Onboard.fromMenu(run, "Identity documents");
        row(docs, AADHAAR).findViewById(R.id.id_item_next).performClick();
        assertEquals(CaptureDocumentActivity.class, run.follow(docs, WAIT).getClass());
        ConfirmDocumentActivity confirm = run.launch(ConfirmDocumentActivity.class, captured("Aadhaar"));
        confirm.findViewById(R.id.btn_cda_confirm).performClick();
        AppRun.until(() -> confirm.getString(R.string.your_document_is_uploaded_successfully).equals(Texts.dialogMessage()), WAIT);
        ShadowDialog.getLatestDialog().findViewById(R.id.hide_done_yes).performClick();
        Onboard.sync(confirm);

        docs = (IdentityDocumentsActivity) Onboard.fromMenu(run, "Identity documents");
        row(docs, AADHAAR).findViewById(R.id.id_item_reverify).performClick();
        AadhaarActivity number = (AadhaarActivity) run.follow(docs, WAIT);
        ((TextView) number.findViewById(R.id.aadhaar_enter_no1)).setText("4321");
        ((TextView) number.findViewById(R.id.aadhaar_enter_no2)).setText("8765");
        ((TextView) number.findViewById(R.id.aadhaar_enter_no3)).setText("2109");
        number.findViewById(R.id.aadhaar_next).performClick();
        assertTrue("eKYC page not opened", AppRun.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.webView) != null, WAIT));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Pending", DbUtility.getAppUser(number).getData().getIdentityDocuments().getAadhaar().getOtpVerificationStatus());

        docs = (IdentityDocumentsActivity) Onboard.fromMenu(run, "Identity documents");
        View aadhaar = row(docs, AADHAAR);
        assertEquals("432187652109", ((TextView) aadhaar.findViewById(R.id.id_item_number)).getText().toString());
        aadhaar.findViewById(R.id.id_item_reverify).performClick();
        AadhaarEnterOtpActivity enter = (AadhaarEnterOtpActivity) run.follow(docs, WAIT);
        ((TextView) enter.findViewById(R.id.verify_aadhaar_otp)).setText(BackendStandIn.lastOtp("432187652109"));
        enter.findViewById(R.id.verify_aadhaar_verify).performClick();
        TextView status = enter.findViewById(R.id.verify_aadhaar_sending_tv);
        assertTrue(AppRun.until(() -> "Verified".equals(status.getText().toString()), WAIT));
        assertEquals("Verified", DbUtility.getAppUser(enter).getData().getIdentityDocuments().getAadhaar().getOtpVerificationStatus());
    }

    @Test
    public void aRemovedDocumentIsQueuedAsDeletedAndOfferedForCaptureAgain() {
        AppRun run = Onboard.employee("9876511102");
        ConfirmDocumentActivity confirm = run.launch(ConfirmDocumentActivity.class, captured("Voter ID"));
        confirm.findViewById(R.id.btn_cda_confirm).performClick();
        AppRun.until(() -> Texts.dialogMessage() != null && !Texts.dialogMessage().isEmpty(), WAIT);
        Onboard.sync(confirm);
        IdentityDocumentsActivity docs = run.launch(IdentityDocumentsActivity.class);
        row(docs, 4).findViewById(R.id.id_item_remove).performClick();
        assertEquals("Do you really want to remove your Voter ID ?", Texts.dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.hide_done_yes).performClick();
        assertEquals(1, DbUtility.getAppUser(docs).getData().getIdentityDocuments().getVoterId().getDeleted());
        assertEquals(1, DbUtility.getUserOutboxDataList(docs).get(0).getData().getIdentityDocuments().getVoterId().getDeleted());
        assertEquals(View.VISIBLE, row(docs, 4).findViewById(R.id.id_item_next).getVisibility());
    }
}
