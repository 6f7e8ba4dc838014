/*
 * Splits a list of events into the ones the app user runs and the ones they attend, using the role
 * AppUserUtility reports for each event. Both methods keep only events whose type is exactly
 * "Meeting" or "Pass", skip any event whose role lookup returns null, and leave the input list
 * unchanged.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FilterMyPassesUtility {

    //Filters Passes where the app user is the Facilitator
    public static List<Sync_RqProcessResponseModel.AppEventBean> getIssuedPasses(Context context,
                                                                 List<Sync_RqProcessResponseModel.AppEventBean> allPasses){
        List<Sync_RqProcessResponseModel.AppEventBean> myIssuedPassesList=new CopyOnWriteArrayList<>();
        for (Sync_RqProcessResponseModel.AppEventBean appEventBean:allPasses){
            // String.matches needs the whole type to equal the pattern, so "Meeting" passes but
            // "Meetings" or "meeting" does not.
            if(appEventBean.getData().getEventType().matches("Meeting") ||
                    appEventBean.getData().getEventType().matches("Pass")){
                String userRole= AppUserUtility.getAppUserRole(context,appEventBean);
                // A null role means the user has no role in this event, so the event goes into
                // neither list.
                if (userRole!=null){
                    if(userRole.matches("Facilitator"))
                        myIssuedPassesList.add(appEventBean);
                }
            }
        }
        return myIssuedPassesList;
    }

    //Filters Passes where the app user is a Member
    public static List<Sync_RqProcessResponseModel.AppEventBean> getActivePasses(Context context,
                                                              List<Sync_RqProcessResponseModel.AppEventBean> allPasses){
        List<Sync_RqProcessResponseModel.AppEventBean> myActivePassesList=new CopyOnWriteArrayList<>();
        for (Sync_RqProcessResponseModel.AppEventBean appEventBean:allPasses){
            if(appEventBean.getData().getEventType().matches("Meeting") ||
                    appEventBean.getData().getEventType().matches("Pass")){
                String userRole=AppUserUtility.getAppUserRole(context,appEventBean);
                if (userRole!=null){
                    // Only the exact role "Member" counts here, and a "Facilitator" event goes to
                    // getIssuedPasses instead, so the two results never overlap.
                    if(userRole.matches("Member"))
                        myActivePassesList.add(appEventBean);
                }
            }
        }
        return myActivePassesList;
    }
}
