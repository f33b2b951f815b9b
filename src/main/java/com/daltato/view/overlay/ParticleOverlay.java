/*
 * Keeps a red point cloud of the particles on one floor; each setParticles call replaces it, and
 * draw shows nothing before the first call.
 */
package com.daltato.view.overlay;

import android.graphics.Color;

import com.google.common.collect.Lists;

import com.daltato.particle.Particle;

import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class ParticleOverlay implements GlLayer {

	private PointCloud shape;

	public void setParticles(final Particle[] stateVectors,final String drawFloor) {
		final List<Particle> particlesToDraw = Lists.newArrayList();
		for (final Particle particle : stateVectors) {
			// Floor names are matched exactly; if no particle matches, the cloud is empty and
			// draws zero points.
			if (particle.getFloor().getName().equals(drawFloor)) {
				particlesToDraw.add(particle);
			}
		}
		final int N = particlesToDraw.size();
		final double[] x = new double[N];
		final double[] y = new double[N];
		for(int i = 0; i < N; i++){
			x[i] = particlesToDraw.get(i).locationX;
			y[i] = particlesToDraw.get(i).locationY;
		}

		shape = new PointCloud(x, y, 2.0, Color.RED);
	}

	@Override
	public void draw(final GL11 gl) {
		if (shape != null)
			shape.draw(gl);
	}

}
