package com.daltato.util;

import com.daltato.events.ListenerRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class to measure the frequency of some event (such as sensor samples,
 * data received over the network, etc.) and periodically log the result.
 */
public class RateTracker {
  private static final Logger log = LoggerFactory.getLogger(RateTracker.class);

  private static int defaultSamples = 100;
  
  private int index = 0;
  private int numSamples;
  private final long[] samples;
  private long totalDelta = 0;
  private long lastTick = 0;
  private long count = 0;
  private long lastLogTick = 0;
  
  private final String category;
  
  /**
   * @param category    the tag for the data being logged
   * @param numSamples  number of samples over which the rating is computed
   */
  public RateTracker(String category, int numSamples) {
    samples = new long[numSamples];
    this.numSamples = numSamples;
    this.category = category;
  }

  // Registered once, so that it holds no tracker
  static {
    ListenerRegistry.add(new ListenerRegistry.Listener() {
      
    });
  }

  /** @param category    the tag for the data being logged */
  public RateTracker(String category) {
    this(category, defaultSamples);
  }

  /** 
   * External interface to record when the tracked event occurs; the rate is
   * logged at most about once per second. 
   */
  public void tick() {
    recordTick();
    if (shouldLog())
      log.debug(category + rate());
  }
  
  /* Performs the actual time-keeping. */
  private void recordTick() {
    long curTick = Clock.currentTimeNanos();
    // The first tick only records a timestamp. An interval needs two ticks.
    if (lastTick != 0) {
      long diff = curTick - lastTick;
      // This keeps a running sum over a ring buffer: add the newest interval and subtract the one
      // it overwrites, which is 0 until the buffer has wrapped. totalDelta stays the sum of the
      // last numSamples intervals.
      totalDelta += diff;
      totalDelta -= samples[index];
      samples[index] = diff;
      index = (index + 1) % numSamples;
    }
    lastTick = curTick;
    count++;
  }

  /* Returns the sampling rate as a number. */
  private double rate() {
    // This gives events per second: intervals, one fewer than ticks, over their sum. For example,
    // 100 samples summing to 2e9 ns give 50. After one tick this is 0/0, NaN.
    return Math.min(count - 1, numSamples) * 1e9 / totalDelta;
  }
  
  /* Checks if enough time has elapsed to log an update to the console. */
  private boolean shouldLog() {
    // 1e9 ns is one second.
    if (Clock.currentTimeNanos() - lastLogTick > 1e9) {
      lastLogTick = Clock.currentTimeNanos();
      return true;
    }
    return false;
  }

}
