/*
 * Wraps the voice service connection for app code. Most methods first request a bind, then forward
 * to the service once the connection has set it; they print any exception and return early or with
 * a fallback value. Call parameters sit in static fields shared by all instances. startCall and
 * setCallInfo fill them, and resumeCall or the delayed retry task resends them with the cached
 * volumes. bind(Context) must run once with a real context first, because later calls reuse the
 * stored one.
 */
package com.zallarix.core;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zallarix.mobile.audioclient.VersionInfo;

public class VoiceServiceClient {

	/**
	 * Set by the connection listener on connect and cleared on disconnect or unbind; while it is
	 * null, calls are skipped.
	 */
	IVoiceService service;
	/**
	 * Static: the context stored by a bind made while unbound is shared by every instance and read
	 * by the static getNetworkType.
	 */
	private static Context appContext;
	boolean bound = false;
	/**
	 * Cached mic and playback settings that are reapplied on resume; both gains start at 10.
	 */
	float recordVolume = 10;
	float playVolume = 10;
	boolean playSystem = true;
	int playStream = 0;
	static long serverIp = 0;
	static int serverPort = 0;
	static String sessionKey = "";
	static int codec;
	static String extraParams = "";
	static int networkType;
	static int audioManagerMode = 99;
	static int peerId;
	static int frameSize;
	static int liveType;
	/**
	 * Last state reported through the callback's onEvent; getEngineState returns it only while
	 * bound.
	 */
	public int engineState = 0;
	AudioDataListener audioListener = null;

	/**
	 * Binding is asynchronous. bindService returns at once and service is set later in
	 * onServiceConnected, so the call that triggers a bind usually still finds service null. While
	 * service is set, this does nothing.
	 */
	public void bind(Context context) {
		if (service == null) {
			appContext = context;
			Intent intent = new Intent(appContext, AudioService.class);
			if (!appContext
					.bindService(intent, connection, Context.BIND_AUTO_CREATE))
				Log.e("ALLTAG", "bind service failed!");
		}
	}

	/**
	 * onServiceDisconnected is not called for an explicit unbind, so bound and service are cleared
	 * here directly.
	 */
	public synchronized void unbind() {
		if (bound) {
			appContext.unbindService(connection);
			bound = false;
			service = null;
		}
	}

	/**
	 * A non-null listener is stored even when the engine cannot start yet, and a null one keeps
	 * the previous listener. A null config or a missing service skips the remote start.
	 */
	public void startEngine(AudioDataListener listener,
			VoiceEngineConfig settings) {
		bind(appContext);
		if (listener != null)
			audioListener = listener;
		if (service == null || settings == null)
			return;

		try {
			service.startEngine(settings);

		} catch (RemoteException e) {

			e.printStackTrace();
		}

	}
	
	/**
	 * Returns null when unbound or on a remote failure.
	 */
	public int[] getStats(){
		bind(appContext);
		if(service==null){
			return null;
		}
		try{
			return service.getStats();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only caches the call parameters and mode for later resends; it makes no remote call and does
	 * not bind.
	 */
	public void setCallInfo(
			long server_ip, 
			int server_port,
			int peer_id,
			String session_key, 
			int codec_type, 
			int frame_size, 
			int live_type,
			String extra_params,
			int network,
			int mode) {
		VoiceServiceClient.networkType=network;
		VoiceServiceClient.serverIp=server_ip;
		VoiceServiceClient.serverPort=server_port;
		VoiceServiceClient.peerId=peer_id;
		VoiceServiceClient.sessionKey=session_key;
		VoiceServiceClient.codec=codec_type;
		VoiceServiceClient.frameSize=frame_size;
		VoiceServiceClient.liveType=live_type;
		VoiceServiceClient.extraParams=extra_params;
		VoiceServiceClient.audioManagerMode=mode;
	}
	
	/**
	 * Returns 0 on success, -1 when unbound and -2 on a remote failure. The mode is cached even on
	 * failure.
	 */
	public int setAudioManagerMode(int mode) {
		VoiceServiceClient.audioManagerMode=mode;
		bind(appContext);
		if (service == null) {
			Log.e("ALLTAG", "service not bound yet");
			return -1;
		}
		try {
			service.setAudioManagerMode(mode);
		} catch (RemoteException e) {
			e.printStackTrace();
			return -2;
		}
		 return 0;
	}
	/**
	 * The network type is measured on the client and sent with the call. Parameters are cached
	 * only after the remote startCall returns, so a failure keeps the previous ones. Returns false
	 * when unbound or on failure.
	 */
	public boolean startCall(long server_ip, int server_port, int peer_id, String session_key,
			int codec_type, int frame_size, int live_type, String extra_params) {
		bind(appContext);

		if (service == null) {
			Log.e("ALLTAG", "service not bound yet");
			return false;
		}
		try {
			int type=getNetworkType();
			service.startCall(type,server_ip, server_port, peer_id, session_key, codec_type, frame_size, live_type, extra_params);
			networkType=type;
			serverIp=server_ip;
			serverPort = server_port;
			peerId=peer_id;
			sessionKey = session_key;
			codec = codec_type;
			frameSize=frame_size;
			liveType=live_type;
			extraParams = extra_params;
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void stopCall() {
		bind(appContext);
		// A pending retry is dropped first, so a delayed resend cannot send call info again after
		// the stop.
		handler.removeCallbacks(retryTask);
		
		if (service == null) {
			return;
		}
		try {
			service.stopCall();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void pauseCall(boolean pause) {
		bind(appContext);
		handler.removeCallbacks(retryTask);
		if (service == null) {
			Log.w("ALLTAG", "pauseCall but unbound yet");
			return;
		}
		try {
			service.pauseCall(pause);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * When unbound, the resend is left to retryTask after 500 ms. It is posted once and does
	 * nothing unless the service is bound by then and call info is stored.
	 */
	public void resumeCall() {
		bind(appContext);
		if (service == null) {
			handler.postDelayed(retryTask, 500);
		} else {
			try {
				service.updateCall(networkType,
						serverIp, serverPort, peerId,sessionKey, codec,
						frameSize,liveType,extraParams);
				// The cached volumes, with the play mode and stream, are re-applied after the
				// update. They change only on successful set calls.
				service.setMicVolume(recordVolume);
				service.setPlayVolume(playSystem, playStream, playVolume);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * retryTask runs on the main thread, whichever thread builds this client.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable retryTask = new CallStateTask(this);

	public void setRecordVolume(float val) {
		bind(appContext);
		if (service == null) {
			return;
		}
		try {
			service.setMicVolume(val);
			recordVolume = val;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setPlayVolume(boolean use_system, int stream, float val) {
		bind(appContext);
		if (service == null)
			return;
		try {
			service.setPlayVolume(use_system, stream, val);
			playVolume = val;
			playSystem = use_system;
			playStream = stream;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Field initializers run before any method, so connection and callback exist by the first
	 * bind.
	 */
	private ServiceConnection connection = new ConnectionListener(this);

	public int getTxLevel() {
		bind(appContext);
		if (service == null) {
			return -1;
		}

		try {
			return service.getTxLevel();
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public void setLoudspeaker(boolean on) {
		bind(appContext);
		if (service == null) {
			return;
		}
		try {
			service.setLoudspeaker(on);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	public void setMicMuted(boolean mute)
	{
		bind(appContext);
		if(service==null)
		{
			return;
		}
		try {
			service.setMicMuted(mute);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Returns 0 when unbound or on a remote failure.
	 */
	public int getAuthStatus() {
		bind(appContext);
		if (service == null)
			return 0;
		try {
			return service.getAuthStatus();
		} catch (RemoteException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Registered with the service on connect, so events and data flow back into this client.
	 */
	AudioCallback callback = new ClientCallback(this);

	/**
	 * Returns -1 only when unbound; a RemoteException is printed and 0 is still returned.
	 */
	public int setAudioServers(String[] addresses, int[] ports) {
		bind(appContext);
		if (service == null){
			return -1;
		}
		try{
			service.setAudioServers(addresses,ports);
		}catch(RemoteException e) {
			e.printStackTrace();
		}
		return 0;

	}

	public String[] getAudioServers() {
		bind(appContext);
		String[] names=null;
		if (service == null)
			return names;
		try {
			names = service.getAudioServers();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return names;
	}
	/**
	 * Reports -1 while unbound, otherwise the cached state without a remote call; the state is 0
	 * until the first event.
	 */
	public int getEngineState()
	{
		bind(appContext);
		if(service==null)
		{
			return -1;
		}
		return engineState;
	}
	
	public int getAudioPackState()
	{
		bind(appContext);
		// ret stays -1 if the remote call throws, so an unbound client and a remote failure both
		// give -1.
		int ret=-1;
		if(service==null)
		{
			return -1;
		}
		try {
			ret=service.getAudioPackState();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Takes the last space-separated token of the revision string, so a revision of three words
	 * yields the third. It does not bind.
	 */
	public String getVersion()
	{
		String[] tokens=VersionInfo.revision.split(" ");
		if(tokens!=null)
		{
			return tokens[tokens.length-1];
		}
		return "-1";
	}
	
	// 1: wifi or no connection, 2: 2G, 3: 3G, 4: LTE
	public static int getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if ((ni == null) || (!ni.isConnected())) {
			return 1;
		}

		// Any transport other than Wi-Fi and mobile falls through to 1.
		if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
			String subName = ni.getSubtypeName();
			switch (ni.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return 2;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return 4;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return 3;
			default:
				// Subtypes not listed in the cases above are matched by name, ignoring case.
				if (subName.equalsIgnoreCase("TD-SCDMA")
						|| subName.equalsIgnoreCase("WCDMA")
						|| subName.equalsIgnoreCase("CDMA2000")) {
					return 3;
				}
			}

		}
		return 1;
	}

}
