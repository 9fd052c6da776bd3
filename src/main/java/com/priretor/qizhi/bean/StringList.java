/*
 * MessageEvent that wraps a single public String set by its constructor.
 */
package com.priretor.qizhi.bean;

import com.priretor.qizhi.websocket.event.MessageEvent;

public class StringList implements MessageEvent {
    public String strList;

    public StringList(String strList) {
        this.strList = strList;
    }
}
