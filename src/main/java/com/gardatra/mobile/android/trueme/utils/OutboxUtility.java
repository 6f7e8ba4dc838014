/*
 * Reports whether any outbox still holds data, checking the event, user and asset outboxes in that
 * order and stopping at the first one that is not empty.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

public class OutboxUtility {
    public static boolean isSomethingInOutbox(Context context) {
        if (DbUtility.getEventOutboxDataList(context).size() > 0) {
            return true;
        } else if (DbUtility.getUserOutboxDataList(context).size() > 0) {
            return true;
        } else if (DbUtility.getOutboxAssets(context).size() > 0) {

            return true;
        } else {
            return false;
        }

    }
}
