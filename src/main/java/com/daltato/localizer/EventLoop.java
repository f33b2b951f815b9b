package com.daltato.localizer;

import com.daltato.util.Clock;
import com.daltato.util.RateTracker;

import java.util.Queue;

/**
 * Advances the localizer in fixed steps of {@link Clock#pollIntervalNanos}, dispatching the queued
 * input events that are due before each step.
 */
public class EventLoop {
	private final Queue<LocalizerInputEvent> queue;
	private final ParticleFilterLocalizer localizer;

	private final RateTracker performanceCounter = new RateTracker("Performance: Simulations per second ");

	public EventLoop(Queue<LocalizerInputEvent> queue, ParticleFilterLocalizer localizer) {
		this.queue = queue;
		this.localizer = localizer;
	}

	/**
	 * Loops forever and returns only by an exception.
	 */
	public void run() throws InterruptedException {
		// Determine the next event timestamp
		long nextIterationTimestampNanos = Clock.currentTimeNanos();
		while (true) {
			// The next target advances from the previous target, not from the wake-up time, so a
			// late wake-up does not shift the fixed-step schedule.
			nextIterationTimestampNanos += Clock.pollIntervalNanos;

			// Wait until it's time to run the next simulation iteration
			Clock.sleepUntil(nextIterationTimestampNanos);

			drainEvents(nextIterationTimestampNanos);

			this.localizer.propagateTime(nextIterationTimestampNanos);

			performanceCounter.tick();

			// Try to recover from pauses (e.g. from the garbage collector)
			long currentTimestampNanos = Clock.currentTimeNanos();
			// Falling more than 3 s (3,000,000,000 ns) behind the clock abandons catch-up: pending
			// events are dropped and the schedule restarts from now.
			if (nextIterationTimestampNanos < currentTimestampNanos - 3000000000L) {
				queue.clear(); // The queued events are out of date -> drop them all
				nextIterationTimestampNanos = Clock.currentTimeNanos();
			}
		}
	}

	/**
	 * Dispatches all queued events whose timestamp is not after the given one.
	 * @param timestamp The timestamp to dispatch events up to, in nanoseconds.
	 */
	private void drainEvents(long timestamp) {
		// Dispatch events in queue order up to the current simulation timestamp
		while (!queue.isEmpty()) {
			LocalizerInputEvent next = queue.peek();
			// Stops at the first event later than the step, even if due events sit behind it, so
			// producers must enqueue in timestamp order.
			if (next.timestampNanos <= timestamp) {
				queue.remove().dispatch(localizer);
			} else {
				break;
			}
		}
	}
}
