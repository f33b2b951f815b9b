/*
 * Places a particle as UniformInitializer does, then gives it a gain drawn uniformly from
 * [-maxDbm, maxDbm) of the multiphone parameters; a maxDbm of 10 gives gains from -10 up to just
 * under 10.
 */
package com.daltato.motion.time2ddbm;

import com.daltato.config.SlamParams;
import com.daltato.floor.Floor;
import com.daltato.motion.time2d.UniformInitializer;
import com.daltato.particle.Particle;

import java.util.Random;

public class DbmInitializer extends UniformInitializer {
	private final double minDbm, maxDbm;
	public DbmInitializer(SlamParams constants) {
		double dbmWidth = constants.getMultiphoneParams().maxDbm;
		this.minDbm = -dbmWidth;
		this.maxDbm = dbmWidth;
	}

	@Override
	public Particle generate(Random r, Floor assignedFloor) {
		Particle output = super.generate(r, assignedFloor);
		
		// initialize gain to be somewhere in this range.
		output.gain = minDbm + r.nextDouble() * (maxDbm - minDbm);
		
		return output;
	}
}
