/*
 * Decodes encoded image bytes into an Android BitmapDrawable in load, and getArgb then reads
 * single pixels from it as packed ARGB ints. load must be called before getArgb, which reads the
 * stored bitmap.
 */
package com.daltato.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.daltato.occupancy.ImageDecoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class BitmapPixels implements ImageDecoder {

  private BitmapDrawable bitmap;

  @Override
  public void load(byte[] imageData) throws IOException {
    bitmap = (BitmapDrawable) Drawable.createFromStream(
        new ByteArrayInputStream(imageData), "");
  }

  @Override
  public int getArgb(int x, int y) throws IOException {
    return bitmap.getBitmap().getPixel(x, y);
  }
}
