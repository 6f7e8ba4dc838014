package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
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
import com.gardatra.mobile.android.trueme.models.GetAddLocationModel;
import com.gardatra.mobile.android.trueme.ui.SelectDomainLocationActivity;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the organisation locations of the user's mail domain. The search filter keeps the rows
 * whose org or location name contains the query. Clicking a row records its org name and asks the
 * server for that location's offices (GET_LOC_OFFICE, answered to SelectDomainLocationActivity).
 */
public class DomainLocationAdapter extends RecyclerView.Adapter<DomainLocationAdapter.DomainLocationHolder> implements Filterable {
    private Context context;
    private List<GetAddLocationModel> list;
    private List<GetAddLocationModel> filteredList;

    public DomainLocationAdapter(Context context, List<GetAddLocationModel> list) {
        this.context = context;
        this.list = list;
        this.filteredList = list;
    }

    @NonNull
    @Override
    public DomainLocationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.org_location_spinner_single_item, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new DomainLocationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DomainLocationHolder holder, int position) {
        String orgName = filteredList.get(position).getData().getOrgName();
        holder.orgName.setText(orgName);
        holder.locName.setText(filteredList.get(position).getData().getLocationName());
        holder.address.setVisibility(View.GONE);
        if (orgName != null) {
            InitialsThumbnailUtility.setInitialThumbnail(context, holder.locInitials, orgName.split(" ")[0]);
        }
    }

    @Override
    public int getItemCount() {
        return filteredList == null ? 0 : filteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<GetAddLocationModel> result = new ArrayList<>();
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
                for (GetAddLocationModel model : list) {
                    if (query.isEmpty() || contains(model.getData().getOrgName(), query)
                            || contains(model.getData().getLocationName(), query)) {
                        result.add(model);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredList = (List<GetAddLocationModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private static boolean contains(String text, String query) {
        return text != null && text.toLowerCase(Locale.getDefault()).contains(query);
    }

    class DomainLocationHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView orgName, locName, address;
        private ImageView locInitials;

        DomainLocationHolder(@NonNull View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.cv_org_location);
            orgName = (TextView) view.findViewById(R.id.org_spinner_org_name);
            locName = (TextView) view.findViewById(R.id.org_spinner_loc_name);
            address = (TextView) view.findViewById(R.id.org_spinner_address);
            locInitials = (ImageView) view.findViewById(R.id.iv_org_initials);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    GetAddLocationModel model = filteredList.get(position);
                    SelectDomainLocationActivity.setSelectedOrg(model.getData().getOrgName());
                    ProgressDialogUtility.show(context, context.getString(R.string.please_wait_dot));
                    ServerCallUtility_New.getOfficeLocationForPass(context, model.getId(), 0, 10000, "");
                }
            });
        }
    }
}
