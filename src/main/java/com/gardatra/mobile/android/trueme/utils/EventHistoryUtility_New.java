/*
 * Adds a batch of events to the stored event history on an AsyncTask and removes them from the
 * inbox on a separate thread. SaveHistoryTask indexes the current history by id, drops entries
 * whose id appears in the batch and appends the batch, so newer copies replace older ones. The
 * inbox thread runs alongside the history update, and the task does not wait for it.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventHistoryUtility_New {

    /**
     * synchronized only covers starting the task; the work itself runs later on the AsyncTask
     * executor.
     */
    public synchronized void addEventToHistory(Context context, List<Sync_RqProcessResponseModel.AppEventBean> eventBeans){
        new SaveHistoryTask(context, eventBeans).execute();
    }

    private class RemoveFromInboxThread extends Thread{

        Context context;
        List<Sync_RqProcessResponseModel.AppEventBean> events;
        List<Sync_RqProcessResponseModel.AppEventBean> inbox;

        public RemoveFromInboxThread(Context context, List<Sync_RqProcessResponseModel.AppEventBean> events) {
            this.context = context;
            this.events = events;
            // The inbox is loaded in the constructor, which here runs on the task's background
            // thread. removeAll then relies on the event class's equals.
            this.inbox = DbUtility.getAppEventsList(context);
        }

        @Override
        public void run() {
            super.run();
            inbox.removeAll(events);
            DbUtility.setAppEventsList(context, inbox);

        }
    }

    private class SaveHistoryTask extends AsyncTask<Void, Void, Void> {

        List<Sync_RqProcessResponseModel.AppEventBean> events;
        List<Sync_RqProcessResponseModel.AppEventBean> eventTbRem = new CopyOnWriteArrayList<>();
        List<Sync_RqProcessResponseModel.AppEventBean> history;
        HashMap<String, Sync_RqProcessResponseModel.AppEventBean> historyMap;
        DbUtility dbUtility;
        Context context;

        public SaveHistoryTask(Context context, List<Sync_RqProcessResponseModel.AppEventBean> events) {
            this.events = events;
            this.context = context;
            dbUtility = new DbUtility();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The history snapshot is taken when the task runs, so it holds what the tasks started
            // before this one saved.
            history = new CopyOnWriteArrayList<>(dbUtility.getEventHistoryList(context));

            historyMap = new HashMap<>(history.size());

            try {
                new RemoveFromInboxThread(context, events).start();
            } catch (Exception ignored) {

            }

            for (Sync_RqProcessResponseModel.AppEventBean event : history) {
                historyMap.put(event.getId(),event);
            }

            //older versions of the given events already in the history are replaced by the new ones
            Sync_RqProcessResponseModel.AppEventBean tempEvent;
            for (Sync_RqProcessResponseModel.AppEventBean event : events) {
                // Only events already in the history by id are collected for removal; new ids are
                // simply appended.
                tempEvent = historyMap.get(event.getId());
                if (tempEvent != null) {
                    eventTbRem.add(tempEvent);
                }
            }

            // Example: history [A1, B] and batch [A2, C] give [B, A2, C]; batch events always go
            // to the end.
            history.removeAll(eventTbRem);
            history.addAll(events);

            dbUtility.setEventHistoryList(context, history);

            return null;
        }
    }
}
