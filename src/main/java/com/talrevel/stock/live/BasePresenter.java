/*
 * Declares the single start hook a presenter exposes to begin its work.
 */
package com.talrevel.stock.live;

public interface BasePresenter {
    void start();
}
