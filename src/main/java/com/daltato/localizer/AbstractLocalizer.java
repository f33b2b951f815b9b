package com.daltato.localizer;

import com.daltato.config.SlamParams;
import com.daltato.floor.FloorData;
import com.daltato.floor.FloorManager;

import java.util.Queue;
import java.util.Set;

/**
 * Sets up an event loop for live localization.
 */
public abstract class AbstractLocalizer {

	/** Input events waiting to be dispatched to the localizer by the event loop. */
	protected final Queue<LocalizerInputEvent> eventQueue;

	protected final EventLoop eventLoop;

	private final ParticleFilterLocalizer localizer;

	protected AbstractLocalizer(Queue<LocalizerInputEvent> queue, FloorManager floorEnvironmentLoader, SlamParams parameters,
    FloorSetTracker possibleLocationTracker, FloorData slamEnvironment)
	{
		this.eventQueue = queue;
		this.localizer = new ParticleFilterLocalizer(floorEnvironmentLoader, parameters, possibleLocationTracker, slamEnvironment);
		// The loop shares this queue and localizer; events added through enqueue are dispatched
		// only when EventLoop.run drains them, never here.
		this.eventLoop = new EventLoop(eventQueue, localizer);
	}

	/**
   * Called by {@link #start()} after the localizer has been restarted.
   */
  protected abstract void onStart();

  /**
   * Called by {@link #stop()} before the observers are reset.
   */
  protected abstract void onStop();

	/**
	 * Adds a new observer to the location observers.
	 */
	public void addObserver(LocalizerObserver observer)
	{
		this.localizer.addObserver(observer);
	}

	public void removeObserver(LocalizerObserver observer) {
    this.localizer.removeObserver(observer);
  }

	public void addDetailedObserver(LocalizerObserver.DetailedLocalizerObserver observer) {
		this.localizer.addDetailedObserver(observer);
	}

	public void removeDetailedObserver(LocalizerObserver.DetailedLocalizerObserver observer) {
		this.localizer.removeDetailedObserver(observer);
	}

	public Set<String> getLocalizerTypes() {
		return ParticleFilter.getLocalizerTypeNames();
	}

	/**
	 * Sets the location engine's type and reinitializes the particles.
	 */
	public void setLocalizerType(String localizerType) {
	  this.localizer.setLocalizerType(localizerType);
	}

	public final void start()
	{
	  // Particles are reinitialized before onStart, so a subclass starting its input sources
	  // begins with fresh particles.
	  this.localizer.restart();
		onStart();
	}

	public final void stop()
	{
		// onStop runs before observers are replaced; observers added before stop are dropped and
		// must be added again after start.
		onStop();
		this.localizer.resetObservers();
	}

	/**
	 * Enqueue a {@link LocalizerInputEvent} to the eventQueue backing this Localizer.
	 */
	public void enqueue(LocalizerInputEvent event) {
		this.eventQueue.add(event);
	}

	/**
	 * Only random particle injection is toggled; prediction and Wi-Fi weighting keep running.
	 */
	public void setEnabled(boolean enabled) {
	  this.localizer.setEnabled(enabled);
	}
}
