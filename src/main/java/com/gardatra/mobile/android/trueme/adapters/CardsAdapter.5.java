package com.gardatra.mobile.android.trueme.adapters;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.CardsToBeDisplayedModel;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import java.util.List;

/**
 * Adapter over cardsAndEvents. Every row position returned by getAdapterPosition is an index into
 * that list, so changes to the list and the adapter's change notifications have to stay in step.
 */
public class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Cards and events in display order. Holders look rows up here by their current adapter
     * position.
     */
    private List<CardsToBeDisplayedModel.CardToBeDisplayedBean> cardsAndEvents;

    /**
     * A single holder type covers every card kind. All of its views are found and given listeners
     * for every row, whichever parts the bound card actually shows.
     */
    private class CardsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView mainCard;
        TextView title, time, agenda, action1, action2, action3, action4, action11, action22, action33, action44;
        TextView ticketTitle, ticketDate, ticketDuration, ticketToName, ticketToTime, ticketFromName,
                ticketFromTime, ticketFlightNo, ticketFlightType, ticketClass, ticketSeat, ticketQr, ticketDirections;
        TextView incoming_name1, incoming_name2, incoming_moreText, incoming_moreValue, incoming_upcomingEvent;
        RelativeLayout cardActionsHolder, attendExpandableCard, feedbackExpandableCard;
        TextView endorseParticipants, participantRecyclerTitle, feedbackTime, feedbackDone, feedbackLocation,
                outgoing_name, outgoingParticipantsText, outgoingParticipantsValue, guestMeetingRequestAccept,
                passSingleEntry, passMultiEntry, passText, passDesc, passLoc, passRequestedBy, passIssuedBy,
                passValidity, passParticipants, passQr, passDirections, eventAccessDetails, passAccessDetails,
                guestMeetingRequestTitle, guestMeetingRequestLocation, guestMeetingRequestHostName, outgoing_upcomingInvite,
                hostMeetingRequestAccept, hostMeetingRequestReject, guestMeetingRequestNotGoing, digiTitle, digiPurpose, digiDate, digiLoc, digiAccept, digiReject,
                passStatus, passStatusText, guestInvitedText, guestInvitedValue, cardLocation;
        LinearLayout incoming, outgoing, card, cardPart2, cardReqHolder, cardPass, ticket, feedback, footer, incomingHolder1,
                incomingHolder2, incomingHolder4, guestMeetingRequestDataHolder, guestMeetingRequestActionHolder, acceptMapHolder, participantRecyclerHolder,
                guestMeetingRequestHeader, passRequestedHolder, outgoingParticipantNoHolder, digi, hostMeetingRequestHolder;
        RecyclerView feedbackRecyclerView, participantRecyclerView;
        TextView letMePick, endorseAll;
        View headerLine, footerLine, mapSeparator, feedbackFooterLine, guestMeetingRequestFooterLine;
        ImageView ticketFlightLogo, ticketArrow, guestMeetingRequestHostImage, outgoing_dp, incoming_dp1, incoming_dp2,
                passRequestedByDp, guestMeetingRequestMap;
        ImageButton passPin, passHide, passCancel, ticket_pin, ticket_hide, bt_pin, bt_hide, bt_copy, bt_done, bt_cancel, bt_expand;

        /**
         * The holder is both the view cache and the click listener for its card, so it is built
         * from one fully inflated card view.
         */
        CardsViewHolder(View view) {
            super(view);
            // initialiseViews must run before setOnClickListeners, which dereferences the fields
            // it assigns. Every id wired there must exist in the inflated layout: findViewById
            // returns null for a missing id, and the listener call would then throw
            // NullPointerException.
            initialiseViews(view);
            setOnClickListeners();
        }

        /**
         * All card kinds share one layout, so every view is looked up once per holder, whatever
         * the row shows. Each cast must match the view's type in the layout, or it throws
         * ClassCastException when the holder is created.
         */
        private void initialiseViews(View view) {
            mainCard = (CardView) view.findViewById(R.id.card_main);
            passStatus = (TextView) view.findViewById(R.id.pass_status);
            passStatusText = (TextView) view.findViewById(R.id.pass_status_text);
            digiTitle = (TextView) view.findViewById(R.id.digi_title);
            digiPurpose = (TextView) view.findViewById(R.id.digi_purpose);
            digiDate = (TextView) view.findViewById(R.id.digi_date);
            digiLoc = (TextView) view.findViewById(R.id.digi_loc);
            digiAccept = (TextView) view.findViewById(R.id.digi_accept);
            digiReject = (TextView) view.findViewById(R.id.digi_reject);
            ticketDirections = (TextView) view.findViewById(R.id.ticket_directions);
            ticketTitle = (TextView) view.findViewById(R.id.ticket_title);
            ticketDate = (TextView) view.findViewById(R.id.ticket_date);
            ticketDuration = (TextView) view.findViewById(R.id.ticket_duration);
            ticketToName = (TextView) view.findViewById(R.id.ticket_to_name);
            ticketToTime = (TextView) view.findViewById(R.id.ticket_to_time);
            ticketFromName = (TextView) view.findViewById(R.id.ticket_from_name);
            ticketFromTime = (TextView) view.findViewById(R.id.ticket_from_time);
            ticketFlightNo = (TextView) view.findViewById(R.id.ticket_flight_no);
            ticketFlightType = (TextView) view.findViewById(R.id.ticket_flight_type);
            ticketSeat = (TextView) view.findViewById(R.id.ticket_seat);
            ticketClass = (TextView) view.findViewById(R.id.ticket_class);
            ticketQr = (TextView) view.findViewById(R.id.ticket_qr);
            eventAccessDetails = (TextView) view.findViewById(R.id.event_access_details);
            passAccessDetails = (TextView) view.findViewById(R.id.pass_access_details);
            passSingleEntry = (TextView) view.findViewById(R.id.pass_single_entry);
            passMultiEntry = (TextView) view.findViewById(R.id.pass_multi_entry);
            passText = (TextView) view.findViewById(R.id.pass_text);
            passDesc = (TextView) view.findViewById(R.id.pass_desc);
            passLoc = (TextView) view.findViewById(R.id.pass_loc_name);
            passRequestedBy = (TextView) view.findViewById(R.id.pass_requestedby);
            passIssuedBy = (TextView) view.findViewById(R.id.pass_issuedby);
            passValidity = (TextView) view.findViewById(R.id.pass_validity);
            passParticipants = (TextView) view.findViewById(R.id.pass_part_value);
            passDirections = (TextView) view.findViewById(R.id.pass_directions);
            passQr = (TextView) view.findViewById(R.id.pass_qr);
            feedbackTime = (TextView) view.findViewById(R.id.feedback_time);
            feedbackLocation = (TextView) view.findViewById(R.id.feedback_loc);
            cardLocation = (TextView) view.findViewById(R.id.card_loc);
            guestMeetingRequestLocation = (TextView) view.findViewById(R.id.guest_meeting_request_location_name);
            incoming_upcomingEvent = (TextView) view.findViewById(R.id.card_incoming_upcoming_event);
            outgoing_upcomingInvite = (TextView) view.findViewById(R.id.card_outgoing_outgoing_invite);
            guestMeetingRequestTitle = (TextView) view.findViewById(R.id.guest_meeting_request_title);
            guestMeetingRequestAccept = (TextView) view.findViewById(R.id.guest_meeting_request_accept);
            guestInvitedText = (TextView) view.findViewById(R.id.guest_meeting_request_invitedText);
            guestInvitedValue = (TextView) view.findViewById(R.id.guest_meeting_request_invitedValue);
            guestMeetingRequestHostName = (TextView) view.findViewById(R.id.guest_meeting_request_host_name);
            action1 = (TextView) view.findViewById(R.id.card_action1);
            action2 = (TextView) view.findViewById(R.id.card_action2);
            action3 = (TextView) view.findViewById(R.id.card_action3);
            action4 = (TextView) view.findViewById(R.id.card_action4);
            action11 = (TextView) view.findViewById(R.id.card_action11);
            action22 = (TextView) view.findViewById(R.id.card_action22);
            action33 = (TextView) view.findViewById(R.id.card_action33);
            action44 = (TextView) view.findViewById(R.id.card_action44);
            title = (TextView) view.findViewById(R.id.card_title);
            time = (TextView) view.findViewById(R.id.card_time);
            agenda = (TextView) view.findViewById(R.id.card_agenda);
            participantRecyclerTitle = (TextView) view.findViewById(R.id.participant_recycler_title);
            endorseParticipants = (TextView) view.findViewById(R.id.participant_recycler_endorse);
            feedbackDone = (TextView) view.findViewById(R.id.card_feedback_done);
            incoming_name1 = (TextView) view.findViewById(R.id.card_incoming_name1);
            incoming_name2 = (TextView) view.findViewById(R.id.card_incoming_name2);
            incoming_moreText = (TextView) view.findViewById(R.id.card_incoming_more_text);
            incoming_moreValue = (TextView) view.findViewById(R.id.card_incoming_more_value);
            outgoing_name = (TextView) view.findViewById(R.id.card_outgoing_name1);
            outgoingParticipantsText = (TextView) view.findViewById(R.id.card_outgoing_participants_text);
            outgoingParticipantsValue = (TextView) view.findViewById(R.id.card_outgoing_participants_value);
            hostMeetingRequestAccept = (TextView) view.findViewById(R.id.host_meeting_request_accept);
            hostMeetingRequestReject = (TextView) view.findViewById(R.id.host_meeting_request_reject);
            guestMeetingRequestNotGoing = (TextView) view.findViewById(R.id.guest_meeting_request_not_going);
            hostMeetingRequestHolder = (LinearLayout) view.findViewById(R.id.host_meeting_request_holder);
            outgoingParticipantNoHolder = (LinearLayout) view.findViewById(R.id.card_outgoing_participant_number_holder);
            incoming = (LinearLayout) view.findViewById(R.id.card_incoming);
            cardReqHolder = (LinearLayout) view.findViewById(R.id.card_request_holder);
            incomingHolder1 = (LinearLayout) view.findViewById(R.id.card_incoming_holder1);
            incomingHolder2 = (LinearLayout) view.findViewById(R.id.card_incoming_holder2);
            incomingHolder4 = (LinearLayout) view.findViewById(R.id.card_incoming_holder4);
            acceptMapHolder = (LinearLayout) view.findViewById(R.id.meeting_accept_map_holder);
            passRequestedHolder = (LinearLayout) view.findViewById(R.id.pass_requestedHolder);
            card = (LinearLayout) view.findViewById(R.id.card);
            cardPart2 = (LinearLayout) view.findViewById(R.id.card_part2);
            outgoing = (LinearLayout) view.findViewById(R.id.card_outgoing);
            footer = (LinearLayout) view.findViewById(R.id.card_footer);
            feedback = (LinearLayout) view.findViewById(R.id.card_feedback);
            cardPass = (LinearLayout) view.findViewById(R.id.card_pass);
            ticket = (LinearLayout) view.findViewById(R.id.ticket);
            digi = (LinearLayout) view.findViewById(R.id.digi);
            guestMeetingRequestDataHolder = (LinearLayout) view.findViewById(R.id.guest_meeting_request_data_holder);
            guestMeetingRequestActionHolder = (LinearLayout) view.findViewById(R.id.guest_meeting_request_actions_holder);
            participantRecyclerHolder = (LinearLayout) view.findViewById(R.id.participant_recycler_holder);
            guestMeetingRequestHeader = (LinearLayout) view.findViewById(R.id.guest_meeting_request_header);
            feedbackRecyclerView = (RecyclerView) view.findViewById(R.id.card_feedback_recyclerview);
            participantRecyclerView = (RecyclerView) view.findViewById(R.id.participant_recycler_view);
            letMePick = (TextView) view.findViewById(R.id.card_feedback_letmepick);
            endorseAll = (TextView) view.findViewById(R.id.card_feedback_endorseall);
            cardActionsHolder = (RelativeLayout) view.findViewById(R.id.card_actions_holder);
            attendExpandableCard = (RelativeLayout) view.findViewById(R.id.card_attend_expandable);
            feedbackExpandableCard = (RelativeLayout) view.findViewById(R.id.card_feedback_expandable);
            ticketArrow = (ImageView) view.findViewById(R.id.ticket_arrow);
            ticketFlightLogo = (ImageView) view.findViewById(R.id.ticket_flight_logo);
            guestMeetingRequestHostImage = (ImageView) view.findViewById(R.id.guest_meeting_request_host_dp);
            outgoing_dp = (ImageView) view.findViewById(R.id.card_outgoing_dp1);
            incoming_dp1 = (ImageView) view.findViewById(R.id.card_incoming_dp1);
            incoming_dp2 = (ImageView) view.findViewById(R.id.card_incoming_dp2);
            guestMeetingRequestMap = (ImageView) view.findViewById(R.id.guest_meeting_request_map);
            passRequestedByDp = (ImageView) view.findViewById(R.id.pass_requestedby_dp);
            headerLine = view.findViewById(R.id.headerline);
            footerLine = view.findViewById(R.id.footerline);
            mapSeparator = view.findViewById(R.id.meeting_accept_separator);
            feedbackFooterLine = view.findViewById(R.id.card_feedback_footerline);
            guestMeetingRequestFooterLine = view.findViewById(R.id.guest_meeting_request_footerLine);
            ticket_hide = (ImageButton) view.findViewById(R.id.ticket_hide_card);
            ticket_pin = (ImageButton) view.findViewById(R.id.ticket_pin_card);
            bt_cancel = (ImageButton) view.findViewById(R.id.button_cancel);
            bt_expand = (ImageButton) view.findViewById(R.id.button_expand);
            bt_done = (ImageButton) view.findViewById(R.id.button_done);
            bt_hide = (ImageButton) view.findViewById(R.id.button_hide_card);
            bt_pin = (ImageButton) view.findViewById(R.id.button_pin_card);
            bt_copy = (ImageButton) view.findViewById(R.id.button_copy_event);
            passPin = (ImageButton) view.findViewById(R.id.pass_pin);
            passHide = (ImageButton) view.findViewById(R.id.pass_hide);
            passCancel = (ImageButton) view.findViewById(R.id.pass_cancel);
        }

        /**
         * Every control registers this holder as its listener, and onClick tells them apart by id.
         * A new clickable view needs both a registration here and a case in onClick.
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
        }

        @Override
        public void onClick(View view) {
            // One listener serves every clickable view in the card, so dispatch is by the clicked
            // view's id.
            switch (view.getId()) {
                case R.id.card_action11:
                    // The position is read at click time rather than stored at bind, because a
                    // recycled holder can be showing a different row by now. The value indexes
                    // cardsAndEvents.
                    showAccessCode(getAdapterPosition());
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
                case R.id.card_feedback_done:
                    // Uses the adapter's context field, so it must be set before any click can
                    // arrive.
                    onFeedbackDone(context);
                    break;
                case R.id.card_feedback_endorseall:
                    // Endorsing everyone leaves nothing to confirm per participant, so the done
                    // control is hidden. The let-me-pick case shows it again.
                    feedbackDone.setVisibility(View.GONE);
                    // matches() tests the whole string as a regex and is case-sensitive, so only a
                    // label of exactly "Yes" takes the giveFeedbackYes path. "yes" or "Yes " falls
                    // through to endorseAll. The same view therefore has two roles, chosen by its
                    // current text.
                    if (endorseAll.getText().toString().matches("Yes")) {
                        giveFeedbackYes();
                        startSync();
                    } else {
                        // Any label other than exactly "Yes" endorses all participants of this
                        // row, then syncs.
                        endorseAll(getAdapterPosition());
                        startSync();
                    }
                    break;
                case R.id.card_feedback_letmepick:
                    // Picking participants one by one needs a confirm step, so the done control is
                    // made visible before either branch runs.
                    feedbackDone.setVisibility(View.VISIBLE);
                    // Same label-driven switch as endorse-all. Exactly "No" (whole string,
                    // case-sensitive) records the no answer and starts a sync. Any other label
                    // hands the row to letMePick.
                    if (letMePick.getText().toString().matches("No")) {
                        giveFeedbackNo();
                        startSync();
                    } else {
                        // The current row is handed over, and no sync is started on this path.
                        letMePick(getAdapterPosition());
                    }
                    break;
                case R.id.button_cancel:
                    cancelEvent();
                    break;
                case R.id.button_expand:
                    // Only GONE counts as closed, so a section that is VISIBLE or INVISIBLE is
                    // collapsed.
                    if (attendExpandableCard.getVisibility() == View.GONE)
                        expand(attendExpandableCard);
                    else
                        collapse(attendExpandableCard);
                    break;
                case R.id.button_done:
                    eventDone();
                    break;
                case R.id.button_hide_card:
                    hideCard();
                    break;
                case R.id.button_pin_card:
                    pinCard();
                    break;
                case R.id.button_copy_event:
                    copyEvent();
                    break;
                case R.id.digi_accept:
                    // Accept and reject each start a sync right after the local action. Host
                    // reject, guest accept and the feedback yes, no and endorse-all paths do the
                    // same.
                    onClickDigiAccept();
                    startSync();
                    break;
                case R.id.digi_reject:
                    onClickDigiReject();
                    startSync();
                    break;
                case R.id.pass_directions:
                    // Pass directions, the guest request map and action1 all lead to decideAction1
                    // with the current row.
                    decideAction1(getAdapterPosition());
                    break;
                case R.id.pass_pin:
                    pinPass();
                    break;
                case R.id.pass_hide:
                    hidePass();
                    break;
                case R.id.pass_cancel:
                    cancelPass();
                    break;
                case R.id.ticket_hide_card:
                    onClickTicketHide();
                    break;
                case R.id.ticket_pin_card:
                    onClickTicketPin();
                    break;
                case R.id.ticket_qr:
                    onClickTicketQr();
                    break;
                case R.id.ticket_directions:
                    onClickTicketDirections();
                    break;
                case R.id.guest_meeting_request_invitedValue:
                    // the participants are read but not used here
                    cardsAndEvents.get(getAdapterPosition()).getEvent().getData().getParticipants();
                    showMoreParticipants(true);
                    break;
                case R.id.pass_part_value:
                    // The participant list of this row goes to OtherParticipantsUtility, together
                    // with the adapter's context, before the list is shown.
                    OtherParticipantsUtility.getOtherParticipants(context, cardsAndEvents.get(getAdapterPosition()).getEvent().getData().getParticipants());
                    showMoreParticipants(true);
                    break;
                case R.id.event_access_details:
                    showEventAccessDetails();
                    break;
                case R.id.pass_access_details:
                    showPassAccessDetails();
                    break;
                case R.id.guest_meeting_request_map:
                    decideAction1(getAdapterPosition());
                    break;
                case R.id.host_meeting_request_accept:
                    // Unlike the other row handlers, this one passes the row's event id rather
                    // than its position.
                    checkIfEventRequested(cardsAndEvents.get(getAdapterPosition()).getEvent().getId());
                    break;
                case R.id.host_meeting_request_reject:
                    rejectEvent();
                    startSync();
                    break;
                case R.id.guest_meeting_request_accept:
                    acceptMeetingRequestGuest(getAdapterPosition(), false);
                    startSync();
                    break;
                case R.id.guest_meeting_request_not_going:
                    notGoing();
                    break;
                case R.id.card_incoming_holder4:
                    // the participants are read but not used here
                    cardsAndEvents.get(getAdapterPosition()).getEvent().getData().getParticipants();
                    // Incoming cards pass false. The invited, pass-participants and outgoing
                    // entries pass true.
                    showMoreParticipants(false);
                    break;
                case R.id.card_outgoing_participant_number_holder:
                    showMoreParticipants(true);
                    break;
            }
        }
    }

}
