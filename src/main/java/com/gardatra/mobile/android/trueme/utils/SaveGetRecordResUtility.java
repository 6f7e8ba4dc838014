/*
 * Applies the server's reply to a record fetch. When the reply has no error and isEventType is
 * true, the inner payload is decrypted with the installation key and read directly as one app
 * event. That event is then merged into the outbox event with the same id. Error replies and
 * non-event types are dropped without notice.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.models.Device_RsMessageModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.List;

public class SaveGetRecordResUtility {

    public void saveData(Context context,
                         String strResponse,
                         String installationKey,
                         boolean isEventType) {
        Gson gson = GsonUtility.getInstance();
        MainResponseModel mainResponseModel =
                gson.fromJson(strResponse, MainResponseModel.class);

        // Get Error Data
        Device_RsMessageModel.ErrorBean errorBean =
                mainResponseModel.getMsg().getError();

        // Handle Error
        if (errorBean != null) { // Error Received
            return;
        }

        // Only event records are handled; with isEventType false the method ends after the error
        // check and nothing is stored.
        if (isEventType) {
            // Response from Server
            String strResAfterUniqueKeyDecryption =
                    AESUtility.decryptRequestMessage(
                            mainResponseModel
                                    .getMsg()
                                    .getRequestProcesses()
                                    .getResponse(),
                            installationKey  // AES Key
                    );

            // Data Bean without Message Object
            Sync_RqProcessResponseModel.AppEventBean appEventBean =
                    gson.fromJson(strResAfterUniqueKeyDecryption,
                            Sync_RqProcessResponseModel.AppEventBean.class);

            // A merge happens only if an outbox event with the same id exists; otherwise the
            // received event is discarded.
            checkEventInOutbox(context, appEventBean);
        }
    }

    /*
     * Check for Uploaded Event in Outbox and Merge
     * */
    private void checkEventInOutbox(Context context, Sync_RqProcessResponseModel.AppEventBean appEventBean) {
        // Get List of Events in Outbox
        List<Sync_RqProcessResponseModel.AppEventBean> eventOutboxDataList =
                DbUtility.getEventOutboxDataList(context);

        if (eventOutboxDataList.size() == 0) {
            return;
        }

        // String.matches treats the received id as a regular expression applied to the whole
        // outbox id. The loop stops at the first match, so at most one outbox event is merged.
        for (Sync_RqProcessResponseModel.AppEventBean eventInOutbox : eventOutboxDataList) {
            // Compare uID in AppEventBean
            if (eventInOutbox.getId().matches(appEventBean.getId())) {
                // Merge Outbox Event with Received Event
                MergeEventUtility.mergeEvents(context, eventInOutbox, appEventBean);
                break;
            }
        }

    }
}
