/*
 * Handles the server's reply to an app event upload. It parses the outer response JSON, then reads
 * and clears a preference entry keyed by the message id. On success it decrypts the inner payload
 * with the installation key and reports the event id; on a server error it creates a
 * RequestGetRecordUtility for "AppEvent" with the stored value and reports "false". The Context
 * must implement EventSentListener, and the boolean return tells whether handling reached its end.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.models.Device_RsMessageModel;
import com.gardatra.mobile.android.trueme.models.Event_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

public class SaveAppEventUtility {

    public boolean saveAppEvent(Context context,
                                String strResponse,
                                String installationIdKey) {

        // Every exception inside this block is printed and turned into a false return with no
        // listener call, including a failed listener cast, a missing preference value or a payload
        // that does not decrypt.
        try {
            Gson gson = GsonUtility.getInstance();
            EventSentListener eventSentListener = (EventSentListener) context;

            // matches("") is true only for the empty string, so an empty response skips all
            // handling and returns true without calling the listener.
            if (!strResponse.matches("")) {
                // Convert JSON to MainResponse Model
                MainResponseModel mainResponseModel = null;
                try {
                    mainResponseModel =
                            gson.fromJson(strResponse, MainResponseModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mainResponseModel == null) { // Parsing of Response Failed
                    return false;
                }

                // Get Error Data
                Device_RsMessageModel.ErrorBean errorBean = mainResponseModel.getMsg().getError();

                if (mainResponseModel.getMsg() == null) {
                    return false;
                }

                // Get Id
                String id = mainResponseModel.getMsg().getId();

                if (id == null) {
                    return false;
                }

                if (id.matches("")) {
                    return false;
                }

                // The entry is read once and removed at once, so a later response with the same id
                // finds nothing. Its value matters only on the error branch.
                String isAssetOrigin = PreferenceUtility.getValue(context, id);
                PreferenceUtility.removeKey(context, id);

                // Handle Error
                if (errorBean == null) { // Response Received
                    if (mainResponseModel.getMsg().getRequestProcesses() == null) {
                        return false;
                    }
                    if (mainResponseModel.getMsg().getRequestProcesses().getResponse() == null) {
                        return false;
                    }
                    // Response from Server
                    String strResAfterUniqueKeyDecryption =
                            AESUtility.decryptRequestMessage(
                                    mainResponseModel
                                            .getMsg()
                                            .getRequestProcesses()
                                            .getResponse(),
                                    installationIdKey // AES Key
                            );

                    Event_RqProcessResponseModel eventRqProcessResponseModel =
                            gson.fromJson(strResAfterUniqueKeyDecryption,
                                    Event_RqProcessResponseModel.class);

                    Sync_RqProcessResponseModel.AppEventBean appEventBean = eventRqProcessResponseModel.getAppEvent();
                    if (appEventBean == null) {
                        return false;
                    }

                    String eventId = appEventBean.getId();

                    if (eventId == null) {
                        return false;
                    }
                    if (eventId.matches("")) {
                        return false;
                    }

                    // On EventSent
                    eventSentListener.onEventSentSuccessfully(eventId);
                } else { // Error Received
                    // A stored "false" ends the error path here; any other value is passed on to
                    // the record request.
                    if (isAssetOrigin.matches("false")) {
                        return false;
                    }

                    // Request for Record Data
                    new RequestGetRecordUtility(context, isAssetOrigin, "AppEvent");

                    // "false" stands in the event id slot, so listeners can tell this path from a
                    // real id.
                    eventSentListener.onEventSentSuccessfully("false");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    public interface EventSentListener {
        void onEventSentSuccessfully(String eventId);
    }
}
