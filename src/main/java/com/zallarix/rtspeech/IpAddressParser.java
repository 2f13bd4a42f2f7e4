/*
 * Holds one helper that turns dotted IPv4 text into a long.
 */
package com.zallarix.rtspeech;

import android.util.Log;

class IpAddressParser {
    // Converts a dotted IPv4 string to its numeric value; returns 0 for null or malformed input.
    public static long ipToLong(String ipAddress) {
        if (ipAddress == null) {
            Log.e("zallarix", "getIpLongFromString ipstr = null");
            return 0;
        }
        try {
            Log.d("getIpLongFromString", ipAddress);
            ipAddress = ipAddress.replaceAll("[^0-9\\.]", "");
            Log.d("getIpLongFromString2", ipAddress);
            String[] addressSegments = ipAddress.split("\\.");
            // split drops trailing empty parts, so "1.2.3.4." still yields four parts. "1..3.4"
            // yields an empty part, whose parse fails and gives 0.
            if (addressSegments.length != 4) {
                return 0;
            }
            return ((((Long.parseLong(addressSegments[0]) * 256) * 256) * 256) + (((Long.parseLong(addressSegments[1]) * 256) * 256) + (Long.parseLong(addressSegments[2]) * 256))) + Long.parseLong(addressSegments[3]);
        } catch (NullPointerException | NumberFormatException ex) {
            ex.printStackTrace();
            return 0;
        }
    }
}
