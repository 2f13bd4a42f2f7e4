/*
 * Turns three system broadcasts into HeadsetListener calls and SCO start or stop on the monitor's
 * AudioManager. Wired plug events map directly to onHeadsetConnected or onHeadsetDisconnected. A
 * Bluetooth headset reaching CONNECTED only starts SCO. The listener's Bluetooth callbacks come
 * from the SCO audio state broadcast, so it hears about Bluetooth once the audio link is up, not
 * when the device connects. The monitor's scoStarted flag, shared with BluetoothProfileListener
 * and VoiceHeadsetMonitor.stop(), keeps each startBluetoothSco paired with at most one
 * stopBluetoothSco.
 */
package com.zallarix.mobile.audioclient;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

class HeadsetReceiver extends BroadcastReceiver {
    final VoiceHeadsetMonitor monitor;

    HeadsetReceiver(VoiceHeadsetMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            // A plug intent without a state extra is ignored. State 1 means plugged and 0
            // unplugged; any other value falls through both branches and nothing happens.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", -1) == 1) {
                    // The microphone extra only changes the log text; both kinds of headset report
                    // onHeadsetConnected.
                    if (intent.getIntExtra("microphone", -1) == 1) {
                        Log.d("ALLTAG", "headset with microphone connected");
                    } else {
                        Log.d("ALLTAG", "headset without microphone connected");
                    }
                    if (monitor.headsetListener != null) {
                        monitor.headsetListener.onHeadsetConnected();
                    } else {
                        Log.e("ALLTAG", "Normal headset listener is null");
                    }
                } else if (intent.getIntExtra("state", -1) == 0) {
                    Log.d("ALLTAG", "headset disconnected");
                    if (monitor.headsetListener != null) {
                        monitor.headsetListener.onHeadsetDisconnected();
                    } else {
                        Log.e("ALLTAG", "Normal headset listener is null");
                    }
                }
            }
        } else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            // The -1 default is not one of the profile's state constants, so a missing extra lands
            // in default and is only logged.
            int btHeadsetState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
            switch (btHeadsetState) {
                // SCO is requested only if no session is marked started. The listener is not told
                // here; that waits for the SCO audio state broadcast below.
                case BluetoothHeadset.STATE_CONNECTED:
                    if (monitor.audioManager != null && !monitor.scoStarted) {
                        monitor.audioManager.startBluetoothSco();
                        monitor.scoStarted = true;
                        Log.i("ALLTAG", "Bluetooth headset startBluetoothSco");
                    }
                    Log.i("ALLTAG", "Bluetooth headset connected");
                    break;
                case BluetoothHeadset.STATE_CONNECTING:
                    Log.i("ALLTAG", "Bluetooth headset is connecting");
                    break;
                // A headset disconnecting does not stop SCO here; that is done in the SCO
                // DISCONNECTED branch.
                case BluetoothHeadset.STATE_DISCONNECTED:
                    Log.i("ALLTAG", "Bluetooth headset disconnected");
                    break;
                case BluetoothHeadset.STATE_DISCONNECTING:
                    Log.i("ALLTAG", "Bluetooth headset is disconnecting");
                    break;
                default:
                    Log.e("ALLTAG", "Bluetooth headset state " + btHeadsetState);
            }
        } else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
            // A missing extra gives -1, which reaches default and is logged.
            int audioState =
                    intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            switch (audioState) {
                // This is the only place the listener learns that Bluetooth audio is available.
                case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                    if (monitor.headsetListener != null) {
                        monitor.headsetListener.onBluetoothConnected();
                    } else {
                        Log.e("ALLTAG", "Bluetooth headset listener is null");
                    }
                    Log.i("ALLTAG", "SCO AUDIO connected");
                    break;
                case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                    Log.i("ALLTAG", "SCO AUDIO connecting");
                    break;
                // Stopping SCO and clearing scoStarted lets the next headset connection start it
                // again. With no AudioManager nothing runs, not even the listener callback.
                case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                    if (monitor.audioManager != null) {
                        if (monitor.scoStarted) {
                            monitor.audioManager.stopBluetoothSco();
                            monitor.scoStarted = false;
                            Log.i("ALLTAG", "SCO AUDIO stopBluetoothSco");
                        }
                        if (monitor.headsetListener != null) {
                            monitor.headsetListener.onBluetoothDisconnected();
                        } else {
                            Log.e("ALLTAG", "Bluetooth headset listener is null");
                        }
                        Log.i("ALLTAG", "SCO AUDIO disconnected");
                    }
                    break;
                default:
                    Log.e("ALLTAG", "SCO AUDIO state " + audioState);
            }
        }
    }

}
