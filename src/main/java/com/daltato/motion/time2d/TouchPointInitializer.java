package com.daltato.motion.time2d;

import com.daltato.config.SlamParams;
import com.daltato.floor.Floor;
import com.daltato.geometry.Point2D;
import com.daltato.particle.Particle;
import com.daltato.particle.SlamParticle;
import com.daltato.particle.ParticleFilter.Generator;
import com.daltato.util.Clock;

import java.util.Random;

/** Particle Filter location initializer that initializes a gaussian distribution around some
 * point on the map.
 * 
 */
public class TouchPointInitializer implements Generator {
	/** Search for locations under the user touch point. */
	private final Point2D touchPoint;
	/** The stddev of particles. */
	private final double initSigma;
	
	/** Initialize a TouchPointInitializer. */
	public TouchPointInitializer(Point2D initializationTouchPoint, SlamParams constants) {
		this.touchPoint = initializationTouchPoint;
		this.initSigma = constants.getUserTouchRadius();
	}
	
	@Override
	public Particle generate(Random r, Floor location) {
		// This builds a SlamParticle, where UniformInitializer builds a plain Particle.
		SlamParticle output = new SlamParticle();
		Point2D p = new Point2D();
		// Both coordinates are redrawn until the point is walkable. If little walkable area lies
		// within a few initSigma of the touch point, this can take very many draws.
		do {
			p.xCoordinate = r.nextGaussian() * initSigma + touchPoint.xCoordinate;
			p.yCoordinate = r.nextGaussian() * initSigma + touchPoint.yCoordinate;
		} while (!UniformInitializer.isValidLocation(location, p));
		output.setFloor(location);
		// A SlamParticle takes its first location through moveTo, so its path history starts here.
		output.moveTo(p.xCoordinate, p.yCoordinate, Clock.currentTimeNanos());
		return output;
	}
}
