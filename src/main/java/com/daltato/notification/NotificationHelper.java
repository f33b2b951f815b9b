/*
 * Builds Android notifications and posts them under an id unique to each helper, so repeated posts
 * from one helper replace each other instead of stacking. Posting is skipped entirely when the
 * helper is disabled, but cancel always reaches the manager.
 */
package com.daltato.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationHelper {

  /**
   * Pre-incremented in the constructor, so the first helper gets id 0, the next gets 1, and so on.
   */
  private static int nextId = -1;

  public static Notification createNotification(
      Context context, int icon, String action, String message, boolean sticky) {

    Notification notification = new Notification(
        icon,
        action,
        System.currentTimeMillis());
    // Sticky notifications stay until cancelled, while the others are dismissed when tapped.
    if (sticky) {
      notification.flags |= Notification.FLAG_ONGOING_EVENT;
    } else {
      notification.flags |= Notification.FLAG_AUTO_CANCEL;
    }

    // The Intent is empty, so tapping opens nothing specific, and FLAG_CANCEL_CURRENT cancels any
    // existing matching pending intent before creating this one.
    PendingIntent contentIntent = PendingIntent.getActivity(
        context, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
    notification.contentIntent = contentIntent;
    notification.setLatestEventInfo(context, action, message,
        contentIntent);
    return notification;
  }

  private final NotificationManager manager;
  private final Context context;
  private final int id;
  private final boolean enabled;

  public NotificationHelper(Context context, boolean enabled) {
    this.manager = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
    this.context = context;
    this.id = ++nextId;
    this.enabled = enabled;
  }

  public void show(
      int notificationIcon, String title, String message, boolean isOngoing) {

    Notification notification = createNotification(context, notificationIcon, title, message,
        isOngoing);
    if (enabled) {
      manager.notify(id, notification);
    }
  }

  public void postNotification(Notification notification) {
    if (enabled) {
      manager.notify(id, notification);
    }
  }

  public void cancel() {
    manager.cancel(id);
  }
}
