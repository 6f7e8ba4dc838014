/*
 * Shows a list of vehicle number strings as rows, each with a radio button, and keeps one row
 * selected across the whole list. The selection lives in selectedPosition, which starts at 0, so
 * the first row is selected before any tap. onBindViewHolder restores each row's checked state
 * from it. The check listener updates it and unchecks the previously checked button held in
 * lastCheckedRB.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;

import java.util.List;

public class SelectVehicleAdapter  extends RecyclerView.Adapter<SelectVehicleAdapter.SelectVehicleHolder> {

    private Context context;
    private List<String> vehicleNumber;
    /**
     * Button currently showing the selection; null when no bound holder displays the selected row.
     */
    private RadioButton lastCheckedRB = null;
    private int selectedPosition = 0;

    public SelectVehicleAdapter(Context context, List<String> vehicleNumber) {
        this.context = context;
        this.vehicleNumber = vehicleNumber;
    }

    public class SelectVehicleHolder extends RecyclerView.ViewHolder {
        private TextView vehicleNumber;
        private RadioButton radioButton;

        public SelectVehicleHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view){
            vehicleNumber = view.findViewById(R.id.tv_vehicle_number);
            radioButton = view.findViewById(R.id.rb_vehicle);
        }
    }

    @NonNull
    @Override
    public SelectVehicleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_vehicle_number, parent, false);
        // Row is stretched to the RecyclerView's width and wraps its content height.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SelectVehicleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectVehicleHolder holder, int position) {

        // The checked state is restored from selectedPosition with the listener detached, so
        // binding does not fire it; the bound selected row is recorded as lastCheckedRB.
        holder.vehicleNumber.setText(vehicleNumber.get(position));
        holder.radioButton.setOnCheckedChangeListener(null);
        holder.radioButton.setChecked(position == selectedPosition);
        // When a recycled holder whose button was the tracked one is bound to another row, the
        // reference is dropped, so a later check cannot uncheck a button now showing a different
        // vehicle.
        if (position == selectedPosition) {
            lastCheckedRB = holder.radioButton;
        } else if (lastCheckedRB == holder.radioButton) {
            lastCheckedRB = null;
        }
        holder.radioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // View.findViewById returns the view itself when its id matches, so this is the
                // tapped button.
                RadioButton checked_rb = (RadioButton) buttonView.findViewById(R.id.rb_vehicle);
                // Acts only when a button becomes checked.
                if (isChecked) {
                    // Unchecks the previous button so only one row shows as selected; skipped when
                    // the same button is checked again.
                    if (lastCheckedRB != null && lastCheckedRB != checked_rb) {
                        lastCheckedRB.setChecked(false);
                    }
                    //store the clicked radiobutton
                    lastCheckedRB = checked_rb;
                    // This stored position is what later binds read to restore the checked state
                    // after scrolling.
                    selectedPosition = holder.getAdapterPosition();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty adapter rather than failing.
        return vehicleNumber == null ? 0 : vehicleNumber.size();
    }
}
