package com.daltato.util.stats;

public class SignalMath {

  public static double logisticApprox(double z) {
    // Uses the symmetry f(-z) = 1 - f(z), so the formula below only sees z >= 0; f(0) is 0.5.
    if (z < 0) {
      return 1 - logisticApprox(-z);
    }
    double y = 0.7988 * z * (1 + 0.04417 * z * z);
    double expn2y = Math.exp(-2 * y);
    return 1.0 / (expn2y + 1.0);
  }

  /**
   * @param amplitudeValues sample of a signal
   *
   * @return half the sum of the mean of squares and the squared mean
   */
  public static double powerFromAmplitude(MathUtil.AmplitudeSample amplitudeValues) {
    return (amplitudeValues.meanOfSquares
        + amplitudeValues.mean * amplitudeValues.mean) / 2.0;
  }
}
