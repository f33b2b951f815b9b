package com.daltato.sensors.motion;

import android.util.AndroidRuntimeException;
import android.util.Log;

import com.daltato.geomagnetic.SensorMeasurement;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** Records sensor readings into binary log files. */
public class SensorLogger {
    private DataOutputStream accelWriter = null;
    private DataOutputStream magWriter = null;
    private DataOutputStream orientationWriter = null;
    private DataOutputStream gyroWriter = null;
    private boolean open = false;
    private int sampleCount;

    public SensorLogger() {
        sampleCount = 0;
    }

    public void logAccel(SensorMeasurement u) {
        writeReading(accelWriter, u);
    }

    public void logMag(SensorMeasurement u) {
        writeReading(magWriter, u);
    }

    /**
     * Narrows x, y and z to float. sampleCount grows even when the writer is null and nothing is
     * written.
     */
    private void writeReading(DataOutputStream logger, SensorMeasurement u) {
        float[] values = new float[3];
        values[0] = (float) u.x;
        values[1] = (float) u.y;
        values[2] = (float) u.z;
        writeValues(logger, u.timestampNanos, u.accuracy, values);
        sampleCount++;
    }

    /**
     * Writes the values from any but only three-dimensional sensors to a data log.
     * @param log binary writer for the approprtiate log file
     * @param sensorEpochTimeNanos the time of the sensor measurement, in nanoseconds, e.g. from
     *   Clock.nanoOffset + sensorEvent.timestamp
     * @param sensorAccuracy the accuracy reported with the measurement
     * @param values the sensor values
     */
    private static void writeValues(DataOutputStream log, long sensorEpochTimeNanos,
                                    int sensorAccuracy, float[] values) {
        // Writers are null before open() and after close(). Readings outside an open session are
        // silently dropped.
        if (log == null) {
            return;
        }

        try {
            // Each record is 24 bytes in big-endian order: an 8-byte timestamp, three 4-byte
            // floats, then a 4-byte accuracy.
            if (values.length != 3) {
                throw new AndroidRuntimeException(
                        "Not yet implemented: Logging sensors with other than 3 dimensions...");
            }

            // 1. timestamp
            log.writeLong(sensorEpochTimeNanos);
            // 2. the three values
            for (int i = 0; i < 3; ++i) log.writeFloat(values[i]);

            // 3. Accuracy
            log.writeInt(sensorAccuracy);
        } catch (IOException e) {
            // The reading is lost and the caller is not told.
            Log.e("SensorLogger", e.toString());
        }
    }

    /** Opens the log files in the given directory; does nothing if already open. */
    public void open(String dirname) throws IOException {
        if (open) {
            return;
        }

        // FileOutputStream without append truncates any existing files of the same name in
        // dirname.
        accelWriter = new DataOutputStream(new BufferedOutputStream(
                new FileOutputStream(dirname + "/accel.dat")));
        magWriter = new DataOutputStream(new BufferedOutputStream(
                new FileOutputStream(dirname + "/mag.dat")));
        orientationWriter = new DataOutputStream(new BufferedOutputStream(
                new FileOutputStream(dirname + "/orien.dat")));
        gyroWriter = new DataOutputStream(new BufferedOutputStream(
                new FileOutputStream(dirname + "/gyro.dat")));
        // This is set only after all four files have opened, so a failure part-way leaves the
        // logger closed.
        open = true;
        sampleCount = 0;
    }

    /** Flushes and closes the log files; does nothing if not open. */
    public void close() {
        if (!open) {
            return;
        }
        // One failing stream skips the rest of this block. The fields are still cleared and the
        // logger is still marked closed below.
        try {
            accelWriter.flush();
            accelWriter.close();
            magWriter.flush();
            magWriter.close();
            orientationWriter.flush();
            orientationWriter.close();
            gyroWriter.flush();
            gyroWriter.close();
        } catch (IOException e) {
            Log.e("SensorLogger", e.toString());
        }
        accelWriter = null;
        magWriter = null;
        orientationWriter = null;
        gyroWriter = null;
        open = false;
    }
}
