/*
 * Adds live-stream operations to the player contract: connecting at a definition, reading and
 * changing the definition, and switching mode.
 */
package com.priretor.watch.base;

public interface LivePlayer extends Player {

    void connect(String url, int definition);

    boolean isAudio();

    boolean isLiving();

    int definition();

    void definition(int definition);

    void switchMode();

    interface Callback extends PlayerCallback {
        void onDefinitionChange(int definition);
    }
}
