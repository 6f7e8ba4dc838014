/*
 * Shows one card per conference model, filling its text fields and an initials thumbnail from the
 * model. It also shows a meeting count that is recomputed on each bind by scanning the cards that
 * DbUtility returns. Tapping a card starts UpcomingCalendarActivity with the organization,
 * location and sub-location indices of that row, so those indices must match what that activity
 * expects.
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
import com.gardatra.mobile.android.trueme.models.CardsToBeDisplayedModel;
import com.gardatra.mobile.android.trueme.models.CreateConferenceModel;
import com.gardatra.mobile.android.trueme.ui.UpcomingCalendarActivity;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with one card per meeting room in conferenceModelList. Each card shows how many
 * conference cards are held in that room, and tapping it opens the room calendar (UpcomingCalendarActivity).
 */
public class ShowAllMeetingRoomAdapter extends RecyclerView.Adapter<ShowAllMeetingRoomAdapter.ShowAllMeetingRoomHolder> {

    private Context context;
    /**
     * Kept as the same list reference that was passed in. Binding, the item count and the click
     * handler all index into it by adapter position.
     */
    private List<CreateConferenceModel> conferenceModelList;

    public ShowAllMeetingRoomAdapter(Context context, List<CreateConferenceModel> conferenceModelList) {
        this.context = context;
        this.conferenceModelList = conferenceModelList;
    }

    @NonNull
    @Override
    public ShowAllMeetingRoomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated without a parent, so the root gets no layout params from the XML;
        // the next line gives it full width and wrapped height.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.card_meeting_room, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ShowAllMeetingRoomHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShowAllMeetingRoomHolder holder, int position) {
        // The orgName view gets the room address, and the view held as address gets the
        // organization name.
        holder.orgName.setText(conferenceModelList.get(position).getMeetingRoomAddress());
        String meetingRoomName = conferenceModelList.get(position).getMeetingRoomName();
        holder.locName.setText(meetingRoomName);
        holder.address.setText(conferenceModelList.get(position).getOrgName());
        // The thumbnail uses only the first space-separated word of the room name. It is cleared
        // for a null or empty name.
        if (meetingRoomName != null && !meetingRoomName.equals(""))
            InitialsThumbnailUtility.setInitialThumbnail(context, holder.orgInitials, meetingRoomName.split(" ")[0]);
        else
            holder.orgInitials.setImageDrawable(null);
        // The count is rebuilt on every bind with a full scan of the stored cards, keyed by this
        // row's sub-location and location ids.
        String count = context.getString(R.string.total_meeting_c) + " " + setMeetingRoomCount(conferenceModelList.get(position).getSubLocId(), conferenceModelList.get(position).getLocationId());
        holder.meetingCount.setText(count);
    }

    // Counts conference cards (host or guest) held at the given location and sub-location
    private int setMeetingRoomCount(String subLocId, String locationId) {
        // Collects the cards from the first pass, so the sub-location check runs only on
        // conference cards already known to be at this location.
        List<CardsToBeDisplayedModel.CardToBeDisplayedBean> cardToBeDisplayedBeans = new ArrayList<>();
        int count = 0;
        CardsToBeDisplayedModel cardsToBeDisplayedModel = DbUtility.getCardsTobeDisplayed();
        if (cardsToBeDisplayedModel != null) {
            List<CardsToBeDisplayedModel.CardToBeDisplayedBean> eventCards = cardsToBeDisplayedModel.getCardsTobeDisplayed();
            if (eventCards != null) {
                for (int i = 0; i < eventCards.size(); i++) {
                    // matches treats each subtype as a regex, and with these literal patterns it
                    // acts as a whole-string equality test. This pass keeps only host or guest
                    // conference cards whose event location id equals locationId.
                    if ((eventCards.get(i).getCard().getData().getCardSubType().matches("CALENDAR_CONFERENCE_HOST") || eventCards.get(i).getCard().getData().getCardSubType().matches("CALENDAR_CONFERENCE_GUEST")) && eventCards.get(i).getEvent().getData().getEventLocation().getLocationId().equals(locationId))
                        cardToBeDisplayedBeans.add(eventCards.get(i));
                }
                if (!cardToBeDisplayedBeans.isEmpty()) {
                    for (int i = 0; i < cardToBeDisplayedBeans.size(); i++) {
                        // Example: five stored cards, three of them conference cards at
                        // locationId, two of those three at subLocId, so the count is 2. Here
                        // subLocId is the receiver, so it must be non-null.
                        if (subLocId.equals(cardToBeDisplayedBeans.get(i).getEvent().getData().getEventSubLocation().getSubLocId()))
                            count++;
                    }
                }
            }
        }
        // Returns 0 when there is no stored model, the card list is null, or no card matches.
        return count;

    }

    @Override
    public int getItemCount() {
        return conferenceModelList.size();
    }

    public class ShowAllMeetingRoomHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private ImageView orgInitials;
        private TextView orgName, locName, address, meetingCount;
        private ImageView meetingRoomImage;
        private LinearLayout meetingRoomLayout;
        public ShowAllMeetingRoomHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view){
            orgInitials = view.findViewById(R.id.iv_org_initials);
            cardView = view.findViewById(R.id.cv_org_location);
            orgName = view.findViewById(R.id.org_spinner_org_name);
            locName = view.findViewById(R.id.org_spinner_loc_name);
            address = view.findViewById(R.id.org_spinner_address);
            meetingRoomImage = view.findViewById(R.id.iv_meeting_room);
            meetingRoomLayout = view.findViewById(R.id.ll_meeting_room);
            meetingCount = view.findViewById(R.id.tv_meeting_room_count);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when the holder has no adapter position, such as during
                    // removal, since indexing the list with NO_POSITION would fail.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // Sends the row's location, sub-location and organization indices plus an
                    // IsConference flag of true to the calendar screen.
                    Intent intent = new Intent(context, UpcomingCalendarActivity.class)
                            .putExtra("locationIndex", conferenceModelList.get(getAdapterPosition()).getLocationIndex())
                            .putExtra("SubLocIndex", conferenceModelList.get(getAdapterPosition()).getSubLocIndex())
                            .putExtra("IsConference", true).putExtra("orgIndex", conferenceModelList.get(getAdapterPosition()).getOrgIndex())
                            .putExtra("IsConference", true);
                    context.startActivity(intent);
                }
            });
        }
    }
}
