/*
 * Shows a non-cancelable alert dialog built from fragment arguments: "type" picks the colour of
 * the title and of the banner view and is also shown as the title text, while "msg", "locName" and
 * "orgName" fill the other fields. initView binds the views before the arguments are applied,
 * since that step writes into them. Pressing OK dismisses the dialog and finishes the host
 * activity as well.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gardatra.mobile.android.trueme.R;

import java.util.Objects;

public class ERSDialogForeground extends DialogFragment implements View.OnClickListener {
    View mView;
    Activity activity;
    TextView buttonOK;
    private TextView title,msg,orgName,locName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ersdialog_foreground, container, false);
        // Removing the title bar has to happen before the dialog's content is shown, which is why
        // it sits in onCreateView; requireNonNull throws if the fragment is used without a dialog.
        Objects.requireNonNull(getDialog()).getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        activity = getActivity();
        // With cancel disabled, back presses and outside taps do nothing, so the OK button is the
        // only way out.
        setCancelable(false);
        initView(view);
        gettingValueWhenAppInForeGround();
        return view;
    }
    private void gettingValueWhenAppInForeGround() {
        Bundle bundle = getArguments();
        if (bundle != null){
            String type = bundle.getString("type");
            String message = bundle.getString("msg");
            String loc_name = bundle.getString("locName");
            String org_name = bundle.getString("orgName");
            // Both type and msg are required; if either is missing, every field keeps its layout
            // text, including the OK button label.
            if (type != null && message != null) {
                // Matching ignores case, so "URGENT" and "urgent" both pick the dark blue; any
                // other type, such as "notice", falls through to grey.
                if (type.equalsIgnoreCase("information")) {
                    title.setTextColor(Color.parseColor("#228B22"));
                    mView.setBackgroundColor(Color.parseColor("#228B22"));
                } else if (type.equalsIgnoreCase("urgent")) {
                    title.setTextColor(Color.parseColor("#103172"));
                    mView.setBackgroundColor(Color.parseColor("#103172"));
                } else if (type.equalsIgnoreCase("emergency")) {
                    title.setTextColor(Color.RED);
                    mView.setBackgroundColor(Color.RED);
                } else {
                    title.setTextColor(Color.parseColor("#888888"));
                    mView.setBackgroundColor(Color.parseColor("#888888"));
                }
                title.setText(type);
                msg.setText(message);
                buttonOK.setText(activity.getString(R.string.ok));
                locName.setText(loc_name);
                orgName.setText(org_name);
            }
        }
    }

    private void initView(View view){
        locName = view.findViewById(R.id.tv_dialog_locName);
        orgName = view.findViewById(R.id.tv_dialog_orgName);
        title = view.findViewById(R.id.tv_dialog_title1);
        msg = view.findViewById(R.id.tv_dialog_msg1);
        buttonOK = view.findViewById(R.id.btn_dialog_ok_1);
        // Lets a long message scroll inside its TextView.
        msg.setMovementMethod(new ScrollingMovementMethod());
        mView = view.findViewById(R.id.dialog_view);
        buttonOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_dialog_ok_1:
                dismiss();
                // Runs after the dismiss and closes the host activity too, so the screen that
                // showed the dialog goes away with it.
                Objects.requireNonNull(getActivity()).finish();
                break;
            default:
                break;
        }
    }
}
