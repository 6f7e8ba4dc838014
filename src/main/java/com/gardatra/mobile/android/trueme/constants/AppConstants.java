/*
 * Holds the app's shared literals: key strings namespaced with the package name, server endpoints,
 * templates for String.format, user-facing messages, error phrases and boolean feature switches.
 * Every field except FIRST_SYNC_DATE is a compile-time constant, which the compiler copies into
 * each class that reads it, so changing one means rebuilding those classes too. FIRST_SYNC_DATE is
 * computed once, at runtime, when the class initializes.
 */
package com.gardatra.mobile.android.trueme.constants;

import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;

public class AppConstants {
    /**
     * Most keys from here on are the package name plus an upper-case suffix that matches the
     * constant's name. FIRST_SYNC, PHONE_NO_DEBUG and NOTIF_ID are bare words instead.
     */
    public static final String TRUE_ME = "com.gardatra.mobile.android.trueme.TRUE_ME";
    public static final String SMS_SYNC_TIME = "com.gardatra.mobile.android.trueme.SMS_SYNC_TIME";
    public static final String DEFAULT_COUNTRY = "com.gardatra.mobile.android.trueme.DEFAULT_COUNTRY";
    public static final String RECENT_CONTACTS_DELETED = "com.gardatra.mobile.android.trueme.RECENT_CONTACTS_DELETED";

    public static final String USR_AND_LOC_SYNC = "com.gardatra.mobile.android.trueme.USR_AND_LOC_SYNC";
    public static final String DEL_ORPHAN_CARDS = "com.gardatra.mobile.android.trueme.DEL_ORPHAN_CARDS";
    public static final String SHOW_NOTIFICATIONS = "com.gardatra.mobile.android.trueme.SHOW_NOTIFICATIONS";
    public static final String PROF_SHARING = "com.gardatra.mobile.android.trueme.PROF_SHARING";
    public static final String BLUE_LOC_ASKED = "com.gardatra.mobile.android.trueme.BLUE_LOC_ASKED";
    public static final String ASK_CREDENTIALS = "com.gardatra.mobile.android.trueme.ASK_CREDENTIALS";
    public static final String KEY_ENCRYPTED = "com.gardatra.mobile.android.trueme.KEY_ENCRYPTED";
    public static final String ASK_PIN = "com.gardatra.mobile.android.trueme.ASK_PIN";
    public static final String ISANDROID4 = "com.gardatra.mobile.android.trueme.ISANDROID4";
    public static final String SHOW_VERIF_MAIL_CARD = "com.gardatra.mobile.android.trueme.SHOW_VERIF_MAIL_CARD";
    public static final String FILTER_CARDS = "com.gardatra.mobile.android.trueme.FILTER_CARDS";
    public static final String APP_TOUR_SHOWN = "com.gardatra.mobile.android.trueme.APP_TOUR_SHOWN";
    public static final String QR_SHORTCUT_ADDED = "com.gardatra.mobile.android.trueme.QR_SHORTCUT_ADDED";
    public static final String OLD_VERSION_CODE = "com.gardatra.mobile.android.trueme.OLD_VERSION_CODE";
    public static final String DEV_SECRET_KEY = "com.gardatra.mobile.android.trueme.DEV_SECRET_KEY";
    public static final String ADHAR_SKIP = "com.gardatra.mobile.android.trueme.ADHAR_SKIP";

    public static final String INSTALLATION_ID = "com.gardatra.mobile.android.trueme.INSTALLATION_ID";
    public static final String PUBLIC_KEY = "com.gardatra.mobile.android.trueme.PUBLIC_KEY";
    public static final String PRIVATE_KEY = "com.gardatra.mobile.android.trueme.PRIVATE_KEY";
    public static final String USER_EMAIL_ID = "com.gardatra.mobile.android.trueme.USER_EMAIL_ID";
    public static final String SIM = "com.gardatra.mobile.android.trueme.SIM";
    public static final String SIM_ID = "com.gardatra.mobile.android.trueme.SIM_ID";
    public static final String SIM_ID_2 = "com.gardatra.mobile.android.trueme.SIM_ID_2";

    public static final String REQUEST_ID = "com.gardatra.mobile.android.trueme.REQUEST_ID";
    public static final String INTRO_SCREEN = "com.gardatra.mobile.android.trueme.INTRO_SCREEN";
    public static final String AADHAAR_SCREEN = "com.gardatra.mobile.android.trueme.AADHAAR_SCREEN";
    public static final String USER_VERIFIED = "com.gardatra.mobile.android.trueme.USER_VERIFIED";
    public static final String USER_VERIFY_SCREEN = "com.gardatra.mobile.android.trueme.USER_VERIFY_SCREEN";
    public static final String SET_PIN = "com.gardatra.mobile.android.trueme.SET_PIN";
    public static final String USER_REMOVED = "com.gardatra.mobile.android.trueme.USER_REMOVED";
    /**
     * A fixed display literal that doesn't follow the build's version settings, so it changes only
     * when edited here.
     */
    public static final String APP_VERSION = "truMe v5.12.45";
    /**
     * The suffix here is CERT_SAVED, not CERT_NAME, so code has to refer to the constant rather
     * than rebuild the key from the field name.
     */
    public static final String CERT_NAME = "com.gardatra.mobile.android.trueme.CERT_SAVED";
    public static final String REFRESHED_TOKEN = "com.gardatra.mobile.android.trueme.REFRESHED_TOKEN";
    public static final String DEVICE_REG_SCREEN = "com.gardatra.mobile.android.trueme.DEVICE_REG_SCREEN";
    public static final String SMS_SENT = "com.gardatra.mobile.android.trueme.SMS_SENT";
    public static final String SIM_SELECT_SCREEN = "com.gardatra.mobile.android.trueme.SIM_SELECT_SCREEN";
    public static final String MAIL_SELECT_SCREEN = "com.gardatra.mobile.android.trueme.MAIL_SELECT_SCREEN";
    public static final String MAIL_FRM_EXT = "com.gardatra.mobile.android.trueme.MAIL_FRM_EXT";
    public static final String SMS_FRM_EXT = "com.gardatra.mobile.android.trueme.SMS_FRM_EXT";
    public static final String CERT_TYPE = "com.gardatra.mobile.android.trueme.CERT_TYPE";
    public static final String CERT_DATE = "com.gardatra.mobile.android.trueme.CERT_DATE";
    public static final String REFRESHED_TOKEN_SENT = "com.gardatra.mobile.android.trueme.REFRESHED_TOKEN_SENT";
    public static final String FIRST_SYNC = "FIRST_SYNC";

    // AA Constants logic
    public static final String AADHAAR_NUMBER = "";
    /**
     * A compile-time false, so any branch that tests it is settled when the app is compiled.
     * Choosing between the two bridge endpoints below takes a rebuild.
     */
    public static final boolean USE_UAT = false;
    public static final String AADHAAR_BRIDGE_PROD = "https://prod.aadhaarbridge.com/kua/_init";
    public static final String AADHAAR_BRIDGE_PREPROD = "https://preprod.aadhaarbridge.com/kua/_init";

    // OTP and CERTIFICATE constants
    public static final String SERVER_URL_V3 = "https://platform.example/api/Trans/getV3";
    /**
     * Three transaction endpoints on one host that differ only in their last path segment: no
     * suffix, V2 (named ENC) and V3.
     */
    public static final String SERVER_URL = "https://platform.example/api/Trans/get";
    public static final String SERVER_URL_ENC = "https://platform.example/api/Trans/getV2";
    public static final String SMS_NUMBER = "+91 9000000001";
    /**
     * One %s placeholder: String.format(SMS_TEXT, "abc") gives "TruMe abc".
     */
    public static final String SMS_TEXT = "TruMe %s";
    /**
     * Ends with an opening quote that EXTRA_EMAIL_DATA_2 closes, so a value belongs between the
     * two pieces. The text begins with three pipe characters and two newlines before the
     * instruction.
     */
    public static final String EXTRA_EMAIL_DATA_1 = "|||\n\n(Send the above data to '";
    public static final String EXTRA_EMAIL_DATA_2 = "' with Subject as : TRUME-USER-VERIFICATION)";
    /**
     * The same subject also appears inside EXTRA_EMAIL_DATA_2, so the two have to change together.
     */
    public static final String VERIF_EMAIL_SUB = "TRUME-USER-VERIFICATION";

    /**
     * Despite the name, the text is a general failure message and says nothing about connectivity.
     */
    public static final String NO_INTERNET = "Something went wrong !";

    /**
     * Each TICKET_ template takes one argument except TICKET_FROM, which takes two.
     */
    public static final String TICKET_DURATION = "Duration %s";
    public static final String TICKET_SEAT = "Seat %s";
    public static final String TICKET_TITLE = "Trip to %s";
    /**
     * Two placeholders: String.format(TICKET_FROM, "Delhi", "DEL") gives "Delhi (DEL)".
     */
    public static final String TICKET_FROM = "%s (%s)";
    /**
     * A plain value with no placeholder, unlike the TICKET_ templates around it.
     */
    public static final String TICKET_STATUS = "CreateEvent";
    /**
     * A prompt template, not the "Done" event state of the same name in EventConstants.
     * String.format(EVENT_DONE, "Trip") gives "Done with 'Trip' event ?".
     */
    public static final String EVENT_DONE = "Done with '%s' event ?";
    public static final String CANCEL_EVENT = "Cancel '%s' ?";

    /**
     * The inserted text is a format argument, not part of the format, so a '%' inside an email or
     * number is printed as is.
     */
    public static final String REMOVE_EMAIL = "Are you sure you want to remove '%s' from your email list?";
    public static final String REMOVE_PHONE = "Are you sure you want to remove '%s' from your mobile list?";

    public static final String HIDE_CARD = "Hide '%s' card ?";
    public static final String HIDE_TICKET = "Hide '%s' ticket ?";
    /**
     * Both templates keep a trailing space after the inserted value.
     */
    public static final String EMP_DEPT = "Department : %s ";
    public static final String EMP_DESIG = "Designation : %s ";
    public static final int GPS_REQ_CODE = 15;

    /**
     * SERVER_URL_GET_CERT and SERVER_URL_MAIN point at the same host as the transaction endpoints
     * above.
     */
    public static final String SERVER_URL_GET_CERT = "https://platform.example/api/Certs/get";
    public static final String SERVER_URL_MAIN = "https://platform.example";
    /**
     * Three arguments: a base, then two parts joined by a hyphen, with .crt appended.
     * String.format(DOWNLOAD_CERT_URL, "base", "a", "b") gives "base/a-b.crt".
     */
    public static final String DOWNLOAD_CERT_URL = "%s/%s-%s.crt";

    /**
     * Title and message each take one %s, so both are formatted with the same value, e.g. "Remove
     * X" and "Do you really want to remove your X ?".
     */
    public static final String REMOVE_ID_TITLE = "Remove %s";
    public static final String REMOVE_ID_MSG = "Do you really want to remove your %s ?";

    public static final String TEMP_CERT_NAME = "com.gardatra.mobile.android.trueme.TEMP_CERT_NAME";
    public static final String TEMP_CERT_TYPE = "com.gardatra.mobile.android.trueme.TEMP_CERT_TYPE";

    public static final String UNLOCK_SYS_TIME = "com.gardatra.mobile.android.trueme.UNLOCK_SYS_TIME";
    public static final String UNLOCK_TIME_LEFT = "com.gardatra.mobile.android.trueme.UNLOCK_TIME_LEFT";
    public static final String TRIES_LEFT = "com.gardatra.mobile.android.trueme.TRIES_LEFT";
    public static final String SCANS_COUNT = "com.gardatra.mobile.android.trueme.SCANS_COUNT";
    public static final String PHONE_NO_DEBUG = "debugPhoneNo";
    public static final String QUICK_ACCESS = "com.gardatra.mobile.android.trueme.QUICK_ACCESS";

    /**
     * These are short phrases, not full sentences, unlike the messages around them.
     * CONNECTION_TIMED_OUT is all lower-case, so it only equals text with that exact case.
     */
    public static final String NO_INTERNET_ERROR = "Unable to resolve host";
    public static final String NO_INTERNET_ERROR_1 = "Failed to connect to";
    public static final String SMS_NOT_SENT = "Unable to send verification sms !";
    public static final String MAIL_NOT_SENT = "Unable to send verification email !";
    public static final String CONN_ERROR = "Connection Error ! Retry or Try Again later.";
    public static final String TAKE_SELFIE = "com.gardatra.mobile.android.trueme.TAKE_SELFIE";
    public static final String CONNECTION_TIMED_OUT = "connection timed out";

    /**
     * Like USE_UAT, a compile-time boolean, so whatever it guards is fixed at build time.
     */
    public static final boolean ASK_AADHAAR = false;
    public static final String PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=com.gardatra.mobile.android.trueme";
    public static final String DECRYPTED_IMAGES_V202 = "com.gardatra.mobile.android.trueme.DECRYPTED_IMAGES_V202";

    public static final int TRANS_APP_VERSION = 300;

    public static final String VIEW_SELFIE = "com.gardatra.mobile.android.trueme.VIEW_SELFIE";
    /**
     * ISO 8601 text with milliseconds and a Z (UTC) suffix, fixed in the source.
     */
    public static final String START_SYNC_DATE = "2017-05-01T12:00:00.000Z";
    /**
     * The only value here not known at compile time. The call runs once, during class
     * initialization, and its result stays the same for the whole process, even after the day
     * changes. Reading a compile-time constant of this class doesn't trigger initialization, but
     * reading this field does, and if the call throws, class initialization fails with
     * ExceptionInInitializerError.
     */
    public static final String FIRST_SYNC_DATE = DateAndTimeUtility.get7DaysBeforeDateForSync();
    /**
     * Another compile-time switch; flipping it needs a rebuild.
     */
    public static final boolean DEV_MODE = false;
    public static final String NOTIF_ID = "NOTIF_ID";
    public static final String RATING_ASKED = "com.gardatra.mobile.android.trueme.RATING_ASKED";
    public static final String TNC_LINK = "http://terms-site.example/app-terms";

    public static final String QR_CODE_SRC = "a";

}
