package com.daltato.util;

/**
 * <p>{@link Clock} provides utilities for maintaining precise time.
 * It keeps {@link java.lang.System#nanoTime()}'s granularity while
 * anchoring it to {@link java.lang.System#currentTimeMillis()}, which is
 * sampled only once, so later changes to the system clock do not make
 * timestamps jump.</p>
 */
public final class Clock {

  /**
   * <p>The offset between {@link java.lang.System#nanoTime()}
   * and {@link java.lang.System#currentTimeMillis()} in nanoseconds,
   * taken once when the class is initialized.</p>
   */
  public static final long nanoOffset =
      1000 * 1000 * System.currentTimeMillis() - System.nanoTime();

  /**
   * @return the current time in nanoseconds, based on
   * {@link System#nanoTime()} shifted by {@link #nanoOffset}.
   */
  public static long currentTimeNanos() {
    return nanoOffset + System.nanoTime();
  }

  /**
   * Both poll intervals describe the same 50 ms period; keep them in step when changing either.
   */
  public static final long pollIntervalMillis =
      Math.round(2.0 * 25.0);   //  msec
  public static final long pollIntervalNanos =
      Math.round(2.0 * 25000000.0);   //  nsec == 50msec

  public static void sleepUntil(long untilTimestampNanos)
      throws InterruptedException
  {
    final long NANOSECONDS_PER_MILLISECOND = 1000000;
    // The deadline must come from currentTimeNanos, since the delay is measured on that shifted
    // nanoTime scale.
    final long delayNanos = untilTimestampNanos - currentTimeNanos();
    // A deadline already passed returns at once without sleeping.
    if (delayNanos > 0) {
      // Thread.sleep takes whole milliseconds plus 0..999999 extra nanoseconds, so 2,500,000 ns
      // becomes 2 ms and 500000 ns.
      long delayMillis = delayNanos / NANOSECONDS_PER_MILLISECOND;
      int delaySubNanos = (int)(delayNanos % NANOSECONDS_PER_MILLISECOND);
      Thread.sleep(delayMillis, delaySubNanos);
    }
  }

  public static class Backoff {

    private final int minMillis;

    private int currentMillis;

    public Backoff(int minBackoffMillis) {
      this.minMillis = minBackoffMillis;
      currentMillis = minMillis;
    }

    public void backoff() {
      try {
        Thread.sleep(currentMillis);
      } catch (InterruptedException ex) {
        //  Keep the interrupt for the caller to see
        Thread.currentThread().interrupt();
      }
      /*  Double the delay unless that would overflow  */
      if (currentMillis < (1 << 30) - 1) {
        currentMillis *= 2;
      }
    }

    public void reset() {
      currentMillis = minMillis;
    }

    public int getCurrentMillis() {
      return currentMillis;
    }
  }
}
