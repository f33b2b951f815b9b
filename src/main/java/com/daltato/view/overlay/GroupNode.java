/*
 * Forms a tree of drawable layers: each node multiplies its optional matrix onto the current GL
 * matrix, then draws each child between a push and a pop so one child's transforms never reach its
 * siblings. The node's own multiply is not pushed, so it stays on the caller's matrix unless the
 * caller saves it, as a parent GroupNode does.
 */
package com.daltato.view.overlay;

import android.opengl.Matrix;
import android.util.AndroidRuntimeException;

import com.daltato.geometry.HomogeneousOrthonormalMatrix2d;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL11;

public class GroupNode implements GlLayer {
	private float[] matrix;
	/**
	 * Copy-on-write lets children be added or cleared while draw iterates over a snapshot.
	 */
	private final CopyOnWriteArrayList<GlLayer> children = new CopyOnWriteArrayList<GlLayer>();

	public GroupNode(final float[] matrix) {
		this.matrix = matrix;
	}

	@Override
	public void draw(final GL11 gl) {
		if(matrix != null)
			gl.glMultMatrixf(matrix, 0);
		for(final GlLayer child : children) {
			gl.glPushMatrix();
			child.draw(gl);
			gl.glPopMatrix();
		}
	}

	public void addChild(final GlLayer child) {
		children.add(child);
	}

	public void clear() {
		children.clear();
	}

	/**
	 * @param m a 4x4 homogeneous transformation matrix in column major order
	 */
	public void setMatrix(final float[] m) {
		if (m.length != 16) {
			throw new AndroidRuntimeException("You are doing something crazy.  You passed us a "
					+ m.length + " element matrix instead of a 16 element matrix");
		}
		this.matrix = m;
	}


	/**
	 * Convert a right-handed matrix to an OpenGL style matrix.
	 */
	public static float[] toGlMatrix(final HomogeneousOrthonormalMatrix2d H) {
		if (!H.isRightHanded()) {
			throw new AndroidRuntimeException("This doesn't really support left-handed matrices.  " +
					"In fact, this whole function is pretty sketchy for any uses aside " +
					"from layoutCoordinateFrame");
		}
		final float[] m = new float[16];
		Matrix.setIdentityM(m, 0);
		final float yaw_deg = (float)(H.orientationX * 180.0 / Math.PI);
		Matrix.rotateM(m, 0, yaw_deg, 0, 0, -1);
		Matrix.scaleM(m, 0, (float)(1 / H.unitVectorLength), (float)(1 / H.unitVectorLength), 1);
		// Each Matrix call multiplies on the right, so points are translated first, then scaled,
		// then rotated: with zero yaw, unit length 2 and origin (4, 0), the point (6, 0) maps to
		// (1, 0).
		Matrix.translateM(m, 0, (float)-H.origin.xCoordinate,
				(float)-H.origin.yCoordinate,
				0);
		return m;
	}

}
