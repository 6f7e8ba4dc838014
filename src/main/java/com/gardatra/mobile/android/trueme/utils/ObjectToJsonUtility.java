/*
 * Serializes any object to a JSON string using the shared Gson instance from GsonUtility.
 */
package com.gardatra.mobile.android.trueme.utils;

import com.google.gson.Gson;

public class ObjectToJsonUtility {
    public static String getJsonString(Object object) {
        Gson gson = GsonUtility.getInstance();
        return gson.toJson(object);
    }
}
