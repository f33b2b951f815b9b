/*
 * Keeps the latest pose estimate and posts it with webUpdater every 250 ms on a HandlerThread,
 * then passes the returned user positions to the registered observers. start creates the thread
 * and must come before onLocation, which hands each pose to that thread. A transport error or any
 * other Thrift error disconnects the updater and advances the backoff; a successful post resets
 * it. stop marks the poster stopped and quits the thread, which ends the posting loop.
 */
package com.daltato.activity;

import android.os.Handler;
import android.os.HandlerThread;

import com.daltato.localizer.LocalizerObserver;
import com.daltato.geometry.UserWebPosition;
import com.daltato.pose.PoseEstimate;
import com.daltato.occupancy.WebLocationUpdater;
import com.daltato.util.Clock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransportException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receives pose estimates and posts the latest one to the web every 250 ms on its own thread, backing off after
 * errors, and passes the user positions it gets back to its observers.
 * 
 */
public class LocationPoster implements LocalizerObserver, Runnable {
	public static interface PositionObserver {

		void onUserPositions(List<UserWebPosition> positions);
	}

	private final Logger log = LoggerFactory.getLogger(getClass());

	/** Current pose estimate to be posted. */
	private PoseEstimate currentPose;
	private final WebLocationUpdater webUpdater;
	private boolean stopped = true;
	private Handler posterHandler;
	private HandlerThread posterThread;

	private boolean includeAllFloors = false;

	/**
	 * Copy-on-write, so observers can be added or removed from other threads while run iterates
	 * over them.
	 */
	private final CopyOnWriteArrayList<PositionObserver> observers = new CopyOnWriteArrayList<PositionObserver>();

	private final Clock.Backoff backoff = new Clock.Backoff(1000);

	public LocationPoster(WebLocationUpdater webLocationUpdater) {
		this.webUpdater = webLocationUpdater;
	}

	public void addObserver(final PositionObserver observer) {
		observers.add(observer);
	}

	public void removeObserver(PositionObserver observer) {
		observers.remove(observer);
	}

	public void start() {
		stopped = false;
		posterThread = new HandlerThread("LocationPoster");
		posterThread.start();
		posterHandler = new Handler(posterThread.getLooper());
		posterHandler.postDelayed(this, 250);
	}

	@Override
	public void onLocation(final PoseEstimate pose) {
		// The pose is stored on the poster thread, so run, which reads it on the same thread, sees
		// poses in the order they arrived.
		posterHandler.post(new Runnable() {
			@Override
			public void run() {
				setCurrentPose(pose);
			}
		});
	}

	public synchronized void setCurrentPose(PoseEstimate pose) {
		this.currentPose = pose;
	}

	@Override
	public void run() {
		if (stopped) {
			log.warn("Location thread is stopped or disabled, no longer posting locations.");
			return;
		}
		if (currentPose != null) {
			log.debug("Posting location on floor {} to web.", currentPose.floorId);
		}
		List<UserWebPosition> newUserPositions = null;
		try {
			// currentPose is still null before the first estimate and is passed as is.
			newUserPositions = webUpdater.postPose(currentPose, includeAllFloors);
			backoff.reset();
		} catch (TTransportException e) {
			// TTransportException is a TException, so it has to be caught first; both paths drop
			// the connection. The pause is logged in whole seconds, so 1500 ms logs as 1.
			log.warn("Lost connection, pausing for {} seconds", backoff.getCurrentMillis() / 1000, e);
			webUpdater.disconnect();
			backoff.backoff();
		} catch (TException e) {
			log.error("Web location error, pausing for {} seconds", backoff.getCurrentMillis() / 1000, e);
			webUpdater.disconnect();
			backoff.backoff();
		}
		if (newUserPositions != null) {
			for (LocationPoster.PositionObserver observer : observers) {
				observer.onUserPositions(newUserPositions);
			}
		}
		// Reposted after every attempt, whether it failed or not, so the loop only ends through
		// stop.
		posterHandler.postDelayed(this, 250);
	}

	public void stop() {
		stopped = true;
		if (posterThread != null) {
			// Quitting the looper drops the pending run. A run that starts anyway returns early on
			// the stopped flag.
			posterThread.quit();
		}
	}
}
