/*
 * Collects a COVID-19 vaccination record (dose type, whether vaccinated and when, and a
 * certificate image) and saves it in two server round trips. Done validates the form and uploads
 * the resized certificate with the next revision number. A non-empty decrypted UPDATE_USER_DOC
 * reply then calls onClickDone, which appends a vaccine entry to the stored app user and sends
 * UPDATE_USER. That reply replaces the local user and shows a success alert whose tag closes the
 * page. The certificate bytes pass through DbUtility, and validFrom routes each picked date to the
 * field whose touch opened the picker.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Device_RsMessageModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DateFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.DatePickerUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyAppUserUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.TimeFormatterUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives picked dates through onReceiveDate, server replies through onReceiveResponse and alert
 * button presses through onReceiveAlertResponse, so all three callbacks act on the same instance
 * fields.
 */
public class Covid19FormPage extends AppCompatActivity implements DatePickerUtility.DatePickerListener, ServerCallUtility_New.ResponseListener, AlertDialogBuilderUtility.AlertDialogResponseListener {

    private RadioGroup covidTestedGroup, covidResultGroup, covidQuarantineGroup, covidQuarantineTypeGroup;
    private EditText testedOnDate, symptomsDate, quarantineFromDate, quarantineTillDate;
    private RadioButton testedYes, testedNo, resultYes, resultNo, quarantineYes, quarantineNo, typeHome, typeHospital,typeOther;
    private CheckBox coldCB, coughCB, feverCB;
    private LinearLayout resultLayout, quarantineLayout, symptomsLayout;
    private DatePickerDialog datePickerDialog;
    private Toolbar appbar;
    /**
     * Selects which field the next onReceiveDate writes: 1 tested-on date, 2 symptoms date, 3
     * quarantine from, 4 quarantine till. It is set in the touch handler right after the picker is
     * shown.
     */
    private int validFrom;
    private boolean isTested, isQuantined;
    private boolean isFever, isCough, isCold;
    private String mTestedOnDate, mTestResult, mQuarantineFromDate, mQuarantineTillDate;
    private LinearLayout buttonLayout;
    private Button cancel, done;
    private TextView capture;
    /**
     * Decoded certificate image; while it is null, validation stops with the upload prompt.
     */
    private Bitmap docBitmap;
    private ImageView capturedDoc;
    private Spinner leaveTypeSpinner;
    /**
     * Text of the spinner's selected item; it stays null until the spinner reports a selection,
     * and while it is null the capture button does nothing.
     */
    private String doseType;
    private String quarantineType;
    /**
     * Shared by validation and onClickDone, but each of them recomputes it from the stored app
     * user before using it.
     */
    private String revNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_covid19_form_page);

        initView();
        setAppBar();
        setOnCheckedChangeListener();
        setOnClickTestedDate();
        // Clears any image data left in DbUtility so a new page starts without a certificate;
        // onResume, which runs after onCreate, then finds null and keeps the capture label
        // unchanged.
        DbUtility.setDocImageData(null);
        DbUtility.setDocImagebase64(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs when the page comes back to the front, so image bytes stored in the
        // meantime are decoded here; setting docBitmap is what lets validation pass.
        byte[] imageData = DbUtility.getDocImageData();
        if(imageData != null){
            capture.setText("Edit Certificate");

            docBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            capturedDoc.setImageBitmap(docBitmap);
        }

    }

    private void initView() {
        appbar = findViewById(R.id.covid_tb);

        resultLayout = findViewById(R.id.ll_covid_result);

        covidTestedGroup = findViewById(R.id.rg_covid_tested);
        testedYes = findViewById(R.id.rb_tested_yes);
        testedNo = findViewById(R.id.rb_tested_no);

        testedOnDate = findViewById(R.id.et_covid_tested_on_date);

        cancel = findViewById(R.id.btn_covid_cancel);
        done = findViewById(R.id.btn_covid_done);

        capturedDoc = findViewById(R.id.iv_show_captured_doc);

        buttonLayout = findViewById(R.id.layout_buttons);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCancel();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from validation or from starting the upload is only printed, for
                // example a NumberFormatException from a non-numeric revision number, and the page
                // stays open unchanged.
                try {
                    onClickDoneValidation();
                }catch (Exception e) { e.printStackTrace(); }
            }
        });

        capture = findViewById(R.id.btn_capture);
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doseType != null){
                    // The selected dose type goes along as DocType, together with source "covid".
                    startActivity(new Intent(Covid19FormPage.this, CaptureDocumentActivity.class).putExtra("DocType", doseType).putExtra("source", "covid"));
                }
            }
        });
        leaveTypeSpinner = findViewById(R.id.spinner_leave_type);
        // The dose types are fixed, so the spinner always receives a two-item list and setPassType
        // always builds it.
        List<String> dosetypelist = new ArrayList<>();
        dosetypelist.add("Dose 1");
        dosetypelist.add("Dose 2");
        setPassType(dosetypelist);
    }

    private void setOnClickTestedDate() {
        // A touch opens the picker instead of the keyboard, and whatever date is picked comes back
        // through onReceiveDate.
        testedOnDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(Covid19FormPage.this);

                // Only ACTION_DOWN opens a dialog, so one tap shows one picker. Returning true for
                // the other events of the gesture consumes them before the EditText handles them.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    datePickerDialog = DatePickerUtility.getDatePickerDialogForCOVID19(Covid19FormPage.this);
                    datePickerDialog.show();
                    validFrom = 1;
                    return false;
                }
                return true;
            }
        });
    }

    private void setOnClickSymptomsDate() {
        symptomsDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(Covid19FormPage.this);

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    datePickerDialog = DatePickerUtility.getDatePickerDialogForCOVID19(Covid19FormPage.this);
                    datePickerDialog.show();
                    validFrom = 2;
                    return false;
                }
                return true;
            }
        });
    }

    private void setOnClickQuarantineFromDate() {
        quarantineFromDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(Covid19FormPage.this);

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    datePickerDialog = DatePickerUtility.getDatePickerDialogForCOVID19(Covid19FormPage.this);
                    datePickerDialog.show();
                    validFrom = 3;
                    return false;
                }
                return true;
            }
        });
    }

    private void setOnClickQuarantineTillDate() {
        quarantineTillDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(Covid19FormPage.this);

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    datePickerDialog = DatePickerUtility.getDatePickerDialogForCOVID19(Covid19FormPage.this);
                    datePickerDialog.show();
                    validFrom = 4;
                    return false;
                }
                return true;
            }
        });
    }

    private void setOnCheckedChangeListener() {
        covidTestedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing No hides the result section and the Done/Cancel buttons and clears the
                // date, so a No answer cannot be submitted from this layout and leaves no stale
                // date behind.
                switch (checkedId) {
                    case R.id.rb_tested_yes:
                        testedNo.setChecked(false);
                        testedYes.setChecked(true);
                        resultLayout.setVisibility(View.VISIBLE);
                        buttonLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_tested_no:
                        testedNo.setChecked(true);
                        testedYes.setChecked(false);
                        resultLayout.setVisibility(View.GONE);
                        buttonLayout.setVisibility(View.GONE);
                        testedOnDate.setText("");
                        break;
                }
            }
        });

    }

    private void setOnCheckBoxChangedListener() {
        coldCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked() || coughCB.isChecked() || feverCB.isChecked()) {
                    symptomsLayout.setVisibility(View.VISIBLE);
                } else {
                    symptomsLayout.setVisibility(View.GONE);
                }
            }
        });

        coughCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked() || coldCB.isChecked() || feverCB.isChecked()) {
                    symptomsLayout.setVisibility(View.VISIBLE);
                } else {
                    symptomsLayout.setVisibility(View.GONE);
                }
            }
        });

        feverCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked() || coldCB.isChecked() || coughCB.isChecked()) {
                    symptomsLayout.setVisibility(View.VISIBLE);
                } else {
                    symptomsLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate() gives this drawable its own state, so the colour filter does not tint other
        // users of the same back icon; the empty title leaves only the tinted up arrow.
        Drawable d = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        d.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(d);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the system back button.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onClickCancel() {
        finish();
    }

    /**
     * The checks run in order and the first failure shows its alert. Example: Yes checked with an
     * empty date shows the date error, even when a certificate is already attached. With a date
     * and a certificate present, the upload starts and true is returned.
     */
    private boolean onClickDoneValidation() {
        if (testedYes.isChecked() && testedOnDate.getText().toString().trim().equals("")) {
            AlertDialogBuilderUtility.createAlertDialog(this,getString(R.string.error), getString(R.string.please_select_date_which_tested));
            return false;
        } else if(docBitmap==null){
            AlertDialogBuilderUtility.createAlertDialog(this,getString(R.string.error), "Please Upload Certificate");
            return false;
        }
        else {
            User_RqProcessDataMessageModel user = DbUtility.getAppUser(this);
            // The revision base comes from the entry at index 0 of a sorted copy of the user's
            // vaccine list; the stored list itself is not reordered here.
            if(user.getData().getCovidVaccineDetails() != null && user.getData().getCovidVaccineDetails().size() > 0) {
                List<User_RqProcessDataMessageDataModel.CovidVaccineDetails> covidList = user.getData().getCovidVaccineDetails();
                ArrayList<User_RqProcessDataMessageDataModel.CovidVaccineDetails> sortedList = new ArrayList<>(covidList);
                sortedList = AccessDetailUtility.sortCovidVaccineList(sortedList); // sorting the vaccine list
                revNo = sortedList.get(0).getRevisionNo();
            }
            // With no prior entries, or an empty revision, the base is "0", so the first upload is
            // sent as revision "1".
            if(revNo == null || revNo.isEmpty()) revNo = "0";
            // Example: if the sorted list's first entry has revision "3", the certificate goes up
            // as revision "4". The bitmap is scaled to at most 360 pixels on its longer side
            // before it is turned into a string.
            ServerCallUtility_New.uploadCovidDocument(this,BitmapUtility.bitmapToString(resizeBitmap(docBitmap)),DbUtility.getAppUser(this).getId(),doseType, String.valueOf(Integer.parseInt(revNo)+1));

            return true;
        }
    }

    /**
     * Runs only after handleUpdateDocResponse sees a successful upload. The progress dialog shown
     * here is dismissed when the UPDATE_USER reply reaches onReceiveResponse.
     */
    public void onClickDone () {
        ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));

        User_RqProcessDataMessageModel user = DbUtility.getAppUser(this);

        // createdOn uses the current date, formatted as dd-MM-yyyy with Locale.US so the digits do
        // not depend on device settings, and the current hour and minute.
        String timestamp_time = TimeFormatterUtility.getFormattedTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
        String timeStamp_date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(System.currentTimeMillis()));
        String modifiedTimestamp = DateAndTimeUtility.getStartEndTimestamp(timeStamp_date, timestamp_time);

        User_RqProcessDataMessageDataModel.CovidVaccineDetails covidDetail = new User_RqProcessDataMessageDataModel.CovidVaccineDetails();
        covidDetail.setCreatedOn(modifiedTimestamp);

        String vaccinationDate = testedOnDate.getText().toString();
        // A picked vaccination date is combined with the current time of day. An empty field,
        // which happens when No is checked, is stored as "N/A".
        if(!vaccinationDate.equals("")){
            vaccinationDate = DateAndTimeUtility.getStartEndTimestamp(vaccinationDate, timestamp_time);
        }else {vaccinationDate = "N/A";}

        covidDetail.setDoseType(doseType);
        covidDetail.setVaccinationDate(vaccinationDate);
        revNo = covidDetail.getRevisionNo();
        // If the new detail carries no revision, the fallback "0" applies; any existing entries
        // override this value just below.
        if(revNo == null || revNo.isEmpty()) revNo = "0";
        if (testedYes.isChecked()){
            covidDetail.setVaccinated(true);
        }else {
            covidDetail.setVaccinated(false);
        }

        List<User_RqProcessDataMessageDataModel.CovidVaccineDetails> covidList = user.getData().getCovidVaccineDetails();
        // When entries exist, the list becomes a sorted copy, its first entry supplies the base
        // revision, and the new detail is appended to that copy.
        if(covidList != null && covidList.size() > 0) {
            covidList = AccessDetailUtility.sortCovidVaccineList(new ArrayList<>(covidList)); // sorting the vaccine list
            revNo = covidList.get(0).getRevisionNo();
        }
        covidDetail.setRevisionNo(String.valueOf( Integer.parseInt(revNo)+1));
        // A user with no list gets a new one holding only the new entry.
        if(covidList == null) covidList = new ArrayList<>();
        covidList.add(covidDetail);

        user.getData().setCovidVaccineDetails(covidList);

        String versionNo = user.getHeader().getVersionNo();
        // The version number is kept and the modification number goes up by one. For example, "5"
        // becomes "6" before the header is rebuilt.
        String modificationNo = String.valueOf((Integer.parseInt(user.getHeader().getModificationNo()) + 1));
        user.setHeader(ModifyAppUserUtility.getModifiedHeader(this, user.getHeader(), versionNo, modificationNo));

        ServerCallUtility_New.updateUser(this, user);
    }

    @Override
    public void onReceiveDate(String dayOfMonth, String month, String year) {
        if(validFrom == 1){
            testedOnDate.setText(DateFormatterUtility.formatDate(dayOfMonth, month, year));

            if(testedOnDate.getText().toString().matches("")){
                testedOnDate.requestFocus();
            }
            testedOnDate.clearFocus();
            datePickerDialog.dismiss();
        }
        else if(validFrom == 2){
            symptomsDate.setText(DateFormatterUtility.formatDate(dayOfMonth, month, year));

            if(symptomsDate.getText().toString().matches("")){
                symptomsDate.requestFocus();
            }
            symptomsDate.clearFocus();
            datePickerDialog.dismiss();
        }
        else if(validFrom == 3){
            quarantineFromDate.setText(DateFormatterUtility.formatDate(dayOfMonth, month, year));

            if(quarantineFromDate.getText().toString().matches("")){
                quarantineFromDate.requestFocus();
            }
            quarantineFromDate.clearFocus();
            datePickerDialog.dismiss();
        }
        else if(validFrom == 4){
            quarantineTillDate.setText(DateFormatterUtility.formatDate(dayOfMonth, month, year));

            if(quarantineTillDate.getText().toString().matches("")){
                quarantineTillDate.requestFocus();
            }
            quarantineTillDate.clearFocus();
            datePickerDialog.dismiss();
        }
    }

    @Override
    public void onReceiveResponse(String response, String type, String aesKey)
    {

        // Dismissing the dialog is posted with runOnUiThread, so it runs on the main thread
        // whatever thread delivered the reply.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtility.dismiss();
            }
        });

        Gson gson = GsonUtility.getInstance();
        Device_RsMessageModel.ErrorBean errorBean = new Device_RsMessageModel.ErrorBean();

        String decryptedResponse = "";

        // An empty type skips decryption, and decryptedResponse stays empty. The same happens when
        // the server reports an error or parsing throws. In those cases the UPDATE_USER parse
        // below fails into its catch, and no success alert appears.
        if (!type.matches("")) {
            try {
                // For types such as UPDATE_USER_FAILURE, a missing msg or a response that is not
                // JSON makes this parse throw; the exception is printed and the switch below still
                // runs.
                MainResponseModel serverRes = gson.fromJson(response, MainResponseModel.class);
                if (serverRes.getMsg().getError() == null) {
                    decryptedResponse = AESUtility.decryptRequestMessage(serverRes.getMsg().getRequestProcesses().getResponse(), aesKey);
                } else {
                    AlertDialogBuilderUtility.createAlert(this, getString(R.string.alert_1), serverRes.getMsg().getError().getMessage(), getString(R.string.ok), "", "");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Each reply type maps to one handling path; an unknown type does nothing beyond the
        // dialog dismissal and the decryption attempt above.
        switch (type) {
            case "UPDATE_USER":
                try {
                    // Parsing the decrypted body replaces the locally stored app user with the one
                    // the server sent back, so the new vaccine entry counts as saved only once
                    // this succeeds.
                    User_RqProcessResponseModel user_rsProcessResponseModel = gson.fromJson(decryptedResponse, User_RqProcessResponseModel.class);

                    //save in local
                    DbUtility.setAppUser(this, user_rsProcessResponseModel.getAppUser());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The "Success" tag is what onReceiveAlertResponse matches to close
                            // the page after the user acknowledges.
                            AlertDialogBuilderUtility.createAlert(Covid19FormPage.this, getString(R.string.sucess), getString(R.string.profile_updated), getString(R.string.ok), "", "Success");
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case "UPDATE_USER_FAILURE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialogBuilderUtility.createAlert(Covid19FormPage.this, getString(R.string.alert_1), getString(R.string.something_went_wrong_please_try), getString(R.string.ok), "", "");
                    }
                });
                break;
            case "UPDATE_USER_DOC":
                // The document reply is handled from the raw response, which is decrypted again
                // inside handleUpdateDocResponse instead of reusing decryptedResponse.
                handleUpdateDocResponse(response,aesKey);
                break;
            case "UPDATE_USER_DOC_FAILURE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialogBuilderUtility.createAlertDialog(Covid19FormPage.this,getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                    }
                });
                break;
        }
    }

    @Override
    public void onReceiveAlertResponse(boolean positive, String tag) {
        // Matching ignores case, so the "Success" tag closes the page; alerts tagged "" leave it
        // open.
        if(tag.equalsIgnoreCase("success")){
            finish();
        }
    }
    /**
     * A null or empty list leaves the spinner without an adapter, so doseType stays null.
     */
    private void setPassType(List<String> results) {
        if(results != null && !results.isEmpty()) {
            setPassTypeSpinner(results);
        }
    }
    private void setPassTypeSpinner(List<String> dosetypetype) {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dosetypetype);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        leaveTypeSpinner.setAdapter(spinnerArrayAdapter);
        leaveTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The chosen label, such as "Dose 2", is kept verbatim; it goes to the capture
                // screen, the upload and the stored vaccine entry.
                doseType = adapterView.getSelectedItem().toString();
                if(doseType.isEmpty()) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Keeps the aspect ratio and fits the longer side to 360 pixels, using integer division.
     * Example: 1200x800 gives newHeight 800*360/1200 = 240, so 360x240. Portrait 600x900 gives
     * 240x360. A square image takes the else branch and becomes 360x360. Smaller images are scaled
     * up the same way.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            int newWidth = 360;
            int newHeight = 360;

            if (width > height) {
                newWidth = 360;
                newHeight = height * 360 / width;
            } else {
                newWidth = width * 360 / height;
                newHeight = 360;
            }

            bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Reads msg.requestProcesses.response from the raw JSON. A non-empty value that also decrypts
     * to a non-empty body is taken as upload success and starts the profile update. An empty value
     * shows the server's msg.error.message instead.
     */
    private void handleUpdateDocResponse (String result, String aesKey) {
        try {
            // The dismissal happens again here; validation shows no dialog of its own, so any
            // dialog open at this point is closed before the next step.
            ProgressDialogUtility.dismiss();
            JSONObject msg = null;

            JSONObject obj = new JSONObject(result);
            msg = obj.getJSONObject("msg");

            final JSONObject jsonObject = msg;
            JSONObject requestProcess = jsonObject.getJSONObject("requestProcesses");
            String getResponse = requestProcess.getString("response");

            // An empty response field is the error path; its error message is read inside the
            // posted runnable through the final copy of msg.
            if (!getResponse.equals("")) {

                String decryptedResponse = AESUtility.decryptRequestMessage(getResponse, aesKey);

                if (decryptedResponse != null && !decryptedResponse.equals("")) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // onClickDone shows a dialog and reads view state, so it is posted to
                            // the main thread.
                            onClickDone();
                        }
                    });

                }

            } else {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // If the error object or its message is missing, the JSONException is
                            // printed and no alert appears.
                            String errormsg = jsonObject.getJSONObject("error").getString("message");
                            AlertDialogBuilderUtility.createAlertDialog(Covid19FormPage.this, getString(R.string.error), errormsg);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


            }

        }catch (JSONException e) {
            // A malformed reply, or one missing msg, requestProcesses or response, ends here. No
            // alert is shown, and the page stays open.
            e.printStackTrace();
        }
    }
}
