/*
 * A marker interface that makes every cached event Serializable; it declares no methods.
 */
package com.priretor.qizhi.websocket.event;

import java.io.Serializable;

public interface MessageEvent extends Serializable {
}
