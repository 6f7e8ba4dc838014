package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.models.AssetResponseModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;

/**
 * Decodes an asset reply and reports it to the context, which must implement
 * AssetResponseListener.
 */
public class SaveAssetResponseUtility {

    public void saveResponse(Context context,
                             String strResAfterDecryption,
                             String installationIdKey) {

        // Every exception, including a failed cast or a missing field, is printed and
        // reported to the listener as a failure when the context implements it.
        try {
            Gson gson = GsonUtility.getInstance();
            MainResponseModel mainResponseModel = gson
                    .fromJson(strResAfterDecryption, MainResponseModel.class);

            AssetResponseListener assetListenerObj = (AssetResponseListener) context;

            if (mainResponseModel.getMsg().getError() != null) { // Error Received
                // On error the id passed is empty, never null.
                assetListenerObj.onAssetReqSent(false, "");
            } else { // Response Received
                // Response from Server
                String strResAfterUniqueKeyDecryption =
                        AESUtility.decryptRequestMessage(
                                mainResponseModel
                                        .getMsg()
                                        .getRequestProcesses()
                                        .getResponse(),
                                installationIdKey  // AES Key
                        );

                AssetResponseModel assetResponseModel =
                        gson.fromJson(strResAfterUniqueKeyDecryption,
                                AssetResponseModel.class);

                // Asset Request Sent Successfully
                assetListenerObj.onAssetReqSent(true, assetResponseModel.getAppUserAsset().getId());

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof AssetResponseListener) {
                ((AssetResponseListener) context).onAssetReqSent(false, "");
            }
        }
    }

    /**
     * Implemented by the Context passed to saveResponse.
     */
    public interface AssetResponseListener {
        void onAssetReqSent(boolean status, String id); // Status - true/false, id - asset Id
    }

}
