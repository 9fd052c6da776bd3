package com.priretor.watch.live.audio;

import android.app.NotificationManager;
import android.content.Context;

public class AudioLiveNotification {

  public static final String ACTION_LIVE = "com.priretor.live.AUDIO_LIVE";
  /**
   * The id comes from the action string, so every post and cancel targets the same single
   * notification.
   */
  public static final int NOTIFICATION_ID = ACTION_LIVE.hashCode();
  public static final String ACTION = "control_action";
  /**
   * The receiver also falls back to this value when the extra is absent.
   */
  public static final int ACTION_AWAKE = 0;
  public static final int ACTION_START = 1;
  public static final int ACTION_STOP = 2;

  public static void obtain(Context context, String title, String message, int action) {
  }

  public static void clear(Context context) {
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.cancel(NOTIFICATION_ID);
  }

}
