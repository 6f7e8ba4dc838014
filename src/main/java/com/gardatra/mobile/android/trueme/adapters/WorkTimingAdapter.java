/*
 * Shows one card per shift, giving its name, a start-to-end time range and a row of seven day
 * icons. RecyclerView calls onCreateViewHolder to inflate a card and cache its views in
 * WorkTimingHolder, then onBindViewHolder to fill that card for a position. Holders are recycled,
 * so each bind first clears all seven icons with resetWorkingDays and then paints them from the
 * shift's weekDays list with setWorkingDays. The adapter reads the list it was given directly, so
 * getItemCount and each bind see whatever that list holds at the time.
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
import com.gardatra.mobile.android.trueme.models.ShiftMasterModel;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;

import java.util.List;

public class WorkTimingAdapter extends RecyclerView.Adapter<WorkTimingAdapter.WorkTimingHolder> {

    private Context context;
    /**
     * Kept only when the constructor receives a non-null list; otherwise the field stays null.
     */
    private List<ShiftMasterModel.ShiftMaster> list;

    public WorkTimingAdapter(Context context, List<ShiftMasterModel.ShiftMaster> list) {
        this.context = context;
        if ((list != null)) this.list = list;
    }

    @NonNull
    @Override
    public WorkTimingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_shift_details, parent, false);
        // Replaces the root's layout params with full width and content height, so each card spans
        // the list whatever the layout file's root declares.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new WorkTimingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkTimingHolder holder, int position) {
        ShiftMasterModel.ShiftMaster data = list.get(position);
        int from;
        int duration;

        holder.shiftName.setText(data.getData().getName());
        from = data.getData().getFrom();
        duration = data.getData().getDuration();
        // The end time is the start plus the duration, both passed through the same conversion.
        // For example, from 540 and duration 480 show timeConversion(540) and
        // timeConversion(1020), joined by a dash padded with two spaces on each side.
        holder.shiftTime.setText(DateAndTimeUtility.timeConversion(from) + "  -  " + DateAndTimeUtility.timeConversion(from + duration));
        List<Integer> weekDays = data.getData().getWeekDays();
        // Every day icon starts empty, as when inflated, so a null, empty or short list shows no
        // day left over from a recycled holder.
        resetWorkingDays(holder);
        // Checking for null or empty only skips the loop, because the reset above has already
        // cleared every icon.
        if (weekDays != null && !weekDays.isEmpty()) {
            setWorkingDays(weekDays, holder);
        }
    }

    /**
     * Index i drives icon day(i+1): 0 shows the red cross and any other value the green tick.
     * Entries past index 6 are ignored, and with fewer than seven the rest stay empty, as cleared at bind.
     */
    private void setWorkingDays(List<Integer> list, WorkTimingHolder holder) {
        for (int i = 0; i < list.size(); i++) {
            switch (i) {
                case 0:
                    // The Integer is unboxed for this comparison, so each entry must be non-null.
                    if (list.get(0) == 0) {
                        holder.day1.setImageDrawable(context.getResources().getDrawable(R.drawable.close_red));
                    } else {
                        holder.day1.setImageDrawable(context.getResources().getDrawable(R.drawable.tick_green));
                    }
                    break;
                case 1:
                    if (list.get(1) == 0) {
                        holder.day2.setImageDrawable(context.getResources().getDrawable(R.drawable.close_red));
                    } else {
                        holder.day2.setImageDrawable(context.getResources().getDrawable(R.drawable.tick_green));
                    }
                    break;
                case 2:
                    if (list.get(2) == 0) {
                        holder.day3.setImageDrawable(context.getResources().getDrawable(R.drawable.close_red));
                    } else {
                        holder.day3.setImageDrawable(context.getResources().getDrawable(R.drawable.tick_green));
                    }

                    break;
                case 3:
                    if (list.get(3) == 0) {
                        holder.day4.setImageDrawable(context.getResources().getDrawable(R.drawable.close_red));
                    } else {
                        holder.day4.setImageDrawable(context.getResources().getDrawable(R.drawable.tick_green));
                    }
                    break;
                case 4:
                    if (list.get(4) == 0) {
                        holder.day5.setImageDrawable(context.getResources().getDrawable(R.drawable.close_red));
                    } else {
                        holder.day5.setImageDrawable(context.getResources().getDrawable(R.drawable.tick_green));
                    }
                    break;
                case 5:
                    if (list.get(5) == 0) {
                        holder.day6.setImageDrawable(context.getResources().getDrawable(R.drawable.close_red));
                    } else {
                        holder.day6.setImageDrawable(context.getResources().getDrawable(R.drawable.tick_green));
                    }
                    break;
                case 6:
                    if (list.get(6) == 0) {
                        holder.day7.setImageDrawable(context.getResources().getDrawable(R.drawable.close_red));
                    } else {
                        holder.day7.setImageDrawable(context.getResources().getDrawable(R.drawable.tick_green));
                    }
                    break;
            }

        }

    }


    /**
     * Clearing the drawable to null leaves all seven icons blank, which is the state a freshly
     * inflated card starts in.
     */
    private void resetWorkingDays(WorkTimingHolder holder) {
        ImageView[] days = {holder.day1, holder.day2, holder.day3, holder.day4, holder.day5, holder.day6, holder.day7};
        for (ImageView day : days) {
            day.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The view lookups run once per created holder, not once per bind, and later binds reuse the
     * cached references.
     */
    class WorkTimingHolder extends RecyclerView.ViewHolder {

        private TextView shiftName, shiftTime;
        private ImageView day1, day2, day3, day4, day5, day6, day7;

        public WorkTimingHolder(@NonNull View itemView) {
            super(itemView);
            intView(itemView);
        }

        private void intView(View v) {

            shiftName = v.findViewById(R.id.tv_shift_name);
            shiftTime = v.findViewById(R.id.tv_shift_time);
            day1 = v.findViewById(R.id.iv_day1);
            day2 = v.findViewById(R.id.iv_day2);
            day3 = v.findViewById(R.id.iv_day3);
            day4 = v.findViewById(R.id.iv_day4);
            day5 = v.findViewById(R.id.iv_day5);
            day6 = v.findViewById(R.id.iv_day6);
            day7 = v.findViewById(R.id.iv_day7);

        }
    }


}
