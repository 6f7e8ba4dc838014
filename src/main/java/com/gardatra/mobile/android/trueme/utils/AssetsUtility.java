/*
 * Reads asset messages from the stored inbox and outbox and marks inbox assets deleted. The
 * listing method keeps only entries whose deleted flag is 0 and orders them by asset type; the
 * lookups and deleteAsset search either that filtered list or a raw box and stop at the first id
 * match.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.AssetMessageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AssetsUtility {
    public ArrayList<AssetMessageModel> getSortedAndNonDeletedAssets(Context context){
        List<AssetMessageModel> inboxAssets = DbUtility.getInboxAssets(context);
        final ArrayList<AssetMessageModel> assetsList = new ArrayList<>();

        for(AssetMessageModel model : inboxAssets){
            if(model.getDeleted() == 0){
                assetsList.add(model);
            }
        }

        // Ascending string order of asset type, so assets of one type sit together.
        Collections.sort(assetsList, new Comparator<AssetMessageModel>() {
            @Override
            public int compare(AssetMessageModel o1, AssetMessageModel o2) {
                return o1.getData().getAssetType().compareTo(o2.getData().getAssetType());
            }
        });
        return assetsList;
    }

    public AssetMessageModel getNonDeletedAsset(Context context, String assetId){
        List<AssetMessageModel> inboxAssets = getSortedAndNonDeletedAssets(context);
        for(AssetMessageModel model : inboxAssets){
            // The id is tested with String.matches, so assetId acts as a regular expression that
            // must match the whole id; a plain id behaves as an exact match.
            if(model.getId().matches(assetId)){
                return model;
            }
        }
        return null;
    }

    public AssetMessageModel getAsset(Context context, String assetId){
        List<AssetMessageModel> inboxAssets = DbUtility.getInboxAssets(context);
        for(AssetMessageModel model : inboxAssets){
            if(model.getId().matches(assetId)){
                return model;
            }
        }
        return null;
    }

    public AssetMessageModel getAssetFromOutbox(Context context, String assetId){
        List<AssetMessageModel> outboxAssets = DbUtility.getOutboxAssets(context);
        for(AssetMessageModel model : outboxAssets){
            if(model.getId().matches(assetId)){
                return model;
            }
        }
        return null;
    }

    /**
     * Only a non-deleted asset can be found here, so an unknown or already-deleted id does
     * nothing; the first match gets deleted flag 1 and is handed to ModifyAssetUtility.
     */
    public void deleteAsset(Context context, String assetId){
        List<AssetMessageModel> inboxAssets = getSortedAndNonDeletedAssets(context);
        for(AssetMessageModel model : inboxAssets){
            if(model.getId().matches(assetId)){
                model.setDeleted(1);
                new ModifyAssetUtility().modifyHeaderAndOutbox(context, model);
                return;
            }
        }
    }
}
