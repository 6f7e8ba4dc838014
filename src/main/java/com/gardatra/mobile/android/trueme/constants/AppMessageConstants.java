package com.gardatra.mobile.android.trueme.constants;

/**
 * The values are lookup keys, not display text. Keep each one unique, or two constants fetch the
 * same message.
 */
public class AppMessageConstants {
    // Home Screen message Keys
    public static final String HOME_APPBAR_TEXT = "HOME001";

    // Mail Screen Message Keys
    public static final String MAIL_TITLE = "MAIL001";
    public static final String MAIL_SELECT_TEXT = "MAIL002";
    public static final String MAIL_TNC_TEXT = "MAIL003";
    public static final String MAIL_TNC_VALUE = "MAIL004";

    // Sim Screen message Keys
    public static final String SIM_TITLE = "SIM0001";
    public static final String SIM_SELECT_TEXT = "SIM0002";
    public static final String SIM_SMS_CHARGES = "SIM0003";
}
