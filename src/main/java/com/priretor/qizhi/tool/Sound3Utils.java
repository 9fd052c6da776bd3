package com.priretor.qizhi.tool;

/**
 * A further sound player (see SoundUtils).
 */
public class Sound3Utils extends SoundUtils {

    private static final Sound3Utils instance = new Sound3Utils();

    public static Sound3Utils getInstance() {
        return instance;
    }
}
