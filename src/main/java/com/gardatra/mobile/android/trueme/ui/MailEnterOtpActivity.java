/*
 * Verifies an email address with a one-time code sent to it, then either moves on to location
 * selection or syncs and closes. The address comes from the launching intent, and a code request
 * is sent unless preferences already hold a request id under that address. Verify sends the typed
 * code with the stored request id; each server reply comes back to onReceiveResponse and is routed
 * by its purpose string. After a successful verify, a delayed sync runs; its completion, or a
 * reply with an empty purpose, posts the runnable that marks the screen verified and finishes it.
 * The fields requestOtp and otpVerified, plus the retry button's text, carry state between clicks
 * and replies.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Aadhaar_RqModel;
import com.gardatra.mobile.android.trueme.models.Device_RsMessageModel;
import com.gardatra.mobile.android.trueme.models.GetAddLocationModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.Aadhaar_SetRequestProcessUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.EmailUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.PerformSyncUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.SaveSyncDataUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, the keyboard action, server replies and sync
 * completion, so every callback lands on the fields below.
 */
public class MailEnterOtpActivity extends AppCompatActivity implements View.OnClickListener
    , ServerCallUtility_New.ResponseListener, TextView.OnEditorActionListener, SaveSyncDataUtility.MySyncStatusListener {

  Toolbar appbar;
  TextView appbarText;
  TextView errorText;
  TextView retryBtn;
  TextView reEnterBtn;
  TextView otpDesc;
  TextView resendOtp;
  ProgressBar progressBar;
  ImageView alertImage;
  ImageView verified;
  Button verifyOtp;
  TextInputLayout otpTil;
  TextInputEditText otpTie;

  /**
   * Reloaded from DbUtility on each verify; its id goes into the verify request.
   */
  User_RqProcessDataMessageModel appUser;
  /**
   * Used both as the shown address and as the preferences key that holds the pending request id.
   */
  private String mailId;
  /**
   * When present and non-empty, the location selection step after verification is skipped.
   */
  private String source;
  /**
   * True when the last action was a code request, so a Retry of a generic failure repeats the
   * request instead of a verify.
   */
  private boolean requestOtp = false;
  /**
   * Set only after a successful verify; the empty-purpose reply reads it to choose between
   * finishing and showing an error.
   */
  private boolean otpVerified = false;

  private String OTP_DESC = "";
  /**
   * The two retry labels are also compared against the button's current text to decide what Retry
   * does.
   */
  private String RETRY_BTN_TEXT_1 = "";
  private String RETRY_BTN_TEXT_2 = "";
  RelativeLayout mainLayout;
  RelativeLayout progressLayout;
  private List<GetAddLocationModel> orgLocationList;
  /**
   * Created only in onOtpVerified on the main looper; onDestroy clears its pending runnables.
   */
  Handler handler;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mail_enter_otp_activity);
    // The strings are loaded before setOtpDesc and changeRetryButtonText read them, and
    // fetchEmailId runs before setOtpDesc because the description is formatted with the address.
    OTP_DESC = getString(R.string.an_email_containing_otp);
    RETRY_BTN_TEXT_1 = getString(R.string.retry);
    RETRY_BTN_TEXT_2 = getString(R.string.re_send_otp);
    fetchEmailId();
    initialiseViews();
    setAppbar();
    setLayoutMain();
    setOnClickListener();
    setOtpDesc();
  }

  /**
   * Method to fetch email id from previous activity.
   * If the verification mail request not sent, then send otp request.
   */
  private void fetchEmailId() {
    mailId = getIntent().getStringExtra("com.gardatra.mobile.android.trueme.VERIF_MAIL");
    // A stored key means a code was already requested for this address, so coming back to the
    // screen does not send another one.
    boolean verifMail = PreferenceUtility.checkKey(this, mailId);
    if(!verifMail) EmailUtility.sendVerifMailOtpRequest(this, mailId);
    try {
      source = getIntent().getStringExtra("source");
    } catch (Exception e){
      // do nothing
    }
  }

  private void initialiseViews(){
    appbar = findViewById(R.id.verify_mail_appbar);
    appbarText = findViewById(R.id.verify_mail_appbar_text);
    errorText = findViewById(R.id.verify_mail_sending_tv);
    retryBtn = findViewById(R.id.verify_mail_retry);
    reEnterBtn = findViewById(R.id.verify_mail_reenter_otp);
    otpDesc = findViewById(R.id.verify_mail_otp_desc);
    resendOtp = findViewById(R.id.verify_mail_resend_otp);
    progressBar = findViewById(R.id.verify_mail_progress);
    alertImage = findViewById(R.id.select_mail_alert_iv);
    verified = findViewById(R.id.verify_mail_verified);
    verifyOtp = findViewById(R.id.verify_mail_verify_otp);
    otpTil = findViewById(R.id.verify_mail_otp_til);
    otpTie = findViewById(R.id.verify_mail_otp_tie);
    alertImage = findViewById(R.id.verify_mail_alert);
    mainLayout = findViewById(R.id.verify_mail_main_layout);
    progressLayout = findViewById(R.id.verify_mail_progress_layout);
  }

  private void setAppbar(){
    appbar.setTitle("");
    setSupportActionBar(appbar);
    // mutate() gives this screen its own drawable copy, so the tint does not change other places
    // that use the same resource.
    Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
    upArrow.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
    if(getSupportActionBar() != null){
      getSupportActionBar().setHomeAsUpIndicator(upArrow);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  private void setOtpDesc(){
    // The resource string serves as a format pattern whose argument is the address.
    otpDesc.setText(String.format(OTP_DESC, mailId));
  }

  private void setLayoutMain(){
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        progressLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        verifyOtp.setVisibility(View.VISIBLE);
      }
    });
  }

  /**
   * Swaps the code form for the progress container; showProgress and showError build on this by
   * setting the icon, text and buttons.
   */
  private void setLayoutProgress(){
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        progressLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        verifyOtp.setVisibility(View.GONE);
        verified.setVisibility(View.INVISIBLE);
        errorText.setVisibility(View.VISIBLE);
      }
    });
  }

  /**
   * Method to show progress bar in layout progress container.
   * Hides the alert icon and show progress and update text.
   */
  private void showProgress(){
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        setLayoutProgress();
        alertImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        errorText.setText(getString(R.string.verifying_otp_email));
        retryBtn.setVisibility(View.INVISIBLE);
        reEnterBtn.setVisibility(View.INVISIBLE);
      }
    });
  }

  /**
   * Method to show errors on UI.
   * Shows alert icon and hide progress and update text.
   */
  private void showError(String text){
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        setLayoutProgress();
        alertImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        errorText.setText(text);
        retryBtn.setVisibility(View.VISIBLE);
        reEnterBtn.setVisibility(View.VISIBLE);
      }
    });
  }

  private void setOnClickListener(){
    retryBtn.setOnClickListener(this);
    reEnterBtn.setOnClickListener(this);
    verifyOtp.setOnClickListener(this);
    resendOtp.setOnClickListener(this);
    otpTie.setOnEditorActionListener(this);
  }

  @Override
  public void onClick(View v) {
    switch(v.getId()){
      case R.id.verify_mail_reenter_otp : {
        onClickReEnter();
        break;
      }
      case R.id.verify_mail_resend_otp : {
        onClickResendOtp();
        break;
      }
      case R.id.verify_mail_retry : {
        onClickRetry();
        break;
      }
      case R.id.verify_mail_verify_otp : {
        onClickVerifyOtp();
        break;
      }
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Any keyboard action starts a verify; returning false leaves the action's default handling in
    // place.
    onClickVerifyOtp();
    return false;
  }

  /**
   * Method to resend Verify OTP on mail
   */
  private void onClickResendOtp(){
    requestOtp = true;
    showProgress();
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Replaces the verifying text that showProgress just set, since this is a code request and
        // not a verify.
        errorText.setText(getString(R.string.requesting_otp_email));
      }
    });
    EmailUtility.sendVerifMailOtpRequest(this, mailId);
  }

  /**
   * Method to verify OTP. Validates OTP and then send request.
   */
  private void onClickVerifyOtp() {
    requestOtp = false;
    String otp = otpTie.getText().toString();
    // An empty code never reaches the server; the form stays visible with an error on the input.
    if(otp.isEmpty()) {
      setLayoutMain();
      otpTil.setError(getString(R.string.enter_otp_to_verify));
      return;
    }

    // The request id saved by the EMAIL_REQUEST_OTP reply ties this code to the request that sent
    // it.
    String requestId = PreferenceUtility.getValue(this, mailId);
    showProgress();
    appUser = DbUtility.getAppUser(this);
    MainRequestProcessModel model =
        Aadhaar_SetRequestProcessUtility.getAadhaarRqProcessModel(this, "EMAIL_VERIFY_OTP",
            appUser.getId(), otp, mailId, requestId);
    ServerCallUtility_New.sendRequest(this, "EMAIL_VERIFY_OTP", model);
  }

  private void onClickRetry(){
    // After a generic failure the button reads RETRY_BTN_TEXT_1 and repeats the last action as
    // given by requestOtp; after a server error it reads RETRY_BTN_TEXT_2 and always asks for a
    // new code.
    if(retryBtn.getText().toString().matches(RETRY_BTN_TEXT_1)) {
      if(requestOtp) onClickResendOtp();
      else onClickVerifyOtp();
    } else{
      onClickResendOtp();
    }
  }

  private void onClickReEnter(){
    requestOtp = false;
    setLayoutMain();
  }

  /**
   * Method to visit next screen on OTP verified
   */
  private void onOtpVerified(String response){
    // Dropping the stored request id means the next visit to this screen sends a fresh code.
    PreferenceUtility.removeKey(this, mailId);
    try {
      JSONObject jsonObject = new JSONObject(response);
      // getJSONArray throws JSONException when the key is absent, which skips straight to the
      // delayed sync.
      JSONArray jsonArray = jsonObject.getJSONArray("OrgLocation");

      // Location selection happens only for a non-empty array and no source; for example, two
      // locations and no source build a two-item list and open SelectDomainLocationActivity.
      if(jsonArray != null && jsonArray.length() > 0 && (source==null || source.isEmpty())){
        orgLocationList = new ArrayList<>();
        for(int i=0; i<jsonArray.length(); i++){
          JSONObject jo = jsonArray.getJSONObject(i);
          GetAddLocationModel model =
              GsonUtility.getInstance().fromJson(jo.toString(), GetAddLocationModel.class);
          orgLocationList.add(model);
        }

        if(orgLocationList.size() > 0){
          Intent intent = new Intent(this, SelectDomainLocationActivity.class);
          intent.putParcelableArrayListExtra("OrgLocationList", (ArrayList<? extends Parcelable>) orgLocationList);
          startActivity(intent);
          // Finishing and returning here means no sync and no finish runnable run for this path.
          finish();
          return;
        }
      }

    } catch (JSONException e){
      e.printStackTrace();
    }
    // After 2000 ms the sync starts; its replies come back through onReceiveResponse with purpose
    // "sync" and then onSyncCompleted.
    handler = new Handler(getMainLooper());
    handler.postDelayed(doSyncRunnable, 2000);
  }

  Runnable doSyncRunnable = new Runnable() {
    @Override
    public void run() {
      // The purpose "sync" passed here is the one matched in onReceiveResponse.
      PerformSyncUtility.doSync(MailEnterOtpActivity.this, "0", "0", "sync");
    }
  };

  /**
   * Runs through the handler; the UI work is posted to the main thread before the screen animates
   * and finishes.
   */
  Runnable finishActivityRunnable = new Runnable() {
    @Override
    public void run() {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          progressBar.setVisibility(View.INVISIBLE);
          verified.setVisibility(View.VISIBLE);
          PreferenceUtility.putKeyValue(MailEnterOtpActivity.this, "emailVerifiedUser", "yes");
          errorText.setText(getString(R.string.verified));
        }
      });
      AnimateScreenUtility.animateScreen2(MailEnterOtpActivity.this);
      finish();
    }
  };

  @Override
  public void onReceiveResponse(String response, String purpose, String txnId) {
    Gson gson = GsonUtility.getInstance();
    String decryptedResponse= "";
    Device_RsMessageModel.ErrorBean error = null;
    // An empty purpose skips parsing; otherwise the payload is decrypted with txnId only when the
    // envelope carries no error, leaving decryptedResponse empty on error.
    if(!purpose.matches("")) {
      MainResponseModel responseModel = gson.fromJson(response, MainResponseModel.class);
      error = responseModel.getMsg().getError();
      if (error == null)
        decryptedResponse = AESUtility.decryptRequestMessage(responseModel.getMsg().getRequestProcesses().getResponse(), txnId);
    }

    switch (purpose){
      case "EMAIL_VERIFY_OTP" : {
        if(error == null){
          // onOtpVerified may already have started the next screen and finished this one; the flag
          // and preference are still written afterwards.
          onOtpVerified(decryptedResponse);
          otpVerified = true;
          PreferenceUtility.putKeyValue(this, "emailVerifiedUser", "yes");
        }
        else {
          // Codes 902 and 912 share one fixed message; any other code shows the server's own text.
          if(error.getCode() == 902 || error.getCode() == 912){
            showError(getString(R.string.expired_or_incorrect_otp));
          } else {
            showError(error.getMessage());
          }
          // Setting RETRY_BTN_TEXT_2 also clears the typed code, and Retry will then ask for a new
          // one.
          changeRetryButtonText(RETRY_BTN_TEXT_2);
          requestOtp = false;
        }
        break;
      }
      case "EMAIL_REQUEST_OTP" : {
        if(error == null){
          Aadhaar_RqModel.Aadhaar_RqProcessModel.Aadhaar_ResponseBean aadhaarRp =
              gson.fromJson(decryptedResponse, Aadhaar_RqModel.Aadhaar_RqProcessModel.Aadhaar_ResponseBean.class);
          String requestId = aadhaarRp.getRequestId();
          // Saved under the address so onClickVerifyOtp can send it, and so fetchEmailId skips
          // re-sending on a later visit.
          PreferenceUtility.putKeyValue(this, mailId, requestId);
          requestOtp = false;
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              errorText.setText(getString(R.string.otp_sent_emai));
            }
          });
          setLayoutMain();
        } else {
          showError(error.getMessage());
          changeRetryButtonText(RETRY_BTN_TEXT_2);
          // Marks the request as the action to repeat if a later generic failure brings back the
          // first retry label.
          requestOtp = true;
        }
        break;
      }

      case "sync" : {
        // The raw reply, not the decrypted one, is saved; this activity is passed as the listener
        // that receives onSyncCompleted.
        SaveSyncDataUtility.saveSyncData(this, response, false, txnId);
        break;
      }

      case "" : {
        // Finishes only when a verify has already succeeded; otherwise the first retry label makes
        // Retry repeat the last action.
        if(otpVerified)
          handler.post(finishActivityRunnable);
        else {
          showError("Something went wrong !");
          changeRetryButtonText(RETRY_BTN_TEXT_1);
        }
      }
    }
  }

  private void changeRetryButtonText(String text){
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Only the resend label clears the typed code, since the old code no longer applies to a
        // new request.
        if(text.matches(RETRY_BTN_TEXT_2))
          otpTie.setText("");
        retryBtn.setText(text);
      }
    });
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    AnimateScreenUtility.animateScreen2(this);
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    switch (item.getItemId()){
      case android.R.id.home : {
        finish();
        AnimateScreenUtility.animateScreen2(this);
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if(handler != null){
      // Removes any pending sync or finish runnable so neither runs after the activity is gone.
      handler.removeCallbacksAndMessages(null);
    }
  }

  @Override
  public void onSyncCompleted(boolean success, boolean isNewDataPresent) {
    // Runs whatever the sync result, so the screen closes even when the sync reports failure.
    handler.post(finishActivityRunnable);
  }
}
