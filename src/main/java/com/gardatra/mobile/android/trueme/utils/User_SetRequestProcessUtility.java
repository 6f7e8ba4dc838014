package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;

public class User_SetRequestProcessUtility {

    /**
     * Wraps one app user record (id, header, data) as the JSON message of a process with the given
     * id, type and function.
     */
    public static MainRequestProcessModel setUser_RqProcessModel(String processId, String processType, String processFunction,
                                                                 Context context,
                                                                 Sync_RqProcessResponseModel.AppEventBean.HeaderBean header,
                                                                 String userId,
                                                                 User_RqProcessDataMessageDataModel data) {
        User_RqProcessDataMessageModel user = new User_RqProcessDataMessageModel();
        user.setId(userId);
        user.setHeader(header);
        user.setData(data);
        String message = ObjectToJsonUtility.getJsonString(user);
        return new MainRqProcessSetterUtility().getMainRequestProcess(context, processId, processType, processFunction, message);
    }
}
