package com.gardatra.mobile.android.trueme.models;

import java.util.List;

/** User and location shift masters, under the model name ShiftMaster. */
public class UserAndLocationShiftModel {
    private UserShiftMasterBean ShiftMaster;

    public UserShiftMasterBean getShiftMaster() {
        return ShiftMaster;
    }

    public static class UserShiftMasterBean {
        private String locationId;
        private List<ShiftMasterModel.ShiftMaster> user;
        private List<ShiftMasterModel.ShiftMaster> location;

        public String getLocationId() {
            return locationId;
        }

        public List<ShiftMasterModel.ShiftMaster> getUser() {
            return user;
        }

        public List<ShiftMasterModel.ShiftMaster> getLocation() {
            return location;
        }
    }
}
