/*
 * Playback contract that AudioLiveService queries and drives through its notification broadcasts.
 */
package com.priretor.watch.live.audio;

/**
 * 音频直播控制器
 */

public interface AudioLiveControl {

  boolean isPlaying();

  void startPlay();

  void stopPlay();

  void recoverPlay();

  String getTitle();

  String getMessage();

}
