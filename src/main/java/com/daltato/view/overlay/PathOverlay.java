/*
 * Turns a polyline into child nodes: for each consecutive pair of points, a disc at the later
 * point and a unit quad stretched into a bar between the two. The first point gets no disc, and
 * fewer than two points give no children.
 */
package com.daltato.view.overlay;

import static java.lang.Math.PI;
import static java.lang.Math.atan2;
import static java.lang.Math.hypot;

import android.graphics.Color;
import android.opengl.Matrix;

import com.daltato.geometry.Point2D;
import com.daltato.view.GlUtil;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * An oriented set of points.
 */
public class PathOverlay extends GroupNode {
	private float lineWidth = 0.5f;
	private int lineColor = Color.RED;

	public PathOverlay(final Iterable<Point2D> points) {
		super(null);
		Point2D prev = null;
		for(Point2D current : points) {
			if (prev != null) {
				addSegment(prev, current);
			}

			prev = current;
		}
	}

	private void addSegment(final Point2D a, final Point2D b) {
		final float len = (float)hypot(b.yCoordinate - a.yCoordinate, b.xCoordinate - a.xCoordinate);
		addJoint(b, lineWidth);
		final double a_deg = atan2(b.yCoordinate - a.yCoordinate, b.xCoordinate - a.xCoordinate) * 180 / PI;
		final float[] m = new float[16];
		Matrix.setIdentityM(m, 0);
		// For a = (0, 0) and b = (3, 4): move to a, rotate by 53.13 degrees, stretch the unit quad
		// to 5 by 0.5, and shift it down half its height so the bar is centered on the line.
		Matrix.translateM(m, 0, (float)a.xCoordinate, (float)a.yCoordinate, 0);
		Matrix.rotateM(m, 0, (float)a_deg, 0, 0, 1);
		Matrix.scaleM(m, 0, len, lineWidth, 1);
		Matrix.translateM(m, 0, 0, -0.5f, 0);
		final GroupNode segmentNode = new GroupNode(m);
		segmentNode.addChild(Quad.UNIT);
		addChild(segmentNode);
	}

	private void addJoint(final Point2D point, final float lineWidth) {
		final float[] m = new float[16];
		Matrix.setIdentityM(m, 0);
		Matrix.translateM(m, 0, (float)point.xCoordinate, (float)point.yCoordinate, 0);
		// Half the line width as radius makes the disc exactly as wide as the bars.
		Matrix.scaleM(m, 0, lineWidth / 2, lineWidth / 2, 1);

		final GroupNode jointNode = new GroupNode(m);
		jointNode.addChild(CircleShape.SMALL);
		addChild(jointNode);
	}

	@Override
	public void draw(final GL11 gl) {
		// Unbinding the texture and setting the color once makes every child quad and disc draw in
		// the flat line color.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		GlUtil.setGlColor(gl, lineColor);

		super.draw(gl);
	}
}
