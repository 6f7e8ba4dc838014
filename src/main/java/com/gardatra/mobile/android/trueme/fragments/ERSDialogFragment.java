/*
 * Shows a non-cancelable alert dialog from fragment arguments, reading "title" where the
 * foreground dialog reads "type" and "message" where it reads "msg". The title string selects the
 * colour of the title text and the banner view, and is displayed as given. OK only dismisses the
 * dialog and leaves the host activity running.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gardatra.mobile.android.trueme.R;

import java.util.Objects;

public class ERSDialogFragment extends DialogFragment {

    private View mView;
    private TextView title,msg,ok,orgName,locName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ersdialog, container, false);
        // The title bar must be removed before the dialog's content is shown; requireNonNull
        // throws if there is no dialog.
        Objects.requireNonNull(getDialog()).getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        initView(view);
        gettingValuesWhenAppInBackground();
        return view;
    }
    /**
     * Runs only when arguments were set; without a bundle the views keep their layout text and
     * colours.
     */
    private void gettingValuesWhenAppInBackground(){
        Bundle bundle = getArguments();
        if (bundle != null){
            String title_to_set = bundle.getString("title");
            String msg_to_set = bundle.getString("message");
            String loc_name = bundle.getString("locName");
            String org_name = bundle.getString("orgName");
            // "information" maps to green, "urgent" to dark blue and "emergency" to red; case is
            // ignored, so "Emergency" still gives red, and anything else gives grey.
            if (title_to_set.equalsIgnoreCase("information")) {
                title.setTextColor(Color.parseColor("#228B22"));
                mView.setBackgroundColor(Color.parseColor("#228B22"));
            } else if (title_to_set.equalsIgnoreCase("urgent")) {
                title.setTextColor(Color.parseColor("#103172"));
                mView.setBackgroundColor(Color.parseColor("#103172"));
            } else if (title_to_set.equalsIgnoreCase("emergency")) {
                title.setTextColor(Color.RED);
                mView.setBackgroundColor(Color.RED);
            } else {
                title.setTextColor(Color.parseColor("#888888"));
                mView.setBackgroundColor(Color.parseColor("#888888"));
            }
            title.setText(title_to_set);
            msg.setText(msg_to_set);
            locName.setText(loc_name);
            orgName.setText(org_name);
        }
    }
    private void initView(View view){
        title = view.findViewById(R.id.tv_dialog_title);
        msg = view.findViewById(R.id.tv_dialog_msg);
        mView = view.findViewById(R.id.dialog_view1);
        locName = view.findViewById(R.id.tv_dialog_locName1);
        orgName = view.findViewById(R.id.tv_dialog_orgName1);
        ok = view.findViewById(R.id.btn_dialog_ok);
        // OK gets an inline listener here, so the class itself does not implement OnClickListener.
        ok.setOnClickListener
                (new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         dismiss();
                     }
                 }
                );
    }
}
