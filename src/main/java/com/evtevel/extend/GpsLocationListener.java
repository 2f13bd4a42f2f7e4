package com.evtevel.extend;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import org.evtevel.lib.Cocos2dxHelper;

/**
 * Forwards fixes (longitude, latitude, age of the fix in seconds) and provider state to the
 * engine. The last argument is 0 for a fix or temporary outage, 2 for out of service, 3 for
 * disabled.
 */
final class GpsLocationListener implements LocationListener {

    final LocationManager locationManager;

    GpsLocationListener(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    @Override
    public void onLocationChanged(Location location) {
        long fixTime = location.getTime();
        // System time is in UTC, so direct compare should work
        float timeSinceUpdate = (System.currentTimeMillis() - fixTime) / 1000.0f;
        Cocos2dxHelper.nativeUpdateLocationCallback(true, (float)location.getLongitude(), (float) location.getLatitude(), timeSinceUpdate, 0);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                Cocos2dxHelper.nativeUpdateLocationCallback(false, 0.0f, 0.0f, 0.0f, 2);
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                Cocos2dxHelper.nativeUpdateLocationCallback(false, 0.0f, 0.0f, 0.0f, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProviderEnabled(String provider) {

        // Sends the cached fix at once when a provider turns on; nothing is sent if none is
        // cached.
        Location location = locationManager.getLastKnownLocation(provider);
        if (location == null) {
            return;
        }
        long fixTime = location.getTime();
        // System time is in UTC, so direct compare should work
        float timeSinceUpdate = (System.currentTimeMillis() - fixTime) / 1000.0f;
        Cocos2dxHelper.nativeUpdateLocationCallback(true,
                (float)location.getLongitude(),
                (float)location.getLatitude(), timeSinceUpdate,
                0);

    }

    @Override
    public void onProviderDisabled(String provider) {
        Cocos2dxHelper.nativeUpdateLocationCallback(false, 0.0f, 0.0f, 0.0f, 3);
    }

}
