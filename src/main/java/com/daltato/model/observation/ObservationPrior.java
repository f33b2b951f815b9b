package com.daltato.model.observation;

import com.daltato.observation.ObservationStats;

/**
 * The statistics every radio map cell starts from before its first observation: no weight, no
 * sums.
 */
public class ObservationPrior extends ObservationStats {
}
