package com.daltato.localizer;

import com.daltato.radiomap.IndependenceFilter;
import com.daltato.particle.Particle;
import com.daltato.pose.PoseEstimate;

import java.util.Map;

/**
 * Receives the pose estimates published by the Localizer. If you need access to
 * particle filter internals, see {@link DetailedLocalizerObserver} instead.
 */
public interface LocalizerObserver {

	/**
	 * Propagate newly resolved location events.
	 */
	public void onLocation(PoseEstimate pose);

	/**
	 * Receives a pose estimate together with details from the Localizer such as the particle list
	 * that generated it.
	 */
	public interface DetailedLocalizerObserver {
	  /**
	   * @param timestampNanos The timestamp of the latest input processed by the Localizer.
	   * @param particles A reference to active particles - this is the actual object, not a snapshot.
	   * @param wifiScanRef The filtered Wi-Fi scan processed since the last publication, or null.
	   * @param floorWeights The weights of the floors.
	   */
		public void onDetailedLocation(PoseEstimate poseEstimate, long timestampNanos, Particle[] particles,
				IndependenceFilter.FilteredScans wifiScanRef,
				Map<String, Double> floorWeights);
	}
}
