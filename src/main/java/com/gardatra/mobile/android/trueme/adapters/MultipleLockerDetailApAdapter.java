/*
 * Renders access point entries as detail cards that, beyond the name, icon and checkbox, show a
 * booking style and open a detail view. Entries whose booking status is 1 get a gray card with
 * dark text and no checkbox, so they cannot be picked here; all others get a white card with a
 * checkbox. Checkbox taps write isChecked into the shared list and, for a
 * ShowMultipleLockerAPActivity context, report "add" or "remove" to it. Tapping the booking text
 * passes the entry's name, booked-by, info, status and type to the activity's
 * openResourceDetailFragment.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.ui.ShowMultipleLockerAPActivity;

import java.util.List;

public class MultipleLockerDetailApAdapter extends RecyclerView.Adapter<MultipleLockerDetailApAdapter.LockerDetailApHolder> {

    private List<Sync_RqProcessResponseModel.AccessPointModel> list;
    private int mCheckedPostion = -1;
    private Context context;
    private int mUncheckedPosition = -1;
    private int resourceId;

    public MultipleLockerDetailApAdapter(Context context, List<Sync_RqProcessResponseModel.AccessPointModel> list, int resourceId) {
        this.context = context;
        this.list = list;
        this.resourceId = resourceId;
    }

    @NonNull
    @Override
    public MultipleLockerDetailApAdapter.LockerDetailApHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_locker_detail_ap, null);
        // Inflated without a parent, so layout params are set here to full width and content
        // height.
        view.setLayoutParams(new AbsListView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return new MultipleLockerDetailApAdapter.LockerDetailApHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MultipleLockerDetailApAdapter.LockerDetailApHolder holder, int pos) {
        // An entry without data is counted as booked by the screen but has nothing to show, so
        // its cell is hidden. The screen sorts such entries last.
        if (list.get(pos).getData() == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Restored on every bind with data, since a holder reused from a hidden entry would
        // otherwise stay GONE.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.lockerName.setText(list.get(pos).getData().getName());

        // Set in both branches so a recycled card never keeps the previous row's tick.
        if (list.get(pos).getData().getIsChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // Empty by default, so a null type selects no icon below and no null comparison happens.
        String resourceType = "";
        if (list.get(pos).getData().getConfig().getType() != null) {
            resourceType = list.get(pos).getData().getConfig().getType();
        }

        // Each branch sets the background, padding, text colors, line color and checkbox
        // visibility that the other branch changes, so a recycled holder takes on the right style
        // whichever row it held before. Example: status 1 gives the gray card and hides the
        // checkbox; status 0 gives the white card and shows it.
        if (list.get(pos).getData().getBookingStatus() == 1) {
            holder.cardView.setBackground(context.getDrawable(R.drawable.resource_detail_gray));
            holder.checkBox.setVisibility(View.GONE);
            // setPadding takes pixels, so the text ends up with no padding except 3 px at the
            // bottom.
            holder.bookingText.setPadding(0, 0, 0, 3);
            holder.lockerName.setTextColor(context.getResources().getColor(R.color.dark_black));
            holder.bookingText.setTextColor(context.getResources().getColor(R.color.dark_black));
            holder.bottomLine.setBackgroundColor(context.getResources().getColor(R.color.dark_black));
        } else {
            holder.cardView.setBackground(context.getDrawable(R.drawable.resource_detail_white));
            // Restores the padding read from the layout when the holder was created, undoing the
            // reduced padding a booked row may have left.
            holder.bookingText.setPadding(holder.bookingPadLeft, holder.bookingPadTop, holder.bookingPadRight, holder.bookingPadBottom);
            holder.lockerName.setTextColor(context.getResources().getColor(R.color.white));
            holder.bookingText.setTextColor(context.getResources().getColor(R.color.white));
            holder.bottomLine.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.checkBox.setBackgroundTintList(context.getResources().getColorStateList(R.color.white));
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        // Case-insensitive match; "parking" and "vehicleParking" share an icon, and "vehicle" uses
        // its own.
        if (resourceType.equalsIgnoreCase("locker")) {
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.lock));
        } else if (resourceType.equalsIgnoreCase("workstation")) {
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.workstation));
        } else if (resourceType.equalsIgnoreCase("accomodation")) {
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.accomodation));
        } else if (resourceType.equalsIgnoreCase("parking")) {
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.parking));
        } else if (resourceType.equalsIgnoreCase("vehicleParking")) {
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.parking));
        } else if (resourceType.equalsIgnoreCase("bicycle")) {
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.bicycle));
        } else if (resourceType.equalsIgnoreCase("cafeteria")) {
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.cafeteria));
        } else if (resourceType.equalsIgnoreCase("vehicle")) {
            holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.vehicleparking));
        }
        // Replaced on each bind and bound to this bind's pos. The CheckBox has already toggled
        // before onClick runs, so isChecked() holds the new state.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!holder.checkBox.isChecked()) {
                    list.get(pos).getData().setIsChecked(false);
                    holder.checkBox.setChecked(false);
                    // Only a ShowMultipleLockerAPActivity context hears of the change; elsewhere
                    // just the entry's flag is updated.
                    if (context instanceof ShowMultipleLockerAPActivity) {
                        ((ShowMultipleLockerAPActivity) context).onClickLockerDone(list.get(pos), "remove");
                    }
                    mUncheckedPosition = pos;
                } else {
                    mCheckedPostion = pos;
                    list.get(pos).getData().setIsChecked(true);
                    if (context instanceof ShowMultipleLockerAPActivity) {
                        ((ShowMultipleLockerAPActivity) context).onClickLockerDone(list.get(pos), "add");
                    }
                    holder.checkBox.setChecked(true);
                }
            }
        });

        // Values are read when the text is tapped, not at bind time, so they reflect the entry as
        // it is then; this listener is set for booked and free rows alike.
        holder.bookingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String resourceName = list.get(pos).getData().getName();
                String bookBy = list.get(pos).getData().getBookedBy();
                String resourceInfo = list.get(pos).getData().getResourceInfo();
                int bookingStatus = list.get(pos).getData().getBookingStatus();
                // Resolved again with the same null-to-empty rule as at bind time, so the activity
                // never receives a null type.
                String resourceType = "";
                if (list.get(pos).getData().getConfig().getType() != null) {
                    resourceType = list.get(pos).getData().getConfig().getType();
                }
                if (context instanceof ShowMultipleLockerAPActivity) {
                    ((ShowMultipleLockerAPActivity) context).openResourceDetailFragment(resourceName, bookBy, resourceInfo, bookingStatus, resourceType);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts entries without data too; their cells are bound but hidden.
        return list.size();
    }

    class LockerDetailApHolder extends RecyclerView.ViewHolder {

        private TextView lockerName;
        private CheckBox checkBox;
        private LinearLayout mainLayout;
        private ImageView resourceImage;
        private CardView cardView;
        private TextView bookingText;
        private View bottomLine;
        /**
         * Padding of the booking text as defined in the layout, kept so bind can restore it after
         * the booked style shrinks it.
         */
        private int bookingPadLeft, bookingPadTop, bookingPadRight, bookingPadBottom;

        public LockerDetailApHolder(@NonNull View itemView) {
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
            // Read here, right after inflation and before any bind changes the padding, so these
            // hold the layout's values.
            bookingPadLeft = bookingText.getPaddingLeft();
            bookingPadTop = bookingText.getPaddingTop();
            bookingPadRight = bookingText.getPaddingRight();
            bookingPadBottom = bookingText.getPaddingBottom();
            bottomLine = view.findViewById(R.id.bottom_line);
        }
    }
}
