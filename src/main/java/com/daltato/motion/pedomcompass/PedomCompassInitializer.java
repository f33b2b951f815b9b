package com.daltato.motion.pedomcompass;

import com.daltato.floor.Floor;
import com.daltato.motion.time2d.UniformInitializer;
import com.daltato.particle.Particle;

import java.util.Random;

/** 2D particle filter with a heading orientation randomly initialized. */
public class PedomCompassInitializer extends UniformInitializer {

	@Override
	public  Particle generate(Random r, Floor assignedFloor) {
		Particle output = super.generate(r, assignedFloor);
		// heading is uniform in [0, 2π). The location comes from the uniform
		// placement in the parent.
		output.heading = r.nextDouble() * 2 * Math.PI;
		return output;
	}	
}
