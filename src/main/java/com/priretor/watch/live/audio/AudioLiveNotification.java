/*
 * Builds and cancels the single audio-live notification, whose button and tap broadcast integer
 * action codes under ACTION_LIVE, limited to this app's package. AudioLiveService registers a
 * receiver for that action and calls obtain again after each command so the button flips.
 */
package com.priretor.watch.live.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AudioLiveNotification {

  public static final String ACTION_LIVE = "com.priretor.live.AUDIO_LIVE";
  /**
   * Fixed id derived from the action string, so every obtain replaces the same notification and
   * clear removes it.
   */
  public static final int NOTIFICATION_ID = ACTION_LIVE.hashCode();
  public static final String ACTION = "control_action";
  /**
   * These codes are also the PendingIntent request codes, so each action keeps its own intent
   * instead of overwriting another's extra.
   */
  public static final int ACTION_AWAKE = 0;
  public static final int ACTION_START = 1;
  public static final int ACTION_STOP = 2;

  /**
   * Shows the live's audio notification: title and message, one button that sends the action
   * (start or stop) to AudioLiveService's receiver, and a tap that sends ACTION_AWAKE.
   */
  public static void obtain(Context context, String title, String message, int action) {
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification.Builder builder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notificationManager.createNotificationChannel(new NotificationChannel(ACTION_LIVE, "直播", NotificationManager.IMPORTANCE_LOW));
      builder = new Notification.Builder(context, ACTION_LIVE);
    } else {
      builder = new Notification.Builder(context);
    }
    // start means the button offers play: the play icon shows and the notification is not ongoing,
    // so it can be dismissed while stopped.
    boolean start = action == ACTION_START;
    builder.setSmallIcon(start ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
        .setContentTitle(title == null ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : title)
        .setContentText(message)
        .setOngoing(!start)
        .setContentIntent(broadcast(context, ACTION_AWAKE))
        .addAction(new Notification.Action.Builder(0, start ? "播放" : "暂停", broadcast(context, action)).build());
    notificationManager.notify(NOTIFICATION_ID, builder.build());
  }

  private static PendingIntent broadcast(Context context, int action) {
    Intent intent = new Intent(ACTION_LIVE).setPackage(context.getPackageName()).putExtra(ACTION, action);
    // FLAG_UPDATE_CURRENT refreshes the extra when a matching intent with the same request code
    // already exists.
    return PendingIntent.getBroadcast(context, action, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  public static void clear(Context context) {
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.cancel(NOTIFICATION_ID);
  }

}
