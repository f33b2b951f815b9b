package com.daltato.motion.pedomdbm;

import com.google.common.base.MoreObjects;
import com.daltato.config.SlamParams;
import com.daltato.heading.HeadingEstimator.HeadingMeasurement;
import com.daltato.localizer.MotionModel;
import com.daltato.localizer.WalkDistanceSampler;
import com.daltato.geomagnetic.WalkingState;
import com.daltato.particle.Particle;

import java.util.Random;

/** Just like the pedometer motion but use a Random Walk for the dbm gain. */
public class PedomDbmMotion extends MotionModel {
	/**
	 * Bounded uniform random walk for the gain. setTimeStep must be called before randomWalk;
	 * until then maxStep is 0 and the gain only gets clamped.
	 */
	public static final class DbmWalk {
		/** The maximum DBM range value; values beyond it are clamped. */
		public double maxDbm;
		
		/** An estimate of how fast the signal strength changes as a person moves around with the device. */
		public double maxChangePerSecond;
		
		/** Computed state. The maximum amount of change per timeStep. */
		private double maxStep;
		
		/** Computed state. The simulation timestep in seconds. */
		private double timeStep;
		
		/** Compute some state. */
		public void setTimeStep(double timeStep) {
			this.timeStep = timeStep;
			// Example: maxChangePerSecond 20 with a 0.05 s step gives maxStep 1.
			maxStep = maxChangePerSecond * timeStep;
		}

		public double randomWalk(double oldDbmGain, Random r) {
			// Uniform in [-maxStep, maxStep).
			double dbmStep = (-maxStep + 2 * r.nextDouble() * maxStep);
			double newDbmGain = oldDbmGain + dbmStep;
			// Clamp to [-maxDbm, maxDbm]. A gain already at a bound stays there or moves inward.
			newDbmGain = Math.max(Math.min(newDbmGain, maxDbm), -maxDbm);
			return newDbmGain;
		}
	}
	
	private final DbmWalk dbmWalk;
		
	private final double nonWalkingSigma;
	private final double walkMore;
	
	public PedomDbmMotion(Random r, SlamParams constants) {
		super(r);
		double timeStep = 0.05;
		dbmWalk = constants.getMultiphoneParams();		
		dbmWalk.setTimeStep(timeStep);
		
		// code for pedom compass...
		double nonWalkingVps = constants.getDouble("pedomcompass_motion_notwalking_variance_per_second");
		walkMore = constants.getDouble("pedomcompass_motion_walk_more");
		this.nonWalkingSigma = Math.sqrt( nonWalkingVps * timeStep );
	}
	
	@Override
	public void update(Particle particle, WalkingState walkingState,
			HeadingMeasurement headingMeasurement, long timestampNanos) {
		double originalLocationX = particle.locationX;
		double originalLocationY = particle.locationY;
		double dist;
		if (walkingState.equals(WalkingState.WALKING)) {
			// The walking distance uses the walk's own timeStep, which the constructor sets to
			// 0.05.
			dist = WalkDistanceSampler.sampleWalkDistance(dbmWalk.timeStep, this.random) * walkMore;
		} else {
			dist = nonWalkingSigma;
		}
		// The direction is uniform on every step, so only the distance depends on the walking
		// state.
		double randomHeading = random.nextDouble() * Math.PI * 2;
		double walkX = originalLocationX + Math.cos(randomHeading) * dist;
		double walkY = originalLocationY + Math.sin(randomHeading) * dist;
		particle.moveTo(walkX, walkY, timestampNanos);
		
		// gain is at zero distance.  gain changes by a random amount each iteration, simulating
		// phone attenuation.
		particle.gain = dbmWalk.randomWalk(particle.gain, this.random);
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this.getClass())
                .add("non-walking sigma per iteration", nonWalkingSigma)
                .add("walkMore", walkMore)
                .toString();
	}
}
