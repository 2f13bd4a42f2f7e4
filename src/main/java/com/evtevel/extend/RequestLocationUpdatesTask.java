package com.evtevel.extend;

import android.location.LocationManager;

import org.evtevel.lib.Cocos2dxHelper;

/**
 * minTime is in milliseconds and minDistance in meters.
 */
final class RequestLocationUpdatesTask implements Runnable {

    final LocationManager locationManager;
    final String provider;
    final long minTime;
    final float minDistance;

    RequestLocationUpdatesTask(LocationManager locationManager, String provider, long minTime, float minDistance) {
        this.locationManager = locationManager;
        this.provider = provider;
        this.minTime = minTime;
        this.minDistance = minDistance;
    }

    @Override
    public void run() {
        // Reads the shared listener when this runs, not when it was queued; stop may have run first.
        if (LocationHelper.locationListener == null) {
            return;
        }
        try {
            locationManager.requestLocationUpdates(provider, minTime, minDistance, LocationHelper.locationListener );
        } catch (SecurityException e) {
            // The location permission was refused: reported as disabled.
            Cocos2dxHelper.nativeUpdateLocationCallback(false, 0.0f, 0.0f, 0.0f, 3);
        }
    }

}
