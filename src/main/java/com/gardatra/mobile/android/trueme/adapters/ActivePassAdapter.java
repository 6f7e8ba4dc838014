/*
 * Renders a list of event records as cards in a RecyclerView and handles the buttons on them. Each
 * bind first hides the sections of the single card layout, then onBindViewHolder picks the pass or
 * the meeting variant by event type and fills it from the record. Clicks go through the holder's
 * onClick, which edits the record, posts it with ModifyEventUtility, updates stored cards through
 * DbUtility, removes the row via notifyMyItemRemoved and often starts SyncService. The list and
 * its cached size, listSize, are shared by binding and removal and must change together. Logo
 * loading casts the context to MyPassesActivity.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.callbacks.imageCallback;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.ui.AcceptRequestMeeting;
import com.gardatra.mobile.android.trueme.ui.AccessScanDetailsActivity;
import com.gardatra.mobile.android.trueme.ui.CallParticipantsActivity;
import com.gardatra.mobile.android.trueme.ui.CreateEventActivity;
import com.gardatra.mobile.android.trueme.ui.DrivingDirectionsActivity;
import com.gardatra.mobile.android.trueme.ui.EventQrCodeActivity;
import com.gardatra.mobile.android.trueme.ui.MyPassesActivity;
import com.gardatra.mobile.android.trueme.ui.SelectEventLocation;
import com.gardatra.mobile.android.trueme.ui.SendEmailActivity;
import com.gardatra.mobile.android.trueme.ui.SendMessageActivity;
import com.gardatra.mobile.android.trueme.ui.ShowAllParticipantsActivity;
import com.gardatra.mobile.android.trueme.ui.VisitorPPEDetail;
import com.gardatra.mobile.android.trueme.ui.VisitorResourcesDetail;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.DeleteCardsUtility;
import com.gardatra.mobile.android.trueme.utils.EventFeedbackGetterUtility;
import com.gardatra.mobile.android.trueme.utils.FilterEventUtility;
import com.gardatra.mobile.android.trueme.utils.HostUtility;
import com.gardatra.mobile.android.trueme.utils.ModelsSyncDateUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyEventUtility;
import com.gardatra.mobile.android.trueme.utils.NonDeletedLocationsUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-position view state of its own: everything visible lives in recycled holders, so
 * each bind has to set every view it relies on, and every click handler reads its record from the
 * list by the holder's current adapter position.
 */
public class ActivePassAdapter extends RecyclerView.Adapter<ActivePassAdapter.CardsViewHolder> {

    int which;
    /**
     * Assigned the caller's list in the constructor, so this is the same list object the caller
     * holds; removals made in notifyMyItemRemoved change it for the caller as well. The initial
     * empty ArrayList is replaced at construction.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean> cardsAndEvents = new ArrayList<>();
    /**
     * Used both as an ordinary Context and, in the logo methods, cast to MyPassesActivity, so the
     * adapter has to be built with that activity as its context for logos to load.
     */
    private Context context;
    /**
     * Location id given at construction; passed only as the "locationId" extra to the visitor
     * resource and PPE screens, and is separate from the per-event location id used to find logos.
     */
    private String locationId;
    /**
     * Item count reported to RecyclerView. It is set from the list size at construction and after
     * each removal in notifyMyItemRemoved; if the list were changed elsewhere without updating
     * this, the count and the list would disagree and get(position) could run past the end.
     */
    private int listSize = 0;

    public ActivePassAdapter(Context context, List<Sync_RqProcessResponseModel.AppEventBean> cards, String locationId) {
        this.context = context;
        this.locationId = locationId;
        cardsAndEvents = cards;
        // Snapshot of the size at construction; later changes to the caller's list made outside
        // this adapter are not reflected until notifyMyItemRemoved recomputes it.
        listSize = cards.size();
    }

    @NonNull @Override
    public CardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout, R.layout.card, contains every card variant; which parts appear is decided
        // per bind by toggling visibility, so there is a single view type and viewType is ignored.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.card, parent, false);
        return new CardsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardsViewHolder holder, int position) {
        // Position is the bind position; click handlers do not reuse it but call
        // getAdapterPosition again, because removals shift rows after binding.
        final Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(position);

        // Holders are recycled between pass and meeting cards, so every section is reset to hidden
        // first; without this a pass section left visible from an earlier bind would show on a
        // meeting card.
        hideAllViews(holder);

        // Event type is compared ignoring case: "Pass" selects the pass card, "Meeting" selects
        // the meeting card with isRoom false, and any other type uses the meeting card with isRoom
        // true, which only changes the label put in front of the sub-location name.
        if(event.getData().getEventType().equalsIgnoreCase("Pass")) {
            showGuestPass(event, holder, position);
        } else {
            if(event.getData().getEventType().equalsIgnoreCase("Meeting")){
                showGuestAttendEventCard(event, holder, position, false);
            } else{
                showGuestAttendEventCard(event, holder, position, true);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns the cached count rather than the list size, which is why every removal must go
        // through notifyMyItemRemoved to keep the two equal.
        return listSize;
    }

    /**
     * Looks up every view of the card layout once per holder and registers itself as the single
     * click listener, so all buttons land in onClick and are told apart by view id. The handlers
     * below read the clicked record by getAdapterPosition at click time.
     */
    public class CardsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView digiTitle, digiPurpose, digiDate, digiLoc, digiAccept, digiReject;
        TextView ticketDirections;
        TextView ticketTitle, ticketDate, ticketDuration,
                ticketToName, ticketToTime, ticketFromName, ticketFromTime,
                ticketFlightNo, ticketFlightType, ticketSeat, ticketClass, ticketQr;
        ImageButton ticket_hide, ticket_pin, bt_cancel, bt_done, bt_expand;
        ImageButton bt_hide, bt_pin, bt_copy;
        ImageButton passPin, passHide, passCancel;
        TextView title, time, agenda;
        TextView action1, action2, action3, action4;
        TextView action11, action22, action33, action44;
        TextView incoming_upcomingEvent, outgoing_upcomingInvite;
        TextView letMePick, endorseAll, feedbackDone;
        TextView incoming_name1, incoming_name2, incoming_moreText, incoming_moreValue;
        TextView outgoing_name, outgoingParticipantsText, outgoingParticipantsValue;
        TextView hostMeetingRequestAccept, hostMeetingRequestReject;
        TextView guestMeetingRequestAccept, guestMeetingRequestNotGoing;
        TextView guestMeetingRequestTitle, guestMeetingRequestLocation, guestMeetingRequestHostName;
        TextView guestInvitedText, guestInvitedValue;
        TextView passDirections, passQr;
        TextView passText, passDesc, passLoc, passRequestedBy, passIssuedBy, passValidity, passParticipants, passSingleEntry, passMultiEntry;
        TextView feedbackTime, feedbackLocation;
        TextView cardLocation, subLocation;
        TextView meetingHostName, passHostName;
        TextView passStatus, passStatusText;
        TextView participantRecyclerTitle;
        TextView endorseParticipants;
        TextView passCancelTextView, meetingCancel, passAccessDetails;
        TextView eventAccessDetails;
        TextView visitorCheckOutApproval, visitorAdditionalInfo, visitorPPEDetails;
        TextView resourceNotAvailable, requestedResources;
        LinearLayout cancelLeaverFooter;
        LinearLayout card, cardPart2, incoming, outgoing, ticket, digi, feedback,
                incomingHolder1, incomingHolder2, incomingHolder3, incomingHolder4, footer, cardReqHolder;
        LinearLayout createDataHolder, passFooter;
        LinearLayout meetingCancelLayout;
        LinearLayout guestMeetingRequestHeader, participantRecyclerHolder;
        LinearLayout guestMeetingRequestDataHolder, guestMeetingRequestActionHolder, acceptMapHolder, hostMeetingRequestHolder, outgoingParticipantNoHolder;
        LinearLayout passRequestedHolder, selectedResources, resourcesNA;
        RelativeLayout attendExpandableCard, feedbackExpandableCard;
        RelativeLayout cardActionsHolder;
        RecyclerView feedbackRecyclerView, participantRecyclerView;
        ImageView guestMeetingRequestHostImage, guestMeetingRequestMap;
        ImageView outgoing_dp, incoming_dp1, incoming_dp2, incoming_dp3;
        ImageView ticketArrow, ticketFlightLogo;
        ImageView passRequestedByDp;
        View mapSeparator;
        View headerLine, footerLine, feedbackFooterLine;
        View guestMeetingRequestFooterLine;
        LinearLayout cardPass;
        CardView mainCard;

        public CardsViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views must be looked up before listeners are set, since setOnClickListeners
            // dereferences these fields and would throw on any still null.
            initialiseViews(itemView);
            setOnClickListeners();
        }

        /**
         * Each id looked up here must exist in R.layout.card; a missing id leaves the field null,
         * and the listener setup or a later bind would then throw a NullPointerException.
         */
        private void initialiseViews(View view) {
            // 1st - pass card elements
            cancelLeaverFooter = view.findViewById(R.id.pass_part_holder);
            meetingCancel = view.findViewById(R.id.tv_active_meeting_cancel);
            meetingCancelLayout = view.findViewById(R.id.meeting_active_footer);
            passCancelTextView = view.findViewById(R.id.pass_cancel1);
            passFooter = view.findViewById(R.id.pass_footer);
            mainCard = view.findViewById(R.id.card_main);
            passStatus = view.findViewById(R.id.pass_status);
            passStatusText = view.findViewById(R.id.pass_status_text);

            // 2nd - digi card elements

            digiTitle = view.findViewById(R.id.digi_title);
            digiPurpose = view.findViewById(R.id.digi_purpose);
            digiDate = view.findViewById(R.id.digi_date);
            digiLoc = view.findViewById(R.id.digi_loc);
            digiAccept = view.findViewById(R.id.digi_accept);
            digiReject = view.findViewById(R.id.digi_reject);

            // 3rd - ticket card elements
            ticketDirections = view.findViewById(R.id.ticket_directions);

            ticketTitle = view.findViewById(R.id.ticket_title);
            ticketDate = view.findViewById(R.id.ticket_date);
            ticketDuration = view.findViewById(R.id.ticket_duration);

            ticketToName = view.findViewById(R.id.ticket_to_name);
            ticketToTime = view.findViewById(R.id.ticket_to_time);
            ticketFromName = view.findViewById(R.id.ticket_from_name);
            ticketFromTime = view.findViewById(R.id.ticket_from_time);

            ticketFlightNo = view.findViewById(R.id.ticket_flight_no);
            ticketFlightType = view.findViewById(R.id.ticket_flight_type);
            ticketSeat = view.findViewById(R.id.ticket_seat);
            ticketClass = view.findViewById(R.id.ticket_class);

            ticketQr = view.findViewById(R.id.ticket_qr);

            // 4th - pass card elements

            eventAccessDetails = view.findViewById(R.id.event_access_details);
            passAccessDetails = view.findViewById(R.id.pass_access_details);
            passSingleEntry = view.findViewById(R.id.pass_single_entry);
            passMultiEntry = view.findViewById(R.id.pass_multi_entry);
            passText = view.findViewById(R.id.pass_text);
            passDesc = view.findViewById(R.id.pass_desc);
            passLoc = view.findViewById(R.id.pass_loc_name);
            passRequestedBy = view.findViewById(R.id.pass_requestedby);
            passIssuedBy = view.findViewById(R.id.pass_issuedby);
            passValidity = view.findViewById(R.id.pass_validity);
            passParticipants = view.findViewById(R.id.pass_part_value);
            passDirections = view.findViewById(R.id.pass_directions);
            passQr = view.findViewById(R.id.pass_qr);

            // 5th - feedback card elements
            feedbackTime = view.findViewById(R.id.feedback_time);
            feedbackLocation = view.findViewById(R.id.feedback_loc);


            // 6th - part2 of card i.e. card + incoming + outgoing + footer
            cardLocation = view.findViewById(R.id.card_loc);
            guestMeetingRequestLocation = view.findViewById(R.id.guest_meeting_request_location_name);

            incoming_upcomingEvent = view.findViewById(R.id.card_incoming_upcoming_event);
            outgoing_upcomingInvite = view.findViewById(R.id.card_outgoing_outgoing_invite);

            guestMeetingRequestTitle = view.findViewById(R.id.guest_meeting_request_title);
            guestMeetingRequestAccept = view.findViewById(R.id.guest_meeting_request_accept);
            guestInvitedText = view.findViewById(R.id.guest_meeting_request_invitedText);
            guestInvitedValue = view.findViewById(R.id.guest_meeting_request_invitedValue);
            guestMeetingRequestHostName = view.findViewById(R.id.guest_meeting_request_host_name);

            action1 = view.findViewById(R.id.card_action1);
            action2 = view.findViewById(R.id.card_action2);
            action3 = view.findViewById(R.id.card_action3);
            action4 = view.findViewById(R.id.card_action4);

            action11 = view.findViewById(R.id.card_action11);
            action22 = view.findViewById(R.id.card_action22);
            action33 = view.findViewById(R.id.card_action33);
            action44 = view.findViewById(R.id.card_action44);

            title = view.findViewById(R.id.card_title);
            time = view.findViewById(R.id.card_time);
            agenda = view.findViewById(R.id.card_agenda);

            participantRecyclerTitle = view.findViewById(R.id.participant_recycler_title);
            endorseParticipants = view.findViewById(R.id.participant_recycler_endorse);

            feedbackDone = view.findViewById(R.id.card_feedback_done);

            incoming_name1 = view.findViewById(R.id.card_incoming_name1);
            incoming_name2 = view.findViewById(R.id.card_incoming_name2);
            incoming_moreText = view.findViewById(R.id.card_incoming_more_text);
            incoming_moreValue = view.findViewById(R.id.card_incoming_more_value);

            outgoing_name = view.findViewById(R.id.card_outgoing_name1);
            outgoingParticipantsText = view.findViewById(R.id.card_outgoing_participants_text);
            outgoingParticipantsValue = view.findViewById(R.id.card_outgoing_participants_value);

            hostMeetingRequestAccept = view.findViewById(R.id.host_meeting_request_accept);
            hostMeetingRequestReject = view.findViewById(R.id.host_meeting_request_reject);

            guestMeetingRequestNotGoing = view.findViewById(R.id.guest_meeting_request_not_going);

            hostMeetingRequestHolder = view.findViewById(R.id.host_meeting_request_holder);
            outgoingParticipantNoHolder = view.findViewById(R.id.card_outgoing_participant_number_holder);

            incoming = view.findViewById(R.id.card_incoming);
            cardReqHolder = view.findViewById(R.id.card_request_holder);
            incomingHolder1 = view.findViewById(R.id.card_incoming_holder1);
            incomingHolder2 = view.findViewById(R.id.card_incoming_holder2);
            incomingHolder4 = view.findViewById(R.id.card_incoming_holder4);

            acceptMapHolder = view.findViewById(R.id.meeting_accept_map_holder);

            passRequestedHolder = view.findViewById(R.id.pass_requestedHolder);

            card = view.findViewById(R.id.card);
            cardPart2 = view.findViewById(R.id.card_part2);
            outgoing = view.findViewById(R.id.card_outgoing);
            footer = view.findViewById(R.id.card_footer);
            feedback = view.findViewById(R.id.card_feedback);
            cardPass = view.findViewById(R.id.card_pass);
            ticket = view.findViewById(R.id.ticket);
            digi = view.findViewById(R.id.digi);

            guestMeetingRequestDataHolder = view.findViewById(R.id.guest_meeting_request_data_holder);
            guestMeetingRequestActionHolder = view.findViewById(R.id.guest_meeting_request_actions_holder);
            participantRecyclerHolder = view.findViewById(R.id.participant_recycler_holder);
            guestMeetingRequestHeader = view.findViewById(R.id.guest_meeting_request_header);

            feedbackRecyclerView = view.findViewById(R.id.card_feedback_recyclerview);
            participantRecyclerView = view.findViewById(R.id.participant_recycler_view);
            letMePick = view.findViewById(R.id.card_feedback_letmepick);
            endorseAll = view.findViewById(R.id.card_feedback_endorseall);

            cardActionsHolder = view.findViewById(R.id.card_actions_holder);
            attendExpandableCard = view.findViewById(R.id.card_attend_expandable);
            feedbackExpandableCard = view.findViewById(R.id.card_feedback_expandable);

            ticketArrow = view.findViewById(R.id.ticket_arrow);
            ticketFlightLogo = view.findViewById(R.id.ticket_flight_logo);
            guestMeetingRequestHostImage = view.findViewById(R.id.guest_meeting_request_host_dp);
            guestMeetingRequestMap = view.findViewById(R.id.guest_meeting_request_map);

            outgoing_dp = view.findViewById(R.id.card_outgoing_dp1);
            incoming_dp1 = view.findViewById(R.id.card_incoming_dp1);
            incoming_dp2 = view.findViewById(R.id.card_incoming_dp2);
            passRequestedByDp = view.findViewById(R.id.pass_requestedby_dp);


            headerLine = view.findViewById(R.id.headerline);
            footerLine = view.findViewById(R.id.footerline);
            mapSeparator = view.findViewById(R.id.meeting_accept_separator);

            feedbackFooterLine = view.findViewById(R.id.card_feedback_footerline);
            guestMeetingRequestFooterLine = view.findViewById(R.id.guest_meeting_request_footerLine);

            ticket_hide = view.findViewById(R.id.ticket_hide_card);
            ticket_pin = view.findViewById(R.id.ticket_pin_card);
            bt_cancel = view.findViewById(R.id.button_cancel);
            bt_expand = view.findViewById(R.id.button_expand);
            bt_done = view.findViewById(R.id.button_done);
            bt_hide = view.findViewById(R.id.button_hide_card);
            bt_pin = view.findViewById(R.id.button_pin_card);
            bt_copy = view.findViewById(R.id.button_copy_event);
            passPin = view.findViewById(R.id.pass_pin);
            passHide = view.findViewById(R.id.pass_hide);
            passCancel = view.findViewById(R.id.pass_cancel);

            subLocation = view.findViewById(R.id.card_sub_loc);
            meetingHostName = view.findViewById(R.id.tv_meeting_host_name);
            passHostName = view.findViewById(R.id.tv_pass_host_name);

            //visitor
            visitorCheckOutApproval = view.findViewById(R.id.visitor_checkout_approval);
            visitorAdditionalInfo = view.findViewById(R.id.pass_more_details);
            visitorPPEDetails = view.findViewById(R.id.ppe_details);


            //Resources
            selectedResources = view.findViewById(R.id.selectedResources);
            resourcesNA = view.findViewById(R.id.resourcesNA);
            requestedResources = view.findViewById(R.id.pass_requested_resources);
            resourceNotAvailable = view.findViewById(R.id.pass_resources_na);
        }


        /**
         * Only views registered here reach onClick; a view with an id handled in the switch but
         * not registered below would never trigger its case.
         */
        private void setOnClickListeners() {
            passQr.setOnClickListener(this);
            bt_pin.setOnClickListener(this);
            bt_hide.setOnClickListener(this);
            bt_copy.setOnClickListener(this);
            bt_done.setOnClickListener(this);

            action1.setOnClickListener(this);
            action2.setOnClickListener(this);
            action3.setOnClickListener(this);
            action4.setOnClickListener(this);

            passPin.setOnClickListener(this);

            action11.setOnClickListener(this);
            action22.setOnClickListener(this);
            action33.setOnClickListener(this);
            action44.setOnClickListener(this);

            ticketQr.setOnClickListener(this);

            passHide.setOnClickListener(this);

            letMePick.setOnClickListener(this);
            bt_expand.setOnClickListener(this);

            bt_cancel.setOnClickListener(this);

            digiAccept.setOnClickListener(this);
            digiReject.setOnClickListener(this);
            endorseAll.setOnClickListener(this);

            ticket_pin.setOnClickListener(this);
            passCancel.setOnClickListener(this);
            ticket_hide.setOnClickListener(this);
            feedbackDone.setOnClickListener(this);
            passDirections.setOnClickListener(this);

            incomingHolder4.setOnClickListener(this);
            ticketDirections.setOnClickListener(this);
            passParticipants.setOnClickListener(this);

            guestInvitedValue.setOnClickListener(this);
            passAccessDetails.setOnClickListener(this);
            eventAccessDetails.setOnClickListener(this);
            guestMeetingRequestMap.setOnClickListener(this);
            hostMeetingRequestAccept.setOnClickListener(this);
            hostMeetingRequestReject.setOnClickListener(this);
            guestMeetingRequestAccept.setOnClickListener(this);
            outgoingParticipantNoHolder.setOnClickListener(this);
            guestMeetingRequestNotGoing.setOnClickListener(this);
            passCancelTextView.setOnClickListener(this);
            meetingCancel.setOnClickListener(this);

            //visitor
            visitorAdditionalInfo.setOnClickListener(this);
            visitorPPEDetails.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.pass_qr:
                    showAccessCode(getAdapterPosition());
                    break;

                case R.id.pass_pin:
                    pinPass();
                    break;

                case R.id.pass_hide:
                    hidePass();
                    break;

                case R.id.card_action1:
                    decideAction1(getAdapterPosition());
                    break;

                case R.id.card_action2:
                    sendSms();
                    break;

                case R.id.card_action3:
                    sendEmail();
                    break;

                case R.id.card_action4:
                    decideAction4();
                    break;

                case R.id.card_action11:
                    showAccessCode(getAdapterPosition());
                    break;

                case R.id.card_feedback_letmepick:
                    feedbackDone.setVisibility(View.VISIBLE);
                    // matches() is a full regular-expression match, and "No" has no special
                    // characters, so this is an exact, case-sensitive comparison: text "No"
                    // records negative feedback and syncs, any other text opens the
                    // per-participant rating list without syncing yet.
                    if(letMePick.getText().toString().matches("No")) {
                        giveFeedbackNo();
                        startSync();
                    } else {
                        letMePick(getAdapterPosition());
                    }
                    break;

                case R.id.card_feedback_endorseall:
                    feedbackDone.setVisibility(View.GONE);
                    // Text "Yes" saves positive feedback directly; any other text goes through
                    // endorseAll, which also saves all-positive feedback, so both branches end by
                    // starting a sync.
                    if(endorseAll.getText().toString().matches("Yes")) {
                        giveFeedbackYes();
                        startSync();
                    } else {
                        endorseAll(getAdapterPosition());
                        startSync();
                    }
                    break;

                case R.id.digi_accept:
                    onClickDigiAccept();
                    startSync();
                    break;

                case R.id.digi_reject:
                    onClickDigiReject();
                    startSync();
                    break;

                case R.id.button_expand:
                    // Toggles the expandable area by its visibility: GONE means it is collapsed,
                    // any other state collapses it; collapse sets it back to GONE when its
                    // animation ends.
                    if(attendExpandableCard.getVisibility() == View.GONE) {
                        expand(attendExpandableCard);
                    } else {
                        collapse(attendExpandableCard);
                    }
                    break;

                case R.id.button_cancel:
                    cancelEvent();
                    break;

                case R.id.host_meeting_request_accept:
                    // The event id of the clicked row is checked against the stored events;
                    // checkIfEventRequested then either asks the host to choose a location or
                    // accepts the meeting at once.
                    checkIfEventRequested(cardsAndEvents.get(getAdapterPosition()).getId());
                    break;

                case R.id.host_meeting_request_reject:
                    // Rejection is written locally and the row removed inside rejectEvent before
                    // the sync is started here.
                    rejectEvent();
                    startSync();
                    break;

                case R.id.guest_meeting_request_accept:
                    // false marks acceptance; the not-going button calls the same method with
                    // true.
                    acceptMeetingRequestGuest(getAdapterPosition(), false);
                    startSync();
                    break;

                case R.id.card_outgoing_participant_number_holder:
                    // true sends the "YES" value of the NO_HOST extra; the incoming-holder case
                    // below sends the "NO" value.
                    showMoreParticipants(true);
                    break;

                case R.id.guest_meeting_request_invitedValue:
                    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants =
                            cardsAndEvents.get(getAdapterPosition()).getData().getParticipants();
                    showMoreParticipants(true);
                    break;

                case R.id.guest_meeting_request_not_going:
                    notGoing();
                    break;

                case R.id.button_copy_event:
                    copyEvent();
                    break;

                case R.id.card_incoming_holder4:
                    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants2 =
                            cardsAndEvents.get(getAdapterPosition()).getData().getParticipants();
                    showMoreParticipants(false);
                    break;

                case R.id.guest_meeting_request_map:
                    // The map image on a meeting request and the pass directions link share the
                    // same navigation logic as the first action button.
                    decideAction1(getAdapterPosition());
                    break;

                case R.id.button_pin_card:
                    pinCard();
                    break;

                case R.id.button_hide_card:
                    hideCard();
                    break;

                case R.id.card_feedback_done:
                    // The field context is passed in as the parameter, so onFeedbackDone works
                    // with the same context as the rest of the holder.
                    onFeedbackDone(context);
                    break;

                case R.id.pass_cancel:
                    cancelPass();
                    break;

                case R.id.button_done:
                    eventDone();
                    break;

                case R.id.pass_directions:
                    decideAction1(getAdapterPosition());
                    break;

                case R.id.pass_part_value:
                    OtherParticipantsUtility.getOtherParticipants(context,
                            cardsAndEvents.get(getAdapterPosition()).getData().getParticipants());
                    showMoreParticipants(true);
                    break;

                case R.id.pass_access_details:
                    showPassAccessDetails();
                    break;

                case R.id.event_access_details:
                    showEventAccessDetails();
                    break;
                case R.id.pass_cancel1:
                    // The text link in the pass footer and the pass cancel icon run the same
                    // cancellation flow.
                    cancelPass();
                    break;

                case R.id.tv_active_meeting_cancel:
                    cancelMeeting();
                    break;

                // visitor
                case R.id.pass_more_details:
                    getVisitorAdditionalInfo();
                    break;

                case R.id.ppe_details:
                    getVisitorPPEDetails();
                    break;

            }
        }

        private void getVisitorAdditionalInfo() {

            // Opens the visitor resources screen with the adapter's location id and the event's
            // resource ids. The cast requires getResourceIds to return an actual ArrayList; any
            // other List implementation would fail with a ClassCastException here.
            Intent i = new Intent(context, VisitorResourcesDetail.class);
            i.putExtra("locationId", locationId);
            i.putStringArrayListExtra("resourceIds",
                    (ArrayList<String>)cardsAndEvents.get(getAdapterPosition()).getData().getResourceIds());
            context.startActivity(i);
        }

        private void getVisitorPPEDetails() {

            // Opens the PPE details screen; the PPE list is put as a parcelable list extra, so its
            // elements must be Parcelable and the list itself an ArrayList for the cast to
            // succeed.
            Intent i = new Intent(context, VisitorPPEDetail.class);
            i.putExtra("locationId", locationId);
            i.putParcelableArrayListExtra("visitorPPEDetails",
                    (ArrayList<? extends Parcelable>)cardsAndEvents.get(getAdapterPosition()).getData().getModuleDataPPE());
            context.startActivity(i);
        }

        /**
         * Starts the reason dialog with the tag read from R.string.cancelMeeting; cancelPassDialog
         * compares the tag with fixed strings, so that resource must read exactly "CancelMeeting"
         * for the meeting decline to run.
         */
        private void cancelMeeting() {
            Sync_RqProcessResponseModel.AppEventBean appEventBean = cardsAndEvents.get(getAdapterPosition());

            String action = context.getString(R.string.further_access_meeting);

            // Example: purpose "Review" gives the title "Cancel 'Review' ?".
            cancelPassDialog(context, appEventBean, getCardId(getAdapterPosition()),
                    String.format("Cancel '%s' ?", appEventBean.getData().getEventPurpose()),
                    action, getAdapterPosition(), context.getString(R.string.cancelMeeting));
        }

        /**
         * Asks SyncService to sync only the "AppEvent" model; ModelsSyncDateUtility turns the name
         * array into the list passed under "ModelNameList". startService returns immediately, so
         * the sync runs after the click handler finishes.
         */
        private void startSync() {
            String[] modelsOfSync = {"AppEvent"};
            Intent syncService = new Intent(context, SyncService.class)
                    .putStringArrayListExtra("ModelNameList", ModelsSyncDateUtility.getModelList(modelsOfSync));
            context.startService(syncService);
        }

        /**
         * Looks for a stored preference whose key joins the event's latitude and longitude with an
         * underscore; if present the in-app directions screen opens for the event id, otherwise a
         * navigation URI is sent to the maps app package. Example: latitude "12.9", longitude
         * "77.6" checks key "12.9_77.6" and otherwise builds "google.navigation:q=12.9,77.6".
         */
        private void decideAction1(int pos) {
            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(pos);

            String locLat = event.getData().getEventLocation().getLatitude();
            String locLong = event.getData().getEventLocation().getLongitude();

            if(PreferenceUtility.checkKey(context, locLat + "_" + locLong)) {
                Intent intent = new Intent(context, DrivingDirectionsActivity.class);
                intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", event.getId());
                context.startActivity(intent);
                AnimateScreenUtility.animateScreen(context);
            } else {
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" +
                        locLat +
                        "," +
                        locLong);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                // resolveActivity returns null when no installed activity can handle the intent,
                // in which case nothing happens and no error is shown.
                if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(mapIntent);
                    AnimateScreenUtility.animateScreen(context);
                }
            }
        }

        /**
         * Loads the user's locations and all stored events, then handles the stored event whose id
         * matches the clicked one. Any exception is printed and swallowed, leaving the row and the
         * event unchanged.
         */
        private void checkIfEventRequested(String eventId) {
            try {

                List<OrgUserLocationModel> requestedLocationModelList;
                requestedLocationModelList = CreateMeetingUtility.validateLocationAdapter(context);

                List<Sync_RqProcessResponseModel.AppEventBean> eventModelList = DbUtility.getAppEventsList(context);
                for (Sync_RqProcessResponseModel.AppEventBean event : eventModelList) {
                    // matches() treats eventId as a regular expression, so the comparison is exact
                    // only while ids contain no regex metacharacters.
                    if (event.getId().matches(eventId)) {
                        // With no organisation on the event and anything other than exactly one
                        // user location (zero or several), the host has to pick a location first,
                        // so the location screen opens with the event type and id. Otherwise the
                        // meeting is accepted directly.
                        if ((event.getData().getEventLocation().getOrgId() == null ||
                                event.getData().getEventLocation().getOrgId().equals("")) && requestedLocationModelList.size() != 1) {
                            context.startActivity(new Intent(context, SelectEventLocation.class)
                            .putExtra("EventType", "Meeting").putExtra("eventId",
                                    cardsAndEvents.get(getAdapterPosition()).getId()));
                            AnimateScreenUtility.animateScreen(context);
                        } else {
                            // Accepts the meeting, then removes the row before syncing; the row is
                            // removed at the current adapter position, so this must run before
                            // anything else changes the list.
                            new AcceptRequestMeeting(context, cardsAndEvents.get(getAdapterPosition()).getId()).autoAcceptMeeting();

                            notifyMyItemRemoved(getAdapterPosition());

                            startSync();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Removes the row from the shared list, updates listSize, then notifies RecyclerView. A
         * null or empty list only zeroes the count and sends no notification.
         */
        public void notifyMyItemRemoved(int position) {
            if(cardsAndEvents == null) {
                listSize = 0;
                return;
            }
            if(cardsAndEvents.size() == 0) {
                listSize = 0;
                return;
            }

            cardsAndEvents.remove(position);
            listSize = cardsAndEvents.size();
            notifyItemRemoved(position);
            // Rebinds rows from the removed position onward so that holders whose positions
            // shifted refresh their position-based text from getValidity and getAgenda.
            notifyItemRangeChanged(position, listSize);
        }

        /**
         * Sets the event status to "Done", posts the change, then schedules a delayed re-filter;
         * the row itself is not removed here.
         */
        private void onClickDigiAccept() {
            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(getAdapterPosition());
            event.getData().setEventStatus("Done");
            new ModifyEventUtility().modifyEvent(context, event);
            refreshList();
        }

        /**
         * Same flow as accept but with status "Rejected".
         */
        private void onClickDigiReject() {
            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(getAdapterPosition());
            event.getData().setEventStatus("Rejected");
            new ModifyEventUtility().modifyEvent(context, event);
            refreshList();
        }

        /**
         * Waits 2000 ms, then on the main thread starts FilterEventUtility's background filtering
         * of events, so the lists are rebuilt only after the preceding change has been posted.
         */
        private void refreshList() {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FilterEventUtility filterEventUtility = new FilterEventUtility();
                    filterEventUtility.filterEventsOnBgThread(context);
                }
            }, 2000);
        }


        /**
         * Opens the access scan history for the event; the pass variant below opens the same
         * screen with the same extra.
         */
        private void showEventAccessDetails() {
            Sync_RqProcessResponseModel.AppEventBean eventModel = cardsAndEvents.get(getAdapterPosition());

            context.startActivity(new Intent(context, AccessScanDetailsActivity.class)
                    .putExtra("com.gardatra.mobile.android.trueme.EVENT_ID",
                            eventModel.getId()));
            AnimateScreenUtility.animateScreen(context);
        }

        private void showPassAccessDetails() {
            Sync_RqProcessResponseModel.AppEventBean eventModel = cardsAndEvents.get(getAdapterPosition());

            context.startActivity(new Intent(context, AccessScanDetailsActivity.class)
                    .putExtra("com.gardatra.mobile.android.trueme.EVENT_ID",
                            eventModel.getId()));
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * Uses the reason dialog with the tag read from R.string.cancel; that resource must read
         * exactly "Cancel" for cancelPass(AppEventBean, int) to run on confirm.
         */
        private void cancelPass() {
            Sync_RqProcessResponseModel.AppEventBean appEventBean = cardsAndEvents.get(getAdapterPosition());

            String action = context.getString(R.string.further_access_pass);

            cancelPassDialog(context, appEventBean, getCardId(getAdapterPosition()),
                    String.format("Cancel '%s' ?", appEventBean.getData().getEventPurpose()),
                    action, getAdapterPosition(), context.getString(R.string.cancel));
        }

        /**
         * Returns the event's id, not a card id; hideCard, doneCard and cancelMeeting compare this
         * value against CardBean ids when choosing which stored card to change.
         */
        private String getCardId(int position) {
            return cardsAndEvents.get(position).getId();
        }

        /**
         * Uses the plain confirmation dialog, which has no reason field, so no status reason is
         * set when an event is cancelled from here.
         */
        private void cancelEvent() {
            Sync_RqProcessResponseModel.AppEventBean appEventBean = cardsAndEvents.get(getAdapterPosition());

            String action = context.getString(R.string.this_event_will_be_cancelled_proceed);

            askConfirmation(context, appEventBean, getCardId(getAdapterPosition()),
                    String.format("Cancel '%s' ?", appEventBean.getData().getEventPurpose()),
                    action, getAdapterPosition(), context.getString(R.string.cancel));
        }

        /**
         * Declining goes through the same path as accepting, with declined true, which also hides
         * the related attend card.
         */
        private void notGoing() {
            acceptMeetingRequestGuest(getAdapterPosition(), true);
            startSync();
        }

        /**
         * Works on a CopyOnWriteArrayList copy of the stored cards and hides at most one card: the
         * first whose event id matches and whose sub-type contains "ATTEND_EVENT_GUEST" or
         * "ACCESS_PASS_MULTIPLE_GUEST". The list is written back even when nothing matched.
         */
        private void hideAttendCardWhenDeclined(String eventId) {
            List<Sync_RqProcessResponseModel.CardBean> cardBeans = new CopyOnWriteArrayList<>(DbUtility.getCardsList(context));
            for(Sync_RqProcessResponseModel.CardBean cardBean : cardBeans) {
                // Both conditions are checked on each card in turn, so the first matching card of
                // either sub-type ends the loop.
                if(cardBean.getData().getEventId().matches(eventId) &&
                        cardBean.getData().getCardSubType().contains("ATTEND_EVENT_GUEST")) {
                    cardBean.getData().setHide(true);
                    break;
                }
                if(cardBean.getData().getEventId().matches(eventId) &&
                        cardBean.getData().getCardSubType().contains("ACCESS_PASS_MULTIPLE_GUEST")) {
                    cardBean.getData().setHide(true);
                    break;
                }
            }
            DbUtility.setCardsList(context, cardBeans);
        }

        private void copyEvent() {
            // Only when canCreateEvent allows it does the create screen open with the event id as
            // the copy source; otherwise the click does nothing.
            if(NonDeletedLocationsUtility.canCreateEvent(context)) {
                Intent intent = new Intent(context, CreateEventActivity.class);
                intent.putExtra("com.gardatra.mobile.android.trueme.COPIED_EVENT_ID",
                                cardsAndEvents.get(getAdapterPosition()).getId());
                context.startActivity(intent);
                AnimateScreenUtility.animateScreen(context);
            }
        }

        /**
         * Records negative feedback for the event, removes the row and schedules a re-filter. It
         * needs at least one participant other than the user, since get(0) on an empty list throws
         * IndexOutOfBoundsException.
         */
        private void giveFeedbackNo() {

            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(getAdapterPosition());
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants
                    = event.getData().getParticipants();

            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> fellowParticipants
                    = OtherParticipantsUtility.getOtherParticipants(context, participants);
            String userId = fellowParticipants.get(0).getUserId();
            // Stores "0" under the first fellow participant's user id in preferences, keyed only
            // by that user id.
            PreferenceUtility.putKeyValue(context, userId, "0");


            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedback =
                    EventFeedbackGetterUtility.getEventFeedback(context, participants, event, false);

            // The feedback list replaces the event's previous feedback before the event is posted.
            event.getData().setEventFeedback(eventFeedback);
            new ModifyEventUtility().modifyEvent(context, event);
            // Runs after modifyEvent because deleteCard removes the current row; reading the event
            // after the removal would return a different record or fail.
            deleteCard();
            refreshList();
        }

        /**
         * Same as the negative path but builds feedback with true and writes no preference.
         */
        private void giveFeedbackYes() {

            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(getAdapterPosition());
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants
                    = event.getData().getParticipants();
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedback =
                    EventFeedbackGetterUtility.getEventFeedback(context, participants, event, true);

            event.getData().setEventFeedback(eventFeedback);
            new ModifyEventUtility().modifyEvent(context, event);

            deleteCard();
            refreshList();
        }

        /**
         * Shows a cancelable confirmation dialog; on Yes the tag picks the action: "Hide" hides
         * the card, "Done" finishes it, "Cancel" cancels the event. A tag matching none of these
         * only closes the dialog. Position and card id are fixed when the dialog opens.
         */
        public void askConfirmation(final Context context, final Sync_RqProcessResponseModel.AppEventBean appEventBean,
                                    final String cardId, String message1, String message2,
                                    final int position, final String tag) {
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.hide_done_confirm_layout, null);

            TextView title = view.findViewById(R.id.hide_done_title);
            TextView downMessage = view.findViewById(R.id.hide_done_message);
            TextView tvNo = view.findViewById(R.id.hide_done_no);
            TextView tvYes = view.findViewById(R.id.hide_done_yes);

            title.setText(message1);
            downMessage.setText(message2);

            final AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setView(view)
                    .setCancelable(true)
                    .show();

            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A switch on a String compares with equals, so the tag from the string
                    // resource must match these literals exactly, including case.
                    switch(tag) {
                        case "Hide" : hideCard(cardId, position);
                            break;
                        case "Done" : doneCard(appEventBean, cardId, position);
                            break;
                        case "Cancel" : cancelPass(appEventBean, position);
                            break;
                    }
                    alertDialog.dismiss();
                }
            });
        }

        /**
         * Sets the current user's participant status to "Done", posts the event, marks the stored
         * card with the matching id as deleted (1), saves the cards and removes the row. Only the
         * first participant whose user id equals the app user's id is changed.
         */
        private void doneCard(Sync_RqProcessResponseModel.AppEventBean appEventBean, String cardId, int position) {
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = appEventBean.getData().getParticipants();
            for(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant : participants) {
                if(participant.getUserId().equals(DbUtility.getAppUser(context).getId())) {
                    participant.setStatus("Done"); //participant done
                    break;
                }
            }
            appEventBean.getData().setParticipants(participants); // refresh participants in appEventModel
            new ModifyEventUtility().modifyEvent(context, appEventBean); //post modified appEventBean

            List<Sync_RqProcessResponseModel.CardBean> cardBeans = DbUtility.getCardsList(context);
            for(Sync_RqProcessResponseModel.CardBean cardBean : cardBeans) {
                // The id compared here is the event id passed as cardId, so only a card whose own
                // id equals that event id is marked deleted.
                if(cardBean.getId().matches(cardId)) {
                    cardBean.setDeleted(1);
                    break;
                }
            }
            DbUtility.setCardsList(context, cardBeans);
            notifyMyItemRemoved(position);
        }

        /**
         * Sets the hide flag on the first stored card with the given id, saves the cards and
         * removes the row at the given position.
         */
        private void hideCard(String cardId, int position) {
            List<Sync_RqProcessResponseModel.CardBean> cardBeans = DbUtility.getCardsList(context);
            for(Sync_RqProcessResponseModel.CardBean cardBean : cardBeans) {
                if(cardBean.getId().matches(cardId)) {
                    cardBean.getData().setHide(true);
                    break;
                }
            }
            DbUtility.setCardsList(context, cardBeans);
            notifyMyItemRemoved(position);
        }

        /**
         * Sets the event status to "Cancelled", posts it, removes the row, then shows a success
         * dialog with a fixed message.
         */
        private void cancelPass(Sync_RqProcessResponseModel.AppEventBean appEventBean, int position) {
            appEventBean.getData().setEventStatus("Cancelled");
            new ModifyEventUtility().modifyEvent(context, appEventBean);
            notifyMyItemRemoved(position);
            AlertDialogBuilderUtility.showCustomSuccessDialog(context, "Request sent for cancellation", true);
        }

        /**
         * Non-cancelable dialog with a reason field: only Yes or No close it. On Yes the trimmed
         * reason, possibly an empty string, is stored as the status reason before the tagged
         * action runs, so the action's modifyEvent posts it. Adds a "CancelMeeting" case beyond
         * the plain confirmation.
         */
        public void cancelPassDialog(final Context context, final Sync_RqProcessResponseModel.AppEventBean appEventBean,
                                    final String cardId, String message1, String message2,
                                    final int position, final String tag) {
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.cancel_pass_layout, null);

            TextView title = view.findViewById(R.id.hide_done_title_v);
            TextView downMessage = view.findViewById(R.id.hide_done_message_v);
            TextView tvNo = view.findViewById(R.id.hide_done_no_v);
            TextView tvYes = view.findViewById(R.id.hide_done_yes_v);
            EditText et_reason = view.findViewById(R.id.et_reason);

            title.setText(message1);
            downMessage.setText(message2);

            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setView(view)
                    .setCancelable(false)
                    .show();

            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String reason = et_reason.getText().toString().trim();
                    // Written into the record first so that cancelPass and cancelMeeting, which
                    // both post the event, send the reason with it.
                    appEventBean.getData().setStatusReason(reason);

                    switch(tag) {
                        case "Hide" : hideCard(cardId, position);
                            break;
                        case "Done" : doneCard(appEventBean, cardId, position);
                            break;
                        case "Cancel" : cancelPass(appEventBean, position);
                            break;
                        case "CancelMeeting" : cancelMeeting(appEventBean, cardId, position);
                            break;
                    }
                    alertDialog.dismiss();
                }
            });

            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
        }

        /**
         * Declines for the current user: sets that participant's status to "Decline", posts the
         * event, marks the stored card whose id equals the event id as deleted, removes the row
         * and shows the cancellation success message.
         */
        private void cancelMeeting(Sync_RqProcessResponseModel.AppEventBean appEventBean, String cardId, int position) {
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = appEventBean.getData().getParticipants();
            for(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant : participants) {
                if(participant.getUserId().equals(DbUtility.getAppUser(context).getId())) {
                    participant.setStatus("Decline");
                    break;
                }
            }
            appEventBean.getData().setParticipants(participants); // refresh participants in appEventModel
            new ModifyEventUtility().modifyEvent(context, appEventBean); //post modified appEventBean

            List<Sync_RqProcessResponseModel.CardBean> cardBeans = DbUtility.getCardsList(context);
            for(Sync_RqProcessResponseModel.CardBean cardBean : cardBeans) {
                if(cardBean.getId().matches(cardId)) {
                    cardBean.setDeleted(1);
                    break;
                }
            }
            DbUtility.setCardsList(context, cardBeans);
            notifyMyItemRemoved(position);
            AlertDialogBuilderUtility.showCustomSuccessDialog(context, context.getString(R.string.request_sent_for_cancellation), true);
        }

        /**
         * Asks for confirmation with the tag from R.string.done, which must read exactly "Done"
         * for doneCard to run; any exception while building the dialog is printed and ignored.
         */
        private void eventDone() {
            try {
                Sync_RqProcessResponseModel.AppEventBean appEventBean = cardsAndEvents.get(getAdapterPosition());

                String action2 = context.getString(R.string.you_can_see_this_event_in_calendar);
                // Example: purpose "Review" gives "Done with 'Review' event ?".
                String action1 = String.format("Done with '%s' event ?", appEventBean.getData().getEventPurpose());

                askConfirmation(context, appEventBean, getCardId(getAdapterPosition()),
                        action1, action2, getAdapterPosition(), context.getString(R.string.done));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Host-side rejection: sets status "Rejected", posts it, removes the row and schedules a
         * re-filter; the sync is started by the caller. Exceptions are printed and swallowed.
         */
        private void rejectEvent() {
            try {
                Sync_RqProcessResponseModel.AppEventBean appEventBean = cardsAndEvents.get(getAdapterPosition());
                appEventBean.getData().setEventStatus("Rejected");
                new ModifyEventUtility().modifyEvent(context, appEventBean);
                deleteCard();
                refreshList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens the participant list for the event; showHost true sends the extra value ending in
         * "YES" and false sends the one ending in "NO", and the list screen decides what each
         * means.
         */
        private void showMoreParticipants(boolean showHost) {
            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(getAdapterPosition());
            Intent intent = new Intent(context, ShowAllParticipantsActivity.class);
            intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", event.getId());
            if(showHost) {
                intent.putExtra("com.gardatra.mobile.android.trueme.NO_HOST", "com.gardatra.mobile.android.trueme.YES");
            } else {
                intent.putExtra("com.gardatra.mobile.android.trueme.NO_HOST", "com.gardatra.mobile.android.trueme.NO");
            }
            context.startActivity(intent);
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * When the current user is the host: with exactly two participants it messages the other
         * one directly, otherwise it opens the group message screen. When not the host it messages
         * the first participant whose role is "Facilitator", and does nothing if there is none.
         */
        private void sendSms() {
            Sync_RqProcessResponseModel.AppEventBean eventModel = cardsAndEvents.get(getAdapterPosition());
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = eventModel.getData().getParticipants();

            if(HostUtility.getHost(eventModel) != null && HostUtility.getHost(eventModel).getUserId()
                    .equals(DbUtility.getAppUser(context).getId())) {

                if(participants.size() == 2) {
                    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants
                            = OtherParticipantsUtility.getOtherParticipants(context, participants);

                    Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant = otherParticipants.get(0);
                    // An smsto URI with the participant's mobile number; setPackage limits
                    // handling to one messaging app, so if that app is absent startActivity throws
                    // ActivityNotFoundException.
                    Intent smsIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("smsto:" + participant.getMobileNo()));
                    smsIntent.setPackage("com.whatsapp");
                    context.startActivity(smsIntent);
                    AnimateScreenUtility.animateScreen(context);

                } else {
                    Intent intent = new Intent(context, SendMessageActivity.class);
                    intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", eventModel.getId());
                    context.startActivity(intent);
                    AnimateScreenUtility.animateScreen(context);
                }
            } else {
                //get facilitator
                for(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant : participants) {
                    if(participant.getRole().matches("Facilitator")) {
                        Intent smsIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("smsto:" + participant.getMobileNo()));
                        smsIntent.setPackage("com.whatsapp");
                        // On the facilitator path a failed launch is caught and printed, while the
                        // screen transition still runs afterwards.
                        try {
                            context.startActivity(smsIntent);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        AnimateScreenUtility.animateScreen(context);
                        break;
                    }
                }
            }
        }

        /**
         * Same host and facilitator rules as sendSms, but composes an email: a "mailto:" SENDTO
         * intent with the address in EXTRA_EMAIL lets only email apps handle it.
         */
        private void sendEmail() {
            Sync_RqProcessResponseModel.AppEventBean eventModel = cardsAndEvents.get(getAdapterPosition());
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = eventModel.getData().getParticipants();

            if(HostUtility.getHost(eventModel) != null && HostUtility.getHost(eventModel).getUserId()
                    .equals(DbUtility.getAppUser(context).getId())) {

                if(participants.size() == 2) {
                    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants
                            = OtherParticipantsUtility.getOtherParticipants(context, participants);

                    Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant = otherParticipants.get(0);
                    Intent composeEmailPredefinedRecipient = new Intent(Intent.ACTION_SENDTO);
                    composeEmailPredefinedRecipient.setData(Uri.parse("mailto:"));
                    composeEmailPredefinedRecipient.putExtra(Intent.EXTRA_EMAIL, new String[]{participant.getEmailId()});
                    context.startActivity(composeEmailPredefinedRecipient);
                    AnimateScreenUtility.animateScreen(context);

                } else {
                    Intent intent = new Intent(context, SendEmailActivity.class);
                    intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", eventModel.getId());
                    context.startActivity(intent);
                    AnimateScreenUtility.animateScreen(context);
                }
            } else {
                //get facilitator
                for(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant : participants) {
                    if(participant.getRole().matches("Facilitator")) {
                        Intent composeEmailPredefinedRecipient = new Intent(Intent.ACTION_SENDTO);
                        composeEmailPredefinedRecipient.setData(Uri.parse("mailto:"));
                        composeEmailPredefinedRecipient.putExtra(Intent.EXTRA_EMAIL, new String[]{participant.getEmailId()});
                        context.startActivity(composeEmailPredefinedRecipient);
                        AnimateScreenUtility.animateScreen(context);
                        break;
                    }
                }
            }
        }

        /**
         * Works on a CopyOnWriteArrayList copy of the participants; the copy is shallow, so
         * setStatus changes the same participant objects the event already held. Sets the user's
         * status to "Decline" or "Accepted", posts the event, hides the attend card if declined,
         * then removes the row and schedules a re-filter.
         */
        private void acceptMeetingRequestGuest(final int pos, boolean declined) {
            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(pos);
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = event.getData().getParticipants();
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> cloneParticipants = new CopyOnWriteArrayList<>(participants);

            for(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant : cloneParticipants) {
                if(participant.getUserId().equals(DbUtility.getAppUser(context).getId())) {
                    participant.setStatus(declined ? "Decline" : "Accepted");
                    break;
                }
            }

            // The copied list replaces the event's participant list before posting.
            event.getData().setParticipants(cloneParticipants); // refresh participants in appEventModel
            new ModifyEventUtility().modifyEvent(context, event); //post modified appEventBean

            if(declined) {
                hideAttendCardWhenDeclined(event.getId());
            }

            // Removes by the current adapter position, not pos; both refer to the same row while
            // no removal has happened in between.
            deleteCard();
            refreshList();
        }

        /**
         * Shows the per-participant rating list and hides the participant list; nothing is saved
         * here, and the ratings are posted only when the done button calls onFeedbackDone.
         */
        private void letMePick(int pos) {
            participantRecyclerHolder.setVisibility(View.GONE);
            feedbackFooterLine.setVisibility(View.VISIBLE);
            feedbackDone.setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            feedbackRecyclerView.setLayoutManager(layoutManager);

            // A new rating adapter is built for this row's event on every open, so ratings from an
            // earlier open are not kept here.
            FeedbackRatingAdapter ratingAdapter = new FeedbackRatingAdapter(context, cardsAndEvents.get(pos));
            feedbackRecyclerView.setAdapter(ratingAdapter);

            expand(feedbackExpandableCard);
        }

        /**
         * Closes the rating list, saves positive feedback for all participants of the event, posts
         * it, removes the row and schedules a re-filter.
         */
        private void endorseAll(int pos) {
            collapse(feedbackExpandableCard);
            feedbackFooterLine.setVisibility(View.GONE);
            feedbackDone.setVisibility(View.GONE);

            participantRecyclerHolder.setVisibility(View.VISIBLE);

            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(pos);

            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedback
                    = EventFeedbackGetterUtility.getEventFeedback(context, event.getData().getParticipants(), event, true);
            event.getData().setEventFeedback(eventFeedback);

            new ModifyEventUtility().modifyEvent(context, event);

            deleteCard();
            refreshList();
        }

        /**
         * Hides the done controls, rebuilds the event's feedback with the last argument false,
         * posts it, collapses the rating area and removes the row.
         */
        private void onFeedbackDone(Context context) {
            feedbackFooterLine.setVisibility(View.GONE);
            feedbackDone.setVisibility(View.GONE);

            Sync_RqProcessResponseModel.AppEventBean appEvent = cardsAndEvents.get(getAdapterPosition());

            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedback =
                    EventFeedbackGetterUtility.getEventFeedback(context, appEvent.getData().getParticipants(), appEvent, false);

            appEvent.getData().setEventFeedback(eventFeedback);
            new ModifyEventUtility().modifyEvent(context, appEvent);

            collapse(feedbackExpandableCard);
            deleteCard();
            refreshList();
        }

        /**
         * Deletes the cards for the event through DeleteCardsUtility, then removes the row; the id
         * is read before the removal, since afterwards this position holds another record.
         */
        private void deleteCard() {
            String eventId = cardsAndEvents.get(getAdapterPosition()).getId();
            new DeleteCardsUtility().deleteEvent(context, eventId);
            notifyMyItemRemoved(getAdapterPosition());
        }

        /**
         * Makes the area visible and measures it with UNSPECIFIED specs to get its natural height,
         * then animates its height from 0 up to that value and switches the arrow to point up.
         */
        private void expand(RelativeLayout layout) {
            layout.setVisibility(View.VISIBLE);
            final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            layout.measure(widthSpec, heightSpec);

            ValueAnimator slideAnimator = slideAnimator(layout, 0, layout.getMeasuredHeight());
            slideAnimator.start();
            bt_expand.setImageDrawable(context.getResources().getDrawable(R.drawable.card_uparrow));
        }

        /**
         * Animates from the current height down to 0 and sets the area GONE when the animation
         * ends; the stored height stays 0, which is why expand measures again instead of reusing
         * it.
         */
        private void collapse(final RelativeLayout expCard) {
            int finalHeight = expCard.getHeight();
            ValueAnimator slideAnimator = slideAnimator(expCard, finalHeight, 0);

            slideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {}

                @Override
                public void onAnimationEnd(Animator animator) {
                    expCard.setVisibility(View.GONE);
                    bt_expand.setImageDrawable(context.getResources().getDrawable(R.drawable.card_downarrow));
                }

                @Override
                public void onAnimationCancel(Animator animator) {}

                @Override
                public void onAnimationRepeat(Animator animator) {}

            });

            slideAnimator.start();
        }

        /**
         * Builds an integer animator over the given range; each frame writes the value into the
         * layout params' height and reapplies them, which requests a new layout. No duration is
         * set, so ValueAnimator's default applies.
         */
        private ValueAnimator slideAnimator(final RelativeLayout layout, int start, int end) {
            ValueAnimator animator = ValueAnimator.ofInt(start, end);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                    layoutParams.height = value;
                    layout.setLayoutParams(layoutParams);
                }
            });

            return animator;
        }

        /**
         * Chooses by the button's shown text: "Call Host" dials the host, "Call Participants"
         * dials one or opens the call screen, any other text does nothing. The meeting card sets
         * this text from R.string.call_host, so that resource must equal "Call Host" exactly.
         */
        private void decideAction4() {
            String action = action4.getText().toString();
            switch (action) {
                case "Call Host" : callHost();
                    break;
                case "Call Participants" :
                    callParticipants();
                    break;
            }
        }

        /**
         * Opens the dialer with the host's number filled in; ACTION_DIAL only prefills the number
         * and does not place the call. No host means no action.
         */
        private void callHost() {
            Sync_RqProcessResponseModel.AppEventBean eventModel = cardsAndEvents.get(getAdapterPosition());
            Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(eventModel);
            if (host == null) return;
            String hostMobile = host.getMobileNo();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", hostMobile, null));
            context.startActivity(intent);
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * Exactly two participants dials the other one directly; any other count opens the call
         * participants screen with the event id.
         */
        private void callParticipants() {
            Sync_RqProcessResponseModel.AppEventBean eventModel = cardsAndEvents.get(getAdapterPosition());
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = eventModel.getData().getParticipants();

            if(participants.size() == 2) {
                List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants
                        = OtherParticipantsUtility.getOtherParticipants(context, participants);

                Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant = otherParticipants.get(0);

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", participant.getMobileNo(), null));
                context.startActivity(intent);
                AnimateScreenUtility.animateScreen(context);

            } else {
                Intent intent = new Intent(context, CallParticipantsActivity.class);
                intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", eventModel.getId());
                context.startActivity(intent);
                AnimateScreenUtility.animateScreen(context);
            }
        }

        /**
         * Opens the event's QR access code screen by event id.
         */
        private void showAccessCode(int pos) {
            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(pos);
            Intent intent = new Intent(context, EventQrCodeActivity.class);
            intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", event.getId());
            context.startActivity(intent);
            AnimateScreenUtility.animateScreen(context);
        }

        private void changeCardHideStatus(String cardId, boolean status) {
        }

        private void changeCardPinStatus(String cardId, boolean status) {
        }

        private void hideCard() {
        }

        private void hidePass() {
        }

        private void pinCard() {
        }

        private void pinPass() {
        }
    }

    /**
     * Fills the pass variant: status text and colour, footer, purpose, location, validity, logo,
     * issued-by line, participant count, visitor links and resource lists. The status text may be
     * overwritten several times below; the last assignment wins.
     */
    private void showGuestPass(Sync_RqProcessResponseModel.AppEventBean appEventBean, CardsViewHolder holder, int position) {
        holder.mainCard.setVisibility(View.VISIBLE);
        holder.card.setVisibility(View.VISIBLE);
        holder.cardPass.setVisibility(View.VISIBLE);
        holder.passFooter.setVisibility(View.VISIBLE);
        holder.passIssuedBy.setVisibility(View.VISIBLE);

        holder.passCancel.setVisibility(View.GONE);
        holder.passAccessDetails.setVisibility(View.GONE);

        String eventStatus = appEventBean.getData().getEventStatus();
        holder.passStatus.setVisibility(View.VISIBLE);
        holder.passStatus.setText(eventStatus);
        holder.passQr.setVisibility(View.GONE);


        // Status "Created" or "InProgress" (any case) is shown green, and for an out-pass the text
        // becomes the approved string; every other status is red. Example: "Rejected" keeps its
        // text and turns red.
        if (eventStatus.equalsIgnoreCase("Created") || eventStatus.equalsIgnoreCase("InProgress")) {
            if (appEventBean.getData().getIsOutPass() == 1) {
                holder.passStatus.setText(context.getString(R.string.approved));
            }
            holder.passStatus.setTextColor(Color.parseColor("#387c04"));
        } else {
            holder.passStatus.setTextColor(Color.parseColor("#db1111"));
        }
        int isLeave = appEventBean.getData().getIsLeave();
        // The expiry and check-out text only applies to non-leave passes with a non-empty status;
        // a failure while parsing dates is printed and leaves the text set above.
        if (eventStatus != null && !eventStatus.isEmpty() && isLeave == 0) {
            try {
                String eventEndDate = appEventBean.getData().getEventEndDate();
                String currentStatus = appEventBean.getData().getEventStatus();
                // Past the end date: "In Progress" or "Done" becomes "Expired - Used"; "Expired"
                // is decided per participant; any other status becomes "Expired - Not Used".
                if (DateAndTimeUtility.toDateMillis(DateAndTimeUtility.getCurrentDateInIsoFormat()) > DateAndTimeUtility.toDateMillis(eventEndDate)) {
                    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeans = appEventBean.getData().getParticipants();
                    if (currentStatus.equalsIgnoreCase("In Progress") || currentStatus.equalsIgnoreCase("Done")) {
                        holder.passStatus.setText("Expired - Used");
                    } else {
                        if (currentStatus.equalsIgnoreCase("Expired")) {
                            if (participantsBeans != null && participantsBeans.size() > 0) {
                                // Every "Member" participant is checked in order and each
                                // overwrites the text, so the last member decides: a non-empty in
                                // or out time gives "Expired - Used", neither gives "Expired - Not
                                // Used".
                                for (int k = 0; k < participantsBeans.size(); k++) {
                                    if (!participantsBeans.get(k).getRole().isEmpty() && participantsBeans.get(k).getRole().equalsIgnoreCase("Member")) {
                                        if (participantsBeans.get(k).getInTime() != null && !participantsBeans.get(k).getInTime().isEmpty() || participantsBeans.get(k).getOutTime() != null && !participantsBeans.get(k).getOutTime().isEmpty()) {
                                            holder.passStatus.setText("Expired - Used");
                                        } else {
                                            holder.passStatus.setText("Expired - Not Used");
                                        }
                                    }
                                }
                            }
                        } else {
                            holder.passStatus.setText("Expired - Not Used");
                        }
                    }
                } else {
                    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeans = appEventBean.getData().getParticipants();

                    if (participantsBeans != null && participantsBeans.size() > 0) {
                        // Before the end date, a member with both times set and the out time later
                        // than the in time shows "Checked-Out"; otherwise the status text from
                        // above stays.
                        for (int k = 0; k < participantsBeans.size(); k++) {
                            if (!participantsBeans.get(k).getRole().isEmpty() && participantsBeans.get(k).getRole().equalsIgnoreCase("Member")) {
                                if (participantsBeans.get(k).getInTime() != null && !participantsBeans.get(k).getInTime().isEmpty() && participantsBeans.get(k).getOutTime() != null && !participantsBeans.get(k).getOutTime().isEmpty()) {
                                    if (DateAndTimeUtility.toDateMillis(participantsBeans.get(k).getOutTime()) > DateAndTimeUtility.toDateMillis(participantsBeans.get(k).getInTime())) {
                                        holder.passStatus.setText("Checked-Out");
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        // For an out-pass the cancel footer appears only while the status is "Requested" (any
        // case); for every other pass it is shown.
        if (appEventBean.getData().getIsOutPass() == 1) {
            if (eventStatus.equalsIgnoreCase("Requested")) {
                holder.cancelLeaverFooter.setVisibility(View.VISIBLE);
            } else {
                holder.cancelLeaverFooter.setVisibility(View.GONE);
            }
        } else {
            holder.cancelLeaverFooter.setVisibility(View.VISIBLE);
        }

        holder.passDesc.setText(appEventBean.getData().getEventPurpose());
        String loc = context.getString(R.string.location_a) + " " + appEventBean.getData().getEventLocation().getLocationName();
        holder.passLoc.setText(loc);
        holder.passIssuedBy.setVisibility(View.GONE);
        // Validity text is built from the record at this bind position; see getValidity.
        holder.passValidity.setText(getValidity(position));

        String locationId = appEventBean.getData().getEventLocation().getLocationId();

        // A non-empty event location id is used as the logo key; without one the image request is
        // cleared so a recycled holder drops the logo of its previous item, and a grey circle is
        // shown.
        if (locationId != null && !locationId.equals("")) {
            checkIfLogoExists(locationId, holder);
        } else {
            Glide.with(holder.itemView.getContext()).clear(holder.passRequestedByDp);
            holder.passRequestedByDp.setBackgroundResource(R.drawable.circle_grey);
        }


        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(appEventBean);

        // When the host is missing, has no user id or is the current user, the issued-by line
        // shows the sub-location name if there is one. Otherwise the organisation name fills the
        // pass title and the issued-by line names the host, adding " / " and the sub-location for
        // non-leave passes that have one.
        if (host == null || host.getUserId() == null ||
                host.getUserId().equals(DbUtility.getAppUser(context).getId())) {
            if (appEventBean.getData().getEventSubLocation() != null && appEventBean.getData().getEventSubLocation().getName() != null) {
                holder.passIssuedBy.setVisibility(View.VISIBLE);
                String subLoc = context.getString(R.string.issued_by_pass) + " " + appEventBean.getData().getEventSubLocation().getName();
                holder.passIssuedBy.setText(subLoc);
            }
            holder.passRequestedHolder.setVisibility(View.GONE);
        } else {
            holder.passRequestedHolder.setVisibility(View.GONE);
            String hostName = host.getName();
            holder.passText.setText(appEventBean.getData().getEventLocation().getOrgName());
            if (appEventBean.getData().getIsLeave() == 1) {
                holder.passIssuedBy.setVisibility(View.VISIBLE);
                String issuedBy = context.getString(R.string.issued_by_pass) + " " + hostName;
                holder.passIssuedBy.setText(issuedBy);
            } else {
                if (appEventBean.getData().getEventSubLocation() != null && appEventBean.getData().getEventSubLocation().getName() != null) {
                    holder.passIssuedBy.setVisibility(View.VISIBLE);
                    // Example: host "A" with sub-location "Gate 2" gives the issued-by text
                    // followed by " A / Gate 2".
                    String issuedBy = context.getString(R.string.issued_by_pass) + " " + hostName + " / " + appEventBean.getData().getEventSubLocation().getName();
                    holder.passIssuedBy.setText(issuedBy);
                } else {
                    holder.passIssuedBy.setVisibility(View.VISIBLE);
                    String issuedBy = context.getString(R.string.issued_by_pass) + " " + hostName;
                    holder.passIssuedBy.setText(issuedBy);
                }
            }
        }
        // Counts participants other than the host: exactly one hides the badge, any other count
        // shows it with a plus sign. Example: 3 gives "+3", and 0 gives "+0".
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants = OtherParticipantsUtility.getNoHostParticipants(appEventBean.getData().getParticipants());

        if (otherParticipants.size() == 1) {
            holder.passParticipants.setVisibility(View.GONE);
        } else {
            holder.passParticipants.setVisibility(View.VISIBLE);
            holder.passParticipants.setText("+" + String.valueOf(otherParticipants.size()));
        }

        if(appEventBean.getData().getVisitorCheckOutApproval() == 1) {
            holder.visitorCheckOutApproval.setVisibility(View.GONE);
        } else {
            holder.visitorCheckOutApproval.setVisibility(View.GONE);
        }
        List<String> resourceIds = appEventBean.getData().getResourceIds();
        // The additional info link appears only when the event has at least one resource id.
        if(resourceIds != null && resourceIds.size() > 0) {
            holder.visitorAdditionalInfo.setVisibility(View.VISIBLE);
        } else {
            holder.visitorAdditionalInfo.setVisibility(View.GONE);
        }

        // The PPE link appears only when the event has PPE entries.
        if(appEventBean.getData().getModuleDataPPE() != null && appEventBean.getData().getModuleDataPPE().size() > 0) {
            holder.visitorPPEDetails.setVisibility(View.VISIBLE);
        } else {
            holder.visitorPPEDetails.setVisibility(View.GONE);
        }

        // Joins the unavailable resource names with " , " and shows the section only when there is
        // at least one. Example: "Projector" and "Screen" give "Projector , Screen". A separator
        // is added only once the joined text is non-empty, so a leading empty name gets none.
        if(appEventBean.getData().getResourceMasterNA() != null && appEventBean.getData().getResourceMasterNA().size() > 0) {
            String resources = "";
            for (int i = 0; i < appEventBean.getData().getResourceMasterNA().size(); i++) {
                if (resources.equalsIgnoreCase("")) {
                    resources = resources + appEventBean.getData().getResourceMasterNA().get(i).getResourceName();
                } else {
                    resources = resources + " , " + appEventBean.getData().getResourceMasterNA().get(i).getResourceName();
                }
            }
            holder.resourceNotAvailable.setText(resources);
            holder.resourcesNA.setVisibility(View.VISIBLE);
        } else {
            holder.resourcesNA.setVisibility(View.GONE);
        }

        // Same joining rule for the selected resources, shown in their own section.
        if(appEventBean.getData().getSelectedResourceMaster() != null && appEventBean.getData().getSelectedResourceMaster().size() > 0) {
            String resources = "";
            for (int i = 0; i < appEventBean.getData().getSelectedResourceMaster().size(); i++) {
                if (resources.equalsIgnoreCase("")) {
                    resources = resources + appEventBean.getData().getSelectedResourceMaster().get(i).getResourceName();
                } else {
                    resources = resources + " , " + appEventBean.getData().getSelectedResourceMaster().get(i).getResourceName();
                }
            }
            holder.requestedResources.setText(resources);
            holder.selectedResources.setVisibility(View.VISIBLE);
        } else {
            holder.selectedResources.setVisibility(View.GONE);
        }
    }

    /**
     * Looks for a cached file in the app's files directory named after the location id and holding
     * JSON with a "logoBase64" value. A non-empty value is shown; an empty value clears the image,
     * deletes the file and downloads again; an unreadable JSON or a missing file also downloads. A
     * null file read does nothing.
     */
    private void checkIfLogoExists(String logoId, CardsViewHolder holder) {

        if (context.getFileStreamPath(logoId).exists()) { // check if file exists
            String readFile = ReadFileUtility.readFile(context, logoId);

            if (readFile != null) {
                try {
                    JSONObject responseJSON = new JSONObject(readFile);
                    String logo64 = responseJSON.getString("logoBase64");
                    if (logo64.equals("")) {
                        Glide.with(holder.itemView.getContext()).clear(holder.passRequestedByDp);
                        holder.passRequestedByDp.setBackgroundResource(R.drawable.circle_grey);
                        ReadFileUtility.deleteFile(logoId, context);
                        // Downloads are skipped once the activity is finishing, so no request is
                        // started for a screen that is closing.
                        if (!((MyPassesActivity) context).isFinishing())
                            makeServerCallToGetLogo(holder, logoId);
                    } else {
                        showLogoIfExists(holder, logo64);
                    }
                } catch (JSONException e) {
                    if (!((MyPassesActivity) context).isFinishing())
                        makeServerCallToGetLogo(holder, logoId);
                    e.printStackTrace();
                }
            }
        } else {
            if (!((MyPassesActivity) context).isFinishing())
                makeServerCallToGetLogo(holder, logoId);
        }

    }

    /**
     * Passes the stored logo string to Glide as the load model and decodes it as a bitmap into the
     * pass logo view; caching covers both source and decoded results. Nothing is loaded once the
     * activity is finishing.
     */
    private void showLogoIfExists(CardsViewHolder holder, String logo64) {
        if (!((MyPassesActivity) context).isFinishing()) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(logo64)
                    .apply(requestOptions)
                    .into(holder.passRequestedByDp);
        }
    }

    /**
     * Asks MyPassesActivity to download the logo for this id; on success the returned string is
     * loaded into the holder captured when the request was made, and on failure the placeholder
     * stays.
     */
    private void makeServerCallToGetLogo(final CardsViewHolder recentVisitHolder, final String logoId) {
        ((MyPassesActivity) context).downloadImage("https://images.example/getImage/" + logoId + "/ss", logoId, new imageCallback() {
            @Override
            public void success(String logo64) {
                // The callback can arrive after the screen starts closing, so the finishing check
                // is repeated before loading.
                if (!((MyPassesActivity) context).isFinishing()) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(recentVisitHolder.itemView.getContext())
                            .asBitmap()
                            .load(logo64)
                            .apply(requestOptions)
                            .into(recentVisitHolder.passRequestedByDp);
                }
            }

            @Override
            public void failure() {

            }
        });

    }

    /**
     * Same cache and download rules as the pass version, but fills the meeting card's outgoing
     * image; a JSON parse error here is only printed and does not start a download.
     */
    private void checkIfLogoExistsForMeeting(String logoId, CardsViewHolder holder) {
        if (context.getFileStreamPath(logoId).exists()) { // check if file exists
            String readFile = ReadFileUtility.readFile(context, logoId);

            if (readFile != null) {
                try {
                    JSONObject responseJSON = new JSONObject(readFile);
                    String logo64 = responseJSON.getString("logoBase64");
                    if (logo64.equals("")) {
                        Glide.with(holder.itemView.getContext()).clear(holder.outgoing_dp);
                        holder.outgoing_dp.setBackgroundResource(R.drawable.circle_grey);
                        ReadFileUtility.deleteFile(logoId, context);
                        if (!((MyPassesActivity) context).isFinishing())
                            makeServerCallToGetLogoForMeeting(holder, logoId);
                    } else {
                        showLogoIfExistsForMeeting(holder, logo64);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!((MyPassesActivity) context).isFinishing())
                makeServerCallToGetLogoForMeeting(holder, logoId);
        }
    }

    /**
     * Loads the cached logo string into the meeting card image, with the same caching and
     * finishing check as the pass version.
     */
    private void showLogoIfExistsForMeeting(CardsViewHolder holder, String logo64) {
        if (!((MyPassesActivity) context).isFinishing()) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(logo64)
                    .apply(requestOptions)
                    .into(holder.outgoing_dp);
        }
    }

    /**
     * Downloads the logo for a meeting card; on success it is loaded into that holder's outgoing
     * image, and on failure the placeholder stays.
     */
    private void makeServerCallToGetLogoForMeeting(final CardsViewHolder recentVisitHolder, final String logoId) {
        ((MyPassesActivity) context).downloadImage("https://images.example/getImage/" + logoId + "/ss", logoId, new imageCallback() {
            @Override
            public void success(String logo64) {
                if (!((MyPassesActivity) context).isFinishing()) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(recentVisitHolder.itemView.getContext())
                            .asBitmap()
                            .load(logo64)
                            .apply(requestOptions)
                            .into(recentVisitHolder.outgoing_dp);
                }
            }

            @Override
            public void failure() {

            }
        });

    }

    /**
     * Fills the meeting variant: shows the meeting sections, the host line, sub-location, action
     * labels, agenda, validity, logo and location. isRoom only changes which label precedes the
     * sub-location name.
     */
    private void showGuestAttendEventCard(Sync_RqProcessResponseModel.AppEventBean appEventBean,
                                          CardsViewHolder holder, int position, boolean isRoom) {
        holder.mainCard.setVisibility(View.VISIBLE);
        holder.card.setVisibility(View.VISIBLE);
        holder.cardPart2.setVisibility(View.VISIBLE);
        holder.cardActionsHolder.setVisibility(View.VISIBLE);
        holder.headerLine.setVisibility(View.VISIBLE);
        holder.footer.setVisibility(View.GONE);
        holder.meetingCancelLayout.setVisibility(View.VISIBLE);
        holder.footerLine.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.VISIBLE);
        holder.agenda.setVisibility(View.VISIBLE);
        holder.action1.setVisibility(View.VISIBLE);
        holder.action2.setVisibility(View.VISIBLE);
        holder.action3.setVisibility(View.VISIBLE);
        holder.action4.setVisibility(View.VISIBLE);
        holder.action11.setVisibility(View.VISIBLE);

        holder.bt_expand.setVisibility(View.GONE);
        holder.outgoing.setVisibility(View.VISIBLE);
        holder.bt_done.setVisibility(View.VISIBLE);
        holder.cardLocation.setVisibility(View.VISIBLE);
        holder.outgoingParticipantNoHolder.setVisibility(View.VISIBLE);

        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(appEventBean);
        // The host line appears only when the host exists, has a user id and is someone other than
        // the current user; the host name is appended directly to the label string.
        if (host != null && host.getUserId() != null && !host.getUserId().equals(DbUtility.getAppUser(context).getId())) {
            holder.meetingHostName.setVisibility(View.VISIBLE);
            String setHost = context.getString(R.string.host_a) + host.getName();
            holder.meetingHostName.setText(setHost);
        } else {
            holder.meetingHostName.setVisibility(View.GONE);
        }

        if (appEventBean.getData().getEventSubLocation() != null && appEventBean.getData().getEventSubLocation().getName() != null) {
            holder.subLocation.setVisibility(View.VISIBLE);

            // Example: sub-location "Blue" gives the meeting-room label followed by " Blue" when
            // isRoom is true, otherwise the department label followed by " Blue".
            if (isRoom) {
                String roomSubLoc = context.getString(R.string.meeting_room_c)+ " " + appEventBean.getData().getEventSubLocation().getName();
                holder.subLocation.setText(roomSubLoc);
            } else {
                String nonRoomSubLoc =  context.getString(R.string.deparrment_c)+ " " + appEventBean.getData().getEventSubLocation().getName();
                holder.subLocation.setText(nonRoomSubLoc);
            }
        } else {
            holder.subLocation.setVisibility(View.GONE);
        }

        String action1 = context.getString(R.string.driving_direction);
        holder.action1.setText(action1);

        String action2 = context.getString(R.string.sms);
        holder.action2.setText(action2);

        String action3 = context.getString(R.string.E_mail);
        holder.action3.setText(action3);

        // This label is what decideAction4 later compares against "Call Host", so the shown text
        // also selects the action.
        String action4 = context.getString(R.string.call_host);
        holder.action4.setText(action4);

        // The access-code label is set but the button is then hidden.
        String action11 = context.getString(R.string.get_access_code);
        holder.action11.setText(action11);
        holder.action11.setVisibility(View.GONE);

        OtherParticipantsUtility.getNoHostParticipants(appEventBean.getData().getParticipants()).size();
        holder.agenda.setText(getAgenda(position));
        holder.time.setText(getValidity(position));

        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean location =
                appEventBean.getData().getEventLocation();

        // A missing location falls back to a cleared image with a grey circle, like an empty
        // location id.
        String locationId = location != null ? location.getLocationId() : null;
        if (locationId != null && !locationId.equals("")) {
            checkIfLogoExistsForMeeting(locationId, holder);
        } else {
            Glide.with(holder.itemView.getContext()).clear(holder.outgoing_dp);
            holder.outgoing_dp.setBackgroundResource(R.drawable.circle_grey);
        }

        holder.outgoing_upcomingInvite.setText(location != null ? location.getOrgName() : null);

        // No location hides both the location line and the directions button; a location without a
        // name shows the organisation name and hides directions; a named location shows its name
        // and enables directions.
        if (location == null) {
            holder.cardLocation.setVisibility(View.GONE);
            holder.action1.setVisibility(View.GONE);
        } else if (location.getLocationName() == null) {
            holder.action1.setVisibility(View.GONE);
            String loc = context.getString(R.string.location_a) + " " + location.getOrgName();
            holder.cardLocation.setText(loc);
        } else {
            holder.action1.setVisibility(View.VISIBLE);
            String loc = context.getString(R.string.location_a) + " " + location.getLocationName();
            holder.cardLocation.setText(loc);
        }

    }

    /**
     * Builds the validity text as label, start date and time, " - ", end date and time, with two
     * spaces between date and time. A null start or end ISO value returns only the label and a
     * space; a null local date or time part becomes empty. Example: start D1 T1 and end D2 T2 give
     * "label D1  T1 - D2  T2".
     */
    private String getValidity(int position) {
        String startDateIso = cardsAndEvents.get(position).getData().getEventDate();

        if(startDateIso == null) {
            return context.getString(R.string.validity_c) + " ";
        }

        String startDateText = DateAndTimeUtility.getLocalDate(startDateIso);
        String startTime = DateAndTimeUtility.getLocalTime(startDateIso);

        startDateText = startDateText == null ? "" : startDateText;
        startTime = startTime == null ? "" : startTime;

        String dateTime1 = startDateText + "  " + startTime;

        String endDateIso = cardsAndEvents.get(position).getData().getEventEndDate();
        if(endDateIso == null) {
            return context.getString(R.string.validity_c) + " ";
        }

        String endDateText = DateAndTimeUtility.getLocalDate(endDateIso);
        String endTime = DateAndTimeUtility.getLocalTime(endDateIso);

        endDateText = endDateText == null ? "" : endDateText;
        endTime = endTime == null ? "" : endTime;

        String dateTime2 = endDateText + "  " + endTime;

        return context.getString(R.string.validity_c) + " " + dateTime1 + " - " + dateTime2;
    }

    private void setPassPinColor(CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {
        if(card.getData().isPin()) {
            holder.passPin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        } else {
            holder.passPin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        }
    }

    private void setPassHideColor(CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {
        if(!card.getData().isHide()) {
            holder.passHide.setImageResource(R.drawable.eye_off);
            holder.passHide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        } else {
            holder.passHide.setImageResource(R.drawable.eye);
            holder.passHide.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        }
    }

    private void setHideColor(CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {
        if(!card.getData().isHide()) {
            holder.bt_hide.setImageResource(R.drawable.eye_off);
            holder.bt_hide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        } else {
            holder.bt_hide.setImageResource(R.drawable.eye);
            holder.bt_hide.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        }
    }

    /**
     * Agenda label, a space and the event purpose for the record at this position.
     */
    private String getAgenda(int position) {
        return context.getString(R.string.agenda_c) + " " + cardsAndEvents.get(position).getData().getEventPurpose();
    }

    private String getTime(int position) {
        String dateIso = cardsAndEvents.get(position).getData().getEventDate();
        if(dateIso == null) {
            return "time : ";
        }

        String date = DateAndTimeUtility.getLocalDate(dateIso);
        String time = DateAndTimeUtility.getLocalTime(dateIso);

        if(time == null) {
            return "time : ";
        }

        if(date == null) {
            return "time : ";
        }

        return "On " + date + "  At " + time;
    }

    private void setPinColor(CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {
        if(card.getData().isPin()) {
            holder.bt_pin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        } else {
            holder.bt_pin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        }
    }

    /**
     * Resets most card sections to GONE before each bind so a recycled holder starts blank;
     * showGuestPass and showGuestAttendEventCard then turn on only the parts their variant needs.
     */
    private void hideAllViews(CardsViewHolder holder) {
        holder.passStatus.setVisibility(View.GONE);
        holder.card.setVisibility(View.GONE);
        holder.mainCard.setVisibility(View.GONE);
        holder.digi.setVisibility(View.GONE);
        holder.ticket.setVisibility(View.GONE);
        holder.bt_cancel.setVisibility(View.GONE);
        holder.eventAccessDetails.setVisibility(View.GONE);
        holder.passAccessDetails.setVisibility(View.GONE);
        holder.feedbackTime.setVisibility(View.GONE);
        holder.feedbackLocation.setVisibility(View.GONE);
        holder.cardLocation.setVisibility(View.GONE);
        holder.guestMeetingRequestFooterLine.setVisibility(View.GONE);
        holder.guestMeetingRequestHeader.setVisibility(View.GONE);
        holder.cardReqHolder.setVisibility(View.GONE);
        holder.cardActionsHolder.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);
        holder.time.setVisibility(View.GONE);
        holder.agenda.setVisibility(View.GONE);
        holder.bt_done.setVisibility(View.GONE);
        holder.action1.setVisibility(View.GONE);
        holder.action2.setVisibility(View.GONE);
        holder.action3.setVisibility(View.GONE);
        holder.action4.setVisibility(View.GONE);
        holder.action11.setVisibility(View.GONE);
        holder.action22.setVisibility(View.GONE);
        holder.action33.setVisibility(View.GONE);
        holder.action44.setVisibility(View.GONE);
        holder.bt_expand.setVisibility(View.GONE);
        holder.feedback.setVisibility(View.GONE);

        holder.headerLine.setVisibility(View.GONE);
        holder.footer.setVisibility(View.GONE);
        holder.footerLine.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);
        holder.incoming.setVisibility(View.GONE);
        holder.outgoing.setVisibility(View.GONE);
        holder.cardPart2.setVisibility(View.GONE);

        holder.cardPass.setVisibility(View.GONE);
        holder.feedbackFooterLine.setVisibility(View.GONE);

        holder.outgoingParticipantNoHolder.setVisibility(View.GONE);

        holder.guestMeetingRequestActionHolder.setVisibility(View.GONE);
        holder.guestMeetingRequestDataHolder.setVisibility(View.GONE);

        holder.hostMeetingRequestHolder.setVisibility(View.GONE);
    }





}
