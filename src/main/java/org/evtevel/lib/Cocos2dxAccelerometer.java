/*
 * Looks up the default accelerometer once; with none, enable does nothing and enabled stays false.
 * Each reading is copied into an AccelerationTask and queued with Cocos2dxHelper.runOnGLThread,
 * whose run passes x, y, z and the event timestamp to the static native onSensorChanged. The
 * sampling period is stored, so enable and setInterval register with the same value.
 */
package org.evtevel.lib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * Hands accelerometer readings (m/s^2, device axes) to the game on the GL thread. A device
 * without an accelerometer gives no readings.
 */
public class Cocos2dxAccelerometer implements SensorEventListener {

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private int samplingPeriod = SensorManager.SENSOR_DELAY_GAME;
    /**
     * True only between a successful enable and disable; it is never set without a sensor, so
     * setInterval can use sensorManager and accelerometer without checks.
     */
    private boolean enabled = false;

    public Cocos2dxAccelerometer(final Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.accelerometer = this.sensorManager == null ? null : this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (this.accelerometer == null) {
            Log.d("System.out", "No accelerometer found!");
        }
    }

    public void enable() {
        if (this.accelerometer != null) {
            this.sensorManager.registerListener(this, this.accelerometer, this.samplingPeriod);
            this.enabled = true;
        }
    }

    /**
     * interval is in seconds; it is kept for enable(), and an enabled sensor is registered again with that period.
     */
    public void setInterval(float interval) {
        // Converts seconds to microseconds, the unit registerListener takes: 0.02 s gives 20000.
        this.samplingPeriod = (int) (interval * 1000000);
        if (this.enabled) {
            this.sensorManager.unregisterListener(this);
            this.sensorManager.registerListener(this, this.accelerometer, this.samplingPeriod);
        }
    }

    public void disable() {
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
        }
        this.enabled = false;
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values are copied out now because the framework may reuse the SensorEvent object
            // after this callback returns.
            Cocos2dxHelper.runOnGLThread(new AccelerationTask(event.values[0], event.values[1], event.values[2], event.timestamp));
        }
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
    }

    public static native void onSensorChanged(final float x, final float y, final float z, final long timestamp);

    /**
     * Holds one reading's values so it can be replayed later on the GL thread.
     */
    private static final class AccelerationTask implements Runnable {
        final float x;
        final float y;
        final float z;
        final long timestamp;

        AccelerationTask(float x, float y, float z, long timestamp) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.timestamp = timestamp;
        }

        public void run() {
            Cocos2dxAccelerometer.onSensorChanged(this.x, this.y, this.z, this.timestamp);
        }
    }
}
