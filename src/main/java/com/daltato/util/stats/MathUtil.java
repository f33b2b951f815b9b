/*
 * Numeric helpers for particle filtering. They wrap angles, shuffle arrays in place, and turn
 * log-likelihoods into weights whose largest value is 1. They also round up to powers of two,
 * accumulate weighted moments for mean and variance, and make exact-equality assertions.
 */
package com.daltato.util.stats;

import com.google.common.primitives.Doubles;
import com.daltato.observation.ObservationStats;
import com.daltato.particle.Particle;

import java.util.Random;

public final class MathUtil {

  /**
   * <p>Summary statistics of a signal's amplitude samples.</p>
   */
  public static class AmplitudeSample {

    public int count = 0;

    public double mean = 0;

    public double meanOfSquares = 0;
  }

  /*  Wrap angle into -pi <= x <= pi  */
  public static double wrapAngle(double unwrappedRadians) {
    // Java's % keeps the dividend's sign, so the result lies in (-2π, 2π) and each check shifts it
    // into [-π, π]; 4 rad becomes 4 − 2π ≈ -2.283.
    double wrappedRadians = unwrappedRadians % (2.0 * Math.PI);
    if (wrappedRadians > Math.PI) {
      wrappedRadians -= (2.0 * Math.PI);
    }
    if (wrappedRadians < -Math.PI) {
      wrappedRadians += (2.0 * Math.PI);
    }
    return wrappedRadians;
  }

  public static <T> void shuffle(T[] objects, Random rand) {
    for (int i = 0; i < objects.length; ++i) {
      // j is drawn from [i, length), so each slot swaps with itself or a later one, giving a
      // Fisher–Yates shuffle.
      final int j = i + rand.nextInt(objects.length - i);
      T temp = objects[i];
      objects[i] = objects[j];
      objects[j] = temp;
    }
  }

  public static void exponentiateShifted(double[] values) {
    //  max elt
    final double maxLogCombinedWeights = Doubles.max(values);
    for (int k = 0; k < values.length; ++k) {
      values[k] = Math.exp(values[k] - maxLogCombinedWeights);
    }
  }

  /**
   * <p>Compute relative weights for particles from their log-likelihoods.</p>
   *
   * @param particles particles whose {@link Particle#getLogLikelihood()} values are used
   * @return relative weights, the largest weight being 1.0.
   */
  public static double[] toNormalizedWeights(Particle[] particles) {
    double[] expWeights = new double[particles.length];
    /* Copy the log-likelihoods, then shift by the maximum and
     * exponentiate them for best precision.
     */
    for (int k = 0; k < particles.length; ++k) {
      expWeights[k] = particles[k].getLogLikelihood();
    }
    exponentiateShifted(expWeights);
    return expWeights;
  }

  //  Rounds up to the next power of two.
  public static int nextPowerOfTwo(int x) {
    // Decrementing first keeps exact powers unchanged: 8 becomes 7, the shifts leave 0b111, and
    // the increment returns 8. For 9, the shifts turn 8 into 15, which gives 16.
    --x;
    x |= (x >> 1);
    x |= (x >> 2);
    x |= (x >> 4);
    x |= (x >> 8);
    x |= (x >> 16);
    ++x;
    return x;
  }


  //  Accumulates weighted sums for mean and variance.
  public static class WeightedStats {

    /**
     * Running sums of w·v, w·v², w and w².
     */
    private final ObservationStats moments = new ObservationStats();

    public WeightedStats copy() {
      WeightedStats result = new WeightedStats();
      result.copyFrom(moments);
      return result;
    }

    public WeightedStats copyFrom(ObservationStats src) {
      moments.sumWeights = src.sumWeights;
      moments.sum = src.sum;
      moments.sumSquared = src.sumSquared;
      moments.sumSquaredWeights = src.sumSquaredWeights;
      return this;
    }

    public ObservationStats snapshot() {
      return moments.deepCopy();
    }

    public void add(double value, double weight) {
      moments.sum += value * weight;
      moments.sumSquared += value * value * weight;
      moments.sumWeights += weight;
      moments.sumSquaredWeights += weight * weight;
      if (moments.sumSquared < 0.0) {
        throw new AssertionError("Impossible: MathUtil.EffectiveCentralMoments");
      }
    }

    public String summary() {
      return moments.toString();
    }

    public double getWeightSum() {
      return moments.sumWeights;
    }

    public double getMean() {
      return moments.sum / moments.sumWeights;
    }

    public double getVariance() {
      double u = getMean();
      // This is E[v²] − mean²; rounding can make it slightly negative, so it is clamped at 0.
      double u2 = (moments.sumSquared / moments.sumWeights) - (u * u);
      if (u2 < 0.0) {
        return 0.0;
      }
      return u2;
    }

    public double getUnbiasedVariance() {
      // The factor is 1/(1 − Σw²/(Σw)²). For four unit weights it is 1/(1 − 4/16) = 4/3, the usual
      // n/(n−1).
      double unbiasFactor = 1.0 / (1.0 -
          (moments.sumSquaredWeights / moments.sumWeights) / moments.sumWeights
      );
      return getVariance() * unbiasFactor;
    }
  }


  public static void assertClose(String message, double expected, double actual) {
    // NaN never equals itself, so it is matched with isNaN; other values must be exactly equal.
    if (Double.isNaN(expected)) {
      assertTrue(message, Double.isNaN(actual));
    } else {
      assertTrue(message, expected == actual);
    }
  }

  private static void assertTrue(String message, boolean expression) {
    if (!expression) {
      throw new AssertionError(message);
    }
  }
}
