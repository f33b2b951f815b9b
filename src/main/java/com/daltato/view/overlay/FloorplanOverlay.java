/*
 * Shows a floorplan image as a texture over the floorplan's bounds. The constructor derives the
 * grid transform from the floorplan, builds an unrotated copy of it for the bounds and the pivot
 * point, and starts the image download. Each draw checks whether the download has finished, turns
 * the bitmap into a texture once, and then draws it rotated about the frame's origin.
 */
package com.daltato.view.overlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.daltato.grid.BoundingBox;
import com.daltato.grid.Grid;
import com.daltato.geometry.PlanogramData;
import com.daltato.geometry.Point2D;
import com.daltato.resource.ResourceExecutor.StreamParser;
import com.daltato.resource.cache.ResourceDownloader;
import com.daltato.view.MapDrawer;
import com.daltato.view.TextureCache;

import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.microedition.khronos.opengles.GL11;

public class FloorplanOverlay implements GlLayer {
    public final PlanogramData floorplan;
    private final Grid frame;
    public final Grid transform;
    private final BoundingBox bounds;
    private final Future<Bitmap> imageFuture;
    private final TextureCache textureSet;
    private TextureCache.Texture texture;

    private final Point2D origin;
    private final float rotation;

    /**
     * Adapts BitmapFactory stream decoding to the downloader's StreamParser interface, so the
     * future yields a Bitmap.
     */
    private static class BitmapDecoder implements StreamParser {
        public Bitmap decode(final InputStream floorplanImageData) throws Exception {
            return BitmapFactory.decodeStream(floorplanImageData);
        }

        @Override
        public Object parse(final InputStream stream) throws Exception {
            return decode(stream);
        }
    }

    public FloorplanOverlay(final ResourceDownloader resourceRetriever,
            final TextureCache textureSet,
            final PlanogramData floorplan) {
        this.transform = Grid.fromTransformSized(floorplan.transform, floorplan.image.width, floorplan.image.height);
        this.floorplan = floorplan;
        this.textureSet = textureSet;

        if (this.transform.transform.orientationX != 0) {
            throw new RuntimeException("Time to remove this");
        }
        // The copy has its orientation zeroed, so bounds and origin are taken in an unrotated
        // frame and rotation is applied only through GL in draw.
        this.frame = transform.deepCopy();
        frame.transform.orientationX = 0;
        // Converts radians to degrees, as glRotatef expects.
        this.rotation = (float)(transform.transform.orientationX * 180.0 / Math.PI); //in degree
        this.origin = frame.new Local2d(0, 0).toUniversal();
        // The load starts in the constructor, and draw polls the future instead of waiting.
        this.imageFuture = resourceRetriever.loadFloorplanImage(floorplan.image.imageId, new BitmapDecoder());

        this.bounds = frame.getBounds();
    }

    /**
     * Needs the GL context. Clearing texture makes the next draw build it again from the already
     * loaded bitmap.
     */
    public void releaseTexture(final GL11 gl) {
        if (texture != null) {
            textureSet.releaseTexture(gl, texture);
            texture = null;
        }
    }

    @Override
    public void draw(final GL11 gl) {
        // isDone guards get, so get returns at once and draw never blocks on the download; on
        // failure texture stays null and the check runs again on the next draw.
        if (texture == null && imageFuture.isDone()) {
            try {
                final Bitmap bitmap = imageFuture.get();
                this.texture = textureSet.createTexture(bitmap);
            } catch (final ExecutionException ex) {
                Log.e("FloorplanDisplay", "Couldn't load floorplan", ex);
            }catch (final InterruptedException ex) {
                Log.e("FloorplanDisplay", "Couldn't load floorplan", ex);
            }
        }
        if (texture != null) {
            gl.glPushMatrix();
            // Translating to the origin, rotating and translating back turns the image about the
            // origin instead of about (0, 0); push and pop keep this off the caller's matrix.
            gl.glTranslatef((float)origin.xCoordinate, (float)origin.yCoordinate, 0);
            gl.glRotatef(this.rotation, 0, 0, 1);
            gl.glTranslatef((float)-origin.xCoordinate, (float)-origin.yCoordinate, 0);
            MapDrawer.drawTexturedRect(gl, this.bounds, texture,1);
            gl.glPopMatrix();
        }
    }
}
