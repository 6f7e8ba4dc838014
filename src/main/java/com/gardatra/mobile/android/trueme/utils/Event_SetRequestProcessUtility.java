/*
 * Builds AppEventBean objects for plain events, passes, approval-requested passes and leave
 * requests from flat parameter lists. Every create method follows the same path. It builds an
 * EventLocationBean from the coordinates and names, fills a DataBean with the event fields and
 * empty invite-detail, QR-code and access-scan lists, then wraps both in an AppEventBean with the
 * caller's id and header. The variants differ in which extra flags they set and in where the bean
 * goes. Some send it at once through ServerCallUtility_New.sendEventRequest; others append it to
 * the event outbox stored by DbUtility. setParticipantValues builds a single ParticipantsBean of
 * the kind the participants lists hold.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.CreateAccessPassModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Event_SetRequestProcessUtility {

    /**
     * Copies each argument into a new ParticipantsBean; note that the department id comes before
     * the department name among the arguments, and paramsDeptId is the one stored as departmentId.
     */
    public static Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean setParticipantValues(String paramsRole,
                                                                                                          String paramsUserId,
                                                                                                          String paramsName,
                                                                                                          String paramsEmail,
                                                                                                          String paramsNumber,
                                                                                                          String paramsStatus,
                                                                                                          String paramsCountryCode,
                                                                                                          String paramsDeptId,
                                                                                                          String paramsDept) {
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean();
        participantsBean.setRole(paramsRole);
        participantsBean.setUserId(paramsUserId);
        participantsBean.setName(paramsName);
        participantsBean.setEmailId(paramsEmail);
        participantsBean.setMobileNo(paramsNumber);
        participantsBean.setStatus(paramsStatus);
        participantsBean.setCountryCode(paramsCountryCode);
        // smsStatus is not a parameter and is fixed at 1 for every participant built here.
        participantsBean.setSmsStatus(1);
        participantsBean.setDepartment(paramsDept);
        participantsBean.setDepartmentId(paramsDeptId);
        return participantsBean;
    }

    /**
     * Builds a pass event carrying resource, mail, checkout-approval, description, add-on-person
     * and PO fields. It sends the event at once with the "event" type instead of queueing it in
     * the outbox. fixedPeoples and poWoNumber must be non-null because both are dereferenced
     * without a check.
     */
    public static void createPassEvent(Context context,
                                       String orgId,
                                       String userId,
                                       String latitude,
                                       String longitude,
                                       String locationId,
                                       String locationName,
                                       String orgName,
                                       String destinationOrgId,
                                       String eventType,
                                       String eventSubType,
                                       String eventPurpose,
                                       String eventStatus,
                                       String eventDate,
                                       String eventDuration,
                                       String eventEndDate,
                                       String accessName,
                                       int accessImageResource,
                                       Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerBean,
                                       String appEventId,
                                       List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants,
                                       List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedback,
                                       CreateAccessPassModel.EventSubLocationBean eventSubLocation,
                                       List<CreateAccessPassModel.EventSubLocationBean> eventSubLocationLists,
                                       int isNeedResource,
                                       List<CreateAccessPassModel.SelectedResourceBean> selectedResourceBeanList,
                                       int isEmailNotification,
                                       String eventDesc,
                                       String fixedPeoples,
                                       int visitorCheckout,
                                       String poWoNumber

    ) {

        // The location is built only from the parameters: orgName goes into the location, while
        // destinationOrgId becomes the event's org id below.
        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocationBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean();
        eventLocationBean.setLatitude(latitude);
        eventLocationBean.setLongitude(longitude);
        eventLocationBean.setLocationName(locationName);
        eventLocationBean.setOrgName(orgName);
        eventLocationBean.setLocationId(locationId);
        // Invite details and QR codes start as new empty lists, not null, so every built event
        // carries both fields.
        ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.InviteDetailsBean> inviteDetailsBeans = new ArrayList<>();
        ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.QrCodesBean> qrCodesBeans = new ArrayList<>();
        Sync_RqProcessResponseModel.AppEventBean.DataBean dataBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean();
        // The event is filed under destinationOrgId; the orgId parameter is not what is written
        // here.
        dataBean.setOrgId(destinationOrgId);
        dataBean.setEventDate(eventDate);
        dataBean.setEventPurpose(eventPurpose);
        dataBean.setEventType(eventType);
        dataBean.setEventSubType(eventSubType);
        dataBean.setEventDuration(eventDuration);
        dataBean.setEventEndDate(eventEndDate);
        // The timezone is read from TimezoneUtility when the bean is built rather than passed in,
        // so it reflects the moment of creation.
        dataBean.setEventTimezone(TimezoneUtility.getZone());
        dataBean.setEventLocation(eventLocationBean);
        dataBean.setParticipants(participants);
        dataBean.setInviteDetails(inviteDetailsBeans);
        dataBean.setQrCodes(qrCodesBeans);
        dataBean.setEventStatus(eventStatus);
        dataBean.setEventFeedback(eventFeedback);
        dataBean.setAccessName(accessName);

        dataBean.setEventSubLocation(eventSubLocation);
        dataBean.setEventSubLocations(eventSubLocationLists);
        // Access scans always start as an empty list for a newly built event.
        dataBean.setAccessScanDetails(new ArrayList<>());
        dataBean.setSelectedResourceMaster(selectedResourceBeanList);
        // isNeedResource, isEmailNotification and visitorCheckout are int flags stored exactly as
        // given, with no range check in this method.
        dataBean.setNeedResource(isNeedResource);
        dataBean.setSendPassMail(isEmailNotification);
        dataBean.setVisitorCheckOutApproval(visitorCheckout);
        dataBean.setEventDesc(eventDesc);

        // Removes every non-digit before parsing, so "3 persons" gives 3 and "1,200" gives 1200. A
        // string with no digits, such as "none", leaves the field unset. A digit run too large
        // for an int throws NumberFormatException.
        if (!fixedPeoples.replaceAll("[\\D]", "").isEmpty()) {
            dataBean.setAddOnPerson(Integer.parseInt(fixedPeoples.replaceAll("[\\D]", "")));
        }
        // An empty poWoNumber leaves the PO number unset instead of storing ""; a null one throws
        // NullPointerException from isEmpty().
        if (!poWoNumber.isEmpty()) {
            dataBean.setPoNumber(poWoNumber);
        }

        // The id comes from appEventId, so the caller decides the event's id; nothing is generated
        // here.
        Sync_RqProcessResponseModel.AppEventBean appEventBean = new Sync_RqProcessResponseModel.AppEventBean();
        appEventBean.setId(appEventId);
        appEventBean.setHeader(headerBean);
        appEventBean.setData(dataBean);

        // Handed straight to ServerCallUtility_New with the "event" type, unlike createEvent and
        // createRequestedPassEvent, which queue their beans in the outbox.
        ServerCallUtility_New.sendEventRequest(context, "event", appEventBean);

    }

    /**
     * Builds a plain event with only the location, schedule, participants, feedback and
     * sub-location fields, and appends it to the event outbox instead of sending it. It sets no
     * approval, resource, mail, add-on-person or PO field.
     */
    public static void createEvent(Context context,
                                   String orgId,
                                   String userId,
                                   String latitude,
                                   String longitude,
                                   String locationId,
                                   String locationName,
                                   String orgName,
                                   String destinationOrgId,
                                   String eventType,
                                   String eventSubType,
                                   String eventPurpose,
                                   String eventStatus,
                                   String eventDate,
                                   String eventDuration,
                                   String eventEndDate,
                                   String accessName,
                                   int accessImageResource,
                                   Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerBean,
                                   String appEventId,
                                   List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants,
                                   List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedback,
                                   CreateAccessPassModel.EventSubLocationBean eventSubLocation,
                                   List<CreateAccessPassModel.EventSubLocationBean> eventSubLocationLists) {

        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocationBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean();
        eventLocationBean.setLatitude(latitude);
        eventLocationBean.setLongitude(longitude);
        eventLocationBean.setLocationName(locationName);
        eventLocationBean.setOrgName(orgName);
        eventLocationBean.setLocationId(locationId);
        ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.InviteDetailsBean> inviteDetailsBeans = new ArrayList<>();
        ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.QrCodesBean> qrCodesBeans = new ArrayList<>();
        Sync_RqProcessResponseModel.AppEventBean.DataBean dataBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean();
        // As in every builder here, destinationOrgId, not orgId, becomes the event's org id.
        dataBean.setOrgId(destinationOrgId);
        dataBean.setEventDate(eventDate);
        dataBean.setEventPurpose(eventPurpose);
        dataBean.setEventType(eventType);
        dataBean.setEventSubType(eventSubType);
        dataBean.setEventDuration(eventDuration);
        dataBean.setEventEndDate(eventEndDate);
        // The timezone again comes from TimezoneUtility at build time.
        dataBean.setEventTimezone(TimezoneUtility.getZone());
        dataBean.setEventLocation(eventLocationBean);
        dataBean.setParticipants(participants);
        dataBean.setInviteDetails(inviteDetailsBeans);
        dataBean.setQrCodes(qrCodesBeans);
        dataBean.setEventStatus(eventStatus);
        dataBean.setEventFeedback(eventFeedback);
        dataBean.setAccessName(accessName);

        dataBean.setEventSubLocation(eventSubLocation);
        dataBean.setEventSubLocations(eventSubLocationLists);
        // Access scans start empty here too, so the queued bean carries an empty list rather than
        // none.
        dataBean.setAccessScanDetails(new ArrayList<>());


        Sync_RqProcessResponseModel.AppEventBean appEventBean = new Sync_RqProcessResponseModel.AppEventBean();
        appEventBean.setId(appEventId);
        appEventBean.setHeader(headerBean);
        appEventBean.setData(dataBean);

        // The stored outbox list is copied into a new CopyOnWriteArrayList before the append, so
        // the list DbUtility returned is not changed; the constructor throws NullPointerException
        // if that list is null.
        List<Sync_RqProcessResponseModel.AppEventBean> appEventBeans = new CopyOnWriteArrayList<>(DbUtility.getEventOutboxDataList(context));
        // The new event goes after every event already queued, so outbox order is creation order.
        appEventBeans.add(appEventBean);
        // The whole list is written back, replacing the stored outbox with the earlier entries
        // plus this one.
        DbUtility.setEventOutboxDataList(context, appEventBeans);

    }

    /**
     * Like createEvent, queues the bean in the outbox rather than sending it, but marks it as
     * needing approval and attaches the given approvers.
     */
    public static void createRequestedPassEvent(Context context,
                                                String orgId,
                                                String userId,
                                                String latitude,
                                                String longitude,
                                                String locationId,
                                                String locationName,
                                                String orgName,
                                                String destinationOrgId,
                                                String eventType,
                                                String eventSubType,
                                                String eventPurpose,
                                                String eventStatus,
                                                String eventDate,
                                                String eventDuration,
                                                String eventEndDate,
                                                String accessName, int accessImageResource,
                                                Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerBean,
                                                String appEventId,
                                                List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants,
                                                List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedback,
                                                CreateAccessPassModel.EventSubLocationBean eventSubLocation,
                                                List<CreateAccessPassModel.EventSubLocationBean> eventSubLocationLists,
                                                List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approvers) {

        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocationBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean();
        eventLocationBean.setLatitude(latitude);
        eventLocationBean.setLongitude(longitude);
        eventLocationBean.setLocationName(locationName);
        eventLocationBean.setOrgName(orgName);
        eventLocationBean.setLocationId(locationId);
        ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.InviteDetailsBean> inviteDetailsBeans = new ArrayList<>();
        ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.QrCodesBean> qrCodesBeans = new ArrayList<>();
        Sync_RqProcessResponseModel.AppEventBean.DataBean dataBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean();
        dataBean.setOrgId(destinationOrgId);
        dataBean.setEventDate(eventDate);
        dataBean.setEventPurpose(eventPurpose);
        dataBean.setEventType(eventType);
        dataBean.setEventSubType(eventSubType);
        dataBean.setEventDuration(eventDuration);
        dataBean.setEventEndDate(eventEndDate);
        dataBean.setEventTimezone(TimezoneUtility.getZone());
        dataBean.setEventLocation(eventLocationBean);
        dataBean.setParticipants(participants);
        dataBean.setInviteDetails(inviteDetailsBeans);
        dataBean.setQrCodes(qrCodesBeans);
        dataBean.setEventStatus(eventStatus);
        dataBean.setEventFeedback(eventFeedback);
        // approverForPass is always 1 here, so every event built by this method is flagged for
        // approval.
        dataBean.setApproverForPass(1);
        dataBean.setAccessName(accessName);
        dataBean.setEventSubLocation(eventSubLocation);
        dataBean.setEventSubLocations(eventSubLocationLists);
        dataBean.setAccessScanDetails(new ArrayList<>());
        // The approvers list is stored as passed; a null or empty list is not checked here.
        dataBean.setApprovers(approvers);


        Sync_RqProcessResponseModel.AppEventBean appEventBean = new Sync_RqProcessResponseModel.AppEventBean();
        appEventBean.setId(appEventId);
        appEventBean.setHeader(headerBean);
        appEventBean.setData(dataBean);

        // Same read, copy, append and write-back of the outbox as in createEvent.
        List<Sync_RqProcessResponseModel.AppEventBean> appEventBeans = new CopyOnWriteArrayList<>(DbUtility.getEventOutboxDataList(context));
        appEventBeans.add(appEventBean);
        DbUtility.setEventOutboxDataList(context, appEventBeans);

    }

    /**
     * Combines the approval fields of createRequestedPassEvent with the resource, mail, checkout,
     * description, add-on-person and PO fields of createPassEvent. It sends the result at once
     * with the "event" type instead of queueing it. fixedPeoples and poWoNumber must be non-null.
     */
    public static void createRequestedPassEventV2(Context context,
                                                  String orgId,
                                                  String userId,
                                                  String latitude,
                                                  String longitude,
                                                  String locationId,
                                                  String locationName,
                                                  String orgName,
                                                  String destinationOrgId,
                                                  String eventType,
                                                  String eventSubType,
                                                  String eventPurpose,
                                                  String eventStatus,
                                                  String eventDate,
                                                  String eventDuration,
                                                  String eventEndDate,
                                                  String accessName, int accessImageResource,
                                                  Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerBean,
                                                  String appEventId,
                                                  List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants,
                                                  List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedback,
                                                  CreateAccessPassModel.EventSubLocationBean eventSubLocation,
                                                  List<CreateAccessPassModel.EventSubLocationBean> eventSubLocationLists,
                                                  List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approvers,
                                                  int isNeedResource,
                                                  List<CreateAccessPassModel.SelectedResourceBean> selectedResourceBeanList,
                                                  int isEmailNotification,
                                                  String eventDesc,
                                                  String fixedPeoples,
                                                  int visitorCheckout,
                                                  String poWoNumber) {

        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocationBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean();
        eventLocationBean.setLatitude(latitude);
        eventLocationBean.setLongitude(longitude);
        eventLocationBean.setLocationName(locationName);
        eventLocationBean.setOrgName(orgName);
        eventLocationBean.setLocationId(locationId);
        ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.InviteDetailsBean> inviteDetailsBeans = new ArrayList<>();
        ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.QrCodesBean> qrCodesBeans = new ArrayList<>();
        Sync_RqProcessResponseModel.AppEventBean.DataBean dataBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean();
        dataBean.setOrgId(destinationOrgId);
        dataBean.setEventDate(eventDate);
        dataBean.setEventPurpose(eventPurpose);
        dataBean.setEventType(eventType);
        dataBean.setEventSubType(eventSubType);
        dataBean.setEventDuration(eventDuration);
        dataBean.setEventEndDate(eventEndDate);
        dataBean.setEventTimezone(TimezoneUtility.getZone());
        dataBean.setEventLocation(eventLocationBean);
        dataBean.setParticipants(participants);
        dataBean.setInviteDetails(inviteDetailsBeans);
        dataBean.setQrCodes(qrCodesBeans);
        dataBean.setEventStatus(eventStatus);
        dataBean.setEventFeedback(eventFeedback);
        // Flagged for approval with 1, exactly as in createRequestedPassEvent.
        dataBean.setApproverForPass(1);
        // The resource list and the needResource flag are stored independently; neither is checked
        // against the other here.
        dataBean.setSelectedResourceMaster(selectedResourceBeanList);
        dataBean.setSendPassMail(isEmailNotification);
        dataBean.setVisitorCheckOutApproval(visitorCheckout);
        dataBean.setNeedResource(isNeedResource);
        dataBean.setAccessName(accessName);
        dataBean.setEventSubLocation(eventSubLocation);
        dataBean.setEventSubLocations(eventSubLocationLists);
        dataBean.setEventDesc(eventDesc);
        // Same digit stripping as in createPassEvent: "2 guests" gives 2. A string with no digits
        // leaves the field unset.
        if (!fixedPeoples.replaceAll("[\\D]", "").isEmpty()) {
            dataBean.setAddOnPerson(Integer.parseInt(fixedPeoples.replaceAll("[\\D]", "")));
        }
        // An empty poWoNumber stores no PO number; a null one throws NullPointerException.
        if (!poWoNumber.isEmpty()) {
            dataBean.setPoNumber(poWoNumber);
        }

        dataBean.setAccessScanDetails(new ArrayList<>());
        // Approvers are attached only by this method and createRequestedPassEvent.
        dataBean.setApprovers(approvers);


        Sync_RqProcessResponseModel.AppEventBean appEventBean = new Sync_RqProcessResponseModel.AppEventBean();
        appEventBean.setId(appEventId);
        appEventBean.setHeader(headerBean);
        appEventBean.setData(dataBean);

        // Sent with the same "event" type as createPassEvent.
        ServerCallUtility_New.sendEventRequest(context, "event", appEventBean);

    }

    /**
     * Builds a leave request: isLeave is set to 1, leaveType and eventDesc are stored, and the
     * bean is sent with the "LEAVE_PASS" type instead of "event".
     */
    public static void createLeaveEvent(Context context,
                                        String orgId,
                                        String userId,
                                        String latitude,
                                        String longitude,
                                        String locationId,
                                        String locationName,
                                        String orgName,
                                        String destinationOrgId,
                                        String eventType,
                                        String eventSubType,
                                        String eventPurpose,
                                        String eventStatus,
                                        String eventDate,
                                        String eventDuration,
                                        String eventEndDate,
                                        String accessName, int accessImageResource,
                                        Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerBean,
                                        String appEventId,
                                        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants,
                                        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedback,
                                        CreateAccessPassModel.EventSubLocationBean eventSubLocation,
                                        List<CreateAccessPassModel.EventSubLocationBean> eventSubLocationLists,
                                        String leaveType,
                                        String eventDesc) {

        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocationBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean();
        eventLocationBean.setLatitude(latitude);
        eventLocationBean.setLongitude(longitude);
        eventLocationBean.setLocationName(locationName);
        // Only the leave builder also writes destinationOrgId into the location bean itself, so
        // its location carries an org id as well as an org name.
        eventLocationBean.setOrgId(destinationOrgId);
        eventLocationBean.setOrgName(orgName);
        eventLocationBean.setLocationId(locationId);
        ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.InviteDetailsBean> inviteDetailsBeans = new ArrayList<>();
        ArrayList<Sync_RqProcessResponseModel.AppEventBean.DataBean.QrCodesBean> qrCodesBeans = new ArrayList<>();
        Sync_RqProcessResponseModel.AppEventBean.DataBean dataBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean();
        dataBean.setOrgId(destinationOrgId);
        dataBean.setEventDate(eventDate);
        dataBean.setEventPurpose(eventPurpose);
        dataBean.setEventType(eventType);
        dataBean.setEventSubType(eventSubType);
        dataBean.setEventDuration(eventDuration);
        dataBean.setEventEndDate(eventEndDate);
        dataBean.setEventTimezone(TimezoneUtility.getZone());
        dataBean.setEventLocation(eventLocationBean);
        dataBean.setParticipants(participants);
        dataBean.setInviteDetails(inviteDetailsBeans);
        dataBean.setQrCodes(qrCodesBeans);
        dataBean.setEventStatus(eventStatus);
        // isLeave 1 marks the event as a leave; no other builder in this class sets it.
        dataBean.setIsLeave(1);
        dataBean.setEventFeedback(eventFeedback);
        dataBean.setAccessName(accessName);
        dataBean.setEventSubLocation(eventSubLocation);
        dataBean.setEventSubLocations(eventSubLocationLists);
        // leaveType is stored as given, with no check against any set of values here.
        dataBean.setLeaveType(leaveType);
        dataBean.setEventDesc(eventDesc);
        dataBean.setAccessScanDetails(new ArrayList<>());


        Sync_RqProcessResponseModel.AppEventBean appEventBean = new Sync_RqProcessResponseModel.AppEventBean();
        appEventBean.setId(appEventId);
        appEventBean.setHeader(headerBean);
        appEventBean.setData(dataBean);

        // "LEAVE_PASS" is the request type passed to ServerCallUtility_New; the bean is sent at
        // once, not queued in the outbox.
        ServerCallUtility_New.sendEventRequest(context, "LEAVE_PASS", appEventBean);
    }

}
