/*
 * Loads the sample office's first-floor occupancy grid from its binary metadata and PNG image and
 * builds a Pathfinder on it. It checks that a route across the interior wall stays on walkable
 * cells and detours past the wall's end, that a walled-in goal yields null, and that a goal in the
 * last column's outer half still gets a route. Building the grid from a halved image must throw
 * IOException.
 */
package com.daltato.grid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import com.daltato.geometry.OccupancyData;
import com.daltato.geometry.Point2D;
import com.daltato.occupancy.OccupancyGrid;
import com.daltato.util.ThriftIo;

public class PathfinderTest {

  /**
   * The sample office's first floor: 1 m cells, an interior wall at x = 10..11 for y < 8, and a
   * walled-in cell at (15.5, 4.5).
   */
  @Test
  public void routesAroundTheSampleWallAndNotIntoAWalledInCell() throws Exception {
    File dir = new File("stubs/location/occupancy_grids");
    OccupancyData data = ThriftIo.readBinaryFile(new File(dir, "office_f1.bin"), new OccupancyData());
    byte[] image = Files.readAllBytes(new File(dir, "office_f1.png").toPath());
    // The grid needs both the image bytes and the metadata. The same data object is reused below
    // with a truncated image, so only the image differs between the two loads.
    OccupancyGrid walls = new OccupancyGrid(image, data);
    Pathfinder pathfinder = new Pathfinder(walls);

    Iterable<Point2D> route = pathfinder.route(new Point2D(5.5, 4.5), new Point2D(13.5, 2.5));
    assertNotNull(route);
    boolean aroundTheWall = false;
    for (Point2D point : route) {
      assertTrue(point.toString(), walls.isWalkable(point.xCoordinate, point.yCoordinate));
      // Start (x 5.5) and goal (x 13.5) lie on opposite sides of the wall at x = 10..11, which
      // spans y < 8. A point with y > 8 therefore shows the route went around the wall's end.
      aroundTheWall |= point.yCoordinate > 8;
    }
    assertTrue(aroundTheWall);

    // Confirms the wall cell on the straight line is blocked, so the detour check above cannot
    // pass on an open floor.
    assertFalse(walls.isWalkable(10.5, 4.5));
    assertNull(pathfinder.route(new Point2D(5.5, 4.5), new Point2D(15.5, 4.5)));
    // Into the outer half of the grid's last column, still within its bounds (0..20 m).
    assertNotNull(pathfinder.route(new Point2D(5.5, 4.5), new Point2D(19.8, 4.5)));

    // A truncated image fails the load instead of giving a grid without cells.
    try {
      // Arrays.copyOf with half the length keeps only the first half of the PNG bytes.
      new Pathfinder(new OccupancyGrid(Arrays.copyOf(image, image.length / 2), data));
      fail();
    } catch (IOException expected) {
    }
  }
}
