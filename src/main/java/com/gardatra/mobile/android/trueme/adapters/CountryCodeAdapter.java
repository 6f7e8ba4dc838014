/*
 * Supplies the rows of a country-code Spinner from two parallel constant arrays: FLAG_LIST for
 * flag images and C_CODE_NUM for dialling codes. Each row shows a flag beside "+ " and the code,
 * and the closed view and the drop-down rows come from one helper. Observer registration does
 * nothing and isEmpty always returns false.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.constants.CountryCodesConstants;

public class CountryCodeAdapter implements SpinnerAdapter {
    private View view;
    private Context context;
    private ImageView flag;
    private TextView code;

    public CountryCodeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getCount() {
        // The count comes from FLAG_LIST alone, so C_CODE_NUM needs at least as many entries or
        // getMyView throws ArrayIndexOutOfBoundsException.
        return CountryCodesConstants.FLAG_LIST.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the flag image resource id, not the dialling code.
        return CountryCodesConstants.FLAG_LIST[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, consistent with hasStableIds returning true.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getMyView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getMyView(position, convertView, parent);
    }

    private View getMyView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused; the view, flag and
        // code fields only ever hold the most recently built row.
        view = inflater.inflate(R.layout.country_code_spinner_item, parent, false);
        flag = view.findViewById(R.id.item_flag);
        code = view.findViewById(R.id.item_code);

        flag.setImageResource(CountryCodesConstants.FLAG_LIST[position]);
        // E.g. a C_CODE_NUM entry of "44" displays as "+ 44".
        code.setText("+ ".concat(CountryCodesConstants.C_CODE_NUM[position]));
        return view;
    }
}
