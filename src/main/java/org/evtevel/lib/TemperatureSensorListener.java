/*
 * Logs the sensor type of every reading it receives. When a reading comes from the sensor type
 * given at construction, it stores the reading's first value in
 * Cocos2dxActivity.sTemperatureLevel.
 */
package org.evtevel.lib;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

class TemperatureSensorListener implements SensorEventListener {
    final Cocos2dxActivity activity;
    final int sensorType;

    TemperatureSensorListener(Cocos2dxActivity activity, int sensorType) {
        this.activity = activity;
        this.sensorType = sensorType;
    }

    public void onSensorChanged(SensorEvent event) {
        Log.d("System.out", "onSensorChanged:type:" + event.sensor.getType());
        // Engine logging is a native call, so it waits until the native library has loaded. Before
        // that, only Logcat gets the message.
        if(Cocos2dxActivity.isNativeLibHasLoaded) {
            Cocos2dxHelper.nativeLogToEngine("onSensorChanged:type:" + event.sensor.getType());
        }

        // Readings from any other sensor type are logged and then dropped.
        if(event.sensor.getType() == this.sensorType) {
            Cocos2dxActivity.sTemperatureLevel = event.values[0];
        }

    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.d("System.out", "onAccuracyChanged:type:" + sensor.getType());
    }
}
