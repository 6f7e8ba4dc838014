/*
 * Shows a booking confirmation dialog for a resource and fills it from the fragment arguments:
 * item and resource names, a start-to-end duration and an icon chosen by resource type id. Confirm
 * passes the typed note to the host when the host is ShowLockerAPNewActivity and does not dismiss
 * the dialog itself, while Cancel only dismisses. initView runs before the arguments are read,
 * because filling the dialog writes into the views it finds.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.ui.ShowLockerAPNewActivity;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;

public class ResourceBookingFragment extends DialogFragment {

    private View mView;
    private Button cancel;
    private Button done;
    private TextView ok, resourceDuration, resourceName, rsourceName;
    private ImageView image;
    private EditText resourceNote;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resource_booking, container, false);
        // The title bar must be removed before the dialog content is set, so it happens here while
        // the view is created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back presses and taps outside do not close the dialog; it closes only through a dismiss
        // call such as the Cancel button makes.
        setCancelable(false);
        initView(view);
        gettingValuesWhenAppInBackground();
        return view;
    }

    /**
     * Getting value from fragment Bundle
     */
    private void gettingValuesWhenAppInBackground() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String itemName = bundle.getString("name");
            String resName = bundle.getString("resourceName");
            String startDate = bundle.getString("startDate");
            String endDate = bundle.getString("endDate");
            // Both dates go through DateAndTimeUtility.getDateWithTime and are joined with a
            // hyphen after the "Duration : " label.
            resourceDuration.setText("Duration : " + DateAndTimeUtility.getDateWithTime(startDate)+"-"+DateAndTimeUtility.getDateWithTime(endDate));
            // Defaults to 0 when absent, which matches no branch below, so the layout's own image
            // stays.
            int typeId = bundle.getInt("resourceId", 0);

            // A non-empty resource name also gives its text and the dialog_view1 view the same
            // colour; an empty name leaves both as the layout defines them.
            if (!resName.isEmpty()) {
                resourceName.setTextColor(Color.parseColor("#228B22"));
                mView.setBackgroundColor(Color.parseColor("#228B22"));
                resourceName.setText(resName);
            }
            // The item name goes into rsourceName, a different view from resourceName above; an
            // empty name keeps the layout's text.
            if (!itemName.isEmpty()) {
                rsourceName.setText(itemName);
            }

            // Ids 1 to 7 each pick one drawable: 1 lock, 2 workstation, 3 accomodation, 4 parking,
            // 5 vehicleparking, 6 bicycle and 7 cafeteria.
            if (typeId == 1) {
                image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.lock));

            } else if (typeId == 2) {
                image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.workstation));

            } else if (typeId == 3) {
                image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.accomodation));

            } else if (typeId == 4) {
                image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.parking));

            } else if (typeId == 5) {
                image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.vehicleparking));

            } else if (typeId == 6) {
                image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bicycle));

            } else if (typeId == 7) {
                image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.cafeteria));

            }
        }
    }

    private void initView(View view) {
        resourceName = view.findViewById(R.id.tv_resource_name);
        rsourceName = view.findViewById(R.id.tv_resource_nme);
        mView = view.findViewById(R.id.dialog_view1);
        resourceDuration = view.findViewById(R.id.tv_duration);
        resourceNote = view.findViewById(R.id.et_enter_note);
        image = view.findViewById(R.id.iv_resource_image);
        ok = view.findViewById(R.id.btn_dialog_ok);
        cancel = view.findViewById(R.id.tv_cancel);
        done = view.findViewById(R.id.tv_confirm);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note reaches the host only when the dialog's context is
                // ShowLockerAPNewActivity; with any other host, tapping confirm has no effect.
                if (getContext() instanceof ShowLockerAPNewActivity) {
                    ((ShowLockerAPNewActivity) getContext()).onClickResourceDone(resourceNote.getText().toString());
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without passing the note anywhere.
                dismiss();
            }
        });

    }

}
