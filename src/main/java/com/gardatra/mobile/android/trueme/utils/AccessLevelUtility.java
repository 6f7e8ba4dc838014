/*
 * Filters the stored access levels down to those whose location id matches a regular expression,
 * keeping only entries with status 1 and a deleted flag of 0.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.AccessLevelModel;

import java.util.ArrayList;
import java.util.List;

public class AccessLevelUtility {

    /**
     * Returns the active, non-deleted access levels whose location id matches the given pattern.
     */
    public static ArrayList<AccessLevelModel> getAccessLevels(Context context, String locationIdRegExPath) {

        ArrayList<AccessLevelModel> accessLevelList = new ArrayList<>();
        List<AccessLevelModel> tempAccessLevel = DbUtility.getAccessLevelList(context);

        for(AccessLevelModel accessLevelModel: tempAccessLevel){
            // matches requires the whole location id to fit the pattern: "L1|L2" keeps "L1" and
            // "L2" but not "L10", and a null location id would throw here.
            if(accessLevelModel.getData().getLocationId().matches(locationIdRegExPath)) {
                if(accessLevelModel.getData().getStatus() == 1 && accessLevelModel.getDeleted() == 0)
                accessLevelList.add(accessLevelModel);
            }
        }

        return accessLevelList;
    }
}
