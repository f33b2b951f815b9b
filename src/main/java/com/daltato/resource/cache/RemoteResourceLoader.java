/*
 * Fetches resources over HTTP below a base URI and keeps, in memory, the remote version last
 * recorded for each resource name. load builds the URL and passes it to the HTTP fetcher, and the
 * version map starts empty, so every name begins unknown.
 */
package com.daltato.resource.cache;

import com.google.common.collect.MapMaker;
import com.daltato.resource.HttpResourceFetcher;
import com.daltato.resource.ResourceStore;
import com.daltato.util.Uris;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoteResourceLoader implements ResourceStore {
  private final Logger logger = LoggerFactory.getLogger(getClass());
  /**
   * Versions by resource name. A missing entry reads as Long.MIN_VALUE, the marker for an unknown
   * version.
   */
  private final ConcurrentMap<String, Long> versions = new MapMaker().concurrencyLevel(1).makeMap();
  private final String baseUri;

  public RemoteResourceLoader(String baseUri) {
    this.baseUri = baseUri;
  }

  @Override public ResourceEntry load(String resourceName) throws IOException {
    // A base ending in "/" (as the service's does) would otherwise give "//".
    URL url = Uris.buildUri(baseUri.replaceAll("/+$", ""), resourceName).toURL();
    logger.info("Reading url " + url);
    String dataPrefix = URI.create(baseUri).getPath();
    ResourceEntry entry = HttpResourceFetcher.openUrlResource(url, dataPrefix);
    logger.info("Success reading url " + url);
    return entry;
  }

  @Override public long getVersion(String resourceName) {
    Long version = versions.get(resourceName);
    if (version == null) {
      return Long.MIN_VALUE;
    }
    return version;
  }

  public void setVersion(String resourceName, long version) {
    Long currentVersion = versions.get(resourceName);
    // An entry holding Long.MIN_VALUE counts as unknown, so replacing it logs nothing; the put
    // happens either way.
    if (currentVersion != null && currentVersion != Long.MIN_VALUE) {
      logger.warn("setting version number for known resource, oldVersion=" + currentVersion
          + " newVersion=" + version);
    }
    versions.put(resourceName, version);
  }
}
