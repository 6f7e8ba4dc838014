package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

/**
 * Asks the server again for a record whose upload was refused, so the local copy is replaced by
 * the server's. Only "AppEvent" records are fetched (GET_APPEVENT, merged by
 * UpdateEventVersionUtility when the reply arrives).
 */
public class RequestGetRecordUtility {

    public RequestGetRecordUtility(Context context, String recordId, String recordType) {
        if ("AppEvent".equals(recordType) && recordId != null && !recordId.isEmpty()) {
            ServerCallUtility_New.getAppEvent(context, recordId);
        }
    }
}
