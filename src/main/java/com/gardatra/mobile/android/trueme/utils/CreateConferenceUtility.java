/*
 * Flattens the active organisations returned by CreateMeetingUtility.getAllActiveOrgUser into one
 * list of meeting rooms. It walks organisations, then their locations, then each location's
 * sub-locations, keeping only those whose meeting room flag is 1. Each entry records the
 * organisation name, location id, room id, name and address, plus the three loop indexes so a
 * caller can find the room again in the source lists. The order of the result follows that
 * nesting.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.CreateConferenceModel;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to get the conference room details owned by all org locations of Org where
 * user is an active member
 */
public class CreateConferenceUtility {

    /**
     * Method to get the conference room details
     *
     * @param context Activity context
     */
    public static List<CreateConferenceModel> getMeetingRooms(Context context) {
        // Stays empty when no organisation has a sub-location flagged as a meeting room.
        List<CreateConferenceModel> createConferenceModelList = new ArrayList<>();
        List<GetActiveOrgLocationModel> confirmedLocationsList = CreateMeetingUtility.getAllActiveOrgUser(context);

        for (int i = 0; i < confirmedLocationsList.size(); i++) {
            String orgName = confirmedLocationsList.get(i).getOrgName();

            for (int j = 0; j < confirmedLocationsList.get(i).getLocationInfo().size(); j++) {
                String locId = confirmedLocationsList.get(i).getLocationInfo().get(j).getLocationId();

                List<LocationInfo.SubLocs> subLocations = confirmedLocationsList.get(i).getLocationInfo().get(j).getSubLocs();
                // Locations with a null or empty sub-location list contribute nothing.
                if (subLocations != null && !subLocations.isEmpty()) {

                    for (int k = 0; k < subLocations.size(); k++) {
                        // Only the value 1 marks a room; any other value is skipped.
                        if (subLocations.get(k).getMeetingRoom() == 1) {
                            CreateConferenceModel createConferenceModel = new CreateConferenceModel();
                            String id = subLocations.get(k).getId();
                            String name = subLocations.get(k).getName();
                            String address = subLocations.get(k).getAddress();

                            // The indexes j, k and i point into the list fetched here; for the
                            // second sub-location of the first location of the third organisation,
                            // they are 0, 1 and 2.
                            createConferenceModel.setLocationIndex(j);
                            createConferenceModel.setSubLocIndex(k);
                            createConferenceModel.setOrgName(orgName);
                            createConferenceModel.setLocationId(locId);
                            createConferenceModel.setMeetingRoomName(name);
                            createConferenceModel.setMeetingRoomAddress(address);
                            createConferenceModel.setSubLocId(id);
                            createConferenceModel.setOrgIndex(i);

                            createConferenceModelList.add(createConferenceModel);
                        }
                    }
                }
            }
        }

        return createConferenceModelList;
    }
}
