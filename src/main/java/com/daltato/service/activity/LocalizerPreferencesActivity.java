/*
 * Preference screen that controls the localizer service and shows its latest pose. A checkbox
 * starts or stops the service, two lists choose the localizer type and the location, and a custom
 * row displays the pose. onCreate fills the lists from the type names and from locations loaded
 * from local storage, then binds only if the service is already running. On connection, the stored
 * location and type are pushed to the service and a listener is registered, whose updates are
 * posted to the main thread. While the screen is resumed, preference edits are forwarded to the
 * service through onSharedPreferenceChanged.
 */
package com.daltato.service.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.daltato.cache.ResourceManager;
import com.daltato.localizer.ParticleFilter;
import com.daltato.pose.PoseEstimate;
import com.daltato.geometry.LocationConfiguration;
import com.daltato.modes.LocalizationMode;
import com.daltato.app.AppResources;
import com.daltato.resource.ResourceExecutor;
import com.daltato.resource.cache.ResourceDownloader;
import com.daltato.service.LocalizerListener;
import com.daltato.service.LocalizerServiceManager;
import com.daltato.service.data.LocalizerState;
import com.daltato.service.data.LocationConfigParcel;
import com.daltato.config.StoragePaths;
import com.daltato.util.Clock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * An activity to show and alter WifiLocalizerService preferences.
 */
public class LocalizerPreferencesActivity extends PreferenceActivity
    implements SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * Each value's ordinal doubles as its menu item id, and onOptionsItemSelected maps the id back
   * through values(), so the two methods must stay in step.
   */
  private enum MenuAction {
    ABOUT_BUILD("About build"),
    RESET_PARTICLES("Reset particles");

    public final String label;

    MenuAction(String label) {
      this.label = label;
    }
  }

  private static final String TAG = LocalizerPreferencesActivity.class.getSimpleName();

  CheckBoxPreference serviceStatusPref;
  ListPreference typePref;
  ListPreference locationPref;
  LocalizerListenerPreference listenerPref;

  /**
   * Written by fetchLocations and read with a blocking get in populateLocationEntries.
   */
  Future<List<LocationConfiguration>> locationsFuture;

  LocalizerServiceManager serviceManager;
  Handler handler;

  private final ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LocalizerPreferencesActivity.this);
      // When no location has been chosen yet, nothing is sent and the service keeps its own
      // location.
      String currentConfId = prefs.getString("localizer_pref_location", null);
      if (currentConfId != null) {
        try {
          serviceManager.getApiOrDefault(true).startLocation(currentConfId);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }

      // Falls back to MULTIPHONE when no type is stored, so a fresh install still sends a type.
      String currentType = prefs.getString("localizer_pref_type", LocalizationMode.MULTIPHONE.toString());
      if (currentType != null) {
        try {
          serviceManager.getApiOrDefault(true).setLocalizerType(currentType);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }

      try {
        // Registration happens on every connection, so a service that restarts and reconnects gets
        // the listener again.
        serviceManager.getApiOrDefault(false).registerListener(listener);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
      try {
        serviceManager.getApiOrDefault(false).unregisterListener(listener);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  };

  /**
   * Service callbacks arrive on a binder thread, so the pose is posted to the handler created in
   * onCreate on the main thread before any view is touched.
   */
  private final LocalizerListener.LocalizerListenerStub listener = new LocalizerListener.LocalizerListenerStub() {
    @Override
    public void updateLocalizedState(LocalizerState state) throws RemoteException {
      final PoseEstimate pose = state.estimate;
      handler.post(new Runnable() {
        @Override
        public void run() {
          updatePose(pose);
        }});
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(AppResources.xml.localizer_preferences);

    locationPref = (ListPreference) findPreference("localizer_pref_location");
    typePref = (ListPreference) findPreference("localizer_pref_type");
    serviceStatusPref = (CheckBoxPreference) findPreference("localizer_pref_service_status");
    listenerPref = (LocalizerListenerPreference) findPreference("localizer_pref_listener");

    serviceManager = new LocalizerServiceManager(this);
    // The handler and service manager must exist before binding, since the connection and listener
    // callbacks use both.
    handler = new Handler();

    // The location list is loaded and waited on before binding, so the location entries exist when
    // the screen first draws.
    fetchLocations();
    populateTypeEntries();
    refreshLocations();
    updateServiceStatus();

    // Now we bind to the service, if it's running.
    serviceManager.bindIfRunning(serviceConnection);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The service keeps its listeners past an unbind, so this screen's is unregistered first.
    try {
      serviceManager.getApiOrDefault(true).unregisterListener(listener);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    serviceManager.unbind();
  }

  /**
   * The sorted type names serve as both labels and stored values, so the stored type is the exact
   * name later passed to setLocalizerType.
   */
  private void populateTypeEntries() {
    List<String> sortedNames = Lists.newArrayList();
    Set<String> typeNames = ParticleFilter.getLocalizerTypeNames();

    // Sorting a copy leaves the set returned by ParticleFilter as it is.
    sortedNames.addAll(typeNames);
    Collections.sort(sortedNames);

    List<CharSequence> labels = Lists.newArrayList();
    for (String name : sortedNames) {
      labels.add(name);
    }

    typePref.setEntries(labels.toArray(new CharSequence[0]));
    typePref.setEntryValues(labels.toArray(new CharSequence[0]));
  }

  /**
   * Builds a downloader over a ResourceManager rooted at the app's storage base directory, and
   * both stores and returns the future from loadLocations.
   */
  private Future<List<LocationConfiguration>> fetchLocations() {
    ResourceManager manager = new ResourceManager(
        new StoragePaths(this).getBaseDirectory(), null);
    ResourceDownloader retriever = new ResourceDownloader(
        manager,
        ResourceManager.noOpFetcher,
        new ResourceExecutor(ResourceExecutor.defaultLoader));

    locationsFuture = retriever.loadLocations();
    return locationsFuture;
  }

  private void refreshLocations() {
    locationsFuture = fetchLocations();
    populateLocationEntries();
  }

  /**
   * The get() call blocks the calling thread until loading finishes; if it fails, the error is
   * only printed and the list is left empty, so the location preference offers no entries.
   */
  private void populateLocationEntries() {
    List<LocationConfigParcel> locations = Lists.newArrayList();
    try {
      for (LocationConfiguration conf : locationsFuture.get()) {
        locations.add(new LocationConfigParcel(conf.locationId, conf.description));
      }
    } catch (ExecutionException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    // Entries sort by description, and ids are built in a parallel list, so entry i's stored value
    // is the locationId belonging to label i.
    Collections.sort(locations, new Comparator<LocationConfigParcel>() {
      @Override
      public int compare(LocationConfigParcel a, LocationConfigParcel b) {
        return a.description.compareTo(b.description);
      }
    });

    List<CharSequence> labels = Lists.newArrayList();
    List<CharSequence> ids = Lists.newArrayList();
    for (LocationConfigParcel conf : locations) {
      labels.add(conf.description);
      ids.add(conf.locationId);
    }

    locationPref.setEntries(labels.toArray(new CharSequence[0]));
    locationPref.setEntryValues(ids.toArray(new CharSequence[0]));
  }

  @Override
  protected void onResume() {
    super.onResume();
    updateSummaries();
    // The change listener is added only after updateSummaries has synced the checkbox, so that
    // sync does not itself start or stop the service; onPause removes it, so edits are only
    // forwarded while the screen is visible.
    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    if ("localizer_pref_service_status".equals(key)) {
      boolean startService = prefs.getBoolean("localizer_pref_service_status", false);
      if (startService) {
        // Starting also binds, and the resulting connection callback pushes the stored location
        // and type and registers the pose listener.
        startService();
      } else {
        serviceManager.stopService();
      }
    } else if ("localizer_pref_location".equals(key)) {
      try {
        String locationConfigId = prefs.getString("localizer_pref_location", null);
        // The stored id is passed through unchanged, including null if the preference has no
        // value.
        serviceManager.getApiOrDefault(true).startLocation(locationConfigId);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    } else if ("localizer_pref_type".equals(key)) {
      try {
        serviceManager.getApiOrDefault(true).setLocalizerType(prefs.getString("localizer_pref_type", null));
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }

    updateSummaries();
  }

  private void startService() {
    serviceManager.startService();
    serviceManager.bind(serviceConnection);
  }

  private void updateServiceStatus() {
    boolean running = serviceManager.isServiceRunning();
    serviceStatusPref.setChecked(running);
    if (running) {
      serviceStatusPref.setSummary("Started");
    } else {
      serviceStatusPref.setSummary("Stopped");
    }
  }

  private void updateSummaries() {
    updateServiceStatus();

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    typePref.setSummary(prefs.getString("localizer_pref_type", "None"));
    // Summaries show the raw stored values, so the location summary is the locationId rather than
    // its description, and "None" appears when a key is unset.
    locationPref.setSummary(prefs.getString("localizer_pref_location", "None"));
  }

  private void updatePose(PoseEstimate pose) {
    // Until the pose row is first bound (e.g. while off-screen), it has no views to show a pose in.
    if (pose == null || listenerPref.headingView == null) {
      return;
    }

    // String.format uses the default locale, so the decimal separator may be a comma, for example
    // "1,50".
    String heading = String.format("%.2f", pose.userHeading);
    listenerPref.headingView.setText(heading);
    
    listenerPref.nameView.setText(pose.floorId);
    
    // When the pose has no position, the previous position text stays on screen.
    if (pose.userPosition != null) {
      String posX = String.format("%.2f", pose.userPosition.xCoordinate);
      String posY = String.format("%.2f", pose.userPosition.yCoordinate);
      listenerPref.positionView.setText("(" + posX + ", " + posY + ")");
    }
    
    // Shows the clock reading in seconds at display time, not the pose's own time; for example,
    // 1,500,000,000 ns becomes "1.50".
    double time = Clock.currentTimeNanos() / 1E09;
    listenerPref.timeView.setText(String.format("%.2f", time));
    
    listenerPref.valueView.setText(String.format("%.2f", pose.accuracyRadius));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    for (MenuAction menuEntry : MenuAction.values()) {
      // Add the values in the enum's order as a menu item.
      menu.add(0, menuEntry.ordinal(), 0, menuEntry.label);
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Item ids come only from onCreateOptionsMenu, where each id is an ordinal, so indexing
    // values() recovers the action.
    switch (MenuAction.values()[item.getItemId()]) {
      case ABOUT_BUILD:
        Toast.makeText(this, AppResources.string.about_build, Toast.LENGTH_LONG).show();
        break;
      case RESET_PARTICLES:
        try {
          // The reset entry does nothing here except send sendTimeEvent to the service API.
          serviceManager.getApiOrDefault(true).sendTimeEvent();
        } catch (RemoteException e) {
          e.printStackTrace();
        }
        break;
    }

    return true;
  }
}
