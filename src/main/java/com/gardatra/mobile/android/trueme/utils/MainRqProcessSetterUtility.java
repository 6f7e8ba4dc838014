/*
 * Builds a MainRequestProcessModel from id, type and function strings, and wraps the message text
 * in a nested MainRequestDataModel set as its data.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;

public class MainRqProcessSetterUtility {

    public MainRequestProcessModel getMainRequestProcess(Context context, String id, String type, String func, String message) {
        MainRequestProcessModel model = new MainRequestProcessModel();
        model.setProcessId(id);
        model.setProcessFunction(func);
        model.setProcessType(type);
        // A fresh data model is made on every call, so returned models never share one.
        final MainRequestProcessModel.MainRequestDataModel dataModel = new MainRequestProcessModel.MainRequestDataModel();
        dataModel.setMessage(message);
        model.setData(dataModel);
        return model;
    }

}
