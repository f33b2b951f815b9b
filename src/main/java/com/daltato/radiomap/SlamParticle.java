/*
 * Holds one particle's radio model: an InMemoryRadioMap grid for each access point over fixed
 * bounds, plus running signal-strength statistics across all of them. initialize sets the bounds
 * once and requires globalParameters to be set; until then addObservation does nothing and
 * buildMap returns the shared EMPTY_MAP. copyFrom duplicates another particle's state. buildMap
 * finishes each map with the global decay ratio and wraps them all in a LocalJointRssiRegion.
 */
package com.daltato.radiomap;

import com.google.common.collect.Maps;
import com.daltato.grid.BoundingBox;
import com.daltato.observation.ObservationStats;
import com.daltato.rssi.LocalJointRssiRegion;
import com.daltato.rssi.joint.SurveyPoint;
import com.daltato.util.stats.MathUtil.WeightedStats;

import java.util.Map;

public final class SlamParticle {

  /**
   * Null means uninitialized; isInitialized and the early returns all test this field.
   */
  private BoundingBox bounds = null;
  /**
   * Weighted statistics of every observed power in dBm, each added with weight 1.
   */
  private final WeightedStats accumulator = new WeightedStats();
  private final Map<Long, InMemoryRadioMap> apModels = Maps.newHashMap();

  // Parameters shared by all particles; they must be set before initialize().
  public static SlamSettings.SlamParameters globalParameters = null;

  public static final LocalJointRssiRegion EMPTY_MAP = new LocalJointRssiRegion(null,
      new ObservationStats());

  public void initialize(BoundingBox initBounds) {
    if (initBounds == null) {
      throw new IllegalArgumentException("initializeBaseTemplate is used to"
          + " specify the bounds of the environment. If you don't know it yet,"
          + " how did you even priorGenerator this SlamParticle?");
    }
    // Runs before the bounds are assigned, so a second call throws. So does a call after copyFrom
    // has copied non-null bounds.
    this.checkParameters();
    this.bounds = initBounds;
  }

  // Copies the bounds, the signal statistics and the per-AP radio maps of
  // another particle.
  public void copyFrom(SlamParticle copyFrom) {
    // The bounds object is shared by reference, while each radio map is replaced by a new
    // InMemoryRadioMap built with its copy constructor.
    this.bounds = copyFrom.bounds;
    this.accumulator.copyFrom(copyFrom.accumulator.snapshot());
    this.apModels.clear();
    for (Map.Entry<Long, InMemoryRadioMap> map : copyFrom.apModels.entrySet()) {
      this.apModels.put(map.getKey(), new InMemoryRadioMap(map.getValue()));
    }
  }

  // Adds a survey point to the radio map of the given access point. Ignored
  // until the particle has been initialized.
  public void addObservation(long mac, SurveyPoint wifiObservation) {
    if (this.bounds == null) {
      return;
    }
    if (!this.apModels.containsKey(mac)) {
      // A map is created lazily on the first observation of each MAC, sized to the particle's
      // bounds at the global interpolation scale.
      this.apModels.put(mac, new InMemoryRadioMap(this.bounds,
          globalParameters.interpolationScale));
    }
    this.apModels.get(mac).addObservation(wifiObservation);
    this.accumulator.add(wifiObservation.powerDbm, 1.0);
  }

  // Build a map.
  public LocalJointRssiRegion buildMap() {
    if (this.bounds == null) {
      return EMPTY_MAP;
    }
    LocalJointRssiRegion result =
        new LocalJointRssiRegion(this.bounds,
            this.accumulator.snapshot());
    for (Map.Entry<Long, InMemoryRadioMap> map : this.apModels.entrySet()) {
      InMemoryRadioMap interpolation = map.getValue();
      // buildResults runs on the particle's own map objects, and those same objects are then
      // handed to the result.
      interpolation.buildResults(globalParameters.decayRatio);
      result.putRegion(map.getKey(), interpolation);
    }
    return result;
  }

  private boolean isInitialized() {
    if (this.bounds != null) {
      return true;
    }
    return false;
  }

  private void checkParameters() {
    if (this.isInitialized()) {
      throw new RuntimeException("Please only call initializeEmpty or"
          + " lazyCopyFrom once ever. It's really a hack anyway. Ideally we"
          + " have auto-growing maps.");
    }
    if (globalParameters == null) {
      throw new IllegalStateException("I'm sorry for using globals to pass"
          + " parameters around. For now, please initialize them if you're"
          + " running SLAM. Alternatively, we could un-global them. I will"
          + " populate these globals from Slam.java");
    }
    if (globalParameters.interpolationScale == 0) {
      throw new RuntimeException("You've hit a parameter initialization bug."
          + " Please debug it.");
    }
  }
}
