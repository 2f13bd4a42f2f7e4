/*
 * start() registers a HeadsetReceiver for wired plug, Bluetooth connection and SCO audio
 * broadcasts, and asks the adapter for the headset profile proxy, which arrives later on
 * BluetoothProfileListener. Events then reach the HeadsetListener set here, and SCO is started by
 * whichever path first sees a connected headset. stop() unregisters the receiver, stops SCO if a
 * session is marked started, and closes the proxy if it has arrived.
 */
package com.zallarix.mobile.audioclient;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

/**
 * Shares audioManager, bluetoothHeadset, headsetListener, scoStarted and started with HeadsetReceiver
 * and BluetoothProfileListener, which update them directly.
 */
public class VoiceHeadsetMonitor {
    private final String tag = "ALLTAG";
    private Context context = null;
    AudioManager audioManager = null;
    private BluetoothAdapter bluetoothAdapter = null;
    BluetoothHeadset bluetoothHeadset = null;
    HeadsetListener headsetListener = null;
    boolean scoStarted = false;
    boolean started = false;

    private HeadsetReceiver headsetReceiver = null;
    /**
     * Created with the monitor and reused on every start(), so a late proxy callback still reads
     * this monitor's started flag.
     */
    private BluetoothProfile.ServiceListener serviceListener = new BluetoothProfileListener(this);

    public VoiceHeadsetMonitor(Context context) {
        this.context = context;
        // With a null context audioManager stays null, no receiver is registered, and the
        // listeners' null checks skip every SCO call.
        if (this.context != null) {
            audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        }
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void start() {
        // Set before the proxy is requested, so the callback sees true whenever it arrives.
        started = true;
        registerHeadsetReceiver();
        // getProfileProxy returns at once; the proxy is delivered later to serviceListener.
        if (bluetoothAdapter != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
            bluetoothAdapter.getProfileProxy(this.context, serviceListener, BluetoothProfile.HEADSET);
        }
        Log.i(tag, "VoiceHeadsetMonitor start");
    }

    public void stop() {
        // Cleared first so that a proxy delivered after this point is closed by the listener
        // instead of stored.
        started = false;
        unregisterHeadsetReceiver();
        // scoStarted keeps its value here; only HeadsetReceiver's SCO DISCONNECTED branch sets it
        // back to false.
        if (audioManager != null && scoStarted) {
            audioManager.stopBluetoothSco();
        }
        // closeProfileProxy runs here only if the proxy has already arrived. One that arrives
        // after stop() is closed by BluetoothProfileListener.
        if (bluetoothAdapter != null
                && bluetoothHeadset != null
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothHeadset);
        }
        Log.i(tag, "VoiceHeadsetMonitor stop");
    }

    public void setHeadsetListener(HeadsetListener listener) {
        // A null argument is ignored, so this method cannot clear the current listener.
        if (listener != null) {
            headsetListener = listener;
        }
    }

    private void registerHeadsetReceiver() {
        // The same receiver object is kept, so start() after stop() registers it again.
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        // Bluetooth actions are filtered only when the SDK check passes; below it only wired plug
        // events arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        }
        if (context != null) {
            context.registerReceiver(headsetReceiver, filter);
        }
    }

    private void unregisterHeadsetReceiver() {
        // If stop() runs without a prior start(), headsetReceiver is still null and nothing is
        // unregistered.
        if (headsetReceiver != null && context != null) {
            context.unregisterReceiver(headsetReceiver);
        }
    }

}
