/*
 * Abstract base for player controller views that receives a LiveActualPlayer through setLivePlayer
 * and keeps it in a protected field for subclasses to drive.
 */
package com.priretor.watch.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.priretor.watch.base.PlayerController;

/**
 * 直播播放器控制器
 *
 * @see LiveActualPlayer 直播播放器
 */
public abstract class LivePlayerController extends PlayerController {
    /**
     * Null until setLivePlayer is called, so subclasses must check it before use.
     */
    protected LiveActualPlayer livePlayer;

    public LivePlayerController(@NonNull Context context) {
        super(context);
    }

    public LivePlayerController(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLivePlayer(LiveActualPlayer livePlayer) {
        this.livePlayer = livePlayer;
    }


}
