package com.daltato.radiomap;

/**
 * Holds the decay ratio RayleighInterpolation reads as the certainty lost per neighbour step.
 */
public final class EvidenceDecay {
  /** Sum and count whose ratio gives the decay ratio. */
  public static final class DecayRatio {
    public double sum;
    public double count;
    /**
     * A count of 0 gives NaN when sum is 0, and infinity otherwise.
     */
    public double average() { return sum / count; }
  }
}
