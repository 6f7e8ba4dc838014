package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.AccessLevelModel;

import java.util.List;

/**
 * Spinner adapter over a list of AccessLevelModel items. Each row shows getData().getName() of its
 * entry.
 */
public class AccessLevelAdapter implements SpinnerAdapter {
    Context context;
    List<AccessLevelModel> accessLevels;
    View view;
    TextView textView;

    public AccessLevelAdapter(Context context, List<AccessLevelModel> list) {
        this.context = context;
        accessLevels = list;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getMyView(position, convertView, parent);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getCount() {
        return accessLevels.size();
    }

    @Override
    public Object getItem(int position) {
        return accessLevels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is its position, so ids stay stable only while the list keeps its order.
        return (long)position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getMyView(position,convertView,parent);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * convertView is never reused, so every call inflates a new row. The view and textView fields
     * only ever hold the row built most recently.
     */
    private View getMyView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the row to it.
        view = inflater.inflate(R.layout.access_level_spinner_item, parent, false);

        textView = (TextView)view.findViewById(R.id.spinner_item_tv);
        textView.setText(String.valueOf(accessLevels.get(position).getData().getName()));
        return view;
    }

}
