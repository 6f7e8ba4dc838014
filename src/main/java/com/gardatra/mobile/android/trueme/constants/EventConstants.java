/*
 * Defines the string vocabulary for events: types and subtypes, verification kinds and statuses,
 * lifecycle states, participant roles and per-participant statuses. The values are compared as
 * text, and a few of them are shared between groups, so the group a value came from has to be
 * known from context.
 */
package com.gardatra.mobile.android.trueme.constants;

public class EventConstants {
    // Type of an event
    public static final String TYPE_MEETING = "Meeting";
    public static final String TYPE_TICKET = "Ticket";
    public static final String TYPE_CALENDAR = "Calendar";
    public static final String TYPE_PASS = "Pass";

    // Sub Type for digital
    public static final String TYPE_DIGITAL = "Digital";
    public static final String SUBTYPE_DIGI_ACCESS = "Access";
    public static final String SUBTYPE_DIGI_PAYMENT = "Payment";

    // Sub Type for single or multiple
    public static final String SUBTYPE_SINGLE = "Single";
    public static final String SUBTYPE_MULTIPLE = "Multiple";

    // Sub Type for Ticket
    public static final String SUBTYPE_AIR = "Air";

    // types of verification
    public static final String TYPE_EKYC = "Verify";
    /**
     * The value includes an underscore, so it has to match exactly, character for character.
     */
    public static final String SUBTYPE_EKYC = "Ekyc_Bio";

    // verification status
    public static final String STATUS_PENDING = "Pending";
    public static final String STATUS_VERIFIED = "Verified";

    // States of Events
    public static final String EVENT_IN_PROGRESS = "In Progress";
    public static final String EVENT_DONE = "Done";
    public static final String EVENT_EXPIRED = "Expired";
    public static final String EVENT_REJECTED = "Rejected";
    public static final String EVENT_REQUESTED = "Requested";
    public static final String EVENT_CREATED = "Created";
    public static final String EVENT_CANCELLED = "Cancelled";

    // Roles of Event Participants
    public static final String ROLE_HOST = "Facilitator";
    public static final String ROLE_MEMBER = "Member";

    // Status of particular user in an event
    public static final String PARTICIPANT_PENDING = "Pending";
    public static final String PARTICIPANT_SCANNED = "Scanned";
    public static final String PARTICIPANT_ACCEPTED = "Accepted";
    /**
     * The value is "Decline", not "Declined", so compare against this constant instead of writing
     * out the word.
     */
    public static final String PARTICIPANT_DECLINED = "Decline";
    public static final String PARTICIPANT_DONE = "Done";

    /**
     * This value contains a space, unlike most values in this class, which are single words.
     */
    public static final String CREATE_SRC_LOCSERVER = "Location Server";
}
