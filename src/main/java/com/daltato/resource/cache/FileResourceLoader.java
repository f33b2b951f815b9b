package com.daltato.resource.cache;

import com.daltato.resource.FileResourceStore;
import com.daltato.resource.ResourceStore;

import java.io.File;
import java.io.IOException;

public class FileResourceLoader implements ResourceStore {
  private final FileResourceStore delegate;
  private final File basePath;

  public FileResourceLoader(File basePath) {
    delegate = new FileResourceStore(basePath);
    this.basePath = basePath;
  }

  @Override public ResourceEntry load(String resourceName) throws IOException {
    return delegate.openResource(resourceName);
  }

  /**
   * Each call creates a new dbresource*.tmp file in the resource's own folder, so the delegate's
   * rename into place stays on one file system, and hands it to the delegate as the place to write
   * the data.
   */
  public ResourceEntry store(ResourceEntry resource) throws IOException {
    File targetDir = new File(basePath, resource.metadata.name).getParentFile();
    targetDir.mkdirs();
    File tmpDataFile = File.createTempFile("dbresource", ".tmp", targetDir);
    return delegate.saveResource(resource, tmpDataFile);
  }

  @Override public long getVersion(String resourceName) {
    return delegate.getVersion(resourceName);
  }
}
