/*
 * Runs as a sticky started service that ranges for beacons in one fixed region through the
 * AltBeacon BeaconManager and turns each newly seen beacon into a server lookup of its location.
 * onStartCommand keeps the caller's ResultReceiver and org and location ids. startThread then
 * binds the manager, and the onBeaconServiceConnect callback installs the range notifier and
 * starts ranging. A beacon not yet in the DbUtility list is appended there and a location request
 * is sent; a GET_BEACON_LOCATION reply reaching onReceiveResponse is decrypted, stored through
 * MyDbHelper and merged into that list, and matching in-range rows go to a foreground activity
 * through the static resultReceiver. showBeaconNotif builds the background notification whose
 * action carries the reqCode that onStartCommand tests.
 */
package com.gardatra.mobile.android.trueme.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.BeaconDataModel;
import com.gardatra.mobile.android.trueme.models.Beacon_ResponseModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.receivers.NotifActionsReceiver;
import com.gardatra.mobile.android.trueme.sqLiteTables.MyDbHelper;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AppEventUtility;
import com.gardatra.mobile.android.trueme.utils.AppUserUtility;
import com.gardatra.mobile.android.trueme.utils.BeaconNotificationUtility;
import com.gardatra.mobile.android.trueme.utils.BeaconUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
import com.gardatra.mobile.android.trueme.utils.NotificationBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.PushNotificationsUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * Serves as the server-response listener, as the BeaconConsumer the manager calls once bound, and
 * as the BeaconIdListener whose getBeaconLocation starts a lookup.
 */
public class FindBeaconService extends Service
        implements ServerCallUtility_New.ResponseListener, BeaconConsumer, BeaconUtility.BeaconIdListener {
    
    BeaconManager beaconManager;
    /**
     * Rebuilt on every start command; onDestroy stops ranging on whichever region object was built
     * last.
     */
    Region region;
    
    /**
     * Written by showBeaconNotif with the last beacon it receives, before the internet and
     * background checks, so they change even when no notification follows.
     */
    private static String major = "";
    private static String minor = "";
    
    /**
     * Static so that the static notifyActivity can reach it. Each start command replaces it, and a
     * start without an intent or extras sets it to null, so the activity then gets nothing until
     * it starts the service again.
     */
    static ResultReceiver resultReceiver;
    
    
    
    
    /**
     * Read from the start intent and sent with every location request; a start without extras
     * leaves the previous values in place.
     */
    private String orgId;
    private String locId;
    
    
    @Override
    public IBinder onBind(Intent intent) {
        // Works only as a started service; returning null refuses binding.
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        BeaconNotificationUtility.createBeaconChannels(this);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, and an intent may
        // carry no extras; both cases clear resultReceiver and skip the id fields.
        if(null!= intent && null!= intent.getExtras()) {
            resultReceiver = (ResultReceiver) intent.getExtras().get("ResReceiver");
            orgId = intent.getStringExtra("OrgId");
            locId = intent.getStringExtra("LocId");
        } else {
            resultReceiver = null;
        }
        // The beacon notification's "GET ACCESS" (NotifActionsReceiver) opens the gate from here,
        // as this service receives the server's answer.
        if (null != intent && intent.getIntExtra("reqCode", -1) == 123454321)
            BeaconUtility.matchLocation(this, BeaconUtility.getBeacon(this, intent.getStringExtra("major"), intent.getStringExtra("minor")));
        // Runs on every start command, so repeated starts rebuild the region and either bind or
        // restart ranging on the existing binding.
        startThread();
        return Service.START_STICKY;
    }
    
    private void startThread() {
        // Ranges for a single fixed first identifier; the second and third identifiers are null,
        // so any major and minor match.
        region = new Region("findingBeacons", Identifier.parse("35303264-3431-6130-2d38-3764302d3131"), null, null);
        beaconManager = BeaconManager.getInstanceForApplication(FindBeaconService.this);
        BeaconParser parser = new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
        // The parser is added only while this service is not yet bound and the manager's list
        // holds no equal parser, which keeps repeated starts from stacking copies.
        if (!beaconManager.isBound(FindBeaconService.this) && !beaconManager.getBeaconParsers().contains(parser))
            beaconManager.getBeaconParsers().add(parser);
        
        // The first start binds and leaves ranging to onBeaconServiceConnect; later starts are
        // already bound and start ranging here on the new region object.
        if (!beaconManager.isBound(FindBeaconService.this)) {
            /**
             * Not yet bound to the beacon service. Bind it.
             */
            bindBlService();
        } else {
            /**
             * Already bound, start ranging directly.
             */
                try {
                    // A RemoteException is ignored here, so ranging stays off until the next start
                    // command or connect callback.
                    beaconManager.startRangingBeaconsInRegion(region);
                } catch (RemoteException e) {}
        }
    }
    
    @SuppressWarnings("all")
    private boolean bindBlService() {
        try {
            beaconManager.bind(FindBeaconService.this);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
    @Override
    public void onReceiveResponse(String result, String reqType, String key) {
        // Only GET_BEACON_LOCATION replies are handled; any other request type does nothing.
        switch (reqType) {
            case "GET_BEACON_LOCATION":
                onReceiveLocIdFromBeacon(result, key);
                break;
        }
    }
    
    private BeaconUtility beaconUtility;
    @Override
    public void onBeaconServiceConnect() {
        // Created on the first connect and kept across later reconnects.
        if(null == beaconUtility){
            beaconUtility = new BeaconUtility();
        }
        // Clears notifiers left from an earlier connect, so each scan is handled by exactly one
        // notifier.
        beaconManager.removeAllRangeNotifiers();
        beaconManager.addRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                if (beacons.size() > 0) {
                    // Locks on the anonymous notifier itself, so only overlapping callbacks into
                    // this notifier are serialised.
                    synchronized (this){
                            for (Beacon beacon : beacons) {
                                // A toast is shown for every beacon in every scan, including
                                // beacons already known.
                                Toast.makeText(FindBeaconService.this, "Beacon Found "+ beacon.getId2(), Toast.LENGTH_SHORT).show();
                                Log.e("Beacons", beacon.getId1().toString()+" beacon found");
                                // A beacon seen before is refreshed, and notified once its location
                                // is known (isBeaconPresent); a new one is kept and its location
                                // asked for.
                                String majorId = beacon.getId2().toString();
                                String minorId = beacon.getId3().toString();
                                // A beacon is identified by its major and minor together; a pair
                                // already in the list does nothing in this callback, so each pair
                                // triggers one lookup while it stays listed.
                                if (!BeaconUtility.isBeaconPresent(FindBeaconService.this, majorId, minorId)) {
                                    BeaconDataModel seen = new BeaconDataModel();
                                    seen.setMajor(majorId);
                                    seen.setMinor(minorId);
                                    seen.setDiscoveryTime(System.currentTimeMillis());
                                    // The whole stored list is read, extended and written back, so
                                    // the new entry is in place before the server reply looks it
                                    // up through getBeacon.
                                    ArrayList<BeaconDataModel> seenList = DbUtility.getBeacons(FindBeaconService.this);
                                    seenList.add(seen);
                                    DbUtility.setBeacons(FindBeaconService.this, seenList);
                                    // The request uses the orgId and locId from the most recent
                                    // start intent.
                                    getBeaconLocation(majorId, minorId);
                                }
                            }
                    }
                }
            }
        });
        try {
            // Starts ranging once the manager is connected; on later starts startThread does this
            // itself.
            beaconManager.startRangingBeaconsInRegion(region);
        } catch (RemoteException e) {}
    }
    
    @Override
    public void getBeaconLocation(String majorValue, String minorValue) {
        BeaconUtility.sendBeaconLocIdRequest(this, majorValue, minorValue,
                orgId, locId);
    }
    
    private void onReceiveLocIdFromBeacon(String result, final String key) {
        Gson gson = GsonUtility.getInstance();
        MainResponseModel mainResponseModel = gson.fromJson(result, MainResponseModel.class);
        // Decryption and record parsing happen only when the message has no error; an error reply
        // just resets the calling-server flag.
        if (mainResponseModel.getMsg().getError() == null) {
            String encryptedResponse = mainResponseModel.getMsg().getRequestProcesses().getResponse();
            // The payload is decrypted with the key of the request that produced it and parses as
            // a JSON array of beacon records.
            String response = AESUtility.decryptRequestMessage(encryptedResponse, key);
            List<Beacon_ResponseModel> beaconIds = new ArrayList<>(Arrays.asList(gson.fromJson(response, Beacon_ResponseModel[].class)));
            // After the loop these hold the last record's major and minor; an empty array leaves
            // them null and skips the in-range step below.
            String majorValue = null;
            String minorValue = null;
            for (Beacon_ResponseModel beaconId : beaconIds){
                majorValue = beaconId.getBeaconMajorId();
                minorValue = beaconId.getBeaconMinorId();
                String locId = beaconId.getLocationId();
                String locName = beaconId.getLocationName();
                String orgName = beaconId.getOrgName();
                String serialNo = beaconId.getSerialNo();
                String latitude = beaconId.getLatitude();
                String longitude = beaconId.getLongitude();
                String agcId = beaconId.getAgcId();
                String agcName = beaconId.getName();
                String accessNo = beaconId.getAccessNo();
                int agcMode = beaconId.getAgcMode();
                String entryType = beaconId.getEntryType();
                String macId = beaconId.getMacId();
                int geoRangeAP = beaconId.getGeoRangeAP();
    
                String eventId = "";
                String eventType = "";
                String eventPurpose = "";
    
                // A meeting at the record's location takes precedence over a pass; when neither
                // exists, the three event fields are stored as empty strings.
                Sync_RqProcessResponseModel.AppEventBean app = getEvent(locId);
                if (app != null) {
                    eventId = app.getId();
                    eventType = app.getData().getEventType();
                    eventPurpose = app.getData().getEventPurpose();
                } else {
                    app = getPass(locId);
                    if (app != null) {
                        eventId = app.getId();
                        eventType = app.getData().getEventType();
                        eventPurpose = app.getData().getEventPurpose();
                    }
                }
    
                // Each record is written to the database before the in-range query below reads it
                // back.
                MyDbHelper.getInstance(this).storeBeaconInDatabase(
                        majorValue, minorValue, orgName, locName, locId, serialNo, latitude, longitude,
                        eventId, eventType, eventPurpose, agcName, agcId, accessNo, agcMode,
                        entryType, macId, geoRangeAP);

                // The ranged beacon learns its location, which the notification shows and the
                // gate is opened with.
                BeaconDataModel seen = BeaconUtility.getBeacon(this, majorValue, minorValue);
                // When getBeacon finds no listed entry for this pair, the record is kept only in
                // the database.
                if (seen != null) {
                    seen.setLocationId(locId);
                    seen.setLocName(locName);
                    seen.setOrgName(orgName);
                    seen.setSerialNo(serialNo);
                    seen.setLatitude(latitude);
                    seen.setLongitude(longitude);
                    seen.setAgcId(agcId);
                    seen.setAccessNo(accessNo);
                    seen.setEventId(eventId);
                    seen.setType(eventType);
                    seen.setPurpose(eventPurpose);
                    DbUtility.setBeacons(this, DbUtility.getBeacons(this));
                }
            }
            List<BeaconDataModel> inRangeList = new ArrayList<>();
            // Only the last record's pair is checked. For example, if the reply holds records for
            // pairs (1,2) and then (3,4), only rows with major 3 and minor 4 can be marked in
            // range.
            if ((majorValue != null) && (minorValue != null)) {
                List<BeaconDataModel> inRangeRocks = MyDbHelper.getInstance(FindBeaconService.this).getBeaconValueFromDatabase();
                if (!inRangeRocks.isEmpty()) {
                    for (int p = 0; p < inRangeRocks.size(); p++) {
                        if (inRangeRocks.get(p).getMajor().equals(majorValue) && inRangeRocks.get(p).getMinor().equals(minorValue) &&
                                inRangeRocks.get(p).getLocationId().equalsIgnoreCase(locId)) {
                            inRangeRocks.get(p).setBeaconInRange(true);
                            inRangeList.add(inRangeRocks.get(p));
                        }
                    }
                    if (!inRangeList.isEmpty()) {
                        // The activity hears of in-range beacons and the calling-server flag is
                        // reset only when at least one row matched; a reply with no match leaves
                        // the flag as it was.
                        DbUtility.setInRangeList(inRangeList);
                        notifyActivity(FindBeaconService.this, true, inRangeList);
                        BeaconUtility.setCallingServer(false);
                    }
                }
            }
        } else BeaconUtility.setCallingServer(false);
    }
    
    
    /**
     * Returns the first event, in AppEventUtility's sorted order, that is a Meeting at locId where
     * the user is not a Facilitator and is Accepted or Scanned, or null if none is found. matches
     * tests the whole string against a pattern, so these plain words compare exactly.
     */
    private Sync_RqProcessResponseModel.AppEventBean getEvent(String locId) {
        List<Sync_RqProcessResponseModel.AppEventBean> allAppEventsSorted = AppEventUtility.
                getSortedEvents(this);
        for (Sync_RqProcessResponseModel.AppEventBean event : allAppEventsSorted) {
            String loggedInUserRole = AppUserUtility.getAppUserRole(this, event);
            if (loggedInUserRole.matches("Facilitator")) continue;
            String loggedInUserParticipationStatus = AppUserUtility.getAppUserParticipationStatus(this, event);
            if ((loggedInUserParticipationStatus.matches("Accepted") ||
                    loggedInUserParticipationStatus.matches("Scanned")) &&
                    event.getData().getEventType().matches("Meeting")) {
                if (event.getData().getEventLocation().getLocationId().matches(locId))
                    return event; // returns event object
            }
        }
        return null;
    }
    
    /**
     * Applies the same filter as getEvent but for events of type Pass; it is consulted only when
     * no meeting matches.
     */
    private Sync_RqProcessResponseModel.AppEventBean getPass(String locId) {
        List<Sync_RqProcessResponseModel.AppEventBean> allAppEventsSorted = AppEventUtility.
                getSortedEvents(this);
        for (Sync_RqProcessResponseModel.AppEventBean event : allAppEventsSorted) {
            String loggedInUserRole = AppUserUtility.getAppUserRole(this, event);
            if (loggedInUserRole.matches("Facilitator")) continue;
            String loggedInUserParticipationStatus = AppUserUtility.getAppUserParticipationStatus(this, event);
            if ((loggedInUserParticipationStatus.matches("Accepted") ||
                    loggedInUserParticipationStatus.matches("Scanned")) &&
                    event.getData().getEventType().matches("Pass")) {
                if (event.getData().getEventLocation().getLocationId().matches(locId))
                    return event; // returns event object
            }
        }
        return null;
    }
    
    
    // to make a notification only
    public static void showBeaconNotif(Context context, String logoutString, BeaconDataModel inRangeRock) {
        // A null beacon returns at once; a null logoutString is replaced by an empty string.
        if (inRangeRock == null)
            return;
        if(logoutString == null)
            logoutString = "";
        
        major = inRangeRock.getMajor();
        minor = inRangeRock.getMinor();
        
        // Without a connection nothing is posted, and the stopCounter call at the end is skipped
        // as well.
        if (!InternetConnectionUtility.isInternetConnected(context))
            return;
        
        // Posts only while the app is in the background; in the foreground, notifyActivity
        // delivers beacons to the activity.
        if (NotificationBuilderUtility.isAppInBackground(context)) {  //only when NOT app-in-foreground
                // Request code 2 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces
                // its extras with this beacon's each time.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 2,
                        PushNotificationsUtility.getDefaultIntent(context),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent actionIntent;
                // FLAG_IMMUTABLE exists only from API 23, so older versions build the same intent
                // without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // reqCode 123454321 is the value onStartCommand tests before calling
                    // matchLocation with this major and minor; the remaining extras identify the
                    // beacon's event and discovery time.
                    actionIntent = PendingIntent.getBroadcast(context, 2, new Intent(context,
                                    NotifActionsReceiver.class).putExtra("reqCode", 123454321)
                                    .putExtra("eventId", inRangeRock.getEventId())
                                    .putExtra("major", inRangeRock.getMajor())
                                    .putExtra("minor", inRangeRock.getMinor())
                                    .putExtra("type", inRangeRock.getType())
                                    .putExtra("ts", inRangeRock.getDiscoveryTime()),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    actionIntent = PendingIntent.getBroadcast(context, 2, new Intent(context,
                                    NotifActionsReceiver.class).putExtra("reqCode", 123454321)
                                    .putExtra("eventId", inRangeRock.getEventId())
                                    .putExtra("major", inRangeRock.getMajor())
                                    .putExtra("minor", inRangeRock.getMinor())
                                    .putExtra("type", inRangeRock.getType())
                                    .putExtra("ts", inRangeRock.getDiscoveryTime()),
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }
                
                String orgName = inRangeRock.getOrgName();
                String locName = inRangeRock.getLocName();
                String purpose = inRangeRock.getPurpose();
                String type = inRangeRock.getType();
                
                // Example: orgName HQ gives "At HQ ?". Type Meeting, locName Lobby and purpose
                // Review give "Access Lobby for 'Review' event.", any other non-empty type gives
                // "... pass.", and a null or empty type gives "Access Lobby.".
                String message = "At " + orgName + " ?";
                String content;
                if (type != null && !type.matches("")) {
                    if (type.matches("Meeting")) {
                        content = String.format("Access %s for '%s' %s.", locName, purpose, "event");
                    } else {
                        content = String.format("Access %s for '%s' %s.", locName, purpose, "pass");
                    }
                } else {
                    content = "Access " + locName + ".";
                }
                
                String agcId = inRangeRock.getAgcId();
                // The gate id goes on a new line; a null id shows as "null".
                content += "\nMove towards Access Gate : "
                        + agcId;
                
    
                // Posts the message with a "GET ACCESS" action that fires actionIntent and a tap
                // that opens contentIntent.
                BeaconNotificationUtility.showBeaconNotification(context, 1, message, content,
                        contentIntent, true, R.drawable.tick, 0,
                        "GET ACCESS", null, actionIntent, null);
        }
        stopCounter(new CleanBeaconNotifRunnable(context));
    }
    
    
    private static class CleanBeaconNotifRunnable implements Runnable{
        Context context;
    
        public CleanBeaconNotifRunnable(Context context) {
            this.context = context;
        }
    
        @Override
        public void run() {
        
        }
    }
    
    // currently does nothing
    private static void startCounter(Runnable runnable) {
    }
    
    /**
     * Sends myList to the activity with result code 3 under "BeaconList", along with the filter
     * flag. The raw cast needs myList to be an ArrayList, which onReceiveLocIdFromBeacon supplies.
     */
    public static void notifyActivity(Context context, boolean filterAct,
                                      List<BeaconDataModel> myList) {
        
        if (!NotificationBuilderUtility.isAppInBackground(context)) {  //only when app is in foreground
            // Nothing is sent while the app is in the background or after a start that cleared the
            // receiver.
            if (resultReceiver != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("BeaconList", (ArrayList) myList);
                bundle.putBoolean("com.gardatra.mobile.android.trueme.FILTER_CARDS", filterAct);
                resultReceiver.send(3, bundle);
            }
        }
    }
    
    // delegates to startCounter
    private static void stopCounter(Runnable runnable) {
        startCounter(runnable);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves background mode, stops ranging the last region and removes notifiers before
        // unbinding, so no callback reaches the destroyed service. A RemoteException is printed,
        // and the unbind check still runs afterwards.
        if(null!=beaconManager) {
            try {
                beaconManager.setBackgroundMode(false);
                beaconManager.stopRangingBeaconsInRegion(region);
                beaconManager.removeAllRangeNotifiers();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (beaconManager.isBound(FindBeaconService.this)) {
                beaconManager.unbind(FindBeaconService.this);
            }
        }
    }
}
