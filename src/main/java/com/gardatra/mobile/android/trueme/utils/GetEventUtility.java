package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.List;

/*
* Returns the Event Details from the Event Id
* */
public class GetEventUtility {
    /**
     * Searches only the inbox events from DbUtility and returns the first event whose id matches,
     * or null when none does.
     */
    public static Sync_RqProcessResponseModel.AppEventBean getEvent(
            Context context,String eventId){
        List<Sync_RqProcessResponseModel.AppEventBean> appEvents=
                DbUtility.getAppEventsList(context);
        for (Sync_RqProcessResponseModel.AppEventBean appEvent:appEvents){
            // matches treats eventId as a regular expression that must cover the whole id.
            if (appEvent.getId().matches(eventId)){
                return appEvent;
            }
        }
        return null;
    }

    /**
     * Runs the same search over history and inbox together, history first, so an id present in
     * both returns the history entry.
     */
    public static Sync_RqProcessResponseModel.AppEventBean getEventFromAllEvents(
            Context context, String eventId){

        List<Sync_RqProcessResponseModel.AppEventBean> appEvents=
                GetAllEventsUtility.getAllEvents(context);

        for (Sync_RqProcessResponseModel.AppEventBean appEvent:appEvents){
            if (appEvent.getId().matches(eventId)){
                return appEvent;
            }
        }
        return null;
    }
}
