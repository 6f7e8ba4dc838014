/*
 * Maps between the organisation's locations and the email addresses and mobile numbers listed on
 * them. The constructor loads the non-deleted locations once, and every lookup afterwards searches
 * that snapshot, so locations added or deleted later are not seen until a new instance is made.
 * Lookups by email or phone return the matching location entries, and lookups by location id
 * return the emails or numbers on entries with that id.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.Location_RqModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GetOrgLocationUtility {
    private List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> locations;
    private HashMap<String, String> locToMailMap = new HashMap<>();
    private HashMap<String,String> locToMobileMap=new HashMap<>();

    /**
     * Must run before any lookup, since every method iterates over the list loaded here.
     */
    public GetOrgLocationUtility(Context context) {
        locations = NonDeletedLocationsUtility.getNonDeletedLocations(context);
    }

    public List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> getLocationFromEmail(String email) {
        // A null or empty email returns an empty list without scanning, so entries with a blank
        // email are never matched.
        if (email == null){
            return new ArrayList<>();
        }
        if (email.isEmpty()){
            return new ArrayList<>();
        }
        List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> userLocations =
                new CopyOnWriteArrayList<>();

        for (Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean locationBean : locations) {
            if (locationBean.getData().getEmailId() != null) {
                if (locationBean.getData().getEmailId().equals(email)) {
                    userLocations.add(locationBean);
                }
            }
        }
        return userLocations;
    }

    public List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> getLocationFromPhone(String mobileNo){
        if (mobileNo == null){
            return new ArrayList<>();
        }
        if (mobileNo.isEmpty()){
            return new ArrayList<>();
        }
        List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> userLocations =
                new CopyOnWriteArrayList<>();

        for (Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean locationBean : locations) {
            // Entries with no mobile number are skipped, and numbers must agree character for
            // character, so one stored with a country prefix does not match one without.
            if (locationBean.getData().getMobileNo() != null){
                if (locationBean.getData().getMobileNo().equals(mobileNo)){
                    userLocations.add(locationBean);
                }
            }
        }
        return userLocations;
    }

    public List<String> getEmailFromLocation(String userLocationId) {
        List<String> emails = new CopyOnWriteArrayList<>();

        String email;
        for (Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean locationBean : locations) {
            // The location id is used as a regular expression that must match the whole stored id;
            // several entries with that id give several emails, and entries with no email add
            // nothing.
            if (locationBean.getData().getLocationId().matches(userLocationId)) {
                email = locationBean.getData().getEmailId();
                if (email != null) {
                    emails.add(email);
                }
            }
        }

        return emails;
    }

    public List<String> getPhoneFromLocation(String locationId){
        List<String> mobileNumbers=new CopyOnWriteArrayList<>();
        String phone;
        for(Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean locationBean:locations){
            // Uses the same id matching as getEmailFromLocation but collects mobile numbers.
            if(locationBean.getData().getLocationId().matches(locationId)){
                phone=locationBean.getData().getMobileNo();
                if(phone!=null){
                    mobileNumbers.add(phone);
                }
            }
        }
        return mobileNumbers;
    }

    /*
    Returns the locations associated with the host's email and phone number
    * */
    public List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean>
    getHostAssociatedLocations(Sync_RqProcessResponseModel.AppEventBean eventBean) {
        // Email matches come first and phone matches are appended, so a location listed under both
        // the host's email and the host's phone appears twice in the list passed on.
        List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean>
                hostLocations = getLocationFromEmail(HostUtility.getHost(eventBean).getEmailId());

        List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean>
                hostLocationsFromPhone=getLocationFromPhone(HostUtility.getHost(eventBean).getMobileNo());
        hostLocations.addAll(hostLocationsFromPhone);

        return NonDeletedLocationsUtility.getEventLocations(null,hostLocations);
    }
}
