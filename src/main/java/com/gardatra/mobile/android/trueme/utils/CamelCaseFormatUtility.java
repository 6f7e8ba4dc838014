/*
 * Capitalizes each space-separated word of a name, leaving words already fully upper-case
 * unchanged.
 */
package com.gardatra.mobile.android.trueme.utils;

public class CamelCaseFormatUtility {

    /**
     * "john SMITH" gives "John SMITH". An empty string gives "". Empty words from double spaces
     * are all-caps trivially, so they are kept and the spacing survives.
     */
    public static String getCamelCaseString(String name) {
        String string = "";
        if (!name.matches("")) {
            String[] str = name.split(" ");
            for (int i = 0; i < str.length; i++) {
                if (!str[i].equals(str[i].toUpperCase())) {
                    str[i] = str[i].substring(0, 1).toUpperCase() + str[i].toLowerCase().substring(1, str[i].length());
                }
                if (i == (str.length - 1)) {
                    string += str[i];
                } else {
                    string += str[i] + " ";
                }
            }
        }
        return string;
    }
}
