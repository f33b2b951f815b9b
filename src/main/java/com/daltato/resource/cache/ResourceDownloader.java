/*
 * Runs resource fetches through status-tracked tasks: a DownloadTracker marks an id DOWNLOADING,
 * runs one fetcher call, then sets a final state, and most load methods then read the stored
 * result from the local ResourceManager. Ids are built as type:path keys and serve both as
 * executor task ids and as progress-tracker keys. The methods returning futures or void run on the
 * ResourceExecutor, while loadRssiMetadata, loadFloorplan, loadMagref and loadOccupancy block on
 * the calling thread. The fetch and open/read methods, loadLocationConfig and loadLocations only
 * read from the database and never download.
 */
package com.daltato.resource.cache;

import com.daltato.cache.ResourceManager;
import com.daltato.cache.ResourceManager.DownloadListener;
import com.daltato.cache.ResourceManager.DownloadProgress;
import com.daltato.cache.ResourceManager.ResourceFetcher;
import com.daltato.geometry.LocationConfiguration;
import com.daltato.geometry.MultiLocationData;
import com.daltato.geometry.OccupancyData;
import com.daltato.geometry.PlanogramData;
import com.daltato.geomagnetic.MagneticFieldReference;
import com.daltato.rssi.joint.ApRssiMap;
import com.daltato.rssi.joint.JointRssiMap;
import com.daltato.localizer.ResolvedLocationGroup;
import com.daltato.resource.ResourceExecutor;
import com.daltato.resource.ResourceExecutor.ResourceListener;
import com.daltato.resource.ResourceExecutor.StreamParser;
import com.daltato.resource.ResourceProgressTracker;
import com.daltato.resource.ResourceProgressTracker.ResourceState;
import com.daltato.rssi.RssiLocalizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Downloads resources through the fetcher, reports their state to the progress tracker and
 * reads them back from the local database.
 */
public class ResourceDownloader {
  private static final Logger logger = LoggerFactory.getLogger(ResourceDownloader.class);
  private final ResourceExecutor executor;
  private final ResourceManager database;
  private ResourceFetcher downloader;

  /**
   * Filled by loadLocationList; locationSetFuture waits on the other two.
   */
  public static class ResourceFutures {
    public Future<List<LocationConfiguration>> locationsFuture;
    public Future<MultiLocationData> multiLocationFuture;
    public Future<ResolvedLocationGroup> locationSetFuture;
  }

  /**
   * Wraps one DownloadTask with status reporting under a single id; state is the status set after
   * a successful download, DONE unless finishWith changes it.
   */
  private class DownloadTracker {
    private final String id;
    private final DownloadTask task;
    private ResourceState state = ResourceState.DONE;
    /**
     * Forwards fetcher progress to the status tracker as bytes done of total, and clears the
     * progress entry on completion.
     */
    private final ResourceManager.DownloadListener listener = new DownloadListener() {
      @Override public void onUpdate(DownloadProgress progress) {
        getStatusTracker().setProgress(id, progress.bytesCompleted, progress.bytesTotal);
      }

      @Override public void onComplete(DownloadProgress progress) {
        getStatusTracker().removeProgress(id);
      }
    };

    public DownloadTracker(String downloadId, DownloadTask downloadItem) {
      this.id = downloadId;
      this.task = downloadItem;
    }

    /**
     * On success the id goes from DOWNLOADING to state; on IOException it is set to ERROR and the
     * exception is rethrown. Exceptions other than IOException pass through and leave the status
     * at DOWNLOADING.
     */
    public void download() throws IOException {
      try {
        logger.info("Downloading " + id);
        getStatusTracker().setStatus(id, ResourceState.DOWNLOADING);
        task.run(listener);
        getStatusTracker().setStatus(id, state);
      } catch(IOException failure) {
        logger.error("Failed to download " + id, failure);
        getStatusTracker().setStatus(id, ResourceState.ERROR);
        throw failure;
      }
    }

    /**
     * Sets the post-download status, e.g. LOADING, so the caller can read the database next and
     * report DONE itself through updateState.
     */
    public void finishWith(ResourceState finishState) throws IOException {
      state = finishState;
      download();
    }

    public void updateState(ResourceState newState) {
      getStatusTracker().setStatus(id, newState);
    }
  }

  /**
   * One fetcher call; the listener it receives is the tracker's progress listener.
   */
  private interface DownloadTask {
    void run(DownloadListener listener) throws IOException;
  }

  /**
   * Caller-side callbacks for downloadLocation, which reports failures through onError instead of
   * throwing.
   */
  public interface DownloadCallback {
    void onComplete(DownloadProgress progress);
    void onProgress(DownloadProgress progress);
    void onError(Exception error);
  }

  public ResourceDownloader(
      ResourceManager database,
      ResourceManager.ResourceFetcher downloader,
      ResourceExecutor executor) {
    this.database = database;
    this.downloader = downloader;
    this.executor = executor;
  }

  /**
   * e.g. ("floorplan", "f1") gives "floorplan:f1".
   */
  private static String buildKey(String resourceType, String resourcePath) {
    return String.format("%s:%s", resourceType, resourcePath);
  }

  public void downloadRssiMap(
      String rssiId,
      String mapId) {
    // e.g. rssiId r1 and mapId m2 give "rssi_map:r1:m2", the same id loadRssiMap uses for that
    // map.
    final String downloadId = buildKey("rssi_map", rssiId) + ":" + mapId;
    // The returned Future is discarded, so callers learn the outcome from the status tracker under
    // downloadId.
    executor.submit(downloadId, new Callable<Void>() {
      @Override public Void call() throws Exception {
        new DownloadTracker(downloadId, new DownloadTask() {
          @Override public void run(DownloadListener listener) throws IOException {
            downloader.downloadRssiMap(rssiId, mapId, listener);
          }
        }).download();
        return null;
      }
    });
  }

  public void downloadFloorplanImage(final String floorplanImageId) {
    // Same id as loadFloorplanImage for the same image, so both report under one status entry.
    final String downloadId = buildKey("floorplan_image", floorplanImageId);
    executor.submit(downloadId, new Callable<Void>() {
      @Override public Void call() throws Exception {
        DownloadTracker tracker = new DownloadTracker(downloadId, new DownloadTask() {
          @Override public void run(DownloadListener listener) throws IOException {
            downloader.downloadFloorplanImage(floorplanImageId, listener);
          }
        });
        tracker.download();
        return null;
      }
    });
  }

  /**
   * Maps the fetcher's onUpdate/onComplete onto a DownloadCallback's onProgress/onComplete; errors
   * are delivered by downloadLocation itself.
   */
  private static class ListenerAdapter implements DownloadListener {
    private final DownloadCallback listener;

    public ListenerAdapter(DownloadCallback listener) {
      this.listener = listener;
    }

    @Override public void onComplete(DownloadProgress progress) {
      listener.onComplete(progress);
    }

    @Override public void onUpdate(DownloadProgress progress) {
      listener.onProgress(progress);
    }
  }

  public void downloadLocation(
      final String locationId,
      final DownloadCallback versionListener,
      final DownloadCallback fileListener) {
    final String downloadId = buildKey("location", locationId);
    executor.submit(downloadId, new Callable<Void>() {
      @Override public Void call() throws Exception {
        DownloadTracker tracker = new DownloadTracker(downloadId, new DownloadTask() {
          // The tracker's own listener is not passed on, so progress reaches the two callbacks
          // rather than the status tracker's progress entry.
          @Override public void run(DownloadListener listener) throws IOException {
            try {
              downloader.downloadLocation(
                  locationId,
                  new ListenerAdapter(versionListener),
                  new ListenerAdapter(fileListener));
            } catch (TException thriftError) {
              // Wrapped so the tracker's IOException handling, and the catch below, also cover
              // Thrift failures.
              throw new IOException(thriftError);
            }
          }
        });
        try {
          tracker.download();
        } catch (IOException failure) {
          // download has already set ERROR; the failure goes to both callbacks and is not
          // rethrown, so the future completes with null.
          tracker.updateState(ResourceState.ERROR);
          versionListener.onError(failure);
          fileListener.onError(failure);
        }
        return null;
      }
    });
  }

  /**
   * Reads stored metadata only; nothing is downloaded.
   */
  public JointRssiMap fetchRssiMetadata(String rssiId)
      throws IOException, TException {
    return database.loadRssiMapMetadata(rssiId);
  }

  public void downloadIcon(final String iconSet,
                           final String iconName,
                           final ResourceListener inputLoadCallback) {
    // The fetcher and database address icons by file name, e.g. "home" becomes "home.png", while
    // the status id keeps the bare name: "icon:set/home".
    final String iconId = iconName + ".png";
    final String downloadId = buildKey("icon", iconSet + "/" + iconName);
    executor.submit(downloadId, new Callable<Void>() {
      @Override public Void call() throws Exception {
        DownloadTracker tracker = new DownloadTracker(downloadId, new DownloadTask() {
          @Override public void run(DownloadListener listener) throws IOException {
            downloader.downloadIcon(iconSet, iconId, listener);
          }
        });
        try {
          // Status goes DOWNLOADING, then PROCESSING while the stored file is opened and handed to
          // the callback, then DONE.
          tracker.finishWith(ResourceState.PROCESSING);
          String imagePath = database.iconFilePath(iconSet, iconId);
          FileInputStream imageStream = new FileInputStream(imagePath);
          inputLoadCallback.onStream(imageStream);
          tracker.updateState(ResourceState.DONE);
        } catch (IOException failure) {
          tracker.updateState(ResourceState.ERROR);
          inputLoadCallback.onError(failure);
        }
        return null;
      }
    });
  }

  /**
   * Runs on the calling thread and blocks through the download and the database read; status goes
   * DOWNLOADING, LOADING, DONE.
   */
  public JointRssiMap loadRssiMetadata(final String rssiId)
      throws IOException, TException {
    final String downloadId = buildKey("rssi_meta", rssiId);
    DownloadTracker tracker = new DownloadTracker(downloadId, new DownloadTask() {
      @Override public void run(DownloadListener listener) throws IOException {
        downloader.downloadRssiMetadata(rssiId, listener);
      }
    });
    tracker.finishWith(ResourceState.LOADING);
    JointRssiMap rssiMetadata = database.loadRssiMapMetadata(rssiId);
    tracker.updateState(ResourceState.DONE);
    return rssiMetadata;
  }

  /**
   * Same blocking download-then-read sequence as loadRssiMetadata, applied to a floorplan;
   * loadMagref and loadOccupancy repeat it for their types.
   */
  public PlanogramData loadFloorplan(String floorplanId) throws IOException, TException {
    final String downloadId = buildKey("floorplan", floorplanId);
    DownloadTracker tracker = new DownloadTracker(downloadId, new DownloadTask() {
      @Override public void run(DownloadListener listener) throws IOException {
        downloader.downloadFloorplan(floorplanId, listener);
      }
    });
    tracker.finishWith(ResourceState.LOADING);
    PlanogramData floorplan = database.loadFloorplan(floorplanId);
    tracker.updateState(ResourceState.DONE);
    return floorplan;
  }

  public MagneticFieldReference loadMagref(String magrefId) throws IOException, TException {
    final String downloadId = buildKey("magref", magrefId);
    DownloadTracker tracker = new DownloadTracker(downloadId, new DownloadTask() {
      @Override public void run(DownloadListener listener) throws IOException {
        downloader.downloadMagref(magrefId, listener);
      }
    });
    tracker.finishWith(ResourceState.LOADING);
    MagneticFieldReference magref = database.loadMagref(magrefId);
    tracker.updateState(ResourceState.DONE);
    return magref;
  }

  public OccupancyData loadOccupancy(String occupancyId) throws IOException, TException {
    final String downloadId = buildKey("occupancy", occupancyId);
    DownloadTracker tracker = new DownloadTracker(downloadId, new DownloadTask() {
      @Override public void run(DownloadListener listener) throws IOException {
        downloader.downloadOccupancy(occupancyId, listener);
      }
    });
    tracker.finishWith(ResourceState.LOADING);
    OccupancyData occupancy = database.loadOccupancy(occupancyId);
    tracker.updateState(ResourceState.DONE);
    return occupancy;
  }

  /**
   * Opens the stored occupancy image without downloading; the caller owns the stream and closes
   * it.
   */
  public InputStream openOccupancyImage(String occupancyId) throws FileNotFoundException {
    String occupancyImagePath = database.occupancyImageFilePath(occupancyId);
    return new FileInputStream(new File(occupancyImagePath));
  }

  public PlanogramData fetchFloorplan(String floorplanId) throws IOException, TException {
    return database.loadFloorplan(floorplanId);
  }

  /**
   * Exposes the shared executor under a caller-chosen task id.
   */
  public <U> Future<U> submit(String taskId, Callable<U> task) {
    return executor.submit(taskId, task);
  }

  /**
   * Download-then-read counterpart of downloadRssiMap under the same id, returning a localizer
   * built from the stored map.
   */
  public Future<RssiLocalizer> loadRssiMap(final String rssiId, final String mapId) {
    final String downloadId = buildKey("rssi_map", rssiId) + ":" + mapId;
    return executor.submit(downloadId, new Callable<RssiLocalizer>() {
      @Override public RssiLocalizer call() throws Exception {
        DownloadTracker tracker = new DownloadTracker(downloadId, new DownloadTask() {
          @Override public void run(DownloadListener listener) throws IOException {
            downloader.downloadRssiMap(rssiId, mapId, listener);
          }
        });
        tracker.finishWith(ResourceState.LOADING);
        ApRssiMap apRssiMap = database.loadRssiMap(rssiId, mapId);
        RssiLocalizer localizer = new RssiLocalizer(apRssiMap);
        tracker.updateState(ResourceState.DONE);
        return localizer;
      }
    });
  }

  /**
   * The parser gets an open stream on the stored image file, and whatever it returns becomes the
   * future's value; status is PROCESSING while it runs.
   */
  public <U> Future<U> loadFloorplanImage(
      final String imageId,
      final StreamParser<U> callback) {
    final String downloadId = buildKey("floorplan_image", imageId);
    return executor.submit(downloadId, new Callable<U>() {
      @Override public U call() throws Exception {
        DownloadTracker tracker = new DownloadTracker(downloadId, new DownloadTask() {
          @Override public void run(DownloadListener listener) throws IOException {
            downloader.downloadFloorplanImage(imageId, listener);
          }
        });
        tracker.finishWith(ResourceState.PROCESSING);
        String imagePath = database.floorplanImageFilePath(imageId);
        FileInputStream imageStream = new FileInputStream(imagePath);
        U converted = callback.parse(imageStream);
        tracker.updateState(ResourceState.DONE);
        return converted;
      }
    });
  }

  /**
   * The group must be downloaded first, because the location ids to fetch are read from the stored
   * group. Each location is downloaded whole (its configuration and its floors' files), so that a
   * location chosen from the group loads from the cache. All downloads in this task share one
   * tracker id and listener.
   */
  public Future<List<LocationConfiguration>> loadLocationGroup(final String groupId) {
    final String downloadId = buildKey("group", groupId);
    return executor.submit(downloadId, new Callable<List<LocationConfiguration>>() {
      @Override public List<LocationConfiguration> call() throws Exception {
        DownloadTracker tracker = new DownloadTracker(downloadId, new DownloadTask() {
          @Override public void run(DownloadListener listener) throws IOException {
            try {
              downloader.downloadLocationGroup(groupId, listener);
              // Read within the same task right after its download, so the ids come from the newly
              // stored group.
              MultiLocationData group = database.loadLocationGroup(groupId);
              for (String locationId : group.locationConfigIds) {
                // Every location's version and file progress go to the tracker's one listener, so
                // each download overwrites the same progress entry and any onComplete clears it.
                downloader.downloadLocation(locationId, listener, listener);
              }
            } catch (TException thriftError) {
              throw new IOException(thriftError);
            }
          }
        });
        tracker.finishWith(ResourceState.LOADING);
        // Read after all downloads finish, so the list reflects the locations just stored.
        List<LocationConfiguration> locationConfigs =
            database.listLocationConfigsInGroup(groupId);
        tracker.updateState(ResourceState.DONE);
        return locationConfigs;
      }
    });
  }

  /**
   * The location groups that the server offers: its group list is downloaded, then read from the
   * database.
   */
  public Future<List<MultiLocationData>> loadLocationGroups() {
    // One fixed id, "group_list:default", for the single list the server offers.
    final String downloadId = buildKey("group_list", "default");
    return executor.submit(downloadId, new Callable<List<MultiLocationData>>() {
      @Override public List<MultiLocationData> call() throws Exception {
        DownloadTracker tracker = new DownloadTracker(downloadId, new DownloadTask() {
          @Override public void run(DownloadListener listener) throws IOException {
            downloader.downloadLocationGroupList(listener);
          }
        });
        tracker.finishWith(ResourceState.LOADING);
        List<MultiLocationData> groups = database.loadLocationGroupList().locationGroups;
        tracker.updateState(ResourceState.DONE);
        return groups;
      }
    });
  }

  public ResourceFutures loadLocationList(final String locationGroupId) {
    final ResourceFutures futures = new ResourceFutures();
    // e.g. group g1 gives "location_list:g1:config". The download fetches the whole location list,
    // and only the database query narrows it to this group.
    final String configId = buildKey("location_list", locationGroupId) + ":config";
    futures.locationsFuture = executor.submit(configId, new Callable<List<LocationConfiguration>>() {
      @Override public List<LocationConfiguration> call() throws Exception {
        DownloadTracker tracker = new DownloadTracker(configId, new DownloadTask() {
          @Override public void run(DownloadListener listener) throws IOException {
            downloader.downloadLocationList(listener);
          }
        });
        tracker.finishWith(ResourceState.LOADING);
        List<LocationConfiguration> locationConfigList =
            database.listLocationConfigsInGroup(locationGroupId);
        tracker.updateState(ResourceState.DONE);
        return locationConfigList;
      }
    });
    // "group:g1:multi_loc_data", distinct from loadLocationGroup's "group:g1".
    final String multiLocId = buildKey("group", locationGroupId) + ":multi_loc_data";
    futures.multiLocationFuture = executor.submit(multiLocId, new Callable<MultiLocationData>() {
      @Override public MultiLocationData call() throws Exception {
        DownloadTracker tracker = new DownloadTracker(multiLocId, new DownloadTask() {
          @Override public void run(DownloadListener listener) throws IOException {
            downloader.downloadLocationGroup(locationGroupId, listener);
          }
        });
        tracker.finishWith(ResourceState.LOADING);
        MultiLocationData group = database.loadLocationGroup(locationGroupId);
        tracker.updateState(ResourceState.DONE);
        return group;
      }
    });
    // Blocks in get() until both earlier tasks finish; a failure in either surfaces from this
    // future as an ExecutionException. This task has no DownloadTracker, so it has no status
    // entry.
    futures.locationSetFuture = executor.submit("Location Set Loader", new Callable<ResolvedLocationGroup>() {
      @Override public ResolvedLocationGroup call() throws Exception {
        return ResolvedLocationGroup.resolve(
            ResourceDownloader.this, futures.multiLocationFuture.get(),
            futures.locationsFuture.get());
      }
    });
    return futures;
  }

  /**
   * Database-only listing of every stored location configuration, run on the executor.
   */
  @Deprecated
  public Future<List<LocationConfiguration>> loadLocations() {
    return executor.submit("loadLocations", new Callable<List<LocationConfiguration>>() {
      @Override public List<LocationConfiguration> call() throws Exception {
        return database.listLocationConfigs();
      }
    });
  }

  /**
   * Taken from the executor, so every DownloadTracker here writes to one shared progress tracker
   * keyed by download id.
   */
  public ResourceProgressTracker getStatusTracker() {
    return executor.progress;
  }

  public LocationConfiguration loadLocationConfig(String locationConfigId)
      throws IOException, TException {
    return database.loadLocationConfig(locationConfigId);
  }

  public List<LocationConfiguration> fetchLocations() throws IOException, TException {
    return database.listLocationConfigs();
  }

  public MagneticFieldReference fetchMagref(String magrefId) throws IOException, TException {
    return database.loadMagref(magrefId);
  }

  public OccupancyData fetchOccupancy(String occupancyId) throws IOException, TException {
    return database.loadOccupancy(occupancyId);
  }

  /**
   * Database-only, like openOccupancyImage; the caller closes the returned stream.
   */
  public InputStream readOccupancyImage(String occupancyImageId) throws FileNotFoundException {
    String imagePath = database.occupancyImageFilePath(occupancyImageId);
    return new FileInputStream(imagePath);
  }
}
