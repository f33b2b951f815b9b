/*
 * Moves a particle by independent zero-mean Gaussian steps on x and y and random-walks its gain in
 * the same update, ignoring the walking state and the heading. The positional spread sigma comes
 * from the per-second variance over a 0.05-second step. The gain step is uniform within plus or
 * minus dbmMaxStep, and the result is clamped to plus or minus dbmSearchWidth.
 */
package com.daltato.motion.time2ddbm;

import com.google.common.base.MoreObjects;
import com.daltato.config.SlamParams;
import com.daltato.heading.HeadingEstimator.HeadingMeasurement;
import com.daltato.localizer.MotionModel;
import com.daltato.geomagnetic.WalkingState;
import com.daltato.particle.Particle;

import java.util.Random;

/** A time independent motion model with additional noise in the DBM dimension. */
public class Time2dDbmMotion extends MotionModel {
	private final double sigma;
	private final double dbmMaxStep;
	private final double dbmSearchWidth;

	public Time2dDbmMotion(Random r, SlamParams constants) {
		super(r);
		double distVariancePerSecond = constants.getDouble("time2d_motion_variance_per_second");
		double timeStep = 0.05;
		sigma = Math.sqrt(distVariancePerSecond * timeStep);
		// Scales the per-second limit to one 0.05 s step; 20 per second gives at most 1.0 per
		// update.
		dbmMaxStep = constants.getDouble("multiphone_dbm_max_step_size_per_second") * timeStep;
		dbmSearchWidth = constants.getDouble("multiphone_dbm_search_width");		
	}
	
	@Override
	public void update(Particle particle, WalkingState walkingState,
			HeadingMeasurement headingMeasurement, long timestampNanos) {
		double originalLocationX = particle.locationX;
		double originalLocationY = particle.locationY;
		double oldGain = particle.gain;
		double walkX = originalLocationX + random.nextGaussian() * sigma;
		double walkY = originalLocationY + random.nextGaussian() * sigma;	
		particle.moveTo(walkX, walkY, timestampNanos);
		
		// gain is at zero distance.  gain changes by a random amount each iteration, simulating
		// phone attenuation.
		double dbmStep = (-dbmMaxStep + 2 * random.nextDouble() * dbmMaxStep);
		double newGain = oldGain + dbmStep;
		// Clamps the new gain; with a width of 10, a gain of 9.6 plus a step of 0.8 gives 10.4,
		// which is stored as 10.
		newGain = Math.max(Math.min(newGain, dbmSearchWidth), -dbmSearchWidth);
		particle.gain = newGain;		
	}
	
	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this.getClass())
                .add("sigma per iteration", sigma)
                .toString();
	}
}
