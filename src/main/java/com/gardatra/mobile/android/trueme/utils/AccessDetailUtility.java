/*
 * Reads access, attendance and master lists from DbUtility and derives the last access, either
 * overall or at one location, and whether the current user has a checked-in attendance record. The
 * sort helpers all order a list newest first by a date or timestamp converted through
 * DateAndTimeUtility.getMillis; each sorts the given list in place and returns it. setLastAccess
 * combines these steps: it sorts a copy of the stored accesses and saves the newest through
 * DbUtility.setLastAccess at once. It then starts TotalScansTask, which counts today's accesses
 * off the main thread and saves that count through DbUtility.setTodayScans when it finishes.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.gardatra.mobile.android.trueme.models.HolidayListModel;
import com.gardatra.mobile.android.trueme.models.ShiftMasterModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.models.TeamLocationTrackModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccessDetailUtility {

    public static void setLastAccess(Context context) {

        // The stored list is copied, and copied again before sorting, so sorting never reorders
        // the list DbUtility returned.
        List<Sync_RqProcessResponseModel.AccessDetailBean> accessList = new ArrayList<>(DbUtility.getAccessDetailsList(context));

        // The newest access becomes the last access. With no accesses, the last access is cleared
        // to null and TotalScansTask is not started, so today's scan count is left as it was.
        if (accessList.size() > 0) {
            accessList = sortList(new ArrayList<>(accessList));
            DbUtility.setLastAccess(accessList.get(0));
            // The task receives the sorted copy, counts today's entries on a background thread and
            // stores the count later, from onPostExecute.
            new TotalScansTask(accessList).execute();
        } else {
            DbUtility.setLastAccess(null);
        }
    }

    public static boolean hasCheckedIn(Context context) {

        boolean hasCheckedIn = false;

        // Any checked-in attendance record of the current user counts, and an empty list gives
        // false.
        List<TeamAttendanceModel> teamAttendanceModelList = DbUtility.getCurrentUserAttendanceByCheckedInList(context);

        if (teamAttendanceModelList.size() > 0) {
            hasCheckedIn = true;
        }
        return hasCheckedIn;
    }

    public static boolean isLocationAttendanceIn(Context context, String locationId) {

        boolean isLocationAttendanceIn = false;
        List<TeamAttendanceModel> teamAttendanceModelList = DbUtility.getCurrentUserAttendanceByCheckedInList(context);

        if (teamAttendanceModelList.size() > 0) {
            for (int i = 0; i < teamAttendanceModelList.size(); i++) {
                // The first record at locationId ends the scan; each record's location id is
                // dereferenced, so it must not be null.
                if (teamAttendanceModelList.get(i).getData().getLocationId().equals(locationId)) {
                    isLocationAttendanceIn = true;
                    break;
                }
            }
        }
        return isLocationAttendanceIn;
    }

    public static Sync_RqProcessResponseModel.AccessDetailBean getLastAccessOfLocation(Context context, String locationId) {

        Sync_RqProcessResponseModel.AccessDetailBean lastAccessOfLocation = null;
        // A null or empty locationId returns null without reading the database.
        if (locationId != null && !locationId.equals("")) {

            List<Sync_RqProcessResponseModel.AccessDetailBean> accessList = new ArrayList<>(DbUtility.getAccessDetailsList(context));

            if (accessList.size() > 0) {
                // After sorting newest first, the first entry at locationId is the most recent
                // access there; null is returned when none matches.
                accessList = sortList(new ArrayList<>(accessList));
                for (int i = 0; i < accessList.size(); i++) {
                    if (accessList.get(i).getData().getLocationId().equals(locationId)) {
                        lastAccessOfLocation = accessList.get(i);
                        break;
                    }
                }
            }
        }
        return lastAccessOfLocation;
    }

    /**
     * Sorts the list newest first.
     */
    public static ArrayList<Sync_RqProcessResponseModel.AccessDetailBean> sortList(ArrayList<Sync_RqProcessResponseModel.AccessDetailBean> accessDetailDataModelList) {

        // Entries are ordered by DateAndTimeUtility.getMillis of each entry's ts, larger first:
        // with ts values of 1000 and 2000 ms, compare returns 1 and the 2000 ms entry comes first.
        // Equal times return 0, and Collections.sort is stable, so ties keep their earlier order.
        Collections.sort(accessDetailDataModelList, new Comparator<Sync_RqProcessResponseModel.AccessDetailBean>() {

            @Override
            public int compare(Sync_RqProcessResponseModel.AccessDetailBean accessDataModel1, Sync_RqProcessResponseModel.AccessDetailBean accessDataModel2) {

                if (DateAndTimeUtility.getMillis(accessDataModel1.getData().getTs()) > DateAndTimeUtility.getMillis(accessDataModel2.getData().getTs())) {
                    return -1;
                } else if (DateAndTimeUtility.getMillis(accessDataModel1.getData().getTs()) < DateAndTimeUtility.getMillis(accessDataModel2.getData().getTs())) {
                    return 1;
                }
                return 0;
            }
        });

        return accessDetailDataModelList;
    }

    /**
     * Sorts the list newest first.
     */
    public static ArrayList<TeamAttendanceModel.UserAccessDetailBean> sortListV2(ArrayList<TeamAttendanceModel.UserAccessDetailBean> accessDetailResponseModel) {

        // Uses the same descending millisecond order as sortList, applied to the ts of each user
        // access detail.
        Collections.sort(accessDetailResponseModel, new Comparator<TeamAttendanceModel.UserAccessDetailBean>() {

            @Override
            public int compare(TeamAttendanceModel.UserAccessDetailBean teamAttendanceDetailModel1, TeamAttendanceModel.UserAccessDetailBean teamAttendanceDetailModel2) {

                if (DateAndTimeUtility.getMillis(teamAttendanceDetailModel1.getData().getTs()) > DateAndTimeUtility.getMillis(teamAttendanceDetailModel2.getData().getTs())) {
                    return -1;
                } else if (DateAndTimeUtility.getMillis(teamAttendanceDetailModel1.getData().getTs()) < DateAndTimeUtility.getMillis(teamAttendanceDetailModel2.getData().getTs())) {
                    return 1;
                }
                return 0;
            }
        });

        return accessDetailResponseModel;
    }

    /**
     * Sorts the list newest first.
     */
    public static ArrayList<HolidayListModel.HolidayList> sortHolidayListList(ArrayList<HolidayListModel.HolidayList> holidayList) {

        // Holidays are ordered by their date, with the latest date first.
        Collections.sort(holidayList, new Comparator<HolidayListModel.HolidayList>() {

            @Override
            public int compare(HolidayListModel.HolidayList holidayListModel1, HolidayListModel.HolidayList holidayListModel2) {

                if (DateAndTimeUtility.getMillis(holidayListModel1.getData().getDate()) > DateAndTimeUtility.getMillis(holidayListModel2.getData().getDate())) {
                    return -1;
                } else if (DateAndTimeUtility.getMillis(holidayListModel1.getData().getDate()) < DateAndTimeUtility.getMillis(holidayListModel2.getData().getDate())) {
                    return 1;
                }
                return 0;
            }
        });

        return holidayList;
    }

    /**
     * Sorts the list newest first.
     */
    public static ArrayList<ShiftMasterModel.ShiftMaster> sortShiftList(ArrayList<ShiftMasterModel.ShiftMaster> shiftMasterList) {

        // Shifts are ordered by effective date, so index 0 holds the latest effective date.
        Collections.sort(shiftMasterList, new Comparator<ShiftMasterModel.ShiftMaster>() {

            @Override
            public int compare(ShiftMasterModel.ShiftMaster shiftMasterModel1, ShiftMasterModel.ShiftMaster shiftMasterModel2) {

                if (DateAndTimeUtility.getMillis(shiftMasterModel1.getData().getEffectiveDate()) > DateAndTimeUtility.getMillis(shiftMasterModel2.getData().getEffectiveDate())) {
                    return -1;
                } else if (DateAndTimeUtility.getMillis(shiftMasterModel1.getData().getEffectiveDate()) < DateAndTimeUtility.getMillis(shiftMasterModel2.getData().getEffectiveDate())) {
                    return 1;
                }
                return 0;
            }
        });

        return shiftMasterList;
    }

    /**
     * Sorts the list newest first.
     */
    public static ArrayList<ShiftMasterModel.WorkingDayMaster> sortWorkingDayList(ArrayList<ShiftMasterModel.WorkingDayMaster> workingDayMasterList) {

        // Working-day entries are ordered by their own modified time rather than a field inside
        // data, with the most recently modified first.
        Collections.sort(workingDayMasterList, new Comparator<ShiftMasterModel.WorkingDayMaster>() {

            @Override
            public int compare(ShiftMasterModel.WorkingDayMaster workingDayMasterModel1, ShiftMasterModel.WorkingDayMaster workingDayMasterModel2) {

                if (DateAndTimeUtility.getMillis(workingDayMasterModel1.getModified()) > DateAndTimeUtility.getMillis(workingDayMasterModel2.getModified())) {
                    return -1;
                } else if (DateAndTimeUtility.getMillis(workingDayMasterModel1.getModified()) < DateAndTimeUtility.getMillis(workingDayMasterModel2.getModified())) {
                    return 1;
                }
                return 0;
            }
        });

        return workingDayMasterList;
    }

    /**
     * Sorts the list newest first.
     */
    public static ArrayList<TeamLocationTrackModel> sortLocationTrackTime(ArrayList<TeamLocationTrackModel> locationTrackList) {

        // Location track entries are ordered by log date, with the latest first.
        Collections.sort(locationTrackList, new Comparator<TeamLocationTrackModel>() {

            @Override
            public int compare(TeamLocationTrackModel locationTrackModel1, TeamLocationTrackModel locationTrackModel2) {

                if (DateAndTimeUtility.getMillis(locationTrackModel1.getLogDate()) > DateAndTimeUtility.getMillis(locationTrackModel2.getLogDate())) {
                    return -1;
                } else if (DateAndTimeUtility.getMillis(locationTrackModel1.getLogDate()) < DateAndTimeUtility.getMillis(locationTrackModel2.getLogDate())) {
                    return 1;
                }
                return 0;
            }
        });

        return locationTrackList;
    }

    /**
     * Sorts the list newest first.
     */
    public static ArrayList<Sync_RqProcessResponseModel.OrgTeamAttendance> sortManagerTeamAttendanceTimeList(ArrayList<Sync_RqProcessResponseModel.OrgTeamAttendance> teamAttendanceModelList) {

        // Organisation team attendance entries are ordered by ts, with the latest first.
        Collections.sort(teamAttendanceModelList, new Comparator<Sync_RqProcessResponseModel.OrgTeamAttendance>() {

            @Override
            public int compare(Sync_RqProcessResponseModel.OrgTeamAttendance teamAttendanceModel1, Sync_RqProcessResponseModel.OrgTeamAttendance teamAttendanceModel2) {

                if (DateAndTimeUtility.getMillis(teamAttendanceModel1.getData().getTs()) > DateAndTimeUtility.getMillis(teamAttendanceModel2.getData().getTs())) {
                    return -1;
                } else if (DateAndTimeUtility.getMillis(teamAttendanceModel1.getData().getTs()) < DateAndTimeUtility.getMillis(teamAttendanceModel2.getData().getTs())) {
                    return 1;
                }
                return 0;
            }
        });

        return teamAttendanceModelList;
    }

    /**
     * Sorts the list newest first.
     */
    public static ArrayList<TeamAttendanceModel> sortManagerTeamAttendanceTimeListNew(ArrayList<TeamAttendanceModel> teamAttendanceModelList) {

        // Team attendance entries are ordered by the date inside data rather than a timestamp,
        // with the latest first; entries with the same date keep their earlier order.
        Collections.sort(teamAttendanceModelList, new Comparator<TeamAttendanceModel>() {

            @Override
            public int compare(TeamAttendanceModel teamAttendanceModel1, TeamAttendanceModel teamAttendanceModel2) {

                if (DateAndTimeUtility.getMillis(teamAttendanceModel1.getData().getDate()) > DateAndTimeUtility.getMillis(teamAttendanceModel2.getData().getDate())) {
                    return -1;
                } else if (DateAndTimeUtility.getMillis(teamAttendanceModel1.getData().getDate()) < DateAndTimeUtility.getMillis(teamAttendanceModel2.getData().getDate())) {
                    return 1;
                }
                return 0;
            }
        });

        return teamAttendanceModelList;
    }

    /**
     * Sorts the list newest first.
     */
    public static ArrayList<User_RqProcessDataMessageDataModel.Covid19Details> sortCovidList(ArrayList<User_RqProcessDataMessageDataModel.Covid19Details> covid19DetailsList) {

        // Covid19 detail records are ordered by creation time, with the newest first.
        Collections.sort(covid19DetailsList, new Comparator<User_RqProcessDataMessageDataModel.Covid19Details>() {

            @Override
            public int compare(User_RqProcessDataMessageDataModel.Covid19Details covid19DetailsModel1, User_RqProcessDataMessageDataModel.Covid19Details covid19DetailsModel2) {

                if (DateAndTimeUtility.getMillis(covid19DetailsModel1.getCreatedOn()) > DateAndTimeUtility.getMillis(covid19DetailsModel2.getCreatedOn())) {
                    return -1;
                } else if (DateAndTimeUtility.getMillis(covid19DetailsModel1.getCreatedOn()) < DateAndTimeUtility.getMillis(covid19DetailsModel2.getCreatedOn())) {
                    return 1;
                }
                return 0;
            }
        });

        return covid19DetailsList;
    }

    /**
     * Sorts the list newest first.
     */
    public static ArrayList<User_RqProcessDataMessageDataModel.CovidVaccineDetails> sortCovidVaccineList(ArrayList<User_RqProcessDataMessageDataModel.CovidVaccineDetails> covid19VaccineDetailsList) {

        // Vaccine detail records are ordered by creation time, with the newest first.
        Collections.sort(covid19VaccineDetailsList, new Comparator<User_RqProcessDataMessageDataModel.CovidVaccineDetails>() {

            @Override
            public int compare(User_RqProcessDataMessageDataModel.CovidVaccineDetails covidVaccineDetails1, User_RqProcessDataMessageDataModel.CovidVaccineDetails covidVaccineDetails2) {

                if (DateAndTimeUtility.getMillis(covidVaccineDetails1.getCreatedOn()) > DateAndTimeUtility.getMillis(covidVaccineDetails2.getCreatedOn())) {
                    return -1;
                } else if (DateAndTimeUtility.getMillis(covidVaccineDetails1.getCreatedOn()) < DateAndTimeUtility.getMillis(covidVaccineDetails2.getCreatedOn())) {
                    return 1;
                }
                return 0;
            }
        });

        return covid19VaccineDetailsList;
    }


    /**
     * @return the start of today (midnight) in milliseconds
     */
    public static Long getTodayMilis() {

        // The current date is taken in the device's default time zone.
        Calendar todayCal = new GregorianCalendar();
        int todayYear = todayCal.get(Calendar.YEAR);
        int todayMonth = todayCal.get(Calendar.MONTH);
        int todayDate = todayCal.get(Calendar.DAY_OF_MONTH);
        todayCal.set(todayYear, todayMonth, todayDate, 0, 0, 0);
        // set(year, month, day, 0, 0, 0) leaves the millisecond field unchanged, so without this
        // line a call at 14:30:12.345 would return midnight plus 345 ms.
        todayCal.set(Calendar.MILLISECOND, 0);

        return todayCal.getTimeInMillis();
    }


    public static boolean checkAttendanceIn(Context context, String locationId) {
        boolean isAttendanceInLocation = false;
        return isAttendanceInLocation;
    }

    /**
     * Counts the accesses made since today's midnight and stores that count; accessList is the
     * sorted list handed over by setLastAccess.
     */
    private static class TotalScansTask extends AsyncTask<Void, Void, Void> {

        List<Sync_RqProcessResponseModel.AccessDetailBean> accessList;
        List<Sync_RqProcessResponseModel.AccessDetailBean> todayAccessList;

        public TotalScansTask(List<Sync_RqProcessResponseModel.AccessDetailBean> accessList) {
            this.accessList = accessList;
            this.todayAccessList = new CopyOnWriteArrayList<>();
        }


        @Override
        protected Void doInBackground(Void... voids) {

            Long todayMilis = getTodayMilis();
            for (Sync_RqProcessResponseModel.AccessDetailBean accessDetail : this.accessList) {
                // Only entries strictly after midnight count: an entry stamped exactly at midnight
                // gives 0 and is left out.
                if (DateAndTimeUtility.getMillis(accessDetail.getData().getTs()) - todayMilis > 0)
                    todayAccessList.add(accessDetail);
            }
            todayAccessList = sortList(new ArrayList<>(todayAccessList));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after doInBackground and stores the count as text, for
            // example "3" for three entries today.
            DbUtility.setTodayScans(String.valueOf(todayAccessList.size()));
        }
    }
}
