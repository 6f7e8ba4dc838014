package com.gardatra.mobile.android.trueme.adapters;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.CardsToBeDisplayedModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.DefaulImageUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.HostUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import java.util.List;

/**
 * Adapter for the card list. View holders are reused between positions, so each show method sets
 * the visibility of every view it relies on instead of trusting the holder's current state.
 */
public class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Indexed by adapter position. Each show method reads the card at the position it receives, so
     * that position must be a valid index into this list.
     */
    private List<CardsToBeDisplayedModel.CardToBeDisplayedBean> cardsAndEvents;

    /**
     * Used for colour lookups, preferences and participant images. It must be set before any card
     * is bound.
     */
    Context context;

    // METHOD TO DISPLAY THE ATTEND EVENT CARD FOR A GUEST
    private void showGuestAttendEventCard(Sync_RqProcessResponseModel.AppEventBean appEventBean, CardsViewHolder holder, int position) {

        // SHOW CARDS
        holder.mainCard.setVisibility(View.VISIBLE);
        // This blanket reset to VISIBLE undoes any GONE left on the holder by a previously bound
        // card. Later steps may hide parts again.
        holder.card.setVisibility(View.VISIBLE);
        holder.cardPart2.setVisibility(View.VISIBLE);
        holder.cardActionsHolder.setVisibility(View.VISIBLE);
        holder.headerLine.setVisibility(View.VISIBLE);
        holder.footer.setVisibility(View.VISIBLE);
        holder.footerLine.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.VISIBLE);
        holder.agenda.setVisibility(View.VISIBLE);
        holder.action1.setVisibility(View.VISIBLE);
        holder.action2.setVisibility(View.VISIBLE);
        holder.action3.setVisibility(View.VISIBLE);
        holder.action4.setVisibility(View.VISIBLE);
        holder.action11.setVisibility(View.VISIBLE);

        // HIDE THE EXPAND BUTTON
        holder.bt_expand.setVisibility(View.GONE);


        // TASK HOST HOLDER
        holder.outgoing.setVisibility(View.VISIBLE);

        // DONE BUTTON
        holder.bt_done.setVisibility(View.VISIBLE);

        // CARD LOCATION
        holder.cardLocation.setVisibility(View.VISIBLE);

        //PARTICIPANT NO HOLDER
        holder.outgoingParticipantNoHolder.setVisibility(View.VISIBLE);

        // SET THE PIN COLOR
        setPinColor(holder, cardsAndEvents.get(position).getCard());

        // SET THE HIDE DRAWABLE AND COLOR
        setHideColor(holder, cardsAndEvents.get(position).getCard());

        // GET THE HOST DETAILS
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(appEventBean);

        // SET THE HOST NAME
        holder.outgoing_name.setText(host.getName());

        // SET THE HOST DP
        Bitmap hostImage = new GetParticipantImageUtility().getImage(context, host.getUserId());
        // A stored participant image takes priority. Otherwise a default image is built from the
        // host's name.
        if (hostImage != null)
            holder.outgoing_dp.setImageBitmap(hostImage);
        else
            DefaulImageUtility.setDefaultProfileImage(context, holder.outgoing_dp, host.getName());

        // SET THE ACTION BUTTON TEXTS
        holder.action1.setText("Driving Direction");
        holder.action2.setText("SMS");
        holder.action3.setText("E-mail");
        holder.action4.setText("Call Host");
        holder.action11.setText("Get Access Code");

        // This overrides the VISIBLE set earlier, so the access-code button stays hidden on this
        // card even though its label is filled.
        holder.action11.setVisibility(View.GONE);

        // SHOW THE MORE PARTICIPANTS IF THEY ARE PRESENT
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants = OtherParticipantsUtility.getNoHostParticipants(appEventBean.getData().getParticipants());
        int moreParticipants = otherParticipants.size();
        // The counter appears only when there are two or more non-host participants. For example,
        // 3 shows "3", while a single participant hides both the value and its label.
        if (moreParticipants > 1) {
            holder.outgoingParticipantsValue.setVisibility(View.VISIBLE);
            holder.outgoingParticipantsText.setVisibility(View.VISIBLE);
            holder.outgoingParticipantsValue.setText(String.valueOf(moreParticipants));
        } else {
            holder.outgoingParticipantsValue.setVisibility(View.GONE);
            holder.outgoingParticipantsText.setVisibility(View.GONE);
        }

        // SET THE EVENT AGENDA
        holder.agenda.setText(getAgenda(position));

        // SET THE TIME
        holder.time.setText(getTime(position));

        // SET THE LOCATION

        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocation = appEventBean.getData().getEventLocation();
        // With no location, both the location line and the driving-direction button are hidden.
        // Without a location name, the organisation name is shown instead and directions are
        // hidden. concat throws on a null argument, so the chosen name must be non-null.
        if (eventLocation == null) {
            holder.cardLocation.setVisibility(View.GONE);
            holder.action1.setVisibility(View.GONE);
        } else {
            if (eventLocation.getLocationName() == null) {
                holder.action1.setVisibility(View.GONE);
                holder.cardLocation.setText("Location : ".concat(eventLocation.getOrgName()));
            } else {
                holder.action1.setVisibility(View.VISIBLE);
                holder.cardLocation.setText("Location : ".concat(eventLocation.getLocationName()));
            }
        }

    }

    // METHOD TO DISPLAY THE ATTEND EVENT CARD FOR THE HOST
    private void showHostAttendEventCard(Sync_RqProcessResponseModel.AppEventBean appEventBean, CardsViewHolder holder, int position) {

        // SHOW THE MAIN CARD
        holder.mainCard.setVisibility(View.VISIBLE);
        // CARD STATUS
        if (!appEventBean.getData().getEventStatus().matches("In Progress"))
            holder.bt_cancel.setVisibility(View.VISIBLE);
        else
            holder.bt_cancel.setVisibility(View.GONE);


        // SHOW OTHER CARDS
        holder.card.setVisibility(View.VISIBLE);
        // This block resets the views a recycled holder may have hidden. The location and
        // participant steps below decide what ends up hidden.
        holder.cardPart2.setVisibility(View.VISIBLE);
        holder.cardActionsHolder.setVisibility(View.VISIBLE);
        holder.headerLine.setVisibility(View.VISIBLE);
        holder.footer.setVisibility(View.VISIBLE);
        holder.footerLine.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.VISIBLE);
        holder.agenda.setVisibility(View.VISIBLE);
        holder.action1.setVisibility(View.VISIBLE);
        holder.action2.setVisibility(View.VISIBLE);
        holder.action3.setVisibility(View.VISIBLE);
        holder.action4.setVisibility(View.VISIBLE);

        // INCOMING
        holder.incoming.setVisibility(View.VISIBLE);

        // DONE BUTTON
        holder.bt_done.setVisibility(View.VISIBLE);

        // CARD LOCATION
        holder.cardLocation.setVisibility(View.VISIBLE);

        // SET THE PIN AND HIDE BUTTONS COLORS
        setPinColor(holder, cardsAndEvents.get(position).getCard());
        // Pin and hide state both come from the card at this same position, so they stay in step
        // with the event shown.
        setHideColor(holder, cardsAndEvents.get(position).getCard());


        // SHOW THE ACCESS DETAILS
        if (appEventBean.getData().getAccessScanDetails() == null)
            holder.eventAccessDetails.setVisibility(View.GONE);
        else if (appEventBean.getData().getAccessScanDetails().size() == 0)
            holder.eventAccessDetails.setVisibility(View.GONE);
        else
            holder.eventAccessDetails.setVisibility(View.VISIBLE);

        //SHOW THE PARTICIPANTS DETAILS
        Bitmap participantImage;

        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> othParticipants = OtherParticipantsUtility.getOtherParticipants(context, appEventBean.getData().getParticipants());
        int totalParticipants = othParticipants.size();

        // The number of other participants decides how many avatar slots are filled and which
        // holders are shown. Every branch sets holder visibility explicitly, because a recycled
        // holder may still show slots from a previous card.
        switch (totalParticipants) {
            case 1:
                // GET THE PARTICIPANT IMAGE
                participantImage = new GetParticipantImageUtility().getImage(context, othParticipants.get(0).getUserId());

                // This is the same fallback: a stored image first, then a default built from the
                // participant's name.
                if (participantImage != null)
                    holder.incoming_dp1.setImageBitmap(participantImage);
                else
                    DefaulImageUtility.setDefaultProfileImage(context, holder.incoming_dp1, othParticipants.get(0).getName());

                // SET THE PARTICIPANT NAME
                holder.incoming_name1.setText(othParticipants.get(0).getName());

                holder.incomingHolder2.setVisibility(View.GONE);
                holder.incomingHolder4.setVisibility(View.GONE);

                break;
            case 2:
                // GET THE PARTICIPANT IMAGE
                participantImage = new GetParticipantImageUtility().getImage(context, othParticipants.get(0).getUserId());

                if (participantImage != null)
                    holder.incoming_dp1.setImageBitmap(participantImage);
                else
                    DefaulImageUtility.setDefaultProfileImage(context, holder.incoming_dp1, othParticipants.get(0).getName());

                // SET THE PARTICIPANT NAME
                holder.incoming_name1.setText(othParticipants.get(0).getName());

                // GET THE PARTICIPANT IMAGE
                participantImage = new GetParticipantImageUtility().getImage(context, othParticipants.get(1).getUserId());

                if (participantImage != null)
                    holder.incoming_dp2.setImageBitmap(participantImage);
                else
                    DefaulImageUtility.setDefaultProfileImage(context, holder.incoming_dp2, othParticipants.get(1).getName());

                // SET THE PARTICIPANT NAME
                holder.incoming_name2.setText(othParticipants.get(1).getName());


                holder.incomingHolder1.setVisibility(View.VISIBLE);
                holder.incomingHolder2.setVisibility(View.VISIBLE);
                holder.incomingHolder4.setVisibility(View.GONE);

                break;
            default: {
                // GET THE PARTICIPANT IMAGE
                participantImage = new GetParticipantImageUtility().getImage(context, othParticipants.get(0).getUserId());

                if (participantImage != null)
                    holder.incoming_dp1.setImageBitmap(participantImage);
                else
                    DefaulImageUtility.setDefaultProfileImage(context, holder.incoming_dp1, othParticipants.get(0).getName());

                // SET THE PARTICIPANT NAME
                holder.incoming_name1.setText(othParticipants.get(0).getName());

                // GET THE PARTICIPANT IMAGE
                participantImage = new GetParticipantImageUtility().getImage(context, othParticipants.get(1).getUserId());

                if (participantImage != null)
                    holder.incoming_dp2.setImageBitmap(participantImage);
                else
                    DefaulImageUtility.setDefaultProfileImage(context, holder.incoming_dp2, othParticipants.get(1).getName());

                // SET THE PARTICIPANT NAME
                holder.incoming_name2.setText(othParticipants.get(1).getName());


                // For counts above two, the first two participants are named and the rest are
                // shown as "+N". For example, 5 participants gives "+3".
                holder.incoming_moreValue.setText("+" + String.valueOf(totalParticipants - 2));

                holder.incomingHolder1.setVisibility(View.VISIBLE);
                holder.incomingHolder2.setVisibility(View.VISIBLE);
                holder.incomingHolder4.setVisibility(View.VISIBLE);

                break;
            }
        }

        // SET THE ACTION BUTTON TEXTS
        holder.action1.setText("Driving Direction");
        holder.action2.setText("SMS");
        holder.action3.setText("E-mail");
        holder.action4.setText("Call Participants");

        // SET THE EVENT AGENDA
        holder.agenda.setText(getAgenda(position));

        // SET THE TIME
        holder.time.setText(getTime(position));

        // SET THE LOCATION
        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocation = appEventBean.getData().getEventLocation();
        // These are the same location rules as the guest attend card. Directions are offered only
        // when a location name exists.
        if (eventLocation == null) {
            holder.cardLocation.setVisibility(View.GONE);
            holder.action1.setVisibility(View.GONE);
        } else {
            if (eventLocation.getLocationName() == null) {
                holder.action1.setVisibility(View.GONE);
                holder.cardLocation.setVisibility(View.VISIBLE);
                holder.cardLocation.setText("Location : ".concat(eventLocation.getOrgName()));
            } else {
                holder.action1.setVisibility(View.VISIBLE);
                holder.cardLocation.setVisibility(View.VISIBLE);
                holder.cardLocation.setText("Location : ".concat(eventLocation.getLocationName()));
            }
        }
    }

    // METHOD TO DISPLAY THE ACCEPTED MEETING CARD FOR THE HOST
    private void showHostAcceptMeetingCard(Sync_RqProcessResponseModel.AppEventBean appEventBean, CardsViewHolder holder, int position) {
        // This card shows only the header section. Agenda and time are filled from the Member
        // participant below.
        holder.mainCard.setVisibility(View.VISIBLE);

        holder.card.setVisibility(View.VISIBLE);
        holder.cardPart2.setVisibility(View.VISIBLE);

        holder.guestMeetingRequestHeader.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.VISIBLE);
        holder.agenda.setVisibility(View.VISIBLE);

        holder.hostMeetingRequestHolder.setVisibility(View.VISIBLE);
        holder.headerLine.setVisibility(View.VISIBLE);


        // Each participant whose role is "Member" overwrites the name and image, so the last
        // Member in the list is the one shown. Agenda and time are written only inside this loop,
        // so they change only when at least one Member exists. getRole() must be non-null here,
        // because equals is called on it.
        for (int i = 0; i < appEventBean.getData().getParticipants().size(); i++) {
            if (appEventBean.getData().getParticipants().get(i).getRole().equals("Member")) {
                Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant = appEventBean.getData().getParticipants().get(i);

                holder.guestMeetingRequestHostName.setText(participant.getName());
                Bitmap participantImage = new GetParticipantImageUtility().getImage(context, participant.getUserId());

                // A stored image is shown if present. Otherwise the default image is built from
                // the Member's name.
                if (participantImage != null)
                    holder.guestMeetingRequestHostImage.setImageBitmap(participantImage);
                else {
                    DefaulImageUtility.setDefaultProfileImage(context, holder.guestMeetingRequestHostImage, participant.getName());
                }
                holder.agenda.setText(getAgenda(position));
                holder.time.setText(getTime(position));
            }
        }

        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant = appEventBean.getData().getParticipants().get(1);

    }

    // METHOD TO DISPLAY THE PASS CARD FOR A GUEST
    private void showGuestAcceptPassCard(Sync_RqProcessResponseModel.AppEventBean appEventBean, CardsViewHolder holder, int position) {
        holder.mainCard.setVisibility(View.VISIBLE);

        holder.card.setVisibility(View.VISIBLE);
        holder.cardPart2.setVisibility(View.VISIBLE);
        holder.guestMeetingRequestFooterLine.setVisibility(View.VISIBLE);

        // CARD HEADER
        holder.guestMeetingRequestHeader.setVisibility(View.VISIBLE);
        holder.headerLine.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.VISIBLE);
        holder.agenda.setVisibility(View.VISIBLE);

        // SHOW THE REQUEST CARD HOLDER
        holder.cardReqHolder.setVisibility(View.VISIBLE);
        holder.guestMeetingRequestDataHolder.setVisibility(View.VISIBLE);
        holder.guestMeetingRequestActionHolder.setVisibility(View.VISIBLE);

        // GET THE HOST DETAILS
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(appEventBean);

        // SET THE HOST IMAGE
        Bitmap hostImage;
        // Any failure while fetching the host image becomes null, so the default-image path below
        // runs instead.
        try {
            hostImage = new GetParticipantImageUtility().getImage(context, host.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
            hostImage = null;
        }
        if (hostImage != null)
            holder.guestMeetingRequestHostImage.setImageBitmap(hostImage);
        else {
            // If even the default image fails, the image view is hidden rather than left showing a
            // recycled picture.
            try {
                DefaulImageUtility.setDefaultProfileImage(context, holder.guestMeetingRequestHostImage, host.getName());
            } catch (Exception e) {
                holder.guestMeetingRequestHostImage.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }

        // This title is set before the host name, so the failure path below can still overwrite
        // it.
        holder.guestMeetingRequestTitle.setText("Pass Created by");


        // SET THE HOST NAME
        try {
            holder.guestMeetingRequestHostName.setText(host.getName());
        } catch (Exception e) {
            holder.guestMeetingRequestTitle.setText("Building Pass");
            holder.guestMeetingRequestHostName.setVisibility(View.GONE);
            e.printStackTrace();
        }


        // SET THE GUEST INVITED VALUE
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants = OtherParticipantsUtility.getOtherParticipants(context, appEventBean.getData().getParticipants());
        // The invited count is the size of the list returned for the other participants. An empty
        // list shows "0".
        holder.guestInvitedValue.setText(String.valueOf(otherParticipants.size()));

        // SET THE EVENT AGENDA
        holder.agenda.setText(getAgenda(position));

        // SET THE TIME
        holder.time.setText(getTime(position));

        // SET THE LOCATION
        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocation = appEventBean.getData().getEventLocation();
        // An exception here stops the location updates partway. The views keep whatever state was
        // already set, and the card still renders.
        try {

            if (eventLocation == null) {
                holder.guestMeetingRequestLocation.setVisibility(View.GONE);
                holder.mapSeparator.setVisibility(View.GONE);
            } else {
                if (eventLocation.getLocationName() == null) {
                    holder.mapSeparator.setVisibility(View.GONE);
                    holder.guestMeetingRequestLocation.setVisibility(View.VISIBLE);
                    holder.guestMeetingRequestLocation.setText("Location : ".concat(eventLocation.getOrgName()));
                } else {
                    holder.mapSeparator.setVisibility(View.VISIBLE);
                    holder.guestMeetingRequestLocation.setVisibility(View.VISIBLE);
                    holder.guestMeetingRequestLocation.setText("Location : ".concat(eventLocation.getLocationName()));
                    // This reads the same location object as eventLocation, just through the
                    // getter chain again.
                    String latitude = appEventBean.getData().getEventLocation().getLatitude();
                    String longitude = appEventBean.getData().getEventLocation().getLongitude();
                    // GET THE MAP THUMBNAIL
                    if (PreferenceUtility.checkKey(context, latitude + "_" + longitude + "small")) {
                        String mapPreferenceLocation = PreferenceUtility.getValue(context, (latitude + "_" + longitude + "small"));
                        holder.guestMeetingRequestMap.setImageBitmap(BitmapUtility.getRectangularBitmap(mapPreferenceLocation));
                    } else {
                        DefaulImageUtility.setDefaultMap(context, holder.guestMeetingRequestMap);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // METHOD TO DISPLAY THE MEETING INVITE CARD FOR A GUEST
    private void showGuestAcceptMeetingCard(Sync_RqProcessResponseModel.AppEventBean appEventBean, CardsViewHolder holder, int position) {
        holder.mainCard.setVisibility(View.VISIBLE);

        holder.card.setVisibility(View.VISIBLE);
        holder.cardPart2.setVisibility(View.VISIBLE);
        holder.guestMeetingRequestFooterLine.setVisibility(View.VISIBLE);

        // CARD HEADER
        holder.guestMeetingRequestHeader.setVisibility(View.VISIBLE);
        holder.headerLine.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.VISIBLE);
        holder.agenda.setVisibility(View.VISIBLE);

        // SHOW THE REQUEST CARD HOLDER
        holder.cardReqHolder.setVisibility(View.VISIBLE);
        holder.guestMeetingRequestDataHolder.setVisibility(View.VISIBLE);
        holder.guestMeetingRequestActionHolder.setVisibility(View.VISIBLE);

        // GET THE HOST DETAILS
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(appEventBean);

        // SET THE HOST IMAGE
        Bitmap hostImage = new GetParticipantImageUtility().getImage(context, host.getUserId());
        if (hostImage != null)
            holder.guestMeetingRequestHostImage.setImageBitmap(hostImage);
        else
            DefaulImageUtility.setDefaultProfileImage(context, holder.guestMeetingRequestHostImage, host.getName());

        // The meeting invite card always uses this title, and it has no fallback title.
        holder.guestMeetingRequestTitle.setText("Meeting invite from");

        // SET THE HOST NAME
        holder.guestMeetingRequestHostName.setText(host.getName());


        // SET THE GUEST INVITED VALUE
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants = OtherParticipantsUtility.getOtherParticipants(context, appEventBean.getData().getParticipants());
        holder.guestInvitedValue.setText(String.valueOf(otherParticipants.size()));

        // SET THE EVENT AGENDA
        holder.agenda.setText(getAgenda(position));

        // SET THE TIME
        holder.time.setText(getTime(position));

        // SET THE LOCATION
        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocation = appEventBean.getData().getEventLocation();
        // As in the pass card, a failure is caught and printed, and the location views keep
        // whatever was set before the throw.
        try {

            if (eventLocation == null) {
                holder.guestMeetingRequestLocation.setVisibility(View.GONE);
                holder.mapSeparator.setVisibility(View.GONE);
            } else {
                if (eventLocation.getLocationName() == null) {
                    holder.mapSeparator.setVisibility(View.GONE);
                    holder.guestMeetingRequestLocation.setVisibility(View.VISIBLE);
                    holder.guestMeetingRequestLocation.setText("Location : ".concat(eventLocation.getOrgName()));
                } else {
                    holder.mapSeparator.setVisibility(View.VISIBLE);
                    holder.guestMeetingRequestLocation.setVisibility(View.VISIBLE);
                    holder.guestMeetingRequestLocation.setText("Location : ".concat(eventLocation.getLocationName()));
                    String latitude = appEventBean.getData().getEventLocation().getLatitude();
                    String longitude = appEventBean.getData().getEventLocation().getLongitude();
                    // GET THE MAP THUMBNAIL
                    if (PreferenceUtility.checkKey(context, latitude + "_" + longitude + "small")) {
                        String mapPreferenceLocation = PreferenceUtility.getValue(context, (latitude + "_" + longitude + "small"));
                        holder.guestMeetingRequestMap.setImageBitmap(BitmapUtility.getRectangularBitmap(mapPreferenceLocation));
                    } else {
                        DefaulImageUtility.setDefaultMap(context, holder.guestMeetingRequestMap);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // METHOD TO SET THE HIDE BUTTON COLOR
    private void setHideColor(CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {

        // A card that is not hidden shows the eye_off icon in the inactive colour. A hidden card
        // shows the eye icon in the button colour.
        if (!card.getData().isHide()) {
            holder.bt_hide.setImageResource(R.drawable.eye_off);
            holder.bt_hide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        } else {
            holder.bt_hide.setImageResource(R.drawable.eye);
            holder.bt_hide.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        }
    }

    // METHOD TO SET THE PIN BUTTON COLOR
    private void setPinColor(CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {

        // A pinned card gets the button colour, and an unpinned card gets the inactive colour.
        if (card.getData().isPin())
            holder.bt_pin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        else
            holder.bt_pin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
    }

    /**
     * This applies the same pin colour rule to the pass card's pin view.
     */
    private void setPassPinColor(CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {

        if (card.getData().isPin())
            holder.passPin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        else
            holder.passPin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
    }

    /**
     * This applies the same hide rule to the pass card: eye_off and inactive when not hidden, eye
     * and button colour when hidden.
     */
    private void setPassHideColor(CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {
        if (!card.getData().isHide()) {
            holder.passHide.setImageResource(R.drawable.eye_off);
            holder.passHide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        } else {
            holder.passHide.setImageResource(R.drawable.eye);
            holder.passHide.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        }
    }

    /**
     * This applies the same pin colour rule to the ticket pin view.
     */
    private void setTicketPinColor(CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {

        if (card.getData().isPin())
            holder.ticket_pin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        else
            holder.ticket_pin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
    }

    /**
     * This applies the same hide icon and colour rule to the ticket hide view.
     */
    private void setTicketHideColor(CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {
        if (!card.getData().isHide()) {
            holder.ticket_hide.setImageResource(R.drawable.eye_off);
            holder.ticket_hide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        } else {
            holder.ticket_hide.setImageResource(R.drawable.eye);
            holder.ticket_hide.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        }
    }

    /**
     * This applies the same pin rule, but to the separate EkycViewHolder type.
     */
    private void setEkycPinColor(EkycViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {

        if (card.getData().isPin())
            holder.ekycPin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        else
            holder.ekycPin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
    }

    /**
     * This applies the same hide rule to the EkycViewHolder hide view.
     */
    private void setEkycHideColor(EkycViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {
        if (!card.getData().isHide()) {
            holder.ekycHide.setImageResource(R.drawable.eye_off);
            holder.ekycHide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        } else {
            holder.ekycHide.setImageResource(R.drawable.eye);
            holder.ekycHide.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        }
    }

}
