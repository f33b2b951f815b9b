package com.daltato.grid;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.daltato.geometry.HomogeneousOrthonormalMatrix2d;
import com.daltato.geometry.ImageMetadata;
import com.daltato.geometry.OccupancyData;
import com.daltato.geometry.Point2D;
import com.daltato.occupancy.OccupancyGrid;

public class PathfinderTest {

  /**
   * A 9 x 7 grid of 1 m cells: a wall at x = 3 for y = 0..4, and a walled-in cell at (7, 1).
   */
  private static OccupancyGrid walledGrid() throws Exception {
    BufferedImage image = new BufferedImage(9, 7, BufferedImage.TYPE_INT_ARGB);
    for (int x = 0; x < 9; x++) {
      for (int y = 0; y < 7; y++) {
        boolean wall = (x == 3 && y <= 4) || (x >= 6 && y <= 2 && !(x == 7 && y == 1));
        image.setRGB(x, y, wall ? 0xFF000000 : 0xFFFFFFFF);
      }
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(image, "png", png);
    OccupancyData data = new OccupancyData();
    data.id = "walls";
    data.transform = new HomogeneousOrthonormalMatrix2d(new Point2D(0, 0), 1, true);
    data.image = new ImageMetadata();
    data.image.width = 9;
    data.image.height = 7;
    return new OccupancyGrid(png.toByteArray(), data);
  }

  @Test
  public void routesAroundAWallAndNotIntoAWalledInCell() throws Exception {
    OccupancyGrid walls = walledGrid();
    Pathfinder pathfinder = new Pathfinder(walls);

    Iterable<Point2D> route = pathfinder.route(new Point2D(1, 1), new Point2D(5, 1));
    assertNotNull(route);
    boolean throughGap = false;
    for (Point2D point : route) {
      assertTrue(point.toString(), walls.isWalkable(point.xCoordinate, point.yCoordinate));
      throughGap |= point.yCoordinate > 4.5;
    }
    assertTrue(throughGap);

    assertNull(pathfinder.route(new Point2D(1, 1), new Point2D(7, 1)));
  }
}
