/*
 * Runs several LocationPoster instances against a StandInServer and checks which positions each
 * one receives back. post wraps an occupancy LocationPoster with a phone id and a colour, turns
 * each list of positions its observer receives into an id-to-colour map on a queue, starts the
 * poster and feeds it one pose on a floor. await moves Robolectric's clock on in 250 ms steps and
 * polls the queue until a map holding every wanted id arrives, failing after 100 tries. The tests
 * check that posters on one floor see each other, and that a poster recovers after the server
 * restarts.
 */
package com.daltato.activity;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import com.daltato.geometry.UserWebPosition;
import com.daltato.pose.PoseEstimate;
import com.daltato.stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LocationPosterTest {
  private StandInServer server;
  /**
   * Every poster that post starts, so stop can shut them all down before the server goes.
   */
  private final List<LocationPoster> posters = new ArrayList<>();

  @Before
  public void startServer() throws Exception {
    server = new StandInServer(0, new File("stubs"));
    System.setProperty("daltato.server", server.url());
  }

  @After
  public void stop() {
    for (LocationPoster poster : posters) {
      poster.stop();
    }
    System.clearProperty("daltato.server");
    server.stop();
  }

  /** A poster as LocalizerService starts it, fed one pose on the given floor. */
  private BlockingQueue<Map<String, Integer>> post(String phoneId, int colour, String floorId) {
    // A blocking queue lets await wait briefly for the observer's next delivery.
    BlockingQueue<Map<String, Integer>> received = new LinkedBlockingQueue<>();
    LocationPoster poster = new LocationPoster(
        new com.daltato.occupancy.LocationPoster(phoneId, colour, new DefaultHttpClient()));
    poster.addObserver(positions -> {
      Map<String, Integer> colours = new HashMap<>();
      for (UserWebPosition position : positions) {
        colours.put(position.id, position.color);
      }
      received.add(colours);
    });
    poster.start();
    poster.onLocation(new PoseEstimate().setFloorId(floorId));
    posters.add(poster);
    return received;
  }

  /** Moves Robolectric's clock on by the posters' 250 ms until a list holding all the ids arrives. */
  private static Map<String, Integer> await(BlockingQueue<Map<String, Integer>> received, String... ids)
      throws InterruptedException {
    // Up to 100 steps of 250 ms, which is 25 s of clock time, each waiting up to 50 ms of real
    // time for a delivery.
    for (int i = 0; i < 100; i++) {
      ShadowSystemClock.advanceBy(Duration.ofMillis(250));
      Map<String, Integer> colours = received.poll(50, TimeUnit.MILLISECONDS);
      // Maps that lack an id are dropped, such as a poster's update from before its peer has
      // posted.
      if (colours != null && colours.keySet().containsAll(List.of(ids))) {
        return colours;
      }
    }
    throw new AssertionError("no positions of " + List.of(ids));
  }

  @Test
  public void postersOnOneFloorReceiveEachOthersColour() throws Exception {
    BlockingQueue<Map<String, Integer>> alice = post("alice", 0xffff0000, "floor-1");
    BlockingQueue<Map<String, Integer>> bob = post("bob", 0xff0000ff, "floor-1");
    post("carol", 0xff00ff00, "floor-2");

    // The expected map holds exactly the two floor-1 ids, so the floor-2 poster's colour must not
    // appear.
    Map<String, Integer> both = Map.of("alice", 0xffff0000, "bob", 0xff0000ff);
    assertEquals(both, await(alice, "alice", "bob"));
    assertEquals(both, await(bob, "alice", "bob"));
  }

  @Test
  public void backsOffWhileServerIsDownAndPostsAgainWhenBack() throws Exception {
    BlockingQueue<Map<String, Integer>> alice = post("alice", 0xffff0000, "floor-1");
    await(alice, "alice");
    // The port is the text after the last colon of the URL, so the restarted server listens on the
    // same address.
    int port = Integer.parseInt(server.url().replaceAll(".*:", ""));
    server.stop();
    // One clock step and a real pause while the server is down let a post fail; clearing then
    // drops anything received earlier.
    ShadowSystemClock.advanceBy(Duration.ofMillis(250));
    Thread.sleep(200);
    alice.clear();

    server = new StandInServer(port, new File("stubs"));
    // After the restart the poster posts again and gets back only its own colour.
    assertEquals(Map.of("alice", 0xffff0000), await(alice, "alice"));
  }
}
