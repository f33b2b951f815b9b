/*
 * IntentService that uploads every file with a chosen extension in one directory, in sorted path
 * order. startUpload packs the directory, extension, URL and notification flag into Intent extras.
 * onHandleIntent reads them back on a worker thread, lists and sorts the matching files, and hands
 * them to a FileUploader built on a new HTTP client, which it shuts down afterwards.
 */
package com.daltato.sync;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.daltato.util.FileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Uploads the files with a given extension in a directory, in sorted order.
 */
public class DataUploader extends IntentService {
  private static final String TAG = DataUploader.class.getSimpleName();

  private FileUploader uploader;

  public DataUploader() {
    super(TAG);
    // With redelivery, an intent is sent again if the process dies before onHandleIntent returns.
    setIntentRedelivery(true);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    Log.d(TAG, "Creating data uploader");
    Bundle data = intent.getExtras();
    boolean enableNotifications = data.getBoolean("notifyUser", false);
    String fileExtensionToUpload = data.getString("uploadFileExtension");
    // A missing extension falls back to .zip, the same extension DataArchiver passes.
    if (fileExtensionToUpload == null)
      fileExtensionToUpload = ".zip";
    String uploadDir = data.getString("uploadDir");
    String uploadUrl = data.getString("uploadUrl");

    File[] files = FileUtils.listFilesWithExtension(uploadDir, fileExtensionToUpload);
    List<File> sortedFiles = Arrays.asList(files);
    // Arrays.asList is backed by the array, so this sorts in place; File compares by path, so
    // a.zip goes before b.zip.
    Collections.sort(sortedFiles);
    DefaultHttpClient httpClient = new DefaultHttpClient();
    uploader = new FileUploader(this, httpClient);
    uploader.uploadAll(sortedFiles, uploadUrl, enableNotifications);
    // Runs only after uploadAll returns and releases the client's connections.
    httpClient.getConnectionManager().shutdown();
  }

  public static void startUpload(Context context, File dir, String fileExtension, String url,
      boolean shouldNotifyUser) {
    Intent intent = new Intent(context, DataUploader.class);
    // These extra keys must match the ones onHandleIntent reads.
    intent.putExtra("notifyUser", shouldNotifyUser);
    intent.putExtra("uploadDir", dir.getAbsolutePath());
    intent.putExtra("uploadFileExtension", fileExtension);
    intent.putExtra("uploadUrl", url);
    context.startService(intent);
  }
}
