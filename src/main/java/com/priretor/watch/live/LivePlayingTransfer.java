/*
 * Forwards each LivePlayer.Callback event to an optional inner callback while also acting as the
 * control for AudioLiveService. On suspend it binds the service and registers itself, so the
 * service's notification can start or stop the player, ask whether it plays, read the program
 * title and text, and bring the app forward. On awake it detaches from the service and unbinds.
 * Program info is stored, and the notification is refreshed on update, play start and play stop.
 * After a close is forwarded, the inner callback is dropped.
 */
package com.priretor.watch.live;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.priretor.watch.base.LivePlayer;
import com.priretor.watch.live.audio.AudioLiveControl;
import com.priretor.watch.live.audio.AudioLiveService;

/**
 * 转发播放回调（与{@link LivePlayer.Callback}一致）
 * 同时作为{@link AudioLiveService}的播放控制
 */
public class LivePlayingTransfer implements LivePlayer.Callback, AudioLiveControl {
    /**
     * The service holds this object as its control only between onServiceConnected and onAwake or
     * a disconnect.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LivePlayingTransfer.this.audioLiveService = ((AudioLiveService.ConnectionBinder) service).service();
            LivePlayingTransfer.this.audioLiveService.setControl(LivePlayingTransfer.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The control is cleared before the reference is dropped, so the service no longer
            // calls back into this object. onAwake may have dropped it already.
            if (LivePlayingTransfer.this.audioLiveService == null) {
                return;
            }
            LivePlayingTransfer.this.audioLiveService.setControl(null);
            LivePlayingTransfer.this.audioLiveService = null;
        }
    };

    private LivePlayer player;
    private LivePlayer.Callback callbackActual;
    private Application application;
    private AudioLiveService audioLiveService;
    /**
     * Title and text shown in the service notification; both are null until updateProgram is
     * called.
     */
    private String programTitle;
    private String programMessage;

    protected LivePlayingTransfer(Application application, LivePlayer player) {
        this.application = application;
        this.player = player;
    }

    private boolean isCallback() {
        return callbackActual != null;
    }

    public void setCallback(LivePlayer.Callback callback) {
        this.callbackActual = callback;
    }

    public AudioLiveService service() {
        return this.audioLiveService;
    }

    public void updateProgram(String title, String message) {
        this.programTitle = title;
        this.programMessage = message;
        // The values are stored even when no service is bound; the service reads them through
        // getTitle and getMessage on its next update.
        notifyProgramUpdated();
    }

    private void notifyProgramUpdated() {
        // Skipped unless the service is bound and reports itself prepared.
        if (audioLiveService == null || !audioLiveService.isPrepared()) {
            return;
        }
        audioLiveService.updateControlNotification();
    }

    @Override
    public void onConnecting() {
        if (!isCallback()) {
            return;
        }
        callbackActual.onConnecting();
    }

    @Override
    public boolean isPreparedForPlaying() {
        // Without an inner callback, playback is allowed, so the player's start goes ahead.
        if (!isCallback()) {
            return true;
        }
        return callbackActual.isPreparedForPlaying();
    }

    @Override
    public void onPlayStart() {
        // The notification is refreshed on start and on stop so that its play state follows the
        // player.
        notifyProgramUpdated();
        if (!isCallback()) {
            return;
        }
        callbackActual.onPlayStart();
    }

    @Override
    public void onPlayStop(boolean needRecover) {
        notifyProgramUpdated();
        if (!isCallback()) {
            return;
        }
        callbackActual.onPlayStop(needRecover);
    }

    @Override
    public void onSuspend() {
        // BIND_AUTO_CREATE creates the service if needed; the binding completes later in
        // onServiceConnected.
        Intent intent = new Intent(application, AudioLiveService.class);
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (!isCallback()) {
            return;
        }
        callbackActual.onSuspend();
    }

    @Override
    public void onAwake() {
        // The control is detached before unbinding so the service stops calling back.
        // unbindService throws if the connection isn't bound; LiveActualPlayer sends onAwake only
        // after onSuspend.
        if (audioLiveService != null) {
            audioLiveService.setControl(null);
            audioLiveService = null;
        }
        application.unbindService(serviceConnection);
        if (!isCallback()) {
            return;
        }
        callbackActual.onAwake();
    }

    @Override
    public void onPlayOver() {
        if (!isCallback()) {
            return;
        }
        callbackActual.onPlayOver();
    }

    @Override
    public void onPlayError(int errorCode, String errorMsg) {
        if (!isCallback()) {
            return;
        }
        callbackActual.onPlayError(errorCode, errorMsg);
    }

    @Override
    public void onBuffering(boolean isStart) {
        if (!isCallback()) {
            return;
        }
        callbackActual.onBuffering(isStart);
    }

    @Override
    public void onLoadSpeed(String loadSpeed) {
        if (!isCallback()) {
            return;
        }
        callbackActual.onLoadSpeed(loadSpeed);
    }

    @Override
    public void onPlayClose() {
        if (!isCallback()) {
            return;
        }
        callbackActual.onPlayClose();
        // After the close is forwarded, later events reach no one until setCallback is called
        // again.
        setCallback(null);
    }

    @Override
    public void onDefinitionChange(int definition) {
        if (!isCallback()) {
            return;
        }
        callbackActual.onDefinitionChange(definition);
    }

    @Override
    public void startPlay() {
        // Used by the service's controls; the call goes through the player's normal start checks.
        player.start();
    }

    /** Brings the app back to the front (a tap on the audio notification). */
    @Override
    public void recoverPlay() {
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            application.startActivity(intent);
        }
    }

    @Override
    public void stopPlay() {
        player.stop();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public String getTitle() {
        return programTitle;
    }

    @Override
    public String getMessage() {
        return programMessage;
    }
}
