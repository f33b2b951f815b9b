/*
 * Drives one upload notification through its states: queued, then uploading with a custom progress
 * view, then complete or failed. showUploading builds the custom notification and keeps it, and
 * setProgress edits that same object's view and reposts it, so showUploading must come first. All
 * states share one helper id, so each post replaces the last. Once markComplete or markFailed sets
 * finished, every later call only logs a warning.
 */
package com.daltato.notification;

import android.app.Notification;
import android.content.Context;
import android.util.Log;
import android.widget.RemoteViews;

import com.daltato.app.AppResources;
import com.daltato.util.FileUtils;

import java.io.File;

public class UploadProgress {
  private static final String TAG = UploadProgress.class.getSimpleName();

  private final Context context;
  private final NotificationHelper notifier;
  private final File file;
  /**
   * Time of the last posted progress update, used to throttle setProgress; starting at 0 lets the
   * first call through.
   */
  private long lastUpdateMillis;
  private boolean finished;
  private Notification notification;

  public UploadProgress(Context context, File dir, boolean enabled) {
    this.context = context;
    this.notifier = new NotificationHelper(context, enabled);
    this.file = dir;
    this.lastUpdateMillis = 0;
    this.finished = false;
  }

  /**
   * Starts with an indeterminate progress bar and blank byte and percent text until the first
   * setProgress fills them in.
   */
  private static Notification buildNotification(
      Context context, int icon, String contentTitle, String contentText, boolean isOngoing) {
    Notification notification = NotificationHelper.createNotification(context, icon, contentTitle,
        contentText,
        isOngoing);
    final RemoteViews contentView = new RemoteViews(context.getPackageName(),
        AppResources.NotificationLayout.upload_notification);
    contentView.setImageViewResource(AppResources.NotificationIds.notification_icon, icon);
    contentView.setTextViewText(AppResources.NotificationIds.notification_title, contentTitle);
    contentView.setTextViewText(AppResources.NotificationIds.notification_bytes, "");
    contentView.setTextViewText(AppResources.NotificationIds.notification_percent, "");

    contentView
        .setProgressBar(AppResources.NotificationIds.notification_progress, 1, 0, true);
    notification.contentView = contentView;
    return notification;
  }

  private void updateProgressNotification(long bytes, long totalBytes) {
    final RemoteViews contentView = notification.contentView;
    if (totalBytes == 0) {
      // Avoid dividing by zero when the total size is unknown.
      bytes = 0;
      totalBytes = 1;
    }
    String plainBytes = FileUtils.formatProgress(bytes, totalBytes, true);
    contentView.setTextViewText(AppResources.NotificationIds.notification_bytes,
        plainBytes);
    // Integer division on longs: 250 of 1000 bytes gives 25%, and the zero-total case above gives
    // 0%.
    int percentage = (int) (bytes * 100 / totalBytes);
    contentView.setTextViewText(AppResources.NotificationIds.notification_percent,
        percentage + "%");

    // The bar uses a scale of 10000, finer than whole percents: 250 of 1000 bytes gives 2500.
    int progress = (int) (bytes * 10000 / totalBytes);
    contentView.setProgressBar(AppResources.NotificationIds.notification_progress, 10000,
        progress, false);
    Log.d(TAG, "updating progress "
        + percentage + " bytes=" + bytes + " totalBytes=" + totalBytes);

    this.notifier.postNotification(notification);
  }

  public void setProgress(long bytes, long totalBytes) {
    if (finished) {
      Log.w(TAG, "Trying to set progress for a finished upload");
      return;
    }

    final long now = System.currentTimeMillis();
    // Drops an update that comes less than 50 ms after the last posted one, unless the upload has
    // reached its total. With the last post at 1000 ms, a call at 1030 ms for 500 of 1000 bytes is
    // skipped, but a call for 1000 of 1000 is posted.
    if (now - lastUpdateMillis < 50
        && bytes < totalBytes) {
      return;
    }
    lastUpdateMillis = now;
    updateProgressNotification(bytes, totalBytes);
  }

  private void postNotification(
      int icon, String contentTitle,
      String contentText, boolean isOngoing) {
    this.notification = buildNotification(
        context, icon, contentTitle, contentText, isOngoing);
    notifier.postNotification(notification);
  }

  public void showUploading() {
    if (finished) {
      Log.w(TAG, "Trying to change status to 'Uploading' for a finished upload");
    } else {
      postNotification(android.R.drawable.stat_sys_upload,
          "Uploading " + file.getName(),
          "Uploading " + file.getName(), true);
    }
  }

  public void markComplete() {
    if (finished) {
      Log.w(TAG, "Trying to change status to 'Complete' for a finished upload");
    } else {
      finished = true;
      // show builds a plain notification without the progress view, and it replaces the upload
      // notification because both use the same id.
      notifier.show(android.R.drawable.stat_sys_upload_done,
          "Uploaded " + file.getName(),
          "Uploaded " + file.getName(), false);
    }
  }

  public void markFailed(String err) {
    if (finished) {
      Log.w(TAG, "Trying to change status to 'Failed' for a finished upload");
    } else {
      finished = true;
      notifier.show(
          android.R.drawable.stat_notify_error,
          "Upload " + file.getName() + " failed", err, false);
    }
  }

  /**
   * Does not set finished, so showUploading can still follow.
   */
  public void markQueued() {
    if (finished) {
      Log.w(TAG, "Trying to change status to 'Waiting' for a finished upload");
    } else {
      notifier.show(android.R.drawable.stat_notify_error,
          "Queued " + file.getName(), "Waiting for connection...", true);
    }
  }
}
