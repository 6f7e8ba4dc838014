/*
 * Holds the string keys that name kinds of server requests, grouped by feature: user info, sync,
 * Aadhaar and email OTP, beacon access and location, certificates, and entity types. Code that
 * compares or sends these depends on the exact text, including its case.
 */
package com.gardatra.mobile.android.trueme.constants;

public class ServerRequestConstants {

    //User Info
    public static final String GET_USER = "getUser";
    public static final String GET_USER_WITH_CALLBACK = "getUserWithCallback";

    //Sync
    public static final String SYNC = "sync";
    /**
     * The value "sync2" does not echo the constant's name, so search by value when tracing this
     * request.
     */
    public static final String SYNC_USER_LOC = "sync2";
    public static final String SYNC_1 = "sync1";

    //Aadhaar
    public static final String AADHAAR_REQUEST_OTP = "AADHAAR_REQUEST_OTP";
    public static final String AADHAAR_VERIFY_OTP = "AADHAAR_VERIFY_OTP";

    //Email
    public static final String EMAIL_REQUEST_OTP = "EMAIL_REQUEST_OTP";
    public static final String EMAIL_VERIFY_OTP = "EMAIL_VERIFY_OTP";

    //Beacon Access
    public static final String GET_BEACON_ACCESS = "GET_BEACON_ACCESS";
    public static final String GET_BEACON_ACCESS_V2 = "GET_BEACON_ACCESS_V2";

    //Get Beacon Location
    public static final String GET_BEACON_LOCATION = "GET_BEACON_LOCATION";
    public static final String GET_BEACON_LOCATION_V3 = "GET_BEACON_LOCATION_V3";
    public static final String GET_BEACON_LOCATION_V4 = "GET_BEACON_LOCATION_V4";
    public static final String GET_CERT = "get_cert";
    /**
     * Shares its name with ReceiverConstants.DOWNLOAD_CERT but holds a different value; importing
     * the wrong class silently changes the string.
     */
    public static final String DOWNLOAD_CERT = "download_cert";

    public static final String USER = "user";
    public static final String USER_1 = "user1";
    public static final String EVENT = "event";
    public static final String ASSET = "ASSET";
    public static final String DEVICE = "device";
    public static final String GCM = "gcm";

    public static final String GET_REC_EVENT = "GET_REC_EVENT";


}
