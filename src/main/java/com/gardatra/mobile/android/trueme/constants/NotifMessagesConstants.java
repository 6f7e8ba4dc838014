/*
 * Holds title and message text pairs for meeting, event, pass and ticket notifications. Each
 * message is a format string whose %s slots are filled in the order they appear, so arguments must
 * be passed in that order. Several messages come in two forms, where the _1 variant changes the
 * slot count.
 */
package com.gardatra.mobile.android.trueme.constants;

public class NotifMessagesConstants {

    /**
     * The four slots, in order, are the sender, the quoted subject, the date and then the time.
     */
    public static final String NEW_INVITE_MSG =
            "You have a new meeting invite from %s for '%s'.\nScheduled on %s at %s.";
    public static final String NEW_INVITE_TITLE =
            "New Meeting Invite";

    public static final String NEW_REQ_MSG =
            "You have a new meeting request from %s for '%s'.\nProposed on %s at %s.";
    public static final String NEW_REQ_TITLE =
            "New Meeting Request";


    public static final String NEW_LOC_EVENT_MSG =
            "A new Event for '%s' created on your behalf.\nMembers : %s. \n Scheduled on %s at %s.";
    /**
     * This takes one more argument than NEW_LOC_EVENT_MSG because the slot after the first member
     * is a count. With A and 3, the text reads "Members : A and 3 more."
     */
    public static final String NEW_LOC_EVENT_MSG_1 =
            "A new Event for '%s' created on your behalf.\nMembers : %s and %s more.\nScheduled on %s at %s.";


    public static final String NEW_LOC_EVENT_TITLE = "New Event Created";


    public static final String NEW_LOC_INVITE_MSG =
            "You have a new meeting with %s for '%s' on %s at %s.";
    public static final String NEW_LOC_INVITE_TITLE =
            "New Event";



    public static final String EVENT_REJECTED_MSG =
            "Your meeting request for '%s' on %s has been rejected by %s.";
    public static final String EVENT_REJECTED_TITLE =
            "Meeting Rejected !";

    public static final String EVENT_CANCELLED_MSG =
            "Your meeting for '%s' on %s at %s has been cancelled by %s.";
    public static final String EVENT_CANCELLED_TITLE =
            "Meeting Cancelled !";

    public static final String PASS_CREATED_MSG =
            "A new Pass for '%s' created for you.";
    public static final String PASS_CREATED_TITLE = "New Pass";

    public static final String PASS_CREATED_BY_HOST_MSG =
            "A new Pass for '%s' created for you. Requested by : %s.";
    /**
     * Set from PASS_CREATED_TITLE, so both titles hold the same text and change together.
     */
    public static final String PASS_CREATED_BY_HOST_TITLE =PASS_CREATED_TITLE;

    public static final String PASS_CREATED_LOC_MSG =
            "A new Pass for '%s ' created on your behalf for %s.";
    public static final String PASS_CREATED_LOC_MSG_1 =
            "A new Pass for '%s ' created on your behalf for %s and %s more.";

    public static final String PASS_CREATED_LOC_TITLE = "New Pass Created";

    public static final String PASS_CANCELLED_MSG = "Your '%s' pass has been cancelled by %s.";
    /**
     * Has one slot only, for the pass name; PASS_CANCELLED_MSG above takes a second slot naming
     * who cancelled it.
     */
    public static final String PASS_CANCELLED_MSG_1 = "Your '%s' pass has been cancelled.";
    public static final String PASS_CANCELLED_TITLE =
            "Pass Cancelled !";

    public static final String TICKET_CREATED_MSG = "New ticket for '%s' arrived.";
    /**
     * Unlike the other titles here, this title is itself a format string with one slot.
     */
    public static final String TICKET_CREATED_TITLE = "Trip to %s";

}
