/*
 * Shows office cards with name, address and an initials badge, plus a text filter over name and
 * address, for SelectOfficeActivity. Two lists are kept. The full list is the filter source and
 * the basis for reported positions, while the filtered list drives binding and item count. Tapping
 * a card maps its filtered row back to its index in the full list, saves that index in shared
 * preferences and hands it to the activity.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.gardatra.mobile.android.trueme.models.LocationOfficeModel;
import com.gardatra.mobile.android.trueme.ui.SelectOfficeActivity;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;

import java.util.ArrayList;
import java.util.List;

public class SelectOfficeAdapter extends RecyclerView.Adapter<SelectOfficeAdapter.SelectOfficeHolder> implements Filterable {

    private Context context;
    private List<LocationOfficeModel> locationOfficeDataList;
    /**
     * Starts as the same list object as the full list. A filter pass replaces it with a new list,
     * or with the full list again for an empty query.
     */
    private List<LocationOfficeModel> filteredDataList;

    public SelectOfficeAdapter(Context context, List<LocationOfficeModel> locationOfficeDataList) {

        this.context = context;
        this.filteredDataList = locationOfficeDataList;
        this.locationOfficeDataList = locationOfficeDataList;
    }

    /**
     * Points both lists at the given one, which drops any active filter, then redraws every row.
     */
    public void setOfficeList(List<LocationOfficeModel> locationOfficeDataList){

        this.locationOfficeDataList = locationOfficeDataList;
        this.filteredDataList = locationOfficeDataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SelectOfficeAdapter.SelectOfficeHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_select_office, viewGroup, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SelectOfficeAdapter.
                SelectOfficeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectOfficeHolder selectOfficeHolder, int position) {


        String officeName = filteredDataList.get(position).getData().getName();
        selectOfficeHolder.ofcName.setText(officeName);

        selectOfficeHolder.ofcAddress.setText(filteredDataList.get(position).getData().getAddress());

        // Initials come from the first space-separated word only; for example, "North Wing Office"
        // gives the thumbnail for "North". A null name clears the image so a recycled row doesn't
        // keep an earlier badge.
        if (officeName != null){

            String nameArray[] = officeName.split(" ");
            InitialsThumbnailUtility.setInitialThumbnail(context, selectOfficeHolder.locInitials, nameArray[0]);
        } else {
            selectOfficeHolder.locInitials.setImageDrawable(null);
        }


    }

    @Override
    public int getItemCount() {

        return filteredDataList.size();
    }

    @Override
    public Filter getFilter() {
        // Per Filter's contract, performFiltering runs on a worker thread and only reads the full
        // list. publishResults then swaps the filtered list and redraws on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {


                String charString = charSequence.toString();
                List<LocationOfficeModel> resultList;

                // An empty query restores the full list itself, without copying it.
                if (charString.isEmpty()) {
                    resultList = locationOfficeDataList;
                } else {
                    List<LocationOfficeModel> filteredList = new ArrayList<>();
                    for (LocationOfficeModel ofcModel : locationOfficeDataList) {

                        //here we are looking for name or address match

                        String ofcName = ofcModel.getData().getName();
                        // The name match ignores case, while the address is searched for the query
                        // exactly as typed. Example: query "ma" matches the name "Main Gate", but
                        // matches an address only if it contains lowercase "ma".
                        if ((ofcName != null && ofcName.toLowerCase().contains(charString.toLowerCase())) || ofcModel.getData().getAddress().contains(charSequence)) {

                            filteredList.add(ofcModel);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResultsData) {

                filteredDataList = (ArrayList<LocationOfficeModel>) filterResultsData.values;

                // refresh the list with filtered data
                notifyDataSetChanged();
            }
        };
    }

    public class SelectOfficeHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView ofcName, ofcAddress;
        private ImageView locInitials;

        private SelectOfficeHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view){

            cardView = view.findViewById(R.id.cv_selec_office);
            ofcName = view.findViewById(R.id.ofc_name);
            ofcAddress = view.findViewById(R.id.ofc_address);
            locInitials = view.findViewById(R.id.iv_loc_initials);


            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // indexOf finds the row in the full list through the model's equals. With a
                    // filter active, the two indexes differ; for example, filtered row 0 may be
                    // full-list index 3.
                    int officePosition = locationOfficeDataList.indexOf(filteredDataList.get(adapterPosition));
                    if (context instanceof SelectOfficeActivity){

                        // The full-list index is saved under OfficePosition in the SaveLocation
                        // preferences before the activity callback. apply writes it in the
                        // background.
                        SharedPreferences preferences = context.getSharedPreferences("SaveLocation", Context.MODE_PRIVATE);
                        preferences.edit().putInt("OfficePosition", officePosition).apply();

                        ((SelectOfficeActivity) context).getOfficePosition(officePosition);
                    }
                }
            });
        }
    }
}
