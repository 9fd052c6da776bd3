/*
 * Socket status holder; each constructor sets one field, leaving the other at false or null.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

public class SocketEvent implements Serializable {
    public boolean isDisconnect;
    public String error;

    public SocketEvent(boolean isDisconnect) {
        this.isDisconnect = isDisconnect;
    }

    public SocketEvent(String error) {
        this.error = error;
    }
}
