/*
 * Client-side binder proxy for the audio callback. Each method writes the interface token and its
 * arguments, then sends a synchronous transaction through the held IBinder. It rethrows any
 * exception that the remote side recorded in the reply.
 */
package com.zallarix.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OnAudioCallbackProxy
  implements AudioCallback
{
  private IBinder remote;

  OnAudioCallbackProxy(IBinder binder)
  {
    this.remote = binder;
  }

  public IBinder asBinder()
  {
    return this.remote;
  }

  public void onData(byte[] bytes, int datalen)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.zallarix.core.OnAudioCallback");
      data.writeByteArray(bytes);
      data.writeInt(datalen);
      // Code 2 pairs with the stub's onData case and code 1 with onEvent; flags 0 waits for the
      // reply.
      this.remote.transact(2, data, reply, 0);
      reply.readException();
    }
    finally
    {
    	reply.recycle();
    	data.recycle();
    }

  }

  public void onEvent(int state)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.zallarix.core.OnAudioCallback");
      data.writeInt(state);
      this.remote.transact(1, data, reply, 0);
      reply.readException();
    }
    finally
    {
    	reply.recycle();
    	data.recycle();
    }
  }
}
