package com.daltato.radiomap;

/**
 * Settings shared by the SLAM radio maps.
 */
public final class SlamSettings {
  /**
   * interpolationScale is the radio map cell size; decayRatio is the certainty an interpolated
   * cell loses per neighbour step (cell size over evidence decay length).
   */
  public static final class SlamParameters {
    public double interpolationScale;
    public final EvidenceDecay.DecayRatio decayRatio = new EvidenceDecay.DecayRatio();
  }
}
