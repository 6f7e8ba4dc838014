/*
 * Fetches the device's last known location through a Google Play services client and passes it to
 * the Context, which acts as MyLocationListener. startConnection disconnects any earlier client
 * and replaces the shared static instance. When the client connects, onConnected checks location
 * permission, stores the coordinates in the static latitude and longitude strings, and calls
 * onReceiveLocation. The Context must implement MyLocationListener, or the cast in onConnected
 * throws ClassCastException.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

public class LocationUtility implements

        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Holds the single active instance, which the next startConnection replaces.
     */
    public static LocationUtility locationUtility;

    public static String latitude;
    public static String longitude;


    public GoogleApiClient mGoogleApiClient;
    public Location mLastLocation;
    public Context context;


    MyLocationListener locationListener;


    public static void startConnection(Context context) {
        if (locationUtility != null && locationUtility.mGoogleApiClient != null) {
            locationUtility.mGoogleApiClient.disconnect();
        }
        locationUtility = new LocationUtility();
        locationUtility.connectLocationPlayService(context);
        locationUtility.mGoogleApiClient.connect();
        locationUtility.context = context;
    }

    public static void stopConnection() {
    }



    public void connectLocationPlayService(Context context) {
        // The client is built only when none exists. startConnection always uses a fresh instance,
        // so it is built on each of those calls.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

            mGoogleApiClient.connect();
        }
    }




    @Override
    public void onConnected(Bundle arg0) {

        // Without permission this only shows a toast and returns without asking for the last
        // location.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Please grant Location permissions", Toast.LENGTH_SHORT).show();
            return;
        }

        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            latitude = String.valueOf(mLastLocation.getLatitude());
            longitude = String.valueOf(mLastLocation.getLongitude());

            // The listener receives longitude first and latitude second, matching the interface's
            // parameter order.
            locationListener = (MyLocationListener) context;
            locationListener.onReceiveLocation(longitude, latitude);
        } else {

            // With no last known location, the listener gets "0" and "0", and the static latitude
            // and longitude keep their previous values.
            locationListener = (MyLocationListener) context;
            locationListener.onReceiveLocation("0", "0");
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult conn) {
    }

    @Override
    public void onConnectionSuspended(int arg0) {
    }


    public interface MyLocationListener {
        void onReceiveLocation(String Longitude, String latitude);
    }
}
