/*
 * Carries an Integer-to-Integer map through a Parcel. writeToParcel writes the whole map, and the
 * Parcel constructor reads it into a new HashMap. The no-argument constructor leaves map null.
 */
package com.zallarix.core;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class MyHashMap implements Parcelable {

	public static final Creator<MyHashMap> CREATOR = new MapParcelCreator();
	public HashMap<Integer, Integer> map;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(map);
	}
	
	public MyHashMap()
	{
		
	}

	public MyHashMap(Parcel p) {
		map = new HashMap<Integer, Integer>();
		p.readMap(map, null);
	}

}
