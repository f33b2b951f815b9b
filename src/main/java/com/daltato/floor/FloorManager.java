/*
 * Keeps a map of loaded floors in step with the set of floors a FloorSetTracker reports as
 * possible. The constructor registers a FloorSyncer with the tracker. On each change the syncer
 * drops floors that are no longer possible and cancels their pending loads. It then hands each new
 * floor to a blocking or an asynchronous loader, chosen once by the constructor flag. The blocking
 * loader builds the floor on the calling thread, while the asynchronous one parks a future in
 * loadingFloors and moves the result into loadedFloors when it completes. Every stored floor
 * triggers notifyObservers, and a lookup of a floor that isn't loaded returns a shared off-map
 * floor.
 */
package com.daltato.floor;

import com.google.common.base.Strings;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.JdkFutureAdapters;
import com.google.common.util.concurrent.MoreExecutors;
import com.daltato.events.ListenerRegistry;
import com.daltato.localizer.FloorSetTracker;
import com.daltato.geometry.FloorConfiguration;
import com.daltato.geometry.PlanogramData;
import com.daltato.geomagnetic.MagneticFieldReference;
import com.daltato.occupancy.OccupancyGrid;
import com.daltato.resource.cache.ResourceDownloader;
import com.daltato.rssi.LocalJointRssiRegion;
import com.daltato.rssi.RssiMapLoader;
import com.daltato.util.ErrorReporter;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.thrift.TException;

/**
 * Keeps the floors that the location tracker reports as possible loaded.
 */
public class FloorManager {

  private final ResourceDownloader resourceRetriever;
  private final Random random;
  private final FloorSetTracker locationTracker;
  /**
   * Finished floors keyed by the tracker's floor id; written both by the sync and by async load
   * completion, which runs on another thread, hence a concurrent map.
   */
  private final ConcurrentMap<String, Floor> loadedFloors;

  /**
   * Pending asynchronous loads by floor id; an entry lives from load start until its completion
   * listener removes it or a sync cancels it.
   */
  public final Map<String, Future<Floor>> loadingFloors = Maps.newConcurrentMap();

  private final FloorSyncer floorLoader;

  private final CopyOnWriteArrayList<FloorChangeListener> observers;

  /**
   * Returned by findFloor for any id with no loaded floor; shared by all managers.
   */
  static final Floor offMapFloor = new Floor.OffMapFloor();

  public FloorManager(ResourceDownloader resourceRetriever, Random rand, FloorSetTracker possibleLocationTracker,
      boolean blockingLoads) {
    // The loader choice is fixed for the manager's lifetime.
    if (blockingLoads) {
      this.floorLoader = new FloorSyncer(new BlockingFloorLoader());
    } else {
      this.floorLoader = new FloorSyncer(new AsyncFloorLoader());
    }
    this.resourceRetriever = resourceRetriever;
    this.random = rand;
    this.locationTracker = possibleLocationTracker;
    this.loadedFloors = Maps.newConcurrentMap();
    this.observers = new CopyOnWriteArrayList<>();
    // Loads start only on the tracker's next change; the constructor itself loads nothing, even
    // for floors already possible.
    possibleLocationTracker.addListener(floorLoader);
  }

  // Registered once, so that it holds no manager
  static {
    ListenerRegistry.add(new ListenerRegistry.Listener() {});
  }

  public static interface FloorChangeListener {
    void onFloorsChanged();
  }

  private static interface FloorLoader {
    void load(String floorId, FloorConfiguration floorConfig);
  }

  private class FloorSyncer implements FloorSetTracker.Listener {
    private final FloorLoader floorLoader;

    public FloorSyncer(FloorLoader floorLoader) {
      this.floorLoader = floorLoader;
    }

    @Override
    public void onFloorsChanged() {
      // Worked example: loaded {A, B}, loading {C}, possible {B, C, D}: A is dropped, C keeps
      // loading, and only D is started.
      Map<String, FloorConfiguration> nextPossibleFloors = locationTracker.getPossibleFloors();

      // Drop floors that are no longer possible, cancel their pending loads, then load the new ones.
      Set<String> loadedFloorsToRemove = Sets.difference(loadedFloors.keySet(), nextPossibleFloors.keySet());
      for (String floorToRemove : loadedFloorsToRemove) {
        loadedFloors.remove(floorToRemove);
      }

      Set<String> loadingFloorsToRemove =
          Sets.difference(loadingFloors.keySet(), nextPossibleFloors.keySet());
      for (String floorToRemove : loadingFloorsToRemove) {
        Future<Floor> loadingFloor = loadingFloors.remove(floorToRemove);
        // Cancelling after removal means the completion listener's remove(floorId, floor) fails,
        // so a cancelled future is never read.
        loadingFloor.cancel(true);
      }
      // These Guava differences are live views, so floorsToLoad is taken after the removals above
      // and excludes floors already loaded or still loading.
      Set<String> floorsToLoad = Sets.difference(nextPossibleFloors.keySet(), loadedFloors.keySet());
      floorsToLoad = Sets.difference(floorsToLoad, loadingFloors.keySet());

      for (String floorId : floorsToLoad) {
        FloorConfiguration floorConfig = nextPossibleFloors.get(floorId);
        // Blocking loads run one after another on this callback's thread; async loads return at
        // once.
        floorLoader.load(floorId, floorConfig);
      }
    }
  }

  private class BlockingFloorLoader implements FloorLoader {

    @Override
    public void load(String floorId, FloorConfiguration floorConfig) {
      Floor floor;
      try {
        // Checked load failures become unchecked and leave this method, and so onFloorsChanged,
        // before the floor is stored; later floors in that pass are not loaded.
        floor = loadFloor(floorConfig);
      } catch (IOException e) {
        throw new RuntimeException(e);
      } catch (TException e) {
        throw new RuntimeException(e);
      }
      loadedFloors.put(floorId, floor);
      notifyObservers();
    }

    private Floor loadFloor(FloorConfiguration floorConfig) throws IOException, TException {
      // Each resource is fetched only if its id in the configuration is non-empty; otherwise null
      // is passed, and Floor fills a missing walkable area with one covering its bounds.
      PlanogramData floorplanData =
          Strings.isNullOrEmpty(floorConfig.planogram) ? null : resourceRetriever.fetchFloorplan(floorConfig.planogram);

      WalkableArea occupancy =
          Strings.isNullOrEmpty(floorConfig.occupancyGrid) ? null : OccupancyGrid.fetchOccupancy(resourceRetriever,
              floorConfig.occupancyGrid);

      MagneticFieldReference magrefData =
          Strings.isNullOrEmpty(floorConfig.magnetometerReference) ? null : resourceRetriever
              .fetchMagref(floorConfig.magnetometerReference);

      LocalJointRssiRegion rssiData = Strings.isNullOrEmpty(floorConfig.splitRssiMap) ? null : RssiMapLoader
          .loadBlocking(resourceRetriever, floorConfig.splitRssiMap);

      // Loaded floors carry no SLAM seed.
      return new Floor(floorConfig, floorplanData, occupancy, magrefData, rssiData, null);
    }
  }

  private class AsyncFloorLoader implements FloorLoader {
    @Override
    public void load(String floorId, FloorConfiguration floorConfig) {
      final Future<Floor> floor = startLoading(floorConfig);
      // Recorded before the listener is attached, because a future that has already finished runs
      // the listener immediately and its remove(floorId, floor) must find this entry.
      loadingFloors.put(floorId, floor);

      JdkFutureAdapters
          .listenInPoolThread(floor)
          .addListener(
              new Runnable() {
                @Override
                public void run() {
                  // With directExecutor this runs on the adapter's pool thread that waits for the
                  // future, or here if it has already completed. A sync that dropped the floor has
                  // taken this future out, or a newer load has replaced it; then nothing is stored.
                  if (loadingFloors.remove(floorId, floor)) {
                    onLoadFinished(floorId, floor);
                  }
                }
              },
              MoreExecutors.directExecutor()
              );
    }

    private void onLoadFinished(String floorId, Future<Floor> floor) {
      try {
        // get() does not block here: the listener only runs once the future is done.
        loadedFloors.put(floorId, floor.get());
        notifyObservers();
      } catch (InterruptedException e1) {
        // Load was interrupted; nothing to store.
      } catch (ExecutionException e1) {
        // A failed load is reported and stored nowhere, so the id is in neither map and the next
        // tracker change in which it is still possible starts it again.
        ErrorReporter.report(e1);
      }
    }

    private Future<Floor> startLoading(final FloorConfiguration floorConfig) {
      String futureName = floorConfig.planogram + " floor loader";
      // The task is submitted through resourceRetriever; the returned future is what loadingFloors
      // stores and what a sync may cancel.
      return resourceRetriever.submit(futureName, new Callable() {
        @Override
        public Object call() throws Exception {
          return buildFloor();
        }

        public Floor buildFloor() throws Exception {
          // Same resource selection as the blocking loader, but through the retriever's load calls
          // and the asynchronous RSSI loader.
          PlanogramData floorplanData =
              Strings.isNullOrEmpty(floorConfig.planogram) ? null : resourceRetriever
                  .loadFloorplan(floorConfig.planogram);

          WalkableArea occupancy =
              Strings.isNullOrEmpty(floorConfig.occupancyGrid) ? null : OccupancyGrid.fetchOccupancyById(
                  resourceRetriever, floorConfig.occupancyGrid);

          MagneticFieldReference magrefData =
              Strings.isNullOrEmpty(floorConfig.magnetometerReference) ? null : resourceRetriever
                  .loadMagref(floorConfig.magnetometerReference);

          LocalJointRssiRegion rssiData = Strings.isNullOrEmpty(floorConfig.splitRssiMap) ? null : RssiMapLoader
              .loadAsync(resourceRetriever, floorConfig.splitRssiMap);

          Floor floor =
              new Floor(floorConfig, floorplanData, occupancy, magrefData, rssiData,
                  null);
          // The floorplan image is requested after the Floor is built but before the future
          // completes, so observers hear of the floor only after this request returns.
          if (floor.getFloorplan() != null) {
            resourceRetriever.downloadFloorplanImage(floor.getFloorplan().image.imageId);
          }

          return floor;
        }
      });
    }
  }

  private void notifyObservers() {
    // CopyOnWriteArrayList iterates a snapshot, so changes to the list during a callback don't
    // disturb this loop.
    for (FloorChangeListener observer : observers) {
      observer.onFloorsChanged();
    }
  }

  public Floor getFloor(String floor) {
    return findFloor(floor, loadedFloors);
  }

  /**
   * Static so the same fallback applies to any map of floors, not just this manager's; a missing
   * id yields offMapFloor, never null.
   */
  public static Floor findFloor(String floor, Map<String, Floor> loadedFloors) {
    Floor floorEnv = loadedFloors.get(floor);
    if (floorEnv == null) {
      floorEnv = offMapFloor;
    }
    return floorEnv;
  }

  public Map<String, Floor> getLoadedFloors() {
    // Read-only view backed by the live map, so callers see later loads and removals.
    return Collections.unmodifiableMap(loadedFloors);
  }

  public Random getRandom() {
    return random;
  }
}
