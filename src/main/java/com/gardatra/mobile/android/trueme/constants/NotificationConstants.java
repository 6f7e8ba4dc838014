/*
 * Holds notification text templates with %s slots, plus plain tag strings whose values equal their
 * field names.
 */
package com.gardatra.mobile.android.trueme.constants;

public class NotificationConstants{

    public static final String TODAY_IN_EVENT_NOTIF = "You have %s incoming events today.";
    public static final String TODAY_OUT_EVENT_NOTIF = "You have %s outgoing events today.";
    /**
     * Takes two slots, the incoming count first and then the outgoing count: 2 and 1 give "You
     * have 2 incoming and 1 outgoing events today."
     */
    public static final String TODAY_EVENT_NOTIF = "You have %s incoming and %s outgoing events today.";
    public static final String UPCOMING_EVENT_NOTIF= "Your '%s' %s is starting today at %s. Get Ready.";
    public static final String GUD_MRNG_NOTIF = "Good Morning %s.";

    public static final String TODAY_EVENTS = "TODAY_EVENTS";
    public static final String UPCOMING_EVENT = "UPCOMING_EVENT";
    public static final String PASS_EXPIRY_TODAY = "PASS_EXPIRY_TODAY";
    public static final String PASS_EXPIRY_TOMRW = "PASS_EXPIRY_TOMRW";
    public static final String NOT_REACH = "NOT_REACH";

}
