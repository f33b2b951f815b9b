package com.daltato.localizer;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.daltato.events.ListenerRegistry;
import com.daltato.geometry.FloorConfiguration;
import com.daltato.geometry.LocationConfiguration;
import com.daltato.radiomap.IndependenceFilter.FilteredScans;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracks the set of possible floors, based on the access points seen in recent wifi scans.
 *
 * Listeners can add to this to be notified when it changes.
 */
public class FloorSetTracker {
  private static final Logger logger = LoggerFactory.getLogger(FloorSetTracker.class);
  private final WifiScanHistory wifiHistory;
  // Null unless auto switching between locations
  private ResolvedLocationGroup multiLocationSet;
  private HashMap<String, FloorConfiguration> possibleFloors;
  private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

  public FloorSetTracker() {
    // Keeps the last 10 scans.
    wifiHistory = new WifiScanHistory(10);
    possibleFloors = Maps.newHashMap();
  }

  // Registered once, so that it holds no tracker
  static {
    ListenerRegistry.add(new ListenerRegistry.Listener() {});
  }

  public void onWifiScan(FilteredScans independentWifiScanEvent) {
    wifiHistory.addEvent(independentWifiScanEvent);
    logger.debug("Received wifi, currently have {} possible locations, last saw {} aps!",
        possibleFloors.size(), wifiHistory.getMacAddresses().size());
    // Without a location group, only the history is updated. possibleFloors stays as
    // setFloorsFromLocation left it.
    if (multiLocationSet == null) {
      return;
    }

    // Keep the floors that share at least one access point with the recent scans
    final HashMap<String, FloorConfiguration> nextPossibleLocationSet = Maps.newHashMap();

    // configs and rssiData are read in parallel by index i.
    for (int i = 0; i < multiLocationSet.configs.size(); i++) {
      Set<Long> mapMacAddrs = multiLocationSet.rssiData.get(i);
      int matchedAps = Sets.intersection(mapMacAddrs,
          wifiHistory.getMacAddresses()).size();
      if (matchedAps == 0) {
        continue;
      }
      FloorConfiguration floorConfig = multiLocationSet.configs.get(i);
      // Floors with the same planogram key collapse into one entry, and the last one wins.
      nextPossibleLocationSet.put(floorKey(floorConfig), floorConfig);
    }
    // Listeners are notified only on a change. An empty result also replaces the set.
    if (!nextPossibleLocationSet.equals(possibleFloors)) {
      logger.debug("Possible floor set changed to {} locations",
          nextPossibleLocationSet.size());
      possibleFloors = nextPossibleLocationSet;
      notifyListeners();
    }
  }

  public void addListener(Listener observer) {
    listeners.add(observer);
  }

  private void notifyListeners() {
    // Iterates over a snapshot, so listeners added during notification do not disturb this loop.
    for(Listener observer: listeners) {
      observer.onFloorsChanged();
    }
  }

  // Snapshot of the current possible floors.
  public Map<String, FloorConfiguration> getPossibleFloors() {
    // This copy does not follow later changes. ImmutableMap.copyOf throws on a null key, such as a
    // null planogram.
    return ImmutableMap.copyOf(possibleFloors);
  }

  /**
   * The argument must not be null, because the log line dereferences it. possibleFloors changes
   * only on the next scan.
   */
  public void setMultiLocationSet(ResolvedLocationGroup multiLocationSet) {
    this.multiLocationSet = multiLocationSet;
    logger.debug("Auto switching between {} locations",
        multiLocationSet.configs.size());
  }

  /**
   * Stops auto switching and sets the possible floors to the floors of the
   * given location.
   */
  public void setFloorsFromLocation(LocationConfiguration location) {
    multiLocationSet = null;
    final HashMap<String, FloorConfiguration> nextPossibleLocationSet = Maps.newHashMap();
    for (FloorConfiguration floorConfig : location.floorConfigurations) {
      nextPossibleLocationSet.put(floorKey(floorConfig), floorConfig);
    }
    possibleFloors = nextPossibleLocationSet;
    // Notifies even when the set is unchanged.
    notifyListeners();
  }

  public static String floorKey(FloorConfiguration floorConfig) {
    return floorConfig.planogram;
  }

  public static interface Listener {
    public void onFloorsChanged();
  }
}
