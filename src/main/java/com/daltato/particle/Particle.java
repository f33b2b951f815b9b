package com.daltato.particle;

import com.daltato.floor.Floor;
import com.daltato.floor.WalkableArea;
import com.daltato.geomagnetic.WalkingState;
import com.daltato.heading.HeadingEstimator;
import com.daltato.localizer.MotionModel;
import com.daltato.radiomap.IndependenceFilter;

/**
 * A localizer is defined by its particles. Each particle is a generalized Markov state with a
 * location, a floor and a log weight.
 */
public class Particle implements Comparable {
	/**
	 * X location
	 */
	public double locationX = Double.NaN;

	/**
	 * Y location
	 */
	public double locationY = Double.NaN;

	/**
	 * Most recently set floor, where location currently is.
	 */
	private Floor floor;

	/**
	 * Log likelihood accumulated since the last resample.
	 */
	private double logLikelihood;

	/**
	 * Log gain accumulated through resampling.
	 */
	private double resampleGain;

	/** Heading, copied along with the particle. */
	public double heading;

	/** Gain, copied along with the particle and shown by toString. */
	public double gain;


	/**
	 * Log likelihoods add, so a single Double.NEGATIVE_INFINITY keeps the sum at negative infinity
	 * until the next resample clears it.
	 */
	public final void addLogLikelihood(double logGain) {
		logLikelihood += logGain;
	}

	public final double getLogLikelihood() {
		return logLikelihood;
	}

	/**
	 * The full log weight is the evidence since the last resample plus what resampling carried
	 * over; for example, -1.5 plus -2.0 gives -3.5.
	 */
	public final double getTotalLogWeight() {
		return logLikelihood + resampleGain;
	}

	public Floor getFloor() {
		return floor;
	}

	/**
	 * Sets the floor on which the particle currently is.
	 */
	public final void setFloor(Floor newFloor) {
		floor = newFloor;
	}

	/**
	 * Simply copy the fields.
	 */
	protected Particle(Particle createSampleFrom) {
		locationX = createSampleFrom.locationX;
		locationY = createSampleFrom.locationY;
		floor = createSampleFrom.floor;
		heading = createSampleFrom.heading;
		gain = createSampleFrom.gain;
		logLikelihood = createSampleFrom.logLikelihood;
		resampleGain = createSampleFrom.resampleGain;
	}

	public Particle() {
	}

	/**
	 * Subclasses override this so that resampling copies their extra state too.
	 */
	protected Particle copy() {
		return new Particle(this);
	}

	/**
	 * Returns this particle, or a new sample of it if it has more than one sibling, with its gain
	 * updated for the resampling.
	 */
	public final Particle resample(int siblings) {
		// siblings is the number of new samples drawn from this particle, so it is always at least
		// 1.
		if (siblings < 1) {
			throw new AssertionError(
					"You must have made a mistake. Why are we instantiating a Particle that was never resampled? If you resample a particle into exactly one sample total, siblings == 1; that is, you would never set siblings == 0 because that meant you didn't resample at all. And you'd certainly never set siblings < 0...");
		} else if (siblings == 1) {
			// A single sample reuses this object and needs no copy.
			applyResampling(siblings);
			return this;
		} else {
			// The original is not modified here, so every sibling copies the same pre-resample
			// weights.
			Particle newSample = this.copy();
			newSample.applyResampling(siblings);
			return newSample;
		}
	}

	/**
	 * Increment resampleGain and reset logLikelihood to 0.
	 */
	private void applyResampling(int siblings) {
		// This splits the weight evenly among the siblings. For example, a log likelihood of -2
		// with 4 siblings adds -2 - ln 4 ≈ -3.39 to each copy.
		resampleGain += logLikelihood - Math.log(siblings);
		logLikelihood = 0;
	};

	public void applyMotion(MotionModel motionModel, WalkingState pedom,
	                        HeadingEstimator.HeadingMeasurement motionHeading, long timestampNanos) {
		motionModel.update(this, pedom, motionHeading, timestampNanos);
	}

	/**
	 * Moves this particle to a new x/y location on its current floor, letting the floor's walkable
	 * area handle walls.
	 */
	public void moveTo(double newX, double newY, long timestampNanos) {
		double origX = this.locationX;
		double origY = this.locationY;
		final Floor origFloor = this.floor;


		final double destinationX = newX;
		final double destinationY = newY;
		final Floor destinationFloor = origFloor;


		// The new location is not assigned here; moveParticle receives this particle and decides.
		// The destination floor is always the current floor.
		WalkableArea wallBehavior = destinationFloor.getOccupancyGrid();
		wallBehavior.moveParticle(origX, origY, origFloor, destinationX, destinationY,
				destinationFloor, this);
	}

	/**
	 * Log that a Wifi scan was applied to this particle.
	 */
	public void addWifiScan(IndependenceFilter.FilteredScans wifi) {}

	/**
	 * Orders particles by their total log weight, ascending.
	 */
	public final int compareWeight(Particle that) {
		// Double.compare ranks NaN above every number.
		return Double.compare(getTotalLogWeight(), that.getTotalLogWeight());
	}

	/**
	 * Returns the largest log likelihood among the particles.
	 */
	public static double maxLogLikelihood(Particle[] particles) {
		// This reads only logLikelihood, not resampleGain. An empty array gives NEGATIVE_INFINITY.
		double maxLogWeight = Double.NEGATIVE_INFINITY;
		for (Particle p : particles) {
			maxLogWeight = Math.max(maxLogWeight, p.logLikelihood);
		}
		return maxLogWeight;
	}

	@Override
	public String toString() {
		return String.format("x:%.2f y:%.2f gain:%.2f logp:%.2f", locationX, locationY, gain,
				getLogLikelihood());
	}

	@Override
	public int compareTo(Object o) {
		// A non-Particle argument throws ClassCastException.
		return compareWeight((Particle) o);
	}
}
