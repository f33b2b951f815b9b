package com.daltato.radiomap;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.primitives.Doubles;
import com.daltato.config.SlamParams;
import com.daltato.util.WifiObservation;
import com.daltato.util.stats.DecibelUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Drops scan entries whose signal barely changed since the last reading of the same access point,
 * and gives the rest a weight.
 */
public class IndependenceFilter {

  /**
   * scans.get(i) goes with independencePowers[i]. The constructor rejects lists of different
   * sizes.
   */
  public static class FilteredScans {
    public final List<WifiObservation> scans;
    public final double[] independencePowers;
    public final long timestampNanos;

    public FilteredScans(
        List<Double> independencePowers,
        List<WifiObservation> entries,
        long timestampNanos) {
      if (independencePowers.size() != entries.size()) {
        throw new RuntimeException("Unacceptable. Add enough javadoc to this"
            + " class that it's obvious why this is unacceptable. Don't let"
            + " this pass code review if there isn't enough javadoc."
            + " Everybody should understand how measurement independence"
            + " works.");
      }
      this.independencePowers = Doubles.toArray(independencePowers);
      // This is a view, so later changes to the passed list still show through.
      this.scans = Collections.unmodifiableList(entries);
      this.timestampNanos = timestampNanos;
    }

    @Override
    public String toString() {
      ArrayList<String> macAddresses = Lists.newArrayList();
      ArrayList<String> dbmValues = Lists.newArrayList();
      ArrayList<String> independence = Lists.newArrayList();
      for (WifiObservation scan : this.scans) {
        macAddresses.add(scan.formatBssid());
        dbmValues
            .add(Double.toString(Math.round(scan.signalDbm * 10.0) / 10.0));
      }
      for (double power : this.independencePowers) {
        independence.add(Double.toString(power));
      }
      return
          Joiner.on(", ").join(macAddresses) + "\n"
          + Joiner.on(", ").join(dbmValues) + "\n"
          + Joiner.on(", ").join(independence)
          ;
    }
  }

  /**
   * The latest reading per MAC. It persists across calls and is only used when independence is
   * enabled.
   */
  private final Map<Long, WifiObservation> lastScans = Maps.newHashMap();

  private final boolean useIndependence;

  public IndependenceFilter(SlamParams parameters) {
    this.useIndependence = parameters.isMeasurementIndependenceEnabled();
  }

  /**
   * Keeps the scan entries whose readings are independent enough of the
   * previous reading of the same access point, together with their weights.
   */
  public FilteredScans filter(Iterable<WifiObservation> next, long timestampNanos) {
    // Weights at or below this value count as zero, and those entries are dropped.
    double EPS = Math.ulp(1.0);
    ArrayList<Double> independencePowers = Lists.newArrayList();
    ArrayList<WifiObservation> relevantWifiScanEntries = Lists.newArrayList();
    for (WifiObservation wNext : next) {
      if (useIndependence) {
        WifiObservation wPrev = this.lastScans.get(wNext.macAddress);
        // An access point with no earlier reading is always kept, with full weight 1.0.
        if (wPrev == null) {
          // signal does not exist in the last iteration. It has to be
          // because it's the first time we see it.
          relevantWifiScanEntries.add(wNext);
          independencePowers.add(1.0);
        } else {
          // Equal readings give exactly 0, so an unchanged signal is dropped.
          double independence = independence(wPrev.signalDbm, wNext.signalDbm);
          // The access point was seen in the previous scan as well.
          if (independence > EPS) {
            // Function wants us to accept the new channel
            relevantWifiScanEntries.add(wNext);
            independencePowers.add(independence);
          }
        }
        // Stored even when the entry was dropped, so the next comparison is against the latest
        // reading, not the latest kept one. A MAC repeated within one scan is compared against its
        // earlier entry in that same scan.
        this.lastScans.put(wNext.macAddress, wNext);
      } else {
        // no measurement independence. Just add these.
        relevantWifiScanEntries.add(wNext);
        independencePowers.add(1.0);
      }
    }
    return new FilteredScans(
        independencePowers, relevantWifiScanEntries, timestampNanos);
  }

  // Weight telling how much a new reading differs from the previous one.
  public static double independence(double prevDbm, double nextDbm) {
    double aDbm = Math.min(prevDbm, nextDbm);
    double bDbm = Math.max(prevDbm, nextDbm);
    double ab = DecibelUtil.dbToRatio(aDbm - bDbm);
    double ba = DecibelUtil.dbToRatio(bDbm - aDbm);
    // Symmetric in the two readings. With prevDbm == nextDbm, ab == ba and the two terms cancel to
    // 0.
    return Math.exp(-0.5 * ab * ab) - Math.exp(-0.5 * ba * ba);
  }
}
