/*
 * Lists sub-locations as cards that show the address, the name and an initials thumbnail taken
 * from the name. A sub-location with meetingRoom equal to 1 shows the meeting-room section.
 * Tapping its card opens the upcoming calendar, while tapping any other card opens the
 * create-meeting screen. Both intents carry the same organisation and location indexes, the row
 * position and the event id. The details link passes the sub-location's id to the hosting
 * SelectMeetingRoom activity.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.ui.CreateMeetingNew;
import com.gardatra.mobile.android.trueme.ui.SelectMeetingRoom;
import com.gardatra.mobile.android.trueme.ui.UpcomingCalendarActivity;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;

import java.util.List;

public class MeetingRoomAdapter extends RecyclerView.Adapter<MeetingRoomAdapter.MeetingRoomHolder> {

    private Context context;
    private List<LocationInfo.SubLocs> subLocsList;
    /**
     * The adapter never reads these itself; it forwards them unchanged in both intents, alongside
     * the tapped row's position as SubLocIndex.
     */
    private int orgLocIndex, orgIndex;
    private String eventId;

    public MeetingRoomAdapter(Context context, List<LocationInfo.SubLocs> subLocsList,
                              int orgLocIndex, int orgIndex, String eventId) {
        this.context = context;
        this.subLocsList = subLocsList;
        this.orgLocIndex = orgLocIndex;
        this.orgIndex = orgIndex;
        this.eventId = eventId;

    }

    @NonNull
    @Override
    public MeetingRoomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_meeting_room, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new MeetingRoomHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MeetingRoomHolder holder, int position) {
        String locName = subLocsList.get(position).getName();
        String address = subLocsList.get(position).getAddress();

        // The address goes into the orgName view. The separate address view is hidden further
        // down.
        holder.orgName.setText(address);
        // Only the value 1 counts as having a meeting room. Any other value hides the meeting-room
        // layout on this bind.
        if (subLocsList.get(position).getMeetingRoom() == 1) {
            holder.meetingRoomLayout.setVisibility(View.VISIBLE);
            holder.meetRoomDetail.setVisibility(View.VISIBLE);
        } else {
            holder.meetingRoomLayout.setVisibility(View.GONE);
        }
        holder.locName.setText(locName);

        // The thumbnail is built from the first word only, so "North Wing" gives "North". A null
        // or empty name skips the call and leaves whatever thumbnail the recycled view already
        // had.
        if (locName != null && !locName.equals("")) {
            InitialsThumbnailUtility.setInitialThumbnail(context, holder.orgInitials, locName.split(" ")[0]);
        }
        holder.address.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return subLocsList.size();
    }

    public class MeetingRoomHolder extends RecyclerView.ViewHolder {

        private ImageView orgInitials, meetingRoomImage;
        private CardView cardView;
        private LinearLayout meetingRoomLayout;
        private TextView orgName, locName, address, count, meetRoomDetail;

        public MeetingRoomHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            orgInitials = view.findViewById(R.id.iv_org_initials);
            cardView = view.findViewById(R.id.cv_org_location);
            orgName = view.findViewById(R.id.org_spinner_org_name);
            locName = view.findViewById(R.id.org_spinner_loc_name);
            address = view.findViewById(R.id.org_spinner_address);
            meetingRoomImage = view.findViewById(R.id.iv_meeting_room);
            meetingRoomLayout = view.findViewById(R.id.ll_meeting_room);

            count = view.findViewById(R.id.tv_meeting_room_count);
            // Hidden once when the holder is created and never shown again by this adapter.
            count.setVisibility(View.GONE);

            meetRoomDetail = view.findViewById(R.id.meeting_room_details);

            // Listeners are set once per holder. They read getAdapterPosition() at click time, so
            // they act on whichever row the holder currently shows.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The same meetingRoom flag that shapes the card chooses the target. Rows with
                    // a meeting room go to the calendar with IsConference true, and all other rows
                    // go to meeting creation with IsConference false.
                    if (subLocsList.get(getAdapterPosition()).getMeetingRoom() == 1) {

                        context.startActivity(new Intent(context, UpcomingCalendarActivity.class)
                                .putExtra("locationIndex", orgLocIndex)
                                .putExtra("SubLocIndex", getAdapterPosition())
                                .putExtra("IsConference", true)
                                .putExtra("orgIndex", orgIndex)
                                .putExtra("eventId", eventId)
                        );
                    } else {
                        context.startActivity(new Intent(context, CreateMeetingNew.class)
                                .putExtra("locationIndex", orgLocIndex)
                                .putExtra("SubLocIndex", getAdapterPosition())
                                .putExtra("IsConference", false)
                                .putExtra("orgIndex", orgIndex)
                                .putExtra("eventId", eventId)
                        );
                    }
                }
            });

            meetRoomDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the context to be a SelectMeetingRoom activity; any other
                    // context throws ClassCastException on this tap.
                    String subLocId = subLocsList.get(getAdapterPosition()).getId();
                    ((SelectMeetingRoom) context).onClickViewDetails(subLocId);
                }
            });
        }
    }
}
