/*
 * Implements HeadsetListener for AudioClient by switching the speakerphone. A headset of either
 * kind connecting turns it off, and one disconnecting restores AudioClient's mIsLoudSpeaker
 * preference. It also records which kind of headset is on in AudioClient's mIsHeadsetOn and
 * mIsBluetoothHeadsetOn. Each callback does nothing when AudioClient has no AudioManager.
 */
package com.zallarix.mobile.audioclient;

import android.util.Log;

class SpeakerRouteListener implements HeadsetListener {
    final AudioClient audioClient;

    SpeakerRouteListener(AudioClient audioClient) {
        this.audioClient = audioClient;
    }

    @Override
    public void onHeadsetDisconnected() {
        if (audioClient.mAudioManager != null) {
            // The preference is read at disconnect time rather than saved at connect, so a change
            // made while the headset was in is the one that takes effect.
            audioClient.mAudioManager.setSpeakerphoneOn(audioClient.mIsLoudSpeaker);
            audioClient.mIsHeadsetOn = false;
            Log.i(AudioClient.TAG, "Normal headset disconnected setSpeaker " + (audioClient.mIsLoudSpeaker ? "on" : "off"));
        }
    }

    @Override
    public void onHeadsetConnected() {
        if (audioClient.mAudioManager != null) {
            audioClient.mAudioManager.setSpeakerphoneOn(false);
            audioClient.mIsHeadsetOn = true;
            Log.i(AudioClient.TAG, "Normal headset connected setSpeaker off");
        }
    }

    @Override
    public void onBluetoothDisconnected() {
        if (audioClient.mAudioManager != null) {
            audioClient.mAudioManager.setSpeakerphoneOn(audioClient.mIsLoudSpeaker);
            audioClient.mIsBluetoothHeadsetOn = false;
            Log.i(AudioClient.TAG, "Bluetooth headset disconnected setSpeaker " + (audioClient.mIsLoudSpeaker ? "on" : "off"));
        }
    }

    @Override
    public void onBluetoothConnected() {
        if (audioClient.mAudioManager != null) {
            audioClient.mAudioManager.setSpeakerphoneOn(false);
            audioClient.mIsBluetoothHeadsetOn = true;
            Log.i(AudioClient.TAG, "Bluetooth headset connected setSpeaker off");
        }
    }
}
