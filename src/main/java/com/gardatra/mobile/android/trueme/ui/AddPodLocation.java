package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.LocationSpinnerAdapter;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;

/**
 * Last step of adding a pod (MyPod, RegisterPod): the user's organisation location where the pod
 * is placed. No server process for pods exists in the app, so nothing is sent; Done and Cancel
 * both return to the pod screen, which RegisterPod closed.
 */
public class AddPodLocation extends AppCompatActivity implements View.OnClickListener {

    private Spinner locationSpinner;
    private Button cancel, done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pod_location);
        locationSpinner = (Spinner) findViewById(R.id.sp_pod_location);
        cancel = (Button) findViewById(R.id.btn_apl_cancel);
        done = (Button) findViewById(R.id.btn_apl_done);
        locationSpinner.setAdapter(new LocationSpinnerAdapter(this, CreateMeetingUtility.validateLocationAdapter(this)));
        cancel.setText(getString(R.string.cancel));
        done.setText(getString(R.string.done));
        cancel.setOnClickListener(this);
        done.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MyPod.class));
        finish();
    }
}
