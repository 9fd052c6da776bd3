/*
 * Bound service that bridges notification broadcasts to an AudioLiveControl. A client binds, gets
 * the instance from ConnectionBinder.service(), then calls setControl. onCreate registers a
 * receiver for ACTION_LIVE broadcasts. The receiver maps each broadcast to startPlay, stopPlay or
 * recoverPlay. onDestroy cancels the notification and unregisters the receiver.
 */
package com.priretor.watch.live.audio;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class AudioLiveService extends Service {

  private AudioLiveControl control;

  private ActionReceiver receiver;

  /**
   * True from onCreate until onDestroy, the span in which the receiver is registered.
   */
  private boolean isPrepared;

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return new ConnectionBinder();
  }

  public boolean isPrepared() {
    return isPrepared;
  }

  public void setControl(AudioLiveControl control) {
    this.control = control;
    // Shows the notification at once; passing null leaves any notification already shown
    // unchanged.
    updateControlNotification();
  }

  /**
   * Callers must make sure control is non-null.
   */
  private void notifyControlWithAction(int action) {
    AudioLiveNotification.obtain(this, control.getTitle(), control.getMessage(), action);
  }

  public void updateControlNotification() {
    if (control == null) {
      return;
    }
    // The button offers the opposite of the current state: stop while playing, play otherwise.
    notifyControlWithAction(control.isPlaying()
        ? AudioLiveNotification.ACTION_STOP : AudioLiveNotification.ACTION_START);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    if (receiver == null) {
      receiver = new ActionReceiver();
      registerReceiver(receiver, new IntentFilter("com.priretor.live.AUDIO_LIVE"));
    }
    isPrepared = true;
  }

  @Override
  public void onDestroy() {
    isPrepared = false;
    AudioLiveNotification.clear(this);
    if (receiver != null) {
      unregisterReceiver(receiver);
      receiver = null;
    }
    super.onDestroy();
  }

  public class ConnectionBinder extends Binder {
    public AudioLiveService service() {
      return AudioLiveService.this;
    }
  }

  private class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (control == null) {
        return;
      }
      // A missing extra is treated like ACTION_AWAKE, the code the notification tap sends.
      int command = intent.getIntExtra(AudioLiveNotification.ACTION, AudioLiveNotification.ACTION_AWAKE);
      switch (command) {
        case AudioLiveNotification.ACTION_START:
          control.startPlay();
          // The button is flipped from the command itself, not by asking isPlaying.
          notifyControlWithAction(AudioLiveNotification.ACTION_STOP);
          break;
        case AudioLiveNotification.ACTION_STOP:
          control.stopPlay();
          notifyControlWithAction(AudioLiveNotification.ACTION_START);
          break;
        case AudioLiveNotification.ACTION_AWAKE:
        default:
          // Recovery leaves the notification as it is.
          control.recoverPlay();
          break;
      }
    }
  }

}
