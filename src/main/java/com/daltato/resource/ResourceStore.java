package com.daltato.resource;

import com.google.common.io.CountingInputStream;
import com.daltato.geometry.ResourceMetadata;

import java.io.IOException;
import java.io.InputStream;

public interface ResourceStore {

  /** Opens the named resource; null means this store is disabled. */
  default ResourceEntry load(String resourceName) throws IOException {
    return null;
  }

  /** Long.MIN_VALUE means the version is unknown. */
  default long getVersion(String resourceName) {
    return Long.MIN_VALUE;
  }

  /**
   * countingStream may differ from stream. With gzip it counts the compressed bytes underneath the
   * decoding stream.
   */
  public static class ResourceEntry {
    public ResourceMetadata metadata;
    public InputStream stream;
    /** Needed for computing loading progress. */
    public CountingInputStream countingStream;

    public ResourceEntry(
        ResourceMetadata metadata,
        InputStream stream,
        CountingInputStream countingStream) {
      this.metadata = metadata;
      this.stream = stream;
      this.countingStream = countingStream;
    }
  }
}
