/*
 * Sends an app event to the server when the device is online, choosing the update or the new-event
 * call by isUpdate. Offline it only shows an alert, so this code neither sends nor keeps the
 * event.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

public class SendEventRequestUtility {


    public static void sendEventRequest(Context context, Sync_RqProcessResponseModel.AppEventBean appEventBean, boolean isUpdate) {
        // Check for Internet Connection
        if (InternetConnectionUtility.isInternetConnected(context)) {
            // Send Event to Server
            if (isUpdate) {
                ServerCallUtility_New.sendUpdateEventRequest(context, "event", appEventBean);
            } else {
                // Both branches pass the same "event" argument; only the ServerCallUtility_New
                // method differs.
                ServerCallUtility_New.sendEventRequest(context, "event", appEventBean);
            }
        } else {
            // Show Alert Message
            AlertDialogBuilderUtility.createAlertDialog(context,
                    context.getString(R.string.alert_1),
                    context.getString(R.string.no_internet_connection));
        }
    }
}
