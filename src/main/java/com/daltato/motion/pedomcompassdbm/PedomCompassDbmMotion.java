package com.daltato.motion.pedomcompassdbm;

import com.daltato.config.SlamParams;
import com.daltato.heading.HeadingEstimator.HeadingMeasurement;
import com.daltato.motion.pedomcompass.PedomCompassMotion;
import com.daltato.motion.pedomdbm.PedomDbmMotion.DbmWalk;
import com.daltato.particle.Particle;
import com.daltato.geomagnetic.WalkingState;

import java.util.Random;

/** Same as PedomCompassMotion but with an additional dimension for random wiggle for multiphone mode. */
public class PedomCompassDbmMotion extends PedomCompassMotion {
	private final DbmWalk dbmWalk;
	
	public PedomCompassDbmMotion(Random rand, SlamParams constants) {
		super(rand, constants);
		double timeStep = 0.05;
		dbmWalk = constants.getMultiphoneParams();
		dbmWalk.setTimeStep(timeStep);
	}
	
	@Override
	public void update(Particle particle, WalkingState walkingState,
			HeadingMeasurement headingMeasurement, long timestampNanos) {
		// The parent moves the particle and sets its heading first; only the gain step is added
		// here.
		super.update(particle, walkingState, headingMeasurement, timestampNanos);
		
		// gain is at zero distance.  gain changes by a random amount each iteration, simulating
		// phone attenuation.
		// Each call moves gain by at most maxChangePerSecond times 0.05 and keeps it within plus
		// or minus maxDbm.
		particle.gain = dbmWalk.randomWalk(particle.gain, this.random);
	}

}
