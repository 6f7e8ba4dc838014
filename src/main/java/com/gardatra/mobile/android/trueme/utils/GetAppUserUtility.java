/*
 * Finds the app user's own entry in an event by comparing each listed user id with the id of the
 * app user stored by DbUtility. The lookup by event id goes through GetEventUtility and so sees
 * only inbox events. The other two methods take the event directly and search its participants or
 * its approvers. Each returns the first match, or null when the user is not listed.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.List;

public class GetAppUserUtility {

    /*
        * This class is responsible to get AppUser Data from his Saved Data in an Event
        * */
    //Retrieves App User from the Saved Data
    public static Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean getAppUserFromInbox(
            Context context, String eventId){
        // Only inbox events are found here, so an event that exists only in history gives null.
        Sync_RqProcessResponseModel.AppEventBean appEventBean=
                GetEventUtility.getEvent(context,eventId);
        if(appEventBean==null){
            return null;
        }
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants=
                appEventBean.getData().getParticipants();

        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean appUser=null;

        // The stored app user is read again for each participant, and participants with a null
        // user id are skipped.
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant:participants){
            if(participant.getUserId()!=null && participant.getUserId().
                    equals(DbUtility.getAppUser(context).getId())){
                appUser=participant;
                break;
            }
        }
        return appUser;
    }

    /* This below method is responsible for getting the App User from the
     * participants of the Event Passed Parameter
     * */
    public static Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean getAppUserFromEvent(
            Context context, Sync_RqProcessResponseModel.AppEventBean appEventBean){
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean appUser=null;

        // The app user id is read once, and a null id ends the search at once with null.
        String appUserId=DbUtility.getAppUser(context).getId();
        if(appUserId==null){
            return null;
        }

        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants =
                appEventBean.getData().getParticipants();
        String userId;
        // Comparison is exact string equality, and the loop stops at the first match.
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean : participants) {
            userId = participantsBean.getUserId();
            if (userId != null) {
                if (userId.equals(appUserId)){
                    appUser = participantsBean;
                    break;
                }
            }
        }

        return appUser;
    }

    /* This below method is responsible for getting the App User from the
     * approvers of the Event Passed Parameter, as a participant
     * */
    public static Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean getAppUserFromEventApprover(
            Context context, Sync_RqProcessResponseModel.AppEventBean appEventBean){
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean appUser = null;

        String appUserId = DbUtility.getAppUser(context).getId();
        if (appUserId == null) {
            return null;
        }

        // Approvers are a separate list from participants, so a user who only approves is found
        // here and not by getAppUserFromEvent.
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approvers =
                appEventBean.getData().getApprovers();
        String userId;
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean approver : approvers) {
            userId = approver.getUserId();
            if (userId != null) {
                if (userId.equals(appUserId)) {
                    // A new ParticipantsBean is built from the approver: only these six fields are
                    // copied, every other participant field keeps its default, and changes to it
                    // do not reach the approver record.
                    appUser=new Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean();
                    appUser.setOrgUserId(approver.getOrgUserId());
                    appUser.setUserId(approver.getUserId());
                    appUser.setMobileNo(approver.getMobileNo());
                    appUser.setCountryCode(approver.getCountryCode());
                    appUser.setStatus(approver.getStatus());
                    appUser.setName(approver.getName());
                    break;
                }
            }
        }

        return appUser;
    }
}
