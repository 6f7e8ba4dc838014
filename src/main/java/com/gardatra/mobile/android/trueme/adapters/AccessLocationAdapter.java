package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.OrgLocationList;
import com.gardatra.mobile.android.trueme.ui.RequestPassSelectLocation;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * orgList holds every location and orgListFiltered holds the rows currently shown. Filtering
 * matches on org name.
 */
public class AccessLocationAdapter extends RecyclerView.Adapter<AccessLocationAdapter.AccessLocationHolder> implements Filterable {
    private Context context;
    private List<OrgLocationList> orgList;
    private List<OrgLocationList> orgListFiltered;

    public AccessLocationAdapter(Context context, List<OrgLocationList> orgList) {
        this.context = context;
        this.orgList = orgList;
        // Both fields start as the same list. Filtering only swaps orgListFiltered for a new list
        // and never alters orgList.
        this.orgListFiltered = orgList;

    }

    /**
     * Replacing the list also drops any active filter.
     */
    public void setOrgList(List<OrgLocationList> list)
    {
        this.orgList = list;
        this.orgListFiltered = list;
        notifyDataSetChanged();
    }

    @Override
    public AccessLocationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so its layout params are set by hand. FILL_PARENT
        // is the same as MATCH_PARENT.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.org_location_spinner_single_item,null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.FILL_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new AccessLocationHolder(view);
    }

    @Override
    public void onBindViewHolder(AccessLocationHolder holder, int position) {

        // The address stays empty if any getter throws. Otherwise it reads "City, State, Country,
        // Pin", for example "Pune, MH, IN, 411001".
        String address = "";
        try {
            address = orgListFiltered.get(position).getData().getLocationCity() + ", " + orgListFiltered.get(position).getData().getLocationState() + ", " + orgListFiltered.get(position).getData().getLocationCountry() + ", " + orgListFiltered.get(position).getData().getLocationPin();
        }catch (Exception e){}
        String orgName = orgListFiltered.get(position).getData().getOrgName();
        holder.orgName.setText(orgListFiltered.get(position).getData().getLocAddress());
        holder.locName.setText(orgName);
        holder.address.setText(address);

        if(orgName!=null){
            // The thumbnail uses the first word of the org name, so "Acme Labs" gives "Acme".
            InitialsThumbnailUtility.setInitialThumbnail(context, holder.orgInitials, orgName.split(" ")[0]);
        }else {
            holder.orgInitials.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {
        return orgListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<OrgLocationList> result;
                 // An empty query brings back the full list.
                 if(charString.isEmpty()){
                     result = orgList;
                 }else {
                     List<OrgLocationList> filteredList = new ArrayList<>();
                     for(OrgLocationList location : orgList){
                         // The match is a case-insensitive substring test, and it requires every
                         // entry to have a non-null org name.
                         if(location.getData().getOrgName().toLowerCase().contains(charString.toLowerCase())){
                             filteredList.add(location);
                         }
                     }
                     result = filteredList;
                 }

                 FilterResults filterResults = new FilterResults();
                 filterResults.values=result;
                 return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // For an empty query, values is orgList itself, so this cast needs orgList to be
                // an ArrayList.
                orgListFiltered  = (ArrayList<OrgLocationList>)filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class AccessLocationHolder extends RecyclerView.ViewHolder {
         TextView orgName,locName,address;
         CardView cardView;
         private ImageView orgInitials;

        public AccessLocationHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            cardView = view.findViewById(R.id.cv_org_location);
            orgName = view.findViewById(R.id.org_spinner_org_name);
            locName = view.findViewById(R.id.org_spinner_loc_name);
            address = view.findViewById(R.id.org_spinner_address);
            orgInitials = view.findViewById(R.id.iv_org_initials);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Maps the clicked row back to its index in the unfiltered orgList, so the
                    // saved position and getSubLocation both refer to the full list. If the list
                    // has equal entries, indexOf returns the first one.
                    int p = orgList.indexOf(orgListFiltered.get(getAdapterPosition()));
                    // Saved under "Position" in the "SaveLocation" preferences. apply() writes in
                    // the background.
                    context.getSharedPreferences("SaveLocation", Context.MODE_PRIVATE).edit().putInt("Position",p).apply();
                    if(context instanceof RequestPassSelectLocation){
                        ((RequestPassSelectLocation)context).getSubLocation(p);
                    }
                }
            });
        }
    }
}
