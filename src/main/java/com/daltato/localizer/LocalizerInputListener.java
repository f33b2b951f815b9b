/*
 * Gives a default handler for each of the four input kinds that LocalizerInputEvent subclasses
 * dispatch to. A subclass overrides only the handlers it accepts, and an event that reaches one
 * left as is fails with UnsupportedOperationException instead of being dropped silently.
 */
package com.daltato.localizer;

import com.daltato.geomagnetic.SensorMeasurement;
import com.daltato.util.WifiObservation;

/**
 * Receiver of dispatched {@link LocalizerInputEvent}s; every handler throws unless overridden.
 */
public abstract class LocalizerInputListener {

	public void onWifiScan(long timestampNanos, Iterable<WifiObservation> wifiScanEntries) {
		throw new UnsupportedOperationException("Not implemented. You shouldn't be misusing your LocalizerInputEvents.");
	}

	public void onMagnetometer(SensorMeasurement magnetometerSample) {
		throw new UnsupportedOperationException("Not implemented. You shouldn't be misusing your LocalizerInputEvents.");
	}

	public void onAccelerometer(SensorMeasurement accelerometerSample) {
		throw new UnsupportedOperationException("Not implemented. You shouldn't be misusing your LocalizerInputEvents.");
	}

	public void onTime(long timestampNanos) {
		throw new UnsupportedOperationException("Not implemented. You shouldn't be misusing your LocalizerInputEvents.");
	}
}
