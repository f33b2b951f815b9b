/*
 * Holds one reading whose axes and timestamp are fixed at construction. Only accuracy changes,
 * starting at 0, and setAccuracy returns the same object so it chains onto the constructor.
 */
package com.daltato.geomagnetic;

/**
 * One three-axis sensor reading (accelerometer or magnetometer) with its epoch timestamp in
 * nanoseconds and the accuracy the sensor reported.
 */
public class SensorMeasurement {
  public final double x;
  public final double y;
  public final double z;
  public final long timestampNanos;
  public int accuracy;

  public SensorMeasurement(double x, double y, double z, long timestampNanos) {
    this.x = x;
    this.y = y;
    this.z = z;
    this.timestampNanos = timestampNanos;
  }

  public SensorMeasurement setAccuracy(int accuracy) {
    this.accuracy = accuracy;
    return this;
  }
}
