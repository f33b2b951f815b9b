/*
 * Gives the tests three helpers: faking a Wi-Fi scan at a point, driving Robolectric's main looper
 * until a condition holds, and downloading the sample office. scanAt feeds the Wi-Fi manager's
 * shadow, await runs the main looper's tasks, and downloadOffice blocks on a latch until a
 * callback fires. Robolectric must be running, since every helper reaches the application or the
 * main looper through it.
 */
package com.daltato;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.daltato.cache.ResourceManager;
import com.daltato.cache.ResourceManager.DownloadProgress;
import com.daltato.resource.FileResourceStore;
import com.daltato.resource.ResourceExecutor;
import com.daltato.resource.cache.ResourceDownloader;
import com.daltato.stubs.SampleLocation;
import com.daltato.util.Uris;

/** What the tests share: the host's Wi-Fi at a point, the main looper's tasks, the sample office. */
public final class TestSupport {
  private TestSupport() {
  }

  /**
   * What the Wi-Fi radio sees at (x, y) of the floor, with levels from the sample location's
   * signal model; every scan the app requests then returns it.
   */
  public static void scanAt(String floorId, double x, double y) {
    Context context = RuntimeEnvironment.getApplication();
    List<ScanResult> scans = new ArrayList<ScanResult>();
    for (SampleLocation.AccessPoint ap : SampleLocation.accessPoints(floorId)) {
      ScanResult scan = new ScanResult();
      // Puts a colon after every pair of characters except the last pair: "0a1b2c" becomes
      // "0a:1b:2c".
      scan.BSSID = ap.mac.replaceAll("(..)(?!$)", "$1:");
      scan.SSID = "sample";
      // The model's level in dBm is rounded to the nearest int, because ScanResult.level is an
      // int.
      scan.level = (int) Math.round(SampleLocation.expectedRssiDbm(ap, x, y));
      // Every access point gets the same frequency; only the levels depend on the position.
      scan.frequency = 2412;
      scans.add(scan);
    }
    // Replaces the scan list as a whole, so a later call for another point drops this one's
    // results.
    shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(scans);
  }

  /**
   * Runs the main looper's tasks one at a time until the condition holds; the host's Wi-Fi answers
   * each scan request at once, so a running scanner never leaves the looper idle.
   */
  public static void await(Callable<Boolean> condition) throws Exception {
    // The test fails if the condition is still false after 30 seconds of wall-clock time.
    long end = System.currentTimeMillis() + 30000;
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    while (!condition.call()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      // While the looper has nothing to run, a short sleep gives background threads time to post
      // their work.
      if (looper.isIdle()) {
        Thread.sleep(10);
      }
      // The next task, a delayed one's time brought forward.
      looper.runOneTask();
    }
  }

  /**
   * Downloads the sample office from the stand-in server (daltato.server) into db, whose files are
   * in cache, and returns the downloader that loads it from there.
   */
  public static ResourceDownloader downloadOffice(ResourceManager db, File cache) throws Exception {
    // Downloads go through the ResourceManager's inner downloader and the executor writes the
    // files under cache; the same instance is then returned, ready for loading.
    ResourceDownloader resources = new ResourceDownloader(db,
        db.new ResourceDownloader(Uris.server("http://server.example/static/v3/base.local/")),
        new ResourceExecutor(new FileResourceStore(cache)));
    final CountDownLatch downloaded = new CountDownLatch(1);
    // Callbacks for the version step do nothing; the test waits only on the second callback.
    ResourceDownloader.DownloadCallback version = new ResourceDownloader.DownloadCallback() {
      @Override public void onComplete(DownloadProgress progress) {}
      @Override public void onProgress(DownloadProgress progress) {}
      @Override public void onError(Exception error) {}
    };
    // Completes once the version data's files are in.
    resources.downloadLocation(SampleLocation.OFFICE_ID, version, new ResourceDownloader.DownloadCallback() {
      @Override public void onComplete(DownloadProgress progress) { downloaded.countDown(); }
      @Override public void onProgress(DownloadProgress progress) {}
      @Override public void onError(Exception error) {}
    });
    // onError never counts down, so a failed download shows up here as a timeout after 20 seconds
    // rather than as the error itself.
    assertTrue(downloaded.await(20, TimeUnit.SECONDS));
    return resources;
  }
}
