/*
 * Reports whether the current app user has already left feedback on an event. It scans the event's
 * feedback entries for one whose author id equals the user id from DbUtility.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.List;

public class FeedbackGivenUtility {

    public static boolean isFeedbackGiven(Context context, Sync_RqProcessResponseModel.AppEventBean appEvent) {
        // flag never changes: a match returns true from inside the loop, and a null list, an empty
        // list or no match all fall through to false.
        boolean flag = false;
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> feedback = appEvent.getData().getEventFeedback();
        if (feedback != null && feedback.size() != 0) {
            for (Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean event : feedback) {
                // equals() compares the user id with the whole feedbackById string exactly.
                if (event.getFeedbackById().equals(DbUtility.getAppUser(context).getId())) {
                    return true;
                }

            }
        }
        return flag;
    }
}
