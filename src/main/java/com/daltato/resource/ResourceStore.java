package com.daltato.resource;

import com.google.common.io.CountingInputStream;
import com.daltato.geometry.ResourceMetadata;

import java.io.InputStream;

public interface ResourceStore {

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
