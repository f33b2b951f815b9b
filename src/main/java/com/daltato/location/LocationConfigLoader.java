/*
 * Starts the download of one location group's list and hands its futures to LoadingActivity, which
 * shows the data source's status tracker and calls back when loading ends, fails or is abandoned.
 * On success the tracker receives the location set before the caller's callback receives the
 * configurations. On failure the error is logged and shown as a long toast on the parent activity.
 * Pressing back cancels the tracked tasks and closes the loading screen. Each startLoading call
 * asks the data source for the list again.
 */
package com.daltato.location;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.daltato.activity.LoadingActivity;
import com.daltato.geometry.LocationConfiguration;
import com.daltato.localizer.FloorSetTracker;
import com.daltato.resource.cache.ResourceDownloader;

import java.util.List;
import java.util.concurrent.Future;

/**
 * Loads the location list of a location group while {@link LoadingActivity} shows its progress, then gives the tracker
 * the resolved group, so that it switches between the group's locations by the Wi-Fi scans, and calls back with the
 * group's configurations.
 * 
 */
public class LocationConfigLoader {
	/**
	 * Receives the group's configurations once the tracker already holds the group's location set.
	 */
	public static interface ConfigCallback {

		void onConfigsLoaded(List<LocationConfiguration> configs);
	}

	private final ResourceDownloader dataSource;
	private final Activity parent;
	private final FloorSetTracker locationService;
	private final String groupId;
	private final ConfigCallback callback;

	public LocationConfigLoader(ResourceDownloader dataSource, Activity parent, FloorSetTracker locationService,
			String groupId, ConfigCallback callback) {
		this.dataSource = dataSource;
		this.parent = parent;
		this.locationService = locationService;
		this.groupId = groupId;
		this.callback = callback;
	}

	public void startLoading() {
		// The three futures are created here, so they can be shared by the callback below and by
		// the loading screen.
		final ResourceDownloader.ResourceFutures futures = dataSource.loadLocationList(groupId);
		LoadingActivity.LoadCallback loadCallback = new LoadingActivity.LoadCallback() {
			@Override
			public void onLoaded() throws Exception {
				// Runs before the callback so the tracker is switching within the new group when
				// the caller starts using its configurations; get() rethrows a task failure, which
				// ends in onError.
				locationService.setMultiLocationSet(futures.locationSetFuture.get());
				callback.onConfigsLoaded(futures.locationsFuture.get());
			}

			@Override
			public void onError(Exception e) {
				Log.e("LocationConfigLoader", "Load error: " + e, e);
				Toast.makeText(parent, "Load error: " + e, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onBack(LoadingActivity activity) {
				activity.cancelTasks();
				activity.finish();
			}
		};
		// multiLocationFuture is passed only so the loading screen waits for it and cancels it;
		// its result is never read here.
		LoadingActivity.startLoading(dataSource.getStatusTracker(), parent, "Loading location list " + groupId,
				new Future<?>[] { futures.locationsFuture, futures.multiLocationFuture, futures.locationSetFuture },
				loadCallback);
	}
}
