/*
 * Derives reduced participant lists from an event's participants. Each method works on a
 * CopyOnWriteArrayList copy, so the caller's list is left untouched. getOtherParticipants drops
 * the current app user, and getNoHostParticipants drops a Facilitator.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OtherParticipantsUtility {
    public static List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> getOtherParticipants(Context context, List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeanList) {
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants = new CopyOnWriteArrayList<>(participantsBeanList);
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBeanToRemove = null;
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean : otherParticipants) {
            if (participantsBean.getUserId().equals(DbUtility.getAppUser(context).getId())) {
                participantsBeanToRemove = participantsBean;
                break;
            }
        }
        // Only the first participant whose user id equals the app user's id is removed. When none
        // matches, remove(null) leaves the copy as it was unless it holds a null entry.
        otherParticipants.remove(participantsBeanToRemove);
        return otherParticipants;
    }

    public static List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> getNoHostParticipants(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeanList) {
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> noHostParticipants = new CopyOnWriteArrayList<>(participantsBeanList);
        // The copy's iterator reads a snapshot, so removing during the loop raises no
        // ConcurrentModificationException. Because of the break, only the first role that matches
        // Facilitator as a whole string is removed.
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean : noHostParticipants) {
            String role = participantsBean.getRole();
            if (role != null) {
                if (role.matches("Facilitator")) {
                    noHostParticipants.remove(participantsBean);
                    break;
                }
            }
        }

        return noHostParticipants;
    }
}
