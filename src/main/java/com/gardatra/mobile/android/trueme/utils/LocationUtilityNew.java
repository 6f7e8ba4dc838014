/*
 * Starts high-accuracy fused location updates as soon as an instance is built, after first
 * checking the device location settings, and publishes each fix to shared preferences and to the
 * hosting context. The constructor builds the callback, then the request, then the settings
 * request, and then starts updates. When the settings check succeeds, it requests updates and
 * registers a lifecycle listener that removes them when the host activity is destroyed. The
 * context doubles as the listener: it is cast to the callback interfaces chosen by fromHome and
 * isBeacon, and to Activity for the settings dialog. Delivered results are counted in a static
 * counter shared by all instances.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.gardatra.mobile.android.trueme.models.BeaconDataModel;
import com.gardatra.mobile.android.trueme.ui.MyAccessPointsActivity;
import com.gardatra.mobile.android.trueme.ui.ScanQrActivity;
import com.gardatra.mobile.android.trueme.ui.orgdetails.OrgDetailsActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LocationUtilityNew {

    /**
     * Request code passed to startResolutionForResult, so the host activity receives the settings
     * dialog result under this code.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Static, so one count is shared by every instance; each new instance resets it to zero in
     * createLocationCallback, and each delivered result increments it.
     */
    private static int locationCounter;
    private final String TAG = getClass().getSimpleName();
    /**
     * Desired update interval of 3 seconds; the fastest accepted interval is set separately to 500
     * ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 3000;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private Location mCurrentLocation;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Starts true and becomes false once a removal completes or the settings check reports
     * SETTINGS_CHANGE_UNAVAILABLE; both stop methods return early while it is false.
     */
    private Boolean mRequestingLocationUpdates = true;
    private CurrentLocationInterface locationInterface;
    private Context context;
    /**
     * Latest fix as decimal strings from String.valueOf, for example 12.9716 becomes "12.9716";
     * the same strings are written to preferences and passed to the listeners.
     */
    private String latitude;
    private String longitude;
    private boolean fromHome;
    private boolean isBeacon;
    private BeaconDataModel beaconModel;
    private BeaconCurrentLocationInterface beaconCurrentLocationInterface;
    private String latitudeBeacon;
    private String longitudeBeacon;
    private MockLocationInterface mockLocationInterface;
    private String minor;
    private String major;
    private String type1;
    private String eventId;
    private long ts;
    private CurrentLocationErrorInterface currentErrorLocationInterface;
    private int maxRangeInMeters = 2000;
    /**
     * Range handed to the error listener; it is 100 unless the six-argument constructor overrides
     * it.
     */
    private int rangeInMeters = 100;
    /**
     * Once the shared counter reaches this value, results are processed even while the app is in
     * the background.
     */
    private final int MAX_RETRY = 10;
    private boolean isUpdateLocation;

    /**
     * Must be implemented by the context when fromHome is false, because the callback casts the
     * context to it for every fix.
     */
    public interface CurrentLocationInterface {
        void getCurrentLocation(String latitude, String longitude);
    }

    /**
     * Must be implemented by the context when isBeacon is true; it receives the same coordinates
     * as the general listener.
     */
    public interface BeaconCurrentLocationInterface {
        void getBeaconCurrentLocation(String latitude, String longitude);
    }

    public interface MockLocationInterface {
        void isCurrentLocationMock(boolean isFakeLoc);
    }

    /**
     * Receives the accuracy of the last fix together with rangeInMeters.
     */
    public interface CurrentLocationErrorInterface {
        void getCurrentLocationError(float accuracy, int range);
    }

    /**
     * Starts location updates immediately. When fetchingLocation is true, it first clears the
     * cached coordinates and the fetching flag, so no previous fix is read while the new one is
     * pending.
     */
    public LocationUtilityNew(Context context, boolean fromHome, boolean isBeacon, boolean fetchingLocation, BeaconDataModel beaconModel) {
        this.context = context;
        this.fromHome = fromHome;
        this.isBeacon = isBeacon;
        if (fetchingLocation) {
            resetLocationValues();
        }
        this.beaconModel = beaconModel;
        getCurrentLocation();
    }

    /**
     * Same start-up as the other constructor but overrides rangeInMeters. The assignment follows
     * getCurrentLocation, and the range is read only inside the location callback, which is
     * delivered after the asynchronous settings check succeeds.
     */
    public LocationUtilityNew(Context context, boolean fromHome, boolean isBeacon, boolean fetchingLocation, BeaconDataModel beaconModel, int rangeOfLocation) {
        this.context = context;
        this.fromHome = fromHome;
        this.isBeacon = isBeacon;
        if (fetchingLocation) {
            resetLocationValues();
        }
        this.beaconModel = beaconModel;
        getCurrentLocation();
        this.rangeInMeters = rangeOfLocation;
    }

    /**
     * Clears the fetching flag and both cached coordinate keys; the callback writes them again on
     * the next non-null fix.
     */
    private void resetLocationValues() {
        DbUtility.setFetchingLocation(false);
        PreferenceUtility.removeKey(context, "CurrentLatitude");
        PreferenceUtility.removeKey(context, "CurrentLongitude");
    }

    /**
     * Order matters: the settings request is built from mLocationRequest, and startLocationUpdates
     * needs the callback, the request and both clients to exist. Always returns true.
     */
    private boolean getCurrentLocation() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        mSettingsClient = LocationServices.getSettingsClient(context);
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();
        startLocationUpdates();
        return true;
    }

    private void createLocationCallback() {
        // Resets the shared counter, so creating a new instance restarts the count for any other
        // instance still receiving updates.
        locationCounter = 0;
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                mCurrentLocation = locationResult.getLastLocation();
                float accuracy = locationResult.getLastLocation().getAccuracy();
                locationCounter++;
                int tempLocCount = locationCounter;

                // While the app is in the background and fewer than MAX_RETRY results have
                // arrived, updates are stopped and the fetching flag cleared without saving the
                // fix. For example, the first background result has counter 1, which is below 10,
                // so it stops updates.
                if (NotificationBuilderUtility.isAppInBackground(context) && locationCounter < MAX_RETRY) {
                    DbUtility.setFetchingLocation(false);
                    stopLocationUpdates();
                    return;
                }
                mCurrentLocation = locationResult.getLastLocation();
                if (mCurrentLocation != null) {
                    boolean isFromDrawer = fromHome;
                    boolean isFromBeacon = isBeacon;

                    latitude = String.valueOf(mCurrentLocation.getLatitude());
                    longitude = String.valueOf(mCurrentLocation.getLongitude());

                    // Coordinates are cached under CurrentLatitude and CurrentLongitude, the same
                    // keys resetLocationValues removes, and the fetching flag is set to show a fix
                    // is available.
                    PreferenceUtility.putKeyValue(context, "CurrentLatitude", latitude);
                    PreferenceUtility.putKeyValue(context, "CurrentLongitude", longitude);
                    DbUtility.setFetchingLocation(true);
                    // Records the time of this fix under LastLocUpdate, using a US-locale
                    // month-day-year pattern with a 12-hour clock and an AM/PM marker.
                    final String timeStamp = new SimpleDateFormat("MMM dd,yyyy hh:mm:ss aa", Locale.US).format(new Date(System.currentTimeMillis()));
                    PreferenceUtility.putKeyValue(context, "LastLocUpdate", timeStamp);

                    // The context is cast on every fix, so a context lacking the interface throws
                    // ClassCastException here. Both listeners fire for the same fix when fromHome
                    // is false and isBeacon is true.
                    if (!fromHome) {
                        locationInterface = (CurrentLocationInterface) context;
                        locationInterface.getCurrentLocation(latitude, longitude);
                    }
                    if (isBeacon) {
                        beaconCurrentLocationInterface = (BeaconCurrentLocationInterface) context;
                        beaconCurrentLocationInterface.getBeaconCurrentLocation(latitude, longitude);
                    }
                } else if (locationCounter > MAX_RETRY && (context instanceof OrgDetailsActivity
                        || context instanceof ScanQrActivity || context instanceof MyAccessPointsActivity)) {
                    currentErrorLocationInterface = (CurrentLocationErrorInterface) context;
                    currentErrorLocationInterface.getCurrentLocationError(accuracy, rangeInMeters);
                    stopLocationUpdatesWithoutCounter();
                }
            }
        };
    }

    @SuppressLint("RestrictedApi")
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        // Sets the fastest rate for active location updates.
        mLocationRequest.setFastestInterval(500);
        // High-accuracy priority favours precise fixes over power use, which the settings check
        // must then be able to satisfy.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Wraps the single request so the settings check asks whether the device can provide updates
     * at this priority.
     */
    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Updates start only if the settings check succeeds; on failure this method requests no
     * updates.
     */
    private void startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // Task listeners added without an executor run on the main thread, so
                        // Looper.myLooper() here delivers fixes on the main looper.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());
                        // Registered only after updates are requested, so each successful start is
                        // paired with a removal when the host activity is destroyed.
                        removeUpdatesOnDestroy();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Shows the system dialog asking the user to change location
                                    // settings. This requires the context to be an Activity, and
                                    // the outcome is delivered to that activity under
                                    // REQUEST_CHECK_SETTINGS.
                                    rae.startResolutionForResult((Activity) context, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                // Settings cannot be changed on this device, so clearing the flag
                                // turns both stop methods into no-ops.
                                mRequestingLocationUpdates = false;
                        }
                    }
                });
    }

    /**
     * Asks the fused client to drop this callback, and clears the flag only once the removal task
     * completes.
     */
    private void stopLocationUpdates() {
        // Removing location updates
        if (!mRequestingLocationUpdates) {
            return;
        }
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        mRequestingLocationUpdates = false;
                    }
                });
    }

    /**
     * Without an Activity context no lifecycle hook is registered, so updates keep running until a
     * stop method is called.
     */
    private void removeUpdatesOnDestroy() {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity host = (Activity) context;
        // The listener is registered on the Application and therefore sees every activity's
        // lifecycle; it ignores every event except the host's destruction.
        host.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == host) {
                    // Removes updates and unregisters this listener, so neither is kept after the
                    // host is gone; mRequestingLocationUpdates is left unchanged.
                    mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                    host.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    /**
     * Same guarded removal as stopLocationUpdates; neither method reads or resets locationCounter.
     */
    private void stopLocationUpdatesWithoutCounter() {
        // Removing location updates
        if (!mRequestingLocationUpdates) {
            return;
        }
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        mRequestingLocationUpdates = false;
                    }
                });
    }

    private boolean timeValidation() {
        try {
            if (!PreferenceUtility.checkKey(context, "LastLocUpdate")) {
                return false;
            }
            final String lastUpdateTimeString = PreferenceUtility.getValue(context, "LastLocUpdate");
            if (lastUpdateTimeString.equals("")) {
                return false;
            }

            final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
            String time = sdf.format(new Date(System.currentTimeMillis()));
            Date d1 = null;
            Date d2 = null;

            try {
                d1 = sdf.parse(lastUpdateTimeString);
                d2 = sdf.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            long seconds = (d2.getTime() - d1.getTime()) / 1000;
            long hours = seconds % 86400 / 3600;
            long mins = seconds % 3600 / 60;

            long minutes = mins + hours * 60;

            return minutes <= 1 && minutes >= -1;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
