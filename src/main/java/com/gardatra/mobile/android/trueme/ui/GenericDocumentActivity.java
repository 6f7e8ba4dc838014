/*
 * Shows an edit form for one identity document (driving licence, PAN, passport or voter ID),
 * chosen by a string extra in the launching intent, and writes the result back into the stored app
 * user. onCreate binds the views and listeners, loads the user and its identity documents, and
 * only then, if documents were found, shows the matching section and pre-fills it. One of four
 * boolean flags records which section is shown, and save and the date-picker callback both branch
 * on that flag. The shared validity field carries the date in display form into the picker and in
 * request form into the saved model; saving stamps the model as pending and hands the whole user
 * to ModifyAppUserUtility before closing.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataIdentityObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DateFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.DatePickerUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyAppUserUtility;
import com.gardatra.mobile.android.trueme.utils.SnackBarUtility;

import java.util.ArrayList;

public class GenericDocumentActivity extends AppCompatActivity
        implements View.OnClickListener,
        View.OnTouchListener,
        View.OnFocusChangeListener,
        DatePickerUtility.DatePickerListener {


    private LinearLayout uploadDocLayout;
    private ImageView showDoc;
    private ImageButton openCamera;
    private Bitmap docBitmap;

    Button save;
    Button cancel;
    TextView title;


    CoordinatorLayout coordinatorLayout;
    LinearLayout dlLayout;
    LinearLayout panLayout;
    LinearLayout passportLayout;
    LinearLayout voterIdLayout;

    TextInputEditText dlNoTie;
    TextInputLayout dlNoTil;
    TextInputEditText dlValidityTie;
    TextInputLayout dlValidityTil;
    TextInputEditText panNoTie;
    TextInputLayout panNoTil;
    TextInputEditText panValidityTie;
    TextInputLayout panValidityTil;
    TextInputEditText passportNoTie;
    TextInputLayout passportNoTil;
    TextInputEditText passportValidityTie;
    TextInputLayout passportValidityTil;
    TextInputEditText voterIdNoTie;
    TextInputLayout voterIdNoTil;
    TextInputEditText voterIdValidityTie;
    TextInputLayout voterIdValidityTil;


    /**
     * At most one of these four flags is set, by setVisibility, and only when idDocs was loaded.
     * If all stay false, save and the date callback do nothing.
     */
    boolean dl;
    boolean pan;
    boolean passport;
    boolean voterId;
    DatePickerDialog datePickerDialog;
    User_RqProcessDataMessageDataIdentityObjectModel idDocs;
    User_RqProcessDataMessageModel appUser;
    /**
     * Holds either a display-format date (set by the autofill methods and used to seed the date
     * picker) or a request-format date (set by onCLickSave just before saving). Starts empty, so
     * the picker gets "" when nothing was pre-filled.
     */
    String validity = "";
    String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.documents_generic_activity);
        initialiseViews();
        setOnClickListener();
        setOnClickValidity();
        // Must run before setVisibility, because both the visibility switch and the autofill
        // methods read idDocs. When loading fails, the form stays with no section chosen.
        fetchUserDocuments();
        if (idDocs != null) {
            setVisibility();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the document type from the intent's extras, puts it in the title, and shows only the
     * section whose label matches exactly. If the extras are missing, getExtras() returns null and
     * the call throws; the catch leaves docType null, so nothing changes. A label outside the four
     * cases still becomes the title, but no section is shown and no flag is set.
     */
    private void setVisibility() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String docType = null;
        try {
            docType = intent.getExtras().getString("com.gardatra.mobile.android.trueme.DOC_TYPE");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (docType != null) {
            title.setText(docType);
            switch (docType) {
                // Each case fills its fields first and then toggles all four layouts, so exactly
                // one section is visible. The flag set at the end is what later routes save and
                // date-picker results.
                case "Driving Licence": {
                    if (idDocs != null) {
                        autoFillDlData();
                    }
                    dlLayout.setVisibility(View.VISIBLE);
                    panLayout.setVisibility(View.GONE);
                    passportLayout.setVisibility(View.GONE);
                    voterIdLayout.setVisibility(View.GONE);
                    dl = true;
                }
                break;
                case "PAN": {
                    if (idDocs != null) {
                        autoFillPanData();
                    }
                    dlLayout.setVisibility(View.GONE);
                    panLayout.setVisibility(View.VISIBLE);
                    passportLayout.setVisibility(View.GONE);
                    voterIdLayout.setVisibility(View.GONE);
                    pan = true;
                }
                break;
                case "Passport": {
                    if (idDocs != null) {
                        autofillPassportData();
                    }
                    dlLayout.setVisibility(View.GONE);
                    panLayout.setVisibility(View.GONE);
                    passportLayout.setVisibility(View.VISIBLE);
                    voterIdLayout.setVisibility(View.GONE);
                    passport = true;
                }
                break;
                case "Voter ID": {
                    if (idDocs != null) {
                        autoFillVoterIdData();
                    }
                    dlLayout.setVisibility(View.GONE);
                    panLayout.setVisibility(View.GONE);
                    passportLayout.setVisibility(View.GONE);
                    voterIdLayout.setVisibility(View.VISIBLE);
                    voterId = true;
                }


            }
        }
    }



    /**
     * Returns true when the device manufacturer, ignoring case, is exactly "samsung" or "xiaomi".
     * Because matches() needs the whole string to match, a value such as "samsung-x" gives false.
     */
    private boolean rotateAndSetImageIfSamsung() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.toLowerCase().matches("samsung")) {
            return true;
        } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rotates by -90 degrees, a quarter turn counter-clockwise, with filtering on, so the width
     * and height swap. For example, a 400x300 source comes back as 300x400.
     */
    private Bitmap rotateImage(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.postRotate(-90);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }


    /**
     * Fills the licence fields from the stored model unless the model is missing or marked deleted
     * (deleted == 1). The display date goes into validity before the number is checked. So a model
     * with a blank number still seeds the date picker, although no field is filled.
     */
    private void autoFillDlData() {
        User_RqProcessDataMessageDataIdentityObjectModel.LicenseModel model = idDocs.getDL();
        if (model == null) {
            return;
        }

        if (model.getDeleted() == 1) {
            return;
        }

        String documentNo = model.getDocumentNo();
        this.validity = DateAndTimeUtility.getDisplayDate(model.getValidUpto());


        if (documentNo == null) {
            return;
        }

        if (documentNo.isEmpty()) {
            return;
        }

        dlNoTie.setText(documentNo);
        // Puts the cursor after the last character so further typing appends to the pre-filled
        // number.
        dlNoTie.setSelection(documentNo.length());
        dlValidityTie.setText(validity);

    }

    /**
     * Same steps as autoFillDlData, applied to the PAN model and PAN fields.
     */
    private void autoFillPanData() {
        User_RqProcessDataMessageDataIdentityObjectModel.PanModel model = idDocs.getPAN();
        if (model == null) {
            return;
        }

        if (model.getDeleted() == 1) {
            return;
        }

        String documentNo = model.getDocumentNo();
        this.validity = DateAndTimeUtility.getDisplayDate(model.getValidUpto());


        if (documentNo == null) {
            return;
        }

        if (documentNo.isEmpty()) {
            return;
        }

        panNoTie.setText(documentNo);
        panNoTie.setSelection(documentNo.length());
        panValidityTie.setText(validity);
    }

    /**
     * Same steps as autoFillDlData, applied to the passport model and passport fields.
     */
    private void autofillPassportData() {

        User_RqProcessDataMessageDataIdentityObjectModel.PassportModel model = idDocs.getPassport();
        if (model == null) {
            return;
        }

        if (model.getDeleted() == 1) {
            return;
        }

        String documentNo = model.getDocumentNo();
        this.validity = DateAndTimeUtility.getDisplayDate(model.getValidUpto());

        if (documentNo == null) {
            return;
        }

        if (documentNo.isEmpty()) {
            return;
        }

        passportNoTie.setText(documentNo);
        passportNoTie.setSelection(documentNo.length());
        passportValidityTie.setText(validity);
    }

    /**
     * Same steps as autoFillDlData, applied to the voter ID model and voter ID fields.
     */
    private void autoFillVoterIdData() {
        User_RqProcessDataMessageDataIdentityObjectModel.VoterIdModel model = idDocs.getVoterId();
        if (model == null) {
            return;
        }

        if (model.getDeleted() == 1) {
            return;
        }

        String documentNo = model.getDocumentNo();
        this.validity = DateAndTimeUtility.getDisplayDate(model.getValidUpto());


        if (documentNo == null) {
            return;
        }

        if (documentNo.isEmpty()) {
            return;
        }

        voterIdNoTie.setText(documentNo);
        voterIdNoTie.setSelection(documentNo.length());
        voterIdValidityTie.setText(validity);
    }

    private void initialiseViews() {

        uploadDocLayout = findViewById(R.id.ll_upload_doc);
        showDoc = findViewById(R.id.iv_show_doc);
        openCamera = findViewById(R.id.ib_open_camera);
        save = findViewById(R.id.generic_doc_save);
        cancel = findViewById(R.id.generic_doc_cancel);
        title = findViewById(R.id.generic_doc_title);
        coordinatorLayout = findViewById(R.id.generic_doc_colayout);

        dlLayout = findViewById(R.id.generic_doc_dl);
        panLayout = findViewById(R.id.generic_doc_pan);
        passportLayout = findViewById(R.id.generic_doc_passport);
        voterIdLayout = findViewById(R.id.generic_doc_voterId);

        dlNoTil = findViewById(R.id.generic_doc_dl_no_til);
        dlValidityTil = findViewById(R.id.generic_doc_dl_validity_til);
        panNoTil = findViewById(R.id.generic_doc_pan_no_til);
        panValidityTil = findViewById(R.id.generic_doc_pan_validity_til);
        passportNoTil = findViewById(R.id.generic_doc_passport_no_til);
        passportValidityTil = findViewById(R.id.generic_doc_passport_validity_til);
        voterIdNoTil = findViewById(R.id.generic_doc_voterId_no_til);
        voterIdValidityTil = findViewById(R.id.generic_doc_voterId_validity_til);

        dlNoTie = findViewById(R.id.generic_doc_dl_no_tie);
        dlValidityTie = findViewById(R.id.generic_doc_dl_validity_tie);
        panNoTie = findViewById(R.id.generic_doc_pan_no_tie);
        panValidityTie = findViewById(R.id.generic_doc_pan_validity_tie);
        passportNoTie = findViewById(R.id.generic_doc_passport_no_tie);
        passportValidityTie = findViewById(R.id.generic_doc_passport_validity_tie);
        voterIdNoTie = findViewById(R.id.generic_doc_voterId_no_tie);
        voterIdValidityTie = findViewById(R.id.generic_doc_voterId_validity_tie);
    }

    /**
     * Loads the stored user, then walks from it to its identity documents. If the user or its data
     * is null, the exception is caught and idDocs stays null. appUser is kept as well, because
     * addToOutboxAndExit later writes through it.
     */
    private void fetchUserDocuments() {
        this.appUser = DbUtility.getAppUser(this);
        try {
            this.idDocs = appUser.getData().getIdentityDocuments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setOnClickListener() {
        save.setOnClickListener(this);
        cancel.setOnClickListener(this);
        openCamera.setOnClickListener(this);
    }

    /**
     * Validity fields open the date picker on touch and on gaining focus rather than taking typed
     * input. onReceiveDate then writes the chosen date into the field of the section being shown.
     */
    private void setOnClickValidity() {
        dlValidityTie.setOnTouchListener(this);
        panValidityTie.setOnTouchListener(this);
        passportValidityTie.setOnTouchListener(this);
        voterIdValidityTie.setOnTouchListener(this);

        dlValidityTie.setOnFocusChangeListener(this);
        panValidityTie.setOnFocusChangeListener(this);
        passportValidityTie.setOnFocusChangeListener(this);
        voterIdValidityTie.setOnFocusChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.generic_doc_save:
                onCLickSave();
                break;
            case R.id.generic_doc_cancel:
                onClickCancel();
                break;
            // Starts the capture screen without expecting a result, so this form does not receive
            // or show the captured image.
            case R.id.ib_open_camera:
                Intent intent = new Intent(this, CaptureDocumentActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the number and validity from the visible section, based on the flag set by
     * setVisibility. The date is converted from display form to request form and stored in
     * validity before the number is checked. An empty number shows the default snackbar message
     * and keeps the screen open, and nothing is saved. Because a flag is set only when idDocs was
     * loaded, the save methods below always run with idDocs non-null.
     */
    private void onCLickSave() {
        if (dl) {
            this.number = dlNoTie.getText().toString();
            this.validity = DateAndTimeUtility.getRequestTypeDate(dlValidityTie.getText().toString());
            if (number.isEmpty()) {
                showError(null);
            } else {
                saveDlData();
            }
        } else if (pan) {
            this.number = panNoTie.getText().toString();
            this.validity = DateAndTimeUtility.getRequestTypeDate(panValidityTie.getText().toString());
            if (number.isEmpty()) {
                showError(null);
            } else {
                savePanData();
            }
        } else if (passport) {
            this.number = passportNoTie.getText().toString();
            this.validity = DateAndTimeUtility.getRequestTypeDate(passportValidityTie.getText().toString());
            if (number.isEmpty()) {
                showError(null);
            } else {
                savePassportData();
            }
        } else if (voterId) {
            this.number = voterIdNoTie.getText().toString();
            this.validity = DateAndTimeUtility.getRequestTypeDate(voterIdValidityTie.getText().toString());
            if (number.isEmpty()) {
                showError(null);
            } else {
                saveVoterIdData();
            }
        }

    }

    private void onClickCancel() {
        onBackPressed();
    }

    /**
     * A null message falls back to the "please enter document number" string resource.
     */
    private void showError(String message) {
        if (message == null) {
            message = getString(R.string.please_enter_document_number);
        }
        SnackBarUtility.showSnackBar(this, coordinatorLayout, message);
    }

    /**
     * Reuses the stored licence model, or creates one if there is none, so fields this method does
     * not set keep their earlier values. It stamps the current ISO date, clears the deleted mark,
     * copies in number and validity, and sets verification to "Pending" before writing the model
     * back and saving.
     */
    private void saveDlData() {
        User_RqProcessDataMessageDataIdentityObjectModel.LicenseModel model = idDocs.getDL();
        if (model == null) {
            model = new User_RqProcessDataMessageDataIdentityObjectModel.LicenseModel();
        }
        model.setDateAdded(DateAndTimeUtility.getCurrentDateInIsoFormat());
        model.setDeleted(0);
        model.setValidUpto(validity);
        model.setDocumentNo(number);
        model.setVerificationStatus("Pending");
        idDocs.setDL(model);
        addToOutboxAndExit();
    }

    /**
     * Same steps as saveDlData, applied to the PAN model.
     */
    private void savePanData() {
        User_RqProcessDataMessageDataIdentityObjectModel.PanModel model = idDocs.getPAN();
        if (model == null) {
            model = new User_RqProcessDataMessageDataIdentityObjectModel.PanModel();
        }
        model.setDateAdded(DateAndTimeUtility.getCurrentDateInIsoFormat());
        model.setDeleted(0);
        model.setValidUpto(validity);
        model.setDocumentNo(number);
        model.setVerificationStatus("Pending");
        idDocs.setPAN(model);
        addToOutboxAndExit();
    }

    /**
     * Same steps as saveDlData, applied to the passport model.
     */
    private void savePassportData() {
        User_RqProcessDataMessageDataIdentityObjectModel.PassportModel model = idDocs.getPassport();
        if (model == null) {
            model = new User_RqProcessDataMessageDataIdentityObjectModel.PassportModel();
        }
        model.setDateAdded(DateAndTimeUtility.getCurrentDateInIsoFormat());
        model.setDeleted(0);
        model.setValidUpto(validity);
        model.setDocumentNo(number);
        model.setVerificationStatus("Pending");
        idDocs.setPassport(model);
        addToOutboxAndExit();

    }

    /**
     * Same steps as saveDlData, applied to the voter ID model.
     */
    private void saveVoterIdData() {
        User_RqProcessDataMessageDataIdentityObjectModel.VoterIdModel model = idDocs.getVoterId();
        if (model == null) {
            model = new User_RqProcessDataMessageDataIdentityObjectModel.VoterIdModel();
        }
        model.setDateAdded(DateAndTimeUtility.getCurrentDateInIsoFormat());
        model.setDeleted(0);
        model.setValidUpto(validity);
        model.setDocumentNo(number);
        model.setVerificationStatus("Pending");
        idDocs.setVoterId(model);
        addToOutboxAndExit();
    }


    /**
     * Puts the edited documents back on the user's data object, then passes the whole user, with
     * its header and an empty list, to ModifyAppUserUtility. The screen closes without the exit
     * animation that onBackPressed uses.
     */
    private void addToOutboxAndExit() {
        appUser.getData().setIdentityDocuments(idDocs);
        ModifyAppUserUtility.modifyAppUser(this, new ArrayList<>(), appUser.getHeader(), appUser);
        finish();

    }

    /**
     * Hides the keyboard on every touch, and on each ACTION_DOWN builds and shows a new picker
     * seeded from validity. ACTION_DOWN returns false so the field still handles the press, while
     * later events such as move and up return true and are consumed here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtility.hideKeyboard(this);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            datePickerDialog = DatePickerUtility.getDatePickerDialog(this, this.validity);
            datePickerDialog.show();
            return false;
        }
        return true;
    }

    /**
     * Opens the same picker when a validity field gains focus, for example by keyboard navigation.
     * Losing focus does nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            KeyboardUtility.hideKeyboard(this);
            datePickerDialog = DatePickerUtility.getDatePickerDialog(this, this.validity);
            datePickerDialog.show();
        }
    }


    /**
     * Formats the picked parts into one date string and writes it to the visible section's
     * validity field only. validity itself is not updated, so a reopened picker still starts from
     * the earlier value. onCLickSave reads the new date from the field text.
     */
    @Override
    public void onReceiveDate(String year, String month, String day) {
        String date = DateFormatterUtility.formatDate(year, month, day);
        if (dl) {
            dlValidityTie.setText(date);
        } else if (pan) {
            panValidityTie.setText(date);
        } else if (passport) {
            passportValidityTie.setText(date);
        } else if (voterId) {
            voterIdValidityTie.setText(date);
        }

    }

    /**
     * Cancel also routes here. finish() is called before the exit transition so that
     * AnimateScreenUtility can apply its animation to this closing screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        AnimateScreenUtility.animateScreen2(this);
    }
}
