/*
 * Lazily created singleton whose native methods carry recorder data, save requests, playback
 * completion and one static setting query into the game; it holds no Java state of its own.
 */
package com.zallarix.speech;

/**
 * Voice messages: AudioRecorder and AudioPlayer report to the game through these natives, and the
 * game encodes the recorded PCM to AMR and saves it.
 */
public class SimpleSpeechEngineJava {
	private static SimpleSpeechEngineJava instance = null;

	/**
	 * Synchronized, so two threads calling it for the first time at once still get one shared
	 * instance.
	 */
	public static synchronized SimpleSpeechEngineJava getInstance() {
		if (instance == null) {
			instance = new SimpleSpeechEngineJava();
		}
		return instance;
	}

	public native void onRecordData(byte[] data, int len, Object extra);

	public native void changePcmDataToEncAmrAndSave(byte[] pcmData, int len, String path);

	public native void onRecordSave(String path);

	public native void onPlayComplete();

	public static native int static_getResumeBackgroundMusicAfterSpeech();
}
