package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.gardatra.mobile.android.trueme.R;

import java.util.List;

/**
 * Spinner adapter over numbers of days ("0.5", "1", "1.5" ...). The screens read the chosen value
 * from their own list by position, so the rows keep the list's order.
 * Rows use the shared spinner_text_item layout (text in spinner_item_tv).
 */
public class LeaveDaysAdapter extends ArrayAdapter<String> {

    public LeaveDaysAdapter(Context context, List<String> days) {
        super(context, R.layout.spinner_text_item, R.id.spinner_item_tv, days);
    }
}
