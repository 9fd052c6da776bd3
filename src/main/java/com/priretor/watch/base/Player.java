/*
 * Lifecycle contract for a player: create, connect, start, suspend and awake, stop, and release.
 */
package com.priretor.watch.base;

public interface Player {
    void connect(String url);

    void create();

    void release();

    void start();

    void awake();       //recover after a pause

    boolean isPlaying();

    void stop();

    void suspend();
}
