/*
 * Shows and edits one user's time sheet entry for a single date at one organisation location.
 * onCreate binds the views and listeners, sets up the toolbar, then reads the intent extras.
 * Reading the extras fills the organisation and location labels and starts the fetch of any
 * existing entry. ServerCallUtility_New reports back through onReceiveResponse, which sends the
 * fetch result to handleTimeSheetResponse and the add result to handleAddResponse; the fetch
 * handler prefills the form and sets recordId. Saving sends the three text fields with recordId,
 * and confirming the success alert closes the screen through onReceiveAlertResponse.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.ToastUtility;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Receives server replies, clicks on the two footer buttons and alert dialog answers, so each of
 * those utilities calls back into this instance.
 */
public class TimeSheetActivity extends AppCompatActivity implements ServerCallUtility_New.ResponseListener, View.OnClickListener , AlertDialogBuilderUtility.AlertDialogResponseListener {

    // Toolbar items
    private Toolbar toolbar;


    // Date text
    private TextView textDate;

    // Buttons
    private Button done, cancel;
    /**
     * Free-text inputs for the entry; all three must be non-empty before a save is sent.
     */
    private EditText description,project,task;

    /**
     * All of these are filled from intent extras in getIntentValue except recordId, which comes
     * only from a fetch reply and stays null until one is handled.
     */
    private String locationId, userId, orgUserId, date, recordId, name, mobileNo, emailId;
    private TextView mOrgName, mLocAddress;
    private List<GetActiveOrgLocationModel> orgLocationList;
    private LocationInfo locationInfo;
    private GetActiveOrgLocationModel locationModel;

    private List<User_RqProcessDataMessageDataMobileObjectModel> mobileData;
    private List<User_RqProcessDataMessageDataEmailObjectModel> emailData;

    /**
     * Values last read from a fetched entry; they start as empty strings and are copied into the
     * inputs on the UI thread.
     */
    private String editproject = "",edittask = "",editdesc = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_sheet);
        initView();
        initListener();
        setToolbar();
        // Runs last because it writes into the views bound by initView, and the fetch it starts
        // needs the extras it reads.
        getIntentValue();
    }

    /**
     * Any exception here, including a string call on a missing extra, is caught and printed, and
     * the remaining steps, such as the date label and the fetch, are skipped.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                date = intent.getStringExtra("date");
                userId = intent.getStringExtra("userId");
                orgUserId = intent.getStringExtra("orgUserId");
                locationId = intent.getStringExtra("locationId");
                name = intent.getStringExtra("name");
                // When the name ends in ")", its last five characters are dropped; for a
                // 12-character name ending in ")", the first 7 characters are kept.
                if (name.substring(name.length() - 1).equalsIgnoreCase(")")) {
                    name = name.substring(0, name.length() - 5);
                }
                mobileNo = intent.getStringExtra("mobileNo");
                emailId = intent.getStringExtra("emailId");
                // The labels come from the organisation whose location list holds locationId. The
                // break leaves only the inner loop, so if several organisations hold that id the
                // last one scanned wins, and with no match the labels keep their layout text.
                orgLocationList = CreateMeetingUtility.getAllActiveOrgUser(TimeSheetActivity.this);

                if (orgLocationList != null && orgLocationList.size() > 0) {
                    for (int i = 0; i < orgLocationList.size(); i++) {
                        for (int j = 0; j < orgLocationList.get(i).getLocationInfo().size(); j++) {
                            if (locationId.equalsIgnoreCase(orgLocationList.get(i).getLocationInfo().get(j).getLocationId())) {
                                mOrgName.setText(orgLocationList.get(i).getOrgName());
                                mLocAddress.setText(orgLocationList.get(i).getLocationInfo().get(j).getLocationName());
                                break;
                            }
                        }
                    }
                }

                // DateAndTimeUtility formats the date only for display; the raw extra is what both
                // server calls receive.
                textDate.setText("Date : " + DateAndTimeUtility.getTicketDate(date));
                // Get the time sheet for this date
                makeServerCallToGetTimeSheet();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No progress dialog is shown for the fetch, yet its reply still dismisses the dialog in
     * onReceiveResponse.
     */
    private void makeServerCallToGetTimeSheet() {
        ServerCallUtility_New.fetchTimeSheet(TimeSheetActivity.this, locationId, userId, orgUserId, date);
    }

    private void initView() {
        mOrgName = findViewById(R.id.tv_sap_orgName);
        mLocAddress = findViewById(R.id.tv_sap_locAdd);
        cancel = findViewById(R.id.create_pass_cancel2);
        done = findViewById(R.id.create_pass_done2);
        toolbar = findViewById(R.id.create_pass_appbar12);
        description = findViewById(R.id.et_leave_description);
        project = findViewById(R.id.et_project);
        task = findViewById(R.id.et_task);
        textDate = findViewById(R.id.tv_date);

    }

    private void initListener() {
        cancel.setOnClickListener(this);
        done.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two footer buttons are registered with this listener; the toolbar's back arrow
        // has its own listener in setToolbar.
        switch (view.getId()) {
            case R.id.create_pass_cancel2:
                onClickCancel();
                break;
            case R.id.create_pass_done2:
                onClickDone();
                break;
        }
    }

    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The drawable is mutated before tinting so the colour filter changes only this copy and
        // not other users of the same resource.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The navigation arrow goes through onBackPressed, so it behaves like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Closes the screen without sending anything.
     */
    public void onClickTickDone() {
        finish();
    }

    /**
     * Closes without saving; any text typed into the form is dropped.
     */
    public void onClickCancel() {
        finish();
    }

    /**
     * Checks the fields in the order project, task, description and shows a toast for the first
     * empty one. isEmpty does not trim, so a field holding only spaces passes.
     */
    private void onClickDone() {
        try {
            String descriptionText = description.getText().toString();
            String projectText = project.getText().toString();
            String taskText = task.getText().toString();



            if (projectText.isEmpty()) {
                ToastUtility.showToast(TimeSheetActivity.this, "Please Enter Project Title");
            } else if (taskText.isEmpty()) {
                ToastUtility.showToast(TimeSheetActivity.this, "Please Enter Task");
            } else if (descriptionText.isEmpty()) {
                ToastUtility.showToast(TimeSheetActivity.this, "Please Enter Description");
            } else {
                // The dialog stays up until onReceiveResponse dismisses it, which happens for
                // whatever reply type arrives.
                ProgressDialogUtility.show(TimeSheetActivity.this, "Processing");
                // recordId is one of three values: the id of the fetched entry, a new random UUID
                // when the fetch reply held no readable entry, or null when no fetch reply has
                // been handled.
                ServerCallUtility_New.addTimeSheet(TimeSheetActivity.this, name, mobileNo, emailId, recordId, locationId, userId, orgUserId, date, projectText, taskText, descriptionText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replies may arrive off the UI thread, so all handling is posted to it, and nothing runs once
     * the activity is finishing. Unknown types are ignored.
     */
    @Override
    public void onReceiveResponse(String serverResponse, String type, String encKey) {

        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressDialogUtility.dismiss();
                    switch (type) {
                        case "FETCH_USER_TIME_SHEET":
                            handleTimeSheetResponse(serverResponse, encKey);
                            break;
                        case "FETCH_USER_TIME_SHEET_FAILURE":
                            // This code already runs on the UI thread, so the nested runOnUiThread
                            // runs its body at once.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialogBuilderUtility.createAlertDialog(TimeSheetActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                                }
                            });
                            break;
                        case "ADD_USER_TIME_SHEET":
                            handleAddResponse(serverResponse, encKey);
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * An empty or unparsable body, or a missing msg, request process or response, returns without
     * touching the form. A server error in the envelope shows its own message in an alert.
     */
    private void handleTimeSheetResponse(String serverResponse, String encKey) {
        if (serverResponse.matches("")) return;
        MainResponseModel model;
        try {
            model = GsonUtility.getInstance().fromJson(serverResponse, MainResponseModel.class);
        } catch (Exception e) {
            return;
        }
        if (model.getMsg() == null) return;
        if (model.getMsg().getError() == null) {
            MainRequestProcessModel requestProcesses = model.getMsg().getRequestProcesses();
            if (requestProcesses == null) return;
            String response = requestProcesses.getResponse();
            if (response == null) return;

            // The response field is encrypted, and the encKey delivered with the same callback is
            // needed to decrypt it.
            String decrptedResponse = AESUtility.decryptRequestMessage(response, encKey);

            try {
                // The decrypted JSON must hold a data object with project, task and description
                // strings plus a top-level id; if any is missing, the catch below resets the form.
                JSONObject rootJson = new JSONObject(decrptedResponse);
                JSONObject data = rootJson.getJSONObject("data");
                editproject = data.getString("project");
                edittask = data.getString("task");
                editdesc = data.getString("description");
                String id = rootJson.getString("id");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        project.setText(editproject);
                        task.setText(edittask);
                        description.setText(editdesc);
                        recordId = id;
                    }
                });
            } catch (Exception e) {
                // A reply without a readable entry is treated as no entry for this date: the
                // inputs are cleared and a fresh random UUID becomes recordId for the next save.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        project.setText("");
                        task.setText("");
                        description.setText("");
                        recordId = UUID.randomUUID().toString();
                    }
                });
                e.printStackTrace();
            }

        } else {
            final String error = model.getMsg().getError().getMessage();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialogBuilderUtility.createAlertDialog(TimeSheetActivity.this, getString(R.string.error), error);
                }
            });
        }
    }


    /**
     * Uses the same response envelope as the fetch handler, but shows the generic error where
     * that handler returns silently. Status 1 means success, and any other status shows the
     * generic error.
     */
    private void handleAddResponse(String serverResponse, String encKey) {
        // matches("") is true only for an empty string.
        if (serverResponse.matches("")) { showAddTimeSheetError(); return; }
        MainResponseModel model;
        try {
            model = GsonUtility.getInstance().fromJson(serverResponse, MainResponseModel.class);
        } catch (Exception e) {
            showAddTimeSheetError();
            return;
        }
        if (model.getMsg() == null) { showAddTimeSheetError(); return; }
        if (model.getMsg().getError() == null) {
            MainRequestProcessModel requestProcesses = model.getMsg().getRequestProcesses();
            if (requestProcesses == null) { showAddTimeSheetError(); return; }
            String response = requestProcesses.getResponse();
            if (response == null) { showAddTimeSheetError(); return; }

            // Decrypted with the key delivered alongside this reply, as in the fetch handler.
            String decrptedResponse = AESUtility.decryptRequestMessage(response, encKey);

            try {
                JSONObject rootJson = new JSONObject(decrptedResponse);
                int status = rootJson.getInt("status");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status ==1){
                            // The "TIME_SHEET_ADDED" request id comes back through
                            // onReceiveAlertResponse, which closes the screen when the user
                            // confirms.
                            AlertDialogBuilderUtility.createAlert(TimeSheetActivity.this, "Success", "Time Sheet Added Successfully", "Ok", "", "TIME_SHEET_ADDED");
                        }else {
                            AlertDialogBuilderUtility.createAlertDialog(TimeSheetActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        }
                    }
                });
            } catch (Exception e) {
                // A decrypted body without a readable "status" shows the generic error and keeps
                // the form as entered.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAddTimeSheetError();
                    }
                });
                e.printStackTrace();
            }

        } else {
            // A server error in the envelope shows the server's own message rather than the
            // generic one.
            final String error = model.getMsg().getError().getMessage();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialogBuilderUtility.createAlertDialog(TimeSheetActivity.this, getString(R.string.error), error);
                }
            });
        }
    }

    /**
     * The same generic error alert is used for every failed step of the add reply.
     */
    private void showAddTimeSheetError() {
        AlertDialogBuilderUtility.createAlertDialog(TimeSheetActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
    }

    /**
     * Only a positive answer to the success alert raised after a save closes the activity; any
     * other answer or id leaves it open.
     */
    @Override
    public void onReceiveAlertResponse(boolean response, String requestId) {
        if (response) {
            switch (requestId) {
                case "TIME_SHEET_ADDED":
                    finish();
                    break;
            }
        }
    }
}
