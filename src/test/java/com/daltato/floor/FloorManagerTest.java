/*
 * Downloads the sample office into a temporary cache with TestSupport.downloadOffice, then builds
 * two FloorManagers over one FloorSetTracker. One has the flag set to true and is read straight
 * away; the other has it false and is polled until its loading ends. Both managers exist before
 * the tracker is given the office's floors, and nothing else tells them which floors to load.
 * checkOfficeFloors then checks the ids, bounds, data and walkable cells of both floors. The
 * server starts in the constructor because JUnit builds a new instance for each test.
 */
package com.daltato.floor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import com.daltato.TestSupport;
import com.daltato.cache.ResourceManager;
import com.daltato.grid.BoundingBox;
import com.daltato.localizer.FloorSetTracker;
import com.daltato.resource.cache.ResourceDownloader;
import com.daltato.stubs.SampleLocation;
import com.daltato.stubs.StandInServer;

/** Loads the two floors of the sample office from the cache, as LocalizerService.loadLocalizer does. */
public class FloorManagerTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private final StandInServer server;

  public FloorManagerTest() throws Exception {
    server = new StandInServer(0, new File("stubs"));
    System.setProperty("daltato.server", server.url());
  }

  @After
  public void tearDown() {
    System.clearProperty("daltato.server");
    server.stop();
  }

  @Test
  public void loadsBothFloorsOfTheOfficeFromTheCache() throws Exception {
    File cache = tmp.newFolder("cache");
    ResourceDownloader resources =
        TestSupport.downloadOffice(new ResourceManager(cache, tmp.newFolder("root")), cache);

    FloorSetTracker tracker = new FloorSetTracker();
    // Both managers share the tracker and the same seed, so their results can be checked the same
    // way.
    FloorManager blocking = new FloorManager(resources, new Random(1), tracker, true);
    FloorManager async = new FloorManager(resources, new Random(1), tracker, false);
    tracker.setFloorsFromLocation(resources.loadLocationConfig(SampleLocation.OFFICE_ID));

    checkOfficeFloors(blocking);
    // Polls up to 200 × 50 ms, about 10 s, until both floors are loaded and none is still loading.
    for (int i = 0; i < 200 && (async.getLoadedFloors().size() < 2 || !async.loadingFloors.isEmpty()); i++) {
      Thread.sleep(50);
    }
    checkOfficeFloors(async);
  }

  private static void checkOfficeFloors(FloorManager floors) {
    assertEquals(2, floors.getLoadedFloors().size());
    for (String id : new String[] {"office_f1", "office_f2"}) {
      // Floors are looked up by floorplan path, not by floor id.
      Floor floor = floors.getFloor("floorplans/" + id + ".bin");
      assertEquals(id, floor.getConfig().id);
      // The floorplan reaches 1 m beyond the occupancy grid (0..20 x 0..12 m), so the grid bounds.
      assertEquals(new BoundingBox(0, 0, 20, 12), floor.getBounds());
      assertNotNull(floor.getMagnetometerData());
      assertNotNull(floor.getRssiData());
      // A point 5 m inside is walkable, while one 0.5 m from the edge is not.
      assertTrue(floor.getOccupancyGrid().isWalkable(5, 5));
      assertFalse(floor.getOccupancyGrid().isWalkable(0.5, 5));
    }
    // office_f1's interior wall.
    assertFalse(floors.getFloor("floorplans/office_f1.bin").getOccupancyGrid().isWalkable(10.5, 5));
    // Only office_f1 has the wall at x = 10.5.
    assertTrue(floors.getFloor("floorplans/office_f2.bin").getOccupancyGrid().isWalkable(10.5, 5));
  }
}
