/*
 * Holds the vertex coordinates in a direct float buffer, which draw hands to the fixed-function GL
 * pipeline. In ARROW the fan from the tip draws two triangles, tip–left–notch and tip–notch–right,
 * which leaves the notch cut out of the base.
 */
package com.daltato.view.overlay;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A flat polygon drawn as a triangle fan from its first vertex, like CircleShape and Quad.
 */
public class Shape implements GlLayer {
	/** A unit arrow along +y: base from x = -0.5 to 0.5 at y = 0, notch at y = 0.3, tip at (0, 1). */
	public static final Shape ARROW = new Shape(new float[] {0, 1, -0.5f, 0, 0, 0.3f, 0.5f, 0});

	private final FloatBuffer vertices;
	private final int count;

	public Shape(final float[] xy) {
		// An odd-length array has its last number written to the buffer but never drawn.
		count = xy.length / 2;
		// 8 bytes per vertex: two 4-byte floats (x, y).
		vertices = ByteBuffer.allocateDirect(4 * xy.length).order(
				ByteOrder.nativeOrder()).asFloatBuffer();
		// The buffer is direct and uses the native byte order so that GL can read it in place;
		// position is reset to 0 because glVertexPointer starts at the buffer's current position.
		vertices.put(xy);
		vertices.position(0);
	}

	@Override
	public void draw(final GL11 gl) {
		// The vertex array state is switched on only for this draw and off afterwards, so it does
		// not carry over into other layers.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, count);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
