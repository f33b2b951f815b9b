/*
 * Draws a fixed-size textured square centered on a point in local grid coordinates; setCenter
 * supplies the point and each draw reads it, so the marker follows the latest center.
 */
package com.daltato.view.overlay;

import android.graphics.Color;
import android.graphics.Paint;

import com.daltato.grid.BoundingBox;
import com.daltato.grid.Grid;
import com.daltato.view.MapDrawer;
import com.daltato.view.TextureCache;

import javax.microedition.khronos.opengles.GL11;

public class CenterMarker implements GlLayer {
	private final static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	static {
		paint.setAntiAlias(false);
		paint.setColor(Color.BLUE);
		paint.setAlpha(0xff);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
	}
	private TextureCache.Texture texture;

	private Grid.Local2d center;

	public CenterMarker(TextureCache.Texture texture) {
		this.texture = texture;
	}

	/**
	 * Must be called before draw, which reads center.localX/localY and fails on a null center.
	 */
	public void setCenter(Grid.Local2d center) {
		this.center = center;
	}

	@Override
	public void draw(GL11 gl) {
		final float centerX = (float)center.localX;
		final float centerY = (float)center.localY;
		// The square spans 10 units on each side of the center, so a center of (100, 50) gives the
		// box from (90, 40) to (110, 60).
		final BoundingBox box =
				new BoundingBox(centerX - 10,centerY - 10,centerX + 10,centerY + 10);
		MapDrawer.drawTexturedRect(gl, box, texture,1);
	}
}
