/*
 * Defines string keys, one for each kind of app data, from device and card data through events,
 * attendance, lockers and profile pictures. All but one value share the same dotted prefix and end
 * in an upper-case token, and no two values are equal, so each key is distinct from every other.
 * Every field is a static final String set from a literal, so Java copies the value into each
 * class that reads it, and a changed value reaches those classes only after they are recompiled.
 * Renaming a field is harmless, but changing a value changes the string that every reader and
 * writer passes.
 */
package com.gardatra.mobile.android.trueme.constants;

public class FileConstants {

    public static final String UPDATE_LOCATION = "com.gardatra.mobile.android.trueme.UPDATE_LOCATION";

    public static final String DEVICE_DATA = "com.gardatra.mobile.android.trueme.DEVICE_DATA";
    public static final String CARD_DATA = "com.gardatra.mobile.android.trueme.CARD_DATA";
    public static final String ACCESS_LEVELS = "com.gardatra.mobile.android.trueme.ACCESS_LEVELS";
    public static final String ACC_DETAILS = "com.gardatra.mobile.android.trueme.ACC_DETAILS";
    public static final String LOCATION_USER_DATA = "com.gardatra.mobile.android.trueme.LOCATION_USER_DATA";
    public static final String BRE_DATA = "com.gardatra.mobile.android.trueme.BRE_DATA";
    public static final String OUT_PASS_DATA = "com.gardatra.mobile.android.trueme.OUT_PASS_DATA";
    public static final String APP_USER_ID = "com.gardatra.mobile.android.trueme.APP_USER_ID";
    public static final String APP_USER_NAME = "com.gardatra.mobile.android.trueme.APP_USER_NAME";
    /**
     * APP_USER_DATA and OUTBOX_APP_USER_DATA are separate keys, so content under one is never
     * found by looking up the other; the same holds for the event pair below and for ASSETS_OUTBOX
     * and ASSETS_INBOX.
     */
    public static final String APP_USER_DATA = "com.gardatra.mobile.android.trueme.APP_USER_DATA";
    public static final String OUTBOX_APP_USER_DATA = "com.gardatra.mobile.android.trueme.OUTBOX_APP_USER_DATA";
    /**
     * LAST_SYNC_DATE and ALL_SYNC_DATE further down have different values, so a lookup by one
     * never returns what was stored under the other.
     */
    public static final String LAST_SYNC_DATE = "com.gardatra.mobile.android.trueme.LAST_SYNC_DATE";
    public static final String APP_EVENT_DATA = "com.gardatra.mobile.android.trueme.APP_EVENT_DATA";
    public static final String OUTBOX_APP_EVENT_DATA = "com.gardatra.mobile.android.trueme.OUTBOX_APP_EVENT_DATA";
    public static final String HISTORICAL_EVENTS = "com.gardatra.mobile.android.trueme.HISTORICAL_EVENTS";
    public static final String ORG_USERS = "com.gardatra.mobile.android.trueme.ORG_USERS";
    public static final String ORG_TEAM_ATTENDANCE = "com.gardatra.mobile.android.trueme.ORG_TEAM_ATTENDANCE";
    public static final String ORG_TEAM_MANAGER = "com.gardatra.mobile.android.trueme.ORG_TEAM_MANAGER";
    public static final String ORG_LOCATION = "com.gardatra.mobile.android.trueme.ORG_LOCATION";
    public static final String FILTERED_CITY = "com.gardatra.mobile.android.trueme.FILTERED_CITY";
    public static final String FILTERED_EVENT = "com.gardatra.mobile.android.trueme.FILTERED_EVENT";
    public static final String LATITUDE = "com.gardatra.mobile.android.trueme.LATITUDE";
    public static final String LONGITUDE = "com.gardatra.mobile.android.trueme.LONGITUDE";
    public static final String BEACONS = "com.gardatra.mobile.android.trueme.BEACONS";
    public static final String SELFIE_IMAGE = "com.gardatra.mobile.android.trueme.SELFIE_IMAGE";
    public static final String SHIFT_MASTER = "com.gardatra.mobile.android.trueme.SHIFT_MASTER";
    public static final String TEAM_ATTENDANCE = "com.gardatra.mobile.android.trueme.TEAM_ATTENDANCE";
    public static final String PARKING_TRANSACTION = "com.gardatra.mobile.android.trueme.PARKING_TRANSACTION";
    public static final String CARD_MASTER_DATA= "com.gardatra.mobile.android.trueme.CARD_MASTER_DATA";
    public static final String RESOURCE_MASTER_DATA= "com.gardatra.mobile.android.trueme.RESOURCE_MASTER_DATA";
    public static final String MY_LOCKERS="com.gardatra.mobile.android.trueme.MY_LOCKERS";
    public static final String ASSETS_OUTBOX="com.gardatra.mobile.android.trueme.ASSETS_OUTBOX";
    public static final String ASSETS_INBOX="com.gardatra.mobile.android.trueme.ASSETS_INBOX";
    /**
     * This value is distinct from UPDATE_LOCATION at the top despite the similar name, because the
     * final tokens differ.
     */
    public static final String LAST_UPDATED_LOCATION="com.gardatra.mobile.android.trueme.LAST_UPDATED_LOCATION";
    public static final String EMP_ADDITIONAL_LOCATION="com.gardatra.mobile.android.trueme.EMP_ADDITIONAL_LOCATION";
    public static final String USER_PIN_ENCRYPTED="com.gardatra.mobile.android.trueme.USER_PIN_ENCRYPTED";
    public static final String AUTH_ID="com.gardatra.mobile.android.trueme.AUTH_ID";
    public static final String SECRET_KEY="com.gardatra.mobile.android.trueme.SECRET_KEY";
    public static final String USER_SHIFT_MASTER="com.gardatra.mobile.android.trueme.USER_SHIFT_MASTER";
    /**
     * The value is not the field name in upper case, because its middle word is spelled with a
     * lowercase k (WORkING). Code that matches on the literal string must use that exact casing,
     * so refer to the constant rather than retyping the string.
     */
    public static final String WORKING_DAY_MASTER="com.gardatra.mobile.android.trueme.WORkING_DAY_MASTER";
    public static final String EMPLOYEE_SALARY="com.gardatra.mobile.android.trueme.EMPLOYEE_SALARY";


    public static final String HOLIDAY_LIST = "com.gardatra.mobile.android.trueme.HOLIDAY_LIST";
    public static final String ALL_SYNC_DATE = "com.gardatra.mobile.android.trueme.ALL_SYNC_DATE";
    /**
     * The three profile picture keys differ only in their last token, so each variant is kept
     * under its own key.
     */
    public static final String PROFILE_PICTURE_LQ = "com.gardatra.mobile.android.trueme.PROFILE_PICTURE_LQ";
    public static final String PROFILE_PICTURE_HQ = "com.gardatra.mobile.android.trueme.PROFILE_PICTURE_HQ";
    public static final String PROFILE_PICTURE_UNCROPPED = "com.gardatra.mobile.android.trueme.PROFILE_PICTURE_UNCROPPED";

    /**
     * Unlike every other value here, this is a bare file name with a .crt extension and no package
     * prefix.
     */
    public static final String CERTIFICATE = "TruMeCertificate.crt";
    public static final String CONTACT_LIST = "com.gardatra.mobile.android.trueme.CONTACT_LIST";

    public static final String ACCESS_POINT = "com.gardatra.mobile.android.trueme.ACCESS_POINT";

    public static final String SH_PROF = "com.gardatra.mobile.android.trueme.SH_PROF";


}
