/*
 * Merges a synced copy of an event (the source) into the locally held copy (the target), then
 * hands the updated target to ModifyEventUtility.modifyEvent. Feedback and participant lists are
 * merged only for the app user's own entry. Status takes the higher rank from one of two ordering
 * tables, chosen by whether the source is a "Pass" event, and that rank is then mapped back to a
 * status string. Deleted, show-later and expired flags are copied from the source outright, and
 * approvers are copied only for leave or pass-approver events. The target is changed in place
 * before the final call.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MergeEventUtility {

    public static void mergeEvents(Context context, Sync_RqProcessResponseModel.AppEventBean sourceEvent, Sync_RqProcessResponseModel.AppEventBean targetEvent) {

        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedbackBeanList = mergeEventFeedback(context, sourceEvent, targetEvent);

        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeanList = mergeParticipant(context, sourceEvent, targetEvent);

        // The two rank tables order statuses differently, so the same pair can merge differently.
        // For example, target Done and source Requested gives 77 (Requested) for a Pass but 5
        // (Done) for any other event.
        int status;
        // String.matches needs the whole event type to equal "Pass". The table is chosen by the
        // source's type, while the feedback merge checks the target's type.
        if (sourceEvent.getData().getEventType().matches("Pass")) {
            status = mergePassStatus(sourceEvent, targetEvent);
        } else {
            status = mergeEventStatus(sourceEvent, targetEvent);
        }

        String event_status;
        // Codes from both tables map back to the same strings. The default empty status is reached
        // only by a code that is in neither table.
        switch (status) {
            case 11:
            case 1:
                event_status = "Created";
                break;
            case 22:
            case 4:
                event_status = "In Progress";
                break;
            case 33:
            case 5:
                event_status = "Done";
                break;
            case 6:
            case 55:
                event_status = "Expired";
                break;
            case 2:
            case 66:
                event_status = "Rejected";
                break;
            case 44:
            case 3:
                event_status = "Cancelled";
                break;
            case 77:
            case 0:
                event_status = "Requested";
                break;
            default:
                event_status = "";
                break;
        }

        targetEvent.getData().setEventStatus(event_status);

        // The feedback merge returns null for Pass targets, and that null leaves the target's
        // existing feedback list in place.
        if (eventFeedbackBeanList != null) {
            targetEvent.getData().setEventFeedback(eventFeedbackBeanList);
        }
        if (participantsBeanList != null) {
            targetEvent.getData().setParticipants(participantsBeanList);
        }

        // These flags always take the source's value, unlike status, which only moves to a higher
        // rank.
        targetEvent.setDeleted(sourceEvent.getDeleted());
        targetEvent.getData().setShowLater(sourceEvent.getData().isShowLater());
        targetEvent.getData().setEventExpired(sourceEvent.getData().isEventExpired());
        // Approvers come from the source only when its list is non-null and it marks either a
        // leave (isLeave 1) or a pass approver (approverForPass 1). Otherwise the target keeps its
        // own approvers.
        if (sourceEvent.getData().getApprovers() != null) {
            if (sourceEvent.getData().getIsLeave() == 1) {
                targetEvent.getData().setApprovers(sourceEvent.getData().getApprovers());
            } else if (sourceEvent.getData().getApproverForPass() == 1) {
                targetEvent.getData().setApprovers(sourceEvent.getData().getApprovers());
            }
        }

        // Called only after every field is set, so the modified event carries the fully merged
        // state.
        new ModifyEventUtility().modifyEvent(context, targetEvent);
    }

    /**
     * Returns null for Pass targets. Otherwise returns the target's feedback list with the app
     * user's first feedback entry from the source appended, unless the target already holds
     * feedback from the app user. No existing target entry is replaced,
     * and other users' source feedback is ignored.
     */
    private static List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> mergeEventFeedback(Context context, Sync_RqProcessResponseModel.AppEventBean sourceEvent, Sync_RqProcessResponseModel.AppEventBean targetEvent) {
        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean userEventFeedbackBean = null;
        // If reading the type throws, for example on a null event type, the trace is printed and
        // the merge continues as if the event were not a Pass.
        try {
            if (targetEvent.getData().getEventType().matches("Pass"))
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedback = sourceEvent.getData().getEventFeedback();
        if (eventFeedback != null && eventFeedback.size() > 0) {
            for (Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean eventFeedbackBean :
                    eventFeedback) {
                // The app user is fetched from DbUtility again on each iteration. The source
                // entry's author id is the object whose equals is called.
                if (eventFeedbackBean.getFeedbackById().equals(DbUtility.getAppUser(context).getId())) {
                    userEventFeedbackBean = eventFeedbackBean;
                    break;
                }
            }
        }

        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> targetEventFeedback = targetEvent.getData().getEventFeedback();
        // With no target list, a new list is created holding at most the user's entry, so non-Pass
        // targets always get a non-null result.
        if (targetEventFeedback == null) {
            targetEventFeedback = new CopyOnWriteArrayList<>();
            if (userEventFeedbackBean != null) {
                targetEventFeedback.add(userEventFeedbackBean);
            }
        } else {
            // This appends to the target's own list object, so the target already holds the entry
            // before the caller sets it back.
            if (userEventFeedbackBean != null && !hasFeedbackBy(targetEventFeedback, userEventFeedbackBean.getFeedbackById())) {
                targetEventFeedback.add(userEventFeedbackBean);
            }
        }

        return targetEventFeedback;
    }

    /**
     * Returns true when any entry's author equals feedbackById. A null id never matches, and null
     * authors in the list cause no error because equals is called on the id.
     */
    private static boolean hasFeedbackBy(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> feedbackList, String feedbackById) {
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean bean : feedbackList) {
            if (feedbackById != null && feedbackById.equals(bean.getFeedbackById())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a copy of the target's participants in which the app user's entry is replaced by the
     * source's entry. The exception is a "Scanned" target entry with a "Done" source entry: there,
     * only the target entry's status becomes Done. If the user is missing from either list, the
     * copy comes back unchanged. Both participant lists are used without null checks. Because the
     * copy is shallow, setting Done also changes the bean held by the target's original list.
     */
    private static List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> mergeParticipant(Context context, Sync_RqProcessResponseModel.AppEventBean sourceEvent, Sync_RqProcessResponseModel.AppEventBean targetEvent) {
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean userParticipantBean = null;
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> sourceEventParticipants = sourceEvent.getData().getParticipants();
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean :
                sourceEventParticipants) {
            if (participantsBean.getUserId().equals(DbUtility.getAppUser(context).getId())) {
                userParticipantBean = participantsBean;
                break;
            }
        }
        // A CopyOnWriteArrayList lets remove and add run inside the for-each without
        // ConcurrentModificationException. The loop breaks right after in every branch.
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> targetEventParticipants = new CopyOnWriteArrayList<>(targetEvent.getData().getParticipants());
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean :
                targetEventParticipants) {
            if (participantsBean.getUserId().equals(DbUtility.getAppUser(context).getId())) {
                if (userParticipantBean == null) {
                    break;
                }
                if (participantsBean.getStatus().matches("Scanned") && userParticipantBean.getStatus().matches("Done")) {
                    participantsBean.setStatus("Done");
                    break;
                }
                targetEventParticipants.remove(participantsBean);
                // The source bean goes to the end of the list, so the user's entry changes
                // position.
                targetEventParticipants.add(userParticipantBean);
                break;
            }
        }
        return targetEventParticipants;
    }

    /**
     * Returns whichever status ranks higher in the 0 to 6 order, and ties keep the target's. For
     * example, target In Progress (4) and source Created (1) gives 4.
     */
    private static int mergeEventStatus(Sync_RqProcessResponseModel.AppEventBean sourceEvent, Sync_RqProcessResponseModel.AppEventBean targetEvent) {
        HashMap<String, Integer> statusMap = new HashMap<>();

        statusMap.put("Requested", 0);
        statusMap.put("Created", 1);
        statusMap.put("Rejected", 2);
        statusMap.put("Cancelled", 3);
        statusMap.put("In Progress", 4);
        statusMap.put("Done", 5);
        statusMap.put("Expired", 6);

        // A status missing from the map makes get return null, and unboxing it to int throws
        // NullPointerException. The same applies in mergePassStatus.
        int existingEvent = statusMap.get(targetEvent.getData().getEventStatus());
        int eventToMerge = statusMap.get(sourceEvent.getData().getEventStatus());
        if (existingEvent < eventToMerge) {
            return eventToMerge;
        }

        return existingEvent;
    }

    /**
     * Uses the same rule with the 11 to 77 Pass order, where Cancelled, Expired, Rejected and
     * Requested all outrank Done. For example, target Cancelled (44) and source Done (33) keeps
     * 44.
     */
    private static int mergePassStatus(Sync_RqProcessResponseModel.AppEventBean sourceEvent, Sync_RqProcessResponseModel.AppEventBean targetEvent) {
        HashMap<String, Integer> statusMap = new HashMap<>();

        statusMap.put("Created", 11);
        statusMap.put("In Progress", 22);
        statusMap.put("Done", 33);
        statusMap.put("Cancelled", 44);
        statusMap.put("Expired", 55);
        statusMap.put("Rejected", 66);
        statusMap.put("Requested", 77);


        int existingEvent = statusMap.get(targetEvent.getData().getEventStatus());
        int eventToMerge = statusMap.get(sourceEvent.getData().getEventStatus());
        if (existingEvent < eventToMerge) {
            return eventToMerge;
        }

        return existingEvent;
    }
}
