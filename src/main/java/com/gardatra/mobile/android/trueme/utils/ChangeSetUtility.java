package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the change set of an app user update (field and action, see ChangesetConstants).
 */
public class ChangeSetUtility {

    public static List<User_RqProcessDataMessageModel.ChangeSet> getChangeSet(Context context, String field, String action) {
        User_RqProcessDataMessageModel.ChangeSet changeSet = new User_RqProcessDataMessageModel.ChangeSet();
        changeSet.setField(field);
        changeSet.setAction(action);
        List<User_RqProcessDataMessageModel.ChangeSet> changeSets = new ArrayList<>();
        changeSets.add(changeSet);
        return changeSets;
    }

    /**
     * Stamps the user with this change set and a new header, saves it as the app user and queues it
     * in the user outbox; the next sync sends it.
     */
    public static void addChangeSetAndMoveToOutbox(Context context, String field, String action, User_RqProcessDataMessageModel user) {
        ModifyAppUserUtility.modifyAppUser(context, getChangeSet(context, field, action), user.getHeader(), user);
    }
}
