/*
 * Shows an emergency alert as a dialog by copying four intent extras ("type1", "msg1", "locName1",
 * "orgName1") into the arguments of an ERSDialogForeground fragment under the same names without
 * the "1". Any exception raised while building or showing the dialog is caught and printed, so the
 * activity stays open.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.fragments.ERSDialogForeground;

public class ERSAlertDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ersalert_dialog);
        try {
            showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDialog() {
        Intent i = getIntent();
        if (i != null) {
            // The intent keys end in "1" while the fragment keys do not. A missing extra is passed
            // on as null.
            String type = i.getStringExtra("type1");
            String msg = i.getStringExtra("msg1");
            String locName = i.getStringExtra("locName1");
            String orgName = i.getStringExtra("orgName1");
            ERSDialogForeground newFragment = new ERSDialogForeground();
            Bundle args = new Bundle();
            args.putString("type", type);
            args.putString("msg", msg);
            args.putString("locName", locName);
            args.putString("orgName", orgName);
            newFragment.setArguments(args);
            // The fragment is shown with the tag "dialog" through this activity's support fragment
            // manager.
            newFragment.show(getSupportFragmentManager(), "dialog");
        }
    }
}
