package com.daltato.view;

import android.graphics.Bitmap;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.microedition.khronos.opengles.GL11;

/**
 * Owns the textures it creates and uploads them again when the GL context is recreated.
 */
public class TextureCache {

	// Textures held here are uploaded again whenever a new GL context is created. Icons add theirs
	// from the resource threads while the GL thread iterates.
	private final Set<Texture> textures = new CopyOnWriteArraySet<Texture>();

    /**
     * Wraps a single texture for an opengl context.
     */
    public class Texture {

    	private int glId;
    	private final Bitmap bitmap;
    	private boolean loaded;

    	/**
    	 * Loads (if necessary) and binds the texture to the gl context, setting it to the current so
    	 * that it will be used by OpenGL's rendering pipeline until told otherwise.
    	 */
    	public void bind(GL11 gl) {
    		// Uploaded lazily on first bind.
    		if (!loaded) {
    			load(gl);
    		}

    		gl.glBindTexture(GL11.GL_TEXTURE_2D, glId);
    	}

    	private Texture(Bitmap bitmap) {
    		this.bitmap = bitmap;
    	}

    	private void load(GL11 gl) {
    		loaded = true;
    		glId = GlUtil.uploadTexture(bitmap, gl);
    	}

    	/**
    	 * Frees the GL name and recycles the bitmap. The texture must not be bound or reloaded
    	 * afterwards.
    	 */
    	private void delete(GL11 gl) {
			gl.glDeleteTextures(1, new int[] {glId}, 0);
			bitmap.recycle();
    	}

    }

    /**
     * Creates a controlled texture object from the bitmap supplied.
     */
	public Texture createTexture(Bitmap bitmap) {
		Texture texture = new Texture(bitmap);
        textures.add(texture);
        return texture;
	}

	/**
	 * Deletes the given texture.
	 */
	public void releaseTexture(GL11 gl, Texture texture) {
		// Removed first so a later reloadTextures does not upload it again.
		textures.remove(texture);
		texture.delete(gl);
	}

	/**
	 * Uploads every texture in the set to the given context.
	 * @param gl opengl accessor.
	 */
	public void reloadTextures(GL11 gl) {
		for (Texture texture : textures) {
			// Uploads every texture even if it was loaded before. Names from the lost context are
			// simply overwritten.
			texture.load(gl);
		}
	}

}
