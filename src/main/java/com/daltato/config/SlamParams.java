/*
 * Holds the localization settings as a sorted map of string keys to string values, filled only
 * from built-in defaults. The create factory builds the map, wraps it read-only and validates it
 * before any getter can run. Each getter parses its value again on every call and turns it into a
 * primitive, an enum, or a settings object for the motion, pose-estimation or radio-map code. The
 * isSlam getter also checks that SLAM modes are paired with particle settings that do not inject
 * random particles or reset on a fixed number of scans.
 */
package com.daltato.config;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.daltato.localizer.ParticlePoseEstimator;
import com.daltato.motion.pedomdbm.PedomDbmMotion;
import com.daltato.modes.LocalizationMode;
import com.daltato.modes.PathType;
import com.daltato.modes.ShareMode;
import com.daltato.radiomap.SlamSettings;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Localization parameters, filled with their default values. */
public class SlamParams {
  private final Logger logger = LoggerFactory.getLogger(getClass());
  
  /** Required keys. They must be defined or an assert 'll be thrown. */
  public static final Iterable<String> requiredKeys = ImmutableList.of(
      LocalizationMode.class.getSimpleName(), "num_particles");
  
  /**
   * Sorted and read-only once the constructor has run, so every getter sees the same values for
   * the life of the instance.
   */
  private final SortedMap<String, String> parameters;
  
  /**
   * Wraps the fresh default map before validate runs, so validation checks exactly what the
   * getters will later read.
   */
  private SlamParams() {
    parameters = Collections.unmodifiableSortedMap(SlamParams.defaultParameters());
    validate();
  }
  
  public static SlamParams create() { return new SlamParams(); }
  
  /**
   * Values are stored as text and parsed by the getters; enum-typed entries are keyed by the
   * enum's simple class name.
   */
  private static TreeMap<String, String> defaultParameters() {
    TreeMap<String, String> parameters = Maps.newTreeMap();
    
    // enumerated parameters
    parameters.put(PathType.class.getSimpleName(), PathType.STRAIGHTLINE.toString());
    parameters.put(ShareMode.class.getSimpleName(), ShareMode.OBSERVATION_ONLY.toString());
    parameters.put(LocalizationMode.class.getSimpleName(), LocalizationMode.MULTIPHONE_PEDOM.toString());
    
    // numeric and boolean parameters
    parameters.put("cell_size", "2.0");
    parameters.put("confidence_factor", "0.35");
    parameters.put("enable_userpos_constraints", "false");
    parameters.put("evidence_decay_length", "6.6");
    parameters.put("mode_estimator_gain_dbm_window_size", "100.0");
    parameters.put("mode_estimator_position_window_size", "5000.0");
    // Stored as the text "3.141592653589793", which is what Double.toString gives for Math.PI.
    parameters.put("mode_estimator_radian_window_size", Double.toString(Math.PI));
    parameters.put("multiphone_dbm_max_step_size_per_second", "2.5");
    parameters.put("multiphone_dbm_search_width", "15");
    parameters.put("num_particles", "500");
    parameters.put("num_prior_wifi_history_scans", "3");
    parameters.put("num_wifi_scans_autoreset", "3");
    parameters.put("random_particle_probability", "0.01");
    parameters.put("pedomcompass_compass_uniform_weight", "0.7");
    // Floating-point arithmetic makes this text "0.010000000000000002" rather than "0.01".
    parameters.put("pedomcompass_motion_notwalking_variance_per_second", Double.toString(0.1 * 0.1));
    parameters.put("pedomcompass_motion_walk_more", "12.5");
    parameters.put("time2d_motion_variance_per_second", Double.toString(5.0));
    parameters.put("timeheading_average_change_direction_rate", "0.3");
    parameters.put("timeheading_motion_notwalking_variance_per_second",
        Double.toString(0.24300000000000002));
    parameters.put("timeheading_walk_mult", "4.0");
    parameters.put("use_measurement_independence", "false");
    parameters.put("user_touch_circular_error_probable", "0.25");
    
    return parameters;
  }
  
  /**
   * The missing set is the required keys minus the defined ones; if any remain, both lists are
   * joined with ", " into one AssertionError message. A defined "margin" key is rejected on its
   * own.
   */
  private void validate() {
    Set<String> specified = parameters.keySet();
    SortedSet<String> required = Sets.newTreeSet(requiredKeys);
    Collection<String> missing = new TreeSet<>(required);
    missing.removeAll(specified);
    if (missing.size() != 0) {
      StringBuilder errorMessage = new StringBuilder();
      String requiredStr = Joiner.on(", ").join(required);
      String missingStr = Joiner.on(", ").join(missing);
      errorMessage.append(
          "error: all of the following parameters must be defined: " + requiredStr);
      errorMessage.append("error: missing parameters: " + missingStr);
      throw new AssertionError(errorMessage);
    }
    if (parameters.containsKey("margin")) {
      throw new UnsupportedOperationException(
          "Parameter 'margin' is no longer supported. It was never in "
              + "Params.defaultParameters anyway. Setting the margin manually has been "
              + "officially obsoleted, sorry.");
    }
  }
  
  /**
   * Trims and lowercases before comparing, so " True " gives true; any other text, such as "yes",
   * throws IllegalArgumentException.
   */
  private boolean getBoolean(String key) {
    String value = parameters.get(key);
    if (value.trim().toLowerCase().equals("true")) { return true; }
    if (value.trim().toLowerCase().equals("false")) { return false; }
    throw new IllegalArgumentException(
        "\"We should be consistent with our treatment of [booleans]\" --jsmith");
  }
  
  /**
   * A key that is not in the map reaches Double.parseDouble as null, which throws
   * NullPointerException.
   */
  public double getDouble(String key) {
    return Double.parseDouble(parameters.get(key));
  }
  
  /**
   * Uppercases the stored text first, so a value in any case still matches a constant written in
   * upper case.
   */
  public LocalizationMode getAlgorithm() {
    return LocalizationMode.valueOf(parameters.get(LocalizationMode.class.getSimpleName())
        .toUpperCase());
  }
  
  public int getPriorWifiHistoryScans() {
    return Integer.parseInt(parameters.get("num_prior_wifi_history_scans"));
  }
  
  public int getWifiScansAutoreset() {
    return Integer.parseInt(parameters.get("num_wifi_scans_autoreset"));
  }
  
  /**
   * @return the number of particles to be created.
   */
  public int getNumParticles() {
    // Rounds up before converting to int, so "500" gives 500 and "12.3" gives 13.
    return Math.round((float) Math.ceil(getDouble("num_particles")));
  }
  
  /**
   * Maps the step-size and search-width entries onto the motion model's dBm walk; with the
   * defaults these are 2.5 and 15.0.
   */
  public PedomDbmMotion.DbmWalk getMultiphoneParams() {
    PedomDbmMotion.DbmWalk result = new PedomDbmMotion.DbmWalk();
    result.maxChangePerSecond = getDouble("multiphone_dbm_max_step_size_per_second");
    result.maxDbm = getDouble("multiphone_dbm_search_width");
    return result;
  }
  
  /**
   * Copies the three window-size entries into the pose estimator's sigmas: 5000.0 for position, π
   * for heading and 100.0 for gain.
   */
  public ParticlePoseEstimator.Sigmas getModeEstimatorParams() {
    ParticlePoseEstimator.Sigmas result = new ParticlePoseEstimator.Sigmas();
    result.positionSigma = getDouble("mode_estimator_position_window_size");
    result.headingSigma = getDouble("mode_estimator_radian_window_size");
    result.gainDbmSigma = getDouble("mode_estimator_gain_dbm_window_size");
    return result;
  }
  
  public SlamSettings.SlamParameters getSlamParameters() {
    SlamSettings.SlamParameters result = new SlamSettings.SlamParameters();
    // cell_size is used both as the interpolation scale and as the decay numerator; with the
    // defaults, 2.0 over 6.6 is about 0.303 lost per step.
    result.interpolationScale = getDouble("cell_size");
    // One neighbour step of cell_size loses cell_size / evidence_decay_length of certainty.
    result.decayRatio.sum = getDouble("cell_size");
    result.decayRatio.count = getDouble("evidence_decay_length");
    return result;
  }
  
  /**
   * @return the user touch circular error probable divided by 0.674489750196082,
   *         the normal distribution's 50% central quantile.
   */
  public double getUserTouchRadius() {
    // With the default 0.25, this gives 0.25 / 0.674489750196082 ≈ 0.371.
    return Double.parseDouble(parameters.get("user_touch_circular_error_probable"))
        / 0.674489750196082;
  }
  
  public boolean isMeasurementIndependenceEnabled() {
    return getBoolean("use_measurement_independence");
  }
  
  public boolean isUserposConstraintsEnabled() {
    return getBoolean("enable_userpos_constraints");
  }
  
  public boolean isSlam() {
    // A mode counts as SLAM only when its stored text starts with "SLAM_"; the prefix test is
    // case-sensitive.
    boolean result = parameters.get(LocalizationMode.class.getSimpleName()).startsWith("SLAM_");
    if (result) {
      boolean randomInjectionOff = Double.parseDouble(parameters.get("random_particle_probability")) == 0.0;
      boolean arbitraryReset = Long.parseLong(parameters.get("num_wifi_scans_autoreset")) >= 0;
      // Throws when the reset count is zero or more, or when the injection probability is not
      // exactly 0.0. With the default values of 3 and 0.01, any SLAM_ mode would throw; passing
      // needs a negative reset count and a probability of 0.0.
      if (arbitraryReset || !randomInjectionOff) { throw new IllegalStateException(
          "Random particle injection during SLAM is catastrophic right now. "
              + "I don't even know what would happen. Yes, there is a _tiny_ chance "
              + "that everything would just work fine, but I'm not going to take that "
              + "risk. Please set random_particle_injection to 0.0 if you're running "
              + "SLAM."); }
    }
    return result;
  }
  
  @Override
  public String toString() {
    // Prints one "key = value" line per entry in key order, so the capitalised enum keys come
    // before the lowercase numeric ones.
    return Joiner.on("\n").withKeyValueSeparator(" = ").join(parameters);
  }
}
