/*
 * A RecyclerView adapter that lists one row per OrgUserLocationModel, showing the location name
 * and the organization name in brackets, with a radio button on each row. Only the row whose
 * position equals isCheckedPos is drawn checked. The constructor sets the starting position from
 * shared preferences. Tapping a radio button stores that row's position, passes it and the
 * locations list to the hosting context through DefLocationListener, and then rebinds every row so
 * that only one stays checked.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Location_RqModel;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.MyLocationViewHolder> {
    Context context ;
    CopyOnWriteArrayList<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> locations;
    private List<OrgUserLocationModel> orgUserList;
    private boolean isInEditMode;
    /**
     * Holds -1 when no row is checked; bound positions start at 0, so no row matches -1.
     */
    private int isCheckedPos = -1;
    private DefLocationListener defLocationListener;

    public LocationAdapter(Context context, boolean isInEditMode, CopyOnWriteArrayList<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> locations, List<OrgUserLocationModel> orgUserList) {
        this.isInEditMode = isInEditMode;
        this.context = context;
        this.locations = locations;
        // This call reads preferences through context, so it must run after context is assigned on
        // the line above.
        checkDefaultLocation();
        this.orgUserList = orgUserList;
        // The context must implement DefLocationListener, or this cast throws ClassCastException
        // while the adapter is being built.
        defLocationListener = (DefLocationListener)context;
    }

    int count = 0 ;
    @NonNull
    @Override
    public MyLocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.location_spinner_single_item, parent, false);
        return new MyLocationViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyLocationViewHolder holder, int position) {
        holder.locName.setText(orgUserList.get(position).getLocationName());
        holder.orgName.setText("( "+orgUserList.get(position).getOrgName() +" )");
        // The checked state comes from isCheckedPos on every bind rather than from the view, so a
        // recycled holder cannot keep an old check.
        holder.radioButton.setChecked(position == isCheckedPos);
        // The separator is shown while department and designation stay hidden, so each row shows
        // only names and the radio button.
        holder.separator.setVisibility(View.VISIBLE);
        holder.empDept.setVisibility(View.GONE);
        holder.empDesig.setVisibility(View.GONE);
    }

    private void hideEmpDetails(MyLocationViewHolder holder) {
        holder.separator.setVisibility(View.GONE);
        holder.empDept.setVisibility(View.GONE);
        holder.empDesig.setVisibility(View.GONE);
    }

    private void showEmpDetails(MyLocationViewHolder holder) {
        holder.separator.setVisibility(View.VISIBLE);
        holder.empDept.setVisibility(View.VISIBLE);
        holder.empDesig.setVisibility(View.VISIBLE);
    }

    // Restores the last selected default location position, if one was saved
    private void checkDefaultLocation() {
         SharedPreferences sharedPreferences = context.getSharedPreferences("LocationSpinnerPosition",Context.MODE_PRIVATE);
        // A missing key returns the default -1, which leaves isCheckedPos at -1. A saved value of
        // 2 checks the third row; a saved value at or beyond the list size matches no bound row.
        int defLocPostion = sharedPreferences.getInt("Position",-1);
        if (defLocPostion !=-1){
            isCheckedPos = defLocPostion;
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from orgUserList, not from locations.
        return orgUserList.size();
    }

    class MyLocationViewHolder extends RecyclerView.ViewHolder {
        TextView locName, orgName,empDept,empDesig;
        View separator;
        CheckBox checkBox;
        RadioButton radioButton;
        ImageView isDef;
        LinearLayout mainHolder;

        MyLocationViewHolder(@NonNull View itemView) {
            super(itemView);
            separator    = itemView.findViewById(R.id.loc_spinner_separator);
            locName      = itemView.findViewById(R.id.loc_spinner_loc_name);
            orgName      = itemView.findViewById(R.id.loc_spinner_org_name);
            empDept      = itemView.findViewById(R.id.loc_spinner_emp_dept);
            empDesig     = itemView.findViewById(R.id.loc_spinner_emp_designation);
            isDef        = itemView.findViewById(R.id.loc_spinner_def_loc);
            radioButton  = itemView.findViewById(R.id.loc_spinner_select);
            mainHolder   = itemView.findViewById(R.id.loc_spinner_main);
            checkBox     = itemView.findViewById(R.id.org_spinner_select);


        // Text sizes are set in sp once per holder and are kept when the holder is rebound.
        locName.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        orgName.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        separator.setVisibility(View.GONE);

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkRadioButton();
                }
            });
        }

        private void checkRadioButton(){
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout is
            // pending, which leaves no row checked.
            isCheckedPos = getAdapterPosition();
            defLocationListener.onDefLocationSelected(isCheckedPos,locations);
            // Rebinding every row clears the old check. For example, moving from row 1 to row 3
            // redraws row 1 as unchecked and row 3 as checked.
            notifyItemRangeChanged(0,orgUserList.size());
        }
    }
    /**
     * Implemented by the host context, which is told the chosen position together with the
     * adapter's locations list.
     */
    public interface DefLocationListener{
        void onDefLocationSelected(int position, List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> locations);
    }
}
