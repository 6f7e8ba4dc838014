package com.gardatra.mobile.android.trueme.models;

import java.util.List;

public class RMTeamShiftModel {
    private List<TeamShiftMaster> ShiftMaster;

    public List<TeamShiftMaster> getShiftMaster() {
        return ShiftMaster;
    }

    public static class TeamShiftMaster {
        private String userId;
        private List<ShiftMasterModel.ShiftMaster> shifts;

        public String getUserId() {
            return userId;
        }

        public List<ShiftMasterModel.ShiftMaster> getShifts() {
            return shifts;
        }
    }
}
