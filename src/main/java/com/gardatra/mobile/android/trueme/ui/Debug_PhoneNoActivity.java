/*
 * Lets a user type a mobile number on a debug screen. When the trimmed text is exactly ten
 * characters, it is stored in preferences and two screen flags are set to "yes". The screen then
 * starts UserVerificationActivity and closes itself. Any other input shows a dialog that cannot be
 * cancelled, and the user stays on this screen.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

public class Debug_PhoneNoActivity extends AppCompatActivity {
    EditText phoneNo;
    Button next;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_phone_activity);

        phoneNo = findViewById(R.id.debug_phone);
        next = findViewById(R.id.debug_next);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so input made only of spaces counts as
                // empty and brings up the "enter your mobile number" dialog.
                if(!TextUtils.isEmpty(phoneNo.getText().toString().trim())){
                    // Only the length is checked, not whether the characters are digits: "98765
                    // 43210" trims to 11 characters and is rejected, while any ten characters
                    // pass.
                    if(phoneNo.getText().toString().trim().length() == 10){
                        PreferenceUtility.putKeyValue(Debug_PhoneNoActivity.this, "debugPhoneNo", phoneNo.getText().toString().trim());
                        // Both flags are stored as the string "yes" under full package-style keys,
                        // and they are written before the verification screen is started.
                        PreferenceUtility.putKeyValue(Debug_PhoneNoActivity.this,"com.gardatra.mobile.android.trueme.SIM_SELECT_SCREEN", "yes");
                        PreferenceUtility.putKeyValue(Debug_PhoneNoActivity.this,"com.gardatra.mobile.android.trueme.MAIL_SELECT_SCREEN", "yes");
                        startActivity(new Intent(Debug_PhoneNoActivity.this,UserVerificationActivity.class));
                        // finish() takes this screen off the back stack, so pressing Back on the
                        // verification screen does not return here.
                        finish();
                        AnimateScreenUtility.animateScreen(Debug_PhoneNoActivity.this);
                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(Debug_PhoneNoActivity.this);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setMessage("Please enter a valid 10 digit mobile number.");
                        // Because the dialog is not cancelable, Back or a tap outside it does
                        // nothing; only OK closes it.
                        builder.setCancelable(false);
                        builder.show();

                    }
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(Debug_PhoneNoActivity.this);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setMessage("Please enter your mobile number.");
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        });


    }


}
