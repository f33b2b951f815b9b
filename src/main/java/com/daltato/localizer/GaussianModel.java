/*
 * Holds a Gaussian variance, the square of the user touch radius from the parameters, and reports
 * it through toString.
 */
package com.daltato.localizer;

import com.google.common.base.MoreObjects;
import com.daltato.config.SlamParams;

public class GaussianModel {
  private final double variance;

  public GaussianModel(SlamParams parameters) {
    double gaussianSigma = parameters.getUserTouchRadius();
    variance = gaussianSigma * gaussianSigma;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
      .add("gaussian variance", variance).toString();
  }
}
