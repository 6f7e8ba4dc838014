/*
 * Keeps the app's cached data sets in static fields and mirrors many of them to files in
 * app-private storage, mostly as JSON encrypted on write and decrypted on read, with location and
 * last sync date kept in preferences instead. Most getters return the static field when it is set
 * and otherwise parse the file, falling back to an empty list or a newly built object; most
 * setters assign the field first and then queue the file write on a background task, so the field
 * is current before the file is. init starts a one-time load: device data is read first, then
 * nineteen read tasks fill their fields, and the last one to finish calls back the
 * FilesRetrievalListener context passed to init. Several save methods merge incoming records into
 * the stored file by id, flag deletions instead of removing entries, and rewrite the file. The
 * team-attendance methods derive per-user, per-org-user and checked-in views from one team list
 * and cache some of them.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.gardatra.mobile.android.trueme.constants.AppConstants;
import com.gardatra.mobile.android.trueme.models.AccessLevelModel;
import com.gardatra.mobile.android.trueme.models.AccessPointMappingModel;
import com.gardatra.mobile.android.trueme.models.AssetMessageModel;
import com.gardatra.mobile.android.trueme.models.BeaconDataModel;
import com.gardatra.mobile.android.trueme.models.CardsToBeDisplayedModel;
import com.gardatra.mobile.android.trueme.models.ContactBean;
import com.gardatra.mobile.android.trueme.models.Device_RqProcessModel;
import com.gardatra.mobile.android.trueme.models.EmpAdditionalLocationModel;
import com.gardatra.mobile.android.trueme.models.EmployeeDetailModel;
import com.gardatra.mobile.android.trueme.models.EmployeeSalaryModel;
import com.gardatra.mobile.android.trueme.models.Event_RqProcessModel;
import com.gardatra.mobile.android.trueme.models.HolidayListModel;
import com.gardatra.mobile.android.trueme.models.Location_RqModel;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.ParkingTransactionModel;
import com.gardatra.mobile.android.trueme.models.ShareProfileModel;
import com.gardatra.mobile.android.trueme.models.ShiftMasterModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.models.TeamLocationTrackModel;
import com.gardatra.mobile.android.trueme.models.UserAndLocationShiftModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessModel;

import java.io.File;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DbUtility {
    /**
     * Set to true by every init call, including calls made after the load has finished; nothing in
     * this class sets it back to false.
     */
    public static boolean isResumed = false;
    /**
     * syncStarted through languageList are neither read nor written in this class; being public
     * and static they are process-wide values that any code can change, and they return to these
     * initial values whenever the process restarts.
     */
    public static Boolean syncStarted = false;
    public static long syncStartDate = 0;
    public static boolean delOrphanCards = true;
    public static int type = 1;
    public static boolean approvalInProg = false;
    public static String[] languageList = {"English", "Myanmar", "Spanish", "Arabic"};
    /**
     * Set only through setPublicKey; getPublicKey reads the certificate when this is null but does
     * not store what it reads here.
     */
    private static PublicKey publicKey = null;
    /**
     * Held in memory only: unlike contactList it has no backing file, so it is null after a
     * process restart until setFrequentContactList runs.
     */
    private static List<ContactBean> frequentContactList;
    /**
     * Filled by ReadContactsTask during init or by setContactList; while it is null,
     * getContactList parses the CONTACT_LIST file on each call without storing the result here.
     */
    private static List<ContactBean> contactList;
    /**
     * Filled by ReadLocationUserTask or setLocationUser; getLocationUser parses the
     * LOCATION_USER_DATA file on each call while this is null.
     */
    private static List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> locationUser;
    private static List<Sync_RqProcessResponseModel.OrgLocation> orgLocationList;
    private static List<Sync_RqProcessResponseModel.OrgTeamManager> orgTeamManagerList;
    private static List<Sync_RqProcessResponseModel.OrgTeamAttendance> orgTeamAttendanceList;
    private static List<Sync_RqProcessResponseModel.AccessPointModel> accessPointModelList;
    private static List<AccessPointMappingModel.AccessPointMappingBean> accessPointMappingBeanList;
    private static List<Sync_RqProcessResponseModel.ResourceMasterModel> resourceMasteModelList;
    private static List<Sync_RqProcessResponseModel.OutPassModel> outPassModelList;
    private static EmployeeSalaryModel.EmployeeSalaryData employeeSalaryData;
    private static List<Sync_RqProcessResponseModel.AppEventBean> filteredAppEventsList;
    /**
     * Filled by ReadAccessLevelTask, setAccessLevelList or any successful readAccessLevelList,
     * which stores what it parses here.
     */
    private static List<AccessLevelModel> accessLevelList;
    /**
     * Memory only and starts as the string "0"; setTodayScans replaces it and nothing in this
     * class writes it to storage.
     */
    private static String todayScans = "0";
    private static List<Sync_RqProcessResponseModel.AccessDetailBean> accessDetailsList;
    /**
     * Memory only, like cardsTobeDisplayed, imageData and docImageData below; these hold values
     * only for the life of the process.
     */
    private static Sync_RqProcessResponseModel.AccessDetailBean lastAccess;
    private static CardsToBeDisplayedModel cardsTobeDisplayed = null;
    /**
     * Filled by ReadCardsListTask or setCardsList; readCardsList does not store its result here,
     * so file reads repeat while this is null.
     */
    private static List<Sync_RqProcessResponseModel.CardBean> cardsList;
    /**
     * Filled by ReadInboxAssetsTask or setInboxAssets; outboxAssets below follows the same rule
     * with the ASSETS_OUTBOX file.
     */
    private static List<AssetMessageModel> inboxAssets;
    public static boolean isNotifyActivity;
    private static List<AssetMessageModel> outboxAssets;
    /**
     * Filled by ReadAppEventsListTask or setAppEventsList; a getAppEventsList call while this is
     * null reads the APP_EVENT_DATA file without caching it.
     */
    private static List<Sync_RqProcessResponseModel.AppEventBean> appEventsList;
    private static String longitude;
    private static String latitude;
    /**
     * When filled from the file this is a CopyOnWriteArrayList, so it can be iterated while
     * entries are added; a list passed to setEventOutboxDataList is stored as given.
     */
    private static List<Sync_RqProcessResponseModel.AppEventBean> eventOutboxDataList;
    private static byte[] imageData = null;
    /**
     * Public and memory only; the accessors below are the only code here that touch it.
     */
    public static List<OrgUserLocationModel.OrgUserSubLocModel> subLocModelList;
    private static List<User_RqProcessDataMessageModel> userOutboxDataList;
    /**
     * Filled only by ReadAppUserTask or setAppUser; getAppUser reads the APP_USER_DATA file on
     * each call while this is null.
     */
    private static User_RqProcessDataMessageModel appUser;
    /**
     * Null until setLastSyncDate runs in this process; getLastSyncDate reads the preference when
     * it is null but does not copy the value here.
     */
    private static String lastSyncDate;
    private static List<ShareProfileModel> sharedProfList;
    private static List<Sync_RqProcessResponseModel.CardMasterBean> cardMasterList;
    private static List<Sync_RqProcessResponseModel.BreBean> breList;
    /**
     * Holds the string given to setEncryptedPin; the file holds that string encrypted by
     * WriteToStorageTask, and readEncryptedPin decrypts it back, or yields an empty string when
     * the file is missing.
     */
    private static String encryptedPin;
    /**
     * The three profile-picture strings are loaded by their own init tasks and written as plain
     * text by their setters; each is an empty string when its file is missing.
     */
    private static String dpUncropped;
    private static String dpHQ;
    private static String dpLQ;
    /**
     * Filled by ReadAuthIdTask or setAuthId; readAuthId returns an empty string rather than null
     * when the AUTH_ID file is missing.
     */
    private static String authId;
    private static List<EmpAdditionalLocationModel> empAdditionalLocationList;
    /**
     * Public; saveHolidayList fills it when given a non-null list, and getHolidayList parses the
     * HOLIDAY_LIST file without caching while it is null.
     */
    public static List<HolidayListModel.HolidayList> dbHolidayLists;


    /**
     * Memory only: returns null until setInRangeList is called in this process.
     */
    public static List<BeaconDataModel> getInRangeList() {
        return inRangeList;
    }

    public static void setInRangeList(List<BeaconDataModel> inRangeList) {
        DbUtility.inRangeList = inRangeList;
    }

    private static List<BeaconDataModel> inRangeList;
    /**
     * Set by saveShiftMasters, to the merged list when a stored file was merged; getShiftMaster
     * never fills it from the file.
     */
    private static List<ShiftMasterModel.ShiftMaster> dbShiftMaster;
    private static List<ShiftMasterModel.WorkingDayMaster> dbWorkingDays;
    private static List<ParkingTransactionModel> parkingTransactionList;
    private static List<String> filteredCity;
    /**
     * Set only by setBeacons; getBeacons parses the BEACONS file on every call while this is null.
     */
    private static ArrayList<BeaconDataModel> beacons;
    /**
     * Number of init read tasks whose onPostExecute has run. Each increments it on the main
     * thread, so no two updates interleave; it is never reset, so it stays at NUMBER_OF_FILES once
     * the first load completes.
     */
    private static int count = 0;
    /**
     * Once true, init only reports completion instead of loading; nothing in this class sets it
     * back to false, so the files are read at most once per process.
     */
    private static boolean called = false;
    /** The context of the latest init call; it is told when the files are loaded, then let go. */
    private static Context filesListener;
    /**
     * Must equal the number of counted tasks readAllFiles starts, nineteen here: with more tasks
     * the callback fires before the last ones finish, and with fewer count never reaches this
     * value and no listener is told.
     */
    private static final int NUMBER_OF_FILES = 19;
  /**
   * Filled by ReadDeviceDataTask before the counted reads start, or by setDeviceData.
   */
  private static  Device_RqProcessModel.ResponseBean deviceData;
  /**
   * Public and memory only; the setter below is the only code here that writes it.
   */
  public static String docImagebase64;
  public static byte[] getDocImageData() {
    return docImageData;
  }

  public static void setDocImageData(byte[] docImageData) {
    DbUtility.docImageData = docImageData;
  }

  private static byte[] docImageData=null;

  /**
   * An instance field, unlike every other field here: it exists per DbUtility object, and
   * getEventHistoryList reads the HISTORICAL_EVENTS file rather than this field.
   */
  private List<Sync_RqProcessResponseModel.AppEventBean> eventHistoryList;
  /**
   * Selects whether read paths decrypt the file text before parsing. It must match how a file was
   * written: WriteToStorageTask encrypts unless inPlainText is set, while the beacon and
   * profile-picture files follow their own rules.
   */
  private static boolean encryption = true;

  public static String getDocImagebase64() {
    return docImagebase64;
  }

  public static void setDocImagebase64(String docImagebase64) {
    DbUtility.docImagebase64 = docImagebase64;
  }

  public static List<ContactBean> getFrequentContactList() {
        return frequentContactList;
    }

    public static void setFrequentContactList(List<ContactBean> frequentContactList) {
        DbUtility.frequentContactList = frequentContactList;
    }

    /**
     * Memory-only flag; only the accessors below read or write it.
     */
    private static boolean fetchingLocation;

    public static boolean isFetchingLocation() {
        return fetchingLocation;
    }

    public static void setFetchingLocation(boolean fetchingLocation) {
        DbUtility.fetchingLocation = fetchingLocation;
    }

    /**
     * Filled by ReadOrgUsersTask, setInboxOrgUsers or any successful readOrgUserList, which stores
     * what it parses here.
     */
    private static List<OrgUserModel> inboxOrgUsers;
    private static boolean isBeaconPresent;

    public static boolean isIsBeaconPresent() {
        return isBeaconPresent;
    }

    public static void setIsBeaconPresent(boolean isBeaconPresent) {
        DbUtility.isBeaconPresent = isBeaconPresent;
    }

    public static EmployeeDetailModel getEmployeeDetailModel() {
        return employeeDetailModel;
    }

    public static void setEmployeeDetailModel(EmployeeDetailModel employeeDetailModel) {
        DbUtility.employeeDetailModel = employeeDetailModel;
    }

    /**
     * Public and memory only; the file-backed pattern of the other data sets does not apply to it.
     */
    public static EmployeeDetailModel employeeDetailModel;

    /**
     * Loads every cached data set from disk on the first call and reports through
     * FilesRetrievalListener when all of them are in memory. The context must implement that
     * listener; the context of the latest call receives the callback.
     */
    public static void init(Context context) {
        // Set before anything else so it is true even when init only reports an earlier load.
        isResumed = true;
        // Holding the context here keeps it referenced until checkFilesRetrieval clears the field
        // after the callback.
        filesListener = context;
        if (called == false) {
            // Set before the task is queued, so an init call arriving before device data is read
            // already takes the other branch and starts no second load.
            called = true;
            // loads device data first, then the remaining files
            new ReadDeviceDataTask(context)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Later calls load nothing: the listener fires at once, on this thread, only when the
            // first load has finished; while it still runs, its last task tells this context.
            checkFilesRetrieval(context, count);
        }
    }


    public static ArrayList<BeaconDataModel> getBeacons(Context context) {
        // The field is filled only by setBeacons; a file read below does not store its result
        // here, so each call while the field is null parses the file again.
        if (beacons != null) {
            return beacons;
        } else {
            // The BEACONS file is read without decryption, matching setBeacons, which writes plain
            // JSON through CreateFileUtility rather than WriteToStorageTask.
            if(context.getFileStreamPath("com.gardatra.mobile.android.trueme.BEACONS").exists()) {
                String filteredCityJson = ReadFileUtility.readFile(context,"com.gardatra.mobile.android.trueme.BEACONS");
                BeaconDataModel[] array = GsonUtility.getInstance().fromJson(filteredCityJson, BeaconDataModel[].class);
                // A null parse result and an empty array both give a new empty list rather than
                // null; Arrays.asList on a null array would throw NullPointerException.
                if(array==null){
                    return new ArrayList<>();
                }else if(array.length==0){
                    return new ArrayList<>();
                }else {
                    // Copied into an ArrayList so the caller can add or remove beacons; the list
                    // from Arrays.asList alone is fixed-size.
                    return new ArrayList<>(Arrays.asList(array));
                }
            } else {
                return new ArrayList<>();
            }
        }
    }
    public static void setBeacons(Context context, ArrayList<BeaconDataModel> list) {
        beacons = list;
        // Written on the calling thread, unlike most setters here, so the file is current when
        // this returns; if createFile throws, the exception is printed and dropped and the field
        // still holds the new list.
        String json = GsonUtility.getInstance().toJson(list);
        try {
            CreateFileUtility.createFile(context,"com.gardatra.mobile.android.trueme.BEACONS",json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static List<OrgUserLocationModel.OrgUserSubLocModel> getSubLocModelList() {
        return subLocModelList;
    }

    public static void setSubLocModelList(List<OrgUserLocationModel.OrgUserSubLocModel> subLocModelList) {
        DbUtility.subLocModelList = subLocModelList;
    }

    public static boolean isIsNotifyActivity() {
        return isNotifyActivity;
    }

    public static void setIsNotifyActivity(boolean isNotifyActivity) {
        DbUtility.isNotifyActivity = isNotifyActivity;
    }

    public static List<OrgUserModel> getInboxOrgUsers(Context context) {
        // Falls back to readOrgUserList, which stores a successful parse in inboxOrgUsers, so only
        // the first such call reads the file.
        if (inboxOrgUsers != null) {
            return inboxOrgUsers;
        } else {
            return readOrgUserList(context);
        }
    }

    public static void setInboxOrgUsers(Context context, List<OrgUserModel> inboxOrgUsers) {
        DbUtility.inboxOrgUsers = inboxOrgUsers;
        // The field is updated before the file, so getInboxOrgUsers sees the new list even while
        // the write still waits in the queue.
        writeToStorage(context, "com.gardatra.mobile.android.trueme.ORG_USERS", GsonUtility.getInstance().toJson(inboxOrgUsers));
    }

    private static List<OrgUserModel> readOrgUserList(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.ORG_USERS").exists()) {
            String orgUsersDataJson = null;
            // Decrypts the file text when encryption is on; a null result skips parsing and yields
            // an empty list.
            if (encryption)
                orgUsersDataJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ORG_USERS"));
            else
                orgUsersDataJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ORG_USERS");
            if (orgUsersDataJson != null) {
                try {
                    // Assigns inboxOrgUsers and returns it in one step, so later getInboxOrgUsers
                    // calls are served from memory.
                    return inboxOrgUsers = new ArrayList<>(
                            Arrays.asList(GsonUtility.getInstance().fromJson(orgUsersDataJson,
                                    OrgUserModel[].class)));
                } catch (Exception e) {
                    // Any parse failure, including a null array from fromJson reaching
                    // Arrays.asList, is printed and turned into a fresh empty list that is not
                    // cached.
                    e.printStackTrace();
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    public static List<ParkingTransactionModel> getParkingTransaction(Context context) {
        if (parkingTransactionList != null) {
            return parkingTransactionList;
        } else {
            // readParkingTransactionList stores a successful parse in parkingTransactionList, so
            // the file is read only until one parse succeeds.
            return readParkingTransactionList(context);
        }
    }

    public static void setParkingTransaction(Context context, List<ParkingTransactionModel> list) {
        parkingTransactionList = list;
        File parkingData = context.getFileStreamPath("com.gardatra.mobile.android.trueme.PARKING_TRANSACTION");
        // Both branches queue the same write; an existing file is deleted first, on this thread,
        // so until the queued write runs the file is absent while the field already holds the new
        // list.
        if(parkingData.exists()) {
            parkingData.delete();
            writeToStorage(context, "com.gardatra.mobile.android.trueme.PARKING_TRANSACTION", GsonUtility.getInstance().toJson(list));
        }else {
            writeToStorage(context, "com.gardatra.mobile.android.trueme.PARKING_TRANSACTION", GsonUtility.getInstance().toJson(list));
        }
    }

    public static void setFilteredCity(Context context, List<String> filtered) {
        filteredCity = filtered;
        File parkingData = context.getFileStreamPath("com.gardatra.mobile.android.trueme.FILTERED_CITY");
        // Same delete-then-queue order as setParkingTransaction; getFilteredCity relies on the
        // field rather than the file during that gap.
        if(parkingData.exists()) {
            parkingData.delete();
        }
        // Serializes the field, which is the same object as the argument at this point.
        writeToStorage(context, "com.gardatra.mobile.android.trueme.FILTERED_CITY", GsonUtility.getInstance().toJson(filteredCity));
    }
    /**
     * Returns the filteredCity field set by setFilteredCity, so the saved cities are served while
     * their write is still queued; the file is read only when the field is null.
     */
    public static List<String> getFilteredCity(Context context) {
        if (filteredCity != null) {
            return filteredCity;
        } else {
            return readFilteredCityList(context);
        }
    }

    private static List<String> readFilteredCityList(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.FILTERED_CITY").exists()) {
            String filteredCityJson = null;
            if (encryption)
                filteredCityJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.FILTERED_CITY"));
            else
                filteredCityJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.FILTERED_CITY");
            if (filteredCityJson != null) {
                // Caches the parse in filteredCity; there is no catch here, so a malformed file
                // makes the exception leave getFilteredCity.
                filteredCity = new ArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(filteredCityJson, String[].class)));
                return filteredCity;
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    public static void saveOrgTeamManager(Context context, List<Sync_RqProcessResponseModel.OrgTeamManager> list) {
        // Replaces the whole stored list; unlike the merge-style saves, no stored entries survive
        // this call.
        orgTeamManagerList = list;
        File parkingData = context.getFileStreamPath("com.gardatra.mobile.android.trueme.ORG_TEAM_MANAGER");
        if(parkingData.exists()) {
            parkingData.delete();
        }
        writeToStorage(context, "com.gardatra.mobile.android.trueme.ORG_TEAM_MANAGER", GsonUtility.getInstance().toJson(orgTeamManagerList));
    }

    public static void saveEmployeeSalary(Context context, EmployeeSalaryModel.EmployeeSalaryData data) {
        // A single object rather than a list; the field is set first so getEmployeeSalary returns
        // it before the queued write finishes.
        employeeSalaryData = data;
        File salaryFile = context.getFileStreamPath("com.gardatra.mobile.android.trueme.EMPLOYEE_SALARY");
        if(salaryFile.exists()) {
            salaryFile.delete();
        }
        writeToStorage(context, "com.gardatra.mobile.android.trueme.EMPLOYEE_SALARY", GsonUtility.getInstance().toJson(employeeSalaryData));
    }

    public static EmployeeSalaryModel.EmployeeSalaryData getEmployeeSalary(Context context) {
        // Unlike the list getters, this returns null when there is no field, no file or the
        // decrypted text is null, so callers must check for it.
        if (employeeSalaryData != null) {
            return employeeSalaryData;
        } else {
            if(context.getFileStreamPath("com.gardatra.mobile.android.trueme.EMPLOYEE_SALARY").exists()) {
                String salaryJson = null;
                if (encryption)
                    salaryJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.EMPLOYEE_SALARY"));
                else
                    salaryJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.EMPLOYEE_SALARY");
                if (salaryJson != null) {
                    // Caches the parsed object, so the file is read only until one parse succeeds.
                    return employeeSalaryData = GsonUtility.getInstance().fromJson(salaryJson, EmployeeSalaryModel.EmployeeSalaryData.class);
                }

            }
            return null;
        }
    }


    public static void saveFilteredEvents(Context context, List<Sync_RqProcessResponseModel.AppEventBean> list) {
        // Replaces the stored events wholesale; the field serves reads while the old file is
        // deleted and the new one still waits in the queue.
        filteredAppEventsList = list;
        File parkingData = context.getFileStreamPath("com.gardatra.mobile.android.trueme.FILTERED_EVENT");
        if(parkingData.exists()) {
            parkingData.delete();
        }
        writeToStorage(context, "com.gardatra.mobile.android.trueme.FILTERED_EVENT", GsonUtility.getInstance().toJson(filteredAppEventsList));
    }

    public static List<Sync_RqProcessResponseModel.AppEventBean> getFilteredEvents(Context context) {
        if (filteredAppEventsList != null) {
            return filteredAppEventsList;
        } else {
            if(context.getFileStreamPath("com.gardatra.mobile.android.trueme.FILTERED_EVENT").exists()) {
                String filteredEventJson = null;
                if (encryption)
                    filteredEventJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.FILTERED_EVENT"));
                else
                    filteredEventJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.FILTERED_EVENT");
                if (filteredEventJson != null) {
                    // Stores the parse in filteredAppEventsList; a null decrypt result falls to
                    // the empty list below and leaves the field null, so the file is tried again
                    // next time.
                    return filteredAppEventsList = new ArrayList<>(
                            Arrays.asList(GsonUtility.getInstance().fromJson(filteredEventJson,
                                    Sync_RqProcessResponseModel.AppEventBean[].class)));
                } else {
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        }
    }


    public static List<Sync_RqProcessResponseModel.OrgTeamManager> getOrgTeamManager(Context context) {
        if (orgTeamManagerList != null) {
            return orgTeamManagerList;
        } else {
            // readOrgTeamManagerList stores a successful parse in orgTeamManagerList.
            return readOrgTeamManagerList(context);
        }
    }

    private static List<Sync_RqProcessResponseModel.OrgTeamManager> readOrgTeamManagerList(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.ORG_TEAM_MANAGER").exists()) {
            String orgLocationsJson = null;

            if (encryption)
                orgLocationsJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ORG_TEAM_MANAGER"));
            else
                orgLocationsJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ORG_TEAM_MANAGER");
            if (orgLocationsJson != null) {
                // Caches the parsed list in orgTeamManagerList; a null decrypt result is not
                // cached, so the next call reads the file again.
                return orgTeamManagerList = new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(orgLocationsJson,
                                Sync_RqProcessResponseModel.OrgTeamManager[].class)));
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }



    /**
     * Appends the given locations to the pending-update queue file, old entries first and new ones
     * after. Nothing here removes entries. No static field caches this queue; getLocationsToUpdate
     * reads the file each time. The file is written on the calling thread, so a call that follows
     * reads what this one appended.
     */
    public static void updateUserLocation(Context context, List<OrgUserModel.UpdateLocation> list) {
        File prevData = context.getFileStreamPath("com.gardatra.mobile.android.trueme.UPDATE_LOCATION");
        if(prevData.exists()){
            String updatedUserLocationJson = null;
            if (encryption)
                updatedUserLocationJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.UPDATE_LOCATION"));
            else
                updatedUserLocationJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.UPDATE_LOCATION");
            // When the existing file decrypts to null the new entries are not stored: neither
            // branch below writes, and the old file stays as it was.
            if (updatedUserLocationJson != null) {
                List<OrgUserModel.UpdateLocation> updated = new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(updatedUserLocationJson,
                                OrgUserModel.UpdateLocation[].class)));
                // Example: stored [L1, L2] plus new [L3] gives [L1, L2, L3]; duplicates are kept,
                // since nothing compares entries.
                updated.addAll(list);
                prevData.delete();
                // Always encrypted here, independent of the encryption flag, while
                // getLocationsToUpdate decrypts only when that flag is on.
                CreateFileUtility.createFile(context, "com.gardatra.mobile.android.trueme.UPDATE_LOCATION", AESUtility.encrypt(context, GsonUtility.getInstance().toJson(updated), false));
            }
        }else {
            CreateFileUtility.createFile(context, "com.gardatra.mobile.android.trueme.UPDATE_LOCATION", AESUtility.encrypt(context, GsonUtility.getInstance().toJson(list), false));
        }
    }
    public static void saveLastLocationUpdateResponse(Context context, List<TeamLocationTrackModel> list) {
        // Replaces the LAST_UPDATED_LOCATION file; no field caches it, so
        // getLastLocationUpdateResponse reads the file each time and finds nothing between the
        // delete here and the queued write.
        File prevData = context.getFileStreamPath("com.gardatra.mobile.android.trueme.LAST_UPDATED_LOCATION");
        if(prevData.exists()) {
            prevData.delete();
        }
        writeToStorage(context, "com.gardatra.mobile.android.trueme.LAST_UPDATED_LOCATION", GsonUtility.getInstance().toJson(list));
    }

    public static List<TeamLocationTrackModel> getLastLocationUpdateResponse(Context context) {
        if(context.getFileStreamPath("com.gardatra.mobile.android.trueme.LAST_UPDATED_LOCATION").exists()) {
            String lastUpdateResponseJson = null;
            List<TeamLocationTrackModel> lastLocationUpdateResponse = null;
            if (encryption)
                lastUpdateResponseJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.LAST_UPDATED_LOCATION"));
            else
                lastUpdateResponseJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.LAST_UPDATED_LOCATION");
            if (lastUpdateResponseJson != null) {
                // The NullPointerException catch covers a null array from fromJson reaching
                // Arrays.asList; both catches give an empty list, so callers never receive null.
                try {
                    lastLocationUpdateResponse = new ArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(lastUpdateResponseJson,
                            TeamLocationTrackModel[].class)));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    lastLocationUpdateResponse = new ArrayList<>();
                } catch (Exception e) {
                    e.printStackTrace();
                    lastLocationUpdateResponse = new ArrayList<>();
                }
            } else {
                lastLocationUpdateResponse = new ArrayList<>();
            }
            return lastLocationUpdateResponse;
        }else{
            return new ArrayList<>();
        }
    }

    public static List<OrgUserModel.UpdateLocation> getLocationsToUpdate(Context context) {

        // Reads and parses the queue file on every call and returns a new list, so changing the
        // result does not change the stored queue.
        if(context.getFileStreamPath("com.gardatra.mobile.android.trueme.UPDATE_LOCATION").exists()) {
            String locationsToUpdate = null;
            List<OrgUserModel.UpdateLocation> updateLocations = null;
            if (encryption)
                locationsToUpdate = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.UPDATE_LOCATION"));
            else
                locationsToUpdate = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.UPDATE_LOCATION");
            if (locationsToUpdate != null) {
                try {
                    // A failed or null parse is printed and becomes an empty list, so a broken
                    // file reads as an empty queue.
                    updateLocations = new ArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(locationsToUpdate,
                            OrgUserModel.UpdateLocation[].class)));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    updateLocations = new ArrayList<>();
                } catch (Exception e) {
                    e.printStackTrace();
                    updateLocations = new ArrayList<>();
                }
            } else {
                updateLocations = new ArrayList<>();
            }
            return updateLocations;
        }else{
            return new ArrayList<>();
        }
    }


    public static void saveOrgTeamAttendance(Context context, List<Sync_RqProcessResponseModel.OrgTeamAttendance> list) {
        // The field becomes the caller's own list, so the addAll below also grows the list the
        // caller passed in; that list must support addAll.
        orgTeamAttendanceList = list;                                  // OrgTeamAttendance  Start
        File prevData = context.getFileStreamPath("com.gardatra.mobile.android.trueme.ORG_TEAM_ATTENDANCE");
        if(prevData.exists()) {
            String teamAttendanceJson = null;
            if (encryption)
                teamAttendanceJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ORG_TEAM_ATTENDANCE"));
            else
                teamAttendanceJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ORG_TEAM_ATTENDANCE");
            // If the file exists but decrypts to null, the field is the new list alone and nothing
            // is written, so the file keeps its old content.
            if (teamAttendanceJson != null) {
                List<Sync_RqProcessResponseModel.OrgTeamAttendance> orgTeamAttendance = new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(teamAttendanceJson,
                                Sync_RqProcessResponseModel.OrgTeamAttendance[].class)));
                // New entries come first, then every stored one, with no check by id. Example: new
                // [X] and stored [Y, Z] give [X, Y, Z] in both the field and the file; an entry
                // sent twice appears twice.
                orgTeamAttendanceList.addAll(orgTeamAttendance);
                prevData.delete();
                writeToStorage(context, "com.gardatra.mobile.android.trueme.ORG_TEAM_ATTENDANCE", GsonUtility.getInstance().toJson(orgTeamAttendanceList));
            }
        }else {
            // With no stored file the incoming list is written as is.
            writeToStorage(context, "com.gardatra.mobile.android.trueme.ORG_TEAM_ATTENDANCE", GsonUtility.getInstance().toJson(orgTeamAttendanceList));
        }
    }     // OrgTeamAttendance  End

    public static List<Sync_RqProcessResponseModel.OrgTeamAttendance> getOrgTeamAttendance(Context context) {
        if (orgTeamAttendanceList != null) {
            return orgTeamAttendanceList;
        } else {
            // readOrgTeamAttendanceList stores a successful parse in orgTeamAttendanceList.
            return readOrgTeamAttendanceList(context);
        }
    }

    private static List<Sync_RqProcessResponseModel.OrgTeamAttendance> readOrgTeamAttendanceList(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.ORG_TEAM_ATTENDANCE").exists()) {
            String orgLocationsJson = null;
            if (encryption)
                orgLocationsJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ORG_TEAM_ATTENDANCE"));
            else
                orgLocationsJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ORG_TEAM_ATTENDANCE");
            if (orgLocationsJson != null) {
                return orgTeamAttendanceList = new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(orgLocationsJson,
                                Sync_RqProcessResponseModel.OrgTeamAttendance[].class)));
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }


    public static void saveMyLockers(Context context, List<AccessPointMappingModel.AccessPointMappingBean> list) {              //with deletes
        // A null list leaves the cached field unchanged.
        if(list!=null) {
            accessPointMappingBeanList = list;
        }
        File prevData = context.getFileStreamPath("com.gardatra.mobile.android.trueme.MY_LOCKERS");
        // Merges by id against the stored file instead of replacing it, so stored entries absent
        // from list keep their stored data.
        if(prevData.exists()){
            String myLockersJson = null;
            if (encryption)
                myLockersJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.MY_LOCKERS"));
            else
                myLockersJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.MY_LOCKERS");
            if (myLockersJson != null) {
                List<AccessPointMappingModel.AccessPointMappingBean> lockers = new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(myLockersJson,
                                AccessPointMappingModel.AccessPointMappingBean[].class)));

                // First pass: for each incoming entry, the first stored entry whose id matches
                // ignoring case takes the incoming data and deleted flag; the break stops at that
                // first match, while the other merge saves update every stored duplicate.
                for(int i = 0; i < list.size(); i++) {
                    String id = list.get(i).getId();
                    for(int j = 0; j < lockers.size(); j++) {
                       if(id.equalsIgnoreCase(lockers.get(j).getId())){
                           lockers.get(j).setData(list.get(i).getData());
                           lockers.get(j).setDeleted(list.get(i).getDeleted());
                           break;
                       }
                    }
                }

                // Second pass appends incoming entries with no stored match. Example: stored [a,
                // b] and incoming [B', c] give [a, b carrying the data and flag of B', c]; deleted
                // entries stay in the list with their flag set.
                for(int i = 0; i < list.size(); i++) {
                    String id = list.get(i).getId();
                    boolean isMatched = false;
                    for(int j = 0; j < lockers.size(); j++) {
                        if(id.equalsIgnoreCase(lockers.get(j).getId())){
                            isMatched = true;
                            break;
                        }
                    }
                   if(!isMatched) {
                       lockers.add(list.get(i));
                   }
                }

                // The merged list becomes the field, replacing the incoming list assigned above,
                // so getMyLockers returns every stored locker and not just this update.
                prevData.delete();
                accessPointMappingBeanList = lockers;
                writeToStorage(context, "com.gardatra.mobile.android.trueme.MY_LOCKERS", GsonUtility.getInstance().toJson(lockers));
            }
        }else {
            // With no stored file the incoming list is written as is; the field was already set
            // above when list is not null.
            writeToStorage(context, "com.gardatra.mobile.android.trueme.MY_LOCKERS", GsonUtility.getInstance().toJson(list));
        }
    }
    public static List<AccessPointMappingModel.AccessPointMappingBean> getMyLockers(Context context) {
        if (accessPointMappingBeanList != null) {
            return accessPointMappingBeanList;
        } else {
            // A file read here is not stored in the field, so each call while the field is null
            // parses the file again.
            if(context.getFileStreamPath("com.gardatra.mobile.android.trueme.MY_LOCKERS").exists()) {
                String myLockersJson = null;
                if (encryption)
                    myLockersJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.MY_LOCKERS"));
                else
                    myLockersJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.MY_LOCKERS");
                if (myLockersJson != null) {
                    return new ArrayList<>(
                            Arrays.asList(GsonUtility.getInstance().fromJson(myLockersJson,
                                    AccessPointMappingModel.AccessPointMappingBean[].class)));
                } else {
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        }
    }

    public static void saveResourceMasterData(Context context, List<Sync_RqProcessResponseModel.ResourceMasterModel> list) {    //with deletes
        // A null list leaves resourceMasteModelList unchanged.
        if(list!=null) {
            resourceMasteModelList = list;
        }
        File prevData = context.getFileStreamPath("com.gardatra.mobile.android.trueme.RESOURCE_MASTER_DATA");
        // Merged by id the same way as saveMyLockers, except that the update pass below does not
        // stop at the first match.
        if(prevData.exists()){
            String myResourceMasterListJson = null;
            if (encryption)
                myResourceMasterListJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.RESOURCE_MASTER_DATA"));
            else
                myResourceMasterListJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.RESOURCE_MASTER_DATA");
            if (myResourceMasterListJson != null) {
                List<Sync_RqProcessResponseModel.ResourceMasterModel> lockers = new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(myResourceMasterListJson,
                                Sync_RqProcessResponseModel.ResourceMasterModel[].class)));

                // No break after a match, so every stored entry with the same id, ignoring case,
                // receives the incoming data and deleted flag.
                for(int i = 0; i < list.size(); i++) {
                    String id = list.get(i).getId();
                    for(int j = 0; j < lockers.size(); j++) {
                        if(id.equalsIgnoreCase(lockers.get(j).getId())){
                            lockers.get(j).setData(list.get(i).getData());
                            lockers.get(j).setDeleted(list.get(i).getDeleted());
                        }
                    }
                }

                // Appended entries join lockers, so a second incoming entry with the same id
                // matches the first one and is not added again.
                for(int i = 0; i < list.size(); i++) {
                    String id = list.get(i).getId();
                    boolean isMatched = false;
                    for(int j = 0; j < lockers.size(); j++) {
                       if(id.equalsIgnoreCase(lockers.get(j).getId())){
                           isMatched = true;
                           break;
                       }
                    }
                    if(!isMatched) {
                        lockers.add(list.get(i));
                    }
                }

                prevData.delete();
                // The field holds the merged list afterwards, not the incoming one.
                resourceMasteModelList = lockers;
                writeToStorage(context, "com.gardatra.mobile.android.trueme.RESOURCE_MASTER_DATA", GsonUtility.getInstance().toJson(lockers));
            }
        }else {
            writeToStorage(context, "com.gardatra.mobile.android.trueme.RESOURCE_MASTER_DATA", GsonUtility.getInstance().toJson(list));
        }
    }
    public static List<Sync_RqProcessResponseModel.ResourceMasterModel> getResourceMasterData(Context context) {
        if(resourceMasteModelList!=null) {
            return resourceMasteModelList;
        }
        else {
            // The file result is not cached, so each call while resourceMasteModelList is null
            // reads and parses again.
            if(context.getFileStreamPath("com.gardatra.mobile.android.trueme.RESOURCE_MASTER_DATA").exists()) {
                String resourceMasterJson = null;
                if (encryption)
                    resourceMasterJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.RESOURCE_MASTER_DATA"));
                else
                    resourceMasterJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.RESOURCE_MASTER_DATA");
                if (resourceMasterJson != null) {
                    return new ArrayList<>(
                            Arrays.asList(GsonUtility.getInstance().fromJson(resourceMasterJson,
                                    Sync_RqProcessResponseModel.ResourceMasterModel[].class)));
                } else {
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        }
    }
    public static  void saveOutPassData(Context context, List<Sync_RqProcessResponseModel.OutPassModel> list) {         //with deletes
        if(list!=null) {
            outPassModelList = list;
        }
        File prevData = context.getFileStreamPath("com.gardatra.mobile.android.trueme.OUT_PASS_DATA");
        if(prevData.exists()){
            String outPassMasterListJson = null;
            if (encryption)
                outPassMasterListJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.OUT_PASS_DATA"));
            else
                outPassMasterListJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.OUT_PASS_DATA");
            if (outPassMasterListJson != null) {
                List<Sync_RqProcessResponseModel.OutPassModel> lockers = new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(outPassMasterListJson,
                                Sync_RqProcessResponseModel.OutPassModel[].class)));

                // Same two-pass merge as saveResourceMasterData: update every stored entry
                // matching an incoming id ignoring case, then append incoming ids the store lacks.
                for(int i = 0; i < list.size(); i++) {
                    String id = list.get(i).getId();
                    for(int j = 0; j < lockers.size(); j++) {
                        if(id.equalsIgnoreCase(lockers.get(j).getId())){
                            lockers.get(j).setData(list.get(i).getData());
                            lockers.get(j).setDeleted(list.get(i).getDeleted());
                        }
                    }

                }

                for(int i = 0; i < list.size(); i++) {
                    String id = list.get(i).getId();
                    boolean isMatched = false;
                    for(int j = 0; j < lockers.size(); j++) {
                        if(id.equalsIgnoreCase(lockers.get(j).getId())){
                            isMatched = true;
                            break;
                        }
                    }
                    if(!isMatched) {
                        lockers.add(list.get(i));
                    }
                }
                prevData.delete();
                // The merged list replaces the incoming list assigned at the top.
                outPassModelList = lockers;
                writeToStorage(context, "com.gardatra.mobile.android.trueme.OUT_PASS_DATA", GsonUtility.getInstance().toJson(lockers));
            }
        }else {
            writeToStorage(context, "com.gardatra.mobile.android.trueme.OUT_PASS_DATA", GsonUtility.getInstance().toJson(list));
        }
    }
    public static List<Sync_RqProcessResponseModel.OutPassModel> getOutPassData(Context context) {
        if(outPassModelList!=null){
            return outPassModelList;
        }else{
            // Reads the OUT_PASS_DATA file on each call while outPassModelList is null, without
            // caching.
            if(context.getFileStreamPath("com.gardatra.mobile.android.trueme.OUT_PASS_DATA").exists()) {
                String outPassModelJson = null;
                if (encryption)
                    outPassModelJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.OUT_PASS_DATA"));
                else
                    outPassModelJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.OUT_PASS_DATA");
                if (outPassModelJson != null) {
                    return new ArrayList<>(
                            Arrays.asList(GsonUtility.getInstance().fromJson(outPassModelJson,
                                    Sync_RqProcessResponseModel.OutPassModel[].class)));
                } else {
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        }

    }


    public static  void saveEmpAdditionalLocation(Context context, List<EmpAdditionalLocationModel> list) {         //with deletes
        // Same merge as the other saves but with no static field; the merged result lives only in
        // the file, which is absent between the delete below and the queued write.
        File prevData = context.getFileStreamPath("com.gardatra.mobile.android.trueme.EMP_ADDITIONAL_LOCATION");
        if(prevData.exists()){
            String empAddLocationJson = null;
            if (encryption)
                empAddLocationJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.EMP_ADDITIONAL_LOCATION"));
            else
                empAddLocationJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.EMP_ADDITIONAL_LOCATION");
            if (empAddLocationJson != null) {
                List<EmpAdditionalLocationModel> lockers = new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(empAddLocationJson,
                                EmpAdditionalLocationModel[].class)));

                // Every stored entry matching an incoming id, ignoring case, takes its data and
                // deleted flag.
                for(int i = 0; i < list.size(); i++) {
                    String id = list.get(i).getId();
                    for(int j = 0; j < lockers.size(); j++) {
                        if(id.equalsIgnoreCase(lockers.get(j).getId())){
                            lockers.get(j).setData(list.get(i).getData());
                            lockers.get(j).setDeleted(list.get(i).getDeleted());
                        }
                    }

                }

                // Unmatched incoming entries are appended once each, for the same reason as in
                // saveResourceMasterData.
                for(int i = 0; i < list.size(); i++) {
                    String id = list.get(i).getId();
                    boolean isMatched = false;
                    for(int j = 0; j < lockers.size(); j++) {
                        if(id.equalsIgnoreCase(lockers.get(j).getId())){
                            isMatched = true;
                            break;
                        }
                    }
                    if(!isMatched) {
                        lockers.add(list.get(i));
                    }
                }
                prevData.delete();
                writeToStorage(context, "com.gardatra.mobile.android.trueme.EMP_ADDITIONAL_LOCATION", GsonUtility.getInstance().toJson(lockers));
            }
        }else {
            writeToStorage(context, "com.gardatra.mobile.android.trueme.EMP_ADDITIONAL_LOCATION", GsonUtility.getInstance().toJson(list));
        }
    }
    public static List<EmpAdditionalLocationModel> getEmpAdditionalLocation(Context context) {

        // Reads and parses the file on every call, since no field caches this data; a null decrypt
        // result gives an empty list.
        if(context.getFileStreamPath("com.gardatra.mobile.android.trueme.EMP_ADDITIONAL_LOCATION").exists()) {
            String empAdditionalLocationJson = null;
            if (encryption)
                empAdditionalLocationJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.EMP_ADDITIONAL_LOCATION"));
            else
                empAdditionalLocationJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.EMP_ADDITIONAL_LOCATION");
            if (empAdditionalLocationJson != null) {
                return new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(empAdditionalLocationJson,
                                EmpAdditionalLocationModel[].class)));
            } else {
                return new ArrayList<>();
            }
        }else{
            return new ArrayList<>();
        }
    }


    public static void saveUserShiftMasters(Context context, List<UserAndLocationShiftModel> list, String currentLocationId) {
        File prevData = context.getFileStreamPath("com.gardatra.mobile.android.trueme.USER_SHIFT_MASTER");
        // No field caches user shift masters; the file is the only copy, and currentLocationId is
        // consulted only when that file exists.
        if(prevData.exists()){
            String myLockersJson = null;
            if (encryption)
                myLockersJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.USER_SHIFT_MASTER"));
            else
                myLockersJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.USER_SHIFT_MASTER");
            if (myLockersJson != null) {
                List<UserAndLocationShiftModel> prevUserShiftMaster = new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(myLockersJson,
                                UserAndLocationShiftModel[].class)));

                // drop the stored shifts of this location before adding the new ones
                for(int i = 0; i < prevUserShiftMaster.size(); i++) {
                    // Example: stored shifts for locations L1, L2 and L1 with currentLocationId
                    // "l1" leave only the L2 shift, then list is appended; matching ignores case,
                    // and a null stored locationId never matches.
                    String locationId = prevUserShiftMaster.get(i).getShiftMaster().getLocationId();
                    boolean isMatched = currentLocationId.equalsIgnoreCase(locationId);
                    if(isMatched) {
                       prevUserShiftMaster.remove(prevUserShiftMaster.get(i));
                       // Steps back after a removal because the next entry has shifted into index
                       // i; without it that entry would be skipped.
                       i--;
                    }
                }

                // Shifts for other locations survive, so the file holds one block of shifts per
                // location saved.
                prevUserShiftMaster.addAll(list);
                prevData.delete();
                writeToStorage(context, "com.gardatra.mobile.android.trueme.USER_SHIFT_MASTER", GsonUtility.getInstance().toJson(prevUserShiftMaster));
            }
        }else {
            writeToStorage(context, "com.gardatra.mobile.android.trueme.USER_SHIFT_MASTER", GsonUtility.getInstance().toJson(list));
        }
    }
    public static List<UserAndLocationShiftModel> getUserShiftMaster(Context context) {
        // Every failure, from decrypting or parsing, is printed and turned into an empty list, so
        // this never returns null.
        try {
            if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.USER_SHIFT_MASTER").exists()) {
                String myLockersJson = null;
                if (encryption)
                    myLockersJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.USER_SHIFT_MASTER"));
                else
                    myLockersJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.USER_SHIFT_MASTER");
                if (myLockersJson != null) {
                    return new ArrayList<>(
                            Arrays.asList(GsonUtility.getInstance().fromJson(myLockersJson,
                                    UserAndLocationShiftModel[].class)));
                } else {
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        }catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }
    }



    public static void saveShiftMasters(Context context, List<ShiftMasterModel.ShiftMaster> list) {    //with deletes
        // A null list leaves dbShiftMaster unchanged here.
        if(list!=null) {
            dbShiftMaster = list;
        }
        File prevData = context.getFileStreamPath("com.gardatra.mobile.android.trueme.SHIFT_MASTER");
        if(prevData.exists()){
            String myResourceMasterListJson = null;
            if (encryption)
                myResourceMasterListJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.SHIFT_MASTER"));
            else
                myResourceMasterListJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.SHIFT_MASTER");
            if (myResourceMasterListJson != null) {
                List<ShiftMasterModel.ShiftMaster> lockers = new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(myResourceMasterListJson,
                                ShiftMasterModel.ShiftMaster[].class)));

                // Every stored shift whose id matches an incoming id, ignoring case, takes the
                // incoming data and deleted flag.
                for(int i = 0; i < list.size(); i++) {
                    String id = list.get(i).getId();
                    for(int j = 0; j < lockers.size(); j++) {
                        if(id.equalsIgnoreCase(lockers.get(j).getId())){
                            lockers.get(j).setData(list.get(i).getData());
                            lockers.get(j).setDeleted(list.get(i).getDeleted());
                        }
                    }
                }

                // Incoming shifts with no stored match are appended; appended ones count as stored
                // for later entries of the same id.
                for(int i = 0; i < list.size(); i++) {
                    String id = list.get(i).getId();
                    boolean isMatched = false;
                    for(int j = 0; j < lockers.size(); j++) {
                        if(id.equalsIgnoreCase(lockers.get(j).getId())){
                            isMatched = true;
                            break;
                        }
                    }
                    if(!isMatched) {
                        lockers.add(list.get(i));
                    }
                }

                prevData.delete();
                // The merged list becomes the field, so getShiftMaster returns stored and new
                // shifts together.
                dbShiftMaster = lockers;
                writeToStorage(context, "com.gardatra.mobile.android.trueme.SHIFT_MASTER", GsonUtility.getInstance().toJson(lockers));
            }
        }else {
            dbShiftMaster = list;
            writeToStorage(context, "com.gardatra.mobile.android.trueme.SHIFT_MASTER", GsonUtility.getInstance().toJson(list));
        }
    }
    public static List<ShiftMasterModel.ShiftMaster> getShiftMaster(Context context) {
        if(dbShiftMaster!=null) {
            return dbShiftMaster;
        }
        else {
            // Reads the SHIFT_MASTER file on each call while dbShiftMaster is null, without
            // caching.
            if(context.getFileStreamPath("com.gardatra.mobile.android.trueme.SHIFT_MASTER").exists()) {
                String resourceMasterJson = null;
                if (encryption)
                    resourceMasterJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.SHIFT_MASTER"));
                else
                    resourceMasterJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.SHIFT_MASTER");
                if (resourceMasterJson != null) {
                    return new ArrayList<>(
                            Arrays.asList(GsonUtility.getInstance().fromJson(resourceMasterJson,
                                    ShiftMasterModel.ShiftMaster[].class)));
                } else {
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        }
    }



    public static void saveHolidayList(Context context, List<HolidayListModel.HolidayList> list) {
        if(list!=null) {
            dbHolidayLists = list;
        }
        File prevData = context.getFileStreamPath("com.gardatra.mobile.android.trueme.HOLIDAY_LIST");
        // Both branches queue the same write of list; an existing file is deleted first on this
        // thread, and the field covers reads until the write lands.
        if(prevData.exists()){
            prevData.delete();
            writeToStorage(context, "com.gardatra.mobile.android.trueme.HOLIDAY_LIST", GsonUtility.getInstance().toJson(list));
        }else {
            writeToStorage(context, "com.gardatra.mobile.android.trueme.HOLIDAY_LIST", GsonUtility.getInstance().toJson(list));
        }
    }
    public static List<HolidayListModel.HolidayList> getHolidayList(Context context) {
        if(dbHolidayLists !=null) {
            return dbHolidayLists;
        }
        else {
            // A file read here is not stored in dbHolidayLists, so it repeats on each call while
            // the field is null.
            if(context.getFileStreamPath("com.gardatra.mobile.android.trueme.HOLIDAY_LIST").exists()) {
                String resourceMasterJson = null;
                if (encryption)
                    resourceMasterJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.HOLIDAY_LIST"));
                else
                    resourceMasterJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.HOLIDAY_LIST");
                if (resourceMasterJson != null) {
                    return new ArrayList<>(
                            Arrays.asList(GsonUtility.getInstance().fromJson(resourceMasterJson,
                                    HolidayListModel.HolidayList[].class)));
                } else {
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        }
    }



    /**
     * Holds every team record; userAttendanceModelList caches the app user's records sorted newest
     * first, and orgUserAttendanceModelList caches the subset of those for one org user id.
     */
    private static List<TeamAttendanceModel> teamAttendanceModelList;                           //TeamAttendance Start
    private static List<TeamAttendanceModel> userAttendanceModelList;
    private static List<TeamAttendanceModel> orgUserAttendanceModelList;
    public static void saveTeamAttendance(final Context context, List<TeamAttendanceModel> list) {
       try{
           // The outer try makes any failure, from file access to building the user view, print
           // its trace and return.
           File prevData = context.getFileStreamPath("com.gardatra.mobile.android.trueme.TEAM_ATTENDANCE");
           if(prevData.exists()){
               prevData.delete();
           }
           // Set before getAttendanceCurrentUserList runs, so its getTeamAttendanceList call
           // returns this list instead of reading the file just deleted.
           teamAttendanceModelList = list;
           // Dropped so the next getAttendanceByCurrentOrgUserList rebuilds from the renewed user
           // view instead of returning records of the old team list.
           orgUserAttendanceModelList = null;
           // Runs before the write is queued. If it throws, the catch skips the write, and the
           // old file has already been deleted above.
           getAttendanceCurrentUserList(context,true);
           writeToStorage(context,"com.gardatra.mobile.android.trueme.TEAM_ATTENDANCE", GsonUtility.getInstance().toJson(list));
       }catch (Exception e){
           e.printStackTrace();
       }


    }                    //TeamAttendance End

    public static void cleanTeamAttendance(final Context context){
        // Deletes only the file: teamAttendanceModelList and the derived user and org-user caches
        // keep their data, so the getters return the old records until saveTeamAttendance replaces
        // them or the process restarts.
        try{
            File prevData = context.getFileStreamPath("com.gardatra.mobile.android.trueme.TEAM_ATTENDANCE");
            if(prevData.exists()){
                prevData.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static List<TeamAttendanceModel> getTeamAttendanceList(Context context) {
        // Once loaded, every attendance query below works from this list in memory.
        if (teamAttendanceModelList != null) {
            return teamAttendanceModelList;
        } else {
            if(context.getFileStreamPath("com.gardatra.mobile.android.trueme.TEAM_ATTENDANCE").exists()) {
                String resourceMasterJson = null;
                if (encryption)
                    resourceMasterJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.TEAM_ATTENDANCE"));
                else
                    resourceMasterJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.TEAM_ATTENDANCE");
                if (resourceMasterJson != null) {
                    try {
                        // Caches the parsed list; a parse failure is printed and gives an uncached
                        // empty list, so the file is tried again next time.
                        return teamAttendanceModelList = new ArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(resourceMasterJson,
                                TeamAttendanceModel[].class)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return new ArrayList<>();
                    }
                } else {
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        }
    }


    public static List<TeamAttendanceModel> sortAttendanceListByDate(List<TeamAttendanceModel> attendanceModelList) {
        // Sorts the given list in place and returns that same list, newest date first. Example:
        // records whose dates give millis 300, 100 and 200 end up ordered 300, 200, 100.
        // Collections.sort is stable, so records with equal dates keep their order.
        Collections.sort(attendanceModelList, new Comparator<TeamAttendanceModel>() {
            @Override
            public int compare(TeamAttendanceModel object1, TeamAttendanceModel object2) {

                // Returns -1 when object1's date is later, which places it first; equal dates fall
                // through to 0.
                if (DateAndTimeUtility.getMillis(object1.getData().getDate()) > DateAndTimeUtility.getMillis(object2.getData().getDate()))
                    return -1;
                else if (DateAndTimeUtility.getMillis(object1.getData().getDate()) < DateAndTimeUtility.getMillis(object2.getData().getDate()))
                    return 1;
                return 0;
            }
        });
        return attendanceModelList;
    }

    public static List<TeamAttendanceModel> getAttendanceCurrentUserList(Context context) {
        // Called for its side effect: it loads teamAttendanceModelList from the file when the
        // field is still null.
        getTeamAttendanceList(context);
        // The cached view is returned without checking whether the team list changed; only the
        // forceRenew overload, and saveTeamAttendance through it, rebuild it.
        if (userAttendanceModelList != null) {
            return userAttendanceModelList;
        } else {
            // With no team records the result is a fresh empty list and the cache stays null, so
            // the next call filters again.
            if (teamAttendanceModelList != null && teamAttendanceModelList.size() > 0) {
                ArrayList<TeamAttendanceModel> list = new ArrayList<>();
                String appUserId = getAppUser(context).getId();
                for (int i = 0; i < teamAttendanceModelList.size(); i++) {
                    // Matches on the stored user's id, read from its file while appUser is not loaded.
                    if (appUserId.equals(teamAttendanceModelList.get(i).getData().getUserId())) {
                        list.add(teamAttendanceModelList.get(i));
                    }
                }
                 // Example: team records for users U1, U2 and U1 with app user U1 give the two U1
                 // records, newest first, which are now cached.
                 userAttendanceModelList = sortAttendanceListByDate(list);
                return userAttendanceModelList;
            } else {
                return new ArrayList<>();
            }
        }
    }

    public static  List<TeamAttendanceModel> getAttendanceCurrentUserList(Context context,boolean forceRenew) {
        getTeamAttendanceList(context);
        // Serves the cache only when forceRenew is false; with true the view is rebuilt from the
        // current team list.
        if (userAttendanceModelList != null && !forceRenew) {
            return userAttendanceModelList;
        } else {
            if (teamAttendanceModelList != null && teamAttendanceModelList.size() > 0) {
                ArrayList<TeamAttendanceModel> list = new ArrayList<>();
                String appUserId = getAppUser(context).getId();
                for (int i = 0; i < teamAttendanceModelList.size(); i++) {
                    // Same exact, case-sensitive id match as the one-argument overload.
                    if (appUserId.equals(teamAttendanceModelList.get(i).getData().getUserId())) {
                        list.add(teamAttendanceModelList.get(i));
                    }
                }
                userAttendanceModelList = sortAttendanceListByDate(list);
                return userAttendanceModelList;
            } else {
                // Clearing the cache here, unlike the one-argument overload, makes later user-view
                // callers see no records instead of the previous user's view.
                userAttendanceModelList = null;
                return new ArrayList<>();
            }
        }
    }

    public static  List<TeamAttendanceModel> getAttendanceByUserList(Context context,String userId) {
        // Unlike the current-user views, the result is built fresh each time and never cached;
        // userId must be non-null since equals is called on it.
        getTeamAttendanceList(context);
        if (teamAttendanceModelList != null && teamAttendanceModelList.size() > 0) {
            ArrayList<TeamAttendanceModel> list = new ArrayList<>();
            for (int i = 0; i < teamAttendanceModelList.size(); i++) {
                if (userId.equals(teamAttendanceModelList.get(i).getData().getUserId())) {
                    list.add(teamAttendanceModelList.get(i));
                }
            }
            // Sorted newest first, like the current-user view.
            List<TeamAttendanceModel> userAttendanceList = sortAttendanceListByDate(list);
            return userAttendanceList;
        } else {
            return new ArrayList<>();
        }

    }




    public static List<TeamAttendanceModel> getAttendanceByCurrentOrgUserList(Context context,String orgUserId) {
        // Refreshes the current-user view first; the org-user subset is always drawn from it, so
        // records of other users never appear here.
        getAttendanceCurrentUserList(context);
        // The cache is keyed only by its first record's org user id: it is reused when that id
        // equals orgUserId, and an empty cache is rebuilt on every call.
        if (orgUserAttendanceModelList != null && !orgUserAttendanceModelList.isEmpty() && orgUserId.equals(orgUserAttendanceModelList.get(0).getData().getOrgUserId())) {
            return orgUserAttendanceModelList;
        } else {
            if (userAttendanceModelList != null && userAttendanceModelList.size() > 0) {
                // Replaces the cache even when the id differs, so alternating between two ids
                // rebuilds it each time. The subset keeps the newest-first order of the user view.
                orgUserAttendanceModelList = new ArrayList<>();
                for (int i = 0; i < userAttendanceModelList.size(); i++) {
                    if (orgUserId.equals(userAttendanceModelList.get(i).getData().getOrgUserId())) {
                        orgUserAttendanceModelList.add(userAttendanceModelList.get(i));
                    }
                }
                return orgUserAttendanceModelList;
            } else {
                // Leaves the previous org-user cache in place when the user view is empty.
                return new ArrayList<>();
            }
        }
    }


    public static List<TeamAttendanceModel> getAttendanceByCurrentOrgUserLocationList(Context context,String locationId,String orgUserId) {
        // Filters the whole team list, not only the app user's records, requiring both orgUserId
        // and locationId to match exactly, case included; the result is not cached.
        getTeamAttendanceList(context);
        if (teamAttendanceModelList != null && teamAttendanceModelList.size() > 0) {
            ArrayList<TeamAttendanceModel> list = new ArrayList<>();
            for (int i = 0; i < teamAttendanceModelList.size(); i++) {
                if (orgUserId.equals(teamAttendanceModelList.get(i).getData().getOrgUserId())&&locationId.equals(teamAttendanceModelList.get(i).getData().getLocationId())) {
                    list.add(teamAttendanceModelList.get(i));
                }
            }
            List<TeamAttendanceModel> userLocationAttendanceList = sortAttendanceListByDate(list);
            return userLocationAttendanceList;
        } else {
            return new ArrayList<>();
        }

    }



    public static List<TeamAttendanceModel> getCurrentUserAttendanceByCheckedInList(Context context) {
        // Refreshes the current-user view, then keeps only the records whose user is checked in
        // right now; the result is a new list, not a cache.
        getAttendanceCurrentUserList(context);
        if (userAttendanceModelList != null && userAttendanceModelList.size() > 0) {
            ArrayList<TeamAttendanceModel> list = new ArrayList<>();
            for (int i = 0; i < userAttendanceModelList.size(); i++) {
                // A record whose fields throw while being read is skipped without notice.
                try {
                    long currentTime = System.currentTimeMillis();
                    long dateTime = DateAndTimeUtility.getMillis(userAttendanceModelList.get(i).getData().getDate());
                    long inTime = DateAndTimeUtility.getMillis(userAttendanceModelList.get(i).getData().getInTime());
                    // Zero means no check-out was recorded, so any later check-in time beats it.
                    long outTime = 0;
                    if (userAttendanceModelList.get(i).getData().getOutTime() != null) {
                        outTime = DateAndTimeUtility.getMillis(userAttendanceModelList.get(i).getData().getOutTime());
                    }
                    // Shift end is the record's date in millis plus getTo() scaled by 1000, which
                    // treats getTo() as seconds. Example: date millis D and getTo() 64800 give an
                    // end of D + 64,800,000.
                    dateTime += userAttendanceModelList.get(i).getData().getShift().getTo() * 1000;

                    // Kept when status is exactly "Present", check-in lies in the past, the shift
                    // end lies in the future and check-in is later than check-out. Example: in at
                    // 09:00 with no out passes; in at 09:00 and out at 12:00 fails the last test.
                    if (userAttendanceModelList.get(i).getData().getStatus().equals("Present")&&inTime<currentTime&&dateTime>currentTime && inTime > outTime) {
                        list.add(userAttendanceModelList.get(i));
                    }
                } catch (Exception e) {

                }
            }
            return list;
        } else {
            return new ArrayList<>();
        }
    }







    public static  void saveWorkingDayMasters(Context context, List<ShiftMasterModel.WorkingDayMaster> list) {       //with deletes
        // A null list leaves dbWorkingDays unchanged.
        if(list!=null) {
            dbWorkingDays = list;
        }
        File prevData = context.getFileStreamPath("com.gardatra.mobile.android.trueme.WORkING_DAY_MASTER");
        if(prevData.exists()){
            String workingDayMasterListJson = null;
            if (encryption)
                workingDayMasterListJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.WORkING_DAY_MASTER"));
            else
                workingDayMasterListJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.WORkING_DAY_MASTER");
            if (workingDayMasterListJson != null) {
                List<ShiftMasterModel.WorkingDayMaster> lockers = new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(workingDayMasterListJson,
                                ShiftMasterModel.WorkingDayMaster[].class)));

                // Same update pass as saveResourceMasterData: every stored entry matching an
                // incoming id, ignoring case, takes its data and deleted flag.
                for(int i = 0; i < list.size(); i++) {
                    String id = list.get(i).getId();
                    for(int j = 0; j < lockers.size(); j++) {
                        if(id.equalsIgnoreCase(lockers.get(j).getId())){
                            lockers.get(j).setData(list.get(i).getData());
                            lockers.get(j).setDeleted(list.get(i).getDeleted());
                        }
                    }

                }

                // Incoming working days with no stored match are appended; duplicates within list
                // are added only once.
                for(int i = 0; i < list.size(); i++) {
                    String id = list.get(i).getId();
                    boolean isMatched = false;
                    for(int j = 0; j < lockers.size(); j++) {
                        if(id.equalsIgnoreCase(lockers.get(j).getId())){
                            isMatched = true;
                            break;
                        }
                    }
                    if(!isMatched) {
                        lockers.add(list.get(i));
                    }
                }

                prevData.delete();
                // The merged list becomes the field, so getWorkingDaysMaster returns stored and
                // new entries together.
                dbWorkingDays = lockers;
                writeToStorage(context, "com.gardatra.mobile.android.trueme.WORkING_DAY_MASTER", GsonUtility.getInstance().toJson(lockers));
            }
        }else {
            writeToStorage(context, "com.gardatra.mobile.android.trueme.WORkING_DAY_MASTER", GsonUtility.getInstance().toJson(list));
        }
    }

    public static List<ShiftMasterModel.WorkingDayMaster> getWorkingDaysMaster(Context context) {
        if(dbWorkingDays!=null) {
            return dbWorkingDays;
        }
        else {
            // Reads the WORkING_DAY_MASTER file on each call while dbWorkingDays is null, without
            // caching.
            if(context.getFileStreamPath("com.gardatra.mobile.android.trueme.WORkING_DAY_MASTER").exists()) {
                String workingDayJson = null;
                if (encryption)
                    workingDayJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.WORkING_DAY_MASTER"));
                else
                    workingDayJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.WORkING_DAY_MASTER");
                if (workingDayJson != null) {
                    return new ArrayList<>(
                            Arrays.asList(GsonUtility.getInstance().fromJson(workingDayJson,
                                    ShiftMasterModel.WorkingDayMaster[].class)));
                } else {
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        }
    }


    public static void saveOrgLocation(Context context, List<Sync_RqProcessResponseModel.OrgLocation> list) {
        // The whole save runs inside one try: a failure in the merge loops is printed, leaving the
        // field as the incoming list and the stored file untouched.
        try{
            orgLocationList = list;
            File prevData = context.getFileStreamPath("com.gardatra.mobile.android.trueme.ORG_LOCATION");
            if(prevData.exists()){
                String orgLocationsJson = null;
                if (encryption)
                    orgLocationsJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ORG_LOCATION"));
                else
                    orgLocationsJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ORG_LOCATION");
                if (orgLocationsJson != null) {
                    List<Sync_RqProcessResponseModel.OrgLocation> orgLocationsFile = new ArrayList<>(
                            Arrays.asList(GsonUtility.getInstance().fromJson(orgLocationsJson,
                                    Sync_RqProcessResponseModel.OrgLocation[].class)));
                    // Every stored location whose id matches an incoming id, ignoring case, takes
                    // the incoming data and deleted flag.
                    for(int i = 0; i < list.size(); i++) {
                        String id = list.get(i).getId();
                        for(int j = 0; j < orgLocationsFile.size(); j++) {
                            if(id.equalsIgnoreCase(orgLocationsFile.get(j).getId())){
                                orgLocationsFile.get(j).setData(list.get(i).getData());
                                orgLocationsFile.get(j).setDeleted(list.get(i).getDeleted());
                            }
                        }
                    }

                    // Incoming locations with no stored match are appended; appended ones then
                    // match later duplicates, so each new id is added once.
                    for(int i = 0; i < list.size(); i++) {
                        String id = list.get(i).getId();
                        boolean isMatched = false;
                        for(int j = 0; j < orgLocationsFile.size(); j++) {
                            if(id.equalsIgnoreCase(orgLocationsFile.get(j).getId())){
                                isMatched = true;
                                break;
                            }
                        }
                        if(!isMatched) {
                            orgLocationsFile.add(list.get(i));
                        }
                    }

                    prevData.delete();
                    // The merged list replaces the incoming list assigned at the top.
                    orgLocationList = orgLocationsFile;
                    writeToStorage(context, "com.gardatra.mobile.android.trueme.ORG_LOCATION", GsonUtility.getInstance().toJson(orgLocationsFile));
                }

            }else {
                writeToStorage(context, "com.gardatra.mobile.android.trueme.ORG_LOCATION", GsonUtility.getInstance().toJson(list));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

      public static List<Sync_RqProcessResponseModel.OrgLocation> getOrgLocation(Context context) {
        if (orgLocationList != null) {
            return orgLocationList;
        } else {
            // readOrgLocationList stores a successful parse in orgLocationList.
            return readOrgLocationList(context);
        }
    }

    private static List<Sync_RqProcessResponseModel.OrgLocation> readOrgLocationList(Context context) {
        // Failures while decrypting or parsing are printed and turned into an uncached empty list.
        try {
            if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.ORG_LOCATION").exists()) {
                String orgLocationsJson = null;
                if (encryption)
                    orgLocationsJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ORG_LOCATION"));
                else
                    orgLocationsJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ORG_LOCATION");
                if (orgLocationsJson != null) {
                    return orgLocationList = new ArrayList<>(
                            Arrays.asList(GsonUtility.getInstance().fromJson(orgLocationsJson,
                                    Sync_RqProcessResponseModel.OrgLocation[].class)));
                } else {
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        }catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }
    }


    public static void saveAccessPoint(Context context, List<Sync_RqProcessResponseModel.AccessPointModel> list) {
        // Replaces the stored access points wholesale rather than merging.
        accessPointModelList = list;
        File prevData = context.getFileStreamPath("com.gardatra.mobile.android.trueme.ACCESS_POINT");
        if(prevData.exists()) {
            prevData.delete();
        }
        writeToStorage(context, "com.gardatra.mobile.android.trueme.ACCESS_POINT", GsonUtility.getInstance().toJson(list));
    }
    public static List<Sync_RqProcessResponseModel.AccessPointModel> getAccessPoints(Context context) {
        if (accessPointModelList != null) {
            return accessPointModelList;
        } else {
            return readAccessPointList(context);
        }
    }

    private static List<Sync_RqProcessResponseModel.AccessPointModel> readAccessPointList(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.ACCESS_POINT").exists()) {
            String accPointJson = null;
            if (encryption)
                accPointJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ACCESS_POINT"));
            else
                accPointJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ACCESS_POINT");
            if (accPointJson != null) {
                // Caches the parse in accessPointModelList, so the file is read only until one
                // parse succeeds.
                return accessPointModelList = new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(accPointJson,
                                Sync_RqProcessResponseModel.AccessPointModel[].class)));
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }


    public static List<AccessLevelModel> getAccessLevelList(Context context) {
        if (accessLevelList != null) {
            return accessLevelList;
        } else {
            // readAccessLevelList stores a successful parse in accessLevelList.
            return readAccessLevelList(context);
        }
    }

    public static void setAccessLevelList(Context context, List<AccessLevelModel> accessLevels) {
        accessLevelList = accessLevels;
        writeToStorage(context, "com.gardatra.mobile.android.trueme.ACCESS_LEVELS", GsonUtility.getInstance().toJson(accessLevels));
    }

    public static PublicKey getPublicKey(Context context) {
        if (publicKey != null) {
            return publicKey;
        } else {
            // A new ReadCertificateUtility reads the key on every call while the field is null;
            // the result is not stored, so setPublicKey is the only way to keep it.
            ReadCertificateUtility certificateUtility = new ReadCertificateUtility();
            return certificateUtility.readCerti(context);
        }
    }

    public static void setPublicKey(PublicKey publicKey) {
        DbUtility.publicKey = publicKey;
    }

    public static String getTodayScans() {
        return todayScans;
    }

    public static void setTodayScans(String todayScans) {
        DbUtility.todayScans = todayScans;
    }

    public static List<Sync_RqProcessResponseModel.AccessDetailBean> getAccessDetailsList(Context context) {
        if (accessDetailsList != null) {
            return accessDetailsList;
        } else {
            // readAccessDetailsList stores a successful parse in accessDetailsList, so later calls
            // are served from memory.
            return readAccessDetailsList(context);
        }
    }

    public static void setAccessDetailsList(Context context, List<Sync_RqProcessResponseModel.AccessDetailBean> accessDetails ) {
        accessDetailsList = accessDetails;
        writeToStorage(context, "com.gardatra.mobile.android.trueme.ACC_DETAILS", GsonUtility.getInstance().toJson(accessDetails));
    }

    public static Sync_RqProcessResponseModel.AccessDetailBean getLastAccess() {
        return lastAccess;
    }

    public static void setLastAccess(Sync_RqProcessResponseModel.AccessDetailBean lastAccess) {
        DbUtility.lastAccess = lastAccess;
    }

    public static List<ContactBean> getContactList(Context context) {
        if (contactList != null) {
            return contactList;
        } else {
            // readContactsList does not cache; the field is filled only by ReadContactsTask or
            // setContactList.
            return readContactsList(context);
        }
    }

    public static void setContactList(Context context, List<ContactBean> contactList) {
        DbUtility.contactList = contactList;
        writeToStorage(context, "com.gardatra.mobile.android.trueme.CONTACT_LIST", GsonUtility.getInstance().toJson(contactList));
    }

    public static List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean>
    getLocationUser(Context context) {
        if (locationUser != null) {
            return locationUser;
        } else {
            // readLocationUser does not cache, so each call while the field is null parses the
            // file again.
            return readLocationUser(context);
        }
    }

    public static void setLocationUser(Context context,
                                       List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> locationUser) {
        DbUtility.locationUser = locationUser;
        writeToStorage(context, "com.gardatra.mobile.android.trueme.LOCATION_USER_DATA", GsonUtility.getInstance().toJson(locationUser));
    }

    public static byte[] getImageData() {
        return imageData;
    }

    public static void setImageData(byte[] imageData) {
        DbUtility.imageData = imageData;
    }

    public static CardsToBeDisplayedModel getCardsTobeDisplayed() {
        return cardsTobeDisplayed;
    }

    public static void setCardsTobeDisplayed(CardsToBeDisplayedModel cardsTobeDisplayed) {
        DbUtility.cardsTobeDisplayed = cardsTobeDisplayed;
    }

    public static List<Sync_RqProcessResponseModel.CardBean> getCardsList(Context context) {
        if (cardsList != null) {
            return cardsList;
        } else {
            // readCardsList does not cache; a parse failure there gives an empty list.
            return readCardsList(context);
        }
    }

    public static void setCardsList(Context context, List<Sync_RqProcessResponseModel.CardBean> cards) {
        cardsList = cards;
        writeToStorage(context, "com.gardatra.mobile.android.trueme.CARD_DATA", GsonUtility.getInstance().toJson(cards));
    }

    public static List<AssetMessageModel> getInboxAssets(Context context) {
        if (inboxAssets != null) {
            return inboxAssets;
        } else {
            // readInboxAssets does not cache its result.
            return readInboxAssets(context);
        }
    }

    public static void setInboxAssets(Context context, List<AssetMessageModel> inboxAssets) {
        DbUtility.inboxAssets = inboxAssets;
        writeToStorage(context, "com.gardatra.mobile.android.trueme.ASSETS_INBOX", GsonUtility.getInstance().toJson(inboxAssets));
    }

    public static List<AssetMessageModel> getOutboxAssets(Context context) {
        if (outboxAssets != null) {
            return outboxAssets;
        } else {
            // readOutboxAssets does not cache its result.
            return readOutboxAssets(context);
        }
    }

    public static void setOutboxAssets(Context context, List<AssetMessageModel> outboxAssets) {
        DbUtility.outboxAssets = outboxAssets;
        writeToStorage(context, "com.gardatra.mobile.android.trueme.ASSETS_OUTBOX", GsonUtility.getInstance().toJson(outboxAssets));
    }

    public static String getLongitude(Context context) {
        // Falls back to the LONGITUDE preference, which setLongitude writes alongside the field,
        // then to an empty string; the preference value is not copied into the field.
        if (longitude != null) {
            return longitude;
        } else {
            if (PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.LONGITUDE"))
                return PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.LONGITUDE");
            else
                return "";
        }
    }

    public static void setLongitude(Context context, String longitude) {
        DbUtility.longitude = longitude;
        PreferenceUtility.putKeyValue(context,"com.gardatra.mobile.android.trueme.LONGITUDE", longitude);
    }

    public static void setLatitude(Context context, String latitude) {
        DbUtility.latitude = latitude;
        PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.LATITUDE", latitude);
    }

    public static String getLatitude(Context context) {
        // Same fallback as getLongitude, using the LATITUDE preference that setLatitude writes.
        if (latitude != null) {
            return latitude;
        } else {
            if (PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.LATITUDE"))
                return PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.LATITUDE");
            else
                return "";
        }
    }

    public static String getLatestLatitude(Context context) {
        // Reads the CurrentLatitude preference, a different key from the one setLatitude writes,
        // and ignores the field; an empty string means the key is absent.
        if (PreferenceUtility.checkKey(context, "CurrentLatitude"))
            return PreferenceUtility.getValue(context, "CurrentLatitude");
        else
            return "";
    }

    public static String getLatestLongitude(Context context) {
        // Reads the CurrentLongitude preference, not the key setLongitude writes.
        if (PreferenceUtility.checkKey(context, "CurrentLongitude"))
            return PreferenceUtility.getValue(context, "CurrentLongitude");
        else
            return "";
    }

    public static List<Sync_RqProcessResponseModel.AppEventBean> getAppEventsList(Context context) {
        if (appEventsList != null) {
            return appEventsList;
        } else {
            // readEventList does not cache, so the file is parsed on each call while the field is
            // null.
            return readEventList(context);
        }
    }

    public static void setAppEventsList(Context context, List<Sync_RqProcessResponseModel.AppEventBean> appEventsList) {
        DbUtility.appEventsList = appEventsList;
        writeToStorage(context, "com.gardatra.mobile.android.trueme.APP_EVENT_DATA", GsonUtility.getInstance().toJson(appEventsList));
    }

    public static List<Sync_RqProcessResponseModel.AppEventBean> getEventOutboxDataList(Context context) {
        if (eventOutboxDataList != null) {
            return eventOutboxDataList;
        } else {
            // The file fallback returns a CopyOnWriteArrayList, converting the wrapped format when
            // needed; it is not cached.
            return readOutboxEventList(context);
        }
    }

    public static void setEventOutboxDataList(Context context, List<Sync_RqProcessResponseModel.AppEventBean> eventOutboxDataList) {
        DbUtility.eventOutboxDataList = eventOutboxDataList;
        writeToStorage(context, "com.gardatra.mobile.android.trueme.OUTBOX_APP_EVENT_DATA", GsonUtility.getInstance().toJson(eventOutboxDataList));
    }

    public static List<User_RqProcessDataMessageModel> getUserOutboxDataList(Context context) {
        if (userOutboxDataList != null) {
            return userOutboxDataList;
        } else {
            // Same fallback as getEventOutboxDataList, for the OUTBOX_APP_USER_DATA file.
            return readOutboxUserList(context);
        }
    }

    public static void setUserOutboxDataList(Context context, List<User_RqProcessDataMessageModel> userOutboxDataList) {
        DbUtility.userOutboxDataList = userOutboxDataList;
        writeToStorage(context, "com.gardatra.mobile.android.trueme.OUTBOX_APP_USER_DATA", GsonUtility.getInstance().toJson(userOutboxDataList));
    }

    private static CopyOnWriteArrayList<User_RqProcessDataMessageModel> readOutboxUserList(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.OUTBOX_APP_USER_DATA").exists()) {
            String appUserJson = null;

            if (encryption)
                appUserJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.OUTBOX_APP_USER_DATA"));
            else
                appUserJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.OUTBOX_APP_USER_DATA");
            if (appUserJson != null) {
                // A CopyOnWriteArrayList lets callers iterate while other code adds or removes
                // entries, at the cost of copying the array on every change.
                CopyOnWriteArrayList<User_RqProcessDataMessageModel> users = new CopyOnWriteArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(appUserJson,
                                User_RqProcessDataMessageModel[].class)));
                // An empty stored list skips the format check below, which looks only at the first
                // entry.
                if (users.size() == 0) {
                    return users;
                }
                User_RqProcessDataMessageModel user = users.get(0);
                // A null id on the first entry leads to parsing the same text again as
                // User_RqProcessModel wrappers; only the first entry is checked, so the whole file
                // is read in one shape.
                if (user.getId() == null) {
                    return modifyPrevObUser(appUserJson);
                } else {
                    return users;
                }
            } else {
                return new CopyOnWriteArrayList<>();
            }
        } else {
            return new CopyOnWriteArrayList<>();
        }
    }

    public static User_RqProcessDataMessageModel getAppUser(Context context) {
        if (appUser != null) {
            return appUser;
        } else {
            // readAppUser does not store its result, so until ReadAppUserTask or setAppUser fills
            // the field, each call parses the APP_USER_DATA file again and may return a newly
            // built user.
            return readAppUser(context);
        }
    }

    public static void setAppUser(Context context, User_RqProcessDataMessageModel user) {
        appUser = user;
        writeToStorage(context, "com.gardatra.mobile.android.trueme.APP_USER_DATA", GsonUtility.getInstance().toJson(user));
    }

    public static String getLastSyncDate(Context context) {
        if (lastSyncDate != null) {
            return lastSyncDate;
        } else {
            // Without a stored preference the date comes from AppConstants.FIRST_SYNC_DATE; the
            // preference value is not cached in the field.
            if (PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.LAST_SYNC_DATE"))
                return PreferenceUtility.getValue(context, "com.gardatra.mobile.android.trueme.LAST_SYNC_DATE");
            else
                return AppConstants.FIRST_SYNC_DATE;
        }
    }

    public static void setLastSyncDate(Context context, String lastSync) {
        lastSyncDate = lastSync;
        PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.LAST_SYNC_DATE", lastSync);
    }

    public static String getAuthId(Context context) {
        if (authId != null) {
            return authId;
        } else {
            return readAuthId(context);
        }
    }

    private static String readAuthId(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.AUTH_ID").exists()) {
            // The file holds the raw id string, encrypted on write, with no JSON wrapping, so the
            // decrypted text is returned directly.
            if (encryption)
                return AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.AUTH_ID"));
            else
                return ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.AUTH_ID");
        } else {
            return "";
        }
    }

    public static void setAuthId(Context context, String id) {
        authId = id;
        // The id is written as given rather than as JSON; readAuthId returns the decrypted text
        // unchanged.
        writeToStorage(context, "com.gardatra.mobile.android.trueme.AUTH_ID", id);
    }

    public static List<ShareProfileModel> getSharedProfList(Context context) {
        if (sharedProfList != null) {
            return sharedProfList;
        } else {
            // readShProfList stores a successful parse in sharedProfList.
            return readShProfList(context);
        }
    }

    public static void setSharedProfList(Context context, List<ShareProfileModel> list) {
        sharedProfList = list;
        writeToStorage(context, "com.gardatra.mobile.android.trueme.SH_PROF", GsonUtility.getInstance().toJson(list));
    }

    public static List<Sync_RqProcessResponseModel.BreBean> getBreList(Context context) {
        if (breList != null) {
            return breList;
        } else {
            // While the field is null this gives an empty list, since readBreList reads no file.
            return readBreList(context);
        }
    }

    public static void setBreList(Context context, List<Sync_RqProcessResponseModel.BreBean> list) {
        breList = list;
        writeToStorage(context, "com.gardatra.mobile.android.trueme.BRE_DATA", GsonUtility.getInstance().toJson(list));
    }

    public static List<Sync_RqProcessResponseModel.CardMasterBean> getCardMasterList(Context context) {
        if (cardMasterList != null) {
            return cardMasterList;
        } else {
            // readCardMasterList does not cache its result.
            return readCardMasterList(context);
        }
    }

    public static void setCardMasterList(Context context, List<Sync_RqProcessResponseModel.CardMasterBean> list) {
        cardMasterList = list;
        writeToStorage(context, "com.gardatra.mobile.android.trueme.CARD_MASTER_DATA", GsonUtility.getInstance().toJson(list));
    }

    public static String getEncryptedPin(Context context) {
        if (encryptedPin != null) {
            return encryptedPin;
        } else {
            // readEncryptedPin returns an empty string when the file is missing.
            return readEncryptedPin(context);
        }
    }

    public static void setEncryptedPin(Context context, String pin) {
        encryptedPin = pin;
        writeToStorage(context, "com.gardatra.mobile.android.trueme.USER_PIN_ENCRYPTED", pin);
    }

    public static String getDpUncropped(Context context) {
        if (dpUncropped != null) {
            return dpUncropped;
        } else {
            return readDpUncropped(context);
        }
    }

    public static void setDpUncropped(Context context, String dp) {
        dpUncropped = dp;
        // Written as plain text on the thread pool, so picture writes can run in parallel with
        // each other and with the serial queue of other writes; two quick calls for the same
        // picture may finish in either order.
        new WriteToStorageTask(context, "com.gardatra.mobile.android.trueme.PROFILE_PICTURE_UNCROPPED", dp, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static String getDpHQ(Context context) {
        if (dpHQ != null) {
            return dpHQ;
        } else {
            return readDpHq(context);
        }
    }

    public static void setDpHQ(Context context, String dp) {
        dpHQ = dp;
        // Same plain-text, thread-pool write as setDpUncropped.
        new WriteToStorageTask(context, "com.gardatra.mobile.android.trueme.PROFILE_PICTURE_HQ", dp, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static String getDpLQ(Context context) {
        if (dpLQ != null) {
            return dpLQ;
        } else {
            return readDpLq(context);
        }
    }

    public static void setDpLQ(Context context, String dp) {
        dpLQ = dp;
        // Same plain-text, thread-pool write as setDpUncropped.
        new WriteToStorageTask(context, "com.gardatra.mobile.android.trueme.PROFILE_PICTURE_LQ", dp, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static Device_RqProcessModel.ResponseBean getDeviceData(Context context) {
        if (deviceData != null) {
            return deviceData;
        } else {
            return readDeviceData(context);
        }
    }

    public static void setDeviceData(Context context, Device_RqProcessModel.ResponseBean data) {
        deviceData = data;
        String json = GsonUtility.getInstance().toJson(data);
        // Encrypted like the writeToStorage path, but run on the thread pool instead of the serial
        // queue, so it is not ordered with the other setters' writes.
        new WriteToStorageTask(context, "com.gardatra.mobile.android.trueme.DEVICE_DATA", json, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Notifies the context of the latest init call, not the given one, only when count equals
     * NUMBER_OF_FILES, and then lets it go. A context that does not implement FilesRetrievalListener throws ClassCastException, which is swallowed, so such a
     * caller never learns that loading finished.
     */
    private static void checkFilesRetrieval(Context context, int count) {
        // The read tasks each pass the running total, so only the one that completes last passes
        // NUMBER_OF_FILES, and an init call after the load passes it again.
        if (count == NUMBER_OF_FILES) {
            try {
                ((FilesRetrievalListener) filesListener).onFilesRetrieved(count);
                called = true;
            } catch (Exception e) {

            }
            // Cleared whether or not the callback succeeded; a later init call sets it again
            // before calling here.
            filesListener = null;
        }
    }

    private static void readAllFiles(Context context) {
        // Starts the nineteen counted tasks. Those started with executeOnExecutor run in parallel
        // on the thread pool; those started with execute share AsyncTask's serial executor and run
        // one after another, behind any writes already queued there. Completion order is therefore
        // not fixed, and only the total matters.
        new ReadAccessDetailTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new ReadCardsListTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new ReadLocationUserTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new ReadAppEventsListTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new ReadEventOutboxDataListTask(context).execute();
        new ReadUserOutboxDataListTask(context).execute();
        new ReadAppUserTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new ReadAuthIdTask(context).execute();
        new ReadInboxAssetsTask(context).execute();
        new ReadOutboxAssetsTask(context).execute();
        new ReadBreListTask(context).execute();
        new ReadCardMasterListTask(context).execute();
        new ReadEncryptedPinTask(context).execute();
        new ReadDpUncroppedTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new ReadDpHqTask(context).execute();
        new ReadDpLqTask(context).execute();
        new ReadOrgUsersTask(context).execute();
        new ReadAccessLevelTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // A task whose doInBackground throws never reaches onPostExecute, so count stops below
        // NUMBER_OF_FILES and no listener is told.
        new ReadContactsTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    private static void writeToStorage(Context context, String fileName, String content) {
        // execute queues the task on AsyncTask's serial executor, so these writes run one at a
        // time in the order queued, after the calling method has returned; the content is always
        // encrypted because inPlainText is false.
        new WriteToStorageTask(context, fileName, content, false).execute();
    }

    /**
     * Holds the context until the write finishes; inPlainText true writes data unchanged, false
     * encrypts it first.
     */
    private static class WriteToStorageTask extends AsyncTask<Void, Void, Void> {
        Context context;
        String data;
        String fileName;
        boolean inPlainText=false;

        WriteToStorageTask(Context context, String fileName, String data,boolean inPlainText) {
            this.inPlainText = inPlainText;
            this.context = context;
            this.fileName = fileName;
            this.data = data;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String encrypted = "";
            if(!inPlainText) {
                // Encrypted text replaces the plain data in the file, and the read paths decrypt
                // it again when the encryption flag is on.
                encrypted = AESUtility.encrypt(context, data, false);
                CreateFileUtility.createFile(context,fileName,encrypted);
            }
            else
            CreateFileUtility.createFile(context,fileName,data);
            return null;
        }
    }


    /**
     * First step of init: reads device data on a background thread and, in onPostExecute on the
     * main thread, publishes it and starts the counted reads, so those reads begin only after
     * deviceData is set.
     */
    private static class ReadDeviceDataTask extends AsyncTask<Void, Void, Device_RqProcessModel.ResponseBean> {
        private Context context;

        ReadDeviceDataTask(Context context) {
            this.context = context;
        }

        @Override
        protected Device_RqProcessModel.ResponseBean doInBackground(Void... voids) {
            return readDeviceData(context);
        }

        @Override
        protected void onPostExecute(Device_RqProcessModel.ResponseBean data) {
            super.onPostExecute(data);
            // Not counted toward NUMBER_OF_FILES; a setDeviceData call made during the read is
            // overwritten here.
            deviceData = data;
            readAllFiles(context);
        }
    }

    /**
     * Each read task below follows this shape: doInBackground parses its file off the main thread,
     * and onPostExecute, on the main thread, stores the result in its field, raises count and lets
     * checkFilesRetrieval decide whether it was the last.
     */
    private static class ReadAccessDetailTask extends AsyncTask<Void, Void, List<Sync_RqProcessResponseModel.AccessDetailBean>> {
        private Context context;

        ReadAccessDetailTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<Sync_RqProcessResponseModel.AccessDetailBean> doInBackground(Void... voids) {
            return readAccessDetailsList(context);
        }

        @Override
        protected void onPostExecute(List<Sync_RqProcessResponseModel.AccessDetailBean> list) {
            super.onPostExecute(list);
            // Overwrites any value a setter stored while the read was running.
            DbUtility.accessDetailsList = list;
            // onPostExecute always runs on the main thread, so these increments never interleave.
            count++;
            checkFilesRetrieval(context, count);
        }
    }

    private static class ReadCardsListTask extends AsyncTask<Void, Void, List<Sync_RqProcessResponseModel.CardBean>> {
        private Context context;

        ReadCardsListTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<Sync_RqProcessResponseModel.CardBean> doInBackground(Void... voids) {
            return readCardsList(context);
        }

        @Override
        protected void onPostExecute(List<Sync_RqProcessResponseModel.CardBean> list) {
            super.onPostExecute(list);
            // readCardsList turns a parse failure into an empty list, so this task always stores a
            // non-null list.
            DbUtility.cardsList = list;
            count++;
            checkFilesRetrieval(context, count);
        }
    }

    private static class ReadLocationUserTask extends AsyncTask<Void, Void, List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean>> {
        private Context context;

        ReadLocationUserTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> doInBackground(Void... voids) {
            return readLocationUser(context);
        }

        @Override
        protected void onPostExecute(List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean> list) {
            super.onPostExecute(list);
            // Stores the parsed LOCATION_USER_DATA list, or an empty one when the file or its text
            // is missing.
            DbUtility.locationUser = list;
            count++;
            checkFilesRetrieval(context, count);
        }
    }

    private static class ReadAppEventsListTask extends AsyncTask<Void, Void, List<Sync_RqProcessResponseModel.AppEventBean>> {
        private Context context;

        ReadAppEventsListTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<Sync_RqProcessResponseModel.AppEventBean> doInBackground(Void... voids) {
            return readEventList(context);
        }

        @Override
        protected void onPostExecute(List<Sync_RqProcessResponseModel.AppEventBean> list) {
            super.onPostExecute(list);
            // Stores the parsed events, or an empty list when reading fails.
            DbUtility.appEventsList = list;
            count++;
            checkFilesRetrieval(context, count);
        }
    }

    public List<Sync_RqProcessResponseModel.AppEventBean> getEventHistoryList(Context context) {
        // Instance method, so a DbUtility object is needed; it reads the HISTORICAL_EVENTS file on
        // each call and ignores the eventHistoryList field.
        if(context.getFileStreamPath("com.gardatra.mobile.android.trueme.HISTORICAL_EVENTS").exists()){
            String historicalEvents = null;
            if(encryption)
                historicalEvents = AESUtility.decrypt(context,ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.HISTORICAL_EVENTS"));
            else
                historicalEvents = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.HISTORICAL_EVENTS");
            if (historicalEvents != null) {
                try {
                    // A parse failure is printed and gives an empty list rather than null.
                    return new ArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(historicalEvents,
                            Sync_RqProcessResponseModel.AppEventBean[].class)));
                }catch (Exception e){
                    e.printStackTrace();
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        }else{
            return new ArrayList<>();
        }
    }

    /**
     * The field set here belongs to this instance only. Unlike the other data sets the file is
     * written on the calling thread, so a getEventHistoryList that follows reads it.
     */
    public void setEventHistoryList(Context context,List<Sync_RqProcessResponseModel.AppEventBean> eventHistoryList) {
        this.eventHistoryList = eventHistoryList;
        CreateFileUtility.createFile(context,"com.gardatra.mobile.android.trueme.HISTORICAL_EVENTS", AESUtility.encrypt(context, GsonUtility.getInstance().toJson(eventHistoryList), false));
    }


    private static class ReadUserOutboxDataListTask extends AsyncTask<Void, Void, List<User_RqProcessDataMessageModel>> {
        private Context context;

        ReadUserOutboxDataListTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<User_RqProcessDataMessageModel> doInBackground(Void... voids) {
            return readOutboxUserList(context);
        }

        @Override
        protected void onPostExecute(List<User_RqProcessDataMessageModel> list) {
            super.onPostExecute(list);
            // Stores a CopyOnWriteArrayList, already converted from the wrapped format when the
            // file used it.
            DbUtility.userOutboxDataList = list;
            count++;
            checkFilesRetrieval(context, count);
        }
    }

    private static class ReadEventOutboxDataListTask extends AsyncTask<Void, Void, List<Sync_RqProcessResponseModel.AppEventBean>> {
        private Context context;

        ReadEventOutboxDataListTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<Sync_RqProcessResponseModel.AppEventBean> doInBackground(Void... voids) {
            return readOutboxEventList(context);
        }

        @Override
        protected void onPostExecute(List<Sync_RqProcessResponseModel.AppEventBean> list) {
            super.onPostExecute(list);
            // Stores a CopyOnWriteArrayList built the same way as the user outbox list.
            DbUtility.eventOutboxDataList = list;
            count++;
            checkFilesRetrieval(context, count);
        }
    }

    private static class ReadAppUserTask extends AsyncTask<Void, Void, User_RqProcessDataMessageModel> {
        private Context context;

        ReadAppUserTask(Context context) {
            this.context = context;
        }

        @Override
        protected User_RqProcessDataMessageModel doInBackground(Void... voids) {
            return readAppUser(context);
        }

        @Override
        protected void onPostExecute(User_RqProcessDataMessageModel user) {
            super.onPostExecute(user);
            // Besides setAppUser, this is the only place that fills appUser, so getAppUser stops
            // reading the file once this runs.
            appUser = user;
            count++;
            checkFilesRetrieval(context, count);
        }
    }

    private static class ReadBreListTask extends AsyncTask<Void, Void, List<Sync_RqProcessResponseModel.BreBean>> {
        private Context context;

        ReadBreListTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<Sync_RqProcessResponseModel.BreBean> doInBackground(Void... voids) {
            return readBreList(context);
        }

        @Override
        protected void onPostExecute(List<Sync_RqProcessResponseModel.BreBean> list) {
            super.onPostExecute(list);
            // readBreList returns a new empty list, so this always stores an empty list while
            // still counting toward NUMBER_OF_FILES.
            DbUtility.breList = list;
            count++;
            checkFilesRetrieval(context, count);
        }
    }

    private static class ReadCardMasterListTask extends AsyncTask<Void, Void, List<Sync_RqProcessResponseModel.CardMasterBean>> {
        private Context context;

        ReadCardMasterListTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<Sync_RqProcessResponseModel.CardMasterBean> doInBackground(Void... voids) {
            return readCardMasterList(context);
        }

        @Override
        protected void onPostExecute(List<Sync_RqProcessResponseModel.CardMasterBean> list) {
            super.onPostExecute(list);
            // Stores the parsed card masters, or an empty list when the file or its text is
            // missing.
            DbUtility.cardMasterList = list;
            count++;
            checkFilesRetrieval(context, count);
        }
    }


    private static class ReadAuthIdTask extends AsyncTask<Void, Void, String> {
        private Context context;

        ReadAuthIdTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return readAuthId(context);
        }

        @Override
        protected void onPostExecute(String id) {
            super.onPostExecute(id);
            // Stores an empty string when the AUTH_ID file is missing.
            authId = id;
            count++;
            checkFilesRetrieval(context, count);
        }
    }

    private static class ReadInboxAssetsTask extends AsyncTask<Void, Void, List<AssetMessageModel>> {
        Context context;

        public ReadInboxAssetsTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<AssetMessageModel> doInBackground(Void... voids) {
            return readInboxAssets(context);
        }

        @Override
        protected void onPostExecute(List<AssetMessageModel> list) {
            super.onPostExecute(list);
            // Stores the parsed inbox assets, or an empty list when the file or its text is
            // missing.
            DbUtility.inboxAssets = list;
            count++;
            checkFilesRetrieval(context, count);
        }
    }

    private static class ReadOutboxAssetsTask extends AsyncTask<Void, Void, List<AssetMessageModel>> {
        Context context;

        public ReadOutboxAssetsTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<AssetMessageModel> doInBackground(Void... voids) {
            return readOutboxAssets(context);
        }

        @Override
        protected void onPostExecute(List<AssetMessageModel> list) {
            super.onPostExecute(list);
            // Stores the parsed outbox assets, or an empty list when the file or its text is
            // missing.
            DbUtility.outboxAssets = list;
            count++;
            checkFilesRetrieval(context, count);

        }
    }

    private static class ReadEncryptedPinTask extends AsyncTask<Void, Void, String> {
        private Context context;

        ReadEncryptedPinTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return readEncryptedPin(context);
        }

        @Override
        protected void onPostExecute(String pin) {
            super.onPostExecute(pin);
            // Stores the decrypted PIN string, or an empty string when the file is missing.
            encryptedPin = pin;
            count++;
            checkFilesRetrieval(context, count);

        }
    }

    private static class ReadDpUncroppedTask extends AsyncTask<Void, Void, String> {
        private Context context;

        ReadDpUncroppedTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return readDpUncropped(context);
        }

        @Override
        protected void onPostExecute(String pin) {
            super.onPostExecute(pin);
            // Whether the file was read as plain or decrypted depends on the DECRYPTED_IMAGES_V202
            // preference key, checked inside readDpUncropped.
            dpUncropped = pin;
            count++;
            checkFilesRetrieval(context, count);

        }
    }

    private static class ReadDpHqTask extends AsyncTask<Void, Void, String> {
        private Context context;

        ReadDpHqTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return readDpHq(context);
        }

        @Override
        protected void onPostExecute(String pin) {
            super.onPostExecute(pin);
            // Same preference-dependent read as the uncropped picture.
            dpHQ = pin;
            count++;
            checkFilesRetrieval(context, count);

        }
    }

    private static class ReadDpLqTask extends AsyncTask<Void, Void, String> {
        private Context context;

        ReadDpLqTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return readDpLq(context);
        }

        @Override
        protected void onPostExecute(String pin) {
            super.onPostExecute(pin);
            // Same preference-dependent read as the uncropped picture.
            dpLQ = pin;
            count++;
            checkFilesRetrieval(context, count);

        }
    }

    private static class ReadOrgUsersTask extends AsyncTask<Object, Object, List<OrgUserModel>> {
        private Context context;

        ReadOrgUsersTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<OrgUserModel> doInBackground(Object... objects) {
            // readOrgUserList already stores a successful parse in inboxOrgUsers from the
            // background thread; onPostExecute assigns the same result again on the main thread.
            return readOrgUserList(context);
        }

        @Override
        protected void onPostExecute(List<OrgUserModel> objects) {
            super.onPostExecute(objects);
            inboxOrgUsers = objects;
            count++;
            checkFilesRetrieval(context, count);
        }
    }

    private static class ReadAccessLevelTask extends AsyncTask<Void, Void, List<AccessLevelModel>> {
        private Context context;

        ReadAccessLevelTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<AccessLevelModel> doInBackground(Void... voids) {
            // readAccessLevelList already stores a successful parse in accessLevelList from the
            // background thread; onPostExecute assigns it again.
            return readAccessLevelList(context);
        }

        @Override
        protected void onPostExecute(List<AccessLevelModel> objects) {
            super.onPostExecute(objects);
            accessLevelList = objects;
            count++;
            checkFilesRetrieval(context, count);
        }
    }

    private static class ReadContactsTask extends AsyncTask<Object, Object, List<ContactBean>> {
        private Context context;

        ReadContactsTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<ContactBean> doInBackground(Object... objects) {
            // readContactsList does not cache, so only this assignment fills contactList during
            // init.
            return readContactsList(context);
        }

        @Override
        protected void onPostExecute(List<ContactBean> objects) {
            super.onPostExecute(objects);
            contactList = objects;
            count++;
            checkFilesRetrieval(context, count);
        }
    }

    private static ArrayList<ShareProfileModel> readShProfList(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.SH_PROF").exists()) {
            String shProfJson = null;
            if (encryption)
                shProfJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.SH_PROF"));
            else
                shProfJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.SH_PROF");

            if (shProfJson != null) {
                // Stores the parse in sharedProfList; the cast is to the ArrayList just created.
                return (ArrayList<ShareProfileModel>) (sharedProfList = new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(shProfJson,
                                ShareProfileModel[].class))));
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    private static ArrayList<Sync_RqProcessResponseModel.AccessDetailBean> readAccessDetailsList
            (Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.ACC_DETAILS").exists()) {
            String accDetailsJson = null;
            if(encryption)
            accDetailsJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ACC_DETAILS"));
            else
                accDetailsJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ACC_DETAILS");

            if (accDetailsJson != null) {
                try {
                    // Caches the parse in accessDetailsList through the assignment inside the
                    // cast.
                    return (ArrayList<Sync_RqProcessResponseModel.AccessDetailBean>) (accessDetailsList = new ArrayList<>(
                            Arrays.asList(GsonUtility.getInstance().fromJson(accDetailsJson,
                                    Sync_RqProcessResponseModel.AccessDetailBean[].class))));
                } catch (Exception e) {
                    // Parse errors are swallowed without a trace, returning an uncached empty
                    // list.
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    public static String getUserFullName(String firstName, String lastName){
        // Example: ("A", "B") gives "A B"; ("A", "") and ("A", null) give "A". A null firstName
        // with a lastName gives "null B", since string concatenation turns null into that text.
        if(lastName==null||lastName.equals("")){
            return firstName;
        }else{
            return firstName+" "+lastName;
        }

    }
    private static CopyOnWriteArrayList<Sync_RqProcessResponseModel.AppEventBean> readOutboxEventList
            (Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.OUTBOX_APP_EVENT_DATA").exists()) {
            String appEvenstJson = null;
            if(encryption)
            appEvenstJson = AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.OUTBOX_APP_EVENT_DATA"));
            else
                appEvenstJson =  ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.OUTBOX_APP_EVENT_DATA");
            if (appEvenstJson != null) {
                try {
                    CopyOnWriteArrayList<Sync_RqProcessResponseModel.AppEventBean> events = new
                            CopyOnWriteArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(appEvenstJson,
                            Sync_RqProcessResponseModel.AppEventBean[].class)));
                    // An empty stored list skips the format check, which looks only at the first
                    // entry.
                    if (events.size() == 0) {
                        return events;
                    }
                    Sync_RqProcessResponseModel.AppEventBean event = events.get(0);
                    // A null id on the first event leads to parsing the same text again as
                    // Event_RqProcessModel wrappers; the whole file is read in one shape.
                    if (event.getId() == null) {
                        return modifyPrevObEvent(appEvenstJson);
                    } else {
                        return events;
                    }
                } catch (Exception e) {
                    // Any parse failure, here or in the format check, yields an empty list.
                    return new CopyOnWriteArrayList<>();
                }
            } else {
                return new CopyOnWriteArrayList<>();
            }
        } else {
            return new CopyOnWriteArrayList<>();
        }
    }

    // reads outbox events stored as Event_RqProcessModel wrappers and unwraps their messages
    private static CopyOnWriteArrayList<Sync_RqProcessResponseModel.AppEventBean> modifyPrevObEvent
            (String eventsPrev) {
        try {
            CopyOnWriteArrayList<Sync_RqProcessResponseModel.AppEventBean> newData = new
                    CopyOnWriteArrayList<>();
            CopyOnWriteArrayList<Event_RqProcessModel> events = new
                    CopyOnWriteArrayList<>(Arrays.asList(GsonUtility.getInstance().
                    fromJson(eventsPrev, Event_RqProcessModel[].class)));
            // Keeps only each wrapper's data message, in stored order; if any wrapper fails to
            // unwrap, the catch returns an empty list and every entry is lost.
            for (Event_RqProcessModel event : events) {
                newData.add(event.getData().getMessage());
            }

            return newData;
        } catch (Exception e) {
            return new CopyOnWriteArrayList<>();
        }
    }

    // reads outbox users stored as User_RqProcessModel wrappers and unwraps their messages
    private static CopyOnWriteArrayList<User_RqProcessDataMessageModel> modifyPrevObUser
            (String usersPrev) {
        CopyOnWriteArrayList<User_RqProcessDataMessageModel> newData = new CopyOnWriteArrayList<>();
        try {
            CopyOnWriteArrayList<User_RqProcessModel> users = new
                    CopyOnWriteArrayList<>(Arrays.asList(GsonUtility.getInstance().
                    fromJson(usersPrev, User_RqProcessModel[].class)));

            // Keeps only each wrapper's data message, in stored order.
            for (User_RqProcessModel user : users) {
                newData.add(user.getData().getMessage());
            }
        } catch (Exception e) {
            new CopyOnWriteArrayList<>();

        }
        // On failure newData is returned holding the messages added before the error, rather than
        // an empty list.
        return newData;
    }

    private static Device_RqProcessModel.ResponseBean readDeviceData(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.DEVICE_DATA").exists()) {
            String deviceDataJson = null;
            if (encryption)
                deviceDataJson = AESUtility.decrypt(context,ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.DEVICE_DATA"));
            else
                deviceDataJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.DEVICE_DATA");
            if (deviceDataJson != null) {
                // A missing file or null text gives a newly built ResponseBean instead, so init
                // has an object to publish.
                return GsonUtility.getInstance().fromJson(deviceDataJson,
                        Device_RqProcessModel.ResponseBean.class);
            } else {
                return new Device_RqProcessModel.ResponseBean();
            }
        } else {
            return new Device_RqProcessModel.ResponseBean();
        }
    }


    private static List<ContactBean> readContactsList(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.CONTACT_LIST").exists()) {
            String contactsJson = null;
            if (encryption)
                contactsJson = AESUtility.decrypt(context,ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.CONTACT_LIST"));
            else
                contactsJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.CONTACT_LIST");
            if (contactsJson != null) {
                try {
                    return new ArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(contactsJson,
                            ContactBean[].class)));
                }catch (NullPointerException e){
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    private static List<Location_RqModel.Location_RqProcessModel.Location_ResponseBean.LocationBean>
    readLocationUser(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.LOCATION_USER_DATA").exists()) {
            String locationUserJson = null;
            if (encryption)
                locationUserJson = AESUtility.decrypt(context,ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.LOCATION_USER_DATA"));
            else
                locationUserJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.LOCATION_USER_DATA");
            if (locationUserJson != null) {
                // Returns a new list on each call; the result is not cached in locationUser.
                return new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().
                                fromJson(locationUserJson,
                                        Location_RqModel.Location_RqProcessModel.Location_ResponseBean.
                                                LocationBean[].class)));
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    private static List<Sync_RqProcessResponseModel.CardBean> readCardsList(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.CARD_DATA").exists()) {
            String cardsJson = null;
            if (encryption)
                cardsJson = AESUtility.decrypt(context,ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.CARD_DATA"));
            else
                cardsJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.CARD_DATA");

            if (cardsJson != null) {
                try {
                    // A parse failure is printed and gives an empty list.
                    return new ArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(cardsJson, Sync_RqProcessResponseModel.CardBean[].class)));
                }catch (Exception e){
                    e.printStackTrace();
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    private static List<Sync_RqProcessResponseModel.AppEventBean> readEventList(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.APP_EVENT_DATA").exists()) {
            String eventListJson = null;
            if (encryption)
                eventListJson = AESUtility.decrypt(context,ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.APP_EVENT_DATA"));
            else
                eventListJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.APP_EVENT_DATA");
            if (eventListJson != null) {
                try {
                    // A parse failure is printed and gives an empty list, so ReadAppEventsListTask
                    // always stores a non-null list.
                    return new ArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(eventListJson,
                            Sync_RqProcessResponseModel.AppEventBean[].class)));
                }catch (Exception e){
                    e.printStackTrace();
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }


    private static User_RqProcessDataMessageModel readAppUser(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.APP_USER_DATA").exists()) {
            String appUserJson = null;
            if(encryption)
                appUserJson = AESUtility.decrypt(context,ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.APP_USER_DATA"));
            else
                appUserJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.APP_USER_DATA");
            if (appUserJson != null) {
                return GsonUtility.getInstance().fromJson(appUserJson, User_RqProcessDataMessageModel.class);
            } else {
                // Returns a newly constructed user when no file text exists, so callers get an
                // object rather than null on this path.
                return new User_RqProcessDataMessageModel();
            }
        } else {
            return new User_RqProcessDataMessageModel();
        }
    }

    private static List<Sync_RqProcessResponseModel.BreBean> readBreList(Context context) {
            // Returns a new empty list on every call without touching storage.
            return new ArrayList<>();
    }

    private static List<Sync_RqProcessResponseModel.CardMasterBean> readCardMasterList(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.CARD_MASTER_DATA").exists()) {
            String cardMasterJson = null;
            if (encryption)
                cardMasterJson = AESUtility.decrypt(context,ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.CARD_MASTER_DATA"));
            else
                cardMasterJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.CARD_MASTER_DATA");
            if (cardMasterJson != null) {
                // Returns a new list on each call; the result is not cached in cardMasterList.
                return new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(cardMasterJson,
                                Sync_RqProcessResponseModel.CardMasterBean[].class)));
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    private static List<AssetMessageModel> readInboxAssets(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.ASSETS_INBOX").exists()) {
            String assetsJson = null;
            if (encryption)
                assetsJson = AESUtility.decrypt(context,ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ASSETS_INBOX"));
            else
                assetsJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ASSETS_INBOX");
            if (assetsJson != null) {
                // Returns a new list on each call; the result is not cached in inboxAssets.
                return new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(assetsJson,
                                AssetMessageModel[].class)));
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    private static List<AssetMessageModel> readOutboxAssets(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.ASSETS_OUTBOX").exists()) {
            String outboxAssetsJson = null;
            if (encryption)
                outboxAssetsJson = AESUtility.decrypt(context,ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ASSETS_OUTBOX"));
            else
                outboxAssetsJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ASSETS_OUTBOX");
            if (outboxAssetsJson != null) {
                // Returns a new list on each call; the result is not cached in outboxAssets.
                return new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(outboxAssetsJson,
                                AssetMessageModel[].class)));
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    private static String readEncryptedPin(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.USER_PIN_ENCRYPTED").exists()) {
            if(encryption)
                return AESUtility.decrypt(context, ReadFileUtility.readFile(context,
                    "com.gardatra.mobile.android.trueme.USER_PIN_ENCRYPTED"));
            else
                return ReadFileUtility.readFile(context,"com.gardatra.mobile.android.trueme.USER_PIN_ENCRYPTED");

        } else {
            // An empty string, not null, signals that no PIN file exists.
            return "";
        }
    }

    private static String readDpUncropped(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.PROFILE_PICTURE_UNCROPPED").exists()) {
            // When the DECRYPTED_IMAGES_V202 preference key exists the file is returned as stored;
            // otherwise it is decrypted first. The setters write plain text, which this method
            // returns unchanged only while that key is present.
            if (PreferenceUtility.checkKey(context,"com.gardatra.mobile.android.trueme.DECRYPTED_IMAGES_V202"))
                return ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.PROFILE_PICTURE_UNCROPPED");
            else
                return AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.PROFILE_PICTURE_UNCROPPED"));

        } else {
            return "";
        }
    }

    private static String readDpHq(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.PROFILE_PICTURE_HQ").exists()) {
            // Same key-dependent choice between plain and decrypted reading as readDpUncropped.
            if (PreferenceUtility.checkKey(context,"com.gardatra.mobile.android.trueme.DECRYPTED_IMAGES_V202"))
            return ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.PROFILE_PICTURE_HQ");
            else
                return AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.PROFILE_PICTURE_HQ"));

        } else {
            return "";
        }
    }

    private static String readDpLq(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.PROFILE_PICTURE_LQ").exists()) {
            // Same key-dependent choice between plain and decrypted reading as readDpUncropped.
            if (PreferenceUtility.checkKey(context,"com.gardatra.mobile.android.trueme.DECRYPTED_IMAGES_V202"))
            return ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.PROFILE_PICTURE_LQ");
            else
                return AESUtility.decrypt(context, ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.PROFILE_PICTURE_LQ"));

        } else {
            return"";
        }
    }

    private static List<ParkingTransactionModel> readParkingTransactionList(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.PARKING_TRANSACTION").exists()) {
            String parkingTransJson = null;
            if (encryption)
                parkingTransJson = AESUtility.decrypt(context,ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.PARKING_TRANSACTION"));
            else
                parkingTransJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.PARKING_TRANSACTION");
            if (parkingTransJson != null) {
                // Caches the parse in parkingTransactionList, so getParkingTransaction reads the
                // file only until one parse succeeds.
                return parkingTransactionList = new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(parkingTransJson,
                                ParkingTransactionModel[].class)));
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    private static List<AccessLevelModel> readAccessLevelList(Context context) {
        if (context.getFileStreamPath("com.gardatra.mobile.android.trueme.ACCESS_LEVELS").exists()) {
            String accLevelsJson = null;
            if (encryption)
                accLevelsJson = AESUtility.decrypt(context,ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ACCESS_LEVELS"));
            else
                accLevelsJson = ReadFileUtility.readFile(context, "com.gardatra.mobile.android.trueme.ACCESS_LEVELS");
            if (accLevelsJson != null) {
                // Caches the parse in accessLevelList; when called from ReadAccessLevelTask this
                // assignment happens on the background thread.
                return accessLevelList = new ArrayList<>(
                        Arrays.asList(GsonUtility.getInstance().fromJson(accLevelsJson,
                                AccessLevelModel[].class)));
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Implemented by the context passed to init. onFilesRetrieved receives NUMBER_OF_FILES, once
     * after the first load (on the context of the latest init call) and again at once on every
     * init call made after it.
     */
    public interface FilesRetrievalListener {
        void onFilesRetrieved(int filesRetrieved);
    }
}
