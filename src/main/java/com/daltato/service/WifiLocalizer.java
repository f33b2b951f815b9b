/*
 * Feeds an AbstractLocalizer's event queue with Wi-Fi scan batches and magnetometer and
 * accelerometer readings, and writes each reading to log files. The constructor creates the sensor
 * listeners, a LocalizerThread around the inherited eventLoop, and a starting environment taken
 * from the first loaded floor. onStart requires setLogDirectory first; it opens the loggers, then
 * starts the thread and the sensors. onStop shuts them down in reverse order and clears the
 * directory, so each restart needs a directory set again.
 */
package com.daltato.service;

import android.content.Context;

import com.google.common.collect.Iterables;
import com.daltato.activity.LocalizerThread;
import com.daltato.config.SlamParams;
import com.daltato.floor.Floor;
import com.daltato.floor.FloorData;
import com.daltato.floor.FloorManager;
import com.daltato.geomagnetic.SensorMeasurement;
import com.daltato.geometry.Point2D;
import com.daltato.grid.BoundingBox;
import com.daltato.grid.PositionHistory;
import com.daltato.localizer.AbstractLocalizer;
import com.daltato.localizer.FloorSetTracker;
import com.daltato.localizer.LocalizerInputEvent;
import com.daltato.sensors.motion.SensorLogger;
import com.daltato.sensors.motion.SensorSource;
import com.daltato.sensors.wifi.WifiScanLogFormatter;
import com.daltato.sensors.wifi.WifiScanResultReceiver;
import com.daltato.sensors.wifi.WifiScannerContinuous;
import com.daltato.util.Clock;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Implementation of {@link AbstractLocalizer} that is fed by Wi-Fi
 * measurements and indoor floor plans.
 */
public class WifiLocalizer extends AbstractLocalizer {

  //
  // Sensors
  //

  private final WifiScannerContinuous wifiScanner;

  //
  // Listeners
  //

  private WifiScanResultReceiver wifiScanListener;
  private SensorSource.MagneticField magneticListener;
  private SensorSource.Accelerometer accelerometerListener;

  //
  // Loggers
  //
  private WifiScanLogFormatter scanRecorder;
  /**
   * Created in onStart and written by the magnetometer and accelerometer callbacks.
   */
  private SensorLogger sensorRecorder;

  /**
   * Runs the inherited eventLoop; built in the constructor, started in onStart and stopped in
   * onStop.
   */
  private final LocalizerThread localizerThread;
  /**
   * Null until setLogDirectory is called and null again after onStop.
   */
  String logDirectory;

  public WifiLocalizer(Context context, FloorManager environment,
      FloorSetTracker locationTracker, WifiScannerContinuous wifiScanner) {
    // A thread-safe queue lets the sensor callbacks offer events without taking a lock.
    super(new ConcurrentLinkedQueue<LocalizerInputEvent>(), environment,
        SlamParams.create(), locationTracker, slamEnvironment(environment));

    this.wifiScanner = wifiScanner;

    // The listeners are only created here; they write to recorders that onStart opens, so readings
    // must not arrive before onStart.
    createWifiListener(context);
    createMagneticListener(context);
    createAccelerometerListener(context);    
    localizerThread = new LocalizerThread(eventLoop);
  }

  /**
   * SLAM_TIME2D starts its particles around this environment's pose: the middle of the first loaded
   * floor, which brings its own SLAM initialization (none for floors from the cache).
   */
  private static FloorData slamEnvironment(FloorManager environment) {
    FloorData slam = new FloorData();
    // When no floor is loaded, Floor.EMPTY is used; otherwise the first value in the map's
    // iteration order is used.
    Floor floor = Iterables.getFirst(environment.getLoadedFloors().values(), Floor.EMPTY);
    BoundingBox bounds = floor.getBounds();
    slam.slamInitialization = floor.getSlamInitialization();
    slam.pose = new PositionHistory.TimedPosition(Clock.currentTimeNanos(), new Point2D(
        bounds.getLeft() + bounds.getWidth() / 2, bounds.getBottom() + bounds.getHeight() / 2));
    return slam;
  }

  /**
   * Set the directory to log to.
   */
  public void setLogDirectory(String directory) {
    this.logDirectory = directory;
  }
  
  @Override
  public void onStart() {
    if (logDirectory == null) {
      // An explicit throw, so this check applies even when Java assertions are disabled.
      throw new AssertionError("The log directory must be set before starting the localizer");
    }
    // Both recorders are opened before any sensor starts, because each reading callback logs to
    // them.
    scanRecorder = com.daltato.activity.SensorLogger.createWifiLogger(logDirectory);
    sensorRecorder = com.daltato.activity.SensorLogger.createInertialLogger(logDirectory);
    // The thread that reads the queue is started before the sensors begin offering events.
    localizerThread.start();
    wifiScanListener.start();
    wifiScanner.start();

    magneticListener.start();
    accelerometerListener.start();
  }

  @Override
  public void onStop() {
    // Sensors stop before the thread and the recorders, so callbacks have stopped before the
    // loggers close.
    accelerometerListener.stop();
    magneticListener.stop();

    wifiScanner.stop();
    wifiScanListener.stop();

    localizerThread.stop();
    sensorRecorder.close();
    scanRecorder.close();
    // Cleared so a later start fails until a new directory is set.
    logDirectory = null;
  }

  private void createWifiListener(Context context) {
    wifiScanListener = new WifiScanResultReceiver(wifiScanner) {
      @Override
      public void onBatch(LocalizerInputEvent.WifiScanEvent scan) {
        // Push the scan results into the incoming queue
        eventQueue.offer(scan);
        // Each batch is logged with its own timestamp, not the time it was handled.
        scanRecorder.log(scan.wifiScans, scan.timestampNanos);
      }
    };
  }

  private void createMagneticListener(Context context) {
    magneticListener = new SensorSource.MagneticField(context) {
      @Override
      public void onReading(SensorMeasurement measurement) {
        // Push the sample into the incoming queue and the log.
        eventQueue.offer(new LocalizerInputEvent.MagnetometerEvent(measurement));

        // Each sample goes to the localizer queue first, then to the inertial log.
        sensorRecorder.logMag(measurement);
      }
    };
  }

  private void createAccelerometerListener(Context context) {
    accelerometerListener = new SensorSource.Accelerometer(context) {
      @Override
      public void onReading(SensorMeasurement measurement) {
        eventQueue.offer(new LocalizerInputEvent.AccelerometerEvent(measurement));
        // Logged alongside the magnetometer samples in the same inertial log.
        sensorRecorder.logAccel(measurement);
      }
    };
  }
}
