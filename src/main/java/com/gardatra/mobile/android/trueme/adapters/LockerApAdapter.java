/*
 * A RecyclerView adapter that lists access points by name, each with a checkbox. Every row shows
 * the same icon, chosen by resourceId. mCheckedPostion holds the single selected position.
 * Checking a row passes its AccessPointModel to the host's onClickLockerDone, and unchecking it
 * passes null. The host is reached only when it is ShowLockerAPActivity or
 * ShowLockerAPNewActivity; with any other context the selection still changes, but no callback is
 * made.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.ui.ShowLockerAPActivity;
import com.gardatra.mobile.android.trueme.ui.ShowLockerAPNewActivity;

import java.util.List;

public class LockerApAdapter extends RecyclerView.Adapter<LockerApAdapter.LockerApHolder> {
    private Context context;
    private List<Sync_RqProcessResponseModel.AccessPointModel> list;
    /**
     * A number from 1 to 7 that picks one drawable for every row.
     */
    private int resourceId;
    /**
     * -1 means nothing is selected, and no bound position equals it.
     */
    private int mCheckedPostion = -1;

    public LockerApAdapter(Context context, List<Sync_RqProcessResponseModel.AccessPointModel> list, int resourceId) {
        this.context = context;
        this.list = list;
        this.resourceId = resourceId;
    }

    @NonNull
    @Override
    public LockerApHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so its layout params are missing; the next line
        // sets them so the row is full width and as tall as its content.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_locker_ap, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LockerApHolder viewHolder = new LockerApHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final LockerApHolder holder, final int pos) {
        holder.lockerName.setText(list.get(pos).getData().getName());

        // Checked state is worked out again from mCheckedPostion on every bind, so recycled
        // holders do not keep stale checks.
        if (mCheckedPostion == pos) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // Values 1 to 7 each choose an icon. Any other value leaves the image the layout provides
        // or that an earlier bind set.
        if (resourceId == 1) {
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.lock));
        } else if (resourceId == 2) {
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.workstation));
        } else if (resourceId == 3) {
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.accomodation));
        } else if (resourceId == 4) {
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.parking));
        } else if (resourceId == 5) {
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.vehicleparking));
        } else if (resourceId == 6) {
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.bicycle));
        } else if (resourceId == 7) {
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.cafeteria));
        }

        // Clicking the checked item clears the selection; otherwise it becomes the single selection
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pos is the position captured when this row was bound. With row 2 selected,
                // tapping row 2 clears it and reports null. Tapping row 4 instead selects row 4
                // and reports list.get(4).
                if (pos == mCheckedPostion) {
                    holder.checkBox.setChecked(false);
                    if (context instanceof ShowLockerAPActivity) {
                        ((ShowLockerAPActivity) context).onClickLockerDone(null);
                    } else if (context instanceof ShowLockerAPNewActivity) {
                        ((ShowLockerAPNewActivity) context).onClickLockerDone(null);
                    }
                    // The selection is cleared only after null has been reported. No full refresh
                    // is needed because the only checked row is this one, and it was unchecked
                    // directly above.
                    mCheckedPostion = -1;
                } else {
                    mCheckedPostion = pos;
                    if (context instanceof ShowLockerAPActivity) {
                        ((ShowLockerAPActivity) context).onClickLockerDone(list.get(pos));
                    } else if (context instanceof ShowLockerAPNewActivity) {
                        ((ShowLockerAPNewActivity) context).onClickLockerDone(list.get(pos));
                    }
                    holder.checkBox.setChecked(true);
                    // A full rebind unchecks the previously selected row and refreshes the pos
                    // each listener captured.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class LockerApHolder extends RecyclerView.ViewHolder {
        private TextView lockerName;
        private CheckBox checkBox;
        private LinearLayout mainLayout;
        private ImageView resourceImage;

        public LockerApHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * mainLayout is looked up here but is not used when binding.
         */
        private void initView(View itemView) {
            lockerName = (TextView) itemView.findViewById(R.id.tv_locker_name);
            checkBox = (CheckBox)itemView.findViewById(R.id.cb_locker);
            mainLayout =(LinearLayout)itemView.findViewById(R.id.ll_main_layout);
            resourceImage = (ImageView) itemView.findViewById(R.id.resource_image);
        }
    }
}
