package com.daltato.view;

import android.view.animation.Interpolator;

/**
 * An animation representation
 */
public class Tween {
	private final double startValue;
	private final double endValue;
	public final long startTime;
	public final long endTime;

	Interpolator interpolator;

	/**
	 * Initializes a new tween.  Times are arbitrary instants in time from which we'll look for
	 * a value.
	 * @param startTime the point in time from which the animation starts (even before this, the
	 * animation will return the start value).
	 */
	public Tween(double startValue, double endValue, long startTime, long endTime,
			Interpolator interpolationFunction) {
		this.startValue = startValue;
		this.endValue = endValue;
		this.startTime = startTime;
		this.endTime = endTime;
		this.interpolator = interpolationFunction;
	}

	/**
	 * Computes the value at a given time.
	 */
	public double valueAt(double time) {
		// Avoids dividing by zero for a zero-length tween.
		if (endTime == startTime) { return endValue; }

		// Clamp to within bounds just in case
		time = Math.max(startTime, Math.min(endTime, time));

		// With start 0, end 250 ms and time 125 ms, this gives 0.5. DecelerateInterpolator maps
		// that to 0.75, so tweening 0 to PI yields about 2.36.
		double percentDone = (time - startTime) / (endTime - startTime);

		double interpolationFactor = interpolator.getInterpolation((float) percentDone);

		// Interpolate the actual value range
		return (endValue - startValue) * interpolationFactor + startValue;
	}
}
