package com.gardatra.mobile.android.trueme.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Makes sure location is switched on and gets one fix. When the settings need a change and the
 * context is an Activity, the system dialog is shown with request code 15; the Activity creates
 * this utility again from onActivityResult. The fix goes to the context if it is a
 * GpsLocationListener, longitude first.
 */
public class GpsTurnOnUtility {

    public static final int REQUEST_CHECK_SETTINGS = 15;
    private final Context context;
    private final FusedLocationProviderClient fusedLocationClient;
    private final LocationRequest locationRequest;
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            fusedLocationClient.removeLocationUpdates(this);
            Location location = locationResult.getLastLocation();
            if (location != null && context instanceof GpsLocationListener) {
                ((GpsLocationListener) context).onGpsLocationReceived(String.valueOf(location.getLongitude()),
                        String.valueOf(location.getLatitude()));
            }
        }
    };

    @SuppressLint("RestrictedApi")
    public GpsTurnOnUtility(Context context) {
        this.context = context;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);
        locationRequest.setNumUpdates(1);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build();

        LocationServices.getSettingsClient(context).checkLocationSettings(settingsRequest)
                .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse response) {
                        requestLocation();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException && ((ApiException) e).getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED
                                && e instanceof ResolvableApiException && GpsTurnOnUtility.this.context instanceof Activity) {
                            try {
                                ((ResolvableApiException) e).startResolutionForResult((Activity) GpsTurnOnUtility.this.context, REQUEST_CHECK_SETTINGS);
                            } catch (Exception sendException) {
                                sendException.printStackTrace();
                            }
                        }
                    }
                });
    }

    @SuppressLint("MissingPermission")
    private void requestLocation() {
        try {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public interface GpsLocationListener {
        void onGpsLocationReceived(String longitude, String latitude);
    }
}
