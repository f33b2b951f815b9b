/*
 * Runs an EventLoop's run method on its own daemon thread and ends it by interrupting that thread.
 * start and stop must alternate: start refuses while a thread exists, and stop clears the thread
 * so a later start can create a new one.
 */
package com.daltato.activity;

import android.util.AndroidRuntimeException;
import android.util.Log;

import com.daltato.localizer.EventLoop;
import com.daltato.util.ErrorReporter;

/**
 * Runs an {@link EventLoop} on a daemon thread until it is stopped.
 * 
 * 
 */
public class LocalizerThread implements Runnable {

	private final EventLoop eventRunner;
	private Thread thread;

	/**
	 * Create a new localizer thread object that isn't started yet...
	 * 
	 * @param localizer
	 *            to run
	 */
	public LocalizerThread(EventLoop localizer) {
		this.eventRunner = localizer;
		Log.i("Performance", "Update interval: 0.05s");
	}

	/**
	 * Start the location updating thread.
	 */
	public void start() {
		if (thread != null) {
			throw new AndroidRuntimeException("we're already running, don't create threads we can't kill later...");
		}
		thread = new Thread(this);
		// A daemon thread doesn't keep the process alive when other threads end.
		thread.setDaemon(true);
		thread.setName("Localizer Thread");
		// an uncaught error is reported and ends the process
		thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				ErrorReporter.report(ex);
				// Any uncaught error is reported and then ends the whole process with status 1.
				System.exit(1);

			}

		});
		thread.start();
	}

	@Override
	public void run() {
		try {
			eventRunner.run();
		} catch (InterruptedException e) {
			Log.w("ContinuousTimestepsThread", "Done! ContinuousTimestepper terminating...");
		}
	}

	/**
	 * Stop running the localizer's existing {@link EventLoop#run()} method thread.
	 */
	public void stop() {
		// Needs a prior start, because stop before start meets a null thread.
		thread.interrupt();
		thread = null;
	}
}
