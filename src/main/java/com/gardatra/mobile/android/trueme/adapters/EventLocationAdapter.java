/*
 * Lists organisation locations as cards and, on tap, opens the next screen of a meeting or pass
 * flow for the chosen location. Binding fills the organisation and location names and the initials
 * thumbnail and hides the address. The click listener is attached once per holder in initView and
 * reads the row position only when tapped, so it follows the holder through recycling. The next
 * screen depends on eventType and on how many sub-locations the tapped location has, and it
 * receives the position as the locationIndex extra rather than the model itself.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.ui.CreateMeetingNew;
import com.gardatra.mobile.android.trueme.ui.CreatePassActivityOne;
import com.gardatra.mobile.android.trueme.ui.SelectEventLocation;
import com.gardatra.mobile.android.trueme.ui.SelectMeetingRoom;
import com.gardatra.mobile.android.trueme.ui.UpcomingCalendarActivity;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;

import java.util.List;

public class EventLocationAdapter extends RecyclerView.Adapter<EventLocationAdapter.EventLocationHolder> {
    private List<OrgUserLocationModel> locationLists;
    private String eventType,eventId;
    Context context;

    /**
     * eventType must be non-null because the click handler calls equalsIgnoreCase on it; eventId
     * is only forwarded as an extra in the meeting flow.
     */
    public EventLocationAdapter(Context context, List<OrgUserLocationModel> locationLists, String eventType,String eventId) {
        this.locationLists = locationLists;
        this.context = context;
        this.eventType = eventType;
        this.eventId = eventId;
    }

    @Override
    public EventLocationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout's own root parameters, which the next line
        // supplies instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.org_location_spinner_single_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new EventLocationHolder(view);
    }

    @Override
    public void onBindViewHolder(EventLocationHolder holder, int position) {
        String orgName = locationLists.get(position).getOrgName();
        String locName = locationLists.get(position).getLocationName();


        holder.orgName.setText(orgName);
        holder.locName.setText(locName);

        // The thumbnail initials come from the first space-separated word of the location name.
        // Null or empty names show no initials.
        if(locName!=null && !locName.equals("")){
            // Only the first word feeds the initials, so "North Gate Campus" passes "North".
            InitialsThumbnailUtility.setInitialThumbnail(context, holder.orgInitials, locName.split(" ")[0]);
        }else {
            // Clearing the image keeps a recycled holder from showing the previous row's initials.
            holder.orgInitials.setImageDrawable(null);
        }
        holder.address.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return locationLists.size();
    }

    class EventLocationHolder extends RecyclerView.ViewHolder{
        private ImageView orgInitials;
        private TextView orgName,locName,address;
        private CardView cardView;

        private EventLocationHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            orgInitials = itemView.findViewById(R.id.iv_org_initials);
            cardView = itemView.findViewById(R.id.cv_org_location);
            orgName = itemView.findViewById(R.id.org_spinner_org_name);
            locName = itemView.findViewById(R.id.org_spinner_loc_name);
            address = itemView.findViewById(R.id.org_spinner_address);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Matching is case-insensitive; any type other than meeting or pass makes the
                    // tap do nothing.
                    if(eventType.equalsIgnoreCase("Meeting")){

                        // A location with sub-locations skips straight to a room: exactly one
                        // opens its calendar with sub-location index 0 as a conference, two or
                        // more open a room chooser.
                        if(locationLists.get(getAdapterPosition()).getSubLocs() !=null && locationLists.get(getAdapterPosition()).getSubLocs().size()>0){
                            if(locationLists.get(getAdapterPosition()).getSubLocs().size() ==1){
                                context.startActivity(new Intent(context, UpcomingCalendarActivity.class).putExtra("locationIndex",getAdapterPosition())
                                        .putExtra("SubLocIndex",0).putExtra("IsConference",true).putExtra("eventId",eventId));
                            }else {
                                context.startActivity(new Intent(context, SelectMeetingRoom.class).putExtra("locationIndex",getAdapterPosition()).putExtra("eventId",eventId));
                            }
                        }else {
                            // With no sub-locations the meeting form opens directly and the
                            // chooser screen is finished, so context must be a SelectEventLocation
                            // here.
                            context.startActivity(new Intent(context, CreateMeetingNew.class).putExtra("locationIndex",getAdapterPosition()).putExtra("eventId",eventId));

                            ((SelectEventLocation)context).finish();
                        }

                    }else if(eventType.equalsIgnoreCase("Pass")){

                        // The pass flow passes only the location index, with no event id, and also
                        // finishes the SelectEventLocation screen.
                        context.startActivity(new Intent(context, CreatePassActivityOne.class).putExtra("locationIndex",getAdapterPosition()));

                        ((SelectEventLocation)context).finish();
                    }
                }
            });
        }
    }
}
