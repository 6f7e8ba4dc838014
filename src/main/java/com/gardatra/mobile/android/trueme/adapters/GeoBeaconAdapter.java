/*
 * Shows each geo beacon of a team location track as one text row giving its name and its distance
 * in metres. The list is held by reference and read directly for the count and for each bind.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.TeamLocationTrackModel;

import java.util.List;

public class GeoBeaconAdapter extends RecyclerView.Adapter<GeoBeaconAdapter.GeoBeaconHolder> {

    private List<TeamLocationTrackModel.GeoBeaconsModel> list;

    public GeoBeaconAdapter(List<TeamLocationTrackModel.GeoBeaconsModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public GeoBeaconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with no parent drops the layout root's size, so full-width, wrap-height
        // RecyclerView params are set by hand on the next step.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_geo_beacon, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new GeoBeaconHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GeoBeaconHolder holder, int position) {
        String name = list.get(position).getName();
        // A null name becomes empty, so a nameless beacon at distance 12 shows " - 12m" rather
        // than "null - 12m".
        name = (name == null) ? "" : name;
        String nameAndDistance = name + " - " + list.get(position).getDistance() + "m";
        holder.accessPtName.setText(nameAndDistance);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's text views once per inflated card, so binding only sets text.
     */
    public class GeoBeaconHolder extends RecyclerView.ViewHolder {
        private TextView accessPtName;
        private TextView latitude;
        private TextView longitude;

        public GeoBeaconHolder(View v) {
            super(v);
            initView(v);
        }

        private void initView(View v) {
            accessPtName = v.findViewById(R.id.tv_geo_beacon_name);
            latitude = v.findViewById(R.id.tv_geo_lat);
            longitude = v.findViewById(R.id.tv_geo_long);
        }
    }
}
