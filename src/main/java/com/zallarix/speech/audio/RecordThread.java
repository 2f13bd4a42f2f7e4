/*
 * Captures mono 16-bit microphone audio at AudioRecorder.sampleRate while the recorder's flag
 * stays true. Each read is streamed to the speech engine and collected in a PcmBuffer. When the
 * flag drops, the collected data is converted and handed to an EncodeSaveThread, and the
 * AudioRecord is released.
 */
package com.zallarix.speech.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.zallarix.speech.SimpleSpeechEngineJava;

class RecordThread extends Thread{
    final AudioRecorder recorder;

    RecordThread(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        // Exceptions are only logged, so a failure here produces no save and no save callback.
        try {
            this.recordLoop();
        } catch (Exception e) {
            Log.d("CCAudioRecorder", "run " + e.getMessage());
            e.printStackTrace();
        }

    }

    private void recordLoop() {

        int bufferSizeInBytes = AudioRecord.getMinBufferSize(AudioRecorder.sampleRate,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AudioRecorder.sampleRate,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSizeInBytes);
        int readCount = 0, bufSize = 512;
        byte[] bytes = new byte[bufSize];
        int totalReadCount = 0;
        try{
            // Recording starts only if the recorder initialized. Otherwise reads return error
            // codes, and the readCount > 0 checks below skip them.
            if(audioRecord.getState() == AudioRecord.STATE_INITIALIZED){
                Log.d("CCAudioRecorder", "before startRecording");
                audioRecord.startRecording();
                Log.d("CCAudioRecorder", "after startRecording");
                Log.d("CCAudioRecorder", "_durun " + audioRecord.getState());
            }
        }catch(IllegalStateException e){
            e.printStackTrace();
        }

        // Leading silence is skipped until the first non-silent read
        boolean leadingSilence = true;
        PcmBuffer recordBuffer = new PcmBuffer();

        while (this.recorder.recording) {

            readCount = audioRecord.read(bytes, 0, bufSize);

            // All-zero reads are dropped until the first read with a nonzero byte. After that
            // every read is kept, silent or not.
            if(leadingSilence && readCount > 0){
                if(AudioRecorder.isSilent(bytes, readCount)){
                    continue;
                }
                leadingSilence = false;
            }
            if(readCount > 0) {
                recordBuffer.append(bytes, readCount);
                // The reported length is scaled by sampleRate/8000. At 8000 a 512-byte read is
                // reported as 512; at 16000 it would be 1024.
                SimpleSpeechEngineJava.getInstance().onRecordData(bytes, readCount * AudioRecorder.sampleRate / 8000, null);
                totalReadCount += readCount;
            }
        }

        byte[] pcmData = recordBuffer.toByteArray();

        // Only a recording with at least one kept read is saved. convertFormat at bit depth 16
        // only resamples, and at 8000 it returns the same array.
        if(pcmData.length > 0){
            byte[] sampledBytes = AudioRecorder.convertFormat(pcmData, AudioRecorder.sampleRate, 16);
            new EncodeSaveThread(recorder, sampledBytes, sampledBytes.length, recorder.savePath).start();
        }

        audioRecord.release();
    }

}
