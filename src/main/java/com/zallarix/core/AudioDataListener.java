/*
 * Callback that receives a byte array of audio data together with a length.
 */
package com.zallarix.core;

public interface AudioDataListener {
	public void onAudioData(byte[] data,int datalen);
}
