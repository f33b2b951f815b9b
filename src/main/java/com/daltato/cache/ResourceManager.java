/*
 * Keeps a local cache of Thrift-serialized map resources under a base directory: it builds a
 * relative path for each resource type, downloads resources through a ResourceFetcher, and loads,
 * lists, validates and saves them. Path building is shared by both sides: dirByType picks a
 * subdirectory, a known extension is stripped from the id's file name, and ".bin" is appended, so
 * a download and a later load of the same id resolve to the same relative path. Construction
 * creates the directory tree, then rebuilds the location group list and the per-group location
 * lists from the files already on disk. ResourceDownloader reports progress to a DownloadListener
 * through one mutable DownloadProgress object per call.
 */
package com.daltato.cache;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.daltato.geometry.ImageMetadata;
import com.daltato.geometry.LocationConfiguration;
import com.daltato.geometry.LocationConfigurationList;
import com.daltato.geometry.LocationGroupList;
import com.daltato.geometry.MultiLocationData;
import com.daltato.geometry.OccupancyData;
import com.daltato.geometry.PermissionSet;
import com.daltato.geometry.PlanogramData;
import com.daltato.geometry.SubjectRoles;
import com.daltato.geometry.VersionData;
import com.daltato.geomagnetic.MagneticFieldReference;
import com.daltato.rssi.joint.ApRssiMap;
import com.daltato.rssi.joint.JointRssiMap;
import com.daltato.motionportal.FloorTransitionList;
import com.daltato.popup.RegionList;
import com.daltato.resource.cache.FileResourceLoader;
import com.daltato.resource.cache.RemoteResourceLoader;
import com.daltato.resource.cache.ResourceSynchronizer;
import com.daltato.util.FileUtils;
import com.daltato.util.ProgressInputStream;
import com.daltato.util.ThriftIo;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourceManager {
  /**
   * Root against which every resource path built here is resolved, for loading, listing and
   * saving, and for downloading through the second ResourceDownloader constructor.
   */
  private final File baseDir;
  /**
   * Separate root that only receives the extra working directories made in createDirectories.
   */
  private final File rootDir;
  private final Logger logger = LoggerFactory.getLogger(getClass());
  private final ResourceWatcher watcher;

  /**
   * Fetcher whose every method returns at once without touching disk or network and without
   * calling any listener, so a caller waiting for onComplete gets no callback.
   */
  public static ResourceFetcher noOpFetcher = new ResourceFetcher() {
    @Override
    public void downloadLocationList(DownloadListener progressListener) throws IOException {
    }

    @Override
    public void downloadLocationGroupList(DownloadListener progressListener) throws IOException {
    }

    @Override
    public void downloadRssiMap(String id, String bssid, DownloadListener progressListener) throws IOException {
    }

    @Override
    public void downloadRssiMetadata(String id, DownloadListener progressListener) throws IOException {
    }

    @Override
    public void downloadFloorplan(String floorplanId, DownloadListener progressListener) throws IOException {
    }

    @Override
    public void downloadFloorplanImage(String imageId, DownloadListener progressListener) throws IOException {
    }

    @Override
    public void downloadIcon(String iconSet, String iconName, DownloadListener progressListener) throws IOException {
    }

    @Override
    public void downloadLocation(String locationId, DownloadListener versionListener, DownloadListener progressListener) throws IOException, TException {
    }

    @Override
    public void downloadLocationConfig(String locationConfigId, DownloadListener progressListener) throws IOException {
    }

    @Override
    public void downloadLocationGroup(String locationGroupId, DownloadListener progressListener) throws IOException {
    }

    @Override
    public void downloadMagref(String magrefId, DownloadListener progressListener) throws IOException {
    }

    @Override
    public void downloadOccupancy(String occupancyId, DownloadListener progressListener) throws IOException {
    }
  };

  /**
   * Both directory fields must be assigned before initialize runs, since it creates directories
   * under them and reads resources from baseDir.
   */
  public ResourceManager(File basedir, File rootdir) {
    baseDir = basedir;
    rootDir = rootdir;
    watcher = new ResourceWatcher(this);
    initialize();
  }

  /**
   * Creates the directory tree, writes a group list built from every readable file in
   * location_groups, then writes one location list per group holding that group's valid configs.
   * IOException and TException are logged, not rethrown, so construction still succeeds when the
   * refresh stops partway.
   */
  public void initialize() {
    createDirectories();
    try {
      saveLocationGroupList();

      // Each group's id names its saved location list, so group g1 yields location_lists/g1 under
      // baseDir.
      for (MultiLocationData locationGroup : listLocationGroups()) {
        saveLocationConfigs(locationGroup.id);
      }
    } catch (IOException e) {
      logger.error("Error doing refresh during setup.", e);
    } catch (TException e) {
      logger.error("Error doing refresh during setup.", e);
    }
  }

  /**
   * In ResourceDownloader both callbacks receive the same DownloadProgress object for a whole
   * call, changed in place, so a listener that keeps a reference sees later values; copy the
   * fields to keep a snapshot.
   */
  public interface DownloadListener {
    public void onUpdate(DownloadProgress value);

    public void onComplete(DownloadProgress value);
  }

  /**
   * Each method fetches one kind of resource by id and reports to the listener; ResourceDownloader
   * maps ids to relative paths, while noOpFetcher does nothing.
   */
  public interface ResourceFetcher {
    void downloadLocationList(DownloadListener progressListener) throws IOException;

    void downloadLocationGroupList(DownloadListener progressListener) throws IOException;

    void downloadRssiMap(String id, String bssid, DownloadListener progressListener) throws IOException;

    void downloadRssiMetadata(String id, DownloadListener progressListener) throws IOException;

    void downloadFloorplan(String floorplanId, DownloadListener progressListener) throws IOException;

    void downloadFloorplanImage(String imageId, DownloadListener progressListener) throws IOException;

    void downloadIcon(String iconSet, String iconName, DownloadListener progressListener) throws IOException;

    /**
     * Takes two listeners because it runs two transfers: the version data file first, then the
     * files that data lists.
     */
    void downloadLocation(String locationId, DownloadListener versionListener,
        DownloadListener progressListener) throws IOException, TException;

    void downloadLocationConfig(String locationConfigId, DownloadListener progressListener) throws IOException;

    void downloadLocationGroup(String locationGroupId, DownloadListener progressListener) throws IOException;

    void downloadMagref(String magrefId, DownloadListener progressListener) throws IOException;

    void downloadOccupancy(String occupancyId, DownloadListener progressListener) throws IOException;
  }

  /**
   * Inner, not static, class: it uses the enclosing manager's baseDir, logger and path helpers, so
   * it can only be created from a ResourceManager instance. Every fetch ends in downloadResource
   * or downloadFiles, which hand relative paths to the synchronizer.
   */
  public class ResourceDownloader implements ResourceFetcher {
    private final FileResourceLoader fileLoader;
    private final ResourceSynchronizer synchronizer;

    /**
     * The file loader is kept for the version lookups in downloadFiles and is also passed to the
     * synchronizer along with the remote loader.
     */
    public ResourceDownloader(FileResourceLoader fileLoader, RemoteResourceLoader httpLoader) {
      this.fileLoader = fileLoader;
      this.synchronizer = new ResourceSynchronizer(fileLoader, httpLoader);
    }

    /**
     * Local files resolve against the enclosing manager's baseDir, the same root the load methods
     * read from, and remote ones against baseUri.
     */
    public ResourceDownloader(String baseUri) {
      this(new FileResourceLoader(baseDir), new RemoteResourceLoader(baseUri));
    }

    @Override
    public void downloadRssiMap(String id, String bssid, DownloadListener progressListener)
    throws IOException {
      // Example: id maps/site.bin with bssid aa:bb gives rssi_maps/site/wifi.aa:bb.
      String resourcePath = rssiMapPath(id, bssid);
      downloadResource(resourcePath, progressListener);
    }

    @Override
    public void downloadRssiMetadata(String id, DownloadListener progressListener)
    throws IOException {
      String resourcePath = rssiMetadataPath(id);
      downloadResource(resourcePath, progressListener);
    }

    @Override
    public void downloadFloorplan(String floorplanId, DownloadListener progressListener) throws IOException {
      // Example: ids floorplans/f1.bin and f1 both give floorplans/f1.bin, since only the file
      // name is kept and a known extension is replaced by .bin.
      String resourcePath = resourcePathWithoutExtension(ResourceType.FLOORPLAN, floorplanId) + ".bin";
      downloadResource(resourcePath, progressListener);
    }

    @Override
    public void downloadFloorplanImage(String imageId, DownloadListener progressListener) throws IOException {
      // Throws AssertionError unless the id has a png, jpg or jpeg extension, is relative, and, if
      // it names a directory, that directory is floorplans.
      checkImageId("floorplans", imageId);

      // Keeps the image extension, so floorplans/a.png stays floorplans/a.png instead of gaining
      // .bin.
      String resourcePath = resourcePathWithExtension(ResourceType.FLOORPLAN_IMAGE, imageId);
      downloadResource(resourcePath, progressListener);
    }

    @Override
    public void downloadIcon(String iconSet, String iconName, DownloadListener progressListener)
    throws IOException {
      String resourcePath = iconPath(iconSet, iconName);
      downloadResource(resourcePath, progressListener);
    }

    @Override
    public void downloadLocationList(DownloadListener progressListener) throws IOException {
      // The argument goes through the same basename and extension stripping as an id, giving
      // location_lists/default, and then .bin is added back.
      final String listPathWithoutExtension = resourcePathWithoutExtension(ResourceType.LOCATION_LIST, "location_lists/default.bin");
      String listPath = listPathWithoutExtension + ".bin";
      downloadResource(listPath, progressListener);
    }

    @Override
    public void downloadLocationGroupList(DownloadListener progressListener) throws IOException {
      // Fixed relative path, the same one loadLocationGroupList resolves under baseDir.
      downloadResource("location_group_lists/default.bin", progressListener);
    }

    @Override
    public void downloadLocation(String locationId, DownloadListener versionListener,
        DownloadListener progressListener) throws IOException, TException {
      // Order is required: the version data must be fetched first, because the next line reads it
      // back from the local cache to learn which files to fetch.
      downloadLocationVersionData(locationId, versionListener);
      final VersionData locationVersionData = loadLocationVersionData(locationId);
      // Only files whose local version does not match the listed one are transferred, with
      // progress reported on the second listener.
      downloadFiles(locationVersionData, progressListener);
    }

    @Override
    public void downloadLocationConfig(String locationConfigId, DownloadListener progressListener) throws IOException {
      String resourcePath = resourcePathWithoutExtension(ResourceType.LOCATION_CONFIG, locationConfigId) + ".bin";
      downloadResource(resourcePath, progressListener);
    }

    @Override
    public void downloadLocationGroup(String locationGroupId, DownloadListener progressListener) throws IOException {
      String resourcePath = resourcePathWithoutExtension(ResourceType.LOCATION_GROUP, locationGroupId) + ".bin";
      downloadResource(resourcePath, progressListener);
    }

    private void downloadLocationVersionData(String locationId, DownloadListener progressListener) throws IOException {
      // Example: location L7 gives location_version_data/L7.bin, the file loadLocationVersionData
      // reads.
      String remotePath = resourcePathWithoutExtension(ResourceType.LOCATION_VERSION_DATA, locationId) + ".bin";
      downloadResource(remotePath, progressListener);
    }

    @Override
    public void downloadMagref(String magrefId, DownloadListener progressListener) throws IOException {
      String resourcePath = resourcePathWithoutExtension(ResourceType.MAGREF, magrefId) + ".bin";
      downloadResource(resourcePath, progressListener);
    }


    @Override
    public void downloadOccupancy(String occupancyId, DownloadListener progressListener) throws IOException {
      String resourcePath = resourcePathWithoutExtension(ResourceType.OCCUPANCY, occupancyId) + ".bin";
      downloadResource(resourcePath, progressListener);
    }

    /**
     * Two passes: the first picks stale files and sums their sizes, so totals are known before any
     * transfer starts; the second transfers them in order while one progress object accumulates
     * bytes across files. An empty version map still calls onComplete, with every count at zero.
     */
    private void downloadFiles(VersionData versionData, DownloadListener listener) throws IOException {
      final DownloadProgress progress = new DownloadProgress();
      List<String> resourcesToDownload = Lists.newArrayList();
      for (String resourcePath : versionData.getVersionMap().keySet()) {
        long remoteVersion = versionData.getVersionMap().get(resourcePath);

        // A local version of Long.MIN_VALUE never counts as current, so such an entry is always
        // downloaded, even when the listed version is also Long.MIN_VALUE.
        long localVersion = fileLoader.getVersion(resourcePath);
        if ((localVersion != Long.MIN_VALUE) && (localVersion == remoteVersion)) {
          // Local resource is up-to-date.
          logger.info("Skipping download for " + remoteVersion + ", local resource " + resourcePath + " is up to date, version=" + remoteVersion);
          continue;
        }

        // The size map must hold an entry for each stale path, since the looked-up value is
        // unboxed to a long.
        progress.bytesTotal += versionData.getSizeMap().get(resourcePath);
        progress.filesTotal += 1;
        resourcesToDownload.add(resourcePath);
      }

      // Example: stale files of 500 and 300 bytes give totals of 2 files and 800 bytes, and
      // bytesCompleted then rises from 0 toward 800.
      progress.bytesCompleted = 0;
      progress.filesCompleted = 0;
      for (String resourcePath : resourcesToDownload) {
        // Counted before the transfer, so during the first file's callbacks filesCompleted is
        // already 1; it counts the file in progress, not only finished ones.
        progress.filesCompleted += 1;
        progress.currentPath = resourcePath;
        synchronizer.synchronize(resourcePath, new ProgressInputStream.ProgressListener() {
          // Each file gets its own listener, so this starts at 0 per file and turns the cumulative
          // current into a delta.
          private long lastCurrent = 0l;

          @Override
        public void onProgress(long current, long total) {
            logger.debug("current=" + current + " total=" + total);
            progress.currentBytes = current;
            progress.currentTotalBytes = total;
            // Example: callbacks at 200 and then 500 for a 500-byte file add 200 and then 300, so
            // bytesCompleted grows by the last current reported for that file.
            progress.bytesCompleted += current - lastCurrent;
            lastCurrent = current;
            listener.onUpdate(progress);
          }
        });
      }
      // Called once after all files, and only if no synchronize call threw.
      listener.onComplete(progress);
    }

    /**
     * Single-file variant: the byte fields mirror the transfer directly instead of accumulating,
     * and filesCompleted stays 0 even in the onComplete report. If synchronize throws, onComplete
     * is not called.
     */
    private void downloadResource(String resourcePath, DownloadListener listener) throws IOException {
      final DownloadProgress progress = new DownloadProgress();
      progress.filesCompleted = 0;
      progress.filesTotal = 1;
      progress.currentPath = resourcePath;
      synchronizer.synchronize(resourcePath, new ProgressInputStream.ProgressListener() {
        @Override
        public void onProgress(long current, long total) {
          progress.bytesCompleted = current;
          progress.bytesTotal = total;
          progress.currentBytes = current;
          progress.currentTotalBytes = total;
          listener.onUpdate(progress);
        }
      });
      listener.onComplete(progress);
    }
  }

  /**
   * Mutable progress record filled by ResourceDownloader: the file and byte counts cover the whole
   * call, while currentPath, currentBytes and currentTotalBytes describe the file being
   * transferred.
   */
  public static class DownloadProgress {
    public long filesCompleted;
    public long filesTotal;
    public long bytesCompleted;
    public long bytesTotal;
    public String currentPath;
    public long currentBytes;
    public long currentTotalBytes;
  }

  /**
   * Each value is a key into classByType and dirByType; a new value needs an entry in both, or its
   * lookups return null.
   */
  public static enum ResourceType {
    FLOOR_TRANSITION,
    FLOORPLAN,
    FLOORPLAN_IMAGE,
    LOCATION_CONFIG,
    LOCATION_GROUP,
    LOCATION_GROUP_LIST,
    LOCATION_LIST,
    LOCATION_VERSION_DATA,
    MAGREF,
    OCCUPANCY,
    OCCUPANCY_IMAGE,
    PERMISSION_SET,
    POPUP_IMAGE,
    REGION_SET,
    SUBJECT_ROLES,
    VERSION_DATA;
  }

  /**
   * Class instantiated by reflection when a type is loaded, so each Thrift class needs a public
   * no-argument constructor; the three image types map to String and, in the code here, only take
   * part in path building.
   */
  private static final ImmutableMap<ResourceType, Class<?>> classByType =
      new ImmutableMap.Builder<ResourceType, Class<?>>()
          .put(ResourceType.FLOOR_TRANSITION, FloorTransitionList.class)
          .put(ResourceType.FLOORPLAN, PlanogramData.class)
          .put(ResourceType.FLOORPLAN_IMAGE, String.class)
          .put(ResourceType.LOCATION_CONFIG, LocationConfiguration.class)
          .put(ResourceType.LOCATION_GROUP, MultiLocationData.class)
          .put(ResourceType.LOCATION_GROUP_LIST, LocationGroupList.class)
          .put(ResourceType.LOCATION_LIST, LocationConfigurationList.class)
          .put(ResourceType.LOCATION_VERSION_DATA, VersionData.class)
          .put(ResourceType.MAGREF, MagneticFieldReference.class)
          .put(ResourceType.OCCUPANCY, OccupancyData.class)
          .put(ResourceType.OCCUPANCY_IMAGE, String.class)
          .put(ResourceType.PERMISSION_SET, PermissionSet.class)
          .put(ResourceType.POPUP_IMAGE, String.class)
          .put(ResourceType.REGION_SET, RegionList.class)
          .put(ResourceType.SUBJECT_ROLES, SubjectRoles.class)
          .put(ResourceType.VERSION_DATA, VersionData.class)
          .build();
  /**
   * Subdirectory under baseDir for each type; image types share a directory with their data type,
   * so floorplans/a.bin and floorplans/a.png sit side by side.
   */
  private static final ImmutableMap<ResourceType, String> dirByType =
      new ImmutableMap.Builder<ResourceType, String>()
          .put(ResourceType.FLOOR_TRANSITION, "floortransitions")
          .put(ResourceType.FLOORPLAN, "floorplans")
          .put(ResourceType.FLOORPLAN_IMAGE, "floorplans")
          .put(ResourceType.LOCATION_CONFIG, "location_configurations")
          .put(ResourceType.LOCATION_GROUP, "location_groups")
          .put(ResourceType.LOCATION_GROUP_LIST, "location_group_lists")
          .put(ResourceType.LOCATION_LIST, "location_lists")
          .put(ResourceType.LOCATION_VERSION_DATA, "location_version_data")
          .put(ResourceType.MAGREF, "magrefs")
          .put(ResourceType.OCCUPANCY, "occupancy_grids")
          .put(ResourceType.OCCUPANCY_IMAGE, "occupancy_grids")
          .put(ResourceType.PERMISSION_SET, "permissions")
          .put(ResourceType.POPUP_IMAGE, "popups")
          .put(ResourceType.REGION_SET, "regions")
          .put(ResourceType.SUBJECT_ROLES, "roles")
          .put(ResourceType.VERSION_DATA, "version_data")
          .build();

  /**
   * Strip the extension from a resource filename. If the extension is not one of the known ones,
   * leave it in place. These are the extensions that are removed: .json, .bin, .thriftbin
   *
   * <p>
   * Example inputs and outputs:
   * <ul>
   * <li>foo: foo
   * <li>foo.json: foo
   * <li>foo.bin: foo
   * <li>foo.thriftbin: foo
   * <li>foo.thriftcompact: foo.thriftcompact
   * <li>foo.jason: foo.jason
   * </ul>
   * </p>
   */
  static String stripResourceExtension(String filename) {
    // The extension compared below includes its leading dot, as the .json, .bin and .thriftbin
    // literals show.
    String[] parts = FileUtils.splitExtension(filename);
    String ext = parts[1];
    if (ext.equals(".json") ||
        ext.equals(".bin") ||
        ext.equals(".thriftbin")) {
      return parts[0];
    } else {
      return filename;
    }
  }

  /**
   * Create the file name for an RSSI map, using the 'wifi.' prefix followed by the BSSID.
   */
  private static String rssiMapPath(String rssiId, String bssid) {
    // Only the last path component of the id is used, so any directory in it is ignored.
    final String basename = new File(rssiId).getName();

    final String path = Joiner.on("/").join(
        "rssi_maps",
        stripResourceExtension(basename),
        "wifi." + bssid);
    return path;
  }

  /**
   * Create the file name for the metadata of an RSSI map.
   */
  private static String rssiMetadataPath(String rssiId) {
    // Example: id maps/site.bin gives rssi_maps/site/metadata.metabin.
    final String basename = new File(rssiId).getName();
    final String path = Joiner.on("/").join(
        "rssi_maps",
        stripResourceExtension(basename),
        "metadata.metabin");
    return path;
  }

  /**
   * Both parts are joined unchanged, so an icon name keeps any directory and extension it carries.
   */
  private static String iconPath(String iconSet, String iconId) {
    final String path = Joiner.on("/").join(
        "icons",
        iconSet,
        iconId);
    return path;
  }

  /**
   * Example: (POPUP_IMAGE, x/p.png) gives popups/p.png; the directory in the id is dropped and the
   * extension kept.
   */
  private static String resourcePathWithExtension(ResourceType type, String id) {
    final String basename = new File(id).getName();
    final String path = Joiner.on("/").join(
        dirByType.get(type),
        basename);
    return path;
  }

  /**
   * Example: (MAGREF, m1.json) gives magrefs/m1, and callers append .bin. An unknown extension
   * survives, so m1.txt gives magrefs/m1.txt and then magrefs/m1.txt.bin.
   */
  private static String resourcePathWithoutExtension(ResourceType type, String id) {
    final String basename = new File(id).getName();
    final String path = Joiner.on("/").join(
        dirByType.get(type),
        stripResourceExtension(basename));
    return path;
  }

  /**
   * Resource directories go under baseDir and the other working directories under rootDir; mkdirs
   * also creates missing parents, and its false result for an existing directory is ignored.
   */
  private void createDirectories() {
    for (String dir : new String[] {
        "floorplans",
        "floorplans",
        "floortransitions",
        "icons",
        "location_configurations",
        "location_groups",
        "location_group_lists",
        "location_lists",
        "location_version_data",
        "magrefs",
        "occupancy_grids",
        "occupancy_grids",
        "permissions",
        "regions",
        "roles",
        "rssi_maps",
        "version_data"
    }) {
      new File(baseDir, dir).mkdirs();
    }
    for (String dir : new String[] {
        "bad",
        "demo",
        "gt_runs",
        "hybridlogger",
        "runsets"
    }) {
      new File(rootDir, dir).mkdirs();
    }

  }

  /**
   * Path is baseDir/rssi_maps/<name>/wifi.<bssid>, matching what downloadRssiMap fetches; the
   * result is a new instance constructed from the one read.
   */
  public ApRssiMap loadRssiMap(String rssiId, String bssid) throws IOException, TException {
    File path = new File(baseDir.getPath(), rssiMapPath(rssiId, bssid));
    ApRssiMap apRssiMap = ThriftIo.readBinaryFile(path, new ApRssiMap());
    return new ApRssiMap(apRssiMap);
  }

  public JointRssiMap loadRssiMapMetadata(String rssiId) throws IOException, TException {
    File path = FileUtils.buildFile(baseDir.getPath(), ResourceManager.rssiMetadataPath(rssiId));
    return ThriftIo.readBinaryFile(path, new JointRssiMap());
  }

  /**
   * Validation runs before the zero-length check and signals with AssertionError, which callers
   * catching IOException or TException will not catch.
   */
  public PlanogramData loadFloorplan(String floorplanId) throws IOException, TException {
    PlanogramData floorplan = loadResource(ResourceType.FLOORPLAN, floorplanId);
    validateFloorplan(floorplan);

    if (floorplan.transform.unitVectorLength == 0) {
      throw new RuntimeException("floorplan id=" + floorplanId + " has a zero-length unit vector, but that's invalid");
    }
    return floorplan;
  }

  @Deprecated
  public String floorplanImageFilePath(String floorplanImageId) {
    checkImageId("floorplans", floorplanImageId);
    return FileUtils.joinPath(baseDir.getPath(),
        resourcePathWithExtension(ResourceType.FLOORPLAN_IMAGE, floorplanImageId));
  }

  @Deprecated
  public String iconFilePath(String iconSet, String iconId) {
    checkImageId("", iconId);
    return FileUtils.joinPath(baseDir.getPath(),
        iconPath(iconSet, iconId));
  }

  /**
   * An invalid config surfaces as IOException, which lets listLocationConfigsInGroup skip it just
   * like an unreadable file.
   */
  public LocationConfiguration loadLocationConfig(String locationConfigId) throws IOException, TException {
    LocationConfiguration config = loadResource(ResourceType.LOCATION_CONFIG, locationConfigId);
    if (isValidLocationConfig(config)) {
      return config;
    } else {
      throw new IOException("Invalid location config " + locationConfigId);
    }
  }

  public List<LocationConfiguration> listLocationConfigs() throws IOException, TException {
    return loadAllResources(ResourceType.LOCATION_CONFIG);
  }

  /**
   * A group that cannot be read fails the whole call, wrapped in TException. A config that throws
   * IOException, including one that fails validation, is logged and left out, so the result may be
   * shorter than locationConfigIds or empty; a TException from a config still ends the call.
   */
  public List<LocationConfiguration> listLocationConfigsInGroup(String groupId) throws TException {
    MultiLocationData locationGroup;
    try {
      locationGroup = loadLocationGroup(groupId);
    } catch (IOException e) {
      logger.error("Couldn't read location group '{}', failing request.", groupId, e);
      throw new TException(e);
    }

    List<LocationConfiguration> locationConfigurations = Lists.newArrayList();
    for (String locationId : locationGroup.locationConfigIds) {
      try {
        locationConfigurations.add(loadLocationConfig(locationId));
      } catch (IOException e) {
        logger.error("Couldn't read location config '{}' while reading group " + groupId + ", skipping it", locationId, e);
      }
    }

    return locationConfigurations;
  }

  public MultiLocationData loadLocationGroup(String groupId) throws IOException, TException {
    return loadResource(ResourceType.LOCATION_GROUP, groupId);
  }

  /**
   * Reads every .bin file in location_groups; files that are empty or fail to load are skipped, so
   * the list holds only readable groups.
   */
  public List<MultiLocationData> listLocationGroups() throws IOException {
    return loadAllResources(ResourceType.LOCATION_GROUP);
  }

  public LocationGroupList loadLocationGroupList() throws IOException, TException {
    // The fixed id reduces to location_group_lists/default.bin under baseDir, the same base name
    // saveLocationGroupList writes.
    return loadResource(ResourceType.LOCATION_GROUP_LIST, "location_group_lists/default.bin");
  }

  public VersionData loadLocationVersionData(String locationId) throws IOException, TException {
    return loadResource(ResourceType.LOCATION_VERSION_DATA, locationId);
  }

  public MagneticFieldReference loadMagref(String magrefId) throws IOException, TException {
    return loadResource(ResourceType.MAGREF, magrefId);
  }

  public OccupancyData loadOccupancy(String occupancyId) throws IOException, TException {
    OccupancyData occupancy = loadResource(ResourceType.OCCUPANCY, occupancyId);
    // The id is set from the request after reading, so the returned object carries the id it was
    // loaded by, whatever the file held.
    occupancy.id = occupancyId;
    return occupancy;
  }

  @Deprecated
  public String occupancyImageFilePath(String occupancyImageId) {
    checkImageId("occupancy_grids", occupancyImageId);
    return FileUtils.joinPath(baseDir.getPath(),
        resourcePathWithExtension(ResourceType.OCCUPANCY_IMAGE, occupancyImageId));
  }

  /**
   * Unlike the deprecated image path methods, no checkImageId call is made; the id's directory is
   * dropped and its extension kept.
   */
  public String popupImageFilePath(String popupImageId) {
    return FileUtils.joinPath(baseDir.getPath(),
        resourcePathWithExtension(ResourceType.POPUP_IMAGE, popupImageId));
  }

  @SuppressWarnings("unchecked")
  public <U extends TBase<U,?>> U loadResource(ResourceType type, String id) throws IOException, TException {
    if (Strings.isNullOrEmpty(id)) {
      throw new IOException("Tried to load a null resource, type=" + type);
    }

    // Example: (MAGREF, x/m1.json) resolves to baseDir/magrefs/m1.bin; the directory in the id is
    // ignored.
    String path =
        FileUtils.joinPath(baseDir.getPath(),
            storagePathWithoutExtension(type, id) + ".bin");
    try {
      Class<U> thriftCompatibleType = (Class<U>) classByType.get(type);
      return ThriftIo.readBinaryFile(new File(path), thriftCompatibleType.newInstance());
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    } catch (InstantiationException e) {
      throw new RuntimeException(e);
    }
  }

  private List<File> listResourceFiles(ResourceType type) {
    return listFiles(baseDir.getPath(), type, ".bin");
  }

  /**
   * A missing path, or one that is not a directory, yields an empty list rather than an error;
   * only regular files whose names end with the suffix are kept, in the order listFiles returns,
   * which File does not define.
   */
  private static List<File> listFiles(String basepath, ResourceType type, final String filesEndWith) {
    File resourceDir = new File(basepath, dirByType.get(type));
    if (!resourceDir.isDirectory()) {
      return Lists.newArrayList();
    }

    FileFilter binFilter = new FileFilter() {
      @Override
      public boolean accept(File file) {
        if (file.isFile() && file.getName().endsWith(filesEndWith)) {
          return true;
        }
        return false;
      }
    };

    return Lists.newArrayList(resourceDir.listFiles(binFilter));
  }

  private String storagePathWithoutExtension(ResourceType type, String id) {
    String basename = new File(id).getName();
    String dir = dirByType.get(type);
    return Joiner.on("/").join(dir,
        stripResourceExtension(basename));
  }

  /**
   * Zero-length files are skipped with a warning, and a read or reflection failure on one file is
   * logged and skipped, so such a failure does not stop the remaining files.
   */
  private <U extends TBase<U,?>> List<U> loadAllResources(ResourceType type) {
    List<File> resourceFiles = listResourceFiles(type);
    List<U> resources = Lists.newArrayList();
    for (File resourceBinFile : resourceFiles) {
      if (resourceBinFile.exists() && resourceBinFile.length() == 0) {
        logger.warn("Empty resource {}, skipping", resourceBinFile);
        continue;
      }
      logger.debug("Loading resource, type=" + type + " file=" + resourceBinFile);
      try {
        @SuppressWarnings("unchecked")
        Class<U> classType = (Class<U>) classByType.get(type);
        U resource = ThriftIo.readBinaryFile(resourceBinFile, classType.newInstance());
        resources.add(resource);
      } catch (IOException e) {
        logger.error("Error loading resource, type=" + type + " file=" + resourceBinFile + ", skipping; {}", e);
      } catch (TException e) {
        logger.error("Error loading resource, type=" + type + " file=" + resourceBinFile + ", skipping; {}", e);
      } catch (InstantiationException e) {
        logger.error("Error loading resource, type=" + type + " file=" + resourceBinFile + ", skipping; {}", e);
      } catch (IllegalAccessException e) {
        logger.error("Error loading resource, type=" + type + " file=" + resourceBinFile + ", skipping; {}", e);
      }
    }
    return resources;
  }

  private boolean isValidLocationConfig(LocationConfiguration config) {
    // Check that there is a location ID and at least one floor configuration, the first with a
    // non-empty floor ID.
    if (!Strings.isNullOrEmpty(config.locationId) &&
        config.floorConfigurations != null &&
        config.floorConfigurations.size() >= 1 &&
        !Strings.isNullOrEmpty(config.floorConfigurations.get(0).id)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Stored under location_lists, with the id's file name minus a known extension as base name.
   */
  public void saveLocationList(String locationListId, LocationConfigurationList locationList) throws IOException, TException {
    saveResource(ResourceType.LOCATION_LIST, locationListId, locationList);
  }

  /**
   * Creates the type's directory first, so a write into a fresh baseDir does not fail on a missing
   * folder; the path handed to ThriftIo has no extension, for example baseDir/location_lists/g1
   * for (LOCATION_LIST, g1).
   */
  private <U extends TBase<U,?>> void saveResource(ResourceType type, String id, U resource) throws IOException, TException {
    String resourceDir = dirByType.get(type);
    FileUtils.buildFile(baseDir.getPath(), resourceDir).mkdirs();
    String pathWithoutExtension = FileUtils.joinPath(baseDir.getPath(),
        resourcePathWithoutExtension(type, id));
    ThriftIo.writeBinaryAndJson(resource, pathWithoutExtension);
  }

  /**
   * Rebuilds the list from the group file's config ids, so it holds only configs that loaded and
   * validated, and saves it under the group's id.
   */
  private void saveLocationConfigs(String locationGroupId) throws IOException, TException {
    LocationConfigurationList configs = new LocationConfigurationList(listLocationConfigsInGroup(locationGroupId));
    saveLocationList(locationGroupId, configs);
  }

  /**
   * Wraps every readable group into one list saved as location_group_lists/default, the base name
   * loadLocationGroupList reads.
   */
  private void saveLocationGroupList() throws TException, IOException {
    LocationGroupList locationGroupList = new LocationGroupList(listLocationGroups());
    saveResource(ResourceType.LOCATION_GROUP_LIST, "location_group_lists/default.bin", locationGroupList);
  }

  /**
   * Requires the floorplan id to be a relative name in floorplans with no extension or .bin, and
   * its image to have the same name with an image extension.
   */
  private void validateFloorplan(PlanogramData floorplan) {
    checkResourceId("floorplans", floorplan.id);

    checkImage(floorplan.id, floorplan.image);
  }

  /**
   * Checks run in a fixed order and each failure is an AssertionError: an empty name part, an
   * extension outside the allowed set, an absolute path, then a parent directory other than
   * expectedDir. The directory check is skipped when expectedDir is null or empty or the
   * normalized parent is null. Example with expectedDir floorplans: floorplans/a.png passes and
   * other/a.png fails.
   */
  private void checkId(String expectedDir, String id, Set<String> validExtensions) {
    final String[] parts = FileUtils.splitExtension(id);
    if (parts[0].equals("")) {
      throw new AssertionError("invalid id, id=" + id);
    }

    final String ext = parts[1];
    if (!validExtensions.contains(ext)) {
      throw new AssertionError("unrecognized file extension, id=" + id);
    }

    File file = new File(id);
    if (file.isAbsolute()) {
      throw new AssertionError("id should not be an absolute path, id=" + file);
    }

    final String parentPath = FileUtils.normalizeSeparators(file.getParent());
    if (parentPath != null && !Strings.isNullOrEmpty(expectedDir) && !parentPath.equals(expectedDir)) {
      throw new AssertionError("expected id to include directory, expectedDir=" + expectedDir + " dir=" + parentPath);
    }
  }

  private void checkImageId(String expectedDir, String imageId) {
    checkId(expectedDir, imageId, Sets.newHashSet(".png", ".jpg", ".jpeg"));
  }

  private void checkResourceId(String expectedDir, String resourceId) {
    // The empty string admits ids with no extension at all, so floorplans/f1 and floorplans/f1.bin
    // both pass.
    checkId(expectedDir, resourceId, Sets.newHashSet("", ".bin"));
  }

  /**
   * Example: resource floorplans/f1.bin with image floorplans/f1.png gives the matching name
   * floorplans/f1 and the expected directory floorplans, while image floorplans/f2.png fails the
   * name match. A resource with no directory gives a null expected directory, which turns off that
   * part of the image check.
   */
  private void checkImage(String resourceId, ImageMetadata image) {
    if (image == null) {
      throw new AssertionError("invalid null image");
    }

    final String[] resourceParts = FileUtils.splitExtension(resourceId);
    final String[] imageParts = FileUtils.splitExtension(image.imageId);

    if (!resourceParts[0].equals(imageParts[0])) {
      throw new AssertionError("resource and image names don't match, resourceId=" + resourceId + " imageId=" + image.imageId);
    }

    final String expectedDir = new File(resourceParts[0]).getParent();
    checkImageId(expectedDir, image.imageId);
  }
}
