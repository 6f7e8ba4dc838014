/*
 * Moves one event into the stored event history on an AsyncTask background thread. The history
 * entry with the same id is replaced, or the event is appended. Then every card tied to that event
 * and the event's inbox entry are removed. Each list is loaded into a CopyOnWriteArrayList,
 * changed and saved back whole.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventHistoryUtility extends AsyncTask<Void, Void, Void> {

    Sync_RqProcessResponseModel.AppEventBean appEventBean;

    Context context;

    public EventHistoryUtility(
            Context context,
            Sync_RqProcessResponseModel.AppEventBean appEventBean) {

        this.context = context;

        this.appEventBean = appEventBean;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        DbUtility dbUtility = new DbUtility();

        List<Sync_RqProcessResponseModel.AppEventBean> appEventBeansHistoryList = new CopyOnWriteArrayList<>(
                dbUtility.getEventHistoryList(context)
        );

        boolean isEvenHistoryContains = false;

        //check if the event exists in the event history, if it does, then replace the older event with
        //the new event
        for (Sync_RqProcessResponseModel.AppEventBean appEventBean_ : appEventBeansHistoryList) {
            // matches treats the new id as a regular expression covering the whole stored id. A
            // replaced event is removed and re-added, so it moves to the end of the history: [A,
            // B, C] with a new B gives [A, C, B].
            if (appEventBean_.getId().matches(appEventBean.getId())) {
                appEventBeansHistoryList.remove(appEventBean_);
                appEventBeansHistoryList.add(appEventBean);
                dbUtility.setEventHistoryList(context, appEventBeansHistoryList);
                isEvenHistoryContains = true;
                break;
            }
        }

        //if the event doesn't exists, then add the event to the Event History Database
        if (!isEvenHistoryContains) {
            appEventBeansHistoryList.add(appEventBean);
            dbUtility.setEventHistoryList(context, appEventBeansHistoryList);
            // Cards are deleted in both branches, whether or not the event was new to the history.
            deleteAllCards(context, appEventBean);
        }else {
            deleteAllCards(context, appEventBean);
        }

        deleteFromInbox(context,appEventBean.getId());

        return null;
    }

    //==============================================================================================

    private synchronized void deleteFromInbox(Context context, String eventId) {

        List<Sync_RqProcessResponseModel.AppEventBean> inbox = new CopyOnWriteArrayList<>(
                DbUtility.getAppEventsList(context)
        );

        for (Sync_RqProcessResponseModel.AppEventBean event : inbox) {
            // Only the first matching inbox event is removed, and the inbox is saved only when one
            // is found.
            if (event.getId().matches(eventId)) {
                inbox.remove(event);
                DbUtility.setAppEventsList(context, inbox);
                break;
            }
        }
    }

    //==============================================================================================

    //checks out all of the cards it's contained in the cardBean List and it deletes all of the cards
    // which it contains belonging to the eventId
    private void
    deleteAllCards(Context context, Sync_RqProcessResponseModel.AppEventBean appEventBean) {
        List<Sync_RqProcessResponseModel.CardBean> accessCards =
                new CopyOnWriteArrayList<>(DbUtility.getCardsList(context));

        for (Sync_RqProcessResponseModel.CardBean card : accessCards) {
            // Unlike the inbox step, all cards matching the event id are removed, and the list is
            // saved even when none match. Removal during the loop works because the iterator walks
            // a snapshot.
            if (card.getData().getEventId().matches(appEventBean.getId())) {
                accessCards.remove(card);
            }
        }

        DbUtility.setCardsList(context, accessCards);
    }
}
