/*
 * Plays short raw sounds through one shared instance that owns at most one MediaPlayer at a time.
 * Starting a sound first stops and frees the current one. The completion callback frees a finished
 * player and clears the field under the same lock.
 */
package com.zentalia.library.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放提示音（res/raw 里的短音频）。同一时间只放一个，新的会替换正在放的。
 */
public class Sound4Utils {

    private static volatile Sound4Utils instance;
    private MediaPlayer player;

    private Sound4Utils() {
    }

    public static Sound4Utils getInstance() {
        if (instance == null) {
            synchronized (Sound4Utils.class) {
                if (instance == null) {
                    instance = new Sound4Utils();
                }
            }
        }
        return instance;
    }

    /**
     * 用 MediaPlayer 播放 rawRes，播完释放。
     */
    public synchronized void playSoundByMedia(Context context, int rawRes) {
        release();
        // A null result means the sound could not be created, and the previous one is already
        // gone.
        MediaPlayer mediaPlayer = MediaPlayer.create(context.getApplicationContext(), rawRes);
        if (mediaPlayer == null) {
            return;
        }
        player = mediaPlayer;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (Sound4Utils.this) {
                    // Clears the field only if it still points at this player, so a newer sound
                    // started meanwhile is kept.
                    if (player == mp) {
                        player = null;
                    }
                }
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    private void release() {
        if (player != null) {
            try {
                // stop throws IllegalStateException in some player states, and release must run
                // regardless.
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }
}
