package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.ShiftMasterModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The app user's shift at one location, chosen as WorkTimingActivity shows it: shifts assigned to
 * the org user first, else shifts of the location's sub-locations, else the location's default
 * shift. Of those, the one with the latest effective date not after now applies. A shift starts
 * "from" seconds after midnight, lasts "duration" seconds (it may run past midnight) and works on
 * the days whose weekDays entry is non-zero (index 0 is Monday).
 */
public class UserShiftUtility {

    private final boolean hasShift;
    /**
     * Start and end of the shift that is running or due today, or null on a day off.
     */
    private final long[] window;

    /**
     * subLocs, shiftDetails and orgUserId may be null; they are then taken from the stored
     * organisation entry that holds locationId.
     */
    public UserShiftUtility(Context context, String locationId, List<LocationInfo.SubLocs> subLocs,
                            List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.ShiftDetails> shiftDetails,
                            String orgUserId) {
        if (subLocs == null || shiftDetails == null || orgUserId == null) {
            for (GetActiveOrgLocationModel org : CreateMeetingUtility.getAllActiveOrgUser(context)) {
                if (org.getLocationInfo() == null) continue;
                for (LocationInfo info : org.getLocationInfo()) {
                    if (info.getLocationId() != null && info.getLocationId().equalsIgnoreCase(locationId)) {
                        if (subLocs == null) subLocs = info.getSubLocs();
                        if (shiftDetails == null) shiftDetails = info.getShiftDetails();
                        if (orgUserId == null) orgUserId = org.getId();
                    }
                }
            }
        }
        ShiftMasterModel.ShiftMaster shift = currentShift(selectShifts(DbUtility.getShiftMaster(context), locationId, subLocs, shiftDetails, orgUserId));
        hasShift = shift != null;
        window = hasShift ? shiftWindow(shift.getData()) : null;
    }

    /**
     * True once today's shift has begun. Without any shift for the user every time counts as
     * inside the shift; on a day off this is false.
     */
    public boolean isShiftStarted() {
        if (!hasShift) return true;
        return window != null && System.currentTimeMillis() >= window[0];
    }

    public boolean isTimeGreaterThanShiftEndHours() {
        return window != null && System.currentTimeMillis() > window[1];
    }

    /**
     * True when more than half of the current shift has passed.
     */
    public boolean isShowAttendenceIn() {
        return window != null && System.currentTimeMillis() > window[0] + (window[1] - window[0]) / 2;
    }

    /**
     * Drops shifts that a later one has replaced: keeps the shifts with the latest effective date
     * not after now, and every shift that takes effect later, in the given order.
     */
    public static List<ShiftMasterModel.ShiftMaster> getNewList(List<ShiftMasterModel.ShiftMaster> shifts) {
        long now = System.currentTimeMillis();
        long latestPast = Long.MIN_VALUE;
        for (ShiftMasterModel.ShiftMaster shift : shifts) {
            long effective = effectiveMillis(shift);
            if (effective <= now && effective > latestPast) latestPast = effective;
        }
        List<ShiftMasterModel.ShiftMaster> newList = new ArrayList<>();
        for (ShiftMasterModel.ShiftMaster shift : shifts) {
            long effective = effectiveMillis(shift);
            if (effective == latestPast || effective > now) newList.add(shift);
        }
        return newList;
    }

    private static List<ShiftMasterModel.ShiftMaster> selectShifts(List<ShiftMasterModel.ShiftMaster> all, String locationId,
                                                                   List<LocationInfo.SubLocs> subLocs,
                                                                   List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.ShiftDetails> shiftDetails,
                                                                   String orgUserId) {
        List<ShiftMasterModel.ShiftMaster> active = new ArrayList<>();
        for (ShiftMasterModel.ShiftMaster shift : all) {
            if (shift.getDeleted() == 0 && shift.getData() != null && shift.getData().getStatus() == 1
                    && locationId != null && locationId.equalsIgnoreCase(shift.getData().getLocationId())) {
                active.add(shift);
            }
        }
        List<ShiftMasterModel.ShiftMaster> selected = new ArrayList<>();
        for (ShiftMasterModel.ShiftMaster shift : active) {
            if (orgUserId != null && !orgUserId.isEmpty() && orgUserId.equalsIgnoreCase(shift.getData().getOrgUserId())) {
                selected.add(shift);
            }
        }
        if (selected.isEmpty() && subLocs != null) {
            for (ShiftMasterModel.ShiftMaster shift : active) {
                String subLocId = shift.getData().getSubLocId();
                for (LocationInfo.SubLocs subLoc : subLocs) {
                    if (subLocId != null && !subLocId.isEmpty() && subLocId.equalsIgnoreCase(subLoc.getId())) {
                        selected.add(shift);
                        break;
                    }
                }
            }
        }
        if (selected.isEmpty() && shiftDetails != null && !shiftDetails.isEmpty()) {
            for (ShiftMasterModel.ShiftMaster shift : active) {
                if (shift.getData().getOrgUserId() == null && shift.getData().getSubLocId() == null
                        && shiftDetails.get(0).getId() != null && shiftDetails.get(0).getId().equals(shift.getId())) {
                    selected.add(shift);
                    break;
                }
            }
        }
        return selected;
    }

    private static ShiftMasterModel.ShiftMaster currentShift(List<ShiftMasterModel.ShiftMaster> shifts) {
        ShiftMasterModel.ShiftMaster current = null;
        long now = System.currentTimeMillis();
        for (ShiftMasterModel.ShiftMaster shift : shifts) {
            long effective = effectiveMillis(shift);
            if (effective <= now && (current == null || effective > effectiveMillis(current))) current = shift;
        }
        return current;
    }

    /**
     * Yesterday's shift if it is still running past midnight, else today's shift, else null.
     */
    private static long[] shiftWindow(ShiftMasterModel.ShiftMasterData data) {
        long now = System.currentTimeMillis();
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DATE, -1);

        long[] previous = instance(data, yesterday);
        if (previous != null && now <= previous[1]) return previous;
        return instance(data, today);
    }

    private static long[] instance(ShiftMasterModel.ShiftMasterData data, Calendar day) {
        List<Integer> weekDays = data.getWeekDays();
        int index = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        if (weekDays != null && weekDays.size() > index && weekDays.get(index) != null && weekDays.get(index) == 0) {
            return null;
        }
        long start = day.getTimeInMillis() + data.getFrom() * 1000L;
        return new long[]{start, start + data.getDuration() * 1000L};
    }

    private static long effectiveMillis(ShiftMasterModel.ShiftMaster shift) {
        String effectiveDate = shift.getData() == null ? null : shift.getData().getEffectiveDate();
        return effectiveDate == null || effectiveDate.isEmpty() ? 0 : DateAndTimeUtility.toDateMillis(effectiveDate);
    }
}
