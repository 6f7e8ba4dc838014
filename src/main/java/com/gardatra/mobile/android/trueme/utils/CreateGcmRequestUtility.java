package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.content.ContextWrapper;

import com.gardatra.mobile.android.trueme.models.Gcm_RqModel;
import com.gardatra.mobile.android.trueme.models.Gcm_RsModel;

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

    /**
     * Sends the token MyFirebaseMessagingService.onNewToken kept (a token comes before the user is
     * registered on a fresh install) unless the server has confirmed it. Called where the registered
     * user's home starts, so a failed send is tried again on the next start.
     */
    public static void sendKeptToken(Context context) {
        if (PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.REFRESHED_TOKEN")
                && !PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.REFRESHED_TOKEN_SENT")) {
            new CreateGcmRequestUtility(new TokenSentListener(context.getApplicationContext()),
                    PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.REFRESHED_TOKEN"));
        }
    }

    /**
     * Marks the kept token sent when the server answers ok, as MyFirebaseMessagingService does for
     * the token it sends itself.
     */
    private static class TokenSentListener extends ContextWrapper implements ServerCallUtility_New.ResponseListener {

        TokenSentListener(Context base) {
            super(base);
        }

        @Override
        public void onReceiveResponse(String response, String type, String encKey) {
            try {
                Gcm_RsModel gcmRsModel = GsonUtility.getInstance().fromJson(response, Gcm_RsModel.class);
                if (gcmRsModel.getMsg().getError() == null
                        && gcmRsModel.getMsg().getRequestProcesses().getResponse().getStatus().equalsIgnoreCase("ok")) {
                    PreferenceUtility.putKeyValue(this, "com.gardatra.mobile.android.trueme.REFRESHED_TOKEN_SENT", "yes");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
