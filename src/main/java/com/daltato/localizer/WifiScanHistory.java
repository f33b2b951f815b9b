package com.daltato.localizer;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.primitives.Doubles;
import com.daltato.radiomap.IndependenceFilter.FilteredScans;
import com.daltato.util.WifiObservation;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the last few wifi scan events and counts how often each MAC address
 * occurs in them.
 */
public class WifiScanHistory {
  /**
   * A ring buffer. Once it is full, nextIndex points at the oldest event, which is the next one to
   * be evicted.
   */
  private final FilteredScans [] events;
  /**
   * Counts every occurrence of a MAC, including repeats within one scan. Keys are removed at zero,
   * so keySet holds exactly the MACs present in the buffered events.
   */
  private final Map<Long, Integer> macCounts;  // Mac address to count
  private int nextIndex;

  public WifiScanHistory(int historyLength) {
    events = new FilteredScans[historyLength];
    macCounts = Maps.newHashMap();
  }

  // The MAC addresses seen in the events currently held.
  public Set<Long> getMacAddresses() {
    // A live view that changes with later calls to addEvent.
    return Collections.unmodifiableSet(macCounts.keySet());
  }

  /**
   * Output follows slot order, not time order. The independence list stays parallel to the scans.
   * The timestamp is the latest one held, or 0 when the buffer is empty.
   */
  public FilteredScans mergeEvents() {
    long latestTimestamp = 0;
    List<com.daltato.util.WifiObservation> entries = Lists.newArrayList();
    List<Double> independencies = Lists.newArrayList();
    for(FilteredScans event: this.events) {
      if (event != null) {
        entries.addAll(event.scans);
        independencies.addAll(Doubles.asList(event.independencePowers));
        latestTimestamp = Math.max(latestTimestamp, event.timestampNanos);
      }
    }
    return new FilteredScans(independencies, entries, latestTimestamp);
  }

  public void addEvent(FilteredScans independentWifiScanEvent) {
    for(WifiObservation entry: independentWifiScanEvent.scans) {
      // Increment the counts of the new event's addresses
      if(!macCounts.containsKey(entry.macAddress)) {
        macCounts.put(entry.macAddress, 1);
      } else {
        macCounts.put(entry.macAddress, macCounts.get(entry.macAddress) + 1);
      }
    }

    // Decrement the counts of the evicted event's addresses
    if(events[nextIndex] != null) {
      for(WifiObservation entry: events[nextIndex].scans) {
        macCounts.put(entry.macAddress,
          macCounts.get(entry.macAddress) - 1);
        if(macCounts.get(entry.macAddress) == 0) {
          macCounts.remove(entry.macAddress);
        }
      }
    }

    // Store the event and increment the index
    events[nextIndex] = independentWifiScanEvent;
    // historyLength must be positive; an empty array would already fail at events[nextIndex].
    nextIndex = (nextIndex + 1) % events.length;
  }
}
