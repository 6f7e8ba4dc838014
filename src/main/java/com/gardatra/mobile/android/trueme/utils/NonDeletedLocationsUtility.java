/*
 * Filters the locations stored for the user and answers which of them allow creating events
 * ("meeting") or passes. A location counts only when its deleted flag is "0" and its status is
 * "1", and a location without a permissions object is treated as allowing both.
 * checkLocationExists combines these checks and writes the results into static flags on
 * TruMeHomeActivity, so the home screen sees current values only after that call.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.Location_RqModel;
import com.gardatra.mobile.android.trueme.ui.TruMeHomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NonDeletedLocationsUtility {

    public static List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> getNonDeletedLocations(Context context){
        return getNonDeletedLocations(context,null);
    }

    /**
     * When locationList is null the list is loaded from the database; the results go into a new
     * CopyOnWriteArrayList, whose iterators work on a snapshot, so a caller may change it while
     * looping over it.
     */
    private static List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> getNonDeletedLocations(Context context,List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> locationList){
        if(locationList==null) locationList=DbUtility.getLocationUser(context);
        List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> validLocations =
                new CopyOnWriteArrayList<>();
        for (Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean location:locationList) {
            // matches takes a regular expression; "0" and "1" match only those exact strings, so
            // values such as "00" or " 1" are left out.
            if(location.getDeleted().matches("0")&&location.getData().getStatus().matches("1")){
                validLocations.add(location);
            }
        }
        return validLocations;
    }
    /**
     * Returns true as soon as any valid location either has no permissions object or has meeting
     * equal to 1; with no valid locations the answer is false.
     */
    public static boolean canCreateEvent(Context context){
        List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> validLocations = getNonDeletedLocations(context);
        if(validLocations==null) return false;
        if(validLocations.size()==0) return false;
        for (Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean location:validLocations) {
            Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean.MessageData.UserPermissionsBean userPermissions = location.getData().getUserPermissions();
            // A missing permissions object counts as full access and ends the search at the first
            // such location.
            if(userPermissions==null) return true;
            if(userPermissions.getMeeting()==1){
                return true;
            }
        }
        return false;
    }


    /**
     * Same rule as canCreateEvent but on the pass permission; for example, two valid locations
     * with pass values 0 and then 1 give true at the second one.
     */
    public static boolean canCreatePass(Context context){
        List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> validLocations = getNonDeletedLocations(context);
        if(validLocations==null) return false;
        if(validLocations.size()==0) return false;
        for (Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean location:validLocations) {
            Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean.MessageData.UserPermissionsBean userPermissions = location.getData().getUserPermissions();
            if(userPermissions==null) return true;
            if(userPermissions.getPass()==1){
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps, in stored order, each valid location whose permissions are missing or whose pass
     * value is 1.
     */
    public static List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> getPassLocations(Context context){
        List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> nonDeletedLocations = getNonDeletedLocations(context);
        List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> passLocation =new ArrayList<>();
        for (Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean location:nonDeletedLocations) {
            Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean.MessageData.UserPermissionsBean userPermissions = location.getData().getUserPermissions();
            if(userPermissions==null) passLocation.add(location);
            else if(userPermissions.getPass()==1){
                passLocation.add(location);
            }
        }
        return passLocation;
    }

    /**
     * A supplied list is used as given, without the deleted and status filter; only a null list
     * falls back to the filtered list from the database.
     */
    public static List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> getEventLocations(Context context,List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> locationList) {
        if(locationList==null) locationList =getNonDeletedLocations(context);
        List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> eventLocation =new ArrayList<>();
        for (Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean location: locationList) {
            Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean.MessageData.UserPermissionsBean userPermissions = location.getData().getUserPermissions();
            if(userPermissions==null) eventLocation.add(location);
            else if(userPermissions.getMeeting()==1){
                eventLocation.add(location);
            }
        }
        return eventLocation;
    }

    /**
     * Writes the static flags on TruMeHomeActivity. When no location exists, the two permission
     * flags keep their earlier values. Each check below reads the database again.
     */
    public static void checkLocationExists(Context context) {
         // The list size alone decides locationExist; the two permission checks run only when at
         // least one valid location exists.
         if (getNonDeletedLocations(context).size() == 0) {
            TruMeHomeActivity.locationExist = false;
        }else {
            TruMeHomeActivity.locationExist =true;
            //check for event creation
             checkCreateEventPermission(context);
            //check for pass creation
             checkCreatePassPermission(context);
        }
    }

    private static void checkCreatePassPermission(Context context) {
        boolean canCreatePass = canCreatePass(context);
       TruMeHomeActivity.hasPassPermission=canCreatePass;
    }

    private static void checkCreateEventPermission(Context context){
        boolean canCreateEvent = canCreateEvent(context);
        TruMeHomeActivity.hasEventPermission=canCreateEvent;
    }

}
