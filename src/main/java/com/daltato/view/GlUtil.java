/*
 * Static OpenGL ES 1.1 helpers that upload a Bitmap as a texture, set the current color from a
 * packed ARGB int, and strip rotation from the modelview matrix. Each acts on the GL11 it is
 * given, so it must run on the thread that owns that context. The matrix helpers write back with
 * glLoadMatrixf, which loads into the current matrix mode, so modelview mode must be active when
 * they are called.
 */
package com.daltato.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import com.daltato.util.stats.MathUtil;

import javax.microedition.khronos.opengles.GL11;

public final class GlUtil {

    /**
     * Creates one texture name, binds it, sets linear filtering, edge clamping and the REPLACE
     * environment, uploads level 0 and returns the name; the texture stays bound afterwards.
     */
    public static int uploadTexture(Bitmap bitmap, GL11 gl) {
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
	    int[] textureHandle = new int[1];

	    gl.glGenTextures(1, textureHandle, 0);
	    gl.glBindTexture(GL11.GL_TEXTURE_2D, textureHandle[0]);

	    gl.glTexParameterf(GL11.GL_TEXTURE_2D,
	    		GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
	    gl.glTexParameterf(GL11.GL_TEXTURE_2D,
	    		GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);

	    gl.glTexParameterf(GL11.GL_TEXTURE_2D,
	    		GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
	    gl.glTexParameterf(GL11.GL_TEXTURE_2D,
	    		GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);

	    gl.glTexEnvf
	        (GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_REPLACE);

		// Both sides then halve together while the area is at least 2048*2048, which keeps the
		// aspect ratio: a 4096 by 1024 size has area 4194304, so it becomes 2048 by 512, and a
		// 2048 by 2048 size also halves once, to 1024 by 1024.
		int uploadWidth = MathUtil.nextPowerOfTwo(bitmapWidth);
		int uploadHeight = MathUtil.nextPowerOfTwo(bitmapHeight);

		// Mostly a safeguard against silliness
		while (uploadWidth * uploadHeight >= (2048 * 2048)) {
			uploadWidth /= 2;
			uploadHeight /= 2;
			Log.w("GlUtil", "You're loading a ridiculously large texture.  We're downscaling it.  " +
					"If it's not already power-of-two-sized on the server, try doing that.");
		}


		Bitmap powerSizedBitmap;

		// The caller's bitmap is uploaded as it is when its size already matches; otherwise a
		// filtered, scaled copy is made.
		if (bitmapWidth != uploadWidth || bitmapHeight != uploadHeight) {
			// Resize to the power-of-two upload size.
			powerSizedBitmap = Bitmap.createScaledBitmap(bitmap, uploadWidth, uploadHeight, true);
		} else {
			powerSizedBitmap = bitmap;
		}

	    GLUtils.texImage2D(GL11.GL_TEXTURE_2D, 0, powerSizedBitmap, 0);

	    return textureHandle[0];
	}

    /** Sets the GL color from a packed ARGB color. */
    public static void setGlColor(GL11 gl, int color) {
    	// Each channel goes from 0..255 to 0..1, e.g. an alpha of 128 gives about 0.502.
    	float a = Color.alpha(color) / 255.0f;
    	float r = Color.red(color) / 255.0f;
    	float g = Color.green(color) / 255.0f;
    	float b = Color.blue(color) / 255.0f;
    	gl.glColor4f(r, g, b, a);
	}

    /**
     * Resets the upper-left 3x3 block of the modelview matrix to identity, keeping its
     * translation.
     */
	public static void loadIdentity(GL11 gl) {
		float[] currentMatrix = new float[16];
		gl.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, currentMatrix, 0);

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				// The array is column-major, so index i + j*4 is row i, column j; elements 12..14,
				// the translation, are left alone.
				currentMatrix[i + j * 4] = i == j ? 1.0f : 0.0f;
			}
		}

		gl.glLoadMatrixf(currentMatrix, 0);
	}

	/**
	 * Removes the rotation of the modelview matrix about the given point.
	 */
	public static void resetRotationAbout(GL11 gl, float xCenter, float yCenter) {
		float[] currentMatrix = new float[16];

		gl.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, currentMatrix, 0);
		Matrix.translateM(currentMatrix, 0, xCenter, yCenter, 0);

		// Current rotation angle, taken from the matrix's first column
		double theta = Math.atan2(currentMatrix[1], currentMatrix[0]);

		// Rotating by theta about -z undoes a rotation of theta about +z, e.g. m[0]=0, m[1]=1
		// gives theta = π/2 and turns back 90 degrees. Translating there and back makes the given
		// point the pivot, and a uniform scale survives because atan2 ignores it.
		Matrix.rotateM(currentMatrix, 0, (float)(theta * 180 / Math.PI), 0, 0, -1);
		Matrix.translateM(currentMatrix, 0, -xCenter, -yCenter, 0);

		gl.glLoadMatrixf(currentMatrix, 0);
	}

}
