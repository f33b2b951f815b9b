package com.daltato.radiomap;

import com.daltato.util.stats.DecibelUtil;

/**
 * Probability of a measured power under a Rayleigh model with the given mode.
 */
public class RayleighModel {
  private static final double dbFactor = Math.pow(10, .05);

  public static double rayleighProbability(double rayleighModeDbm,
      double measurementPowerDbmCenter) {
    double ratio = DecibelUtil.dbToRatio((measurementPowerDbmCenter - rayleighModeDbm));
    double B = -0.5d * ratio * dbFactor;
    double A = -0.5d * ratio / dbFactor;
    // Equals F(ratio·dbFactor) − F(ratio/dbFactor) for F(r) = 1 − exp(−r/2): the probability of
    // the band around the measurement.
    return Math.exp(A) - Math.exp(B);
  }
}
