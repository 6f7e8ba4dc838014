/*
 * Merges an inbound asset message into an outbound one by copying the header, then hands the
 * outbound message to ModifyAssetUtility.modifyHeaderAndOutbox.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.AssetMessageModel;

public class MergeAssetUtility {

    public void mergeAppAsset(Context context, AssetMessageModel inMessModel, AssetMessageModel outMessModel) {
        // only the header is merged
        outMessModel.setHeader(inMessModel.getHeader());
        ModifyAssetUtility modifyAssetUtility = new ModifyAssetUtility();
        modifyAssetUtility.modifyHeaderAndOutbox(context, outMessModel);
    }
}
