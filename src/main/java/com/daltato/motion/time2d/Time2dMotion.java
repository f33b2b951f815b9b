package com.daltato.motion.time2d;

import com.google.common.base.MoreObjects;
import com.daltato.config.SlamParams;
import com.daltato.heading.HeadingEstimator.HeadingMeasurement;
import com.daltato.localizer.MotionModel;
import com.daltato.geomagnetic.WalkingState;
import com.daltato.particle.Particle;

import java.util.Random;

/** A time-independent motion model for a particle filter.
 *  
 * There's no reference to the pedometer or any other signal input.  The motion is mostly uniformly random.
 * 
 * The probability distribution every timestep has a mean of zero (no drift) and
 * a variance independent of time.
 */
public class Time2dMotion extends MotionModel {
	private final double sigma;
	
	/** Create a Time2dMotion. 
	 * @param r A random number generator to draw random samples.
	 * @param constants The model parameters.
	 */
	public Time2dMotion(Random r, SlamParams constants) {
		super(r);
		double variancePerSecond = constants.getDouble("time2d_motion_variance_per_second");
        double timeStep = 0.05;
		// sigma is the per-axis spread for one 0.05 s step: a variance of 0.2 per second gives
		// sqrt(0.01) = 0.1.
		this.sigma = Math.sqrt(variancePerSecond * timeStep);
	}
		
	@Override
	public void update(Particle particle, WalkingState walkingState, HeadingMeasurement headingMeasurement, long timestampNanos) {
		double originalLocationX = particle.locationX;
		double originalLocationY = particle.locationY;
		// Independent zero-mean Gaussian steps on each axis, so there is no drift. walkingState and
		// the heading are ignored.
		double walkX = originalLocationX + random.nextGaussian() * sigma;
		double walkY = originalLocationY + random.nextGaussian() * sigma;	
		particle.moveTo(walkX, walkY, timestampNanos);
	}
	
	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this.getClass())
                .add("sigma per iteration", sigma)
                .toString();
	}
}
