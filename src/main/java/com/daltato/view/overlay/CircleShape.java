/*
 * Builds a unit-radius circle once as a direct float buffer of rim vertices and draws it as a
 * triangle fan; the shared SMALL, MEDIUM and LARGE instances trade smoothness for vertex count.
 */
package com.daltato.view.overlay;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class CircleShape implements GlLayer {
	public static final CircleShape
		SMALL  = new CircleShape(8),
		MEDIUM = new CircleShape(32),
		LARGE  = new CircleShape(128);

	private final FloatBuffer vertices;
	private final int sliceCount;

	public CircleShape(final int numSlices) {
		sliceCount = numSlices;

		// Each vertex takes 12 bytes, three 4-byte floats for x, y and z.
		vertices = ByteBuffer.allocateDirect(12 * numSlices).order(
				ByteOrder.nativeOrder()).asFloatBuffer();

		for(int i = 0; i < numSlices; i++) {
			// Dividing by numSlices - 1 puts the last vertex at angle 2π, back on the first one,
			// which closes the fan; SMALL's 8 vertices give a heptagon.
			final float x = (float)cos(2 * PI * i / (numSlices - 1));
			final float y = (float)sin(2 * PI * i / (numSlices - 1));

			vertices.put(i * 3, x);
			vertices.put(i * 3 + 1, y);
			vertices.put(i * 3 + 2, 0);
		}

		vertices.position(0);
	}

	@Override
	public void draw(final GL11 gl) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, sliceCount);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
