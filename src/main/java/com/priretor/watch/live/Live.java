/*
 * Owns one live player for the application and ties it to whether any activity is visible. The
 * constructor registers an activity lifecycle listener and routes player events through a
 * LivePlayingTransfer, whose downstream callback is supplied later by with(). with() places the
 * player and any controller into a container, and setPlayerController moves a controller into the
 * player's current container and links it to the player. When the number of started activities
 * drops to zero, the player is suspended if it is playing; when the first activity starts again,
 * the player is awakened.
 */
package com.priretor.watch.live;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.priretor.watch.base.LivePlayer;
import com.priretor.watch.live.floating.LiveFloatingView;

public class Live {
    private Application application;
    private LiveFloatingView viewFloat;
    private LivePlayerController playerController;
    private LiveActualPlayer livePlayer;
    private LivePlayingTransfer callbackTransfer;
    private ActivityLifecycle lifecycle = new ActivityLifecycle();
    /**
     * isSuspended becomes true whenever no activity is started, even if nothing was playing, and
     * is cleared when an activity starts.
     */
    private boolean isFloating, isSuspended;

    public Live(Application application, String watcherName, String watcherID) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(lifecycle);
        this.livePlayer = new LiveActualPlayer(this.application, watcherName, watcherID);
        this.callbackTransfer = new LivePlayingTransfer(this.application, livePlayer);
        this.livePlayer.setCallback(callbackTransfer);
    }

    public Activity activityActive() {
        return lifecycle.activityActive;
    }

    public void create() {
        livePlayer.create();
    }

    public void release() {
        livePlayer.release();
    }

    public void setPlayerController(LivePlayerController playerController) {
        ViewGroup viewContainer = livePlayer.getViewContainer();
        if (viewContainer != null) {
            // Takes the old controller out of the container before the new one adds itself.
            viewContainer.removeView(this.playerController);
            playerController.with(viewContainer);
        }
        this.playerController = playerController;
        this.playerController.setLivePlayer(livePlayer);
    }

    public void with(ViewGroup viewContainer, LivePlayer.Callback callback) {
        livePlayer.with(viewContainer);
        if (playerController != null) {
            playerController.with(viewContainer);
            playerController.setLivePlayer(livePlayer);
        }
        callbackTransfer.setCallback(callback);
    }

    public boolean isSuspended() {
        return isSuspended;
    }

    public LivePlayer player() {
        return livePlayer;
    }

    public void setMute(boolean mute) {
    }

    public void updateProgram(String programName, String programUrl) {
        callbackTransfer.updateProgram(programName, programUrl);
    }

    /**
     * Every activity currently counts as an app activity.
     */
    private boolean isAppActivity(Activity activity) {
        return true;
    }

    private class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
        private Activity activityActive;
        /**
         * Activities started but not yet stopped; zero means none is visible.
         */
        private int countActivityActive;
        /**
         * Activities created but not yet destroyed; when this reaches zero, the active-activity
         * reference is dropped.
         */
        private int countActivityExist;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (!isAppActivity(activity)) return;
            ++countActivityExist;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (!isAppActivity(activity)) return;
            this.activityActive = activity;
            ++countActivityActive;
            // Only the first activity started after a background period wakes the player; moving
            // from activity A to B starts B before A stops, so the count goes 1, 2, 1 and never
            // reaches zero.
            if (countActivityActive == 1 && isSuspended) {
                isSuspended = false;
                livePlayer.awake();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (!isAppActivity(activity)) return;
            --countActivityActive;
            // A stop that leaves other activities started keeps playback running.
            if (countActivityActive != 0) return;
            isSuspended = true;
            // Only a playing live is suspended, so its audio control (and notification) comes
            // only while a live plays.
            if (livePlayer.isPlaying()) livePlayer.suspend();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (!isAppActivity(activity)) return;
            --countActivityExist;
            if (countActivityExist != 0) return;
            activityActive = null;
        }
    }
}
