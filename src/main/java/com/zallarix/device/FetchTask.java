/*
 * Runs one identifier fetch off the calling thread: build the URL, fetch with retry, store the
 * message as the id when the code is 0, then broadcast.
 */
package com.zallarix.device;

import android.content.Context;

final class FetchTask extends Thread {
	final Context context;
	FetchTask(Context context) {
		this.context = context;
	}
	@Override
	public void run() {
		try {
			// A null response throws NullPointerException here, which the catch turns into a code
			// -1 broadcast.
			Response response = DeviceIdentifier.fetchWithRetry(DeviceIdentifier.buildUrl(context));
			if (response.code == 0) DeviceIdentifier.storeId(context, response.message);
			DeviceIdentifier.broadcastResult(context, response.code, response.message);
		}
		catch (Exception e) {
			e.printStackTrace();
			DeviceIdentifier.broadcastResult(context, -1, "");
		}
	}
}
