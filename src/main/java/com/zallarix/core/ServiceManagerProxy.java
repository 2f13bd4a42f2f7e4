/*
 * Turns each IVoiceService method into one Binder transaction on the remote object. request()
 * starts a parcel with the interface token, the method writes its arguments, and call() performs
 * the transaction, rethrows any exception the service wrote back and hands the reply to the
 * caller. Every method blocks until the service replies, because transact is called with flags 0
 * rather than one-way. Booleans travel as int 1 or 0, and nullable parcelables travel as a 1/0
 * presence flag followed by the object.
 */
package com.zallarix.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IVoiceService in another process: writes each call in the order
 * VoiceServiceStub.onTransact reads it.
 */
class ServiceManagerProxy implements IVoiceService {
	/**
	 * Written at the start of every request as the interface token for the receiving side to
	 * check.
	 */
	private static final String DESCRIPTOR = "com.zallarix.core.IServiceManager";
	private IBinder remote;

	ServiceManagerProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Ownership rule: data is always recycled here, whatever happens. On success the reply belongs
	 * to the caller, who must recycle it; on failure it is recycled before the exception is
	 * rethrown.
	 */
	private Parcel call(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			// readException rethrows an exception that the remote method wrote into the reply, so
			// remote failures surface here as exceptions rather than as bad return values.
			reply.readException();
		} catch (RemoteException | RuntimeException e) {
			reply.recycle();
			throw e;
		} finally {
			data.recycle();
		}
		return reply;
	}

	/**
	 * Every request starts this way, so the token is always the first thing in the parcel.
	 */
	private Parcel request() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		return data;
	}

	private void send(int code, Parcel data) throws RemoteException {
		// For methods with no result, the reply is recycled unread.
		call(code, data).recycle();
	}

	/**
	 * For methods that return an int, reads it and recycles the reply even if reading throws.
	 */
	private int sendForInt(int code, Parcel data) throws RemoteException {
		Parcel reply = call(code, data);
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	/**
	 * Shared by startCall and updateCall so both send the same field order. A change here must
	 * match the reading side of both transactions.
	 */
	private void writeCall(Parcel data, int net_type, long serverIp, int serverPort, int peerId,
			String sessionKey, int codec, int frameSize, int liveType, String extra) {
		data.writeInt(net_type);
		data.writeLong(serverIp);
		data.writeInt(serverPort);
		data.writeInt(peerId);
		data.writeString(sessionKey);
		data.writeInt(codec);
		data.writeInt(frameSize);
		data.writeInt(liveType);
		data.writeString(extra);
	}

	public void startEngine(VoiceEngineConfig settings) throws RemoteException {
		Parcel data = request();
		// A leading 1 marks a config that follows; 0 stands for null, and nothing else is written.
		if (settings != null) {
			data.writeInt(1);
			settings.writeToParcel(data, 0);
		} else {
			data.writeInt(0);
		}
		send(VoiceServiceStub.TRANSACTION_startEngine, data);
	}

	public int[] getStats() throws RemoteException {
		Parcel reply = call(VoiceServiceStub.TRANSACTION_getStats, request());
		try {
			// createIntArray returns null when a null array was written, which is what
			// AudioService's getStats gives when no call is running.
			return reply.createIntArray();
		} finally {
			reply.recycle();
		}
	}

	public void startCall(int net_type, long serverIp, int serverPort, int peerId, String sessionKey,
			int codec, int frameSize, int liveType, String extra) throws RemoteException {
		Parcel data = request();
		writeCall(data, net_type, serverIp, serverPort, peerId, sessionKey, codec, frameSize, liveType, extra);
		send(VoiceServiceStub.TRANSACTION_startCall, data);
	}

	public void setAudioManagerMode(int mode) throws RemoteException {
		Parcel data = request();
		data.writeInt(mode);
		send(VoiceServiceStub.TRANSACTION_setAudioManagerMode, data);
	}

	public void updateCall(int net_type, long serverIp, int serverPort, int peerId, String sessionKey,
			int codec, int frameSize, int liveType, String extra) throws RemoteException {
		Parcel data = request();
		writeCall(data, net_type, serverIp, serverPort, peerId, sessionKey, codec, frameSize, liveType, extra);
		send(VoiceServiceStub.TRANSACTION_updateCall, data);
	}

	public void stopCall() throws RemoteException {
		send(VoiceServiceStub.TRANSACTION_stopCall, request());
	}

	public void pauseCall(boolean pause) throws RemoteException {
		Parcel data = request();
		// Booleans are sent as 1 or 0 here and in the other flag setters.
		data.writeInt(pause ? 1 : 0);
		send(VoiceServiceStub.TRANSACTION_pauseCall, data);
	}

	public void setMicVolume(float gain) throws RemoteException {
		Parcel data = request();
		data.writeFloat(gain);
		send(VoiceServiceStub.TRANSACTION_setMicVolume, data);
	}

	public void setPlayVolume(boolean usePlayout, int stream, float gain) throws RemoteException {
		Parcel data = request();
		data.writeInt(usePlayout ? 1 : 0);
		data.writeInt(stream);
		data.writeFloat(gain);
		send(VoiceServiceStub.TRANSACTION_setPlayVolume, data);
	}

	public float getVolume() throws RemoteException {
		Parcel reply = call(VoiceServiceStub.TRANSACTION_getVolume, request());
		try {
			return reply.readFloat();
		} finally {
			reply.recycle();
		}
	}

	public int getTxLevel() throws RemoteException {
		return sendForInt(VoiceServiceStub.TRANSACTION_getTxLevel, request());
	}

	public void setLoudspeaker(boolean on) throws RemoteException {
		Parcel data = request();
		data.writeInt(on ? 1 : 0);
		send(VoiceServiceStub.TRANSACTION_setLoudspeaker, data);
	}

	public void setAutoGain(boolean use_agc) throws RemoteException {
		Parcel data = request();
		data.writeInt(use_agc ? 1 : 0);
		send(VoiceServiceStub.TRANSACTION_setAutoGain, data);
	}

	public void setNoiseSuppression(boolean use_ns) throws RemoteException {
		Parcel data = request();
		data.writeInt(use_ns ? 1 : 0);
		send(VoiceServiceStub.TRANSACTION_setNoiseSuppression, data);
	}

	public int getAuthStatus() throws RemoteException {
		return sendForInt(VoiceServiceStub.TRANSACTION_getAuthStatus, request());
	}

	public void setAudioServers(String[] addresses, int[] ports) throws RemoteException {
		Parcel data = request();
		data.writeStringArray(addresses);
		data.writeIntArray(ports);
		send(VoiceServiceStub.TRANSACTION_setAudioServers, data);
	}

	public MyHashMap getParams() throws RemoteException {
		Parcel reply = call(VoiceServiceStub.TRANSACTION_getParams, request());
		try {
			// The reply begins with a presence flag: 0 means the service had no map, and anything
			// else means a map follows.
			return (0 != reply.readInt()) ? MyHashMap.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
		}
	}

	public String[] getAudioServers() throws RemoteException {
		Parcel reply = call(VoiceServiceStub.TRANSACTION_getAudioServers, request());
		try {
			return reply.createStringArray();
		} finally {
			reply.recycle();
		}
	}

	public int getPlayState() throws RemoteException {
		return sendForInt(VoiceServiceStub.TRANSACTION_getPlayState, request());
	}

	public int getAudioPackState() throws RemoteException {
		return sendForInt(VoiceServiceStub.TRANSACTION_getAudioPackState, request());
	}

	public int playFile(String filepath, float gain, int repeatCount) throws RemoteException {
		Parcel data = request();
		data.writeString(filepath);
		data.writeFloat(gain);
		data.writeInt(repeatCount);
		return sendForInt(VoiceServiceStub.TRANSACTION_playFile, data);
	}

	public void registerCallback(AudioCallback cb) throws RemoteException {
		Parcel data = request();
		// The callback's binder is sent, not the object, so the service gets its own proxy to the
		// same callback. A null callback is written as a null binder.
		data.writeStrongBinder(cb != null ? cb.asBinder() : null);
		send(VoiceServiceStub.TRANSACTION_registerCallback, data);
	}

	public void unregisterCallback(AudioCallback cb) throws RemoteException {
		Parcel data = request();
		data.writeStrongBinder(cb != null ? cb.asBinder() : null);
		// The same binder is sent as at registration. The service's RemoteCallbackList identifies
		// callbacks by their binder, which lets it find the earlier entry.
		send(VoiceServiceStub.TRANSACTION_unregisterCallback, data);
	}

	public void setMicMuted(boolean mute) throws RemoteException {
		Parcel data = request();
		data.writeInt(mute ? 1 : 0);
		send(VoiceServiceStub.TRANSACTION_setMicMuted, data);
	}

	public void setAudioRoute(int route, int currentApiVersion) throws RemoteException {
		Parcel data = request();
		data.writeInt(route);
		data.writeInt(currentApiVersion);
		send(VoiceServiceStub.TRANSACTION_setAudioRoute, data);
	}

	public String getVersionString() throws RemoteException {
		Parcel reply = call(VoiceServiceStub.TRANSACTION_getVersionString, request());
		try {
			// readString returns null if the service wrote null.
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	public int setSpeakerVolume(float volume) throws RemoteException {
		Parcel data = request();
		data.writeFloat(volume);
		return sendForInt(VoiceServiceStub.TRANSACTION_setSpeakerVolume, data);
	}

	public int setEchoCancel(boolean enable) throws RemoteException {
		Parcel data = request();
		data.writeInt(enable ? 1 : 0);
		return sendForInt(VoiceServiceStub.TRANSACTION_setEchoCancel, data);
	}

	public int getNetworkType() throws RemoteException {
		return sendForInt(VoiceServiceStub.TRANSACTION_getNetworkType, request());
	}
}
