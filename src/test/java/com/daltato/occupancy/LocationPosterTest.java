package com.daltato.occupancy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.thrift.transport.TTransportException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.daltato.geometry.UserWebPosition;
import com.daltato.pose.PoseEstimate;
import com.daltato.stubs.StandInServer;

public class LocationPosterTest {
  private StandInServer server;

  @Before
  public void startServer() throws Exception {
    server = new StandInServer(0, new File("stubs"));
    System.setProperty("daltato.server", server.url());
  }

  @After
  public void stopServer() {
    System.clearProperty("daltato.server");
    server.stop();
  }

  static PoseEstimate pose(String floorId) {
    return new PoseEstimate().setFloorId(floorId);
  }

  private static Map<String, Integer> colours(List<UserWebPosition> positions) {
    Map<String, Integer> colours = new HashMap<>();
    for (UserWebPosition position : positions) {
      colours.put(position.id, position.color);
    }
    return colours;
  }

  @Test
  public void postersOnOneFloorGetEachOthersColourButNotOtherFloors() throws Exception {
    LocationPoster alice = new LocationPoster("alice", 0xffff0000, new DefaultHttpClient());
    LocationPoster bob = new LocationPoster("bob", 0xff0000ff, new DefaultHttpClient());
    LocationPoster carol = new LocationPoster("carol", 0xff00ff00, new DefaultHttpClient());

    carol.postPose(pose("floor-2"), false);
    alice.postPose(pose("floor-1"), false);
    Map<String, Integer> seenByBob = colours(bob.postPose(pose("floor-1"), false));
    Map<String, Integer> seenByAlice = colours(alice.postPose(pose("floor-1"), false));

    assertEquals(Map.of("alice", 0xffff0000, "bob", 0xff0000ff), seenByBob);
    assertEquals(seenByBob, seenByAlice);
  }

  @Test
  public void lostServerThrowsAndPostingResumesAfterDisconnect() throws Exception {
    LocationPoster poster = new LocationPoster("alice", 0xffff0000, new DefaultHttpClient());
    poster.postPose(pose("floor-1"), false);
    int port = Integer.parseInt(server.url().replaceAll(".*:", ""));
    server.stop();

    assertThrows(TTransportException.class, () -> poster.postPose(pose("floor-1"), false));
    poster.disconnect();
    server = new StandInServer(port, new File("stubs"));
    assertEquals(Map.of("alice", 0xffff0000), colours(poster.postPose(pose("floor-1"), false)));
  }
}
