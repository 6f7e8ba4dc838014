/*
 * Gives an asset a new header and records the asset in both the outbox and the inbox asset lists
 * held by DbUtility. modifyHeaderAndOutbox keeps the version number, adds one to the modification
 * number, and sets a fresh timestamp, the app user's id and the stored location. It then calls
 * sendAssetToOutbox with isNew false. That call removes the first entry with the same id from each
 * list before appending the asset. With isNew true the search is skipped and the asset is simply
 * appended.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.AssetMessageModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.concurrent.CopyOnWriteArrayList;

public class ModifyAssetUtility {

    public void modifyHeaderAndOutbox(Context context, AssetMessageModel asset) {
        Sync_RqProcessResponseModel.AppEventBean.HeaderBean header = asset.getHeader();
        String newVersion = header.getVersionNo();
        // The modification number must parse as an int. For example, "7" becomes "8", and a null
        // or non-numeric value throws NumberFormatException.
        String newModification = String.valueOf(Integer.parseInt(header.getModificationNo()) + 1);
        Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerBeanNew = Header2SetterUtility.header2Setter(
                newVersion,
                newModification, header.getCreated(),
                DbUtility.getAppUser(context).getId(), DbUtility.getAppUser(context).getId(),
                TimestampUtility.getStamp(), header.createSource,
                VersionUtility.getPlatformVersion(), header.createLat,
                header.createLong, DbUtility.getLatitude(context),
                DbUtility.getLongitude(context));
        asset.setHeader(headerBeanNew);
        sendAssetToOutbox(context, asset, false);
    }

    public void sendAssetToOutbox(Context context, AssetMessageModel asset, boolean isNew) {
        addToOutbox(context, asset, isNew);
        // The outbox is written before the inbox, and each list is read, changed and saved
        // separately.
        addToInbox(context, asset, isNew);
    }

    private void addToOutbox(Context context, AssetMessageModel asset, boolean isNew) {
        // Works on a copy of the stored list, and the copy-on-write list allows remove inside the
        // for-each loop.
        CopyOnWriteArrayList<AssetMessageModel> assetOutboxList = new CopyOnWriteArrayList<>(DbUtility.getOutboxAssets(context));
        if (!isNew && assetOutboxList.size() != 0) {
            for (AssetMessageModel assetMessageModel : assetOutboxList) {
                // Ids are compared with String.matches, which treats the asset's id as a regular
                // expression. Only the first matching entry is removed.
                if (assetMessageModel.getId().matches(asset.getId())) {
                    assetOutboxList.remove(assetMessageModel);
                    break;
                }
            }
        }
        // The asset always goes to the end of the list, whether it replaced an entry or not.
        assetOutboxList.add(asset);
        DbUtility.setOutboxAssets(context, assetOutboxList);
    }

    private void addToInbox(Context context, AssetMessageModel asset, boolean isNew) {
        CopyOnWriteArrayList<AssetMessageModel> assetInboxList = new CopyOnWriteArrayList<>(DbUtility.getInboxAssets(context));
        if (!isNew && assetInboxList.size() != 0) {
            for (AssetMessageModel assetMessageModel : assetInboxList) {
                if (assetMessageModel.getId().matches(asset.getId())) {
                    assetInboxList.remove(assetMessageModel);
                    break;
                }
            }
        }
        assetInboxList.add(asset);
        DbUtility.setInboxAssets(context, assetInboxList);
    }
}
