/*
 * Tracks beacon sightings from a scanner, matches them against beacons stored in the local
 * database, and builds server requests for a beacon's location or for gate access.
 * onBeaconDiscovered is the entry point. It stores the org and location ids in static fields,
 * drops beacons reported farther than 15 m, and passes each newly seen major to setBeacon.
 * setBeacon checks the database and reports in-range matches to a BeaconFoundListener. The static
 * lists are shared by every instance, and the in-range list is also pushed to DbUtility. Other
 * static helpers keep a stored beacon list with time-based expiry and send access requests.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.BeaconDataModel;
import com.gardatra.mobile.android.trueme.models.Beacon_RqMessageModel;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.services.FindBeaconService;
import com.gardatra.mobile.android.trueme.sqLiteTables.MyDbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class BeaconUtility {
    Context context;
    /**
     * Bound to the main looper, so the delayed listener callback runs on the main thread whatever
     * thread reported the sighting.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int count;
    /**
     * Refilled from the database by isBeaconPresentInDb on every call and then read by setBeacon,
     * so setBeacon relies on that lookup running first.
     */
    private List<BeaconDataModel> dbBeaconList = new ArrayList<>();
    MyDbHelper dbHelper;
    /**
     * Overwritten on each onBeaconDiscovered call and read by the database matching and the gate
     * requests. locId must be non-null before setBeacon runs, because equalsIgnoreCase is called
     * on it.
     */
    private static String orgId;
    private static String locId;
    /**
     * Majors seen within 15 m, so repeat sightings only refresh the last-found preferences instead
     * of querying the database again.
     */
    private static List<BeaconDataModel> localBeaconList = new ArrayList<>();
    private static List<BeaconDataModel> farDistanceBeaconList = new ArrayList<>();
    /**
     * Beacons matched in the database. setBeacon replaces this list with DbUtility's list, and the
     * far-distance branch removes entries from it.
     */
    private static List<BeaconDataModel> inRangeList = new ArrayList<>();
    private static boolean callingServer = false;
    private BeaconFoundListener listener;

    public static List<BeaconDataModel> getLocalBeaconList() {
        return localBeaconList;
    }

    public static void setLocalBeaconList(List<BeaconDataModel> localBeaconList) {
        BeaconUtility.localBeaconList = localBeaconList;
    }

    public static boolean isCallingServer() {
        return callingServer;
    }

    public static void setCallingServer(boolean callingServer) {
        BeaconUtility.callingServer = callingServer;
    }

    public static List<BeaconDataModel> getFarDistanceBeaconList() {
        return farDistanceBeaconList;
    }

    public static void setFarDistanceBeaconList(List<BeaconDataModel> farDistanceBeaconList) {
        BeaconUtility.farDistanceBeaconList = farDistanceBeaconList;
    }

    public static List<BeaconDataModel> getInRangeList() {
        return inRangeList;
    }

    public static void setInRangeList(List<BeaconDataModel> inRangeList) {
        BeaconUtility.inRangeList = inRangeList;
    }

    public interface BeaconIdListener {
        void getBeaconLocation(String majorId, String minorId);
    }

    /**
     * Receives the current in-range list, either at once from setBeacon or 10 s after a far
     * sighting removed an entry.
     */
    public interface BeaconFoundListener {
        void onBeaconFoundListener(List<BeaconDataModel> beaconList);
    }

    /**
     * Routes each sighting to one of three outcomes: a far beacon is removed from both lists; a
     * known major refreshes the last-found preferences; a new major is recorded and looked up in
     * the database. Example: major "7" at 3 m, seen for the first time, goes to setBeacon. The
     * same major at 20 m later is removed again, so its next close sighting is treated as new.
     */
    public void onBeaconDiscovered(String majorId, String minorId, String TAG, double distance, Context context
            , String orgIdParam, String locationId, BeaconFoundListener listener, String macId) {
        // Assigned before the lock, so the latest call's org and location win for all instances.
        BeaconUtility.orgId = orgIdParam;
        BeaconUtility.locId = locationId;

        this.listener = listener;
        // Locks only this instance. The lists are static and shared, so calls made through
        // different objects are not serialized against each other.
        synchronized (this) {
            this.context = context;
            /**
             * If distance is greater than 15m.
             * Remove from localList if found in local list.
             * Remove from inRangeList if found in inRangeList.
             * And return.
             */
            if (distance > 15) {
                // Matches on major alone with case-sensitive equals. Only the first matching entry
                // is removed.
                if (BeaconUtility.localBeaconList != null && !BeaconUtility.localBeaconList.isEmpty()) {
                    for (int i = 0; i < BeaconUtility.localBeaconList.size(); i++) {
                        if (BeaconUtility.localBeaconList.get(i).getMajor().equals(majorId)) {
                            // remove(Object) drops the first equal element. The break stops the
                            // loop before the shifted indices matter.
                            BeaconUtility.localBeaconList.remove(BeaconUtility.localBeaconList.get(i));
                            break;
                        }
                    }
                }

                if (BeaconUtility.inRangeList != null && !BeaconUtility.inRangeList.isEmpty()) {
                    for (int i = 0; i < BeaconUtility.inRangeList.size(); i++) {
                        // Compares case-insensitively, unlike the local-list check above.
                        if (BeaconUtility.inRangeList.get(i).getMajor().equalsIgnoreCase(majorId)) {
                            BeaconUtility.inRangeList.remove(BeaconUtility.inRangeList.get(i));
                            // Pushes the shortened list to DbUtility so the stored in-range state
                            // follows the removal.
                            DbUtility.setInRangeList(null);
                            DbUtility.setInRangeList(BeaconUtility.inRangeList);
                            // Clears every pending post on this handler. Far sightings arriving
                            // within 10 s of each other therefore end in a single callback, 10 s
                            // after the last one.
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads the static list when the callback runs, so the
                                    // listener gets the list as it stands 10 s later, not a
                                    // snapshot.
                                    listener.onBeaconFoundListener(inRangeList);
                                }
                            }, 10000l);
                            break;
                        }
                    }
                }
                // Far sightings never reach the database lookup, even when nothing was removed.
                return;
            }

            /**
             * If local list already contains the major,
             * save it as the last found beacon and return.
             */
            try {
                // A known major is handled here. The last-found major, minor, location and time
                // are refreshed, and neither the database nor the listener is touched.
                if (BeaconUtility.localBeaconList != null && !BeaconUtility.localBeaconList.isEmpty()) {
                    for (int i = 0; i < BeaconUtility.localBeaconList.size(); i++) {
                        if (BeaconUtility.localBeaconList.get(i).getMajor().equals(majorId)) {
                            PreferenceUtility.putKeyValue(context, "LAST_BEACON_FOUND_MAJOR", majorId);
                            PreferenceUtility.putKeyValue(context, "LAST_BEACON_FOUND_MINOR", minorId);
                            PreferenceUtility.putKeyValue(context, "LAST_BEACON_FOUND_LOCID", locationId);
                            DateAndTimeUtility.saveLastBeaconFoundTime(context);
                            return;
                        }
                    }
                    // The major is added before the lookup, so it counts as seen even when
                    // setBeacon finds no database match.
                    BeaconDataModel beaconData = new BeaconDataModel();
                    beaconData.setMajor(majorId);
                    beaconData.setMinor(minorId);
                    BeaconUtility.localBeaconList.add(beaconData);
                    setBeacon(majorId, minorId, macId);
                }

                /**
                 * If local list is empty or not initiated.
                 * Make local list, add the beacon
                 * and look it up in the DB.
                 */
                else {
                    // Reached both when the list is null and when it is empty.
                    if (BeaconUtility.localBeaconList == null) {
                        BeaconUtility.localBeaconList = new ArrayList<>();
                    }
                    BeaconDataModel beaconData = new BeaconDataModel();
                    beaconData.setMajor(majorId);
                    beaconData.setMinor(minorId);
                    BeaconUtility.localBeaconList.add(beaconData);
                    setBeacon(majorId, minorId, macId);
                }
            } catch (Exception e) {
                // Failures are printed and swallowed, so the caller gets no signal.
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only when the major, minor and current location match a stored beacon. It then marks
     * each matching stored entry as in range, appends it to the in-range list, and notifies the
     * listener once with the resulting list.
     */
    public void setBeacon(String majorId, String minorId, String macId) {
        try {
            if (isBeaconPresentInDb(majorId, minorId, macId)) {
                // Turns a null scanned MAC into "" so the comparison below cannot throw.
                String tempMacId = macId;
                if (tempMacId == null)
                    tempMacId = "";
                List<BeaconDataModel> list = dbBeaconList;
                for (int i = 0; i < list.size(); i++) {
                    String macIdDb = dbBeaconList.get(i).getMacId();
                    if (macIdDb == null)
                        macIdDb = "";
                    // A stored entry without a MAC accepts any scanned MAC. Otherwise the two must
                    // match case-insensitively: a stored "AA:BB" matches a scanned "aa:bb", and a
                    // stored empty MAC matches a scanned null.
                    if (macIdDb.equals("") || macIdDb.equalsIgnoreCase(tempMacId)) {
                        if (list.get(i).getMajor().equals(majorId) && list.get(i).getMinor().equals(minorId)
                                && locId.equalsIgnoreCase(dbBeaconList.get(i).getLocationId())) {
                            BeaconDataModel beaconData = list.get(i);
                            beaconData.setBeaconInRange(true);
                            // Reloaded from DbUtility for each match before appending, so the
                            // static list follows DbUtility's state rather than its own earlier
                            // contents.
                            inRangeList = DbUtility.getInRangeList();
                            if (inRangeList == null) {
                                inRangeList = new ArrayList<>();
                            }
                            PreferenceUtility.putKeyValue(context, "LAST_BEACON_FOUND_MAJOR", majorId);
                            PreferenceUtility.putKeyValue(context, "LAST_BEACON_FOUND_MINOR", minorId);
                            PreferenceUtility.putKeyValue(context, "LAST_BEACON_FOUND_LOCID", locId);
                            DateAndTimeUtility.saveLastBeaconFoundTime(context);
                            inRangeList.add(beaconData);
                            DbUtility.setInRangeList(inRangeList);
                        }
                    }
                }
                // Runs after the scan even if no entry passed the MAC and location filter. The
                // listener then gets whatever the list already held.
                DbUtility.setInRangeList(null);
                DbUtility.setInRangeList(inRangeList);
                // Invoked synchronously on the caller's thread, unlike the delayed post in
                // onBeaconDiscovered. The listener field is set by onBeaconDiscovered.
                listener.onBeaconFoundListener(inRangeList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the beacon has a non-empty location id that equals a location id from
     * CreateMeetingUtility.validateLocationAdapter.
     */
    private boolean isBeaconValid(BeaconDataModel beacon) {
        boolean result = false;
        List<OrgUserLocationModel> locationModels = CreateMeetingUtility.validateLocationAdapter(context);
        if (beacon.getLocationId() == null || beacon.getLocationId().equals(""))
            return false;
        for (int i = 0; i < locationModels.size(); i++) {
            if (beacon.getLocationId().equals(locationModels.get(i).getLocationId())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Reloads the whole beacon table into dbBeaconList, which setBeacon then reads. A match needs
     * exact major and minor and a case-insensitive location id equal to locId. A null table gives
     * false.
     */
    private boolean isBeaconPresentInDb(String majorId, String minorId, String macId) {

        boolean result = false;
        dbHelper = MyDbHelper.getInstance(context);
        dbBeaconList = dbHelper.getBeaconValueFromDatabase();
        if (dbBeaconList != null) {
            for (int i = 0; i < dbBeaconList.size(); i++) {
                if (majorId.equals(dbBeaconList.get(i).getMajor())
                        && minorId.equals(dbBeaconList.get(i).getMinor()) && locId.equalsIgnoreCase(dbBeaconList.get(i).getLocationId())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Compares the beacon's stored coordinates with the current ones kept in preferences. Within
     * 500 m it records the time and sends a gate-access request; otherwise it shows an error
     * dialog. Any parse failure is caught and printed, and then nothing is sent.
     */
    public static void matchLocation(Context context, BeaconDataModel beaconDataModel) {
        try {
            // distanceBetween writes the distance in metres into results[0].
            float[] results = new float[1];
            Location.distanceBetween(Double.parseDouble(beaconDataModel.getLatitude()),
                    Double.parseDouble(beaconDataModel.getLongitude()),
                    Double.parseDouble(PreferenceUtility.getValue(context, "CurrentLatitude")),
                    Double.parseDouble(PreferenceUtility.getValue(context, "CurrentLongitude"))
                    , results);

            // Strictly below 500 m: 499.9 sends the request, 500.0 shows the error.
            if (results[0] < 500) {
                // Pattern gives an abbreviated month, day, comma, year, 12-hour time and AM/PM
                // marker, formatted in the US locale.
                PreferenceUtility.putKeyValue(context, "LastLocUpdate"
                        , new SimpleDateFormat("MMM dd,yyyy hh:mm:ss aa", Locale.US)
                                .format(new Date(System.currentTimeMillis())));
                // Stamped before the getter is read below, so the request's timestamp is the
                // moment of this check.
                beaconDataModel.setDiscoveryTime(System.currentTimeMillis());
                // accessNo must parse as an int; otherwise the NumberFormatException is caught and
                // no request goes out. orgId is the value saved by the last onBeaconDiscovered
                // call.
                openAgcGate(context, beaconDataModel.getMajor(), beaconDataModel.getMinor(), beaconDataModel.getEventId(),
                        beaconDataModel.getType(), beaconDataModel.getDiscoveryTime(), beaconDataModel.getSerialNo(),
                        Integer.parseInt(beaconDataModel.getAccessNo()), beaconDataModel.getAgcId(), beaconDataModel.getLocationId(),
                        orgId);
            } else {
                AlertDialogBuilderUtility.createAlertDialog(context, "Error", "Location did not match.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as matchLocation but without the distance check.
     */
    public static void matchLocationForDev(Context context, BeaconDataModel beaconDataClass) {
        try {
            beaconDataClass.setDiscoveryTime(System.currentTimeMillis());
            openAgcGate(context, beaconDataClass.getMajor(), beaconDataClass.getMinor(), beaconDataClass.getEventId()
                    , beaconDataClass.getType(), beaconDataClass.getDiscoveryTime(), beaconDataClass.getSerialNo()
                    , Integer.parseInt(beaconDataClass.getAccessNo()), beaconDataClass.getAgcId()
                    , beaconDataClass.getLocationId(), orgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when a stored beacon matches and is kept, and false when none matches or the
     * match has expired and is removed. Every branch that finds a match writes the list back
     * through DbUtility.setBeacons.
     */
    public static boolean isBeaconPresent(Context context, String majorId, String minorId) {
        ArrayList<BeaconDataModel> beaconList = DbUtility.getBeacons(context);
        Iterator<BeaconDataModel> iterator = beaconList.iterator();
        while (iterator.hasNext()) {
            final BeaconDataModel dataModel = iterator.next();
            // String.matches treats the ids as regular expressions. Plain numeric ids therefore
            // match only when equal.
            if (dataModel.getMajor().matches(majorId) && dataModel.getMinor().matches(minorId)) {
                final long currentTime = System.currentTimeMillis();

                // For a beacon whose user was already notified: within 15 s of the last notice,
                // only the discovery time is refreshed. After 15 s it is either dropped
                // (discovered over 24 h ago) or re-notified with the flag cleared.
                if (dataModel.isNotifiedUser()) {
                    if (currentTime - dataModel.getLastNotifTime() > 15000) {
                        // 1,000 × 60 × 60 × 24 = 86,400,000 ms, which fits in an int.
                        if (currentTime - dataModel.getDiscoveryTime() > (1_000 * 60 * 60 * 24)) {
                            // Returns right after the removal, so the iterator is never advanced
                            // over the modified list.
                            beaconList.remove(dataModel);
                            DbUtility.setBeacons(context, beaconList);
                            return false;
                        }

                        dataModel.setDiscoveryTime(System.currentTimeMillis());
                        dataModel.setNotifiedUser(false);
                        DbUtility.setBeacons(context, beaconList);
                        FindBeaconService.showBeaconNotif(context, null, dataModel);
                        return true;
                    } else {
                        dataModel.setDiscoveryTime(System.currentTimeMillis());
                        DbUtility.setBeacons(context, beaconList);
                        return true;
                    }
                } else if (dataModel.getLocationId() == null && currentTime - dataModel.getDiscoveryTime() > 10_000) {

                    beaconList.remove(dataModel);
                    DbUtility.setBeacons(context, beaconList);
                    return false;

                } else if (dataModel.getLocationId() != null && currentTime - dataModel.getDiscoveryTime() > (1_000 * 60 * 60 * 24)) {
                    // if location is found then remove after 24hrs

                    beaconList.remove(dataModel);
                    DbUtility.setBeacons(context, beaconList);
                    return false;
                } else {
                    // This condition will be true only if location is found
                    if (dataModel.getLocationId() != null) {
                        dataModel.setDiscoveryTime(System.currentTimeMillis()); // for another 24 hrs

                        DbUtility.setBeacons(context, beaconList);
                        FindBeaconService.showBeaconNotif(context, "no", dataModel);
                        return true;
                    } else {

                        // Within the 10 s window without a location, each sighting pushes the
                        // expiry forward another 10 s.
                        dataModel.setDiscoveryTime(System.currentTimeMillis());
                        dataModel.setNotifiedUser(false);
                        DbUtility.setBeacons(context, beaconList);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Loads the list twice, once inside getBeacon and once here. remove(Object) uses equals, so
     * the removal rests on BeaconDataModel's equality between the two loads.
     */
    public static void removeBeacon(Context context, String majorId, String minorId) {
        BeaconDataModel beacon = getBeacon(context, majorId, minorId);
        if (beacon == null) return;
        ArrayList<BeaconDataModel> beaconList = DbUtility.getBeacons(context);
        beaconList.remove(beacon);
        DbUtility.setBeacons(context, beaconList);
    }

    /**
     * Returns the first entry whose major and minor match as regular expressions, or null when
     * none does.
     */
    public static BeaconDataModel getBeacon(Context context, String majorId, String minorId) {
        List<BeaconDataModel> beaconList = DbUtility.getBeacons(context);
        Iterator<BeaconDataModel> iterator = beaconList.iterator();
        while (iterator.hasNext()) {
            BeaconDataModel dataModel = iterator.next();
            if (dataModel.getMajor().matches(majorId) && dataModel.getMinor().matches(minorId)) {
                return dataModel;
            }
        }
        return null;
    }

    /**
     * Uses the static org and location ids set by the last onBeaconDiscovered call.
     */
    private void makeBeaconServerCall(Context context, String majorId, String minorId) {
        // Make service call to get location of this beacon.
        sendBeaconLocIdRequest(context, majorId, minorId, orgId, locId);
    }

    /**
     * Serializes major, minor, location and org with Gson. The JSON is wrapped in a process model
     * named "GET_BEACON_LOCATION_V3", and the request is sent with the tag "GET_BEACON_LOCATION".
     */
    public static void sendBeaconLocIdRequest(Context context, String majorId, String minorId,
                                              String orgId, String locId) {

        Beacon_RqMessageModel beaconRqMessageModel = new Beacon_RqMessageModel();
        beaconRqMessageModel.setBeaconMajorId(majorId);
        beaconRqMessageModel.setBeaconMinorId(minorId);
        beaconRqMessageModel.setLocationId(locId);
        beaconRqMessageModel.setOrgId(orgId);
        String messageData = GsonUtility.getInstance().toJson(beaconRqMessageModel);

        MainRqProcessSetterUtility mainRqProcessSetterUtility = new MainRqProcessSetterUtility();
        MainRequestProcessModel mainRqProcess = mainRqProcessSetterUtility.getMainRequestProcess(context,
                "GET_BEACON_LOCATION_V3", "0", "0",
                messageData);
        ServerCallUtility_New.sendRequest(context, "GET_BEACON_LOCATION", mainRqProcess);
    }

    /**
     * Builds the same payload and process name as sendBeaconLocIdRequest; only the tag
     * "UPDATE_BEACON" differs.
     */
    public static void makeServerCallToUpdateBeacon(Context context, String majorId, String minorId,
                                                    String orgId, String locId){
        Beacon_RqMessageModel beaconRqMessageModel = new Beacon_RqMessageModel();
        beaconRqMessageModel.setBeaconMajorId(majorId);
        beaconRqMessageModel.setBeaconMinorId(minorId);
        beaconRqMessageModel.setLocationId(locId);
        beaconRqMessageModel.setOrgId(orgId);
        String messageData = GsonUtility.getInstance().toJson(beaconRqMessageModel);

        MainRqProcessSetterUtility mainRqProcessSetterUtility = new MainRqProcessSetterUtility();
        MainRequestProcessModel mainRqProcess = mainRqProcessSetterUtility.getMainRequestProcess(context,
                "GET_BEACON_LOCATION_V3", "0", "0",
                messageData);
        ServerCallUtility_New.sendRequest(context, "UPDATE_BEACON", mainRqProcess);
    }

    /**
     * Latitude and longitude are read from preferences at call time.
     */
    public static void openAgcGate(Context context, String majorId, String minorId, String eventId, String type
            , long timestamp, String keyNo, int accessNo, String agcId, String locationId, String orgId) {
        Beacon_RqMessageModel beaconRqMessageModel = new Beacon_RqMessageModel();
        beaconRqMessageModel.setBeaconMajorId(majorId);
        beaconRqMessageModel.setBeaconMinorId(minorId);
        beaconRqMessageModel.setTs(timestamp);
        beaconRqMessageModel.setType(type);
        beaconRqMessageModel.setEventId(eventId);
        // The user id comes from the app user stored through DbUtility.
        beaconRqMessageModel.setUserId(DbUtility.getAppUser(context).getId());
        beaconRqMessageModel.setLat(PreferenceUtility.getValue(context, "CurrentLatitude"));
        beaconRqMessageModel.setLng(PreferenceUtility.getValue(context, "CurrentLongitude"));
        // The keyNo parameter travels as the serial number field.
        beaconRqMessageModel.setSerialNo(keyNo);
        beaconRqMessageModel.setAccessNo(accessNo);
        beaconRqMessageModel.setAgcId(agcId);
        beaconRqMessageModel.setLocationId(locationId);
        beaconRqMessageModel.setOrgId(orgId);

        String messageData = GsonUtility.getInstance().toJson(beaconRqMessageModel);

        MainRqProcessSetterUtility mainRqProcessSetterUtility = new MainRqProcessSetterUtility();
        MainRequestProcessModel mainRqProcess = mainRqProcessSetterUtility.getMainRequestProcess(context,
                "GET_BEACON_ACCESS_V2", "0", "0",
                messageData);
        ServerCallUtility_New.sendRequest(context, "GET_BEACON_ACCESS", mainRqProcess);
    }

    /**
     * Drops stored beacons discovered more than 2 h (7,200,000 ms) ago. A CopyOnWriteArrayList is
     * used because its iterator walks a snapshot, which lets entries be removed inside the loop.
     */
    public static void deleteObsoleteBeacons(Context context) {
        List<BeaconDataModel> beaconList = DbUtility.getBeacons(context);
        CopyOnWriteArrayList<BeaconDataModel> cowList = new CopyOnWriteArrayList<>(beaconList);
        // An empty list returns without writing anything back.
        if (cowList.size() == 0) return;
        Iterator<BeaconDataModel> iterator = cowList.iterator();
        while (iterator.hasNext()) {
            final BeaconDataModel dataModel = iterator.next();
            if (System.currentTimeMillis() - dataModel.getDiscoveryTime() > (1_000 * 60 * 60 * 2)) { // 2 hrs
                cowList.remove(dataModel);
            }
        }
        // Saves a plain ArrayList built from the survivors.
        DbUtility.setBeacons(context, new ArrayList<>(cowList));
    }

    private void beaconAutoAccessCall(String major, String minor) {
        BeaconDataModel beaconData = getBeacon(context, major, minor);
    }
}
