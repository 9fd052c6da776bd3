package com.priretor.qizhi.tool;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a raw sound through one MediaPlayer; a new sound stops the one before.
 * Sound2Utils and Sound3Utils are further players, so the three rings don't cut each other off.
 */
public class SoundUtils {

    private static final SoundUtils instance = new SoundUtils();

    private MediaPlayer player;

    public static SoundUtils getInstance() {
        return instance;
    }

    public synchronized void playSoundByMedia(Context context, int rawRes) {
        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create(context.getApplicationContext(), rawRes);
        if (player == null) {
            throw new IllegalStateException("sound " + rawRes + " can't be played");
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                synchronized (SoundUtils.this) {
                    if (player == mp) player = null;
                }
            }
        });
        player.start();
    }
}
