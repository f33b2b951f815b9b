/*
 * Runs one SensorLogger session against Robolectric shadows. An accelerometer and a magnetometer
 * are added to the SensorManager, and one access point is set as the WiFi scan result. The session
 * gets a FloorManager with no resources, a FloorSetTracker with no floors, a WifiScannerContinuous
 * whose extra observer collects scans, and a temporary folder for its logs. Between start and stop
 * the test sends three accelerometer events and one magnetometer event, runs main-looper tasks
 * until a scan arrives, and then checks the size or content of each file written.
 */
package com.daltato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.daltato.floor.FloorManager;
import com.daltato.localizer.FloorSetTracker;
import com.daltato.sensors.wifi.WifiScannerContinuous;
import com.daltato.util.WifiObservation;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SensorLoggerTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void sessionLogsWifiScansAndMotionSensors() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    shadowOf(sensors).addSensor(accelerometer);
    shadowOf(sensors).addSensor(magnetometer);
    ScanResult ap = new ScanResult();
    ap.BSSID = "02:00:00:00:01:01";
    ap.SSID = "office";
    ap.level = -55;
    ap.frequency = 2412;
    WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    shadowOf(wifi).setScanResults(Collections.singletonList(ap));
    File logDir = tmp.getRoot();

    // No floors are loaded: this session only logs.
    FloorSetTracker tracker = new FloorSetTracker();
    // An extra observer is attached only to tell when a scan has been delivered.
    WifiScannerContinuous scanner = new WifiScannerContinuous(context);
    final List<WifiObservation> scanned = new ArrayList<WifiObservation>();
    scanner.addObserver(new WifiScannerContinuous.ScanListener() {
      @Override public void onScanResults(List<WifiObservation> wifiList) { scanned.addAll(wifiList); }
    });
    SensorLogger session = new SensorLogger(context, new FloorManager(null, new Random(1), tracker, true),
        tracker, scanner, logDir.getPath());
    // start() has to come before the events, because these shadows only reach listeners that are
    // already registered.
    session.start();
    for (int i = 0; i < 3; i++) {
      shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
          .setSensor(accelerometer).setValues(new float[] {0, 0, 9.81f}).setTimestamp(i).build());
    }
    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
        .setSensor(magnetometer).setValues(new float[] {0, 20, -40}).setTimestamp(3).build());
    // The host answers the scan request with a results broadcast.
    for (int i = 0; i < 10 && scanned.isEmpty(); i++) {
      shadowOf(Looper.getMainLooper()).runOneTask();
    }
    session.stop();

    // 24 bytes a reading: timestamp, three floats, accuracy.
    assertEquals(3 * 24, new File(logDir, "accel.dat").length());
    // One magnetometer reading, also 24 bytes.
    assertEquals(24, new File(logDir, "mag.dat").length());
    String wifiLog = new String(Files.readAllBytes(new File(logDir, "wifi.txt").toPath()), "UTF-8");
    // Each wifi.txt row carries the BSSID without colons, the level with four decimals, and the
    // frequency.
    assertTrue(wifiLog, wifiLog.contains(",020000000101,-55.0000,2412\n"));
    // Only the existence of the combined motion file is checked.
    assertTrue(new File(logDir, "motion_sensors.bin").exists());
  }
}
