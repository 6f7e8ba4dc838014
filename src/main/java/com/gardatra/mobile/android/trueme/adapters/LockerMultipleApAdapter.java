/*
 * Shows a list of access points as cards and lets the user pick at most one of them with a
 * checkbox. Every row gets the same icon, chosen by resourceId, and its style depends on the
 * entry's booking status. The single selected index, mCheckedPostion, is shared by all rows. Each
 * selection change is reported to the host activity, and a tap on the booking text opens a detail
 * view there. The host is whichever of ShowLockerAPActivity or ShowLockerAPNewActivity the context
 * turns out to be.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.ui.ShowLockerAPActivity;
import com.gardatra.mobile.android.trueme.ui.ShowLockerAPNewActivity;

import java.util.List;

public class LockerMultipleApAdapter extends RecyclerView.Adapter<LockerMultipleApAdapter.LockerApHolder> {

    private Context context;
    private List<Sync_RqProcessResponseModel.AccessPointModel> list;
    /**
     * Picks one icon for every row, from 1 to 7. Any other value leaves the image view as the
     * layout or the previous binding left it.
     */
    private int resourceId;
    /**
     * Index into list of the one ticked row, or -1 when nothing is ticked. Only the checkbox
     * listener changes it.
     */
    private int mCheckedPostion = -1;

    public LockerMultipleApAdapter(Context context, List<Sync_RqProcessResponseModel.AccessPointModel> list, int resourceId) {
        this.context = context;
        this.list = list;
        this.resourceId = resourceId;
    }

    @NonNull
    @Override
    public LockerApHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so its root layout params from the XML are
        // dropped. They are set on the next line so the card fills the list's width.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_locker_detail_ap, null);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        LockerApHolder holder = new LockerApHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LockerApHolder holder, int pos) {
        // An entry without data is counted as booked by the screen but has nothing to show, so
        // its cell is hidden. The screens sort such entries last.
        if (list.get(pos).getData() == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.lockerName.setText(list.get(pos).getData().getName());

        // The tick is set on every bind because holders are reused. Without this, a recycled cell
        // would keep the tick of the row it showed before.
        if (mCheckedPostion == pos) {
            holder.checkBox.setChecked(true);
        } else holder.checkBox.setChecked(false);

        // Status 1 rows get the gray style and lose their checkbox, so they cannot be selected.
        // All other statuses get the white style with the checkbox shown again, which undoes a
        // recycled gray cell.
        if (list.get(pos).getData().getBookingStatus() == 1) {
            holder.cardView.setBackground(context.getDrawable(R.drawable.resource_detail_gray));
            holder.checkBox.setVisibility(View.GONE);
            holder.bookingText.setPadding(0, 0, 0, 3);
            holder.lockerName.setTextColor(context.getResources().getColor(R.color.dark_black));
            holder.bookingText.setTextColor(context.getResources().getColor(R.color.dark_black));
            holder.bottomLine.setBackgroundColor(context.getResources().getColor(R.color.dark_black));
        } else {
            holder.cardView.setBackground(context.getDrawable(R.drawable.resource_detail_white));
            holder.lockerName.setTextColor(context.getResources().getColor(R.color.white));
            holder.bookingText.setTextColor(context.getResources().getColor(R.color.white));
            holder.bottomLine.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.checkBox.setBackgroundTintList(context.getResources().getColorStateList(R.color.white));
            holder.checkBox.setVisibility(View.VISIBLE);
        }

        if (resourceId == 1) {
            holder.resourceImage.
                    setImageDrawable(context.getResources().getDrawable(R.drawable.lock));

        } else if (resourceId == 2) {
            holder.resourceImage.
                    setImageDrawable(context.getResources().getDrawable(R.drawable.workstation));

        } else if (resourceId == 3) {
            holder.resourceImage.
                    setImageDrawable(context.getResources().getDrawable(R.drawable.accomodation));

        } else if (resourceId == 4) {
            holder.resourceImage.
                    setImageDrawable(context.getResources().getDrawable(R.drawable.parking));

        } else if (resourceId == 5) {
            holder.resourceImage.
                    setImageDrawable(context.getResources().getDrawable(R.drawable.vehicleparking));

        } else if (resourceId == 6) {
            holder.resourceImage.
                    setImageDrawable(context.getResources().getDrawable(R.drawable.bicycle));

        } else if (resourceId == 7) {
            holder.resourceImage.
                    setImageDrawable(context.getResources().getDrawable(R.drawable.cafeteria));
        }

        // The listener is attached again on each bind and captures pos as it was at bind time.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the ticked row clears the choice and sends null to the host. Tapping
                // another row selects it and sends that entry instead. For example, with row 2
                // ticked, tapping row 5 sets the index to 5 and passes list.get(5). Tapping row 5
                // again passes null and resets the index to -1.
                if (pos == mCheckedPostion) {

                    holder.checkBox.setChecked(false);
                    if (context instanceof ShowLockerAPActivity)
                        ((ShowLockerAPActivity) context).onClickLockerDone(null);

                    else if (context instanceof ShowLockerAPNewActivity)
                        ((ShowLockerAPNewActivity) context).onClickLockerDone(null);

                    // Reset after the callback, so every later bind shows this row unticked.
                    mCheckedPostion = -1;

                } else {
                    mCheckedPostion = pos;
                    if (context instanceof ShowLockerAPActivity)
                        ((ShowLockerAPActivity) context).onClickLockerDone(list.get(pos));

                    else if (context instanceof ShowLockerAPNewActivity)
                        ((ShowLockerAPNewActivity) context).onClickLockerDone(list.get(pos));

                    holder.checkBox.setChecked(true);
                    // Rebinding all rows is what clears the old tick, since only the new row's
                    // checkbox was changed directly. Without it, row 2 in the example would stay
                    // ticked until it happened to be rebound.
                    notifyDataSetChanged();
                }

            }
        });

        // Gathers the entry's fields and hands them to the host, which opens the resource detail
        // view.
        holder.bookingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = list.get(pos).getData().getName();
                String bookedBy = list.get(pos).getData().getBookedBy();
                String resrcInfo = list.get(pos).getData().getResourceInfo();
                int bookingStatus = list.get(pos).getData().getBookingStatus();
                // Falls back to an empty type when the config has no type. getConfig() itself is
                // expected to be non-null here.
                String resourceType = "";
                if (list.get(pos).getData().getConfig().getType() != null) {
                    resourceType = list.get(pos).getData().getConfig().getType();
                }

                // If the context is neither host activity, the tap does nothing.
                if (context instanceof ShowLockerAPActivity)
                    ((ShowLockerAPActivity) context).openResourceDetailFragment(name, bookedBy, resrcInfo, bookingStatus,
                            resourceType);
                else if (context instanceof ShowLockerAPNewActivity)
                    ((ShowLockerAPNewActivity) context).openResourceDetailFragment(name, bookedBy, resrcInfo, bookingStatus,
                            resourceType);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes entries without data, even though their cells are hidden.
        return list.size();
    }

    /**
     * Looks up the card's child views once, when the holder is created, so binding only updates
     * them.
     */
    class LockerApHolder extends RecyclerView.ViewHolder {
        private TextView lockerName, bookingText;
        private CheckBox checkBox;
        private LinearLayout mainLayout;
        private ImageView resourceImage;
        private CardView cardView;
        private View bottomLine;

        public LockerApHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {

            lockerName = view.findViewById(R.id.tv_locker_name);
            checkBox = view.findViewById(R.id.cb_locker);
            mainLayout = view.findViewById(R.id.ll_main_layout);
            resourceImage = view.findViewById(R.id.resource_image);
            cardView = view.findViewById(R.id.cv_resources);
            bookingText = view.findViewById(R.id.tv_booking_status);
            bottomLine = view.findViewById(R.id.bottom_line);
        }
    }
}
