/*
 * Packs 2D points into a float buffer once and draws them all with one glDrawArrays call as GL
 * points of a fixed pixel size and color.
 */
package com.daltato.view.overlay;

import com.daltato.view.GlUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A set of points drawn in a single color.
 */
public class PointCloud implements GlLayer {
	private final int color;
	private final double pointSize;

	private final FloatBuffer buffer;
	private final int count;


	public PointCloud(final double[] x, final double[] y, final double sizeOfPointInPixels,final int color) {
		this.color = color;
		pointSize = sizeOfPointInPixels;
		count = x.length;
		// Eight bytes per point hold x and y as 4-byte floats; the doubles lose precision here.
		buffer = ByteBuffer.allocateDirect(8 * x.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
		for(int i = 0; i < count; i++) {
			buffer.put((float)x[i]);
			buffer.put((float)y[i]);
		}

		buffer.position(0);
	}

	@Override
	public void draw(final GL11 gl) {
		// Unbinding the texture keeps the points a flat color.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		GlUtil.setGlColor(gl, color);
		gl.glPointSize((float)pointSize);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buffer);
		gl.glDrawArrays(GL10.GL_POINTS, 0, count);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
