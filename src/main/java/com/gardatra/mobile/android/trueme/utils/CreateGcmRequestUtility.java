package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.Gcm_RqModel;

public class CreateGcmRequestUtility {

    /**
     * Building an instance sends the device registration request straight away. The object keeps
     * no state.
     */
    public CreateGcmRequestUtility(Context context, String gcmID){
        Gcm_RqModel.Gcm_DataBean.Gcm_DataMessageBean messageBean = new Gcm_RqModel.Gcm_DataBean.Gcm_DataMessageBean();
        messageBean.setGcmKey(gcmID);
        messageBean.setInstallationId(InstallationIdUtility.getId(context));

        Gcm_RqModel.Gcm_DataBean dataBean = new Gcm_RqModel.Gcm_DataBean();
        dataBean.setMessage(messageBean);

        Gcm_RqModel.Gcm_RqProcessModel rqModel = new Gcm_RqModel.Gcm_RqProcessModel();
        rqModel.setProcessId("GCM_DEVICE_REGISTRATION");
        rqModel.setProcessType("0");
        rqModel.setProcessFunction("0");
        rqModel.setData(dataBean);

        ServerCallUtility_New.sendGcmRequest(context,"gcm",rqModel);
    }
}
