/*
 * Service-side binder base for IVoiceService. onTransact matches each incoming transaction code,
 * checks the interface token, reads the arguments in a fixed order and calls the matching abstract
 * method that a subclass implements. It then writes a no-exception marker followed by any result.
 * asInterface goes the other way, giving callers either the local object or a ServiceManagerProxy
 * built on the binder. Callers must use the same descriptor, codes and argument order.
 */
package com.zallarix.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class VoiceServiceStub extends Binder implements IVoiceService {
	/**
	 * attachInterface registers this token, and every transaction uses enforceInterface to check
	 * that the caller wrote the same token before its arguments.
	 */
	private static final String DESCRIPTOR = "com.zallarix.core.IServiceManager";

	/**
	 * Codes start at 1, which is IBinder.FIRST_CALL_TRANSACTION. Each must be unique and identical
	 * on the calling side.
	 */
	static final int TRANSACTION_getParams = 1;
	static final int TRANSACTION_getStats = 2;
	static final int TRANSACTION_startEngine = 3;
	static final int TRANSACTION_startCall = 4;
	static final int TRANSACTION_setAudioManagerMode = 5;
	static final int TRANSACTION_stopCall = 6;
	static final int TRANSACTION_pauseCall = 7;
	static final int TRANSACTION_updateCall = 8;
	static final int TRANSACTION_setMicVolume = 9;
	static final int TRANSACTION_setPlayVolume = 10;
	static final int TRANSACTION_getVolume = 11;
	static final int TRANSACTION_getTxLevel = 12;
	static final int TRANSACTION_setNoiseSuppression = 13;
	static final int TRANSACTION_setLoudspeaker = 14;
	static final int TRANSACTION_setAutoGain = 15;
	static final int TRANSACTION_getAudioPackState = 16;
	static final int TRANSACTION_getAuthStatus = 17;
	static final int TRANSACTION_setAudioServers = 18;
	static final int TRANSACTION_getAudioServers = 19;
	static final int TRANSACTION_registerCallback = 20;
	static final int TRANSACTION_unregisterCallback = 21;
	static final int TRANSACTION_setMicMuted = 22;
	static final int TRANSACTION_setAudioRoute = 23;
	static final int TRANSACTION_getVersionString = 24;
	static final int TRANSACTION_setSpeakerVolume = 25;
	static final int TRANSACTION_getPlayState = 26;
	static final int TRANSACTION_playFile = 27;
	static final int TRANSACTION_setEchoCancel = 28;
	static final int TRANSACTION_getNetworkType = 29;

	/**
	 * Registering itself under DESCRIPTOR lets queryLocalInterface find this object when the
	 * caller is in the same process.
	 */
	public VoiceServiceStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * A null binder gives null. In the same process the stub itself comes back and calls are
	 * direct method calls without parceling; otherwise a proxy wraps the binder.
	 */
	public static IVoiceService asInterface(IBinder binder) {
		if (binder == null)
			return null;

		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);

		if (((iin != null) && (iin instanceof IVoiceService)))
			return (IVoiceService) iin;

		return new ServiceManagerProxy(binder);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// Answers the framework's interface query with the descriptor.
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_getParams:
			data.enforceInterface(DESCRIPTOR);
			MyHashMap params = getParams();
			reply.writeNoException();
			// The 1 or 0 flag tells the reader whether a map follows; a null result is sent as
			// just 0.
			if (params != null) {
				reply.writeInt(1);
				params.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		case TRANSACTION_startEngine:
			data.enforceInterface(DESCRIPTOR);
			VoiceEngineConfig settings = null;
			// Mirrors getParams: a non-zero int means a config follows in the parcel, and 0 passes
			// null to startEngine.
			if (0 != data.readInt()) {
				settings = VoiceEngineConfig.CREATOR.createFromParcel(data);
			}
			this.startEngine(settings);
			reply.writeNoException();
			return true;
		case TRANSACTION_startCall: {
			data.enforceInterface(DESCRIPTOR);
			// Java evaluates arguments left to right, so the reads consume the parcel in parameter
			// order. Swapping two reads of different types would misalign every later value.
			this.startCall(data.readInt(),
					data.readLong(),
					data.readInt(),
					data.readInt(),
					data.readString(),
					data.readInt(),
					data.readInt(),
					data.readInt(),
					data.readString());
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setAudioManagerMode: {
			data.enforceInterface(DESCRIPTOR);
			this.setAudioManagerMode(data.readInt());
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getStats:
			data.enforceInterface(DESCRIPTOR);
			int[] stats=this.getStats();
			reply.writeNoException();
			// writeIntArray sends the length and then the values; a null array is written as
			// length -1.
			reply.writeIntArray(stats);
			return true;
		case TRANSACTION_stopCall: {
			data.enforceInterface(DESCRIPTOR);
			this.stopCall();
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_pauseCall: {
			data.enforceInterface(DESCRIPTOR);
			// Booleans travel as ints, and any non-zero value means true.
			this.pauseCall(0 != data.readInt());
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_updateCall: {
			data.enforceInterface(DESCRIPTOR);
			// Same layout as startCall.
			this.updateCall(
					data.readInt(),
					data.readLong(), 
					data.readInt(), 
					data.readInt(),
					data.readString(), 
					data.readInt(),
					data.readInt(),
					data.readInt(), 
					data.readString());
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setMicVolume: {
			data.enforceInterface(DESCRIPTOR);
			this.setMicVolume(data.readFloat());
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_setPlayVolume: {
			data.enforceInterface(DESCRIPTOR);
			// Reads the play mode flag, then the stream, then the gain, matching setPlayVolume's
			// parameters.
			this.setPlayVolume(0 != data.readInt(),
					data.readInt(),
					data.readFloat());
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_getVolume: {
			data.enforceInterface(DESCRIPTOR);
			// Float results go back with writeFloat after the marker.
			float res = this.getVolume();
			reply.writeNoException();
			reply.writeFloat(res);
			return true;

		}

		case TRANSACTION_getTxLevel:
			data.enforceInterface(DESCRIPTOR);
			int txLevel = this.getTxLevel();
			reply.writeNoException();
			reply.writeInt(txLevel);
			return true;
		case TRANSACTION_setNoiseSuppression:
			data.enforceInterface(DESCRIPTOR);
			this.setNoiseSuppression(0 != data.readInt());
			reply.writeNoException();
			return true;
		case TRANSACTION_setLoudspeaker: {
			data.enforceInterface(DESCRIPTOR);
			this.setLoudspeaker(0 != data.readInt());
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_setAutoGain:

		{
			data.enforceInterface(DESCRIPTOR);
			this.setAutoGain(0 != data.readInt());
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_getAudioPackState:
			data.enforceInterface(DESCRIPTOR);
			int packState = this.getAudioPackState();
			reply.writeNoException();
			reply.writeInt(packState);
			return true;

		case TRANSACTION_getAuthStatus: {
			data.enforceInterface(DESCRIPTOR);
			int res = this.getAuthStatus();
			reply.writeNoException();
			reply.writeInt(res);
			return true;

		}

		case TRANSACTION_setAudioServers:

		{
			data.enforceInterface(DESCRIPTOR);
			// The addresses are read before the ports. The caller must write them in the
			// same order.
			this.setAudioServers(data.createStringArray(), data.createIntArray());
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_getAudioServers:
			data.enforceInterface(DESCRIPTOR);
			String[] names = this.getAudioServers();
			reply.writeNoException();
			reply.writeStringArray(names);
			return true;
		case TRANSACTION_registerCallback: {
			data.enforceInterface(DESCRIPTOR);
			// The callback arrives as a binder and is turned back into an AudioCallback;
			// unregister uses the same path.
			this.registerCallback(OnAudioCallbackStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_unregisterCallback: {
			data.enforceInterface(DESCRIPTOR);
			this.unregisterCallback(OnAudioCallbackStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		}

		
		case TRANSACTION_setMicMuted: {
			data.enforceInterface(DESCRIPTOR);
			this.setMicMuted(0 != data.readInt());
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setAudioRoute: {
			data.enforceInterface(DESCRIPTOR);
			// The route is read before the API version.
			this.setAudioRoute(data.readInt(), data.readInt());
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_getVersionString: {
			data.enforceInterface(DESCRIPTOR);
			String version = this.getVersionString();
			reply.writeNoException();
			reply.writeString(version);
			return true;
		}
		case TRANSACTION_setSpeakerVolume: {
			data.enforceInterface(DESCRIPTOR);
			// This and the other int-returning calls write their result after the no-exception
			// marker.
			int res=this.setSpeakerVolume(data.readFloat());
			reply.writeNoException();
			reply.writeInt(res);
			return true;

		}

		case TRANSACTION_getPlayState: {
			data.enforceInterface(DESCRIPTOR);
			int playState=this.getPlayState();
			reply.writeNoException();
			reply.writeInt(playState);
			return true;
		}
		case TRANSACTION_playFile: {
			data.enforceInterface(DESCRIPTOR);
			// Reads the path, gain and repeat count in that order and replies with the int result.
			int res=this.playFile(data.readString(), data.readFloat(), data.readInt());
			reply.writeNoException();
			reply.writeInt(res);
			return true;

		}
		case TRANSACTION_setEchoCancel: {
			data.enforceInterface(DESCRIPTOR);
			int res=this.setEchoCancel(data.readInt()!=0);
			reply.writeNoException();
			reply.writeInt(res);
			return true;
		}
		case TRANSACTION_getNetworkType:{
			data.enforceInterface(DESCRIPTOR);
			int type=this.getNetworkType();
			reply.writeNoException();
			reply.writeInt(type);
			return true;
		}
		}
		// Codes not handled above go to Binder's default handling, which returns false for codes
		// it does not know.
		return super.onTransact(code, data, reply, flags);
	}

}
