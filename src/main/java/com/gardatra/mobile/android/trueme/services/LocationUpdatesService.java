package com.gardatra.mobile.android.trueme.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.InternetConnectionUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.UserShiftUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Tracks the user's location during the shift at the location of an attendance "In". It is started
 * and bound through ServiceUtility, runs in the foreground, and is told the location through
 * setOrgLocIndex or getValuesFromLocationId.
 * <p>
 * Every locTrackingDuration seconds (60 when unset) a fix is taken. A move of more than
 * locTrackingThreshold metres (else the location's geo range, else 100) from the current stay point
 * starts a new stay. The stay is kept in the FIRST_LOCATION_TRACK / LAST_LOCATION_TRACK (millis)
 * and LAST_LOCATION_TRACK_LATITUDE / _LONGITUDE preferences that the screens read and reset. Each
 * fix is sent as an UPDATE_USER_LOC_TRACKING record (duration of the stay in seconds, metres moved)
 * one at a time; unsent records are kept in DbUtility's location queue while the service is down.
 * Tracking stops by itself once the shift is over.
 */
public class LocationUpdatesService extends Service implements ServerCallUtility_New.ResponseListener {

    private static final String CHANNEL_ID = "com.gardatra.mobile.android.trueme.LocationTracking";
    private static final int NOTIFICATION_ID = 5321;
    private static final String QUEUE_FILE = "com.gardatra.mobile.android.trueme.UPDATE_LOCATION";
    private static final long SEND_TIMEOUT = 60000;

    private final IBinder binder = new LocalBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OrgUserModel.UpdateLocation> pending = new ArrayList<>();
    private long sendStartedAt;
    private boolean sending;

    private FusedLocationProviderClient fusedLocationClient;
    private HandlerThread handlerThread;
    private LocationCallback locationCallback;
    private String locationId, orgId, orgUserId;
    private int thresholdMeters = 100;

    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        handlerThread = new HandlerThread("LocationUpdatesService");
        handlerThread.start();
        pending.addAll(DbUtility.getLocationsToUpdate(this));
        ReadFileUtility.deleteFile(QUEUE_FILE, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(NOTIFICATION_ID, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                startForeground(NOTIFICATION_ID, buildNotification());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopUpdates();
        if (!pending.isEmpty()) {
            DbUtility.updateUserLocation(this, new ArrayList<>(pending));
        }
        handlerThread.quitSafely();
        super.onDestroy();
    }

    /**
     * Tracks the location at locationIndex of the organisation at orgIndex in
     * CreateMeetingUtility.getAllActiveOrgUser.
     */
    public void setOrgLocIndex(int orgIndex, int locationIndex) {
        List<GetActiveOrgLocationModel> orgs = CreateMeetingUtility.getAllActiveOrgUser(this);
        if (orgIndex < 0 || orgIndex >= orgs.size()) return;
        List<LocationInfo> locations = orgs.get(orgIndex).getLocationInfo();
        if (locations == null || locationIndex < 0 || locationIndex >= locations.size()) return;
        track(orgs.get(orgIndex), locations.get(locationIndex));
    }

    /**
     * Tracks the location with this id; the first organisation that has it is used.
     */
    public void getValuesFromLocationId(String locId) {
        for (GetActiveOrgLocationModel org : CreateMeetingUtility.getAllActiveOrgUser(this)) {
            if (org.getLocationInfo() == null) continue;
            for (LocationInfo info : org.getLocationInfo()) {
                if (info.getLocationId() != null && info.getLocationId().equalsIgnoreCase(locId)) {
                    track(org, info);
                    return;
                }
            }
        }
    }

    @SuppressLint({"MissingPermission", "RestrictedApi"})
    private void track(GetActiveOrgLocationModel org, LocationInfo info) {
        locationId = info.getLocationId();
        orgId = org.getOrgId();
        orgUserId = org.getId();
        thresholdMeters = info.getLocTrackingThreshold() > 0 ? info.getLocTrackingThreshold()
                : info.getGeoRange() > 0 ? info.getGeoRange() : 100;
        long interval = (info.getLocTrackingDuration() > 0 ? info.getLocTrackingDuration() : 60) * 1000L;

        stopUpdates();
        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(interval);
        request.setFastestInterval(interval);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Location location = locationResult.getLastLocation();
                if (location != null) onLocation(location);
            }
        };
        try {
            fusedLocationClient.requestLocationUpdates(request, locationCallback, handlerThread.getLooper());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void stopUpdates() {
        if (locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
            locationCallback = null;
        }
    }

    /**
     * Runs on the tracking thread.
     */
    private void onLocation(Location location) {
        if (new UserShiftUtility(this, locationId, null, null, orgUserId).isTimeGreaterThanShiftEndHours()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopUpdates();
                    stopForeground(true);
                    stopSelf();
                }
            });
            return;
        }
        long now = System.currentTimeMillis();
        String latitude = String.valueOf(location.getLatitude());
        String longitude = String.valueOf(location.getLongitude());
        int distance = 0;
        boolean newStay = true;
        if (PreferenceUtility.checkKey(this, "FIRST_LOCATION_TRACK")
                && PreferenceUtility.checkKey(this, "LAST_LOCATION_TRACK_LATITUDE")
                && PreferenceUtility.checkKey(this, "LAST_LOCATION_TRACK_LONGITUDE")) {
            try {
                float[] result = new float[1];
                Location.distanceBetween(Double.parseDouble(PreferenceUtility.getValue(this, "LAST_LOCATION_TRACK_LATITUDE")),
                        Double.parseDouble(PreferenceUtility.getValue(this, "LAST_LOCATION_TRACK_LONGITUDE")),
                        location.getLatitude(), location.getLongitude(), result);
                newStay = result[0] > thresholdMeters;
                if (newStay) distance = Math.round(result[0]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (newStay) {
            PreferenceUtility.putKeyValue(this, "FIRST_LOCATION_TRACK", String.valueOf(now));
            PreferenceUtility.putKeyValue(this, "LAST_LOCATION_TRACK_LATITUDE", latitude);
            PreferenceUtility.putKeyValue(this, "LAST_LOCATION_TRACK_LONGITUDE", longitude);
        }
        PreferenceUtility.putKeyValue(this, "LAST_LOCATION_TRACK", String.valueOf(now));
        PreferenceUtility.putKeyValue(this, "CurrentLatitude", latitude);
        PreferenceUtility.putKeyValue(this, "CurrentLongitude", longitude);

        long stayStart;
        try {
            stayStart = Long.parseLong(PreferenceUtility.getValue(this, "FIRST_LOCATION_TRACK"));
        } catch (NumberFormatException e) {
            stayStart = now;
        }
        final OrgUserModel.UpdateLocation update = new OrgUserModel.UpdateLocation();
        update.setUserId(DbUtility.getAppUser(this).getId());
        update.setOrgUserId(orgUserId);
        update.setOrgId(orgId);
        update.setLocationId(locationId);
        update.setLat(latitude);
        update.setLongi(longitude);
        update.setBeacon(new ArrayList<>());
        update.setDuration((now - stayStart) / 1000);
        update.setDistanceCovered(distance);
        update.setPinLocation(0);
        update.setLocationName(getAddress(location));
        update.setTrackTime(DateAndTimeUtility.getIsoDate(now));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                pending.add(update);
                sendNext();
            }
        });
    }

    private String getAddress(Location location) {
        try {
            if (Geocoder.isPresent()) {
                List<Address> addresses = new Geocoder(this, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                    return addresses.get(0).getAddressLine(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Main thread only. Sends the oldest record; the next goes when the reply arrives. A request
     * without any reply is given up after a minute.
     */
    private void sendNext() {
        if (sending && System.currentTimeMillis() - sendStartedAt < SEND_TIMEOUT) return;
        if (pending.isEmpty() || !InternetConnectionUtility.isInternetConnected(this)) {
            sending = false;
            return;
        }
        sending = true;
        sendStartedAt = System.currentTimeMillis();
        ServerCallUtility_New.updateDbLocationTrack(this, pending.get(0));
    }

    /**
     * A reply (even an error) settles the oldest record; a transport failure keeps it for the next
     * fix.
     */
    @Override
    public void onReceiveResponse(final String response, final String responseType, String key) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if ("UPDATE_DB_LOCATION".equals(responseType)) {
                    sending = false;
                    if (response != null && !response.isEmpty() && !pending.isEmpty()) {
                        pending.remove(0);
                    }
                    sendNext();
                } else if ("UPDATE_DB_FAILURE".equals(responseType)) {
                    sending = false;
                }
            }
        });
    }

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Location Tracking", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle("Location Tracking")
                .setContentText("Your location is shared with your organisation during your shift.")
                .setOngoing(true)
                .build();
    }
}
