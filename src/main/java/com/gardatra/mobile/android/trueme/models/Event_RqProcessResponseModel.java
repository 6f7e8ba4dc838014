/*
 * Holds one AppEventBean, reusing the type nested in Sync_RqProcessResponseModel, and defines a
 * nested UpcomingAppEvent that holds a list of them.
 */
package com.gardatra.mobile.android.trueme.models;

import java.util.List;

public class Event_RqProcessResponseModel {

    private Sync_RqProcessResponseModel.AppEventBean AppEvent;

    public Sync_RqProcessResponseModel.AppEventBean getAppEvent() {
        return AppEvent;
    }

    public void setAppEvent(Sync_RqProcessResponseModel.AppEventBean appEvent) {
        AppEvent = appEvent;
    }

    public static class UpcomingAppEvent {
        /**
         * The field is AppEvents, plural and package-private, but its accessors are
         * getAppEvent/setAppEvent in the singular and read and write this list.
         */
        List<Sync_RqProcessResponseModel.AppEventBean> AppEvents;

        public List<Sync_RqProcessResponseModel.AppEventBean> getAppEvent() {
            return AppEvents;
        }

        public void setAppEvent(List<Sync_RqProcessResponseModel.AppEventBean> appEvent) {
            AppEvents = appEvent;
        }
    }
}
