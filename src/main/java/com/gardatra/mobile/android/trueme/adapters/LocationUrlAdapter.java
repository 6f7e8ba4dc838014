/*
 * A RecyclerView adapter that shows each LocationUrlModel as a card with the organization name,
 * the location address and an initials thumbnail. Tapping a card starts AdminAppActivity and
 * passes that entry's location URL in the extra "LocationURL". If the host is
 * ShowLocationUrlActivity, it is then finished so it does not stay behind the new screen.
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
import com.gardatra.mobile.android.trueme.models.LocationUrlModel;
import com.gardatra.mobile.android.trueme.ui.AdminAppActivity;
import com.gardatra.mobile.android.trueme.ui.ShowLocationUrlActivity;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;

import java.util.List;

public class LocationUrlAdapter extends RecyclerView.Adapter<LocationUrlAdapter.LocationUrlHolder> {
    private Context context;
    private List<LocationUrlModel> urlModelList;



    public LocationUrlAdapter(Context context, List<LocationUrlModel> urlModelList) {
        this.context = context;
        this.urlModelList = urlModelList;
    }

    @NonNull
    @Override
    public LocationUrlHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_select_office, parent, false);
        // Overrides the inflated layout params so every card fills the list's width and is as tall
        // as its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LocationUrlHolder viewHolder = new LocationUrlHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull LocationUrlHolder holder, int position) {
        String orgName = urlModelList.get(position).getOrgName();
        holder.ofcName.setText(orgName);
        holder.ofcAddress.setText(urlModelList.get(position).getLocationAddress());

        // Only the first word of the name is passed to the thumbnail, so "City Hall Office" gives
        // "City". An empty name still gives one empty token, but a null name would throw at split.
        InitialsThumbnailUtility.setInitialThumbnail(context, holder.locInitials, orgName.split(" ")[0]);

    }

    @Override
    public int getItemCount() {
        return urlModelList.size();
    }

    public class LocationUrlHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView ofcName;
        private TextView ofcAddress;
        private ImageView locInitials;

        public LocationUrlHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            cardView = (CardView) itemView.findViewById(R.id.cv_selec_office);
            ofcName = (TextView) itemView.findViewById(R.id.ofc_name);
            ofcAddress = (TextView) itemView.findViewById(R.id.ofc_address);
            locInitials = (ImageView) itemView.findViewById(R.id.iv_loc_initials);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the row was bound, so
                    // the URL matches the row's current place in the list.
                    context.startActivity(new Intent(context, AdminAppActivity.class).putExtra("LocationURL", urlModelList.get(getAdapterPosition()).getLocationUrl()));

                    // Only ShowLocationUrlActivity is closed; any other host context stays on the
                    // back stack.
                    if (context instanceof ShowLocationUrlActivity){
                        ((ShowLocationUrlActivity) context).finish();
                    }
                }
            });
        }
    }
}
