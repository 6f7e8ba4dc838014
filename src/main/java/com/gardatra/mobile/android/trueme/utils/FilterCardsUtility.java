/*
 * Builds the card list for one tab from the stored cards and events, saves it and tells the
 * calling Context, which must implement CardsCreatedListener, whether its list was replaced.
 * filter loads the events and has createEventHashMapAndDownloadMaps sort each into active events
 * (eventIdMap, map downloaded), history events (tempHistoryList) or events it marks expired or
 * done and saves. Each card is paired with its active event, kept or dropped by the predicates for
 * the tab type and ordered by timeSort; types 1 and 4 then get the app's own cards.
 * checkCardsChanged stores, notifies, then sends history events on. Fields hold per-run state,
 * reset by each filter call.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.gardatra.mobile.android.trueme.models.BeaconDataModel;
import com.gardatra.mobile.android.trueme.models.CardsToBeDisplayedModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FilterCardsUtility {

    /**
     * Every stored event, read fresh from DbUtility at the start of each filter run.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean> appEvents;
    /**
     * Active events by id, rebuilt each run. A card whose event id is missing here is filtered
     * with a null event and an empty participation status.
     */
    private HashMap<String, Sync_RqProcessResponseModel.AppEventBean> eventIdMap;
    /**
     * Events found to belong in history during this run. sendEventsToHistory hands them on once
     * checkCardsChanged has notified the listener, and each filter run starts with an empty list.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean> tempHistoryList = new CopyOnWriteArrayList<>();
    /**
     * Set by filter and used by every helper. getEvent and getPass read it as well, so they need a
     * filter call first, and checkCardsChanged casts it to CardsCreatedListener.
     */
    private Context context;

    /**
     * Starts a new thread on each call, so the whole run happens off the caller's thread, listener
     * call included. Only an exception from starting the thread is swallowed here; one thrown
     * inside filter ends that thread.
     */
    public void filterCardsOnBgThread(Context context, int type, boolean refresh) {
        try {
            new FilterCardsThread(context, type, refresh).start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs on the caller's thread with refresh set, so checkCardsChanged stores the new list
     * without comparing it and the listener always gets true.
     */
    public void filterCardsOnUiThread(Context context, int type){
        filter(context, type, true);
    }

    /**
     * Builds the card list for one tab and hands it to checkCardsChanged. Type 0 takes hidden pass
     * or attend cards. Type 1 takes visible cards with a live event that match the events, passes,
     * calendar or digital access filters, and the last-scan card once there is a last access. Type 2
     * takes visible meeting cards, type 3 visible passes, and type 4 every other visible card; types
     * 1 and 4 then get the app's own cards (createAllCards). Any other type adds nothing, but the
     * empty result is still compared and saved.
     */
    private void filter(Context context, int type, boolean refresh) {
        // The per-run fields are reset before anything reads them, so events from an earlier run
        // never reach this run's map or history list.
        tempHistoryList = new CopyOnWriteArrayList<>();
        CardsToBeDisplayedModel cardsToBeDisplayedModel = new CardsToBeDisplayedModel();
        String participationStatus;
        this.context = context;
        eventIdMap = new HashMap<>();
        appEvents = DbUtility.getAppEventsList(context);

        List<Sync_RqProcessResponseModel.CardBean> cards = DbUtility.getCardsList(context);
        // With no cards and no events, types 1 and 4 still get the app's own cards (createAllCards
        // starts a new list, as this model has none), while other types store a null list. If only
        // one of the two lists is empty the normal path runs, and with no events every card gets a
        // null event.
        if (cards.size() == 0 && appEvents.size() == 0) {
            if (type == 1 || type == 4){
                createAllCards(cardsToBeDisplayedModel, refresh);
            } else
            checkCardsChanged(cardsToBeDisplayedModel, true, refresh);
        } else {
            // Must run before the loop: it fills eventIdMap, which the loop reads, and it may
            // change and save events while collecting the history ones.
            createEventHashMapAndDownloadMaps();
            List<CardsToBeDisplayedModel.CardToBeDisplayedBean> cardToBeDisplayedBeanList = new CopyOnWriteArrayList<>();
            for (Sync_RqProcessResponseModel.CardBean card : cards) {
                CardsToBeDisplayedModel.CardToBeDisplayedBean cardToBeDisplayedBean = new CardsToBeDisplayedModel.CardToBeDisplayedBean();
                String eventId = card.getData().getEventId();
                Sync_RqProcessResponseModel.AppEventBean event = eventIdMap.get(eventId);
                // Every predicate that reads the status also needs a non-null event, so the empty
                // string only keeps the value non-null.
                if (event != null)
                    participationStatus = AppUserUtility.getAppUserParticipationStatus(context, event);
                else participationStatus = "";
                // There is no default branch: an unknown type leaves the list empty, and that
                // empty list is still sorted and passed on.
                switch (type) {
                    case 0:
                        // Type 0 lists hidden cards only. Passes are tried before attend cards, so
                        // a card that matches both is added once.
                        if (card.getData().isHide()) {
                            if (filterPasses(participationStatus, card, event)) {
                                cardToBeDisplayedBean.setCard(card);
                                cardToBeDisplayedBean.setEvent(event);
                                cardToBeDisplayedBeanList.add(cardToBeDisplayedBean);
                            } else
                                if (filterAttendEventCards(participationStatus, card, event)) {
                                    cardToBeDisplayedBean.setCard(card);
                                cardToBeDisplayedBean.setEvent(event);
                                cardToBeDisplayedBeanList.add(cardToBeDisplayedBean);
                            }
                        }
                        break;
                    case 1:
                        // Type 1 needs an event, but for the last-scan card: it has none and shows
                        // the last access, so it needs one stored. The filters run in order and the
                        // card is added at most once.
                        if (!card.getData().isHide() && event == null && card.getData().getCardSubType().matches("LAST_ACCESS_DETAIL")
                                && DbUtility.getLastAccess() != null) {
                            cardToBeDisplayedBean.setCard(card);
                            cardToBeDisplayedBeanList.add(cardToBeDisplayedBean);
                        }
                        if (!card.getData().isHide() && event != null) {
                            if (filterEvents(participationStatus, card, event)){
                                // A matching subtype that contains ACCEPT is pinned, and the
                                // entire cards list is written back, so the pin is saved and
                                // pinSortCards moves the card ahead. The write repeats for each
                                // such card.
                                if (card.getData().getCardSubType().contains("ACCEPT")){
                                    card.getData().setPin(true);
                                    DbUtility.setCardsList(context, cards);
                                }
                                cardToBeDisplayedBean.setCard(card);
                                cardToBeDisplayedBean.setEvent(event);
                                cardToBeDisplayedBeanList.add(cardToBeDisplayedBean);
                            } else if (filterPasses(participationStatus, card, event)) {
                                if (card.getData().getCardSubType().contains("ACCEPT")){
                                    card.getData().setPin(true);
                                    DbUtility.setCardsList(context, cards);
                                }
                                cardToBeDisplayedBean.setCard(card);
                                cardToBeDisplayedBean.setEvent(event);
                                cardToBeDisplayedBeanList.add(cardToBeDisplayedBean);
                            } else if (filterCalenderEvent(participationStatus, card, event)){
                                cardToBeDisplayedBean.setCard(card);
                                cardToBeDisplayedBean.setEvent(event);
                                cardToBeDisplayedBeanList.add(cardToBeDisplayedBean);
                            } else if (filterDigitalAccess(card, event)) {
                                cardToBeDisplayedBean.setCard(card);
                                cardToBeDisplayedBean.setEvent(event);
                                cardToBeDisplayedBeanList.add(cardToBeDisplayedBean);
                            }
                        }
                        break;
                    case 2:
                        // Type 2 hands a possibly null event to filterEvents, which returns false
                        // for it, so only meeting cards with an active event remain.
                        if (!card.getData().isHide()) {
                            if (filterEvents(participationStatus, card, event)){
                                if (card.getData().getCardSubType().contains("ACCEPT")){
                                    card.getData().setPin(true);
                                    DbUtility.setCardsList(context, cards);
                                }
                                cardToBeDisplayedBean.setCard(card);
                                cardToBeDisplayedBean.setEvent(event);
                                cardToBeDisplayedBeanList.add(cardToBeDisplayedBean);
                            }
                        }
                        break;
                    case 3:
                        // filterPasses returns false for a null event, so only pass cards with an
                        // active event remain.
                        if (!card.getData().isHide()) {
                            if (filterPasses(participationStatus, card, event)) {
                                cardToBeDisplayedBean.setCard(card);
                                cardToBeDisplayedBean.setEvent(event);
                                cardToBeDisplayedBeanList.add(cardToBeDisplayedBean);
                            }
                        }
                        break;
                    case 4:
                        if (!card.getData().isHide()){
                            // Type 4 keeps every visible card, with or without an event, except
                            // meeting and pass card types and the two ekyc subtypes. contains
                            // makes these substring tests, so any type with Meeting_ or Pass_
                            // anywhere in it is dropped.
                            if (card.getData().getCardType().contains("Meeting_") ||
                                    card.getData().getCardType().contains("Pass_") ||
                                    card.getData().getCardSubType().contains("AADHAAR_EKYC_BIO") ||
                                    card.getData().getCardSubType().contains("VERIFIED_EKYC_BIO")){}
                            else {
                                //Active Cards
                                cardToBeDisplayedBean.setCard(card);
                                cardToBeDisplayedBean.setEvent(event);
                                cardToBeDisplayedBeanList.add(cardToBeDisplayedBean);
                            }
                        }
                        break;
                }
            }
            // timeSort sorts the list it gets in place, so it receives an ArrayList copy, and its
            // result replaces the model's list.
            if (type == 1 || type == 4){
                cardsToBeDisplayedModel.setCardsTobeDisplayed(timeSort(new ArrayList<>(cardToBeDisplayedBeanList)));
                createAllCards(cardsToBeDisplayedModel, refresh);
            } else {
                cardsToBeDisplayedModel.setCardsTobeDisplayed(timeSort(new ArrayList<>(cardToBeDisplayedBeanList)));
                checkCardsChanged(cardsToBeDisplayedModel, false, refresh);
            }
        }
    }

    /**
     * Called only from checkCardsChanged, after the listener has been told. An empty list sends
     * nothing.
     */
    private void sendEventsToHistory() {
        if (tempHistoryList.size() > 0)
            new EventHistoryUtility_New().addEventToHistory(context, tempHistoryList);
    }

    /**
     * Only Meeting_Meeting cards with an event can pass. matches compares the whole string with a
     * pattern; the plain literals used throughout have no special characters, so each such check
     * is an exact, case-sensitive comparison, while contains on subtypes is a substring test.
     */
    private boolean filterEvents(String participationStatus, Sync_RqProcessResponseModel.CardBean card, Sync_RqProcessResponseModel.AppEventBean event) {

        if (event != null && card.getData().getCardType().matches("Meeting_Meeting")) {
            // For a host accept card the meeting must be Requested, the app user must be the host
            // with status Pending, and validateLocationAdapter must return at least one entry;
            // every other case falls through to false.
            if (card.getData().getCardSubType().contains("ACCEPT_MEETING_HOST")) {
                if (event.getData().getEventStatus().matches("Requested")) {
                    Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(event);
                    if (host.getUserId().equals(DbUtility.getAppUser(context).getId()) && host.getStatus().matches("Pending")) {
                        return CreateMeetingUtility.validateLocationAdapter(context).size() != 0;
                    }
                }
            } else if (card.getData().getCardSubType().contains("ACCEPT_MEETING_GUEST")) {
                return participationStatus.matches("Pending");
            } else {
                if (filterAttendEventCards(participationStatus, card, event)){
                    return true;
                }
                // && binds tighter than ||, so a feedback card needs subtype EVENT_FEEDBACK, user
                // status Done, either a scan by this user with no feedback given or the
                // Facilitator role, and at least one access scan. Example: a Facilitator who
                // already gave feedback still sees the card when one scan exists.
                return card.getData().getCardSubType().contains("EVENT_FEEDBACK") && participationStatus.matches("Done") &&
                        (hasAccessed(event) && !FeedbackGivenUtility.isFeedbackGiven(context, event) || AppUserUtility.getAppUserRole(context, event).matches("Facilitator")) &&
                        event.getData().getAccessScanDetails() != null && event.getData().getAccessScanDetails().size() > 0;
            }
        }
        return false;
    }

    /**
     * Only pass card types with an event qualify, and the branches are tried in order, so the
     * first branch that matches gives the answer. Example: ACCEPT_PASS_SINGLE_HOST on a Requested
     * event misses the guest and access-guest branches, then passes the host accept test, which
     * rejects only Cancelled, Expired, Created, Rejected and In Progress.
     */
    private boolean filterPasses(String participationStatus, Sync_RqProcessResponseModel.CardBean card, Sync_RqProcessResponseModel.AppEventBean event){
        if (event != null && card.getData().getCardType().contains("Pass_")){
            if (card.getData().getCardSubType().contains("ACCEPT_PASS_MULTIPLE_GUEST")){
                return true;
            } else if (card.getData().getCardSubType().contains("ACCEPT_PASS_SINGLE_GUEST") && !event.getData().getEventStatus().matches("Cancelled") &&
                    !event.getData().getEventStatus().matches("Expired") && !event.getData().getEventStatus().matches("Created")){
                return true;
            } else if (card.getData().getCardSubType().contains("ACCESS_PASS_MULTIPLE_GUEST")){
                // Multiple-guest access cards show only while the event is Created, In Progress or
                // Requested.
                return event.getData().getEventStatus().matches("Created") || event.getData().getEventStatus().matches("In Progress") || event.getData().getEventStatus().matches("Requested");
            } else if ((card.getData().getCardSubType().contains("ACCESS_PASS_SINGLE_GUEST") || card.getData().getCardSubType().contains("ACCESS_PASS_MULTIPLE_GUEST")) && !event.getData().getEventStatus().matches("Cancelled") &&
                    !event.getData().getEventStatus().matches("Expired")) {
                return true;
            } else if ((card.getData().getCardSubType().contains("ACCEPT_PASS_SINGLE_HOST") ||
                    card.getData().getCardSubType().contains("ACCEPT_PASS_MULTIPLE_HOST")) && !event.getData().getEventStatus().matches("Cancelled") &&
                    !event.getData().getEventStatus().matches("Expired") && !event.getData().getEventStatus().matches("Created") &&
                    !event.getData().getEventStatus().matches("Rejected") && !event.getData().getEventStatus().matches("In Progress")) {
                return true;
            } else return (card.getData().getCardSubType().contains("ACCESS_PASS_SINGLE_HOST") ||
                    card.getData().getCardSubType().contains("ACCESS_PASS_MULTIPLE_HOST")) && !event.getData().getEventStatus().matches("Cancelled") &&
                    !event.getData().getEventStatus().matches("Expired") && !event.getData().getEventStatus().matches("Requested") &&
                    !event.getData().getEventStatus().matches("Rejected");
        }
        return false;
    }

    /**
     * Exact subtype match with an event present; the card type is not checked.
     */
    private boolean filterDigitalAccess(Sync_RqProcessResponseModel.CardBean card, Sync_RqProcessResponseModel.AppEventBean event){
        if (event != null && card.getData().getCardSubType().matches("DIGITAL_ACCESS_REQUEST")){
            return true;
        }
        return false;
    }

    /**
     * && binds tighter than ||, so the card must be a Calendar_Conference card with subtype
     * CALENDAR_CONFERENCE_HOST, or any card with subtype CALENDAR_CONFERENCE_GUEST (both ignoring
     * case). The event must then not be Cancelled, Expired or Done, and the user's own status must
     * not be Done. event is read unchecked, so it must not be null.
     */
    private boolean filterCalenderEvent(String participationStatus, Sync_RqProcessResponseModel.CardBean card, Sync_RqProcessResponseModel.AppEventBean event) {

        return ((card.getData().getCardType().equalsIgnoreCase("Calendar_Conference") && card.getData().getCardSubType().equalsIgnoreCase("CALENDAR_CONFERENCE_HOST")) ||
                card.getData().getCardSubType().equalsIgnoreCase("CALENDAR_CONFERENCE_GUEST")) &&
                (!event.getData().getEventStatus().matches("Cancelled") && !event.getData().getEventStatus().matches("Expired")
                        && (!event.getData().getEventStatus().matches("Done") && !participationStatus.matches("Done")));
    }

    /**
     * For ATTEND_EVENT_HOST, && binds tighter than ||: Created passes whatever the user's status,
     * but Requested or In Progress pass only while the user is not Done. Example: In Progress with
     * the user Done gives false, and Created with the user Done gives true. Outside meetings,
     * ACCESS_TICKET_AIR and AADHAAR_EKYC_BIO pass given an event; the final false is reached only
     * from the meeting branch.
     */
    private boolean filterAttendEventCards(String participationStatus, Sync_RqProcessResponseModel.CardBean card, Sync_RqProcessResponseModel.AppEventBean event){
        if (event != null && card.getData().getCardType().matches("Meeting_Meeting")) {
            if (card.getData().getCardSubType().contains("ATTEND_EVENT_HOST")) {
                if (event.getData().getEventStatus().matches("Created") || (event.getData().getEventStatus().matches("Requested") || event.getData().getEventStatus().matches("In Progress")) && !participationStatus.matches("Done")) {
                    return true;
                }
            } else if (card.getData().getCardSubType().contains("ATTEND_EVENT_GUEST")) {
                return event.getData().getEventStatus().matches("Created") || event.getData().getEventStatus().matches("In Progress");
            }
        }  else if (event != null && card.getData().getCardSubType().matches("ACCESS_TICKET_AIR")){
            return true;
        } else return event != null && card.getData().getCardSubType().matches("AADHAAR_EKYC_BIO");

        return false;
    }

    /**
     * Stable split: pinned cards first, then the rest, each group keeping its incoming order;
     * adding at size() appends. It returns a new list and leaves the argument as it was.
     */
    private List<CardsToBeDisplayedModel.CardToBeDisplayedBean> pinSortCards(List<CardsToBeDisplayedModel.CardToBeDisplayedBean> cards){
        List<CardsToBeDisplayedModel.CardToBeDisplayedBean> pinnedCards = new CopyOnWriteArrayList<>();
        List<CardsToBeDisplayedModel.CardToBeDisplayedBean> notPinnedCards = new CopyOnWriteArrayList<>();
        for (CardsToBeDisplayedModel.CardToBeDisplayedBean card : cards){
            if (card.getCard().getData().isPin()){
                pinnedCards.add(pinnedCards.size(), card);
            } else notPinnedCards.add(notPinnedCards.size(), card);
        }
        pinnedCards.addAll(notPinnedCards);
        return pinnedCards;
    }

    /**
     * Sorts by event date, earliest first. Verify and Digital events come before other events.
     * Cards with no event go after cards with one. The pin pass then moves
     * pinned cards ahead and keeps this order within each group.
     */
    private List<CardsToBeDisplayedModel.CardToBeDisplayedBean> timeSort(List<CardsToBeDisplayedModel.CardToBeDisplayedBean> cards){
        Collections.sort(cards, new Comparator<CardsToBeDisplayedModel.CardToBeDisplayedBean>() {
            @Override
            public int compare(CardsToBeDisplayedModel.CardToBeDisplayedBean o1, CardsToBeDisplayedModel.CardToBeDisplayedBean o2) {
                // When both events are present, the Verify/Digital flag decides first and then the
                // event date in millis. Otherwise Boolean.compare puts false before true, so a
                // card whose event null test is false sorts ahead. Two eventless cards compare
                // equal and keep their order, as Collections.sort is stable. Example: a Verify
                // event dated later still precedes a Meeting dated earlier.
                if (o1.getEvent() != null && o2.getEvent() != null){
                    boolean first1 = o1.getEvent().getData().getEventType().matches("Verify") || o1.getEvent().getData().getEventType().matches("Digital");
                    boolean first2 = o2.getEvent().getData().getEventType().matches("Verify") || o2.getEvent().getData().getEventType().matches("Digital");
                    if (first1 != first2){
                        return first1 ? -1 : 1;
                    } else return Long.compare(DateAndTimeUtility.getMillis(o1.getEvent().getData().getEventDate()), DateAndTimeUtility.getMillis(o2.getEvent().getData().getEventDate()));
                } else return Boolean.compare(o1.getEvent() == null, o2.getEvent() == null);
            }
        });
        return pinSortCards(cards);
    }

    /**
     * Orders beacons nearest first by comparing distances directly, and equal distances give 0. As
     * a non-static inner class, it needs an enclosing FilterCardsUtility instance to be created.
     */
    public class BeaconDistanceSorter implements Comparator<BeaconDataModel> {

        @Override
        public int compare(BeaconDataModel beaconModel1, BeaconDataModel beaconModel2) {
            return beaconModel1.getDistance() < beaconModel2.getDistance() ? -1 : beaconModel1.getDistance() > beaconModel2.getDistance() ? 1 : 0;
        }
    }


    /**
     * Settles each event in one pass: active (into eventIdMap, with its map downloaded), history
     * (tempHistoryList), marked and saved as expired or done, or left out of both. Digital and
     * Verify events are settled in their own blocks and skip the shared checks below; Ticket
     * events are settled there only when Expired or past isExpired(event, true). A type other than
     * Pass, Meeting, Ticket or Calendar that survives the shared checks ends in neither map nor
     * history.
     */
    private void createEventHashMapAndDownloadMaps() {
        eventIdMap = new HashMap<>(appEvents.size());

        for (Sync_RqProcessResponseModel.AppEventBean event : appEvents) {
            if (event.getData().getEventType().matches("Digital")) {
                // Digital: Expired goes to history, and Rejected or Done is left out of both map
                // and history. A time-expired event goes to history and is marked Expired; any
                // other is active.
                if (event.getData().getEventStatus().matches("Expired")){
                    tempHistoryList.add(event);
                } else if (event.getData().getEventStatus().matches("Rejected") || event.getData().getEventStatus().matches("Done")){}
                else if (DateAndTimeUtility.isExpired(event, false)) {
                    // passExpired changes the same object already added to tempHistoryList, so
                    // that history entry carries status Expired too, except for leave events.
                    tempHistoryList.add(event);
                    passExpired(event);
                } else {
                    eventIdMap.put(event.getId(), event);
                    downloadMap(event);
                }
                continue;
            } else if (event.getData().getEventType().matches("Verify")){
                // Verify: Expired goes to history. A Cancelled event, a Done one with failed ekyc,
                // or a time-expired one goes to history and is marked Expired; other events are
                // active.
                if (event.getData().getEventStatus().matches("Expired")){
                    tempHistoryList.add(event);
                } else if (event.getData().getEventStatus().matches("Cancelled")){
                    tempHistoryList.add(event);
                    passExpired(event);
                } else if (event.getData().getEventStatus().matches("Done")){
                    Sync_RqProcessResponseModel.AppEventBean.DataBean.EkycBean ekycData = event.getData().getEkycData();
                    if (ekycData != null && ekycData.getStatus().matches("Failed")){
                        tempHistoryList.add(event);
                        passExpired(event);
                    } else if (DateAndTimeUtility.isExpired(event, false)) {
                        tempHistoryList.add(event);
                        passExpired(event);
                    } else {
                        eventIdMap.put(event.getId(), event);
                        downloadMap(event);
                    }
                } else if (DateAndTimeUtility.isExpired(event, false)) {
                    tempHistoryList.add(event);
                    passExpired(event);
                } else {
                    eventIdMap.put(event.getId(), event);
                    downloadMap(event);
                }
                continue;
            } else if (event.getData().getEventType().matches("Ticket")) {
                // Ticket events not settled here fall through to the shared checks and, if they
                // survive them, become active further down.
                if (event.getData().getEventStatus().matches("Expired")){
                    tempHistoryList.add(event);
                    continue;
                } else if (event.getData().getEventType().matches("Ticket") && DateAndTimeUtility.isExpired(event, true)){
                    tempHistoryList.add(event);
                    passExpired(event);
                    continue;
                }
            }

            // A leave event (isLeave == 1) falls back to the approver entry and is skipped
            // entirely if neither lookup finds the user. For any other event, a null participant
            // skips the participant checks below, and the event status alone decides.
            Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant = GetAppUserUtility.getAppUserFromEvent(context, event);
            if (event.getData().getIsLeave() == 1 && participant == null) {
                participant = GetAppUserUtility.getAppUserFromEventApprover(context, event);
                if (participant == null){continue;}
            }
            try {
                // && binds tighter than ||: history takes events whose user is Done with feedback
                // given or is Declined, and any event that is Cancelled, Rejected, Expired or
                // Done. A user who is Done without feedback stays, and the meeting branch keeps
                // that event active. If a check throws, the trace is printed and the event goes on
                // to the type checks as if it had passed.
                if ((participant != null && participant.getStatus().matches("Done") && FeedbackGivenUtility.isFeedbackGiven(context, event)) ||
                        (participant != null && participant.getStatus().matches("Decline")) || event.getData().getEventStatus().matches("Cancelled") ||
                        event.getData().getEventStatus().matches("Rejected") || event.getData().getEventStatus().matches("Expired") ||
                        event.getData().getEventStatus().matches("Done") ) {
                    tempHistoryList.add(event);
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (event.getData().getEventType().matches("Pass")) {
                // An expired pass is marked Expired but ends in neither map nor history this run;
                // a pass not yet expired becomes active unless Cancelled.
                if (DateAndTimeUtility.isPassExpired(event)) {
                    passExpired(event);
                } else {
                    if (!isCancelled(event)) {
                        eventIdMap.put(event.getId(), event);
                        downloadMap(event);
                    }
                }
            } else if (event.getData().getEventType().matches("Meeting") && !isCancelled(event)) {
                //Meeting
                String participationStatus = AppUserUtility.getAppUserParticipationStatus(context, event);
                String role = AppUserUtility.getAppUserRole(context, event);
                // Past isEventExpired(event, 7), a Scanned user is marked Done, Done without
                // feedback stays active, and Pending or a non-facilitator's Accepted goes to
                // history. A facilitator's Accepted is marked Done, while any other status, or an
                // event not yet past, stays active. Example: a facilitator at Accepted after that
                // point is saved as Done and is neither active nor history this run.
                if (DateAndTimeUtility.isEventExpired(event, 7) && participationStatus.matches("Scanned")) {
                    eventExpired(event);
                } else if (DateAndTimeUtility.isEventExpired(event, 7) && participationStatus.matches("Done") && !FeedbackGivenUtility.isFeedbackGiven(context, event)){
                    eventIdMap.put(event.getId(), event);
                    downloadMap(event);

                } else if (DateAndTimeUtility.isEventExpired(event, 7) && (participationStatus.matches("Pending") || participationStatus.matches("Accepted")) && !role.matches("Facilitator")) {
                    tempHistoryList.add(event);
                } else if (DateAndTimeUtility.isEventExpired(event, 7) && participationStatus.matches("Pending") && role.matches("Facilitator")) {
                    tempHistoryList.add(event);
                } else if (DateAndTimeUtility.isEventExpired(event, 7) && participationStatus.matches("Accepted") && role.matches("Facilitator")) {
                    eventExpired(event);
                } else {
                    eventIdMap.put(event.getId(), event);
                    downloadMap(event);
                }

            } else if (event.getData().getEventType().matches("Ticket")) {
                eventIdMap.put(event.getId(), event);
                downloadMap(event);
            } else if (event.getData().getEventType().equalsIgnoreCase("Calendar")) {
                if (DateAndTimeUtility.isPassExpired(event)) {
                    passExpired(event);
                } else {
                    if (!isCancelled(event)) {
                        eventIdMap.put(event.getId(), event);
                        downloadMap(event);
                    }
                }
            }
        }
    }

    private boolean isCancelled(Sync_RqProcessResponseModel.AppEventBean event) {
        return event.getData().getEventStatus().matches("Cancelled");
    }

    /**
     * Each active event asks EventMapUtility for its map download on every filter run.
     */
    private void downloadMap(Sync_RqProcessResponseModel.AppEventBean event) {
        new EventMapUtility().downloadMap(context, event);
    }

    /**
     * Sets the app user's own participant entry to Done and saves the whole event through
     * ModifyEventUtility; other participants keep their status.
     */
    private void eventExpired(Sync_RqProcessResponseModel.AppEventBean event) {
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = event.getData().getParticipants();
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant : participants) {
            if (participant.getUserId().equals(DbUtility.getAppUser(context).getId()))
                participant.setStatus("Done");
        }

        event.getData().setParticipants(participants);
        new ModifyEventUtility().modifyEvent(context, event);
    }

    private void passExpired(Sync_RqProcessResponseModel.AppEventBean event) {
        // Leave events (isLeave == 1) are never marked Expired or saved here.
        if (event.getData().getIsLeave() == 1) {
            return;
        }
        event.getData().setEventStatus("Expired");
        new ModifyEventUtility().modifyEvent(context, event);
    }

    /**
     * True when any scan record's access uid equals the app user's id. Any exception, such as
     * iterating a null scan list, is printed and the result is false.
     */
    private boolean hasAccessed(Sync_RqProcessResponseModel.AppEventBean event) {
        try {
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.AccessScanDetailsBean> accessScanDetails = event.getData().getAccessScanDetails();
            for (Sync_RqProcessResponseModel.AppEventBean.DataBean.AccessScanDetailsBean scanDetail : accessScanDetails) {
                if (scanDetail.getAccessDetails() != null && scanDetail.getAccessDetails().getUid() != null &&
                        scanDetail.getAccessDetails().getUid().equals(DbUtility.getAppUser(context).getId()))
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Joins the app's own cards to the filtered ones, each under the condition its method states.
     */
    private void createAllCards(CardsToBeDisplayedModel cardsToBeDisplayedModel, boolean refresh) {
        // The model's list is null when the call comes from the empty path in filter.
        List<CardsToBeDisplayedModel.CardToBeDisplayedBean> cards = cardsToBeDisplayedModel.getCardsTobeDisplayed() == null
                ? new ArrayList<>() : cardsToBeDisplayedModel.getCardsTobeDisplayed();
        // Order matters: verify mail goes just before the last filtered card, and then the rating,
        // self-access and quick-access cards are each pushed to index 0. Example: filtered [A, B]
        // with two fresh beacons b1, b2 gives [BL, S2, S1, R, A, VM, B]. These cards are added
        // after timeSort, so they are neither sorted nor pinned.
        addVerifMailCard(cards);
        addAskRatingCard(cards);
        addSelfAccessCard(cards);
        addAskBlueLocCard(cards);
        cardsToBeDisplayedModel.setCardsTobeDisplayed(cards);
        checkCardsChanged(cardsToBeDisplayedModel, false, refresh);
    }

    private void addAskBlueLocCard(List<CardsToBeDisplayedModel.CardToBeDisplayedBean> adapterList) {
        // Only when QUICK_ACCESS is stored and true; the card is then shown if either Bluetooth or
        // location is off.
        if (PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.QUICK_ACCESS")
                && PreferenceUtility.getBooleanKeyValue(context, "com.gardatra.mobile.android.trueme.QUICK_ACCESS")) {
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled() || !StartUpUtility.isLocationEnabled(context)) {
                adapterList.add(0, getCardModel("Want Quick Access ?", "SUB_TYPE_BLUE_LOC", "SUB_TYPE_BLUE_LOC"));
            }
        }
    }

    /**
     * A beacon qualifies if the user was never notified or the last notification is over 60,000 ms
     * old, and if it has a location id and was discovered under 60,000 ms ago. Example: discovered
     * 30 s ago and notified 90 s ago gives a card; notified 20 s ago gives none.
     */
    private void addSelfAccessCard(List<CardsToBeDisplayedModel.CardToBeDisplayedBean> beaconsList) {
        List<BeaconDataModel> beaconArr = DbUtility.getBeacons(context);
        for (BeaconDataModel beacon : beaconArr) {
            long currTime = System.currentTimeMillis();
            if (!beacon.isNotifiedUser() || currTime - beacon.getLastNotifTime() > 60 * 1000) {
                String locId = beacon.getLocationId();
                if (locId != null && currTime - beacon.getDiscoveryTime() < 60 * 1000) {
                    // A meeting at the location is preferred over a pass; with neither, the id,
                    // type and purpose stay empty strings. The beacon object gets them too, but
                    // this method does not save it.
                    Sync_RqProcessResponseModel.AppEventBean appEventBean = getEvent(locId);
                    String eventId = "";
                    String eventType = "";
                    String eventPurpose = "";
                    if (appEventBean != null){
                        eventId = appEventBean.getId();
                        beacon.setEventId(eventId);

                        eventType = appEventBean.getData().getEventType();
                        beacon.setType(eventType);

                        eventPurpose = appEventBean.getData().getEventPurpose();
                        beacon.setPurpose(eventPurpose);
                    } else {
                        Sync_RqProcessResponseModel.AppEventBean pass = getPass(locId);
                        if (pass != null){
                            eventId = pass.getId();
                            beacon.setEventId(eventId);

                            eventType = pass.getData().getEventType();
                            beacon.setType(eventType);

                            eventPurpose = pass.getData().getEventPurpose();
                            beacon.setPurpose(eventPurpose);
                        }
                    }
                    CardsToBeDisplayedModel.CardToBeDisplayedBean cardToBeDisplayedBean = getCardModel(beacon.getLocName(), "SUB_TYPE_GET_SELF_ACCESS", "SUB_TYPE_GET_SELF_ACCESS");
                    cardToBeDisplayedBean.getCard().getData().setMajorId(String.valueOf(beacon.getMajor()));
                    cardToBeDisplayedBean.getCard().getData().setMinorId(String.valueOf(beacon.getMinor()));
                    cardToBeDisplayedBean.getCard().getData().setDiscoveryTime(beacon.getDiscoveryTime());
                    cardToBeDisplayedBean.getCard().getData().setLocName(beacon.getLocName());
                    cardToBeDisplayedBean.getCard().getData().setOrgName(beacon.getOrgName());
                    cardToBeDisplayedBean.getCard().getData().setEventId(eventId);
                    cardToBeDisplayedBean.getCard().getData().setType(eventType);
                    cardToBeDisplayedBean.getCard().getData().setAgcId(beacon.getAgcId());
                    cardToBeDisplayedBean.getCard().getData().setEventPurpose(eventPurpose);
                    cardToBeDisplayedBean.getCard().getData().setToBeOpened(beacon.isToBeOpened());
                    // Each card goes to index 0, so later beacons end up above earlier ones.
                    beaconsList.add(0, cardToBeDisplayedBean);
                }
            }
        }
    }

    /**
     * Returns the first Meeting in getSortedEvents order where the app user is not Facilitator,
     * has status Accepted or Scanned, and the whole location id matches locId, which is used as a
     * regex pattern. It returns null when no event fits.
     */
    public Sync_RqProcessResponseModel.AppEventBean getEvent(String locId) {
        List<Sync_RqProcessResponseModel.AppEventBean> appEventBeans = AppEventUtility.getSortedEvents(context);
        for (Sync_RqProcessResponseModel.AppEventBean event : appEventBeans) {
            if (AppUserUtility.getAppUserRole(context, event).matches("Facilitator"))
                continue;
            String participationStatus = AppUserUtility.getAppUserParticipationStatus(context, event);
            if (!participationStatus.matches("Accepted") && !participationStatus.matches("Scanned"))
                continue;
            if (event.getData().getEventType().matches("Meeting")) {
                if (event.getData().getEventLocation().getLocationId().matches(locId)) {
                    return event;
                }
            }
        }
        return null;
    }

    /**
     * Same search as getEvent, but for Pass events.
     */
    public Sync_RqProcessResponseModel.AppEventBean getPass(String locId) {
        List<Sync_RqProcessResponseModel.AppEventBean> appEventBeans = AppEventUtility.getSortedEvents(context);
        for (Sync_RqProcessResponseModel.AppEventBean event : appEventBeans) {
            if (AppUserUtility.getAppUserRole(context, event).matches("Facilitator"))
                continue;
            String participationStatus = AppUserUtility.getAppUserParticipationStatus(context, event);
            if (!participationStatus.matches("Accepted") && !participationStatus.matches("Scanned"))
                continue;
            if (event.getData().getEventType().matches("Pass")) {
                if (event.getData().getEventLocation().getLocationId().matches(locId)) {
                    return event;
                }
            }
        }
        return null;
    }

    /**
     * Shown when an app user with data exists, there are no locations, and the
     * SHOW_VERIF_MAIL_CARD key has never been stored. The card goes just before the last element,
     * or first in an empty list.
     */
    private void addVerifMailCard(List<CardsToBeDisplayedModel.CardToBeDisplayedBean> adapterList) {
        if (DbUtility.getAppUser(context) != null && DbUtility.getAppUser(context).getData() != null) {
            if (CreateMeetingUtility.validateLocationAdapter(context).size() == 0) {
                if (!PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.SHOW_VERIF_MAIL_CARD")) {
                    CardsToBeDisplayedModel.CardToBeDisplayedBean cardToBeDisplayedBean = getCardModel("Verify Mail", "SUB_TYPE_VERIFY_MAIL", "SUB_TYPE_VERIFY_MAIL");
                    adapterList.add(Math.max(adapterList.size() - 1, 0), cardToBeDisplayedBean);
                }
            }
        }
    }

    private void addAskRatingCard(List<CardsToBeDisplayedModel.CardToBeDisplayedBean> adapterList) {
        // Shown while RATING_ASKED was never stored and the stored SCANS_COUNT is above 7: a count
        // of 8 shows it and 7 does not. With no SCANS_COUNT stored the card never shows.
        if (!PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.RATING_ASKED")) {
            if (PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.SCANS_COUNT"))
                if (PreferenceUtility.getIntKeyValue(context, "com.gardatra.mobile.android.trueme.SCANS_COUNT") > 7) {
                    adapterList.add(0, getCardModel("Want to Rate us ?", "SUB_TYPE_RATING", "SUB_TYPE_RATING"));
                }
        }
    }

    /**
     * Builds a minimal card with only label, subtype and id set and no event; every caller passes
     * the subtype as the id too.
     */
    private CardsToBeDisplayedModel.CardToBeDisplayedBean getCardModel(String header, String subType, String id) {
        Sync_RqProcessResponseModel.CardBean cardBean = new Sync_RqProcessResponseModel.CardBean();
        Sync_RqProcessResponseModel.CardBean.DataBean dataBean = new Sync_RqProcessResponseModel.CardBean.DataBean();
        Sync_RqProcessResponseModel.CardBean.DataBean.CardDataBean cardDataBean = new Sync_RqProcessResponseModel.CardBean.DataBean.CardDataBean();
        cardDataBean.setLabel(header);
        dataBean.setCardSubType(subType);
        dataBean.setCardData(cardDataBean);
        cardBean.setId(id);
        cardBean.setData(dataBean);
        CardsToBeDisplayedModel.CardToBeDisplayedBean cardToBeDisplayedBean = new CardsToBeDisplayedModel.CardToBeDisplayedBean();
        cardToBeDisplayedBean.setCard(cardBean);
        return cardToBeDisplayedBean;
    }

    /**
     * The context must implement CardsCreatedListener or the cast throws. emptyCards stores null,
     * and refresh stores the new list. Otherwise the list is stored only if none is saved yet or
     * it differs under List.equals, which compares elements with the beans' equals; if either list
     * is null nothing is stored. The listener gets true exactly when something was stored. History
     * events go on after the listener on every path.
     */
    private void checkCardsChanged(CardsToBeDisplayedModel cardsToBeDisplayedModel, boolean emptyCards, boolean refreshCards) {
        CardsCreatedListener cardsCreatedListener = (CardsCreatedListener) context;
        if (emptyCards) {
            DbUtility.setCardsTobeDisplayed(null);
            cardsCreatedListener.onCardsCreated(true);
            sendEventsToHistory();
        } else {
            if (refreshCards) {
                DbUtility.setCardsTobeDisplayed(cardsToBeDisplayedModel);
                cardsCreatedListener.onCardsCreated(true);
            } else {
                CardsToBeDisplayedModel cardsToBeDisplayedFromDb = DbUtility.getCardsTobeDisplayed();
                if (cardsToBeDisplayedFromDb == null) {
                    DbUtility.setCardsTobeDisplayed(cardsToBeDisplayedModel);
                    cardsCreatedListener.onCardsCreated(true);
                } else {
                    List<CardsToBeDisplayedModel.CardToBeDisplayedBean> cardsToBeDisplayedFromDbChanged = cardsToBeDisplayedFromDb.getCardsTobeDisplayed();
                    List<CardsToBeDisplayedModel.CardToBeDisplayedBean> cardsToBeDisplayedChanged = cardsToBeDisplayedModel.getCardsTobeDisplayed();
                    if (cardsToBeDisplayedFromDbChanged != null && cardsToBeDisplayedChanged != null) {
                        if (cardsToBeDisplayedFromDbChanged.equals(cardsToBeDisplayedChanged)) {
                            cardsCreatedListener.onCardsCreated(false);
                        } else {
                            DbUtility.setCardsTobeDisplayed(cardsToBeDisplayedModel);
                            cardsCreatedListener.onCardsCreated(true);
                        }
                    } else {
                        cardsCreatedListener.onCardsCreated(false);
                    }
                }
            }
            sendEventsToHistory();
        }
    }

    /**
     * update is true when the saved card list was replaced, false when it was kept.
     */
    public interface CardsCreatedListener {
        void onCardsCreated(boolean update);
    }

    /**
     * Non-static inner thread that runs filter on the enclosing instance, so it uses that
     * instance's per-run fields. super.run() has no Runnable to call here.
     */
    private class FilterCardsThread extends Thread {

        Context context;
        int type;
        boolean refreshCards;

        FilterCardsThread(Context context, int type, boolean refreshCards) {
            this.context = context;
            this.refreshCards = refreshCards;
            this.type = type;
        }

        @Override
        public void run() {
            super.run();
            filter(context, type, refreshCards);

        }
    }
}
