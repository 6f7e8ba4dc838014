/*
 * Splits meeting events by the app user's role, which AppUserUtility reports for each event.
 * Events where the user is "Facilitator" count as incoming and events where the user is "Member"
 * count as outgoing. Other event types, other roles and a null role fall into neither list.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IncomingOutgoingEventsUtility {


    public static List<Sync_RqProcessResponseModel.AppEventBean> getIncomingEvents(Context context, List<Sync_RqProcessResponseModel.AppEventBean> events) {

        // A CopyOnWriteArrayList lets callers change the result while iterating it without a
        // ConcurrentModificationException. Events keep their input order.
        List<Sync_RqProcessResponseModel.AppEventBean> incomingEvents= new CopyOnWriteArrayList<>();

        for(Sync_RqProcessResponseModel.AppEventBean model:events) {

            if (model.getData().getEventType().matches("Meeting")) {

                String appUserRole = AppUserUtility.getAppUserRole(context,model);

                if (appUserRole != null && appUserRole.matches("Facilitator")) {
                    incomingEvents.add(model);
                }
            }

        }
        return incomingEvents;
    }

    public static List<Sync_RqProcessResponseModel.AppEventBean> getOutgoingEvents(Context context, List<Sync_RqProcessResponseModel.AppEventBean> events) {

        List<Sync_RqProcessResponseModel.AppEventBean> outgoingEvents= new CopyOnWriteArrayList<>();
        for(Sync_RqProcessResponseModel.AppEventBean model:events) {

            if (model.getData().getEventType().matches("Meeting")) {

                // The role is tested with matches on a plain literal, so it must equal "Member"
                // exactly, with the same case.
                String appUserRole = AppUserUtility.getAppUserRole(context,model);
                if (appUserRole != null && appUserRole.matches("Member")) {
                    outgoingEvents.add(model);
                }
            }

        }

        return outgoingEvents;
    }
}
