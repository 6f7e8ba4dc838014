/*
 * Reads stored app events for display: one method returns them in date order, the other tells
 * whether an event is held at one of the locations supplied by CreateMeetingUtility.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppEventUtility {
    private static List<OrgUserLocationModel> orgLocationModelList;

    public static ArrayList<Sync_RqProcessResponseModel.AppEventBean> getSortedEvents(Context context){
        final ArrayList<Sync_RqProcessResponseModel.AppEventBean> eventList = new ArrayList<>(DbUtility.getAppEventsList(context));
        // Sorts a copy, earliest event date first, by the millisecond values from
        // DateAndTimeUtility; the list returned by DbUtility is not reordered.
        Collections.sort(eventList, new Comparator<Sync_RqProcessResponseModel.AppEventBean>() {
            @Override
            public int compare(Sync_RqProcessResponseModel.AppEventBean o1, Sync_RqProcessResponseModel.AppEventBean o2) {
                return Long.compare(DateAndTimeUtility.getMillis(o1.getData().getEventDate()), DateAndTimeUtility.getMillis(o2.getData().getEventDate()));
            }
        });
        return eventList;
    }

    public static boolean isMeetingOfUserLocation(Sync_RqProcessResponseModel.AppEventBean appEvent, Context context){
        // The location list is loaded once and cached in a static field, so later calls reuse it
        // for the life of the process; location ids are then compared ignoring case.
        if(orgLocationModelList == null) orgLocationModelList = CreateMeetingUtility.validateLocationAdapter(context);
         if(!orgLocationModelList.isEmpty()){
             for(int i = 0; i<orgLocationModelList.size(); i++){
                 if(orgLocationModelList.get(i).getLocationId().equalsIgnoreCase(appEvent.getData().getEventLocation().getLocationId())){
                     return true;
                 }
             }
        }
        return false;
    }
}
