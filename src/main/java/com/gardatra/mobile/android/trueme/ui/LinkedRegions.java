/*
 * Holds one region's attendance figures in public fields, with accessors for the name and counts
 * but none for id. The counts are nullable Doubles, while totalEmp is a primitive int that reads 0
 * until set, and setTotalEmp(null) throws a NullPointerException on unboxing.
 */
package com.gardatra.mobile.android.trueme.ui;

public class LinkedRegions{
    public String id;
    public String name;
    public Double present;
    public Double absent;
    public Double leave;
    public int totalEmp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAbsent(Double absent) {
        this.absent = absent;
    }

    public Double getAbsent() {
        return absent;
    }

    public void setTotalEmp(Integer totalEmp) {
        this.totalEmp = totalEmp;
    }

    public Integer getTotalEmp() {
        return totalEmp;
    }

    public void setLeave(Double leave) {
        this.leave = leave;
    }

    public Double getLeave() {
        return leave;
    }

    public void setPresent(Double present) {
        this.present = present;
    }

    public Double getPresent() {
        return present;
    }
}
