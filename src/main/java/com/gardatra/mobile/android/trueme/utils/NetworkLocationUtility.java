/*
 * Reads the network provider's last known position once and passes it, as decimal strings, to the
 * calling Context, which must itself implement NetworkLocationListener. No new fix is requested,
 * so the result may be stale. Nothing is delivered when neither location permission is granted or
 * no cached position exists.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

public class NetworkLocationUtility {
    NetworkLocationListener networkLocationListener;
    Location lastLocation;
    String longitude;
    String latitude;

    public interface NetworkLocationListener {
        void onNetworkLocationReceived(String longitude, String latitude);
    }


    @SuppressLint("MissingPermission")
    public void getLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The cast runs before the permission check, so a Context that does not implement the
        // listener fails here even when no location would be read.
        networkLocationListener =  (NetworkLocationListener) context;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // without a location permission the location is not read
            return;
        }
        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // Without a cached position the listener is not called, and the stored longitude and
        // latitude strings keep their earlier values.
        if (lastLocation == null) {
            return;
        }

        String longi = String.valueOf(lastLocation.getLongitude());
        String lati = String.valueOf(lastLocation.getLatitude());
        this.longitude = longi;
        this.latitude = lati;
        networkLocationListener.onNetworkLocationReceived(longi, lati);

    }
}
