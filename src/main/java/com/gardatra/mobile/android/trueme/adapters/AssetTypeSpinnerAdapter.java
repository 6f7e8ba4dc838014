package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.gardatra.mobile.android.trueme.R;

/**
 * Spinner adapter over asset type or sub-type names. getItem gives the name itself, which
 * the screen reads back through getSelectedItem.
 * Rows use the shared spinner_text_item layout (text in spinner_item_tv).
 */
public class AssetTypeSpinnerAdapter extends ArrayAdapter<String> {

    public AssetTypeSpinnerAdapter(Context context, String[] types) {
        super(context, R.layout.spinner_text_item, R.id.spinner_item_tv, types);
    }
}
