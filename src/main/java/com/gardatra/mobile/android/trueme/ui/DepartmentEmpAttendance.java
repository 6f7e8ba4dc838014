/*
 * Holds one employee's attendance record within a department as public fields that callers read
 * and write directly, with no logic. The shift bounds are Integer so they can be null, while the
 * int and long fields default to zero.
 */
package com.gardatra.mobile.android.trueme.ui;

public class DepartmentEmpAttendance {
    public String id;
    public String orgUserId;
    public String userId;
    public String name;
    public String mobileNo;
    public String department;
    public String designation;
    public String subLocOffice;
    public String locationId;
    public String status;
    public String shiftId;
    public String shiftName;
    public int lateArrival;
    public String remark;
    public long netDuration;
    public int earlyLeave;
    public int offStatus;
    public String statusReason;
    public int dayType;
    public String outTime;
    public boolean penality;
    public Integer shiftTo;
    public Integer shiftFrom;
    public String inTime;


}
