package com.gardatra.mobile.android.trueme.adapters;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.alertDialogs.CardHideAndDoneAlertDialog;
import com.gardatra.mobile.android.trueme.models.CardsToBeDisplayedModel;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.ui.AcceptRequestMeeting;
import com.gardatra.mobile.android.trueme.ui.AccessScanDetailsActivity;
import com.gardatra.mobile.android.trueme.ui.CreateEventActivity;
import com.gardatra.mobile.android.trueme.ui.EventQrCodeActivity;
import com.gardatra.mobile.android.trueme.ui.SelectEventLocation;
import com.gardatra.mobile.android.trueme.ui.ShowAllParticipantsActivity;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.EventFeedbackGetterUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyEventUtility;
import com.gardatra.mobile.android.trueme.utils.NonDeletedLocationsUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Binds display cards. Each position holds a card together with its event, and every handler
 * indexes by getAdapterPosition.
 */
public class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private List<CardsToBeDisplayedModel.CardToBeDisplayedBean> cardsAndEvents;

    /**
     * Hosts of this adapter implement this so the view holder can report a refused action as a
     * short message.
     */
    public interface ShowSnackbarInterface{
        void showSnackbar(String message);
    }

    /*****************************************************************************************
     *****************************************************************************************
     *                CLASS FOR CARD VIEW HOLDER
     *****************************************************************************************
     *****************************************************************************************/
    private class CardsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageButton bt_pin, bt_hide, ticket_pin, ticket_hide, passPin, passHide;

        /**
         * The layout must contain ticket_pin, ticket_hide, pass_pin and pass_hide. A missing id
         * gives null and the setOnClickListener call throws.
         */
        CardsViewHolder(View itemView) {
            super(itemView);

            ticket_pin = itemView.findViewById(R.id.ticket_pin);
            ticket_hide = itemView.findViewById(R.id.ticket_hide);

            passPin = itemView.findViewById(R.id.pass_pin);
            passHide = itemView.findViewById(R.id.pass_hide);

            ticket_pin.setOnClickListener(this);
            ticket_hide.setOnClickListener(this);

            passPin.setOnClickListener(this);
            passHide.setOnClickListener(this);
        }

        // Onclick methods
        @Override
        public void onClick(View v) {

            // One listener serves every button. Ids that share an action fall through to the same
            // call.
            switch (v.getId()) {
                case R.id.ticket_pin:
                    onClickTicketPin();
                    break;

                case R.id.ticket_hide:
                    onClickTicketHide();
                    break;

                case R.id.pass_pin:
                    pinPass();
                    break;

                case R.id.pass_hide:
                    hidePass();
                    break;

                case R.id.cancel_pass:
                    cancelPass();
                    break;

                case R.id.tv_title:
                case R.id.tvExpires:
                    showEventAccessDetails();
                    break;

                case R.id.iv_cover:
                    showPassAccessDetails();
                    break;

                case R.id.bt_reject:
                case R.id.guest_bt_cancel:
                    // Read the event id and card id at the current position before
                    // notifyMyItemRemoved, because the removal shifts later positions. Calls after
                    // it see a different index.
                    AcceptRequestMeeting acceptRequestMeeting = new AcceptRequestMeeting
                            (context, cardsAndEvents.get(getAdapterPosition()).getEvent().getId());
                    acceptRequestMeeting.rejectMeeting();
                    changeCardHideStatus(getCardId(getAdapterPosition()), false);
                    notifyMyItemRemoved(getAdapterPosition());
                    break;


                case R.id.guest_bt_attend:
                case R.id.bt_attend:
                    checkIfEventRequested(cardsAndEvents.get(getAdapterPosition()).getEvent().getId());
                    break;

                case R.id.bt_directions:
                case R.id.guest_bt_directions:
                    decideAction1(getAdapterPosition());
                    break;

                case R.id.bt_digiAccept:
                    onClickDigiAccept();
                    break;

                case R.id.bt_digiReject:
                    onClickDigiReject();
                    break;

                case R.id.bt_left:
                    copyEvent();
                    break;


                case R.id.bt_hide:
                    hideCard();
                    break;

                case R.id.iv_group:
                case R.id.iv_group2:
                    showMoreParticipants(false);
                    break;

                case R.id.iv_expires:
                case R.id.bt_copyEvent:
                    copyEvent();
                    break;

                case R.id.bt_yes:
                    giveFeedbackYes();
                    break;

                case R.id.bt_no:
                    giveFeedbackNo();
                    break;

                case R.id.iv_eventCancel:
                    cancelEvent();
                    break;
            }
        }

        private void onClickDigiAccept() {
            // The status change is made on the bean taken from the list, saved through
            // ModifyEventUtility, and then the list is refreshed.
            final Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();

            eventBean.getData().setEventStatus("Done");
            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, eventBean);
            refreshList();
        }

        private void onClickDigiReject() {
            final Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();

            // Same flow as accepting, but the status is "Rejected".
            eventBean.getData().setEventStatus("Rejected");

            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, eventBean);
            refreshList();
        }

        /**
         * Searches the stored events for this id and either accepts the meeting or asks the user
         * to pick a location. matches treats eventId as a regular expression matched against the
         * whole id.
         */
        private void checkIfEventRequested(String eventId) {
            // Any exception, such as a null location or data bean, is only printed. The tap then
            // does nothing more.
            try {
                List<OrgUserLocationModel> orgUserLocationModel = CreateMeetingUtility.validateLocationAdapter(context);

                for(Sync_RqProcessResponseModel.AppEventBean eventBean : DbUtility.getAppEventsList(context)) {
                    if (eventBean.getId().matches(eventId)) {
                        // The meeting is accepted here without a prompt when the event's location
                        // has a non-empty org id, or when exactly one org location is valid. For
                        // example, org id "" with two locations opens the picker. A null org id
                        // with one location accepts at once.
                        if ((eventBean.getData().getEventLocation().getOrgId() != null && !eventBean.getData().getEventLocation().getOrgId().equals("")) || orgUserLocationModel.size() == 1) {
                            AcceptRequestMeeting acceptRequestMeeting = new AcceptRequestMeeting(context,cardsAndEvents.get(getAdapterPosition()).getEvent().getId());
                            acceptRequestMeeting.autoAcceptMeeting();

                            // The card is removed from the list before the sync starts.
                            notifyMyItemRemoved(getAdapterPosition());
                            startSync();
                        } else {
                            context.startActivity(new Intent(context,SelectEventLocation.class)
                                    .putExtra("EventType","Meeting")
                                    .putExtra("eventId",cardsAndEvents.get(getAdapterPosition()).getEvent().getId()));
                            AnimateScreenUtility.animateScreen(context);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Toggles the stored pin flag. The tint then shows the new state: buttonColor when pinned,
         * inactiveButton when unpinned.
         */
        private void onClickTicketPin() {
            if (!cardsAndEvents.get(getAdapterPosition()).getCard().getData().isPin()) {
                changeCardPinStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), true);
                ticket_pin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
            }
            else {
                changeCardPinStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), false);
                ticket_pin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
            }
        }

        private void onClickTicketHide() {
            if (!cardsAndEvents.get(getAdapterPosition()).getCard().getData().isHide()) {
                Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();

                // Hiding goes through a confirmation dialog that receives the position and the
                // "Hide" action. Unhiding in the else branch applies at once with no dialog.
                CardHideAndDoneAlertDialog.askConfirmation(context, eventBean, getCardId(getAdapterPosition()),"Hide this ticket",
                    "You can see this card later in Hidden cards. Proceed ?", getAdapterPosition(), "Hide");
            }
            else {
                changeCardHideStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), false);
                ticket_hide.setImageResource(R.drawable.eye_off);
                ticket_hide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
                // Unhiding takes the card out of this list, so the view shows only cards in the
                // current hide state.
                notifyMyItemRemoved(getAdapterPosition());
            }
        }

        private void onClickTicketDirections() {
            decideAction1(getAdapterPosition());
        }

        private void onClickTicketQr() {
            Intent intentEvent = new Intent(context, EventQrCodeActivity.class);
            // The QR screen reads the event id under this package-qualified EVENT_ID key.
            intentEvent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", cardsAndEvents.get(getAdapterPosition()).getEvent().getId());
            context.startActivity(intentEvent);
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * The title and expiry views both open the access scan details for this event.
         */
        private void showEventAccessDetails() {
            Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();

            context.startActivity(new Intent(context, AccessScanDetailsActivity.class).putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", eventBean.getId()));
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * Opens the same access details screen as the title, keyed by event id.
         */
        private void showPassAccessDetails() {
            Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();

            context.startActivity(new Intent(context, AccessScanDetailsActivity.class).putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", eventBean.getId()));
            AnimateScreenUtility.animateScreen(context);
        }

        private void cancelPass() {
            final Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();
            // The dialog receives the "Cancel" action. The event purpose is shown in the title.
            CardHideAndDoneAlertDialog.cancelPassDialog(context, eventBean, getCardId(getAdapterPosition()),
                    String.format("Cancel '%s' ?", eventBean.getData().getEventPurpose()),
                    "Further access won't be allowed with this pass. Proceed ?", getAdapterPosition(), "Cancel");
        }

        /**
         * The confirmation uses the "Cancel" action. The message says participants will be
         * notified.
         */
        private void cancelEvent() {
            final Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(getAdapterPosition()).getEvent();
            CardHideAndDoneAlertDialog.askConfirmation(context, event, getCardId(getAdapterPosition()),
                    String.format("Cancel '%s' ?", event.getData().getEventPurpose()),
                    "This event will be cancelled and participants will be notified. Proceed ?", getAdapterPosition(), "Cancel");
        }

        /**
         * Passes true to the guest-accept call, then syncs.
         */
        private void notGoing() {
            acceptMeetingRequestGuest(getAdapterPosition(), true);
            startSync();
        }

        /**
         * Only the first card for this event whose subtype contains either guest marker is hidden,
         * then the loop stops. contains also matches longer subtype names.
         */
        private void hideAttendCardWhenDeclined(String eventId) {
            CopyOnWriteArrayList<Sync_RqProcessResponseModel.CardBean> cardBeanList =
                    new CopyOnWriteArrayList<>(DbUtility.getCardsList(context));

            for (Sync_RqProcessResponseModel.CardBean cardBean : cardBeanList) {
                if (cardBean.getData().getEventId().matches(eventId) &&
                        cardBean.getData().getCardSubType().contains("ATTEND_EVENT_GUEST")) {
                    // set hide
                    cardBean.getData().setHide(true);
                    break;
                } else if (cardBean.getData().getEventId().matches(eventId) &&
                        cardBean.getData().getCardSubType().contains("ACCESS_PASS_MULTIPLE_GUEST")) {
                    // set hide
                    cardBean.getData().setHide(true);
                    break;
                }
            }
        }

        /**
         * Same rule as the ticket hide: confirm before hiding, and unhide immediately and drop the
         * card from this list.
         */
        private void hideCard() {
            if (!cardsAndEvents.get(getAdapterPosition()).getCard().getData().isHide()) {
                Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();

                CardHideAndDoneAlertDialog.askConfirmation(context, eventBean, getCardId(getAdapterPosition()),
                        String.format("Hide '%s' card ?", eventBean.getData().getEventPurpose()),
                        "You can see this card later in Hidden cards. Proceed ?", getAdapterPosition(), "Hide");
            }
            else {
                changeCardHideStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), false);
                bt_hide.setImageResource(R.drawable.eye_off);
                bt_hide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
                notifyMyItemRemoved(getAdapterPosition());
            }
        }

        /**
         * Same pin toggle as the ticket, with the tint applied to bt_pin.
         */
        private void pinCard() {
            if (!cardsAndEvents.get(getAdapterPosition()).getCard().getData().isPin()) {
                changeCardPinStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), true);
                bt_pin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
            }
            else {
                changeCardPinStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), false);
                bt_pin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
            }
        }

        /**
         * Pin toggle for pass cards. passPin takes the new state's color.
         */
        private void pinPass() {
            if (!cardsAndEvents.get(getAdapterPosition()).getCard().getData().isPin()) {
                changeCardPinStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), true);
                passPin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
            }
            else {
                changeCardPinStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), false);
                passPin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
            }
        }

        /**
         * Hide toggle for pass cards. Hiding asks first, and unhiding removes the card right away.
         */
        private void hidePass() {
            if (!cardsAndEvents.get(getAdapterPosition()).getCard().getData().isHide()) {
                Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();

                CardHideAndDoneAlertDialog.askConfirmation(context, eventBean, getCardId(getAdapterPosition()),
                        String.format("Hide '%s' card ?", eventBean.getData().getEventPurpose()),
                        "You can see this card later in Hidden cards. Proceed ?", getAdapterPosition(), "Hide");
            }
            else {
                changeCardHideStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), false);
                passHide.setImageResource(R.drawable.eye_off);
                passHide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
                notifyMyItemRemoved(getAdapterPosition());
            }
        }

        /**
         * Creating a copy needs permission from NonDeletedLocationsUtility. Without it, the
         * context must implement ShowSnackbarInterface, or the cast throws ClassCastException.
         */
        private void copyEvent(){
            if (NonDeletedLocationsUtility.canCreateEvent(context)) {
                    Intent intent = new Intent(context, CreateEventActivity.class);
                    // The new-event screen receives the source event id under the COPIED_EVENT_ID
                    // key.
                    intent.putExtra("com.gardatra.mobile.android.trueme.COPIED_EVENT_ID", cardsAndEvents.get(getAdapterPosition()).getEvent().getId());
                    context.startActivity(intent);
                    AnimateScreenUtility.animateScreen(context);
            } else {
                ((ShowSnackbarInterface)context).showSnackbar("No Permission to create event !");
            }
        }

        private void giveFeedbackNo() {
            Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeans = eventBean.getData().getParticipants();

            // stored in shared preferences
            String userId = OtherParticipantsUtility.getOtherParticipants(context, participantsBeans).get(0).getUserId();

            PreferenceUtility.putKeyValue(context, userId,"0");
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedbackBeanList = EventFeedbackGetterUtility.getEventFeedback(context, participantsBeans,
                    eventBean, false);
            eventBean.getData().setEventFeedback(eventFeedbackBeanList);
            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, eventBean);
            // The event is saved with its new feedback before the card is deleted and the list is
            // refreshed.
            deleteCard();
            refreshList();
        }

        /**
         * Same as the negative feedback path but with feedback set to true and no preference
         * write.
         */
        private void giveFeedbackYes() {
            Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeans = eventBean.getData().getParticipants();
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedbackBeanList = EventFeedbackGetterUtility.getEventFeedback(context, participantsBeans,
                    eventBean, true);
            eventBean.getData().setEventFeedback(eventFeedbackBeanList);
            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, eventBean);
            deleteCard();
            refreshList();
        }

        /**
         * Asks before marking the event done. The dialog receives the "Done" action.
         */
        private void eventDone() {
            final Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();
            CardHideAndDoneAlertDialog.askConfirmation(context, eventBean, getCardId(getAdapterPosition()),
                    String.format("Done with '%s' event ?", eventBean.getData().getEventPurpose()),
                    "You can see this event in calendar. Proceed ?", getAdapterPosition(), "Done");
        }

        /**
         * Saves the rejected status before deleting the card and refreshing.
         */
        private void rejectEvent() {
            final Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();

            eventBean.getData().setEventStatus("Rejected");
            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, eventBean);
            deleteCard();
            refreshList();
        }

        /**
         * isHost true sends YES under the NO_HOST key, and false sends NO. The participant icons
         * always pass false.
         */
        private void showMoreParticipants(boolean isHost) {
            final Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();
            Intent i = new Intent(context, ShowAllParticipantsActivity.class);
            i.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", eventBean.getId());

            if (isHost)
                i.putExtra("com.gardatra.mobile.android.trueme.NO_HOST", "com.gardatra.mobile.android.trueme.YES");
            else
                i.putExtra("com.gardatra.mobile.android.trueme.NO_HOST", "com.gardatra.mobile.android.trueme.NO");

            context.startActivity(i);
            AnimateScreenUtility.animateScreen(context);
        }
    }
}
