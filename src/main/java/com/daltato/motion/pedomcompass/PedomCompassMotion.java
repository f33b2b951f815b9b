/*
 * Moves a particle once per update call over a fixed 0.05-second step, taking the step length from
 * the walking state and the direction from the compass measurement. When walking, the length is a
 * sampled walking distance scaled by walkMore, and the heading comes from sampleHeading, which
 * mixes a uniform draw with a sample from the measurement. Otherwise the heading is redrawn
 * uniformly in [0, 2π). In both cases the heading is stored on the particle before moveTo records
 * the new position.
 */
package com.daltato.motion.pedomcompass;

import com.google.common.base.MoreObjects;
import com.daltato.config.SlamParams;
import com.daltato.heading.HeadingEstimator.HeadingMeasurement;
import com.daltato.localizer.MotionModel;
import com.daltato.localizer.WalkDistanceSampler;
import com.daltato.geomagnetic.WalkingState;
import com.daltato.particle.Particle;

import java.util.Random;

public class PedomCompassMotion extends MotionModel {

	private final double nonWalkingSigma;
	private final double timeStep;
	private final double compassUniformWeight;
	private final double walkMore;
	
	public PedomCompassMotion(Random rand, SlamParams constants) {
		super(rand);
		double nonWalkingVps = constants.getDouble("pedomcompass_motion_notwalking_variance_per_second");
		compassUniformWeight = constants.getDouble("pedomcompass_compass_uniform_weight");
		walkMore = constants.getDouble("pedomcompass_motion_walk_more");
		// the compass weight determines how much we trust the heading
		this.timeStep = 0.05;
		// Standard deviation for one 0.05 s step from a per-second variance; a variance of 0.2 per
		// second gives sqrt(0.2 × 0.05) = 0.1.
		this.nonWalkingSigma = Math.sqrt( nonWalkingVps * timeStep );
	}
	
	@Override
	public void update(Particle particle, WalkingState walkingState,
			HeadingMeasurement headingMeasurement, long timestampNanos) {
		double originalLocationX = particle.locationX;
		double originalLocationY = particle.locationY;
		double dist;
		if (walkingState.equals(WalkingState.WALKING)) {
			// When walking, the distance is the sampled distance times walkMore, and the heading
			// comes from the measurement.
			dist = WalkDistanceSampler.sampleWalkDistance(timeStep, this.random) * walkMore;
			particle.heading = sampleHeading(headingMeasurement);
		} else {
			particle.heading = random.nextDouble() * Math.PI * 2;
			// Standing still moves the particle by exactly nonWalkingSigma along the uniform
			// direction just drawn.
			dist = nonWalkingSigma;
		}
		// heading 0 means moving along +x
		double walkX = originalLocationX + Math.cos(particle.heading) * dist;
		double walkY = originalLocationY + Math.sin(particle.heading) * dist; 
		particle.moveTo(walkX, walkY, timestampNanos);		
	}

	private double sampleHeading(HeadingMeasurement headingMeasurement) {
		double r = random.nextDouble();
		// With probability compassUniformWeight the measurement is ignored; a weight of 0.1 sends
		// about one draw in ten to a uniform heading in [-π, π).
		if (r < compassUniformWeight) {
			return -Math.PI + random.nextDouble() * 2 * Math.PI;
		} else {
			return headingMeasurement.sampleHeading(random);
		}
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this.getClass())
                .add("non-walking sigma per iteration", nonWalkingSigma)
                .add("compassUniformWeight", compassUniformWeight)
                .add("walkMore", walkMore)
                .toString();
        
	}
}
