/*
 * Connects engine location requests to Android's LocationManager. checkGpsAuth and
 * onPermissionResult report state through nativeGPSAuthCallback: 1 when no provider is on, 2 when
 * permission is refused, 3 when location is usable. startLocationUpdates picks a provider and
 * keeps one shared GpsLocationListener in a static field, and the registration itself runs later
 * on the UI thread through RequestLocationUpdatesTask. stopLocationUpdates removes and clears that
 * listener, so a registration still queued after a stop finds null and is skipped.
 */
package com.evtevel.extend;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;

import org.evtevel.lib.Cocos2dxHelper;

public class LocationHelper {
	/**
	 * Created on the first start and reused by later starts; cleared only by stopLocationUpdates.
	 */
	static LocationListener			locationListener = null;
	/**
	 * Passed to requestPermissions, so the permission result comes back tagged with this code.
	 */
	public static final int REQUEST_CODE_PERMISSION = 1003;
	
	/**
	 * Checks run in order: providers switched off first, then the runtime permission on API 23 and
	 * later, and only then a report of 3.
	 */
	public static void checkGpsAuth(Activity activity) {
		if( !isLocationEnabled( activity ) ) {
			Cocos2dxHelper.nativeGPSAuthCallback(1);
			
			// Prompt user to open the location settings
			activity.runOnUiThread( new OpenLocationSettingsTask(activity));
		} else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
			// The answer comes back through onPermissionResult.
			activity.requestPermissions( new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_CODE_PERMISSION );
		} else {
			// Location already enabled
			Cocos2dxHelper.nativeGPSAuthCallback(3);
		}
	}

	// Engine code 2 means the user refused the location permission.
	public static void onPermissionResult(boolean granted) {
		Cocos2dxHelper.nativeGPSAuthCallback( granted ? 3 : 2 );
	}

	
	/**
	 * True if either the GPS or the network provider is on; a missing LocationManager counts as
	 * off.
	 */
	public static boolean isLocationEnabled( Activity activity ) {
		LocationManager locationManager = (LocationManager) activity.getSystemService( Context.LOCATION_SERVICE );
		if( locationManager != null )
			return locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) || locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER );

		return false;
	}

	/**
	 * type 0 asks for fine accuracy at medium power; any other value asks for coarse accuracy at
	 * low power. timeUpdate is in seconds.
	 */
	public static void startLocationUpdates(Activity activity,  int type, int timeout, float distanceUpdate, float timeUpdate ) {
		Criteria criteria = new Criteria();
		if( type == 0 ) {
			// Fine location
			criteria.setAccuracy( Criteria.ACCURACY_FINE );
			criteria.setPowerRequirement( Criteria.POWER_MEDIUM );
		} else {
			// Coarse location, low power
			criteria.setAccuracy( Criteria.ACCURACY_COARSE );
			criteria.setPowerRequirement( Criteria.POWER_LOW );
		}
		criteria.setSpeedRequired( false );
		criteria.setCostAllowed( true );
		criteria.setBearingRequired( false );
		criteria.setAltitudeRequired( false );

		// Register the listener with the Location Manager to receive location updates
		LocationManager locationManager = (LocationManager) activity.getSystemService( Context.LOCATION_SERVICE );
		if( locationManager != null ) {
			// Only enabled providers are considered, so null means none is switched on that fits
			// the criteria.
			String provider = locationManager.getBestProvider( criteria, true );
			// No enabled provider fits: reported as disabled.
			if( provider == null ) {
				Cocos2dxHelper.nativeUpdateLocationCallback(false, 0.0f, 0.0f, 0.0f, 3);
				return;
			}
			// Reusing the listener means repeated starts never leave an earlier instance
			// registered that stop could not remove.
			if( locationListener == null )
				locationListener = new GpsLocationListener(locationManager);
			// Seconds become milliseconds, e.g. timeUpdate 2.5 gives a 2500 ms minimum interval.
			activity.runOnUiThread( new RequestLocationUpdatesTask(locationManager, provider, (long)(timeUpdate*1000f), distanceUpdate));
		} else {
			// With no LocationManager, status code 0 is sent with no fix.
			Cocos2dxHelper.nativeUpdateLocationCallback(false, 0.0f, 0.0f, 0.0f, 0);
		}
	}

	// Stop location updates and drop the listener
	public static void stopLocationUpdates(Activity activity) {
		LocationManager locationManager = (LocationManager) activity.getSystemService( Context.LOCATION_SERVICE );
		// Does nothing when no listener is held, so calling it twice is harmless.
		if( locationManager != null && locationListener != null ) {
			locationManager.removeUpdates(locationListener);
			locationListener = null;
		}
	}

    public static void noopString(String newName) {

    }

    public static void doNothing() {
    	
    }

	/**
	 * The coordinates, radius and row count are only logged; the posted task takes no arguments.
	 */
	public static void startAroundSearch( Activity activity, float longitude, float latitude, int radius, int rowNum ) {
		Log.d("LocationManager", "getAroundSearch:latitude:" + latitude + ";longitude:" + longitude+ ";radius:" + radius+ ";rowNum:" + rowNum);
        // This will call the task in the main thread
        activity.runOnUiThread( new AroundSearchTask() );
    }

	public static void startAroundSearchNextPage(Activity activity) {
		Log.d("LocationManager", "getAroundSearchNextPage:");

        // This will call the task in the main thread
        activity.runOnUiThread( new AroundSearchNextPageTask() );
    }
}
