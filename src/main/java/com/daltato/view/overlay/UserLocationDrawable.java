/*
 * Draws the user's position marker both on an Android Canvas, as a Drawable, and in GL. The icon
 * is fetched through the downloader and, once its stream arrives, decoded and turned into a
 * texture; until then both paths draw a plain colored circle. The GL path needs setPosition first,
 * draws a square of side 2 × radius around that position, and, when showHeading is set, adds a
 * black arrow pointing along the heading.
 */
package com.daltato.view.overlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.daltato.grid.BoundingBox;
import com.daltato.geometry.Point2D;
import com.daltato.resource.ResourceExecutor.ResourceListener;
import com.daltato.resource.cache.ResourceDownloader;
import com.daltato.view.GlUtil;
import com.daltato.view.MapDrawer;
import com.daltato.view.TextureCache;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class UserLocationDrawable extends Drawable implements GlLayer {
    private final Shape arrow = Shape.ARROW;
    private Bitmap icon;
    private TextureCache.Texture texture;
    private int color, tint;
    final private double radius;
    private Point2D position;
    /**
     * Stays NaN until setHeading is called.
     */
    private double heading= Double.NaN;
    private boolean showHeading = false;
    private final String defaultIconName = "default";
    private final ResourceDownloader resourceRetriever;

    public UserLocationDrawable(final ResourceDownloader resourceRetriever,final String iconSet,
            final double radius, final int color,final String userName, final TextureCache textureCache) {
        this.resourceRetriever = resourceRetriever;
        icon = null;		
        // With no icon set nothing is fetched and the circle is always drawn.
        if (iconSet != null) {
            loadIcon(iconSet, userName, textureCache);
        }

        //call to init tint, need color->tint
        setColor(color);
        this.radius = radius; 
    }

    private void loadIcon(final String iconSet, final String iconName, final TextureCache textureCache) {
        resourceRetriever.downloadIcon(iconSet, iconName, new ResourceListener() {
            @Override
            public void onError(final Exception ex) {
                // Falling back only when the name isn't the default bounds the chain to two
                // requests: userName, then default.
                if (!iconName.equals(defaultIconName)) {
                    Log.e("DrawableUserLocation", "Couldn't find icon " + iconName + ", loading the default.");
                    loadIcon(iconSet, defaultIconName, textureCache);
                } else {
                    // Couldn't open default either
                    ex.printStackTrace();
                }
            }

            @Override
            public void onStream(final InputStream responseStream) {
                Log.i("DrawableUserLocation", "Finished loading icon " + iconName + ".");
                icon = BitmapFactory.decodeStream(responseStream);
                texture = textureCache.createTexture(icon);
            }});
    }

    @Override
    public void draw(final Canvas canvas) {
        if (icon != null) {
            canvas.save();
            // The icon is drawn centered on the canvas origin at 75% size: a 64 by 64 icon is
            // placed at (-32, -32) and ends up 48 units across.
            canvas.scale(0.75f,0.75f);
            canvas.drawBitmap(icon,-icon.getWidth()/2,-icon.getHeight()/2,new Paint());
            canvas.restore();
        } else {
            final Paint filler = new Paint();
            filler.setColor(this.color);
            // This fallback uses a fixed radius of 10, not the radius field.
            canvas.drawCircle(0, 0, 10, filler);
        }

    }

    public void setColor(final int newColor) {
        color = newColor;
        // Keeps the color's RGB with alpha 40, so 0xFF3366CC gives 0x283366CC.
        tint = Color.argb(40, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
	public void setAlpha(final int alpha) {
    }

    @Override
	public void setColorFilter(final ColorFilter cf) {
    }

    @Override
	public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setPosition(final Point2D pos) {
        position = pos;
    }

    public void setHeading(final double headingRadians) {
        heading = headingRadians;
    }

    public void setShowHeading(final boolean showHeading) {
        this.showHeading = showHeading;
    }

    public Point2D getPosition() {
        return position;
    }

    @Override
    public void draw(final GL11 gl) {
        if (position == null) {
            return;
        }
        if (texture != null) {
            // Radius 5 at (10, 10) gives the square from (5, 5) to (15, 15).
            final BoundingBox rect = new BoundingBox(position.xCoordinate - radius, position.yCoordinate - radius,
                    position.xCoordinate + radius, position.yCoordinate + radius);
            MapDrawer.drawRotatedTexturedRect(gl, rect, texture,1);
        } else {
            MapDrawer.drawCircle(gl, CircleShape.MEDIUM, position, radius, color);
        }
        if (showHeading) {
            // These transforms act on the caller's matrix without push/pop, so they remain after
            // draw returns.
            gl.glTranslatef((float)this.position.xCoordinate, (float)this.position.yCoordinate, 0);
            // Unbinding the texture keeps the arrow a flat color.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
            // Subtracting 90 degrees turns the +y offset below toward the heading: 0 radians
            // points along +x and π/2 along +y.
            final float degrees = (float)(heading * 180 / Math.PI) - 90;
            gl.glRotatef( degrees, 0, 0, 1);
            // Moves the arrow out to the edge of the marker.
            gl.glTranslatef(0, (float)radius, 0);

            // The arrow is scaled 0.4 × radius across and radius along its length.
            gl.glScalef((float)(.4 * radius), (float)(1 * radius), 1);

            GlUtil.setGlColor(gl, Color.BLACK);
            arrow.draw(gl);
        }
    }
}
