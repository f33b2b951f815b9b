/*
 * Moves a particle once per update call in the same way as the compass model, except that the
 * direction is uniformly random, so headingMeasurement is ignored. The walking state only picks
 * the step length. When walking, the length is a sampled walking distance for a 0.05-second step
 * scaled by walkMore; in any other state it is exactly nonWalkingSigma. The new position is
 * recorded through moveTo with the caller's timestamp.
 */
package com.daltato.motion.pedomcompassnodir;

import com.google.common.base.MoreObjects;
import com.daltato.config.SlamParams;
import com.daltato.heading.HeadingEstimator.HeadingMeasurement;
import com.daltato.localizer.MotionModel;
import com.daltato.localizer.WalkDistanceSampler;
import com.daltato.geomagnetic.WalkingState;
import com.daltato.particle.Particle;

import java.util.Random;

/**
 * It's like the compass motion model but it has *no* direction!
 * 
 */
public class PedomCompassWalkMotion extends MotionModel {

	private final double nonWalkingSigma;
	private final double timeStep;
	private final double walkMore;
	
	public PedomCompassWalkMotion(Random rand, SlamParams constants) {
		super(rand);
		double nonWalkingVps = constants.getDouble("pedomcompass_motion_notwalking_variance_per_second");
		walkMore = constants.getDouble("pedomcompass_motion_walk_more");
		this.timeStep = 0.05;
		// Square root of the per-second variance times 0.05; a variance of 0.2 per second gives a
		// fixed step of 0.1.
		this.nonWalkingSigma = Math.sqrt( nonWalkingVps * timeStep );
	}
	
	@Override
	public void update(Particle particle, WalkingState walkingState,
			HeadingMeasurement headingMeasurement, long timestampNanos) {
		double originalLocationX = particle.locationX;
		double originalLocationY = particle.locationY;
		double dist;
		if (walkingState.equals(WalkingState.WALKING)) {
			// walkMore scales the sampled length, so a value of 1.5 makes each walking step half
			// again as long.
			dist = WalkDistanceSampler.sampleWalkDistance(timeStep, this.random) * walkMore;
		} else {
			dist = nonWalkingSigma;
		}
				
		// A fresh uniform direction is drawn on every step; the particle's heading is neither read nor written.
		double randomHeading = random.nextDouble() * Math.PI * 2;
		double walkX = originalLocationX + Math.cos(randomHeading) * dist;
		double walkY = originalLocationY + Math.sin(randomHeading) * dist; 
		particle.moveTo(walkX, walkY, timestampNanos);		
	}

	

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this.getClass())
                .add("non-walking sigma per iteration", nonWalkingSigma)
                .add("walkMore", walkMore)
                .toString();
        
	}
}
