/*
 * Shows a product key form with cancel and next buttons; cancel closes the screen, and next opens
 * AddPodLocation and then closes this screen, so pressing back there does not return here.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.gardatra.mobile.android.trueme.R;

public class RegisterPod extends AppCompatActivity implements View.OnClickListener {

    private Button next, cancel;
    private EditText productKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_pod);
        initView();
        initListener();
    }

    private void initView() {
        productKey = (EditText) findViewById(R.id.et_product_key);
        cancel = (Button) findViewById(R.id.btn_rp_cancel);
        next = (Button) findViewById(R.id.btn_rp_next);
    }

    /**
     * The activity handles both buttons itself, telling them apart by view id in onClick.
     */
    private void initListener() {
        cancel.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rp_cancel:
                finish();
                break;
            case R.id.btn_rp_next:
                startActivity(new Intent(RegisterPod.this, AddPodLocation.class));
                finish();
                break;
            default:
                break;
        }
    }
}
