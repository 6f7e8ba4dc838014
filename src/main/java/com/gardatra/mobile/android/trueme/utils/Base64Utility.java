package com.gardatra.mobile.android.trueme.utils;

import android.util.Base64;

public class Base64Utility {

    public static String encode (byte[] value){
        String str = Base64.encodeToString (value, Base64.DEFAULT);
        return str;
    }

    /**
     * getBytes uses the platform default charset. Base64.DEFAULT wraps long output and ends it
     * with a newline.
     */
    public static String encode (String value){
        String str = Base64.encodeToString (value.getBytes(), Base64.DEFAULT);
        return str;
    }

    public static String decode(String value){
        String str = new String (Base64.decode (value, Base64.DEFAULT));
        return str;
    }
}
