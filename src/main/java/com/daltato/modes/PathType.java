/*
 * Thrift enum of two path kinds, straight line as 0 and routed as 1, whose codes getValue returns.
 */
package com.daltato.modes;

import org.apache.thrift.TEnum;

public enum PathType implements TEnum {
  /**
   * Straight line path
   */
  STRAIGHTLINE(0),

  /**
   * Routed path
   */
  ROUTED(1);

  private final int value;

  private PathType(int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }
}
