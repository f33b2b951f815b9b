/*
 * Tests IndoorMapSurfaceView and its renderer on the sample office, which officeView downloads
 * from a StandInServer serving the stubs folder. Poses, user positions and touches go in through
 * the view, which queues work for its GL thread; runQueued waits for that queue. Frames are then
 * drawn by calling the renderer directly with a RecordingGl, so the assertions look for recorded
 * call strings. renderer pulls the renderer out of the controller by reflection and sizes it to
 * 480 x 800 first, so every screen position in the tests is in that frame.
 */
package com.daltato.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.graphics.Color;
import android.view.MotionEvent;

import com.daltato.TestSupport;
import com.daltato.cache.ResourceManager;
import com.daltato.floor.FloorManager;
import com.daltato.geometry.HomogeneousOrthonormalMatrix2d;
import com.daltato.geometry.Point2D;
import com.daltato.geometry.UserWebPosition;
import com.daltato.grid.Grid;
import com.daltato.localizer.FloorSetTracker;
import com.daltato.particle.Particle;
import com.daltato.pose.PoseEstimate;
import com.daltato.resource.cache.ResourceDownloader;
import com.daltato.stubs.SampleLocation;
import com.daltato.stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IndoorMapViewTest {
  private static final String FLOOR = "floorplans/office_f1.bin";
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private FloorManager floors;

  /** Downloads the sample office from the stand-in server and builds the view on its floors. */
  private IndoorMapSurfaceView officeView() throws Exception {
    // The property is set only while the office downloads and the view is built; finally clears it
    // even when one of them throws.
    StandInServer server = new StandInServer(0, new File("stubs"));
    System.setProperty("daltato.server", server.url());
    try {
      File cache = tmp.newFolder("cache");
      ResourceManager db = new ResourceManager(cache, tmp.newFolder("root"));
      ResourceDownloader resources = TestSupport.downloadOffice(db, cache);
      FloorSetTracker tracker = new FloorSetTracker();
      // The fixed seed makes the floor manager's random choices repeat from run to run.
      floors = new FloorManager(resources, new Random(1), tracker, true);
      // The tracker gets the office's floors before the view is built on them.
      tracker.setFloorsFromLocation(resources.loadLocationConfig(SampleLocation.OFFICE_ID));
      return new IndoorMapSurfaceView(RuntimeEnvironment.getApplication(), floors, resources, db, "me");
    } finally {
      System.clearProperty("daltato.server");
    }
  }

  private static PoseEstimate pose(String floorId, double x, double y) {
    PoseEstimate pose = new PoseEstimate();
    pose.floorId = floorId;
    pose.userPosition = new Point2D(x, y);
    return pose;
  }

  /** The view's renderer (its controller's), on a 480 x 800 surface. */
  private static IndoorMapRenderer renderer(IndoorMapSurfaceView view) {
    // The field is read by name, so renaming "renderer" breaks this helper.
    IndoorMapRenderer renderer = ReflectionHelpers.getField(view.controller, "renderer");
    // Sized with a throwaway recorder, so the later frames draw on 480 x 800.
    renderer.onSurfaceChanged(RecordingGl.create(new ArrayList<String>()), 480, 800);
    return renderer;
  }

  /** Waits until the GL thread has run everything queued so far. */
  private static void runQueued(IndoorMapSurfaceView view) throws InterruptedException {
    final CountDownLatch done = new CountDownLatch(1);
    // This runnable goes in behind every event queued before it, so its countdown means they have
    // all run.
    view.queueEvent(done::countDown);
    // The ten-second limit fails the test instead of leaving it hanging.
    assertTrue(done.await(10, TimeUnit.SECONDS));
  }

  @Test
  public void poseCentresTheCameraAndAnEqualFloorIdLoadsTheFloorOnce() throws Exception {
    IndoorMapSurfaceView view = officeView();
    IndoorMapRenderer renderer = renderer(view);

    // A pose at (5.5, 4.5) should move the camera's centre to exactly that point in universal
    // coordinates.
    view.onDetailedLocation(pose(FLOOR, 5.5, 4.5), 0, new Particle[0], null, null);
    runQueued(view);
    Grid frame = renderer.coordinateFrame;
    assertEquals(5.5, frame.getCenter().toUniversal().xCoordinate, 1e-6);
    assertEquals(4.5, frame.getCenter().toUniversal().yCoordinate, 1e-6);

    // Poses that crossed the service boundary carry new String objects.
    view.onDetailedLocation(pose(new String(FLOOR), 7.5, 4.5), 0, new Particle[0], null, null);
    runQueued(view);
    // The same Grid object means the floor was not loaded again, so the floor id is compared by
    // value, not by object identity.
    assertSame(frame, renderer.coordinateFrame);
    assertEquals(7.5, frame.getCenter().toUniversal().xCoordinate, 1e-6);
  }

  @Test
  public void drawsTheFloorplanTheMarkerTheParticlesAndTheOtherUsers() throws Exception {
    IndoorMapSurfaceView view = officeView();
    IndoorMapRenderer renderer = renderer(view);
    List<String> calls = new ArrayList<String>();
    GL11 gl = RecordingGl.create(calls);
    // This recorder keeps the calls of this test's frames; the surface is created and sized with
    // it before any frame is drawn.
    renderer.onSurfaceCreated(gl, null);
    renderer.onSurfaceChanged(gl, 480, 800);

    // Two particles at (5, 4) on the floor give the glDrawArrays call with GL_POINTS and a count
    // of 2.
    Particle[] particles = {new Particle(), new Particle()};
    for (Particle particle : particles) {
      particle.setFloor(floors.getFloor(FLOOR));
      particle.locationX = 5;
      particle.locationY = 4;
    }
    UserWebPosition other = new UserWebPosition();
    other.id = "other";
    other.color = Color.GREEN;
    other.userPose = pose(FLOOR, 7.5, 9.5);
    // The other user's position is handed in before the pose and is drawn at (7.5, 9.5).
    view.onUserPositions(Arrays.asList(other));
    view.onDetailedLocation(pose(FLOOR, 5.5, 4.5), 0, particles, null, null);
    runQueued(view);

    // Frames until the floorplan image and the other user's icon (the stand-in server's default)
    // have loaded: the floorplan is drawn turned about its origin, an icon upright.
    TestSupport.await(() -> {
      calls.clear();
      renderer.onDrawFrame(gl);
      return calls.contains("glRotatef 0.0 0.0 0.0 1.0") && calls.contains("glGetFloatv " + GL11.GL_MODELVIEW_MATRIX + " 0");
    });
    assertTrue(calls.contains("glRotatef 0.0 0.0 0.0 1.0"));
    // The centre marker: a 20-pixel square around the middle of the 480 x 800 screen.
    assertTrue(calls.contains("glTranslatef 229.5 389.5 0.0"));
    // The user: a circle at the position and the heading arrow.
    assertTrue(calls.contains("glTranslatef 5.5 4.5 0.0"));
    assertTrue(calls.contains("glDrawArrays " + GL10.GL_TRIANGLE_FAN + " 0 4"));
    assertTrue(calls.contains("glDrawArrays " + GL10.GL_POINTS + " 0 2"));
    // The other user's icon, a 4 m square around its position.
    assertTrue(calls.contains("glTranslatef 5.5 7.5 0.0"));
    // The icon's drawing reads back the model-view matrix, which RecordingGl fills with the
    // identity.
    assertTrue(calls.contains("glGetFloatv " + GL11.GL_MODELVIEW_MATRIX + " 0"));
  }

  /** The calls of one frame. */
  private static List<String> frame(IndoorMapRenderer renderer) {
    List<String> calls = new ArrayList<String>();
    renderer.onDrawFrame(RecordingGl.create(calls));
    return calls;
  }

  @Test
  public void theRegionTheUserIsInIsDrawnWithItsPopup() throws Exception {
    IndoorMapSurfaceView view = officeView();
    IndoorMapRenderer renderer = renderer(view);
    // The sample's lobby (1..9 x 1..7 m) has a popup, drawn at a fixed place on the screen.
    String lobby = "glScalef 8.0 6.0 1.0", popup = "glTranslatef -100.0 0.0 0.0";

    // (5, 4) lies inside the lobby.
    view.onDetailedLocation(pose(FLOOR, 5, 4), 0, new Particle[0], null, null);
    runQueued(view);
    // Frames until the popup's image has loaded.
    List<String> calls = new ArrayList<String>();
    TestSupport.await(() -> {
      calls.clear();
      calls.addAll(frame(renderer));
      return calls.contains(popup);
    });
    assertTrue(calls.contains(lobby));
    assertTrue(calls.contains(popup));

    // y = 9.5 is outside the lobby's 1..7 m, so neither the region nor its popup should be drawn.
    view.onDetailedLocation(pose(FLOOR, 5, 9.5), 0, new Particle[0], null, null);
    runQueued(view);
    // One frame is enough here, since nothing has to load first.
    List<String> after = frame(renderer);
    assertFalse(after.contains(lobby));
    assertFalse(after.contains(popup));
  }

  @Test
  public void dragRightAfterAPosePansTheCameraAndStopsFollowing() throws Exception {
    IndoorMapSurfaceView view = officeView();
    IndoorMapRenderer renderer = renderer(view);
    // The pose turns the map to its heading over the next frames.
    view.onDetailedLocation(pose(FLOOR, 5.5, 4.5), 0, new Particle[0], null, null);
    runQueued(view);
    // A pose alone leaves the view following the user.
    assertTrue(renderer.followUser);
    // The transform object is kept, so the checks after the drag read the same object the renderer
    // changes.
    HomogeneousOrthonormalMatrix2d camera = renderer.coordinateFrame.transform;
    double x = camera.origin.xCoordinate, y = camera.origin.yCoordinate;

    view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
    // The finger moves from (100, 100) to (140, 130): 40 pixels right and 30 pixels down.
    view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 140, 130, 0));
    runQueued(view);
    // Ten frames are drawn before the camera is read, so that whatever runs frame by frame has had
    // its turn.
    for (int i = 0; i < 10; i++) {
      frame(renderer);
    }

    // The map follows the finger: right and down on screen moves the camera left and up.
    assertFalse(renderer.followUser);
    // Each pixel of drag moves the origin by unitVectorLength map units: x by −40 times it, and y
    // by +30 times it.
    assertEquals(x - 40 * camera.unitVectorLength, camera.origin.xCoordinate, 1e-9);
    assertEquals(y + 30 * camera.unitVectorLength, camera.origin.yCoordinate, 1e-9);
  }
}
