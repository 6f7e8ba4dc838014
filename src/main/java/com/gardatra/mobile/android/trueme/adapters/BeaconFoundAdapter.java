/*
 * Shows nearby access beacons as narrow cards with the beacon's name and an In or Out entry type,
 * and turns a tap on the name into an access request. A tap first checks the internet connection,
 * then stamps the beacon with the current time. It then takes one of three paths: a gate open
 * through BeaconUtility.openAgcGate behind a progress dialog, biometric confirmation in
 * MyAccessPointsActivity for AGC mode 7, or LocationUtilityNew when DbUtility.isFetchingLocation()
 * is false. The orgId given at construction is passed on in each openAgcGate call.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.BeaconDataModel;
import com.gardatra.mobile.android.trueme.ui.MyAccessPointsActivity;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.BeaconUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
import com.gardatra.mobile.android.trueme.utils.LocationUtilityNew;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;

import java.util.List;

public class BeaconFoundAdapter extends RecyclerView.Adapter<BeaconFoundAdapter.BeaconFoundHolder> {

    private Context context;
    /**
     * Held by reference, and the tap handler looks its beacon up in this list by position at tap
     * time.
     */
    private List<BeaconDataModel> dataModelList;
    private String orgId;

    public BeaconFoundAdapter(Context context, List<BeaconDataModel> dataModelList, String orgId) {
        this.context=context;
        this.dataModelList=dataModelList;
        this.orgId = orgId;
    }

    @NonNull
    @Override
    public BeaconFoundHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View holderView= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_show_beacons,null);
        RecyclerView.LayoutParams layoutParams=new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT);
        // Each card is as tall as its content and 36% of the screen's width, which the list spans
        // (the list has no size yet when its first cards are made). For example, a 1080 px screen
        // gives a 388 px card, so about 2.8 cards fit across.
        layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        layoutParams.width = (int) (parent.getResources().getDisplayMetrics().widthPixels * 0.36);
        holderView.setLayoutParams(layoutParams);
        return new BeaconFoundHolder(holderView);
    }

    @Override
    public void onBindViewHolder(@NonNull BeaconFoundHolder beaconFoundHolder, int position) {
        // This name view also carries the click that starts the access request, set further down.
        beaconFoundHolder.getAccess.setText(dataModelList.get(position).getName());

        String type = dataModelList.get(position).getEntryType();
        // Any entry type other than "In", compared ignoring case, is labelled "Out". A null type
        // sets neither the icon nor the label.
        if(type != null) {
            if (type.equalsIgnoreCase("In")) {
                beaconFoundHolder.accessType.setImageDrawable(context.getDrawable(R.drawable.check_in_white));
                beaconFoundHolder.entryType.setText("In");
            } else {
                beaconFoundHolder.accessType.setImageDrawable(context.getDrawable(R.drawable.check_in_white));
                beaconFoundHolder.entryType.setText("Out");
            }
        }

        // A new listener replaces the previous one on each bind. It reads the position when
        // tapped, so a recycled card acts for the beacon it currently shows.
        beaconFoundHolder.getAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no connection only an alert appears. No time is stamped and no request
                // starts.
                if (!InternetConnectionUtility.isInternetConnected(context)) {
                    String title = context.getString(R.string.no_internet);
                    String message = context.getString(R.string.no_internet_connection_available);
                    AlertDialogBuilderUtility.createAlertDialog(context, title, message);
                }
                else {
                    BeaconDataModel dataModel = dataModelList.get(beaconFoundHolder.getAdapterPosition());
                    // The stamp is written into the model held in the list and sent with the gate
                    // request as getDiscoveryTime(). A later tap on the same beacon overwrites it.
                    dataModel.setDiscoveryTime(System.currentTimeMillis());

                    // When isFetchingLocation() is false, the beacon goes to LocationUtilityNew
                    // instead. The mode 7 path casts context to MyAccessPointsActivity, so such
                    // beacons need that host.
                    if(DbUtility.isFetchingLocation()) {
                        // AGC mode 7 goes through biometric confirmation first
                        if(dataModelList.get(beaconFoundHolder.getAdapterPosition()).getAgcMode() != 7) {
                            String str= context.getString(R.string.processing_dot);
                            // The progress dialog is shown before the gate call; the gate's
                            // answer dismisses it, or the catch below when the call fails.
                            ProgressDialogUtility.show(context,str);
                            try {
                                // getAccessNo() must parse as an int. A NumberFormatException, or
                                // any exception from openAgcGate, closes the dialog and shows an error.
                                BeaconUtility.openAgcGate(context, dataModel.getMajor(), dataModel.getMinor(), dataModel.getEventId(), dataModel.getType(), dataModel.getDiscoveryTime(), dataModel.getSerialNo(), Integer.parseInt(dataModel.getAccessNo()), dataModel.getAgcId(), dataModel.getLocationId(), orgId);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ProgressDialogUtility.dismiss();
                                AlertDialogBuilderUtility.createAlertDialog(context, context.getString(R.string.error), context.getString(R.string.something_went_wrong_please_try));
                            }
                        } else
                            ((MyAccessPointsActivity) context).openBiometricForBleAccess(beaconFoundHolder.getAdapterPosition(), dataModel);
                    }
                    else {
                        new LocationUtilityNew(context, true, true, true, dataModel);
                    }
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        // Counts the live list, so a change the caller makes to it shows once the adapter is
        // notified.
        return dataModelList.size();
    }

    public class BeaconFoundHolder extends RecyclerView.ViewHolder {
        private TextView getAccess;
        private ImageView accessType;
        private TextView entryType;

        private BeaconFoundHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            getAccess=view.findViewById(R.id.card_self_access_proceed);
            accessType=view.findViewById(R.id.iv_access_Detail_type);
            entryType = view.findViewById(R.id.tv_access_type);
        }
    }

}
