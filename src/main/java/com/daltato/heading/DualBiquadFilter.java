/*
 * Smooths a signal by running each sample through two identical second-order sections in series.
 * Both sections read the same LowPassCoefficients object, so when its owner recomputes the
 * coefficients, the change reaches both stages on the next sample.
 */
package com.daltato.heading;

public class DualBiquadFilter {
  private class Biquad {
    private double x1;
    private double x2;
    private double y1;
    private double y2;

    private final LowPassCoefficients coefficients;

    public Biquad(LowPassCoefficients coefficients) {
      this.coefficients = coefficients;
    }

    /**
     * Filling the input and output history with x starts the section at steady state. The low-pass
     * coefficients sum to unity gain at zero frequency, so a constant input x then keeps producing
     * exactly x.
     */
    public double primeState(double x) {
      x2 = x;
      x1 = x;
      y2 = x;
      y1 = x;
      return x;
    }

    public double filter(double x) {
      // The term (x + x2) * b0 stands in for b0*x + b2*x2, because b2 equals b0 for this low-pass
      // form.
      double y = (x + x2) * coefficients.b0 + x1 * coefficients.b1 - y1 * coefficients.a1 - y2
          * coefficients.a2;

      // The history must shift before x1 and y1 are overwritten, or the older sample would be
      // lost.
      x2 = x1;
      y2 = y1;

      x1 = x;
      y1 = y;

      return y;
    }
  };

  private final Biquad first;
  private final Biquad second;

  public DualBiquadFilter(LowPassCoefficients coefficients) {
    first = new Biquad(coefficients);
    second = new Biquad(coefficients);
  }

  /**
   * Primes both stages with the same value, so a constant input passes through the cascade
   * unchanged from the first filtered sample.
   */
  public double primeState(double x) {
    first.primeState(x);
    second.primeState(x);
    return x;
  }

  /**
   * Apply the filter corresponding to this object's coefficients.
   *
   * @param x Input sample
   * @return Filtered output y
   */
  public double filter(double x) {
    return second.filter(first.filter(x));
  }
}
