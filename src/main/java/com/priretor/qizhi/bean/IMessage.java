/*
 * MessageEvent from the websocket event package that carries a single show-or-hide flag, fixed
 * when the object is constructed.
 */
package com.priretor.qizhi.bean;

import com.priretor.qizhi.websocket.event.MessageEvent;

public class IMessage implements MessageEvent {

    /**
     * true 为显示，false为关闭
     */
    public boolean isShow;

    public IMessage(boolean isShow) {
        this.isShow = isShow;
    }
}
