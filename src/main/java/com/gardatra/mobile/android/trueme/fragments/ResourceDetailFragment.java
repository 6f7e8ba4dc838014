package com.gardatra.mobile.android.trueme.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gardatra.mobile.android.trueme.R;

import java.util.Locale;

/**
 * Read-only details of one bookable resource (locker, workstation, parking ...), opened from the
 * resource lists. Arguments: "name", "bookedBy", "resourceInfo" (booking details), "bookingStatus"
 * (1 = booked) and "type" (resource type, picks the icon). OK closes it.
 */
public class ResourceDetailFragment extends DialogFragment {

    private TextView resourceName, bookingStatus, bookedBy, resourceInfo;
    private ImageView resourceImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resource_detail, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        resourceName = (TextView) view.findViewById(R.id.tv_resource_name);
        bookingStatus = (TextView) view.findViewById(R.id.tv_booking_status);
        bookedBy = (TextView) view.findViewById(R.id.tv_booked_by);
        resourceInfo = (TextView) view.findViewById(R.id.tv_resource_info);
        resourceImage = (ImageView) view.findViewById(R.id.iv_resource_image);
        Button ok = (Button) view.findViewById(R.id.btn_dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showArguments();
        return view;
    }

    private void showArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        resourceName.setText(bundle.getString("name", ""));
        boolean booked = bundle.getInt("bookingStatus", 0) == 1;
        bookingStatus.setText(booked ? "Booked" : "Available");
        String by = bundle.getString("bookedBy");
        if (booked && by != null && !by.isEmpty()) {
            bookedBy.setText("Booked by : " + by);
            bookedBy.setVisibility(View.VISIBLE);
        } else {
            bookedBy.setVisibility(View.GONE);
        }
        String info = bundle.getString("resourceInfo");
        if (info != null && !info.isEmpty()) {
            resourceInfo.setText(info);
            resourceInfo.setVisibility(View.VISIBLE);
        } else {
            resourceInfo.setVisibility(View.GONE);
        }
        int icon = iconForType(bundle.getString("type", ""));
        if (icon != 0) {
            resourceImage.setImageResource(icon);
        }
    }

    /**
     * Same type names and icons as the resource lists; 0 keeps the layout's image.
     */
    private static int iconForType(String type) {
        switch (type.toLowerCase(Locale.ROOT)) {
            case "locker":
                return R.drawable.lock;
            case "workstation":
                return R.drawable.workstation;
            case "accomodation":
                return R.drawable.accomodation;
            case "parking":
            case "vehicleparking":
                return R.drawable.parking;
            case "bicycle":
                return R.drawable.bicycle;
            case "cafeteria":
                return R.drawable.cafeteria;
            case "vehicle":
                return R.drawable.vehicleparking;
            default:
                return 0;
        }
    }
}
