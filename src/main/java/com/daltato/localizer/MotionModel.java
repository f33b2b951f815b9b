/*
 * Base for motion models that update a particle from the walking state, a heading measurement and
 * a timestamp, drawing noise from the shared random source.
 */
package com.daltato.localizer;

import com.daltato.geomagnetic.WalkingState;
import com.daltato.heading.HeadingEstimator.HeadingMeasurement;
import com.daltato.particle.Particle;

import java.util.Random;

abstract public class MotionModel {
	protected final Random random;

  protected MotionModel(Random rand) {
	  random = rand;
  }

  public abstract void update(Particle particle, WalkingState walkingState,
      HeadingMeasurement headingMeasurement, long timeNanos);
}
