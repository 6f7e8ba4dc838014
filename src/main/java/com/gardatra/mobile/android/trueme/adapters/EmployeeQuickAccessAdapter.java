/*
 * Shows a list of authorized access points as quick-access cards, each with an entry or exit icon
 * and a label, and turns a tap into an access request on the hosting activity. onCreateViewHolder
 * inflates a card and the holder caches its four views, and onBindViewHolder fills them and
 * attaches a click listener. On a tap, an enabled developer option blocks the request with an
 * alert. Otherwise the listener either asks the activity for a face scan with an entry/exit flag
 * or passes the adapter position on directly, and only EmployeeCardDetailsActivity or
 * ShowLocationDetailsActivity are handled. The list is kept as given, so the positions sent back
 * index the caller's own list.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.ui.EmployeeCardDetailsActivity;
import com.gardatra.mobile.android.trueme.ui.ShowLocationDetailsActivity;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;

import java.util.List;

public class EmployeeQuickAccessAdapter extends RecyclerView.Adapter<EmployeeQuickAccessAdapter.EmployeeQuickAccessHolder> {

    private List<LocationInfo.AuthorizedAp> authorizedApList;
    /**
     * Taps only reach an access request when this is one of the two handled activities; any other
     * context gets the developer-option alert and nothing else.
     */
    private Context context;

    public EmployeeQuickAccessAdapter(Context context, List<LocationInfo.AuthorizedAp> authorizedApList) {
        this.context = context;
        this.authorizedApList = authorizedApList;
    }

    @NonNull
    @Override
    public EmployeeQuickAccessHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The card is inflated without a parent, so the next line sets its layout params itself:
        // full RecyclerView width and height wrapping the content.
        View cardItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_employee_quick_access, null);
        cardItem.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new EmployeeQuickAccessHolder(cardItem);
    }

    @Override
    public void onBindViewHolder(@NonNull EmployeeQuickAccessHolder holder, int position) {

        // Any non-null type other than "In" (ignoring case), such as "Out", gets the check-out
        // icon; a null type sets no icon here.
        String accessType = authorizedApList.get(position).getEntryType();
        if (null != accessType) {
            if (accessType.equalsIgnoreCase("In")) {
                holder.accessImage.setImageDrawable(context.getDrawable(R.drawable.check_in));
            } else {
                holder.accessImage.setImageDrawable(context.getDrawable(R.drawable.check_out1));
            }
        }

        // The side divider is hidden only on the last card, so with 3 items the card at position 2
        // hides it and positions 0 and 1 show it.
        if (position == getItemCount() - 1)
            holder.sideview.setVisibility(View.GONE);
        else
            holder.sideview.setVisibility(View.VISIBLE);

        // A null or empty name falls back to serial number and access point joined by a slash, so
        // serial "S1" and access point "2" show "S1/2".
        String accessPointName = authorizedApList.get(position).getName();
        if (null != accessPointName && !accessPointName.equals("")) {
            holder.accessPointName.setText(accessPointName);
        } else {
            holder.accessPointName.setText(String.format("%s/%s", authorizedApList.get(position).getSerialNo(),
                    authorizedApList.get(position).getAccessPt()));
        }

        holder.getAccessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The developer-option check runs before any access request, and the
                // "DeveloperOption" tag is handed to the alert utility with the settings and
                // cancel labels.
                if (MyUtility.isDeveloperOptionEnabled(context)) {
                    String title = context.getString(R.string.alert_1);
                    String message = context.getString(R.string.pleasr_turn_off_developer_option);
                    String positiveButton = context.getString(R.string.go_to_settings);
                    String negativeButton = context.getString(R.string.cancel);
                    AlertDialogBuilderUtility.createAlert(context, title, message, positiveButton, negativeButton, "DeveloperOption");
                } else {
                    if (context instanceof EmployeeCardDetailsActivity) {
                        // AGC modes 1 and 6 go through a face scan first
                        if (authorizedApList.get(position).getAgcMode() == 1 || authorizedApList.get(position).getAgcMode() == 6) {
                            boolean isEntry;

                            // Only an explicit "Out" (ignoring case) counts as exit; a null entry
                            // type is treated as entry.
                            if (authorizedApList.get(position).getEntryType() == null || !authorizedApList.get(position).getEntryType().equalsIgnoreCase("Out")) {
                                isEntry = true;
                            } else {
                                isEntry = false;
                            }
                            ((EmployeeCardDetailsActivity) context).scanFaceToGetAccess(holder.getAdapterPosition(), isEntry);
                        } else {
                            ((EmployeeCardDetailsActivity) context).getAccessPointPosition(holder.getAdapterPosition());
                        }
                    } else if (context instanceof ShowLocationDetailsActivity) {
                        // Same mode and entry/exit rules as the EmployeeCardDetailsActivity
                        // branch, sent to ShowLocationDetailsActivity instead.
                        if (authorizedApList.get(position).getAgcMode() == 1 || authorizedApList.get(position).getAgcMode() == 6) {
                            boolean isEntry;

                            if (authorizedApList.get(position).getEntryType() == null || !authorizedApList.get(position).getEntryType().equalsIgnoreCase("Out")) {
                                isEntry = true;
                            } else {
                                isEntry = false;
                            }
                            ((ShowLocationDetailsActivity) context).scanFaceToGetAccess(holder.getAdapterPosition(), isEntry);
                        } else {
                            ((ShowLocationDetailsActivity) context).getAccessPointPosition(holder.getAdapterPosition());
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return authorizedApList.size();
    }

    /**
     * Holds the views of one card so each bind reuses them instead of searching the layout again.
     */
    public class EmployeeQuickAccessHolder extends RecyclerView.ViewHolder {

        private TextView accessPointName;
        private LinearLayout getAccessLayout;
        private ImageView accessImage;
        /**
         * Divider view that onBindViewHolder hides on the last card.
         */
        private View sideview;

        public EmployeeQuickAccessHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Looks up the four views by id in the card_employee_quick_access layout.
         */
        private void initView(@NonNull View itemView) {
            sideview = itemView.findViewById(R.id.view_quick_access);
            accessImage = itemView.findViewById(R.id.iv_access_image);
            accessPointName = itemView.findViewById(R.id.tv_access_point_name);
            getAccessLayout = itemView.findViewById(R.id.ll_get_access);
        }
    }
}
