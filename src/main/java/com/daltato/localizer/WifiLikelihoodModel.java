package com.daltato.localizer;

import com.daltato.config.SlamParams;
import com.daltato.geometry.Point2D;
import com.daltato.radiomap.IndependenceFilter.FilteredScans;
import com.daltato.radiomap.RayleighModel;
import com.daltato.radiomap.SlamParticle;
import com.daltato.particle.Particle;
import com.daltato.rssi.LocalJointRssiRegion;
import com.daltato.rssi.RegionEstimator;
import com.daltato.rssi.joint.RssiMapCell;
import com.daltato.util.WifiObservation;

/**
 * Computes the likelihood of measured RSSI values for a particle, based on the
 * RSSI map of the particle's floor.
 */
public class WifiLikelihoodModel {
  /**
   * Scratch objects reused by every call, so an instance serves one caller at a time.
   */
  private final Point2D location = new Point2D(Double.NaN, Double.NaN);
  private final RssiMapCell scratchCell = new RssiMapCell(Double.NaN, Double.NaN);
  /**
   * Overwritten on each call with the priors of the latest measurement.
   */
  public double [] priorProbabilities;
  private final double confidenceFactor;

  public WifiLikelihoodModel(SlamParams parameters) {
    confidenceFactor = parameters.getDouble("confidence_factor");
  }

  /**
   * Compute the log-likelihood of the given particle being "the truth"
   * as implied by the given measurements.
   */
  public double particleLikelihood(Particle particle, FilteredScans wifiMeasurement) {
    LocalJointRssiRegion localizerRssiMap = particle.getFloor().getRssiData();
    // A log-likelihood of negative infinity gives the particle zero weight.
    if (localizerRssiMap == null) {
      // If this particle doesn't have any RSSI data, assign a zero probability
      // (kill the particle).
      return Float.NEGATIVE_INFINITY;
    }
    // EMPTY_MAP is matched by identity, not by equals.
    if (localizerRssiMap == SlamParticle.EMPTY_MAP || Double.isNaN(localizerRssiMap.globalVariance)) {
      // Without a usable RSSI map all particles get equal weight.
      return 0.0;
    }

    final LocalJointRssiRegion.RegionResult localMeasurements =
        localizerRssiMap.buildResult(wifiMeasurement);

    priorProbabilities = localMeasurements.probabilities;

    location.xCoordinate = particle.locationX;
    location.yCoordinate = particle.locationY;
    // The particle's gain is subtracted from each measured signal before it is compared with the
    // map.
    double dbmOffset = particle.gain;

    return computeLogLikelihood(
        wifiMeasurement, localMeasurements.regions, priorProbabilities, location, dbmOffset);
  }

  /**
   * Returns the log-likelihood of the measurements matching the map, at the given location,
   * and with the given dbm offset. Each measurement mixes the Rayleigh probability of its
   * map cell with its prior probability by the cell's certainty, and is weighted by its
   * independence.
   */
  private double computeLogLikelihood(
      FilteredScans wifi,
      RegionEstimator[] regions, double[] globalPriorProbabilities,
      Point2D location, double dbmOffset
  ) {
    double logLikelihood = 0.;

    // regions, priors and independencePowers are all indexed by the scan position k.
    for (int k = 0; k < wifi.scans.size(); k++) {
      WifiObservation measurement = wifi.scans.get(k);
      RegionEstimator map = regions[k];
      // The independence multiplies the log term, so it acts as an exponent on that scan's
      // probability.
      double independence = confidenceFactor * wifi.independencePowers[k];
      double priorProbability = globalPriorProbabilities[k];
      if (map == null || !map.estimate(location, scratchCell) ||
          scratchCell.cellCertainty <= 0) {
        // We have no information about this BSSID at this point, so use the prior.
        logLikelihood += independence * Math.log(priorProbability);
        continue;
      }
      final double cellCertainty = scratchCell.cellCertainty;
      final double cellUncertainty = 1 - cellCertainty;
      // A certainty above 1 would give the prior a negative weight in the mixture below.
      if (scratchCell.cellCertainty > 1) {
        throw new AssertionError("Invalid data in map cell. TODO(tmorgan) this test should take "
            + "place at load time, rather than now. Or maybe at buildmap time...");
      }

      double cellProbability = RayleighModel.rayleighProbability(
         scratchCell.rayleighModeDbm,
         measurement.signalDbm - dbmOffset
      );
      // For example, certainty 0.8, cell probability 0.05 and prior 0.01 give 0.04 + 0.002 =
      // 0.042.
      double probability = cellCertainty * cellProbability +
          cellUncertainty * priorProbability;
      logLikelihood += independence * Math.log(probability);
    }
    return logLikelihood;
  }
}
