package com.daltato.geometry;

/**
 * Processing state of a data run, as written to process_output/state.txt.
 */
public enum ProcessingState {
  /**
   * A run whose state file is missing or names no known state
   */
  UNKNOWN_LEGACY
}
