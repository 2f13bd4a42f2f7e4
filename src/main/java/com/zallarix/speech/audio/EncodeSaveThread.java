/*
 * Encodes finished PCM data to AMR and saves it off the recording thread, then passes the saved
 * path to the engine. Null data skips both steps.
 */
package com.zallarix.speech.audio;

import com.zallarix.speech.SimpleSpeechEngineJava;

class EncodeSaveThread extends Thread{

    final AudioRecorder recorder;
    byte[] pcmData;
    int pcmLength;
    String path = "";


    public EncodeSaveThread(AudioRecorder recorder, byte[] data, int len, String savePath) {
        this.recorder = recorder;
        pcmData = data;
        pcmLength = len;
        path = savePath;
    }

    @Override
    public void run() {
        if(pcmData != null){
            int length = pcmData.length;

            SimpleSpeechEngineJava.getInstance().changePcmDataToEncAmrAndSave(pcmData, length, path);

            SimpleSpeechEngineJava.getInstance().onRecordSave(path);
        }
    }


}
