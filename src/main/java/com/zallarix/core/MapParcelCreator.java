package com.zallarix.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a MyHashMap from a Parcel through its Parcel constructor, and makes arrays of the
 * requested size.
 */
class MapParcelCreator implements Parcelable.Creator<MyHashMap> {
	public MyHashMap createFromParcel(Parcel source) {
		return new MyHashMap(source);
	}

	public MyHashMap[] newArray(int size) {
		return new MyHashMap[size];
	}
}
