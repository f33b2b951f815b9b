/*
 * Wraps the Android SensorManager so that a subclass receives three-axis readings of one sensor
 * type as SensorMeasurement objects. The constructor builds a single listener that filters events
 * by getSensorType, converts them with toReading and passes them to onReading. start registers
 * that listener with the default sensor at getSamplingDelay, and stop unregisters it. The nested
 * MagneticField and Accelerometer classes fix the sensor type and read their delay from a static
 * field shared by all their instances.
 */
package com.daltato.sensors.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.daltato.geomagnetic.SensorMeasurement;
import com.daltato.util.Clock;

public abstract class SensorSource {
    private final SensorEventListener listener;
    private final SensorManager sensorManager;

    /** Raw readings from the sensor. */
    public abstract void onReading(SensorMeasurement reading);

    public static abstract class MagneticField extends SensorSource {
        /**
         * Static and mutable, so a change affects every later start of any MagneticField source.
         */
        public static int samplingDelay = SensorManager.SENSOR_DELAY_NORMAL;
        protected MagneticField(Context systemServiceContext) {
            super(systemServiceContext);
        }

        @Override
        protected int getSensorType() { return Sensor.TYPE_MAGNETIC_FIELD; }

        @Override
        protected int getSamplingDelay() { return samplingDelay; }
    }

    public static abstract class Accelerometer extends SensorSource {
        public static int samplingDelay = SensorManager.SENSOR_DELAY_GAME;
        protected Accelerometer(Context systemServiceContext) {
            super(systemServiceContext);
        }

        @Override
        protected int getSensorType() { return Sensor.TYPE_ACCELEROMETER; }

        @Override
        protected int getSamplingDelay() { return samplingDelay; }
    }

    protected SensorSource(Context systemServiceContext) {
        sensorManager = (SensorManager) systemServiceContext.getSystemService(Context.SENSOR_SERVICE);

        listener = new SensorEventListener() {
            public void onAccuracyChanged(Sensor sensor, int accuracy) {}

            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == getSensorType()) {
                    SensorMeasurement reading = toReading(event);
                    onReading(reading);
                }
            }
        };
    }

    /** Begin receiving updates. */
    public void start() {
        // getDefaultSensor returns null when the device has no sensor of this type.
        Sensor sensor = sensorManager.getDefaultSensor(getSensorType());
        int samplingDelay = getSamplingDelay();
        sensorManager.registerListener(listener, sensor, samplingDelay);
    }

    /** Stop receiving updates. */
    public void stop() {
        sensorManager.unregisterListener(listener);
    }

    /**
     * Adds Clock.nanoOffset to the event timestamp and copies the event accuracy; an event without
     * exactly three values throws UnsupportedOperationException, which escapes from
     * onSensorChanged.
     */
    public static SensorMeasurement toReading(SensorEvent event) {
        if (event.values.length == 3) {
            return new SensorMeasurement(
                    event.values[0], event.values[1], event.values[2],
                    Clock.nanoOffset + event.timestamp)
                    .setAccuracy(event.accuracy);
        } else {
            throw new UnsupportedOperationException("TODO(asmith): SensorEvents with more or less than 3 values, such as TYPE_PROXIMITY, TYPE_LIGHT, TYPE_ROTATION_VECTOR, etc.");
        }
    }

    protected abstract int getSensorType();
    protected abstract int getSamplingDelay();
}
