/*
 * Collects a full name, date of birth and father's name for an identity step. When confirm is
 * pressed and none of the fields is empty, the three values are passed to AdharSkipActivity;
 * otherwise a toast asks for all the fields.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.gardatra.mobile.android.trueme.R;

public class Adhar2Activity extends Activity {
    TextInputEditText et_fullName, et_dob, et_fatherName;
    String fullName, dob, fatherName;
    Button bt_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adhar_2);
        et_fullName = findViewById(R.id.adhar_2fullname);
        et_dob = findViewById(R.id.adhar_2dob);
        et_fatherName = findViewById(R.id.adhar_2fathername);
        bt_confirm = findViewById(R.id.adhar_2confirm);
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullName = et_fullName.getText().toString();
                dob = et_dob.getText().toString();
                fatherName = et_fatherName.getText().toString();
                try {
                    // matches("") is true only for an empty string, so whitespace such as "  "
                    // counts as filled and is passed on.
                    if (fullName.matches("") || dob.matches("") || fatherName.matches("")) {
                        Toast.makeText(Adhar2Activity.this, "All fields are required", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(Adhar2Activity.this,AdharSkipActivity.class);
                        // The three fields go on the intent as "fullname", "dob" and "fathername".
                        intent.putExtra("fullname",fullName);
                        intent.putExtra("dob",dob);
                        intent.putExtra("fathername",fatherName);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Toast.makeText(Adhar2Activity.this, "Please fill all the fields properly", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
