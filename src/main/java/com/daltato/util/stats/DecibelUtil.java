/*
 * Converts between watts, dBm, decibel ratios and amplitudes; dBm is offset by 30 dB from dBW.
 */
package com.daltato.util.stats;

public class DecibelUtil {

  public static double wattsToDbm(double watts) {
    return 10.0*Math.log10(watts) + 30.0;
  }

  private static final double LN_10_OVER_10 = Math.log(10.0) / 10.0;

  /**
   * exp(dB·ln10/10) equals 10^(dB/10), so 10 dB gives 10.
   */
  public static double dbToRatio(double dB) {
    return Math.exp(dB * LN_10_OVER_10);
  }

  public static double ratioToDb(double ratio) {
    return 20.0*Math.log10(ratio);
  }

  public static double dbmToAmplitude(double dBm) {
    return Math.pow(10.0, 0.5*((dBm - 30.0) / 10.0));
  }
}
