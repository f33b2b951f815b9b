/*
 * Computes the four coefficients of a second-order low-pass filter from a fixed Q and cutoff,
 * given a sample interval. Callers must call updateCoefficients before filtering, because all four
 * start at zero.
 */
package com.daltato.heading;

public class LowPassCoefficients {
  public LowPassCoefficients(double quality, double cutoff) {
    this.inverseQ = 1 / quality;
    this.cutoffHz = cutoff;
  }

  private final double inverseQ;
  private final double cutoffHz;
  private double warpedTan;
  private double normalization;

  public double b0;
  public double b1;
  public double a1;
  public double a2;

  /**
   * Recompute the biquad coefficients for a sample interval of dT seconds.
   */
  public void updateCoefficients(double dT) {
    // tan(pi * fc * dT) is the bilinear-transform prewarp. It grows without bound as fc * dT nears
    // 0.5.
    warpedTan = Math.tan(Math.PI * cutoffHz * dT);

    normalization = 1 / (warpedTan * warpedTan + warpedTan * inverseQ + 1);
    b0 = warpedTan * warpedTan * normalization;
    // b1 is 2*b0, and the unstored b2 equals b0.
    b1 = 2 * b0;
    a1 = 2 * (warpedTan * warpedTan - 1) * normalization;
    a2 = (warpedTan * warpedTan - warpedTan * inverseQ + 1) * normalization;
  }
}
