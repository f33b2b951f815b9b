package com.daltato.sync;

import android.content.Context;
import android.util.Log;

import com.daltato.notification.UploadProgress;
import com.daltato.sync.ProgressMultipartEntity.ProgressListener;
import com.daltato.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;

/**
 * Uploads files to a server. Files are submitted using a HTTP Post
 * request.
 */
public class FileUploader {
  private static final String TAG = FileUploader.class.getSimpleName();

  private final Context context;
  private final int failureDelaySeconds;
  private final int waitDelaySeconds;
  private final HttpClient httpClient;

  // Maximum number of attempts per file.
  private static long maxRetries = 86400L;

  public FileUploader(Context context, HttpClient httpClient) {
    this.context = context;
    this.httpClient = httpClient;
    // With 86400 attempts, the waits alone can last 86400 × 15 s = 15 days after failures, or 30
    // days with no network.
    failureDelaySeconds = 15;
    waitDelaySeconds = 30;
  }

  /**
   * Sends a file to {@code destUrl} in a POST request
   * @param srcFile the file to upload
   * @param destUrl where to upload the file to
   * @param enableNotifications should a notification be displayed to the user
   * @return true if successfully submitted
   */
  public boolean uploadFile(final File srcFile, String destUrl, boolean enableNotifications) {
    final UploadProgress notifier = new UploadProgress(context, srcFile, enableNotifications);
    boolean success = false;
    // Only a missing network or an IOException leads to a retry. Any HTTP response ends the loop,
    // so a rejected file is not retried.
    for (long retry = 0; retry < maxRetries; ++retry) {
      Log.d(TAG, "processing " + srcFile);
      // A wait for the network counts as an attempt.
      if (!NetworkUtils.isNetworkAvailable(context)) {
        notifier.markQueued();
        sleepSeconds(waitDelaySeconds);
        continue;
      }
      notifier.showUploading();
      boolean uploadSuccess;
      try {
        uploadSuccess = postFile(srcFile, destUrl, new ProgressListener() {
          @Override
          public void onProgress(long written, long total) {
            notifier.setProgress(written, total);
          }
        });
      } catch (IOException e) {
        // Only the last attempt marks the upload failed, so a retried success still shows.
        if (retry == maxRetries - 1) {
          notifier.markFailed(e.getMessage());
        }
        sleepSeconds(failureDelaySeconds);
        continue;
      }
      if (uploadSuccess) {
        success = true;
        notifier.markComplete();
      } else {
        success = false;
        notifier.markFailed("http response error");
      }
      break;
    }
    // Returns false after a rejected response or when all attempts are used up.
    return success;
  }

  /**
   * Uploads all the given list of {@code files} to {@code url}, deleting each
   * file after a successful upload.
   * 
   * @param files the files to upload
   * @param url where to upload the files to
   * @param enableNotifications should notifications be displayed to the user
   */
  public void uploadAll(List<File> files, String url, boolean enableNotifications) {
    for (final File file : files) {
      final UploadProgress notifier = new UploadProgress(context, file, enableNotifications);
      for (long retry = 0; retry < maxRetries; ++retry) {
        Log.d(TAG, "processing " + file);
        if (!NetworkUtils.isNetworkAvailable(context)) {
          notifier.markQueued();
          sleepSeconds(waitDelaySeconds);
          continue;
        }
        notifier.showUploading();
        boolean uploadSuccess;
        try {
          uploadSuccess = postFile(file, url, new ProgressListener() {
            @Override
            public void onProgress(long written, long total) {
              notifier.setProgress(written, total);
            }
          });
          // Logged once the request completes, before the response is checked.
          Log.d(TAG, "upload success for " + file);
        } catch (IOException e) {
          Log.d(TAG, "failed to upload " + file);
          if (retry == maxRetries - 1) {
            notifier.markFailed(e.getMessage());
          }
          sleepSeconds(failureDelaySeconds);
          continue;
        }
        if (uploadSuccess) {
          notifier.markComplete();
          // Files are deleted only after a successful response. A rejected file stays in place for
          // a later run.
          boolean deleted = file.delete();
          if (!deleted) {
            Log.e(TAG, "delete failed for " + file);
          }
          Log.d(TAG, "deleted " + file);
        } else {
          notifier.markFailed("http response error");
        }
        Log.d(TAG, "finished " + file);
        break;
      }
    }
  }

  private void sleepSeconds(int seconds) {
    try {
      // An interrupt is logged and swallowed, so the retry loop carries on.
      Thread.sleep(seconds * 1000);
    } catch (InterruptedException e) {
      Log.e(TAG, e.toString());
    }
  }

  private boolean postFile(File file, String destUrl, ProgressListener progressListener)
      throws ClientProtocolException, IOException {
    ProgressMultipartEntity entity = new ProgressMultipartEntity(progressListener);
    entity.addPart("file", new FileBody(file));
    HttpPost httpPost = new HttpPost(destUrl);
    httpPost.setEntity(entity);
    HttpResponse response = httpClient.execute(httpPost);

    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
    String line;
    try {
      line = in.readLine();
    } finally {
      // Closing the response stream, also when reading it fails, lets the shared client reuse its
      // connection for the next request.
      in.close();
    }
    boolean uploadSuccess = false;
    // Success needs status 200 and a first body line of exactly "SUCCESS". Later lines are not
    // read.
    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && "SUCCESS".equals(line)) {
      uploadSuccess = true;
    }

    if (entity != null) {
      entity.consumeContent();
    }
    return uploadSuccess;
  }
}
