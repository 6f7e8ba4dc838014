/*
 * Shows each organisation location from the list as a card with the organisation name, the
 * location name and an initials thumbnail, and starts RequestLeaveActivity when a card is tapped.
 * The tapped row's adapter position goes along as the "LocationIndex" extra, so the receiving
 * screen must read the list in the same order this adapter was given. Rows are bound straight from
 * the list by position, and the adapter keeps no other state.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.ui.RequestLeaveActivity;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;

import java.util.List;

public class InstituteLocationAdapter extends RecyclerView.Adapter<InstituteLocationAdapter.InstituteLocationHolder> {

    /**
     * Used both to draw the initials thumbnail and to launch RequestLeaveActivity from a card
     * click.
     */
    private Context context;
    /**
     * Kept as the passed reference; positions in it are the indexes sent with the LocationIndex
     * extra.
     */
    private List<OrgUserLocationModel> orgUserList;

    public InstituteLocationAdapter(Context context, List<OrgUserLocationModel> orgUserList) {
        this.context = context;
        this.orgUserList = orgUserList;
    }

    @NonNull
    @Override
    public InstituteLocationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, which drops the layout root's own size attributes, so the
        // explicit params below make each row fill the width and wrap its height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.org_location_spinner_single_item,
                null);

        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        return new InstituteLocationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InstituteLocationHolder holder, int position) {

        String orgName = orgUserList.get(position).getOrgName();
        String locationName = orgUserList.get(position).getLocationName();

        holder.orgName.setText(orgName);
        holder.locName.setText(locationName);

        // Initials come from the first space-separated word only, e.g. "North Campus" gives
        // "North". A null or empty name clears the thumbnail.
        if (locationName != null && !locationName.equals("")) {
            String[] split = locationName.split(" ");
            String str = split[0];
            InitialsThumbnailUtility.setInitialThumbnail(context, holder.orgInitials, str);
        } else {
            holder.orgInitials.setImageDrawable(null);
        }

        // The address view is hidden on every row; this adapter never fills it.
        holder.address.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return orgUserList.size();
    }

    public class InstituteLocationHolder extends RecyclerView.ViewHolder {

        private ImageView orgInitials;
        private TextView orgName, locName, address;
        private CardView cardView;

        public InstituteLocationHolder(@NonNull View itemView) {
            super(itemView);

            initView(itemView);
        }

        private void initView(View view) {

            orgInitials = view.findViewById(R.id.iv_org_initials);
            cardView = view.findViewById(R.id.cv_org_location);

            orgName = view.findViewById(R.id.org_spinner_org_name);
            locName = view.findViewById(R.id.org_spinner_loc_name);
            address = view.findViewById(R.id.org_spinner_address);

            // The listener is set once per holder, and getAdapterPosition is read at click time,
            // so a recycled holder sends the position it currently shows.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, RequestLeaveActivity.class)
                            .putExtra("LocationIndex", getAdapterPosition()));
                }
            });
        }
    }
}
