/*
 * Reads the organisation users stored through DbUtility and turns their location entries into
 * lists of authorized access points. It then fills those lists in place with synced access-point
 * data and org-location face settings. In the list builders, only users with deleted == 0 and
 * locations with deleted == 0 and status "1" contribute entries. The merge methods change and
 * return the list they are given, so the argument and the result are the same object. The ForAll
 * merge path ends in two chained sorts, so its lists come back ordered by type, then entryType.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.AuthorizedApOrgUserModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AuthorizedApUtility {

    /**
     * Static scratch state that isAuthorizedAp writes on every loop pass; it is shared by all
     * callers and, after a call, holds the values of the last user examined.
     */
    private static List<LocationInfo> locationInfoList;
    private static int mDeleted;
    private static int mStatus;
    private static int mAccessLevel;


    /**
     * Returns false as soon as one user with deleted == 0 and status 1 has a location whose
     * authorized-AP list is non-empty, and true when there are no users or none qualifies.
     * Example: with users [deleted=1 with APs, deleted=0 status=1 with one location holding two
     * APs], the first is skipped and the second gives false.
     */
    public static boolean isAuthorizedAp(Context context){
        List<OrgUserModel> usersList = DbUtility.getInboxOrgUsers(context);
        // With no stored users the method returns true without touching the static fields.
        if(usersList.size() == 0){
            return true;
        }
        for(int i=0; i<usersList.size(); i++){
            mDeleted = usersList.get(i).getDeleted();
            mStatus = usersList.get(i).getData().getStatus();
            locationInfoList = usersList.get(i).getData().getLocationInfo();
            if(mDeleted == 0){
                if(mStatus == 1) {
                    if (locationInfoList != null) {
                        for(int j=0; j<locationInfoList.size(); j++){
                            try{
                                List<LocationInfo.AuthorizedAp> authorizedAplist = locationInfoList.get(j).getAuthorizedAp();
                                if(authorizedAplist != null && authorizedAplist.size() >0){
                                    return false;
                                }
                            }catch (Exception e){
                                // a malformed location entry is skipped
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds one model per active location of each non-deleted user, carrying org id/name,
     * location id/name and copies of its APs with only accessPt, name and serialNo set. Locations
     * with a null or empty AP list produce no model, so a user whose locations have no APs
     * contributes nothing.
     */
    public static List<AuthorizedApOrgUserModel> getActiveOrgUser(Context context){
        List<AuthorizedApOrgUserModel> modelList = new ArrayList<>();
        List<OrgUserModel> usersList = DbUtility.getInboxOrgUsers(context);
        for(int i=0; i<usersList.size(); i++){
            List<LocationInfo.AuthorizedAp> authorizedAplist = new ArrayList<>();
            // getData() is read for every user before the deleted check, so deleted users also
            // need a data object here.
            String orgName = usersList.get(i).getData().getOrgName();
            String orgId = usersList.get(i).getData().getOrgId();
            if(usersList.get(i).getDeleted() == 0){
                List<LocationInfo> locationInfos = usersList.get(i).getData().getLocationInfo();
                if(locationInfos != null && locationInfos.size() >0){
                    for(int j=0; j<locationInfos.size(); j++){
                        int dltLocation = locationInfos.get(j).getDeleted();
                        String locationStatus = locationInfos.get(j).getStatus();
                        // Location status is a String compared with "1", unlike the int user
                        // status checked in isAuthorizedAp; a null status excludes the location.
                        if(dltLocation == 0 && locationStatus != null && locationStatus.equals("1")){
                            AuthorizedApOrgUserModel model = new AuthorizedApOrgUserModel();
                            model.setOrgId(orgId);
                            model.setOrgName(orgName);
                            model.setLocationId(locationInfos.get(j).getLocationId());
                            model.setLocationName(locationInfos.get(j).getLocationName());

                            if(locationInfos.get(j).getAuthorizedAp() != null && !locationInfos.get(j).getAuthorizedAp().isEmpty()){
                                for(int k=0; k<locationInfos.get(j).getAuthorizedAp().size();k++){
                                    LocationInfo.AuthorizedAp authorizedAp = new LocationInfo.AuthorizedAp();
                                    authorizedAp.setAccessPt(locationInfos.get(j).getAuthorizedAp().get(k).getAccessPt());
                                    authorizedAp.setName(locationInfos.get(j).getAuthorizedAp().get(k).getName());
                                    authorizedAp.setSerialNo(locationInfos.get(j).getAuthorizedAp().get(k).getSerialNo());
                                    authorizedAplist.add(authorizedAp);
                                }
                                model.setAuthorizedAps(authorizedAplist);
                                // A fresh list is needed because the one just attached now belongs
                                // to this model; reusing it would append the next location's APs
                                // to that model too.
                                authorizedAplist = new ArrayList<>();
                                modelList.add(model);
                            }
                        }
                    }
                }
            }
        }
        return modelList;
    }

    /**
     * Flattens the same active locations into one entry per authorized AP, each repeating its org
     * and location fields and also carrying entryType, agcMode and geoRangeAP. For example, two
     * qualifying locations with 2 and 3 APs give 5 entries.
     */
    public static List<AuthorizedApOrgUserModel.AllAuthorizedAccessPointModel> getAllAccessPoint(Context context){
        List<AuthorizedApOrgUserModel.AllAuthorizedAccessPointModel> modelList = new ArrayList<>();
        List<OrgUserModel> usersList = DbUtility.getInboxOrgUsers(context);
        for(int i=0; i<usersList.size(); i++){
            String orgName = usersList.get(i).getData().getOrgName();
            String orgId = usersList.get(i).getData().getOrgId();
            if(usersList.get(i).getDeleted() == 0){
                List<LocationInfo> locationInfos = usersList.get(i).getData().getLocationInfo();
                if(locationInfos != null && locationInfos.size() >0){
                    for(int j=0; j<locationInfos.size(); j++){
                        int dltLocation = locationInfos.get(j).getDeleted();
                        String locationStatus = locationInfos.get(j).getStatus();
                        if(dltLocation == 0 && locationStatus != null && locationStatus.equals("1")){

                            if(locationInfos.get(j).getAuthorizedAp() != null && !locationInfos.get(j).getAuthorizedAp().isEmpty()){
                                for(int k=0; k<locationInfos.get(j).getAuthorizedAp().size();k++){
                                    AuthorizedApOrgUserModel.AllAuthorizedAccessPointModel authorizedAp = new AuthorizedApOrgUserModel.AllAuthorizedAccessPointModel();
                                    authorizedAp.setOrgId(orgId);
                                    authorizedAp.setOrgName(orgName);
                                    authorizedAp.setLocationId(locationInfos.get(j).getLocationId());
                                    authorizedAp.setLocationName(locationInfos.get(j).getLocationName());

                                    authorizedAp.setAccessPt(locationInfos.get(j).getAuthorizedAp().get(k).getAccessPt());
                                    authorizedAp.setName(locationInfos.get(j).getAuthorizedAp().get(k).getName());
                                    authorizedAp.setSerialNo(locationInfos.get(j).getAuthorizedAp().get(k).getSerialNo());
                                    authorizedAp.setEntryType(locationInfos.get(j).getAuthorizedAp().get(k).getEntryType());
                                    authorizedAp.setAgcMode(locationInfos.get(j).getAuthorizedAp().get(k).getAgcMode());
                                    authorizedAp.setGeoRangeAP(locationInfos.get(j).getAuthorizedAp().get(k).getGeoRangeAP());
                                    modelList.add(authorizedAp);
                                }
                            }
                        }
                    }
                }
            }
        }
        return modelList;
    }


    /**
     * Fills agcMode, entryType, name and geoRangeAP on each AP from the synced access point with
     * deleted == 0 whose serial matches serialNo ignoring case and whose accessNo, as a string,
     * matches accessPt. Example: serialNo "ab12" with accessPt "3" matches serial "AB12" with
     * accessNo 3. If several records match, the last one wins. APs without a match, or with a null
     * serialNo or accessPt, stay unchanged, and so does the whole list when no access points are
     * stored.
     */
    public static List<LocationInfo.AuthorizedAp> mergeAuthorizedApWithSyncAccessPoint(Context context, List<LocationInfo.AuthorizedAp> authorizedAps){
        List<Sync_RqProcessResponseModel.AccessPointModel> accessPointModels = DbUtility.getAccessPoints(context);
            if(accessPointModels != null && accessPointModels.size()>0){
        for(int i=0; i<authorizedAps.size(); i++){
            String apSerial = authorizedAps.get(i).getSerialNo();
            String apNo = authorizedAps.get(i).getAccessPt();

            if(apSerial != null && apNo != null){

                for(int j=0;j<accessPointModels.size();j++){
                    if(accessPointModels.get(j).getDeleted() == 0){
                        String accessPointSerial = accessPointModels.get(j).getData().getSerialNo();
                        String accessNo = String.valueOf(accessPointModels.get(j).getData().getAccessNo());
                        if(accessPointSerial != null){
                            if(apSerial.equalsIgnoreCase(accessPointSerial) && apNo.equalsIgnoreCase(accessNo)){
                                authorizedAps.get(i).setAgcMode(accessPointModels.get(j).getData().getAgcMode());
                                authorizedAps.get(i).setEntryType(accessPointModels.get(j).getData().getEntryType());
                                authorizedAps.get(i).setName(accessPointModels.get(j).getData().getName());
                                authorizedAps.get(i).setGeoRangeAP(accessPointModels.get(j).getData().getGeoRangeAP());
                            }
                        }
                    }
                }
            }
        }

              }
        return authorizedAps;

    }
    /**
     * Copies useFrs, appFaceReg and faceLiveliness onto every AP from each stored org location
     * whose id equals locationSerial ignoring case. The test does not depend on the AP, so all APs
     * are updated or none, and a later matching location overwrites an earlier one. locationSerial
     * must be non-null whenever any org location is stored.
     */
    public static List<LocationInfo.AuthorizedAp> mergeWithOrgLocations(Context context, List<LocationInfo.AuthorizedAp> authorizedAps ,String locationSerial){
        List<Sync_RqProcessResponseModel.OrgLocation> locationList = DbUtility.getOrgLocation(context);
        if(locationList != null && locationList.size()>0){
            for(int i=0; i<locationList.size();i++){
                String serial = locationList.get(i).getId();
                for(int j=0; j<authorizedAps.size();j++){
                    if(locationSerial.equalsIgnoreCase(serial)){
                        authorizedAps.get(j).setUseFrs(locationList.get(i).getData().isUseFrs());
                        authorizedAps.get(j).setAppFaceReg(locationList.get(i).getData().getAppFaceReg());
                        authorizedAps.get(j).setFaceLiveliness(locationList.get(i).getData().getFaceLiveliness());
                    }
                }
            }
        }
        return authorizedAps;
    }

    /**
     * Uses the same matching as mergeAuthorizedApWithSyncAccessPoint but also copies latitude,
     * longitude, accessZoneName and verifyOtp. The list is sorted whether or not any access points
     * were stored.
     */
    public static List<LocationInfo.AuthorizedAp> mergeAuthorizedApWithSyncAccessPointForAll(Context context, List<LocationInfo.AuthorizedAp> authorizedAps){
        List<Sync_RqProcessResponseModel.AccessPointModel> accessPointModels = DbUtility.getAccessPoints(context);
        if(accessPointModels != null && accessPointModels.size()>0){
            for(int i=0; i<authorizedAps.size(); i++){
                String apSerial = authorizedAps.get(i).getSerialNo();
                String apNo = authorizedAps.get(i).getAccessPt();

                if(apSerial != null && apNo != null){

                    for(int j=0;j<accessPointModels.size();j++){
                        if(accessPointModels.get(j).getDeleted() == 0){
                            String accessPointSerial = accessPointModels.get(j).getData().getSerialNo();
                            String accessNo = String.valueOf(accessPointModels.get(j).getData().getAccessNo());
                            if(accessPointSerial != null){
                                if(apSerial.equalsIgnoreCase(accessPointSerial) && apNo.equalsIgnoreCase(accessNo)){
                                    authorizedAps.get(i).setAgcMode(accessPointModels.get(j).getData().getAgcMode());
                                    authorizedAps.get(i).setEntryType(accessPointModels.get(j).getData().getEntryType());
                                    authorizedAps.get(i).setName(accessPointModels.get(j).getData().getName());
                                    authorizedAps.get(i).setLatitude(accessPointModels.get(j).getData().getLatitude());
                                    authorizedAps.get(i).setLongitude(accessPointModels.get(j).getData().getLongitude());
                                    authorizedAps.get(i).setAccessZoneName(accessPointModels.get(j).getData().getAccessZoneName());
                                    authorizedAps.get(i).setVerifyOtp(accessPointModels.get(j).getData().getVerifyOtp());
                                    authorizedAps.get(i).setGeoRangeAP(accessPointModels.get(j).getData().getGeoRangeAP());
                                    // Without a config the AP keeps its previous type, and type is
                                    // the key that sortAttendanceAccessPoint compares.
                                    if(accessPointModels.get(j).getData().getConfig() != null){
                                        authorizedAps.get(i).setType(accessPointModels.get(j).getData().getConfig().getType());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return sortInAccessPoint(authorizedAps);
        }else {
            return sortInAccessPoint(authorizedAps);
        }

    }
        /**
         * Sorts in place by entryType ignoring case, then hands the list to the type sort.
         * Collections.sort is stable, so the final order is by type, with entryType order kept
         * among equal types. Example with (entryType, type) pairs: [(B,x),(A,y),(A,x)] becomes
         * [(A,x),(B,x),(A,y)].
         */
        public static List<LocationInfo.AuthorizedAp> sortInAccessPoint(List<LocationInfo.AuthorizedAp> authorizedList) {
            try {
                Collections.sort(authorizedList, new Comparator<LocationInfo.AuthorizedAp>() {
                    @Override
                    public int compare(LocationInfo.AuthorizedAp item1, LocationInfo.AuthorizedAp item2) {
                        return item1.getEntryType().compareToIgnoreCase(item2.getEntryType());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sortAttendanceAccessPoint(authorizedList);
        }
        /**
         * Sorts in place by type ignoring case and returns the same list; a null type throws, the
         * exception is printed, and the list is returned anyway.
         */
        public static List<LocationInfo.AuthorizedAp> sortAttendanceAccessPoint(List<LocationInfo.AuthorizedAp> authorizedList){
            try{
                Collections.sort(authorizedList, new Comparator<LocationInfo.AuthorizedAp>() {
                    @Override
                    public int compare(LocationInfo.AuthorizedAp item1, LocationInfo.AuthorizedAp item2) {
                        return item1.getType().compareToIgnoreCase(item2.getType());
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
            return authorizedList;
        }



    /**
     * Applies the org-location face settings as mergeWithOrgLocations does, then always runs the
     * ForAll access-point merge, so the result carries both sets of fields and comes back sorted.
     */
    public static List<LocationInfo.AuthorizedAp> mergeWithAllAccessPointOrgLocations(Context context, List<LocationInfo.AuthorizedAp> authorizedAps , String locationSerial){
        List<Sync_RqProcessResponseModel.OrgLocation> locationList = DbUtility.getOrgLocation(context);
        if(locationList != null && locationList.size()>0){
            for(int i=0; i<locationList.size();i++){
                String serial = locationList.get(i).getId();
                for(int j=0; j<authorizedAps.size();j++){
                    if(locationSerial.equalsIgnoreCase(serial)){
                        authorizedAps.get(j).setUseFrs(locationList.get(i).getData().isUseFrs());
                        authorizedAps.get(j).setAppFaceReg(locationList.get(i).getData().getAppFaceReg());
                        authorizedAps.get(j).setFaceLiveliness(locationList.get(i).getData().getFaceLiveliness());
                    }
                }
            }
            return mergeAuthorizedApWithSyncAccessPointForAll(context,authorizedAps);
        }
        return  mergeAuthorizedApWithSyncAccessPointForAll(context,authorizedAps);
    }

}
