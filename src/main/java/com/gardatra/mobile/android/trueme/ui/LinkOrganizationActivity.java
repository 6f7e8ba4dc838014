/*
 * Collects an email address, asks the server for an OTP for it, and once a request ID comes back
 * opens MailEnterOtpActivity for code entry. The optional "source" extra is read before the views
 * are set up, because a value of "reVerify" changes the heading and prefills the app user's first
 * stored email. Submitting validates the address, swaps the form for a progress view and calls
 * EmailUtility. The reply arrives asynchronously in onReceiveResponse, which decrypts the payload
 * with the supplied key and routes by request tag. The same callback also handles city lookups and
 * passes the decrypted list to AddLocationActivity.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Aadhaar_RqModel;
import com.gardatra.mobile.android.trueme.models.Device_RsMessageModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.EmailUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkOrganizationActivity extends AppCompatActivity implements View.OnClickListener,
        ServerCallUtility_New.ResponseListener {

    /**
     * Launch extra copied by fetchExtraData; it is null when absent and is forwarded unchanged to
     * the OTP screen.
     */
    private String source;

    private ProgressBar progressBar;

    private LinearLayout emailLayout;
    private RelativeLayout progressBarLayout;
    private TextInputLayout mailTil;
    private TextInputEditText mMailId;
    private Toolbar appbar;
    private TextView linkNewOrganization;
    private TextView requestOTP;
    private TextView text1, text2;
    /**
     * Trimmed address captured at submit time, later used both as the preference key for the
     * request ID and as the extra for the OTP screen.
     */
    private String mailId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_organization);
        // Must run before initView, which branches on source; setAppBar in turn needs the appbar
        // view that initView looks up.
        fetchExtraData();
        initView();
        setAppBar();
        initListener();
    }

    private void initView() {
        progressBar = findViewById(R.id.pb_verify_mail);
        emailLayout = findViewById(R.id.ll_email_layout);
        progressBarLayout = findViewById(R.id.rl_progress_bar);
        mailTil = findViewById(R.id.til_verify_mail);
        mMailId = findViewById(R.id.et_verify_mail);
        appbar = findViewById(R.id.tb_link_organization);
        linkNewOrganization = findViewById(R.id.tv_link_organization);
        requestOTP = findViewById(R.id.tv_request_otp);
        text1 = findViewById(R.id.tv_loa_text1);
        text2 = findViewById(R.id.tv_loa_text2);
        // The match ignores case, so "REVERIFY" also switches to the verify-email texts.
        if(source!=null&& !source.isEmpty() && source.equalsIgnoreCase("reVerify")){
            linkNewOrganization.setText("Verify Email");
            text2.setText("Please verify your official email Id ");
            // Any failure while reading the stored user is swallowed, leaving the field empty for
            // the user to fill in.
            try {
                User_RqProcessDataMessageModel user= DbUtility.getAppUser(this);
                if(user!=null&&user.getData()!=null&&user.getData().getEmailIds()!=null
                        &&user.getData().getEmailIds().size()>0&&user.getData().getEmailIds().get(0).getEmailId()!=null){

                    mMailId.setText(user.getData().getEmailIds().get(0).getEmailId());

                }
            }catch (Exception e){
                //Do Nothing
            }
        }
    }

    private void initListener() {
        requestOTP.setOnClickListener(this);
    }

    private void fetchExtraData() {
        try {
            source = getIntent().getStringExtra("source");
        }catch (Exception ignore){}
    }

    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate gives this screen its own drawable state, so tinting the back arrow does not
        // recolour other users of the same resource.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen with a transition animation; the event is still passed to the
        // superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
            AnimateScreenUtility.animateScreen2(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_request_otp) {
            onClickRequestOtp();
        }
    }

    private void onClickRequestOtp() {
        mailId = mMailId.getText().toString().trim();
        // The empty check uses the untrimmed text while validation uses the trimmed copy, so a
        // field of only spaces passes here and is then judged by isValidEmail on an empty string.
        if (mMailId.getText().toString().isEmpty()) {
            mailTil.setError(getString(R.string.enter_email_to_proceed));
        } else if (!EmailUtility.isValidEmail(mailId)) {
            mailTil.setError(getString(R.string.email_entered_in_incorrect));
        } else {
            requestOtp();
        }
    }

    private void requestOtp() {
        // The progress view is hidden again only by the error paths in onReceiveResponse, since
        // the success path leaves this screen.
        showProgress();
        EmailUtility.sendVerifMailOtpRequest(this, mailId);
    }

    private void showProgress() {
        emailLayout.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        emailLayout.setVisibility(View.VISIBLE);
        progressBarLayout.setVisibility(View.GONE);
    }

    /**
     * type is the request tag and key decrypts the payload. An empty tag skips envelope parsing
     * and matches no case below.
     */
    @Override
    public void onReceiveResponse(String response, String type,String key) {
        Gson gson = GsonUtility.getInstance();
        Device_RsMessageModel.ErrorBean globalError =null;
        // Stays empty when type is empty, because then no envelope is parsed or decrypted.
        String decryptedResponse="";
        if(!type.matches("")){
            MainResponseModel modelResponse = gson.fromJson(response, MainResponseModel.class);
            // A non-null error skips decryption; the switch below then takes the error branch of
            // the case where one exists.
            globalError = modelResponse.getMsg().getError();
            if (globalError == null) {
                String base64Response = modelResponse.getMsg().getRequestProcesses().getResponse();
                try {
                    decryptedResponse = AESUtility.decryptRequestMessage(base64Response, key);
                } catch (Exception e) {
                    // UI changes from this callback are posted to the main looper, and the
                    // isFinishing check keeps a dialog from being shown on a closing activity.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            if(!isFinishing()) {
                                AlertDialogBuilderUtility.createAlertDialog(LinkOrganizationActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                            }
                        }
                    });
                    // Returning here stops the switch from parsing an empty decryptedResponse.
                    return;
                }
            }
        }

        switch (type){
            case "EMAIL_REQUEST_OTP":
                if (globalError == null) {
                    // Success path: the decrypted JSON must carry a requestId, which is passed on
                    // at once.
                    Aadhaar_RqModel.Aadhaar_RqProcessModel.Aadhaar_ResponseBean responseModel = gson.fromJson(decryptedResponse, Aadhaar_RqModel.Aadhaar_RqProcessModel.Aadhaar_ResponseBean.class);
                    onReceiveReqId(responseModel.getRequestId());
                }else{
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            if(!isFinishing()) {
                                AlertDialogBuilderUtility.createAlertDialog(LinkOrganizationActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                            }
                        }
                    });
                }
                break;
            case "GET_ORGLOC_CITIES":
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                    }
                });

                // Passes the raw response and key rather than decryptedResponse, because
                // handleGetCityResponse parses the envelope again; this runs whether or not
                // globalError was set.
                handleGetCityResponse(response,key);

                break;
            // Failure tag: only dismisses the progress dialog and shows the generic error; the
            // response is not read.
            case "GET_ORGLOC_CITIES_FAILURE":
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                    }
                });
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(!isFinishing()) {
                            AlertDialogBuilderUtility.createAlertDialog(LinkOrganizationActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        }
                    }
                });
        }
    }

    /**
     * Stores requestId in preferences under the email address, which is also passed as an extra,
     * then finishes so that Back from the OTP screen skips this form.
     */
    private void onReceiveReqId(String requestId) {
        PreferenceUtility.putKeyValue(this, mailId, requestId);
        startActivity(new Intent(LinkOrganizationActivity.this, MailEnterOtpActivity.class)
                .putExtra("com.gardatra.mobile.android.trueme.VERIF_MAIL", mailId).putExtra("source",source));
        finish();
    }


    /**
     * Reads msg.requestProcesses.response, decrypts it with key and passes the plaintext as the
     * "Cities" extra. A failure past msg shows the generic error and opens no screen; a reply
     * without msg is only logged.
     */
    private void handleGetCityResponse(String respose,String key) {
        JSONObject responseJson;
        try {
            responseJson = new JSONObject(respose);
            JSONObject msg = responseJson.getJSONObject("msg");
            try {
                JSONObject requestProcess = msg.getJSONObject("requestProcesses");
                String response = requestProcess.getString("response");
                String responseString = AESUtility.decryptRequestMessage(response, key);
                // This screen is not finished here, so it stays beneath AddLocationActivity on the
                // back stack.
                startActivity(new Intent(LinkOrganizationActivity.this,AddLocationActivity.class).putExtra("Cities",responseString));
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    if (!isFinishing()) {
                        AlertDialogBuilderUtility.createAlertDialog(LinkOrganizationActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                    }
                });
            }
        } catch (JSONException e) {
            // The caller has already asked for the progress dialog to close, so this path leaves
            // the screen idle with no message shown.
            e.printStackTrace();
        }
    }
}
