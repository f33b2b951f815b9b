/*
 * Drives CompressAndUploadService the way a session ends. uploadSession builds an UploadWorkspace
 * over a temporary map_upload folder, fills run1 with three small files, schedules the folder and
 * runs the recorded service intent by hand, all against a StandInServer that each test starts and
 * points "daltato.server" at. The tests then read the workspace's uploaded and to-upload lists,
 * and the server's stored copy, to see where the zip ended.
 */
package com.daltato.sync.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;

import com.daltato.stubs.StandInServer;
import com.daltato.sync.UploadWorkspace;
import com.daltato.util.Uris;
import com.google.common.io.Files;

@RunWith(RobolectricTestRunner.class)
public class CompressAndUploadServiceTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private StandInServer server;
  private File stubs;

  @Before
  public void startServer() throws IOException {
    stubs = tmp.newFolder("stubs");
    server = new StandInServer(0, stubs);
    System.setProperty("daltato.server", server.url());
  }

  @After
  public void stopServer() {
    System.clearProperty("daltato.server");
    server.stop();
  }

  /** Ends a session as LocalizerService does: its log folder scheduled, then the service run. */
  private UploadWorkspace uploadSession() throws IOException {
    Application app = RuntimeEnvironment.getApplication();
    UploadWorkspace workspace = new UploadWorkspace(app, tmp.newFolder("map_upload").getPath(),
        Uris.server("http://server.example/v3/upload/hybridlogger_upload.php"), true);
    File run = new File(workspace.getDirectory(), "run1");
    run.mkdirs();
    for (String name : new String[] {"wifi.txt", "accel.dat", "mag.dat"}) {
      // Each file holds its own name as text, so no entry is empty.
      Files.asCharSink(new File(run, name), StandardCharsets.UTF_8).write(name);
    }
    // Scheduling only starts the service; running its recorded intent below keeps the whole
    // session on the test thread.
    workspace.scheduleCompressAndUpload(run.getPath());
    Intent intent = shadowOf(app).getNextStartedService();
    Robolectric.buildIntentService(CompressAndUploadService.class, intent).create().get()
        .onHandleIntent(intent);
    return workspace;
  }

  @Test
  public void scheduledSessionEndsAsOneZipInUploadedAndOnTheServer() throws IOException {
    UploadWorkspace workspace = uploadSession();
    assertEquals(1, workspace.getUploadedFiles().size());
    File zip = workspace.getUploadedFiles().get(0);
    assertEquals("run1.zip", zip.getName());
    // The TreeSet sorts the entry names, so the check does not depend on their order in the zip.
    Set<String> entries = new TreeSet<>();
    try (ZipFile zipFile = new ZipFile(zip)) {
      for (ZipEntry entry : java.util.Collections.list(zipFile.entries())) {
        entries.add(entry.getName());
      }
    }
    // Entries keep the run folder as a prefix, e.g. run1/wifi.txt, not wifi.txt.
    assertEquals("[run1/accel.dat, run1/mag.dat, run1/wifi.txt]", entries.toString());
    // Equal bytes show that the server stored exactly the zip the workspace lists as uploaded.
    assertArrayEquals(Files.toByteArray(zip), Files.toByteArray(new File(stubs, "uploads/run1.zip")));
  }

  @Test
  public void refusedUploadStaysOutOfUploaded() throws IOException {
    // A file where the server keeps its uploads: it can't store, and refuses.
    new File(stubs, "uploads").createNewFile();
    UploadWorkspace workspace = uploadSession();
    assertTrue(workspace.getUploadedFiles().isEmpty());
    // The refused zip stays first among the files still to upload.
    assertEquals("run1.zip", workspace.getUploadFiles().get(0).getName());
  }
}
