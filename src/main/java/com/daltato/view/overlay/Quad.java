/*
 * Builds a width by height rectangle with its corner at the origin, plus texture coordinates, and
 * draws it as a two-triangle strip using whatever texture is bound.
 */
package com.daltato.view.overlay;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Quad implements GlLayer {
	public static final Quad UNIT = new Quad(1, 1);

	private final FloatBuffer vertices, texCoords;

	public Quad(final float width, final float height) {
		// Four vertices of three floats each: 4 * 3 * 32 / 8 = 48 bytes.
		vertices = ByteBuffer.allocateDirect(4 * 3 * Float.SIZE / 8).order(
				ByteOrder.nativeOrder()).asFloatBuffer();
		texCoords = ByteBuffer.allocateDirect(4 * 2 * Float.SIZE / 8).order(
				ByteOrder.nativeOrder()).asFloatBuffer();

		// The corner order (0,0), (0,1), (1,0), (1,1) makes the strip's two triangles cover the
		// rectangle.
		final int[] dx = {0, 0, 1, 1}, dy = {0, 1, 0, 1};
		for(int i = 0; i < 4; i++) {
			final float x = width * dx[i];
			final float y = height * dy[i];

			vertices.put(i * 3, x);
			vertices.put(i * 3 + 1, y);
			vertices.put(i * 3 + 2, 0);

			texCoords.put(i * 2, dx[i]);
			// Flipping v maps the quad's top edge, y = height, to v = 0.
			texCoords.put(i * 2 + 1, 1.0f - dy[i]);
		}

		vertices.position(0);
		texCoords.position(0);
	}

	@Override
	public void draw(final GL11 gl) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
}
