/*
 * Parcelable creator for VoiceEngineConfig: createFromParcel rebuilds one config through its
 * Parcel constructor, and newArray returns a typed, all-null VoiceEngineConfig array of the
 * requested length.
 */
package com.zallarix.core;

import android.os.Parcel;
import android.os.Parcelable;

class VoiceEngineConfigCreator
  implements Parcelable.Creator
{
  public Object createFromParcel(Parcel source)
  {
    return readConfig(source);
  }

  public Object[] newArray(int size)
  {
    return newVoiceEngineConfigArray(size);
  }

  public VoiceEngineConfig[] newVoiceEngineConfigArray(int size)
  {
    return new VoiceEngineConfig[size];
  }

  public VoiceEngineConfig readConfig(Parcel source)
  {
    return new VoiceEngineConfig(source);
  }
}
