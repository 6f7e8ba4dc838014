/*
 * Wraps android.util.Base64 with the DEFAULT flag, whose encoded output contains line breaks;
 * String input and decoded output use the platform default charset.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.util.Base64;

public class Base64Utility {

    public static String encode (byte[] value){
        return Base64.encodeToString (value, Base64.DEFAULT);
    }

    public static String encode (String value){
        return Base64.encodeToString (value.getBytes(), Base64.DEFAULT);
    }

    public static String decode(String value){
        return new String (Base64.decode (value, Base64.DEFAULT));
    }
}
