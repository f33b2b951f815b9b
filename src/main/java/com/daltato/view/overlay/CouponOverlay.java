/*
 * Paints a coupon card into a 357 by 188 bitmap with Android's Canvas, uploads it once as a
 * texture and then draws that texture on a Quad of the same size. Background images are decoded on
 * a worker thread into a static map shared by all instances and keyed by image name. Until a
 * background has arrived, each draw repaints the bitmap, finds nothing to draw and tries again on
 * the next frame; once the texture exists, the bitmap is never painted again.
 */
package com.daltato.view.overlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.daltato.cache.ResourceManager;
import com.daltato.popup.PopupData;
import com.daltato.view.GlUtil;
import com.daltato.view.TextureCache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.microedition.khronos.opengles.GL11;

public class CouponOverlay implements GlLayer {
	private Bitmap background;
	private PopupData coupon;
	private int alpha;
	private Drawable icon;
	private boolean compact;
	TextPaint titlePaint;
	TextPaint fillPaint;
	TextPaint footerPaint;
	private int width;
	private TextureCache textureSet;
	private Quad quad;
	private TextureCache.Texture texture;

	/**
	 * Holds either the shared placeholder, while a decode is pending or after it failed, or the
	 * decoded bitmap.
	 */
	private static ConcurrentMap<String, Bitmap> bitmapCache = new ConcurrentHashMap<String, Bitmap>();
	private static Bitmap placeholder = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);

	public CouponOverlay(PopupData coupon, TextureCache textureSet, ResourceManager images) {
		this.coupon = coupon;
		this.textureSet = textureSet;
		alpha = 0xff;
		titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setTextSize(24);
		fillPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		footerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		footerPaint.setTextSize(14);
		quad = new Quad(357, 188);
		// Without a background name no background is ever loaded, so drawCoupon always returns
		// early and no texture is made.
		if (coupon.backgroundImageName != null) {
			loadBackground(coupon.backgroundImageName, images.popupImageFilePath(coupon.backgroundImageName));
		}
	}

	/**
	 * Decodes a background from the cache folder once per name, off the GL thread. The placeholder
	 * marks a load in flight, and stays when the image can't be decoded.
	 */
	private static void loadBackground(final String name, final String path) {
		if (bitmapCache.putIfAbsent(name, placeholder) == null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					if (bitmap != null) {
						bitmapCache.put(name, bitmap);
					}
				}
			}, "CouponBackground").start();
		}
	}

	private void drawCoupon(Canvas canvas) {
		//check if the backgroundimage is cached
		if (background == null && coupon != null && coupon.backgroundImageName != null && CouponOverlay.bitmapCache.get(coupon.backgroundImageName) != placeholder) {
			background = CouponOverlay.bitmapCache.get(coupon.backgroundImageName);
		}
		//draw image background
		if (coupon == null || background == null) {
			return;
		}

		width = 357;
		canvas.save();

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);

		canvas.drawBitmap(background,null,new RectF(0,0,width,188),paint);

		fillPaint.setAlpha(alpha);
		titlePaint.setAlpha(alpha);
		footerPaint.setAlpha(alpha);

		int textW = 250;
		int padding = 5;
		int horizPad = 10;
		int textLeft = 50;
		if (icon != null) {
			icon.setAlpha(alpha);
			canvas.translate(horizPad, 0);
			icon.draw(canvas);
			canvas.translate(-horizPad, 0);
			// Text then starts right after the icon's right bound instead of the default 50.
			textLeft = icon.getBounds().right;
		}

		// With no icon, the text column is 250 - (50 + 5) = 195 wide; max keeps it from going
		// negative when a wide icon pushes the text right.
		textW = Math.max(0,textW - (textLeft + padding));
		canvas.translate(textLeft + horizPad, 0);
		StaticLayout mainText = new StaticLayout(coupon.title, titlePaint, textW, Layout.Alignment.ALIGN_CENTER, 1, 1, false);
		StaticLayout footer = new StaticLayout("Northfield Medical Center", footerPaint, textW, Layout.Alignment.ALIGN_CENTER, 1, 1, false);
		// Shifts the title so its middle sits 50 units below the top.
		canvas.translate(0, 50 - (mainText.getHeight()/2) );
		mainText.draw(canvas);
		if (!compact) {
			canvas.translate(0, 100-mainText.getHeight() - footer.getHeight() -30 -10);
			footer.draw(canvas);
		}
		canvas.restore();

	}

	@Override
	public void draw(GL11 gl) {
		if (texture == null) {
			Bitmap bitmap = Bitmap.createBitmap(357, 188, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawCoupon(canvas);
			// A bitmap painted before the background arrived is dropped, so the texture is only
			// built from a complete card.
			if (background != null) {
				texture = textureSet.createTexture(bitmap);	
			}

		}
		if (texture != null) {
			texture.bind(gl);
			GlUtil.loadIdentity(gl);
			gl.glTranslatef(-100, 0, 0);
			gl.glColor4f(1f, 1f, 1f, 1f);
			quad.draw(gl);
		}
	}

}
