/*
 * Bundles the map data for one floor (floorplan, walkable area, magnetic reference, RSSI region,
 * configuration, SLAM seed) and derives a single bounding box from it at construction. The
 * constructor computes the bounds from whichever of floorplan, walkable area and RSSI region are
 * non-null. If no walkable area was given, it then substitutes one that accepts every point in
 * those bounds, so getOccupancyGrid is non-null for every instance. All fields are final and only
 * read through getters. The off-map subclass and EMPTY are both all-null floors that differ only
 * in the name they report.
 */
package com.daltato.floor;

import com.daltato.grid.BoundingBox;
import com.daltato.grid.Grid;
import com.daltato.localizer.FloorSetTracker;
import com.daltato.geometry.FloorConfiguration;
import com.daltato.geometry.PlanogramData;
import com.daltato.geometry.Point2D;
import com.daltato.geomagnetic.MagneticFieldReference;
import com.daltato.rssi.LocalJointRssiRegion;
import com.daltato.radiomap.SlamParticle;
import com.daltato.util.ErrorReporter;

public class Floor {

  /**
   * Floor with no data at all: computeBounds returns a zero-size box and the walkable area becomes
   * a bounds grid over it; getName reports a fixed name instead of a key derived from the null
   * config.
   */
  public static class OffMapFloor extends Floor {
    public OffMapFloor() {
      super(null, null, null, null, null, null);
    }

    @Override
    public String getName() {
      return "OffMap";
    }
  }

  /**
   * Shared all-null floor, built the same way as OffMapFloor; its getName override likewise avoids
   * deriving a key from the null config.
   */
  public static final Floor EMPTY = new Floor(null, null, null, null, null, null) {
    @Override
    public String getName() {
      return "";
    }
  };

  private final BoundingBox bounds;
  private final PlanogramData floorplan;
  private final WalkableArea occupancyGrid;
  private final MagneticFieldReference magnetometerData;
  private final LocalJointRssiRegion rssiData;
  private final FloorConfiguration config;
  private final SlamParticle slamInitialization;

  public Floor(FloorConfiguration floorConfiguration, PlanogramData floorplanData, WalkableArea occupancyGrid,
      MagneticFieldReference magnetometerData, LocalJointRssiRegion rssiData, SlamParticle slamInitialization) {
    // Bounds are computed from the raw occupancyGrid argument, before the fallback below, so a
    // caller-supplied walkable area narrows them; the description string is used only in the error
    // report when the data sets don't overlap.
    this.bounds =
        computeBounds(floorplanData, occupancyGrid, rssiData, //
            floorConfiguration == null ? "" : String.format("(shortname = %s, planogram = %s)",
                floorConfiguration.description, floorConfiguration.planogram));
    this.config = floorConfiguration;
    this.floorplan = floorplanData;
    // createBoundsGrid reads bounds, so this assignment must stay after the one above.
    this.occupancyGrid = (occupancyGrid != null) ? occupancyGrid : createBoundsGrid(bounds);
    this.magnetometerData = magnetometerData;
    this.rssiData = rssiData;
    this.slamInitialization = slamInitialization;
  }

  public WalkableArea getOccupancyGrid() {
    return occupancyGrid;
  }

  public MagneticFieldReference getMagnetometerData() {
    return magnetometerData;
  }

  public LocalJointRssiRegion getRssiData() {
    return rssiData;
  }

  public FloorConfiguration getConfig() {
    return config;
  }

  public PlanogramData getFloorplan() {
    return floorplan;
  }

  public BoundingBox getBounds() {
    return bounds;
  }

  public SlamParticle getSlamInitialization() {
    return slamInitialization;
  }

  // Walkable area that accepts every point inside the given bounds.
  private static WalkableArea createBoundsGrid(final BoundingBox bounds) {
    return new WalkableArea() {
      // One Point2D per area, overwritten on every isWalkable call instead of allocating a new
      // point.
      private final Point2D point = new Point2D();

      @Override
      public boolean isWalkable(double x, double y) {
        point.xCoordinate = x;
        point.yCoordinate = y;
        return bounds.contains(point);
      }

      @Override
      public BoundingBox getBounds() {
        return bounds;
      }
    };
  }

  // Intersects the bounds of the available data; falls back to the floorplan bounds when they don't overlap.
  private static BoundingBox computeBounds(PlanogramData floorplan, WalkableArea occupancyGrid,
      LocalJointRssiRegion rssiData, String debugString) {
    // With no spatial data the floor gets a zero-size box at the origin rather than UNBOUNDED.
    if (floorplan == null && occupancyGrid == null && rssiData == null) {
      return new BoundingBox(0.0, 0.0, 0.0, 0.0);
    }
    // A missing source contributes UNBOUNDED, which leaves the running intersection unchanged; the
    // floorplan's box comes from the grid built from its image reference.
    BoundingBox floorplanBounds = floorplan == null ? BoundingBox.UNBOUNDED : Grid.fromImageReference(floorplan).getBounds();
    BoundingBox occupancyBounds = occupancyGrid == null ? BoundingBox.UNBOUNDED : occupancyGrid.getBounds();
    BoundingBox rssiBounds = rssiData == null ? BoundingBox.UNBOUNDED : rssiData.getBounds();
    BoundingBox result = BoundingBox.UNBOUNDED;
    // Example on one axis: floorplan 0 to 40, walls 5 to 30 and RSSI 10 to 50 give 10 to 30.
    result = BoundingBox.intersect(result, floorplanBounds);
    result = BoundingBox.intersect(result, occupancyBounds);
    // RSSI bounds are left out when rssiData is the SlamParticle.EMPTY_MAP instance.
    if (rssiData != SlamParticle.EMPTY_MAP) {
      result = BoundingBox.intersect(result, rssiBounds);
    }
    // A null result means some pair of boxes did not overlap; the floorplan box (UNBOUNDED if
    // there is no floorplan) is used and the mismatch is reported rather than thrown, so
    // construction still succeeds.
    if (result == null) {
      result = floorplanBounds;
      ErrorReporter
          .report(new Exception(
              String
                  .format("So, it looks like this floor %s is pretty broken. The walls (%s) and floorplan (%s) and rssi (%s) don't have intersecting bounds!",
                      debugString, occupancyBounds, floorplanBounds, rssiBounds)));
    }

    return result;
  }

  /**
   * The name is the tracker's key for this floor's configuration.
   */
  public String getName() {
    return FloorSetTracker.floorKey(config);
  }

}
