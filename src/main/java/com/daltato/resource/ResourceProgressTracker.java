/*
 * Keeps the latest status of each named resource, plus byte counts for work in flight. Byte
 * progress comes from two maps: counting streams paired with their expected sizes, and per-name
 * current and total figures. getSummary sums whatever is still incomplete and prunes entries that
 * have reached their total. All maps are concurrent, so updates and summaries may come from
 * different threads.
 */
package com.daltato.resource;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.io.CountingInputStream;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

public class ResourceProgressTracker {

  public enum ResourceState {
    DOWNLOADING,
    LOADING,
    PROCESSING,
    DONE,
    ERROR,
    UNKNOWN,
  }

  public static class ResourceStatus {
    public final ResourceState state;

    /** Pretty formatted time this last changed. */
    public final String time;
    public final String resourceName;
    private final String description;

    public ResourceStatus(ResourceState state, String resourceName) {
      this.state = state;
      this.resourceName = resourceName;
      // The time is taken at construction and formatted in the default locale, so a status shows
      // when it was set.
      this.time = DateFormat.getTimeInstance().format(new Date(System.currentTimeMillis()));
      // lastIndexOf gives -1 when there is no slash, so the whole name is kept; "maps/a/b.bin"
      // shortens to "b.bin".
      String fileName = resourceName.substring(resourceName.lastIndexOf('/' /* yes char */) + 1);
      description = time + ": " + fileName + " - " + state;
    }

    @Override
    public String toString() {
      return description;
    }
  }

  public static class ByteProgress {
    public long current;
    public long total;

    public void update(long current, long total) {
      this.current = current;
      this.total = total;
    }
  }

  public static class ProgressSummary {
    public long totalBytes;
    public long currentBytes;
    public int activeCount;
  }

  private final ConcurrentMap<String, ResourceStatus> statuses = Maps.newConcurrentMap();
  /**
   * Keyed by stream identity; the value is the byte count at which that stream is finished.
   */
  private final ConcurrentMap<CountingInputStream, Long> streamProgress = Maps.newConcurrentMap();
  private final ConcurrentMap<String, ByteProgress> resourceProgress = Maps.newConcurrentMap();

  public Collection<ResourceStatus> getStatuses() {
    return new ArrayList<ResourceStatus>(statuses.values());
  }

  public void setStatus(String resourceName, ResourceState state) {
    // Replaces any earlier status for the name, so only the latest state is kept.
    statuses.put(resourceName, new ResourceStatus(state, resourceName));
  }

  /**
   * putIfAbsent ensures concurrent callers for the same resource update a single shared entry. Its
   * result is used rather than a second lookup, which getSummary may find removed.
   */
  public void setProgress(String resourceName, long current, long total) {
    ByteProgress progress = new ByteProgress();
    ByteProgress shared = resourceProgress.putIfAbsent(resourceName, progress);
    (shared != null ? shared : progress).update(current, total);
  }

  public void removeProgress(String resourceName) {
    resourceProgress.remove(resourceName);
  }

  public void removeStream(CountingInputStream inputStream) {
    streamProgress.remove(inputStream);
  }

  public ProgressSummary getSummary() {
    ProgressSummary results = new ProgressSummary();
    ArrayList<CountingInputStream> toRemove = Lists.newArrayList();

    for (Map.Entry<CountingInputStream, Long> entry : streamProgress.entrySet()) {
      long totalBytes = entry.getValue();
      long currentBytes = entry.getKey().getCount();
      // A stream counted up to its expected size is finished; it is dropped after the loop and
      // left out of the totals.
      if (currentBytes >= totalBytes) {
        toRemove.add(entry.getKey());
        continue;
      }
      results.currentBytes += currentBytes;
      results.totalBytes += totalBytes;
      results.activeCount++;
    }

    for (CountingInputStream stream : toRemove) {
      removeStream(stream);
    }

    ArrayList<String> progressToRemove = Lists.newArrayList();

    for (Map.Entry<String, ByteProgress> entry : resourceProgress.entrySet()) {
      long currentBytes = entry.getValue().current;
      long totalBytes = entry.getValue().total;
      // Example: entries at 40 of 100 and 100 of 100 give currentBytes 40, totalBytes 100 and
      // activeCount 1, and the second entry is removed. An entry with total 0 and current 0 counts
      // as done.
      if (currentBytes >= totalBytes) {
        progressToRemove.add(entry.getKey());
        continue;
      }
      results.currentBytes += currentBytes;
      results.totalBytes += totalBytes;
      results.activeCount++;
    }

    for (String resourceName : progressToRemove) {
      removeProgress(resourceName);
    }


    return results;
  }

}
