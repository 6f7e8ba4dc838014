/*
 * Renders each shift as one line of start and end time at a caller-chosen size in sp. How the end
 * is computed depends on isOldShift: old shifts show their second value as stored, while newer
 * shifts add duration to the start. For newer shifts, a text size of 12 prints the time range
 * alone, and any other size appends the shift name in brackets.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.ShiftMasterModel;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;

import java.util.List;

public class ShiftTimeAdapter extends RecyclerView.Adapter<ShiftTimeAdapter.ShiftTimeHolder> {

    private List<ShiftMasterModel.ShiftMaster> list;
    private Context context;
    /**
     * When true, getDuration is shown directly as the end value instead of being added to getFrom.
     */
    private boolean isOldShift;
    /**
     * Applied in sp to every row; the value 12 also selects the compact label without the shift
     * name.
     */
    private int textSize;

    public ShiftTimeAdapter(Context context, List<ShiftMasterModel.ShiftMaster> list, boolean isOldShift, int textSize) {
        this.context = context;
        this.isOldShift = isOldShift;
        this.list = list;
        this.textSize = textSize;
    }

    public class ShiftTimeHolder extends RecyclerView.ViewHolder {
        private TextView shiftTime;

        public ShiftTimeHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view){
            shiftTime = view.findViewById(R.id.tv_shift_time);
        }
    }

    @NonNull
    @Override
    public ShiftTimeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_shift_time, parent, false);
        // Rows wrap both width and height rather than filling the parent's width.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ShiftTimeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShiftTimeHolder holder, int position) {
        int from = list.get(position).getData().getFrom();
        int duration = list.get(position).getData().getDuration();
        holder.shiftTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (isOldShift) {
            // Old-shift data formats from and duration separately, with no addition.
            holder.shiftTime.setText(DateAndTimeUtility.timeConversionV2(from) + "  -  " + DateAndTimeUtility.timeConversionV2(duration));
        } else {
            if (textSize==12) {
                // The end value is from plus duration: from 540 and duration 480 pass 1020 to
                // timeConversionV2.
                holder.shiftTime.setText(DateAndTimeUtility.timeConversionV2(from) + "  -  " + DateAndTimeUtility.timeConversionV2(from + duration));
            }else {
                // Same range as the compact form, followed by the shift name in parentheses.
                holder.shiftTime.setText(DateAndTimeUtility.timeConversionV2(from) + "  -  " + DateAndTimeUtility.timeConversionV2(from + duration) + " (" + list.get(position).getData().getName() + ")");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
