/*
 * Draws a start particle for a floor from recent wifi scans. When the floor has RSSI data, it asks
 * the inherited generator for candidates. It scores each candidate with the wifi likelihood model
 * against the merged scan history and keeps the best. The history is first collapsed to one
 * averaged reading per MAC address, each with independence 1, so an access point seen in several
 * kept scans counts once. Floors without RSSI data fall back to the inherited generator unchanged.
 */
package com.daltato.localizer;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.daltato.config.SlamParams;
import com.daltato.floor.Floor;
import com.daltato.radiomap.IndependenceFilter.FilteredScans;
import com.daltato.motion.time2ddbm.DbmInitializer;
import com.daltato.particle.Particle;
import com.daltato.util.WifiObservation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Generates particles weighted by their likelihood given the recent wifi history.
 */
public class WifiParticleSampler extends DbmInitializer {
  private final WifiLikelihoodModel likelihoodMap;
  private final WifiScanHistory history;

  public WifiParticleSampler(
      SlamParams parameters,
      WifiLikelihoodModel wifiLikelihoodMap,
      WifiScanHistory wifiHistory
  ) {
    super(parameters);
    likelihoodMap = wifiLikelihoodMap;
    history = wifiHistory;
  }

  /**
   * Particle generation scheme weighted by wifi.
   */
  @Override
  @Deprecated
  public Particle generate(Random rand, Floor selectedFloor) {
    // A null RSSI map would make the likelihood model return negative infinity for every
    // candidate, so plain inherited generation is used instead.
    if(selectedFloor.getRssiData() == null) {
      return super.generate(rand, selectedFloor);
    }
    Particle bestParticle = null;
    FilteredScans wifiMeasurement = history.mergeEvents();
    // An access point seen in three kept scans at -60, -65 and -70 dBm contributes a single -65
    // dBm reading.
    wifiMeasurement = averageDuplicateEntries(wifiMeasurement);
    // Keep the most likely of 20 sampled particles
    for (int i = 0; i < 20; i++) {
      Particle particle = super.generate(rand, selectedFloor);
      particle.addLogLikelihood(likelihoodMap.particleLikelihood(particle, wifiMeasurement));
      // The likelihood is added to each fresh candidate before comparing, and the strict
      // comparison keeps the earlier candidate on ties.
      if(bestParticle == null || particle.compareWeight(bestParticle) > 0) {
    	  bestParticle = particle;
      }
    }

    return bestParticle.resample(1);
  }

  /**
   * Returns a set of wifi scans with one value per BSSID, using the arithmetic
   * mean of the signal strengths and an independence of 1.
   */
  private static FilteredScans averageDuplicateEntries(FilteredScans event) {
    Map<Long, List<WifiObservation>> entryMap = Maps.newHashMap();
    // The loop runs over the independence powers and reads the scans at the same positions, so the
    // two lists must line up.
    for(int i = 0; i < event.independencePowers.length; i++) {
      WifiObservation entry = event.scans.get(i);
      if(!entryMap.containsKey(entry.macAddress)) {
        entryMap.put(entry.macAddress, new ArrayList<WifiObservation>());
      }
      entryMap.get(entry.macAddress).add(entry);
    }
    List<Double> newIndependences = Lists.newArrayList();
    List<WifiObservation> newEntries = Lists.newArrayList();
    for(Map.Entry<Long, List<WifiObservation>> entry:
      entryMap.entrySet()) {
      List<WifiObservation> entries = entry.getValue();
      // The merged entry takes the frequency of the first reading for that address.
      int frequency = entries.get(0).frequency;
      Long mac = entry.getKey();
      double averageDbm = 0.;
      for(WifiObservation scanEntry: entries) {
        averageDbm += scanEntry.signalDbm;
      }
      averageDbm /= entries.size();
      WifiObservation mergedEntry = new WifiObservation(
          mac, averageDbm, null, frequency);
      newEntries.add(mergedEntry);
      newIndependences.add(1.0);
    }
    // Entries come out in hash map order rather than scan order, and the result keeps the input
    // event's timestamp.
    return new FilteredScans(newIndependences, newEntries, event.timestampNanos);
  }
}
