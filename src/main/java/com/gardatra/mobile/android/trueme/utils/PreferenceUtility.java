/*
 * Wraps one SharedPreferences file with typed get and put helpers keyed by string. The file is
 * opened on the first call and kept in a static field. Every write uses apply, so later reads see
 * the value at once while the disk write happens in the background.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PreferenceUtility {
    private static SharedPreferences sp = null;

    private static SharedPreferences getSharedPreferences(Context context) {
        // Only the first caller's context is used to open the file; later contexts are ignored.
        if (sp == null) {
            sp = context.getSharedPreferences("com.gardatra.mobile.android.trueme.TRUE_ME", Context.MODE_PRIVATE);
        }
        return sp;
    }

    public static String getValue(Context context, String key) {
        // A missing key reads as the string "false", so a stored "false" cannot be told apart from
        // no value; checkKey tells them apart.
        String value = getSharedPreferences(context).getString(key, "false");
        return value;
    }

    public static void removeKey(Context context, String key) {
        getSharedPreferences(context).edit().remove(key).apply();
    }

    public static void putKeyValue(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void putBooleanKeyValue(Context context, String key, Boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanKeyValue(Context context, String key) {
        return getSharedPreferences(context).getBoolean(key, false);
    }

    public static void putSetKeyValue(Context context, String key, Set<String> value) {
        getSharedPreferences(context).edit().putStringSet(key, value).apply();
    }

    public static Set<String> getSetKeyValue(Context context, String key) {
        // Returns null when the key is absent.
        return getSharedPreferences(context).getStringSet(key, null);
    }

    public static void putIntKeyValue(Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getIntKeyValue(Context context, String key) {
        // A missing key reads as -1.
        return getSharedPreferences(context).getInt(key, -1);
    }

    public static boolean checkKey(Context context, String key) {
        return getSharedPreferences(context).contains(key);
    }

    public static void removePref(Context context) {
        getSharedPreferences(context).edit().clear().apply();
    }

}
