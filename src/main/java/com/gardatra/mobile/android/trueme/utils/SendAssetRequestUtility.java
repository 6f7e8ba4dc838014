package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.AssetMessageModel;

/**
 * Serialises the asset model and sends it to the ASSET endpoint as an UPDATE_USER_ASSET request.
 */
public class SendAssetRequestUtility {

    /*
    * Send Asset Request to Server using MessageModel
    * */
    public void sendRequest(Context context, AssetMessageModel assetMessageModel) {
        // Object to JSON Asset
        String strAssetJson = ObjectToJsonUtility.getJsonString(assetMessageModel);

        // Send - Main ReqProcess Model, URL
        ServerCallUtility_New.sendRequest(context, "ASSET",
                new MainRqProcessSetterUtility().getMainRequestProcess(context,
                        "UPDATE_USER_ASSET", "0",
                        "0", strAssetJson));
    }


}
