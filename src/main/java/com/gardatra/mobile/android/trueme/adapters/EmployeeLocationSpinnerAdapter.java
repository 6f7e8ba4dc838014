package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.gardatra.mobile.android.trueme.R;

import java.util.List;

/**
 * Spinner adapter over the location names of an employee card, one name per row.
 * Rows use the shared spinner_text_item layout (text in spinner_item_tv).
 */
public class EmployeeLocationSpinnerAdapter extends ArrayAdapter<String> {

    public EmployeeLocationSpinnerAdapter(Context context, List<String> locations) {
        super(context, R.layout.spinner_text_item, R.id.spinner_item_tv, locations);
    }
}
