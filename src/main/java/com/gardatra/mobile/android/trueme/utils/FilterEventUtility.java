package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * This class separates expired and deleted events from the active ones on a background thread
 * and reports the result back to the listener
 * */
public class FilterEventUtility{
    private List<Sync_RqProcessResponseModel.AppEventBean> appEvents=new ArrayList<>();

    //Stores the final filtered events
    private List<Sync_RqProcessResponseModel.AppEventBean> filterEventsList=new ArrayList<>();

    //Stores expired and deleted events separately
    private List<Sync_RqProcessResponseModel.AppEventBean> tempHistoryList=new CopyOnWriteArrayList<>();

    private Context context;

    private FilterEventListener listener;

    public interface FilterEventListener{
        void onFilterEvent(boolean isEventsFiltered);
    }

    /**
     * Stores the context and starts filtering on a new thread, returning before any result is
     * known. The context must implement FilterEventListener.
     */
    public void filterEventsOnBgThread(Context context){
        this.context=context;
        // This cast runs outside the try, so a context that is not a FilterEventListener throws
        // ClassCastException to the caller.
        listener=(FilterEventListener) context;
        try{
            Thread filterThread=new FilterEventThread(context);
            filterThread.start();
        }catch (Exception ignored){ }
    }

    private class FilterEventThread extends Thread{
        Context threadContext;

        FilterEventThread(Context context){
            threadContext=context;
        }

        @Override
        public void run() {
            super.run();
            filter(threadContext);
        }
    }

    /**
     * Runs on FilterEventThread, so onFilterEvent is always called off the main thread.
     */
    private void filter(Context context){
        //Gets all the events from Local Database
        appEvents= DbUtility.getAppEventsList(context);

        //Checks if events are available..
        if(appEvents.size()!=0){
            for(Sync_RqProcessResponseModel.AppEventBean appEvent:appEvents) {
                // && binds tighter than ||, so a deleted event always qualifies, while an expired
                // one qualifies only when it is not a leave.
                if(appEvent.getData().getIsLeave()!=1 && DateAndTimeUtility.isExpired(appEvent,false) || appEvent.getDeleted()==1) {

                    //expired and deleted events, except out passes, are moved to history
                    if (appEvent.getData().getIsOutPass() != 1) {
                        tempHistoryList.add(appEvent);
                        // A deleted event that is not a leave is also marked Expired here.
                        passExpired(appEvent);
                        continue;
                    }
                }

                // Out passes reach this line even when expired or deleted, so they stay in the
                // filtered list.
                filterEventsList.add(appEvent);
            }

            //If events are available the listener is told so and they are saved
            if(!filterEventsList.isEmpty()){
                // The listener is notified before the filtered list is saved and before history is
                // updated.
                listener.onFilterEvent(true);
                DbUtility.saveFilteredEvents(context,filterEventsList);
            }else{
                //If no events are available the listener is told so
                DbUtility.saveFilteredEvents(context,filterEventsList);
                listener.onFilterEvent(false);
            }

            sendEventsToHistory();
        }else{
            // An empty list is saved here too, as in the branch above when every event
            // went to history.
            DbUtility.saveFilteredEvents(context,filterEventsList);
            listener.onFilterEvent(false);
        }
    }

    private void sendEventsToHistory() {

        if(tempHistoryList.size()>0) {
            EventHistoryUtility_New eventHistoryUtility_new = new EventHistoryUtility_New();
            eventHistoryUtility_new.addEventToHistory(context,tempHistoryList);
        }
    }

    private void passExpired(Sync_RqProcessResponseModel.AppEventBean appEventBean) {

        // Leaves are never marked expired, and an event already marked Expired is not modified
        // again.
        if(appEventBean.getData().getIsLeave()!=1 && !appEventBean.getData().getEventStatus().equalsIgnoreCase("Expired")) {

            appEventBean.getData().setEventStatus("Expired");

            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, appEventBean);
        }
    }
}
