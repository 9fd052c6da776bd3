/*
 * Wraps one studio summary so that a studio's chat feed can travel as a websocket MessageEvent.
 */
package com.priretor.qizhi.bean;

import com.priretor.qizhi.websocket.event.MessageEvent;

/**
 * One chat feed of a studio.
 */
public class FeedInfo implements MessageEvent {
    StudioSummary room;

    public StudioSummary getRoom() {
        return room;
    }

    public void setRoom(StudioSummary room) {
        this.room = room;
    }
}
