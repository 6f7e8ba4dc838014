package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.AuthorizedApOrgUserModel;
import com.gardatra.mobile.android.trueme.ui.ShowAccessPointActivity;
import com.gardatra.mobile.android.trueme.utils.AuthorizedApUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;

import java.util.List;

/**
 * Rows come from AuthorizedApUtility.getActiveOrgUser, read once in the constructor. The adapter
 * has no method to reload them.
 */
public class AccessPointLocationAdapter extends RecyclerView.Adapter<AccessPointLocationAdapter.AccessPointLocationHolder> {
    private Context context;
    private List<AuthorizedApOrgUserModel> orgUserList;
    AuthorizedApOrgUserModel orgUserModel=null;

    public AccessPointLocationAdapter(Context context) {
        this.context = context;
        orgUserList= AuthorizedApUtility.getActiveOrgUser(context);
    }

    @Override
    public AccessPointLocationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.org_location_spinner_single_item,parent,false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.FILL_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new AccessPointLocationHolder(view);
    }

    @Override
    public void onBindViewHolder(AccessPointLocationHolder holder, int position) {
        // Any exception while binding is printed and swallowed, so the row keeps whatever its
        // views held before.
        try {
            String locName = orgUserList.get(position).getLocationName();
            holder.orgName.setText(orgUserList.get(position).getOrgName());
            holder.locName.setText(locName);
            // The address line is hidden, so rows show only the org and location names.
            holder.address.setVisibility(View.GONE);

            // The thumbnail uses the first word of the location name and is skipped when the name
            // is null or empty.
            if (locName != null && !locName.equals("")) {
                InitialsThumbnailUtility.setInitialThumbnail(context, holder.locInitials, locName.split(" ")[0]);
            }
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public int getItemCount() {
        return orgUserList.size();
    }

    public class AccessPointLocationHolder extends RecyclerView.ViewHolder{
        private TextView orgName,locName,address;
        private CardView cardView;
        private ImageView locInitials;
        private AccessPointLocationHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            cardView = view.findViewById(R.id.cv_org_location);
            orgName = view.findViewById(R.id.org_spinner_org_name);
            locName = view.findViewById(R.id.org_spinner_loc_name);
            address = view.findViewById(R.id.org_spinner_address);
            locInitials = view.findViewById(R.id.iv_org_initials);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "OrgPosition" is only meaningful as an index into the list returned by
                    // getActiveOrgUser. getAdapterPosition() can be NO_POSITION (-1) while the
                    // item is being removed.
                    context.startActivity(new Intent(context, ShowAccessPointActivity.class)
                            .putExtra("OrgPosition",getAdapterPosition()));
                }
            });
        }
    }
}
