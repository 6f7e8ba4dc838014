/*
 * Shows a title-less dialog with a room's name, seating capacity, availability time and
 * facilities, all taken from the fragment arguments. The dialog cannot be cancelled, so the OK
 * button is the only way to close it.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gardatra.mobile.android.trueme.R;

public class MeetingRoomInfoFragment extends DialogFragment {


    private TextView seatingCapacity,availableFrom,facilityAvailable,ok;
    private LinearLayout lv;
    private TextView officeName;
    private View mView;



    public MeetingRoomInfoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meeting_room_info, container, false);
        // Removes the dialog window's title bar so only the inflated layout is shown.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        initView(view);
        // Must run after initView, since it writes into the TextViews that initView finds.
        gettingValuesWhenAppInBackground();


        return view;
    }

    private void gettingValuesWhenAppInBackground() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String time = bundle.getString("time");
            String name = bundle.getString("name");
            // getInt returns 0 when the key is missing, and 0 is treated as no value, so the
            // layout's own capacity text stays.
            int capacity = bundle.getInt("seatingCapacity");
            String facility = bundle.getString("facility");
            if (capacity != 0) {
                seatingCapacity.setText(String.valueOf(capacity));
            }
            // Each text field is overwritten only when its value is non-empty. The time, name and
            // facility strings must be present in the arguments, because equals is called on them
            // directly.
            if (!time.equals("")) {
                availableFrom.setText(time);
            }
            if (!facility.equals("")) {
                facilityAvailable.setText(facility);
            }
            if (!name.equals("")) {
                officeName.setText(name);
            }
        }
    }

    private void initView(View view) {
        seatingCapacity = view.findViewById(R.id.tv_seating_capacity);
        availableFrom = view.findViewById(R.id.tv_availability);
        mView = view.findViewById(R.id.dialog_view1);
        officeName = view.findViewById(R.id.tv_subloc_name);
        facilityAvailable = view.findViewById(R.id.tv_facility);
        lv = view.findViewById(R.id.bookBy);

        ok= view.findViewById(R.id.btn_dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
