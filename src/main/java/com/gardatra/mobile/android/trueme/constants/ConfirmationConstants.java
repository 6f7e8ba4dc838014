package com.gardatra.mobile.android.trueme.constants;

/**
 * The value repeats the name. Changing the value breaks any match on the old string.
 */
public class ConfirmationConstants {
    // for Confirmation dialog user_data
    public static final String DELETE_USER = "DELETE_USER";
}
