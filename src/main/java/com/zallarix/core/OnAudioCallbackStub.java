/*
 * Receiving side of the audio callback binder. A subclass supplies onEvent and onData, and
 * onTransact unpacks incoming parcels in the order the proxy wrote them before calling those
 * methods. asInterface hands callers either the local object or a proxy.
 */
package com.zallarix.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnAudioCallbackStub extends Binder implements AudioCallback
{
    public OnAudioCallbackStub()
    {
        // Registering the descriptor lets queryLocalInterface return this object to callers in the
        // same process.
        attachInterface(this, "com.zallarix.core.OnAudioCallback");
    }

    public static AudioCallback asInterface(IBinder binder)
    {
        if (binder == null)
            return null;
        IInterface existing = binder.queryLocalInterface("com.zallarix.core.OnAudioCallback");
        if ((existing != null) && ((existing instanceof AudioCallback)))
            return (AudioCallback)existing;
        return new OnAudioCallbackProxy(binder);
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        boolean result = true;
        switch (code)
        {
	        case 1:
	          // enforceInterface rejects a parcel whose leading token is not this descriptor.
	          data.enforceInterface("com.zallarix.core.OnAudioCallback");
	          onEvent(data.readInt());
	          reply.writeNoException();
	          break;
	        case 2:
	          data.enforceInterface("com.zallarix.core.OnAudioCallback");
	          onData(data.createByteArray(), data.readInt());
	          reply.writeNoException();
	          break;
	        case INTERFACE_TRANSACTION:
	          reply.writeString("com.zallarix.core.OnAudioCallback");
	          break;
	        default:
	          // Other codes, such as ping and dump, are left to Binder.
	          result = super.onTransact(code, data, reply, flags);
	          break;
        }
        return result;
    }
}
