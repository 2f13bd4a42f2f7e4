/*
 * Tracks one client's binding to the voice service. On connect it stores the service interface,
 * marks the client bound and registers the client's callback. On disconnect it tries to unregister
 * that callback and then clears the service and the bound flag. Exceptions in either step are only
 * logged.
 */
package com.zallarix.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class ConnectionListener implements ServiceConnection {
	final VoiceServiceClient client;
	ConnectionListener(VoiceServiceClient client)
	{
		this.client=client;
	}
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		Log.e("ALLTAG", "onServiceConnected");

		client.service = VoiceServiceStub.asInterface(service);
		client.bound = true;
		try {
			if (client.callback != null)
				client.service.registerCallback(client.callback);
		} catch (Exception e) {
			Log.d("ALLTAG", e.toString());
		}

	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		Log.e("ALLTAG", "onServiceDisconnected");

		try {
			if (client.callback != null)
				client.service.unregisterCallback(client.callback);
		} catch (Exception e) {
			Log.d("ALLTAG", e.toString());
		}
		client.service = null;
		client.bound = false;
	}

}
