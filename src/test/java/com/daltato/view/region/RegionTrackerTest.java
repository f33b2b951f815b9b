package com.daltato.view.region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.daltato.geometry.Point2D;
import com.daltato.popup.RegionData;

@RunWith(RobolectricTestRunner.class)
public class RegionTrackerTest {

  @Test
  public void reportsEnteringAndLeavingARegionOnAnEqualFloorId() {
    RegionData data = new RegionData();
    data.regionName = "Lobby";
    data.bottomLeft = new Point2D(0, 0);
    data.topRight = new Point2D(10, 5);
    MapRegion lobby = new MapRegion(data, "floor-1", null);
    RegionTracker tracker = new RegionTracker();
    tracker.setRegions(Arrays.asList(lobby));
    final List<MapRegion> changes = new ArrayList<MapRegion>();
    tracker.addListener(new RegionTracker.RegionListener() {
      @Override public void onRegionChanged(MapRegion newRegion) {
        changes.add(newRegion);
      }
    });

    // Floor ids that crossed the service boundary are new String objects.
    tracker.updateLocation(new Point2D(3, 3), new String("floor-1"));
    tracker.updateLocation(new Point2D(4, 3), new String("floor-1"));
    assertEquals(Arrays.asList(lobby), changes);
    assertTrue(lobby.visible);

    tracker.updateLocation(new Point2D(3, 3), "floor-2");
    tracker.updateLocation(new Point2D(20, 3), "floor-1");
    assertEquals(Arrays.asList(lobby, null), changes);
    assertFalse(lobby.visible);
  }
}
