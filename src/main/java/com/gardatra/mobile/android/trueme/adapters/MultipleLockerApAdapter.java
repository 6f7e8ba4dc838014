/*
 * Renders a list of access point entries as cards, each with the entry name, an icon picked from
 * its config type and a checkbox that mirrors the entry's isChecked flag. The list is kept by
 * reference, so a checkbox tap writes the new flag straight into the caller's entries. When the
 * context is a ShowMultipleLockerAPActivity, each tap is also reported to it with "add" or
 * "remove" so the screen can track the selection.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.ui.ShowMultipleLockerAPActivity;

import java.util.List;

public class MultipleLockerApAdapter extends RecyclerView.Adapter<MultipleLockerApAdapter.LockerApHolder>{

    private List<Sync_RqProcessResponseModel.AccessPointModel> list;
    private int mCheckedPostion = -1;
    private Context context;
    private int mUncheckedPosition = -1;
    private int resourceId;

    public MultipleLockerApAdapter(Context context, List<Sync_RqProcessResponseModel.AccessPointModel> list, int resourceId) {
        this.context = context;
        this.list = list;
        this.resourceId = resourceId;
    }

    @NonNull
    @Override
    public LockerApHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the card gets no layout params from the RecyclerView; they
        // are set by hand to full width and content height.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_locker_ap, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return new LockerApHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LockerApHolder holder, int pos) {
        holder.lockerName.setText(list.get(pos).getData().getName());
        // Both states are set on every bind because holders are recycled; setting only the checked
        // state would let a reused card keep the previous row's tick.
        if(list.get(pos).getData().getIsChecked()){
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }
        // Starts empty so a null type matches none of the names below and no icon is set, instead
        // of calling equalsIgnoreCase on null.
        String resourceType = "";
        if(list.get(pos).getData().getConfig().getType()!=null){
            resourceType =  list.get(pos).getData().getConfig().getType();
        }
        // Matching ignores case, so "Locker" and "LOCKER" both get the lock icon; "parking" and
        // "vehicleParking" share one icon, while "vehicle" gets a different one.
        if (resourceType.equalsIgnoreCase("locker")){
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.lock));
        }else if (resourceType.equalsIgnoreCase("workstation")){
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.workstation));
        }else if (resourceType.equalsIgnoreCase("accomodation")){
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.accomodation));
        }else if (resourceType.equalsIgnoreCase("parking")){
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.parking));
        }else if (resourceType.equalsIgnoreCase("vehicleParking")){
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.parking));
        }else if (resourceType.equalsIgnoreCase("bicycle")){
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.bicycle));
        }else if (resourceType.equalsIgnoreCase("cafeteria")){
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.cafeteria));
        }else if (resourceType.equalsIgnoreCase("vehicle")){
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.vehicleparking));
        }
        // A new listener replaces the old one on each bind and captures this bind's pos, so the
        // tap updates the entry at that index.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox toggles itself before the click listener runs, so isChecked()
                // already holds the new state: unticked means remove, ticked means add.
                if(!holder.checkBox.isChecked()){
                    list.get(pos).getData().setIsChecked(false);
                    holder.checkBox.setChecked(false);
                    // Other contexts get no callback; only the entry's flag changes.
                    if(context instanceof ShowMultipleLockerAPActivity) {
                        ((ShowMultipleLockerAPActivity) context).onClickLockerDone(list.get(pos), "remove");
                    }
                    mUncheckedPosition = pos;
                }else{
                    mCheckedPostion = pos;
                    list.get(pos).getData().setIsChecked(true);
                    if(context instanceof ShowMultipleLockerAPActivity) {
                        ((ShowMultipleLockerAPActivity) context).onClickLockerDone(list.get(pos), "add");
                    }
                    holder.checkBox.setChecked(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class LockerApHolder extends RecyclerView.ViewHolder{

        private TextView lockerName;
        private CheckBox checkBox;
        private LinearLayout mainLayout;
        private ImageView resourceImage;

        public LockerApHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            lockerName = view.findViewById(R.id.tv_locker_name);
            checkBox = view.findViewById(R.id.cb_locker);
            mainLayout = view.findViewById(R.id.ll_main_layout);
            resourceImage = view.findViewById(R.id.resource_image);
        }
    }
}
