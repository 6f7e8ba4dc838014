/*
 * Accepts or rejects a meeting request stored in the local app event list, identified by the event
 * id given to the constructor. Both public methods first call checkIfEventRequested, which keeps
 * the first matching stored event in requestedEvent for the later steps. autoAcceptMeeting marks
 * the current user's participant entry Accepted, settles the event location and saves the event
 * through ModifyEventUtility. When no location can be chosen automatically, it opens
 * SelectEventLocation instead. rejectMeeting only changes the status and saves.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Context;
import android.content.Intent;

import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyEventUtility;

import java.util.ArrayList;
import java.util.List;

public class AcceptRequestMeeting {
    /**
     * Set as a side effect of checkIfEventRequested; the other methods read it and assume that
     * call found a match.
     */
    private Sync_RqProcessResponseModel.AppEventBean requestedEvent = null;
    private List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants;
    private String eventId, purpose;
    private Context context;

    public AcceptRequestMeeting(Context context, String eventId) {
        this.eventId = eventId;
        this.context = context;
    }

    //this method is for auto accept the meeting request
    public Sync_RqProcessResponseModel.AppEventBean autoAcceptMeeting() {
        // Returns the event when it was found and handled without an exception, otherwise null;
        // when the user was sent to SelectEventLocation, the event is still returned but has not
        // been modified.
        if (checkIfEventRequested()) {
            participants = requestedEvent.getData().getParticipants();
            purpose = requestedEvent.getData().getEventPurpose();
            if (modifyRequestMeeting()) {
                return requestedEvent;
            }
        }
        return null;
    }

    //this method is for rejecting the meeting request; the whole event is marked Rejected
    public void rejectMeeting() {
        // Nothing happens when the id is not among the stored events.
        if (checkIfEventRequested()) {
            requestedEvent.getData().setEventStatus("Rejected");
            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, requestedEvent);
        }
    }

    private boolean checkIfEventRequested() {
        try {
            List<Sync_RqProcessResponseModel.AppEventBean> eventList = DbUtility.getAppEventsList(context);
            for (Sync_RqProcessResponseModel.AppEventBean model : eventList) {
                // String.matches treats eventId as a regular expression that must match the whole
                // id, and the first matching event wins.
                if (model.getId().matches(eventId)) {
                    requestedEvent = model;
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure while loading or scanning the list counts as not found.
            return false;
        }
        return false;
    }

    private boolean modifyRequestMeeting() {
        try {
            ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedback = new ArrayList<>();
            // eventModel is the same data object as requestedEvent.getData(), so every setter
            // below changes requestedEvent, which modifyEvent later saves.
            Sync_RqProcessResponseModel.AppEventBean.DataBean eventModel = requestedEvent.getData();

            List<OrgUserLocationModel> allLocList = CreateMeetingUtility.validateLocationAdapter(context);

            // Automatic handling needs a location object together with either a non-empty org id
            // on it or exactly one available location; for example, no org id with two available
            // locations falls to the else branch so the user can pick one.
            if ((requestedEvent.getData().getEventLocation() != null && requestedEvent.getData().getEventLocation().getOrgId() != null)
                    && !requestedEvent.getData().getEventLocation().getOrgId().equals("")
                    || (requestedEvent.getData().getEventLocation() != null && allLocList.size() == 1)) {

                //Modify the Accept Request Meeting
                for (int i = 0; i < participants.size(); i++) {
                    // Only the participant whose user id equals the signed-in app user is switched
                    // to Accepted; the other participants keep their status.
                    if (participants.get(i).getUserId().equals(DbUtility.getAppUser(context).getId())) {
                        participants.get(i).setStatus("Accepted");
                    }
                }
                eventModel.setParticipants(participants);

                // These calls write the event's own date, duration and end date back onto it, with
                // the duration stored in its String.valueOf form.
                eventModel.setEventDate(requestedEvent.getData().getEventDate());
                eventModel.setEventDuration(String.valueOf(requestedEvent.getData().getEventDuration()));
                eventModel.setEventEndDate(requestedEvent.getData().getEventEndDate());

                //no location id on the event, so the first available location is used
                if (requestedEvent.getData().getEventLocation().getLocationId().equals("")) {
                    // An empty location list throws here; nothing is saved and autoAcceptMeeting
                    // returns null.
                    OrgUserLocationModel selectedLocation = allLocList.get(0);
                    eventModel.getEventLocation().setLocationName(selectedLocation.getLocationName());
                    eventModel.getEventLocation().setOrgName(selectedLocation.getOrgName());
                    eventModel.getEventLocation().setLocationId(selectedLocation.getLocationId());
                    eventModel.getEventLocation().setLongitude(selectedLocation.getLongitude());
                    eventModel.getEventLocation().setLatitude(selectedLocation.getLatitude());
                    eventModel.getEventLocation().setOrgId(selectedLocation.getOrgId());
                    eventModel.setOrgId(selectedLocation.getOrgId());

                } else {
                    // When a location id is already present, the location keeps its own values and
                    // only the event-level org id is copied from it.
                    eventModel.getEventLocation().setLocationName(requestedEvent.getData().getEventLocation().getLocationName());
                    eventModel.getEventLocation().setOrgName(requestedEvent.getData().getEventLocation().getOrgName());
                    eventModel.getEventLocation().setLocationId(requestedEvent.getData().getEventLocation().getLocationId());
                    eventModel.getEventLocation().setLongitude(requestedEvent.getData().getEventLocation().getLongitude());
                    eventModel.getEventLocation().setLatitude(requestedEvent.getData().getEventLocation().getLatitude());
                    eventModel.setOrgId(requestedEvent.getData().getEventLocation().getOrgId());
                }

                // Feedback is reset to an empty list and the status is set to Created before
                // saving.
                eventModel.setEventFeedback(eventFeedback);
                eventModel.setEventStatus("Created");
                eventModel.setEventPurpose(purpose);

                ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
                modifyEventUtility.modifyEvent(context, requestedEvent);

            } else {
                // When no location can be picked automatically, the user chooses one in
                // SelectEventLocation, which receives the event type and id.
                Intent intent = new Intent(context, SelectEventLocation.class);
                intent.putExtra("EventType", "Meeting");
                intent.putExtra("eventId", eventId);
                context.startActivity(intent);
            }
            // Reached on both branches, so opening the picker also counts as success.
            return true;
        } catch (Exception e) {
            // Any exception reports failure, and autoAcceptMeeting then returns null.
            e.printStackTrace();
            return false;
        }
    }
}
