/*
 * Loads an occupancy image into a grid of walkable cells and answers whether a universal
 * coordinate falls on a walkable cell. Metadata supplies the grid transform and the image size.
 * The decoded pixels become one boolean per cell. isWalkable maps a point into local grid
 * coordinates through shared scratch objects, rounds it to a cell and checks bounds before
 * indexing. The two static fetchers read metadata and image bytes through a ResourceDownloader and
 * build the grid.
 */
package com.daltato.occupancy;

import com.google.common.base.Strings;
import com.google.common.io.ByteStreams;
import com.daltato.floor.WalkableArea;
import com.daltato.geometry.OccupancyData;
import com.daltato.geometry.Point2D;
import com.daltato.grid.BoundingBox;
import com.daltato.grid.Grid;
import com.daltato.resource.cache.ResourceDownloader;

import java.io.IOException;
import java.io.InputStream;

import org.apache.thrift.TException;

public class OccupancyGrid extends WalkableArea {
  public final OccupancyData metadata;
  private boolean[] cells;
  public final Grid projection;

  private final Grid.Local2d local;

  public OccupancyGrid(byte[] occupancyImageData, OccupancyData occupancyMetadata)
      throws IOException {
    this.metadata = occupancyMetadata;

    projection = Grid.fromTransformSized(
        occupancyMetadata.transform,
        occupancyMetadata.image.width,
        occupancyMetadata.image.height);
    // local is converted in place on every isWalkable call, together with point, so calls must not
    // overlap across threads.
    local = projection.new Local2d(0.0, 0.0);

    point = new Point2D();

    try {
      ImageDecoder imageLoader = ImageDecoderFactory.createDecoder();
      imageLoader.load(occupancyImageData);
      // Cells are stored row by row. For example, with width 4, pixel (1, 2) lands at index 1 +
      // 2*4 = 9.
      cells = new boolean[occupancyMetadata.image.width * occupancyMetadata.image.height];

      for (int y = 0; y < occupancyMetadata.image.height; y++) {
        for (int x = 0; x < occupancyMetadata.image.width; x++) {
          int pos = x + y * occupancyMetadata.image.width;
          int argb = imageLoader.getArgb(x, y);
          // Only exact values are accepted. Opaque black, opaque white, alpha-zero white and
          // all-zero pass, while any other colour, such as opaque grey, stops the load.
          if (argb == 0xFF000000) {
            // Pure black is untraversible.
            cells[pos] = false;
          } else if (argb == 0xFFFFFF || argb == 0xFFFFFFFF || argb == 0) {
            // White or fully transparent is traversible.
            cells[pos] = true;
          } else {
            // This is unchecked, so it passes through the IOException handler and leaves the
            // constructor.
            throw new IllegalStateException(
                "Occupancy image has a bad pixel with argb: " + Integer.toHexString(argb));
          }
        }
      }
    } catch (IOException e) {
      // The load fails here, rather than leaving a grid without cells for isWalkable to index.
      throw e;
    }
  }

  private final Point2D point;

  @Override
  public boolean isWalkable(double x, double y) {
    // For example, local coordinates (2.4, -0.4) round to cell (2, 0).
    point.xCoordinate = x;
    point.yCoordinate = y;
    local.setFromUniversal(point);
    // Adding 0.5 and flooring rounds to the nearest cell, so local values below -0.5 fall outside.
    return isWalkableCell((int) Math.floor(local.localX + 0.5), (int) Math.floor(local.localY + 0.5));
  }

  private boolean isWalkableCell(int x, int y) {
    // Points outside the image count as not walkable, rather than causing an out-of-range index.
    if (x < 0 || y < 0 || x >= metadata.image.width || y >= metadata.image.height) {
      return false;
    }
    return cells[x + y * metadata.image.width];
  }

  @Override
  public BoundingBox getBounds() {
    // The corners come from the grid transform, not from the cells, so the box covers the whole
    // image.
    return new BoundingBox(
        projection.getBottomLeft().toUniversal(),
        projection.getTopRight().toUniversal());
  }

  public static WalkableArea fetchOccupancy(
      ResourceDownloader resourceRetriever,
      String occupancyId)
      throws IOException, TException {

    // An absent id means the floor has no occupancy data, and the caller receives null.
    if (Strings.isNullOrEmpty(occupancyId)) {
      return null;
    }

    OccupancyData occupancyData = resourceRetriever.fetchOccupancy(occupancyId);
    // The image is looked up by the metadata's image id.
    InputStream imageStream = resourceRetriever.readOccupancyImage(occupancyData.image.imageId);
    byte[] occupancyImageBytes;
    try {
      occupancyImageBytes = ByteStreams.toByteArray(imageStream);
    } finally {
      imageStream.close();
    }

    return new OccupancyGrid(occupancyImageBytes, occupancyData);
  }

  /**
   * Same flow as fetchOccupancy, but through the downloader's loadOccupancy and
   * openOccupancyImage.
   */
  public static WalkableArea fetchOccupancyById(
    ResourceDownloader resourceRetriever,
    String occupancyId)
    throws IOException, TException {

    if (Strings.isNullOrEmpty(occupancyId)) {
      return null;
    }

    OccupancyData occupancyData = resourceRetriever.loadOccupancy(occupancyId);
    InputStream imageStream = resourceRetriever.openOccupancyImage(occupancyData.image.imageId);
    byte[] occupancyImageBytes;
    try {
      occupancyImageBytes = ByteStreams.toByteArray(imageStream);
    } finally {
      imageStream.close();
    }

    return new OccupancyGrid(occupancyImageBytes, occupancyData);
  }
}
