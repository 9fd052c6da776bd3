/*
 * Events a player reports to its listener (start, end, error, stop, buffering, connecting, load
 * speed), plus a readiness query that returns a boolean.
 */
package com.priretor.watch.base;

public interface PlayerCallback {

    boolean isPreparedForPlaying();

    void onPlayStart();

    void onPlayOver();

    void onPlayError(int err, String desc);

    void onPlayStop(boolean byUser);

    void onPlayClose();

    void onBuffering(boolean buffering);

    void onConnecting();

    void onAwake();

    void onSuspend();

    void onLoadSpeed(String speed);
}
