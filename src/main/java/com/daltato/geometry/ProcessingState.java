package com.daltato.geometry;

import org.apache.thrift.TEnum;

/**
 * Processing state of a data run, as written to process_output/state.txt.
 */
public enum ProcessingState implements TEnum {
  /**
   * A run whose state file is missing or names no known state
   */
  UNKNOWN_LEGACY(0);

  private final int value;

  private ProcessingState(int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }
}
