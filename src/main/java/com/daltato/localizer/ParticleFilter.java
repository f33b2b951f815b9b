/*
 * Bundles a particle engine with the motion model and particle generator picked for a localization
 * mode, plus a Wi-Fi likelihood model and a history of scans sized from SlamParams. The
 * constructor applies the configured mode and builds a descriptive name. Afterwards, addWifiScan
 * reweights the particles, injectParticles resamples or reinitializes them, and updateParticles
 * runs motion prediction up to a timestamp. Switching mode replaces the model and generator but
 * leaves the existing particles in place until initParticles runs.
 */
package com.daltato.localizer;

import com.google.common.collect.Sets;
import com.daltato.config.SlamParams;
import com.daltato.events.ListenerRegistry;
import com.daltato.floor.Floor;
import com.daltato.geometry.Point2D;
import com.daltato.geomagnetic.WalkingState;
import com.daltato.heading.HeadingEstimator;
import com.daltato.radiomap.IndependenceFilter;
import com.daltato.radiomap.SlamParticle;
import com.daltato.modes.LocalizationMode;
import com.daltato.motion.pedomcompass.PedomCompassInitializer;
import com.daltato.motion.pedomcompass.PedomCompassMotion;
import com.daltato.motion.pedomcompassdbm.PedomCompassDbmMotion;
import com.daltato.motion.pedomcompassnodir.PedomCompassWalkMotion;
import com.daltato.motion.pedomdbm.PedomDbmMotion;
import com.daltato.motion.time2d.TouchPointInitializer;
import com.daltato.motion.time2d.Time2dMotion;
import com.daltato.motion.time2d.UniformInitializer;
import com.daltato.motion.time2ddbm.DbmInitializer;
import com.daltato.motion.time2ddbm.Time2dDbmMotion;
import com.daltato.motion.timeheading.TimeHeadingMotion;

import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Wrapper class for all of the components related to particle filtering. Handles wifiScans, motionModel and
 * particle resampling.
 */
public class ParticleFilter {
  /**
   * Package-visible so that the localizer can read the current particle array directly when it
   * publishes a pose.
   */
  final com.daltato.particle.ParticleFilter particleEngine;
  private int particleCount;

  private final WifiLikelihoodModel wifiModel;
  private final GaussianModel userPositionModel;

  private MotionModel motionModel;
  private com.daltato.particle.ParticleFilter.Generator particleGenerator;

  private final String localizerName;

  private final SlamParams parameters;
  private LocalizationMode localizerType;

  /**
   * Shared with WifiParticleSampler in MULTIPHONE_PEDOM mode, so scans recorded through
   * addWifiScan also reach that generator.
   */
  private final WifiScanHistory wifiHistory;

  private final Point2D touchPointInit;

  public ParticleFilter(Random rand, SlamParams parameters, Point2D userTouchPointInitialization) {
    this.parameters = parameters;
    this.wifiModel = new WifiLikelihoodModel(parameters);
    int numPriorWifiHistoryScans = parameters.getPriorWifiHistoryScans();
    this.wifiHistory = new WifiScanHistory(numPriorWifiHistoryScans);
    this.touchPointInit = userTouchPointInitialization;

    LocalizationMode localizerType = parameters.getAlgorithm();
    this.particleCount = parameters.getNumParticles();

    this.particleEngine = new com.daltato.particle.ParticleFilter(rand,
        parameters.getDouble("random_particle_probability"));

    // Must run before localizerName is built, since that reads motionModel and particleGenerator.
    applyLocalizerType(localizerType);

    // Exists only when user-position constraints are enabled; otherwise it stays null and adds
    // nothing to the name.
    this.userPositionModel = parameters.isUserposConstraintsEnabled() ? new GaussianModel(parameters) : null;
    // The name is built once from the mode and the toString of the model, generator and optional
    // position model, so later mode switches do not change what toString reports.
    this.localizerName = localizerType + motionModel.toString() + particleGenerator.toString() +
        ((userPositionModel != null) ? userPositionModel.toString() : "");
  }

  // Register two empty listeners with the registry, once, so that they hold no filter
  static {
    ListenerRegistry.add(
      new ListenerRegistry.Listener() {
      });

    ListenerRegistry.add(new ListenerRegistry.Listener() {
    });
  }

  /**
   * Collects the toString of every LocalizationMode value into a new mutable set with no defined
   * order.
   */
  public static Set<String> getLocalizerTypeNames() {
    Set<String> types = Sets.newHashSet();
    for (LocalizationMode type : LocalizationMode.values()) {
      types.add(type.toString());
    }
    return types;
  }

  @Deprecated
  public void setLocalizerType(String localizerTypeName) {
    // Upper-cases the name before the enum lookup, so "time2d" selects TIME2D. An unknown name
    // makes valueOf throw IllegalArgumentException, and a null name throws NullPointerException.
    applyLocalizerType(LocalizationMode.valueOf(localizerTypeName.toUpperCase()));
  }

  /**
   * Selects the motion model and particle generator for the given localizer type.
   */
  public void applyLocalizerType(LocalizationMode localizerTypeEnum) {
    // Each case pairs one motion model with one generator. Every motion model is built with the
    // engine's own Random, so motion sampling draws from the same source as the engine.
    switch (localizerTypeEnum) {
    case MULTIPHONE:
      motionModel = new Time2dDbmMotion(particleEngine.random, parameters);
      particleGenerator = new DbmInitializer(parameters);
      break;
    case MULTIPHONE_PEDOM:
      motionModel = new PedomDbmMotion(particleEngine.random, parameters);
      particleGenerator = new WifiParticleSampler(parameters, wifiModel, wifiHistory);
      break;
    case MULTIPHONE_PEDOM_COMPASS:
      motionModel = new PedomCompassDbmMotion(particleEngine.random, parameters);
      particleGenerator = new DbmInitializer(parameters);
      break;
    case PEDOM_COMPASS:
      motionModel = new PedomCompassMotion(particleEngine.random, parameters);
      particleGenerator = new UniformInitializer();
      break;
    case TIME2D:
      motionModel = new Time2dMotion(particleEngine.random, parameters);
      particleGenerator = new UniformInitializer();
      break;
    case TIME_PEDOMHEADING:
      motionModel = new TimeHeadingMotion(particleEngine.random, parameters);
      particleGenerator = new PedomCompassInitializer();
      break;
    case TIME_PEDOM:
      motionModel = new PedomCompassWalkMotion(particleEngine.random, parameters);
      particleGenerator = new UniformInitializer();
      break;
    case SLAM_TIME2D:
      motionModel = new Time2dMotion(particleEngine.random, parameters);
      // touchPointInit is null when no SLAM environment was given. The SLAM particles' radio maps
      // read their cell size and evidence decay from the shared parameters.
      SlamParticle.globalParameters = parameters.getSlamParameters();
      particleGenerator = new TouchPointInitializer(touchPointInit, parameters);
      break;
    // A LocalizationMode value without a case here fails with AssertionError, both at construction
    // and on a later switch.
    default:
      throw new AssertionError("ParticleFilterLocalizer LocalizerType NOT IMPLEMENTED! " + localizerTypeEnum);
    }
    // The mode is recorded only after a case succeeded, so a failing switch leaves the previous
    // mode, model and generator untouched.
    this.localizerType = localizerTypeEnum;
  }

  /** (Re)initializes the particles over the given floors. In SLAM mode, reinitializing existing particles
   * is not supported. */
  public void initParticles(List<Floor> locations) {
    // In SLAM mode this works only while the engine's particle array is null, so a second call,
    // such as a restart after the first initialization, throws.
    if (parameters.isSlam() && this.particleEngine.particles != null) {
      throw new UnsupportedOperationException("Not permitted for now. It'll be a while before we allow " +
          "stuff like this, probably. In the meantime, add more particles.");
    }

    this.particleEngine.initialize(particleCount, this.particleGenerator, locations);
  }

  public void injectParticles(List<Floor> injectionLocationChoices) {
    // When resample reports success, random particles are injected on top of the resampled set.
    // Otherwise, the whole set is rebuilt with the same count, generator and floors.
    if (this.particleEngine.resample(particleCount)) {
      this.particleEngine.injectRandomParticles(this.particleGenerator, injectionLocationChoices);
    } else {
      this.particleEngine.initialize(this.particleCount, this.particleGenerator, injectionLocationChoices);
    }
  }

  public void addWifiScan(IndependenceFilter.FilteredScans wifi) {
    // The scan enters the history before the weights change, so a generator that samples from the
    // history already sees it at the next injection.
    wifiHistory.addEvent(wifi);
    particleEngine.updateWeights(wifiModel, wifi);
  }

  /**
   * Runs the motion prediction step.
   * @return Whether or not to publish a pose with new, valid results.
   */
  public boolean updateParticles(long timestampNanos, WalkingState walking, HeadingEstimator inertial) {
    return particleEngine.predict(timestampNanos, motionModel, walking, inertial);
  }

  @Override
  public String toString() {
    return super.toString() + localizerName;
  }

  public void setEnabled(boolean enabled) {
    // Only the engine's random-injection flag changes; motion prediction and Wi-Fi weighting are
    // not gated here.
    particleEngine.setRandomInjectionEnabled(enabled);
  }
}
