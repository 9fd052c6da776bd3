/*
 * Listener with two no-argument callbacks, reclaim and onImmutable.
 */
package com.talrevel.stock.live.common.adapter;

public interface IScrollStateListener {
    void reclaim();

    void onImmutable();
}
