/*
 * Android service whose binder, VoiceBinder, turns each remote command into a call on a single
 * AudioClient, which engine() makes on first need. Commands that change settings create the engine
 * if needed, while queries answer with a fixed default until it exists or a call is running.
 * callStarted tracks whether a call is active and gates stopping, pausing and the call queries.
 * Engine errors and audio data come back through the AudioDataListener methods and are broadcast
 * to every registered AudioCallback.
 */
package com.zallarix.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.zallarix.mobile.audioclient.AudioClient;

/**
 * The voice service bound by VoiceServiceClient. It owns the AudioClient (created by the first
 * command, normally startEngine) and sends engine events and audio data to registered callbacks.
 */
public class AudioService extends Service implements com.zallarix.mobile.audioclient.AudioDataListener {
	private AudioClient audioClient = null;
	private final RemoteCallbackList<AudioCallback> callbacks = new RemoteCallbackList<AudioCallback>();
	/**
	 * Kept only so getAudioServers can return it; null until setAudioServers has been called.
	 */
	private String[] serverNames = null;
	/**
	 * Set by startGameCall and cleared by stopCall and onDestroy. Only while it is true are stop,
	 * pause and resume passed to the engine.
	 */
	private boolean callStarted = false;
	private final VoiceServiceStub binder = new VoiceBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Only a started call is stopped. kill then unregisters every callback, so no further
		// broadcast reaches a client.
		if (callStarted)
			audioClient.stopCall();
		callStarted = false;
		callbacks.kill();
		super.onDestroy();
	}

	/**
	 * Synchronized so that concurrent binder calls create only one engine. The listener is
	 * attached after initAudioClient has returned.
	 */
	private synchronized AudioClient engine() {
		if (audioClient == null) {
			audioClient = new AudioClient(this);
			audioClient.initAudioClient();
			audioClient.setAudioListener(this);
		}
		return audioClient;
	}

	/**
	 * The call arrives in the order RealtimeSpeechEngineJava sends it: server ip, server port,
	 * peer id, session key, codec, frame time, live type and extra params, after the client's
	 * network type. Values go to the startCallForGame arguments of the same meaning; the rest keep
	 * their order.
	 */
	private void startGameCall(int netType, long serverIp, int serverPort, int peerId, String sessionKey,
			int codec, int frameSize, int liveType, String extra) {
		// The arguments are reordered for startCallForGame, and the cast keeps only the low 32
		// bits of serverIp.
		engine().startCallForGame(netType, peerId, codec, liveType, extra, frameSize, (int) serverIp,
				serverPort, sessionKey);
		// Set only after startCallForGame returns, so a call that throws leaves the service marked
		// as having no call.
		callStarted = true;
	}

	@Override
	public void onError(int errCode) {
		// onError and onAudioData share this lock because RemoteCallbackList allows only one
		// broadcast at a time. The error code reaches clients as an onEvent state.
		synchronized (callbacks) {
			int n = callbacks.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					// A failing client is only logged, so one dead callback does not stop delivery
					// to the rest.
					callbacks.getBroadcastItem(i).onEvent(errCode);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			callbacks.finishBroadcast();
		}
	}

	@Override
	public void onAudioData(byte[] data, int dataLen) {
		synchronized (callbacks) {
			int n = callbacks.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					callbacks.getBroadcastItem(i).onData(data, dataLen);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			callbacks.finishBroadcast();
		}
	}

	class VoiceBinder extends VoiceServiceStub {
		public void startEngine(VoiceEngineConfig settings) {
			AudioClient client = engine();
			if (settings != null)
				client.Init(settings);
		}

		/**
		 * getStats, getVolume, getTxLevel, getAuthStatus, getParams and getAudioPackState read
		 * audioClient directly and never create the engine. Without an engine, or without a call,
		 * they return null, 0 or -1.
		 */
		public int[] getStats() {
			return callStarted ? audioClient.querySayingList() : null;
		}

		public void startCall(int net_type, long serverIp, int serverPort, int peerId, String sessionKey,
				int codec, int frameSize, int liveType, String extra) {
			startGameCall(net_type, serverIp, serverPort, peerId, sessionKey, codec, frameSize, liveType, extra);
		}

		/**
		 * The audio manager mode (RealtimeSpeechEngineJava.static_rtSetAudioManagerMode).
		 */
		public void setAudioManagerMode(int mode) {
			engine().setAudioManagerMode(mode);
		}

		/**
		 * Resumes the running call, or issues the stored call again on a service that has none.
		 */
		public void updateCall(int net_type, long serverIp, int serverPort, int peerId, String sessionKey,
				int codec, int frameSize, int liveType, String extra) {
			if (callStarted)
				audioClient.resumeCall();
			else
				startGameCall(net_type, serverIp, serverPort, peerId, sessionKey, codec, frameSize, liveType, extra);
		}

		public void stopCall() {
			if (callStarted)
				audioClient.stopCall();
			callStarted = false;
		}

		public void pauseCall(boolean pause) {
			if (callStarted)
				audioClient.pauseCall(pause);
		}

		public void setMicVolume(float gain) {
			engine().adjustSelfVolume(gain);
		}

		public void setPlayVolume(boolean usePlayout, int stream, float gain) {
			engine().adjustUidVolume(usePlayout, stream, gain);
		}

		public float getVolume() {
			return audioClient != null ? audioClient.getMyVolume() : 0;
		}

		public int getTxLevel() {
			return callStarted ? audioClient.getTxLevelOfMy() : -1;
		}

		/**
		 * The loudspeaker switch (RealtimeSpeechEngineJava.static_rtSwitchSpeaker).
		 */
		public void setLoudspeaker(boolean on) {
			engine().switchSpeaker(on);
		}

		public void setAutoGain(boolean use_agc) {
		}

		public void setNoiseSuppression(boolean use_ns) {
		}

		public int getAuthStatus() {
			return audioClient != null ? audioClient.getAuthStatus() : 0;
		}

		/**
		 * The audio server list: addresses and their ports.
		 */
		public void setAudioServers(String[] addresses, int[] ports) {
			short[] shortPorts = new short[ports.length];
			// Each port is narrowed to a short that keeps its low 16 bits: 8080 stays 8080, while
			// 40000 becomes -25536 with the same bit pattern.
			for (int i = 0; i < ports.length; i++)
				shortPorts[i] = (short) ports[i];
			engine().setAudioServerInfos(addresses, shortPorts);
			// The same array reference is kept and later returned by getAudioServers.
			serverNames = addresses;
		}

		public MyHashMap getParams() {
			if (!callStarted)
				return null;
			MyHashMap levels = new MyHashMap();
			// Null when no call is running; otherwise a new wrapper around the engine's per-friend
			// speak levels.
			levels.map = audioClient.getAllFriendSpeakLevel();
			return levels;
		}

		public String[] getAudioServers() {
			return serverNames;
		}

		public int getPlayState() {
			return 0;
		}

		public int getAudioPackState() {
			return audioClient != null ? audioClient.getAudioPackState() : -1;
		}

		public int playFile(String filepath, float gain, int repeatCount) {
			return engine().playWav(getAssets(), filepath, gain, repeatCount);
		}

		public void registerCallback(AudioCallback cb) {
			if (cb != null)
				callbacks.register(cb);
		}

		public void unregisterCallback(AudioCallback cb) {
			if (cb != null)
				callbacks.unregister(cb);
		}

		/**
		 * Mutes the microphone (RealtimeSpeechEngineJava.static_rtPauseRecord/ResumeRecord).
		 */
		public void setMicMuted(boolean mute) {
			engine().switchMute(mute);
		}

		public void setAudioRoute(int route, int currentApiVersion) {
		}

		public String getVersionString() {
			return engine().getVersion();
		}

		public int setSpeakerVolume(float volume) {
			return 0;
		}

		public int setEchoCancel(boolean enable) {
			return 0;
		}

		public int getNetworkType() {
			return VoiceServiceClient.getNetworkType();
		}
	}
}
