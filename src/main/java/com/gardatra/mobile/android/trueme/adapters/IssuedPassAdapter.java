/*
 * Shows a list of event records as cards in a RecyclerView and carries out what a user taps on
 * each card. Binding first hides every shared section of the card layout. It then fills either the
 * pass section (event type Pass) or the general event section from the record at that position.
 * The view holder sends each click, by view id, to a method that opens another screen, saves the
 * event through ModifyEventUtility, edits stored cards through DbUtility, removes the row, or
 * starts SyncService. The list and its separate size counter are shared by all holders, and
 * notifyMyItemRemoved keeps the two equal.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean.DataBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.CardBean;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.ui.AcceptRequestMeeting;
import com.gardatra.mobile.android.trueme.ui.AccessScanDetailsActivity;
import com.gardatra.mobile.android.trueme.ui.CallParticipantsActivity;
import com.gardatra.mobile.android.trueme.ui.CreateEventActivity;
import com.gardatra.mobile.android.trueme.ui.DrivingDirectionsActivity;
import com.gardatra.mobile.android.trueme.ui.EventQrCodeActivity;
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
import com.gardatra.mobile.android.trueme.utils.DefaulImageUtility;
import com.gardatra.mobile.android.trueme.utils.DeleteCardsUtility;
import com.gardatra.mobile.android.trueme.utils.EventFeedbackGetterUtility;
import com.gardatra.mobile.android.trueme.utils.FilterEventUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.HostUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.ModelsSyncDateUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyEventUtility;
import com.gardatra.mobile.android.trueme.utils.NonDeletedLocationsUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IssuedPassAdapter extends RecyclerView.Adapter<IssuedPassAdapter.CardsViewHolder> {

    /**
     * Used to inflate layouts, read string resources, build intents and start activities and the
     * sync service. Most activity starts here are followed by
     * AnimateScreenUtility.animateScreen(context).
     */
    private Context context;
    /**
     * The constructor replaces this with the caller's own list object, so removals made by
     * notifyMyItemRemoved also shrink the list the caller holds. Indexes into this list are the
     * adapter positions used throughout the class.
     */
    private List<AppEventBean> cardsAndEvents = new ArrayList<>();
    /**
     * The count reported by getItemCount. It is set only in the constructor and in
     * notifyMyItemRemoved, so the RecyclerView does not see a change made to the list elsewhere
     * until one of those runs.
     */
    private int listSize = 0;
    /**
     * Passed unchanged to the visitor resources and PPE detail screens. decideAction1 declares a
     * local variable with the same name, built from coordinates, which hides this field inside
     * that method.
     */
    private String locationId;

    /**
     * The list must not be null, since its size is read here. It is stored as given and not
     * copied.
     */
    public IssuedPassAdapter(Context context, List<AppEventBean> list, String locationId) {
        this.context = context;
        this.cardsAndEvents = list;
        listSize = list.size();
        this.locationId = locationId;
    }

    @Override
    public CardsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every row inflates the same card layout. attachToRoot is false because the RecyclerView
        // attaches the row view itself.
        View view = inflater.inflate(R.layout.card, parent, false);
        return new CardsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardsViewHolder holder, int position) {
        AppEventBean cardBean = cardsAndEvents.get(position);
        // This must run before either show method. Holders are reused, and each show method only
        // turns on the sections it needs.
        hideAllViews(holder);
        // The comparison ignores case, so "pass" and "PASS" both pick the pass layout. Every other
        // event type, "Meeting" included, gets the general event card with isMeeting false, so the
        // two remaining branches draw the same card.
        if (cardBean.getData().getEventType().equalsIgnoreCase("Pass")) {
            showHostPass(cardBean, holder, position);
        } else if (cardBean.getData().getEventType().equalsIgnoreCase("Meeting")) {
            showHostAttendEventCard(cardBean, holder, position, false);
        } else {
            showHostAttendEventCard(cardBean, holder, position, false);
        }
    }

    @Override
    public int getItemCount() {
        // Returns the stored counter rather than cardsAndEvents.size(). See listSize for when the
        // two can differ.
        return listSize;
    }

    /**
     * Draws the pass section: a status label, links to optional details, purpose, location,
     * validity, the resource lists, and either the requester or the issuer with the other
     * participants.
     */
    private void showHostPass(AppEventBean bean, CardsViewHolder holder, int position) {
        holder.mainCard.setVisibility(View.VISIBLE);
        holder.card.setVisibility(View.VISIBLE);
        holder.cardPass.setVisibility(View.VISIBLE);
        holder.passIssuedBy.setVisibility(View.GONE);
        holder.passQr.setVisibility(View.GONE);
        String capsText = bean.getData().getEventStatus();
        String status = bean.getData().getEventStatus();
        holder.passStatus.setVisibility(View.VISIBLE);
        holder.passStatus.setText(capsText);
        // Only "Created" and "InProgress", in any case, get the first color. "In Progress" written
        // with a space, and every other status, get the second color. The text set above is the
        // raw status, and the checks below may replace it.
        if (status != null && (status.equalsIgnoreCase("Created") || status.equalsIgnoreCase("InProgress"))) {
            holder.passStatus.setTextColor(Color.parseColor("#387c04"));
        } else {
            holder.passStatus.setTextColor(Color.parseColor("#006400"));
        }

        int isLeave = bean.getData().getIsLeave();
        // The date checks run only for a non-empty status on a record whose isLeave is 0; any
        // other record keeps the raw status text. DateAndTimeUtility turns both ISO strings into
        // milliseconds. Any exception in the block is caught and printed, which leaves whatever
        // text was set last.
        if (status != null && !status.isEmpty() && isLeave == 0) {
            try {
                String currentDateIso = DateAndTimeUtility.getCurrentDateInIsoFormat();
                long currentDateMillis = DateAndTimeUtility.toDateMillis(currentDateIso);
                String endDateIso = bean.getData().getEventEndDate();
                long endDateMillis = DateAndTimeUtility.toDateMillis(endDateIso);
                // Only a time strictly after the end counts as expired; at exactly the end
                // millisecond the pass still counts as valid. Example: status "Done" with the
                // current time past the end gives "Expired - Used". Status "Created" past the end
                // falls to the last branch and gives "Expired - Not Used".
                if (currentDateMillis > endDateMillis) {
                    List<ParticipantsBean> participants = bean.getData().getParticipants();
                    if (status.equalsIgnoreCase("In Progress") || status.equalsIgnoreCase("InProgress") || status.equalsIgnoreCase("Done")) {
                        holder.passStatus.setText("Expired - Used");
                    } else if (status.equalsIgnoreCase("Expired")) {
                        if (participants != null && participants.size() > 0) {
                            for (int j = 0; j < participants.size(); j++) {
                                if (!participants.get(j).getRole().isEmpty() && participants.get(j).getRole().equalsIgnoreCase("Member")) {
                                    if ((participants.get(j).getInTime() != null && !participants.get(j).getInTime().isEmpty()) || (participants.get(j).getOutTime() != null && !participants.get(j).getOutTime().isEmpty())) {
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
                } else {
                    // The pass has not expired. A Member with both times non-empty and a check-out
                    // later than the check-in changes the label to "Checked-Out". If the in time
                    // is the later of the two, or either time is empty, the raw status stays.
                    List<ParticipantsBean> participants = bean.getData().getParticipants();
                    if (participants != null && participants.size() > 0) {
                        for (int j = 0; j < participants.size(); j++) {
                            if (!participants.get(j).getRole().isEmpty() && participants.get(j).getRole().equalsIgnoreCase("Member")) {
                                if (participants.get(j).getInTime() != null && !participants.get(j).getInTime().isEmpty() &&
                                        participants.get(j).getOutTime() != null && !participants.get(j).getOutTime().isEmpty()) {
                                    long checkOut = DateAndTimeUtility.toDateMillis(participants.get(j).getOutTime());
                                    long checkIn = DateAndTimeUtility.toDateMillis(participants.get(j).getInTime());
                                    if (checkOut > checkIn) {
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


        // The access-details link is shown only when the scan list is non-null and has at least
        // one entry.
        if (bean.getData().getAccessScanDetails() == null) {
            holder.passAccessDetails.setVisibility(View.GONE);
        } else {
            if (bean.getData().getAccessScanDetails().size() == 0) {
                holder.passAccessDetails.setVisibility(View.GONE);
            } else {
                holder.passAccessDetails.setVisibility(View.VISIBLE);
            }
        }

        // Approvers are shown in a nested list, and a new LeaveApproverAdapter is attached to it
        // on every bind.
        if (bean.getData().getApprovers() != null && bean.getData().getApprovers().size() > 0) {
            setApproverRecyclerView(bean.getData().getApprovers(),holder);
            holder.leaveApproverLayout.setVisibility(View.VISIBLE);
        } else {
            holder.leaveApproverLayout.setVisibility(View.GONE);
        }

        if (bean.getData().getModuleDataPPE() != null && bean.getData().getModuleDataPPE().size() > 0) holder.visitorPPEDetails.setVisibility(View.VISIBLE);
        else holder.visitorPPEDetails.setVisibility(View.GONE);

        holder.passDesc.setText(bean.getData().getEventPurpose());
        // getEventLocation() is used without a null check, so a pass record needs a non-null event
        // location to bind.
        String location = context.getString(R.string.location_a) + " " + bean.getData().getEventLocation().getLocationName();
        holder.passLoc.setText(location);
        // getValidity reads the record again from the list at this bind position.
        holder.passValidity.setText(getValidity(position));

        // The approval link is shown only while the flag equals 1. approveVisitorOut sets the flag
        // to 0 and rebinds the row, which hides the link.
        if (bean.getData().getVisitorCheckOutApproval() == 1) holder.visitorCheckOutApproval.setVisibility(View.VISIBLE);
        else holder.visitorCheckOutApproval.setVisibility(View.GONE);

        List<String> list = bean.getData().getResourceIds();
        if (list != null && list.size() > 0) holder.visitorAdditionalInfo.setVisibility(View.VISIBLE);
        else holder.visitorAdditionalInfo.setVisibility(View.GONE);

        if (bean.getData().getResourceMasterNA() != null && bean.getData().getResourceMasterNA().size() > 0) {
            // Names are joined with " , ", and the empty-string check decides whether a separator
            // goes first. Example: resources named A and B give "A , B", and a single resource
            // gives just its name.
            String tempNot = "";
            for (int j = 0; j < bean.getData().getResourceMasterNA().size(); j++) {
                if (tempNot.equalsIgnoreCase(""))
                    tempNot = tempNot + bean.getData().getResourceMasterNA().get(j).getResourceName();
                else
                    tempNot = tempNot + " , " + bean.getData().getResourceMasterNA().get(j).getResourceName();

            }
            holder.resourceNotAvailable.setText(tempNot);
            holder.resourcesNA.setVisibility(View.VISIBLE);
        } else holder.resourcesNA.setVisibility(View.GONE);

        // Same joining as above, applied to the selected resources and shown in
        // requestedResources.
        if (bean.getData().getSelectedResourceMaster() != null && bean.getData().getSelectedResourceMaster().size() > 0) {
            String tempSel = "";
            for (int j = 0; j < bean.getData().getSelectedResourceMaster().size(); j++) {
                if (tempSel.equalsIgnoreCase(""))
                    tempSel = tempSel + bean.getData().getSelectedResourceMaster().get(j).getResourceName();
                else
                    tempSel = tempSel + " , " + bean.getData().getSelectedResourceMaster().get(j).getResourceName();

            }
            holder.requestedResources.setText(tempSel);

            holder.selectedResources.setVisibility(View.VISIBLE);
        } else holder.selectedResources.setVisibility(View.GONE);

        // The list returned by getOtherParticipants decides what the requester area shows when
        // approverForPass is 0.
        List<ParticipantsBean> otherParticipants = OtherParticipantsUtility.getOtherParticipants(context, bean.getData().getParticipants());

        if (bean.getData().getApproverForPass()==0) {
            // With exactly one entry, that person's name and picture are shown; an initials
            // thumbnail is used when getImage returns null. Any other count, zero included, shows
            // only the count: three entries give "+3" and none gives "+0".
            if (otherParticipants.size() == 1) {
                holder.passRequestedHolder.setVisibility(View.VISIBLE);
                holder.passParticipants.setVisibility(View.GONE);
                String name = otherParticipants.get(0).getName();
                holder.passText.setText(name);
                GetParticipantImageUtility getParticipantImageUtility = new GetParticipantImageUtility();
                Bitmap bitmap = getParticipantImageUtility.getImage(context, otherParticipants.get(0).getUserId());
                if (bitmap != null) {
                    holder.passRequestedByDp.setImageBitmap(bitmap);
                } else {
                    InitialsThumbnailUtility.setInitialThumbnail(context, holder.passRequestedByDp, name);
                }
            } else {
                holder.passRequestedHolder.setVisibility(View.GONE);
                holder.passParticipants.setVisibility(View.VISIBLE);
                holder.passParticipants.setText("+" + String.valueOf(otherParticipants.size()));
            }
        } else {
            // A non-zero approverForPass names the host in the issued-by line. If getHost or the
            // name lookup throws, the exception is printed and the line stays hidden, as it was
            // set at the top of this method.
            try {
                ParticipantsBean host = HostUtility.getHost(bean);
                String name = host.getName();
                String issuedBy = context.getString(R.string.issued_by_pass) + " " + name;
                holder.passIssuedBy.setText(issuedBy);
                holder.passIssuedBy.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<ParticipantsBean> participants = bean.getData().getParticipants();

            // getNoHostParticipants replaces the list. Its first entry is shown with a picture or
            // initials, and an empty result shows "+0".
            participants = OtherParticipantsUtility.getNoHostParticipants(participants);
            if (participants.size() > 0) {
                holder.passRequestedHolder.setVisibility(View.VISIBLE);
                holder.passParticipants.setVisibility(View.GONE);
                String name = participants.get(0).getName();
                holder.passText.setText(name);
                GetParticipantImageUtility getParticipantImageUtility = new GetParticipantImageUtility();
                Bitmap bitmap = getParticipantImageUtility.getImage(context, participants.get(0).getUserId());
                if (bitmap != null) {
                    holder.passRequestedByDp.setImageBitmap(bitmap);
                } else {
                    InitialsThumbnailUtility.setInitialThumbnail(context, holder.passRequestedByDp, name);
                }
            } else {
                holder.passRequestedHolder.setVisibility(View.GONE);
                holder.passParticipants.setVisibility(View.VISIBLE);
                holder.passParticipants.setText("+" + String.valueOf(participants.size()));
            }
        }
    }

    /**
     * Each call builds a new adapter and a new layout manager for the holder's approver list.
     * setHasFixedSize tells RecyclerView that changes to the adapter's contents do not change that
     * list's own size. The null check on holder only skips the attach; the adapter is still
     * created.
     */
    private void setApproverRecyclerView(List<DataBean.ApproverBean> approvers,CardsViewHolder holder) {
        LeaveApproverAdapter adapter = new LeaveApproverAdapter(context, approvers);
        if(holder!=null) {
            holder.leaverApproverRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            holder.leaverApproverRecyclerView.setHasFixedSize(true);
            holder.leaverApproverRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Builds "<validity label> start - end" for the record at position, where each side is the
     * local date, two spaces, then the local time. A null start or end ISO string returns only the
     * label. A null date or time from DateAndTimeUtility becomes an empty string, so date D1, time
     * T1, date D2 and time T2 read "<label> D1  T1 - D2  T2".
     */
    private String getValidity(int position) {

        String startDateIso = cardsAndEvents.get(position).getData().getEventDate();
        if (startDateIso == null) return context.getString(R.string.validity_c);
        String date = DateAndTimeUtility.getLocalDate(startDateIso);
        String time = DateAndTimeUtility.getLocalTime(startDateIso);
        date = date == null ? "" : date;
        time = time == null ? "" : time;
        String start = date + "  " + time;

        String endDateIso = cardsAndEvents.get(position).getData().getEventEndDate();
        if (endDateIso == null) return context.getString(R.string.validity_c);
        date = DateAndTimeUtility.getLocalDate(endDateIso);
        time = DateAndTimeUtility.getLocalTime(endDateIso);
        date = date == null ? "" : date;
        time = time == null ? "" : time;
        String end = date + "  " + time;
        return context.getString(R.string.validity_c) + " " + start + " - " + end;
    }


    /**
     * Holds every widget of the card layout and is the one click listener for all of them. Each
     * action reads its row through getAdapterPosition() when the click happens, so it still finds
     * the right record after earlier removals have shifted the positions.
     */
    public class CardsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView mainCard;
        LinearLayout incomingHolder1, incomingHolder2, incomingHolder3, incomingHolder4, card, createDataHolder, cardPart2, incoming, outgoing, footer, feedback, digi, cardPass, participantRecyclerHolder, cardReqHolder, hostMeetingRequestHolder, guestMeetingRequestHeader, guestMeetingRequestDataHolder, guestMeetingRequestActionHolder, acceptMapHolder, outgoingParticipantNoHolder, passRequestedHolder,leaveApproverLayout,selectedResources,resourcesNA;
        RecyclerView feedbackRecyclerView, participantRecyclerView,leaverApproverRecyclerView;
        TextView action1, action2, action3, action4, passStatus, guestMeetingRequestTitle, guestMeetingRequestLocation, passCancelTextView, title, time, agenda, participantRecyclerTitle, digiTitle, digiPurpose, digiDate, digiLoc, digiAccept, digiReject, incoming_name1, incoming_name2, incoming_moreText, incoming_moreValue, incoming_upcomingEvent, outgoing_name, outgoingParticipantsText, outgoingParticipantsValue, passSingleEntry, passMultiEntry, passText, hostMeetingRequestAccept, hostMeetingRequestReject, guestMeetingRequestAccept, guestMeetingRequestNotGoing, endorseParticipants, guestInvitedText, guestInvitedValue;
        TextView passStatusText, letMePick, outgoing_upcomingInvite, endorseAll, passDesc, passLoc, passRequestedBy, passIssuedBy, passValidity, passDirections, passQr, meetingDone, meetingCancel, feedbackTime, feedbackLocation, cardLocation, action11, action22, action33, action44, passParticipants, feedbackDone, passAccessDetails, eventAccessDetails, subLocation,guestMeetingRequestHostName;
        TextView visitorCheckOutApproval,requestedResources,visitorAdditionalInfo, resourceNotAvailable,visitorPPEDetails;

        ImageView outgoing_dp, incoming_dp1, incoming_dp2, guestMeetingRequestMap, passRequestedByDp, guestMeetingRequestHostImage, incoming_dp3, ticketArrow, ticketFlightLogo;
        ImageButton bt_done, bt_cancel, bt_expand, bt_hide, bt_pin, bt_copy, passPin, passCancel, passHide;
        View mapSeparator, headerLine, footerLine, feedbackFooterLine, guestMeetingRequestFooterLine;
        RelativeLayout cardActionsHolder, attendExpandableCard, feedbackExpandableCard;

        public CardsViewHolder(View v) {
            super(v);
            initialiseViews(v);
            // Listeners are set after the lookup because setOnClickListeners uses the fields that
            // initialiseViews fills. Each view it touches must exist in R.layout.card, or building
            // the holder throws a NullPointerException.
            setOnClickListeners();
        }

        /**
         * Looks up each widget by id once per holder, so binding does not search the view tree
         * again.
         */
        private void initialiseViews(View v) {
            passCancelTextView = v.findViewById(R.id.pass_cancel1);
            mainCard = v.findViewById(R.id.card_main);
            passStatus = v.findViewById(R.id.pass_status);
            passStatusText = v.findViewById(R.id.pass_status_text);
            digiTitle = v.findViewById(R.id.digi_title);
            digiPurpose = v.findViewById(R.id.digi_purpose);
            digiDate = v.findViewById(R.id.digi_date);
            digiLoc = v.findViewById(R.id.digi_loc);
            digiAccept = v.findViewById(R.id.digi_accept);
            digiReject = v.findViewById(R.id.digi_reject);
            meetingDone = v.findViewById(R.id.meeting_done);
            meetingCancel = v.findViewById(R.id.meeting_cancel);
            eventAccessDetails = v.findViewById(R.id.event_access_details);
            passAccessDetails = v.findViewById(R.id.pass_access_details);
            passSingleEntry = v.findViewById(R.id.pass_single_entry);
            passMultiEntry = v.findViewById(R.id.pass_multi_entry);
            passText = v.findViewById(R.id.pass_text);
            passDesc = v.findViewById(R.id.pass_desc);
            passLoc = v.findViewById(R.id.pass_loc_name);
            passRequestedBy = v.findViewById(R.id.pass_requestedby);
            passIssuedBy = v.findViewById(R.id.pass_issuedby);
            passValidity = v.findViewById(R.id.pass_validity);
            passParticipants = v.findViewById(R.id.pass_part_value);
            passDirections = v.findViewById(R.id.pass_directions);
            passQr = v.findViewById(R.id.pass_qr);
            feedbackTime = v.findViewById(R.id.feedback_time);
            feedbackLocation = v.findViewById(R.id.feedback_loc);
            cardLocation = v.findViewById(R.id.card_loc);
            guestMeetingRequestLocation = v.findViewById(R.id.guest_meeting_request_location_name);
            incoming_upcomingEvent = v.findViewById(R.id.card_incoming_upcoming_event);
            outgoing_upcomingInvite = v.findViewById(R.id.card_outgoing_outgoing_invite);
            guestMeetingRequestTitle = v.findViewById(R.id.guest_meeting_request_title);
            guestMeetingRequestAccept = v.findViewById(R.id.guest_meeting_request_accept);
            guestInvitedText = v.findViewById(R.id.guest_meeting_request_invitedText);
            guestInvitedValue = v.findViewById(R.id.guest_meeting_request_invitedValue);
            guestMeetingRequestHostName = v.findViewById(R.id.guest_meeting_request_host_name);

            action1 = v.findViewById(R.id.card_action1);
            action2 = v.findViewById(R.id.card_action2);
            action3 = v.findViewById(R.id.card_action3);
            action4 = v.findViewById(R.id.card_action4);
            action11 = v.findViewById(R.id.card_action11);
            action22 = v.findViewById(R.id.card_action22);
            action33 = v.findViewById(R.id.card_action33);
            action44 = v.findViewById(R.id.card_action44);

            title = v.findViewById(R.id.card_title);
            time = v.findViewById(R.id.card_time);
            agenda = v.findViewById(R.id.card_agenda);
            participantRecyclerTitle = v.findViewById(R.id.participant_recycler_title);
            endorseParticipants = v.findViewById(R.id.participant_recycler_endorse);
            feedbackDone = v.findViewById(R.id.card_feedback_done);
            incoming_name1 = v.findViewById(R.id.card_incoming_name1);
            incoming_name2 = v.findViewById(R.id.card_incoming_name2);
            incoming_moreText = v.findViewById(R.id.card_incoming_more_text);
            incoming_moreValue = v.findViewById(R.id.card_incoming_more_value);

            outgoing_name = v.findViewById(R.id.card_outgoing_name1);
            outgoingParticipantsText = v.findViewById(R.id.card_outgoing_participants_text);
            outgoingParticipantsValue = v.findViewById(R.id.card_outgoing_participants_value);
            hostMeetingRequestAccept = v.findViewById(R.id.host_meeting_request_accept);
            hostMeetingRequestReject = v.findViewById(R.id.host_meeting_request_reject);
            guestMeetingRequestNotGoing = v.findViewById(R.id.guest_meeting_request_not_going);
            hostMeetingRequestHolder = v.findViewById(R.id.host_meeting_request_holder);
            outgoingParticipantNoHolder = v.findViewById(R.id.card_outgoing_participant_number_holder);
            incoming = v.findViewById(R.id.card_incoming);
            cardReqHolder = v.findViewById(R.id.card_request_holder);

            incomingHolder1 = v.findViewById(R.id.card_incoming_holder1);
            incomingHolder2 = v.findViewById(R.id.card_incoming_holder2);
            incomingHolder4 = v.findViewById(R.id.card_incoming_holder4);
            acceptMapHolder = v.findViewById(R.id.meeting_accept_map_holder);
            passRequestedHolder = v.findViewById(R.id.pass_requestedHolder);

            card = v.findViewById(R.id.card);
            cardPart2 = v.findViewById(R.id.card_part2);
            outgoing = v.findViewById(R.id.card_outgoing);
            footer = v.findViewById(R.id.card_footer);
            feedback = v.findViewById(R.id.card_feedback);
            cardPass = v.findViewById(R.id.card_pass);
            digi = v.findViewById(R.id.digi);
            guestMeetingRequestDataHolder = v.findViewById(R.id.guest_meeting_request_data_holder);
            guestMeetingRequestActionHolder = v.findViewById(R.id.guest_meeting_request_actions_holder);
            participantRecyclerHolder = v.findViewById(R.id.participant_recycler_holder);
            guestMeetingRequestHeader = v.findViewById(R.id.guest_meeting_request_header);
            feedbackRecyclerView = v.findViewById(R.id.card_feedback_recyclerview);
            participantRecyclerView = v.findViewById(R.id.participant_recycler_view);
            letMePick = v.findViewById(R.id.card_feedback_letmepick);
            endorseAll = v.findViewById(R.id.card_feedback_endorseall);
            cardActionsHolder = v.findViewById(R.id.card_actions_holder);
            attendExpandableCard = v.findViewById(R.id.card_attend_expandable);
            feedbackExpandableCard = v.findViewById(R.id.card_feedback_expandable);

            guestMeetingRequestHostImage = v.findViewById(R.id.guest_meeting_request_host_dp);
            outgoing_dp = v.findViewById(R.id.card_outgoing_dp1);
            incoming_dp1 = v.findViewById(R.id.card_incoming_dp1);
            incoming_dp2 = v.findViewById(R.id.card_incoming_dp2);
            guestMeetingRequestMap = v.findViewById(R.id.guest_meeting_request_map);
            passRequestedByDp = v.findViewById(R.id.pass_requestedby_dp);

            headerLine = v.findViewById(R.id.headerline);
            footerLine = v.findViewById(R.id.footerline);
            mapSeparator = v.findViewById(R.id.meeting_accept_separator);
            feedbackFooterLine = v.findViewById(R.id.card_feedback_footerline);
            guestMeetingRequestFooterLine = v.findViewById(R.id.guest_meeting_request_footerLine);

            bt_cancel = v.findViewById(R.id.button_cancel);
            bt_expand = v.findViewById(R.id.button_expand);
            bt_done = v.findViewById(R.id.button_done);
            bt_hide = v.findViewById(R.id.button_hide_card);
            bt_pin = v.findViewById(R.id.button_pin_card);
            bt_copy = v.findViewById(R.id.button_copy_event);
            passPin = v.findViewById(R.id.pass_pin);
            passHide = v.findViewById(R.id.pass_hide);
            passCancel = v.findViewById(R.id.pass_cancel);
            subLocation = v.findViewById(R.id.card_sub_loc);

            leaveApproverLayout = v.findViewById(R.id.ll_leave_approver1);
            leaverApproverRecyclerView = v.findViewById(R.id.rv_leave_approver_issued);
            visitorCheckOutApproval = v.findViewById(R.id.visitor_checkout_approval);
            visitorAdditionalInfo = v.findViewById(R.id.pass_more_details);
            visitorPPEDetails = v.findViewById(R.id.ppe_details);
            selectedResources = v.findViewById(R.id.selectedResources);
            resourcesNA = v.findViewById(R.id.resourcesNA);
            requestedResources = v.findViewById(R.id.pass_requested_resources);
            resourceNotAvailable = v.findViewById(R.id.pass_resources_na);
        }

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
            passHide.setOnClickListener(this);
            letMePick.setOnClickListener(this);
            bt_expand.setOnClickListener(this);
            bt_cancel.setOnClickListener(this);
            digiAccept.setOnClickListener(this);
            digiReject.setOnClickListener(this);
            endorseAll.setOnClickListener(this);
            passCancel.setOnClickListener(this);
            feedbackDone.setOnClickListener(this);
            meetingDone.setOnClickListener(this);
            meetingCancel.setOnClickListener(this);
            passDirections.setOnClickListener(this);
            incomingHolder4.setOnClickListener(this);
            passParticipants.setOnClickListener(this);
            guestInvitedValue.setOnClickListener(this);
            passAccessDetails.setOnClickListener(this);
            eventAccessDetails.setOnClickListener(this);
            passCancelTextView.setOnClickListener(this);
            guestMeetingRequestMap.setOnClickListener(this);
            hostMeetingRequestAccept.setOnClickListener(this);
            hostMeetingRequestReject.setOnClickListener(this);
            guestMeetingRequestAccept.setOnClickListener(this);
            outgoingParticipantNoHolder.setOnClickListener(this);
            guestMeetingRequestNotGoing.setOnClickListener(this);
            visitorCheckOutApproval.setOnClickListener(this);
            visitorAdditionalInfo.setOnClickListener(this);
            visitorPPEDetails.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Dispatches on the id of the clicked view, and several ids share one action.
            // card_action1, pass_directions and guest_meeting_request_map all open directions.
            // pass_cancel and pass_cancel1 both open the cancel-pass dialog. card_action11 and
            // pass_qr both show the access code.
            switch (view.getId()) {
                case R.id.button_expand:
                    // The expand button toggles the attend section: GONE means expand, and any
                    // other visibility means collapse.
                    if (attendExpandableCard.getVisibility() == View.GONE) expand(attendExpandableCard);
                    else collapse(attendExpandableCard);
                    break;
                case R.id.button_copy_event:
                    copyEvent();
                    break;
                case R.id.button_done:
                    eventDone();
                    break;
                case R.id.button_cancel:
                    cancelEvent();
                    break;
                case R.id.button_pin_card:
                    pinCard();
                    break;
                case R.id.button_hide_card:
                    hideCard();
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
                case R.id.host_meeting_request_accept:
                    // Accepting as host first looks up the stored event by id, then chooses
                    // between auto-accept and picking a location.
                    checkIfEventRequested(cardsAndEvents.get(getAdapterPosition()).getId());
                    break;
                case R.id.host_meeting_request_reject:
                    rejectEvent();
                    // The sync starts right after rejectEvent, which has already saved the status
                    // and removed the row.
                    startSync();
                    break;
                case R.id.guest_meeting_request_accept:
                    acceptMeetingRequestGuest(getAdapterPosition(), false);
                    startSync();
                    break;
                case R.id.guest_meeting_request_not_going:
                    notGoing();
                    break;
                case R.id.guest_meeting_request_invitedValue:
                    List<ParticipantsBean> participants = cardsAndEvents.get(getAdapterPosition()).getData().getParticipants();
                    showMoreParticipants(true);
                    break;
                case R.id.card_outgoing_participant_number_holder:
                    showMoreParticipants(true);
                    break;
                case R.id.card_incoming_holder4:
                    participants = cardsAndEvents.get(getAdapterPosition()).getData().getParticipants();
                    showMoreParticipants(true);
                    break;
                case R.id.card_feedback_endorseall:
                    feedbackDone.setVisibility(View.GONE);
                    // The button's current text picks the action. Only exactly "Yes" (matches must
                    // cover the whole string) records feedback through giveFeedbackYes; any other
                    // text endorses everyone. Both paths then start a sync, and the Done button is
                    // hidden first in both cases.
                    if (endorseAll.getText().toString().matches("Yes")) {
                        giveFeedbackYes();
                        startSync();
                    } else {
                        endorseAll(getAdapterPosition());
                        startSync();
                    }
                    break;
                case R.id.card_feedback_letmepick:
                    feedbackDone.setVisibility(View.VISIBLE);
                    // Only exactly "No" records feedback through giveFeedbackNo and starts a sync.
                    // Any other text opens the rating list through letMePick, and no sync is
                    // started at that point.
                    if (letMePick.getText().toString().matches("No")) {
                        giveFeedbackNo();
                        startSync();

                    } else {
                        letMePick(getAdapterPosition());
                    }
                    break;
                case R.id.card_feedback_done:
                    onFeedbackDone(context);
                    break;
                case R.id.meeting_done:
                    eventDone();
                    break;
                case R.id.meeting_cancel:
                    cancelEvent();
                    break;
                case R.id.pass_directions:
                    decideAction1(getAdapterPosition());
                    break;
                case R.id.guest_meeting_request_map:
                    decideAction1(getAdapterPosition());
                    break;
                case R.id.pass_part_value:
                    List<ParticipantsBean> list = OtherParticipantsUtility.getOtherParticipants(context, cardsAndEvents.get(getAdapterPosition()).getData().getParticipants());
                    showMoreParticipants(true);
                    break;
                case R.id.pass_access_details:
                    showPassAccessDetails();
                    break;
                case R.id.pass_cancel:
                    cancelPass();
                    break;
                case R.id.pass_cancel1:
                    cancelPass();
                    break;
                case R.id.digi_accept:
                    onClickDigiAccept();
                    startSync();
                    break;
                case R.id.digi_reject:
                    onClickDigiReject();
                    startSync();
                    break;
                case R.id.event_access_details:
                    showEventAccessDetails();
                    break;
                case R.id.pass_hide:
                    hidePass();
                    break;
                case R.id.pass_pin:
                    pinPass();
                    break;
                case R.id.pass_qr:
                    showAccessCode(getAdapterPosition());
                    break;
                case R.id.pass_more_details:
                    getVisitorAdditionalInfo();
                    break;
                case R.id.ppe_details:
                    getVisitorPPEDetails();
                    break;
                case R.id.visitor_checkout_approval:
                    approveVisitorOut();
                    break;
            }
        }

        /**
         * Opens the resource details screen with the adapter's locationId and the record's
         * resource ids. Because of the raw cast, getResourceIds must return an actual ArrayList
         * instance, or a ClassCastException is thrown.
         */
        private void getVisitorAdditionalInfo() {
            Intent intent = new Intent(context,VisitorResourcesDetail.class);
            intent.putExtra("locationId",locationId);
            intent.putStringArrayListExtra("resourceIds",(ArrayList) cardsAndEvents.get(getAdapterPosition()).getData().getResourceIds());
            context.startActivity(intent);
        }

        /**
         * Same pattern for the PPE data. The list must be an ArrayList instance, and its elements
         * must be Parcelable for putParcelableArrayListExtra.
         */
        private void getVisitorPPEDetails() {
            Intent intent = new Intent(context,VisitorPPEDetail.class);
            intent.putExtra("locationId",locationId);
            intent.putParcelableArrayListExtra("visitorPPEDetails",(ArrayList) cardsAndEvents.get(getAdapterPosition()).getData().getModuleDataPPE());
            context.startActivity(intent);
        }

        private void approveVisitorOut() {
            // The flag is cleared and the modification number raised by one before the update is
            // sent, so the server call carries the new state. Example: modification number "4"
            // becomes "5". A non-numeric value makes Integer.parseInt throw a
            // NumberFormatException before anything is sent, though the flag is already cleared in
            // memory by then.
            AppEventBean appEventBean = cardsAndEvents.get(getAdapterPosition());
            appEventBean.getData().setVisitorCheckOutApproval(0);
            String updatedModNo = String.valueOf(Integer.parseInt(appEventBean.getHeader().getModificationNo()) + 1);
            appEventBean.getHeader().setModificationNo(updatedModNo);
            ServerCallUtility_New.updateVisitorOutFlag(context, "UPDATE_VISITOR_CHECKOUT_FLAG", appEventBean);
            // Rebinding the row rereads the flag, which is now 0, so the approval link is hidden.
            notifyItemChanged(getAdapterPosition());
            AlertDialogBuilderUtility.showCustomSuccessDialog(context,"Request sent for approval",true);
        }

        /**
         * Asks SyncService to sync only the AppEvent model. ModelsSyncDateUtility.getModelList
         * turns the name array into the list passed as the ModelNameList extra.
         */
        private void startSync() {
            String[] array = {"AppEvent"};
            Intent intent = new Intent(context, SyncService.class).putStringArrayListExtra("ModelNameList", ModelsSyncDateUtility.getModelList(array));
            context.startService(intent);
        }


        /**
         * Opens directions to the event location. The preference key is latitude_longitude, for
         * example "10.5_20.25" for latitude 10.5 and longitude 20.25. If that key is stored, the
         * in-app DrivingDirectionsActivity opens with the event id. If it is not, a navigation URI
         * such as "google.navigation:q=10.5,20.25" is sent to the single maps package named on the
         * intent.
         */
        private void decideAction1(int position) {
            AppEventBean bean = cardsAndEvents.get(position);
            String lat = bean.getData().getEventLocation().getLatitude();
            String longi = bean.getData().getEventLocation().getLongitude();
            String locationId = lat + "_" + longi;
            if (PreferenceUtility.checkKey(context, locationId)) {
                Intent intent = new Intent(context, DrivingDirectionsActivity.class);
                intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", bean.getId());
                context.startActivity(intent);
                AnimateScreenUtility.animateScreen(context);
            } else {
                String google = "google.navigation:q=" + lat + "," + longi;
                Uri gmmIntentUri = Uri.parse(google);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");

                // Verify that the intent will resolve to an activity
                if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                    // Reached only when resolveActivity found a handler; otherwise the tap opens
                    // nothing and shows no message.
                    context.startActivity(mapIntent);
                    AnimateScreenUtility.animateScreen(context);
                }
            }


        }

        /**
         * Looks up the event with this id in DbUtility.getAppEventsList and decides how the host
         * accepts it. If the stored location has a non-empty org id, or validateLocationAdapter
         * returns exactly one location, the meeting is auto-accepted, the row removed and a sync
         * started. Otherwise SelectEventLocation opens so a location can be chosen. matches treats
         * id as a regular expression that must cover the whole stored id. Any exception is caught
         * and printed.
         */
        private void checkIfEventRequested(String id) {
            try {
                List<OrgUserLocationModel> orgLocAdapter = CreateMeetingUtility.validateLocationAdapter(context);
                List<Sync_RqProcessResponseModel.AppEventBean> list = DbUtility.getAppEventsList(context);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId().matches(id)) {
                        if ((list.get(i).getData().getEventLocation().getOrgId() != null && !list.get(i).getData().getEventLocation().getOrgId().equals("")) || orgLocAdapter.size() == 1) {
                            // The accept uses the id read again from the row at the current
                            // position, not the loop's entry.
                            new AcceptRequestMeeting(context, cardsAndEvents.get(getAdapterPosition()).getId()).autoAcceptMeeting();
                            notifyMyItemRemoved(getAdapterPosition());
                            startSync();
                        } else {
                            context.startActivity(new Intent(context, SelectEventLocation.class).putExtra("EventType", "Meeting").putExtra("eventId", cardsAndEvents.get(getAdapterPosition()).getId()));
                            AnimateScreenUtility.animateScreen(context);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Besides the constructor, this is the only place that updates listSize. A null or empty
         * list only resets the count to 0 and sends no notification. pos must be a valid index;
         * RecyclerView.NO_POSITION (-1) makes remove throw an IndexOutOfBoundsException.
         */
        public void notifyMyItemRemoved(int pos) {
            if (cardsAndEvents == null) {
                listSize = 0;
                return;
            }
            if (cardsAndEvents.size() == 0) {
                listSize = 0;
                return;
            }
            cardsAndEvents.remove(pos);
            listSize = cardsAndEvents.size();
            notifyItemRemoved(pos);
            // Rebinds the rows from pos onward so their bound positions match the shortened list.
            // Example: removing index 1 from four rows leaves listSize 3, and rows from index 1
            // are rebound.
            notifyItemRangeChanged(pos, listSize);
        }

        /**
         * Marks the event Done, saves it through ModifyEventUtility and schedules a refilter. The
         * row is not removed here, and the click handler starts a sync afterwards.
         */
        private void onClickDigiAccept() {
            AppEventBean cardBean = cardsAndEvents.get(getAdapterPosition());
            cardBean.getData().setEventStatus("Done");
            new ModifyEventUtility().modifyEvent(context, cardBean);
            refreshList();
        }

        /**
         * Same steps as accepting, but with the status Rejected.
         */
        private void onClickDigiReject() {
            AppEventBean cardBean = cardsAndEvents.get(getAdapterPosition());
            cardBean.getData().setEventStatus("Rejected");
            new ModifyEventUtility().modifyEvent(context, cardBean);
            refreshList();
        }

        /**
         * Posts filterEventsOnBgThread to the main looper 2000 ms later, so it runs after the
         * current click handling has returned. The delayed task does not use the holder's
         * position.
         */
        private void refreshList() {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new FilterEventUtility().filterEventsOnBgThread(context);
                }
            }, 2000);
        }

        private void showEventAccessDetails() {
            // Opens the scan details screen keyed by the event id. The pass access link below
            // opens the same screen in the same way.
            AppEventBean appEventBean = cardsAndEvents.get(getAdapterPosition());
            context.startActivity(new Intent(context, AccessScanDetailsActivity.class).putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", appEventBean.getId()));
            AnimateScreenUtility.animateScreen(context);

        }

        private void showPassAccessDetails() {
            AppEventBean appEventBean = cardsAndEvents.get(getAdapterPosition());
            context.startActivity(new Intent(context, AccessScanDetailsActivity.class).putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", appEventBean.getId()));
            AnimateScreenUtility.animateScreen(context);


        }

        /**
         * Opens the reason dialog for cancelling this pass. The heading names the purpose, for
         * example purpose Visit gives "Cancel 'Visit' ?". The tag is the R.string.cancel text,
         * which cancelPassDialog compares with "Cancel".
         */
        private void cancelPass() {
            AppEventBean appEventBean = cardsAndEvents.get(getAdapterPosition());
            String message = context.getString(R.string.further_access_pass);
            String tag = context.getString(R.string.cancel);
            cancelPassDialog(context, appEventBean, getCardId(getAdapterPosition()), String.format("Cancel '%s' ?", appEventBean.getData().getEventPurpose()), message, getAdapterPosition(), tag);
        }

        /**
         * The id of the record at pos. The card-list methods compare it with CardBean ids, so
         * hideCard and doneCard find a card only when it shares its event's id.
         */
        private String getCardId(int pos) {
            return cardsAndEvents.get(pos).getId();

        }

        /**
         * Uses the plain confirmation dialog, which has no reason field, with the same tag, so
         * confirming also leads to cancelPass(data, position).
         */
        private void cancelEvent() {
            AppEventBean appEventBean = cardsAndEvents.get(getAdapterPosition());
            String message = context.getString(R.string.this_event_will_be_cancelled_proceed);
            String tag = context.getString(R.string.cancel);
            askConfirmation(context, appEventBean, getCardId(getAdapterPosition()), String.format("Cancel '%s' ?", appEventBean.getData().getEventPurpose()), message, getAdapterPosition(), tag);
        }

        /**
         * Declines for the app user; the steps are in acceptMeetingRequestGuest.
         */
        private void notGoing() {
            acceptMeetingRequestGuest(getAdapterPosition(), true);
            startSync();
        }

        /**
         * Hides the first card of this event whose sub-type contains ATTEND_EVENT_GUEST or
         * ACCESS_PASS_MULTIPLE_GUEST, iterating over a copy and stopping at the first match. It
         * changes the card objects returned by getCardsList and saves them with setCardsList.
         */
        private void hideAttendCardWhenDeclined(String eventId) {
            List<CardBean> list = DbUtility.getCardsList(context);
            CopyOnWriteArrayList<CardBean> copyOnWriteArrayList = new CopyOnWriteArrayList(list);
            for (CardBean bean : copyOnWriteArrayList) {
                if (bean.getData().getEventId().matches(eventId) && bean.getData().getCardSubType().contains("ATTEND_EVENT_GUEST")) {
                    bean.getData().setHide(true);
                    break;
                } else if (bean.getData().getEventId().matches(eventId) && bean.getData().getCardSubType().contains("ACCESS_PASS_MULTIPLE_GUEST")) {
                    bean.getData().setHide(true);
                    break;
                }
            }
            DbUtility.setCardsList(context, list);
        }

        private void pinCard() {
        }

        private void pinPass() {
        }

        private void changeCardPinStatus(String eventId, boolean isPin) {
            List<CardBean> list = DbUtility.getCardsList(context);
            if (isPin) {
                for (CardBean bean : list) {
                    if (bean.getId().matches(eventId)) {
                        bean.getData().setPin(true);
                        break;
                    }
                }

            } else {
                for (CardBean bean : list) {
                    if (bean.getId().matches(eventId)) {
                        bean.getData().setPin(false);
                        break;
                    }
                }

            }
            DbUtility.setCardsList(context, list);

        }

        private void hideCard() {
        }

        private void hidePass() {
        }

        private void changeCardHideStatus(String eventId, boolean isHide) {
        }

        /**
         * Opens the create screen with this event's id as the copy source, but only when
         * NonDeletedLocationsUtility.canCreateEvent allows it; otherwise the tap does nothing.
         */
        private void copyEvent() {
            if (NonDeletedLocationsUtility.canCreateEvent(context)) {
                Intent intent = new Intent(context, CreateEventActivity.class);
                String copyId = cardsAndEvents.get(getAdapterPosition()).getId();
                intent.putExtra("com.gardatra.mobile.android.trueme.COPIED_EVENT_ID", copyId);
                context.startActivity(intent);
                AnimateScreenUtility.animateScreen(context);
            }
        }

        /**
         * Stores "0" in preferences under the first other participant's user id. It then builds
         * feedback with the flag false, saves it, deletes the card and schedules a refilter. The
         * others list must be non-empty, or get(0) throws. Saving comes before deleteCard, because
         * deleteCard removes the row this method reads from.
         */
        private void giveFeedbackNo() {
            AppEventBean bean = cardsAndEvents.get(getAdapterPosition());
            List<ParticipantsBean> participants = bean.getData().getParticipants();
            List<ParticipantsBean> others = OtherParticipantsUtility.getOtherParticipants(context, participants);
            String id = others.get(0).getUserId();
            PreferenceUtility.putKeyValue(context, id, "0");

            List<EventFeedbackBean> list = EventFeedbackGetterUtility.getEventFeedback(context, participants, bean, false);
            bean.getData().setEventFeedback(list);
            new ModifyEventUtility().modifyEvent(context, bean);
            deleteCard();
            refreshList();
        }

        /**
         * Same sequence as giveFeedbackNo, but with the feedback flag true and no preference
         * write.
         */
        private void giveFeedbackYes() {
            AppEventBean bean = cardsAndEvents.get(getAdapterPosition());
            List<ParticipantsBean> participants = bean.getData().getParticipants();
            List<EventFeedbackBean> list = EventFeedbackGetterUtility.getEventFeedback(context, participants, bean, true);
            bean.getData().setEventFeedback(list);
            new ModifyEventUtility().modifyEvent(context, bean);
            deleteCard();
            refreshList();

        }

        /**
         * Shows a dialog that can be cancelled. Yes runs the action chosen by tag and then closes
         * the dialog; No only closes it. The switch compares tag with the literal words Hide, Done
         * and Cancel, so the resource text passed as tag must read exactly one of them for an
         * action to run; otherwise Yes only closes the dialog. cardId and position are the values
         * captured when the dialog opened.
         */
        public void askConfirmation(Context context, AppEventBean data, String cardId, String heading, String message, int position, String tag) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View confirmView = inflater.inflate(R.layout.hide_done_confirm_layout, null);
            TextView tv_title = confirmView.findViewById(R.id.hide_done_title);
            TextView tv_message = confirmView.findViewById(R.id.hide_done_message);
            TextView tv_no = confirmView.findViewById(R.id.hide_done_no);
            TextView tv_yes = confirmView.findViewById(R.id.hide_done_yes);
            tv_title.setText(heading);
            tv_message.setText(message);
            // The dialog is shown before the listeners are attached, and the listeners close over
            // this local to dismiss it.
            AlertDialog dialog = new AlertDialog.Builder(context).setView(confirmView).setCancelable(true).show();
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (tag) {
                        case "Hide":
                            hideCard(cardId, position);
                            break;
                        case "Done":
                            doneCard(data, cardId, position);
                            break;
                        case "Cancel":
                            cancelPass(data, position);
                            break;
                    }
                    dialog.dismiss();
                }
            });
        }

        /**
         * Sets the app user's participant entry to Done and saves the event. It then marks as
         * deleted the stored card whose id matches cardId, writes the card list back, removes the
         * row and shows a success message. Only the first participant with the user's id changes;
         * if none matches, the event is saved without a status change.
         */
        private void doneCard(AppEventBean eventBean, String cardId, int position) {
            List<ParticipantsBean> participants = eventBean.getData().getParticipants();
            for (ParticipantsBean bean : participants) {
                if (bean.getUserId().equals(DbUtility.getAppUser(context).getId())) {
                    bean.setStatus("Done");
                    break;
                }
            }
            eventBean.getData().setParticipants(participants);
            new ModifyEventUtility().modifyEvent(context, eventBean);
            List<CardBean> list = DbUtility.getCardsList(context);
            for (CardBean bean : list) {
                if (bean.getId().matches(cardId)) {
                    bean.setDeleted(1);
                    break;
                }
            }
            DbUtility.setCardsList(context, list);
            notifyMyItemRemoved(position);
            AlertDialogBuilderUtility.showCustomSuccessDialog(context, "Request sent", true);
        }


        /**
         * Sets hide on the first stored card whose id matches, writes the whole list back, and
         * removes the row at the position captured when the dialog opened.
         */
        private void hideCard(String cardId, int position) {
            List<CardBean> list = DbUtility.getCardsList(context);
            for (CardBean bean : list) {
                if (bean.getId().matches(cardId)) {
                    bean.getData().setHide(true);
                    break;
                }
            }
            DbUtility.setCardsList(context, list);
            notifyMyItemRemoved(position);
        }

        /**
         * Works like askConfirmation, but the dialog cannot be dismissed by the back key or by an
         * outside touch, and it has a reason box. The trimmed reason is written to statusReason
         * before the tag switch, so the cancel request carries it; an empty box gives an empty
         * reason.
         */
        public void cancelPassDialog(Context context, AppEventBean data, String cardId, String heading, String message, int position, String tag) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View confirmView = inflater.inflate(R.layout.cancel_pass_layout, null);
            TextView tv_title = confirmView.findViewById(R.id.hide_done_title_v);
            TextView tv_message = confirmView.findViewById(R.id.hide_done_message_v);
            TextView tv_no = confirmView.findViewById(R.id.hide_done_no_v);
            TextView tv_yes = confirmView.findViewById(R.id.hide_done_yes_v);
            EditText et_reason = confirmView.findViewById(R.id.et_reason);
            tv_title.setText(heading);
            tv_message.setText(message);
            final AlertDialog dialog = new AlertDialog.Builder(context).setView(confirmView).setCancelable(false).show();
            tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String reason = et_reason.getText().toString().trim();
                    data.getData().setStatusReason(reason);
                    switch (tag) {
                        case "Hide":
                            hideCard(cardId, position);
                            break;
                        case "Done":
                            doneCard(data, cardId, position);
                            break;
                        case "Cancel":
                            cancelPass(data, position);
                            break;
                    }
                    dialog.dismiss();
                }
            });
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        /**
         * Sets the status to Cancelled, saves it through ModifyEventUtility, removes the row at
         * the captured position and shows the cancellation message.
         */
        private void cancelPass(AppEventBean data, int position) {
            data.getData().setEventStatus("Cancelled");
            new ModifyEventUtility().modifyEvent(context, data);
            notifyMyItemRemoved(position);
            AlertDialogBuilderUtility.showCustomSuccessDialog(context, context.getString(R.string.request_sent_for_cancellation), true);

        }

        /**
         * Asks for confirmation with a heading such as "Done with 'Review' event ?" for purpose
         * Review. The tag is the R.string.done text, which askConfirmation matches against "Done".
         */
        private void eventDone() {
            AppEventBean appEventBean = cardsAndEvents.get(getAdapterPosition());
            String purpose = appEventBean.getData().getEventPurpose();
            String message = context.getString(R.string.you_can_see_this_event_in_calendar);
            String tag = context.getString(R.string.done);
            askConfirmation(context, appEventBean, getCardId(getAdapterPosition()), String.format("Done with '%s' event ?", purpose), message, getAdapterPosition(), tag);

        }

        /**
         * The Rejected status is saved before deleteCard, because deleteCard removes the row this
         * method reads from.
         */
        private void rejectEvent() {
            AppEventBean cardBean = cardsAndEvents.get(getAdapterPosition());
            cardBean.getData().setEventStatus("Rejected");
            new ModifyEventUtility().modifyEvent(context, cardBean);
            deleteCard();
            refreshList();
        }

        /**
         * Opens the participant list for the event, with NO_HOST set to the YES or NO extra string
         * according to isNoHost. Every caller in this class passes true.
         */
        private void showMoreParticipants(boolean isNoHost) {
            AppEventBean cardBean = cardsAndEvents.get(getAdapterPosition());
            Intent intent = new Intent(context, ShowAllParticipantsActivity.class);
            intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", cardBean.getId());
            if (isNoHost) {
                intent.putExtra("com.gardatra.mobile.android.trueme.NO_HOST", "com.gardatra.mobile.android.trueme.YES");
            } else {
                intent.putExtra("com.gardatra.mobile.android.trueme.NO_HOST", "com.gardatra.mobile.android.trueme.NO");
            }
            context.startActivity(intent);
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * If getHost is non-null and its user id equals the app user's id, and there are exactly
         * two participants, an smsto intent goes straight to the other participant's number. That
         * intent is limited to the package set on it. With any other count, SendMessageActivity
         * opens for the event. Otherwise the first participant whose role is exactly Facilitator
         * is messaged; if there is none, nothing happens.
         */
        private void sendSms() {
            AppEventBean cardBean = cardsAndEvents.get(getAdapterPosition());
            List<ParticipantsBean> listOrg = cardBean.getData().getParticipants();
            if (HostUtility.getHost(cardBean) != null && HostUtility.getHost(cardBean).getUserId().equals(DbUtility.getAppUser(context).getId())) {
                if (listOrg.size() == 2) {
                    List<ParticipantsBean> listNoHost = OtherParticipantsUtility.getOtherParticipants(context, listOrg);
                    String mobile = listNoHost.get(0).getMobileNo();
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("smsto:" + mobile));
                    intent.setPackage("com.whatsapp");
                    context.startActivity(intent);
                    AnimateScreenUtility.animateScreen(context);


                } else {
                    Intent intent = new Intent(context, SendMessageActivity.class);
                    intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", cardBean.getId());
                    context.startActivity(intent);
                    AnimateScreenUtility.animateScreen(context);
                }
            } else {
                for (ParticipantsBean b : listOrg) {
                    if (b.getRole().matches("Facilitator")) {
                        String mobile = b.getMobileNo();
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("smsto:" + mobile));
                        intent.setPackage("com.whatsapp");
                        // An exception from starting the activity, such as no handler in that
                        // package, is caught here and printed.
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AnimateScreenUtility.animateScreen(context);

                        break;
                    }
                }
            }
        }

        /**
         * Makes the same choices as sendSms, but the intent carries mailto: with the chosen
         * address in EXTRA_EMAIL. A host with other than two participants gets SendEmailActivity
         * instead.
         */
        private void sendEmail() {
            AppEventBean cardBean = cardsAndEvents.get(getAdapterPosition());
            List<ParticipantsBean> listOrg = cardBean.getData().getParticipants();
            if (HostUtility.getHost(cardBean) != null && HostUtility.getHost(cardBean).getUserId().equals(DbUtility.getAppUser(context).getId())) {
                if (listOrg.size() == 2) {
                    List<ParticipantsBean> listNoHost = OtherParticipantsUtility.getOtherParticipants(context, listOrg);
                    String email = listNoHost.get(0).getEmailId();
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    context.startActivity(intent);
                    AnimateScreenUtility.animateScreen(context);

                } else {
                    Intent intent = new Intent(context, SendEmailActivity.class);
                    intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", cardBean.getId());
                    context.startActivity(intent);
                    AnimateScreenUtility.animateScreen(context);
                }
            } else {
                for (ParticipantsBean b : listOrg) {
                    if (b.getRole().matches("Facilitator")) {
                        String email = b.getEmailId();
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                        context.startActivity(intent);
                        AnimateScreenUtility.animateScreen(context);

                        break;
                    }
                }
            }
        }

        /**
         * The copy holds the same participant objects, so setting the status changes the event's
         * own entries. Only the first entry with the current user's id is set to "Accepted", or to
         * "Decline" with isNotGoing, which also hides the matching guest card. The row is then
         * removed, and the list is refiltered after 2000 ms.
         */
        private void acceptMeetingRequestGuest(int position, boolean isNotGoing) {
            AppEventBean cardBean = cardsAndEvents.get(position);
            List<ParticipantsBean> participants = cardBean.getData().getParticipants();
            List<ParticipantsBean> temp = new CopyOnWriteArrayList<>(participants);
            for (ParticipantsBean b : temp) {
                if (b.getUserId().equals(DbUtility.getAppUser(context).getId())) {
                    b.setStatus(isNotGoing ? "Decline" : "Accepted");
                    break;
                }
            }
            cardBean.getData().setParticipants(temp);
            // The event is saved before deleteCard, which reads getAdapterPosition() again rather
            // than the position argument and then removes the row.
            new ModifyEventUtility().modifyEvent(context, cardBean);
            if (isNotGoing) hideAttendCardWhenDeclined(cardBean.getId());
            deleteCard();
            refreshList();

        }

        /**
         * Swaps the participant list for a rating list that FeedbackRatingAdapter builds from the
         * record at position. It shows the Done button and footer line and slides the feedback
         * section open. Nothing is saved until Done is tapped.
         */
        private void letMePick(int position) {
            participantRecyclerHolder.setVisibility(View.GONE); //Hiding participants
            feedbackFooterLine.setVisibility(View.VISIBLE);
            feedbackDone.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            feedbackRecyclerView.setLayoutManager(layoutManager);
            FeedbackRatingAdapter adapter = new FeedbackRatingAdapter(context, cardsAndEvents.get(position));
            feedbackRecyclerView.setAdapter(adapter);
            expand(feedbackExpandableCard);

        }

        /**
         * Closes the rating section and brings back the participant list. It then saves feedback
         * built with the flag true, deletes the card and schedules a refilter.
         */
        private void endorseAll(int position) {
            collapse(feedbackExpandableCard);
            feedbackFooterLine.setVisibility(View.GONE);
            feedbackDone.setVisibility(View.GONE);
            participantRecyclerHolder.setVisibility(View.VISIBLE);
            AppEventBean bean = cardsAndEvents.get(position);
            List<ParticipantsBean> participants = bean.getData().getParticipants();
            List<EventFeedbackBean> list = EventFeedbackGetterUtility.getEventFeedback(context, participants, bean, true);
            bean.getData().setEventFeedback(list);
            new ModifyEventUtility().modifyEvent(context, bean);
            deleteCard();
            refreshList();

        }

        /**
         * Saves feedback built with the flag false after letMePick has shown the rating list, then
         * closes the section, deletes the card and refilters. The context parameter hides the
         * adapter's field and is the one onClick passes.
         */
        private void onFeedbackDone(Context context) {
            feedbackFooterLine.setVisibility(View.GONE);
            feedbackDone.setVisibility(View.GONE);
            AppEventBean bean = cardsAndEvents.get(getAdapterPosition());
            List<ParticipantsBean> participants = bean.getData().getParticipants();
            List<EventFeedbackBean> list = EventFeedbackGetterUtility.getEventFeedback(context, participants, bean, false);
            bean.getData().setEventFeedback(list);
            new ModifyEventUtility().modifyEvent(context, bean);
            collapse(feedbackExpandableCard);
            deleteCard();
            refreshList();
        }

        /**
         * Reads the id at the current position, has DeleteCardsUtility delete by that id, then
         * removes the row. The id must be read first, because after notifyMyItemRemoved the row
         * and its position are gone.
         */
        private void deleteCard() {
            String id = cardsAndEvents.get(getAdapterPosition()).getId();
            new DeleteCardsUtility().deleteEvent(context, id);
            notifyMyItemRemoved(getAdapterPosition());
        }

        /**
         * Makes the section visible, then measures it with UNSPECIFIED width and height to get the
         * height its content asks for. It animates the height from 0 to that value, and the layout
         * keeps that fixed pixel height afterwards. The expand button switches to the up arrow at
         * once.
         */
        private void expand(RelativeLayout expandableLayout) {
            //set Visible
            expandableLayout.setVisibility(View.VISIBLE);

            final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            expandableLayout.measure(widthSpec, heightSpec);
            slideAnimator(0, expandableLayout.getMeasuredHeight(), expandableLayout).start();
            bt_expand.setImageDrawable(context.getResources().getDrawable(R.drawable.card_uparrow));
        }

        private void collapse(RelativeLayout expandableLayout) {
            //Set Invisible
            ValueAnimator valueAnimator = slideAnimator(expandableLayout.getHeight(), 0, expandableLayout);
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    expandableLayout.setVisibility(View.GONE);
                    bt_expand.setImageDrawable(context.getResources().getDrawable(R.drawable.card_downarrow));
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            valueAnimator.start();
        }

        /**
         * Animates the given layout's height from startHeight to endHeight. The caller must start
         * it.
         */
        private ValueAnimator slideAnimator(int startHeight, int endHeight, RelativeLayout layout) {
            ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    //Update Height
                    int value = (Integer) valueAnimator.getAnimatedValue();
                    // Each frame writes the animated height into the layout params and applies
                    // them again, so the next layout pass uses that height.
                    ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                    layoutParams.height = value;
                    layout.setLayoutParams(layoutParams);
                }
            });
            return animator;
        }

        private void decideAction4() {
            // Chooses by the button's displayed text. Binding sets that text from
            // R.string.call_host, so callHost runs only if that resource reads exactly Call Host;
            // any other text makes the tap do nothing.
            switch (action4.getText().toString()) {
                case "Call Host":
                    callHost();
                    break;
                case "Call Participants":
                    callParticipants();
                    break;
            }
        }

        /**
         * ACTION_DIAL opens the dialer with the host's number filled in and does not place the
         * call. With no host the tap does nothing.
         */
        private void callHost() {
            AppEventBean cardBean = cardsAndEvents.get(getAdapterPosition());
            ParticipantsBean b = HostUtility.getHost(cardBean);
            if (b == null) return;
            String mobile = b.getMobileNo();
            Intent call = new Intent(Intent.ACTION_DIAL,
                    Uri.fromParts("tel", mobile, null));
            context.startActivity(call);
            AnimateScreenUtility.animateScreen(context);

        }

        /**
         * With exactly two participants the other one is dialled directly; any other count opens
         * CallParticipantsActivity for the event.
         */
        private void callParticipants() {
            AppEventBean cardBean = cardsAndEvents.get(getAdapterPosition());
            List<ParticipantsBean> participantsList = cardBean.getData().getParticipants();
            if (participantsList.size() == 2) {
                participantsList = OtherParticipantsUtility.getOtherParticipants(context, participantsList);

                String mobile = participantsList.get(0).getMobileNo();
                Intent call = new Intent(Intent.ACTION_DIAL,
                        Uri.fromParts("tel", mobile, null));
                context.startActivity(call);
                AnimateScreenUtility.animateScreen(context);

            } else {
                Intent intent = new Intent(context, CallParticipantsActivity.class);
                intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", cardBean.getId());
                context.startActivity(intent);
                AnimateScreenUtility.animateScreen(context);

            }
        }


        /**
         * Opens the QR screen for the event at pos; every caller passes getAdapterPosition().
         */
        private void showAccessCode(int pos) {
            AppEventBean cardBean = cardsAndEvents.get(pos);
            Intent intent = new Intent(context, EventQrCodeActivity.class);
            intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", cardBean.getId());
            context.startActivity(intent);
            AnimateScreenUtility.animateScreen(context);

        }

    }

    /**
     * Resets the shared sections to GONE before binding, because a recycled holder still shows
     * whatever its previous record turned on.
     */
    private void hideAllViews(CardsViewHolder holder) {
        holder.passStatus.setVisibility(View.GONE);
        holder.card.setVisibility(View.GONE);
        holder.mainCard.setVisibility(View.GONE);
        holder.digi.setVisibility(View.GONE);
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

    private void setHideColor(CardsViewHolder holder, CardBean bean) {
        if (bean.getData().isHide()) {
            holder.bt_hide.setImageResource(R.drawable.eye);
            holder.bt_hide.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        } else {
            holder.bt_hide.setImageResource(R.drawable.eye_off);
            holder.bt_hide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        }
    }

    private void setPinColor(CardsViewHolder holder, CardBean bean) {
        if (bean.getData().isPin()) {
            holder.bt_pin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        } else {
            holder.bt_pin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        }
    }

    private void setPassHideColor(CardsViewHolder holder, CardBean bean) {
        if (bean.getData().isHide()) {
            holder.passHide.setImageResource(R.drawable.eye);
            holder.passHide.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        } else {
            holder.passHide.setImageResource(R.drawable.eye_off);
            holder.passHide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        }
    }

    private void setPassPinColor(CardsViewHolder holder, CardBean bean) {
        if (bean.getData().isPin()) {
            holder.passPin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        } else {
            holder.passPin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        }
    }

    /**
     * Draws the general event card: header, footer with the Done and Cancel texts, the action row,
     * agenda, validity, location, sub-location and the first other participant.
     */
    private void showHostAttendEventCard(AppEventBean bean, CardsViewHolder holder, int position, boolean isMeeting) {
        holder.mainCard.setVisibility(View.VISIBLE);
        holder.card.setVisibility(View.VISIBLE);
        holder.cardPart2.setVisibility(View.VISIBLE);
        holder.cardActionsHolder.setVisibility(View.VISIBLE);
        holder.headerLine.setVisibility(View.VISIBLE);
        holder.footer.setVisibility(View.VISIBLE);
        // The issued list's Done and Cancel are these texts, which only this adapter handles.
        holder.meetingDone.setVisibility(View.VISIBLE);
        holder.meetingCancel.setVisibility(View.VISIBLE);
        holder.footerLine.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.VISIBLE);
        holder.agenda.setVisibility(View.VISIBLE);
        holder.action1.setVisibility(View.VISIBLE);
        holder.action2.setVisibility(View.VISIBLE);
        holder.action3.setVisibility(View.VISIBLE);
        holder.action4.setVisibility(View.VISIBLE);
        holder.incoming.setVisibility(View.VISIBLE);
        holder.cardLocation.setVisibility(View.VISIBLE);
        // The access-details link is shown only for a non-null scan list with at least one entry.
        if (bean.getData().getAccessScanDetails() == null) {
            holder.eventAccessDetails.setVisibility(View.GONE);
        } else {
            if (bean.getData().getAccessScanDetails().size() == 0) {
                holder.eventAccessDetails.setVisibility(View.GONE);
            } else {
                holder.eventAccessDetails.setVisibility(View.VISIBLE);
            }
        }
        List<ParticipantsBean> otherParticipants = OtherParticipantsUtility.getOtherParticipants(context, bean.getData().getParticipants());
        int otherParticipantsSize = otherParticipants.size();
        // With at least one other participant, the first one's name and picture are shown; a
        // default profile image is used when getImage returns null. The count shows the full size,
        // so two others read "+2" and none reads "+0".
        if (otherParticipantsSize > 0) {
            holder.incoming_upcomingEvent.setText(otherParticipants.get(0).getName());
            GetParticipantImageUtility getParticipantImageUtility = new GetParticipantImageUtility();
            Bitmap bitmap = getParticipantImageUtility.getImage(context, otherParticipants.get(0).getUserId());
            if (bitmap != null) {
                holder.incoming_dp1.setImageBitmap(bitmap);
            } else {
                DefaulImageUtility.setDefaultProfileImage(context, holder.incoming_dp1, otherParticipants.get(0).getName());
            }
        }
        holder.incoming_moreValue.setText("+" + otherParticipantsSize);
        holder.incomingHolder2.setVisibility(View.GONE);
        holder.incomingHolder4.setVisibility(View.VISIBLE);
        String direction = context.getString(R.string.driving_direction);
        holder.action1.setText(direction);
        String sms = context.getString(R.string.sms);
        holder.action2.setText(sms);
        String email = context.getString(R.string.E_mail);
        holder.action3.setText(email);
        String callHost = context.getString(R.string.call_host);
        holder.action4.setText(callHost);
        String accessCode = context.getString(R.string.get_access_code);
        holder.action11.setText(accessCode);
        // The access-code action gets its text but stays hidden on this card.
        holder.action11.setVisibility(View.GONE);
        holder.agenda.setText(getAgenda(position));
        holder.time.setText(getValidity(position));
        EventLocationBean eventLocation = bean.getData().getEventLocation();
        // No location hides both the location line and the directions action. A location without a
        // name shows the org name and hides directions. A named location shows its name and keeps
        // directions.
        if (eventLocation == null) {
            holder.cardLocation.setVisibility(View.GONE);
            holder.action1.setVisibility(View.GONE);
        } else {
            if (eventLocation.getLocationName() == null) {
                holder.action1.setVisibility(View.GONE);
                holder.cardLocation.setVisibility(View.VISIBLE);
                String location = context.getString(R.string.location_a) + " " + eventLocation.getOrgName();
                holder.cardLocation.setText(location);
            } else {
                holder.action1.setVisibility(View.VISIBLE);
                holder.cardLocation.setVisibility(View.VISIBLE);
                String location = context.getString(R.string.location_a) + " " + eventLocation.getLocationName();
                holder.cardLocation.setText(location);
            }
        }

        if (bean.getData().getEventSubLocation() == null) {
            holder.subLocation.setVisibility(View.GONE);
        } else {
            if (bean.getData().getEventSubLocation().getName() == null) {
                holder.subLocation.setVisibility(View.GONE);
            } else {
                holder.subLocation.setVisibility(View.VISIBLE);
                // Both callers pass isMeeting false, so the label here always comes from
                // R.string.deparrment_c.
                if (isMeeting) {
                    String subLocation = context.getString(R.string.meeting_room_c) + " " + bean.getData().getEventSubLocation().getName();
                    holder.subLocation.setText(subLocation);
                } else {
                    String subLocation = context.getString(R.string.deparrment_c) + " " + bean.getData().getEventSubLocation().getName();
                    holder.subLocation.setText(subLocation);
                }
            }
        }
    }

    private String getAgenda(int position) {
        // Agenda label followed by the purpose. A null purpose shows as the text "null" through
        // string concatenation.
        return context.getString(R.string.agenda_c) + " " + cardsAndEvents.get(position).getData().getEventPurpose();
    }

    private String getTime(int position) {
        String dateIso = cardsAndEvents.get(position).getData().getEventDate();
        if (dateIso == null) return "time : ";
        String date = DateAndTimeUtility.getLocalDate(dateIso);
        String time = DateAndTimeUtility.getLocalTime(dateIso);
        if (time == null) return "time : ";
        else if (date == null) return "time : ";
        else return "On " + date + "  At " + time;
    }

}
