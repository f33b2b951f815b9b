/*
 * Records raw sensor data to files in logDir instead of localizing. The constructor opens the
 * inertial and wifi logs and builds sources whose callbacks write to them: wifi scan batches go to
 * the wifi log, and magnetometer and accelerometer readings go to the inertial log. onStart starts
 * the event-loop thread, registers the motion receiver and starts the wifi and hardware sources.
 * onStop stops them in reverse order, closes both logs after the sources have stopped, and finally
 * sends the motion sensor log task. A log that fails to open is reported and closed, and the
 * session still runs.
 */
package com.daltato.activity;

import android.content.Context;
import android.util.Log;

import com.daltato.config.SlamParams;
import com.daltato.data.logging.LogPayload;
import com.daltato.floor.FloorManager;
import com.daltato.geomagnetic.SensorMeasurement;
import com.daltato.localizer.AbstractLocalizer;
import com.daltato.localizer.FloorSetTracker;
import com.daltato.localizer.LocalizerInputEvent;
import com.daltato.sensors.common.ReceiverRegistry;
import com.daltato.sensors.common.StringLogTask;
import com.daltato.sensors.motion.SensorSource;
import com.daltato.sensors.wifi.WifiScanLogFormatter;
import com.daltato.sensors.wifi.WifiScanResultReceiver;
import com.daltato.sensors.wifi.WifiScannerContinuous;
import com.daltato.util.ErrorReporter;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs a session that starts the wifi and motion sensors and logs their measurements.
 * 
 */
public class SensorLogger extends AbstractLocalizer {
	private LocalizerThread localizerThread;
	private SensorSource.MagneticField magnetometer;
	private SensorSource.Accelerometer accelerometer;
    
	private WifiScannerContinuous wifiScanner;
    
	private com.daltato.sensors.motion.SensorLogger inertialLogger;
    private WifiScanLogFormatter wifiLogger;
	private ReceiverRegistry.Receiver motionListener;
	private WifiScanResultReceiver wifiSource;
	private StringLogTask motionSensors;
	private ReceiverRegistry sensorRegistry;

	/**
	 * Opens the logs in logDir and builds the sources that write to them; nothing runs until start.
	 */
	public SensorLogger(Context context, FloorManager environment, FloorSetTracker locationTracker,
			WifiScannerContinuous wifiScanner, String logDir) {
		// Each instance gets its own event queue and a fresh SlamParams.create() for the base
		// localizer.
		super(new ConcurrentLinkedQueue<LocalizerInputEvent>(), environment, SlamParams.create(),
				locationTracker, null);
		this.wifiScanner = wifiScanner;
		// eventLoop comes from the base class once super has run. The thread object is built here
		// but only runs from onStart.
		localizerThread = new LocalizerThread(eventLoop);
		inertialLogger = createInertialLogger(logDir);
		wifiLogger = createWifiLogger(logDir);
		motionSensors = new StringLogTask(logDir + "/motion_sensors.bin", new LogPayload());
		sensorRegistry = new ReceiverRegistry();
		motionListener = new ReceiverRegistry.Receiver() {};
		// Each scan batch is written with its own timestamp as it arrives.
		wifiSource = new WifiScanResultReceiver(wifiScanner) {
			@Override
			public void onBatch(LocalizerInputEvent.WifiScanEvent batch) {
				wifiLogger.log(batch.wifiScans, batch.timestampNanos);
			}
		};
		magnetometer = new SensorSource.MagneticField(context) {
			@Override
			public void onReading(SensorMeasurement reading) {
				inertialLogger.logMag(reading);
			}
		};
		accelerometer = new SensorSource.Accelerometer(context) {
			@Override
			public void onReading(SensorMeasurement reading) {
				inertialLogger.logAccel(reading);
			}
		};
	}

	@Override
	public void onStart() {
		// motion sensor logger...
		localizerThread.start();
		sensorRegistry.addReceiver(motionListener);

		// wifi things...
		wifiSource.start();
		// The receiver built on the scanner is started before the scanner itself.
		wifiScanner.start();

		// hardware sensors...
		accelerometer.start();
		magnetometer.start();
	}

	@Override
	public void onStop() {
		// hardware sensors...
		accelerometer.stop();
		magnetometer.stop();

		// wifi things...
		wifiScanner.stop();
		wifiSource.stop();

		// observe motion sensors + control...
		sensorRegistry.removeReceiver(motionListener);
		motionListener = null;
		localizerThread.stop();
		// All sources were stopped above, so no callback can write to these logs after they close.
		inertialLogger.close();
		wifiLogger.close();
		
		// Sent last, after the other logs are closed.
		motionSensors.send();
	}

	/**
	 * Opens a wifi log in the given directory. On failure the error is reported and the logger is closed.
	 * 
	 * @param logDir directory to log in
	 * @return the wifi logger
	 */
	public static WifiScanLogFormatter createWifiLogger(String logDir) {
		WifiScanLogFormatter logger = new WifiScanLogFormatter();
		try {
			// Opened at construction time, so missing or full storage shows up before start.
			logger.openFile(logDir + "/wifi.txt");
		} catch (IOException e) {
			ErrorReporter.report(e);
			Log.e("AndroidDemo", "Couldn't log wifi! " + "Is there an sdcard in there?  Is it full?", e);
			// The logger is returned even after a failed open, so callers get a closed logger,
			// never null.
			logger.close();
		}
		return logger;
	}

	/**
	 * Follows the same pattern as createWifiLogger, but open takes the directory rather than a
	 * file path.
	 */
	public static com.daltato.sensors.motion.SensorLogger createInertialLogger(String logDir) {
		com.daltato.sensors.motion.SensorLogger logger = new com.daltato.sensors.motion.SensorLogger();
		try {
			logger.open(logDir);
		} catch (IOException e) {
			ErrorReporter.report(e);
			Log.e("AndroidDemo", "Couldn't log SensorMeasurements! " + "Is there an sdcard in there?  Is it full?", e);
			logger.close();
		}
		return logger;
	}

}
