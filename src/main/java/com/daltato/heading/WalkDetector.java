/*
 * Counts steps from vertical acceleration. It averages a sliding window of about 200 ms, counts a
 * peak each time the mean rises above 0.5 after having left the UP state, and derives step
 * frequency and speed from the time since the previous peak.
 */
package com.daltato.heading;

import com.daltato.geomagnetic.WalkingState;

import java.util.LinkedList;

public class WalkDetector {
  private final LinkedList<Double> accelWindow = new LinkedList<Double>();
  private final LinkedList<Long> timestamps = new LinkedList<Long>();

  public enum Direction {
    UP, DOWN, NONE
  }

  private Direction direction = Direction.NONE;
  long lastPeakNanos;

  private int peakCount = 0;

  private double frequency;
  private double speed;
  private boolean walking;

  /**
   * Add vertical accelerometer samples to our window
   *
   * @param inputTimestampNanos Timestamp in nanoseconds
   * @param verticalAcceleration vertical acceleration
   */
  public void addSample(long inputTimestampNanos, double verticalAcceleration) {
    accelWindow.add(verticalAcceleration);
    timestamps.add(inputTimestampNanos);

    // Keep a window of about 200 ms of samples.
    if (inputTimestampNanos - timestamps.getFirst() > 200000000L) {
      accelWindow.remove();
      timestamps.remove();

      // The mean is only evaluated once the window spans more than 200 ms, so early samples never
      // trigger a peak.
      double mean = average(accelWindow);

      // Frequency comes from the time since the last peak. For example, peaks 500 ms apart give 2
      // Hz, and speed 0.538 * 2^1.724 ≈ 1.78.
      double instFrequency = 1e9f / (inputTimestampNanos - lastPeakNanos);
      // Hysteresis: a new peak needs the mean to pass below -0.5 in between, or the state to still
      // be NONE.
      if (direction != Direction.UP && mean > 0.5) {
        direction = Direction.UP;
        peakCount++;
        frequency = instFrequency;
        lastPeakNanos = inputTimestampNanos;
        speed = speedFromFrequency(frequency);
        walking = true;
      } else if (direction != Direction.DOWN && mean < -0.5) {
        direction = Direction.DOWN;
      }

      // With no new peak within about 909 ms, frequency falls to 1.1 Hz or below and walking
      // stops. A peak after such a gap is cleared in the same call.
      if (instFrequency <= 1.1d) {
        frequency = speed = 0.0;
        walking = false;
      }
    }

  }

  private static double average(LinkedList<Double> values) {
    double total = 0;
    for (double value : values) {
      total += value;
    }
    return total / values.size();
  }

  private static double speedFromFrequency(double frequency) {
    return 0.538 * Math.pow(frequency, 1.724);
  }

  public WalkingState getActivity() {
    // Stays UNSPECIFIED until the mean first crosses either threshold.
    if (direction.equals(Direction.NONE)) {
      return WalkingState.UNSPECIFIED;
    }
    if (walking) {
      return WalkingState.WALKING;
    }
    return WalkingState.NOT_WALKING;
  }

  public boolean isWalking() {
    return walking;
  }
}
