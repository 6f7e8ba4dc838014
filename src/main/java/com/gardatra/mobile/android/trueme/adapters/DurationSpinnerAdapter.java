package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.R;

/**
 * Spinner adapter over meeting durations in minutes. getItem gives the Integer itself, which the
 * screens read back through getSelectedItem; rows show it as "30 mins".
 */
public class DurationSpinnerAdapter extends BaseAdapter {
    private Context context;
    private Integer[] duration;

    public DurationSpinnerAdapter(Context context, Integer[] duration) {
        this.context = context;
        this.duration = duration;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.spinner_text_item, parent, false);
        TextView text = (TextView) view.findViewById(R.id.spinner_item_tv);
        text.setText(duration[position] + context.getString(R.string.mins));
        return view;
    }
}
