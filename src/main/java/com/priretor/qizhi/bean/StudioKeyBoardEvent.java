/*
 * Event holding one public open flag, set by its constructor.
 */
package com.priretor.qizhi.bean;

public class StudioKeyBoardEvent {
    public boolean open;

    public StudioKeyBoardEvent(boolean open) {
        this.open = open;
    }
}
