/*
 * Turns synced event records into local Android notifications for meetings, passes, tickets, e-KYC
 * requests, digital access requests, participant arrivals, rejections and cancellations. Each
 * public entry point checks the stored notification preference and, except the rejection check,
 * whether the app is in the background. It then picks a private builder from the event's type,
 * status, the app user's role and status, and the create source. The builder writes the title and
 * text, creates PendingIntents and posts through NotificationBuilderUtility. The notifId field is
 * shared state: setNotifId loads it from preferences before a builder runs, and every builder
 * posts with it and then saves notifId + 1.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean.DataBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean.DataBean.AccessScanDetailsBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean;
import com.gardatra.mobile.android.trueme.receivers.NotifActionsReceiver;
import com.gardatra.mobile.android.trueme.ui.AccessScanDetailsActivity;
import com.gardatra.mobile.android.trueme.ui.SplashScreenActivity;
import com.gardatra.mobile.android.trueme.ui.TruMeHomeActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PushNotificationsUtility {

    /**
     * Read once in the constructor, so this instance does not see later changes to the preference.
     * Each entry point posts nothing unless the value matches "true" exactly.
     */
    private String showNotif;
    /**
     * Id of the notification about to be posted, also used as the request code of the
     * per-notification PendingIntents. It holds a meaningful value only after setNotifId has run
     * in the current call path.
     */
    private int notifId;

    Context context;

    public PushNotificationsUtility(Context context) {
        this.context = context;
        // The preference is stored as a string, not a boolean, so it is compared with
        // matches("true") everywhere rather than parsed.
        this.showNotif = PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.SHOW_NOTIFICATIONS");
    }

    /**
     * Entry point for a newly synced event. After the preference and background checks it
     * dispatches on the event type; an event whose type is not one of the five literals shows
     * nothing. In that case the id is loaded but never saved.
     */
    public void showNewEventNotification(AppEventBean eventBean) {

        if (!showNotif.matches("true")) {
            return;
        }

        if (!NotificationBuilderUtility.isAppInBackground(context)) {
            return;
        }

        // Loaded before dispatch because every builder below posts with notifId and then saves its
        // successor.
        setNotifId(context);

        String eventType = eventBean.getData().getEventType();
        // The host may be null. The Meeting branch turns that into an empty name, while the Pass
        // branch uses null to choose the pass-created-for-you text.
        ParticipantsBean host = HostUtility.getHost(eventBean);
        String eventPurpose = eventBean.getData().getEventPurpose();
        String appUserRole = AppUserUtility.getAppUserRole(context, eventBean);

        // The patterns contain no regex metacharacters, so matches here acts as a case-sensitive
        // whole-string equality test.
        if (eventType.matches("Meeting")) {

            showEventNotification(context, appUserRole, eventPurpose, eventBean, host != null ? host.getName() : "");

        } else if (eventType.matches("Pass")) {

            showPassNotification(appUserRole, context, eventBean, eventPurpose, host);

        } else if (eventType.matches("Ticket")) {

            showTicketNotification(context, eventBean);

        } else if (eventType.matches("Verify")) {

            showEkycNotification(context, eventBean);

        } else if (eventType.matches("Digital")) {

            showDigiAccessNotification(context, eventBean);

        }

    }

    /**
     * Announces participants whose access scans are new since the last call for this event. It
     * compares the set of scanned uids with the set saved for the event and names each matching
     * participant, skipping the app user. It then posts one notification and saves the current
     * set. Example: saved {a, b} and scanned {a, b, c} differ in size, so the difference is {c};
     * the participant whose user id is c is named and {a, b, c} is saved.
     */
    public void showParticipantsArrivedNotif(AppEventBean event) {

        // Expired events are dropped before the preference and background checks, so they never
        // consume a notification id.
        if (DateAndTimeUtility.isEventExpired(event, 0)) {
            return;
        }

        if (!showNotif.matches("true")) {
            return;
        }

        if (!NotificationBuilderUtility.isAppInBackground(context)) {
            return;
        }

        setNotifId(context);

        // One preference entry per event id holds the uids already announced for that event.
        String key = String.format("%s_access_detail", event.getId());

        if (event.getData().getAccessScanDetails() != null) {
            List<AccessScanDetailsBean> accessScanDetails = event.getData().getAccessScanDetails();

            if (accessScanDetails.size() > 0) {

                // Scan entries without access details are skipped, and duplicate uids collapse
                // into one because the result is a set.
                HashSet<String> accessScanResData = new HashSet<>(accessScanDetails.size());

                for (AccessScanDetailsBean data : accessScanDetails) {
                    if (data.getAccessDetails() == null) {
                        continue;
                    }
                    accessScanResData.add(data.getAccessDetails().getUid());
                }

                HashSet<String> diffUidsSet = new HashSet<>();

                if (PreferenceUtility.checkKey(context, key)) {

                    Set<String> dataSharedPrefs = PreferenceUtility.getSetKeyValue(context, key);

                    // Only the counts are compared here. Equal counts are taken to mean nothing
                    // new arrived, and the saved set is left as it is. Example: saved {a, b} and
                    // scanned {a, c} return at this point.
                    if (dataSharedPrefs.size() == accessScanResData.size()) {
                        return;
                    }

                    Iterator iterator = accessScanResData.iterator();

                    while (iterator.hasNext()) {

                        String uid = (String) iterator.next();

                        if (!dataSharedPrefs.contains(uid)) {
                            diffUidsSet.add(uid);
                        }
                    }

                } else {
                    // No saved set yet for this event, so every scanned uid counts as a new
                    // arrival.
                    diffUidsSet.addAll(accessScanResData);
                }

                ArrayList<String> names = new ArrayList<>();
                List<ParticipantsBean> participantsList = event.getData().getParticipants();

                // Returning here, and at the next two size checks, happens before the save, so the
                // same uids are compared again on the next call.
                if (participantsList == null) {
                    return;
                }
                if (participantsList.size() <= 1) {
                    return;
                }

                for (ParticipantsBean participant : participantsList) {

                    // A participant without a user id cannot be matched against a scanned uid.
                    if (participant.getUserId() == null || participant.getUserId().isEmpty()) {
                        continue;
                    }

                    // The app user's own entry is skipped, so the user is not announced to
                    // themselves. An exception from the lookup is only logged, and the loop
                    // continues.
                    try {
                        if (participant.getUserId() != null && participant.getUserId().equals(DbUtility.getAppUser(context).getId())) {
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A participant's user id is matched against the scanned access uid. This
                    // assumes both use the same identifier space.
                    if (diffUidsSet.contains(participant.getUserId())) {
                        names.add(participant.getName());
                    }
                }

                if (names.size() == 0) {
                    return;
                }

                showNotifForNewParticipant(event.getId(), event.getData().getEventPurpose(), names);
                // The set is saved only after a notification was posted, so an arrival that
                // produced no notification is retried on the next call.
                PreferenceUtility.putSetKeyValue(context, key, accessScanResData);
            }
        }

    }

    /**
     * Names only the first arrival and counts the rest. Example: [Ann, Bob, Cy] gives the title
     * "Participants Arrived !" and the text "Ann and 2 others have arrived for 'X' meeting." The
     * tap intent uses notifId as its request code, so each arrival notification keeps its own
     * event id extra under FLAG_UPDATE_CURRENT.
     */
    private void showNotifForNewParticipant(String eventId, String eventPurpose, ArrayList<String> participantNames) {

        String participantName = participantNames.get(0);

        String title = String.format("%s Arrived !", participantName);
        String text = String.format("%s has arrived for '%s' meeting.", participantName, eventPurpose);
        String multiTxt = String.format("%s and %s others have arrived for '%s' meeting.", participantName,
                String.valueOf(participantNames.size() - 1), eventPurpose);

        if (participantNames.size() == 1) {

            PendingIntent pI = PendingIntent.getActivity(context, notifId, getAccessDetailIntent(context, eventId), PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationBuilderUtility.showNotification(context, notifId, title, text, pI);
            incrementAndSaveNotifId(context);

        } else {

            PendingIntent pI = PendingIntent.getActivity(context, notifId, getAccessDetailIntent(context, eventId), PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationBuilderUtility.showNotification(context, notifId, "Participants Arrived !", multiTxt, pI);
            incrementAndSaveNotifId(context);
        }

    }

    /**
     * The ticket, e-KYC and digital access wrappers forward to their builders; the e-KYC builder
     * needs no event data, so its event argument is ignored.
     */
    private void showDigiAccessNotification(Context context, AppEventBean eventBean) {
        showNewDigiAccessNotif(context, eventBean);
    }

    private void showEkycNotification(Context context, AppEventBean eventBean) {
        showNewEkycNotif(context);
    }

    private void showTicketNotification(Context context, AppEventBean eventBean) {
        showNewTicketNotif(context, eventBean.getData().getTicketData());
    }

    /**
     * Fires when the app user's participation status is "Accepted", the new event status is
     * "Rejected" and the old one was "Requested". Unlike the other entry points, this one does not
     * check whether the app is in the background.
     */
    public void checkEventRejectedNotification(AppEventBean oldEventBean, AppEventBean newEventBean) {

        if (!showNotif.matches("true")) {
            return;
        }

        // Finds the app user's own participant record in the new event; without it, or without its
        // status, there is nothing to compare.
        ParticipantsBean appUserParticipantData = GetAppUserUtility.getAppUserFromEvent(context, newEventBean);

        if (appUserParticipantData == null) {
            return;
        }

        if (appUserParticipantData.getStatus() == null) {
            return;
        }

        // All three conditions must hold at once: the new event is rejected, the old one was still
        // a request, and the app user had accepted.
        if (newEventBean.getData().getEventStatus().matches("Rejected") &&
                oldEventBean.getData().getEventStatus().matches("Requested") &&
                appUserParticipantData.getStatus().matches("Accepted")) {

            ParticipantsBean hostParticipant = HostUtility.getHost(newEventBean);

            if (hostParticipant == null) {
                return;
            }

            String eventPurpose = newEventBean.getData().getEventPurpose();

            // Loaded only when a notification will actually be posted, so no id is consumed
            // otherwise.
            setNotifId(context);
            showEventRejectedNotif(context, hostParticipant.getName(), eventPurpose, newEventBean);

        }
    }

    /**
     * Fires for a "Member" when the new status is "Cancelled" and the old one was not.
     */
    public void checkEventCancelledNotification(AppEventBean oldEventBean, AppEventBean newEventBean) {

        if (!showNotif.matches("true")) {
            return;
        }

        if (!NotificationBuilderUtility.isAppInBackground(context)) {
            return;
        }

        ParticipantsBean appUserParticipantDataNew = GetAppUserUtility.getAppUserFromEvent(context, newEventBean);

        if (appUserParticipantDataNew == null) {
            return;
        }

        // The role is required because only members are told of a cancellation; a null role ends
        // the check early.
        if (appUserParticipantDataNew.getRole() == null) {
            return;
        }

        // The old-status test makes the notification fire once, on the transition into Cancelled,
        // and not again on later syncs of an already cancelled event.
        if (newEventBean.getData().getEventStatus().matches("Cancelled") &&
                !oldEventBean.getData().getEventStatus().matches("Cancelled") &&
                appUserParticipantDataNew.getRole().matches("Member")) {

            setNotifId(context);

            String eventType = newEventBean.getData().getEventType();
            ParticipantsBean hostParticipant = HostUtility.getHost(newEventBean);
            String eventPurpose = newEventBean.getData().getEventPurpose();

            // Without a host there is no name to attribute the cancellation to, so the
            // pass-cancelled text without a name is used, whatever the event type.
            if (hostParticipant != null) {
                showEventCancelledNotif(context, hostParticipant.getName(), eventPurpose, newEventBean, eventType);
            } else {
                showLocCancelledPassNotif(context, eventPurpose);
            }
        }

    }

    /**
     * With a host: any role other than Facilitator gets the requested-by text, and a Facilitator
     * gets a text only when the event came from the location server. Without a host, the
     * created-for-you text is shown regardless of role.
     */
    private void showPassNotification(String appUserRole, Context context, AppEventBean eventBean, String eventPurpose, ParticipantsBean hostParticipant) {
        if (!showNotif.matches("true")) {
            return;
        }

        if (hostParticipant != null) {

            if (!appUserRole.matches("Facilitator")) { //member

                showPassReqByCreatedNotif(context, eventPurpose, hostParticipant.getName());

            } else if (appUserRole.matches("Facilitator") && eventBean.getHeader().getCreateSource().matches("Location Server")) {

                showLocPassCreatedNotif(context, eventPurpose, OtherParticipantsUtility.getOtherParticipants(context, eventBean.getData().getParticipants()));

            }
        } else {

            showPassCreatedNotif(context, eventPurpose);

        }
    }

    /**
     * Meeting events: a Requested event the app user has not yet answered shows a request from the
     * first non-host participant. A Created event shows one of three texts, chosen by role,
     * participation status and create source; other combinations show nothing.
     */
    private void showEventNotification(Context context, String appUserRole, String eventPurpose, AppEventBean eventBean, String hostName) {

        String eventStatus = eventBean.getData().getEventStatus();
        String appUserStatus = AppUserUtility.getAppUserParticipationStatus(context, eventBean);

        if (eventStatus.matches("Requested") && appUserStatus.matches("Pending")) {

            showNewEventRequestNotif(context, OtherParticipantsUtility.getNoHostParticipants(eventBean.getData().getParticipants()).get(0).getName(), eventPurpose, eventBean);

        } else if (eventStatus.matches("Created")) {

            // Branch order matters: a pending Member is shown the invite with action buttons even
            // when the event came from the location server.
            if (appUserRole.matches("Member") && appUserStatus.matches("Pending")) {

                showNewEventInviteNotif(context, hostName, eventPurpose, eventBean);

            } else if (appUserRole.matches("Member") && eventBean.getHeader().getCreateSource().matches("Location Server")) {

                showNewLocEventInviteNotif(context, hostName, eventPurpose, eventBean);

            } else if (appUserRole.matches("Facilitator") && eventBean.getHeader().getCreateSource().matches("Location Server")) {

                showNewLocEventCreatedNotif(context, eventPurpose, eventBean, OtherParticipantsUtility.getOtherParticipants(context, eventBean.getData().getParticipants()));

            }
        }
    }

    /**
     * Keeps ids roughly between 998 and 9999. On first use the key is missing: 998 + 1 = 999 is
     * saved and then read back, so the first notification uses 999. When the stored value reaches
     * 9999, 999 is saved but the field stays 998 for this post, and the builder then saves 999
     * again.
     */
    private void setNotifId(Context context) {
        if (!PreferenceUtility.checkKey(context, "NOTIF_ID")) {
            notifId = 998;
            incrementAndSaveNotifId(context);
        }

        notifId = Integer.valueOf(PreferenceUtility.getValue(context, "NOTIF_ID"));

        if (notifId == 9999) {
            notifId = 998;
            incrementAndSaveNotifId(context);
        }
    }

    private void showEventCancelledNotif(Context context, String hostName, String eventPurpose, AppEventBean eventBean, String eventType) {

        // Cancellation taps share the fixed request code 999. The default intent carries no
        // extras, so FLAG_UPDATE_CURRENT does not change what older cancellation notifications
        // open.
        PendingIntent pI = PendingIntent.getActivity(context, 999, getDefaultIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);

        if (eventType.matches("Pass")) {
            String title = "Pass Cancelled !";
            String msg = String.format("Your '%s' pass has been cancelled by %s.", eventPurpose, hostName);
            NotificationBuilderUtility.showNotification(context, notifId, title, msg, pI);

        } else {
            // A missing date or time becomes an empty string here, so the text reads "on  at"
            // instead of printing null.
            String eventDate = DateAndTimeUtility.getLocalDate(eventBean.getData().getEventDate());
            String eventTime = DateAndTimeUtility.getLocalTime(eventBean.getData().getEventDate());

            String title = "Meeting Cancelled !";
            String msg = String.format("Your meeting for '%s' on %s at %s has been cancelled by %s.", eventPurpose,
                    eventDate == null ? "" : eventDate, eventTime == null ? "" : eventTime, hostName);
            NotificationBuilderUtility.showNotification(context, notifId, title, msg, pI);
        }

        incrementAndSaveNotifId(context);

    }

    private void showLocCancelledPassNotif(Context context, String eventPurpose) {

        PendingIntent pI = PendingIntent.getActivity(context, 999, getDefaultIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);

        String title = "Pass Cancelled !";
        String msg = String.format("Your '%s' pass has been cancelled.", eventPurpose);
        NotificationBuilderUtility.showNotification(context, notifId, title, msg, pI);
        incrementAndSaveNotifId(context);

    }

    private void showEventRejectedNotif(Context context, String hostName, String eventPurpose, AppEventBean eventBean) {

        // Rejection taps share request code 888 and open the same default screen as other plain
        // notifications.
        PendingIntent pI = PendingIntent.getActivity(context, 888, getDefaultIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);

        // Unlike the cancellation text, the date is passed to String.format exactly as returned.
        String eventDate = DateAndTimeUtility.getLocalDate(eventBean.getData().getEventDate());
        String title = "Meeting Rejected !";
        String msg = String.format("Your meeting request for '%s' on %s has been rejected by %s.", eventPurpose, eventDate, hostName);

        NotificationBuilderUtility.showNotification(context, notifId, title, msg, pI);
        incrementAndSaveNotifId(context);

    }

    private void showNewDigiAccessNotif(Context context, AppEventBean eventBean) {

        PendingIntent pI = PendingIntent.getActivity(context, 775, getDefaultIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
        String msg;
        String title;

        // "Payment" requests show an amount equal to value divided by divideBy; for example, value
        // 12500 with divideBy 100 gives 125. Any other digital access type is presented as a login
        // approval.
        if (eventBean.getData().getDigiAccessData().getType().matches("Payment")) {

            Sync_RqProcessResponseModel.AppEventBean.DataBean.DigiAccessData.PaymentModel paymentModel = eventBean.getData().getDigiAccessData().getPayment();
            msg = "Payement of " + paymentModel.getCurrency() + " " + (paymentModel.getValue() / paymentModel.getDivideBy()) + " requested by " + eventBean.getData().getDigiAccessData().getoName() + " needs your approval.";
            title = "New Payment Approval Request";

        } else {

            msg = eventBean.getData().getDigiAccessData().getoName() + " needs your approval to complete log in process.";
            title = "New Access Request";

        }

        NotificationBuilderUtility.showNotification(context, notifId, title, msg, pI);
        incrementAndSaveNotifId(context);
    }

    private void showNewEkycNotif(Context context) {

        PendingIntent pI = PendingIntent.getActivity(context, 776, getDefaultIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);

        String title = "New e-KYC request";
        String msg = "You have a new e-KYC request, visit your nearest 'truMe' kiosk to get it done.";

        NotificationBuilderUtility.showNotification(context, notifId, title, msg, pI);
        incrementAndSaveNotifId(context);
    }

    private void showNewTicketNotif(Context context, DataBean.TicketBean ticketData) {

        // Fixed request code 778 for every ticket notification; the tap only opens the default
        // screen, so sharing the code loses nothing.
        PendingIntent pI = PendingIntent.getActivity(context, 778, getDefaultIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);

        String title = String.format("Trip to %s", ticketData.getToCity().getDestination());
        String msg = String.format("New ticket for '%s' arrived.", ticketData.getToCity().getDestination());

        NotificationBuilderUtility.showNotification(context, notifId, title, msg, pI);
        incrementAndSaveNotifId(context);
    }

    private void showNewEventRequestNotif(Context context, String requesterParticipantName, String eventPurpose, AppEventBean eventBean) {

        PendingIntent pI;

        // The body tap uses fixed code 777. The "View" button opens the same screen under notifId.
        // "Reject" broadcasts code 7772 to NotifActionsReceiver with the event id and notifId.
        pI = PendingIntent.getActivity(context, 777, getDefaultIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pIAccept = PendingIntent.getActivity(context, notifId, getDefaultIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pIReject;

        // PendingIntent.FLAG_IMMUTABLE exists only from API 23, so older devices fall back to
        // FLAG_UPDATE_CURRENT. Because notifId changes per notification, each reject intent gets
        // its own request code in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pIReject = PendingIntent.getBroadcast(context, notifId, getIntentForActionButtons(context, eventBean.getId(), 7772, notifId), PendingIntent.FLAG_IMMUTABLE);
        } else {
            pIReject = PendingIntent.getBroadcast(context, notifId, getIntentForActionButtons(context, eventBean.getId(), 7772, notifId), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        String title = "New Meeting Request";
        String msg = String.format("You have a new meeting request from %s for '%s'.\nProposed on %s at %s.",
                requesterParticipantName, eventPurpose, DateAndTimeUtility.getLocalDate(eventBean.getData().getEventDate()),
                DateAndTimeUtility.getLocalTime(eventBean.getData().getEventDate()));
        NotificationBuilderUtility.showNotificationNew(context, notifId, title, msg, pI, true,
                R.drawable.tick, R.drawable.cancel, "View", "Reject", pIAccept, pIReject);

        incrementAndSaveNotifId(context);

    }

    private void showNewEventInviteNotif(Context context, String hostName, String eventPurpose, AppEventBean eventBean) {

        PendingIntent pIOnNotifClick, pIPositiveBtnClick, pINeggativeBtnClick;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // The body tap opens the default screen under the fixed code 666; only the two buttons
            // carry event data.
            pIOnNotifClick = PendingIntent.getActivity(context, 666, getDefaultIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
            // The button broadcasts carry codes 6661 and 6662 and are keyed by notifId and its
            // negative, so each button's extras stay per notification.
            pIPositiveBtnClick = PendingIntent.getBroadcast(context, notifId, getIntentForActionButtons(context, eventBean.getId(), 6661, notifId), PendingIntent.FLAG_UPDATE_CURRENT);
            pINeggativeBtnClick = PendingIntent.getBroadcast(context, -notifId, getIntentForActionButtons(context, eventBean.getId(), 6662, notifId), PendingIntent.FLAG_UPDATE_CURRENT);

        } else {

            pIOnNotifClick = PendingIntent.getActivity(context, 666, getDefaultIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
            pIPositiveBtnClick = PendingIntent.getBroadcast(context, notifId, getIntentForActionButtons(context, eventBean.getId(), 6661, notifId), PendingIntent.FLAG_UPDATE_CURRENT);
            pINeggativeBtnClick = PendingIntent.getBroadcast(context, -notifId, getIntentForActionButtons(context, eventBean.getId(), 6662, notifId), PendingIntent.FLAG_UPDATE_CURRENT);

        }

        String title = "New Meeting Invite";
        String msg = String.format("You have a new meeting invite from %s for '%s'.\nScheduled on %s at %s.",
                hostName, eventPurpose, DateAndTimeUtility.getLocalDate(eventBean.getData().getEventDate()),
                DateAndTimeUtility.getLocalTime(eventBean.getData().getEventDate()));

        NotificationBuilderUtility.showNotificationNew(context, notifId, title, msg, pIOnNotifClick, true,
                R.drawable.tick, R.drawable.cancel, "Going", " Hide ", pIPositiveBtnClick, pINeggativeBtnClick);

        incrementAndSaveNotifId(context);

    }

    private void showNewLocEventInviteNotif(Context context, String hostName, String eventPurpose, AppEventBean eventBean) {

        PendingIntent pI = PendingIntent.getActivity(context, 555, getDefaultIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);

        String title = "New Event";
        String msg = String.format("You have a new meeting with %s for '%s' on %s at %s.",
                hostName, eventPurpose, DateAndTimeUtility.getLocalDate(eventBean.getData().getEventDate()),
                DateAndTimeUtility.getLocalTime(eventBean.getData().getEventDate()));

        NotificationBuilderUtility.showNotification(context, notifId, title, msg, pI);

        incrementAndSaveNotifId(context);
    }

    private void showNewLocEventCreatedNotif(Context context, String eventPurpose, AppEventBean eventBean, List<ParticipantsBean> participantsList) {

        // Example: three other participants named Ann, Bob and Cy give "Members : Ann and 2 more."
        if (participantsList.size() == 1) {

            PendingIntent pI = PendingIntent.getActivity(context, 444, getDefaultIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);

            String title = "New Event Created";
            String msg = String.format("A new Event for '%s' created on your behalf.\nMembers : %s. \n Scheduled on %s at %s.",
                    eventPurpose, participantsList.get(0).getName(), DateAndTimeUtility.getLocalDate(eventBean.getData().getEventDate()),
                    DateAndTimeUtility.getLocalTime(eventBean.getData().getEventDate()));

            NotificationBuilderUtility.showNotification(context, notifId, title, msg, pI);

        } else {

            PendingIntent pI = PendingIntent.getActivity(context, 444, getDefaultIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);

            String title = "New Event Created";
            String msg = String.format("A new Event for '%s' created on your behalf.\nMembers : %s and %s more.\nScheduled on %s at %s.",
                    eventPurpose, participantsList.get(0).getName(), String.valueOf(participantsList.size() - 1), DateAndTimeUtility.getLocalDate(eventBean.getData().getEventDate()),
                    DateAndTimeUtility.getLocalTime(eventBean.getData().getEventDate()));

            NotificationBuilderUtility.showNotification(context, notifId, title, msg, pI);

        }

        incrementAndSaveNotifId(context);

    }

    /**
     * Same single-or-many wording as the location event above, with the fixed tap code 333.
     */
    private void showLocPassCreatedNotif(Context context, String eventPurpose, List<ParticipantsBean> participantsList) {

        if (participantsList.size() == 1) {

            PendingIntent pI = PendingIntent.getActivity(context, 333, getDefaultIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);

            String title = "New Pass Created";
            String msg = String.format("A new Pass for '%s ' created on your behalf for %s.", eventPurpose, participantsList.get(0).getName());

            NotificationBuilderUtility.showNotification(context, notifId, title, msg, pI);

        } else {

            PendingIntent pI = PendingIntent.getActivity(context, 333, getDefaultIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);

            String title = "New Pass Created";
            String msg = String.format("A new Pass for '%s ' created on your behalf for %s and %s more.", eventPurpose, participantsList.get(0).getName(), String.valueOf(participantsList.size() - 1));

            NotificationBuilderUtility.showNotification(context, notifId, title, msg, pI);

        }

        incrementAndSaveNotifId(context);

    }

    /**
     * Shown to a non-facilitator when a hosted pass is created; the host's name is shown as the
     * requester.
     */
    private void showPassReqByCreatedNotif(Context context, String eventPurpose, String hostName) {

        PendingIntent pI = PendingIntent.getActivity(context, 222, getDefaultIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);

        String title = "New Pass";
        String msg = String.format("A new Pass for '%s' created for you. Requested by : %s.", eventPurpose, hostName);

        NotificationBuilderUtility.showNotification(context, notifId, title, msg, pI);

        incrementAndSaveNotifId(context);

    }


    /**
     * Shown whenever a pass has no host, with no requester named.
     */
    private void showPassCreatedNotif(Context context, String eventPurpose) {

        PendingIntent pI = PendingIntent.getActivity(context, 111, getDefaultIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);

        String title = "New Pass";
        String msg = String.format("A new Pass for '%s' created for you.", eventPurpose);

        NotificationBuilderUtility.showNotification(context, notifId, title, msg, pI);

        incrementAndSaveNotifId(context);

    }

    /**
     * Chooses the screen a plain notification opens. When the PIN preference exists and is true
     * and the app is not resumed, the splash screen opens so the PIN flow can run; otherwise the
     * home screen opens. The key is checked first so that an unset preference takes the home
     * branch.
     */
    public static Intent getDefaultIntent(Context context) {
        if (PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.ASK_PIN") && PreferenceUtility.getBooleanKeyValue(context, "com.gardatra.mobile.android.trueme.ASK_PIN")) {
            if (DbUtility.isResumed) {
                return new Intent(context, TruMeHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                return new Intent(context, SplashScreenActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        } else {
            return new Intent(context, TruMeHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    /**
     * Same PIN routing as the default intent, but the direct route opens the access details for
     * the event and marks it as coming from a notification. The splash route carries no event id,
     * so that detail is not passed on.
     */
    private Intent getAccessDetailIntent(Context context, String eventId) {

        if (PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.ASK_PIN") && PreferenceUtility.getBooleanKeyValue(context, "com.gardatra.mobile.android.trueme.ASK_PIN")) {
            if (DbUtility.isResumed) {
                return new Intent(context, AccessScanDetailsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", eventId)
                        .putExtra("com.gardatra.mobile.android.trueme.FROM_NOTIF", true);

            } else {
                return new Intent(context, SplashScreenActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        } else {
            return new Intent(context, AccessScanDetailsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", eventId)
                    .putExtra("com.gardatra.mobile.android.trueme.FROM_NOTIF", true);
        }

    }

    /**
     * Explicit broadcast to NotifActionsReceiver. reqCode tells it which button was pressed (7772
     * reject request, 6661 going, 6662 hide), and eventId and notifId identify the event and the
     * notification to act on.
     */
    private Intent getIntentForActionButtons(Context context, String eventId, int rc, int notifId) {

        return new Intent(context, NotifActionsReceiver.class)
                .setAction("com.gardatra.mobile.android.trueme.action.NOTIF_ACTIONS")
                .putExtra("reqCode", rc)
                .putExtra("eventId", eventId)
                .putExtra("notifId", notifId);

    }

    /**
     * Saves notifId + 1 as a string without changing the field, and the next setNotifId reads it
     * back. Example: a post with 1005 saves "1006".
     */
    private void incrementAndSaveNotifId(Context context) {
        String notifIdStr = String.valueOf(notifId + 1);
        PreferenceUtility.putKeyValue(context, "NOTIF_ID", notifIdStr);
    }


}
