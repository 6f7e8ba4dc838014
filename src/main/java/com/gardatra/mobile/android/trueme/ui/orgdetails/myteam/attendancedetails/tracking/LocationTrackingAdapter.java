/*
 * Binds one team member's tracked location entries into list rows. Each row shows the date, time
 * and address, an optional nested beacon list, a pin marker, the location name, the distance and
 * the stay duration. The owning activity passes in the entries and a fallback stay duration, and
 * setLocationList swaps the whole list. A row hides its date when it matches the row above, so
 * entries from the same day read as one group.
 */
package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.attendancedetails.tracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.GeoBeaconAdapter;
import com.gardatra.mobile.android.trueme.models.TeamLocationTrackModel;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;

import java.util.List;

public class LocationTrackingAdapter extends RecyclerView.Adapter<LocationTrackingAdapter.LocationTrackingHolder> {

    private Context context;
    private List<TeamLocationTrackModel> locationTrackModelList;
    /**
     * Fallback stay in seconds, shown when an entry's own duration is 0; the constructor always
     * replaces this 60 default with the caller's value.
     */
    private int trackingDurationInSeconds = 60;
    public LocationTrackingAdapter(Context context , List<TeamLocationTrackModel> locationTrackModelList ,int duration) {
        this.context = context;
        this.locationTrackModelList = locationTrackModelList;
        this.trackingDurationInSeconds  = duration;
    }

    /**
     * Replaces the list reference and redraws every row; the caller keeps the list, so later edits
     * to it appear only after another notify.
     */
    public void setLocationList(List<TeamLocationTrackModel> locationTrackModelList){
        this.locationTrackModelList = locationTrackModelList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LocationTrackingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params of the XML root are dropped; the
        // explicit params below make each row span the full width and wrap its height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_team_location_data, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new LocationTrackingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationTrackingHolder holder, int position) {
        // Empty defaults keep the row bindable when date parsing throws; the row then shows a
        // blank date and time.
        String ticketDate = "";
        String time = "";
        try {
            ticketDate = DateAndTimeUtility.getTicketDate(locationTrackModelList.get(position).getLogDate());
            time  = DateAndTimeUtility.getLocalTime(locationTrackModelList.get(position).getLogDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.date.setText(ticketDate);
        holder.time.setText(time);
        // The date label acts as a group header: from the second row on it is hidden when the
        // previous entry's date string matches, ignoring case. For example, with two entries on
        // the same day, only the upper row shows the date. Both branches set visibility because
        // holders are recycled.
        if (position > 0){
            if (ticketDate.equalsIgnoreCase(DateAndTimeUtility.getTicketDate(locationTrackModelList.get(position - 1).getLogDate()))){
                holder.date.setVisibility(View.GONE);
            }else {
                holder.date.setVisibility(View.VISIBLE);
            }
        }else {
            holder.date.setVisibility(View.VISIBLE);
        }
        String address = locationTrackModelList.get(position).getGeoAddress();
        // The coordinate pair 0.0,0.0 is replaced by a notice that location service is disabled.
        if (address.equalsIgnoreCase("0.0,0.0")){
            address = "Location service is disabled.";
        }
        holder.location.setText(address);

        List<TeamLocationTrackModel.GeoBeaconsModel> list = locationTrackModelList.get(position).getBeacons();
        // A fresh GeoBeaconAdapter and layout manager are set on the nested list at each bind;
        // with no beacons the nested list is hidden, so a recycled holder does not keep another
        // entry's beacons.
        if (list != null && list.size() > 0){
            GeoBeaconAdapter geoBeaconAdapter = new GeoBeaconAdapter(list);
            holder.geoBeaconRecycer.setLayoutManager(new LinearLayoutManager(context));
            holder.geoBeaconRecycer.setHasFixedSize(true);
            holder.geoBeaconRecycer.setAdapter(geoBeaconAdapter);
            holder.geoBeaconRecycer.setVisibility(View.VISIBLE);
        }else {
            holder.geoBeaconRecycer.setVisibility(View.GONE);
        }
        // Only the value 1 marks a pinned entry; any other value hides the icon.
        if (locationTrackModelList.get(position).getPinLocation() == 1){
            holder.pinnedImage.setVisibility(View.VISIBLE);
        }else {
            holder.pinnedImage.setVisibility(View.GONE);
        }
       String locationName = locationTrackModelList.get(position).getLocationName();
       String distance = locationTrackModelList.get(position).getDistanceCovered();
       int duration = locationTrackModelList.get(position).getDuration();


       if (locationName != null && !locationName.equals("")){
           holder.locationName.setText("Location Name : "+locationName);
           holder.locationName.setVisibility(View.VISIBLE);
       }else {
           holder.locationName.setVisibility(View.GONE);
       }
       // Distance gets a metre suffix, e.g. "120" gives "Distance Covered : 120 m"; null or "0"
       // leaves only the label.
       if (distance != null && !distance.equals("0")){
           holder.distance.setText("Distance Covered : "+distance +" m");
       }else {
           holder.distance.setText("Distance Covered : ");
       }
       // Stay duration falls back in order: the entry's own seconds, then the interval given to
       // the constructor, then an empty value. With an entry duration of 0 and an interval of 60,
       // the text comes from getDurationFromSeconds(60).
       if (duration != 0){
           holder.duration.setText("Duration of stay : "+DateAndTimeUtility.getDurationFromSeconds(duration));

       }else {
           if (trackingDurationInSeconds != 0){
               holder.duration.setText("Duration of stay : "+DateAndTimeUtility.getDurationFromSeconds(trackingDurationInSeconds));

           }else {
               holder.duration.setText("Duration of stay : ");
           }
       }

    }

    @Override
    public int getItemCount() {
        // Reads the current list directly, so the list must be non-null from construction on.
        return locationTrackModelList.size();
    }

    /**
     * Looks up the row's views once per holder, so binds reuse them instead of searching the
     * layout again.
     */
    class LocationTrackingHolder extends RecyclerView.ViewHolder {
        public TextView date , time  , location , distance , duration ,locationName;
        private RecyclerView geoBeaconRecycer;
        private ImageView pinnedImage;
        public LocationTrackingHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View v){

            date = (TextView) v.findViewById(R.id.tv_last_access_date);
            time = (TextView) v.findViewById(R.id.tv_last_access_time);
            location = (TextView) v.findViewById(R.id.tv_last_location);
            geoBeaconRecycer = (RecyclerView) v.findViewById(R.id.rv_geo_beacon);
            pinnedImage = (ImageView) v.findViewById(R.id.iv_pinned);
            locationName = (TextView)v.findViewById(R.id.tv_location_name);
            distance = (TextView)v.findViewById(R.id.tv_distance);
            duration = (TextView)v.findViewById(R.id.tv_duration);


        }
    }
}
