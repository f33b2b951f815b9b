/*
 * Builds ImageDecoder instances by reflection from a replaceable class, which defaults to an
 * ImageIO-backed decoder.
 */
package com.daltato.occupancy;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageDecoderFactory {
  public static class ImageIoDecoder implements ImageDecoder {
    private BufferedImage image;

    @Override
    public void load(byte[] imageData) throws IOException {
      // ImageIO.read returns null for formats it cannot read, so getArgb would then fail.
      image = ImageIO.read(new ByteArrayInputStream(imageData));
    }

    @Override
    public int getArgb(int x, int y) {
      return image.getRGB(x, y);
    }
  }


  /**
   * Public and mutable, so callers can swap in another decoder class before calling createDecoder.
   */
  public static Class<?> implementationClass = ImageIoDecoder.class;

  public static ImageDecoder createDecoder() {
    try {
      // Needs an accessible no-argument constructor. A class that is not an ImageDecoder fails the
      // cast with a ClassCastException, which is not caught here.
      return (ImageDecoder) implementationClass.newInstance();
    } catch (IllegalAccessException e) {
      throw new RuntimeException("You passed a class (" + implementationClass +
          ") that we can't access.  That is a bad idea: " + e);
    } catch (InstantiationException e) {
      throw new RuntimeException("You passed a class (" + implementationClass +
          ") that we can't instantiate.  That is a bad idea: " + e);
    }
  }
}
