/*
 * Holds five labels for identity document types; the values are human-readable text with spaces
 * and mixed case, not codes.
 */
package com.gardatra.mobile.android.trueme.constants;

public class IdentityDocsConstants {
    public static final String VOTERID = "Voter ID";
    public static final String PASSPORT = "Passport";
    public static final String AADHAAR = "Aadhaar";
    public static final String LICENCE = "Driving Licence";
    public static final String PAN = "PAN";
}
