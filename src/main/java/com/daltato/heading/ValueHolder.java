/*
 * Holds one double value, which starts as NaN rather than zero.
 */
package com.daltato.heading;

public class ValueHolder {
  private double value = Double.NaN;
}
