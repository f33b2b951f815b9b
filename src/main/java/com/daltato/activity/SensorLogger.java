package com.daltato.activity;

import android.util.Log;

import com.daltato.localizer.AbstractLocalizer;
import com.daltato.sensors.common.ReceiverRegistry;
import com.daltato.sensors.common.StringLogTask;
import com.daltato.sensors.inertial.InertialLogger;
import com.daltato.sensors.motion.SensorSource;
import com.daltato.sensors.wifi.WifiScanLogFormatter;
import com.daltato.sensors.wifi.WifiScanResultReceiver;
import com.daltato.sensors.wifi.WifiScannerContinuous;
import com.daltato.util.ErrorReporter;

import java.io.IOException;

/**
 * Runs a session that starts the wifi and motion sensors and logs their measurements.
 * 
 */
public class SensorLogger extends AbstractLocalizer {
	private LocalizerThread localizerThread;
	private SensorSource.MagneticField magnetometer;
	private SensorSource.Accelerometer accelerometer;
    
	private WifiScannerContinuous wifiScanner;
    
	private InertialLogger inertialLogger;
    private WifiScanLogFormatter wifiLogger;
	private ReceiverRegistry.Receiver motionListener;
	private WifiScanResultReceiver wifiSource;
	private StringLogTask motionSensors;
	private ReceiverRegistry sensorRegistry;

	@Override
	public void onStart() {
		// motion sensor logger...
		localizerThread.start();
		sensorRegistry.addReceiver(motionListener);

		// wifi things...
		wifiSource.start();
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
		inertialLogger.close();
		wifiLogger.close();
		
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
			logger.open(logDir + "/wifi.txt");
		} catch (IOException e) {
			ErrorReporter.report(e);
			Log.e("AndroidDemo", "Couldn't log wifi! " + "Is there an sdcard in there?  Is it full?", e);
			logger.close();
		}
		return logger;
	}

	public static InertialLogger createInertialLogger(String logDir) {
		InertialLogger logger = new InertialLogger();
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
