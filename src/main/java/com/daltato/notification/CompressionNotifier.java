/*
 * Shows and clears one notification for compressing the given file: showStart posts a sticky
 * in-progress message, and showFailure replaces it with a dismissible one carrying the error text,
 * because both reuse one NotificationHelper id.
 */
package com.daltato.notification;

import android.content.Context;

import java.io.File;

public class CompressionNotifier {

  private final NotificationHelper notifier;
  private final File file;

  public CompressionNotifier(Context context, File dir, boolean enabled) {
    this.notifier = new NotificationHelper(context, enabled);
    this.file = dir;
  }

  public void showStart() {
    notifier.show(
        android.R.drawable.stat_notify_sdcard,
        "Compressing " + file.getName() + "...",
        "Compressing " + file.getName() + "...", true);
  }

  public void showFailure(String err) {
    notifier.show(
        android.R.drawable.stat_notify_error,
        "Compressing " + file.getName() + " failed", err, false);
  }

  public void cancel() {
    this.notifier.cancel();
  }
}
