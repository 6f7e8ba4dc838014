/*
 * Derives, from the org-user records read through DbUtility.getInboxOrgUsers and the org-location
 * records read through DbUtility.getOrgLocation, the permission checks and location lists the app
 * uses for meetings, passes, leave and institutions. Most methods re-read the org users and keep
 * only those whose deleted flag is 0 and whose status passes a per-method test, then keep only
 * locations whose own deleted is 0 and whose status string passes. Location lists are enriched by
 * matching location ids, case-insensitively, against the org-location records. getAllActiveOrgUser
 * runs the full pipeline: mergeAllOrgUserWithOrgLocation1 changes each LocationInfo in place, the
 * filter runs next, and sortOrgLocation orders the result.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Static helpers with no fields; any state comes from the DbUtility reads made on each call and
 * from the model objects these methods change in place.
 */
public class CreateMeetingUtility {

    /**
     * Returns false as soon as an org user with deleted 0 and status exactly 1 has a live location
     * (deleted 0, status "1") whose access level is above 0, and true otherwise. For example, an
     * active user with one live location at access level 2 gives false, while the same location at
     * level 0 gives true.
     */
    public static boolean validateCreateMeeting(Context mContext)
    {
        List<OrgUserModel> findOrgUserModelList=DbUtility.getInboxOrgUsers(mContext);

        // With no org users there is nothing to block, so the answer is true without scanning.
        if(findOrgUserModelList.size()==0){
            return true;
        }

        for (int i = 0; i < findOrgUserModelList.size(); i++) {

            int deleted = findOrgUserModelList.get(i).getDeleted();
            int status = findOrgUserModelList.get(i).getData().getStatus();

            List<LocationInfo> locationInfos = findOrgUserModelList.get(i).getData().getLocationInfo();

            // Status must equal 1 here, which is stricter than the non-zero test used by
            // validateLocationAdapter and getInstituteLocations.
            if (deleted == 0 && status == 1) {
                if (locationInfos != null) {
                    for (int j = 0; j < locationInfos.size(); j++) {
                        // A failure while reading one location is swallowed, so that location
                        // simply does not count and the scan moves on to the next one.
                        try {
                            int locDeleted = locationInfos.get(j).getDeleted();
                            String locStatus = locationInfos.get(j).getStatus();
                            if (locDeleted == 0 && locStatus != null && locStatus.equals("1")) {
                                if(locationInfos.get(j).getAccessLevel()>0){
                                    return false;
                                }
                            }
                        }catch (Exception ignored){

                        }
                    }
                }
            }
        }

        // Reached only when no qualifying location had a positive access level, including when
        // every active user has a null location list.
        return true;
    }

    /**
     * Flattens the org users into one OrgUserLocationModel per live location, in the order of the
     * users and then of their locations. An org user qualifies when deleted is 0 and status is
     * non-zero, and a location qualifies when deleted is 0 and status is "1". Approver fields are
     * then filled in by mergeOrgUserWithOrgLocation.
     */
    public static List<OrgUserLocationModel> validateLocationAdapter(Context mContext)
    {
        List<OrgUserLocationModel> userLocationModelList=new ArrayList<>();

        List<OrgUserLocationModel> finalOrgUserLocationModellist=new ArrayList<>();

        List<OrgUserModel> findOrgUserModelList=DbUtility.getInboxOrgUsers(mContext);

        for(int i=0;i<findOrgUserModelList.size();i++){

            String orgName=findOrgUserModelList.get(i).getData().getOrgName();
            String orgID=findOrgUserModelList.get(i).getData().getOrgId();
            String designation=findOrgUserModelList.get(i).getData().getDesignation();

            int deleted=findOrgUserModelList.get(i).getDeleted();
            int status=findOrgUserModelList.get(i).getData().getStatus();

            // The manager copy is built before the deleted and status test, and that single object
            // is shared by every model produced for this org user. It stays null when there is no
            // manager or the manager's userId is null, so those models carry a null manager.
            OrgUserModel.ReportingManager reportingManager = null;

            if(findOrgUserModelList.get(i).getData().getReportingManager()!=null&&findOrgUserModelList.get(i).getData().getReportingManager().getUserId()!=null){
                reportingManager = new OrgUserModel.ReportingManager();
                String userid = findOrgUserModelList.get(i).getData().getReportingManager().getUserId();
                String name = findOrgUserModelList.get(i).getData().getReportingManager().getName();
                String countryCode = findOrgUserModelList.get(i).getData().getReportingManager().getCountryCode();
                String mobile = findOrgUserModelList.get(i).getData().getReportingManager().getMobileNo();
                String orgUserId = findOrgUserModelList.get(i).getData().getReportingManager().getOrgUserId();

                reportingManager.setCountryCode(countryCode);
                reportingManager.setMobileNo(mobile);
                reportingManager.setName(name);
                reportingManager.setOrgUserId(orgUserId);
                reportingManager.setUserId(userid);
            }

            // Any non-zero status is accepted here, so a status of 2 passes, although
            // validateCreateMeeting would reject it.
            if(deleted==0&&status!=0) {

                List<LocationInfo> locationInfos=findOrgUserModelList.get(i).getData().getLocationInfo();

                if(locationInfos!=null&&locationInfos.size()>0){

                    for(int j=0;j<locationInfos.size();j++){

                        int locDeleted=locationInfos.get(j).getDeleted();
                        String locStatus=locationInfos.get(j).getStatus();

                        // Only status "1" is taken here. A location with status "3" is left out,
                        // although getAllActiveOrgUser would keep it.
                        if(locDeleted==0&&locStatus!=null&&locStatus.equals("1")){

                            OrgUserLocationModel orgUserModel=new OrgUserLocationModel();

                            String locationID=locationInfos.get(j).getLocationId();
                            String location=locationInfos.get(j).getLocationName();
                            String longitude=locationInfos.get(j).getLongitude();
                            String latitude=locationInfos.get(j).getLatitude();

                            List<LocationInfo.SubLocs> subLocs=locationInfos.get(j).getSubLocs();

                            // Sub-locations are copied into new OrgUserLocationModel.SubLocs
                            // objects with four fields each. When the source has none, the model
                            // gets this empty list.
                            List<OrgUserLocationModel.SubLocs> locSubLocList=new ArrayList<>();
                            if(subLocs!=null&&subLocs.size()>0){
                                for(int k=0;k<subLocs.size();k++){
                                    OrgUserLocationModel.SubLocs subLocs1=new OrgUserLocationModel.SubLocs();
                                    subLocs1.setAddress(subLocs.get(k).getAddress());
                                    subLocs1.setId(subLocs.get(k).getId());
                                    subLocs1.setMeetingRoom(subLocs.get(k).getMeetingRoom());
                                    subLocs1.setName(subLocs.get(k).getName());
                                    locSubLocList.add(subLocs1);
                                }
                            }

                            // The empty list is kept only if getSubLocIds throws; otherwise its
                            // return value is stored as is.
                            List<String> subLocIds =new ArrayList<>();
                            try {
                                subLocIds= locationInfos.get(j).getSubLocIds();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The access-point list is set only when it is non-empty. When the
                            // source list is null or empty, the model keeps whatever it held on
                            // construction.
                            if(locationInfos.get(j).getAuthorizedAp() != null && !locationInfos.get(j).getAuthorizedAp().isEmpty()){
                                orgUserModel.setAccessPointModelList(locationInfos.get(j).getAuthorizedAp());
                            }

                            orgUserModel.setDesignation(designation);
                            orgUserModel.setLocationId(locationID);
                            orgUserModel.setLocationName(location);

                            orgUserModel.setOrgName(orgName);
                            orgUserModel.setOrgId(orgID);
                            orgUserModel.setLatitude(latitude);
                            orgUserModel.setLongitude(longitude);
                            orgUserModel.setSubLocIds(subLocIds);
                            orgUserModel.setSubLocs(locSubLocList);
                            orgUserModel.setReportingManager(reportingManager);
                            // The employee type has its own guard, so a failure here still lets
                            // the model, with every other field set, be added below.
                            try {
                                orgUserModel.setEmpType(locationInfos.get(j).getEmployeeType());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            userLocationModelList.add(orgUserModel);

                        }

                    }

                }

            }

        }

        // The merge changes the models in this list in place and hands back the same list, so the
        // two variables refer to the same objects.
        finalOrgUserLocationModellist=mergeOrgUserWithOrgLocation(mContext,userLocationModelList);

        return finalOrgUserLocationModellist;

    }

    /**
     * For each model, scans every org-location record and, on a case-insensitive id match, copies
     * the approver-for-pass, approver-type and employee-approver values. When several records
     * share an id, the last one scanned wins. A null or empty org-location list returns the input
     * untouched, and models without a match keep their approver fields as they were.
     */
    public static List<OrgUserLocationModel> mergeOrgUserWithOrgLocation(Context mContext, List<OrgUserLocationModel> orgUserLocationModels) {

        List<Sync_RqProcessResponseModel.OrgLocation> locationList = DbUtility.getOrgLocation(mContext);

        if (locationList!=null&&locationList.size() > 0) {

            for (int i = 0; i < orgUserLocationModels.size(); i++) {

                String locID = orgUserLocationModels.get(i).getLocationId();

                for (int j = 0; j < locationList.size(); j++) {

                    // The comparison ignores case, so a model id of "loc1a" matches a record id of
                    // "LOC1A".
                    if (locID.equalsIgnoreCase(locationList.get(j).getId())) {

                        orgUserLocationModels.get(i).setApproverForPass(locationList.get(j).getData().getApproverForPass());
                        orgUserLocationModels.get(i).setApproverType(locationList.get(j).getData().getApproverType());
                        orgUserLocationModels.get(i).setEmpApprover(locationList.get(j).getData().getEmpApprover());
                    }

                }

            }

        }

        return orgUserLocationModels;

    }

    /**
     * Lists only the live locations typed "Institution" for org users with deleted 0, non-zero
     * status and a reporting manager whose userId is non-null. A user without such a manager adds
     * nothing, even if that user has institution locations. No approver merge is applied to these
     * models.
     */
    public static List<OrgUserLocationModel> getInstituteLocations(Context mContext)
    {
        List<OrgUserLocationModel> userLocationModelList=new ArrayList<>();

        List<OrgUserModel> findOrgUserModelList=DbUtility.getInboxOrgUsers(mContext);

        for(int i=0;i<findOrgUserModelList.size();i++){

            String orgName=findOrgUserModelList.get(i).getData().getOrgName();
            String orgID=findOrgUserModelList.get(i).getData().getOrgId();

            int deleted=findOrgUserModelList.get(i).getDeleted();
            int status=findOrgUserModelList.get(i).getData().getStatus();

            if(deleted==0&&status!=0) {

                OrgUserModel.ReportingManager reportingManager = findOrgUserModelList.get(i).getData().getReportingManager();

                if(reportingManager!=null&&reportingManager.getUserId()!=null) {

                    String userid = findOrgUserModelList.get(i).getData().getReportingManager().getUserId();
                    String name = findOrgUserModelList.get(i).getData().getReportingManager().getName();
                    String countryCode = findOrgUserModelList.get(i).getData().getReportingManager().getCountryCode();
                    String mobile = findOrgUserModelList.get(i).getData().getReportingManager().getMobileNo();
                    String orgUserId = findOrgUserModelList.get(i).getData().getReportingManager().getOrgUserId();

                    // One copy of the manager is made per org user and shared by all of that
                    // user's institution models.
                    OrgUserModel.ReportingManager reportingManager1 = new OrgUserModel.ReportingManager();

                    reportingManager1.setCountryCode(countryCode);
                    reportingManager1.setMobileNo(mobile);
                    reportingManager1.setName(name);
                    reportingManager1.setOrgUserId(orgUserId);
                    reportingManager1.setUserId(userid);

                    List<LocationInfo> locationInfos = findOrgUserModelList.get(i).getData().getLocationInfo();

                    if (locationInfos != null && locationInfos.size() > 0) {

                        for (int j = 0; j < locationInfos.size(); j++) {

                            int locDeleted = locationInfos.get(j).getDeleted();
                            String locStatus = locationInfos.get(j).getStatus();


                            if (locDeleted == 0 && locStatus != null && locStatus.equals("1")) {
                                // The empty branch skips non-institution locations. Because the
                                // constant is on the left, the type test ignores case and treats a
                                // null location type as not an institution, without throwing.
                                if (!"Institution".equalsIgnoreCase(locationInfos.get(j).getLocType())) {

                                } else {
                                    OrgUserLocationModel orgUserModel = new OrgUserLocationModel();

                                    String locationID = locationInfos.get(j).getLocationId();
                                    String location = locationInfos.get(j).getLocationName();

                                    orgUserModel.setLocationId(locationID);
                                    orgUserModel.setLocationName(location);

                                    orgUserModel.setOrgName(orgName);

                                    orgUserModel.setOrgId(orgID);

                                    orgUserModel.setReportingManager(reportingManager1);

                                    // Models from this method carry only the location id and name,
                                    // the org name and id, and the manager.
                                    userLocationModelList.add(orgUserModel);

                                }
                            }

                        }

                    }

                }

            }

        }

        return userLocationModelList;
    }

    /**
     * True on the first org user with deleted 0 and status 1 that has any location typed
     * "Institution"; false for no users or no match. The location's own deleted and status flags
     * are not consulted here.
     */
    public static boolean isAuthorizedToRequestLeave(Context context)
    {
        boolean isAuthorized=false;

        List<OrgUserModel> orgUserModelList=DbUtility.getInboxOrgUsers(context);

        if(orgUserModelList.size()==0){
            return isAuthorized;
        }

        for(int i=0;i<orgUserModelList.size();i++){
            int deleted = orgUserModelList.get(i).getDeleted();
            int status = orgUserModelList.get(i).getData().getStatus();

            List<LocationInfo> locationInfos = orgUserModelList.get(i).getData().getLocationInfo();

            if (deleted == 0 && status == 1) {

                    if (locationInfos != null) {
                        for (int j = 0; j < locationInfos.size(); j++) {
                            try {

                                // Here the location type is the receiver, so a null type throws.
                                // The exception is caught and printed, and the scan continues with
                                // the next location.
                                if(locationInfos.get(j).getLocType().equalsIgnoreCase("Institution")){
                                    isAuthorized=true;
                                    return isAuthorized;
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

            }
        }

        return isAuthorized;
    }

    /**
     * Same scan as the overload above, but the institution location must also have the given id.
     * Both comparisons ignore case. A null locationId never matches, since equalsIgnoreCase
     * returns false for a null argument.
     */
    public static boolean isAuthorizedToRequestLeave(Context context, String locationId)
    {
        boolean isAuthorized=false;

        List<OrgUserModel> orgUserModelList=DbUtility.getInboxOrgUsers(context);

        if(orgUserModelList.size()==0){
            return isAuthorized;
        }

        for(int i=0;i<orgUserModelList.size();i++){
            int deleted = orgUserModelList.get(i).getDeleted();
            int status = orgUserModelList.get(i).getData().getStatus();

            List<LocationInfo> locationInfos = orgUserModelList.get(i).getData().getLocationInfo();

            if (deleted == 0 && status == 1) {

                if (locationInfos != null) {
                    for (int j = 0; j < locationInfos.size(); j++) {
                        try {

                            // Because of the short-circuit, the type is tested first, and the id
                            // is read only for institution locations. A null id on such a record
                            // throws, and it is caught below.
                            if(locationInfos.get(j).getLocType().equalsIgnoreCase("Institution") && locationInfos.get(j).getLocationId().equalsIgnoreCase(locationId)){
                                isAuthorized=true;
                                return isAuthorized;
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

        return isAuthorized;
    }

    /**
     * True when any location of an org user with deleted 0 and status 1 reports pass permission.
     * Location deleted and status flags are not checked, and nothing is caught, so a failing
     * getter propagates to the caller.
     */
    public static boolean isPassPermission(Context context)
    {
        boolean ispass=false;

        List<OrgUserModel> orgUserModelList=DbUtility.getInboxOrgUsers(context);

        if(orgUserModelList.size()==0){
            return ispass;
        }

        for(int i=0;i<orgUserModelList.size();i++){
            int deleted = orgUserModelList.get(i).getDeleted();
            int status = orgUserModelList.get(i).getData().getStatus();

            List<LocationInfo> locationInfos = orgUserModelList.get(i).getData().getLocationInfo();

            if (deleted == 0 && status == 1) {

                if (locationInfos != null) {
                    for (int j = 0; j < locationInfos.size(); j++) {
                        if(locationInfos.get(j).isPassPermission()){
                            ispass=true;
                            return ispass;
                        }
                    }
                }

            }
        }

        return ispass;
    }

    /**
     * Same scan as isPassPermission, using the meeting-permission flag instead. The first match
     * returns true, and the method returns false for no users or no match.
     */
    public static boolean isMeetingPermission(Context context)
    {
        boolean isMeeting=false;

        List<OrgUserModel> orgUserModelList=DbUtility.getInboxOrgUsers(context);

        if(orgUserModelList.size()==0){
            return isMeeting;
        }

        for(int i=0;i<orgUserModelList.size();i++){
            int deleted = orgUserModelList.get(i).getDeleted();
            int status = orgUserModelList.get(i).getData().getStatus();

            List<LocationInfo> locationInfos = orgUserModelList.get(i).getData().getLocationInfo();

            if (deleted == 0 && status == 1) {

                if (locationInfos != null) {
                    for (int j = 0; j < locationInfos.size(); j++) {
                        if(locationInfos.get(j).isMeetingPermission()){
                            isMeeting=true;
                            return isMeeting;
                        }
                    }
                }

            }
        }

        return isMeeting;
    }

    /**
     * Builds one GetActiveOrgLocationModel per org user that still has at least one usable
     * location. First it enriches every LocationInfo from the org-location records, then it
     * filters the locations, and finally it sorts the result by org name.
     */
    public static List<GetActiveOrgLocationModel> getAllActiveOrgUser(Context mContext) {

        List<GetActiveOrgLocationModel> finalOrgUserLocationModellist=new ArrayList<>();
        List<OrgUserModel> findOrgUserModelList=DbUtility.getInboxOrgUsers(mContext);

        // The merge must run before the filter, because it can set a location's status to "0" or
        // its deleted flag to 1 from the org-location record, and the filter below then drops that
        // location.
        List<OrgUserModel> mergeOrgUserWithOrgLocation = mergeAllOrgUserWithOrgLocation1(mContext, findOrgUserModelList);
        findOrgUserModelList=mergeOrgUserWithOrgLocation;

        for(int i=0;i<findOrgUserModelList.size();i++){

            String orgName=findOrgUserModelList.get(i).getData().getOrgName();
            String orgID=findOrgUserModelList.get(i).getData().getOrgId();
            String designation=findOrgUserModelList.get(i).getData().getDesignation();
            String id = findOrgUserModelList.get(i).getId();

            GetActiveOrgLocationModel orgUserModel=new GetActiveOrgLocationModel();

            int deleted=findOrgUserModelList.get(i).getDeleted();
            int status=findOrgUserModelList.get(i).getData().getStatus();

            OrgUserModel.DataBean dataBean = findOrgUserModelList.get(i).getData();

            // Only the org user's deleted flag is tested. The status read above plays no part
            // here, so an org user with status 0 is still listed when it has a qualifying
            // location.
            if(deleted==0) {

                    List<LocationInfo> locationInfos = new ArrayList<>();

                    List<LocationInfo> locationInfos1 = findOrgUserModelList.get(i).getData().getLocationInfo();

                    if (locationInfos1 != null && locationInfos1.size() > 0) {

                        for (int j = 0; j < locationInfos1.size(); j++) {

                            int locDeleted = locationInfos1.get(j).getDeleted();
                            String locStatus = locationInfos1.get(j).getStatus();
                            // If the getter throws, allowed stays 0, and the location is still
                            // eligible.
                            int allowed = 0;

                            try {
                                allowed = locationInfos1.get(j).getTruMeAppUseAllowed();
                            }catch (Exception ignored){

                            }


                            // Keeps a location whose deleted is 0, whose allowed is not 2, and
                            // whose status is "1" or "3". For example, status "3" with allowed 0
                            // is kept, while status "3" with allowed 2, or status "0" after an
                            // inactive merge, is dropped.
                            if (locDeleted == 0 && locStatus != null && allowed != 2 && (locStatus.equals("1")||locStatus.equals("3"))) {
                                locationInfos.add(locationInfos1.get(j));
                            }

                        }

                        // An org user with no surviving location produces no entry at all.
                        if(locationInfos.size()>0) {
                            orgUserModel.setDesignation(designation);
                            orgUserModel.setOrgName(orgName);
                            orgUserModel.setOrgId(orgID);
                            orgUserModel.setId(id);
                            orgUserModel.setCreated(findOrgUserModelList.get(i).getCreated());
                            orgUserModel.setHeader(findOrgUserModelList.get(i).getHeader());
                            orgUserModel.setDeleted(findOrgUserModelList.get(i).getDeleted());
                            orgUserModel.setModified(findOrgUserModelList.get(i).getModified());
                            // The DataBean passed here still holds the full, unfiltered location
                            // list, while setLocationInfo receives only the filtered locations.
                            orgUserModel.setDataBean(dataBean);
                            orgUserModel.setLocationInfo(locationInfos);
                            orgUserModel.setReportingManager(findOrgUserModelList.get(i).getData().getReportingManager());

                            finalOrgUserLocationModellist.add(orgUserModel);
                        }

                    }

            }

        }

        // The list is sorted in place and the same list is returned.
        List<GetActiveOrgLocationModel> getActiveOrgLocationModels = sortOrgLocation(finalOrgUserLocationModellist);

        return getActiveOrgLocationModels;

    }

    /**
     * Copies many settings from each matching org-location record onto each LocationInfo of each
     * org user, changing the objects in place, and returns the same list. Matching compares
     * location ids case-insensitively, and when several records share an id, each one overwrites
     * in turn so the last one wins.
     */
    public static List<OrgUserModel> mergeAllOrgUserWithOrgLocation1(Context mContext, List<OrgUserModel> list) {

        List<Sync_RqProcessResponseModel.OrgLocation> locationList = DbUtility.getOrgLocation(mContext);

        try {
            // When there are no org-location records, the list comes back unchanged.
            if (locationList != null && locationList.size() > 0) {

                for (int i = 0; i < list.size(); i++) {

                    List<LocationInfo> locationI = list.get(i).getData().getLocationInfo();

                    if (locationI != null) {

                        for (int j = 0; j < locationI.size(); j++) {

                            String locID = locationI.get(j).getLocationId();

                            for (int k = 0; k < locationList.size(); k++) {

                                // The org-location status and deleted values are read here but
                                // applied only after all the copies below succeed.
                                if (locID.equalsIgnoreCase(locationList.get(k).getId())) {
                                    String status = locationList.get(k).getData().getStatus();
                                    int deleted = locationList.get(k).getDeleted();

                                    // A failure on any setter stops the copying for this location
                                    // and record pair. Setters that already ran keep their values,
                                    // the status and deleted downgrade is skipped, and the loop
                                    // moves on to the next record.
                                    try {
                                        list.get(i).getData().getLocationInfo().get(j).setApproverForPass(locationList.get(k).getData().getApproverForPass());
                                        list.get(i).getData().getLocationInfo().get(j).setApproverType(locationList.get(k).getData().getApproverType());
                                        list.get(i).getData().getLocationInfo().get(j).setEmpApprover(locationList.get(k).getData().getEmpApprover());
                                        list.get(i).getData().getLocationInfo().get(j).setLocAddress(locationList.get(k).getData().getLocAddress());
                                        list.get(i).getData().getLocationInfo().get(j).setGeoFencingLocation(locationList.get(k).getData().getGeoFencing());
                                        list.get(i).getData().getLocationInfo().get(j).setGeoFencingBle(locationList.get(k).getData().getGeoFencingBle());
                                        list.get(i).getData().getLocationInfo().get(j).setGeoRange(locationList.get(k).getData().getGeoRange());
                                        list.get(i).getData().getLocationInfo().get(j).setHideAppEmpDirectory(locationList.get(k).getData().getHideAppEmpDirectory());

                                        list.get(i).getData().getLocationInfo().get(j).setLocTrackingDuration(locationList.get(k).getData().getLocTrackingDuration());
                                        list.get(i).getData().getLocationInfo().get(j).setLocTrackingThreshold(locationList.get(k).getData().getLocTrackingThreshold());
                                        list.get(i).getData().getLocationInfo().get(j).setEmergency(locationList.get(k).getData().isEmergency());
                                        list.get(i).getData().getLocationInfo().get(j).setOutPass(locationList.get(k).getData().getOutPass());
                                        list.get(i).getData().getLocationInfo().get(j).setOutPassTypes(locationList.get(k).getData().getOutPassTypes());
                                        list.get(i).getData().getLocationInfo().get(j).setAccessControl(locationList.get(k).getData().getAccessControl());
                                        list.get(i).getData().getLocationInfo().get(j).setBeaconUuid(locationList.get(k).getData().getBeaconUuid());

                                        list.get(i).getData().getLocationInfo().get(j).setWeeklyComplimentry(locationList.get(k).getData().getWeeklyComplimentry());
                                        list.get(i).getData().getLocationInfo().get(j).setMonthlyComplimentry(locationList.get(k).getData().getMonthlyComplimentry());

                                        list.get(i).getData().getLocationInfo().get(j).setShiftDetails(locationList.get(k).getData().getShiftDetails());

                                        list.get(i).getData().getLocationInfo().get(j).setLockerBooking(locationList.get(k).getData().getLockerBooking());
                                        list.get(i).getData().getLocationInfo().get(j).setLockerBookingNew(locationList.get(k).getData().getLockerBookingNew());

                                        list.get(i).getData().getLocationInfo().get(j).setWeeklyOffDays(locationList.get(k).getData().getWeeklyOffDays());

                                        list.get(i).getData().getLocationInfo().get(j).setAllowAdvanceLeave(locationList.get(k).getData().getAllowAdvanceLeave());

                                        // The leave types are read early but applied further down
                                        // only when they are non-null, so existing leave types
                                        // survive a record that has none.
                                        List<Sync_RqProcessResponseModel.LeaveTypes> leaveTypes = locationList.get(k).getData().getLeaveTypes();
                                        list.get(i).getData().getLocationInfo().get(j).setSuperVisorInOut(locationList.get(k).getData().getSuperVisorInOut());

                                        list.get(i).getData().getLocationInfo().get(j).setTimeSheetManagementTeam(locationList.get(k).getData().getTimeSheetManagementTeam());
                                        list.get(i).getData().getLocationInfo().get(j).setTimeSheetManagement(locationList.get(k).getData().getTimeSheetManagement());

                                        list.get(i).getData().getLocationInfo().get(j).setAddOnPayDayUpdate(locationList.get(k).getData().getAddOnPayDayUpdate());
                                        list.get(i).getData().getLocationInfo().get(j).setRandomVerificationTune(locationList.get(k).getData().getRandomVerificationTune());
                                        list.get(i).getData().getLocationInfo().get(j).setSendPassMail(locationList.get(k).getData().getSendPassMail());

                                        list.get(i).getData().getLocationInfo().get(j).setVisitorCheckOutApproval(locationList.get(k).getData().getVisitorCheckOutApproval());
                                        list.get(i).getData().getLocationInfo().get(j).setVisitorResourceBooking(locationList.get(k).getData().getVisitorResourceBooking());

                                        list.get(i).getData().getLocationInfo().get(j).setMultipleResourceBook(locationList.get(k).getData().getMultipleResourceBook());

                                        list.get(i).getData().getLocationInfo().get(j).setRandomVerification(locationList.get(k).getData().getRandomVerification());
                                        list.get(i).getData().getLocationInfo().get(j).setCovid19(locationList.get(k).getData().getCovid19());

                                        list.get(i).getData().getLocationInfo().get(j).setHideLeaveSummary(locationList.get(k).getData().getHideLeaveSummary());
                                        list.get(i).getData().getLocationInfo().get(j).setHideNewLeaveRequest(locationList.get(k).getData().getHideNewLeaveRequest());
                                        list.get(i).getData().getLocationInfo().get(j).setEmailReVerifyDays(locationList.get(k).getData().getEmailReVerifyDays());
                                        list.get(i).getData().getLocationInfo().get(j).setResourceBookingType(locationList.get(k).getData().getResourceBookingType());

                                        list.get(i).getData().getLocationInfo().get(j).setVisiRegWithEmailOnly(locationList.get(k).getData().getVisiRegWithEmailOnly());

                                        list.get(i).getData().getLocationInfo().get(j).setAttendanceRegularization(locationList.get(k).getData().getAttendanceRegularization());

                                        if(leaveTypes!=null)
                                            list.get(i).getData().getLocationInfo().get(j).setLeaveType(leaveTypes);

                                        // The tracking value is overwritten only when the
                                        // location's own value is 0. A non-zero local value takes
                                        // precedence over the record.
                                        if(list.get(i).getData().getLocationInfo().get(j).getLocationTracking() == 0)
                                            list.get(i).getData().getLocationInfo().get(j).setLocationTracking(locationList.get(k).getData().getLocationTracking());

                                        // Modules are replaced only when the record has them, and
                                        // are otherwise left as they were.
                                        Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.ModulesData modules = locationList.get(k).getData().getModules();
                                        if(modules != null) {
                                            list.get(i).getData().getLocationInfo().get(j).setModules(modules);
                                        }

                                        list.get(i).getData().getLocationInfo().get(j).setLeaveManagement(locationList.get(k).getData().getLeaveManagement());

                                        // Latitude and longitude are taken from the record only
                                        // when it provides them; a null keeps the location's own
                                        // coordinates.
                                        String latitude = locationList.get(k).getData().getLatitude();
                                        if(latitude != null) {
                                            list.get(i).getData().getLocationInfo().get(j).setLatitude(latitude);
                                        }

                                        String longitude = locationList.get(k).getData().getLongitude();
                                        if(longitude != null) {
                                            list.get(i).getData().getLocationInfo().get(j).setLongitude(longitude);
                                        }
                                        list.get(i).getData().getLocationInfo().get(j).setIsSuspended(locationList.get(k).getData().getIsSuspended());


                                        // A status of "Inactive", in any case, marks the location
                                        // "0", which getAllActiveOrgUser's filter then rejects.
                                        // Nothing here ever raises a status back to active.
                                        // locationI is the same list reached through list.get(i)
                                        // above.
                                        if(status != null && status.equalsIgnoreCase("Inactive")){
                                            locationI.get(j).setStatus("0");
                                        }
                                        // The deleted flag is only ever raised to 1 from the
                                        // record; a record with 0 never clears a local deletion.
                                        if(deleted == 1){
                                            locationI.get(j).setDeleted(1);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }

                            }

                        }

                    }

                }

            }
        }catch (Exception e){
            // A failure outside the inner guard, such as reading getData on an org user, ends the
            // whole merge. The list is returned with only the work done so far.
            e.printStackTrace();
        }

        return list;

    }

    /**
     * Sorts the list in place by org name, ignoring case, and returns the same list.
     * Collections.sort is stable, so entries with equal names keep their original relative order.
     */
    public static List<GetActiveOrgLocationModel> sortOrgLocation(List<GetActiveOrgLocationModel> finalOrgUserLocationModellist) {

        try {
            Collections.sort(finalOrgUserLocationModellist, new Comparator<GetActiveOrgLocationModel>() {
                @Override
                public int compare(final GetActiveOrgLocationModel object1, final GetActiveOrgLocationModel object2) {
                    // A null org name on either side throws inside the comparison, and that
                    // exception lands in the catch below.
                    return object1.getOrgName().compareToIgnoreCase(object2.getOrgName());
                }
            });
        } catch (Exception e) {
            // After a failure the exception is printed and the list is returned, with no ordering
            // guaranteed.
            e.printStackTrace();
        }

        return finalOrgUserLocationModellist;

    }

}
