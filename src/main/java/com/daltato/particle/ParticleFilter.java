package com.daltato.particle;

import com.google.common.collect.Maps;
import com.daltato.floor.Floor;
import com.daltato.geomagnetic.MagneticFieldReference;
import com.daltato.geomagnetic.WalkingState;
import com.daltato.heading.HeadingEstimator;
import com.daltato.localizer.MotionModel;
import com.daltato.localizer.WifiLikelihoodModel;
import com.daltato.radiomap.IndependenceFilter;
import com.daltato.util.stats.MathUtil;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the particle set. It weighs the particles by Wifi scans, moves them, resamples them and
 * optionally replaces some with fresh particles.
 */
public class ParticleFilter {
	private static final Logger logger = LoggerFactory.getLogger(ParticleFilter.class);
	public final Random random;

	private final double randomParticleProbability;

	private boolean randomInjectionEnabled = true;

	/**
	 * Current particle set.
	 */
	public Particle[] particles;

	/**
	 * Tracks if any particle got a log likelihood other than exactly Double.NEGATIVE_INFINITY in the
	 * last weight update.
	 */
	private boolean anyFiniteWeight = true;

	public ParticleFilter(Random rand, double randomParticleProbability) {
		this.random = rand;
		this.randomParticleProbability = randomParticleProbability;
	}

	/**
	 * Queries a Generator for initial prior particles, each placed on a randomly chosen starting location.
	 */
	public void initialize(int numParticles, Generator generator, List<Floor> locationChoices) {
		// If numParticles > 0, an empty locationChoices makes pickRandomLocation throw.
		Particle[] newParticles = new Particle[numParticles];
		for (int i = 0; i < newParticles.length; i++) {
			// Will be badly weighted, but had to start somewhere...
			newParticles[i] = generator.generate(random, pickRandomLocation(random, locationChoices));
		}
		particles = newParticles;
	}

	/**
	 * Given Wifi measurements, computes a likelihood of each particle, and adds it to the
	 * particle's weight. Technically, f(data | particle.state).
	 *
	 * If all weights are Double#NEGATIVE_INFINITY, the next prediction is skipped.
	 */
	public void updateWeights(WifiLikelihoodModel likelihoodModel, IndependenceFilter.FilteredScans wifi) {
		// The flag is reset before each update; one likelihood that is not negative infinity sets
		// it again. NaN also sets it, because NaN compares unequal.
		anyFiniteWeight = false;
		for (Particle p : particles) {
			double measurementLogLikelihood = likelihoodModel.particleLikelihood(p, wifi);
			// The scan is recorded even when its likelihood is negative infinity.
			p.addWifiScan(wifi);
			p.addLogLikelihood(measurementLogLikelihood);

			if (measurementLogLikelihood != Double.NEGATIVE_INFINITY) {
				anyFiniteWeight = true;
			}
		}
	}

	/**
	 * Applies this motion to all particles, using one heading estimate per magnetic field reference.
	 *
	 * @return false if there were no finite weights; no motion was applied because this was
	 *             skipped.
	 */
	public boolean predict(long timestampNanos, MotionModel motion,
	                       WalkingState walkingState, HeadingEstimator inertialProcessor) {
		// anyFiniteWeight starts true, so motion is applied before any weight update.
		if (anyFiniteWeight) {
			// The cache makes estimateHeading run once per distinct reference per step. HashMap
			// accepts a null key, so the unknown measurement is cached as well.
			Map<MagneticFieldReference, HeadingEstimator.HeadingMeasurement> headingCache = Maps.newHashMap();
			for (Particle p : particles) {
				MagneticFieldReference curMagRef = p.getFloor().getMagnetometerData();
				HeadingEstimator.HeadingMeasurement heading = headingCache.get(curMagRef);
				if (heading == null) {
					if (curMagRef == null) {
						heading = HeadingEstimator.unknownMeasurement();
					} else {
						heading = inertialProcessor.estimateHeading(curMagRef);
					}
					headingCache.put(curMagRef, heading);
				}

				p.applyMotion(motion, walkingState, heading, timestampNanos);
			}
			return true;
		}
		return false;
	}

	/**
	 * Shuffles the particles, then resamples them systematically.
	 *
	 * @see #systematicResample(int, Particle[], double)
	 * @return false if there was a numeric error; the particles are then left unchanged.
	 */
	public boolean resample(int newNumParticles) {
		// Shuffling makes the order of the weight slices independent of the array order. On
		// failure the same particles remain, but in shuffled order.
		MathUtil.shuffle(particles, random);
		// One uniform draw in [0, 1) fixes the positions of all pointers.
		Particle[] resampledParticles = systematicResample(newNumParticles, particles, random.nextDouble());
		if (resampledParticles == null) {
			return false;
		} else {
			this.particles = resampledParticles;
			// This check runs only when assertions are enabled.
			assert particles.length == newNumParticles;
			return true;
		}
	}

	/**
	 * Replaces each particle, with the configured probability, by a freshly generated one.
	 */
	public void injectRandomParticles(Generator generator, List<Floor> locationChoices) {
		for (int i = 0; i < particles.length; i++) {
			// && short-circuits, so no random numbers are drawn while injection is disabled.
			if (randomInjectionEnabled && this.random.nextDouble() < randomParticleProbability) {
				// Place the new particle on a randomly chosen starting location
				particles[i] = generator.generate(this.random, pickRandomLocation(this.random, locationChoices));
			}
		}
	}


	/**
	 * Systematic resampling: draws newNumParticles particles with probability proportional to their
	 * likelihood, using evenly spaced pointers that start at a random offset.
	 *
	 * @return the resampled particles, or null if the weights are numerically degenerate.
	 */
	public static Particle[] systematicResample(int newNumParticles, Particle[] particles,
	                                            double nextDouble) {
		final int oldNumParticles = particles.length;


		/*
		 * #############################################
		 * STEP 1
		 * Cumulative weights, relative to the most likely particle.
		 * #############################################
		 */
		final double maxLogLikelihood = Particle.maxLogLikelihood(particles);
		// Subtracting the maximum keeps exp from underflowing. For example, log likelihoods -1000
		// and -1001 give weights 1 and about 0.37; without the subtraction both would be 0.
		double totalWeight = 0;
		double[] cumulativeWeights = new double[oldNumParticles];
		for (int i = 0; i < cumulativeWeights.length; i++) {
			// Never greater than 1, since the exponent is never greater than 0.
			double weight = Math.exp(particles[i].getLogLikelihood() - maxLogLikelihood);

			totalWeight += weight;

			// A particle's weight slice is (totalWeight_i - weight_i)-to-totalWeight_i.
			cumulativeWeights[i] = totalWeight;
		}


		/*
		 * #############################################
		 * STEP 2
		 * Choose the pointer spacing du and the random start offset.
		 * #############################################
		 */
		final double du = totalWeight / newNumParticles;
		// Because nextDouble is in [0, 1), the offset is in [0, du).
		final double startOffset = du * nextDouble;
		// Give up on degenerate weights: a spacing below floating point resolution, NaN, or an
		// absurdly small maximum log likelihood.
		if (du <= Math.ulp(totalWeight) || Double.isNaN(totalWeight)
				|| maxLogLikelihood < -3.6E16) {
			// If all log likelihoods are negative infinity, the maximum is negative infinity,
			// every exponent is NaN and the total is NaN, so null is returned.
			logger.error("Resetting - Horrible things have happened because c is " + totalWeight
					+ " and du is " + du + " and maxLoglikelihood is " + maxLogLikelihood);
			return null;
		}


		/*
		 * #############################################
		 * STEP 3
		 * Sample. A particle can be sampled by more than one pointer.
		 * #############################################
		 */
		int[] resampleFrom = new int[newNumParticles];
		// Count of pointers landing in each old slice; zero means that particle is dropped.
		int[] siblings = new int[oldNumParticles];
		// The pointers only increase, so i is never reset, and the scan takes O(old + new) steps.
		int i = 0;
		for (int m = 0; m < newNumParticles; m++) {
			// Example: total 2.0, 4 new particles and nextDouble 0.5 give du 0.5 and pointers
			// 0.25, 0.75, 1.25, 1.75. The i + 1 bound keeps the last particle if rounding pushes a
			// pointer past the final sum.
			double pointer = startOffset + m * du;
			// Advance to the slice containing the pointer; it may cross many slices.
			while (pointer >= cumulativeWeights[i] && i + 1 < cumulativeWeights.length) {
				i++;
			}
			resampleFrom[m] = i;
			siblings[i] += 1;
		}


		/*
		 * #############################################
		 * STEP 4
		 * Spawn the particles, sharing each source's weight among its siblings.
		 * #############################################
		 */
		Particle[] newParticles = new Particle[newNumParticles];
		for (int k = 0; k < newNumParticles; k++) {
			int sourceIndex = resampleFrom[k];
			// For a source with several siblings, each call returns a fresh copy.
			newParticles[k] = particles[sourceIndex].resample(siblings[sourceIndex]);
		}

		return newParticles;
	}

	/**
	 * Set switch to knock out possibility of random particles, a/k/a, don't allow particles to start
	 * from scratch.
	 */
	public void setRandomInjectionEnabled(boolean enabled) {
		this.randomInjectionEnabled = enabled;
	}

	/**
	 * Pick a floor at random, of those into which particles are supposed to be
	 * distributed.
	 */
	private static Floor pickRandomLocation(Random rand, List<Floor> locationChoices) {
		// An empty list makes nextInt throw IllegalArgumentException.
		int choice = rand.nextInt(locationChoices.size());
		return locationChoices.get(choice);
	}

	/**
	 * Creates a particle from a random source and a location.
	 */
	public interface Generator {
		public Particle generate(Random random, Floor location);
	}
}
