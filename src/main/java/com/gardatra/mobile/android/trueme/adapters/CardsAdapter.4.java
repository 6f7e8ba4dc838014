package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.CardsToBeDisplayedModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.ui.DrivingDirectionsActivity;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.FilterEventUtility;
import com.gardatra.mobile.android.trueme.utils.OrgLocationRequested;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import java.util.List;

public class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private List<CardsToBeDisplayedModel.CardToBeDisplayedBean> cardsAndEvents;


    /**
     * Resets every section of a recycled holder to GONE so nothing from the card it last showed
     * leaks through. Binding code must make its own sections visible after this call, and every
     * field here must already be looked up.
     */
    private void hideAllViews(CardsViewHolder mViewHolder) {
        mViewHolder.passStatus.setVisibility(View.GONE);
        mViewHolder.card.setVisibility(View.GONE);
        mViewHolder.mainCard.setVisibility(View.GONE);
        mViewHolder.digi.setVisibility(View.GONE);
        mViewHolder.ticket.setVisibility(View.GONE);
        mViewHolder.bt_cancel.setVisibility(View.GONE);
        mViewHolder.eventAccessDetails.setVisibility(View.GONE);
        mViewHolder.passAccessDetails.setVisibility(View.GONE);
        mViewHolder.feedbackTime.setVisibility(View.GONE);
        mViewHolder.feedbackLocation.setVisibility(View.GONE);
        mViewHolder.cardLocation.setVisibility(View.GONE);
        mViewHolder.guestMeetingRequestFooterLine.setVisibility(View.GONE);
        mViewHolder.guestMeetingRequestHeader.setVisibility(View.GONE);
        mViewHolder.cardReqHolder.setVisibility(View.GONE);
        mViewHolder.cardActionsHolder.setVisibility(View.GONE);
        mViewHolder.title.setVisibility(View.GONE);
        mViewHolder.time.setVisibility(View.GONE);
        mViewHolder.agenda.setVisibility(View.GONE);
        mViewHolder.bt_done.setVisibility(View.GONE);
        mViewHolder.action1.setVisibility(View.GONE);
        mViewHolder.action2.setVisibility(View.GONE);
        mViewHolder.action3.setVisibility(View.GONE);
        mViewHolder.action4.setVisibility(View.GONE);
        mViewHolder.action11.setVisibility(View.GONE);
        mViewHolder.action22.setVisibility(View.GONE);
        mViewHolder.action33.setVisibility(View.GONE);
        mViewHolder.action44.setVisibility(View.GONE);
        mViewHolder.bt_expand.setVisibility(View.GONE);
        mViewHolder.feedback.setVisibility(View.GONE);
        mViewHolder.headerLine.setVisibility(View.GONE);
        mViewHolder.footer.setVisibility(View.GONE);
        mViewHolder.footerLine.setVisibility(View.GONE);
        mViewHolder.title.setVisibility(View.GONE);
        mViewHolder.incoming.setVisibility(View.GONE);
        mViewHolder.outgoing.setVisibility(View.GONE);
        mViewHolder.cardPart2.setVisibility(View.GONE);
        mViewHolder.cardPass.setVisibility(View.GONE);
        mViewHolder.feedbackFooterLine.setVisibility(View.GONE);
        mViewHolder.outgoingParticipantNoHolder.setVisibility(View.GONE);
        mViewHolder.guestMeetingRequestActionHolder.setVisibility(View.GONE);
        mViewHolder.guestMeetingRequestDataHolder.setVisibility(View.GONE);
        mViewHolder.hostMeetingRequestHolder.setVisibility(View.GONE);
    }

    /**
     * Each call creates a fresh horizontal layout manager and a new adapter for the given event,
     * replacing whatever the holder showed before.
     */
    private void setParticipantAdapter(Context context, Sync_RqProcessResponseModel.AppEventBean appEventBean, CardsAdapter.CardsViewHolder mViewHolder) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mViewHolder.participantRecyclerView.setLayoutManager(layoutManager);

        FeedbackParticipantAdapter feedbackParticipantAdapter = new FeedbackParticipantAdapter(context, appEventBean);
        mViewHolder.participantRecyclerView.setAdapter(feedbackParticipantAdapter);
    }

    /**
     * A null purpose is appended as the text "null".
     */
    private String getAgenda(int position) {
        String title = "Agenda : ";
        title += cardsAndEvents.get(position).getEvent().getData().getEventPurpose();
        return title;
    }

    /**
     * Returns the bare "time : " label if the event date is null or either converted part is null.
     * Otherwise the result looks like "On d  At t".
     */
    private String getTime(int position) {
        String time = "time : ";

        String strDate = cardsAndEvents.get(position).getEvent().getData().getEventDate();
        if (strDate == null) {
            return time;
        }
        String date = DateAndTimeUtility.getLocalDate(strDate);
        String strTime = DateAndTimeUtility.getLocalTime(strDate);
        if (strTime == null) return time;
        if (date == null) return time;
        time = "On " + date + "  " + "At " + strTime;

        return time;
    }

    /**
     * Returns just "Validity : " if either the start or the end date is null. A missing date or
     * time part becomes empty but its two-space gap stays. For example: "Validity : d1  t1 - d2
     * t2".
     */
    private String getValidity(int position) {
        String validity = "Validity : ";

        String strDate = cardsAndEvents.get(position).getEvent().getData().getEventDate();
        if (strDate == null) {
            return validity;
        }
        String date = DateAndTimeUtility.getLocalDate(strDate);
        String time = DateAndTimeUtility.getLocalTime(strDate);

        String validityStart = "";
        if (date != null) validityStart += date;
        validityStart += "  ";
        if (time != null) validityStart += time;


        strDate = cardsAndEvents.get(position).getEvent().getData().getEventEndDate();
        if (strDate == null) {
            return validity;
        }
        date = DateAndTimeUtility.getLocalDate(strDate);
        time = DateAndTimeUtility.getLocalTime(strDate);

        String validityEnd = "";
        if (date != null) validityEnd += date;
        validityEnd += "  ";
        if (time != null) validityEnd += time;

        validity += validityStart + " - " + validityEnd;
        return validity;
    }

    /**
     * The event must have a location object; only its name is appended to the label.
     */
    private String getLocation(Sync_RqProcessResponseModel.AppEventBean appEventBean) {
        String location = "Location : ";
        location += appEventBean.getData().getEventLocation().getLocationName();


        return location;
    }

    private void setTrustScoreColor(ProfileCardViewHolder mHolder, int current_level) {

        // Only levels 1 to 5 are coloured, from red at 1 to green at 5. Any other level leaves the
        // colour from the previous bind of a recycled holder.
        switch (current_level) {
            case 5:
                mHolder.trustScoreValue.setTextColor(Color.parseColor("#4CAF50"));
                break;
            case 4:
                mHolder.trustScoreValue.setTextColor(Color.parseColor("#8BC34A"));
                break;
            case 3:
                mHolder.trustScoreValue.setTextColor(Color.parseColor("#FFC400"));
                break;
            case 2:
                mHolder.trustScoreValue.setTextColor(Color.parseColor("#EF5350"));
                break;
            case 1:
                mHolder.trustScoreValue.setTextColor(Color.parseColor("#B71C1C"));
                break;

        }
    }

    /**
     * Starts SyncService with an empty intent; the service alone decides what gets synced.
     */
    private void startSync() {
        Intent in = new Intent(context, SyncService.class);
        context.startService(in);
    }


    /**
     * Reads the full stored card list, flips the pin flag on one card, then writes the whole list
     * back. A card with a null id throws before the list is saved.
     */
    private void changeCardPinStatus(String id, boolean pin) {

        List<Sync_RqProcessResponseModel.CardBean> models = DbUtility.getCardsList(context);

        if (pin == true) {
            for (Sync_RqProcessResponseModel.CardBean model : models) {
                // The id is used as a regular expression that must match the whole card id, and
                // only the first matching card is changed. If nothing matches, the list is still
                // written back unchanged.
                if (model.getId().matches(id)) {
                    model.getData().setPin(true);
                    break;
                }
            }
        } else {
            for (Sync_RqProcessResponseModel.CardBean model : models) {
                if (model.getId().matches(id)) {
                    model.getData().setPin(false);
                    break;
                }
            }
        }
        DbUtility.setCardsList(context, models);
    }

    private void decideAction1(int position) {

        Sync_RqProcessResponseModel.AppEventBean appEventBean = cardsAndEvents.get(position).getEvent();

        String latitude = appEventBean.getData().getEventLocation().getLatitude();
        String longitude = appEventBean.getData().getEventLocation().getLongitude();


        // for showing driving directions in custom map.... taking event id
        if (PreferenceUtility.checkKey(context, latitude + "_" + longitude)) {
            Intent intent = new Intent(context, DrivingDirectionsActivity.class);
            intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", appEventBean.getId());
            context.startActivity(intent);
            AnimateScreenUtility.animateScreen(context);
        }

        else {


            // With the same values this builds "google.navigation:q=12.9,77.6". Pinning the Maps
            // package means nothing opens, with no error shown, when Maps is not installed.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latitude + "," + longitude);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(mapIntent);
                AnimateScreenUtility.animateScreen(context);
            }
        }


    }

    /**
     * The card at this position must not be null; the event is not consulted here.
     */
    private String getCardId(int position) {
        return cardsAndEvents.get(position).getCard().getId();
    }

    /**
     * Same read, change one, write back pattern as the pin change, but for the hide flag. Ids are
     * matched as whole-string regular expressions here too.
     */
    private void changeCardHideStatus(String id, boolean hide) {

        List<Sync_RqProcessResponseModel.CardBean> models = DbUtility.getCardsList(context);

        if (hide == true) {
            for (Sync_RqProcessResponseModel.CardBean model : models) {
                if (model.getId().matches(id)) {
                    model.getData().setHide(true);
                    break;
                }
            }
        } else {
            for (Sync_RqProcessResponseModel.CardBean model : models) {
                if (model.getId().matches(id)) {
                    model.getData().setHide(false);
                    break;
                }
            }
        }
        DbUtility.setCardsList(context, models);
    }

    private void refreshList() {
        // Filtering starts 2000 ms after this call, posted to the main looper. Each call queues a
        // separate run, so two quick calls filter twice.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                new FilterEventUtility().filterEventsOnBgThread(context);
            }
        }, 2000);
    }

    private void showOrgLocCard(final OrgLocRequestViewHolder holder) {
        OrgUserModel orgUserModel = OrgLocationRequested.requestedOrgModel(context);
        try {
            if (orgUserModel != null && orgUserModel.getData() != null) {
                holder.cardView.setVisibility(View.VISIBLE);
                holder.requesedFrom.setText(orgUserModel.getData().getOrgName());
                // get(0) needs at least one location. An exception is only logged, so the card
                // keeps whatever visibility and org name were already set before the failure.
                holder.acceptLoc.setText(((LocationInfo) orgUserModel.getData().getLocationInfo().get(0)).getLocationName());
            } else {
                holder.cardView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The accept and reject listeners are attached even when the card is hidden. Each click
        // sends the answer, hides the card and reports this row as removed at its current adapter
        // position.
        holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServerCallUtility_New.updateOrgUser(context, true);
                holder.cardView.setVisibility(View.GONE);
                notifyMyItemRemoved(holder.getAdapterPosition());
            }
        });

        holder.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServerCallUtility_New.updateOrgUser(context, false);
                holder.cardView.setVisibility(View.GONE);
                notifyMyItemRemoved(holder.getAdapterPosition());
            }
        });
    }

    private void showVerifyMailCard(VerifyMailViewHolder holder, int position) {
    }

    /**
     * Ids equal positions, so an id identifies a row only until items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holder for the card asking the user to accept a location requested by an organisation.
     */
    private class OrgLocRequestViewHolder extends RecyclerView.ViewHolder {
        private TextView locRequest, requesedFrom, acceptLoc, reject, accept;
        private CardView cardView;

        public OrgLocRequestViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            locRequest = itemView.findViewById(R.id.tv_location_request);
            requesedFrom = itemView.findViewById(R.id.tv_requested_from);
            acceptLoc = itemView.findViewById(R.id.tv_accept_location);

            accept = itemView.findViewById(R.id.tv_cal_accept);
            reject = itemView.findViewById(R.id.tv_cal_reject);
            cardView = itemView.findViewById(R.id.card_accept_location);
        }
    }

    /**
     * Callback that hands over the event bean of an incoming request.
     */
    public interface DigiRequestListnr {

        void onDigiReqArrived(Sync_RqProcessResponseModel.AppEventBean model);
    }

    /**
     * Lets the host screen show a message supplied by the adapter.
     */
    public interface ShowSnackbarInterface {
        void showSnackbar(String message);
    }

    /*
    Main card holder of the calendor list
     */
    private class CardsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView mainCard;
        LinearLayout card;

        // 1st para DP/ Timeline image
        ImageView incoming_dp1, incoming_dp2, incoming_dp3;

        LinearLayout createDataHolder;

        // 2nd para

        // location/ attendee
        TextView incoming_name1, incoming_name2;
        TextView agenda;
        TextView cardLocation;
        TextView incoming_upcomingEvent;
        TextView title, time, ticketTitle, guestMeetingRequestTitle, guestMeetingRequestHostName, hostMeetingRequestAccept, hostMeetingRequestReject;
        LinearLayout incoming, outgoing, cardPart2, cardPass, guestMeetingRequestHeader, hostMeetingRequestHolder;

        // buttons journey
        ImageButton bt_copy, bt_hide, bt_pin, bt_expand, bt_done, bt_cancel;
        ImageButton passHide, passPin, passCancel, ticket_hide, ticket_pin;

        // digi req journey
        LinearLayout digi;
        TextView digiTitle, digiPurpose, digiDate, digiLoc, digiAccept, digiReject;

        // ticket journey
        LinearLayout ticket;
        TextView ticketFlightNo, ticketFlightType, ticketQr, ticketSeat, ticketDate,
                ticketClass, ticketDuration, ticketFromName, ticketToName,
                ticketFromTime, ticketToTime, ticketDirections;
        ImageView ticketFlightLogo, ticketArrow;

        // pass journey
        TextView passLoc, passStatus, passDesc, passValidity, passIssuedBy, passParticipants, passRequestedBy, passText, passDirections, passQr;
        TextView passStatusText, passAccessDetails;
        TextView passMultiEntry, passSingleEntry;
        ImageView passRequestedByDp;
        LinearLayout passRequestedHolder;

        // participant journey
        View guestMeetingRequestFooterLine;
        TextView participantRecyclerTitle;
        RecyclerView participantRecyclerView;
        LinearLayout participantRecyclerHolder;
        RelativeLayout attendExpandableCard, feedbackExpandableCard;

        //guestMeetingRequest journey
        LinearLayout guestMeetingRequestActionHolder, guestMeetingRequestDataHolder;
        TextView guestMeetingRequestLocation, guestMeetingRequestNotGoing, guestMeetingRequestAccept;
        ImageView guestMeetingRequestHostImage, guestMeetingRequestMap;

        //feedback journey
        TextView feedbackLocation, feedbackTime;
        TextView feedbackDone;
        View feedbackFooterLine;
        RecyclerView feedbackRecyclerView;

        // event access journey
        TextView eventAccessDetails;

        // pass access journey
        TextView passAccessDetails;

        // extra inflated data
        LinearLayout feedback, cardReqHolder, footer;
        RelativeLayout cardActionsHolder;
        TextView action1, action2, action3, action4;
        TextView outgoing_name, outgoing_upcomingInvite,
                incoming_moreText, incoming_moreValue,
                guestInvitedText, guestInvitedValue,

        //myAttendeeList
        outgoingParticipantsText, outgoingParticipantsValue, endorseParticipants, endorseAll,
                //guest meeting Request
                letMePick;

        ImageView outgoing_dp;
        LinearLayout outgoingParticipantNoHolder;

        View mapSeparator;
        LinearLayout incomingHolder1, incomingHolder2, incomingHolder3, incomingHolder4, acceptMapHolder;
        TextView action11, action22, action33, action44;

        View headerLine, footerLine;

        /**
         * Views are looked up before the click listeners are attached.
         */
        public CardsViewHolder(View v) {
            super(v);
            initialiseViews(v);
            setOnClickListeners();
        }

        @Override
        public void onClick(View view) {
            // Clicks on the card views are handled by the adapter's own listeners.
        }
    }

}
