package com.gardatra.mobile.android.trueme.models;

/** Reply of an asset update: the saved asset under its model name. */
public class AssetResponseModel {
    private AssetMessageModel AppUserAsset;

    public AssetMessageModel getAppUserAsset() {
        return AppUserAsset;
    }
}
