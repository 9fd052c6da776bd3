/*
 * Called once each time the keyboard goes from open to closed.
 */
package com.priretor.live.emoji.listeners;

public interface OnSoftKeyboardCloseListener {
    void onKeyboardClose();
}
