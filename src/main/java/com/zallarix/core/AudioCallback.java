/*
 * Remote interface that clients implement to hear from the voice engine: onEvent carries a state
 * or error code, and onData carries a buffer with a length.
 */
package com.zallarix.core;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Events and audio data sent from AudioService to a bound client. OnAudioCallbackStub and
 * OnAudioCallbackProxy are its Binder halves (codes 1 onEvent, 2 onData).
 */
public interface AudioCallback extends IInterface {
	public void onEvent(int state) throws RemoteException;

	public void onData(byte[] data, int datalen) throws RemoteException;
}
