/*
 * Declares a callback that receives either an error code or a buffer of audio bytes with its valid
 * length.
 */
package com.zallarix.mobile.audioclient;

/**
 * 采集音频数据回调接口
 */
public interface AudioDataListener {

    public void onError(int errCode);

    public void onAudioData(byte[] data, int dataLen);
}
