package com.daltato.localizer;

import com.google.common.collect.Maps;
import com.daltato.config.SlamParams;
import com.daltato.floor.Floor;
import com.daltato.geometry.Point2D;
import com.daltato.particle.Particle;
import com.daltato.pose.PoseEstimate;
import com.daltato.util.stats.MathUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one pose estimate built from weighted particles. It is null until an update finds usable
 * weight on its best floor, and again after reset().
 */
public class ParticlePoseEstimator {
  private final Logger logger = LoggerFactory.getLogger(getClass());

  public static final class Sigmas {
    public double positionSigma;
    public double headingSigma;
    public double gainDbmSigma;
  }

  final Sigmas sigmas;

  private long lastTimestampNanos;
  private double velocityX;
  private double velocityY;
  private PoseEstimate estimate;

  public double uncertainty = 0;
  private final Map<String, Double> floorWeights;

  public ParticlePoseEstimator(SlamParams parameters) {
    this.sigmas = parameters.getModeEstimatorParams();
    velocityX = 0;
    velocityY = 0;
    floorWeights = Maps.newHashMap();
  }

  /**
   * Given a set of particles, compute our best estimate of the user's state.
   *
   * This implementation finds the highest-weight floor hypothesis, and then
   * computes a weighted average of the particles on that floor based on location,
   * gain dbm, and heading. Once an estimate exists, particles are additionally
   * weighted by their distance to the previous estimate, and the new position is
   * smoothed towards the weighted average.
   *
   * @param particles the current particles
   * @param currentTimestampNanos timestamp of this update
   */
  public void update(Particle[] particles, long currentTimestampNanos) {
    // The weights stay index-aligned with particles. findBestFloor, collectFloorParticles and
    // computeSpread all rely on weights[k] belonging to particles[k].
    double[] weights = MathUtil.toNormalizedWeights(particles);
    // Select best floor

    final String bestFloor = findBestFloor(particles, weights);
    WeightedAccumulator target;
    if (estimate == null) {
      // The first estimate uses the plain normalized weights. Later updates re-weight each
      // particle by how close it is to the previous estimate.
      target = collectFloorParticles(weights, particles, bestFloor);
    } else {
      target = weightParticles(particles, estimate, bestFloor);
    }

    // The averages divide by totalWeight, so a near-zero sum (at most ulp(1.0), about 2.2e-16) is
    // rejected. Returning here also skips the timestamp update, so the next dt spans the skipped
    // update as well.
    if (Double.isNaN(target.totalWeight) || target.totalWeight <= Math.ulp(1.0)) {
      // No usable weight on the selected floor; keep the previous estimate.
      return;
    }
    if (estimate == null) {
      // No prior mode was established yet, so just make the mean state our best estimate
      estimate = target.toEstimate();
    } else {
      // Take the weighted average and smooth the position update
      double dt = (currentTimestampNanos - lastTimestampNanos) * 1e-9;
      // This must run before estimate is replaced on the next line, because smoothEstimate reads
      // estimate.userPosition. Only the position is smoothed; heading and gain come straight from
      // the weighted average.
      final Point2D smoothed = this.smoothEstimate(target.averageLocation(), dt);
      estimate = target.toEstimate();
      estimate.userPosition = smoothed;
    }
    estimate.floorId = bestFloor;
    // The spread covers particles on every floor, with their original weights, measured around the
    // smoothed position.
    uncertainty = 1.96 * computeSpread(particles, weights,
        estimate.userPosition.xCoordinate,
        estimate.userPosition.yCoordinate);
    // Updated only on a successful update, so dt is measured from the last accepted estimate.
    lastTimestampNanos = currentTimestampNanos;
  }

  /**
   * Sums the weights per floor name and stores each floor's share of the total in floorWeights.
   * Ties are broken by HashMap iteration order, because the comparison is strict. With no
   * particles it returns null and floorWeights is left empty.
   */
  private String findBestFloor(Particle[] particles, double[] weights) {
    double totalWeight = 0;
    Map<String, Double> weightSum = Maps.newHashMap();
    int weightIndex = 0;
    for (Particle particle : particles) {
      Floor particleFloor = particle.getFloor();
      Double cur = weightSum.get(particleFloor.getName());
      double newValue = weights[weightIndex] + (cur == null ? 0.0 : cur);
      weightSum.put(particleFloor.getName(), newValue);
      totalWeight += weights[weightIndex];
      weightIndex++;
    }
    // The bestFloor == null test takes the first entry even when its sum is NaN.
    double bestWeight = Float.NEGATIVE_INFINITY;
    String bestFloor = null;
    floorWeights.clear();
    for (Map.Entry<String, Double> entry: weightSum.entrySet()) {
      if (bestFloor == null || entry.getValue() > bestWeight) {
        bestWeight = entry.getValue();
        bestFloor = entry.getKey();
      }
      floorWeights.put(entry.getKey(), entry.getValue()/totalWeight);
    }
    return bestFloor;
  }

  // Fill out the state estimate
  public void fillEstimate(PoseEstimate result) {
    // Returns without writing anything, so result keeps whatever values it already had.
    if (estimate == null) {
      logger.warn("ModeEstimator chose not to provide a most estimate. For this to happen you have "
          + "to have either recently called ParticleModeEstimator#resetPoseEstimate or just "
          + "started the ModeEstimator, and then haven't had valid particle weights since. I "
          + "still propose that we don't start the localizer until _some_ floor is loaded. But"
          + " we can address that in the future.");
      return;
    }
    result.accuracyRadius = uncertainty;
    result.floorId = estimate.floorId;
    result.gainDbm = estimate.gainDbm;
    // result and estimate share the same Point2D instance.
    result.userPosition = estimate.userPosition;
    result.userHeading = estimate.userHeading;
  }

  public void reset() {
    this.estimate = null;
  }

  /**
   * "Smooth" the updated pose estimate. The position moves towards the new estimate with
   * a velocity that is reduced by friction and accelerated towards the target, so the
   * blue dot does not jump on every update.
   *
   * @return the smoothed position, or the current position if the update is invalid
   */
  private Point2D smoothEstimate(Point2D nextEstimate, double dt) {
    // Velocity is a displacement per update: it is added to the position without multiplying by
    // dt. Only friction and acceleration are scaled by dt.
    final Point2D currentPosition = estimate.userPosition;
    // An equal position would make dist 0, and dX / dist would become NaN below. The dt bound also
    // catches repeated or backwards timestamps.
    if (Double.isInfinite(nextEstimate.xCoordinate) || Double.isInfinite(nextEstimate.yCoordinate)
        || Double.isNaN(nextEstimate.xCoordinate) || Double.isNaN(nextEstimate.yCoordinate)
        || dt <= 5e-10
        || nextEstimate.isEqualTo(currentPosition)) {
      // This represents a "hard reset" of the velocity
      velocityX = 0;
      velocityY = 0;
      return currentPosition;
    }
    double currentSpeed = Math.hypot(velocityX, velocityY);

    double nextX = nextEstimate.xCoordinate;
    double nextY = nextEstimate.yCoordinate;
    double currentX = currentPosition.xCoordinate;
    double currentY = currentPosition.yCoordinate;
    double dX = nextX - currentX;
    double dY = nextY - currentY;
    double dist = Math.hypot(dX, dY);

    // Air friction
    if (currentSpeed > 14 * dt) {
      double currentDirX = velocityX / currentSpeed;
      double currentDirY = velocityY / currentSpeed;
      velocityX -= currentDirX * 14 * dt;
      velocityY -= currentDirY * 14 * dt;
    } else {
      velocityX = 0;
      velocityY = 0;
    }

    // Accelerate towards the target, proportionally to the remaining distance
    double blueDotAccel = 2 * dist / Math.pow(1.5, 2);
    double targetDirX = dX / dist;
    double targetDirY = dY / dist;
    velocityX += targetDirX * blueDotAccel * dt;
    velocityY += targetDirY * blueDotAccel * dt;

    // Reset if we jump past the target
    if (Math.hypot(velocityX, velocityY) > dist) {
      velocityX = dX;
      velocityY = dY;
    }

    double newX = currentPosition.xCoordinate + velocityX;
    double newY = currentPosition.yCoordinate + velocityY;
    return new Point2D(newX, newY);
  }

  /**
   * Accumulate the particles which live on the given floor with the given weights.
   */
  private static WeightedAccumulator collectFloorParticles(
      double[] weights, Particle[] particles, String floorId
  ) {
    final WeightedAccumulator result = new WeightedAccumulator();
    for (int k = 0; k < particles.length; k++) {
      final Particle p = particles[k];
      final double w = weights[k];
      // Add the particle if it belongs on the selected floor
      if (p.getFloor().getName().equals(floorId)) {
        result.add(p, w);
      }
    }
    return result;
  }

  /**
   * Weight the particles on the given floor by their likelihood combined with their
   * distance in location, heading and gain to the previous estimate.
   */
  private WeightedAccumulator weightParticles(
      Particle[] particles, PoseEstimate previousEstimate, String floorId
    ) {
    // Dividing by 5 narrows each sigma by sqrt(5). For example, positionSigma 2 gives variance 0.8
    // rather than 4.
    double positionVariance = sigmas.positionSigma * sigmas.positionSigma / 5.0;
    double headingVariance = sigmas.headingSigma * sigmas.headingSigma / 5.0;
    double gainDbmVariance = sigmas.gainDbmSigma * sigmas.gainDbmSigma / 5.0;

    // Entries for particles on other floors are negative infinity, so they don't set the shift
    // below. collectFloorParticles skips those particles anyway.
    double[] logCombinedWeights = new double[particles.length];
    Arrays.fill(logCombinedWeights, Double.NEGATIVE_INFINITY);

    for (int k = 0; k < particles.length; k++) {
      Particle p = particles[k];
      if (p.getFloor().getName().equals(floorId)) {
        // (x, y) weight
        double squaredPositionDist =
            Math.pow(p.locationX - previousEstimate.userPosition.xCoordinate, 2) +
            Math.pow(p.locationY - previousEstimate.userPosition.yCoordinate, 2);

        double squaredHeadingDiff = Math.pow(MathUtil.wrapAngle(p.heading - previousEstimate.userHeading), 2);

        double squaredGainDiff = Math.pow(p.gain - previousEstimate.gainDbm, 2);
        logCombinedWeights[k] = p.getLogLikelihood()
            - .5 * squaredPositionDist / positionVariance
            - .5 * squaredHeadingDiff / headingVariance
            - .5 * squaredGainDiff / gainDbmVariance;
      }
    }
    // The clone is exponentiated in place, so logCombinedWeights keeps the log values.
    double[] localWeights = logCombinedWeights.clone();
    MathUtil.exponentiateShifted(localWeights);
    return collectFloorParticles(localWeights, particles, floorId);
  }

  // Compute spread (weighted standard deviation)
  private double computeSpread(Particle[] particles, double[] weights, double meanX, double meanY) {
    double sumVar = 0;
    double totalWeight = 0;
    for (int k = 0; k < particles.length; k++) {
      double dx = particles[k].locationX - meanX;
      double dy = particles[k].locationY - meanY;
      sumVar += (dx * dx + dy * dy) * weights[k];
      totalWeight += weights[k];
    }
    sumVar /= totalWeight;
    return Math.sqrt(sumVar);
  }

  // Helper class to compute a weighted sum, divide by weight,
  // and return all as a pose estimate.
  private static class WeightedAccumulator {
    private double sumX;
    private double sumY;
    // Accumulate the heading
    private double sumCos;
    private double sumSin;
    private double sumDbm;
    private double totalWeight;

    private void add(Particle particle, double weight) {
      sumX += particle.locationX * weight;
      sumY += particle.locationY * weight;
      sumCos += Math.cos(particle.heading) * weight;
      sumSin += Math.sin(particle.heading) * weight;
      sumDbm += particle.gain * weight;
      totalWeight += weight;
    }

    private double averageDbm() {
      return sumDbm / totalWeight;
    }

    private Point2D averageLocation() {
      return new Point2D(
          sumX / totalWeight,
          sumY / totalWeight);
    }
    private double meanHeading() {
      return Math.atan2(sumSin, sumCos);
    }
    private PoseEstimate toEstimate() {
      PoseEstimate result = new PoseEstimate();
      result.gainDbm = averageDbm();
      result.userHeading = meanHeading();
      result.userPosition = averageLocation();
      return result;
    }
  }

  /**
   * This is a read-only view. It reflects later updates, because floorWeights is cleared and
   * refilled in place.
   */
  public Map<String, Double> getFloorWeights() {
    return Collections.unmodifiableMap(floorWeights);
  }
}
