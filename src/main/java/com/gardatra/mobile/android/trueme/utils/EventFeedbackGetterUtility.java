/*
 * Builds the feedback list for an event, adding one entry from the app user that rates every other
 * participant. Ratings come from preferences keyed by participant user id, or are all "5" when
 * isGiveFiveRating is set. After the entry is built those preference keys are removed, so
 * giveRatings must run before clearPreference.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventFeedbackGetterUtility {

    public static List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> getEventFeedback(Context context, List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants, Sync_RqProcessResponseModel.AppEventBean appEventBean, boolean isGiveFiveRating) {
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedback;

        // A null or empty feedback list is replaced by a new CopyOnWriteArrayList; otherwise the
        // event's existing list receives the new entry.
        if (appEventBean.getData().getEventFeedback() == null) {
            eventFeedback = new CopyOnWriteArrayList<>();
        } else if (appEventBean.getData().getEventFeedback().size() == 0) {
            eventFeedback = new CopyOnWriteArrayList<>();
        } else
            eventFeedback = appEventBean.getData().getEventFeedback();

        //add myInfo to list eventFeedback and delete from preferences.
        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean eventFeedbackBean = new
                Sync_RqProcessResponseModel.
                        AppEventBean.DataBean.EventFeedbackBean();

        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.FeedbackBean> feedbackBeans = new
                CopyOnWriteArrayList<>();

        // giveRatings appends to the list passed in and returns that same list.
        feedbackBeans = giveRatings(context, isGiveFiveRating, feedbackBeans, participants);

        // The entry is attributed to the app user's id from DbUtility.
        eventFeedbackBean.setFeedbackById(DbUtility.getAppUser(context).getId());
        eventFeedbackBean.setFeedback(feedbackBeans);

        eventFeedback.add(eventFeedbackBean);

        //delete the key-value pair from the Preferences
        clearPreference(context, participants);

        return eventFeedback;
    }

    //clear the Preferences of the specific key values
    private static void clearPreference
            (Context context, List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants) {
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean : participants) {
            String participantId = participantsBean.getUserId();
            // Every participant's key is removed, including the one for the app user's own id.
            PreferenceUtility.removeKey(context, participantId);
        }
    }


    //Give Ratings to the people and the Ratings are taken from the
    //saved Preferences with the specific keys.
    private static List<Sync_RqProcessResponseModel.AppEventBean.DataBean.FeedbackBean>
    giveRatings(Context context, boolean isGiveFiveRating,
                List<Sync_RqProcessResponseModel.AppEventBean.DataBean.FeedbackBean> feedbackBeans,
                List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants) {

        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participants_ : participants) {

            String participantId = participants_.getUserId();
            // The stored rating is read for every participant but used only when isGiveFiveRating
            // is false.
            String rating = PreferenceUtility.getValue(context, participantId);

            Sync_RqProcessResponseModel.AppEventBean.DataBean.FeedbackBean feedbackBean =
                    new Sync_RqProcessResponseModel.
                            AppEventBean.DataBean.FeedbackBean();

            //create FeedbackBean obj and add it to the List of feedbackBeans
            if (!participantId.equals(DbUtility.getAppUser(context).getId())) {
                feedbackBean.setParticipantId(participantId);
                if (isGiveFiveRating)
                    feedbackBean.setRating("5");
                else
                    feedbackBean.setRating(rating);

                feedbackBeans.add(feedbackBean);
            }

        }

        return feedbackBeans;
    }
}
