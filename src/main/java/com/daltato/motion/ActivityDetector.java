/*
 * Feeds timestamped vertical acceleration samples into a WalkDetector and reports the activity
 * that detector computes. getActivity answers from the detector's own state, so it reflects only
 * samples added so far.
 */
package com.daltato.motion;

import com.daltato.heading.WalkDetector;
import com.daltato.geomagnetic.WalkingState;

public class ActivityDetector {
  private final WalkDetector detector = new WalkDetector();
  private final WalkingState activity = WalkingState.UNSPECIFIED;

  public void addSample(long timestampNanos, double verticalAcceleration) {
    this.detector.addSample(timestampNanos, verticalAcceleration);
    boolean oldWalking = activity.equals(WalkingState.WALKING);
    if (this.detector.isWalking() != oldWalking) {
      oldWalking = this.detector.isWalking();
    }
  }

  public WalkingState getActivity() {
    return detector.getActivity();
  }
}
