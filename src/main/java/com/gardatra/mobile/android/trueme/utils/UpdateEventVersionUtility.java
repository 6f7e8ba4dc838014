/*
 * Handles a server reply about an app event and resends the matching local event. It parses the
 * JSON, decrypts the inner response with sym_key, and reads the event id, version and modification
 * number. It then finds the first local event with the same id, ignoring case, sets its version
 * and the incremented modification number, and sends it again through SendEventRequestUtility. Any
 * exception is printed and swallowed, so a failure simply produces no request.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.List;

public class UpdateEventVersionUtility {

    public static void mergeEvent(Context context,
                                  String messageStr,
                                  String sym_key) {

        try {

            MainResponseModel response = GsonUtility.getInstance().fromJson(messageStr, MainResponseModel.class);

            if (response != null) {

                // Only a reply with a message body and no error is processed; otherwise nothing
                // happens.
                if (response.getMsg() != null && response.getMsg().getError() == null) {

                    String data =
                            AESUtility.decryptRequestMessage(
                                    response.getMsg().getRequestProcesses().getResponse(), sym_key);

                    Sync_RqProcessResponseModel.GetAppEvent GetAppEvent =
                            GsonUtility
                                    .getInstance()
                                    .fromJson(
                                            data,
                                            Sync_RqProcessResponseModel.GetAppEvent.class);

                    String id = GetAppEvent.getAppEvent().getId();
                    String version = GetAppEvent.getAppEvent().getHeader().getVersionNo();
                    String mod = GetAppEvent.getAppEvent().getHeader().getModificationNo();
                    // The server's modification number plus one, for example "3" becomes 4. A
                    // non-numeric value throws and lands in the catch below.
                    int modificationNo = Integer.valueOf(mod) + 1;

                    List<Sync_RqProcessResponseModel.AppEventBean> data_local = DbUtility.getAppEventsList(context);

                    if (data_local != null && data_local.size() > 0) {

                        for (int i = 0; i < data_local.size(); i++) {

                            // Ids are compared ignoring case, and the loop stops after the first
                            // match, so duplicate ids further down are left untouched.
                            if (data_local.get(i).getId().equalsIgnoreCase(id)) {

                                data_local.get(i).getHeader().setVersionNo(version);
                                data_local.get(i).getHeader().setModificationNo(modificationNo + "");

                                SendEventRequestUtility.sendEventRequest(context, data_local.get(i), true);
                                break;
                            }
                        }

                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
