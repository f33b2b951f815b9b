/*
 * Copies stubs/location into a temporary folder so tests can rewrite served files, serves it with
 * StandInServer, and wires a ResourceManager over a cache folder. Around it sit the manager's
 * inner ResourceDownloader and a ResourceExecutor, wired as LocalizerService does. Each test calls
 * downloadLocation and waits on the file step's Recorder, then compares the cache, the progress
 * reports and the totals with the location's version data. startApp rebuilds every object over the
 * same cache, so a later download sees what an earlier one stored.
 */
package com.daltato.resource.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltato.cache.ResourceManager;
import com.daltato.cache.ResourceManager.DownloadProgress;
import com.daltato.geomagnetic.MagneticFieldReference;
import com.daltato.geometry.VersionData;
import com.daltato.resource.FileResourceStore;
import com.daltato.resource.ResourceExecutor;
import com.daltato.stubs.SampleLocation;
import com.daltato.stubs.StandInServer;
import com.daltato.util.ThriftIo;
import com.daltato.util.Uris;

/**
 * Downloads the sample location from the stand-in server (serving a temp copy of stubs/location)
 * into a cache, wired as LocalizerService wires it.
 */
public class ResourceDownloaderTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private StandInServer server;
  private File served;
  private File cache;
  private ResourceManager db;
  private ResourceDownloader downloader;

  @Before
  public void setUp() throws Exception {
    File stubs = tmp.newFolder("stubs");
    served = new File(stubs, "location");
    Path from = new File("stubs/location").toPath();
    // try-with-resources closes the walk's stream. Files.walk visits a directory before its
    // contents, so createDirectories runs before any file is copied into it.
    try (Stream<Path> files = Files.walk(from)) {
      for (Path path : (Iterable<Path>) files::iterator) {
        // The relative part is resolved as a string, so the copy lands at the same relative path
        // under served.
        Path to = served.toPath().resolve(from.relativize(path).toString());
        if (Files.isDirectory(path)) {
          Files.createDirectories(to);
        } else {
          Files.copy(path, to);
        }
      }
    }
    server = new StandInServer(0, stubs);
    System.setProperty("daltato.server", server.url());
    cache = tmp.newFolder("cache");
    startApp();
  }

  @After
  public void tearDown() {
    System.clearProperty("daltato.server");
    server.stop();
  }

  /** What LocalizerService.onCreate builds; called again, it stands for the next app start. */
  private void startApp() {
    // A fresh ResourceManager over the existing cache, with a "root" folder beside it under the
    // temporary root.
    db = new ResourceManager(cache, new File(tmp.getRoot(), "root"));
    // The fetcher is an inner-class instance created through db, so it belongs to that manager.
    ResourceManager.ResourceDownloader fetcher =
        db.new ResourceDownloader(Uris.server("http://server.example/static/v3/base.local/"));
    downloader = new ResourceDownloader(db, fetcher, new ResourceExecutor(new FileResourceStore(cache)));
  }

  /** The file step's callback: the paths it reported progress for, its end or its error. */
  private static class Recorder implements ResourceDownloader.DownloadCallback {
    /**
     * A latch of one, counted down by whichever of onComplete or onError runs first.
     */
    final CountDownLatch done = new CountDownLatch(1);
    /**
     * A TreeSet drops duplicates, so a path reported many times counts once. As a Set it compares
     * equal to versionMap's key set.
     */
    final Set<String> fetched = new TreeSet<>();
    DownloadProgress completed;
    Exception error;

    @Override public void onComplete(DownloadProgress progress) {
      completed = progress;
      done.countDown();
    }

    @Override public void onProgress(DownloadProgress progress) {
      fetched.add(progress.currentPath);
    }

    @Override public void onError(Exception e) {
      error = e;
      done.countDown();
    }
  }

  private Recorder download(String locationId) throws InterruptedException {
    Recorder files = new Recorder();
    // The first Recorder receives the location step's callbacks and is not kept. Only the file
    // step's Recorder is awaited and returned.
    downloader.downloadLocation(locationId, new Recorder(), files);
    // After 20 s the assertion fails instead of the test hanging.
    assertTrue(files.done.await(20, TimeUnit.SECONDS));
    return files;
  }

  @Test
  public void downloadFillsCacheAndReportsProgress() throws Exception {
    Recorder files = download(SampleLocation.OFFICE_ID);

    assertNull(files.error);
    VersionData versions = db.loadLocationVersionData(SampleLocation.OFFICE_ID);
    // Progress was reported for every path listed in the version data and for no other path.
    assertEquals(versions.versionMap.keySet(), files.fetched);
    long bytes = 0;
    for (String path : versions.versionMap.keySet()) {
      // Each cached file must match its served file byte for byte.
      assertArrayEquals(path, Files.readAllBytes(new File(served, path).toPath()),
          Files.readAllBytes(new File(cache, path).toPath()));
      bytes += versions.sizeMap.get(path);
    }
    assertEquals(versions.versionMap.size(), files.completed.filesTotal);
    assertEquals(files.completed.filesTotal, files.completed.filesCompleted);
    // Worked check: the totals equal the sum of sizeMap over all listed paths, both as planned and
    // as completed.
    assertEquals(bytes, files.completed.bytesTotal);
    assertEquals(bytes, files.completed.bytesCompleted);
  }

  @Test
  public void downloadAgainFetchesOnlyWhatChanged() throws Exception {
    download(SampleLocation.OFFICE_ID);
    Recorder again = download(SampleLocation.OFFICE_ID);
    // Within the same app start, a second download finds nothing new: zero files planned and no
    // progress reported.
    assertEquals(0, again.completed.filesTotal);
    assertTrue(again.fetched.isEmpty());

    // The server publishes a new magnetic reference with new version data.
    String changed = "magrefs/office_f1.bin";
    // Serializes a new magnetic reference whose heading, 1.5, can be recognised after it is
    // loaded.
    byte[] content = ThriftIo.toBytes(
        new MagneticFieldReference().setUniversalHeadingTowardMagneticNorth(1.5).setSigma(0.1));
    Files.write(new File(served, changed).toPath(), content);
    File versionFile = new File(served, "location_version_data/" + SampleLocation.OFFICE_ID + ".bin");
    VersionData versions = ThriftIo.readBinaryFile(versionFile, new VersionData());
    // The new content gets a version from contentVersion and its byte length as size. The version
    // file is then written back, so the server advertises the change.
    versions.versionMap.put(changed, StandInServer.contentVersion(content));
    versions.sizeMap.put(changed, (long) content.length);
    ThriftIo.writeBinaryFile(versions, versionFile);

    // A new app start over the same cache, so only the stored version data tells the downloader
    // what it already has.
    startApp();
    Recorder update = download(SampleLocation.OFFICE_ID);
    // Only the changed magnetic reference is fetched.
    assertEquals(Collections.singleton(changed), update.fetched);
    assertEquals(1, update.completed.filesTotal);
    // The cache now holds the new content: the heading reads back as exactly 1.5.
    assertEquals(1.5, db.loadMagref(changed).universalHeadingTowardMagneticNorth, 0);
  }

  @Test
  public void locationTheServerLacksEndsInError() throws Exception {
    // An unknown location ends through onError, and onComplete never runs.
    Recorder files = download("no_such_location");
    assertNotNull(files.error);
    assertNull(files.completed);
  }
}
