/*
 * Drives LocalizerService through the LocalizerApi taken from its binder. Robolectric creates and
 * destroys the service, and daltato.server points at a StandInServer on the stubs folder. Tests
 * download a location with a Progress listener, start a session and collect poses through a
 * registered listener. They then destroy the service and look at which service it started. A
 * session that wrote its run files hands its log directory to CompressAndUploadService, while one
 * whose log path is blocked by a file starts none. Other tests cover listing location configs and
 * calls made before any session.
 */
package com.daltato.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.daltato.TestSupport;
import com.daltato.pose.PoseEstimate;
import com.daltato.service.data.LocalizerState;
import com.daltato.service.data.LocationConfigParcel;
import com.daltato.stubs.SampleLocation;
import com.daltato.stubs.StandInServer;
import com.daltato.sync.service.CompressAndUploadService;

/**
 * LocalizerService through its own binder, against the stand-in server and the sample location.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalizerServiceTest {
  private StandInServer server;
  private ServiceController<LocalizerService> controller;
  private LocalizerApi api;

  @Before
  public void setUp() throws Exception {
    server = new StandInServer(0, new File("stubs"));
    System.setProperty("daltato.server", server.url());
    controller = Robolectric.buildService(LocalizerService.class, LocalizerService.serviceIntent).create();
    // asInterface on an in-process binder returns the local stub, so API calls go straight to the
    // service object.
    api = LocalizerApi.Stub.asInterface(controller.get().onBind(LocalizerService.serviceIntent));
  }

  @After
  public void tearDown() {
    System.clearProperty("daltato.server");
    server.stop();
  }

  /** Records what a download reports. */
  static class Progress extends ProgressListener.Stub {
    /**
     * Current values from both onPrepare and onProgress land in one list. The flags are volatile
     * because TestSupport.await polls them.
     */
    final List<Long> progress = new ArrayList<Long>();
    volatile boolean complete;
    volatile String error;

    @Override public void onPrepare(long current, long total) {
      progress.add(current);
    }
    @Override public void onProgress(long current, long total) {
      progress.add(current);
    }
    @Override public void onComplete() {
      complete = true;
    }
    @Override public void onError(String description) {
      error = description;
    }
  }

  static Progress download(LocalizerApi api, String locationId) throws Exception {
    final Progress listener = new Progress();
    api.downloadLocation(locationId, listener);
    // Returns on either outcome; callers check error and complete themselves.
    TestSupport.await(() -> listener.complete || listener.error != null);
    return listener;
  }

  @Test
  public void downloadedLocationRunsASessionWhoseLogsAreScheduledForUpload() throws Exception {
    Progress download = download(api, SampleLocation.OFFICE_ID);
    assertNull(download.error);
    assertTrue(download.complete);
    // At least one prepare or progress report arrived.
    assertFalse(download.progress.isEmpty());

    final List<PoseEstimate> poses = new CopyOnWriteArrayList<PoseEstimate>();
    api.registerListener(new LocalizerListener.LocalizerListenerStub() {
      @Override public void updateLocalizedState(LocalizerState state) {
        // Keeps the pose from each state the service reports.
        poses.add(state.estimate);
      }
    });
    TestSupport.scanAt("office_f1", 5, 6);
    api.startLocation(SampleLocation.OFFICE_ID);
    TestSupport.await(() -> !poses.isEmpty());
    // A floor is known by its floorplan's id.
    assertTrue(poses.get(0).floorId, poses.get(0).floorId.startsWith("floorplans/office_f"));
    assertNotNull(poses.get(0).userPosition);

    // Destroying the service ends the session. The next service the app started has to be the
    // upload service.
    controller.destroy();
    Application app = RuntimeEnvironment.getApplication();
    Intent upload = shadowOf(app).getNextStartedService();
    assertEquals(CompressAndUploadService.class.getName(), upload.getComponent().getClassName());
    // The dataDir extra names the session's log directory. run_type.txt in it shows that run files
    // were written.
    File logDir = new File(upload.getStringExtra("dataDir"));
    assertTrue(new File(logDir, "run_type.txt").isFile());
  }

  @Test
  public void sessionWhoseRunFilesCannotBeWrittenStartsNoLocalizerAndUploadsNothing() throws Exception {
    download(api, SampleLocation.OFFICE_ID);
    // A file where the log directories go, so no run files can be written.
    File logs = new File(controller.get().getExternalFilesDir(null), "map_upload/prepare/logs");
    logs.getParentFile().mkdirs();
    // Asserts the file was created, so the blocked path is really in place before the session
    // starts.
    assertTrue(logs.createNewFile());
    api.startLocation(SampleLocation.OFFICE_ID);
    // The next start stops the web location poster that such a session still runs.
    api.startLocation(SampleLocation.OFFICE_ID);
    // Runs the main looper's pending tasks before the service is destroyed.
    shadowOf(Looper.getMainLooper()).idle();

    controller.destroy();
    // No service at all was started, since the session produced nothing to upload.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
  }

  @Test
  public void locationConfigsListBothDownloadedLocations() throws Exception {
    download(api, SampleLocation.OFFICE_ID);
    download(api, SampleLocation.SHOP_ID);
    List<String> ids = new ArrayList<String>();
    // Collects ids in list order. Only membership is checked, not order or count.
    for (LocationConfigParcel config : api.getLocationConfigs()) {
      ids.add(config.locationId);
    }
    assertTrue(ids.toString(), ids.contains(SampleLocation.OFFICE_ID));
    assertTrue(ids.toString(), ids.contains(SampleLocation.SHOP_ID));
  }

  @Test
  public void beforeAnySessionTheServiceIsInTheForegroundKnowsItsTypesTakesCallsAndStops() throws Exception {
    // The service has called startForeground, whose notification id Android requires to be
    // nonzero.
    assertNotEquals(0, shadowOf(controller.get()).getLastForegroundNotificationId());
    assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
    assertTrue(api.getLocalizerTypes().contains("MULTIPHONE_PEDOM"));
    api.setEnabled(true);
    api.sendTimeEvent();
    // Lets the main looper run whatever sendTimeEvent and setEnabled posted before the service is
    // destroyed.
    shadowOf(Looper.getMainLooper()).idle();
    controller.destroy();
  }
}
