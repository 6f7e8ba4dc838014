/*
 * Identifies the app user's role in an event by comparing participant or approver user ids with
 * the app user's id from MyUtility or DbUtility. Each method walks the given list from the start
 * and returns on the first entry that passes its test. getHost matches the role "Facilitator" with
 * exact case, while the app-user checks ignore case.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.List;

public class HostUtility{

    /**
     * Returns the first participant whose role is exactly "Facilitator", because matches with this
     * literal needs the whole string in the same case, so "facilitator" is skipped. Participants
     * with a null role are passed over. A NullPointerException from a null event, data or
     * participant list is caught and gives null, the same result as finding no facilitator.
     */
    public static Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean getHost(Sync_RqProcessResponseModel.AppEventBean appEventModel) {
       try{

           List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> list=appEventModel.getData().getParticipants();
           for(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean model:list){
               if(model.getRole()==null){
                   continue;
               }
               if(model.getRole().matches("Facilitator")){
                   return model;
               }
           }
           return null;
       }catch (NullPointerException e){
           return null;
       }
    }

    /**
     * True when an entry has the app user's id and the role "Facilitator" in any case. Nothing is
     * caught here, so a participant with a null user id or a null role throws.
     */
    public static boolean isAppUserHost(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> list, Context context) {
        for( Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean model:list){
            // The app user's id must equal the whole participant id.
            if(model.getUserId().equals(MyUtility.getUserId(context))
                    && model.getRole().equalsIgnoreCase("Facilitator")){
                return true;
            }
        }
        return false;
    }

    /**
     * Adds one test to isAppUserHost: the app user's facilitator entry must also have the status
     * "Pending", ignoring case.
     */
    public static boolean isAppUserHostStatusPending(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> list, Context context) {
        for( Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean model:list){
            if( model.getUserId().equals(MyUtility.getUserId(context))
                    && model.getRole().equalsIgnoreCase("Facilitator")
                    && model.getStatus().equalsIgnoreCase("Pending")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the app user is an approver, the entry's status is not null, and either that
     * status is "Pending" or the ApproverStatus argument is "Requested". For example, an entry
     * with status "Approved" passes only when ApproverStatus is "Requested". If the status is
     * "Pending", ApproverStatus is never read.
     */
    public static boolean isApproverPresentForApprovals(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approvers, String ApproverStatus, Context context) {
       if( approvers!=null && !approvers.isEmpty()) {
           for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean model : approvers) {
               if (model.getUserId().equals(MyUtility.getUserId(context)) ) {

                   if(model.getStatus()!=null && (model.getStatus().equalsIgnoreCase("Pending") || ApproverStatus.equalsIgnoreCase("Requested"))) {
                       return true;
                   }
               }
           }
       }
       return false;
    }

    /**
     * True when any app-user entry has isShowLater false. If the first matching entry is set to
     * show later, the loop goes on to later entries with the same id.
     */
    public static boolean isApproverPresent(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approvers,Context context) {
        if (approvers != null && !approvers.isEmpty()) {
            for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean model : approvers) {
                if (model.getUserId().equals(MyUtility.getUserId(context))) {
                    if (!model.isShowLater())
                        return true;

                }
            }
        }
            return false;

    }
    /**
     * Applies the same test as isApproverPresent, so both give the same answer for the same list.
     */
    public static boolean getApproverCardStatus(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approvers, Context context) {
        if (approvers != null && !approvers.isEmpty()) {
            for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean model : approvers) {
                if (model.getUserId().equals(MyUtility.getUserId(context))) {
                    if (!model.isShowLater())
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes the app user's id from DbUtility.getAppUser instead of MyUtility. Any exception on one
     * participant is printed and the loop moves to the next one, so a bad entry can't stop a later
     * match.
     */
    public static boolean isAppUserMember(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> list,Context context) {
        for( Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean model:list){
           try{
               if(model.getUserId().equals( DbUtility.getAppUser(context).getId() )
                       && model.getRole().equalsIgnoreCase("Member")){
                   return true;
               }
           }catch (Exception e){
               e.printStackTrace();
           }
        }
        return false;
    }
}
