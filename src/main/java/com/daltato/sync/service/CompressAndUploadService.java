/*
 * Runs compression and upload off the caller's thread. start packs the workspace and the
 * directory's path into an intent; onHandleIntent rebuilds the workspace from that intent and
 * processes the directory. IntentService handles queued intents one at a time, so successive
 * uploads never overlap.
 */
package com.daltato.sync.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daltato.sync.UploadWorkspace;

import java.io.File;
import java.io.IOException;

/**
 * Compresses and uploads one data dir of an UploadWorkspace on the service's worker thread.
 */
public class CompressAndUploadService extends IntentService {
  private static final String TAG = CompressAndUploadService.class.getSimpleName();

  public CompressAndUploadService() {
    super(TAG);
  }

  public static void start(Context context, UploadWorkspace workspace, File dataDir) {
    Intent intent = new Intent(context, CompressAndUploadService.class);
    // The workspace travels as intent extras, since only the intent reaches the service.
    workspace.saveToIntent(intent);
    intent.putExtra("dataDir", dataDir.getPath());
    context.startService(intent);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    String dataDir = intent.getStringExtra("dataDir");
    try {
      // An IOException is logged and the intent is dropped without a retry; other exceptions are
      // not caught here.
      UploadWorkspace.fromIntent(this, intent).processForUpload(dataDir);
    } catch (IOException e) {
      Log.e(TAG, "Upload of " + dataDir + " failed", e);
    }
  }
}
