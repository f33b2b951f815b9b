/*
 * Keeps a persistent heading on each particle, redraws it uniformly at random moments, and moves
 * along it only while walking. Each update first decides whether the heading survives the
 * 0.05-second step. It then either walks a sampled distance times walkMult along that heading or,
 * when not walking, takes independent Gaussian steps of spread nonWalkingSigma on each axis. The
 * heading measurement is never read.
 */
package com.daltato.motion.timeheading;

import com.google.common.base.MoreObjects;
import com.daltato.config.SlamParams;
import com.daltato.heading.HeadingEstimator.HeadingMeasurement;
import com.daltato.localizer.MotionModel;
import com.daltato.localizer.WalkDistanceSampler;
import com.daltato.geomagnetic.WalkingState;
import com.daltato.particle.Particle;

import java.util.Random;

public class TimeHeadingMotion extends MotionModel {

	private final double nonWalkingSigma;
	private final double timeStep;
	/** The probability of keeping the same heading direction for one time step. */
	private final double keepHeadingProb;
	/** Multiplier applied to the sampled walking distance. */
	private final double walkMult;
	
	public TimeHeadingMotion(Random rand, SlamParams constants) {
		super(rand);
		timeStep = 0.05;

		// heading changes follow an exponential waiting time with the given rate.
		double transitionRateLambda = constants.getDouble("timeheading_average_change_direction_rate");
		walkMult = constants.getDouble("timeheading_walk_mult");
		// Chance of no change event in one step of an exponential waiting time; a rate of 2 per
		// second gives exp(-0.1), about 0.905.
		keepHeadingProb = Math.exp(-transitionRateLambda * timeStep);

		// non walking variance.
		double nonWalkingVps = constants.getDouble("pedomcompass_motion_notwalking_variance_per_second");
		this.nonWalkingSigma = Math.sqrt( nonWalkingVps * timeStep );		
	}

	@Override
	public void update(Particle particle, WalkingState walkingState,
			HeadingMeasurement headingMeasurement, long timestampNanos) {
		double originalLocationX = particle.locationX;
		double originalLocationY = particle.locationY;
		double walkX, walkY;
		// The heading is redrawn with probability 1 - keepHeadingProb even when not walking, so it
		// keeps changing while the particle stands still.
		if (!(random.nextDouble() < keepHeadingProb)) {
			particle.heading = random.nextDouble() * Math.PI * 2;
		}
		if (walkingState.equals(WalkingState.WALKING)) {
			double dist = WalkDistanceSampler.sampleWalkDistance(timeStep, this.random) * walkMult;
			walkX = originalLocationX + Math.cos(particle.heading) * dist;
			walkY = originalLocationY + Math.sin(particle.heading) * dist; 	
		} else {
			walkX = originalLocationX + random.nextGaussian() * nonWalkingSigma;
			walkY = originalLocationY + random.nextGaussian() * nonWalkingSigma;
		}
		
		particle.moveTo(walkX, walkY, timestampNanos);
	}
	
	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this.getClass())
				.add("prb{change heading} per iteration", keepHeadingProb)
                .add("sigmaNonWalking", nonWalkingSigma)
                .toString();
        
	}
}
