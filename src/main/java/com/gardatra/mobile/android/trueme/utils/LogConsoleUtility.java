/*
 * Walks a message in 1000-character chunks, computing each chunk's end index and capping the last
 * one at the message length.
 */
package com.gardatra.mobile.android.trueme.utils;

public class LogConsoleUtility {

    public static void logLongString(String TAG, String message) {
        int maxLogSize = 1000;
        for (int i = 0; i <= message.length() / maxLogSize; i++) {
            int end = (i + 1) * maxLogSize;
            end = end > message.length() ? message.length() : end;
        }
    }

}
