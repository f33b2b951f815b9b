/*
 * Runs WifiLocalizer sessions on the sample office, downloaded through TestSupport.downloadOffice,
 * with a FloorManager and a FloorSetTracker whose floors come from the location config. runSession
 * feeds shadow accelerometer and magnetometer events while driving the main looper so that Wi-Fi
 * scan results are delivered. It records a deep copy of every published pose and stops the
 * localizer at the end. Tests check the final pose's floor and accuracy, that every
 * LocalizationMode publishes a pose, and that an unreferenced ParticleFilter is garbage collected.
 */
package com.daltato.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.daltato.TestSupport;
import com.daltato.cache.ResourceManager;
import com.daltato.config.SlamParams;
import com.daltato.floor.FloorManager;
import com.daltato.localizer.FloorSetTracker;
import com.daltato.localizer.LocalizerObserver;
import com.daltato.localizer.ParticleFilter;
import com.daltato.modes.LocalizationMode;
import com.daltato.pose.PoseEstimate;
import com.daltato.resource.cache.ResourceDownloader;
import com.daltato.sensors.wifi.WifiScannerContinuous;
import com.daltato.stubs.SampleLocation;
import com.daltato.stubs.StandInServer;
import com.daltato.util.WifiObservation;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Localization sessions on the sample office, fed by the host's Wi-Fi scans and sensor events. */
@RunWith(RobolectricTestRunner.class)
public class WifiLocalizerTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private final Context context = RuntimeEnvironment.getApplication();
  private StandInServer server;
  private FloorManager floors;
  private FloorSetTracker tracker;
  private Sensor accelerometer;
  private Sensor magnetometer;
  private File logDir;

  @Before
  public void loadTheOffice() throws Exception {
    server = new StandInServer(0, new File("stubs"));
    System.setProperty("daltato.server", server.url());
    File cache = tmp.newFolder("cache");
    ResourceDownloader resources =
        TestSupport.downloadOffice(new ResourceManager(cache, tmp.newFolder("root")), cache);
    tracker = new FloorSetTracker();
    // Random(5) makes the floor manager's random draws repeatable.
    floors = new FloorManager(resources, new Random(5), tracker, true);
    // The tracker gets the office's floors before any session starts.
    tracker.setFloorsFromLocation(resources.loadLocationConfig(SampleLocation.OFFICE_ID));

    SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    // Shadow sensors are added to the SensorManager, so the localizer can find them and register
    // listeners that sendSensorEventToListeners reaches.
    accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    shadowOf(sensors).addSensor(accelerometer);
    shadowOf(sensors).addSensor(magnetometer);
  }

  @After
  public void tearDown() {
    System.clearProperty("daltato.server");
    server.stop();
  }

  /**
   * Runs a session while someone walks (two steps a second) with the phone flat, pointing north:
   * each scan follows 200 ms of accelerometer and magnetometer readings. Returns the poses.
   */
  private List<PoseEstimate> runSession(LocalizationMode mode, int scans) throws Exception {
    WifiScannerContinuous scanner = new WifiScannerContinuous(context);
    // Counts result deliveries, so the looper loop below can tell when a scan has come back.
    final int[] delivered = {0};
    scanner.addObserver(new WifiScannerContinuous.ScanListener() {
      @Override public void onScanResults(List<WifiObservation> wifiList) { delivered[0]++; }
    });
    WifiLocalizer localizer = new WifiLocalizer(context, floors, tracker, scanner);
    // With a null mode, setLocalizerType is not called and the localizer keeps its default type.
    if (mode != null) {
      localizer.setLocalizerType(mode.name());
    }
    final List<PoseEstimate> poses = Collections.synchronizedList(new ArrayList<PoseEstimate>());
    localizer.addObserver(new LocalizerObserver() {
      // Stores a deep copy, so later changes to the published object do not alter the recorded
      // poses.
      @Override public void onLocation(PoseEstimate pose) { poses.add(pose.deepCopy()); }
    });
    logDir = tmp.newFolder();
    // The log directory is set before start. The first test later checks wifi.txt in it.
    localizer.setLogDirectory(logDir.getPath());
    localizer.start();
    SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    for (int i = 0; i < scans; i++) {
      // Ten readings 20 ms apart make 200 ms of sensor data per scan.
      for (int k = 0; k < 10; k++) {
        long now = System.nanoTime();
        // The phase comes from System.nanoTime, so the 2 Hz, 4 m/s² bounce stays continuous across
        // readings and scans.
        float bounce = (float) (4 * Math.sin(2 * Math.PI * 2 * now * 1e-9));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(accelerometer).setValues(new float[] {0, 0, 9.81f + bounce})
            .setTimestamp(now).build());
        // The field (0, 20, -40) lies along the phone's y axis while the phone lies flat, which
        // runSession's doc calls pointing north.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(magnetometer).setValues(new float[] {0, 20, -40})
            .setTimestamp(System.nanoTime()).build());
        Thread.sleep(20);
      }
      // The host answers each scan request with a results broadcast.
      for (int before = delivered[0], k = 0; k < 10 && delivered[0] == before; k++) {
        // Runs one main-looper task at a time, at most ten, and stops as soon as a new results
        // delivery has been counted.
        shadowOf(Looper.getMainLooper()).runOneTask();
      }
    }
    // Gives the last scan 200 ms before the session is stopped.
    Thread.sleep(200);
    localizer.stop();
    return poses;
  }

  @Test
  public void scansAtAPointPublishAPoseOnItsFloorNearIt() throws Exception {
    TestSupport.scanAt("office_f1", 4.5, 4.5);
    List<PoseEstimate> poses = runSession(null, 25);

    assertFalse(poses.isEmpty());
    PoseEstimate last = poses.get(poses.size() - 1);
    assertEquals("floorplans/office_f1.bin", last.floorId);
    // Worked check: a last pose at (6, 6) would be √(1.5² + 1.5²) ≈ 2.1 m from (4.5, 4.5), inside
    // the 3 m allowed.
    double error = Math.hypot(last.userPosition.xCoordinate - 4.5, last.userPosition.yCoordinate - 4.5);
    assertTrue("error " + error + " m", error < 3);
    assertNotNull(last.latLonPosition);
    // Each scan is logged.
    assertTrue(new File(logDir, "wifi.txt").length() > 0);
  }

  @Test
  public void everyModeRunsASessionAndPublishesAPose() throws Exception {
    TestSupport.scanAt("office_f1", 4.5, 4.5);
    for (LocalizationMode mode : LocalizationMode.values()) {
      // Three scans per mode. Each mode gets a fresh localizer and scanner but shares floors and
      // tracker.
      List<PoseEstimate> poses = runSession(mode, 3);

      assertFalse(mode.name(), poses.isEmpty());
      assertNotNull(mode.name(), poses.get(poses.size() - 1).floorId);
    }
  }

  @Test
  public void aParticleFilterNoLongerUsedIsFreed() throws Exception {
    // Nothing keeps the filter once it is constructed. The wait repeatedly calls System.gc until
    // the weak reference is cleared.
    WeakReference<ParticleFilter> filter = new WeakReference<ParticleFilter>(
        new ParticleFilter(new Random(1), SlamParams.create(), null));
    TestSupport.await(() -> {
      System.gc();
      return filter.get() == null;
    });
  }
}
