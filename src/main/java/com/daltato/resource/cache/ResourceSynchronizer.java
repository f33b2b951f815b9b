/*
 * Keeps a local copy of a remote resource current, allowing one synchronize per path at a time.
 * synchronize claims the path, compares the versions reported by FileResourceLoader and
 * RemoteResourceLoader, then either reports the local copy, stops early, or streams the remote
 * entry into the local store with progress forwarded to the caller. The success paths and the
 * guarded failures go through markFinished, which releases the path and moves the status to
 * finishedStatuses.
 */
package com.daltato.resource.cache;

import com.google.common.collect.Sets;
import com.daltato.resource.ResourceStore.ResourceEntry;
import com.daltato.util.ProgressInputStream;

import java.io.IOException;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Downloads a remote resource into the local store, skipping the download when the local
 * version matches the known remote version.
 */
public class ResourceSynchronizer {
  private static final Logger logger = LoggerFactory.getLogger(ResourceSynchronizer.class);

  /**
   * Compared by identity, so each call's status is its own set entry even when paths repeat.
   */
  private static class SyncStatus {
    public SyncState state;
    public String path;
  }

  /**
   * Concurrent sets, as the resource executor's two threads call synchronize at once.
   */
  private final Set<String> downloadingPaths = Sets.newConcurrentHashSet();
  private final Set<SyncStatus> activeStatuses = Sets.newConcurrentHashSet();
  private final Set<SyncStatus> finishedStatuses = Sets.newConcurrentHashSet();
  private final FileResourceLoader fileLoader;
  private final RemoteResourceLoader remoteLoader;

  public ResourceSynchronizer(
      FileResourceLoader fileLoader,
      RemoteResourceLoader remoteLoader) {
    this.fileLoader = fileLoader;
    this.remoteLoader = remoteLoader;
  }

  private enum SyncState {
    PENDING, RUNNING, PAUSED, SUCCESSFUL, FAILED,
  }

  public void synchronize(
      String resourcePath,
      ProgressInputStream.ProgressListener listener) throws IOException {
    SyncStatus status = new SyncStatus();
    status.path = resourcePath;
    status.state = SyncState.PENDING;
    if (downloadingPaths.contains(resourcePath)) {
      // Recorded as finished without markFinished, which would free the running sync's path.
      status.state = SyncState.FAILED;
      finishedStatuses.add(status);
      throw new IOException("Download is already in progress for url " + status.path);
    }
    activeStatuses.add(status);
    downloadingPaths.add(resourcePath);

    // Compare local version with cached remote version
    long localVersion = fileLoader.getVersion(resourcePath);
    // Long.MIN_VALUE from either loader means unknown. The skip below needs a known local version
    // equal to the version the remote loader last recorded, and then no network call is made.
    long cachedRemoteVersion = remoteLoader.getVersion(resourcePath);

    if (localVersion != Long.MIN_VALUE && localVersion == cachedRemoteVersion) {
      logger.info("skipping download, remote version is the same as local, version="
          + localVersion);
      markSuccessful(status);
      // The path is already released before the local copy is opened; progress is reported as
      // complete, size of size.
      final ResourceEntry r = fileLoader.load(resourcePath);
      listener.onProgress(r.metadata.size, r.metadata.size);
      return;
    }

    status.state = SyncState.RUNNING;

    logger.info("loading resource from " + resourcePath);
    ResourceEntry r;
    try {
      r = remoteLoader.load(resourcePath);
    } catch(IOException e) {
      markFailed(status);
      throw e;
    }
    // A null entry is treated as success and nothing is stored.
    if (r == null) {
      logger.info("Null resource retrieved from remote loader, it must be disabled");
      markSuccessful(status);
      return;
    }

    // Check for successful comparison
    if (localVersion != Long.MIN_VALUE && localVersion == r.metadata.version) {
      logger.warn("skipping download for " + resourcePath
        + " matching local and remote versions; "
        + "version=" + localVersion);
      // Records the fetched version so the next call takes the first skip without contacting the
      // server.
      remoteLoader.setVersion(resourcePath, localVersion);
      markSuccessful(status);
      return;
    }

    final ResourceEntry finalR = r;
    // Progress comes from the entry's counting stream rather than the callback's own current
    // value. r.stream is replaced so the store reads through this wrapper.
    ProgressInputStream in = new ProgressInputStream(r.stream, r.metadata.size,
        new ProgressInputStream.ProgressListener() {
      @Override public void onProgress(long current, long total) {
        listener.onProgress(finalR.countingStream.getCount(), finalR.metadata.size);
      }
    });
    r.stream = in;
    try {
      // Like the remote fetch, a failure here marks the status FAILED before rethrowing.
      fileLoader.store(r);
    } catch (IOException | RuntimeException e) {
      markFailed(status);
      throw e;
    }
    markSuccessful(status);
  }

  /**
   * Releases the path first so a new synchronize for it is accepted.
   */
  private void markFinished(SyncStatus status) {
    downloadingPaths.remove(status.path);
    activeStatuses.remove(status);
    finishedStatuses.add(status);
  }

  private void markSuccessful(SyncStatus status) {
    status.state = SyncState.SUCCESSFUL;
    markFinished(status);
  }

  private void markFailed(SyncStatus status) throws IOException {
    status.state = SyncState.FAILED;
    markFinished(status);
  }
}
