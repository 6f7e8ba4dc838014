package com.gardatra.mobile.android.trueme.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;

import java.util.ArrayList;

public class DeleteAllDataUtility {

    /**
     * Returns at once. The wipe runs on its own thread, and a failure to start that thread is
     * ignored.
     */
    public void deleteAllData(Context context) {
        try {
            new DeleteUserThread(context).start();
        } catch (Exception ignored) {
        }
    }

    private class DeleteUserThread extends Thread {

        Context context;

        public DeleteUserThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            super.run();
            try {
                //clear all data of the app; on failure reset the stored data one by one
                if (!((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).
                        clearApplicationUserData()) {
                    throw new IllegalStateException("clearApplicationUserData returned false");
                }
            } catch (Exception e) {
                // Fallback when the system wipe throws or reports failure: each store is overwritten with an empty
                // list, an empty user or an empty string, so later reads find no old data.
                DbUtility.setAppEventsList(context, new ArrayList<>());
                DbUtility.setEventOutboxDataList(context, new ArrayList<>());
                DbUtility.setAppUser(context, new User_RqProcessDataMessageModel());
                DbUtility.setUserOutboxDataList(context, new ArrayList<>());
                DbUtility.setCardsList(context, new ArrayList<>());
                DbUtility.setLocationUser(context, new ArrayList<>());
                DbUtility.setBreList(context, new ArrayList<>());
                DbUtility.setDpHQ(context, "");
                DbUtility.setDpLQ(context, "");
                DbUtility.setAuthId(context, "");
                DbUtility.setContactList(context, new ArrayList<>());
                new DbUtility().setEventHistoryList(context, new ArrayList<>());
                // Unlike the other fields, the PIN is set to a fixed non-empty value rather than
                // an empty string.
                DbUtility.setEncryptedPin(context, "sdfadsfewrruhy3we8912312hj!$!#@$!#%");
            }

        }
    }
}
