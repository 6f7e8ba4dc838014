/*
 * Lists city names, each with a checkbox, and filters them by a text query. Ticks are kept in a
 * sparse map keyed by each city's index in the full list, so filtering, which only swaps the
 * displayed list, does not lose them. With the callback constructor, cities saved earlier are
 * ticked when their rows are first bound. Each checkbox tap then sends the names of every ticked
 * city to that callback.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.CamelCaseFormatUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import java.util.ArrayList;
import java.util.List;

public class SelectCityAdapter extends RecyclerView.Adapter<SelectCityAdapter.SelectCityHolder> implements Filterable {

    Context context;
    /**
     * The full, unfiltered list; its indexes are the keys of mCheckedItems.
     */
    private List<String> cityList;
    /**
     * Each selection getter builds this list afresh and returns it.
     */
    private List<String> filteredCity = new ArrayList<>();
    /**
     * The cities now shown; it starts as the same list object as cityList and is replaced by each
     * filter result.
     */
    private List<String> listFiltered;
    /**
     * Filled from storage only when the FILTERED_CITY preference key exists; while it is empty, no
     * city is ticked from saved data.
     */
    private List<String> savedCities = new ArrayList<>();

    private DataTransferInterface dtInterface;

    /**
     * Keys are positions in cityList, not in listFiltered as shown, so a tick stays with its city
     * when the list is filtered.
     */
    private SparseBooleanArray mCheckedItems = new SparseBooleanArray();

    private boolean isAllowOnCheckChange = true;

    public SelectCityAdapter(List<String> cityList, Context context) {
        this.cityList = cityList;
        this.context = context;
        this.listFiltered = cityList;
        notifyDataSetChanged();
    }

    /**
     * Unlike the other constructor, this one stores the callback that the checkbox listener calls,
     * and it loads the saved cities.
     */
    public SelectCityAdapter(List<String> cityList, Context context, DataTransferInterface dataTransferInterface) {
        this.cityList = cityList;
        this.context = context;
        this.listFiltered = cityList;
        this.dtInterface = dataTransferInterface;
        notifyDataSetChanged();

        if (PreferenceUtility.checkKey(context, "FILTERED_CITY")) {
            savedCities = DbUtility.getFilteredCity(context);
        }
    }

    @NonNull
    @Override
    public SelectCityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_select_city, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new SelectCityHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectCityHolder holder, int position) {

        String cityName = listFiltered.get(position);
        // indexOf returns the first match, so cities with the same name share one tick entry.
        int cityIndex = cityList.indexOf(cityName);

        holder.city.setText(CamelCaseFormatUtility.getCamelCaseString(cityName));
        // SparseBooleanArray.get returns false for a key never stored, so a city with no recorded
        // state starts unticked.
        holder.cityCheckBox.setChecked(mCheckedItems.get(cityIndex));

        // A city found in savedCities, matched by name ignoring case, is checked and recorded when
        // it has no recorded state yet.
        if (savedCities.size() > 0 && mCheckedItems.indexOfKey(cityIndex) < 0) {
            for (int i = 0; i < savedCities.size(); i++) {
                if (cityName.equalsIgnoreCase(savedCities.get(i))) {
                    holder.cityCheckBox.setChecked(true);
                    mCheckedItems.put(cityIndex, true);
                    break;
                }
            }
        }

        // A new listener is set on each bind and captures this row's cityIndex, so a recycled
        // checkbox updates the city it now shows.
        holder.cityCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tick is stored under the city's index in cityList, which stays valid
                // whatever the filter shows.
                boolean isChecked = holder.cityCheckBox.isChecked();

                mCheckedItems.put(cityIndex, isChecked);
                holder.cityCheckBox.setChecked(isChecked);
                // The names of every ticked city are sent, not only this one, in ascending index
                // order, because SparseBooleanArray keeps its keys sorted.
                dtInterface.getCities(getSelectedItemPositions1());
            }
        });
    }

    /**
     * Names are collected into a fresh filteredCity list on each call, which is then returned.
     */
    public List<String> getSelectedItemPositions() {
        filteredCity = new ArrayList<>();
        // Entries stored as false, for example after unticking, stay in the map and are skipped
        // here.
        for (int i = 0; i< mCheckedItems.size(); i++) {

            if ((mCheckedItems.valueAt(i))) {
                filteredCity.add(cityList.get(mCheckedItems.keyAt(i)));
            }
        }

        return filteredCity;
    }

    /**
     * The keys of checked entries are collected first and then mapped to names in cityList, so
     * {0:true, 3:false, 5:true} adds the names at positions 0 and 5.
     */
    public List<String> getSelectedItemPositions1() {

        List<Integer> selectedItemPositions = new ArrayList<>();
        for (int i = 0; i< mCheckedItems.size(); i++) {

            if ((mCheckedItems.valueAt(i))) {
                selectedItemPositions.add(mCheckedItems.keyAt(i));
            }
        }

        filteredCity = new ArrayList<>();
        for (int j = 0; j < selectedItemPositions.size(); j++) {
            filteredCity.add(cityList.get(selectedItemPositions.get(j)));
        }

        return filteredCity;
    }


    /**
     * Marks each given cityList index as ticked and leaves other entries as they are. No refresh
     * is made, so visible rows change only on their next bind.
     */
    public void restoreSelectedItems(List<Integer> mCheckedItemsPositions) {

        for (Integer i : mCheckedItemsPositions) {
            mCheckedItems.put(i, true);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so each position passed to onBindViewHolder indexes
        // listFiltered.
        return listFiltered.size();
    }

    public class SelectCityHolder extends RecyclerView.ViewHolder {

        private TextView city;
        private CardView cardView;
        private CheckBox cityCheckBox;

        public SelectCityHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            cardView = view.findViewById(R.id.cv_select_city);
            city = view.findViewById(R.id.tv_card_city);
            cityCheckBox = view.findViewById(R.id.city_checkbox);
        }
    }



    public interface DataTransferInterface {
        void getCities(List<String> filteredCity);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // The match is a case-insensitive substring test, so the query "del" matches both
                // "New Delhi" and "Delft".
                String charString = constraint.toString();

                List<String> resultList;
                // An empty query returns cityList itself rather than a copy, so the result is the
                // full list object.
                if (charString.isEmpty()) {
                    resultList = cityList;
                } else {
                    List<String> filteredList = new ArrayList<>();

                    for (String row : cityList) {
                        if (row.toLowerCase().contains(charString.toLowerCase())) {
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
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // Android runs this on the main thread after performFiltering has run on a worker
                // thread. Only the shown list changes here, and mCheckedItems is left as it is.
                listFiltered = (ArrayList<String>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
