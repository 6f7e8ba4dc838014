/*
 * A hand-written SpinnerAdapter over a list of OrgUserLocationModel. The closed spinner view and
 * each drop-down row are both built by getMyView. That method shows only the location name and the
 * bracketed organization name, and hides the radio button, separator, department and designation
 * views from the shared row layout. Item ids are list positions, and there is a single view type.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Location_RqModel;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;

import java.util.List;

public class LocationSpinnerAdapter implements SpinnerAdapter {
    private Context context;
    private TextView locName, orgName;
    private List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> locations;
    private RadioButton radioButton;
    private View view;
    List<OrgUserLocationModel> orglist;
    public LocationSpinnerAdapter(Context context, List<OrgUserLocationModel> orglist) {
        this.context = context;
        this.orglist = orglist;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getMyView(position, convertView, parent);
    }

    @Override
    public int getCount() {
       return orglist.size();
    }

    @Override
    public Object getItem(int position) {
        return orglist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // With hasStableIds returning true, a row's id is its position, so the ids stay stable
        // only while the list order does not change.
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

    /**
     * A new row is inflated on every call and convertView is never reused. The fields view,
     * locName, orgName and radioButton are overwritten each time, so they refer to the most
     * recently built row.
     */
    private View getMyView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.location_spinner_single_item, parent, false);
        locName = view.findViewById(R.id.loc_spinner_loc_name);
        orgName = view.findViewById(R.id.loc_spinner_org_name);
        TextView empDept      = view.findViewById(R.id.loc_spinner_emp_dept);
        TextView empDesig     = view.findViewById(R.id.loc_spinner_emp_designation);
        radioButton  =  view.findViewById(R.id.loc_spinner_select);
        radioButton.setVisibility(View.GONE);
        View separator   = view.findViewById(R.id.loc_spinner_separator);
        separator.setVisibility(View.GONE);
        empDept.setVisibility(View.GONE);
        empDesig.setVisibility(View.GONE);
        locName.setText(orglist.get(position).getLocationName());
        // An organization name of "North" is shown as "( North )".
        orgName.setText("( "+orglist.get(position).getOrgName() +" )");

         return view;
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
        // Reports false even when orglist has no entries; getCount still returns 0 in that case.
        return false;
    }

    /**
     * Observers are not stored, so changes to orglist are not pushed to the spinner from here.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }
}
