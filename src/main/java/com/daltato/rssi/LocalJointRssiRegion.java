/*
 * Holds per-MAC region estimators and global signal statistics for one bounded area, and turns a
 * filtered WiFi scan into a RegionResult. For each scan it looks up the estimator for that MAC and
 * computes how likely the measured dBm is under the global distribution built from the mean and
 * variance taken in the constructor. Estimators are added through putRegion before results are
 * built.
 */
package com.daltato.rssi;

import com.google.common.collect.Maps;
import com.daltato.grid.BoundingBox;
import com.daltato.radiomap.IndependenceFilter;
import com.daltato.observation.ObservationStats;
import com.daltato.util.WifiObservation;
import com.daltato.util.stats.MathUtil;
import com.daltato.util.stats.SignalMath;

import java.util.HashMap;

/**
 * Class to encapsulate a set of maps that can be used to compute the joint probability of
 * scanning a set of locally scanned WiFi signals.
 */
public class LocalJointRssiRegion {
  public static class RegionResult {
    public IndependenceFilter.FilteredScans measurement;
    public RegionEstimator[] regions;
    public double[] probabilities;
  }

  private final HashMap<Long, RegionEstimator> regionsByMac = Maps.newHashMap();
  private final double globalMean;
  public final double globalVariance;
  private final BoundingBox bounds;

  public LocalJointRssiRegion(BoundingBox jointBounds, ObservationStats globalDbm) {
    if (globalDbm == null) {
      throw new IllegalArgumentException("If you mean to initialize a LocalJointRssiRegion with "
          + "no measurements, just pass in an empty ObservationStats(). Don't use null please.");
    }
    this.bounds = jointBounds;
    // Mean and variance are computed once here, and computeProbabilities needs both to be nonzero.
    MathUtil.WeightedStats moments = new MathUtil.WeightedStats();
    moments.copyFrom(globalDbm);
    globalMean = moments.getMean();
    globalVariance = moments.getUnbiasedVariance();
  }

  public BoundingBox getBounds() {
    return bounds;
  }

  public RegionResult buildResult(IndependenceFilter.FilteredScans wifiMeasurement) {
    RegionResult result = new RegionResult();
    result.measurement = wifiMeasurement;
    result.regions = lookupRegions(wifiMeasurement);
    result.probabilities = computeProbabilities(wifiMeasurement);
    return result;
  }

  protected RegionEstimator[] lookupRegions(IndependenceFilter.FilteredScans wifiMeasurement) {
    // The output is indexed like wifiMeasurement.scans; a MAC with no registered estimator leaves
    // null at its index.
    RegionEstimator[] output = new RegionEstimator[wifiMeasurement.scans.size()];
    for (int i = 0; i < output.length; i++) {
      output[i] = regionsByMac.get(wifiMeasurement.scans.get(i).macAddress);
    }
    return output;
  }

  public void putRegion(Long macAddress, RegionEstimator rssiMap) {
    regionsByMac.put(macAddress, rssiMap);
  }

  private double[] computeProbabilities(IndependenceFilter.FilteredScans wifiMeasurement) {
    // Zero in either value is taken as statistics missing from the map data, so a true mean of
    // exactly 0 dBm is rejected too.
    if (globalMean == 0.0 || globalVariance == 0.0) {
      throw new RuntimeException("You are loading bad map files that don't have the necessary "
          + "global mean and variance data in them.");
    }
    double globalDbmSigma = Math.sqrt(globalVariance);
    double[] result = new double[wifiMeasurement.scans.size()];
    int k = 0;
    for (WifiObservation measured : wifiMeasurement.scans) {
      // The reading is treated as a 1 dB bin around the value, and its probability is the
      // logisticApprox difference between the bin's standardized edges. Example: signal -70, mean
      // -75 and variance 25 give sigma 5 and edges at z 0.9 and 1.1.
      double measuredDbmMin = measured.signalDbm - 0.5;
      double measuredDbmMax = measured.signalDbm + 0.5;
      double probability = SignalMath.logisticApprox((measuredDbmMax - globalMean) / globalDbmSigma)
          - SignalMath.logisticApprox((measuredDbmMin - globalMean) / globalDbmSigma);
      result[k] = probability;
      k++;
    }
    return result;
  }
}
