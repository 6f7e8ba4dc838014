package com.gardatra.mobile.android.trueme.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gardatra.mobile.android.trueme.models.BeaconDataModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.services.FindBeaconService;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.utils.BeaconNotificationUtility;
import com.gardatra.mobile.android.trueme.utils.BeaconUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GetEventUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyEventUtility;
import com.gardatra.mobile.android.trueme.utils.NotificationBuilderUtility;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/***
 * Receiver which handles
 * the actions(Going,Not Going..etc) taken by user on Event Notification
 */

public class NotifActionsReceiver extends BroadcastReceiver {

    public NotifActionsReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An empty id skips the event lookup, and a notifId of -1 skips the sync and cancel step
        // at the end.
        String eventId = "";
        int notifId = -1;
        try {
            eventId = intent.getStringExtra("eventId");
            Log.d("eventid", eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            notifId = intent.getIntExtra("notifId", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Sync_RqProcessResponseModel.AppEventBean event = null;
        // The event stays null when the id is missing or empty. The going, not-going and reject
        // branches all dereference it, so those request codes need a valid eventId.
        if (eventId != null && !eventId.matches("")) {
            // get the event
            event = GetEventUtility.getEvent(context,eventId);
        }
        // getExtras() must not be null. The codes map as follows: 6661 going, 6662 not going, 7772
        // reject, 123454321 beacon. Any other code does nothing here.
        int reqCode = intent.getExtras().getInt("reqCode",-1);
        switch (reqCode){
            case 6661:
                going(context,event);
                break;

            case 6662:
                notGoing(context,event);
                break;

            case 7772:
                reject(context,event);
                break;

            // Marks the beacon as notified at the current time, has FindBeaconService open its
            // gate and dismisses the beacon notification.
            case 123454321:
                String major = intent.getStringExtra("major");
                String minor = intent.getStringExtra("minor");
                String forAll = intent.getStringExtra("type");
                long ts = intent.getLongExtra("ts",0);
                BeaconDataModel beaconDataModel = BeaconUtility.getBeacon(context,major,minor);
                if(beaconDataModel != null){
                    beaconDataModel.setNotifiedUser(true);
                    beaconDataModel.setLastNotifTime(System.currentTimeMillis());
                    context.startService(new Intent(context, FindBeaconService.class).putExtras(intent));
                }
                BeaconNotificationUtility.cancelNotification(context);
                break;
        }

        // This runs after any request code, including unknown ones, whenever a notification id was
        // passed.
        if (notifId != -1) {
            // Start the sync service to synchronise with the server
            try{
                // Each start is wrapped separately, so a failed service start does not stop the
                // notification from being cancelled.
                context.startService(new Intent(context, SyncService.class));
            }
            catch (Exception  e){
                e.printStackTrace();
            }
            // cancel the notification
            NotificationBuilderUtility.cancelParticularNotifn(context,notifId);
        }
    }

    // User has accepted the event
    private synchronized void going(Context context, Sync_RqProcessResponseModel.AppEventBean mEvent) {
        // Update the user status to accepted in the event object
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = mEvent.getData().getParticipants();
        // The loop works on a copy, and the copy then replaces the participant list as a whole. It
        // stops at the first participant whose id matches the app user.
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> copy = new CopyOnWriteArrayList<>(participants);
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean part : copy) {
            // get the current user object SID from DB to validate
            if (part.getUserId().equals(DbUtility.getAppUser(context).getId())) {
                part.setStatus("Accepted");
                break;
            }
        }
        // The updated list is set on the event before modifyEvent saves it.
        mEvent.getData().setParticipants(copy);
        // Modify the event to update the status of the user in event
        new ModifyEventUtility().modifyEvent(context,mEvent);
    }

    // User has not accepted the event
    private  synchronized void notGoing(Context context, Sync_RqProcessResponseModel.AppEventBean mEvent) {
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = mEvent.getData().getParticipants();
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> copy = new CopyOnWriteArrayList<>(participants);
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean part : copy) {
            // get the current user object SID from DB to validate
            if (part.getUserId().equals(DbUtility.getAppUser(context).getId())) {
                part.setStatus("Decline");
                break;
            }
        }
        mEvent.getData().setParticipants(copy);
        // modify the event
        new ModifyEventUtility().modifyEvent(context,mEvent);
        // Card should be hidden too!
        hideAttendCardWhenDeclined(context, mEvent.getId());
    }

    /**
     * Flags only the first card of this event whose subtype contains ATTEND_EVENT_GUEST.
     */
    private synchronized void hideAttendCardWhenDeclined(Context context, String eventId) {
        // get all cards from DB
        List<Sync_RqProcessResponseModel.CardBean> cards = new CopyOnWriteArrayList<>(DbUtility.getCardsList(context));
        for (Sync_RqProcessResponseModel.CardBean card : cards) {
            // contains() also matches longer subtype names that include this text. Each card's
            // event id must not be null.
            if (card.getData().getEventId().matches(eventId) && card.getData().getCardSubType().contains("ATTEND_EVENT_GUEST")) {
                // if attend_event_guest card is present, then change the hide flag
                card.getData().setHide(true);
                break;
            }
        }
        DbUtility.setCardsList(context, cards);
    }

    /**
     * Changes the event status, not a participant status, so the whole event is marked Rejected.
     */
    private synchronized void reject(Context context, Sync_RqProcessResponseModel.AppEventBean mEvent) {
        // change event status to Rejected
        mEvent.getData().setEventStatus("Rejected");
        // modify the event
        new ModifyEventUtility().modifyEvent(context,mEvent);
    }
}
