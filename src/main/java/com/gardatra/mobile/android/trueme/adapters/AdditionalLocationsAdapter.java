/*
 * Shows a list of additional work locations as cards, one per EmpAdditionalLocationModel, with
 * name, code, address, latitude and longitude. onCreateViewHolder inflates a card, and the holder
 * looks up its five views once. onBindViewHolder then copies the getData() fields at each position
 * into those views. The number of rows is the list's size when the adapter was built.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.EmpAdditionalLocationModel;

import java.util.List;

public class AdditionalLocationsAdapter extends RecyclerView.Adapter<AdditionalLocationsAdapter.AdditionalLocationHolder> {

    private Context context;
    private List<EmpAdditionalLocationModel> list;
    /**
     * Captured once in the constructor and returned by getItemCount, so later changes in the
     * list's size do not change the row count this adapter reports.
     */
    private int listSize;

    public AdditionalLocationsAdapter(Context context, List<EmpAdditionalLocationModel> list) {
        this.context = context;
        this.list = list;
        listSize = list.size();
    }

    @NonNull
    @Override
    public AdditionalLocationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the inflater drops the layout params declared on the card's root. The
        // next lines set full width and content height explicitly so the card still fills the
        // list's width.
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_additional_locations, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        holderView.setLayoutParams(layoutParams);
        return new AdditionalLocationHolder(holderView);
    }

    @Override
    public void onBindViewHolder(@NonNull AdditionalLocationHolder holder, int position) {
        // Each field is set only when non-null and non-empty. A null or empty value clears that
        // view's text.
        String locationName = list.get(position).getData().getLocationName();
        if(locationName != null && !locationName.isEmpty())
            holder.locationName.setText(locationName);
        else
            holder.locationName.setText("");

        String locationCode = list.get(position).getData().getLocationCode();
        if(locationCode != null && !locationCode.isEmpty())
            holder.code.setText(locationCode);
        else
            holder.code.setText("");

        String address = list.get(position).getData().getAddress();
        if(address != null && !address.isEmpty())
            holder.address.setText(address);
        else
            holder.address.setText("");

        // Latitude and longitude are shown as the model's strings; nothing here parses, rounds or
        // formats them.
        String latitude = list.get(position).getData().getLat();
        if(latitude != null && !latitude.isEmpty())
            holder.lat.setText(latitude);
        else
            holder.lat.setText("");

        String longitude = list.get(position).getData().getLng();
        if(longitude != null && !longitude.isEmpty())
            holder.lng.setText(longitude);
        else
            holder.lng.setText("");
    }

    @Override
    public int getItemCount() {
        return listSize;
    }

    public class AdditionalLocationHolder extends RecyclerView.ViewHolder {
        private TextView locationName;
        private EditText code;
        private EditText address;
        private EditText lat;
        private EditText lng;

        public AdditionalLocationHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * The five views are looked up once per holder so each bind only sets text. Every id must
         * exist in card_additional_locations, or that field stays null and its setText call in
         * onBindViewHolder throws.
         */
        private void initView(View view) {
            locationName = view.findViewById(R.id.tv_location_name);
            code = view.findViewById(R.id.et_location_code);
            address = view.findViewById(R.id.et_address);
            lat = view.findViewById(R.id.et_latitude);
            lng = view.findViewById(R.id.et_longitude);
        }
    }
}
