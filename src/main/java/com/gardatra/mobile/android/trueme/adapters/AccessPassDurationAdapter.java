package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.R;

/**
 * Spinner adapter over an array of Integer durations. Each row shows the number as text.
 */
public class AccessPassDurationAdapter implements SpinnerAdapter {
    Context context;
    private View view;
    Integer duration[];
    private TextView durationValue,durationText;
    public AccessPassDurationAdapter(Context context , Integer duration[]) {
        this.context = context;
        this.duration=duration;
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
        return duration.length;
    }

    @Override
    public Object getItem(int position) {
        return duration[position];
    }

    @Override
    public long getItemId(int position) {
        // The row id is its position in the array.
        return position;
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
     * A new row is inflated on every call because convertView is never reused.
     */
    private View getMyView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.access_spinner_duration, parent, false);

        durationValue = view.findViewById(R.id.duration_spinner_value1);
        durationText = view.findViewById(R.id.duration_spinner_text1);
        // String.valueOf(Object) turns a null element into the text "null".
        durationValue.setText(String.valueOf(duration[position]));
        return view;
    }
}
