/*
 * Wraps each kind of localizer input in an event that carries its timestamp in nanoseconds. On
 * dispatch, an event calls the one matching handler of a LocalizerInputListener. Events compare by
 * timestamp alone, so sorting them orders them by time whatever their kind. The subclasses differ
 * only in the payload they hold and the handler they call.
 */
package com.daltato.localizer;

import com.google.common.collect.Iterables;
import com.google.common.primitives.Longs;
import com.daltato.geomagnetic.SensorMeasurement;
import com.daltato.util.WifiObservation;

/** Timestamped localizer input; events are ordered by timestamp and dispatched to a {@link LocalizerInputListener}. */
public abstract class LocalizerInputEvent implements Comparable {
	public final long timestampNanos;

	public LocalizerInputEvent(long timestampNanos) {
		this.timestampNanos = timestampNanos;
	}

	/**
	 * Longs.compare avoids subtraction, so timestamps far apart cannot overflow the int result;
	 * two events with equal timestamps compare as 0 even if their kinds differ.
	 */
	public int compareTimestamp(LocalizerInputEvent that) {
		return Longs.compare(this.timestampNanos, that.timestampNanos);
	}

	/**
	 * Each nested subclass here overrides this, so only an event of a subclass that does not
	 * override it reaches this throw.
	 */
	public void dispatch(LocalizerInputListener eventListener) {
		throw new UnsupportedOperationException("Not implemented. You shouldn't be misusing your LocalizerInputEvents.");
	}

	@Override
	public int compareTo(Object o) {
		// The raw Comparable parameter is cast, so comparing against anything that is not a
		// LocalizerInputEvent throws ClassCastException.
		return compareTimestamp((LocalizerInputEvent) o);
	}

	public static class WifiScanEvent extends LocalizerInputEvent {
		/** Unmodifiable view of the scan entries. */
		public final Iterable<WifiObservation> wifiScans;

		/**
		 * Creates a WifiScanEvent with timestamp and WiFi scan list.
		 * @param wifiScanEntries The scan entries; wrapped in an unmodifiable view.
		 */
		public WifiScanEvent(long timestampNanos, Iterable<WifiObservation> wifiScanEntries) {
			super(timestampNanos);
			// Handlers get this view rather than the caller's iterable, so they cannot remove
			// entries through its iterator.
			this.wifiScans = Iterables.unmodifiableIterable(wifiScanEntries);
		}

		@Override
		public void dispatch(LocalizerInputListener eventListener) {
			eventListener.onWifiScan(this.timestampNanos, this.wifiScans);
		}
	}

	public static class AccelerometerEvent extends LocalizerInputEvent {
		private final SensorMeasurement accelerometer;

		public AccelerometerEvent(SensorMeasurement accelerometer) {
			// The event takes its time from the sample itself, so its queue position follows the
			// sample's own timestamp.
			super(accelerometer.timestampNanos);
			this.accelerometer = accelerometer;
		}

		@Override
		public void dispatch(LocalizerInputListener eventListener) {
			eventListener.onAccelerometer(accelerometer);
		}
	}

	/** a.k.a. compass */
	public static class MagnetometerEvent extends LocalizerInputEvent {
		private final SensorMeasurement magnetometer;

		public MagnetometerEvent(SensorMeasurement magnetometer) {
			super(magnetometer.timestampNanos);
			this.magnetometer = magnetometer;
		}

		@Override
		public void dispatch(LocalizerInputListener eventListener) {
			eventListener.onMagnetometer(magnetometer);
		}
	}

	public static class TimeEvent extends LocalizerInputEvent {
		public TimeEvent(long timestampNanos) {
			super(timestampNanos);
		}

		@Override
		public void dispatch(LocalizerInputListener eventListener) {
			eventListener.onTime(timestampNanos);
		}
	}
}
