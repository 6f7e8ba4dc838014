/*
 * Shows each shift master as a row with its name, a time range and a checkbox, and keeps the
 * checkbox and the item's selected flag in step. Each toggle writes the flag into the shared list
 * and then passes the whole list back to the hosting activity, which rebuilds its selection from
 * those flags. The adapter keeps the list it is given, so the flags it writes are the ones the
 * activity reads.
 */
package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.shift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.ShiftMasterModel;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;

import java.util.List;

public class EditShiftAdapter extends RecyclerView.Adapter<EditShiftAdapter.EditShiftHolder> {
    private Context context;
    private List<ShiftMasterModel.ShiftMaster> list;
  private int mCheckedPostion=-1;

    /**
     * The context must be an EditShiftTimingActivity, because the checkbox listener casts it to
     * that type on every toggle; any other context throws ClassCastException on the first toggle.
     */
    public EditShiftAdapter(Context context, List<ShiftMasterModel.ShiftMaster> list) {
        this.context = context;
        this.list = list;
    }

    /*view holder*/
    class EditShiftHolder extends RecyclerView.ViewHolder {

        private TextView shiftName;
        private TextView shiftTime;
        private CheckBox checkBox;
        private LinearLayout mainLayout;

        public EditShiftHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * initialize the all views by view id
         *
         * @param itemView
         */
        private void initView(View itemView) {

            shiftName = itemView.findViewById(R.id.tv_shift_name);
            shiftTime = itemView.findViewById(R.id.tv_shift_time);
            checkBox = itemView.findViewById(R.id.cb_edit_shift);


            mainLayout = itemView.findViewById(R.id.ll_main_layout);
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }


    @Override
    public EditShiftAdapter.EditShiftHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.card_edit_shift, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new EditShiftAdapter.EditShiftHolder(view);
    }

    @Override
    public void onBindViewHolder(EditShiftHolder holder, final int position) {

        String name = list.get(position).getData().getName();
        int from = list.get(position).getData().getFrom();
        int duration = list.get(position).getData().getDuration();
        holder.shiftName.setText(name);
        // The end time is from plus duration, and both ends go through timeConversion; for example
        // from 540 and duration 480 show timeConversion(540) and timeConversion(1020).
        holder.shiftTime.setText(DateAndTimeUtility.timeConversion(from) + "  -  " + DateAndTimeUtility.timeConversion(from + duration));
        // The listener is removed before setChecked so that the old listener on a recycled holder
        // does not fire and write this row's checked state onto the item it was bound to before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(list.get(position).isSelected());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                 // Both branches set the flag and then report the full list, so the activity's
                 // selection is rebuilt after every check and every uncheck.
                 if (buttonView.isChecked()) {
                    list.get(position).setSelected(true);
                    ((EditShiftTimingActivity)context).onClickEditShift(list);
                }else{
                     list.get(position).setSelected(false);
                     ((EditShiftTimingActivity)context).onClickEditShift(list);
                 }
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }





}
