package com.priretor.qizhi.tool;

/**
 * A further sound player (see SoundUtils).
 */
public class Sound2Utils extends SoundUtils {

    private static final Sound2Utils instance = new Sound2Utils();

    public static Sound2Utils getInstance() {
        return instance;
    }
}
