/*
 * Drives choosing a location in steps that span several activities. LocationGroupSelectorActivity
 * calls selectGroup with the tapped group, and loadGroup starts a LoadingActivity for that group's
 * configurations. Once they load, it opens a ListSelectorActivity from the group activity, showing
 * an auto-select entry followed by each configuration's description. The group activity routes
 * that list's result to onSelectorResult, which either loads the configurations automatically or
 * applies the picked one, then finishes the group activity with RESULT_OK. groupId and
 * locationConfigs carry the state between these calls.
 */
package com.daltato.activity;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.daltato.localizer.FloorSetTracker;
import com.daltato.location.LocationConfigLoader;
import com.daltato.geometry.LocationConfiguration;
import com.daltato.geometry.MultiLocationData;
import com.daltato.resource.cache.ResourceDownloader;

import java.util.List;
import java.util.concurrent.Future;

/**
 * <p>
 * A combination modal dialog box and algorithm for selecting a current location. This is a "finite state machine" which
 * goes through the following states:
 * <ol>
 * <li>Asynchronous loading of the {@link LocationConfiguration}s of the selected location group, via
 * {@link LoadingActivity}</li>
 * <li>Nice location chooser list, uses {@link ListSelectorActivity} to choose locations based on a list of
 * their descriptions, or to select one automatically</li>
 * <li>Set the selected {@link LocationConfiguration} as the current configuration.</li>
 * 
 * </ol>
 * 
 */
public class LocationSelector {
	/**
	 * Filled in by loadGroup once the group loads. Row i of the choice list, for i of 1 or more,
	 * maps to entry i - 1.
	 */
	private List<LocationConfiguration> locationConfigs;
	private List<MultiLocationData> locationGroups;
	private String groupId;
	private ResourceDownloader dataSource;
	private FloorSetTracker locationTracker;
	private String locationName;

	/**
	 * @param locationGroups the groups to choose among, listed in this order by {@link LocationGroupSelectorActivity}
	 * @param dataSource downloads the groups' configurations
	 * @param locationTracker tracker whose floors the selected location sets
	 */
	public LocationSelector(List<MultiLocationData> locationGroups, ResourceDownloader dataSource,
			FloorSetTracker locationTracker) {
		this.locationGroups = locationGroups;
		this.dataSource = dataSource;
		this.locationTracker = locationTracker;
	}

	/**
	 * Remember the location's id and set the tracker's floors from the given configuration.
	 * 
	 * @param locationConfiguration configuration to use
	 */
	public void setLocationConfiguration(LocationConfiguration locationConfiguration) {
		this.locationName = locationConfiguration.locationId;
		this.locationTracker.setFloorsFromLocation(locationConfiguration);
	}

	/**
	 * @return the selected location's id, or the group's id when the location was selected automatically
	 */
	public String getLocationName() {
		return locationName != null ? locationName : groupId;
	}

	/**
	 * Loads the location group at the given index of the group list.
	 */
	void selectGroup(final Activity parent, int index) {
		// The index is the row in the group list, so locationGroups must be in the order that list
		// shows them.
		MultiLocationData group = locationGroups.get(index);
		loadGroup(parent, group);
	}

	void onSelectorResult(final Activity parent, int resultCode) {
		// A cancelled location list leaves the group activity open for another choice.
		if (resultCode != Activity.RESULT_OK) return;

		int index = ListSelectorActivity.getSelectedIndex();
		// Row 0 is the auto-select entry that loadGroup adds first.
		if (index == 0) {
			// auto select: load the group's configurations
			LocationConfigLoader dataSetup = new LocationConfigLoader(dataSource, parent, locationTracker, groupId,
					new LocationConfigLoader.ConfigCallback() {

						@Override
						public void onConfigsLoaded(List<LocationConfiguration> configs) {
							parent.setResult(Activity.RESULT_OK);
							parent.finish();
						}
					});
			dataSetup.startLoading();
			return;
		}

		// For example, with choices AUTO, A and B, tapping row 2 picks locationConfigs.get(1),
		// which is B.
		LocationConfiguration selectedLocation = locationConfigs.get(index - 1);
		this.setLocationConfiguration(selectedLocation);
		parent.setResult(Activity.RESULT_OK);
		parent.finish();
	}

	/**
	 * Load the location configurations of a location group and let the user choose one of them.
	 */
	private void loadGroup(final Activity parent, MultiLocationData group) {
		// groupId is set before loading starts, so the auto-select branch of onSelectorResult
		// later uses this group.
		this.groupId = group.id;
		// LoadingActivity watches this future, and onLoaded reads it only after it is done, so
		// get() there doesn't block.
		final Future<List<LocationConfiguration>> future = dataSource.loadLocationGroup(group.id);
		LoadingActivity.LoadCallback callback = new LoadingActivity.LoadCallback() {
			@Override
			public void onLoaded() throws Exception {
				locationConfigs = future.get();

				List<String> choices = Lists.newArrayList();
				choices.add("*AUTO SELECT*");
				for (LocationConfiguration config : locationConfigs) {
					choices.add(config.description);
				}
				ListSelectorActivity.ListSource<String> locationSource = new ListSelectorActivity.ListSource<String>(choices);

				// Started from parent, the group activity, so its result returns there and reaches
				// onSelectorResult. Request code 0 is never checked.
				ListSelectorActivity.startSelector(parent, locationSource, 0);
			}

			@Override
			public void onError(Exception e) {
				Log.e("LocationSelector", "Load error: " + e, e);
				// The toast is shown on parent, which is still open, so another group can be
				// tried.
				Toast.makeText(parent, "Load error: " + e, Toast.LENGTH_LONG).show();
			}

			// Empty, so pressing back on the loading screen does nothing.
			@Override
			public void onBack(LoadingActivity activity) {
			}
		};
		LoadingActivity.startLoading(dataSource.getStatusTracker(), parent, "Loading location group " + group.name,
				new Future<?>[] { future }, callback);
	}
}
