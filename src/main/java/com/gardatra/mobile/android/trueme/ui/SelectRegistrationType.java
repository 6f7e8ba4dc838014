/*
 * Offers two ways to register: each handler opens its OTP screen (mobile number or email) and
 * finishes this activity, so pressing back there does not return here.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gardatra.mobile.android.trueme.R;

public class SelectRegistrationType extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_registration_type);
    }

    public void onClickRegisterMobile(View view) {
        startActivity(new Intent(this, GenerateOtpActivity.class));
        finish();
    }

    public void onClickRegisterEmail(View view) {
        startActivity(new Intent(this, GenerateEmailOtp.class));
        finish();
    }
}
