/*
 * Stores named resources as files under a root directory and uses each file's last-modified time
 * as the resource version. saveResource writes the incoming stream to a temporary file the caller
 * supplies, stamps the version on it and checks it, renames it into place, then reopens it through
 * openResource. Versions are cached in a concurrent map that saveResource and getVersion fill,
 * while openResource reads size and version straight from the file each time.
 */
package com.daltato.resource;

import com.google.common.collect.MapMaker;
import com.google.common.io.ByteStreams;
import com.google.common.io.CountingInputStream;
import com.daltato.geometry.ResourceMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileResourceStore implements ResourceStore {

  private final Logger log = LoggerFactory.getLogger(getClass());

  private final File rootDir;
  /**
   * Maps names to versions; a name whose file is missing is never stored, so getVersion reads the
   * disk again for it on each call.
   */
  private final ConcurrentMap<String, Long> versions = new MapMaker()
      .concurrencyLevel(1).makeMap();

  public FileResourceStore(File dirPrefix) {
    rootDir = dirPrefix;
  }

  public ResourceEntry openResource(String resourceName) throws IOException {
    return readResource(resourceName);
  }

  public ResourceEntry saveResource(ResourceEntry resource, File tmpDataFile) throws IOException {
    File dataFile = fileFor(resource.metadata.name);
    log.debug("Saving resource {} to {}", resource.metadata.name, dataFile.getAbsolutePath());

    try {
      try (FileOutputStream out = new FileOutputStream(tmpDataFile)) {
        ByteStreams.copy(resource.stream, out);
      }

      if (!tmpDataFile.setLastModified(resource.metadata.version)) {
        throw new RuntimeException("Couldn't set version.  That is bad.");
      }
      // The time is read back because filesystems may store coarser times: with whole-second
      // precision a version of 1500 reads back as 1000, and the save fails instead of keeping a
      // version that reading the file would not reproduce.
      long onFileVersion = tmpDataFile.lastModified();
      if (onFileVersion != resource.metadata.version) {
        throw new RuntimeException("Time is truncated, use a different version number; "
            + "fileVersion=" + onFileVersion + " resourceVersion=" + resource.metadata.version);
      }

      File parentDir = dataFile.getParentFile();
      if (parentDir != null) {
        // This may throw a security exception.
        parentDir.mkdirs();
      }
      if (!tmpDataFile.renameTo(dataFile)) {
        throw new RuntimeException("Couldn't rename " + tmpDataFile + " to " + dataFile
            + ".  That is bad.");
      }

      // Cached only after the rename succeeds, so a failed save leaves the cache unchanged.
      versions.put(resource.metadata.name, resource.metadata.version);
    } catch (IOException e) {
      // Only IOExceptions are logged and rethrown here; the RuntimeExceptions above pass straight
      // to the caller.
      log.error("Error during save resource ({}), probably an error grabbing the resource stream",
          e, e);
      throw e;
    }

    try {
      return openResource(resource.metadata.name);
    } catch (IOException e) {
      throw new RuntimeException(
          "We can't load the file we _just wrote_?  Something has gone horrifyingly wrong! " + e);
    }
  }

  private File fileFor(String resourceName) {
    return new File(rootDir, resourceName);
  }

  private ResourceEntry readResource(String resourceName) throws IOException {
    ResourceMetadata resourceMetadata = readMetadata(resourceName);
    // One counting stream serves as both the data stream and the progress stream, since local
    // files are read without decompression.
    CountingInputStream inputStream = new CountingInputStream(
        new FileInputStream(fileFor(resourceName)));
    return new ResourceEntry(
        resourceMetadata, inputStream, inputStream);
  }

  private ResourceMetadata readMetadata(String resourceName) throws IOException {
    File res = fileFor(resourceName);
    if (!res.exists()) {
      throw new FileNotFoundException(res.toString());
    }
    return new ResourceMetadata(
        resourceName, res.lastModified(), res.length());
  }

  public long getVersion(String resourceName) {
    Long version = versions.get(resourceName);
    if (version == null) {
      try {
        ResourceMetadata metadata = readMetadata(resourceName);
        version = metadata.version;
        versions.put(resourceName, version);
      } catch (IOException e) {
        // A missing or unreadable file gives Long.MIN_VALUE, the interface's unknown-version
        // value, and that value is not cached.
        version = Long.MIN_VALUE;
      }
    }
    return version;
  }
}
