/*
 * Shows the location a user picked on earlier screens and sends an activation request for it.
 * getIntentValue fills the organisation, city and sub-location labels from static fields of other
 * activities and from a parcelable list plus a position in the launching intent, and isResidence
 * chooses between the sub-location card and the employee-code field. Tapping a row opens the
 * screen that picks that value, and the city row first fetches the city list from the server.
 * Server replies come back through onReceiveResponse, keyed by a type string, and are decrypted
 * with the request uuid. A submission ends with a dialog and a return to the home screen, either
 * when OK is pressed or after a four-second delay unless the activity is paused first.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.GetAddLocationModel;
import com.gardatra.mobile.android.trueme.models.SubLocationModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the rows and buttons, and as the ServerCallUtility_New
 * listener for the requests it starts, so their replies arrive in onReceiveResponse.
 */
public class SubmitLocationActivity extends AppCompatActivity implements View.OnClickListener, ServerCallUtility_New.ResponseListener {

    private Toolbar toolbar;
    private TextView addLocationText,locAdd, orgName, fillDetailText, selectedCity, subLocation;
    private LinearLayout orgLayout, cityLayout, subLocLayout;
    private EditText mEmpCode;
    private Button submit, cancel;
    private GetAddLocationModel locationModel;
    private SubLocationModel subLocationModel;
    private String locType;
    /**
     * Both are read once from the intent extras. isResidence comes from the "LocType" extra and
     * picks the model used by onClickSubmit; isDomain is sent unchanged with the submission.
     */
    private boolean isResidence, isDomain;
    private CardView subLocCard, cityCard, orgCard;
    /**
     * Built in a field initializer during construction on the main thread, so the delayed close
     * runs on the UI thread. onPause clears every callback it holds, which cancels a pending
     * automatic close.
     */
    private Handler closeActivityHandler = new Handler();
    /**
     * Holds the most recently scheduled automatic close; the dialog's OK button sets it to null
     * when it closes the screen itself.
     */
    private Runnable closeActivityRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_location);
        // initView must run first, because setUpToolbar and getIntentValue write into the views it
        // looks up.
        initView();
        setUpToolbar();
        getIntentValue();
        setonClickListener();
    }

    private void initView(){
        toolbar = findViewById(R.id.tb_submit_location);
        addLocationText = findViewById(R.id.tv_submit_location);
        orgName = findViewById(R.id.tv_sl_orgName);
        locAdd = findViewById(R.id.tv_sl_locAdd);
        fillDetailText = findViewById(R.id.tv_fill_details);
        orgLayout = findViewById(R.id.ll_location);
        mEmpCode = findViewById(R.id.et_emp_code);
        submit = findViewById(R.id.btn_sl_submit);
        selectedCity = findViewById(R.id.tv_city);
        subLocation = findViewById(R.id.tv_subloc_name);
        subLocCard = findViewById(R.id.cv_show_sublocation);
        cityCard = findViewById(R.id.cv_show_city) ;
        orgCard = findViewById(R.id.cv_show_location);
        cityLayout = findViewById(R.id.ll_show_city);
        subLocLayout = findViewById(R.id.ll_sublocation);
        cancel = findViewById(R.id.btn_sl_cancel);
    }
    private void setUpToolbar(){
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // mutate() gives this screen its own copy, so the color filter does not tint other users
        // of the same drawable resource.
        Drawable drawable=ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    private void setonClickListener(){
        submit.setOnClickListener(this);
        orgLayout.setOnClickListener(this);
        orgLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        subLocLayout.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * The organisation label is first taken from SelectDomainLocationActivity or
     * AddLocationActivity, depending on isDomain. On the non-residence path it is then overwritten
     * by the chosen GetAddLocationModel's organisation when a position is given. A LocPosition of
     * -1 (the default when the extra is absent) or a missing list leaves the model field unset.
     * Any exception, such as a position outside the list, is printed, and the labels keep whatever
     * was already set.
     */
    private void getIntentValue(){
        final Intent intent = getIntent();
        if(intent != null){

            try {
                isResidence = intent.getBooleanExtra("LocType", false);
                isDomain = intent.getBooleanExtra("IsDomain", false);
                if (isDomain){
                    orgName.setText(SelectDomainLocationActivity.orgName1);
                }else {
                    orgName.setText(AddLocationActivity.selectedOrg);
                }
                String city = SelectCityActivity.selectedCity;
                selectedCity.setText(city);
            // Residence requests identify the place by sub-location, so the employee-code field is
            // hidden and the sub-location card is shown; the other branch does the reverse.
            if (isResidence){
                subLocCard.setVisibility(View.VISIBLE);
                mEmpCode.setVisibility(View.GONE);
                List<SubLocationModel> locationList = intent.getParcelableArrayListExtra("SubLocation");
                int locPos = intent.getIntExtra("LocPosition", -1);
                if(locPos != -1 && locationList != null){
                    subLocationModel = locationList.get(locPos);
                    subLocation.setText(subLocationModel.getData().getName());
                }
            }else {
                mEmpCode.setVisibility(View.VISIBLE);
                subLocCard.setVisibility(View.GONE);
                int locPos = intent.getIntExtra("LocPosition", -1);
                List<GetAddLocationModel> locList = intent.getParcelableArrayListExtra("LocationList");
                if(locPos != -1 && locList != null){
                    locationModel = locList.get(locPos);
                    orgName.setText(locationModel.getData().getOrgName());
                    locType = locationModel.getData().getLocType();
                }
            }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case is matched by view id; the organisation row registers its listener with the id
        // ll_location.
        switch (v.getId()){

            case R.id.btn_sl_cancel:
                // The home screen is started first, then finishAffinity closes this activity and
                // the ones below it in the task, so Back from home does not return to the location
                // flow.
                startActivity(new Intent(SubmitLocationActivity.this, TruMeHomeActivity.class));
                finishAffinity();
                break;

            case R.id.btn_sl_submit:
                onClickSubmit();
                break;

            case R.id.ll_location:
                // REORDER_TO_FRONT brings an existing AddLocationActivity instance forward instead
                // of stacking a new one. The try lets this case finish even when the static
                // SelectSubLocationActivity.activity reference is null.
                startActivity(new Intent(this, AddLocationActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                finish();
                try {
                    SelectSubLocationActivity.activity.finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case R.id.ll_show_city :
                // The city list is not held locally. Its reply comes back as "GET_ORGLOC_CITIES"
                // and is handled by handleGetCityResponse, which moves to SelectCityActivity.
                ProgressDialogUtility.show(this, "Processing..");
                ServerCallUtility_New.getOrgLocCities(this);
                break;

            case R.id.ll_sublocation:
                onBackPressed();
                break;
        }
    }

    /**
     * On the residence path sends the ids of subLocationModel; otherwise the entered employee code
     * with the id of locationModel, which carries no organisation or sub-location. The other
     * empty strings are passed as blanks.
     */
    private void onClickSubmit(){

        ProgressDialogUtility.show(this, this.getString(R.string.processing_dot));
        if (isResidence)
            ServerCallUtility_New.submitAddedLocation(this, "", "", "", "", subLocationModel.getData().getLocationId(), subLocationModel.getData().getOrgId(), subLocationModel.getId(), isDomain);
        else
            ServerCallUtility_New.submitAddedLocation(this, "", "", "", mEmpCode.getText().toString(), locationModel.getId(), "", "", isDomain);
    }

    @Override
    public void onReceiveResponse(String responseMsg, String type, String uuid) {
        // Each known type dismisses the progress dialog through runOnUiThread, so this works on
        // whichever thread delivers the reply. A type not listed here is ignored, and the progress
        // dialog stays up.
        switch (type) {
            case "GET_ORGLOC_CITIES":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                    }
                });
                handleGetCityResponse(responseMsg, uuid);
                break;

            case "GET_ORGLOC_CITIES_FAILURE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                    }
                });
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        // Skips the alert while the activity is finishing, so no dialog is
                        // attached to a closing window.
                        if(!SubmitLocationActivity.this.isFinishing())
                            AlertDialogBuilderUtility.createAlertDialog(SubmitLocationActivity.this, SubmitLocationActivity.this.getString(R.string.error), SubmitLocationActivity.this.getString(R.string.something_went_wrong_please_try));
                    }
                });
                break;

            case "REQUEST_ORGUSER":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                    }
                });
                handleSubmitLocationResponse(responseMsg, uuid);
                break;

            case "REQUEST_ORGUSER_FAILURE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                    }
                });
                Handler handler1 = new Handler(Looper.getMainLooper());
                handler1.post(new Runnable() {
                    public void run() {
                        if(!SubmitLocationActivity.this.isFinishing())
                            AlertDialogBuilderUtility.createAlertDialog(SubmitLocationActivity.this, SubmitLocationActivity.this.getString(R.string.error), SubmitLocationActivity.this.getString(R.string.something_went_wrong_please_try));
                    }
                });
                break;
        }
    }
    /**
     * Expects {"msg":{"requestProcesses":{"response":…}}}. The response text is decrypted with
     * this request's uuid and passed undecoded to SelectCityActivity as the "Cities" extra, and
     * this screen closes along with AddLocationActivity and SelectSubLocationActivity. A missing
     * key or a decryption error goes to the inner catch and an unparsable body to the outer catch;
     * both show the error alert.
     */
    private void handleGetCityResponse(String responseMsg, final String uuid){
        try {
            JSONObject response = new JSONObject(responseMsg);
            final JSONObject msgObj = response.getJSONObject("msg");
            try {
                JSONObject requestObj = msgObj.getJSONObject("requestProcesses");
                final String responseString = requestObj.getString("response");
                String decryptedMessageData = AESUtility.decryptRequestMessage(responseString, uuid);
                startActivity(new Intent(this, SelectCityActivity.class).putExtra("Cities", decryptedMessageData).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                finish();
                if (AddLocationActivity.activity != null) AddLocationActivity.activity.finish();
                try {
                    SelectSubLocationActivity.activity.finish();
                }catch (Exception e){
                    e.printStackTrace();
                }

        }catch (Exception e){
            e.printStackTrace();
            showCityErrorAlert();
        }

        } catch (JSONException e) {
            e.printStackTrace();
            showCityErrorAlert();
        }

    }

    /**
     * Posts to the main looper because it can be reached from the thread that delivered the reply.
     */
    private void showCityErrorAlert(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if(!SubmitLocationActivity.this.isFinishing())
                    AlertDialogBuilderUtility.createAlertDialog(SubmitLocationActivity.this, SubmitLocationActivity.this.getString(R.string.error), SubmitLocationActivity.this.getString(R.string.something_went_wrong_please_try));
            }
        });
    }

    /**
     * The decrypted body must carry "id". A non-empty id means the request was accepted: a success
     * dialog is shown and a close is scheduled. An empty id shows nothing, and the progress dialog
     * is already gone. If any inner step fails, for example {"msg":{"error":{"message":"X"}}} has
     * no requestProcesses, the catch reads "X" and shows it under alert_1. If "error" is missing
     * too, the JSONException thrown inside that catch reaches the outer catch and is only printed.
     */
    private void handleSubmitLocationResponse(String responseMsg, final String uuid){
        try {
            JSONObject response = new JSONObject(responseMsg);
            final JSONObject msgObj = response.getJSONObject("msg");
            try {
                JSONObject requestObj = msgObj.getJSONObject("requestProcesses");
                final String responseString = requestObj.getString("response");
                String decryptedMessageData = AESUtility.decryptRequestMessage(responseString, uuid);
                JSONObject jsonObject = new JSONObject(decryptedMessageData);
                final String id = jsonObject.getString("id");
                if (!id.equals("")){
                    Handler success = new Handler(Looper.getMainLooper());
                    success.post(new Runnable() {
                        public void run() {
                            showAlertDialog(SubmitLocationActivity.this.getString(R.string.request_submitted), SubmitLocationActivity.this.getString(R.string.your_activation_request_submitted));
                        }
                    });
                    closeActivityRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Setting closeActivityRunnable to null on OK does not remove this
                            // posted runnable. This isFinishing check is what stops a second home
                            // launch after finishAffinity has already run.
                            if (!SubmitLocationActivity.this.isFinishing()){
                                finishAffinity();
                                startActivity(new Intent(SubmitLocationActivity.this, TruMeHomeActivity.class));
                            }
                        }
                    };
                    // 4000 ms gives the user four seconds to read the dialog before the screen
                    // closes by itself.
                    closeActivityHandler.postDelayed(closeActivityRunnable, 4000);
                }

            }catch (Exception e){

                final String message = msgObj.getJSONObject("error").getString("message");
                Handler handlerFailure = new Handler(Looper.getMainLooper());
                handlerFailure.post(new Runnable() {
                    public void run() {
                        showAlertDialog(SubmitLocationActivity.this.getString(R.string.alert_1), message);
                    }
                });
                closeActivityRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!SubmitLocationActivity.this.isFinishing()){
                            finishAffinity();
                            startActivity(new Intent(SubmitLocationActivity.this, TruMeHomeActivity.class));
                        }
                    }
                };
                closeActivityHandler.postDelayed(closeActivityRunnable, 4000);

                e.printStackTrace();
        }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * setCancelable(false) leaves OK as the only way out, and OK clears the task's affinity and
     * opens the home screen, the same as the timed close.
     */
    private void showAlertDialog(String title, String message){

            AlertDialog.Builder dialog = new AlertDialog.Builder(SubmitLocationActivity.this);
            dialog.setCancelable(false);
            dialog.setTitle(title);
            dialog.setMessage(message);

            dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    closeActivityRunnable = null;
                    finishAffinity();
                    startActivity(new Intent(SubmitLocationActivity.this, TruMeHomeActivity.class));

                }
            });
            dialog.show();

        }

    @Override
    protected void onPause() {
        super.onPause();
        // A null token removes every pending callback, so leaving the screen before four seconds
        // cancels the automatic close.
        if(closeActivityHandler != null)
            closeActivityHandler.removeCallbacksAndMessages(null);


    }
}
