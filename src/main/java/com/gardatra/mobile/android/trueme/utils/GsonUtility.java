/*
 * Returns a Gson with HTML escaping turned off; the field is never set, so each call builds a new
 * one.
 */
package com.gardatra.mobile.android.trueme.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtility {
    private static Gson gson;

    public static Gson getInstance(){
        if (gson == null){
            return new GsonBuilder().disableHtmlEscaping().create();
        }else {
            return gson;
        }
    }
}
