/*
 * Starts and stops microphone recording on a RecordThread, which reads this object's recording
 * flag, sampleRate and savePath. Static helpers convert PCM bytes: toPcm16 widens 8-bit samples,
 * and resample changes the sample count according to the rate. handleMessage forwards what=0
 * messages to the speech engine.
 */
package com.zallarix.speech.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zallarix.speech.SimpleSpeechEngineJava;

public class AudioRecorder implements Handler.Callback{

	private static int []sampleRates = {8000, 16000, 4000};
	private static int []bitDepths = {16, 8};


	
	static int sampleRate = 8000;

	private Handler handler;

	String savePath = "";

	/**
	 * Volatile because the caller of startRecording and stopRecording writes it while the
	 * RecordThread loop reads it.
	 */
	volatile boolean recording = false;

	/**
	 * For 4000, each 2-byte sample is written twice, doubling the length. For 16000, every other
	 * sample is kept, so 8 bytes become 4. For 8000 the same array is returned. Any other rate, or
	 * null or empty input, gives null.
	 */
	public static byte[] resample(byte[] pData, int dstSamplerate) {
		byte[] dest = null;
		if (pData != null && pData.length > 0) {
			switch (dstSamplerate) {
			case 4000: {
				dest = new byte[pData.length * 2];
				for (int i = 0; i < pData.length; i=i+2) {
					dest[2 * i] = pData[i];
					dest[2 * i + 1] = pData[i + 1];
					dest[2 * i + 2] = pData[i];
					dest[2 * i + 3] = pData[i + 1];
				}
				break;
			}
			case 8000: {
				dest = pData;
				break;
			}
			case 16000: {
				dest = new byte[pData.length / 2];
				for (int i = 0; i < pData.length; i=i+4) {
					dest[i / 2] = pData[i];
					dest[i / 2 + 1] = pData[i + 1];
				}
				break;
			}
			}
		}
		return dest;
	}

	public static byte[] toPcm16(byte[] pData) {
		byte[] dest = null;
		if (pData != null && pData.length > 0) {
			dest = new byte[pData.length * 2];
			for (int i = 0; i < pData.length; i++) {
				// Converts unsigned 8-bit to signed 16-bit little-endian: 0x80 becomes 0x0000,
				// 0xFF becomes 0x7F00, and 0x00 becomes 0x8000.
				short v = (short) (pData[i] & 0xFF);
				v = (short) (v - 128);
				v = (short) (v << 8);
				dest[2 * i] = (byte) (v & 0xFF);
				dest[2 * i + 1] = (byte) ((v & 0xFF00) >> 8);
			}
		}
		return dest;
	}

	public static byte[] convertFormat(byte[] pData, int dstSampleRate, int bitDepth) {
		byte[] dest = null;
		if (bitDepth == 16) {
			dest = resample(pData, dstSampleRate);
		} else if (bitDepth == 8) {
			dest = resample(toPcm16(pData), dstSampleRate);
		}
		return dest;
	}


	int channelCount = 1;

	public AudioRecorder() {
		// A Handler needs a Looper on its thread. One is prepared here if the constructing thread
		// has none, so the constructor does not throw.
		if (Looper.myLooper() == null)
			Looper.prepare();
		this.handler = new Handler(this); 
	}

	public void setChannelCount(int count){
		this.channelCount = count;
	}

	public int startRecording(String path) {
		this.savePath = path;
		this.recording = true;
		new RecordThread(this).start();
		return 0;
	}
	public int stopRecording() {
		this.recording =false;
		return 0;
	}

	public static boolean isSilent(byte[] buffer, int len){
		// At most buffer.length bytes are checked, and a len of 0 counts as silent.
		int size = len;
		if(size > buffer.length){
			size = buffer.length;
		}
		for(int i = 0 ; i < size;i++){
			if(buffer[i] != 0){
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 0: {
				byte[] data = (byte[])msg.obj;
				SimpleSpeechEngineJava.getInstance().onRecordData(data, msg.arg1, null);
				break;
			}
		}
		return false;
	}
}
