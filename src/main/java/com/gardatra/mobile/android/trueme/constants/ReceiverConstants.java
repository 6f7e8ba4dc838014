/*
 * Defines action strings as constants, so code that sends and code that handles each event can
 * share one spelling. Each value is prefixed with the app's package name.
 */
package com.gardatra.mobile.android.trueme.constants;

public class ReceiverConstants {
    public static final String SYNC_COMPLETED = "com.gardatra.mobile.android.trueme.action.SYNC_COMPLETED";
    public static final String SMS_SENT = "com.gardatra.mobile.android.trueme.action.SMS_SENT";
    public static final String SYNC_FAILED = "com.gardatra.mobile.android.trueme.action.SYNC_FAILED";
    public static final String NOTIF_ACTIONS = "com.gardatra.mobile.android.trueme.action.NOTIF_ACTIONS";
    public static final String USER_UPDATED = "com.gardatra.mobile.android.trueme.action.USER_UPDATED";
    public static final String DOWNLOAD_CERT = "com.gardatra.mobile.android.trueme.action.DOWNLOAD_CERT";
    /**
     * Unlike the others, this value has no ".action" segment, so match it exactly as written.
     */
    public static final String MY_LOCATION = "com.gardatra.mobile.android.trueme.MY_LOCATION";

}
