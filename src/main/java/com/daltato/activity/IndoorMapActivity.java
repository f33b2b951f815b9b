/*
 * Shows the indoor map and runs the jobs behind it. onCreate builds the resource cache and
 * downloader, a floor tracker and floor manager, an upload workspace and the map view, and every
 * later step shares them. Choosing a location goes through a loading screen and a list selector,
 * and the result starts a localizer fed by a continuous Wi-Fi scanner; the localizer feeds a
 * location poster, and the map observes both. A logging run toggles from the same menu, and each
 * stopped session has its log directory queued for compressed upload.
 */
package com.daltato.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.daltato.app.AppResources;
import com.daltato.cache.ResourceManager;
import com.daltato.config.StoragePaths;
import com.daltato.floor.FloorManager;
import com.daltato.geometry.MultiLocationData;
import com.daltato.image.BitmapPixels;
import com.daltato.localizer.FloorSetTracker;
import com.daltato.logging.RunFileWriter;
import com.daltato.occupancy.ImageDecoderFactory;
import com.daltato.resource.FileResourceStore;
import com.daltato.resource.ResourceExecutor;
import com.daltato.resource.cache.ResourceDownloader;
import com.daltato.sensors.device.DeviceInfo;
import com.daltato.sensors.wifi.WifiScannerContinuous;
import com.daltato.service.WifiLocalizer;
import com.daltato.service.activity.LocalizerPreferencesActivity;
import com.daltato.sync.UploadWorkspace;
import com.daltato.upload.DatarunUploadActivity;
import com.daltato.util.PhoneColors;
import com.daltato.util.Uris;
import com.daltato.view.IndoorMapSurfaceView;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Future;

/**
 * The map screen, the app's launcher. It builds the data layer as the localizer service does and shows the indoor
 * map over it; its options menu opens the other screens. Once a location is selected, a localizer and a web location
 * poster run in this process and the map shows what they publish; Back stops them.
 * 
 */
public class IndoorMapActivity extends Activity {
	private static final String TAG = IndoorMapActivity.class.getSimpleName();
	/**
	 * Request code that ties the list selector's result back to onActivityResult; results with any
	 * other code are ignored there.
	 */
	private static final int SELECT_LOCATION = 1;

	static {
		// Runs once when the class loads, before any instance exists, so ImageDecoderFactory
		// already holds BitmapPixels when onCreate builds the map view.
		ImageDecoderFactory.implementationClass = BitmapPixels.class;
	}

	IndoorMapSurfaceView mapView;
	ResourceDownloader locationDatabase;
	FloorSetTracker locationTracker;
	FloorManager floors;
	UploadWorkspace logUploader;

	/**
	 * Non-null only while a localizer session runs; startLocalizer, stopLocalizer and
	 * onBackPressed test it to decide whether one must be stopped.
	 */
	WifiLocalizer localizer;
	LocationPoster webLocationUpdater;
	private String logFilePath;
	/**
	 * Empty until a location is chosen; it names the location in the run files of every later
	 * localizer or logging run.
	 */
	private String locationName = "";

	/**
	 * Non-null while a logging run records; recordDataRun toggles on it, and dataRunPath keeps
	 * that run's directory for the upload when it stops.
	 */
	SensorLogger dataRun;
	private String dataRunPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File dbDir = new StoragePaths(this).getBaseDirectory();
		// The cache and the file store share one base directory; the downloader wraps the cache, a
		// server downloader and an executor over that store, and both the floor manager and the
		// map view read from it.
		ResourceManager db = new ResourceManager(dbDir, null);
		ResourceManager.ResourceDownloader dbDownloader =
				db.new ResourceDownloader(Uris.server("http://server.example/static/v3/base.local/"));
		locationDatabase = new ResourceDownloader(db, dbDownloader, new ResourceExecutor(new FileResourceStore(dbDir)));
		locationTracker = new FloorSetTracker();
		floors = new FloorManager(locationDatabase, new Random(), locationTracker, false);
		logUploader = new UploadWorkspace(this, new StoragePaths(this).getMapUploadDirectory().getPath(),
				Uris.server("http://server.example/v3/upload/hybridlogger_upload.php"), true);

		mapView = new IndoorMapSurfaceView(this, floors, locationDatabase, db, new DeviceInfo(this).getMacAddress());
		setContentView(mapView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(AppResources.Menus.MAP_MENU, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Handled items return true below; any other id goes to the superclass.
		if (id == AppResources.id.menu_select_location) {
			selectLocation();
		} else if (id == AppResources.id.menu_log_in) {
			startActivity(new Intent(this, LoginActivity.class).putExtra("nextclass", IndoorMapActivity.class));
		} else if (id == AppResources.id.menu_uploads) {
			Intent uploads = new Intent(this, DatarunUploadActivity.class);
			logUploader.saveToIntent(uploads);
			startActivity(uploads);
		} else if (id == AppResources.id.menu_localizer_service) {
			startActivity(new Intent(this, LocalizerPreferencesActivity.class));
		} else if (id == AppResources.id.menu_record_data_run) {
			recordDataRun();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Lists the location groups that the server offers; a {@link LocationSelector} takes the chosen group on to its
	 * locations.
	 */
	private void selectLocation() {
		final Future<List<MultiLocationData>> groups = locationDatabase.loadLocationGroups();
		LoadingActivity.startLoading(locationDatabase.getStatusTracker(), this, "Loading location groups",
				new Future<?>[] { groups }, new LoadingActivity.LoadCallback() {
					@Override
					public void onLoaded() throws Exception {
						List<String> names = Lists.newArrayList();
						for (MultiLocationData group : groups.get()) {
							names.add(group.name);
						}
						// The selector is stored in a static field before the list opens, because
						// onActivityResult reads the chosen location's name back from it.
						LocationGroupSelectorActivity.selector =
								new LocationSelector(groups.get(), locationDatabase, locationTracker);
						ListSelectorActivity.startSelector(IndoorMapActivity.this,
								new ListSelectorActivity.ListSource<String>(names), SELECT_LOCATION,
								LocationGroupSelectorActivity.class);
					}

					@Override
					public void onError(Exception e) {
						Toast.makeText(IndoorMapActivity.this, "Load error: " + e, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onBack(LoadingActivity activity) {
						activity.cancelTasks();
						activity.finish();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed selection leaves any running localizer untouched.
		if (requestCode == SELECT_LOCATION && resultCode == RESULT_OK) {
			locationName = LocationGroupSelectorActivity.selector.getLocationName();
			startLocalizer();
		}
	}

	/**
	 * Runs a localizer on the tracker's floors, drawn by the map, and a web location poster fed by it whose other users
	 * the map shows.
	 */
	private void startLocalizer() {
		// Only one session runs at a time, so a previous one is stopped first and its logs are
		// queued for upload.
		if (localizer != null) {
			stopLocalizer();
		}
		DeviceInfo phoneInfo = new DeviceInfo(this);
		logFilePath = writeRunFiles("map-screen");
		// Without a log directory no localizer starts, and since any previous session was already
		// stopped, none runs.
		if (logFilePath == null) {
			return;
		}
		localizer = new WifiLocalizer(this, floors, locationTracker, new WifiScannerContinuous(this));
		localizer.setLogDirectory(logFilePath);
		localizer.addDetailedObserver(mapView);

		String phoneId = phoneInfo.getMacAddress();
		webLocationUpdater = new LocationPoster(
				new com.daltato.occupancy.LocationPoster(phoneId, PhoneColors.colorFor(phoneId), null));
		webLocationUpdater.addObserver(mapView);
		// The poster is started and attached to the map before the localizer subscribes it and
		// starts, so the localizer's first estimates already have a running receiver.
		webLocationUpdater.start();
		localizer.addObserver(webLocationUpdater);
		localizer.start();
	}

	private void stopLocalizer() {
		// Undoes startLocalizer in reverse order, detaching each observer before its part stops,
		// then queues the log directory for upload. It needs a running session, and the fields are
		// nulled last so later checks see none.
		localizer.removeObserver(webLocationUpdater);
		webLocationUpdater.removeObserver(mapView);
		webLocationUpdater.stop();
		localizer.removeDetailedObserver(mapView);
		localizer.stop();
		logUploader.scheduleCompressAndUpload(logFilePath);
		localizer = null;
		webLocationUpdater = null;
	}

	@Override
	public void onBackPressed() {
		if (localizer != null) {
			stopLocalizer();
		}
		super.onBackPressed();
	}

	/**
	 * Starts or stops the log-only session of {@link SensorLogger}; its logs are then scheduled for upload.
	 */
	private void recordDataRun() {
		// Each call toggles: the first starts a run in a new log directory, and the next stops it
		// and queues that directory for upload.
		if (dataRun == null) {
			dataRunPath = writeRunFiles("data-run");
			if (dataRunPath == null) {
				return;
			}
			dataRun = new SensorLogger(this, floors, locationTracker, new WifiScannerContinuous(this), dataRunPath);
			dataRun.start();
			Toast.makeText(this, "Recording data run", Toast.LENGTH_SHORT).show();
		} else {
			dataRun.stop();
			logUploader.scheduleCompressAndUpload(dataRunPath);
			dataRun = null;
			Toast.makeText(this, "Data run scheduled for upload", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @return the new run's log directory, or null (after telling the user) when it couldn't be written
	 */
	private String writeRunFiles(String runType) {
		try {
			// The run files carry the run type, the chosen location's name (empty if none), an
			// empty third value, device details and the upload workspace.
			return RunFileWriter.writeRunFiles(runType, locationName, "", new DeviceInfo(this), logUploader);
		} catch (IOException e) {
			Log.e(TAG, "Couldn't log data.", e);
			Toast.makeText(this, "Couldn't create logfiles: " + e, Toast.LENGTH_LONG).show();
			return null;
		}
	}
}
