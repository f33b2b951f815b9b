/*
 * Holds paired value and timestamp lists and a last value that starts as NaN.
 */
package com.daltato.heading;

import java.util.LinkedList;

public class TimedSamples {

  private final LinkedList<Double> values = new LinkedList<Double>();
  private final LinkedList<Long> timestamps = new LinkedList<Long>();
  private double lastValue = Double.NaN;
}
