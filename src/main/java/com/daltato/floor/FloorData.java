/*
 * Mutable holder pairing a SLAM seed particle with a timed pose; both fields start null.
 */
package com.daltato.floor;

import com.daltato.grid.PositionHistory;
import com.daltato.radiomap.SlamParticle;

public final class FloorData {

  public SlamParticle slamInitialization;
  public PositionHistory.TimedPosition pose;

  public FloorData() {
  }
}
