/*
 * Collects an email address, asks the server to send an OTP to it, and moves on to
 * MailEnterOtpActivity once the server returns a request id. The screen swaps between a main
 * layout (the input and its buttons) and a progress layout that shows either a spinner or an error
 * with retry and edit buttons. onCreate finds the views before checkIntent fills the field from
 * the incoming extra. onClickRequestOtp validates the input and calls requestOtp, and the server
 * result comes back through onReceiveResponse. A successful request stores the request id in
 * preferences under the address, which later makes checkIntent lock the field and show Enter OTP.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.EmailUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

public class MailReqOtpActivity extends AppCompatActivity implements View.OnClickListener, ServerCallUtility_New.ResponseListener, TextView.OnEditorActionListener {
	
	TextView appbarText;
	Toolbar appbar;
	RelativeLayout mainLayout;
	RelativeLayout progressLayout;
	LinearLayout buttonsHolder;
	ProgressBar progressBar;
	TextView errorText;
	TextView retryBtn;
	TextView editBtn;
	TextInputEditText mailTie;
	TextInputLayout mailTil;
	ImageView alertImage;
	Button requestOtp;
	Button enterOtp;
	/**
	 * Address being verified: taken from the intent extra, replaced by the field text on each
	 * valid Request OTP, and used both as the preference key and as the extra passed on.
	 */
	String mailId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_req_otp_activity);
		initialiseViews();
		setAppbar();
		setLayoutMain();
		setOnClickListener();
		checkIntent();
	}
	
	private void initialiseViews() {
		appbar = findViewById(R.id.verify_mail_appbar);
		appbarText = findViewById(R.id.verify_mail_appbar_text);
		errorText = findViewById(R.id.verify_mail_sending_tv);
		retryBtn = findViewById(R.id.verify_mail_retry);
		editBtn = findViewById(R.id.verify_mail_edit);
		progressBar = findViewById(R.id.verify_mail_progress);
		alertImage = findViewById(R.id.select_mail_alert_iv);
		requestOtp = findViewById(R.id.verify_mail_req_otp);
		enterOtp = findViewById(R.id.verify_mail_enter_otp);
		mailTil = findViewById(R.id.verify_mail_til);
		mailTie = findViewById(R.id.verify_mail_tie);
		alertImage = findViewById(R.id.verify_mail_alert);
		mainLayout = findViewById(R.id.verify_mail_main_layout);
		progressLayout = findViewById(R.id.verify_mail_progress_layout);
		buttonsHolder = findViewById(R.id.verify_mail_btns_holder);
	}
	
	private void checkIntent() {
		mailId = getIntent().getStringExtra("com.gardatra.mobile.android.trueme.VERIF_MAIL");
		// Without an address there is nothing to enter an OTP for, so only Request OTP is offered
		// and given the button color.
		if (mailId == null) {
			enterOtp.setVisibility(View.GONE);
			requestOtp.setBackgroundColor(ContextCompat.getColor(this, R.color.buttonColor));
		}
		else {
			// A stored key for this address means an OTP was already requested, since
			// onReceiveReqId writes it, so the field is locked to that address and Enter OTP is
			// shown; otherwise the address is prefilled but stays editable.
			if (PreferenceUtility.checkKey(this, mailId)) {
				mailTie.setText(mailId);
				// Places the cursor after the last character, e.g. at index 13 for a 13-character
				// address.
				mailTie.setSelection(mailId.length());
				mailTie.setEnabled(false);
				mailTie.setTextColor(ContextCompat.getColor(this, R.color.editTextColor));
				mailTil.setHint(getString(R.string.email_id));
				enterOtp.setVisibility(View.VISIBLE);
			}else {
				mailTie.setText(mailId);
				mailTie.setSelection(mailId.length());
				enterOtp.setVisibility(View.GONE);
				requestOtp.setBackgroundColor(ContextCompat.getColor(this, R.color.buttonColor));
			}
		}
	} // end of checkIntent
	
	/**
	 * The back icon is mutated before tinting so the color filter does not spread to other users
	 * of the same drawable.
	 */
	private void setAppbar()
	{
		appbar.setTitle("");
		setSupportActionBar(appbar);
		
		Drawable drawable = ContextCompat.getDrawable(MailReqOtpActivity.this, R.drawable.back).mutate();
		drawable.setColorFilter(ContextCompat.getColor(MailReqOtpActivity.this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
		
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setHomeAsUpIndicator(drawable);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
	private void setLayoutMain() {
		// runOnUiThread runs the block at once when called on the main thread and posts it
		// otherwise, so these view helpers can be called from server callbacks.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressLayout.setVisibility(View.GONE);
				mainLayout.setVisibility(View.VISIBLE);
				buttonsHolder.setVisibility(View.VISIBLE);
			}
		});
	}
	
	private void setLayoutProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressLayout.setVisibility(View.VISIBLE);
				mainLayout.setVisibility(View.GONE);
				buttonsHolder.setVisibility(View.GONE);
				// errorText is shown in both progress states; showProgress and showError then set
				// its text.
				errorText.setVisibility(View.VISIBLE);
			}
		});
	}
	
	private void showProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This already runs on the main thread, so the nested runOnUiThread executes
				// immediately and the spinner settings below are applied after it.
				setLayoutProgress();
				alertImage.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				errorText.setText(getString(R.string.requesting_otp_email));
				retryBtn.setVisibility(View.INVISIBLE);
				editBtn.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	private void showError(String error) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setLayoutProgress();
				alertImage.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				errorText.setText(error);
				retryBtn.setVisibility(View.VISIBLE);
				editBtn.setVisibility(View.VISIBLE);
			}
		});
	}
	
	private void setOnClickListener() {
		retryBtn.setOnClickListener(this);
		editBtn.setOnClickListener(this);
		requestOtp.setOnClickListener(this);
		enterOtp.setOnClickListener(this);
		mailTie.setOnEditorActionListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.verify_mail_edit:
				onClickEdit();
				break;
			case R.id.verify_mail_req_otp:
				onClickRequestOtp();
				break;
			case R.id.verify_mail_retry:
				onClickRetry();
				break;
			case R.id.verify_mail_enter_otp:
				onClickEnterOtp();
				break;
		}
	}
	
	/**
	 * Any editor action on the address field, whatever its id, triggers the same validation as the
	 * button; returning false leaves the default handling of the action in place.
	 */
	@Override
	public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
		onClickRequestOtp();
		return false;
	}
	
	/**
	 * Resends for the mailId that was last validated, without re-reading the field.
	 */
	private void onClickRetry() {
		requestOtp();
	}
	
	/**
	 * Returns to the form only; the field keeps the address entered before.
	 */
	private void onClickEdit() {
		setLayoutMain();
	}
	
	private void onClickRequestOtp() {
		// Empty input and input rejected by EmailUtility.isValidEmail each set an error on the
		// layout and send nothing; only a valid address reaches requestOtp.
		mailId = mailTie.getText().toString();
		if (mailId.isEmpty()) {
			mailTil.setError(getString(R.string.enter_email_to_proceed));
		}
		else if (!EmailUtility.isValidEmail(mailId)) {
			mailTil.setError(getString(R.string.email_entered_in_incorrect));
		}
		else requestOtp();
	}
	
	/**
	 * Uses the current mailId, which checkIntent set from the extra whenever this button is
	 * visible.
	 */
	private void onClickEnterOtp() {
		Intent intent = new Intent(MailReqOtpActivity.this, MailEnterOtpActivity.class)
		.putExtra("com.gardatra.mobile.android.trueme.VERIF_MAIL", mailId);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Shows the spinner before sending so the form is hidden while the request is pending; the
	 * result arrives in onReceiveResponse.
	 */
	private void requestOtp() {
		showProgress();
		EmailUtility.sendVerifMailOtpRequest(this, mailId);
	}
	
	@Override
	public void onReceiveResponse(String response, String urlCode, String encKey) {
		Gson gson = GsonUtility.getInstance();
		MainResponseModel mainResponse;
		String responseString = "";
		Device_RsMessageModel.ErrorBean error =null;
		
		// matches("") is true only for an empty string, so a non-empty urlCode means a server
		// reply to parse, while an empty one skips parsing and reaches the generic error case
		// below.
		if (!urlCode.matches("")) {
			//	convert received JSON to Object and get Response String
			mainResponse = gson.fromJson(response, MainResponseModel.class);
			
			//	get the encrypted Response String from Main Response and decrypt it using AES
			error = mainResponse.getMsg().getError();
			// Only an error-free message carries an encrypted response, which is decrypted with
			// the given encKey.
			if (error == null) {
				responseString = AESUtility.decryptRequestMessage(mainResponse.getMsg().getRequestProcesses().getResponse(), encKey);
			}
		}
		
		// Codes other than EMAIL_REQUEST_OTP and the empty string fall through with no effect.
		switch (urlCode) {
			case "EMAIL_REQUEST_OTP":
				if(error ==null) {
					Aadhaar_RqModel.Aadhaar_RqProcessModel.Aadhaar_ResponseBean responseMail = gson.fromJson(responseString, Aadhaar_RqModel.Aadhaar_RqProcessModel.Aadhaar_ResponseBean.class);
					// The decrypted JSON is read as a response bean whose request id is carried
					// into the OTP entry step.
					onReceiveReqId(responseMail.getRequestId());
				}
				else{
					// The server's own error message is shown with the retry and edit buttons.
					showError(error.getMessage());
				}

				break;
			case "":
				showError("Something went wrong !");
				break;
		}
	}
	
	
	/**
	 * Stores reqId with the address as the preference key, opens MailEnterOtpActivity with the
	 * same address, and finishes this activity so that back does not return to the request form.
	 */
	private void onReceiveReqId(String reqId) {
		setLayoutMain();
		PreferenceUtility.putKeyValue(this, mailId, reqId);
		Intent intent = new Intent(MailReqOtpActivity.this, MailEnterOtpActivity.class)
		.putExtra("com.gardatra.mobile.android.trueme.VERIF_MAIL", mailId);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the same exit animation as the toolbar up button below.
		AnimateScreenUtility.animateScreen2(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Up closes the activity directly rather than through onBackPressed, then applies the same
		// animation.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			AnimateScreenUtility.animateScreen2(this);
		}
		return super.onOptionsItemSelected(item);
	}
}
