package com.daltato.rssi;

import com.daltato.geometry.Point2D;
import com.daltato.rssi.joint.RssiMapCell;

/**
 * Estimates the rssi at a point.
 */
public interface RegionEstimator {

  /**
   * Output must be nonnull.  If the signalDbm is not available at that cell, then
   * this must return false.  Otherwise true, and all output filled in.
   *
   * @return True if the signal strength and at least it's rayleighModeDbm is
   *     present and available.  Else false.
   */
  public boolean estimate(Point2D location, RssiMapCell output);
}
