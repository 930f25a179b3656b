/*
 * Forwards the device accelerometer to the engine: Init registers one shared listener on the
 * default accelerometer at game rate, each reading's x, y and z go to the native OnAccelerometer,
 * and Release unregisters it.
 */
package com.fennolor.fantasy;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hands the accelerometer's readings to the engine (libAngelicaMobile).
 */
public class AngelicaSensorManager
{
    private static SensorManager sensorManager = null;

    /**
     * A single static listener, so Release unregisters the same object Init registered.
     */
    private static final SensorEventListener listener = new SensorEventListener()
    {
        @Override
        public void onSensorChanged(SensorEvent event)
        {
            OnAccelerometer(event.values[0], event.values[1], event.values[2]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {
        }
    };

    private static native void OnAccelerometer(float x, float y, float z);

    public static void Init(Activity activity)
    {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing is registered, and the engine gets no readings.
        if (accelerometer != null)
        {
            sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public static void Release()
    {
        if (sensorManager != null)
        {
            sensorManager.unregisterListener(listener);
            // Cleared so a second Release does nothing.
            sensorManager = null;
        }
    }
}
