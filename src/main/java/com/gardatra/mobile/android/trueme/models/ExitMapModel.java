/*
 * Stores one entry with a list of integer accLvl values, a serialNo, a locationId and an int
 * accessNo. It also nests an EmergencyContactsModel that holds a name and mobileNo pair.
 */
package com.gardatra.mobile.android.trueme.models;

import java.util.List;

public class ExitMapModel {

    /**
     * Null until setAccLvl is called; the setter keeps the caller's list reference, so later edits
     * to that list are seen through getAccLvl.
     */
    private List<Integer> accLvl;
    private String serialNo;
    private String locationId;
    private int accessNo;

    public List<Integer> getAccLvl() {
        return accLvl;
    }

    public void setAccLvl(List<Integer> accLvl) {
        this.accLvl = accLvl;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public int getAccessNo() {
        return accessNo;
    }

    public void setAccessNo(int accessNo) {
        this.accessNo = accessNo;
    }

    /**
     * Static nested, so contacts are created on their own; the outer class has no field of this
     * type.
     */
    public static class EmergencyContactsModel {

        private String mobileNo;
        private String name;

        public String getMobileNo() {
            return mobileNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }
    }
}
