/*
 * Wraps LocalJointRssiRegion.buildResult with a one-entry cache: a call with the same
 * FilteredScans object as the last call returns the stored result without recomputing it. The
 * check is by reference, so an equal but distinct object is computed again.
 */
package com.daltato.rssi;

import com.daltato.grid.BoundingBox;
import com.daltato.radiomap.IndependenceFilter;
import com.daltato.rssi.joint.JointRssiMap;

/**
 * Cache the results of computations in LocalJointRssiRegion.
 */
public class CachedRegion extends LocalJointRssiRegion {
  private LocalJointRssiRegion.RegionResult lastResult;
  private IndependenceFilter.FilteredScans lastMeasurement;

  public CachedRegion(JointRssiMap metadata) {
    super(
        new BoundingBox(metadata.bottomLeft, metadata.topRight),
        metadata.globalDbm);
  }

  @Override
  public RegionResult buildResult(IndependenceFilter.FilteredScans wifiMeasurement) {
    if (lastMeasurement != wifiMeasurement) {
      lastResult = super.buildResult(wifiMeasurement);
      lastMeasurement = wifiMeasurement;
    }
    return lastResult;
  }
}
