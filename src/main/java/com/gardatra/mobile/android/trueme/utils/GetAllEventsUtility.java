package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Returns All events(Events in inbox and History)
 * */
public class GetAllEventsUtility {
    /**
     * Reads the history list, appends the inbox events after it, and returns the combined events
     * as a new CopyOnWriteArrayList, so history entries come first in the result.
     */
    public static List<Sync_RqProcessResponseModel.AppEventBean> getAllEvents(Context context){
        List<Sync_RqProcessResponseModel.AppEventBean> allEvents=
                new DbUtility().getEventHistoryList(context);

        allEvents.addAll(DbUtility.getAppEventsList(context));

        return new CopyOnWriteArrayList<>(allEvents);
    }
}
