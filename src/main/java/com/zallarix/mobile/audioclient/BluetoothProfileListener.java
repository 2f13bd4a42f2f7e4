/*
 * Receives the Bluetooth headset profile proxy that VoiceHeadsetMonitor.start() requests, stores
 * it on the monitor, and starts SCO audio once if a headset is already connected at that moment.
 * Clearing the stored proxy on disconnect lets VoiceHeadsetMonitor.stop() skip closing a proxy
 * that is gone.
 */
package com.zallarix.mobile.audioclient;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

class BluetoothProfileListener implements BluetoothProfile.ServiceListener {
    final VoiceHeadsetMonitor monitor;

    BluetoothProfileListener(VoiceHeadsetMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        // Only HEADSET is handled, matching the only profile the monitor requests.
        if (profile == BluetoothProfile.HEADSET) {
            // A proxy that arrives after the monitor stopped is closed at once.
            if (!monitor.started) {
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                return;
            }
            monitor.bluetoothHeadset = (BluetoothHeadset) proxy;

            // This path covers a headset connected before start(); one that connects later is
            // handled by HeadsetReceiver's connection-state branch.
            if (monitor.bluetoothHeadset.getConnectedDevices().size() > 0) {
                // scoStarted is shared on the monitor, so whichever of this listener or
                // HeadsetReceiver sees a connected headset first starts SCO and the other skips
                // the call.
                if (monitor.audioManager != null && !monitor.scoStarted) {
                    monitor.audioManager.startBluetoothSco();
                    monitor.scoStarted = true;
                    Log.i("ALLTAG", "BluetoothListener connected startBluetoothSco");
                }
                Log.i("ALLTAG", "BluetoothListener connected");
            } else {
                Log.e("ALLTAG", "BluetoothListener none device connected");
            }
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        if (monitor.bluetoothHeadset != null) {
            monitor.bluetoothHeadset = null;
        }
        // Only the reference is dropped; scoStarted is left as it is, so the SCO state still
        // follows HeadsetReceiver's broadcasts.
        Log.i("ALLTAG", "BluetoothListener disconnected");
    }

}
