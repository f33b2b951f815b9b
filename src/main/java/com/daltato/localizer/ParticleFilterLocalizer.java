/*
 * Turns dispatched inputs into particle filter updates and pose publications. A Wi-Fi scan is
 * filtered, passed to the floor tracker, used to reweight and resample the particles over the
 * active floors, and then published. Accelerometer and magnetometer samples only feed the heading
 * estimator and activity detector. propagateTime runs motion prediction and publishes only when
 * the filter reports fresh results. Each publication builds a PoseEstimate from the particles and
 * sends it to the detailed observers before the plain ones.
 */
package com.daltato.localizer;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.daltato.config.SlamParams;
import com.daltato.floor.Floor;
import com.daltato.floor.FloorData;
import com.daltato.floor.FloorManager;
import com.daltato.geometry.LatLon;
import com.daltato.geometry.PlanogramData;
import com.daltato.geomagnetic.MagneticFieldReference;
import com.daltato.geomagnetic.SensorMeasurement;
import com.daltato.grid.Grid;
import com.daltato.heading.HeadingEstimator;
import com.daltato.heading.TimedSamples;
import com.daltato.heading.ValueHolder;
import com.daltato.radiomap.IndependenceFilter;
import com.daltato.radiomap.SlamParticle;
import com.daltato.localizer.LocalizerObserver.DetailedLocalizerObserver;
import com.daltato.motion.ActivityDetector;
import com.daltato.pose.PoseEstimate;
import com.daltato.util.GeoMath;
import com.daltato.util.WifiObservation;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Drives a ParticleFilter from dispatched input events and publishes pose estimates to the registered observers. */
public class ParticleFilterLocalizer extends LocalizerInputListener {
  private final Logger log = LoggerFactory.getLogger(getClass());
  /**
   * Used when no floor is loaded, so initialization and injection still receive a one-element
   * list.
   */
  private static final List<Floor> fallbackFloors =
      Collections.singletonList(Floor.EMPTY);

  private CopyOnWriteArrayList<LocalizerObserver> observers;
  private CopyOnWriteArrayList<DetailedLocalizerObserver> detailedObservers;

  private final IndependenceFilter wifiScanProcessor;
  private final ParticleFilter particleFilter;
  private final HeadingEstimator inertialProcessor;
  private final ActivityDetector activityDetector;

  private final TimedSamples timedSamples;
  private final ValueHolder valueHolder;

  /** Wi-Fi scans left until the particles are reinitialized. */
  private long scansUntilReset;
  /**
   * Updated by every input handler and by propagateTime; detailed observers receive this value,
   * which can differ from the timestamp the pose was published for.
   */
  private long lastTimestampNanos;
  /**
   * Holds the filtered scan from the latest onWifiScan until the next publish, which hands it to
   * detailed observers and then sets it to null.
   */
  private IndependenceFilter.FilteredScans lastWifiScan;

  private final ParticlePoseEstimator poseEstimator;

  private final FloorManager floorEnvironmentLoader;
  private final FloorSetTracker possibleLocationTracker;
  /**
   * Null unless a SLAM environment was given; when set, activeFloors returns a copy of the single
   * loaded floor with this initialization attached.
   */
  private final SlamParticle slamInitialization;

  public ParticleFilterLocalizer(FloorManager floorEnvironmentLoader, SlamParams parameters,
      FloorSetTracker possibleLocationTracker, FloorData slamEnvironment) {
	  this.wifiScanProcessor = new IndependenceFilter(parameters);

	  this.floorEnvironmentLoader = floorEnvironmentLoader;
	  this.possibleLocationTracker = possibleLocationTracker;

	  this.slamInitialization = (slamEnvironment == null) ? null : slamEnvironment.slamInitialization;

	  this.scansUntilReset = parameters.getWifiScansAutoreset();
	  this.particleFilter = new ParticleFilter(floorEnvironmentLoader.getRandom(), parameters,
	      (slamEnvironment == null) ? null : slamEnvironment.pose.getPosition());
	  this.inertialProcessor = new HeadingEstimator();
	  this.activityDetector = new ActivityDetector();

	  this.poseEstimator = new ParticlePoseEstimator(parameters);
	  this.valueHolder = new ValueHolder();
	  this.timedSamples = new TimedSamples();

		resetObservers();

		// Seeding SLAM from floors that already carry RSSI data is not supported
		if (parameters.isSlam()) {
		  for (Floor floor : floorEnvironmentLoader.getLoadedFloors().values()) {
        // Floors without RSSI data are allowed in SLAM mode; the first floor that has RSSI data
        // stops construction with UnsupportedOperationException.
        if (floor.getRssiData() == null) {
          continue;
        }

        throw new UnsupportedOperationException("TODO(jdoe): Use old map data as an initial history for the particles. " +
            "This allows us to facilitate coordinate-ascent as 'particle-ascent' and permits an initial multi-agent FastSLAM.");
	      }
		  }
	}

	/**
	 * New lists replace the old ones instead of clearing them, so a publish that is already
	 * looping still finishes delivering to the observers it started with.
	 */
	public void resetObservers() {
		this.observers = new CopyOnWriteArrayList<LocalizerObserver>();
		this.detailedObservers = new CopyOnWriteArrayList<DetailedLocalizerObserver>();
	}

	/**
	 * Adds a new observer to the location observers.
	 */
	public void addObserver(LocalizerObserver observer) {
		observers.add(observer);
	}

	public void removeObserver(LocalizerObserver observer) {
		this.observers.remove(observer);
	}

	public void addDetailedObserver(DetailedLocalizerObserver observer) {
		detailedObservers.add(observer);
	}

	public void removeDetailedObserver(DetailedLocalizerObserver observer) {
		detailedObservers.remove(observer);
	}

	/**
	 * Filters the scan, weights the particles with it, injects new particles and publishes a pose.
	 */
	@Override
	public void onWifiScan(long timestampNanos, Iterable<WifiObservation> wifiScanList) {
	  // The scan is filtered once, and that one result is shared by the floor tracker, the
	  // particle weighting and the next detailed publication.
	  IndependenceFilter.FilteredScans independentWifiScanEvent = this.wifiScanProcessor.filter(
	      wifiScanList, timestampNanos);

	  // Pass the filtered scan to the FloorSetTracker
	  this.possibleLocationTracker.onWifiScan(independentWifiScanEvent);

	  // Adds a filtered scan to the WifiHistory and computes scores to weight the particles.
	  particleFilter.addWifiScan(independentWifiScanEvent);

	  // Resample and inject new particles
	  particleFilter.injectParticles(activeFloors());

	  // Reinitialize the particles once the configured number of scans has been seen
	  this.scansUntilReset -= 1;
	  // Equality with zero fires only once, when the counter drops from 1 to 0. With a configured
	  // 5, for example, the fifth scan reinitializes the particles, and later scans take the
	  // counter to -1, -2 and so on with no further reset. A configured value of zero or less
	  // never causes a reset.
	  if (this.scansUntilReset == 0) {
	    this.log.info("RESETTING PARTICLES! wifiScanCount == numPriorWifiHistoryScans");
	    particleFilter.initParticles(activeFloors());
	  }
	  this.lastWifiScan = independentWifiScanEvent;
	  this.lastTimestampNanos = timestampNanos;


	  publish(timestampNanos);
	}

	@Override
	public void onMagnetometer(SensorMeasurement magnetometerSample) {
		this.inertialProcessor.onMagnetometer(magnetometerSample);
		this.lastTimestampNanos = magnetometerSample.timestampNanos;
	}

	@Override
	public void onAccelerometer(SensorMeasurement accelerometerSample) {
		this.inertialProcessor.onAccelerometer(accelerometerSample);
		// The detector reads the vertical acceleration only after the heading estimator has taken
		// this sample, so the two calls must stay in this order.
		this.activityDetector.addSample(accelerometerSample.timestampNanos, this.inertialProcessor.verticalAcceleration());
		this.lastTimestampNanos = accelerometerSample.timestampNanos;
	}

	public void propagateTime(long timestampNanos) {
	  // Prediction runs at every event-loop step with the current activity and heading state; a
	  // pose is published only when the filter reports new valid results.
	  if (particleFilter.updateParticles(timestampNanos, this.activityDetector.getActivity(), this.inertialProcessor)) {
	    publish(timestampNanos);
	  }

		this.lastTimestampNanos = timestampNanos;
	}

	/**
	 * Computes the LatLon position of the given pose from the floorplan's corner coordinates,
	 * or null if the floorplan lacks them.
	 */
	private LatLon computeLatLon(PoseEstimate pose) {
    // Converts the pose position with a grid spanned by the floorplan's corner coordinates and
    // image size, whose origin is the image's top-left corner, where topLeftLatLon lies.
    PlanogramData floorplan = floorEnvironmentLoader.getFloor(pose.floorId).getFloorplan();
    // All three are needed for the conversion; without any of them the pose's latLonPosition is
    // left null.
    if (floorplan != null && floorplan.bottomRightLatLon != null && floorplan.topLeftLatLon != null) {
      Grid enuFrame = GeoMath.transformFor(floorplan.topLeftLatLon,
          floorplan.bottomRightLatLon, floorplan.image.width, floorplan.image.height);
      // Moves the frame origin to the point (-0.5, -0.5) in the floorplan image's grid, expressed
      // in universal coordinates.
      enuFrame.transform.origin = Grid.fromImageReference(floorplan).new Local2d(-0.5, -0.5).toUniversal();
      Grid.Local2d enuOffset = enuFrame.new Local2d(pose.userPosition);

      // Append earth reference
      return GeoMath.applyEnuOffset(floorplan.topLeftLatLon, enuOffset);
    }
    return null;
	}

	private void publish(long timestampNanos) {
    poseEstimator.update(this.particleFilter.particleEngine.particles, timestampNanos);

    PoseEstimate poseEstimate = new PoseEstimate();
    poseEstimator.fillEstimate(poseEstimate);

    // Heading is set only when the pose's floor has magnetometer reference data; otherwise
    // measuredHeading keeps the value a new PoseEstimate starts with.
    MagneticFieldReference magneticReference = floorEnvironmentLoader.getFloor(poseEstimate.floorId).getMagnetometerData();
    if (magneticReference != null) {
      poseEstimate.measuredHeading = this.inertialProcessor.estimateHeading(magneticReference)
          .heading();
    }
    poseEstimate.walking = this.activityDetector.getActivity();
    poseEstimate.latLonPosition = computeLatLon(poseEstimate);

    for (DetailedLocalizerObserver detailedLocalizerObserver : detailedObservers) {
      // Detailed observers get the engine's particle array reference and lastWifiScan. The scan is
      // cleared right after this loop, so each filtered scan reaches them in at most one
      // publication.
      detailedLocalizerObserver.onDetailedLocation(poseEstimate, this.lastTimestampNanos, this.particleFilter.particleEngine.particles,
          this.lastWifiScan, this.poseEstimator.getFloorWeights());
    }
    this.lastWifiScan = null;

    for (LocalizerObserver localizerObserver : observers) {
      localizerObserver.onLocation(poseEstimate);
    }
  }

	/** Clear all particles and start over. */
	public void restart() {
		// Reinitializes the particles over the floors active now and resets the pose estimator, so
		// no earlier estimate carries over. In SLAM mode, initParticles throws if particles
		// already exist.
		particleFilter.initParticles(activeFloors());
		poseEstimator.reset();
	}

	private List<Floor> activeFloors() {
	  Map<String, Floor> loadedFloors = floorEnvironmentLoader.getLoadedFloors();
	  if (loadedFloors.size() == 0) {
	    return fallbackFloors;
	  }
	  // With a SLAM initialization exactly one floor must be loaded; Iterables.getOnlyElement
	  // throws IllegalArgumentException when there are two or more.
	  if (slamInitialization == null) {
	    // The copy gives callers a list that later floor loads cannot change.
	    return ImmutableList.copyOf(loadedFloors.values());
	  }
	  // In SLAM mode, copy the single loaded floor with the SLAM initialization attached.
	  Floor standard = Iterables.getOnlyElement(loadedFloors.values());
	  return Collections.singletonList(
	      new Floor(standard.getConfig(), standard.getFloorplan(),
	          standard.getOccupancyGrid(), standard.getMagnetometerData(), standard.getRssiData(),
	          this.slamInitialization));
	}

	public void setLocalizerType(String typeString) {
		particleFilter.setLocalizerType(typeString);
		// The particles are rebuilt right after the switch, so particles spread for the old motion
		// model are never predicted by the new one.
		particleFilter.initParticles(activeFloors());
	}

	@Override
	public void onTime(long timestampNanos) {
		this.restart();
	}

	public void setEnabled(boolean enabled) {
	  this.particleFilter.setEnabled(enabled);
	}
}
