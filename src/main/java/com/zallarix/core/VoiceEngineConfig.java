/*
 * Holds the engine settings sent with startEngine, a path plus input and output levels, and passes
 * them through a Parcel.
 */
package com.zallarix.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class VoiceEngineConfig implements Parcelable {
	private String path;
	private int inputLevel;
	private int outputLevel;
	public static final Creator<VoiceEngineConfig> CREATOR = new VoiceEngineConfigCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the order path, inputLevel, outputLevel, and readFromParcel must
		// read them in exactly this order.
		dest.writeString(path);
		dest.writeInt(inputLevel);
		dest.writeInt(outputLevel);
	}

	/**
	 * The defaults are a fixed path and both levels set to 10.
	 */
	public VoiceEngineConfig() {
		path = "/sdcard/dymediasdk";
		inputLevel = 10;
		outputLevel = 10;
	}

	/**
	 * Used when unmarshalling; every field comes straight from the parcel.
	 */
	VoiceEngineConfig(Parcel parcel) {
		readFromParcel(parcel);
	}

	public void readFromParcel(Parcel parcel) {
		path = parcel.readString();
		inputLevel = parcel.readInt();
		outputLevel = parcel.readInt();
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getInputLevel() {
		return inputLevel;
	}

	public void setInputLevel(int inputLevel) {
		this.inputLevel = inputLevel;
	}

	public int getOutputLevel() {
		return outputLevel;
	}

	public void setOutputLevel(int outputLevel) {
		this.outputLevel = outputLevel;
	}
};
