package com.daltato.sync;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.daltato.notification.CompressionNotifier;
import com.daltato.zip.ZipUtils;

import java.io.File;

/**
 * Zips up a data directory and optionally schedules it for upload.
 */
public class DataArchiver extends IntentService {
  public DataArchiver() {
    super("DataArchiver");
    // If the process dies mid-run, the intent is redelivered and the archive runs again from the
    // start.
    setIntentRedelivery(true);
  }

  /**
   * This method is invoked on the worker thread with a request to process.
   * Only one Intent is processed at a time, but the processing happens on a
   * worker thread that runs independently from other application logic.
   * So, if this code takes a long time, it will hold up other requests to
   * the same IntentService, but it will not hold up anything else.
   * When all requests have been handled, the IntentService stops itself,
   * so you should not call {@link #stopSelf}.
   *
   * @param intent The value passed to {@link
   *               android.content.Context#startService(android.content.Intent)}.
   */
  @Override
  protected void onHandleIntent(Intent intent) {
    Bundle data = intent.getExtras();
    boolean enableNotifications = data.getBoolean("shouldNotifyUser", false);
    String dataDir = data.getString("dataDir");
    boolean shouldUpload = data.getBoolean("shouldUpload");
    // uploadDir must be present even when shouldUpload is false, because new File(null) throws
    // NullPointerException.
    File uploadDir = new File(data.getString("uploadDir"));
    String uploadUrl = data.getString("uploadUrl");

    Log.d("DataArchiver", "Zipping up " + dataDir);
    File fileToZip = new File(dataDir);
    CompressionNotifier notifier = new CompressionNotifier(this, fileToZip, enableNotifications);
    notifier.showStart();
    String zipPath = ZipUtils.compressDirectory(dataDir);
    File zipFile = new File(zipPath);
    if (shouldUpload) {
      // The mkdirs result is not checked. A failure shows up as the rename failing.
      uploadDir.mkdirs();
      File movedFile = new File(uploadDir, zipFile.getName());
      // renameTo moves a file only within one filesystem. If it fails, the upload is not started.
      boolean moved = zipFile.renameTo(movedFile);
      if (!moved) {
        throw new AndroidRuntimeException("Data move failed.");
      }
      // Uploads every .zip in uploadDir, not just this archive.
      DataUploader.startUpload(this, uploadDir, ".zip", uploadUrl, true);
    }
    notifier.cancel();
  }
}
