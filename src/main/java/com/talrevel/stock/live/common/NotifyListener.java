/*
 * Single-method listener that receives an integer notification type.
 */
package com.talrevel.stock.live.common;

public interface NotifyListener {
    void onNotify(int type);
}
