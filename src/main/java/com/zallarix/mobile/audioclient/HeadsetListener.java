/*
 * Callbacks for wired headset plug and unplug and for the Bluetooth SCO audio link going up or
 * down, fired by HeadsetReceiver.
 */
package com.zallarix.mobile.audioclient;

public interface HeadsetListener {

    void onHeadsetDisconnected();

    void onHeadsetConnected();

    void onBluetoothDisconnected();

    void onBluetoothConnected();
}
