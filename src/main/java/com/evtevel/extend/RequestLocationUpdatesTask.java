package com.evtevel.extend;

import android.location.LocationManager;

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
        // Reads the shared listener when this runs, not when it was queued.
        locationManager.requestLocationUpdates(provider, minTime, minDistance, LocationHelper.locationListener );
    }

}
