/*
 * Loads the per-access-point signal maps named in a JointRssiMap and exposes them as a region
 * view. Construction either waits for every listed map, failing with IOException if one cannot be
 * loaded, or only starts the downloads. The view then fetches localizers for each scan without
 * blocking, so maps still loading show as null. Loaded localizers and in-flight Futures are kept
 * in maps keyed by MAC.
 */
package com.daltato.rssi;

import com.google.common.base.Strings;
import com.google.common.collect.Maps;
import com.daltato.radiomap.IndependenceFilter;
import com.daltato.mac.MacAddressParser;
import com.daltato.resource.cache.ResourceDownloader;
import com.daltato.rssi.joint.JointRssiMap;
import com.daltato.util.ErrorReporter;
import com.daltato.util.WifiObservation;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RssiMapLoader {

  private final Logger log = LoggerFactory.getLogger(getClass());
  private final HashMap<Long, RssiLocalizer> loadedMaps = Maps.newHashMap();
  private final HashMap<Long, Future<RssiLocalizer>> pendingLoads = Maps.newHashMap();
  /**
   * The MACs listed in the metadata; loadMap fetches maps only for these.
   */
  private final HashSet<Long> macAddresses;

  private final ResourceDownloader resourceRetriever;
  private final String rssiId;

  private RssiMapLoader(
      ResourceDownloader resourceRetriever,
      JointRssiMap metadata,
      String rssiId,
      boolean blockUntilFetched)
      throws IOException {
    this.resourceRetriever = resourceRetriever;
    this.rssiId = rssiId;
    this.macAddresses = MacAddressParser.parseHexMacs(metadata.macAddresses);
    for (long macAddress : macAddresses) {
      if (blockUntilFetched) {
        // loadMap with blocking set to true waits on each map in turn, so construction time grows
        // with the number of MACs.
        if (loadMap(macAddress, true) == null) {
          throw new IOException("Failed to load map for 0x" + WifiObservation.formatMac(macAddress));
        }
      } else {
        startLoad(macAddress);
      }
    }
  }

  /**
   * An inner class, so each view uses the loader that created it. Because CachedRegion caches by
   * scan object, a repeated scan keeps its first result even if more maps have loaded since.
   */
  public class RssiRegionView extends CachedRegion {
    private RssiRegionView(JointRssiMap metadata) {
      super(metadata);
    }

    public RssiLocalizer[] loadRegions(IndependenceFilter.FilteredScans wifiMeasurement) {
      RssiLocalizer[] output = new RssiLocalizer[wifiMeasurement.scans.size()];
      for (int i = 0; i < output.length; i++) {
        boolean blocking = false;
        output[i] = loadMap(wifiMeasurement.scans.get(i).macAddress, blocking);
      }
      return output;
    }

    @Override
    public RegionEstimator[] lookupRegions(IndependenceFilter.FilteredScans wifiMeasurement) {
      return loadRegions(wifiMeasurement);
    }
  }

  public static RssiRegionView createRegionView(
      ResourceDownloader resourceRetriever,
      JointRssiMap metadata,
      String rssiId,
      boolean blockUntilFetched)
      throws IOException {
    RssiMapLoader r = new RssiMapLoader(resourceRetriever, metadata, rssiId, blockUntilFetched);
    return r.new RssiRegionView(metadata);
  }

  private RssiLocalizer loadMap(Long macAddress, boolean blockUntilFetched) {
    // The lookup order is finished maps, then pending Futures, then a new request, so each MAC
    // starts at most one request.
    RssiLocalizer rssi = loadedMaps.get(macAddress);
    if (rssi != null) {
      return rssi;
    }
    Future<RssiLocalizer> loadingRssi = pendingLoads.get(macAddress);
    if (loadingRssi == null) {
      if (!macAddresses.contains(macAddress)) {
        return null;
      }
      String mapFilenameSuffix = WifiObservation.formatMac(macAddress);
      loadingRssi = resourceRetriever.loadRssiMap(rssiId, mapFilenameSuffix);
      pendingLoads.put(macAddress, loadingRssi);
    }
    try {
      // Non-blocking callers get null while the Future runs and can ask again later; blocking
      // callers wait in get.
      if (!loadingRssi.isDone() && !blockUntilFetched) {
        return null;
      }
      rssi = loadingRssi.get();
      loadedMaps.put(macAddress, rssi);
      return rssi;
    } catch (ExecutionException e) {
      ErrorReporter.report(e);
      log.error("Failed at loading rssi for " + macAddress, e);
      return null;
    } catch (InterruptedException e) {
      // The interrupt is kept for the caller to see.
      Thread.currentThread().interrupt();
      return null;
    }
  }

  /**
   * Starts loading an individual map, asynchronously.
   *
   * @throws IOException A problem trying to kick off the request.
   * @see #loadMap(Long, boolean)
   */
  private void startLoad(long macAddress) throws IOException {
    // This only asks the downloader to fetch the file; loadMap later requests the same suffix
    // through loadRssiMap.
    String mapFilenameSuffix = WifiObservation.formatMac(macAddress);
    resourceRetriever.downloadRssiMap(rssiId, mapFilenameSuffix);
  }

  public static LocalJointRssiRegion loadBlocking(
      ResourceDownloader resourceRetriever,
      String rssiId)
      throws IOException, TException {

    // A null or empty id means there is no map, so null is returned instead of an error.
    if (Strings.isNullOrEmpty(rssiId)) {
      return null;
    }
    JointRssiMap mapMetadata = resourceRetriever.fetchRssiMetadata(rssiId);
    return createRegionView(resourceRetriever, mapMetadata, rssiId, true);
  }

  public static LocalJointRssiRegion loadAsync(
      ResourceDownloader resourceRetriever,
      String rssiId)
      throws IOException, TException {

    if (Strings.isNullOrEmpty(rssiId)) {
      return null;
    }
    JointRssiMap mapMetadata = resourceRetriever.loadRssiMetadata(rssiId);
    return createRegionView(resourceRetriever, mapMetadata, rssiId, false);
  }
}
