/*
 * Runs the archiving and uploading services under Robolectric against a StandInServer whose folder
 * is a fresh temporary "stubs" directory, reached through the "daltato.server" system property
 * that startServer sets and stopServer clears. The first test chains the two services:
 * DataArchiver zips a run folder into the upload folder and starts DataUploader, and the test
 * takes that recorded intent from the shadow application and runs it by hand, because Robolectric
 * records started services without running them. The other tests check that files the server
 * refuses stay in place, and that an upload retried after one failure still ends with a success
 * notification.
 */
package com.daltato.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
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
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.daltato.stubs.StandInServer;
import com.daltato.util.Uris;

@RunWith(RobolectricTestRunner.class)
public class DataArchiverTest {
  /**
   * Every use passes this through Uris.server inside a test body, so after startServer has set
   * daltato.server for that test.
   */
  private static final String URL = "http://server.example/v3/upload/hybridlogger_upload.php";

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private final Application app = RuntimeEnvironment.getApplication();
  private StandInServer server;
  private File stubs;

  @Before
  public void startServer() throws IOException {
    stubs = tmp.newFolder("stubs");
    server = new StandInServer(0, stubs);
    // Set for each test and cleared in stopServer, so no later test sees the address of a server
    // that has already stopped.
    System.setProperty("daltato.server", server.url());
  }

  @After
  public void stopServer() {
    System.clearProperty("daltato.server");
    server.stop();
  }

  @Test
  public void archiverZipsAndMovesThenUploaderSendsAndDeletes() throws IOException {
    // The run folder's name becomes the archive's name, so data/run2 is expected back as run2.zip.
    File data = tmp.newFolder("data", "run2");
    new File(data, "wifi.txt").createNewFile();
    // The folder is not created here, so the assertion below also shows that the archiver creates
    // it.
    File uploadDir = new File(tmp.getRoot(), "to_upload");
    Intent archive = new Intent(app, DataArchiver.class).putExtra("dataDir", data.getPath())
        .putExtra("shouldUpload", true).putExtra("uploadDir", uploadDir.getPath())
        .putExtra("uploadUrl", Uris.server(URL));
    // Calling onHandleIntent directly runs the work on the test thread, so its files exist by the
    // next line.
    Robolectric.buildIntentService(DataArchiver.class, archive).create().get().onHandleIntent(archive);
    assertTrue(new File(uploadDir, "run2.zip").isFile());

    // With shouldUpload true, the archiver's only visible effect besides the zip is this started
    // DataUploader intent.
    Intent upload = shadowOf(app).getNextStartedService();
    assertEquals(DataUploader.class.getName(), upload.getComponent().getClassName());
    Robolectric.buildIntentService(DataUploader.class, upload).create().get().onHandleIntent(upload);
    // A successful upload removes the zip from the upload folder, and the server keeps its copy
    // under uploads/.
    assertFalse(new File(uploadDir, "run2.zip").exists());
    assertTrue(new File(stubs, "uploads/run2.zip").isFile());
  }

  @Test
  public void uploaderKeepsWhatTheServerRefuses() throws IOException {
    // A plain file named "uploads" sits where the server keeps its uploads, so it cannot store
    // them and refuses each one.
    new File(stubs, "uploads").createNewFile();
    File uploadDir = tmp.newFolder("to_upload");
    new File(uploadDir, "a.zip").createNewFile();
    new File(uploadDir, "b.zip").createNewFile();
    DataUploader.startUpload(app, uploadDir, ".zip", Uris.server(URL), false);
    Intent upload = shadowOf(app).getNextStartedService();
    Robolectric.buildIntentService(DataUploader.class, upload).create().get().onHandleIntent(upload);
    // File.list gives no fixed order, hence the sort before comparing.
    String[] kept = uploadDir.list();
    Arrays.sort(kept);
    assertEquals(Arrays.asList("a.zip", "b.zip"), Arrays.asList(kept));
  }

  @Test
  public void retriedSuccessShowsAsDone() throws IOException {
    File file = tmp.newFile("run3.zip");
    // The first execute fails with an IOException and sets the interrupt flag; every later call
    // goes to the real client, so only the retry reaches the server.
    DefaultHttpClient failsOnce = new DefaultHttpClient() {
      private boolean failed;

      @Override
      public CloseableHttpResponse execute(HttpUriRequest request) throws IOException {
        if (failed) {
          return super.execute(request);
        }
        failed = true;
        // Cuts the uploader's wait before its retry short.
        Thread.currentThread().interrupt();
        throw new IOException("connection reset");
      }
    };
    // A true result means the retried upload counts as done.
    assertTrue(new FileUploader(app, failsOnce).uploadFile(file, Uris.server(URL), true));
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // The first notification posted is the one checked.
    Notification shown = shadowOf(manager).getAllNotifications().get(0);
    assertEquals("Uploaded run3.zip", shown.tickerText.toString());
  }
}
