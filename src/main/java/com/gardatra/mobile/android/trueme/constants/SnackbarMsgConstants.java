/*
 * Keeps the text of two snackbar warnings: no pass location and an invalid PNR.
 */
package com.gardatra.mobile.android.trueme.constants;

public class SnackbarMsgConstants {
    public static final String NO_PASS_LOC = "Need location to create pass.";
    public static final String NO_PNR = "Please enter valid PNR number.";
}
