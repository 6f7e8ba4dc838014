/*
 * Shows a searchable list of sub-locations as cards, each with a name, an address and a thumbnail
 * made from the first word of the name. Two lists are kept: list holds every entry and
 * listFiltered holds what is on screen. Both start as the same object, the filter replaces
 * listFiltered, and binding and the item count read only listFiltered. A tap maps the on-screen
 * row back to its index in the full list and opens SubmitLocationActivity with that index and the
 * whole list, so the next screen gets unfiltered data.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.SubLocationModel;
import com.gardatra.mobile.android.trueme.ui.SubmitLocationActivity;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;

import java.util.ArrayList;
import java.util.List;

public class SubLocationAdapter extends RecyclerView.Adapter<SubLocationAdapter.SubLocationHolder> implements Filterable {
    /**
     * list is the full set passed in and is never changed here; listFiltered is the subset on
     * screen and is swapped for a new list on each filter pass.
     */
    private List<SubLocationModel> list, listFiltered;
    private Context context;
    /**
     * Not used for display; it is passed unchanged to the next screen as the "IsDomain" extra.
     */
    private boolean isDomain;

    public SubLocationAdapter(Context context, List<SubLocationModel> list, boolean isDomain) {
        this.context = context;
        this.list = list;
        this.listFiltered = list;
        this.isDomain = isDomain;
    }

    @NonNull
    @Override
    public SubLocationHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so any layout params on the XML root are dropped; the next line
        // sets match-parent width and wrap-content height in their place.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.org_location_spinner_single_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SubLocationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubLocationHolder holder, int i) {
        String locationName = listFiltered.get(i).getData().getName();
        holder.orgName.setText(locationName);
        String[] sub;
        // The second name line is hidden on every bind, so only the location name and the address
        // show.
        holder.locName.setVisibility(View.GONE);
        holder.address.setText(listFiltered.get(i).getData().getAddress());
        //First Name Initial on ImageView
        if (locationName != null) {
            // Only the first word goes to the thumbnail, so "North Gate Lobby" gives "North".
            sub = locationName.split(" ");
            InitialsThumbnailUtility.setInitialThumbnail(context, holder.locInitials, sub[0]);
        }
    }

    @Override
    public int getItemCount() {
        return listFiltered.size();
    }

    class SubLocationHolder extends RecyclerView.ViewHolder {

        TextView orgName, locName, address;
        private ImageView locInitials;
        CardView cardView;

        public SubLocationHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            cardView = itemView.findViewById(R.id.cv_org_location);
            orgName = itemView.findViewById(R.id.org_spinner_org_name);
            locName = itemView.findViewById(R.id.org_spinner_loc_name);
            address = itemView.findViewById(R.id.org_spinner_address);
            locInitials = itemView.findViewById(R.id.iv_org_initials);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is an index into listFiltered, not list. With list [A, B,
                    // C, D] and a query leaving [B, D], tapping the second row gives 1, and
                    // indexOf(D) below turns that into 3.
                    int posFromFiltered = getAdapterPosition();
                    SubLocationModel model = listFiltered.get(posFromFiltered);
                    // Filtered rows are the same objects taken from list, so indexOf finds each
                    // one in the full list.
                    int actualPosition = list.indexOf(model);
                    // The full list is sent as a parcelable extra together with the index, so at
                    // run time list must be an ArrayList of Parcelable models for this cast to
                    // work; LocType is always true from this adapter.
                    context.startActivity(new Intent(context, SubmitLocationActivity.class)
                            .putExtra("LocPosition", actualPosition)
                            .putParcelableArrayListExtra("SubLocation", (ArrayList<? extends Parcelable>) list)
                            .putExtra("LocType", true)
                            .putExtra("IsDomain", isDomain));
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty query restores the full list object itself. Otherwise each name is
                // matched as a lowercase substring, so "GATE" matches "North Gate".
                String charString = constraint.toString();
                List<SubLocationModel> resultList;
                if (charString.isEmpty()) {
                    resultList = list;
                } else {
                    List<SubLocationModel> filteredList = new ArrayList<>();
                    for (SubLocationModel row : list) {
                        if (row.getData().getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter runs performFiltering off the main thread and this method on it, so
                // listFiltered is only replaced here, followed by a full refresh.
                listFiltered = (ArrayList<SubLocationModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
