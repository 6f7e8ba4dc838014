/*
 * Scans the inbox org users for entries that are not deleted, have status 1 and hold a location
 * whose status is "2". isLocationRequested answers false as soon as it finds such a location, and
 * requestedOrgModel returns the first org user that holds one. Both methods walk the list in order
 * and write each entry's values into the same static fields.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;

import java.util.List;

public class OrgLocationRequested {

    /**
     * Both methods overwrite these scratch values on each loop pass, so they hold only the last
     * entry examined.
     */
    private static int mDeleted, mStatus;
    private static List<LocationInfo> locationInfoList;


    public static boolean isLocationRequested(Context context){
        List<OrgUserModel> orgUserModelList = DbUtility.getInboxOrgUsers(context);
        // With no org users at all, the answer is true.
        if(orgUserModelList.size()==0){
            return true;
        }
        for(int i=0; i < orgUserModelList.size(); i++){
            mDeleted = orgUserModelList.get(i).getDeleted();
            mStatus = orgUserModelList.get(i).getData().getStatus();
            locationInfoList = orgUserModelList.get(i).getData().getLocationInfo();
            if(mDeleted == 0){
                if(mStatus == 1) {
                    if(locationInfoList != null){
                        for(int j=0; j<locationInfoList.size(); j++){
                            try {
                                if (locationInfoList.get(j).getStatus().equals("2")) {
                                    return false;
                                }
                            }catch (Exception e){
                                // If reading a location's status throws, for example on a null
                                // status, the scan ends with true, even if a later location has
                                // status "2".
                                return true;
                            }
                        }
                    }
                }

            }
        }
        return  true;
    }

    public static OrgUserModel requestedOrgModel(Context context){
        List<OrgUserModel> orgUserModelList = DbUtility.getInboxOrgUsers(context);
        if(orgUserModelList.size()==0){
            return null;
        }
        for(int i=0; i < orgUserModelList.size(); i++){
            mDeleted = orgUserModelList.get(i).getDeleted();
            mStatus = orgUserModelList.get(i).getData().getStatus();
            locationInfoList = orgUserModelList.get(i).getData().getLocationInfo();
            if(mDeleted == 0){
                if(mStatus == 1) {
                    if(locationInfoList != null){
                        for(int j=0; j<locationInfoList.size(); j++){
                            try {
                                if (locationInfoList.get(j).getStatus().equals("2")) {
                                    return  orgUserModelList.get(i);
                                }
                            }catch (Exception e){
                                // Here a location that throws is only logged, and the scan goes
                                // on.
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        }
        return  null;
    }
}
