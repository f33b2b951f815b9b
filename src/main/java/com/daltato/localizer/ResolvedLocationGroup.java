/*
 * Matches each location id of a MultiLocationData against the given location configurations. For
 * every floor of a match that names a split RSSI map, it fetches that map's metadata and collects
 * the parsed access-point MACs. Configs and MAC sets are kept as parallel lists, so
 * rssiData.get(i) belongs to configs.get(i). Unknown ids, floors without a split map and failed
 * fetches are skipped with a warning or an error report, and the rest of the group is still
 * resolved.
 */
package com.daltato.localizer;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.daltato.geometry.FloorConfiguration;
import com.daltato.geometry.LocationConfiguration;
import com.daltato.geometry.MultiLocationData;
import com.daltato.resource.cache.ResourceDownloader;
import com.daltato.rssi.joint.JointRssiMap;
import com.daltato.util.ErrorReporter;
import com.daltato.util.WifiObservation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResolvedLocationGroup {
  public final MultiLocationData locationGroup;
  public final List<FloorConfiguration> configs;
  public final List<Set<Long>> rssiData;

  /**
   * Resolves a MultiLocationData into its floor configurations and the MAC addresses of each floor's RSSI map.
   * Unknown location ids and floors without a split RSSI map are skipped.
   */
  public static ResolvedLocationGroup resolve(ResourceDownloader resourceRetriever,
      MultiLocationData multiLocationData, List<LocationConfiguration> allConfigs) {
    final Logger log = LoggerFactory.getLogger(ResolvedLocationGroup.class);
    ArrayList<FloorConfiguration> orderedConfigs = Lists.newArrayList();
    ArrayList<Set<Long>> orderedRssiData = Lists.newArrayList();

    for (String locationConfigId : multiLocationData.locationConfigIds) {
      LocationConfiguration config = null;
      for (LocationConfiguration configIter : allConfigs) {
        // nullToEmpty lets a configuration with a null locationId be compared without a
        // NullPointerException. When ids repeat, the first match in allConfigs wins.
        if (Strings.nullToEmpty(configIter.locationId).equals(locationConfigId)) {
          config = configIter;
          break;
        }
      }
      if (config == null) {
        log.warn("CAUTION: Your location_group " + multiLocationData.name + " [#" + multiLocationData.id +
          "] contains a locationId (" + locationConfigId + ") that doesn't match any location_configuration " +
          "listed in the default location_list !!");
        continue;
      }

      for (FloorConfiguration floorConfiguration : config.floorConfigurations) {
        try {
          if (!Strings.isNullOrEmpty(floorConfiguration.splitRssiMap)) {
            JointRssiMap rssiMetadata =
                resourceRetriever.fetchRssiMetadata(floorConfiguration.splitRssiMap);

            // Collect the access point MACs of this floor
            Set<Long> macAddrs = Sets.newHashSet();
            for (String ap : rssiMetadata.macAddresses) {
              macAddrs.add(WifiObservation.parseMac(ap));
            }

            // The floor config and its MAC set are appended together, and only once the whole set
            // is built, which keeps the two lists the same length.
            orderedConfigs.add(floorConfiguration);
            orderedRssiData.add(macAddrs);
          } else {
            log.warn("Missing splitRssiMap for config {}, won't localize to it.", locationConfigId);
          }
        } catch (IOException e) {
          // A fetch that fails with IOException or TException is reported, and only that floor is
          // skipped; the remaining floors and ids are still processed.
          ErrorReporter.report(e);
        } catch (TException e) {
          ErrorReporter.report(e);
        }
      }
    }
    // The ArrayLists built here are handed over as they are, so they stay mutable through the
    // public fields.
    return new ResolvedLocationGroup(multiLocationData, orderedConfigs, orderedRssiData);
  }

  private ResolvedLocationGroup(MultiLocationData multiLocationData, List<FloorConfiguration> configs,
      List<Set<Long>> rssiData) {
    this.locationGroup = multiLocationData;
    this.configs = configs;
    this.rssiData = rssiData;
  }
}
