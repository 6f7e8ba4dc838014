/*
 * Lists the user's identity documents and handles deleting one and re-verifying Aadhaar. The
 * screen switches between a list state (setVisibility) and progress or error overlays
 * (showProgress, showError), which hide the list and show a status text. Confirmed deletions mark
 * the document deleted on the stored user record, queue a change set and rebuild the list. A
 * re-verify request from the adapter checks connectivity, shows progress and either asks the
 * server for an Aadhaar OTP or opens AadhaarActivity. Server replies arrive in onReceiveResponse,
 * which parses and decrypts the envelope once and then branches on the action name.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.IdentityDocumentsAdapter;
import com.gardatra.mobile.android.trueme.alertDialogs.GeneralConfirmationAlertDialog;
import com.gardatra.mobile.android.trueme.models.Aadhaar_RqModel;
import com.gardatra.mobile.android.trueme.models.Device_RsMessageModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataIdentityObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.Aadhaar_SetRequestProcessUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.ChangeSetUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.SnackBarUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityDocumentsActivity extends AppCompatActivity implements View.OnClickListener,
        GeneralConfirmationAlertDialog.AlertDialogResponseListener, IdentityDocumentsAdapter.ReverifyDocsListener,
        ServerCallUtility_New.ResponseListener {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    ImageView alert;
    TextView sending;
    TextView retry;
    TextView leave;
    CoordinatorLayout coordinatorLayout;
    Toolbar appbar;
    TextView appbarText;
    TextView aadhaarText;
    private boolean reVerifyAadhaar = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_documents_activity);
        initialiseViews();
        setAppBar();
        setOnClickListener();
        setVisibility();
        // Clears document image data held in DbUtility; the GET_USER_DOC branch later fills the
        // base64 value for ShowCapturedDocument.
        DbUtility.setDocImageData(null);
        DbUtility.setDocImagebase64(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is rebuilt on every resume, so the list is recreated each time the user
        // returns to this screen.
        setAdapter();
    }

    private void initialiseViews() {
        coordinatorLayout = findViewById(R.id.identity_docs_colayout);
        recyclerView = findViewById(R.id.identity_docs_recycler_view);
        appbar = findViewById(R.id.generic_list_appbar);
        progressBar = findViewById(R.id.aadhaar_progressbar);
        alert = findViewById(R.id.aadhaar_alert_iv);
        appbarText = findViewById(R.id.generic_list_text);
        sending = findViewById(R.id.aadhaar_sending_tv);
        leave = findViewById(R.id.aadhaar_edit_details);
        retry = findViewById(R.id.aadhaar_retry);
    }

    private void setAppBar() {
        appbar.setTitle("");
        appbarText.setText(getString(R.string.identity_documents));
        setSupportActionBar(appbar);
        Drawable upArrow = ContextCompat.getDrawable(IdentityDocumentsActivity.this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(IdentityDocumentsActivity.this, R.color.backgroundColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setAdapter() {
        LinearLayoutManager lm = new LinearLayoutManager(IdentityDocumentsActivity.this);
        IdentityDocumentsAdapter identityDocumentsAdapter = new IdentityDocumentsAdapter(
                this);
        recyclerView.setAdapter(identityDocumentsAdapter);
        recyclerView.setLayoutManager(lm);
    }

    private void setOnClickListener() {

        retry.setOnClickListener(this);
        leave.setOnClickListener(this);
    }

    private void getIntentValue() {

        Intent intent = getIntent();
        if (intent != null) {
            intent.getBooleanExtra("ShowSnackBar", false);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Leave returns the screen from the error overlay to the list state.
            case R.id.aadhaar_edit_details:
                onClickLeave();
                break;

            case R.id.aadhaar_retry:
                onClickRetry();
                break;
        }
    }

    private void onClickRetry() {
    }

    private void onClickLeave() {

        setVisibility();
    }

    @Override
    public void onReceiveAlertResponse(String reason, boolean confirm, int request_code, String message) {
        if (confirm) {
            removeDocument(reason);
            setAdapter();
        }
    }

    /**
     * Marks the matching document deleted rather than removing it, then queues the whole user
     * record as an "identityDocument" Delete change set. Types must match these labels exactly;
     * any other string leaves the documents unchanged but a change set is still queued.
     */
    private void removeDocument(String docType) {

        User_RqProcessDataMessageModel userData = DbUtility.getAppUser(this);
        User_RqProcessDataMessageDataIdentityObjectModel identityObject = userData.getData().getIdentityDocuments();

        switch (docType) {

            case "PAN":
                identityObject.getPAN().setDeleted(1);
                break;
            case "Driving Licence":
                identityObject.getDL().setDeleted(1);
                break;
            case "Voter ID":
                identityObject.getVoterId().setDeleted(1);
                break;
            case "Aadhaar":
                identityObject.getAadhaar().setDeleted(1);
                break;
            case "Passport":
                identityObject.getPassport().setDeleted(1);
                break;
        }

        userData.getData().setIdentityDocuments(identityObject);

        ChangeSetUtility.addChangeSetAndMoveToOutbox(this, "identityDocument", "Delete", userData);

    }

    @Override
    public void reVerifyDoc(boolean reVerify, String docType) {

        // When offline, only a snackbar is shown and the list state stays as it is.
        if (!InternetConnectionUtility.isInternetConnected(this)) {
            SnackBarUtility.showSnackBar(this, coordinatorLayout, "Something went wrong !");
            return;
        }

        // Only Aadhaar has a re-verify path; other types do nothing.
        switch (docType) {

            case "Aadhaar":
                reVerifyAadhaar = true;
                sendAadhaarReverifyReq();
                break;
        }
    }

    private void sendAadhaarReverifyReq() {
        showProgress(getString(R.string.sending_reverification_request));
        requestOtp();
    }

    private void requestOtp() {

        // With the Aadhaar number on the profile its OTP is requested here, and the answer opens
        // AadhaarEnterOtpActivity (onReceiveOtp); without one, AadhaarActivity asks for the number.
        if (DbUtility.getAppUser(this).getData().getIdentityDocuments().getAadhaar().getId() != null) {
            // The progress overlay stays up until onReceiveResponse handles AADHAAR_REQUEST_OTP or
            // a transport failure.
            ServerCallUtility_New.sendRequest(this, "AADHAAR_REQUEST_OTP", Aadhaar_SetRequestProcessUtility.getAadhaarRqProcessModel(this,
                    "AADHAAR_REQUEST_OTP", DbUtility.getAppUser(this).getId(), "", "", ""));
            return;
        }
        Intent backIntent = new Intent(this, AadhaarActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing AadhaarActivity in the task forward and
        // closes the activities above it instead of stacking a new copy.
        startActivity(backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * List state: the list is shown and every overlay view is hidden with INVISIBLE, which keeps
     * its layout space.
     */
    private void setVisibility() {

        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        alert.setVisibility(View.INVISIBLE);
        sending.setVisibility(View.INVISIBLE);
        retry.setVisibility(View.INVISIBLE);
        leave.setVisibility(View.INVISIBLE);
    }

    /**
     * Posted to the UI thread so it can be called from any thread; the given text becomes the
     * status message.
     */
    private void showProgress(String s) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                recyclerView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                alert.setVisibility(View.INVISIBLE);
                sending.setVisibility(View.VISIBLE);
                retry.setVisibility(View.INVISIBLE);
                leave.setVisibility(View.INVISIBLE);
                sending.setText(s);
            }
        });
    }

    /**
     * Error state: shows the alert icon, the message, and the retry and leave buttons in place of
     * the list.
     */
    private void showError(String s) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                recyclerView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                alert.setVisibility(View.VISIBLE);
                sending.setVisibility(View.VISIBLE);
                retry.setVisibility(View.VISIBLE);
                leave.setVisibility(View.VISIBLE);
                sending.setText(s);
            }
        });
    }

    @Override
    public void onReceiveResponse(String response, String action, String key) {
        Gson gson = GsonUtility.getInstance();
        Device_RsMessageModel.ErrorBean error = null;
        String decryptedResponse = "";
        MainResponseModel rsModel = null;

        if (!action.matches("")) {

            rsModel = gson.fromJson(response, MainResponseModel.class);
            error = rsModel.getMsg().getError();
            if (error == null) {
                String encryptedRs = rsModel.getMsg().getRequestProcesses().getResponse();
                decryptedResponse = AESUtility.decryptRequestMessage(encryptedRs, key);
            }
        }

        switch (action) {

            case "AADHAAR_REQUEST_OTP":

                if (error == null) {

                    Aadhaar_RqModel.Aadhaar_RqProcessModel.Aadhaar_ResponseBean responseBean = gson.fromJson(decryptedResponse,
                            Aadhaar_RqModel.Aadhaar_RqProcessModel.Aadhaar_ResponseBean.class);

                    // A null bean, a null request id and an empty request id all lead to the same
                    // connection error text.
                    if (responseBean == null) {
                        showError("Connection Error ! Retry or Try Again later.");
                        return;
                    }

                    String requestId = responseBean.getRequestId();

                    if (requestId == null) {
                        showError("Connection Error ! Retry or Try Again later.");
                        return;
                    }

                    if (requestId.matches("")) {
                        showError("Connection Error ! Retry or Try Again later.");
                        return;
                    }

                    // The request id is stored in preferences before the OTP screen is opened.
                    PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.REQUEST_ID", requestId);
                    onReceiveOtp();
                    reVerifyAadhaar = false;

                } else {
                    String errorMessage = error.getMessage();
                    showError(errorMessage);
                }
                break;

            case "":
                String failureReason = response;

                // Messages that look like DNS, connect or timeout failures map to "Something went
                // wrong !"; for example "Failed to connect to host" gives that text, while any
                // other failure gives the connection error text.
                if (response.contains("Unable to resolve host") || response
                        .contains("Failed to connect to") || response.toLowerCase()
                        .contains("connection timed out")) {
                    failureReason = "Something went wrong !";
                    showError(failureReason);
                } else
                    showError("Connection Error ! Retry or Try Again later.");

                break;

            case "GET_USER_DOC_FAILURE":

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed document fetch only dismisses the progress dialog; the screen
                        // is otherwise unchanged.
                        ProgressDialogUtility.dismiss();
                    }
                });
                break;

            case "GET_USER_DOC":

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                    }
                });

                // decryptedResponse stays empty when the envelope carried an error, so no document
                // screen is opened then.
                if (decryptedResponse != null && !decryptedResponse.equals("")) {

                    try {

                        JSONObject decryptedResposeJson = new JSONObject(decryptedResponse);
                        // Expects AppUserDoc.data with fileData and docType; a missing key throws
                        // JSONException, which is only printed, and the activity stays open.
                        JSONObject dataJsonObject = decryptedResposeJson.getJSONObject("AppUserDoc").getJSONObject("data");

                        String fileData = dataJsonObject.getString("fileData");
                        String docType = dataJsonObject.getString("docType");

                        // The base64 file data goes through DbUtility rather than the intent; only
                        // the document type and an empty source travel as extras.
                        DbUtility.setDocImagebase64(fileData);
                        Intent intent = new Intent(this, ShowCapturedDocument.class);
                        intent.putExtra("DocType", docType);
                        intent.putExtra("source", "");

                        startActivity(intent);
                        finish();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Opens the OTP entry screen marked as started from the profile, then restores the list state
     * so the screen shows its list when the user comes back.
     */
    private void onReceiveOtp() {

        Intent intent = new Intent(this, AadhaarEnterOtpActivity.class);
        intent.putExtra("com.gardatra.mobile.android.trueme.FROM_PROFILE",
                "com.gardatra.mobile.android.trueme.YES");
        startActivity(intent);

        AnimateScreenUtility.animateScreen(this);
        // Posted to the UI thread because this runs from the server response callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVisibility();

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up finishes with the same exit animation that onBackPressed plays.
            finish();
            AnimateScreenUtility.animateScreen2(IdentityDocumentsActivity.this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(IdentityDocumentsActivity.this);
    }

}
