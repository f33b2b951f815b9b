/*
 * Static helpers that draw a unit quad or a circle shape into a target area by translating and
 * scaling the current modelview matrix between a push and a pop, so the caller's matrix comes back
 * unchanged. Rect coordinates come from a BoundingBox in the current frame, placed by its left and
 * bottom edges.
 */
package com.daltato.view;

import com.daltato.grid.BoundingBox;
import com.daltato.geometry.Point2D;
import com.daltato.view.overlay.CircleShape;
import com.daltato.view.overlay.Quad;

import javax.microedition.khronos.opengles.GL11;

/**
 * Static helpers for drawing rectangles and circles on the map.
 */
public final class MapDrawer {
	
    public static void drawTexturedRect(GL11 gl, BoundingBox rect, TextureCache.Texture texture, double alpha) {
    	gl.glPushMatrix();
    	
    	texture.bind(gl);
    	
    	// White color carrying the alpha; resetting it below keeps later draws from inheriting the
    	// transparency.
    	gl.glColor4f(1.0f, 1.0f, 1.0f, (float) alpha);
    	gl.glTranslatef((float) rect.getLeft(), (float) rect.getBottom(), 0);
    	gl.glScalef((float) rect.getWidth(), (float) rect.getHeight(), 1);
    	Quad.UNIT.draw(gl);
    	
    	// Careful to reset the opacity
    	gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

    	gl.glPopMatrix();
	}
    
    public static void drawRotatedTexturedRect(GL11 gl, BoundingBox rect, TextureCache.Texture texture, double alpha) {
    	gl.glPushMatrix();
    	
    	texture.bind(gl);
    	
    	gl.glColor4f(1.0f, 1.0f, 1.0f, (float) alpha);
    	gl.glTranslatef((float) rect.getLeft(), (float) rect.getBottom(), 0);
    	gl.glScalef((float) rect.getWidth(), (float) rect.getHeight(), 1);
    	// In the scaled frame (0.5, 0.5) is the rect's center, so the texture is drawn without the
    	// camera's rotation while staying centered on the rect.
    	GlUtil.resetRotationAbout(gl, 0.5f, 0.5f);
    	Quad.UNIT.draw(gl);

    	// Careful to reset the opacity
    	gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
    	
    	gl.glPopMatrix();
	}
    

	public static void fillRect(GL11 gl, BoundingBox rect, int color) {
		// Texturing is off so the quad is a flat color, and it is turned back on afterwards; the
		// fill color stays set.
		gl.glDisable(GL11.GL_TEXTURE_2D);

    	gl.glPushMatrix();
    	gl.glTranslatef((float) rect.getLeft(), (float) rect.getBottom(), 0);
    	gl.glScalef((float) rect.getWidth(), (float) rect.getHeight(), 1);
    	GlUtil.setGlColor(gl, color);
    	Quad.UNIT.draw(gl);
		gl.glPopMatrix();
		
		gl.glEnable(GL11.GL_TEXTURE_2D);
	}
	
	public static void drawCircle(GL11 gl, CircleShape circleEntity,
			Point2D location, double radiusMeters, int color) {
    	gl.glPushMatrix();
    	gl.glTranslatef((float) location.xCoordinate, (float) location.yCoordinate, 0);
    	gl.glScalef((float) radiusMeters, (float) radiusMeters, 1);

    	gl.glBindTexture(GL11.GL_TEXTURE_2D, 0);
    	
    	GlUtil.setGlColor(gl, color);
    	circleEntity.draw(gl);
		gl.glPopMatrix();
	}

}
