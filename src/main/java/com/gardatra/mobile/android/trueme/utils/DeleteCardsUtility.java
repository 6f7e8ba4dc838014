/*
 * Soft-deletes one stored card or one filtered event on an AsyncTask background thread. The whole
 * list is loaded, the first entry whose id matches gets its deleted flag set to 1, and the list is
 * saved back. Entries stay in storage with the flag set rather than being removed.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.List;

public class DeleteCardsUtility {

    public void deleteCard(Context context, String cardId) {
        new DeleteCardTask(cardId, context).execute();
    }


    private class DeleteCardTask extends AsyncTask<Void, Void, Void> {

        String cardId;
        Context context;

        public DeleteCardTask(String cardId, Context context) {
            this.cardId = cardId;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<Sync_RqProcessResponseModel.CardBean> cards = DbUtility.getCardsList(context);
            for (Sync_RqProcessResponseModel.CardBean card : cards) {
                // matches treats cardId as a regular expression that must cover the whole stored
                // id. The list is saved back even when nothing matched.
                if (card.getId().matches(cardId)) {
                    card.setDeleted(1);
                    break;
                }
            }
            DbUtility.setCardsList(context, cards);
            return null;
        }
    }

    public void deleteEvent(Context context,String eventId){
        new DeleteEventTask(eventId,context).execute();
    }
    private class DeleteEventTask extends AsyncTask<Void, Void, Void> {

        String eventId;
        Context context;

        public DeleteEventTask(String eventId, Context context) {
            this.eventId = eventId;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Same steps as DeleteCardTask, applied to the list from getFilteredEvents and stored
            // with saveFilteredEvents.
            List<Sync_RqProcessResponseModel.AppEventBean> events = DbUtility.getFilteredEvents(context);
            for (Sync_RqProcessResponseModel.AppEventBean event : events) {
                if (event.getId().matches(eventId)) {
                    event.setDeleted(1);
                    break;
                }
            }
            DbUtility.saveFilteredEvents(context,events);
            return null;
        }
    }

}
