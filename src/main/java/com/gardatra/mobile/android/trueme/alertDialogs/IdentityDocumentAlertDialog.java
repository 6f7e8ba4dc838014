/*
 * Runs the Aadhaar step of adding an identity document inside a bottom dialog whose single
 * inflated layout holds three panels: the document list, step 1 (number entry) and step 2 (OTP
 * entry). hideAllViews shows one panel at a time. Pressing Next with a new number saves it on the
 * stored app user, starts a sync and then waits on public callbacks, each of which starts the next
 * request: onSyncCompleted sends the user update, onUserUpdated requests an OTP, onReceiveOtp
 * opens step 2, and onVerifiedOtp closes the dialog. Any failed callback ends in showServerError,
 * and the Context given to showDialog must be an Activity for these callbacks to work.
 */
package com.gardatra.mobile.android.trueme.alertDialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataIdentityObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.ui.ViewProfileActivity;
import com.gardatra.mobile.android.trueme.utils.Aadhaar_SetRequestProcessUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.DisplayDialogFromBottomUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyAppUserUtility;
import com.gardatra.mobile.android.trueme.utils.PerformSyncUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.ToastUtility;

@SuppressLint("InflateParams")
public class IdentityDocumentAlertDialog implements View.OnClickListener {

    /**
     * Set once in showDialog and dismissed by onVerifiedOtp; the callbacks also cast context to
     * Activity, and onVerifiedOtp casts it to ViewProfileActivity.
     */
    AlertDialog alertDialog;
    Context context;
    private LinearLayout aadhaar, pan, license, aadhaarStep1, aadhaarStep2, documentList;
    private LinearLayout aadhaarBack, aadhaarNext;
    private LinearLayout loading;
    private Button aadhaarVerified, aadhaarNotVerified, panVerified, panNotVerified, licenseVerified, licenseNotVerified;
    private TextView aadhaarText, aadhaarBackText, aadhaarNextText, aadhaarVerify;
    private TextView panText, licenseText, title;
    private TextView loadingText;
    private EditText aadhaarNumber;
    private TextInputEditText aadhaarOtp;
    private ProgressBar progressBar;
    private TextInputLayout aadhaarTil;
    /**
     * The user edited by saveAadhaarDetails, kept here so that onSyncCompleted can send it once
     * the sync finishes.
     */
    User_RqProcessDataMessageModel modifiedAppUser;
    /**
     * Number read from the step-1 field on Next; saveAadhaarDetails writes this value into the
     * user.
     */
    String aadharNo;

    /**
     * Views must be looked up and given listeners before hideAllViews and checkAadhaarVerified
     * touch them, so this order is required; the dialog opens on the document list under the
     * add-new-document title.
     */
    public void showDialog(Context context) {
        this.context = context;

        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.identity_documents_layout, null);
        initialiseViews(view);
        setOnClickListeners();

        hideAllViews();
        documentList.setVisibility(View.VISIBLE);
        title.setText(context.getString(R.string.add_new_document));
        checkAadhaarVerified();

        alertDialog = new AlertDialog.Builder(context).setView(view).show();

        DisplayDialogFromBottomUtility.displayDialog(context, alertDialog);
    }

    private void initialiseViews(View view) {
        documentList = view.findViewById(R.id.document_document_list);
        aadhaar = view.findViewById(R.id.document_aadhaar);
        pan = view.findViewById(R.id.document_pan);
        license = view.findViewById(R.id.document_license);
        aadhaarStep1 = view.findViewById(R.id.document_aadhaar_step1);
        aadhaarStep2 = view.findViewById(R.id.document_aadhaar_step2);

        aadhaarBack = view.findViewById(R.id.document_aadhaar_back);
        aadhaarNext = view.findViewById(R.id.document_aadhaar_next);

        loading = view.findViewById(R.id.document_aadhaar_step1_loading);

        title = view.findViewById(R.id.document_list_title);

        aadhaarText = view.findViewById(R.id.document_aadhaar_text);
        panText = view.findViewById(R.id.document_pan_text);
        licenseText = view.findViewById(R.id.document_license_text);

        aadhaarBackText = view.findViewById(R.id.document_aadhaar_back_text);
        aadhaarNextText = view.findViewById(R.id.document_aadhaar_next_text);
        aadhaarVerify = view.findViewById(R.id.document_aadhaar_step2_verify);

        loadingText = view.findViewById(R.id.document_aadhaar_step1_loading_text);

        aadhaarNumber = view.findViewById(R.id.document_aadhaar_step1_aadhaar_number);
        aadhaarOtp = view.findViewById(R.id.document_aadhaar_step2_otp);

        aadhaarTil = view.findViewById(R.id.document_aadhaar_til);

        aadhaarVerified = view.findViewById(R.id.document_aadhaar_verified);
        aadhaarNotVerified = view.findViewById(R.id.document_aadhaar_not_verified);

        panVerified = view.findViewById(R.id.document_pan_verified);
        panNotVerified = view.findViewById(R.id.document_pan_not_verified);

        licenseVerified = view.findViewById(R.id.document_license_verified);
        licenseNotVerified = view.findViewById(R.id.document_license_not_verified);

        progressBar = view.findViewById(R.id.document_progressbar);
    }

    private void setOnClickListeners() {
        aadhaar.setOnClickListener(this);
        pan.setOnClickListener(this);
        license.setOnClickListener(this);

        aadhaarBack.setOnClickListener(this);
        aadhaarNext.setOnClickListener(this);
        aadhaarVerify.setOnClickListener(this);
    }

    private void hideAllViews() {
        documentList.setVisibility(View.GONE);
        aadhaarStep1.setVisibility(View.GONE);
        aadhaarStep2.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the Aadhaar controls are handled here; PAN and license also route to this listener
        // but end in the default branch and do nothing.
        switch (view.getId()) {
            case R.id.document_aadhaar:
                showAadhaarStep1();
                break;

            case R.id.document_aadhaar_back:
                // The title is restored here because showAadhaarStep1 replaced it with "Aadhaar".
                title.setText(context.getString(R.string.add_new_document));
                showDocumentList();
                break;

            case R.id.document_aadhaar_next:
                onClickAadhaarNext();
                break;

            case R.id.document_aadhaar_step2_verify:
                verifyOtp();
                break;

            default:
                break;
        }
    }

    /**
     * Re-reading the stored user on each return lets the verified badge reflect any change made
     * while a step panel was open.
     */
    private void showDocumentList() {
        hideAllViews();
        documentList.setVisibility(View.VISIBLE);
        checkAadhaarVerified();
    }

    /**
     * Only changes the Aadhaar verified badge, which is shown only when the status equals
     * "Verified"; because that pattern has no special characters, matches acts as an exact
     * whole-string comparison. When the user has no identity documents or no Aadhaar entry, the
     * badge keeps whatever visibility it already had.
     */
    private void checkAadhaarVerified() {
        User_RqProcessDataMessageModel appUser = DbUtility.getAppUser(context);
        User_RqProcessDataMessageDataIdentityObjectModel identityDocuments;
        identityDocuments = appUser.getData().getIdentityDocuments();
        if (identityDocuments == null)
            return;
        User_RqProcessDataMessageDataIdentityObjectModel.AadhaarModel aadhaarDetails;
        aadhaarDetails = identityDocuments.getAadhaar();
        if (aadhaarDetails != null) {
            String otpVerificationStatus = aadhaarDetails.getOtpVerificationStatus();
            if (otpVerificationStatus.matches("Verified"))
                aadhaarVerified.setVisibility(View.VISIBLE);
            else
                aadhaarVerified.setVisibility(View.GONE);
        }
    }

    private void showAadhaarStep1() {
        hideAllViews();
        aadhaarStep1.setVisibility(View.VISIBLE);

        // INVISIBLE rather than GONE keeps the loading row's space reserved, so step 1 does not
        // shift when saveAadhaarDetails shows it.
        loading.setVisibility(View.INVISIBLE);

        title.setText("Aadhaar");

        // A saved REQUEST_ID preference is treated as proof that an Aadhaar number was entered
        // before, so that number is prefilled.
        if (PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.REQUEST_ID")) {
            User_RqProcessDataMessageModel appUser = DbUtility.getAppUser(context);
            User_RqProcessDataMessageDataIdentityObjectModel identityDocuments = appUser.getData().getIdentityDocuments();

            aadhaarNumber.setText(identityDocuments.getAadhaar().getId());
        }
    }

    private void onClickAadhaarNext() {
        aadharNo = aadhaarNumber.getText().toString();
        // Only the length is checked: "12345" gives the toast, while any text of 12 or more
        // characters goes on.
        if (aadharNo.length() < 12) {
            ToastUtility.showToast(context, "Please enter 12 digit Aadhaar Number");
        } else {
            // check if exists
            if (PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.REQUEST_ID")) {
                User_RqProcessDataMessageModel appUser = DbUtility.getAppUser(context);
                User_RqProcessDataMessageDataIdentityObjectModel identityDocuments;
                identityDocuments = appUser.getData().getIdentityDocuments();
                // matches treats the stored id as a regular expression; for an all-digit id this
                // is an exact match. Entering the same number skips saving, syncing and the OTP
                // request and opens step 2 at once, and verifyOtp then reuses the stored
                // REQUEST_ID.
                if (aadharNo.matches(identityDocuments.getAadhaar().getId())) {
                    showAadhaarStep2();
                } else {
                    addDetailsToUserObject(0);
                }
            } else {
                addDetailsToUserObject(0);
            }
        }
    }

    private void showAadhaarStep2() {
        hideAllViews();
        aadhaarStep2.setVisibility(View.VISIBLE);
    }

    // 0 = Aadhaar, 2 = PAN, 3 = License
    private void addDetailsToUserObject(int type) {
        switch (type) {
            case 0:
                saveAadhaarDetails();
                break;

            case 2:
                savePanDetails();
                break;
            case 3:
                saveLicenseDetails();
                break;
        }
    }

    /**
     * Reuses the user's existing identity-documents and Aadhaar objects when present, or creates
     * them, so other documents on the user are kept.
     */
    private void saveAadhaarDetails() {
        loading.setVisibility(View.VISIBLE);
        User_RqProcessDataMessageModel appUser = DbUtility.getAppUser(context);

        User_RqProcessDataMessageDataIdentityObjectModel identityDocuments;

        if (appUser.getData().getIdentityDocuments() != null) {
            identityDocuments = appUser.getData().getIdentityDocuments();
        } else {
            identityDocuments = new User_RqProcessDataMessageDataIdentityObjectModel();
        }

        User_RqProcessDataMessageDataIdentityObjectModel.AadhaarModel aadhaarDetails;

        if (identityDocuments.getAadhaar() == null)
            aadhaarDetails = new User_RqProcessDataMessageDataIdentityObjectModel.AadhaarModel();
        else
            aadhaarDetails = identityDocuments.getAadhaar();

        aadhaarDetails.setId(aadharNo);
        // Both statuses are reset to Pending even for an existing entry, so a number saved again
        // must go through OTP verification again.
        aadhaarDetails.setOtpVerificationStatus("Pending");
        aadhaarDetails.setBioVerificationStatus("Pending");

        identityDocuments.setAadhaar(aadhaarDetails);

        appUser.getData().setIdentityDocuments(identityDocuments);

        syncThenUpdateUser();

        modifiedAppUser = appUser;
    }

    private void syncThenUpdateUser() {
        // Sends the current device longitude and latitude with the "sync" action; the outcome
        // arrives later through onSyncCompleted.
        PerformSyncUtility.doSync(context, DbUtility.getLongitude(context), DbUtility.getLatitude(context), "sync");
    }

    /**
     * On success the update request is posted to the UI thread and sends modifiedAppUser, so that
     * field must be set before this callback runs.
     */
    public void onSyncCompleted(boolean syncResult) {
        if (syncResult) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendUpdateUserRequest(modifiedAppUser);
                }
            });
        } else {
            showServerError();
        }
    }

    private void sendUpdateUserRequest(User_RqProcessDataMessageModel appUser) {
        // Builds the update request from the user's own header and the edited user, then sends it
        // under the "user" action; the outcome arrives through onUserUpdated.
        MainRequestProcessModel model = ModifyAppUserUtility.getModifiedRqProcess(context,
                appUser.getHeader(), appUser);
        ServerCallUtility_New.sendRequest(context, "user", model);
    }

    public void onUserUpdated(boolean userUpdateResult) {
        if (userUpdateResult) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestOtp();
                }
            });
        } else {
            showServerError();
        }
    }

    private void requestOtp() {
        // Only the action name and user id are sent; the OTP, the second value and the request id
        // are empty strings for this request.
        MainRequestProcessModel model = Aadhaar_SetRequestProcessUtility.getAadhaarRqProcessModel
                (context, "AADHAAR_REQUEST_OTP", DbUtility.getAppUser(context).getId(),
                        "", "", "");
        ServerCallUtility_New.sendRequest(context, "AADHAAR_REQUEST_OTP", model);
    }

    /**
     * Opens step 2 on the UI thread once the OTP request has succeeded; failure leaves step 1 on
     * screen with the server message.
     */
    public void onReceiveOtp(boolean otpReceived) {
        if (otpReceived) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAadhaarStep2();
                }
            });
        } else {
            showServerError();
        }
    }

    /**
     * Fills the OTP field with a given code; setSelection places the cursor after its last
     * character.
     */
    public void setOtp(String otp) {
        aadhaarOtp.setText(otp);
        aadhaarOtp.setSelection(otp.length());
    }

    private void verifyOtp() {
        String otp = aadhaarOtp.getText().toString();

        // An empty field gives a toast and no request is sent; any non-empty text is sent
        // unchanged.
        if (otp.length() == 0) {
            ToastUtility.showToast(context, "Enter OTP to verify");
        } else {
            MainRequestProcessModel model = Aadhaar_SetRequestProcessUtility.getAadhaarRqProcessModel
                    (context, "AADHAAR_VERIFY_OTP", DbUtility.getAppUser(context).getId(),
                            otp, "", PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.REQUEST_ID"));
            ServerCallUtility_New.sendRequest(context, "AADHAAR_VERIFY_OTP", model);
        }
    }

    public void onVerifiedOtp(boolean isVerified) {
        if (isVerified) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is dismissed before the profile lists are refreshed, so the
                    // refreshed lists are seen straight away.
                    alertDialog.dismiss();
                    KeyboardUtility.hideKeyboardForced(context);
                    ((ViewProfileActivity) context).refreshAllLists();
                    ToastUtility.showToast(context, "Aadhaar verified Successfully");
                }
            });
        } else {
            showServerError();
        }
    }

    /**
     * All failure callbacks end here. The message goes into the step-1 loading row's text, and is
     * also shown as a toast while step 2 is displayed.
     */
    private void showServerError() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hiding the progress bar leaves only the error text in the loading row.
                progressBar.setVisibility(View.INVISIBLE);
                loadingText.setText(context.getString(R.string.unable_to_contact_server_try_after_sometime));
                if (aadhaarStep2.getVisibility() == View.VISIBLE)
                    ToastUtility.showToast(context, context.getString(R.string.unable_to_contact_server_try_after_sometime));
            }
        });
    }

    private void saveLicenseDetails() {

    }

    private void savePanDetails() {

    }
}
