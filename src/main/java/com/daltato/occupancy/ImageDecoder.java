/*
 * Decodes image bytes once with load, then answers packed ARGB colour queries by pixel coordinate.
 */
package com.daltato.occupancy;

import java.io.IOException;

public interface ImageDecoder {
  void load(byte[] imageData) throws IOException;

  int getArgb(int x, int y) throws IOException;
}
