package com.daltato.view.overlay;

import javax.microedition.khronos.opengles.GL11;

/**
 * Something that renders itself with GL 1.1 calls into the current matrix and state.
 */
public interface GlLayer {
	/**
	 * Draw this object to the GL graphics context.
	 *
	 * @param gl the GL context to draw to
	 */
	void draw(GL11 gl);



}
