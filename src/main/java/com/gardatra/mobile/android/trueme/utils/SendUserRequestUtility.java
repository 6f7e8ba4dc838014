package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;

import java.util.List;

/**
 * Sends at most one outbox user per call, the first in the list.
 */
public class SendUserRequestUtility {

    /*
     * Send User Request to Server using Main RqProcess Model
     * */
    public void sendUserRequest(Context context) {
        // Get User in Outbox
        List<User_RqProcessDataMessageModel> userList =
                DbUtility.getUserOutboxDataList(context);

        // An empty outbox sends nothing.
        if(userList.size() == 0){
            return;
        }

        // Object-to-JSON User
        String strUserJson = ObjectToJsonUtility.getJsonString(userList.get(0));

        // Send - Main ReqProcess Model, url
        ServerCallUtility_New.sendRequest(context, "user",
                new MainRqProcessSetterUtility()
                        .getMainRequestProcess(context,
                                "UPDATE_USER",
                                "0",
                                "0",
                                strUserJson));
    }

}
