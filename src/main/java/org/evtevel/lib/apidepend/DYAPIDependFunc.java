/*
 * Static helpers over Android APIs. One hands a content Uri to DyUtility for a file path. The
 * other rates the active network as a number from 0 to 4.
 */
package org.evtevel.lib.apidepend;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.evtevel.extend.DyUtility;

public class DYAPIDependFunc {

	public static String getImagePathFromUri(Context context, Uri uri) {
		return DyUtility.getPathFromUri(context, uri);
	}

	/**
	 * 0 no connection, 1 WIFI (or another non-mobile network), 2 2G, 3 3G, 4 4G.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing ConnectivityManager, no active network or a network that is not connected all
		// give 0.
		if (ni == null || !ni.isConnected())
			return 0;
		// Any non-mobile type, such as Wi-Fi or Ethernet, gives 1 without the subtype being read.
		if (ni.getType() != ConnectivityManager.TYPE_MOBILE)
			return 1;
		switch (ni.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 2;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return 4;
		// Every mobile subtype not listed above, unknown ones included, gives 3.
		default:
			return 3;
		}
	}
}
