package com.daltato.modes;

import org.apache.thrift.TEnum;

/**
 * Data sharing mode
 */
public enum ShareMode implements TEnum {
  /**
   * Don't share anything
   */
  NONE(0),
  /**
   * Share lookup only
   */
  LOOKUP_ONLY(1),
  /**
   * Share observations only
   */
  OBSERVATION_ONLY(2),
  /**
   * Share lookup and observations
   */
  LOOKUP_AND_OBSERVATIONS(3);

  /**
   * Wire value of the mode; 3 equals 1 | 2, though nothing here combines them.
   */
  private final int value;

  private ShareMode(int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }
}
