/*
 * Drives IndoorMapActivity under Robolectric against a StandInServer. Each test publishes the
 * server's URL through the daltato.server system property before the activity is built, and clears
 * it afterwards. Static helpers chain the screens: next checks and builds the activity the
 * previous one started, load waits out a LoadingActivity, items and pick read and click a
 * ListSelectorActivity, and returnResult hands a child's result code back to its parent. feedScan
 * and noScans control what WiFi scans return. The tests cover location selection, auto-select
 * loading, the menu items, the localizer preferences screen bound to LocalizerService, a failed
 * group download and a recreated loading screen.
 */
package com.daltato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.daltato.TestSupport;
import com.daltato.app.AppResources;
import com.daltato.geometry.LocationConfiguration;
import com.daltato.geometry.MultiLocationData;
import com.daltato.localizer.LocalizerObserver;
import com.daltato.location.LocationConfigLoader;
import com.daltato.pose.PoseEstimate;
import com.daltato.service.LocalizerApi;
import com.daltato.service.LocalizerListener;
import com.daltato.service.LocalizerService;
import com.daltato.service.data.LocalizerState;
import com.daltato.service.activity.LocalizerListenerPreference;
import com.daltato.service.activity.LocalizerPreferencesActivity;
import com.daltato.stubs.SampleLocation;
import com.daltato.stubs.StandInServer;
import com.daltato.sync.service.CompressAndUploadService;
import com.daltato.upload.DatarunUploadActivity;

/** The app from its launcher, the map screen, against the stand-in server and the sample location. */
@RunWith(RobolectricTestRunner.class)
public class IndoorMapActivityTest {
  private StandInServer server;
  /**
   * Built fresh for each test by launch, once the server property is in place.
   */
  private IndoorMapActivity map;

  @Before
  public void launch() throws Exception {
    server = new StandInServer(0, new File("stubs"));
    // Set before buildActivity so that the activity's setup already sees the server's URL.
    System.setProperty("daltato.server", server.url());
    // setup() takes the activity through create, start and resume, so the menu can be clicked at
    // once.
    map = Robolectric.buildActivity(IndoorMapActivity.class).setup().get();
  }

  @After
  public void tearDown() {
    // Cleared so that no later test reads the URL of a server this test has stopped.
    System.clearProperty("daltato.server");
    server.stop();
  }

  /** Builds the activity that from started last, and returns it with the intent that started it. */
  static <T extends Activity> T next(Activity from, Class<T> type) {
    // Peeking leaves the intent queued, so the class can be checked before getNextStartedActivity
    // consumes it.
    Intent intent = shadowOf(from).peekNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    // Building from the started intent gives the new activity the extras its caller put in.
    return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
  }

  /** Shows the loading screen that from started until its tasks end. */
  static void load(Activity from) throws Exception {
    final LoadingActivity loading = next(from, LoadingActivity.class);
    TestSupport.await(() -> loading.isFinishing());
  }

  /**
   * Reads the adapter's rows as strings, in adapter order, so a whole list can be compared in one
   * assertion.
   */
  static List<String> items(ListSelectorActivity selector) {
    List<String> items = new ArrayList<String>();
    for (int i = 0; i < selector.getListAdapter().getCount(); i++) {
      items.add(selector.getListAdapter().getItem(i).toString());
    }
    return items;
  }

  static void pick(ListSelectorActivity selector, int index) {
    ListView list = selector.getListView();
    // The index is used as the row's position and its id, and getChildAt needs that row to be laid
    // out.
    list.performItemClick(list.getChildAt(index), index, index);
  }

  /** Hands the result that child finished with back to the activity that started it. */
  static void returnResult(Activity parent, Activity child) {
    // Only the result code is passed back, with no data intent.
    shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), null);
  }

  /** Scans at (x, y) of the floor, and the host reports the results. */
  static void feedScan(String floorId, double x, double y) {
    TestSupport.scanAt(floorId, x, y);
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
  }

  /** The radio sees nothing, so no scan is answered at once and a screen's lifecycle can run the looper idle. */
  static void noScans() {
    shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
        .setScanResults(new ArrayList<ScanResult>());
  }

  @Test
  public void selectedLocationSetsTheFloorsAndTheMapScreensLocalizerPublishesAPose() throws Exception {
    // Choosing a location first shows a loading screen, and only then the group list.
    shadowOf(map).clickMenuItem(AppResources.id.menu_select_location);
    load(map);
    LocationGroupSelectorActivity groups = next(map, LocationGroupSelectorActivity.class);
    assertEquals(Arrays.asList("Sample group"), items(groups));

    pick(groups, 0);
    load(groups);
    ListSelectorActivity locations = next(groups, ListSelectorActivity.class);
    // The auto-select entry comes first, so index 1 picks the office.
    assertEquals(Arrays.asList("*AUTO SELECT*", "Sample office", "Sample shop"), items(locations));
    pick(locations, 1);
    // Results travel back innermost first: from the location list to the group list, then from the
    // group list to the map.
    returnResult(groups, locations);
    returnResult(map, groups);

    // Both of the office's floorplans become the tracker's possible floors.
    assertEquals(new TreeSet<String>(Arrays.asList("floorplans/office_f1.bin", "floorplans/office_f2.bin")),
        new TreeSet<String>(map.locationTracker.getPossibleFloors().keySet()));
    final List<PoseEstimate> poses = Collections.synchronizedList(new ArrayList<PoseEstimate>());
    map.localizer.addObserver(new LocalizerObserver() {
      @Override public void onLocation(PoseEstimate pose) { poses.add(pose); }
    });
    feedScan("office_f1", 5, 6);
    // Blocks until the localizer publishes at least one pose from the scan on office_f1.
    TestSupport.await(() -> !poses.isEmpty());
    assertTrue(map.locationTracker.getPossibleFloors().containsKey(poses.get(0).floorId));

    // Back releases the localizer and finishes the map screen.
    map.onBackPressed();
    assertNull(map.localizer);
    assertTrue(map.isFinishing());
  }

  @Test
  public void autoSelectLoadsTheGroupsListAndCallsBackWithBothConfigurations() throws Exception {
    // The group is loaded and awaited first, so that LocationConfigLoader can read it from the
    // database.
    map.locationDatabase.loadLocationGroup(SampleLocation.GROUP_ID).get();
    final List<String> loaded = new ArrayList<String>();
    new LocationConfigLoader(map.locationDatabase, map, map.locationTracker, SampleLocation.GROUP_ID,
        new LocationConfigLoader.ConfigCallback() {
          @Override public void onConfigsLoaded(List<LocationConfiguration> configs) {
            for (LocationConfiguration config : configs) {
              loaded.add(config.locationId);
            }
          }
        }).startLoading();
    // The loader opens its loading screen from map, and the callback has run by the time that
    // screen finishes.
    load(map);

    // Configurations arrive in order: office first, then shop.
    assertEquals(Arrays.asList(SampleLocation.OFFICE_ID, SampleLocation.SHOP_ID), loaded);
  }

  @Test
  public void eachMenuItemStartsItsScreen() throws Exception {
    shadowOf(map).clickMenuItem(AppResources.id.menu_log_in);
    Intent login = shadowOf(map).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    // LoginActivity is told to return to the map screen after a login.
    assertEquals(IndoorMapActivity.class, login.getSerializableExtra("nextclass"));

    shadowOf(map).clickMenuItem(AppResources.id.menu_uploads);
    next(map, DatarunUploadActivity.class);

    shadowOf(map).clickMenuItem(AppResources.id.menu_localizer_service);
    next(map, LocalizerPreferencesActivity.class);

    // The record item toggles: the first click starts a data run and the second ends it.
    shadowOf(map).clickMenuItem(AppResources.id.menu_record_data_run);
    assertNotNull(map.dataRun);
    shadowOf(map).clickMenuItem(AppResources.id.menu_record_data_run);
    assertNull(map.dataRun);
    // Ending the run starts CompressAndUploadService on the finished run.
    Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(CompressAndUploadService.class.getName(), upload.getComponent().getClassName());
  }

  @Test
  public void preferencesScreenStartsASessionInACachedLocationAndShowsTheLivePose() throws Exception {
    // The cached group gives the preferences screen a location to offer.
    map.locationDatabase.loadLocationGroup(SampleLocation.GROUP_ID).get();
    // A real LocalizerService binder is registered for the service intent, so the screen's
    // bindService receives it.
    IBinder service = Robolectric.buildService(LocalizerService.class, LocalizerService.serviceIntent)
        .create().get().onBind(LocalizerService.serviceIntent);
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
        LocalizerService.serviceIntent, LocalizerService.serviceIntent.getComponent(), service);
    // As on a device, unbinding calls no onServiceDisconnected.
    shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
    // Each pose the service delivers, counted on the main looper in turn with the screen's updates.
    final List<PoseEstimate> delivered = new CopyOnWriteArrayList<PoseEstimate>();
    final Handler main = new Handler(Looper.getMainLooper());
    // This listener talks to the binder directly, so it counts every pose whether or not the
    // screen shows it.
    LocalizerApi.Stub.asInterface(service).registerListener(new LocalizerListener.LocalizerListenerStub() {
      @Override public void updateLocalizedState(final LocalizerState state) {
        main.post(() -> delivered.add(state.estimate));
      }
    });
    shadowOf(map).clickMenuItem(AppResources.id.menu_localizer_service);
    // Not yet shown, so its pose row is not bound while the first poses arrive.
    ActivityController<LocalizerPreferencesActivity> screen = Robolectric.buildActivity(
        LocalizerPreferencesActivity.class, shadowOf(map).getNextStartedActivity()).create().start().resume();
    LocalizerPreferencesActivity prefs = screen.get();
    ListPreference location = (ListPreference) prefs.findPreference("localizer_pref_location");
    assertTrue(Arrays.asList(location.getEntryValues()).contains(SampleLocation.OFFICE_ID));

    // Switching the service on and choosing the office starts a localizing session.
    PreferenceManager.getDefaultSharedPreferences(prefs).edit()
        .putBoolean("localizer_pref_service_status", true).commit();
    location.setValue(SampleLocation.OFFICE_ID);
    final LocalizerListenerPreference pose = (LocalizerListenerPreference) prefs.findPreference("localizer_pref_listener");
    feedScan("office_f1", 5, 6);
    // Waiting for two poses makes sure the session is running before the screen is shown.
    TestSupport.await(() -> delivered.size() > 1);
    noScans();
    // Showing the screen binds its pose row, and the next scan's pose then fills it.
    screen.visible();
    feedScan("office_f1", 5, 6);
    TestSupport.await(() -> pose.positionView.getText().length() > 0);
    // The name row shows the floor id of the pose.
    assertTrue(pose.nameView.getText().toString().contains("office_f"));

    // A closed screen hears no more poses.
    noScans();
    screen.pause().stop().destroy();
    // Runs anything the teardown posted before the check begins.
    shadowOf(Looper.getMainLooper()).idle();
    pose.positionView.setText("");
    final int seen = delivered.size();
    feedScan("office_f1", 5, 6);
    // Two more poses reach the listener while the cleared row stays empty.
    TestSupport.await(() -> delivered.size() > seen + 1);
    assertEquals("", pose.positionView.getText().toString());
  }

  @Test
  public void groupWhoseDownloadFailsShowsTheLoadError() throws Exception {
    // A group id with no server data, so its download fails.
    MultiLocationData missing = new MultiLocationData();
    missing.id = "no_such_group";
    missing.name = "Missing group";
    // Selecting index 0 starts the loading screen for the only group.
    new LocationSelector(Arrays.asList(missing), map.locationDatabase, map.locationTracker).selectGroup(map, 0);
    load(map);

    assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Load error: "));
  }

  @Test
  public void loadingScreenRotatedWhileLoadingCallsBackOnce() throws Exception {
    CompletableFuture<Void> task = new CompletableFuture<Void>();
    // A one-element array, so the anonymous callback can count calls.
    final int[] loaded = {0};
    LoadingActivity.startLoading(map.locationDatabase.getStatusTracker(), map, "Loading", new Future<?>[] {task},
        new LoadingActivity.LoadCallback() {
          @Override public void onLoaded() { loaded[0]++; }
          @Override public void onError(Exception error) {}
          @Override public void onBack(LoadingActivity activity) {}
        });
    ActivityController<LoadingActivity> loading =
        Robolectric.buildActivity(LoadingActivity.class, shadowOf(map).getNextStartedActivity()).setup();
    // Recreates the screen while the task is still pending, as a rotation does.
    loading.recreate();
    task.complete(null);
    // One second of looper time lets the new instance see that the task has completed.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    assertTrue(loading.get().isFinishing());
    // Exactly one onLoaded call, even though two screen instances existed.
    assertEquals(1, loaded[0]);
  }
}
