package com.daltato.motion.time2d;

import com.daltato.floor.Floor;
import com.daltato.floor.WalkableArea;
import com.daltato.geometry.Point2D;
import com.daltato.particle.Particle;
import com.daltato.particle.ParticleFilter.Generator;

import java.util.Random;

/** 2D particle filter randomly initialized based on the region's bounds. */
public class UniformInitializer implements Generator {

	/** Create a particle at a random location on the Floor. */
	@Override
	public Particle generate(Random r, Floor location) {
		Particle output = new Particle();
		placeParticle(r, location, output);
		return output;
	}

	/** Sample points in the floor's bounds until one is a valid location. */
	private static void placeParticle(Random r, Floor location, Particle output) {
		// Rejection sampling: it loops until a walkable point is drawn, so a floor whose bounds
		// hold no walkable point never returns.
		Point2D p;
		do {
			p = location.getBounds().randomPoint(r);
		} while (!isValidLocation(location, p));
		output.locationX = p.xCoordinate;
		output.locationY = p.yCoordinate;
		output.setFloor(location);
	}
		
	/** Is this a valid location, considering the occupancy grid, if any? */
	static boolean isValidLocation(Floor floor, Point2D p) {
		WalkableArea occupancy = floor.getOccupancyGrid();
		// A floor without an occupancy grid accepts every point in its bounds.
		if (occupancy != null && !occupancy.isWalkable(p.xCoordinate, p.yCoordinate)) {
			return false;
		}
		return true;
	}
}
