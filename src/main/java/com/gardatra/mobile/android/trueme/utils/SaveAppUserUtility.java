/*
 * Handles the server's reply to an app user upload. A reply with no error and with request
 * processes is decrypted with the installation key, and the returned user is stored locally with
 * an emptied image list. Success is then reported to the Context, which must implement
 * UserSentListener; any other reply reports failure.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.models.Device_RsMessageModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessResponseModel;

import java.util.ArrayList;

public class SaveAppUserUtility {

    public boolean saveAppUser(Context context,
                               String strResponse,
                               String installationIdKey) {

        // The cast runs before any parsing, so a Context without the listener throws
        // ClassCastException here; nothing in this method catches exceptions.
        UserSentListener userSentListener = (UserSentListener) context;
        Gson gson = GsonUtility.getInstance();

        // If JSON is not Empty
        if (!strResponse.matches("")) {
            // Convert JSON to MainResponse Model
            MainResponseModel mainResponseModel =
                    gson.fromJson(strResponse, MainResponseModel.class);

            // Get Error Data
            Device_RsMessageModel.ErrorBean errorBean = mainResponseModel.getMsg() == null
                    ? null : mainResponseModel.getMsg().getError();

            // Handle Error
            if (errorBean == null && mainResponseModel.getMsg() != null
                    && mainResponseModel.getMsg().getRequestProcesses() != null) { // Response Received
                // Response from Server
                String strResAfterUniqueKeyDecryption =
                        AESUtility.decryptRequestMessage(
                                mainResponseModel
                                        .getMsg()
                                        .getRequestProcesses()
                                        .getResponse(),
                                installationIdKey // AES Key
                        );

                User_RqProcessResponseModel userRqProcessResponseModel =
                        gson.fromJson(strResAfterUniqueKeyDecryption,
                                User_RqProcessResponseModel.class);

                // A missing app user in the decrypted payload still counts as success below; only
                // the database write is skipped.
                User_RqProcessDataMessageModel userMo = userRqProcessResponseModel.getAppUser();

                if (userMo != null) {

                    // Images are replaced with an empty list before the user is stored, so the
                    // saved record keeps no images from this reply.
                    userMo.getData().setImages(new ArrayList<>()); // Set Empty Images List

                    // Save App User to Database
                    DbUtility.setAppUser(context, userMo);

                }

                // On AppUserSent
                userSentListener.onAppUserSentSuccessfully(true);

            } else { // Error Received

                userSentListener.onAppUserSentSuccessfully(false);
            }


        }

        // Always true: failures go only through the listener or as thrown exceptions, and an empty
        // response returns true with no listener call.
        return true;
    }

    public interface UserSentListener {
        void onAppUserSentSuccessfully(boolean success);
    }
}
