package com.daltato.localizer;

import java.util.Random;

/**
 * Samples pedestrian walk distances for a time step: a mean walking speed
 * plus Laplace-distributed noise.
 */
public final class WalkDistanceSampler {
  /**
   * This is about 0.439 m per second of dt. The Laplace scale is then 0.43 / ln 4, about 0.310 per
   * second.
   */
  private static final double SIGMA_PER_DT = Math.sqrt(2.0) * 0.43 / Math.log(4.0);

  public static double sampleWalkDistance(double dt, Random rand) {
    // For example, dt 0.5 gives a mean of 0.61 m and a sigma of about 0.219. A large negative
    // noise draw can make the result negative.
    double walkDistanceMean = dt * 1.22;  //< m/s; mean walking speed
    double walkDistanceSigma = dt * SIGMA_PER_DT;
    return walkDistanceMean + sampleLaplace(rand, walkDistanceSigma);
  }

  /**
   * Samples a zero-mean Laplace distribution with the given standard deviation.
   */
  private static double sampleLaplace(Random rand, double sigma) {
    if (sigma == 0) { return 0; }
    // Laplace scale parameter for the given standard deviation
    final double laplaceScale = sigma / Math.sqrt(2.0);
    // Inverse-CDF sampling. The draw -0.5 gives log(0) = -Infinity, which is handled below by
    // returning 0.
    final double uniform = rand.nextDouble() - .5;
      // uniform is in [-.5, .5)
    final double logValue = Math.log(1 - 2 * Math.abs(uniform));
    // This is -Infinity at the edge of the range, so just return 0 then
    if(Double.isInfinite(logValue)) {
      return 0.0;
    }
    return -laplaceScale * Math.signum(uniform) * logValue;
  }
}
